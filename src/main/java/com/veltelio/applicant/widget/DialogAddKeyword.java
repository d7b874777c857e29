/*
 * Dialog that collects one keyword and passes it to a listener when OK is pressed with non-empty
 * text. The listener must be set through setOnCreateListener before the user taps OK, since
 * onClick calls it without a null check. The title is a string resource id applied in onCreate.
 */
package com.veltelio.applicant.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltelio.applicant.R;

public class DialogAddKeyword extends Dialog implements View.OnClickListener{
	
	private OnCreateListener onCreateListener;
	public interface OnCreateListener{
        void onCreate(String value);
    }
	
	private Activity context;
	private int title;

	private DisplayMetrics display;

	private Button okBtn;
	private EditText content;

	public DialogAddKeyword(Activity context,int title,int resTheme){
		super(context,resTheme);
		this.context = context;
		this.title=title;
		display = context.getResources().getDisplayMetrics();
	}
	
	public DialogAddKeyword(Activity context,int title){
		super(context);
		this.context = context;
		this.title=title;
		display = context.getResources().getDisplayMetrics();
	}
	
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_add_keyword);
		setCanceledOnTouchOutside(true);
		setTitle(title);
		content = (EditText)findViewById(R.id.editone);
		okBtn = (Button)findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
	}

	public int setWidth(int width){
		// Scales a width from a 540-pixel-wide design to this screen: 270 on a 1080-pixel screen
		// gives 540. It only computes the value and sets nothing.
		return (display.widthPixels*width)/540;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.okBtn:
			// Empty input keeps the dialog open with a validation toast; text made only of spaces
			// counts as non-empty.
			if(content.getText().toString().length()>0){
				onCreateListener.onCreate(content.getText().toString());
				// Cleared before dismissing, so the next show starts with an empty field.
				content.setText("");
				CustomToast.newToastLong(context, R.string.word_add_success);
				this.dismiss();
			}else{
				CustomToast.newToastLong(context, R.string.resume_key_word_verify);
			}
			break;
		}
	}
	
	public void setOnCreateListener(OnCreateListener onCreateListener) {
        this.onCreateListener = onCreateListener;
    }
	
}
