package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.guidePages.LoadingDataActivity;
import com.veltelio.applicant.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** T5: the Me tab's language switch restarts through LoadingDataActivity into the main screen in that language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** Opens the main screen on its Me tab, once the logged-out personal-centre reply has come back. */
	private static Activity meTab() {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		assertTrue(AppDriver.waitFor(() -> AppDriver.nextStarted() != null, 10000));
		return main;
	}

	/** Clicks a language and follows the restart; returns the main screen it ends on. */
	private static Activity switchTo(Activity main, int button) {
		main.findViewById(button).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(LoadingDataActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(main.isFinishing());
		AppDriver.open(started);
		Intent[] next = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, 10000));
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return AppDriver.open(next[0]);
	}

	private static String savedLanguage() {
		return new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "infomation").getStringValue("language");
	}

	@Test
	@Config(qualifiers = "zh")
	public void switchingToEnglishRestartsInEnglish() {
		Activity main = meTab();
		assertEquals("首页", text(main, R.id.rb_home));
		Activity english = switchTo(main, R.id.switchEN);
		assertEquals("en", savedLanguage());
		assertEquals("Home", text(english, R.id.rb_home));
		// The restart reopens the Me tab, where the switch now shows English.
		assertTrue(((RadioButton) english.findViewById(R.id.rb_person)).isChecked());
		assertTrue(((RadioButton) english.findViewById(R.id.switchEN)).isChecked());
		assertTrue(AppDriver.texts(english.getWindow().getDecorView()).contains("Settings"));
	}

	@Test
	public void switchingToChineseRestartsInChinese() {
		Activity main = meTab();
		assertEquals("Me", text(main, R.id.rb_person));
		Activity chinese = switchTo(main, R.id.switchCN);
		assertEquals("zh", savedLanguage());
		assertEquals("我", text(chinese, R.id.rb_person));
		assertTrue(((RadioButton) chinese.findViewById(R.id.switchCN)).isChecked());
		assertTrue(AppDriver.texts(chinese.getWindow().getDecorView()).contains("设置"));
	}
}
