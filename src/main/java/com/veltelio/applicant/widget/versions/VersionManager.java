/*
 * Checks a server for a newer app version and runs the whole update flow through one Handler whose
 * callback is this object. requestVersion sends a request whose reply comes back as a
 * DOWNLOAD_JSON message. handleMessage parses that reply, compares the server code with the
 * installed one, and then shows the update dialog (downAPK), shows the storage prompt
 * (showDialogSDK) or reports straight back through VersionCallBack. Accepting the update posts
 * message 5956, which starts a background thread that saves the package, checks its signers
 * against the installed app and opens the installer. Server status 1 marks a forced update, and
 * declining it can finish the activity and kill the process.
 */
package com.veltelio.applicant.widget.versions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.DownLoadCallBack;
import com.veltelio.applicant.interfaces.VersionCallBack;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.util.GetDict;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 功能：版本更新控制
 */
public class VersionManager implements Handler.Callback, DownLoadCallBack {
    private String responseData;                    // 服务器返回的json
    private ProgressDialog progressDialog;          // 下载更新时显示的进度条
    private VersionDetailModel apk;                 // 版本更新数据模型
    private boolean isNotCancel = true;
    /**
     * Dot-separated parts of the server's version string, filled on each DOWNLOAD_JSON reply.
     */
    private String[] verarray;
    /**
     * Used both as the preferences file name and as the key under which the saved version parts
     * are stored.
     */
    private static final String BASEDATACONFIG = "VersionAarry";
    /**
     * Created only in requestVersion, so requestVersion must run before a DOWNLOAD_JSON or 5956
     * message is handled.
     */
    private SharedPreferencesHelper spHelper;

    // 下载状态
    private final static int DOWNLOAD_PREPARE = 0;
    private final static int DOWNLOAD_WORK = 1;
    private final static int DOWNLOAD_OK = 2;
    private final static int DOWNLOAD_ERROR = 3;
    private final static int DOWNLOAD_CANCEL = 4;
    private final static int DOWNLOAD_JSON = -1;
    // handler
    private Handler handler = new Handler(this);
    private Context context;                    // 上下文
    /**
     * fileSize and downloadSize feed the progress messages and are reset to zero when a download
     * is cancelled.
     */
    private long fileSize = 0;                      // 文件长度
    private int downloadSize = 0;                   // 已下载文件长度
    private String sty_type = "";
    private Thread downLoadThread;                  // 下载的线程
    private GetDict getDict;

    /**
     * Recreated for the "downLoadInfos" file at the start of every handled message, then used to
     * store the "startdown" flag.
     */
    private SharedPreferencesHelper Sp;                  //数据存储
    private Map<String, String> map =new HashMap<String, String>();   //存储请求类型
    private String lan="";

    private DowLoadAPKDialog processBar;
    /**
     * Default of eight zero parts, used when no saved version array with more than one element
     * exists; parts are compared index by index with the server's parts.
     */
    private String[] verarray_save = {"0", "0", "0", "0", "0", "0", "0", "0"};
    private Context cxt;
    private VersionCallBack verCallBack;
    private Activity act;

    /**
     * The cast makes cxt a precondition: it must implement VersionCallBack or construction throws
     * ClassCastException; act is passed to the HTTP helper.
     */
    public  VersionManager(Context cxt,Activity act) {
         this.cxt=cxt;
         this.verCallBack=(VersionCallBack)cxt;
         this.act = act;
    }

    /**
     * Sends type=0 and passes DOWNLOAD_JSON as the message code, so the reply arrives in
     * handleMessage; country CN or TW becomes "zh", UK or US becomes "en", and any other country
     * code stays as it is.
     */
    public void requestVersion() {
        spHelper = new SharedPreferencesHelper(cxt, BASEDATACONFIG);
        map.put("type","0");
        HttpHelper.getInstance().getData("http://www.host.example/compass/p/getversion?",act,handler,DOWNLOAD_JSON,false,map);    // 从服务器取数据
        lan = cxt.getResources().getConfiguration().locale.getCountry();
        if("CN".equals(lan)||"TW".equals(lan)){
            lan ="zh";
        }else if("UK".equals(lan)||"US".equals(lan)){
            lan = "en";
        }
    }

    /**
     * Always returns false, so after this callback the Handler also runs its own handleMessage.
     */
    public boolean handleMessage(Message msg) {
        Sp = new SharedPreferencesHelper(act, "downLoadInfos");
        switch (msg.what) {
            case DOWNLOAD_JSON:
                responseData = msg.obj.toString();
                apk = GsonUtil.fromJson(responseData, VersionDetailModel.class);
                if (apk != null) {
                    // An update is offered only when the server code is strictly greater than the
                    // installed one, e.g. 12 against 11; status 1 passes flag 1 (forced) to the
                    // dialogs, any other status passes flag 0.
                    if (apk.getCode() > GlobalApplication.getInstance().getVerCode(cxt)) {
                        if (apk.getStatus() == 1) {
                            if (judgeSDCard()) {
                                downAPK(1);
                            } else {
                                showDialogSDK(1);
                            }
                        } else {
                            if (judgeSDCard()) {
                                downAPK(0);
                            } else {
                                showDialogSDK(0);
                            }
                        }
                    }else{
                        // The "already up to date" toast appears only when VERSIONCONTROLLER is 1;
                        // the callback fires either way so the caller can go on.
                        if (GlobalStates.VERSIONCONTROLLER==1){
                            CustomToast.newToastLong(cxt, R.string.update_version);
                        }
                        verCallBack.versionCallBack();
                    }
                    // Runs whether or not an update was offered; for example "1.3.0" gives parts
                    // "1", "3" and "0", and each part must be numeric for the parseInt calls
                    // below.
                    verarray = apk.getVersion().toString().split("\\.");  //拆分版本号获得数组

                    int flag_version = 0;
                    //读取已保存的版本号数组
                    if (spHelper.getSharedPreference(BASEDATACONFIG).length>1){
                        verarray_save=spHelper.getSharedPreference(BASEDATACONFIG);
                    }
                    // A missing data file alone is enough to ask for a fresh data download (flag
                    // 1).
                    boolean file_exist = FileHelper.isFileExist(Constants.PATHDATANAME);
                    if (file_exist==false){
                        flag_version = 1;
                    }


                    // Each server part that is larger than the saved part replaces it and sets
                    // flag 2; e.g. saved 1,2,0 against server 1,3,0 updates index 1 only.
                    for (int j = 0; j < verarray.length; j++) {
                        if (Integer.parseInt(verarray[j]) > Integer.parseInt(verarray_save[j])) {
                            verarray_save[j] = verarray[j];
                            sty_type = sty_type + j + ",";
                            sty_type = sty_type.substring(0, sty_type.length() - 1);
                            flag_version =2;
                        }}
                    // The merged array is written back, so the next check compares against the
                    // highest part seen at each index.
                    spHelper.setSharedPreference(BASEDATACONFIG, verarray_save);

                    // "startdown" becomes 1 when the data file is missing or any part rose, and 2
                    // when neither happened.
                    if(flag_version==1||flag_version==2){
                        Sp.putValue("startdown",1);
                        }else if(flag_version==0){
                        Sp.putValue("startdown",2);
                        }

                } else {
                    // A null parse result is treated as a failed check: the toast shows only when
                    // VERSIONCONTROLLER is 1, and the callback still releases the caller.
                    if (GlobalStates.VERSIONCONTROLLER==1){
                        CustomToast.newToastLong(cxt, "由于网络原因,检查版本更新失败");
                    }

                    verCallBack.versionCallBack();

                }
                break;
            // PREPARE sets the bar's size and WORK reports downloaded bytes against that size;
            // both need processBar to be set.
            case DOWNLOAD_PREPARE:
                processBar.setProgress(fileSize);
                break;
            case DOWNLOAD_WORK:
                processBar.setProgressPrecent(downloadSize, fileSize);
                break;
            case DOWNLOAD_OK:
                downSucc();
                break;
            // Also reached from the download thread on an IOException or a signer mismatch; it
            // closes the progress dialog, shows a failure toast and lets the caller continue.
            case DOWNLOAD_ERROR:
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                CustomToast.newToastCenter(cxt, R.string.update_fail);
                verCallBack.versionCallBack();
                break;
            // Closes the bar, interrupts a running download thread and zeroes both counters before
            // handing control back through the callback.
            case DOWNLOAD_CANCEL:
                if (processBar != null) {
                    processBar.cancel();
                }
                if (downLoadThread != null && downLoadThread.isAlive()) {
                    downLoadThread.interrupt();
                }
                downloadSize = 0;
                fileSize = 0;
                CustomToast.newToastCenter(cxt, "下载取消");
                verCallBack.versionCallBack();
                break;
            // Stores the message payload under "info" in the "infos" preferences and also writes
            // it to external storage.
            case 66:
              String data = msg.obj.toString();
                if(data != null){
                    SharedPreferencesHelper sp = new SharedPreferencesHelper(act, "infos");
                    sp.putStringValue("info",data);
                    WriteAndReadSdk.writeSDcard(data);
                }
                break;
            // Posted by the positive button in downAPK after the progress dialog is shown; the
            // network and file work runs on a new thread so the handler thread is not blocked.
            case 5956:
                new Thread() {
                    @Override
                    public void run() {
                        InputStream is = null;
                        FileOutputStream os = null;
                        try {
                            // Removes any earlier package so the new download starts from an empty
                            // file.
                            FileHelper.deleteAPK(Constants.APKPATH+"APP.apk");
                            String urlStr ="http://www.host.example/compass/" + apk.getPath();
                            URL url = new URL(urlStr);
                            is = url.openStream();
                            URLConnection conn = url.openConnection();    //获取网络资源文件
                            conn.connect();
                            // Held as a float so the division keeps its fraction: 512 of 2048
                            // bytes gives 0.25, which becomes 25 on the 0–100 bar.
                            float fileSize = conn.getContentLength();
                            os = new FileOutputStream(Constants.APKPATH+"APP.apk");
                            byte[] buff = new byte[1024];

                            float fileHasWrite = 0;           // 已经读取的长度

                            int hasRead;
                            while ((hasRead = is.read(buff)) > 0) {
                                os.write(buff, 0, hasRead);
                                fileHasWrite += hasRead;
                                progressDialog.setProgress((int) (fileHasWrite / fileSize * 100));
                            }
                            is.close();
                            os.flush();
                            os.close();

                            // The installer is launched only after the signer check passes. On a
                            // mismatch the file is deleted and DOWNLOAD_ERROR is posted, which
                            // closes the progress dialog, tells the user and lets the caller continue.
                            if (!isSignedLikeInstalled(new File(Constants.APKPATH + "APP.apk"))) {
                                FileHelper.deleteAPK(Constants.APKPATH + "APP.apk");
                                sendMessage(DOWNLOAD_ERROR);
                                return;
                            }

                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when cxt is not
                            // an Activity context.
                            Intent i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction(Intent.ACTION_VIEW);
                            i.setDataAndType(Uri.fromFile(new File(Constants.APKPATH+ "APP.apk")),
                                    "application/vnd.android.package-archive");
                            cxt.startActivity(i);
                            // Records the server code as soon as the installer is opened, not when
                            // installation finishes.
                            spHelper.putValue("LocalVersion", apk.getCode());
                        } catch (IOException e) {
                            e.printStackTrace();
                            sendMessage(DOWNLOAD_ERROR);
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
                break;

        }
        return false;
    }

    /**
     * 发送一条空消息
     *
     * @param what int
     */
    private void sendMessage(int what) {
        // obtainMessage takes a pooled Message bound to handler, so the code is handled on the
        // handler's thread and not on the sender's.
        Message m = handler.obtainMessage();
        m.what = what;
        handler.sendMessage(m);
    }

    /**
     * Returns true only if the archive parses, declares this app's package name and its signer set
     * equals the installed app's signer set; the sets ignore order and duplicates, and any missing
     * information or an unknown package gives false.
     */
    private boolean isSignedLikeInstalled(File archive) {
        PackageManager pm = cxt.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(archive.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !cxt.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(cxt.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * True when external storage is mounted; as a side effect it creates the APKPATH directory so
     * the later FileOutputStream has a place to write.
     */
    public boolean judgeSDCard() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
            File savefile = new File(Constants.APKPATH);
            if (!savefile.exists()) {  //目录是否存在
                savefile.mkdirs();
            }
            return true;
        } else
            return false;
    }

    /**
     * 功能：提示用户更新版本{本地下载调用}
     */
    public void downAPK(final int flag) {

        View view = LayoutInflater.from(cxt).inflate(R.layout.dialog_update_log, null);
        LinearLayout scrollViewLogs = (LinearLayout) view.findViewById(R.id.scroll_updatelog);
        String[] logs = apk.getContent().split("#");
        if (logs != null) {
            for (String log : logs) {
                TextView textView = new TextView(cxt);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setText(log);
                textView.setTextColor(cxt.getResources().getColor(R.color.darkgrey_light));
                scrollViewLogs.addView(textView);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(R.string.updates);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.resume_download,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog must exist before message 5956 is sent, because the
                        // download thread updates it directly.
                        progressDialog = new ProgressDialog(cxt);
                        progressDialog.setMax(100);
                        progressDialog.setTitle(R.string.resume_download);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog
                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    // 进度为横向的
                        progressDialog.setIndeterminate(false);                                // 进度框为确定的
                        progressDialog.show();
                        progressDialog.setCanceledOnTouchOutside(false);        //防止点击进度时消失

                        Message message = new Message();
                        message.what = 5956;
                        handler.sendMessage(message);
                    }
                });
        builder.setNegativeButton(R.string.update_later,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For an optional update, "later" continues through the callback; for a
                        // forced one it ends the process only when VERSIONCONTROLLER is 0, and
                        // otherwise just closes the dialog.
                        if (flag == 0) {
                            verCallBack.versionCallBack();
                        } else if (flag == 1) {
                            if (GlobalStates.VERSIONCONTROLLER==0){
                                ((Activity) cxt).finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    }
                });
        builder.show();
    }


    /**
     * 功能：从后台下载更新文件成功后执行
     */
    private void downSucc() {
        processBar.cancel();
        File apkfile = new File(Constants.APKPATH, "APP.apk");
        if (!apkfile.exists()) {
            return;
        }
    }


    /**
     * 功能：显示提示信息,用户更新提示
     *
     * @param flag
     */
    public void showDialogSDK(final int flag) {
        Dialog dialog = new AlertDialog.Builder(cxt).setTitle(R.string.warm_prompt)
                .setMessage(R.string.insert_card)
                .setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With VERSIONCONTROLLER 0 the activity is finished; otherwise only the
                        // dialog closes.
                        if (GlobalStates.VERSIONCONTROLLER==0){
                            ((Activity)cxt).finish();
                        }else {
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.continue_view, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (flag == 0) {
                            dialog.dismiss();
                            verCallBack.versionCallBack();
                        } else {
                            ((Activity) cxt).finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                }).create();
        dialog.show();
    }

    // 取消下载
    public void cancelDownLoad() {
        isNotCancel = false;
        if (apk.getStatus() == 1) {
            fileSize = 0;
            downloadSize = 0;
            ((Activity) cxt).finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            verCallBack.versionCallBack();
        }
    }
}
