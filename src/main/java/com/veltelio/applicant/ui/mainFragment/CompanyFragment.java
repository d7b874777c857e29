/*
 * Shows one company's profile page and lets the user favourite or report it. On the first
 * onCreateView the fragment reads companyId from its arguments, binds its views and sends a
 * company-info request through HttpHelper with request code 0. Replies come back to handleMessage
 * through the shared handler: code 0 either shows the "unpublished" notice or fills the page via
 * setCompanyInfo, and codes 1 and 2 confirm adding or removing the favourite. The flag field holds
 * the favourite state: setCompanyInfo or a successful reply sets it, and onClick reads it to
 * choose which request to send. The inflated view is cached and reused, so the request and the
 * bindings happen once per fragment instance.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.veltelio.applicant.ui.homeActivity.ReportPositonActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.GlobalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  企业主页
 */
public class CompanyFragment extends Fragment implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    /**
     * Handler(Callback) uses the looper of the thread that builds the fragment, so HttpHelper
     * replies posted here run handleMessage on that thread; the what codes 0, 1 and 2 select the
     * reply type.
     */
    private Handler handler = new Handler(this);
    /**
     * Stays null until a what=0 reply parses; setCompanyInfo, the grid click listener and
     * imageBrower all read it afterwards.
     */
    private CompanyDetailVO companyDetail;
    private CompanyImageAdapter adapter;
    private GlobalGridView gridview;
    private TextView address;
    private TextView tradeTypeTextView;
    private ImageView collectImg;
    /**
     * Root view inflated once and returned again on later onCreateView calls, keeping its bound
     * data instead of re-requesting it.
     */
    private View views;
    private Bundle bundle;
    private String companyId;
    /**
     * Set by a successful add reply or by isColletCompany from the server, and cleared by a
     * successful remove reply; onClick reads it to choose "remove" or "add".
     */
    private boolean flag;//true:已收藏；false:未收藏
    private TextView companyName, companyNature,jubao_company,txtNoHaveData;
    private ScrollView scrollviewCompanyInfo;
    private LinearLayout alerm_layout,linearLayoutBottomLayout;
    private TextView textviewCompanyAddress;
    private TextView companyScale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Later calls skip inflation, argument reading and the network request and reuse the
        // already populated view.
        if (views == null) {
            views = inflater.inflate(R.layout.view_similar, null);
            bundle =  getArguments();
            // The fragment must be created with an arguments Bundle, otherwise bundle is null and
            // this call throws.
            companyId = bundle.getString("companyId");
            // A missing id becomes "" so the request map never holds a null value; the request is
            // still sent with an empty id.
            if (null == companyId) {
                companyId = "";
            }
            // Views are looked up before the request goes out, because the reply handler writes to
            // them.
            initViews();
            initObj();
        }
        // A view can have only one parent, and the cached view may still be attached to the
        // previous container; adding it again without detaching would throw IllegalStateException.
        ViewGroup p = (ViewGroup) views.getParent();
        if (p != null) {
            p.removeView(views);
        }
        return views;
    }

    /**
     * 请求数据
     */
    private void initObj() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyId", companyId);
        // Request code 0 routes the reply to case 0 of handleMessage.
        HttpHelper.getInstance().getData("http://www.app-server.example/compass/user/p/CompanyInfo?", getActivity(), handler, 0, true, map);
    }

    /**
     * findViewById
     */
    private void initViews() {
        companyName = (TextView) views.findViewById(R.id.companyName);
        companyNature = (TextView) views.findViewById(R.id.companyNature);
        address = (TextView) views.findViewById(R.id.address);
        gridview = (GlobalGridView) views.findViewById(R.id.gridview);
        tradeTypeTextView = (TextView) views.findViewById(R.id.text_view_trade_type);
        collectImg = (ImageView) views.findViewById(R.id.collectBtn);
        jubao_company = (TextView)views.findViewById(R.id.jubao_company);
        // Both clickable views share onClick, which switches on the view id.
        collectImg.setOnClickListener(this);
        jubao_company.setOnClickListener(this);
        scrollviewCompanyInfo = (ScrollView) views.findViewById(R.id.scrollviewCompanyInfo);
        alerm_layout= (LinearLayout) views.findViewById(R.id.alerm_layout);
        textviewCompanyAddress = (TextView) views.findViewById(R.id.textviewCompanyAddress);
        companyScale = (TextView) views.findViewById(R.id.companyScale);
        linearLayoutBottomLayout = (LinearLayout) views.findViewById(R.id.linearLayoutBottomLayout);
        txtNoHaveData = (TextView) views.findViewById(R.id.txtNoHaveData);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Every reply type is read as text from msg.obj, so a reply must carry a non-null obj.
        String data = msg.obj.toString();
        JSONObject json;
        int code;
        switch (msg.what) {
            case 0: //请求企业数据
                companyDetail = GsonUtil.fromJson(data, CompanyDetailVO.class);
                // A body of exactly "{}" counts as no company even if Gson builds an empty object
                // from it; the content area and bottom bar are hidden and the alert shows the
                // unpublished text.
                if(companyDetail==null || "{}".equals(data)){
                    linearLayoutBottomLayout.setVisibility(View.GONE);
                    scrollviewCompanyInfo.setVisibility(View.GONE);
                    alerm_layout.setVisibility(View.VISIBLE);
                    txtNoHaveData.setText(getResources().getString(R.string.unpublished));
                }else{
                    scrollviewCompanyInfo.setVisibility(View.VISIBLE);
                    linearLayoutBottomLayout.setVisibility(View.VISIBLE);
                    alerm_layout.setVisibility(View.GONE);
                    // Any exception while binding is caught, so fields bound before the failure
                    // stay shown and the page stays visible.
                    try {
                        setCompanyInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1: //收藏企业
                try {
                    // Only a "code" of 0 counts as success; a missing or other code leaves flag
                    // and the icon unchanged with no message, and unparsable text shows the
                    // dataIsNull toast.
                    json = new JSONObject(msg.obj.toString());
                    if (json != null) {
                        if (json.has("code")) {
                            code = json.getInt("code");
                            if (code == 0) {
                                flag = true;
                                collectImg.setBackgroundResource(R.drawable.company_detail_collect_icon_checked);
                                Toast.makeText(getActivity(), R.string.store_success, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.dataIsNull, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://取消收藏企业
                try {
                    // Mirrors case 1: success clears flag and restores the unchecked icon.
                    json = new JSONObject(msg.obj.toString());
                    if (json != null) {
                        if (json.has("code")) {
                            code = json.getInt("code");
                            if (code == 0) {
                                flag = false;
                                collectImg.setBackgroundResource(R.drawable.company_detail_collect_icon);
                                Toast.makeText(getActivity(), R.string.access_no_save, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.dataIsNull, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well; the plain Handler built here
        // does nothing more there.
        return false;
    }


    /**
     * Each text field falls back to now_no when its source value is null; the scale and address
     * views follow their own rules below.
     */
    private void setCompanyInfo() {

        if (companyDetail.getCompanyName() != null) {
            companyName.setText(companyDetail.getCompanyName());
        } else {
            companyName.setText(getString(R.string.now_no));
        }

        // Tag codes become labels joined by " | ", for example "0,5" gives the search_title_owned
        // label, " | ", then the search_title_500 label.
        StringBuffer companyNatureString = new StringBuffer();
        if (companyDetail.getCompanyTag() != null) {
            // An empty tag string splits into one element "" that matches no case, so the nature
            // text ends up empty rather than now_no.
            String[] companyNatures = companyDetail.getCompanyTag().split(",");
            for (int i = 0; i < companyNatures.length; i++) {
                // Only elements before the last get the " | " suffix; codes outside 0–9 add
                // nothing.
                if (i != companyNatures.length - 1) {
                    switch (companyNatures[i]) {
                        case "0":
                            companyNatureString.append(getResources().getString(R.string.search_title_owned) + " | ");
                            break;
                        case "1":
                            companyNatureString.append(getResources().getString(R.string.search_title_join) + " | ");
                            break;
                        case "2":
                            companyNatureString.append(getResources().getString(R.string.search_title_own) + " | ");
                            break;
                        case "3":
                            companyNatureString.append(getResources().getString(R.string.search_title_out) + " | ");
                            break;
                        case "4":
                            companyNatureString.append(getResources().getString(R.string.search_title_fight) + " | ");
                            break;
                        case "5":
                            companyNatureString.append(getResources().getString(R.string.search_title_500) + " | ");
                            break;
                        case "6":
                            companyNatureString.append(getResources().getString(R.string.search_title_own_all) + " | ");
                            break;
                        case "7":
                            companyNatureString.append(getResources().getString(R.string.search_title_no_money) + " | ");
                            break;
                        case "8":
                            companyNatureString.append(getResources().getString(R.string.search_title_have_money) + " | ");
                            break;
                        case "9":
                            companyNatureString.append(getResources().getString(R.string.search_title_other) + " | ");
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
                            companyNatureString.append(getResources().getString(R.string.search_title_own));
                            break;
                        case "3":
                            companyNatureString.append(getResources().getString(R.string.search_title_out));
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
                    }

                }
            }
            companyNature.setText(companyNatureString.toString());
        } else {
            companyNature.setText(getString(R.string.now_no));
        }

        // WriteAndReadSdk turns the trade value into a comma-separated text, and each comma is
        // shown as " | "; a null result shows now_no.
        String tradeType = WriteAndReadSdk.getProfessionType(companyDetail.getCompanyTrade(), getActivity());
        if (tradeType != null) {
            tradeTypeTextView.setText(tradeType.replace(",", " | "));
        } else {
            tradeTypeTextView.setText(getString(R.string.now_no));
        }
        
        // Scale codes 0–4 map to resume_scale2 through resume_scale6; any other non-null code
        // leaves the view's existing text in place.
        if (companyDetail.getScale() != null) {
            switch (companyDetail.getScale()) {
                case "0":
                    companyScale.setText(getResources().getString(R.string.resume_scale2) + " ");
                    break;
                case "1":
                    companyScale.setText(getResources().getString(R.string.resume_scale3) + " ");
                    break;
                case "2":
                    companyScale.setText(getResources().getString(R.string.resume_scale4) + " ");
                    break;
                case "3":
                    companyScale.setText(getResources().getString(R.string.resume_scale5) + " ");
                    break;
                case "4":
                    companyScale.setText(getResources().getString(R.string.resume_scale6) + " ");
                    break;
            }
        } else {
            companyScale.setText(getString(R.string.now_no) + " ");
        }
        String companyCity = companyDetail.getCompanyCity();
        String companyAddress = companyDetail.getCompanyAddress();
        // Both city and address non-empty gives city name, " | ", address; only one non-empty
        // shows that one; both empty clears the text; if either is null the view keeps its
        // existing text.
        if (companyCity != null&&companyAddress!=null) {
            if (!"".equals(companyCity) &&!"".equals(companyAddress)) {
                textviewCompanyAddress.setText(WriteAndReadSdk.getStrAdrress(companyCity, getActivity()) + " | " + companyAddress);
            } else if ("".equals(companyCity) && !"".equals(companyAddress)) {
                textviewCompanyAddress.setText(companyAddress);
            } else if ("".equals(companyAddress) && !"".equals(companyCity)) {
                textviewCompanyAddress.setText(WriteAndReadSdk.getStrAdrress(companyCity, getActivity()));
            }else{
                textviewCompanyAddress.setText("");
            }
        }

        // The description is shown in the view held by the field named address.
        if (companyDetail.getCompanyDescription() != null) {
            address.setText(companyDetail.getCompanyDescription());
        } else {
            address.setText(getString(R.string.now_no));
        }
        if (companyDetail.getCompanyImage() != null) {
            // The comma-separated image list feeds the grid adapter; with a null image string no
            // adapter is set and the grid stays empty.
            String[] imgArr = companyDetail.getCompanyImage().split(",");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgArr.length; i++) {
                list.add(imgArr[i]);
            }
            adapter = new CompanyImageAdapter(getActivity());
            adapter.setList(list);
            gridview.setAdapter(adapter);
        }

        // The listener is attached even without images; the check inside makes taps do nothing
        // when the image string is null or empty.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (companyDetail.getCompanyImage() != null && !"".equals(companyDetail.getCompanyImage())) {
                    imageBrower(position);
                }
            }
        });

        // Only a true value changes state here; false keeps the default icon and whatever flag
        // already holds.
        if (companyDetail.isColletCompany()) {
            collectImg.setBackgroundResource(R.drawable.company_detail_collect_icon_checked);
            flag = true;
        }

    }

    /**
     * 打开图片查看器
     *
     * @param position
     */
    public void imageBrower(int position) {
        Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
        // The viewer receives the whole comma-separated image string plus the tapped index, not a
        // single URL.
        intent.putExtra("url", companyDetail.getCompanyImage());
        intent.putExtra("position", position);
        getActivity().startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collectBtn:
                // When autoLogin returns false no request is sent and the login screen opens
                // instead.
                if (GlobalApplication.getInstance().autoLogin()) {
                    // flag only changes when the server answers with code 0, so taps before a
                    // reply arrives resend the same operation.
                    if (flag) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", companyId);
                        map.put("type", "company");
                        map.put("operation", "remove");
                        HttpHelper.getInstance().getData("http://www.app-server.example/compass/user/p/Collect?", getActivity(), handler, 2, true, map);
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", companyId);
                        map.put("type", "company");
                        map.put("operation", "add");
                        HttpHelper.getInstance().getData("http://www.app-server.example/compass/user/p/Collect?", getActivity(), handler, 1, true, map);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserCenterLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.jubao_company:
                // The original arguments bundle is reused, so every extra it carried, plus
                // companyId (possibly ""), is passed to the report screen.
                bundle.putString("companyId",companyId);
                Intent intent = new Intent(getActivity(), ReportPositonActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化并调用分享
     */
    private void showShare() {

        // ShareSDK is initialised before the OnekeyShare panel is configured and shown; titles,
        // text and site names come from string resources.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.share_app_names));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.app-server.example/mobile/index.html");
        // text是分享文本
        oks.setText(getString(R.string.share_app_fname));
        // imageUrl是图片的网络路径
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/bPUOVxdwXZLKCibia7WR2EsGY6kercxJZ5d7yuth7HP1IkRxV1ymcnnMzlqo9C0pHmGU7RDfTfjLm4sVEyPzZ8ibw/0?wx_fmt=png");
        // url是分享链接
        oks.setUrl("http://www.app-server.example/mobile/index.html");
        // comment是对这条分享的评论
        oks.setComment("-" + getString(R.string.app_name) + "-");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.app-server.example/mobile/index.html");
        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Share results are ignored: complete, error and cancel callbacks all do nothing.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
