package com.veltelio.applicant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonElement;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.widget.GlobalApplication;

import stub.server.StubServer;

/**
 * Drives the app under Robolectric as the device would: starts the stand-in server once, runs the main
 * looper while replies arrive from it, and builds each activity the app starts.
 */
public final class AppDriver {
	private AppDriver() {
	}

	/**
	 * Starts the stand-in server (once per run) with its seed state, and gives the app a new Volley queue:
	 * the app keeps it in a static field, and a request left in flight by an earlier test would hold back
	 * every later request to the same URL.
	 */
	public static void server() {
		StubServer.start();
		StubServer.reset();
		ReflectionHelpers.setStaticField(GlobalApplication.class, "requestQueue", null);
	}

	/** The seeded user of the stand-in server. */
	public static final String PHONE = "13800000000", PASSWORD = "123456";

	/** Logs the seeded user in through the app's own login screen. */
	public static void login() {
		Activity login = Robolectric.buildActivity(UserCenterLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.act_user_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.act_user_password)).setText(PASSWORD);
		login.findViewById(R.id.register).performClick();
		if (!waitFor(() -> GlobalApplication.getInstance().getUserModel() != null, 10000))
			throw new AssertionError("login did not complete");
		idle(300);
		while (nextStarted() != null)
			;
	}

	/** Fills the register screen as a new user does (the code from the stand-in's outbox) and sends it. */
	public static void register(Activity register, String phone, String nickname, String password) {
		((EditText) register.findViewById(R.id.act_user_name_t)).setText(phone);
		register.findViewById(R.id.act_verify_gain_t).performClick();
		assertTrue(waitFor(() -> StubServer.lastCode(phone) != null, 10000));
		((EditText) register.findViewById(R.id.act_register_verify_t)).setText(StubServer.lastCode(phone));
		((EditText) register.findViewById(R.id.nickName)).setText(nickname);
		((EditText) register.findViewById(R.id.password_new)).setText(password);
		register.findViewById(R.id.register_t).performClick();
	}

	/** Runs the main looper for about ms of real time, so that network replies get delivered. */
	public static void idle(long ms) {
		waitFor(() -> false, ms);
	}

	/** Runs the main looper until cond holds; false when it did not within timeoutMs. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean())
				return true;
			sleep(10);
		}
		return cond.getAsBoolean();
	}

	/** Runs a click and returns the toast it leads to (waiting for it), or null. */
	public static String toastAfter(Runnable click) {
		ShadowToast.reset();
		click.run();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The ids the stand-in holds as the seeded user's collections of a type (position, company, hr). */
	public static Set<String> collected(String type) {
		Set<String> ids = new HashSet<String>();
		for (JsonElement e : StubServer.user(PHONE).getAsJsonArray("collects"))
			if (type.equals(e.getAsJsonObject().get("type").getAsString()))
				ids.add(e.getAsJsonObject().get("targetId").getAsString());
		return ids;
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds, creates, starts and resumes the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Follows the app's own routing from an activity: every activity it starts is opened in turn, until
	 * nothing new has started for quietMs (real time). Returns the last activity opened.
	 */
	public static Activity follow(Activity current, long quietMs) {
		long quietUntil = System.currentTimeMillis() + quietMs;
		while (System.currentTimeMillis() < quietUntil) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = nextStarted();
			if (next != null) {
				current = open(next);
				quietUntil = System.currentTimeMillis() + quietMs;
			}
			sleep(10);
		}
		return current;
	}

	/** The text of one TextView of a screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A string of the app's resources. */
	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The intent the app started last, checked for its screen. */
	public static Intent started(Class<?> type) {
		Intent intent = nextStarted();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	public static void returnResult(Activity parent, Intent request, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Waits for the toast a reply brings; forgets it then, so that a later wait needs a new one. */
	public static void toasted(Activity a, int res) {
		String text = a.getString(res);
		assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
		ShadowToast.reset();
	}

	/** Checks that each tappable view under root (a switch: its row) shows its word: view id, string id, ... */
	public static void assertWords(View root, int... idsAndWords) {
		for (int i = 0; i < idsAndWords.length; i += 2) {
			View view = root.findViewById(idsAndWords[i]);
			if (view instanceof CompoundButton)
				view = (View) view.getParent();
			String word = string(idsAndWords[i + 1]);
			assertTrue(word, texts(view).contains(word));
		}
	}

	/** The rows of a list, its header and footer not counted. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown view of a list's row, its header not counted. */
	public static View row(ListView list, int index) {
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	/** The text of one view of a list's row, as its adapter draws the row. */
	public static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The first view of a type under a view, depth first. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts of the visible TextViews (buttons included) under a view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				out.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
