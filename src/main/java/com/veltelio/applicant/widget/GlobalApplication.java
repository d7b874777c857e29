/*
 * Process-wide Application that holds startup wiring and persisted login state. onCreate sets the
 * static instance and context, opens the Constants.CONFIG preferences, and initializes the image
 * loader, chat helper and push service; other code reaches it through getInstance. Flags, photos
 * and tokens are stored in that preferences file, with a field caching each value, and a field is
 * only updated when the commit succeeds. The user object is serialized into the default
 * preferences instead. logOut clears auto-login, both tokens and the user object together.
 */
package com.veltelio.applicant.widget;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.util.Constants;
import com.veltelio.chat.DemoHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class GlobalApplication extends Application {

	/**
	 * Static, so one Volley queue is shared by every caller in the process; it is created on the
	 * first getRequestQueue call and reused after that.
	 */
	private static RequestQueue requestQueue;
	public static Context applicationContext;
	private static GlobalApplication mInstance;

	private SharedPreferences preferences;

	private boolean Logoff;

	public static String TAG = "MyApplication";

	public static String currentUserNick = "";

	private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

	public void onCreate() {
		super.onCreate();
		// These two are set first because DemoHelper receives mInstance and getUserModel reads
		// applicationContext.
		mInstance = this;
		applicationContext = this;
		// Every setter below writes to this file, so none of them may run before onCreate has set
		// it.
		preferences = getSharedPreferences(Constants.CONFIG, MODE_PRIVATE);
		setImageLoader(getApplicationContext());
		DemoHelper.getInstance().init(mInstance);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public RequestQueue getRequestQueue() {

		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	public static GlobalApplication getInstance() {
		return mInstance;
	}

	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	private boolean isAutoLogin = true, isOpenApp = true;

	public void setOpenApp(Boolean flag) {
		SharedPreferences.Editor editor = preferences.edit();
		if (editor.putBoolean(Constants.ISOPENAPP, flag).commit()) {
			isOpenApp = flag;
		}
	}

	/**
	 * The cached flag is only reread while it is true. Once preferences return false (also the
	 * default when the key is missing), it stays false until setOpenApp(true) commits.
	 */
	public boolean openApp() {
		if (isOpenApp) {
			isOpenApp = preferences.getBoolean(Constants.ISOPENAPP, false);
		}
		return isOpenApp;
	}

	private String resumePhoto;

	public String getResumePhoto() {
		// Read from preferences once; later calls return the cached value, which setResumePhoto
		// keeps in step after each successful commit.
		if (resumePhoto == null) {
			resumePhoto = preferences.getString(Constants.PERSONPHOTO, null);
		}

		return resumePhoto;
	}

	public void setResumePhoto(String resumePhoto) {
		SharedPreferences.Editor editor = preferences.edit();
		if (editor.putString(Constants.PERSONPHOTO, resumePhoto).commit()) {
			this.resumePhoto = resumePhoto;
		}
	}

	private String photo;

	public void setPhoto(String photo) {
		SharedPreferences.Editor editor = preferences.edit();
		if (editor.putString(Constants.PHOTO, photo).commit()) {
			this.photo = photo;
		}
	}

	public String getPhoto() {
		if (photo == null) {
			photo = preferences.getString(Constants.PHOTO, null);
		}
		return photo;
	}

	/**
	 * Same caching as openApp: true in memory means "not read yet", so a stored false sticks until
	 * setAutoLogin(true) is called.
	 */
	public boolean autoLogin() {
		if (isAutoLogin) {
			isAutoLogin = preferences.getBoolean(Constants.ISAUTOLOGIN, false);
		}
		return isAutoLogin;
	}

	public void setAutoLogin(Boolean flag) {
		SharedPreferences.Editor editor = preferences.edit();
		if (editor.putBoolean(Constants.ISAUTOLOGIN, flag).commit()) {
			isAutoLogin = flag;
		}
	}

	private String accessToken;

	public void setAccessToken(String value) {
		SharedPreferences.Editor editor = preferences.edit();
		// An empty string is ignored, but null passes this check because "".equals(null) is false.
		// logOut relies on this to write null, which SharedPreferences treats as removing the key.
		if (!"".equals(value)) {
			if (editor.putString(Constants.ACCESSTOKEN, value).commit()) {
				accessToken = value;
			}
		}
	}

	public String getAccessToken() {
		// Unlike the photos, tokens are reread from preferences on every call, so the field only
		// mirrors the last read.
		accessToken = preferences.getString(Constants.ACCESSTOKEN, null);
		return accessToken;
	}

	private String refreshToken;

	public void setRefreshToken(String value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (!"".equals(value)) {
			if (editor.putString(Constants.REFRESHTOKEN, value).commit()) {
				refreshToken = value;
			}
		}
	}

	public String getRefreshToken() {
		refreshToken = preferences.getString(Constants.REFRESHTOKEN, null);
		return refreshToken;
	}

	private UserLoginInfoVO userModel;

	/**
	 * Serializes the object with Java serialization, maps each byte to one char through
	 * ISO-8859-1, and URL-encodes the text so it can be stored as a preference string.
	 * getUserModel undoes these steps in reverse order. Passing null clears the stored entry and
	 * the cache instead.
	 */
	public void setUserModel(UserLoginInfoVO userModel) {
		if (userModel != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream;
			try {
				objectOutputStream = new ObjectOutputStream(
						byteArrayOutputStream);
				objectOutputStream.writeObject(userModel);
				String serStr = URLEncoder.encode(
						byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(applicationContext);
				if (preferences.edit().putString("USER_MODEL_CLASS", serStr)
						.commit()) {
					this.userModel = userModel;
				}
				objectOutputStream.close();
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			if (preferences.edit().putString("USER_MODEL_CLASS", null)
					.commit()) {
				this.userModel = userModel;
			}
		}
	}

	public UserLoginInfoVO getUserModel() {
		// Deserializes only when nothing is cached. On any decode or class error the exception is
		// printed and null is returned, because userModel stays null.
		if (userModel == null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			String re = preferences.getString("USER_MODEL_CLASS", null);
			if (re == null)
				return null;

			try {
				re = URLDecoder.decode(re, "UTF-8");
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(re.getBytes("ISO-8859-1"));
				ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
				userModel = (UserLoginInfoVO) objectInputStream.readObject();
				objectInputStream.close();
				byteArrayInputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return userModel;
	}

	/**
	 * Because setAutoLogin(false) also sets the cached flag, autoLogin() returns false straight
	 * away, without waiting for a restart.
	 */
	public void logOut() {
		setAutoLogin(false);
		setAccessToken(null);
		setRefreshToken(null);
		setUserModel(null);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network gives false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Returns null after logging when the package cannot be found; getVerCode then gives -1 and
	 * getVerName an empty string.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),

			PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getPackageInfo()时，发生异常:" + e.getMessage());
		}
		return pi;
	}

	public int getVerCode(Context context) {
		PackageInfo pi = getPackageInfo(context);
		if (pi == null)
			return -1;
		int verCode = pi.versionCode;
		return verCode;
	}

	public static String getVerName(Context context) {
		PackageInfo pi = getPackageInfo(context);
		if (pi == null)
			return "";
		String verName = pi.versionName;
		return verName;
	}

	public boolean isLogoff() {
		return Logoff;
	}

	public void setLogoff(boolean logoff) {
		Logoff = logoff;
	}

	public final String PREF_USERNAME = "username";
	private AlertDialog.Builder conflictBuilder;

	public void showConflictDialog() {

	}

	public ImageLoaderConfiguration config;

	/**
	 * Thread priority NORM_PRIORITY - 2 is 3. Cached image file names on disk are MD5 hashes of
	 * their URIs. The config is kept so that getImageLoader can hand out the same settings.
	 */
	public void setImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		this.config = config;
		ImageLoader.getInstance().init(config);
	}

	public ImageLoaderConfiguration getImageLoader() {
		return this.config;
	}
}
