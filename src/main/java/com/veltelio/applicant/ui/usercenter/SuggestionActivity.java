/*
 * Collects feedback text and a contact phone number and answers with a toast. The OK button checks
 * input only on this device: a numeric phone and non-empty feedback show the thank-you toast,
 * empty feedback asks for text, and a non-numeric phone shows nothing. handleMessage turns a
 * server reply into the matching toast.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.CheckCode;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends BaseActivity {
    private EditText feedbackContent;
    private EditText contactPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_suggestion);
        init();
    }
    @Override
    public boolean handleMessage(Message msg) {
        // A null reply asks the user to retry, "error" reports no network, and a JSON object with
        // code 0 thanks the user. Any other code, or a missing code, asks for a retry, and invalid
        // JSON is only logged.
        try {
            if (msg.obj == null) {
                CustomToast.newToastLong(this, R.string.sorry_try_again);
            } else if (msg.obj.toString().equals("error")) {
                CustomToast.newToastLong(this, R.string.no_have_inter);
            } else {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.has("code")) {
                    if (json.getInt("code") == 0) {
                        CustomToast.newToastLong(this,
                                R.string.thinkyou_information_feedbacked);
                    } else {
                        CustomToast.newToastLong(this, R.string.sorry_try_again);
                    }
                } else {
                    CustomToast.newToastLong(this, R.string.sorry_try_again);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void initViews() {
        title.setText(R.string.user_feedback);
        feedbackContent = (EditText) findViewById(R.id.editSuggestion);
        contactPhone = (EditText) findViewById(R.id.suggestion);
      findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Feedback is checked only after the phone passes as numeric, so a bad phone skips
              // both toasts.
              if (CheckCode.isNumeric(contactPhone.getText().toString())){
                  if (feedbackContent.getText().toString().length()>0){
                      CustomToast.newToastLong(SuggestionActivity.this,R.string.thinkyou_information_feedbacked);
                  }else {
                      CustomToast.newToastCenter(SuggestionActivity.this,R.string.input_feedback);
                  }
              }

          }
      });
    }
    @Override
    protected void initObj() {
    }
}
