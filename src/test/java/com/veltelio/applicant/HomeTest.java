/*
 * Robolectric tests of the main screen's home tab and the screens it leads to: the title bar's
 * layout, the notices that open an apply sub-tab, and the member level screen. A last test opens
 * the district picker directly with a province bundle. setUp only starts the stub server; tests
 * that need a user log in themselves.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltelio.applicant.location.ActivitySelectCity;
import com.veltelio.applicant.location.AddressBean;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.ui.myApply.ApplyFragmentInterview;
import com.veltelio.applicant.ui.myApply.ApplyFragmentWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** H1 title bar, H2, H8, H9: the home notices, the member level and the district picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private static FragmentActivity main() {
		return (FragmentActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** The one apply sub-tab that shows. */
	private static Fragment shownApplyChild(FragmentActivity main) {
		Fragment shown = null;
		// Looks only inside a visible ApplyFragment and counts its visible children; the null
		// check fails the test if two sub-tabs show at once, so the result is the single visible
		// one or null.
		for (Fragment tab : main.getSupportFragmentManager().getFragments())
			if (tab instanceof ApplyFragment && tab.isVisible())
				for (Fragment child : tab.getChildFragmentManager().getFragments())
					if (child != null && child.isVisible()) {
						assertEquals(null, shown);
						shown = child;
					}
		return shown;
	}

	@Test
	public void titleBarShowsTheAppsNameBesideTheLocation() {
		FragmentActivity main = main();
		// Lets layout run so that getWidth() below returns measured sizes.
		AppDriver.idle(100);
		View location = main.findViewById(R.id.location_ll);
		// The app's name is taken to be the first child of the location view's parent.
		TextView name = (TextView) ((ViewGroup) location.getParent()).getChildAt(0);
		assertEquals(main.getString(R.string.app_name), name.getText().toString());
		assertTrue(location.getWidth() > 0);
		// A width at least that of the measured text means the name is not cut off by the location
		// view beside it.
		assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
	}

	@Test
	public void noticeOpensThatApplySubTab() {
		AppDriver.login();
		FragmentActivity main = main();
		// The apply tab is created by the notice itself.
		main.findViewById(R.id.interview_notice).performClick();
		// Lets the fragment change that the notice starts take effect before the visible sub-tab
		// is checked.
		AppDriver.idle(300);
		assertTrue(shownApplyChild(main) instanceof ApplyFragmentInterview);
		assertTrue(((RadioButton) main.findViewById(R.id.radioapply_2)).isChecked());
		// Back home, a notice switches the apply tab that is already there.
		main.findViewById(R.id.rb_home).performClick();
		AppDriver.idle(100);
		// Here the ApplyFragment already exists, so this notice must switch its sub-tab rather
		// than create the tab.
		main.findViewById(R.id.work_notice).performClick();
		AppDriver.idle(300);
		assertTrue(shownApplyChild(main) instanceof ApplyFragmentWork);
		assertTrue(((RadioButton) main.findViewById(R.id.radioapply_4)).isChecked());
	}

	@Test
	public void levelShowsTheUsersPoints() {
		AppDriver.login();
		FragmentActivity main = main();
		main.findViewById(R.id.home_tab_5).performClick();
		Activity level = AppDriver.open(AppDriver.nextStarted());
		// The level screen fills in asynchronously; once the total reads 10, the remaining 9 and
		// used 1 add up to it.
		assertTrue(AppDriver.waitFor(() -> "10".equals(text(level, R.id.totalNumber)), 10000));
		assertEquals("9", text(level, R.id.surplusNumber));
		assertEquals("1", text(level, R.id.usedNumber));
		assertEquals("AA members can apply for up to 10 positions a day", text(level, R.id.enjoyPrivilegesAaInfo));
	}

	/** Nothing in the app starts the district picker, and no code fills its district lists. */
	@Test
	public void districtPickerShowsItsProvinceWithNoDistricts() {
		Bundle province = new Bundle();
		// The bundle carries an AddressBean parsed from JSON with only addName set, under the key
		// the picker reads.
		province.putSerializable("addriss_id", new Gson().fromJson("{\"addName\":\"\u5317\u4eac\"}", AddressBean.class));
		Activity picker = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ActivitySelectCity.class)
				.putExtra("province_bundle", province));
		// The picker shows the province's addName in a toast.
		assertEquals("\u5317\u4eac", ShadowToast.getTextOfLatestToast());
		// The city list's adapter holds no entries.
		assertEquals(0, ((ListView) picker.findViewById(R.id.city_lv)).getAdapter().getCount());
	}
}
