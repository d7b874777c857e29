/*
 * Lets the user create or edit one work-experience entry on a résumé and saves it to the app
 * server. If the launching intent carries a non-empty "id", onCreate requests the stored entry
 * (message what 1), and the handler fills the form through SetJobInfo. Industry, position, address
 * and keyword choices come back from separate picker activities through onActivityResult and are
 * kept as id fields. Company scale and subordinate count act as single-choice groups through two
 * checked-change listeners, while company type allows many boxes. Save runs a login check, then
 * Verification, then SaveData, and the handler's what 0 reply shows a toast and closes the screen.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.CheckBoxVO;
import com.veltelio.applicant.dbModel.UserExperienceModel;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.DateTimePickDialogUtil;
import com.veltelio.applicant.widget.DateTimePickDialogUtilJobExp;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.WordWrapView;
import com.veltelio.applicant.widget.calendar.DateUtil;
import com.veltelio.applicant.widget.jobaddress.JobAddressActivity;
import com.veltelio.applicant.widget.jobtype.JobTypeActivity;
import com.veltelio.applicant.widget.professiontype.ProfessionTypeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 添加工作经验
 */
public class AddJobExperienceActivity extends Activity implements View.OnClickListener {


    /**
     * 选中职位Id
     */
    private String mSelectJobTypeId;

    /**
     * id
     */
    private String id;

    /**
     * 选中行业id
     */
    private String mSelectProTypeId;

    /**
     * 地址选中id
     */
    private String mSelectAddressId;

    /**
     * Holds one chip TextView per selected keyword; it is made visible only once at least one
     * non-empty keyword is added.
     */
    private WordWrapView wordWrapView;


    /**
     * 所公司名称
     */
    private EditText et_companyName;
    /**
     * 工作内容
     */
    private EditText et_jobContent;
    /**
     * 返回
     */
    private LinearLayout backBtn;

    /**
     * 工作经验
     */
    private UserExperienceModel model;
    /**
     * 保存
     */
    private Button btn_save_jobExpre;
    /**
     * 开始时间
     */
    private TextView txt_date_jobStart;
    /**
     * 结束时间
     */
    private TextView txt_date_jobEnd;
    /**
     * 地址选择
     */
    private TextView tv_job_address;
    /**
     * 行业选择
     */
    private TextView tv_profession_type;
    /**
     * 职位选择
     */
    private TextView tv_position_type;
    /**
     * 公司规模
     */
    private CheckBox cb_scale_1;
    private CheckBox cb_scale_2;
    private CheckBox cb_scale_3;
    private CheckBox cb_scale_4;
    private CheckBox cb_scale_5;
    private CheckBox cb_scale_6;
    /**
     * 下属多少人
     */
    private CheckBox cb_num_1;

    private CheckBox cb_num_2;

    private CheckBox cb_num_3;

    private CheckBox cb_num_4;

    private CheckBox cb_num_5;

    private CheckBox cb_num_6;

    private CheckBox cb_num_7;
    /**
     * 关键词
     */
    private RelativeLayout rl_key_word;
    /**
     * 公司类型
     */
    private CheckBox cb_com_1;
    private CheckBox cb_com_2;
    private CheckBox cb_com_3;
    private CheckBox cb_com_4;
    private CheckBox cb_com_5;
    private CheckBox cb_com_6;
    private CheckBox cb_com_7;
    private CheckBox cb_com_8;
    private CheckBox cb_com_9;
    private CheckBox cb_com_10;

    /**
     * 公司类型
     */
    private String strCom = "";
    /**
     * Pairs each company-type box with an id from "0" to "9", so SetJobInfo can re-check boxes
     * from a stored comma list.
     */
    private List<CheckBoxVO> comList = new ArrayList<CheckBoxVO>();


    /**
     * 公司规模
     */
    private String strScale = "";

    /**
     * Pairs each scale box with an id from "1" to "6"; the index in this list is also the index
     * listener1 uses to re-check the tapped box.
     */
    private List<CheckBoxVO> scaleList = new ArrayList<CheckBoxVO>();

    /**
     * 下属多少人
     */
    private String strNum = "";

    /**
     * Pairs each subordinate-count box with an id from "1" to "7", in the same order listener2
     * relies on.
     */
    private List<CheckBoxVO> numList = new ArrayList<CheckBoxVO>();
    /**
     * 关键词
     */
    private String cbStr = "";

    /**
     * Comma-separated keyword ids sent as experienceWord, while cbStr holds the matching display
     * text used for the chips.
     */
    private String cbId = "";


    /**
     * The layout must be set and the views bound before any load request goes out, because the
     * load reply writes into these views through SetJobInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_job_experience);
        // A null or empty id means a new entry: nothing is loaded and SaveData omits "id" from the
        // request.
        id = getIntent().getStringExtra("id");
        InitViews();
        SetOnclick();
        // The load reply arrives on the handler with what 1, which keeps it apart from the save
        // reply (what 0).
        if (id != null && !"".equals(id)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            HttpHelper.getInstance().getData("http://www.appserver.example/compass/user/ViewExperiences", this, handler, 1, true, map);
        }
    }


    /**
     * Binds the views and builds the three checkbox lists that pair each box with the id the
     * server uses; the lists must be filled before SetJobInfo or the listeners use them.
     */
    private void InitViews() {
        wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        btn_save_jobExpre = (Button) findViewById(R.id.btn_save_jobExpre);
        et_companyName = (EditText) findViewById(R.id.et_companyName);
        rl_key_word = (RelativeLayout) findViewById(R.id.rl_key_word);
        et_jobContent = (EditText) findViewById(R.id.et_jobContent);
        txt_date_jobStart = (TextView) findViewById(R.id.txt_date_jobStart);
        txt_date_jobEnd = (TextView) findViewById(R.id.txt_date_jobEnd);
        tv_job_address = (TextView) findViewById(R.id.tv_job_address);
        tv_profession_type = (TextView) findViewById(R.id.tv_profession_type);
        tv_position_type = (TextView) findViewById(R.id.tv_position_type);
        // The on-screen back button asks for confirmation first; only the positive button finishes
        // the activity, so unsaved edits are kept if the user cancels.
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CustomDialog dialog = new CustomDialog.Builder(AddJobExperienceActivity.this)
                        .setMessage(getResources().getString(R.string.enterExit))
                        .setPositiveButton(getResources().getString(R.string.confirm),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        AddJobExperienceActivity.this.finish();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();


            }
        });
        cb_scale_1 = (CheckBox) findViewById(R.id.cb_scale_1);
        cb_scale_2 = (CheckBox) findViewById(R.id.cb_scale_2);
        cb_scale_3 = (CheckBox) findViewById(R.id.cb_scale_3);
        cb_scale_4 = (CheckBox) findViewById(R.id.cb_scale_4);
        cb_scale_5 = (CheckBox) findViewById(R.id.cb_scale_5);
        cb_scale_6 = (CheckBox) findViewById(R.id.cb_scale_6);
        // Builds scaleList in box order, so index i holds cb_scale_(i+1) with id i+1; listener1
        // depends on this order when it re-checks a box by index.
        for (int i = 0; i < 6; i++) {
            CheckBoxVO model = new CheckBoxVO();
            switch (i) {
                case 0:
                    model.setId("1");
                    model.setCheckBox(cb_scale_1);
                    break;
                case 1:
                    model.setId("2");
                    model.setCheckBox(cb_scale_2);
                    break;
                case 2:
                    model.setId("3");
                    model.setCheckBox(cb_scale_3);
                    break;
                case 3:
                    model.setId("4");
                    model.setCheckBox(cb_scale_4);
                    break;
                case 4:
                    model.setId("5");
                    model.setCheckBox(cb_scale_5);
                    break;
                case 5:
                    model.setId("6");
                    model.setCheckBox(cb_scale_6);
                    break;
                default:
                    break;
            }
            // Attaching listener1 to each scale box is what keeps the group single-choice and
            // keeps strScale in step with the checked box.
            model.getCheckBox().setOnCheckedChangeListener(listener1);
            scaleList.add(model);
        }
        cb_num_1 = (CheckBox) findViewById(R.id.cb_num_1);
        cb_num_2 = (CheckBox) findViewById(R.id.cb_num_2);
        cb_num_3 = (CheckBox) findViewById(R.id.cb_num_3);
        cb_num_4 = (CheckBox) findViewById(R.id.cb_num_4);
        cb_num_5 = (CheckBox) findViewById(R.id.cb_num_5);
        cb_num_6 = (CheckBox) findViewById(R.id.cb_num_6);
        cb_num_7 = (CheckBox) findViewById(R.id.cb_num_7);
        // Same pattern as the scale group, with seven boxes and ids "1" to "7" bound to listener2.
        for (int i = 0; i < 7; i++) {
            CheckBoxVO model = new CheckBoxVO();
            switch (i) {
                case 0:
                    model.setId("1");
                    model.setCheckBox(cb_num_1);
                    break;
                case 1:
                    model.setId("2");
                    model.setCheckBox(cb_num_2);
                    break;
                case 2:
                    model.setId("3");
                    model.setCheckBox(cb_num_3);
                    break;
                case 3:
                    model.setId("4");
                    model.setCheckBox(cb_num_4);
                    break;
                case 4:
                    model.setId("5");
                    model.setCheckBox(cb_num_5);
                    break;
                case 5:
                    model.setId("6");
                    model.setCheckBox(cb_num_6);
                    break;
                case 6:
                    model.setId("7");
                    model.setCheckBox(cb_num_7);
                    break;
                default:
                    break;
            }
            model.getCheckBox().setOnCheckedChangeListener(listener2);
            numList.add(model);
        }
        cb_com_1 = (CheckBox) findViewById(R.id.cb_com_1);
        cb_com_2 = (CheckBox) findViewById(R.id.cb_com_2);
        cb_com_3 = (CheckBox) findViewById(R.id.cb_com_3);
        cb_com_4 = (CheckBox) findViewById(R.id.cb_com_4);
        cb_com_5 = (CheckBox) findViewById(R.id.cb_com_5);
        cb_com_6 = (CheckBox) findViewById(R.id.cb_com_6);
        cb_com_7 = (CheckBox) findViewById(R.id.cb_com_7);
        cb_com_8 = (CheckBox) findViewById(R.id.cb_com_8);
        cb_com_9 = (CheckBox) findViewById(R.id.cb_com_9);
        cb_com_10 = (CheckBox) findViewById(R.id.cb_com_10);
        // Company-type ids start at "0", unlike the other groups, and these boxes get no
        // checked-change listener, so several can be checked at once and strCom is only built
        // inside SaveData.
        for (int i = 0; i < 10; i++) {
            CheckBoxVO model = new CheckBoxVO();
            switch (i) {
                case 0:
                    model.setId("0");
                    model.setCheckBox(cb_com_1);
                    break;
                case 1:
                    model.setId("1");
                    model.setCheckBox(cb_com_2);
                    break;
                case 2:
                    model.setId("2");
                    model.setCheckBox(cb_com_3);
                    break;
                case 3:
                    model.setId("3");
                    model.setCheckBox(cb_com_4);
                    break;
                case 4:
                    model.setId("4");
                    model.setCheckBox(cb_com_5);
                    break;
                case 5:
                    model.setId("5");
                    model.setCheckBox(cb_com_6);
                    break;
                case 6:
                    model.setId("6");
                    model.setCheckBox(cb_com_7);
                    break;
                case 7:
                    model.setId("7");
                    model.setCheckBox(cb_com_8);
                    break;
                case 8:
                    model.setId("8");
                    model.setCheckBox(cb_com_9);
                    break;
                case 9:
                    model.setId("9");
                    model.setCheckBox(cb_com_10);
                    break;
                default:
                    break;
            }
            comList.add(model);
        }
    }

    /**
     * Routes every tappable view to onClick; the checkbox clicks fall through to the default
     * branch there, since their state is handled by the checked-change listeners.
     */
    private void SetOnclick() {
        btn_save_jobExpre.setOnClickListener(this);
        txt_date_jobStart.setOnClickListener(this);
        txt_date_jobEnd.setOnClickListener(this);
        rl_key_word.setOnClickListener(this);
        tv_job_address.setOnClickListener(this);
        tv_profession_type.setOnClickListener(this);
        tv_position_type.setOnClickListener(this);
        cb_scale_1.setOnClickListener(this);
        cb_scale_2.setOnClickListener(this);
        cb_scale_3.setOnClickListener(this);
        cb_scale_4.setOnClickListener(this);
        cb_scale_5.setOnClickListener(this);
        cb_scale_6.setOnClickListener(this);
        cb_num_1.setOnClickListener(this);
        cb_num_2.setOnClickListener(this);
        cb_num_3.setOnClickListener(this);
        cb_num_4.setOnClickListener(this);
        cb_num_5.setOnClickListener(this);
        cb_num_6.setOnClickListener(this);
        cb_num_7.setOnClickListener(this);
        cb_com_1.setOnClickListener(this);
        cb_com_2.setOnClickListener(this);
        cb_com_3.setOnClickListener(this);
        cb_com_4.setOnClickListener(this);
        cb_com_5.setOnClickListener(this);
        cb_com_6.setOnClickListener(this);
        cb_com_7.setOnClickListener(this);
        cb_com_8.setOnClickListener(this);
        cb_com_9.setOnClickListener(this);
        cb_com_10.setOnClickListener(this);
    }

    /**
     * Display names returned by the pickers; SetJobInfo fills the text views directly and does not
     * set these.
     */
    private String mSelectProType;// 选中行业

    private String mSelectJobType;// 选中职位

    private String mSelectAddress;// 选中地址

    /**
     * The keyword screen is started with request code 0 and answers with result code 501, so it is
     * handled by the switch before the guard below; the other pickers must return a result code
     * equal to their request code (100, 200 or 300).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // 关键词
            case 501:
                // Keyword results replace both the id list and the text list, so an earlier
                // keyword selection is fully overwritten.
                cbId = data.getStringExtra("cbId");
                cbStr = data.getStringExtra("cbStr");
                if (cbStr == null) {
                    cbStr = "";
                }
                // Text such as "A,,B" splits into "A", "" and "B"; the empty entry is skipped, so
                // two chips are shown.
                String str[] = cbStr.split(",");
                // Old chips are cleared before adding new ones, so repeated keyword picks do not
                // pile up.
                wordWrapView.removeAllViews();
                for (int i = 0; i < str.length; i++) {
                    if (str[i] != null && !str[i].equals("")) {
                        wordWrapView.setVisibility(View.VISIBLE);
                        TextView textview = new TextView(this);
                        textview.setText(str[i]);
                        textview.setTextColor(getResources().getColor(R.color.title_bg));
                        textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                        wordWrapView.addView(textview);
                    }
                }
                break;

            default:
                break;
        }
        // Ends here for the keyword reply (request code 0), for a cancelled picker (result code
        // 0), and for any result code that does not match its request code.
        if (requestCode == 0 || resultCode == 0 || requestCode != resultCode) {
            return;
        }
        // Industry picker: both the name shown on screen and the id that SaveData sends and the
        // keyword picker needs are taken from the "type" bundle.
        if (requestCode == 100) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("type");
            mSelectProType = bundle.getString("PROFESSIONTYPENAME");
            mSelectProTypeId = bundle.getString("professionTypeId");
            tv_profession_type.setText(mSelectProType);
        } else if (requestCode == 200) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("type");

            mSelectJobType = bundle.getString("JobTypeName");
            mSelectJobTypeId = bundle.getString("JobTypeId");

            tv_position_type.setText(mSelectJobType);
        } else if (requestCode == 300) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("address");
            mSelectAddress = bundle.getString("JobAddressName");
            // A null address id keeps the previously held id, while the display name is still
            // replaced.
            if (bundle.getString("JobAddressId") != null) {
                mSelectAddressId = bundle.getString("JobAddressId");
            }
            tv_job_address.setText(mSelectAddress);
        }
    }


    /**
     * Save, the date fields and the three pickers are dispatched here; each picker gets the
     * current selection ids so it can be reopened with the last choice.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_save_jobExpre:
                // A user who is not logged in is sent to the login screen, and neither validation
                // nor save runs.
                if (GlobalApplication.getInstance().autoLogin()) {
                    if (Verification()) {
                        SaveData();
                    }
                } else {
                    startActivity(new Intent(this, UserCenterLoginActivity.class));
                }
                break;
            case R.id.tv_profession_type:// 行业选择
                Intent intent2 = new Intent(this, ProfessionTypeActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("str_proftitle", getString(R.string.search_trade));
                // The industry and position pickers are passed "5" as SelectNum, while the address
                // picker further down is passed "1".
                bundle2.putString("SelectNum", "5");
                bundle2.putString("ids", mSelectProTypeId);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 100);
                break;
            case R.id.txt_date_jobStart:
                // The start picker is seeded with the current start text and writes its result
                // back into the same TextView.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, txt_date_jobStart.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(txt_date_jobStart);
                break;
            case R.id.txt_date_jobEnd:
                String strDate;
                String edate = txt_date_jobEnd.getText().toString();
                // When the end field shows the "now" label (localized, "Now" or "至今"), that label
                // cannot seed a date picker, so today's date in yyyy-MM-dd form is used in its
                // place.
                if (getString(R.string.now).equals(txt_date_jobEnd.getText().toString()) || "Now".equals(edate.toString()) || "至今".equals(edate.toString())) {

                    strDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
                } else {
                    strDate = txt_date_jobEnd.getText().toString();
                }
                DateTimePickDialogUtilJobExp dateTimePicKDialogJob = new DateTimePickDialogUtilJobExp(this, strDate);
                dateTimePicKDialogJob.dateTimePicKDialog(txt_date_jobEnd);
                break;
            case R.id.tv_position_type:// 职位选择
                intent = new Intent(this, JobTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("str_proftitle", getString(R.string.search_position));
                bundle.putString("SelectNum", "5");
                bundle.putString("ids", mSelectJobTypeId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_job_address:// 地址选择
                Intent intent3 = new Intent(this, JobAddressActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("str_proftitle", getString(R.string.search_place));
                bundle3.putString("SelectNum", "1");
                bundle3.putString("ids", mSelectAddressId);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, 300);
                break;
            case R.id.rl_key_word:// 关键词
                // Keywords are grouped by industry: the keyword screen gets the industry id as
                // wordGroup, so an industry must be picked first, or else a toast is shown and
                // nothing opens.
                if (mSelectProTypeId != null && !"".equals(mSelectProTypeId)) {
                    Intent mIntent = new Intent(this, KeyWordActivity.class);
                    mIntent.putExtra("cbStr", cbStr);
                    mIntent.putExtra("type", "1");
                    mIntent.putExtra("wordGroup", mSelectProTypeId);
                    // Request code 0 makes onActivityResult rely on the 501 result code alone for
                    // this reply.
                    startActivityForResult(mIntent, 0);
                } else {
                    Toast.makeText(this, R.string.resume_verify_job, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存数据
     */
    private void SaveData() {

        // Rebuilt from the box states on every save; with the first and third type boxes checked,
        // the string becomes "0,2," and is then trimmed to "0,2".
        strCom = "";
        if (cb_com_1.isChecked()) {
            strCom += "0,";
        }
        if (cb_com_2.isChecked()) {
            strCom += "1,";
        }
        if (cb_com_3.isChecked()) {
            strCom += "2,";
        }
        if (cb_com_4.isChecked()) {
            strCom += "3,";
        }
        if (cb_com_5.isChecked()) {
            strCom += "4,";
        }
        if (cb_com_6.isChecked()) {
            strCom += "5,";
        }
        if (cb_com_7.isChecked()) {
            strCom += "6,";
        }
        if (cb_com_8.isChecked()) {
            strCom += "7,";
        }
        if (cb_com_9.isChecked()) {
            strCom += "8,";
        }
        if (cb_com_10.isChecked()) {
            strCom += "9,";
        }
        // The length check guards the trim, so an empty selection is sent as "" and does not
        // throw.
        if (strCom.length() != 0) {
            strCom = strCom.substring(0, strCom.length() - 1);
        }
        // The format must match the one the date pickers write and SetJobInfo uses, or parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sdate = null;
        Date edate = null;
        // If the start text fails to parse, the end date is never parsed either; both stay null,
        // and the catch only logs the error.
        try {
            sdate = sdf.parse(txt_date_jobStart.getText().toString());
            edate = sdf.parse(txt_date_jobEnd.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        if (id != null && !"".equals(id)) {
            map.put("id", id);
        }
        map.put("companyName", et_companyName.getText().toString());
        // The start date is sent as epoch milliseconds of local midnight for the chosen day; when
        // parsing failed, startDate is left out of the request.
        if (sdate != null && !"".equals(sdate.toString())) {
            map.put("startDate", sdate.getTime() + "");
        }
        // An end text like the "now" label throws in parse, so edate stays null and the else
        // branch sends "-1". SetJobInfo reads "-1" back as "now".
        if (edate != null && !"".equals(edate.toString())) {
            if (getString(R.string.now).equals(edate.toString()) || "Now".equals(edate.toString()) || "至今".equals(edate.toString())) {
                map.put("endDate", "-1");
            } else {
                map.put("endDate", edate.getTime() + "");
            }
        } else {
            map.put("endDate", "-1");
        }

        map.put("jobContent", et_jobContent.getText().toString());
        // Unset picker ids are sent as empty strings, not left out, so every field key is always
        // present in the request.
        map.put("jobAddress",  mSelectAddressId == null ? "" : mSelectAddressId);
        map.put("jobTypeId", mSelectJobTypeId == null ? "" : mSelectJobTypeId);
        map.put("tradeTypeId", mSelectProTypeId == null ? "" : mSelectProTypeId);
        map.put("companyType", strCom);
        // strScale and strNum are kept current by listener1 and listener2 rather than computed
        // here; an empty string means no box in that group is checked.
        map.put("companySize", strScale);
        map.put("underMenNum", strNum);
        map.put("experienceWord", cbId == null ? "" : cbId);
        // The reply comes back on the handler with what 0, which closes the screen.
        HttpHelper.getInstance().getData("http://www.appserver.example/compass/user/SaveExperience", this, handler, 0, true, map);
    }

    /**
     * Receives both server replies on the main thread; msg.what 0 is the save reply and 1 is the
     * load reply, and msg.obj is treated as the response text.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logs.i(msg.obj.toString());
            if (msg.what == 0) {
                Toast.makeText(AddJobExperienceActivity.this, R.string.save_access, Toast.LENGTH_LONG).show();
                AddJobExperienceActivity.this.setResult(0);
                AddJobExperienceActivity.this.finish();
            } else if (msg.what == 1) {
                // A load reply of "[]" means no stored entry, and the form is left as it is.
                if (!"[]".equals(msg.obj.toString())) {
                    model = GsonUtil.fromJson(msg.obj.toString(), UserExperienceModel.class);
                    SetJobInfo(model);
                }
            }
        }

    };

    /**
     * 注册选择事件
     */

    CompoundButton.OnCheckedChangeListener listener1 = new CompoundButton.OnCheckedChangeListener() {
        // Each change first unchecks every scale box and clears strScale, then re-checks only the
        // box that was just turned on. Checking box 3 therefore leaves only box 3 checked and
        // strScale "3", while unchecking a box leaves none checked and strScale "".
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // strScale is reset on each pass; only the branch below sets it again, and only for a
            // box that was checked.
            for (int i = 0; i < scaleList.size(); i++) {
                CheckBoxVO model = scaleList.get(i);
                model.getCheckBox().setChecked(false);
                strScale = "";
            }
            // Boxes are matched by view id, while the list index used for re-checking must match
            // the order built in InitViews.
            if (buttonView.getId() == R.id.cb_scale_1 && isChecked) {
                scaleList.get(0).getCheckBox().setChecked(true);
                strScale = "1";
            } else if (buttonView.getId() == R.id.cb_scale_2 && isChecked) {
                scaleList.get(1).getCheckBox().setChecked(true);
                strScale = "2";
            } else if (buttonView.getId() == R.id.cb_scale_3 && isChecked) {
                scaleList.get(2).getCheckBox().setChecked(true);
                strScale = "3";
            } else if (buttonView.getId() == R.id.cb_scale_4 && isChecked) {
                scaleList.get(3).getCheckBox().setChecked(true);
                strScale = "4";
            } else if (buttonView.getId() == R.id.cb_scale_5 && isChecked) {
                scaleList.get(4).getCheckBox().setChecked(true);
                strScale = "5";
            } else if (buttonView.getId() == R.id.cb_scale_6 && isChecked) {
                scaleList.get(5).getCheckBox().setChecked(true);
                strScale = "6";
            }
        }
    };
    /**
     * 下属多少人注册事件
     */
    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
        // Same single-choice rule as listener1, applied to the seven subordinate-count boxes and
        // strNum.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < numList.size(); i++) {
                CheckBoxVO model = numList.get(i);
                model.getCheckBox().setChecked(false);
                strNum = "";
            }
            if (buttonView.getId() == R.id.cb_num_1 && isChecked) {
                numList.get(0).getCheckBox().setChecked(true);
                strNum = "1";
            } else if (buttonView.getId() == R.id.cb_num_2 && isChecked) {
                numList.get(1).getCheckBox().setChecked(true);
                strNum = "2";
            } else if (buttonView.getId() == R.id.cb_num_3 && isChecked) {
                numList.get(2).getCheckBox().setChecked(true);
                strNum = "3";
            } else if (buttonView.getId() == R.id.cb_num_4 && isChecked) {
                numList.get(3).getCheckBox().setChecked(true);
                strNum = "4";
            } else if (buttonView.getId() == R.id.cb_num_5 && isChecked) {
                numList.get(4).getCheckBox().setChecked(true);
                strNum = "5";
            } else if (buttonView.getId() == R.id.cb_num_6 && isChecked) {
                numList.get(5).getCheckBox().setChecked(true);
                strNum = "6";
            } else if (buttonView.getId() == R.id.cb_num_7 && isChecked) {
                numList.get(6).getCheckBox().setChecked(true);
                strNum = "7";
            }
        }
    };

    /**
     * Fills the form from a loaded entry: ids first, then text looked up from those ids, then
     * dates, checkboxes and keyword chips.
     */
    private void SetJobInfo(UserExperienceModel model) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = sdf.format(new Date(model.getStartDate()));
        // The end date is formatted before the "-1" check; when it is "-1", this text is unused
        // and the "now" label is shown in its place.
        String endDate = sdf.format(new Date(model.getEndDate()));
        mSelectProTypeId = model.getTradeTypeId();
        mSelectAddressId = model.getJobAddress();
        mSelectJobTypeId = model.getJobTypeId();
        // Display names for the address, industry and position are looked up from the stored ids
        // through WriteAndReadSdk, not taken from the server reply.
        String strCity = WriteAndReadSdk.getStrAdrress(mSelectAddressId, this);
        tv_job_address.setText(strCity);
        String strProfessionType = WriteAndReadSdk.getProfessionType(mSelectProTypeId, this);
        tv_profession_type.setText(strProfessionType);
        String strJobType = WriteAndReadSdk.getStrJobType(mSelectJobTypeId, this);
        tv_position_type.setText(strJobType);

        et_companyName.setText(model.getCompanyName());
        txt_date_jobStart.setText(startDate);
        // An end date of -1 marks an ongoing job and is shown as the localized "now" label, which
        // SaveData turns back into "-1".
        if ("-1".equals(model.getEndDate() + "")) {
            txt_date_jobEnd.setText(getString(R.string.now));
        } else {
            txt_date_jobEnd.setText(endDate);
        }
        // The stored type list, such as "0,2", checks the boxes whose ids are "0" and "2"; ids
        // with no matching box are ignored.
        String[] strArray = model.getCompanyType().split(",");
        for (int i = 0; i < strArray.length; i++) {
            String id = strArray[i];
            setCheckBoxType(comList, id);
        }
        // Checking a scale or count box here fires listener1 or listener2, which also sets
        // strScale or strNum, so saving an unchanged form resends the loaded values.
        setCheckBoxType(scaleList, model.getCompanySize() + "");
        setCheckBoxType(numList, model.getUnderMenNum() + "");
        String str;
        // Keyword text is taken in Chinese when the device language code is "zh" and in English
        // otherwise, while the ids in cbId are the same for both.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            str = model.getWordTextZH();
        } else {
            str = model.getWordTextEN();
        }
        cbStr = str;
        cbId = model.getExperienceWord();
        // Each non-empty keyword becomes a chip, but an empty entry hides the whole chip view; a
        // stored empty string therefore shows no chips.
        String strSeclect[] = cbStr.split(",");
        for (int i = 0; i < strSeclect.length; i++) {
            if (strSeclect[i] != null && !"".equals(strSeclect[i])) {
                wordWrapView.setVisibility(View.VISIBLE);
                TextView textview = new TextView(this);
                textview.setText(strSeclect[i]);
                textview.setTextColor(getResources().getColor(R.color.title_bg));
                textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
                wordWrapView.addView(textview);
            } else {
                wordWrapView.setVisibility(View.GONE);
            }
        }
        et_jobContent.setText(model.getJobContent());

    }

    /**
     * Checks the first box whose id equals the given string and stops; when no id matches, nothing
     * changes. The comparison is on strings, so "3" matches but " 3" does not.
     */
    private void setCheckBoxType(List<CheckBoxVO> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            CheckBoxVO model = list.get(i);
            if (model.getId().equals(id)) {
                model.getCheckBox().setChecked(true);
                break;
            }

        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: company name, start date, end
     * date, date order, then position. It returns true only when every check passes.
     */
    private Boolean Verification() {
        String name = et_companyName.getText().toString();
        if (name == null || "".equals(name.trim())) {
            Toast.makeText(this, R.string.resume_verify_company_name, Toast.LENGTH_LONG).show();
            return false;
        }
        String start = txt_date_jobStart.getText().toString();
        if (start == null || "".equals(start.trim())) {
            Toast.makeText(this, R.string.resume_verify_start_date, Toast.LENGTH_LONG).show();
            return false;
        }
        String end = txt_date_jobEnd.getText().toString();
        if (end == null || "".equals(end.trim())) {
            Toast.makeText(this, R.string.resume_verify_end_date, Toast.LENGTH_LONG).show();
            return false;
        }
        // With the "now" label as the end, the start must not be later than today.
        if (getString(R.string.now).equals(end) || "Now".equals(end) || "至今".equals(end)) {
            String now = DateUtil.getCurrentDateString("yyyy-MM-dd");
            // Comparing strings works here because both sides are zero-padded yyyy-MM-dd, so text
            // order equals date order; a start two days past today compares greater than 0 and is
            // rejected.
            if (start.compareTo(now) > 0) {
                Toast.makeText(this, R.string.resume_verify_date_error, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // The same text comparison is used against the picked end date; equal start and end
            // dates pass.
            if (start.compareTo(end) > 0) {
                Toast.makeText(this, R.string.resume_verify_date_error, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // The position field is checked through its shown text, so a position filled in by
        // SetJobInfo counts as chosen even if the picker was never opened.
        String pro = tv_position_type.getText().toString();
        if (pro == null || "".equals(pro.trim())) {
            Toast.makeText(this, R.string.resume_verify_pro, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The hardware back key shows the same leave-confirmation dialog as the on-screen back button,
     * and only the confirm button calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog dialog = new CustomDialog.Builder(AddJobExperienceActivity.this)
                    .setMessage(getResources().getString(R.string.enterExit))
                    .setPositiveButton(getResources().getString(R.string.confirm),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    AddJobExperienceActivity.this.finish();
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
        // Returns false for every key and never calls the superclass method.
        return false;
    }

}
