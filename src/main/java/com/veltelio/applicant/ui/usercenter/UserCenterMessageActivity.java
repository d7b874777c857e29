/*
 * Shows the signed-in user's profile and lets the user edit the nickname, phone, password and head
 * image. onCreate binds the title and back button, initViews binds the rows and shows any cached
 * photo, and initObj requests the user info. The reply, handled in handleMessage, fills the
 * nickname, phone and avatar and stores the user in userLoginInfoVO. Row taps open editing screens
 * with request codes. onActivityResult writes the returned nickname (3) or phone (7) into the view
 * and, once userLoginInfoVO is set, into the global user model. Picture results are chained: a
 * picked image (0) or a captured file (2) goes to CropperHelper, and request 1 decodes the cropped
 * file into the avatar.
 */
package com.veltelio.applicant.ui.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.BottomPopupWindow;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.image.CropperHelper;
import com.veltelio.applicant.widget.image.RoundImageView;
import com.veltelio.chat.widget.MDGetThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterMessageActivity extends BaseActivity implements View.OnClickListener,
        MDGetThread.OnRunResultChangeListener, Handler.Callback {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果

    private Bitmap bitmap;

    private RelativeLayout relativeNick;
    private RelativeLayout relativePhone;
    private RelativeLayout relativePass;
    private Bundle bundle;
    private TextView nickName;
    private TextView phone;
    private RoundImageView headImage;
    private BottomPopupWindow popup;

    /**
     * The same listener is passed to every avatar displayImage call in this class.
     */
    private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();

    /**
     * Set by handleMessage. It stays null until the reply arrives, and until then results 3 and 7
     * update only the views.
     */
    private UserLoginInfoVO userLoginInfoVO;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_second_my);
        // Assigns the inherited title and backBtn fields; initViews writes to title, so this must
        // run first.
        title = (TextView) findViewById(R.id.title);
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets RESULT_OK with an empty intent, which replaces any result set earlier in
                // handleMessage, so the imgPath extra is not returned when leaving this way.
                Intent positionStore = new Intent();
                setResult(RESULT_OK, positionStore);
                finish();
            }
        });
        // initViews runs before initObj so the views exist before the info reply can write to
        // them.
        initViews();
        initObj();
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // The reply body is parsed as JSON and mapped by GsonUtil. On a JSONException only the
            // stack trace is printed and the views keep their previous text.
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            userLoginInfoVO = GsonUtil.fromJson(jsonObject, UserLoginInfoVO.class);
            if (userLoginInfoVO != null) {
                nickName.setText(userLoginInfoVO.getNickname());
                phone.setText(userLoginInfoVO.getPhone());
                // The image address is the fixed server base joined directly with imgPath; a path
                // of "a/b.jpg" is appended as is.
                ImageLoader.getInstance().displayImage("http://www.jobsite.example/compass/" + userLoginInfoVO.getImgPath(), headImage,
                        imageLoadinglistener);

                Bundle b = new Bundle();
                b.putString("imgPath", userLoginInfoVO.getImgPath());
                Intent intent = new Intent();
                if (b != null) {
                    intent.putExtras(b);
                }
                // The result carries the current imgPath for the caller.
                setResult(RESULT_OK, intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initViews() {
        title.setText(R.string.personInfo);
        nickName = (TextView) findViewById(R.id.mobile_phone);
        phone = (TextView) findViewById(R.id.phone_number);
        headImage = (RoundImageView) findViewById(R.id.head_image);
        headImage.setOnClickListener(this);
        relativeNick = (RelativeLayout) findViewById(R.id.relativeNick);
        relativePhone = (RelativeLayout) findViewById(R.id.relativePhone);
        relativePass = (RelativeLayout) findViewById(R.id.relativePass);

        relativePhone.setOnClickListener(this);
        relativePass.setOnClickListener(this);
        relativeNick.setOnClickListener(this);

        // The cached resume photo is displayed only when getPhoto is non-null, before the info
        // reply arrives.
        if (GlobalApplication.getInstance().getPhoto() != null) {
            ImageLoader.getInstance().displayImage("http://www.jobsite.example/compass/" + GlobalApplication.getInstance().getResumePhoto(),
                    headImage, imageLoadinglistener);

        }
    }

    @Override
    protected void initObj() {
        Map<String, String> map = new HashMap<String, String>();
        // Empty parameter map; the reply is delivered to the inherited handler and handled in
        // handleMessage.
        HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/ViewUserInfo", this, handler, 0, true, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.relativeNick:
            Intent in = new Intent(UserCenterMessageActivity.this, UserCenterUpdateNickActivity.class);
            in.putExtra("nickname", nickName.getText().toString());
            // Request 3 is read back in onActivityResult as the "nickname" extra.
            startActivityForResult(in, 3);
            break;
        case R.id.relativePass:
            Intent passIn = new Intent(UserCenterMessageActivity.this, UserCenterUpdatePassActivity.class);
            startActivity(passIn);
            break;
        case R.id.relativePhone:
            Bundle b = new Bundle();
            b.putString("phone", phone.getText().toString());
            // The 7 matches the onActivityResult case that reads the "newPhone" extra.
            Go(UserCenterUpdatePhoneActivity.class, b, 7);
            break;
        case R.id.head_image:

            // The popup is created on the first tap and reused afterwards, anchored at the bottom
            // centre of the linearLayout view.
            if (popup == null) {
                popup = new BottomPopupWindow(UserCenterMessageActivity.this, null, null);
            }
            popup.showAtLocation((View) this.findViewById(R.id.linearLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        default:
            break;
        }
    }

    @Override
    public void OnRunResult(String result) {
        Logs.w("result =" + result);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip every case and only reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                // 图片地址
                try {
                    // Turns the picked image's Uri into a file path and sends it to CropperHelper
                    // as request 1. An empty path does nothing, and any exception, including a
                    // null data intent, shows the failure toast.
                    Uri mImageCaptureUri = data.getData();
                    String img_path = FileHelper.getRealPath(UserCenterMessageActivity.this, mImageCaptureUri);
                    if (!img_path.equals("")) {
                        Intent i = new Intent(UserCenterMessageActivity.this, CropperHelper.class);
                        i.putExtra("photo", img_path);

                        startActivityForResult(i, 1);
                    }
                } catch (Exception e) {
                    CustomToast.newToastLong(this, R.string.get_photo_fail);
                }
                break;
            case 1:
                // Reads the cropped image from the fixed Constants.PRESONPHOTO file. decodeFile
                // returns null if the file is missing or cannot be decoded, which shows the
                // failure toast.
                bitmap = BitmapFactory.decodeFile(Constants.PRESONPHOTO);
                if (bitmap != null) {
                    headImage.setImageBitmap(bitmap);
                } else {
                    CustomToast.newToastLong(this, R.string.get_photo_fail);
                }
                break;
            case 2:
                // Crops the file at Constants.PRESONPHOTO rather than anything carried in data;
                // the cropped result comes back as request 1.
                Intent i = new Intent(UserCenterMessageActivity.this, CropperHelper.class);
                i.putExtra("photo", Constants.PRESONPHOTO);

                startActivityForResult(i, 1);
                break;
            case 3:
                // Expects a "nickname" extra. A null data intent here would throw, because nothing
                // guards it.
                bundle = data.getExtras();
                nickName.setText(bundle.getString("nickname"));
                if (userLoginInfoVO != null) {
                    userLoginInfoVO.setNickname(bundle.getString("nickname"));
                    GlobalApplication.getInstance().setUserModel(userLoginInfoVO);
                }
                break;
            case 7:
                bundle = data.getExtras();
                phone.setText(bundle.getString("newPhone"));
                GlobalApplication ga = GlobalApplication.getInstance();
                if (userLoginInfoVO != null) {
                    userLoginInfoVO.setPhone(bundle.getString("newPhone"));
                    ga.setUserModel(userLoginInfoVO);
                }
                break;
            default:
                break;
            }
        }

        // Runs for every result code, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统的裁剪功能
     */
    public void resizeImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("Crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 216);
        intent.putExtra("outputY", 216);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, sets an empty RESULT_OK result and finishes; the event is still passed
        // to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent positionStore = new Intent();
            setResult(RESULT_OK, positionStore);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
