/*
 * Stand-in for the ShareSDK social-share service: the one-key share panel. The setters keep the
 * share content; show(Context) opens a plain chooser dialog of the platforms, and picking one
 * completes the share at once (there is no social network here: the content goes to the log, tag
 * ShareSDK): onComplete(platform, 9, content)
 * goes to the panel's callback: the one a screen hands over with setCallback (as ShareSDK's
 * OnekeyShare.setCallback), else the panel's default one, which shows a short "shared" toast.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	/** Action code of a finished share. */
	private static final int ACTION_SHARE = 9;

	private static final String[] PLATFORM_CLASSES = {
			"cn.sharesdk.wechat.friends.Wechat",
			"cn.sharesdk.wechat.moments.WechatMoments",
			"cn.sharesdk.sina.weibo.SinaWeibo",
			"cn.sharesdk.tencent.qzone.QZone",
			"cn.sharesdk.wechat.favorite.WechatFavorite" };
	private static final String[] PLATFORM_NAMES = {
			"Wechat", "WechatMoments", "SinaWeibo", "QZone", "WechatFavorite" };

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private Context context;

	/** Default callback: tells the user the share went through. */
	private PlatformActionListener callback = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Toast.makeText(context, "Shared: " + res.get("platform"), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Toast.makeText(context, "Share failed", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	};

	/** The listener that gets the share's result in place of the default one. */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	/** Opens the platform chooser; a pick reports onComplete(platform, 9, content) to the callback. */
	public void show(Context context) {
		this.context = context;
		new AlertDialog.Builder(context)
				.setTitle((String) params.get("title"))
				.setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform platform = new Platform(PLATFORM_CLASSES[which]);
						HashMap<String, Object> res = new HashMap<String, Object>(params);
						res.put("platform", PLATFORM_NAMES[which]);
						Log.i("ShareSDK", "shared " + res);
						callback.onComplete(platform, ACTION_SHARE, res);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancel(null, ACTION_SHARE);
					}
				})
				.show();
	}
}
