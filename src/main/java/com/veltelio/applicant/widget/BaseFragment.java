package com.veltelio.applicant.widget;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the user-center list fragments (framework fragments). Subclasses inflate their view in
 * onCreateView and then call initNoTitle(), which creates the handler and runs initViews() and
 * initObj(); server replies come to handleMessage.
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {
	protected Handler handler;

	/** Sets up a fragment that has no title bar of its own. */
	protected void initNoTitle() {
		handler = new Handler(this);
		initViews();
		initObj();
	}

	protected abstract void initViews();

	protected abstract void initObj();

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/** Opens cls for a result that comes back to this fragment's onActivityResult. */
	public void Go(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}
}
