/*
 * Shows the app's prompt dialogs and one shared spinning progress dialog, and checks whether the
 * active network is Wi-Fi. The progress dialog lives in static fields, so every screen shares a
 * single instance. showProgress rebuilds it when a different context asks for it, and
 * dismissProgress hides it only while the activity that last built it is still running. showMsg
 * keeps its alert open until the button is tapped, then hands control to the caller's PubCall.
 */
package com.veltelio.applicant.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.PubCall;

/**
 * 类： 自定显示信息提示类<br/>
 * 说明： 统一管理应用程序中的信息提示消息<br/>
 */
public class Alert {

	/**
	 * Shared progress dialog. It stays null until the first showProgress call, then is kept and
	 * reused across calls.
	 */
	private static Dialog pg = null;
	private static Activity mParentActivity = null;
	/**
	 * Context the current progress dialog was built with; showProgress compares it with the
	 * caller's context to decide whether to rebuild.
	 */
	private static Context conext = null;
	
	/**
	 * @Description 使用Alert.AlertDialog输出信息
	 * @param cont 提示信息
	 * @param mparent 当前Context
	 */
	public static AlertDialog showMsg(String cont, Context mparent,final PubCall call) {

		AlertDialog.Builder alert_show = new AlertDialog.Builder(mparent);
		
		 // Takes the activity from the context last stored by showProgress, not from mparent, so
		 // it stays null until a progress dialog has been shown.
		 mParentActivity =  (Activity) conext;

		AlertDialog alert_window = alert_show
				.setTitle(R.string.warm_prompt)
				.setMessage(cont)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The callback runs after the dialog is dismissed, so it can
								// safely open another dialog or finish the screen.
								call.finishIng();
							}
						}	).show();
		
		// Applied after show(), so the back key cannot close the alert and the button, with its
		// callback, is the only way out.
		alert_window.setCancelable(false);
		return alert_window;
	}
	
	/**
	 * 网络连接（仅当前连接为WIFI时返回true）
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean updateConnectedFlags(Activity context) {
		Boolean isNetAvalible = false;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isConnected()) {
			
			// Any connected network other than Wi-Fi, such as mobile data, yields false, the same
			// as no connection.
			isNetAvalible = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			isNetAvalible = false;
		}
		return isNetAvalible;

	}
	
	/**
	 * @Description 显示进度条
	 */
	public synchronized static void showProgress(boolean isCancel, Context cxt) {
		// Rebuilds when no dialog exists yet or when a different context, compared by hash code,
		// asks for one, because a dialog is tied to the window it was created for. The old dialog
		// is dismissed first, but only if its activity is still alive.
		if (pg == null || (conext != null && conext.hashCode() != cxt.hashCode())) {
			dismissProgress();
			conext = cxt;
			// The cast requires cxt to be an Activity; any other context throws ClassCastException
			// here.
			mParentActivity = (Activity) conext;
			pg = new Dialog(cxt, R.style.myDialog);
			pg.setContentView(R.layout.progress_dialog_small);
			ImageView image = (ImageView) pg.findViewById(R.id.progress);
			RotateAnimation anima = (RotateAnimation) AnimationUtils.loadAnimation(cxt, R.anim.process_anim);
			image.startAnimation(anima);
			pg.setCanceledOnTouchOutside(true);
			pg.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}

			});
		}
		// A dialog that is already showing is left alone, so repeated calls don't stack spinners,
		// and a new isCancel value only takes effect at the next show.
		if (pg != null && !pg.isShowing()) {
			pg.setCancelable(isCancel);
			pg.show();
		}
	}

	/**
	 * @Description 删除进度条
	 */
	public static void dismissProgress() {
		// Does nothing before any progress dialog has been built or while its activity is
		// finishing, so no dismiss is attempted on a window being torn down.
		if ( mParentActivity==null ||mParentActivity.isFinishing()) {
			return;
		}
		if (pg != null && pg.isShowing()) {
			pg.dismiss();
		}
	}

	/**
	 * 
	 * 函数介绍：设置Progress样式
	 * 
	 * @param activity
	 * @param customIndeterminateDrawable
	 *            自己的样式
	 * 
	 * @return ProgressDialog
	 */
	public static ProgressDialog CreateProgressBar(Activity activity,
			Drawable customIndeterminateDrawable) {
		FrameLayout.LayoutParams mProgressBarLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mProgressBarLayoutParams.gravity = Gravity.CENTER;
		// Returned without being shown; the caller must call show().
		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setProgress(0);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("这是一个圆形进度条对话框");
		// 设置ProgressDialog 的进度条是否不明确 false 就是不设置为不明确
		mProgressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		mProgressDialog.setCancelable(true);
		// With a null drawable, the platform's default indicator is kept.
		if (customIndeterminateDrawable != null) {
			mProgressDialog
					.setIndeterminateDrawable(customIndeterminateDrawable);
		}
		return mProgressDialog;
	}
}
