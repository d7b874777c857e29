/*
 * Dialog for giving a one-to-five-star rating and submitting it. The full constructor supplies the
 * item details, the evaluation type and id, and the callback. onCreate fills the views, starts the
 * rating at three and picks tip texts from one of two sets depending on whether type is "1".
 * Confirm sends type, star and id through HttpHelper with this dialog's handler. A message with
 * what 0 on that handler shows a success toast, reports back through ApplyCallBack and closes the
 * dialog.
 */
package com.veltelio.applicant.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class DialogAddRvaluate extends Dialog implements View.OnClickListener{

	private Context context;
	private String title;

	private DisplayMetrics display;

	/**
	 * Current rating as a string from "1" to "5", kept in step with the rating bar and sent as the
	 * star parameter.
	 */
	private String star;
	private String type;
	private String id;

	private TextView textviewTips;
	private TextView tv_title;
	private TextView tv_salary;
	private TextView tv_company_name;
	private TextView tv_city;

	private String salary;
	private String company;
	private String city;


	private Button buttonCancel;
	private Button buttonConfirm;

	private ApplyCallBack applyCallBack;


	private RatingBar ratingBarEvaluate;

	/**
	 * Sets only the title; salary, company, city, type, id and the callback stay null, so the tips
	 * from the set for types other than "1" are used.
	 */
	public DialogAddRvaluate(Context context,String title,int resTheme){
		super(context,resTheme);
		this.context = context;
		this.title=title;
		display = context.getResources().getDisplayMetrics();
	}

	public DialogAddRvaluate(Context context,String title,String salary,String company,String city,String type,String id,ApplyCallBack applyCallBack){
		super(context);
		this.context = context;
		this.title=title;
		this.salary=salary;
		this.company=company;
		this.city=city;
		this.type=type;
		this.id=id;
		this.applyCallBack=applyCallBack;
		display = context.getResources().getDisplayMetrics();
	}


	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_add_rvaluate);
		setCanceledOnTouchOutside(true);

		textviewTips=(TextView)findViewById(R.id.textviewTips);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_salary=(TextView)findViewById(R.id.tv_salary);
		tv_company_name=(TextView)findViewById(R.id.tv_company_name);
		tv_city=(TextView)findViewById(R.id.tv_city);
		buttonConfirm = (Button)findViewById(R.id.buttonConfirm);
		buttonConfirm.setOnClickListener(this);
		buttonCancel= (Button)findViewById(R.id.buttonCancel);
	   buttonCancel.setOnClickListener(this);
		tv_title.setText(title);
		tv_salary.setText(salary);
		tv_city.setText(city);
		tv_company_name.setText(company);
        // Tip for the starting rating of 3, set here because the rating listener is registered
        // only after setRating runs.
        if("1".equals(type)){
			textviewTips.setText(R.string.apply_rvaluate_tip3);
		}else{
			textviewTips.setText(R.string.apply_rvaluate_tip8);
		}
		 ratingBarEvaluate=(RatingBar)findViewById(R.id.ratingBarEvaluate);
		ratingBarEvaluate.setRating(3);
		// Read directly because the listener isn't attached yet, so star starts as "3".
		star=((int)ratingBarEvaluate.getRating())+"";
		ratingBarEvaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {
				// Ratings are compared with whole numbers exactly; a fractional rating matches no
				// branch and leaves star and the tip unchanged.
				if(rating==1){
					star="1";
					if("1".equals(type)){
						textviewTips.setText(R.string.apply_rvaluate_tip1);
					}else{
						textviewTips.setText(R.string.apply_rvaluate_tip6);
					}
				}else if(rating==2){
					star="2";
					if("1".equals(type)){
						textviewTips.setText(R.string.apply_rvaluate_tip2);
					}else if(fromUser){
						textviewTips.setText(R.string.apply_rvaluate_tip7);
					}
				}else if(rating==3){
					star="3";
					if("1".equals(type)){
					 textviewTips.setText(R.string.apply_rvaluate_tip3);
				     }else{
						textviewTips.setText(R.string.apply_rvaluate_tip8);
					}
				}else if(rating==4){
					star="4";
					if("1".equals(type)){
					   textviewTips.setText(R.string.apply_rvaluate_tip4);
				     }else{
					   textviewTips.setText(R.string.apply_rvaluate_tip9);
					}
				}else if(rating==5){
					star="5";
					if("1".equals(type)){
					   textviewTips.setText(R.string.apply_rvaluate_tip5);
					}else{
						    textviewTips.setText(R.string.apply_rvaluate_tip10);
					}
				}
			}

		});
	}

	public int setWidth(int width){
		// Same scaling as DialogAddKeyword: a width of 108 on a 720-pixel screen gives 144.
		return (display.widthPixels*width)/540;
	}

	/**
	 * Bound to the looper of the thread that constructs the dialog. Messages with any what other
	 * than 0 are ignored, and the dialog stays open.
	 */
	Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				Toast.makeText(context,R.string.apply_rvaluate_success, Toast.LENGTH_SHORT).show();
				// Passes "0", id and type to the caller's callback before dismissing.
				applyCallBack.applyCallBack("0", id, type);
				DialogAddRvaluate.this.dismiss();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonCancel:
			DialogAddRvaluate.this.dismiss();
			break;
		case R.id.buttonConfirm:
			 // star always holds a value here because onCreate set it from the starting rating.
			 Map<String,String> map=new HashMap<String, String>();
			 map.put("type", type);
		     map.put("star", star);
			 map.put("id", id);
			// The request carries what 0 and this dialog's handler, matching the check in
			// handleMessage. The cast requires the context to be an Activity. Confirm doesn't
			// close the dialog itself; it stays open until the reply arrives.
			HttpHelper.getInstance().getData("http://www.api-host.example/compass/user/EvaluateHr?",(Activity)this.context,handler,0,true,map);


		}
	}

}
