/*
 * Shows and edits the base section of a resume: name, sex, nationality, home city, phone, email,
 * resume name, birthday, work start date and photo. onCreate binds the views, wires the listeners
 * and then loads the saved data through HttpHelper with code 0, which the handler turns into a
 * ResumeBaseInfoModel for SetPersonInfo. Saving runs Verification, then SavePersonInfo posts the
 * form with code 1; on success the handler shows a toast, sets result 5 and finishes. Nationality
 * and city ids come back from JobAddressActivity in onActivityResult. Photos pass through
 * CropperResumeHelper before the cropped file is shown.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.dbModel.ResumeBaseInfoModel;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.CheckCode;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.BottomPopupWindow;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.DateTimePickDialogUtil;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.calendar.DateUtil;
import com.veltelio.applicant.widget.image.CropperResumeHelper;
import com.veltelio.applicant.widget.jobaddress.JobAddressActivity;
import com.veltelio.chat.widget.MDGetThread.OnRunResultChangeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历个人信息Activity
 */
public class ResumePersonInfo extends Activity implements OnClickListener,
		OnRunResultChangeListener {

	/**
	 * Birthday and work start are kept as yyyy-MM-dd text: SavePersonInfo parses it and
	 * Verification compares it as a string.
	 */
	private EditText et_name, et_telephone_num, birthday,
			et_years;
	private RadioGroup radioGroup_sex;
	private RadioButton radioFemale, radioMale;
	private ImageButton imageView;
	private Button btn_save, btn_save_next;
	/**
	 * Holds "0" for female or "1" for male once mChangeRadio has fired; while null or empty,
	 * SavePersonInfo picks a fallback.
	 */
	private String sexCheck;

	/**
	 * onActivityResult matches the literal request codes 0, 1 and 2, not these constants.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * The two ids are what gets saved and are passed to the picker as the current choice; the name
	 * strings are only for display.
	 */
	private String sd, sd2, selectNation, selectNationId, selectAddress, selectAddressId;
	private EmailAutoCompleteTextView emailInput;
	private TextView et_nation, et_address, edittextResumeName;
	private BottomPopupWindow popup;
	private LinearLayout backBtn;
	private ResumeBaseInfoModel model;
	/**
	 * Read only by SavePersonInfo, as the source of sex when no radio choice was made.
	 */
	private JSONObject jb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume_info);
		// InitView must run before Lisener, because Lisener attaches listeners to the views it
		// finds; the load comes last so the fields exist when the handler fills them.
		InitView();
		Lisener();
		et_telephone_num.setInputType(InputType.TYPE_CLASS_PHONE);
		LoadPersonInfo();
	}

	/**
	 * Passed to ImageLoader when the photo is displayed in SetPersonInfo.
	 */
	private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();

	private void LoadPersonInfo() {
		// The load sends no parameters, and its reply reaches the handler under code 0.
		Map<String, String> map = new HashMap<String, String>();
		HttpHelper.getInstance().getData("http://www.resume-portal.example/compass/user/ViewBaseInfo?", this,
				handler, 0, true, map);
	}

	private void SavePersonInfo(){
		// An empty field is replaced with "0", which does not match yyyy-MM-dd; the ParseException
		// leaves the Date null, so its key is left out of the request.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	    Date date = null,dateWork = null;
		try {
			 date = sdf.parse(birthday.getText().toString().equals("")?"0":birthday.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			 dateWork = sdf.parse(et_years.getText().toString().equals("")?"0":et_years.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 // With no radio choice, the sex falls back to jb's value, or to "1" (male) when jb is
		 // null.
		 if(sexCheck == null || "".equals(sexCheck)){
			 
			 if(jb == null){
				 sexCheck = "1";
			 }else
				 sexCheck = jb.optString("sex");
		 }
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", et_name.getText().toString());
		map.put("sex", sexCheck);
		// The "address" key carries the nationality id and livecityCode the city id; a null id is
		// sent as an empty string.
		map.put("address", selectNationId == null ? "" : selectNationId);//国籍
		map.put("phone", et_telephone_num.getText().toString());
		map.put("email", emailInput.getText().toString());
		map.put("livecityCode", selectAddressId == null ? "" : selectAddressId);//现居住城市id
		map.put("resumeName",edittextResumeName.getText().toString());
		// Dates are sent as epoch milliseconds, parsed in the device time zone.
		if(date!=null)
			map.put("birthday",""+date.getTime());
		if(dateWork!=null)
			map.put("workBeginTime",""+dateWork.getTime());
		// Code 1 makes the handler treat the reply as a successful save.
		HttpHelper.getInstance().getData(
				"http://www.resume-portal.example/compass/user/SaveBaseInfo?", this,
				handler, 1, true, map);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Code 0 is the load reply; a null body or the literal text "null" leaves the form
			// empty.
			if (msg.what == 0) {
				// 加载基本信息
				try {
					if(msg.obj!=null && !"null".equals(msg.obj.toString())){
						model = GsonUtil.fromJson(msg.obj.toString(),  ResumeBaseInfoModel.class);
						SetPersonInfo(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				Toast.makeText(ResumePersonInfo.this,
						R.string.save_access, Toast.LENGTH_LONG).show();
				setResult(5);
				finish();
			}

		}
	};

	/**
	 * Converts the nationality and city ids to display names with WriteAndReadSdk, and stores the
	 * raw ids so that saving without a new choice sends them back. Any sex other than "0", null
	 * included, checks the male button. Birthday and work start must read as epoch milliseconds,
	 * because Long.parseLong turns them into dates formatted as yyyy-MM-dd.
	 */
	private void SetPersonInfo(ResumeBaseInfoModel model) throws JSONException {
		if(model == null)
			return ;

		String strNation = WriteAndReadSdk.getStrAdrress(model.getAddress() == null? "" : model.getAddress(), this);
		String strLiveCity = WriteAndReadSdk.getStrAdrress(model.getLivecityCode() == null ? "" : model.getLivecityCode(), this);
		
		selectNationId = model.getAddress();
		selectAddressId = model.getLivecityCode();
		et_name.setText(model.getName());
		et_nation.setText(strNation);
		emailInput.setText(model.getEmail());
		et_address.setText(strLiveCity);
		et_telephone_num.setText(model.getPhone());
		edittextResumeName.setText(model.getResumeName());
		if("0".equals(model.getSex())){
			radioFemale.setChecked(true);
		}else{
			radioMale.setChecked(true);
		}
		String beginDate = "" + model.getBirthday();
		String strFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		sd = sdf.format(new Date( Long.parseLong(beginDate)));
		birthday.setText(sd);
		String workDate =  "" + model.getWorkBeginTime();
		SimpleDateFormat sdf2 = new SimpleDateFormat(strFormat);
		sd2 = sdf2.format(new Date( Long.parseLong(workDate)));
		et_years.setText(sd2);
		// The stored image path is relative, so it is appended to the server base before display.
		ImageLoader.getInstance().displayImage(
				"http://www.resume-portal.example/compass/" + model.getImgPath(),
				imageView, imageLoadinglistener);

	}
	/**
	 * 初始化控件
	 */
	private void InitView() {
		et_telephone_num = (EditText) findViewById(R.id.edittextTelephone);
		et_address = (TextView) findViewById(R.id.et_address);
		edittextResumeName = (TextView) findViewById(R.id.edittextResumeName);
		birthday = (EditText) findViewById(R.id.birthday);
		et_years = (EditText) findViewById(R.id.et_years);
		et_name = (EditText) findViewById(R.id.et_name);
		et_nation = (TextView) findViewById(R.id.et_nation);
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save_next = (Button)findViewById(R.id.btn_save_next);
		imageView = (ImageButton) findViewById(R.id.imageView);
		radioGroup_sex = (RadioGroup) findViewById(R.id.radioGroup_sex);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		// Uses the email field with autocomplete from this package; SavePersonInfo reads it as
		// plain text.
		emailInput = (EmailAutoCompleteTextView)findViewById(R.id.act);
		backBtn = (LinearLayout) findViewById(R.id.backBtn);

		// The back button asks for confirmation with the same dialog as the back key in onKeyDown;
		// only confirm finishes the activity.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(ResumePersonInfo.this);
				customBuilder
						.setMessage(getResources().getString(R.string.enterExit))
						.setPositiveButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								});
				CustomDialog customDialog = customBuilder.create();
				customDialog.show();
			}
		});
	}
	/**
	 * 初始化监听
	 */
	private void Lisener() {
		// All clicks go to onClick; the radio group gets its own listener, which keeps sexCheck up
		// to date.
		btn_save.setOnClickListener(this);
		imageView.setOnClickListener(this);
		birthday.setOnClickListener(this);
		et_years.setOnClickListener(this);
		et_nation.setOnClickListener(this);
		et_address.setOnClickListener(this);
		btn_save_next.setOnClickListener(this);
		// 性别监听
		radioGroup_sex.setOnCheckedChangeListener(mChangeRadio);

	}

	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Female maps to "0" and male to "1", the same codes SetPersonInfo reads from the
			// server.
			if (checkedId == radioFemale.getId()) {// 女生
				sexCheck = "0";
			} else if (checkedId == radioMale.getId()) {// 男生
				sexCheck = "1";
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each save and the photo action require autoLogin to succeed; if it fails, the login
		// screen opens instead.
		switch (v.getId()) {
		// 保存基本信息
		case R.id.btn_save:
			if(GlobalApplication.getInstance().autoLogin()){
				if( Verification())
					SavePersonInfo();
			}else{
				startActivity(new Intent(this , UserCenterLoginActivity.class));
			}
			break;
		// 保存基本并跳转下一页
		case R.id.btn_save_next:
			if(GlobalApplication.getInstance().autoLogin()){
				// The next page opens right after the save request is queued, without waiting for
				// the reply, and the success handler later finishes this activity.
				if( Verification()){
					SavePersonInfo();
					Intent intent = new Intent(ResumePersonInfo.this,ResumeYourIntention.class);
					startActivity(intent);
				}
			}else{
				startActivity(new Intent(this , UserCenterLoginActivity.class));
			}
			break;
		// 生日点击事件
		case R.id.birthday:
			// The current text is the picker's starting date, and the picker writes its choice
			// back into the same field.
			sd = birthday.getText().toString();
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					ResumePersonInfo.this, sd);
			dateTimePicKDialog
					.dateTimePicKDialog(birthday);
			break;
		// 参加工作时间点击事件
		case R.id.et_years:
			sd = et_years.getText().toString();
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					ResumePersonInfo.this, sd);
			dateTimePicKDialog2
					.dateTimePicKDialog(et_years);
			break;
		case R.id.et_nation:
			// SelectNum "1" and the current id go to the picker, and the choice comes back under
			// request code 100.
			Intent intent3 = new Intent(ResumePersonInfo.this,JobAddressActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("str_proftitle", getString(R.string.resume_res_country));
			bundle3.putString("SelectNum", "1");
			bundle3.putString("ids", selectNationId);
			intent3.putExtras(bundle3);
			startActivityForResult(intent3, 100);
			break;

		case R.id.et_address:
			// Same as the nationality picker, but for the home city, with the result under code
			// 200.
			Intent intent4 = new Intent(ResumePersonInfo.this,JobAddressActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putString("str_proftitle", getString(R.string.residence));
			bundle4.putString("SelectNum", "1");
			bundle4.putString("ids", selectAddressId);
			intent4.putExtras(bundle4);
			startActivityForResult(intent4, 200);
			break;
		case R.id.imageView :
			if(GlobalApplication.getInstance().autoLogin()){
				// The popup is created once and reused, anchored at the bottom of the view with id
				// line.
				if (popup == null) {
					popup = new BottomPopupWindow(this, null);
				}
				popup.showAtLocation((View) this.findViewById(R.id.line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				startActivity(new Intent(this , UserCenterLoginActivity.class));
			}
			break;
		}
	}
	


	/**
	 * The photo codes run only with RESULT_OK. Code 2 crops the camera image saved at
	 * Constants.PRESONPROTRAIT, code 0 crops the chosen gallery image, and code 1 shows the
	 * cropped file from that same path.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:// 拍照
				     Intent i = new Intent(ResumePersonInfo.this, CropperResumeHelper.class);
				     i.putExtra("photo", Constants.PRESONPROTRAIT);
				     startActivityForResult(i, 1);
				break;
			case 0:// 相册
				// A null intent or an unresolvable uri throws here and gives the same failure
				// toast as an empty path.
				try {
					Uri uri = data.getData();
					String img_path = FileHelper.getRealPath(ResumePersonInfo.this, uri);
					if(img_path.equals(""))
						CustomToast.newToastLong(ResumePersonInfo.this, R.string.get_photo_fail);
					else{
					    Intent i1 = new Intent(ResumePersonInfo.this, CropperResumeHelper.class);
					    i1.putExtra("photo", img_path);
					    startActivityForResult(i1, 1);
					}
				}catch (Exception e){
					CustomToast.newToastLong(ResumePersonInfo.this, R.string.get_photo_fail);
				}
				break;
			case 1:
				// A null bitmap means the file is missing or unreadable, so a toast is shown
				// instead of changing the image.
				Bitmap b = BitmapFactory.decodeFile(Constants.PRESONPROTRAIT);
				if(b != null)
					imageView.setImageBitmap(b);
				else
					CustomToast.newToastLong(ResumePersonInfo.this, R.string.get_photo_fail);
			   break;
			default:
				break;
			}
		}
		// The address results are checked outside the RESULT_OK test, so any reply that carries
		// data counts. Both read the name and id from the "address" bundle.
		if(requestCode == 100){
			if(data != null){
				Bundle bundle = data.getBundleExtra("address");
				selectNation = bundle.getString("JobAddressName");
				selectNationId = bundle.getString("JobAddressId");
				et_nation.setText(selectNation);
			}

		}else if(requestCode == 200){
			if(data != null){
				Bundle bundle = data.getBundleExtra("address");
				selectAddress = bundle.getString("JobAddressName");
				selectAddressId = bundle.getString("JobAddressId");
				et_address.setText(selectAddress);
			}
		}
	}
	/**
	 * Reads in blocks of 1024 bytes until read returns -1, then closes both streams. For example,
	 * 2500 bytes take at least three reads (1024, 1024, 452).
	 */
	public static byte[] readStream(InputStream inStream) throws Exception{  
		byte[] buffer = new byte[1024];  
        int len = -1;  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        while( (len=inStream.read(buffer)) != -1){  
            outStream.write(buffer, 0, len);  
        }  
        byte[] data = outStream.toByteArray();  
        outStream.close();  
        inStream.close();  
        return data;  
    }  
	/*** 
	 * 将字节数组解码为图片，bytes为空时返回null 
	 */  
	public static Bitmap getPicFromBytes(byte[] bytes,  
			BitmapFactory.Options opts) {  
		// Null bytes give null; null opts decode with the default options.
		if (bytes != null)  
			if (opts != null) {  
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,  
						opts);  
			} 
			else { 
				return BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length); 
			} 
		return null;
	} 

	@Override
	public void OnRunResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String code = json.optString("code");
			if("0".equals(code)){
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: name, phone,
	 * resume name, birthday not after today, work start not after today, phone numeric. The dates
	 * compare as strings, which works because zero-padded yyyy-MM-dd sorts the same way as the
	 * dates; an empty field sorts first and passes.
	 */
	private Boolean Verification(){
		Boolean b;
		String name = et_name.getText().toString();
		if(name == null || "".equals(name.trim())){
			Toast.makeText(this, R.string.resume_verify_name,Toast.LENGTH_LONG).show();
			b =  false;
		}else{
			String phone = et_telephone_num.getText().toString();
			if(phone == null || "".equals(phone.trim())){
				Toast.makeText(this, R.string.resume_verify_phone,Toast.LENGTH_LONG).show();
				b =  false;
			}else{
				String resumeName = edittextResumeName.getText().toString();
				if(resumeName == null || "".equals(resumeName.trim())){
					Toast.makeText(this, R.string.resume_name_input,Toast.LENGTH_LONG).show();
					b =  false;
				}else{
					String strBirthday = birthday.getText().toString();
					String strFormat = "yyyy-MM-dd";
					String now = DateUtil.getCurrentDateString(strFormat);
					if(strBirthday.compareTo(now)>0){
						Toast.makeText(this, R.string.resume_verify_birthday_error,Toast.LENGTH_LONG).show();
						b =  false;
					}else{
						String strYears = et_years.getText().toString();
						if(strYears.compareTo(now)>0){
							Toast.makeText(this, R.string.resume_verify_work_error,Toast.LENGTH_LONG).show();
							b =   false;
						}else{
							if(!CheckCode.isNumeric(et_telephone_num.getText().toString())){
								Toast.makeText(this,R.string.telphone_iswrong, Toast.LENGTH_LONG).show();
								b = false;
							}else{
								b = true;
							}
						}
					}
				}
			}
		}

		return b;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(ResumePersonInfo.this);
				customBuilder
						.setMessage(getResources().getString(R.string.enterExit))
						.setPositiveButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								});
				CustomDialog customDialog = customBuilder.create();
				customDialog.show();
			}

			return false;
		}

}
