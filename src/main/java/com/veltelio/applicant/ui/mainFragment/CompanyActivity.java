/*
 * Shows one company's public profile and lets the user favourite, share or report it. onCreate
 * reads the company id from the launching intent, binds the views, then asks HttpHelper for the
 * company info with message code 0. The reply reaches handleMessage through the handler field,
 * which this activity serves as callback. handleMessage either shows a notice when the company is
 * private or fills the views through setCompanyInfo. The favourite button sends add or remove
 * requests with codes 1 and 2, and the flag field keeps track of the current favourite state.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.CompanyImageAdapter;
import com.veltelio.applicant.bean.CompanyDetailVO;
import com.veltelio.applicant.ui.homeActivity.MagnifierJobListActivity;
import com.veltelio.applicant.ui.homeActivity.ReportPositonActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler field, built with this activity as its callback,
 * delivers every network reply to handleMessage. Implements PlatformActionListener so the share
 * panel opened by showShare can report its result back here.
 */
public class CompanyActivity extends Activity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    //是否已收藏
    private boolean flag;
    /**
     * Grid of company pictures. It only gets an adapter when the reply carries a non-null image
     * string, so otherwise it stays empty.
     */
    private GlobalGridView gridview;
    //相册AD
    private CompanyImageAdapter adapter;
    //跳转bundle
    private Bundle bundle;
    /**
     * Back control; onClick sets a result and finishes on tap.
     */
    private LinearLayout backBtn;
    private TextView title;
    //企业id
    private String companyId;
    //企业名
    private TextView companyName;
    //企业性质
    private TextView companyNature;
    //企业简介
    private TextView address;
    //行业类别
    private TextView tradeTypeTextView;
    //举报企业
    private TextView jubao_company;
    //分享收藏
    private ImageView shareBtn, collectImg;
    //请求map
    private Map<String, String> map;
    //解析json实体类
    private CompanyDetailVO companyDetail;
    //该公司其他职位
    private TextView thisCompanyOtherPosition;
    /**
     * Main content area. handleMessage hides it together with the bottom bar when the company info
     * is not public, and shows it otherwise.
     */
    private ScrollView scrollviewCompanyInfo;
    /**
     * Notice panel shown in place of the content when the reply is empty. txtNoHaveData holds its
     * message.
     */
    private LinearLayout alerm_layout;
    //企业地址
    private TextView textviewCompanyAddress;
    //企业规模
    private TextView companyScale;
    //底部布局
    private LinearLayout linearLayoutBottomLayout;
    private TextView txtNoHaveData;
    /**
     * Locks the screen to portrait. It reads companyId from the intent extras before building
     * views and starting the request, because both the request map and the later click handlers
     * use that id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_store_company_info);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        bundle = intent.getExtras();
        companyId = bundle.getString("companyId");
        // A missing id becomes an empty string, so the request map and the bundles passed onward
        // carry "" rather than null.
        if(companyId == null){
            companyId = "";
        }
        // Views must be bound before the request starts, because the reply arriving through
        // handler writes straight into them.
        initViews();
        initObj();
    }

    /**
     * 请求企业信息
     */
    private void initObj() {
        // Builds a new map for the info request. onClick later replaces the same field with its
        // own map, so the field only reflects the most recent request.
        map = new HashMap<>();
        map.put("companyId", companyId);
        // Message code 0 routes the reply to the first case of handleMessage, which parses it into
        // companyDetail.
        HttpHelper.getInstance().getData("http://www.jobapp.example/compass/user/p/CompanyInfo?", this, handler, 0,
                true, map);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // Back, share, favourite, report and other-positions views all use this activity as click
        // listener, and onClick tells them apart by view id.
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.company_description);
        companyName = (TextView) findViewById(R.id.companyNameStore);
        companyNature = (TextView) findViewById(R.id.companyNatureStore);
        address = (TextView) findViewById(R.id.addressStore);
        gridview = (GlobalGridView) findViewById(R.id.gridview);
        tradeTypeTextView = (TextView)findViewById(R.id.textviewTradeTypeStore);

        shareBtn = (ImageView) findViewById(R.id.shareBtn);
        collectImg = (ImageView) findViewById(R.id.collectBtn);
        jubao_company = (TextView) findViewById(R.id.jubaoCompanyStore);
        thisCompanyOtherPosition = (TextView) findViewById(R.id.thisCompanyOtherPositionStore);

        shareBtn.setOnClickListener(this);
        collectImg.setOnClickListener(this);
        jubao_company.setOnClickListener(this);
        thisCompanyOtherPosition.setOnClickListener(this);
        scrollviewCompanyInfo = (ScrollView) findViewById(R.id.scrollviewCompanyInfoStore);
        alerm_layout = (LinearLayout) findViewById(R.id.alerm_layout);
        textviewCompanyAddress = (TextView) findViewById(R.id.textviewCompanyAddressStore);
        companyScale = (TextView) findViewById(R.id.companyScaleStore);
        linearLayoutBottomLayout = (LinearLayout) findViewById(R.id.linearLayoutBottomLayout);
        txtNoHaveData = (TextView) findViewById(R.id.txtNoHaveData);
    }

    /**
     * 处理逻辑Handler
     */
    private Handler handler = new Handler(this);

    /**
     * Takes msg.obj as the raw reply text for every case and dispatches on msg.what: 0 for company
     * info, 1 for add favourite, 2 for remove favourite. Returning false lets the Handler also run
     * its own handleMessage, which for a plain Handler does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        final String jsonObject = msg.obj.toString();
        switch (msg.what) {
            //网络获取
            case 0:
                // companyDetail is replaced on every info reply, and setCompanyInfo reads only
                // this field.
                companyDetail = GsonUtil.fromJson(jsonObject, CompanyDetailVO.class);
                //当前企业信息为私密时 取消其他控件展示
                if(companyDetail == null || "{}".equals(jsonObject)){
                    linearLayoutBottomLayout.setVisibility(View.GONE);
                    scrollviewCompanyInfo.setVisibility(View.GONE);
                    alerm_layout.setVisibility(View.VISIBLE);
                    txtNoHaveData.setText("企业信息未公开哦~");
                }else {
                    scrollviewCompanyInfo.setVisibility(View.VISIBLE);
                    linearLayoutBottomLayout.setVisibility(View.VISIBLE);
                    alerm_layout.setVisibility(View.GONE);
                    // Any exception while filling views is only printed. The content stays visible
                    // with whatever fields were set before the failure.
                    try {
                        setCompanyInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //收藏
            case 1:
                try {
                    // Only a reply with code 0 counts as a successful add. It sets flag and swaps
                    // the icon. A missing code or any other value changes nothing and shows no
                    // message, while unparsable text shows the dataIsNull toast.
                    JSONObject collect = new JSONObject(msg.obj.toString());
                    if (collect != null && collect.has("code")) {
                        int keyCode = collect.getInt("code");
                        if (keyCode == 0) {
                            flag = true;
                            collectImg.setBackgroundResource(R.drawable.home_mystores);
                            Toast.makeText(CompanyActivity.this, R.string.store_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 数据解析异常
                    Toast.makeText(CompanyActivity.this, R.string.dataIsNull, Toast.LENGTH_SHORT).show();
                }
                break;
            //取消收藏
            case 2:
                try {
                    // Mirrors the add case. Code 0 clears flag so the next tap on the favourite
                    // button sends an add again.
                    JSONObject collect = new JSONObject(msg.obj.toString());
                    if (collect != null && collect.has("code")) {
                        int keyCode = collect.getInt("code");
                        if (keyCode == 0) {
                            flag = false;
                            collectImg.setBackgroundResource(R.drawable.delete_position);
                            Toast.makeText(CompanyActivity.this, R.string.access_no_save, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CompanyActivity.this, R.string.dataIsNull, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // With false returned, the message is not treated as fully consumed by this callback.
        return false;
    }

    /**
     * 赋值
     */
    private void setCompanyInfo() {
        // Copies companyDetail into the views. Each text field falls back to the now_no string
        // when its value is null, so no view is left showing a stale value for a missing field,
        // except the scale case noted below.
        int scaleInt;
        if (companyDetail.getCompanyName() != null) {
            companyName.setText(companyDetail.getCompanyName());
        } else {
            companyName.setText(getString(R.string.now_no));
        }
        // companyTag is a comma-separated list of codes "0" to "9", each mapped to a label and
        // joined with "|". For example "0,5" gives the owned label, a "|", then the 500 label. An
        // unknown code in a middle position adds nothing, not even a separator, so "0,x,5" also
        // gives owned|500.
        StringBuffer companyNatureString = new StringBuffer();
        String[] companyNatures;
        if (companyDetail.getCompanyTag() != null) {
             companyNatures = companyDetail.getCompanyTag().split(",");
            for (int i = 0; i < companyNatures.length; i++) {
                // Every code except the last gets a trailing separator, so the joined text does
                // not end with "|" when the last code is known.
                if (i != companyNatures.length - 1) {
                    switch (companyNatures[i]) {
                        case "0":
                            companyNatureString.append(getResources().getString(R.string.search_title_owned) + "|");
                            break;
                        case "1":
                            companyNatureString.append(getResources().getString(R.string.search_title_join) + "|");
                            break;
                        case "2":
                            companyNatureString.append(getResources().getString(R.string.search_title_out) + "|");
                            break;
                        case "3":
                            companyNatureString.append(getResources().getString(R.string.search_title_own) + "|");
                            break;
                        case "4":
                            companyNatureString.append(getResources().getString(R.string.search_title_fight) + "|");
                            break;
                        case "5":
                            companyNatureString.append(getResources().getString(R.string.search_title_500) + "|");
                            break;
                        case "6":
                            companyNatureString.append(getResources().getString(R.string.search_title_own_all) + "|");
                            break;
                        case "7":
                            companyNatureString.append(getResources().getString(R.string.search_title_no_money) + "|");
                            break;
                        case "8":
                            companyNatureString.append(getResources().getString(R.string.search_title_have_money) + "|");
                            break;
                        case "9":
                            companyNatureString.append(getResources().getString(R.string.search_title_other) + "|");
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (companyNatures[i]) {
                        case "0":
                            companyNatureString.append(getResources().getString(R.string.search_title_owned));
                            break;
                        case "1":
                            companyNatureString.append(getResources().getString(R.string.search_title_join));
                            break;
                        case "2":
                            companyNatureString.append(getResources().getString(R.string.search_title_out));
                            break;
                        case "3":
                            companyNatureString.append(getResources().getString(R.string.search_title_own));
                            break;
                        case "4":
                            companyNatureString.append(getResources().getString(R.string.search_title_fight));
                            break;
                        case "5":
                            companyNatureString.append(getResources().getString(R.string.search_title_500));
                            break;
                        case "6":
                            companyNatureString.append(getResources().getString(R.string.search_title_own_all));
                            break;
                        case "7":
                            companyNatureString.append(getResources().getString(R.string.search_title_no_money));
                            break;
                        case "8":
                            companyNatureString.append(getResources().getString(R.string.search_title_have_money));
                            break;
                        case "9":
                            companyNatureString.append(getResources().getString(R.string.search_title_other));
                            break;
                        default:
                            break;
                    }
                }
            }
            // An empty tag string splits into one empty element that matches no case, so the view
            // gets empty text rather than now_no.
            companyNature.setText(companyNatureString.toString());
        } else {
            companyNature.setText(getString(R.string.now_no));
        }
         String tradeType;
        // The trade code is resolved to a display name by WriteAndReadSdk using this context. A
        // null result falls back to now_no.
        tradeType = WriteAndReadSdk.getProfessionType(companyDetail.getCompanyTrade(),this);
        if(tradeType != null){
            tradeTypeTextView.setText(tradeType);
        }else {
            tradeTypeTextView.setText(getString(R.string.now_no));
        }
        // Scale codes "0" to "4" map to resume_scale2 through resume_scale6, offset by two; "2",
        // for example, shows resume_scale4. Any other non-null value becomes -1, which matches no
        // case, so the scale view keeps its previous text.
        if (companyDetail.getScale() != null) {
            String scale = companyDetail.getScale();
            switch (scale) {
                case "0":
                    scaleInt = 0;
                    break;
                case "1":
                    scaleInt = 1;
                    break;
                case "2":
                    scaleInt = 2;
                    break;
                case "3":
                    scaleInt = 3;
                    break;
                case "4":
                    scaleInt = 4;
                    break;
                default:
                    scaleInt = -1;
                    break;
            }
            switch (scaleInt) {
                case 0:
                    companyScale.setText(getResources().getString(R.string.resume_scale2));
                    break;
                case 1:
                    companyScale.setText(getResources().getString(R.string.resume_scale3));
                    break;
                case 2:
                    companyScale.setText(getResources().getString(R.string.resume_scale4));
                    break;

                case 3:
                    companyScale.setText(getResources().getString(R.string.resume_scale5));
                    break;
                case 4:
                    companyScale.setText(getResources().getString(R.string.resume_scale6));
                    break;
            }
        }else {
            companyScale.setText(getString(R.string.now_no));
        }
        if(companyDetail.getCompanyAddress() != null){
            // The address is prefixed with the company_location label, while the null fallback
            // shows now_no without the prefix.
            textviewCompanyAddress.setText(getResources().getString(R.string.company_location) + companyDetail.getCompanyAddress());
        }else {
            textviewCompanyAddress.setText(getString(R.string.now_no));
        }

        // The company description goes into the view held in the field named address.
        if (companyDetail.getCompanyDescription() != null) {
            address.setText(companyDetail.getCompanyDescription());
        } else {
            address.setText(getString(R.string.now_no));
        }

        // The image string is split on commas, with each piece becoming one grid item. A new
        // adapter is built on each call, so a repeated info reply replaces the grid contents.
        if (companyDetail.getCompanyImage() != null) {
            String[] imgArr = companyDetail.getCompanyImage().split(",");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgArr.length; i++) {
                list.add(imgArr[i]);
            }
            adapter = new CompanyImageAdapter(CompanyActivity.this);
            adapter.setList(list);
            gridview.setAdapter(adapter);
        }
        // Only a true value touches state. It sets flag and the icon, while false leaves both as
        // they were, relying on the default false of flag for a fresh screen.
        if (companyDetail.isColletCompany()) {
            collectImg.setBackgroundResource(R.drawable.save_position);
            flag = true;
        }
    }


    /**
     * Dispatches taps by view id. The favourite, report and other-positions branches all use
     * companyId, which onCreate guarantees is non-null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareBtn:
                showShare();
                break;
            case R.id.collectBtn:
                // flag picks the operation. Both branches call the same endpoint with the id and
                // type "company", differing only in operation and in message code, 1 or 2, which
                // selects the handleMessage case that updates flag on success.
                if (!flag) {
                    map = new HashMap<>();
                    map.put("id", companyId);
                    map.put("type", "company");
                    map.put("operation", "add");
                    HttpHelper.getInstance().getData("http://www.jobapp.example/compass/user/p/Collect?", CompanyActivity.this, handler, 1,
                            true, map);
                } else {
                    map = new HashMap<>();
                    map.put("id", companyId);
                    map.put("type", "company");
                    map.put("operation", "remove");
                    HttpHelper.getInstance().getData("http://www.jobapp.example/compass/user/p/Collect?", CompanyActivity.this, handler, 2,
                            true, map);
                }
                break;
            case R.id.backBtn:
                Intent CompanyStore = new Intent();
                // -1 equals Activity.RESULT_OK, so the caller receives a success result with an
                // empty intent.
                setResult(-1, CompanyStore);
                finish();
                break;
            case R.id.thisCompanyOtherPositionStore:
                // The bundle received from the launching intent is reused and changed in place, so
                // the job list screen also gets every original extra, including companyId.
                bundle.putString("PositionDetalCompanyOterPositions", companyId);
                Intent intent = new Intent(CompanyActivity.this, MagnifierJobListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.jubaoCompanyStore:
                // companyId is already in the bundle under this key. It is rewritten with the
                // current value, which is "" when the intent lacked one.
                bundle.putString("companyId", companyId);
                Intent intentJUBAO = new Intent(CompanyActivity.this, ReportPositonActivity.class);
                intentJUBAO.putExtras(bundle);
                startActivity(intentJUBAO);
                break;
            default:
                break;
        }
    }

    /**
     * Initializes ShareSDK on every call, then configures a OnekeyShare panel with the app's share
     * title, text, image, comment and site name. The same mobile page link serves as title link,
     * content link and site link.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //1.关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.share_app_names));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://203.0.113.10:8081/mobile/index_b.html");
        // text是分享文本，所有平台都需要这个字段
        String shareString = getString(R.string.share_app_fname);
        oks.setText(shareString);
        // imageUrl网络图片rul
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/bPUOVxdwXZLKCibia7WR2EsGY6kercxJZ5d7yuth7HP1IkRxV1ymcnnMzlqo9C0pHmGU7RDfTfjLm4sVEyPzZ8ibw/0?wx_fmt=png");
        oks.setUrl("http://203.0.113.10:8081/mobile/index_b.html");
        oks.setComment("-" + getString(R.string.app_name) + "-");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://203.0.113.10:8081/mobile/index_b.html");

        // Share outcomes come back to onComplete, onError and onCancel below. They take no action,
        // so the result of a share does not change this screen.
        oks.setCallback(this);
        // 启动分享GUI
        oks.show(CompanyActivity.this);
    }

    /**
     * Called when a platform finishes sharing. It does nothing.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    /**
     * Called when sharing fails on a platform. The throwable is ignored.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * Called when the user cancels sharing. It does nothing.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }
}
