/*
 * Lets the user pick up to a set number of profession types from a two-level list read from a JSON
 * file chosen by locale, and returns the chosen names and ids to the calling activity. onCreate
 * picks the file and calls initView, which reads the intent extras, builds chips for any
 * preselected ids, attaches the filter listener and then runs LoadData. Row clicks, chip clicks
 * and OnCheckBoxClick all keep the same state in step: the chip row, the comma-joined name and id
 * strings, the selectNumInt counter and the adapter's checked ids. The confirm button sends both
 * strings back with result code 100.
 */
package com.veltelio.applicant.widget.professiontype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.SplicingString;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.ClearEditText;
import com.veltelio.applicant.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfessionTypeActivity extends Activity implements OnClickListener, ProfessionTypeSideBar.OnTouchingChangedListener {
   private TextView title, textOne ,selectNumber;
    private LinearLayout backBtn;
    private Intent intent;
    private Context context;
    private ListView mListView;
    private ProfessionTypeAdapter mAdapter;
    private ClearEditText mClearEditText;
    private String json_data, str_proftitle,SelectNum;

    boolean frist=true;
    /**
     * Maximum number of selections, parsed from the SelectNum extra in initView; each add path
     * compares selectNumInt or the chip count against it.
     */
    private int num;
    /**
     * Selected names and ids, each updated through SplicingString; the id string is read back by
     * splitting on commas, and both strings are what getData returns.
     */
    private String mHaveSelectProfessionType = "";
    private LinearLayout LinearLayoutAddProfessionText;

    private String mHaveSelectProfessionTypeId = "";
    private CheckBox CheckBoxProfessionList;
    /**
     * Full list after professionTypeListSort; the adapter may show a filtered list, but the
     * unfiltered click path and the side bar lookup index this one.
     */
    private ProfessionTypeBeanList mList = new ProfessionTypeBeanList();

    public int getSelectNumInt() {
        return selectNumInt;
    }

    public void setSelectNumInt(int selectNumInt) {
        this.selectNumInt = selectNumInt;
    }

    /**
     * Current number of selections, kept in step with the chips: set from the preselected ids in
     * initView, incremented when a chip is added and decremented on each removal.
     */
    private int selectNumInt = 0;
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profession_type);
        context = this;
        // Only the language code zh chooses the Chinese data file; every other locale falls back
        // to the English file.
        String sta = getResources().getConfiguration().locale.getLanguage();
        if ("zh".equals(sta)) {
            fileName = "zh_version_data.json";
        } else {
            fileName = "en_version_data.json";
        }
        initView();
    }


    /**
     * 加载数据
     */
    private void LoadData() {
        // If json is null nothing below runs and no adapter is set.
        String json = WriteAndReadSdk.getJson(ProfessionTypeActivity.this, fileName);
        try {
            if (json != null) {

                JSONObject jsonObject = new JSONObject(json);

                // optJSONArray returns null when tradeList is absent, so the toString call then
                // throws and the catch at the end only prints the trace.
                JSONArray tradeList = jsonObject.optJSONArray("tradeList");
                List<ProfessionTypeBean> professionTypeBeans = GsonUtil.fromJson(tradeList.toString(), new TypeToken<List<ProfessionTypeBean>>() {
                }.getType());
                mList.setProfessionTypeBeans(professionTypeBeans);
                // Reordered so each header row is directly followed by its children; see
                // professionTypeListSort.
                mList=professionTypeListSort(mList);
                if(mHaveSelectProfessionTypeId!=null&&!"".equals(mHaveSelectProfessionTypeId)){
                    // A trailing comma is added before splitting; String.split drops trailing
                    // empty strings, so "12,34" gives [12, 34], a count of 2, shown as "2/5" when
                    // SelectNum is 5. This replaces the label from initView with count and limit
                    // only.
                    String[] id_array=(mHaveSelectProfessionTypeId+",").split(",");

                    int numbers=id_array.length;
                    selectNumber.setText(numbers + "/" + SelectNum);
                    // The adapter gets the id string so getView can mark the preselected rows as
                    // checked.
                    mAdapter = new ProfessionTypeAdapter(context, mList, num, mHaveSelectProfessionTypeId);
                }else{
                    mAdapter = new ProfessionTypeAdapter(context, mList, num, "");
                }



                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // cb comes from a freshly inflated layout that is not attached to the
                        // list; the visible box follows the bean's isChecked flag once
                        // notifyDataSetChanged redraws the row.
                        View linearLayout = LayoutInflater.from(ProfessionTypeActivity.this).inflate(R.layout.address_item, null);
                        CheckBox cb = (CheckBox) linearLayout.findViewById(R.id.address_title_check);
                        cb.isChecked();
                        // getItemAtPosition returns the adapter's item, so obj is the clicked bean
                        // even when the adapter holds a filtered list.
                        Object obj = mListView.getItemAtPosition(position);
                        String checkEdit = mClearEditText.getText().toString().trim();
                        // With empty filter text the adapter holds mList itself, so position can
                        // index mList; with a filter the positions differ and only obj is used.
                        if ("".equals(checkEdit)) {


                            // Header rows (parentId 0) are category titles and cannot be selected.
                            if (mList.get(position).getParentId()==0) {

                            } else {
                                if (null != obj) {

                                    ProfessionTypeBean model = (ProfessionTypeBean) obj;
                                    int select=getSelectNumInt();
                                    if (model.getIsChecked()) {
                                        cb.setChecked(false);
                                        model.setIsChecked(false);
                                        OnCheckBoxClick(model, false);
                                    } else {
                                        // Tested before OnCheckBoxClick, which repeats the limit
                                        // test; at the limit the bean stays unchecked and a short
                                        // toast is shown.
                                        if (select >= num) {
                                            cb.setChecked(false);
                                            model.setIsChecked(false);
                                            Toast.makeText(ProfessionTypeActivity.this, getResources().getString(R.string.noChoose), Toast.LENGTH_SHORT).show();
                                        } else {
                                            cb.setChecked(true);
                                            model.setIsChecked(true);
                                            OnCheckBoxClick(model, true);

                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // Same toggle as above, but the header test uses the clicked item
                            // because position does not line up with mList while filtering.
                            if (null != obj && ((ProfessionTypeBean) obj).getParentId() != 0) {
                                ProfessionTypeBean model = (ProfessionTypeBean) obj;
                                int select=getSelectNumInt();
                                if (model.getIsChecked()) {
                                    cb.setChecked(false);
                                    model.setIsChecked(false);
                                    OnCheckBoxClick(model, false);
                                } else {
                                    if (select >= num) {
                                        cb.setChecked(false);
                                        model.setIsChecked(false);
                                        Toast.makeText(ProfessionTypeActivity.this, getResources().getString(R.string.noChoose), Toast.LENGTH_SHORT).show();
                                    } else {
                                        cb.setChecked(true);
                                        model.setIsChecked(true);
                                        OnCheckBoxClick(model, true);

                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }catch (Exception e){
            // Any read or mapping failure is only logged, leaving the list unfilled.
            e.printStackTrace();
        }

    }


    /**
     * Reads the extras and restores preselected chips before attaching listeners and loading,
     * because LoadData relies on num, SelectNum and the id string set here.
     */
    private void initView() {
        Intent intent = getIntent();
        str_proftitle = intent.getStringExtra("str_proftitle");
        SelectNum = intent.getStringExtra("SelectNum");
        // SelectNum must be a decimal integer string; a missing or non-numeric extra makes
        // parseInt throw here.
        num = Integer.parseInt(SelectNum);

        mHaveSelectProfessionTypeId = intent.getStringExtra("ids");


        textOne = (TextView) findViewById(R.id.textOne);
        textOne.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("" + str_proftitle);
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        selectNumber = (TextView) findViewById(R.id.select_number);
        // Starts at 0 and is overwritten below when preselected ids were passed.
        selectNumber.setText(getString(R.string.limit_profession) + "0/" +SelectNum);

        mListView = (ListView) findViewById(R.id.trade_type_lv);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mHaveSelectProfessionType = WriteAndReadSdk.getProfessionType(mHaveSelectProfessionTypeId, this);
        CheckBoxProfessionList = (CheckBox) findViewById(R.id.CheckBoxProfessionList);
        LinearLayoutAddProfessionText = (LinearLayout) findViewById(R.id.LinearLayoutAddProfessionText);


        // The toggle only shows or hides the chip row and swaps its label; it does not touch the
        // selection.
        CheckBoxProfessionList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CheckBoxProfessionList.setText(getResources().getString(R.string.selected_close));
                    LinearLayoutAddProfessionText.setVisibility(View.VISIBLE);
                } else {
                    CheckBoxProfessionList.setText(getResources().getString(R.string.selected_open));
                    LinearLayoutAddProfessionText.setVisibility(View.GONE);
                }
            }
        });
        // Preselected ids arrive comma-separated; each becomes a chip whose view id is the parsed
        // profession id, which is how OnCheckBoxClick later finds the chip to remove. A
        // non-numeric id makes parseInt throw.
        if (mHaveSelectProfessionTypeId != null && mHaveSelectProfessionTypeId.length() > 0) {
            CheckBoxProfessionList.setChecked(true);
            CheckBoxProfessionList.setText(getResources().getString(R.string.selected_close));
            LinearLayoutAddProfessionText.setVisibility(View.VISIBLE);
            String[] idToTexArray = mHaveSelectProfessionTypeId.split(",");
            selectNumber.setText(getString(R.string.limit_profession) + idToTexArray.length + "/" + SelectNum);
            // Counts every piece of the split string, while the loop below stops adding chips once
            // the row holds num of them.
            selectNumInt = idToTexArray.length;

            for (int i = 0; i < idToTexArray.length; i++) {
                if (LinearLayoutAddProfessionText.getChildCount() < num) {
                    TextView textViewAddressSelected = new TextView(this);
                    textViewAddressSelected.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    textViewAddressSelected.setWidth(-1);
                    textViewAddressSelected.setTextColor(getResources().getColor(R.color.F1));
                    textViewAddressSelected.setBackgroundResource(R.drawable.adderss_selected_bg);
                    textViewAddressSelected.setId(Integer.parseInt(idToTexArray[i]));
                    textViewAddressSelected.setText(WriteAndReadSdk.getProfessionType(idToTexArray[i], this));
                    textViewAddressSelected.setPadding(20, 5, 20, 5);
                    LinearLayoutAddProfessionText.addView(textViewAddressSelected);

                    textViewAddressSelected.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Removing a prefilled chip drops its name and id and decrements the
                            // counter; updateCheckBox then clears every bean's flag so getView
                            // rechecks only the ids that remain.
                            LinearLayoutAddProfessionText.removeView(v);
                            mHaveSelectProfessionType = SplicingString.remove(mHaveSelectProfessionType, textViewAddressSelected.getText().toString());
                            mHaveSelectProfessionTypeId = SplicingString.remove(mHaveSelectProfessionTypeId, textViewAddressSelected.getId() + "");


                            selectNumInt=selectNumInt-1;
                            selectNumber.setText(getString(R.string.limit_profession) + selectNumInt + "/" + SelectNum);
                            mAdapter.updateCheckBox(mHaveSelectProfessionTypeId);
                        }
                    });
                }


            }


        } else {
            CheckBoxProfessionList.setText(getResources().getString(R.string.selected_open));
            LinearLayoutAddProfessionText.setVisibility(View.GONE);
        }

        setViewListener();
        // onCreate already runs on the UI thread, so runOnUiThread runs LoadData at once, after
        // the filter listener is attached.
        runOnUiThread(new Runnable() {
            public void run() {
                LoadData();
            }
        });


    }


    /**
     * 监听器
     */
    private void setViewListener() {
        // Each edit refilters the full list; filterData uses mAdapter, which LoadData creates.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {


        // textOne confirms and returns the selection; backBtn finishes without setResult, so the
        // caller receives RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.textOne:
                getData();
                break;
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }


    }

    /**
     * 返回activity 值
     */
    private void getData() {
        // Both strings go into a Bundle stored under the extra key type, with keys
        // PROFESSIONTYPENAME and professionTypeId; the caller must check result code 100.
        intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("PROFESSIONTYPENAME", mHaveSelectProfessionType);
        bundle.putString("professionTypeId", mHaveSelectProfessionTypeId);
        intent.putExtra("type", bundle);

        setResult(100, intent);
        finish();
    }

    /**
     * 添加隐藏 控件
     */
    public void OnCheckBoxClick(final ProfessionTypeBean professionTypeBean, final Boolean state) {
        // Adding needs a non-empty name, fewer than num selections and fewer than num chips;
        // otherwise nothing changes, and at the limit a toast is shown.
        if (state) {
            if (professionTypeBean.getTradeTypeName() != null && !"".equals(professionTypeBean.getTradeTypeName())) {
                if (selectNumInt >= num) {
                    CustomToast.newToastShort(context, R.string.reach_the_limit);
                } else {
                    if (LinearLayoutAddProfessionText.getChildCount() < num) {
                        final TextView textViewAddressSelected = new TextView(this);
                        textViewAddressSelected.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        textViewAddressSelected.setWidth(-1);
                        textViewAddressSelected.setTextColor(getResources().getColor(R.color.F1));
                        textViewAddressSelected.setBackgroundResource(R.drawable.adderss_selected_bg);
                        textViewAddressSelected.setText(professionTypeBean.getTradeTypeName());
                        textViewAddressSelected.setPadding(20, 5, 20, 5);
                        // The chip's view id is the profession id so the removal branch below can
                        // match it.
                        textViewAddressSelected.setId(professionTypeBean.getId());
                        LinearLayoutAddProfessionText.addView(textViewAddressSelected);

                        // Name and id strings change together so getData returns matching lists,
                        // then updateCheckBox hands the new ids to the adapter.
                        mHaveSelectProfessionType = SplicingString.add(mHaveSelectProfessionType, professionTypeBean.getTradeTypeName());
                        mHaveSelectProfessionTypeId = SplicingString.add(mHaveSelectProfessionTypeId, String.valueOf(professionTypeBean
                                .getId()));

                        selectNumInt=selectNumInt+1;
                        selectNumber.setText(getString(R.string.limit_profession) + selectNumInt + "/" + SelectNum);
                        mAdapter.updateCheckBox(mHaveSelectProfessionTypeId);
                        // Clicking the chip undoes this selection: it clears the bean's flag,
                        // removes the name and id and decrements the counter.
                        textViewAddressSelected.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LinearLayoutAddProfessionText.removeView(v);
                                professionTypeBean.setIsChecked(false);

                                mHaveSelectProfessionType = SplicingString.remove(mHaveSelectProfessionType, professionTypeBean.getTradeTypeName());
                                mHaveSelectProfessionTypeId = SplicingString.remove(mHaveSelectProfessionTypeId, professionTypeBean.getId() + "");
                                selectNumInt=selectNumInt-1;
                                selectNumber.setText(getString(R.string.limit_profession) + selectNumInt + "/" + SelectNum);
                                mAdapter.updateCheckBox(mHaveSelectProfessionTypeId);
                            }
                        });
                    }
                }
            }

        } else {

            // Removal looks up the chip by view id; when no chip matches, the strings and counter
            // stay unchanged.
            if (LinearLayoutAddProfessionText.getChildCount() > 0) {
                for (int i = 0; i < LinearLayoutAddProfessionText.getChildCount(); i++) {
                    View view = LinearLayoutAddProfessionText.getChildAt(i);
                    if(view.getId() == professionTypeBean.getId()){
                        LinearLayoutAddProfessionText.removeViewAt(i);
                        mHaveSelectProfessionType = SplicingString.remove(mHaveSelectProfessionType, professionTypeBean.getTradeTypeName());
                        mHaveSelectProfessionTypeId = SplicingString.remove(mHaveSelectProfessionTypeId, professionTypeBean.getId() + "");
                        selectNumInt=selectNumInt-1;
                        selectNumber.setText(getString(R.string.limit_profession) + selectNumInt + "/" + SelectNum);
                        mAdapter.updateCheckBox(mHaveSelectProfessionTypeId);

                    }
                }

            }
        }
    }

    /**
     * 选择时跳转到对应的项
     */

    @Override
    public void onTouchingChanged(int id) {
        // Scrolls so the row whose id equals the side bar value is at the top; -1 means no match
        // and the list does not move.
        int position = getPositionForSection(id);
        if (position != -1) {
            mListView.setSelectionFromTop(position, 0);
        }
    }

    public int getPositionForSection(int section) {

        // Linear search of the full sorted list, returning the first index whose bean id equals
        // section; the index refers to mList, not to a filtered list.
        for (int i = 0; i < mList.size(); i++) {
            int sortStr = mList.get(i).getId();
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        ProfessionTypeBeanList filterDateList = new ProfessionTypeBeanList();
        filterDateList.setProfessionTypeBeans(new ArrayList<ProfessionTypeBean>());

        // Case-insensitive substring match on trimmed text, so "ENG" matches "Engineer"; header
        // rows can match too. Null or empty text restores mList.
        if (filterStr != null && !"".equals(filterStr)) {
            for (ProfessionTypeBean model : mList.getProfessionTypeBeans()) {
                String name = model.getTradeTypeName();
                if (name.toLowerCase().trim().contains(filterStr.toLowerCase().trim())) {
                    filterDateList.getProfessionTypeBeans().add(model);
                }
            }

        } else {
            filterDateList = mList;
        }

        if (filterDateList != null) {
            mAdapter.updateListView(filterDateList);
        }


    }

    /**
     * Each top-level bean (parentId 0) is followed by its children in source order. For [A id1 p0,
     * B id5 p1, C id2 p0, D id6 p2, E id7 p1] the result is [A, B, E, C, D]. Beans whose parent is
     * not a top-level bean are left out.
     */
    public ProfessionTypeBeanList professionTypeListSort(ProfessionTypeBeanList list) {
        ProfessionTypeBeanList listSort = new ProfessionTypeBeanList();
        listSort.setProfessionTypeBeans(new ArrayList<ProfessionTypeBean>());
        for (ProfessionTypeBean modelParent : list.getProfessionTypeBeans()) {
            if (modelParent.getParentId() == 0) {
                listSort.getProfessionTypeBeans().add(modelParent);
                for (ProfessionTypeBean model : list.getProfessionTypeBeans()) {
                    if (modelParent.getId() == model.getParentId()) {
                        listSort.getProfessionTypeBeans().add(model);
                    }
                }

            }
        }
        return listSort;
    }


}
