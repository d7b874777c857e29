/*
 * Presents an advanced job-search filter screen. It is opened with a keyword and with position,
 * industry and city ids in its extras. The user refines these through three picker screens, two
 * range bars, a radio group and rows of checkboxes, and a search tap packs every choice into a
 * Bundle and opens MagnifierJobListActivity. onCreate runs InitViews, initData and loadData in
 * that order, because initData writes into views that InitViews looks up. The benefit labels come
 * from a server reply delivered through handler, and the picked ids are kept in positionIDS,
 * professionIDS and addressIDS until a search sends them.
 */
package com.veltelio.applicant.ui.homeActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.SearchSeniorGirdAdapter;
import com.veltelio.applicant.bean.AdvancedSearchBean;
import com.veltelio.applicant.bean.LabelVO;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.LabelGridView;
import com.veltelio.applicant.widget.jobaddress.JobAddressActivity;
import com.veltelio.applicant.widget.jobtype.JobTypeActivity;
import com.veltelio.applicant.widget.professiontype.ProfessionTypeActivity;
import com.veltelio.applicant.widget.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 高级查询
 */
public class SearchSeniorActivity extends Activity implements View.OnClickListener {
    private AdvancedSearchBean beans = new AdvancedSearchBean();
    /**
     * Shared extras holder. The search branch of onClick writes every filter key into it before
     * starting the result list, and each picker branch replaces it with a fresh Bundle. A later
     * search therefore carries only the keys it writes again.
     */
    private Bundle bundle = new Bundle();
    private LinearLayout jobType;
    private LinearLayout tradeType;
    private LinearLayout pCity;
    private LinearLayout back;
    private TextView title;
    private CheckBox BtnMorePositonRight, BtnMoreLauage;
    private Button search_do;
    /**
     * One Intent is reused for all three picker launches; setClass and putExtras retarget it each
     * time.
     */
    private Intent intent = new Intent();
    /**
     * These three hold the display names returned by the pickers, which are also copied straight
     * into the matching text views.
     */
    private String mSelectProType = "";// 用来存储选择后的行业类别
    private String mSelectJobType = "";// 用来存储选择后的职位类别
    private String mSelectAddressType = "";// 用来存储选择后的地区类别
    /**
     * true while the extra language rows are hidden; the BtnMoreLauage click flips it together
     * with the rows' visibility and the button text.
     */
    private Boolean FlageMoreLauage = true;// 更多语言是否处于收起状态
    private LinearLayout more_luage_layout;
    // 选择的职位文字
    private TextView jobTypeTxt;
    // 选择的专业文字
    private TextView tradeTypeTxt;
    // 选择的城市文字
    private TextView pCityTxt;

    private TextView clearTextView;

    /* 关键字 */
    private String keyWord = "";
    /* 城市ID */
    private String addressIDS = "";
    /* 行业ID */
    private String professionIDS = "";
    /* 职位ID */
    private String positionIDS = "";

    /**
     * 关键词
     */
    private EditText keyWordEditText;

    /**
     * 薪水条
     */
    private RangeBar salary;

    /**
     * 工作经验条
     */
    private RangeBar workExperienceBar;

    private TextView salaryTextView, experienceTextView;

    /* 税前薪水 */
    private int salaryBegin = 0;
    /**
     * 200000 is the value that the right thumb's last index, 20, maps to, so this default matches
     * a bar at its full range.
     */
    private int salaryEnd = 200000;
    /* 工作经验 */
    private int expTimeBegin = 0;
    /**
     * Experience is counted in bar indices, one per year, so the default 20 is the right thumb's
     * last index on a 21-tick bar.
     */
    private int expTimeEnd = 20;
    /* labels */
    private LabelGridView labelGridView;
    /**
     * The adapter is built in InitViews but set on the grid only once the label reply has been
     * parsed.
     */
    private SearchSeniorGirdAdapter adapter;
    /**
     * Holds the first six labels of the server reply, shown while the grid is collapsed.
     */
    private List<LabelVO> twoLinesLabelList;
    /**
     * Holds every label from the server reply. It stays null until the reply is parsed, and the
     * more-labels button checks for that.
     */
    private List<LabelVO> allLabelList;
    /* benefits,优势与福利信息 */
    private List<LabelVO> labelList = new ArrayList<LabelVO>();

    /**
     * true while the grid shows all labels rather than the first six.
     */
    private boolean moreWordFlag = false;

    /**
     * Mirrors the salary unlimited checkbox; while true, the search sends empty salary bounds
     * whatever the bar shows.
     */
    private boolean chatFaceCheckedFlag = false;

    /**
     * Set by any salary bar move and cleared by reset. While false, the salary text stays out of
     * the summary and empty bounds are sent.
     */
    private boolean preTaxSalaryBarChanged = false;

    /**
     * Mirrors the experience unlimited checkbox; while true, the search sends empty experience
     * bounds.
     */
    private boolean jobExperienceUnlimitCheckedFlag = false;

    /**
     * Set by any experience bar move and cleared by reset, with the same effect on the summary and
     * bounds as the salary flag.
     */
    private boolean jobExperienceBarChanged = false;

    private CheckBox check_salry, check_work_experience;

    private RadioGroup recruitmentStatusRadioGroup;

    /**
     * Rows of filter checkboxes. Reset and search cast every child of these rows to CheckBox, so
     * each child must be one. A box's position in its row, plus a per-row offset, becomes the code
     * sent to the server.
     */
    private LinearLayout topCompanyPropertyLinearLayout;
    private LinearLayout bottomCompanyPropertyLinearLayout;
    private LinearLayout firstWorkNatureLinearLayout;
    private LinearLayout secondWorkNatureLinearLayout;
    private LinearLayout firstPositionNotFitLinearLayout;
    private LinearLayout secondPositionNotFitLinearLayout;
    private LinearLayout thirdPositionNotFitLinearLayout;
    private LinearLayout firstDegreeLevelLinearLayout;
    private LinearLayout secondDegreeLevelLinearLayout;
    private LinearLayout thirdDegreeLevelLinearLayout;

    /**
     * The language rows follow the same rule, with their codes taken from languageStrings.
     */
    private LinearLayout moreLanguageFirstLineLinearLayout;
    private LinearLayout moreLanguageSecondLineLinearLayout;
    private LinearLayout moreLanguageThirdLineLinearLayout;
    private LinearLayout moreLanguageFourthLineLinearLayout;

    /* 工作性质 */
    private StringBuffer propertyStringBuffer;
    /* 公司类型 */
    private StringBuffer companyTypeStringBuffer;
    /* 不适合人群 */
    private StringBuffer unsuitedStringBuffer;
    /* 学历要求 */
    private StringBuffer educationStringBuffer;
    /* labelStringBuffer标签 */
    private StringBuffer labelStringBuffer;
    /* languageStringBuffer语言 */
    private StringBuffer languageStringBuffer;
    /* 选项堆积 */
    private StringBuffer modelString;

    /**
     * Language codes sent to the server are indexed by a box's position in its row plus that row's
     * offset: 0 for the first row, then 6, 12 and 16. Example: the second box of the third row
     * sends languageStrings[13], which is "it".
     */
    private String[] languageStrings = {"zh", "en", "de", "fr", "ja", "ko", "yue", "pt", "ar", "es", "hi", "ru", "vi", "it", "th", "fa", "bn", "tr", "mr", "ms", "ta", "ur", "jv"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android window feature has to be requested before setContentView, or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_more_seach);
        // Views must be looked up before initData fills them from the extras.
        InitViews();
        initData();
        // The label request runs last; its reply arrives later through handler, so the label grid
        // starts empty.
        loadData();
    }

    /**
     * Looks up the views, registers this activity as click listener for the buttons and picker
     * rows, and sets up the two range bars with their unlimited checkboxes.
     */
    private void InitViews() {
        back = (LinearLayout) findViewById(R.id.backBtn);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.guolv);
        clearTextView = (TextView) findViewById(R.id.textviewClearTxt);
        clearTextView.setOnClickListener(this);
        labelGridView = (LabelGridView) findViewById(R.id.grid_view_label);
        // The adapter is created here but only attached to labelGridView in handleMessage, after
        // labels exist.
        adapter = new SearchSeniorGirdAdapter(SearchSeniorActivity.this);
        jobType = (LinearLayout) findViewById(R.id.senior_search_position_type_ll);
        jobType.setOnClickListener(this);
        tradeType = (LinearLayout) findViewById(R.id.senior_search_trade_type_ll);
        tradeType.setOnClickListener(this);
        pCity = (LinearLayout) findViewById(R.id.senior_search_address_type_ll);
        pCity.setOnClickListener(this);
        jobTypeTxt = (TextView) findViewById(R.id.senior_search_position_type_txt);
        tradeTypeTxt = (TextView) findViewById(R.id.senior_search_trade_type_txt);
        pCityTxt = (TextView) findViewById(R.id.senior_search_address_type_txt);
        search_do = (Button) findViewById(R.id.search_do);
        search_do.setOnClickListener(this);
        salaryTextView = (TextView) findViewById(R.id.text_view_salary);
        experienceTextView = (TextView) findViewById(R.id.text_view_experience);
        keyWordEditText = (EditText) findViewById(R.id.edit_text_key_word);
        salary = (RangeBar) findViewById(R.id.salary);
        // 21 ticks give thumb indices 0 to 20, which the listener below turns into salary amounts.
        salary.setTickCount(21);
        salary.setTickHeight(0);
        salary.setConnectingLineWeight(2);
        salary.setConnectingLineColor(0xff3d81fc);
        salary.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Marks the salary filter as set, so that a search sends numeric bounds and adds
                // the salary text to the summary.
                preTaxSalaryBarChanged = true;
                // The left index maps to a lower bound of 1000 per step up to index 10 (10000),
                // then to the coarser steps 12000, 15000, 18000, 20000, 25000, 30000, 40000, 50000
                // and 100000 for indices 11 to 19. An index with no case leaves salaryBegin as it
                // was.
                switch (leftThumbIndex) {
                    case 0:
                        salaryBegin = 0;
                        break;
                    case 1:
                        salaryBegin = 1000;
                        break;
                    case 2:
                        salaryBegin = 2000;
                        break;
                    case 3:
                        salaryBegin = 3000;
                        break;
                    case 4:
                        salaryBegin = 4000;
                        break;
                    case 5:
                        salaryBegin = 5000;
                        break;
                    case 6:
                        salaryBegin = 6000;
                        break;
                    case 7:
                        salaryBegin = 7000;
                        break;
                    case 8:
                        salaryBegin = 8000;
                        break;
                    case 9:
                        salaryBegin = 9000;
                        break;
                    case 10:
                        salaryBegin = 10000;
                        break;
                    case 11:
                        salaryBegin = 12000;
                        break;
                    case 12:
                        salaryBegin = 15000;
                        break;
                    case 13:
                        salaryBegin = 18000;
                        break;
                    case 14:
                        salaryBegin = 20000;
                        break;
                    case 15:
                        salaryBegin = 25000;
                        break;
                    case 16:
                        salaryBegin = 30000;
                        break;
                    case 17:
                        salaryBegin = 40000;
                        break;
                    case 18:
                        salaryBegin = 50000;
                        break;
                    case 19:
                        salaryBegin = 100000;
                        break;
                }
                // The right index uses the same scale, with 20 meaning 200000, and an index with
                // no case leaves salaryEnd unchanged. Example: thumbs at 11 and 14 give 12000 and
                // 20000, shown as 12000-20000 followed by the yuan string.
                switch (rightThumbIndex) {
                    case 1:
                        salaryEnd = 1000;
                        break;
                    case 2:
                        salaryEnd = 2000;
                        break;
                    case 3:
                        salaryEnd = 3000;
                        break;
                    case 4:
                        salaryEnd = 4000;
                        break;
                    case 5:
                        salaryEnd = 5000;
                        break;
                    case 6:
                        salaryEnd = 6000;
                        break;
                    case 7:
                        salaryEnd = 7000;
                        break;
                    case 8:
                        salaryEnd = 8000;
                        break;
                    case 9:
                        salaryEnd = 9000;
                        break;
                    case 10:
                        salaryEnd = 10000;
                        break;
                    case 11:
                        salaryEnd = 12000;
                        break;
                    case 12:
                        salaryEnd = 15000;
                        break;
                    case 13:
                        salaryEnd = 18000;
                        break;
                    case 14:
                        salaryEnd = 20000;
                        break;
                    case 15:
                        salaryEnd = 25000;
                        break;
                    case 16:
                        salaryEnd = 30000;
                        break;
                    case 17:
                        salaryEnd = 40000;
                        break;
                    case 18:
                        salaryEnd = 50000;
                        break;
                    case 19:
                        salaryEnd = 100000;
                        break;
                    case 20:
                        salaryEnd = 200000;
                        break;
                }
                // The text is rebuilt from both fields, so it also reflects a bound kept from an
                // earlier move.
                salaryTextView.setText(salaryBegin + "-" + salaryEnd + getResources().getString(R.string.yuan));
            }
        });

        workExperienceBar = (RangeBar) findViewById(R.id.work_experience);
        // Same 21-tick layout as the salary bar, but here the indices are used as years directly.
        workExperienceBar.setTickCount(21);
        workExperienceBar.setTickHeight(0);
        workExperienceBar.setConnectingLineWeight(2);
        workExperienceBar.setConnectingLineColor(0xff3d81fc);
        workExperienceBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Example: thumbs at 3 and 5 give expTimeBegin 3 and expTimeEnd 5, and the text
                // 3-5 followed by the years string.
                jobExperienceBarChanged = true;
                expTimeBegin = leftThumbIndex;
                expTimeEnd = rightThumbIndex;
                experienceTextView.setText(leftThumbIndex + "-" + rightThumbIndex
                        + getResources().getString(R.string.years_advanced_search));
            }
        });


        // Each child of this group is cast to RadioButton during reset and search.
        recruitmentStatusRadioGroup = (RadioGroup) findViewById(R.id.radio_group_recruitment_status);
        topCompanyPropertyLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_company_property_top);
        bottomCompanyPropertyLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_company_property_bottom);
        firstWorkNatureLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_work_nature_first);
        secondWorkNatureLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_work_nature_second);
        firstPositionNotFitLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_position_not_fit_first);
        secondPositionNotFitLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_position_not_fit_second);
        thirdPositionNotFitLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_position_not_fit_third);
        firstDegreeLevelLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_degree_level_first);
        secondDegreeLevelLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_degree_level_second);
        thirdDegreeLevelLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_degree_level_third);

        moreLanguageFirstLineLinearLayout = (LinearLayout) findViewById(R.id.more_language_first_line);
        moreLanguageSecondLineLinearLayout = (LinearLayout) findViewById(R.id.more_language_second_line);
        moreLanguageThirdLineLinearLayout = (LinearLayout) findViewById(R.id.more_language_third_line);
        moreLanguageFourthLineLinearLayout = (LinearLayout) findViewById(R.id.more_language_fourth_line);
        // Both expand buttons are CheckBoxes, but onClick only reacts to the click; it never reads
        // their checked state.
        BtnMorePositonRight = (CheckBox) findViewById(R.id.BtnMorePositonRight);
        BtnMorePositonRight.setOnClickListener(this);
        BtnMoreLauage = (CheckBox) findViewById(R.id.BtnMoreLauage);
        BtnMoreLauage.setOnClickListener(this);
        more_luage_layout = (LinearLayout) findViewById(R.id.more_luage_layout);
        check_salry = (CheckBox) findViewById(R.id.check_salry);
        check_work_experience = (CheckBox) findViewById(R.id.check_work_experience);
        // Checking disables the bar, pushes its thumbs to the full range 0 to 20 and shows the
        // unlimited text. Unchecking re-enables the bar and restores the text from salaryBegin and
        // salaryEnd, which checking did not touch.
        check_salry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    salary.setEnabled(false);
                    salary.setThumbIndices(0, 20);
                    salaryTextView.setText(getResources().getString(R.string.unlimited));
                    // The search reads this flag before the bar flag, so unlimited wins even after
                    // the bar was moved.
                    chatFaceCheckedFlag = true;
                } else {
                    salary.setEnabled(true);
                    salaryTextView.setText(salaryBegin + "-" + salaryEnd + getResources().getString(R.string.yuan));
                    chatFaceCheckedFlag = false;
                }
            }
        });

        // Works like the salary checkbox, for the experience bar and the years text.
        check_work_experience.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workExperienceBar.setEnabled(false);
                    workExperienceBar.setThumbIndices(0, 20);
                    experienceTextView.setText(getResources().getString(R.string.unlimited));
                    jobExperienceUnlimitCheckedFlag = true;
                } else {
                    workExperienceBar.setEnabled(true);
                    experienceTextView.setText(expTimeBegin + "-" + expTimeEnd
                            + getResources().getString(R.string.years_advanced_search));
                    jobExperienceUnlimitCheckedFlag = false;
                }
            }
        });
    }

    /**
     * 获取外界传入的搜索条件
     */
    private void initData() {
        // Expects the launching Intent to carry extras; if getExtras returned null, the next line
        // would throw. Any of the four keys may be absent, which leaves its field null.
        Bundle bundleData = this.getIntent().getExtras();
        keyWord = bundleData.getString("keyWord");
        positionIDS = bundleData.getString("jobType");
        professionIDS = bundleData.getString("tradeType");
        addressIDS = bundleData.getString("city");

        // A null keyword leaves the edit text as the layout defines it.
        if (keyWord != null) {
            keyWordEditText.setText(keyWord);
        }
        // Each id list is handled the same way: null leaves the text view untouched, an empty
        // string shows the optional-choice placeholder, and anything else is turned into display
        // names by WriteAndReadSdk.
        if (professionIDS != null) {
            if ("".equals(professionIDS)) {
                tradeTypeTxt.setText(getResources().getString(R.string.search_optional_number));
            } else {
                String type = WriteAndReadSdk.getProfessionType(professionIDS, this);
                tradeTypeTxt.setText(type);
            }

        }
        if (positionIDS != null) {
            if ("".equals(positionIDS)) {
                jobTypeTxt.setText(getResources().getString(R.string.search_optional_number));
            } else {
                String jobType = WriteAndReadSdk.getStrJobType(positionIDS, this);
                jobTypeTxt.setText(jobType);
            }

        }
        if (addressIDS != null) {
            if ("".equals(addressIDS)) {
                pCityTxt.setText(getResources().getString(R.string.search_optional_number));
            } else {
                String addressType = WriteAndReadSdk.getStrAdrress(addressIDS, this);
                pCityTxt.setText(addressType);
            }
        }

    }

    /**
     * Requests the labels of type 2. The reply is posted to handler with what set to 0, the only
     * case handleMessage acts on.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "2");
        HttpHelper.getInstance().getData("http://www.jobsearch.example/compass/p/labellist?", this, handler, 0, false, params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen never uses request code 0, and result code 0 is Activity.RESULT_CANCELED, so
        // a cancelled picker changes nothing.
        if (requestCode == 0 || resultCode == 0) {
            return;
        }
        // A picker must finish with a result code equal to its request code (100 industry, 200
        // position, 300 address); any other pairing is ignored.
        if (requestCode == resultCode) {
            if (requestCode == 100) {
                /* 专业的请求值 */
                if (data != null) {
                    // The industry picker returns its values in a Bundle extra named type. The id
                    // list replaces professionIDS, so the next search and the next picker launch
                    // both use it.
                    Bundle b = data.getBundleExtra("type");
                    beans.setTradeTypeId(b.getString("professionTypeId"));
                    // 用来临时存放数据
                    mSelectProType = b.getString("PROFESSIONTYPENAME");
                    professionIDS = b.getString("professionTypeId");
                    tradeTypeTxt.setText(mSelectProType);
                }

            } else if (requestCode == 200) {
                /* 职务 */
                if (data != null) {

                    // The position picker also uses the type extra, with its own key names;
                    // positionIDS is replaced in the same way.
                    Bundle b = data.getBundleExtra("type");
                    beans.setJobTypeId(b.getString("JobTypeId"));
                    mSelectJobType = b.getString("JobTypeName");
                    positionIDS = b.getString("JobTypeId");
                    jobTypeTxt.setText(mSelectJobType);
                }

            } else if (requestCode == 300) {
                /* 返回地区 */
                if (data != null) {

                    // The address picker returns its values under an extra named address instead.
                    Bundle b = data.getBundleExtra("address");
                    beans.setAddessId(b.getString("JobAddressId"));
                    mSelectAddressType = b.getString("JobAddressName");
                    beans.setCity(mSelectAddressType);
                    addressIDS = b.getString("JobAddressId");
                    pCityTxt.setText(mSelectAddressType);
                }
            }
        }
    }

    /**
     * Makes the first checkbox of a row act as an all choice. Clicking it clears every other box
     * in the row, and clicking any other box clears the first one. Every child of the clicked
     * box's parent must be a CheckBox, or the cast throws. The public void method with a single
     * View parameter has the signature a layout onClick attribute needs.
     */
    public void propertyNamesClicked(View view) {
        CheckBox nowCheckbox = (CheckBox) view;
        ViewGroup parent = (ViewGroup) view.getParent();
        CheckBox allCheckbox = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            CheckBox check = (CheckBox) parent.getChildAt(i);
            // Child 0 is taken on the first pass, so allCheckbox is set before the i > 0 branch
            // compares against it.
            if (i == 0) {
                allCheckbox = check;
            }
            if (i > 0) {
                if (allCheckbox.equals(nowCheckbox)) {
                    check.setChecked(false);
                } else {
                    allCheckbox.setChecked(false);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this field initializer,
     * the activity's main thread. handleMessage can therefore update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must not be null: it is read outside the try below, so a failure here is not
            // caught.
            String data = msg.obj.toString();
            switch (msg.what) {
                case 0:
                    try {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(data);
                        if (el.isJsonObject()) {
                            el.getAsJsonObject();
                        }
                        JsonArray jsonArray;
                        // Only a top-level JSON array yields labels; any other reply, such as an
                        // object, leaves the label lists empty.
                        if (el.isJsonArray()) {
                            jsonArray = el.getAsJsonArray();
                        } else {
                            jsonArray = new JsonArray();
                        }
                        Iterator it = jsonArray.iterator();
                        // All three lists are recreated for each reply, so labelList is a new
                        // object handed to the adapter.
                        labelList = new ArrayList<LabelVO>();
                        twoLinesLabelList = new ArrayList<LabelVO>();
                        allLabelList = new ArrayList<LabelVO>();
                        while (it.hasNext()) {
                            JsonElement e = (JsonElement) it.next();
                            // Gson maps each array element onto LabelVO field by field.
                            LabelVO bean = gson.fromJson(e, LabelVO.class);
                            allLabelList.add(bean);
                        }
                        /* 默认只显示前两行（6个）标签 */
                        for (int i = 0; i < 6 && i < allLabelList.size(); i++) {
                            LabelVO labelVO = allLabelList.get(i);
                            twoLinesLabelList.add(labelVO);
                        }
                        // labelList is a separate copy of the first six, so the expand and
                        // collapse toggle can clear and refill it without emptying
                        // twoLinesLabelList.
                        for (LabelVO labelVO : twoLinesLabelList) {
                            labelList.add(labelVO);
                        }
                        adapter.setList(labelList);
                        // The adapter is attached here, after it holds data, so the grid shows
                        // nothing until the reply arrives.
                        labelGridView.setAdapter(adapter);

                    } catch (Exception e) {
                        // A failure is only printed, and the adapter is not given the lists from
                        // this reply.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {

            /* 返回操作 */
            case R.id.backBtn:
                this.finish();
                break;
            /* 重置 */
            case R.id.textviewClearTxt:
                // Reset returns the screen to an unfiltered state: keyword, picker texts and ids,
                // both bars, the radio group and every checkbox row.
                keyWordEditText.setText("");
                jobTypeTxt.setText(getResources().getString(R.string.search_optional_number));
                tradeTypeTxt.setText(getResources().getString(R.string.search_optional_number));
                pCityTxt.setText(getResources().getString(R.string.search_optional_number));
                // Unchecking the unlimited boxes first matters. If they were checked, their
                // listeners re-enable the bars and write numeric text, which the two setText calls
                // below then overwrite with the default labels.
                check_salry.setChecked(false);
                check_work_experience.setChecked(false);
                // The thumbs go back to the full range, and postInvalidate asks for a redraw.
                salary.setThumbIndices(0, 20);
                salary.postInvalidate();
                workExperienceBar.setThumbIndices(0, 20);
                workExperienceBar.postInvalidate();
                salaryTextView.setText(getResources().getString(R.string.pre_tax_salary));
                experienceTextView.setText(getResources().getString(R.string.work_date));
                // With these flags cleared, the next search sends empty salary and experience
                // bounds, whatever salaryBegin and expTimeBegin still hold.
                preTaxSalaryBarChanged = false;
                jobExperienceBarChanged = false;
                // Clears hrIdentity so that a search with no radio button checked sends no
                // recruiter type.
                bundle.putString("hrIdentity", "");
                positionIDS = "";
                professionIDS = "";
                addressIDS = "";
                for (int i = 0; i < recruitmentStatusRadioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) recruitmentStatusRadioGroup.getChildAt(i);
                    radioButton.setChecked(false);
                }
                for (int i = 0; i < topCompanyPropertyLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) topCompanyPropertyLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < bottomCompanyPropertyLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) bottomCompanyPropertyLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < firstWorkNatureLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) firstWorkNatureLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < secondWorkNatureLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) secondWorkNatureLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }

                for (int i = 0; i < firstPositionNotFitLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) firstPositionNotFitLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < secondPositionNotFitLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) secondPositionNotFitLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < thirdPositionNotFitLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) thirdPositionNotFitLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < firstDegreeLevelLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) firstDegreeLevelLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < secondDegreeLevelLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) secondDegreeLevelLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < thirdDegreeLevelLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) thirdDegreeLevelLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                // Each grid child is a LinearLayout whose first child is the label's CheckBox, and
                // only the grid's current children are reached.
                for (int i = 0; i < labelGridView.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) labelGridView.getChildAt(i);
                    CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < moreLanguageFirstLineLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) moreLanguageFirstLineLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < moreLanguageSecondLineLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) moreLanguageSecondLineLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < moreLanguageThirdLineLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) moreLanguageThirdLineLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                for (int i = 0; i < moreLanguageFourthLineLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) moreLanguageFourthLineLinearLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
                break;
            /* 搜索 */
            case R.id.search_do:
                // A search needs autoLogin to return true; otherwise the login screen opens and no
                // extras are built.
                if (GlobalApplication.getInstance().autoLogin()) {
                    // The buffers are recreated for each search, so codes from an earlier tap
                    // never carry over. modelString collects a readable summary in which each part
                    // is followed by " | ".
                    modelString = new StringBuffer();
                    companyTypeStringBuffer = new StringBuffer();
                    propertyStringBuffer = new StringBuffer();
                    unsuitedStringBuffer = new StringBuffer();
                    educationStringBuffer = new StringBuffer();
                    labelStringBuffer = new StringBuffer();
                    languageStringBuffer = new StringBuffer();

                    /* 判断关键字是否设置 */
                    if (keyWordEditText.getText().toString() != null && !"".equals(keyWordEditText.getText().toString())) {
                        modelString.append(keyWordEditText.getText().toString() + " | ");
                    }
                    /* 未选择时清空显示文字 */
                    if (!getResources().getString(R.string.search_optional_number).equals(jobTypeTxt.getText().toString())
                            && !"".equals(jobTypeTxt.getText().toString())) {
                        // The displayed names are split on commas, and each becomes its own
                        // summary part.
                        String[] industryCategoryStrings = jobTypeTxt.getText().toString().split(",");
                        for (int i = 0; i < industryCategoryStrings.length; i++) {
                            modelString.append(industryCategoryStrings[i] + " | ");
                        }
                    } else {
                        // When nothing is chosen, the placeholder is cleared from the view so that
                        // it never enters a summary. The id field, not this text, is what the
                        // search sends.
                        jobTypeTxt.setText("");
                    }

                    if (!getResources().getString(R.string.search_optional_number).equals(tradeTypeTxt.getText().toString())
                            && !"".equals(tradeTypeTxt.getText().toString())) {
                        String[] positionCategoryStrings = tradeTypeTxt.getText().toString().split(",");
                        for (int i = 0; i < positionCategoryStrings.length; i++) {
                            modelString.append(positionCategoryStrings[i] + " | ");
                        }
                    } else {
                        tradeTypeTxt.setText("");
                    }

                    if (!getResources().getString(R.string.search_optional_number).equals(pCityTxt.getText().toString())
                            && !"".equals(pCityTxt.getText().toString())) {
                        String[] workAddressStrings = pCityTxt.getText().toString().split(",");
                        for (int i = 0; i < workAddressStrings.length; i++) {
                            modelString.append(workAddressStrings[i] + " | ");
                        }
                    } else {
                        pCityTxt.setText("");
                    }

                    // The salary text joins the summary only after the bar was moved. If the
                    // unlimited box was then checked, the text reads unlimited, and that word is
                    // what appears.
                    if (preTaxSalaryBarChanged) {
                        modelString.append(salaryTextView.getText().toString() + " | ");
                    }
                    if (jobExperienceBarChanged) {
                        modelString.append(experienceTextView.getText().toString() + " | ");
                    }

                    // A RadioGroup keeps at most one button checked, so recruitmentStatus ends as
                    // that button's text, or empty when none is checked. The all-companies option
                    // sets it but is kept out of the summary.
                    String recruitmentStatus = "";
                    for (int i = 0; i < recruitmentStatusRadioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) recruitmentStatusRadioGroup.getChildAt(i);
                        if (radioButton.isChecked()) {
                            if (!getResources().getString(R.string.search_title_com_all).equals(radioButton.getText().toString())) {
                                modelString.append(radioButton.getText().toString() + " | ");
                            }
                            recruitmentStatus = radioButton.getText().toString();
                        }
                    }
                    // The chosen text maps to hrIdentity: enterprise HR gives 0, headhunter 1, and
                    // all companies an empty value. With no button checked, no branch runs and the
                    // bundle keeps whatever hrIdentity it already holds.
                    if (getResources().getString(R.string.enterprise_hr).equals(recruitmentStatus)) {
                        bundle.putString("hrIdentity", "0");
                    } else if (getResources().getString(R.string.headhunter).equals(recruitmentStatus)) {
                        bundle.putString("hrIdentity", "1");
                    } else if (getResources().getString(R.string.search_title_com_all).equals(recruitmentStatus)) {
                        bundle.putString("hrIdentity", "");
                    }

                    // Work-nature codes: the first row sends positions as they are, and the second
                    // row continues at 3. Example: the first box of row one and the second box of
                    // row two give property 0,4.
                    for (int i = 0; i < firstWorkNatureLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) firstWorkNatureLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            // A comma is written only before the second and later codes, which
                            // gives a list such as 0,4 with no leading comma. The other buffers
                            // follow the same rule.
                            if (propertyStringBuffer.length() > 0) {
                                propertyStringBuffer.append("," + i);
                            } else {
                                propertyStringBuffer.append(i);
                            }
                        }
                    }
                    for (int i = 0; i < secondWorkNatureLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) secondWorkNatureLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (propertyStringBuffer.length() > 0) {
                                propertyStringBuffer.append("," + (i + 3));
                            } else {
                                propertyStringBuffer.append((i + 3));
                            }
                        }
                    }
                    bundle.putString("property", propertyStringBuffer.toString());


                    // Example: the first top box and the first bottom box together give
                    // companyType 0,5.
                    for (int i = 0; i < topCompanyPropertyLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) topCompanyPropertyLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (companyTypeStringBuffer.length() > 0) {
                                companyTypeStringBuffer.append("," + i);
                            } else {
                                companyTypeStringBuffer.append(i);
                            }
                        }
                    }

                    for (int i = 0; i < bottomCompanyPropertyLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) bottomCompanyPropertyLinearLayout.getChildAt(i);
                        // The bottom row's boxes are sent as position + 5, after the top row's 0 to 4.
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (companyTypeStringBuffer.length() > 0) {
                                companyTypeStringBuffer.append("," + (i + 5));
                            } else {
                                companyTypeStringBuffer.append((i + 5));
                            }
                        }
                    }
                    bundle.putString("companyType", companyTypeStringBuffer.toString());

                    // Groups unsuited for the position are coded in threes: row one sends 0 to 2,
                    // row two 3 to 5 and row three 6 to 8. A box past position 2 still adds its
                    // text to the summary but adds no code.
                    for (int i = 0; i < firstPositionNotFitLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) firstPositionNotFitLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (unsuitedStringBuffer.length() > 0) {
                                switch (i) {
                                    case 0:
                                        unsuitedStringBuffer.append(",0");
                                        break;
                                    case 1:
                                        unsuitedStringBuffer.append(",1");
                                        break;
                                    case 2:
                                        unsuitedStringBuffer.append(",2");
                                        break;
                                }
                            } else {
                                switch (i) {
                                    case 0:
                                        unsuitedStringBuffer.append(0);
                                        break;
                                    case 1:
                                        unsuitedStringBuffer.append(1);
                                        break;
                                    case 2:
                                        unsuitedStringBuffer.append(2);
                                        break;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < secondPositionNotFitLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) secondPositionNotFitLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (unsuitedStringBuffer.length() > 0) {
                                switch (i) {
                                    case 0:
                                        unsuitedStringBuffer.append(",3");
                                        break;
                                    case 1:
                                        unsuitedStringBuffer.append(",4");
                                        break;
                                    case 2:
                                        unsuitedStringBuffer.append(",5");
                                        break;
                                }
                            } else {
                                switch (i) {
                                    case 0:
                                        unsuitedStringBuffer.append(3);
                                        break;
                                    case 1:
                                        unsuitedStringBuffer.append(4);
                                        break;
                                    case 2:
                                        unsuitedStringBuffer.append(5);
                                        break;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < thirdPositionNotFitLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) thirdPositionNotFitLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (unsuitedStringBuffer.length() > 0) {
                                switch (i) {
                                    case 0:
                                        unsuitedStringBuffer.append(",6");
                                        break;
                                    case 1:
                                        unsuitedStringBuffer.append(",7");
                                        break;
                                    case 2:
                                        unsuitedStringBuffer.append(",8");
                                        break;
                                }
                            } else {
                                switch (i) {
                                    case 0:
                                        unsuitedStringBuffer.append(6);
                                        break;
                                    case 1:
                                        unsuitedStringBuffer.append(7);
                                        break;
                                    case 2:
                                        unsuitedStringBuffer.append(8);
                                        break;
                                }
                            }
                        }
                    }
                    bundle.putString("forTheCrowd", unsuitedStringBuffer.toString());

                    // Education codes start at 1: first row position plus 1, second plus 4, third
                    // plus 7. The first box of the third row therefore sends 7.
                    for (int i = 0; i < firstDegreeLevelLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) firstDegreeLevelLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (educationStringBuffer.length() > 0) {
                                educationStringBuffer.append("," + (i + 1));
                            } else {
                                educationStringBuffer.append(i + 1);
                            }
                        }
                    }
                    for (int i = 0; i < secondDegreeLevelLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) secondDegreeLevelLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (educationStringBuffer.length() > 0) {
                                educationStringBuffer.append("," + (i + 4));
                            } else {
                                educationStringBuffer.append((i + 4));
                            }
                        }
                    }
                    for (int i = 0; i < thirdDegreeLevelLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) thirdDegreeLevelLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (educationStringBuffer.length() > 0) {
                                educationStringBuffer.append("," + (i + 7));
                            } else {
                                educationStringBuffer.append((i + 7));
                            }
                        }
                    }
                    bundle.putString("education", educationStringBuffer.toString());

                    /* 税前薪水搜索条件设置 */
                    if (chatFaceCheckedFlag) {
                        // Empty salary bounds are sent both when unlimited is checked and when the
                        // bar was never moved; only a moved bar with unlimited unchecked sends
                        // numbers such as 12000 and 20000.
                        bundle.putString("salaryBegin", "");
                        bundle.putString("salaryEnd", "");
                    } else {
                        if (!preTaxSalaryBarChanged) {
                            bundle.putString("salaryBegin", "");
                            bundle.putString("salaryEnd", "");
                        } else {
                            bundle.putString("salaryBegin", "" + salaryBegin);
                            bundle.putString("salaryEnd", "" + salaryEnd);
                        }
                    }

                    /* 工作经验搜索条件设置 */
                    if (jobExperienceUnlimitCheckedFlag) {
                        // Experience follows the same rule, sending years such as 3 and 5 only for
                        // a moved bar with unlimited unchecked.
                        bundle.putString("expTimeBegin", "");
                        bundle.putString("expTimeEnd", "");
                    } else {
                        if (!jobExperienceBarChanged) {
                            bundle.putString("expTimeBegin", "");
                            bundle.putString("expTimeEnd", "");
                        } else {
                            bundle.putString("expTimeBegin", "" + expTimeBegin);
                            bundle.putString("expTimeEnd", "" + expTimeEnd);
                        }
                    }

                    // Grid child i is read as labelList entry i, so the grid's children must
                    // follow labelList order. While the grid is collapsed, labelList holds only
                    // six labels, so picks are read from those six alone.
                    for (int i = 0; i < labelGridView.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) labelGridView.getChildAt(i);
                        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (labelStringBuffer.length() > 0) {
                                // The server receives label ids from LabelVO, not the checkbox
                                // text.
                                labelStringBuffer.append("," + labelList.get(i).getId());
                            } else {
                                labelStringBuffer.append(labelList.get(i).getId());
                            }
                        }
                    }
                    bundle.putString("benefits", labelStringBuffer.toString());

                    // Row offsets into languageStrings are 0 here, then 6, 12 and 16 for the next
                    // rows. Example: the first box of row two sends "yue".
                    for (int i = 0; i < moreLanguageFirstLineLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) moreLanguageFirstLineLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (languageStringBuffer.length() > 0) {
                                languageStringBuffer.append("," + languageStrings[i]);
                            } else {
                                languageStringBuffer.append(languageStrings[i]);
                            }
                        }
                    }
                    for (int i = 0; i < moreLanguageSecondLineLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) moreLanguageSecondLineLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (languageStringBuffer.length() > 0) {
                                languageStringBuffer.append("," + languageStrings[i + 6]);
                            } else {
                                languageStringBuffer.append(languageStrings[i + 6]);
                            }
                        }
                    }
                    for (int i = 0; i < moreLanguageThirdLineLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) moreLanguageThirdLineLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (languageStringBuffer.length() > 0) {
                                languageStringBuffer.append("," + languageStrings[i + 12]);
                            } else {
                                languageStringBuffer.append(languageStrings[i + 12]);
                            }
                        }
                    }
                    for (int i = 0; i < moreLanguageFourthLineLinearLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) moreLanguageFourthLineLinearLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            modelString.append(checkBox.getText().toString() + " | ");
                            if (languageStringBuffer.length() > 0) {
                                languageStringBuffer.append("," + languageStrings[i + 16]);
                            } else {
                                languageStringBuffer.append(languageStrings[i + 16]);
                            }
                        }
                    }
                    bundle.putString("language", languageStringBuffer.toString());
                    // The keyword and the three id lists are written last. An id that came in as
                    // null in the extras and was never picked is passed on as null.
                    bundle.putString("keyWord", keyWordEditText.getText().toString());
                    bundle.putString("jobType", positionIDS);
                    bundle.putString("tradeType", professionIDS);
                    bundle.putString("city", addressIDS);
                    // Strips the trailing " | " separator. Example: "Java | Remote | " loses its
                    // last three characters and becomes "Java | Remote". A summary of three
                    // characters or fewer, including an empty one, is sent unchanged.
                    if (modelString.toString().length() > 3) {
                        bundle.putString("model", modelString.toString().substring(0, modelString.toString().length() - 3));
                    } else {
                        bundle.putString("model", modelString.toString());
                    }

                    // The result list receives the shared bundle as its extras.
                    Intent toListIntent = new Intent(SearchSeniorActivity.this, MagnifierJobListActivity.class);
                    toListIntent.putExtras(bundle);
                    startActivity(toListIntent);
                } else {
                    Intent intent = new Intent(SearchSeniorActivity.this, UserCenterLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.BtnMorePositonRight://更多优势，加 或者 减
                // Before the label reply is parsed, allLabelList is null, so the toggle leaves its
                // text, its flag and the grid unchanged.
                if (allLabelList == null) {
                    break;
                }
                // Collapsing refills labelList from twoLinesLabelList, and expanding refills it
                // from allLabelList. The same list object is cleared in place, passed to the
                // adapter and then refreshed with notifyDataSetChanged.
                if (moreWordFlag) {
                    moreWordFlag = false;
                    BtnMorePositonRight.setText(getResources().getString(R.string.more_highlights));
                    if (labelList.size() != 0) {
                        labelList.clear();
                    }
                    for (LabelVO labelVO : twoLinesLabelList) {
                        labelList.add(labelVO);
                    }
                    adapter.setList(labelList);
                    adapter.notifyDataSetChanged();
                } else {
                    moreWordFlag = true;
                    BtnMorePositonRight.setText(getResources().getString(R.string.fold));
                    if (labelList.size() != 0) {
                        labelList.clear();
                    }
                    for (LabelVO labelVO : allLabelList) {
                        labelList.add(labelVO);
                    }
                    adapter.setList(labelList);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.BtnMoreLauage://更多语言，加 或者 减
                // The extra language rows live in more_luage_layout. GONE hides them and frees
                // their space, and the flag records which state is shown.
                if (FlageMoreLauage) {
                    BtnMoreLauage.setText(getResources().getString(R.string.fold));
                    more_luage_layout.setVisibility(View.VISIBLE);
                    FlageMoreLauage = false;
                } else {
                    BtnMoreLauage.setText(getResources().getString(R.string.more_languages));
                    more_luage_layout.setVisibility(View.GONE);
                    FlageMoreLauage = true;
                }
                break;

            /* 职位选择 */
            case R.id.senior_search_position_type_ll:
                // Opens the position picker with request code 200, which onActivityResult matches,
                // and passes the current position ids and 5 as SelectNum. Replacing bundle here
                // drops any keys an earlier search stored, including hrIdentity.
                intent.setClass(SearchSeniorActivity.this, JobTypeActivity.class);
                bundle = new Bundle();
                String str_typeftitle = this.getString(R.string.search_position);
                bundle.putString("str_proftitle", str_typeftitle);
                bundle.putString("SelectNum", "5");
                bundle.putString("ids", positionIDS);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
                break;

            /* 专业选择 */
            case R.id.senior_search_trade_type_ll:
                // Opens the industry picker the same way, with request code 100 and the current
                // industry ids.
                intent.setClass(SearchSeniorActivity.this, ProfessionTypeActivity.class);
                bundle = new Bundle();
                String str_proftitle = this.getString(R.string.search_trade);
                bundle.putString("str_proftitle", str_proftitle);
                bundle.putString("SelectNum", "5");
                bundle.putString("ids", professionIDS);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            /* 地区选择 */
            case R.id.senior_search_address_type_ll:
                // Opens the address picker with request code 300 and the current address ids; its
                // reply comes back under the address extra.
                intent.setClass(SearchSeniorActivity.this, JobAddressActivity.class);
                bundle = new Bundle();
                String str_addftitle = this.getString(R.string.search_place);
                bundle.putString("str_proftitle", str_addftitle);
                bundle.putString("SelectNum", "5");
                bundle.putString("ids", addressIDS);
                intent.putExtras(bundle);
                startActivityForResult(intent, 300);
                break;
        }
    }
}
