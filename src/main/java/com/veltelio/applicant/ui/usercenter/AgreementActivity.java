/*
 * Shows the user agreement in a WebView from an HTML file bundled in the app's assets. The page is
 * chosen by the device language: the English page for "en" and the Chinese page for "zh" and for
 * every other language.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.BaseActivity;

import java.util.Locale;

/**
 * 使用协议
 * */
public class AgreementActivity extends BaseActivity{
	
    private WebView agreement;//协议显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_agreement);
        setActivitys(this);
        init();
    }

    //处理界面消息对象
    @Override
    public boolean handleMessage(Message msg) {


        return false;
    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.agreement_title);

        agreement= (WebView) findViewById(R.id.agreement);

        // JavaScript is turned on for the agreement pages.
        agreement.getSettings().setJavaScriptEnabled(true);
        String pathCn ="file:///android_asset/user_agreement.html";
        String pathEn ="file:///android_asset/user_agreement_en.html";

        // If the locale is null, language stays empty and falls through to the Chinese page. For
        // example, "fr" also loads the Chinese page.
        Locale locale = getResources().getConfiguration().locale;
        String language = "";
        if (locale != null) {
            language = locale.getLanguage();
        }

        if(language.equals("zh")){
            agreement.loadUrl(pathCn);
        }else if(language.equals("en")){
            agreement.loadUrl(pathEn);
        }else{
            agreement.loadUrl(pathCn);
        }


    }

    @Override
    protected void initObj() {


    }

}
