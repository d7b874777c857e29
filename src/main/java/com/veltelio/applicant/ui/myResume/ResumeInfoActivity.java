/*
 * Shows one resume fetched by id and can save the rendered page as an image. onCreate reads the
 * resume id and a mode flag from the launching Intent, binds the views, and starts a request that
 * names the `handler` field and message code 0. That handler parses the JSON reply and fills the
 * personal, intention, experience, education and language sections. In "open" mode the screen
 * hides the contact details, avatar and video, and shows experience as a duration in years instead
 * of dates. The save button renders the ScrollView on a worker thread and reports back through the
 * same handler with codes 10 and 11.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.ContentToPictureUtils;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.WordWrapView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the save button; the back button uses its own anonymous
 * listener.
 */
public class ResumeInfoActivity extends BaseActivity implements OnClickListener{

    private LinearLayout backBtn;
    private TextView tv_title,tv_name,tv_birthday,tv_country,tv_phone,tv_live,tv_email,text_view_video;
    private ImageView iv_head,iv_video,progress;
    private WordWrapView view_wordwrap_self;
    private RelativeLayout rl_loading;
    private TextView tv_property,tv_job,tv_trade,tv_city,tv_salary,tv_arrival,tv_self,tv_spec;
    private LinearLayout ll_exp_layout,ll_edu_layout;
    private WordWrapView wordWrapView1,wordWrapView2,wordWrapView3;
    private LinearLayout linear_layout_all_resume_personal_information;
    private RelativeLayout rl_baseInfo;
    /**
     * Both come from Intent extras and may be null if the caller omits them; every check against
     * type uses `"open".equals(type)`, so a null type simply means the full, non-open layout.
     */
    private String resumeId,type;
    /**
     * Set from the response before the video click listener is attached, and read later inside
     * that listener when the user taps, so it must hold the relative path returned by the server.
     */
    private String videoPath;
    private Button btn_save_pic;
    /**
     * One listener instance is shared by every ImageLoader call on this screen; it is passed with
     * the avatar request.
     */
    private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();
    /**
     * Starts empty and is refilled in onCreate, because string resources can only be read once the
     * activity has its context.
     */
    private String strs[] = new String[]{};
    private ScrollView scrollView;
    /**
     * Index-aligned with strs: the display name for codes[i] is strs[i]. Both arrays hold 23
     * entries, and adding a language means adding to both at the same position.
     */
    private String codes[] = new String[]{"zh","en","de","fr","ja","ko","yue","pt","ar","es","ru","hi","vi","th","fa","ms","jv","tr","it","bn","mr","ta","ur"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_detail);
        // The order of these resource lookups must match the order of codes exactly, since
        // getLanguageName maps by index alone.
        strs = new String[]{this.getString(R.string.search_title_Chinese),this.getString(R.string.search_title_English),
                this.getString(R.string.search_title_German),this.getString(R.string.search_title_French),this.getString(R.string.search_title_Japanese),
                this.getString(R.string.search_title_kor),this.getString(R.string.search_title_Cantonese),this.getString(R.string.search_title_Portuguese),
                this.getString(R.string.search_title_Arabic),this.getString(R.string.search_title_Spaish),this.getString(R.string.search_title_Russian),
                this.getString(R.string.search_title_Dard),this.getString(R.string.search_title_yunan),this.getString(R.string.search_title_taiguo),
                this.getString(R.string.search_title_bosi),this.getString(R.string.search_title_malai),this.getString(R.string.search_title_guawa),
                this.getString(R.string.search_title_tuerqi),this.getString(R.string.search_title_edali),this.getString(R.string.search_title_mengjiala),
                this.getString(R.string.search_title_maladi),this.getString(R.string.search_title_damier),this.getString(R.string.search_title_wuerqi)};
        // "id" is sent to the server as the resume key; "type" selects between the full resume and
        // the reduced "open" view.
        resumeId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // initViews must run before LoadData, because the response handler writes straight into
        // the views bound here and would hit null fields otherwise.
        initViews();
        LoadData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btn_save_pic = (Button) findViewById(R.id.btn_save_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_birthday = (TextView) findViewById(R.id.tv_info_birthday);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_live = (TextView) findViewById(R.id.tv_live);
        tv_email = (TextView) findViewById(R.id.tv_email);
        text_view_video = (TextView) findViewById(R.id.text_view_video);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        // The video icon and label start visible here; the response handler may later make them
        // invisible or gone, depending on the hide flags and whether a video path exists.
        iv_video.setVisibility(View.VISIBLE);
        text_view_video.setVisibility(View.VISIBLE);
        // Only the title text changes here; the open-mode hiding of personal fields happens
        // further down, once every view is bound.
        if("open".equals(type)){
            tv_title.setText(getString(R.string.OpenResume));
        }

        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_trade = (TextView) findViewById(R.id.tv_trade);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_arrival = (TextView) findViewById(R.id.tv_arrival);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        view_wordwrap_self = (WordWrapView) findViewById(R.id.view_wordwrap_self);
        tv_self = (TextView) findViewById(R.id.tv_self);
        ll_exp_layout = (LinearLayout) findViewById(R.id.ll_exp_layout);
        ll_edu_layout = (LinearLayout) findViewById(R.id.ll_edu_layout);
        linear_layout_all_resume_personal_information = (LinearLayout) findViewById(R.id.linear_layout_all_resume_personal_information);
        rl_baseInfo = (RelativeLayout) findViewById(R.id.rl_baseInfo);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading overlay stays hidden until a save starts; the spinner animation starts now,
        // so it is already turning when onClick shows the overlay.
        rl_loading.setVisibility(View.GONE);
        progress = (ImageView) findViewById(R.id.progress);
        RotateAnimation anima = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.process_anim);
        progress.startAnimation(anima);

        wordWrapView1 = (WordWrapView) findViewById(R.id.view_wordwrap1);
        wordWrapView2 = (WordWrapView) findViewById(R.id.view_wordwrap2);
        wordWrapView3 = (WordWrapView) findViewById(R.id.view_wordwrap3);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Routes the save button to this activity's onClick, which dispatches on the view id.
        btn_save_pic.setOnClickListener(this);

        // In open mode the contact details, avatar, video and base-info block are removed from
        // layout up front; tv_live is not in this list, so it stays subject to the server's
        // baseinfoHide flag only.
        if("open".equals(type)){
            tv_birthday.setVisibility(View.GONE);
            tv_country.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_email.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            iv_video.setVisibility(View.GONE);
            text_view_video.setVisibility(View.GONE);
            rl_baseInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initObj() {

    }

    private void LoadData(){
        // The request carries a single parameter, the resume id taken from the Intent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", resumeId);
        // Passes the `handler` field and what-code 0, the code the handler's first branch expects;
        // the field is initialised during construction, so it already exists when onCreate makes
        // this call.
        HttpHelper.getInstance().getData("http://www.resume-host.example/compass/user/ViewResume", this, handler, 0, false, map);
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so messages are handled on the UI thread; the lint warning about an inner Handler
     * holding the activity is suppressed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code 0 is treated as the resume reply, with msg.obj holding the JSON text; toString
            // is used, so any object whose text is valid JSON works.
            if(msg.what == 0){
                try {
                    JSONObject response = new JSONObject(msg.obj.toString());

                    // Each hide flag counts only when it is exactly "1"; optString returns an
                    // empty string for a missing key, so a missing flag means the section is
                    // shown.
                    String baseinfoHide = response.optString("baseinfoHide");

                    if(baseinfoHide.equals("1")){
                        tv_birthday.setVisibility(View.GONE);
                        tv_country.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.GONE);
                        tv_live.setVisibility(View.GONE);
                        tv_email.setVisibility(View.GONE);
                    }

                    String videoHide = response.optString("videoHide");

                    if(videoHide.equals("1")){
                        // INVISIBLE keeps the icon's space in the layout while the label is
                        // removed, so the surrounding row keeps its shape.
                        iv_video.setVisibility(View.INVISIBLE);
                        text_view_video.setVisibility(View.GONE);
                    }

                    String imgHide = response.optString("imgHide");

                    if(imgHide.equals("1")){
                        iv_head.setVisibility(View.GONE);
                    }

                    // When avatar, video and base info are all hidden, the whole personal block is
                    // collapsed, so no empty container is left on screen.
                    if(imgHide.equals("1") && videoHide.equals("1") && baseinfoHide.equals("1")){
                        linear_layout_all_resume_personal_information.setVisibility(View.GONE);
                    }

                    // optString never returns null, so only the empty-string test matters here;
                    // with no path the icon and label become invisible and cannot be tapped, even
                    // though the listener below is still attached.
                    videoPath = response.optString("videoPath");
                    if(videoPath==null ||"".equals(videoPath)){
                        iv_video.setVisibility(View.INVISIBLE);
                        text_view_video.setVisibility(View.INVISIBLE);
                    }
                    iv_video.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("http://www.resume-host.example/compass/"+videoPath);
                            intent.setDataAndType(content_url, "video/*"); startActivity(intent);
                        }
                    });
                    // Country and live-city codes are turned into readable names through
                    // WriteAndReadSdk before being placed in the text fields.
                    String strNation = WriteAndReadSdk.getStrAdrress(response.optString("address"),ResumeInfoActivity.this);
                    String strLiveCity = WriteAndReadSdk.getStrAdrress(response.optString("livecityCode"),ResumeInfoActivity.this);
                    String birthday;
                    // isNull separates an explicit JSON null, or a missing key, from a real value,
                    // so Long.parseLong below only sees a value that is present; it must be
                    // millisecond epoch time written as decimal digits.
                    if (response.isNull("birthday")) {
                        birthday = null;
                    } else {
                        birthday = response.optString("birthday");
                    }
                    // Defaults to "0", so a resume without a birthday shows an age of 0 rather
                    // than leaving the field blank.
                    String sd = "0";
                    if (birthday != null) {
                        sd = DateUtil.getAge(new Date((Long.parseLong(birthday))));
                    }

                    response.optString("name");
                    tv_name.setText(response.optInt("sex")==0?getString(R.string.resume_woman):getString(R.string.resume_man));

                    String sex = response.optInt("sex")==0?getString(R.string.resume_woman):getString(R.string.resume_man);
                    // Builds one line of the form sex, five spaces, age, unit, e.g. a woman aged
                    // 28 shows "<woman>     28 <unit>".
                    tv_birthday.setText(sex+"     "+sd + " "+getString(R.string.base_birthday));
                    tv_country.setText(getString(R.string.resume_res_country)+":"+strNation);
                    tv_phone.setText(getString(R.string.person_cellphone_text)+":"+response.optString("phone"));
                    tv_live.setText(getString(R.string.residence)+":"+strLiveCity);
                    tv_email.setText(response.optString("email"));

                    // Only the full view loads the avatar image and the real name; a JSON null
                    // name is shown as an empty string instead of the text "null".
                    if(!"open".equals(type)){
                        //用户头像
                        ImageLoader.getInstance().displayImage("http://www.resume-host.example/compass/"+response.optString("imgPath"), iv_head,imageLoadinglistener);
                        tv_name.setText(response.isNull("name")?"":response.optString("name"));
                    }

                    String strProType = response.optString("property");
                    // property is a comma list of codes 0–4; unknown codes are skipped, and an
                    // empty value splits to [""], which matches nothing and leaves strPro empty.
                    String str[] = strProType.split(",");
                    String strPro = "" ;
                    for(int j = 0; j < str.length; j ++){
                        String p = str[j];
                        if("0".equals(p)){
                            strPro += getString(R.string.search_title_full_time)+" | ";
                        }else if("1".equals(p)){
                            strPro += getString(R.string.search_title_part_time)+" | ";
                        }else if("2".equals(p)){
                            strPro += getString(R.string.search_title_practice)+" | ";
                        }else if("3".equals(p)){
                            strPro += getString(R.string.search_title_wish)+" | ";
                        }else if("4".equals(p)){
                            strPro += getString(R.string.search_title_work_form_home)+ " | ";
                        }
                    }
                    // Drops the last two characters of the trailing " | ". For "0,2" the text
                    // "<full> | <practice> | " becomes "<full> | <practice> ", keeping one
                    // trailing space.
                    if(strPro.length()!=0){
                        strPro = strPro.substring(0, strPro.length()-2);
                    }

                    String strJobType = response.optString("jobTypeIds");
                    String job = WriteAndReadSdk.getStrJobType(strJobType,ResumeInfoActivity.this);
                    String strTradeType = response.optString("tradeTypeIds");
                    String trade = WriteAndReadSdk.getProfessionType(strTradeType,ResumeInfoActivity.this);
                    String strCity = response.optString("city");
                    String city = WriteAndReadSdk.getStrAdrress(strCity,ResumeInfoActivity.this);
                    tv_property.setText(strPro);
                    tv_job.setText(job);
                    tv_trade.setText(trade);
                    tv_city.setText(city);
                    // Salary is shown as begin and end joined by a dash, e.g. 3000 and 5000 give
                    // "3000-5000"; a missing bound shows as an empty side.
                    tv_salary.setText(response.optString("salaryBegin")+"-"+response.optString("salaryEnd"));
                    tv_arrival.setText(response.optString("arrivalTime")+" "+getString(R.string.base_month));

                    String strApplyInt = response.optString("applyIntention");
                    // applyIntention uses codes 1–8 joined by a bare "|", so the trim below
                    // removes exactly one character, e.g. "1,3" gives "<c1>|<c3>".
                    String[] str2 = strApplyInt.split(",");
                    String strStr = "";
                    for(int i = 0 ; i < str2.length; i++){
                        String s = str2[i];
                        if("1".equals(s)){
                            strStr += getString(R.string.positioncan1)+"|";
                        }else if("2".equals(s)){
                            strStr += getString(R.string.positioncan2)+"|";
                        }else if("3".equals(s)){
                            strStr += getString(R.string.positioncan3)+"|";
                        }else if("4".equals(s)){
                            strStr += getString(R.string.positioncan4)+"|";
                        }else if("5".equals(s)){
                            strStr += getString(R.string.positioncan5)+"|";
                        }else if("6".equals(s)){
                            strStr += getString(R.string.positioncan6)+"|";
                        }else if("7".equals(s)){
                            strStr += getString(R.string.positioncan7)+"|";
                        }else if("8".equals(s)){
                            strStr += getString(R.string.positioncan8)+"|";
                        }
                    }
                    if(strStr.length()!=0){
                        strStr = strStr.substring(0, strStr.length()-1);
                    }
                    tv_spec.setText(strStr);


                    // The interface language picks which keyword list to show: "zh" reads the
                    // wordTextZH field and every other language reads wordTextEN.
                    final Locale locale = ResumeInfoActivity.this.getResources().getConfiguration().locale;
                    final String language = locale.getLanguage();
                    String selfword = null;
                    if (language.equals("zh")) {
                        selfword = response.optString("wordTextZH");
                    } else {
                        selfword = response.optString("wordTextEN");
                    }

                    String[] selfarray = null;
                    if(selfword!=null && !"".equals(selfword)){
                        selfarray = selfword.split(",");
                    }

                    if(selfarray !=null){
                        // Each non-empty keyword becomes a styled TextView chip. String.split
                        // drops trailing empty strings, so the last token is never empty and the
                        // view ends visible whenever at least one chip was added.
                        for(int i=0;i<selfarray.length;i++){
                            if(selfarray[i]!=null &&!"".equals(selfarray[i])){
                                view_wordwrap_self.setVisibility(View.VISIBLE);
                                TextView textview = new TextView(ResumeInfoActivity.this);
                                textview.setText(selfarray[i]);
                                textview.setTextColor(getResources().getColor(R.color.title_bg));
                                textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                                view_wordwrap_self.addView(textview);
                            }else{
                                view_wordwrap_self.setVisibility(View.GONE);
                            }
                        }
                    }

                    String selfStr = response.optString("selfIntroduction");
                    tv_self.setText(selfStr);

                    // getJSONArray throws if "exps" or "edus" is missing, which jumps to the catch
                    // block and skips everything after it, including showing the save button.
                    JSONArray jobexps = response.getJSONArray("exps");
                    LayoutInflater minflater = LayoutInflater.from(ResumeInfoActivity.this);
                    ArrayList<LinearLayout> viewList = new ArrayList<LinearLayout>();
                    for(int i = 0 ; i < jobexps.length(); i ++){
                        JSONObject jobexp = (JSONObject) jobexps.get(i);
                        // Both dates are formatted before the type check, even though the open
                        // layout and the "-1" case do not use them.
                        String start = LongToDate(jobexp.getLong("startDate"));
                        String end = LongToDate(jobexp.getLong("endDate"));

                        LinearLayout ll_view = null;
                        // The full layout shows company name and a start–end range in yyyy/MM; the
                        // open layout shows only the length of the job in years.
                        if(!"open".equals(type)){
                            ll_view = (LinearLayout) minflater.inflate(R.layout.resume3_complete_exp, null,false);
                            ll_exp_layout.addView(ll_view);
                            TextView tv_exp_com = (TextView) ll_view.findViewById(R.id.tv_exp_com);
                            tv_exp_com.setText(jobexp.optString("companyName"));
                            TextView tv_exp_date = (TextView) ll_view.findViewById(R.id.tv_exp_date);
                            TextView tv_exp_date_end = (TextView) ll_view.findViewById(R.id.tv_exp_date_end);
                            tv_exp_date.setText(start);
                            // An endDate of -1 marks a current job, shown with the "now" string
                            // instead of a date.
                            if("-1".equals(jobexp.getString("endDate"))){
                                tv_exp_date_end.setText(R.string.now);
                            }else{
                                tv_exp_date_end.setText(end);
                            }
                        }else{
                            ll_view = (LinearLayout) minflater.inflate(R.layout.resume3_open_exp, null,false);
                            ll_exp_layout.addView(ll_view);
                            TextView tv_exp_date_end = (TextView) ll_view.findViewById(R.id.tv_exp_date_end);
                            String endYears = null;
                            // For a current job the duration runs from the start date to the
                            // present moment, so the shown year count grows over time.
                            if("-1".equals(jobexp.getString("endDate"))){
                                endYears = DateUtil.getYears(new Date(jobexp.getLong("startDate")),new Date());
                            }else{
                                endYears = DateUtil.getYears(new Date(jobexp.getLong("startDate")),new Date(jobexp.getLong("endDate")));
                            }
                            tv_exp_date_end.setText(endYears+" "+ResumeInfoActivity.this.getString(R.string.base_year));
                        }

                        String strJobtype = jobexp.optString("jobTypeId");
                        String jobtype = WriteAndReadSdk.getStrJobType(strJobtype,ResumeInfoActivity.this);
                        String strTradeType1 = jobexp.optString("tradeTypeId");
                        String tradetype = WriteAndReadSdk.getProfessionType(strTradeType1,ResumeInfoActivity.this);
                        TextView tv_exp_job = (TextView) ll_view.findViewById(R.id.tv_exp_job);
                        tv_exp_job.setText(jobtype);
                        TextView tv_exp_num = (TextView) ll_view.findViewById(R.id.tv_exp_num);
                        // underMenNum and companySize are single codes turned into labels by the
                        // helpers below; an unknown code adds nothing after the prefix.
                        tv_exp_num.setText(getString(R.string.resume_people_num)+getUnderNum(jobexp.optString("underMenNum")));
                        TextView tv_company_size = (TextView) ll_view.findViewById(R.id.tv_company_size);
                        tv_company_size.setText(getString(R.string.resume_com_scale)+getComSize(jobexp.optString("companySize")));
                        TextView tv_exp_trade = (TextView) ll_view.findViewById(R.id.tv_exp_trade);
                        tv_exp_trade.setText(tradetype);
                        WordWrapView view_wordwrap_exp = (WordWrapView)ll_view.findViewById(R.id.view_wordwrap_exp);

                        // Each experience has its own keyword list in both languages, chosen with
                        // the same locale rule as the resume's keywords above.
                        String word = null;
                        if (language.equals("zh")) {
                            word = jobexp.optString("wordTextZH");
                        } else {
                            word = jobexp.optString("wordTextEN");
                        }

                        if(word!=null && !"".equals(word)){
                            String[] array = word.split(",");
                            for(int j=0;j<array.length;j++){
                                if(array[j]!=null&&!"".equals(array[j])){
                                    view_wordwrap_exp.setVisibility(View.VISIBLE);
                                    TextView textview = new TextView(ResumeInfoActivity.this);
                                    textview.setText(array[j]);
                                    textview.setTextColor(getResources().getColor(R.color.title_bg));
                                    textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                                    view_wordwrap_exp.addView(textview);
                                }else{
                                    view_wordwrap_exp.setVisibility(View.GONE);
                                }
                            }
                        }

                        TextView tv_exp_content = (TextView) ll_view.findViewById(R.id.tv_exp_content);
                        String content = jobexp.optString("jobContent");
                        // The description view is shown only when jobContent is non-empty;
                        // otherwise it keeps whatever visibility the layout gives it.
                        if(content!=null && !"".equals(content)){
                            tv_exp_content.setVisibility(View.VISIBLE);
                            tv_exp_content.setText(jobexp.optString("jobContent"));
                        }

                        // Only the open layout needs this explicit visibility change for company
                        // size.
                        if("open".equals(type)){
                            tv_company_size.setVisibility(View.VISIBLE);
                        }

                        viewList.add(ll_view);
                    }


                    JSONArray edus = response.getJSONArray("edus");
                    LayoutInflater eduflater = LayoutInflater.from(ResumeInfoActivity.this);
                    ArrayList<LinearLayout> eduList = new ArrayList<LinearLayout>();

                    for(int i = 0 ; i < edus.length(); i ++){
                        JSONObject edu = (JSONObject) edus.get(i);
                        LinearLayout ll_view = null;
                        // The full education row adds school name, a yyyy/MM date range and an
                        // optional description; the open row is added with its layout only.
                        if(!"open".equals(type)){
                            ll_view = (LinearLayout) eduflater.inflate(R.layout.resume3_complete_edu, null,false);
                            ll_edu_layout.addView(ll_view);
                            TextView tv_edu_school = (TextView) ll_view.findViewById(R.id.tv_edu_school);
                            tv_edu_school.setText(edu.optString("schoolName"));
                            TextView tv_edu_date = (TextView) ll_view.findViewById(R.id.tv_edu_date);
                            TextView tv_edu_date_end = (TextView) ll_view.findViewById(R.id.tv_edu_date_end);
                            String start2= LongToDate(edu.getLong("startDate"));
                            String end2= LongToDate(edu.getLong("endDate"));
                            tv_edu_date.setText(start2);
                            tv_edu_date_end.setText(end2);
                            TextView tv_edu_content = (TextView) ll_view.findViewById(R.id.tv_edu_content);
                            String contentEdu = edu.optString("content");
                            if(contentEdu!=null && !"".equals(contentEdu)){
                                tv_edu_content.setVisibility(View.VISIBLE);
                                tv_edu_content.setText(edu.optString("content"));
                            }
                        }else{
                            ll_view = (LinearLayout) eduflater.inflate(R.layout.resume3_open_edu, null,false);
                            ll_edu_layout.addView(ll_view);
                        }
                        // Both education layouts must contain tv_edu and tv_edu_job, because these
                        // lookups run for either layout.
                        TextView tv_edu = (TextView) ll_view.findViewById(R.id.tv_edu);
                        tv_edu.setText(getEdustr(edu.optString("education")));
                        TextView tv_edu_job = (TextView) ll_view.findViewById(R.id.tv_edu_job);
                        tv_edu_job.setText(edu.optString("specialty"));

                        eduList.add(ll_view);
                    }

                    // Each of the three proficiency levels is a comma list of codes from codes[],
                    // shown as chips through getLanguageName; an unknown code yields an empty chip
                    // label.
                    String languageProfessional = response.optString("languageProfessional");
                    if(languageProfessional!=null&&!"".equals(languageProfessional)){
                        String[] array1 = languageProfessional.split(",");

                        for(int i=0;i<array1.length;i++){
                            if(array1[i] !=null&&!"".equals(array1[i])){
                                wordWrapView1.setVisibility(View.VISIBLE);
                                TextView textview = new TextView(ResumeInfoActivity.this);
                                textview.setText(getLanguageName(array1[i]));
                                textview.setTextColor(getResources().getColor(R.color.title_bg));
                                textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                                wordWrapView1.addView(textview);
                            }else{
                                wordWrapView1.setVisibility(View.GONE);
                            }
                        }
                    }

                    String languageGood = response.optString("languageGood");
                    if(languageGood!=null&&!"".equals(languageGood)){
                        String[] array2 = languageGood.split(",");

                        for(int i=0;i<array2.length;i++){
                            if(array2[i] !=null&&!"".equals(array2[i])){
                                wordWrapView2.setVisibility(View.VISIBLE);
                                TextView textview = new TextView(ResumeInfoActivity.this);
                                textview.setText(getLanguageName(array2[i]));
                                textview.setTextColor(getResources().getColor(R.color.title_bg));
                                textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                                wordWrapView2.addView(textview);
                            }else{
                                wordWrapView2.setVisibility(View.GONE);
                            }
                        }
                    }

                    String languageNormal = response.optString("languageNormal");
                    if(languageNormal!=null&&!"".equals(languageNormal)){
                        String[] array3 = languageNormal.split(",");

                        for(int i=0;i<array3.length;i++){
                            if(array3[i] !=null&&!"".equals(array3[i])){
                                wordWrapView3.setVisibility(View.VISIBLE);
                                TextView textview = new TextView(ResumeInfoActivity.this);
                                textview.setText(getLanguageName(array3[i]));
                                textview.setTextColor(getResources().getColor(R.color.title_bg));
                                textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                                wordWrapView3.addView(textview);
                            }else{
                                wordWrapView3.setVisibility(View.GONE);
                            }
                        }
                    }


                    // Reached only when all parsing succeeded, so the image can be saved only for
                    // a fully rendered resume.
                    btn_save_pic.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    // A malformed reply is only logged, and the screen keeps whatever sections
                    // were filled before the failure.
                    e.printStackTrace();
                }
            }else if(msg.what == 10){
                rl_loading.setVisibility(View.GONE);
                Toast.makeText(ResumeInfoActivity.this, R.string.create_jpg_success, Toast.LENGTH_LONG).show();
            }else if(msg.what == 11){
                rl_loading.setVisibility(View.GONE);
                Toast.makeText(ResumeInfoActivity.this, R.string.create_jpg_fail, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Maps companySize codes "1"–"6" to scale labels; any other value, including null, gives an
     * empty string.
     */
    private String getComSize(String com){
        String str = "";
        if("1".equals(com)){
            str = getString(R.string.resume_scale1);
        }else if("2".equals(com)){
            str = getString(R.string.resume_scale2);
        }else if("3".equals(com)){
            str = getString(R.string.resume_scale3);
        }else if("4".equals(com)){
            str = getString(R.string.resume_scale4);
        }else if("5".equals(com)){
            str = getString(R.string.resume_scale5);
        }else if("6".equals(com)){
            str = getString(R.string.resume_scale6);
        }
        return str;
    }

    /**
     * Accepts codes "1"–"7"; codes 1–6 reuse the company-scale strings and 7 has its own label;
     * anything else gives an empty string.
     */
    private String getUnderNum(String underMenNum){
        String str = "";
        if("1".equals(underMenNum)){
            str = getString(R.string.resume_scale1);
        }else if("2".equals(underMenNum)){
            str = getString(R.string.resume_scale2);
        }else if("3".equals(underMenNum)){
            str = getString(R.string.resume_scale3);
        }else if("4".equals(underMenNum)){
            str = getString(R.string.resume_scale4);
        }else if("5".equals(underMenNum)){
            str = getString(R.string.resume_scale5);
        }else if("6".equals(underMenNum)){
            str = getString(R.string.resume_scale6);
        }else if("7".equals(underMenNum)){
            str = getString(R.string.resume_num7);
        }
        return str;
    }

    /**
     * Maps education codes "0"–"9" to labels, with "0" using resume_edu10; unknown values give an
     * empty string.
     */
    private String getEdustr(String edu) {
        String str = "";
        if ("1".equals(edu)) {
            str = getString(R.string.resume_edu1);
        } else if ("2".equals(edu)) {
            str = getString(R.string.resume_edu2);
        } else if ("3".equals(edu)) {
            str = getString(R.string.resume_edu3);
        } else if ("4".equals(edu)) {
            str = getString(R.string.resume_edu4);
        } else if ("5".equals(edu)) {
            str = getString(R.string.resume_edu5);
        } else if ("6".equals(edu)) {
            str = getString(R.string.resume_edu6);
        } else if ("7".equals(edu)) {
            str = getString(R.string.resume_edu7);
        } else if ("8".equals(edu)) {
            str = getString(R.string.resume_edu8);
        } else if ("9".equals(edu)) {
            str = getString(R.string.resume_edu9);
        } else if ("0".equals(edu)) {
            str = getString(R.string.resume_edu10);
        }
        return str;
    }

    /**
     * Formats epoch milliseconds as year/month in the device's default time zone, e.g. 0 gives
     * "1970/01" in UTC.
     */
    private String LongToDate(long date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"+"/"+"MM");
        String sd = sdf.format(new Date(date));
        return sd;
    }

    /**
     * Linear search over codes; the first exact, case-sensitive match returns the name at the same
     * index in strs, and no match returns "".
     */
    private String getLanguageName(String name){
        String code = "";
        for(int i=0;i<codes.length;i++){
            String s = codes[i];
            if(s.equals(name)){
                code = strs[i];
                break;
            }
        }
        return code;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_save_pic:
                // The overlay is shown on the UI thread before the worker starts, and stays until
                // the handler gets code 10 or 11.
                rl_loading.setVisibility(View.VISIBLE);
                // Rendering runs off the main thread; the result is passed back as a message,
                // because toasts and view changes must happen on the handler's UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The returned Boolean is unboxed in the if below: true sends code 10,
                        // false sends code 11.
                        Boolean b = ContentToPictureUtils.scrollviewContent2Png(ResumeInfoActivity.this,scrollView);
                        if(b){
                            handler.sendEmptyMessage(10);
                        }else{
                            handler.sendEmptyMessage(11);
                        }
                    }
                }
                ).start();
                break;

        }
    }

}
