/*
 * Lists the files in the local audio folder and lets the user upload or delete one after a
 * confirmation dialog, showing upload progress in a bar. onCreate calls init, which fills the list
 * through getListFile; the adapter reports row clicks to OnLoadClick with an action type and a
 * position. For an upload, Upload runs on a new thread, builds a multipart registration request
 * and passes it, the file and the shared handler to MDBlockUpload.send. Views change only inside
 * the handler, which runs on the main thread, and OnRunResult posts code 1 to it on each call. The
 * listFile and blockNum fields are shared by the dialog callbacks, the upload thread and the
 * handler.
 */
package com.veltelio.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.myResume.BlockStreamBody;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.ReAuth;
import com.veltelio.chat.adapter.LoadAdapter;
import com.veltelio.chat.mdutil.bean.LoadBean;
import com.veltelio.chat.mdutil.bean.LoadBeanList;
import com.veltelio.chat.widget.MDBlockUpload;
import com.veltelio.chat.widget.MDCustomDialog;
import com.veltelio.chat.widget.MDGetThread;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.httpnew.client.methods.HttpPostHC4;
import org.apache.httpnew.impl.client.CloseableHttpClient;
import org.apache.httpnew.impl.client.HttpClients;
import org.apache.httpnew.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Serves as listener both for the adapter's row clicks and for MDGetThread's run results.
 */
public class MDUploadAudioActivity extends Activity implements LoadAdapter.OnLoadAdapterChangeListener, MDGetThread.OnRunResultChangeListener {
    private Context context;

    private LinearLayout linearLayoutBackBtn;
    private TextView textViewTitle;
    private LinearLayout alermLL;
    private LoadAdapter adapter;
    private MDCustomDialog.Builder builder;
    private LoadBeanList loadBeanLists;
    private ListView listView;
    /**
     * Names from the last getListFile call, in the same order as the adapter rows, so a row
     * position indexes straight into it; it is null before init and whenever the folder could not
     * be listed.
     */
    private String[] listFile = null;

    private ProgressBar pb;  // 进度条
    private TextView tv;     // 进度条文字
    private LinearLayout progressShow;
    /**
     * Steps counted since the last code-0 message; compared with blockNum for the bar and the
     * percentage.
     */
    private int upLoadFileSize = 0;
    /**
     * Written by Upload on the background thread and read by the handler on the main thread as the
     * bar maximum and the percentage divisor.
     */
    private int blockNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_act_upload_audio);
        context = this;
        // init must come after setContentView, because it looks up views in that layout.
        init();
    }

    private void init() {
        // title
        textViewTitle = (TextView) findViewById(R.id.title);
        textViewTitle.setText(getString(R.string.local_audio_list));

        linearLayoutBackBtn = (LinearLayout) findViewById(R.id.backBtn);
        linearLayoutBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.md_load_list);
        alermLL = (LinearLayout) findViewById(R.id.alerm_layout);
        // If the folder cannot be listed, no adapter is created and the list stays empty.
        loadBeanLists = getListFile(Constants.LOCALAUDIOPATH);
        if (loadBeanLists != null) {
            adapter = new LoadAdapter(context, loadBeanLists, true);
            listView.setAdapter(adapter);
            adapter.setOnLoadChangeListener(this);
        }
        pb = (ProgressBar) findViewById(R.id.down_pb);
        tv = (TextView) findViewById(R.id.tv_pb);
        progressShow = (LinearLayout) findViewById(R.id.md_progress_show);
    }

    /**
     *
     *
     * @param patch 文件路径
     * @return 结果或null(无法读取目录)
     */
    private LoadBeanList getListFile(String patch) {
        LoadBeanList loadBeanList = new LoadBeanList();
        List<LoadBean> loadBeans = new ArrayList<LoadBean>();
        File files = new File(patch);
        // A missing folder is passed to mkdir so that a fresh folder lists as empty; mkdir's
        // result is not checked, and if the path is still not a readable directory, list() returns
        // null.
        if (!files.exists()) {
            files.mkdir();
        }
        // Kept in the field as well, so OnLoadClick can turn a row position into a file name.
        listFile = files.list();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                LoadBean loadBean = new LoadBean();
                loadBean.setFileName(listFile[i]);
                loadBeans.add(loadBean);
            }
            loadBeanList.setLoadBeans(loadBeans);
        } else {
            // Callers get null, not an empty list, when the folder could not be read.
            loadBeanList = null;
        }
        return loadBeanList;
    }

    @Override
    public void OnLoadClick(int type, final int position) {
        Logs.w("type = " + type);
        Logs.w("position = " + position);
        // A new builder is made for each click; only type 1 (upload) and type 3 (delete) get a
        // title and an OK button, so any other type shows a dialog with just Cancel.
        builder = new MDCustomDialog.Builder(context);
        switch (type) {
            case 1: // 上传
                builder.setTitle(R.string.is_uploaded_audio_to_server);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Upload does blocking network I/O, so it runs on its own thread;
                        // listFile[position] is read when that thread runs.
                        new Thread() {
                            public void run() {
                                try {
                                    // The folder constant is joined to the file name with no
                                    // separator added, so the constant has to end with one for the
                                    // path to point inside the folder.
                                    Upload(Constants.LOCALAUDIOPATH + listFile[position]);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ;
                        }.start();
                        Logs.w("upload test");
                    }
                });
                break;
            case 3: // 删除
                builder.setTitle(R.string.is_delete);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The delete runs on the main thread, then the folder is read again so
                        // listFile and the adapter rows stay aligned for later positions.
                        FileHelper.deleteFile(Constants.LOCALAUDIOPATH + listFile[position]);
                        loadBeanLists = getListFile(Constants.LOCALAUDIOPATH);
                        adapter.updateListView(loadBeanLists);
                        Logs.w("download test OK");
                    }
                });
                break;
            default:
                break;
        }
        // Every dialog type gets Cancel, which only closes the dialog.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logs.w("this is cancel");
            }
        });
        builder.create().show();
    }


    /**
     * 向服务器提交待上传文件的分块信息 (registers the upload), then sends the blocks and asks
     * the server to merge them.
     *
     * @param videoPath 本地文件路径
     * @throws IOException
     */
    private void Upload(String videoPath) throws IOException {
        ReAuth reAuth = new ReAuth(context);
        String url = reAuth.addToken("http://files.example/compass/Upload");
        if (videoPath != null && !videoPath.equals("")) {
            Logs.w("this patch = " + videoPath);
            CloseableHttpClient httpClient = null;
            try {
                File file = new File(videoPath);
                Logs.w("file.length = " + file.length());
                BigDecimal fileLen = new BigDecimal(file.length());
                BigDecimal blockSize = new BigDecimal(BlockStreamBody.defaultSize);
                // Division with scale 0 and RoundingMode.UP rounds the block count up: a 5-byte
                // file with a 2-byte block size gives 2.5, which becomes 3, so a partial last
                // block still counts.
                blockNum = fileLen.divide(blockSize, 0, RoundingMode.UP).intValue();
                Logs.w("blockNum = " + blockNum);

                String fileId = "";

                // A connection pool capped at 10 connections in total backs the client that
                // MDBlockUpload.send uses.
                PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
                cm.setMaxTotal(10);
                httpClient = HttpClients.custom().setConnectionManager(cm).build();
                HttpPostHC4 httpPost = new HttpPostHC4(url);
                // The registration form holds four text fields; blockNum carries the count
                // computed above.
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addPart("uid", new StringBody("1", ContentType.TEXT_PLAIN));
                builder.addPart("type", new StringBody("1", ContentType.TEXT_PLAIN));
                builder.addPart("fileId", new StringBody(fileId, ContentType.TEXT_PLAIN));
                builder.addPart("blockNum", new StringBody(String.valueOf(blockNum), ContentType.TEXT_PLAIN));
                httpPost.setEntity(builder.build());

                // send gets the activity, the handler for progress messages, the prepared POST,
                // the URL, the file and the block count; the finally block closes httpClient once
                // send returns or throws.
                MDBlockUpload.send(this, handler, httpClient, httpPost, url, file, blockNum);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpClient != null) {
                    httpClient.close();
                }
                Logs.w("finally");
            }
        } else {
            Logs.w("this patch is null or no");
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may change views. Codes: -1 shows the Bundle's "error" string,
     * 0 shows and resets the bar, 1 advances it one step, 2 hides it and reports completion.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                Logs.w("msg.what = " + msg.what);
                switch (msg.what) {
                    case -1:
                        Bundle data1 = msg.getData();
                        String error1 = data1.getString("error");
                        Toast.makeText(MDUploadAudioActivity.this, error1, Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        Logs.w("fileSize = " + blockNum);
                        progressShow.setVisibility(View.VISIBLE);
                        // The count resets here, so a later upload starts from zero.
                        upLoadFileSize = 0;
                        tv.setText("0.00%");
                        pb.setMax(blockNum);
                        break;
                    case 1:
                        upLoadFileSize += 1;
                        Logs.w("upLoadFileSize = " + upLoadFileSize);
                        Logs.w("blockNum = " + blockNum);
                        pb.setProgress(upLoadFileSize);
                        // The percentage uses integer math with the multiply first: with blockNum
                        // 3, step one gives 100/3 = 33 and step three gives 300/3 = 100, while
                        // dividing first would give 1/3 = 0.
                        int y = (100 * upLoadFileSize) / blockNum;
                        tv.setText(y + "%");
                        break;
                    case 2:
                        progressShow.setVisibility(View.GONE);
                        Toast.makeText(MDUploadAudioActivity.this, "file upload over", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Only what is set, which suits codes 0, 1 and 2 but not -1, since that case reads an "error"
     * string from the message data. It can be called from the upload thread, because the handling
     * happens on the handler's thread.
     */
    public void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * The string argument is ignored; each call moves the progress forward one step.
     */
    @Override
    public void OnRunResult(String string) {
        sendMsg(1);
    }
}
