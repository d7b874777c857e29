package com.veltelio.applicant.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plain (non-fragment) screens. The handler exists from onCreate on and delivers
 * server replies to handleMessage. init() binds the common title bar (a TextView R.id.title and
 * a LinearLayout R.id.backBtn that finishes the screen) when the layout has one, then calls
 * initViews() and initObj(). Subclasses that bind their own back button do so in initViews(),
 * which replaces the listener set here.
 */
public abstract class BaseActivity extends Activity implements Handler.Callback {
	/** Screens recorded through setActivity/setActivitys, oldest first. */
	private static final List<WeakReference<Activity>> history = new ArrayList<WeakReference<Activity>>();

	protected TextView title;
	protected LinearLayout backBtn;
	protected Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
	}

	/** Binds the title bar, then runs initViews() and initObj(). Call after setContentView. */
	protected void init() {
		title = (TextView) findViewById(R.id.title);
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initViews();
		initObj();
	}

	protected abstract void initViews();

	protected abstract void initObj();

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/** Opens cls with the extras in bundle (may be null); finish closes this screen. */
	public void Go(Class<?> cls, Bundle bundle, boolean finish) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}

	/** Opens cls without extras; finish closes this screen. */
	public void Go(Class<?> cls, boolean finish) {
		Go(cls, null, finish);
	}

	/** Opens cls for a result that comes back to onActivityResult with requestCode. */
	public void Go(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/** Returns resultCode and the extras in bundle to the caller, and closes this screen. */
	public void GoResult(Bundle bundle, int resultCode) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		setResult(resultCode, intent);
		finish();
	}

	/** Records activity in the history of visited screens. */
	public static void setActivity(Activity activity) {
		history.add(new WeakReference<Activity>(activity));
	}

	/** Same as setActivity. */
	public static void setActivitys(Activity activity) {
		setActivity(activity);
	}
}
