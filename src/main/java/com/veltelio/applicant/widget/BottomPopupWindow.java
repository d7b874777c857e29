/*
 * Bottom-anchored popup offering three choices: take a photo, pick an image from the gallery, or
 * close. The constructors that take attributes first prepare an empty target file, at the portrait
 * or photo path from Constants, then build the view. The camera writes into that file and replies
 * under request code 2, while the gallery pick uses request code 0; both results arrive at the
 * hosting activity.
 */
package com.veltelio.applicant.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.Constants;

import java.io.File;
import java.io.IOException;

public class BottomPopupWindow extends PopupWindow implements View.OnClickListener{

	private Button btnOne;
	private Button btnTwo;
	private Button btnThree;
	
	private View popupView;
	/**
	 * Must be an Activity for the two photo buttons, which cast it to start activities for a
	 * result.
	 */
	private Context cxt;


	/**
	 * Camera output target, recreated empty by each attribute-taking constructor.
	 */
	private File file;

	public BottomPopupWindow(Context cxt) {
		super(cxt);
		this.cxt = cxt;
	}
	public BottomPopupWindow(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		this.cxt = cxt;
		//保存照相的地址
		String fileName = Constants.PRESONPROTRAIT;
		this.file = new File(fileName);
		// Creates the missing parent folders; without them createNewFile would throw.
		if(!this.file.getParentFile().exists()){
			this.file.getParentFile().mkdirs();
		}
		try {
			 // Any file left from an earlier capture is deleted and replaced by an empty one
			 // before the next capture.
			 if(this.file.exists()){
				this.file.delete();
				this.file.createNewFile();
			}else{
				this.file.createNewFile();
			}
		} catch (IOException e) {
			// A failure is only logged, and construction goes on to build the popup.
			e.printStackTrace();
		}
		init();
	}
	

	/**
	 * Same steps as the two-argument constructor, but it targets the photo path instead of the
	 * portrait path.
	 */
	public BottomPopupWindow(Activity cxt, AttributeSet attrs,String adderss) {
		super(cxt, attrs);
		this.cxt = cxt;
		String fileName = Constants.PRESONPHOTO;

		this.file = new File(fileName);
		if(!this.file.getParentFile().exists()){
			this.file.getParentFile().mkdirs();
		}
		try {
			 if(this.file.exists()){
				this.file.delete();
				this.file.createNewFile();
			}else{
				this.file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		init();
	}

	private void init(){
		LayoutInflater lif = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView =lif.inflate(R.layout.popup_bottom, null);
		this.setContentView(popupView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.bottom_style);

		// 可触
		this.setBackgroundDrawable(new BitmapDrawable(cxt.getResources(), (Bitmap) null));
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		loadControl();
	}

	private void loadControl(){
		// The buttons in popup_bottom use the platform ids button1 to button3, which onClick
		// switches on.
		btnOne = (Button)this.popupView.findViewById(android.R.id.button1);
		btnTwo = (Button)this.popupView.findViewById(android.R.id.button2);
		btnThree = (Button)this.popupView.findViewById(android.R.id.button3);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case android.R.id.button1:
			Intent take_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// EXTRA_OUTPUT makes the camera write the full image into file. If starting the
				// capture fails, for example when no camera app exists, a toast is shown instead.
				take_photo.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(this.file));
				((Activity)cxt).startActivityForResult(take_photo,2);
			} catch (Exception e) {
				CustomToast.newToastLong(cxt, "拍照失败");
			}
			// The popup closes whether or not the camera started.
			this.dismiss();
			break;
		case android.R.id.button2:
			Intent select_pic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			select_pic.setType("image/*");
			((Activity)cxt).startActivityForResult(select_pic, 0);
			this.dismiss();
			break;
		case android.R.id.button3:
			this.dismiss();
			break;

		}
	}

}
