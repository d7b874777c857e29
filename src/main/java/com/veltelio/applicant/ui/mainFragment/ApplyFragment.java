/*
 * Hosts five child fragments in one screen, switches among them with a row of radio buttons, and
 * passes sort and refresh requests to them through five listener interfaces. onCreateView
 * registers this fragment with MainActivity as its IMyApply callback, adds the children once,
 * binds the tab buttons and posts the first tab selection. The listeners arrive through the five
 * setters, and setSelection, callBack and onHiddenChanged call them without null checks, so they
 * must be set before any of these runs. A Handler message with what 0 carries a JSON status object
 * whose flags show or hide four badge views, and a SharedPreferences flag keeps the notice banner
 * closed once dismissed.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.ApplyTabSelectListener;
import com.veltelio.applicant.ui.IMyApply;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myApply.ApplyFragmentEvaluate;
import com.veltelio.applicant.ui.myApply.ApplyFragmentInterview;
import com.veltelio.applicant.ui.myApply.ApplyFragmentReady;
import com.veltelio.applicant.ui.myApply.ApplyFragmentSend;
import com.veltelio.applicant.ui.myApply.ApplyFragmentWork;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.widget.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 投递界面
 * 
 */
public class ApplyFragment extends Fragment implements OnClickListener, IMyApply, ApplyTabSelectListener {

    /**
     * Tab buttons radioapply_0 to radioapply_4, in the same order as mFragments.
     */
    private RadioButton Btn_SendResume, Btn_SendedResume;
    private RadioButton Btn_Intent;
    private RadioButton Btn_Pingjis;
    private RadioButton Btn_job;

    /**
     * Children by tab index 0 to 4, filled from containers fragment_apply0 to fragment_apply4;
     * setSelection reaches index n-1 from flag "n".
     */
    private Fragment[] mFragments;
    private FragmentManager fragmentManager;
    /**
     * Shared by setSelection and the five button handlers, each of which overwrites it with a
     * fresh transaction before committing.
     */
    private FragmentTransaction transaction;

    private View view;
    /**
     * Holds null until onCreateView reassigns it, because getActivity() returns null before the
     * fragment is attached.
     */
    public Activity activity = getActivity();

    public SharedPreferencesHelper spHelper;

    /**
     * One listener per child tab, set through the setters below and called by setSelection,
     * callBack and onHiddenChanged.
     */
    private OnWaitResumeListener fWaitListener;
    private OnSendListener fSendListener;
    private OnWorkListener fWorkListener;
    private OnEvaluateListener fEvaluateListener;
    private OnInterviewListener fInterviewListener;

    private TextView tv_apply_0, tv_apply_1, tv_apply_2, tv_apply_4;
    private RadioGroup radio_apply;
    private TextView menu_select;
    private ImageButton message_closebtn;
    private RelativeLayout messege_layout;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Read only by setUserVisibleHint, which treats null as "1".
     */
    private String fragmentFlag;

    private PopupWindow popupwindow;

    public String getFragmentFlag() {
        return fragmentFlag;
    }

    public void setFragmentFlag(String fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setMyApplyCallback(this);
        spHelper = new SharedPreferencesHelper(getActivity(), "Token");
        // Inflated with no parent, so the root's layout params come from the caller that attaches
        // the returned view.
        view = inflater.inflate(R.layout.apply_fragment, null);
        activity = getActivity();
        // Five slots, one per tab; every later access indexes 0 to 4 directly.
        mFragments = new Fragment[5];
        fragmentManager = getChildFragmentManager();
        Initview();
        // Support-v4 19 inflates no <fragment> tag into a child fragment manager, so the children go
        // into apply_fragment's containers here. They attach (and their onAttach registers the tab
        // listeners) once this fragment's view exists, after onCreateView.
        if (fragmentManager.findFragmentById(R.id.fragment_apply0) == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_apply0, new ApplyFragmentReady()).add(R.id.fragment_apply1, new ApplyFragmentSend())
                .add(R.id.fragment_apply2, new ApplyFragmentInterview()).add(R.id.fragment_apply3, new ApplyFragmentEvaluate())
                .add(R.id.fragment_apply4, new ApplyFragmentWork()).commit();
        }
        // Runs the add transaction now instead of on a later loop pass, so the findFragmentById
        // calls below see the children on the first creation.
        fragmentManager.executePendingTransactions();
        // Looked up rather than kept from the add, so that on re-creation, when the add above is
        // skipped, the children the manager already holds are used.
        mFragments[0] = fragmentManager.findFragmentById(R.id.fragment_apply0);
        mFragments[1] = fragmentManager.findFragmentById(R.id.fragment_apply1);
        mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_apply2);
        mFragments[3] = fragmentManager.findFragmentById(R.id.fragment_apply3);
        mFragments[4] = fragmentManager.findFragmentById(R.id.fragment_apply4);
        Btn_SendResume = (RadioButton)view.findViewById(R.id.radioapply_0);
        Btn_SendedResume = (RadioButton)view.findViewById(R.id.radioapply_1);
        Btn_Intent = (RadioButton)view.findViewById(R.id.radioapply_2);
        Btn_Pingjis = (RadioButton)view.findViewById(R.id.radioapply_3);
        Btn_job = (RadioButton)view.findViewById(R.id.radioapply_4);
        // Needs the five buttons and mFragments filled, since each click handler indexes
        // mFragments.
        setFragmentIndicator();
        // Runs after the buttons are bound, and posted so that the children have attached: the chosen
        // tab's listener must already be registered, because setSelection calls it without a null check.
        handler.post(new Runnable() {
            public void run() {
                setSelection("" + Constants.SETTABEL, "" + Constants.SETTABELVIEW);
            }
        });
        return view;
    }

    /**
     * 设置选中页卡
     */

    public void setSelection(String flag, String type) {
        // Only flags "1" to "5" act; any other value, null included, changes nothing. Each branch
        // checks its button, hides all five children and shows one in a single transaction, then
        // passes type to that tab's listener. Example: flag "3" checks Btn_Intent, shows
        // mFragments[2] and calls fInterviewListener.onSort(type). setChecked does not run the
        // button's click listener, so the switch is done here as well. commitAllowingStateLoss
        // lets the commit go through even after the state has been saved.
        if ("1".equals(flag)) {
            Btn_SendResume.setChecked(true);
            transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .hide(mFragments[4]);
            transaction.show(mFragments[0]).commitAllowingStateLoss();
            fWaitListener.onSort(type);
        } else if ("2".equals(flag)) {
            Btn_SendedResume.setChecked(true);
            transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .hide(mFragments[4]);
            transaction.show(mFragments[1]).commitAllowingStateLoss();
            fSendListener.onSort(type);
        } else if ("3".equals(flag)) {
            Btn_Intent.setChecked(true);
            transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .hide(mFragments[4]);
            transaction.show(mFragments[2]).commitAllowingStateLoss();
            fInterviewListener.onSort(type);
        } else if ("4".equals(flag)) {
            Btn_Pingjis.setChecked(true);
            transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .hide(mFragments[4]);
            transaction.show(mFragments[3]).commitAllowingStateLoss();
            fEvaluateListener.onSort(type);
        } else if ("5".equals(flag)) {
            Btn_job.setChecked(true);
            transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .hide(mFragments[4]);
            transaction.show(mFragments[4]).commitAllowingStateLoss();
            fWorkListener.onSort(type);
        }
    }

    /**
     * 处理fragment的切换
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Shows a short toast on every call, both when the fragment becomes visible and when it is
        // hidden.
        super.setUserVisibleHint(isVisibleToUser);
        Toast.makeText(getActivity(), "setUserVisibleHint", Toast.LENGTH_SHORT).show();
        if (isVisibleToUser) {
            String flag;
            // A null flag becomes "1", so the later branches, which re-read the field, run only
            // when it is non-null.
            if (this.getFragmentFlag() == null) {
                flag = "1";
            } else {
                flag = this.getFragmentFlag();
            }
            // "1" shows index 0, "3" shows index 2 and "4" shows index 4. "2" and any other value
            // commit nothing. This uses commit(), so unlike setSelection it throws if the state
            // was already saved.
            if (flag.equals("1")) {
                fragmentManager.beginTransaction().show(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]).commit();
            } else if (this.getFragmentFlag().equals("2")) {

            } else if (this.getFragmentFlag().equals("3")) {
                fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]).commit();
            } else if (this.getFragmentFlag().equals("4")) {
                fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .show(mFragments[4]).commit();
            }
        }
    }

    private void Initview() {
        // Private preferences file "PositionResumeList". Its infoFlag key is "0" while the banner
        // is shown and "1" once it has been closed.
        sharedPreferences = getActivity().getSharedPreferences("PositionResumeList", Activity.MODE_PRIVATE);
        String infoFlag = sharedPreferences.getString("infoFlag", "");
        // On first use the key is missing and reads back as the default "", so "0" is stored to
        // mark the banner as shown.
        if (infoFlag.equals("")) {
            editor = sharedPreferences.edit();
            editor.putString("infoFlag", "0");
            editor.commit();
        }
        tv_apply_0 = (TextView)view.findViewById(R.id.tv_apply_0);
        tv_apply_1 = (TextView)view.findViewById(R.id.tv_apply_1);
        tv_apply_2 = (TextView)view.findViewById(R.id.tv_apply_2);
        tv_apply_4 = (TextView)view.findViewById(R.id.tv_apply_4);
        radio_apply = (RadioGroup)view.findViewById(R.id.radio_apply);
        menu_select = (TextView)view.findViewById(R.id.menu_select);
        messege_layout = (RelativeLayout)view.findViewById(R.id.messege_layout);
        message_closebtn = (ImageButton)view.findViewById(R.id.message_closebtn);
        // Banner hidden at creation only if it was closed before; "0" leaves the layout's own
        // visibility.
        if (infoFlag.equals("1")) {
            messege_layout.setVisibility(View.GONE);
        }
        menu_select.setOnClickListener(this);
        message_closebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only message_closebtn has a case; any other id reaches default and does nothing.
        switch (v.getId()) {

            case R.id.message_closebtn:
                // Hides the banner now and stores "1" synchronously with commit(), so Initview
                // keeps it hidden on the next creation.
                messege_layout.setVisibility(View.GONE);
                editor = sharedPreferences.edit();
                editor.putString("infoFlag", "1");
                editor.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onApplyTabSelection(String flag, String type) {
        // Same flag and type contract as setSelection, used when another component asks for a tab.
        setSelection(flag, type);
    }

    /**
     * 接口
     */
    public void setWaitResumeListener(OnWaitResumeListener waitListener) {
        // Each setter replaces any earlier listener, so the last registration for a tab wins.
        fWaitListener = waitListener;
    }

    public void setOnSendListener(OnSendListener sendListener) {
        fSendListener = sendListener;
    }

    public void setOnWorkListener(OnWorkListener onWorkListener) {
        fWorkListener = onWorkListener;
    }

    public void setOnEvaluateListener(OnEvaluateListener onEvaluateListener) {
        fEvaluateListener = onEvaluateListener;
    }

    public void setInterviewListener(OnInterviewListener interviewListener) {
        fInterviewListener = interviewListener;
    }

    /**
     * Each of the five interfaces takes a selectedType string; callBack and onHiddenChanged always
     * pass "0".
     */
    public interface OnWaitResumeListener {
        public void onSort(String selectedType);
    }

    public interface OnSendListener {
        public void onSort(String selectedType);
    }

    public interface OnWorkListener {
        public void onSort(String selectedType);
    }

    public interface OnEvaluateListener {
        public void onSort(String selectedType);
    }

    public interface OnInterviewListener {
        public void onSort(String selectedType);
    }

    /*
     * 刷新所有列表
     */
    @Override
    public void callBack() {
        // Asks all five tabs, in a fixed order, to re-sort with type "0"; a missing listener stops
        // the loop with an exception at that call.
        fWaitListener.onSort("0");
        fSendListener.onSort("0");
        fInterviewListener.onSort("0");
        fEvaluateListener.onSort("0");
        fWorkListener.onSort("0");
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            try {
                switch (what) {
                    case 0:

                        // Skips a null object and the literal text "null"; any other text must
                        // parse as a JSON object.
                        if (msg.obj != null && !"null".equals(msg.obj.toString())) {
                            // Malformed text throws JSONException, which the catch below prints,
                            // leaving every badge as it was.
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            // optString returns "" for a missing key, so neither branch below
                            // matches and that badge keeps its current state. Example:
                            // {"newWaitSend":"1","newOffer":"0"} shows tv_apply_0, hides
                            // tv_apply_4 and leaves tv_apply_1 and tv_apply_2 unchanged.
                            String newWaitSends = obj.optString("newWaitSend");
                            String newWaitEvals = obj.optString("newWaitEval");
                            String newInterviews = obj.optString("newInterview");
                            String newOffers = obj.optString("newOffer");
                            // Badge mapping: newWaitSend to tv_apply_0, newWaitEval to tv_apply_1,
                            // newInterview to tv_apply_2 and newOffer to tv_apply_4. The fourth
                            // tab has no badge.
                            if (newWaitSends.equals("1")) {
                                tv_apply_0.setVisibility(View.VISIBLE);
                            } else if (newWaitSends.equals("0")) {
                                tv_apply_0.setVisibility(View.GONE);
                            }
                            if (newWaitEvals.equals("1")) {
                                tv_apply_1.setVisibility(View.VISIBLE);
                            } else if (newWaitEvals.equals("0")) {
                                tv_apply_1.setVisibility(View.GONE);
                            }
                            if (newInterviews.equals("1")) {
                                tv_apply_2.setVisibility(View.VISIBLE);
                            } else if (newInterviews.equals("0")) {
                                tv_apply_2.setVisibility(View.GONE);
                            }
                            if (newOffers.equals("1")) {
                                tv_apply_4.setVisibility(View.VISIBLE);
                            } else if (newOffers.equals("0")) {
                                tv_apply_4.setVisibility(View.GONE);
                            }
                        }
                        break;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, all five lists re-sort with "0", but only when
        // GlobalApplication's autoLogin() returns true.
        if (!hidden) {
            if (GlobalApplication.getInstance().autoLogin()) {
                fWaitListener.onSort("0");
                fSendListener.onSort("0");
                fInterviewListener.onSort("0");
                fEvaluateListener.onSort("0");
                fWorkListener.onSort("0");
            }
        }
    }

    /**
     * 给每个RadioButton添加监听事件用于切换不同的Fragment
     */
    private void setFragmentIndicator() {

        // A manual tap switches the visible child without calling any listener, so the tab keeps
        // its current sort, unlike setSelection.
        Btn_SendResume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]);
                transaction.show(mFragments[0]).commitAllowingStateLoss();
            }
        });

        Btn_SendedResume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]);
                transaction.show(mFragments[1]).commitAllowingStateLoss();
            }
        });

        Btn_Intent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]);
                transaction.show(mFragments[2]).commitAllowingStateLoss();
            }
        });

        Btn_Pingjis.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]);
                transaction.show(mFragments[3]).commitAllowingStateLoss();
            }
        });

        Btn_job.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                    .hide(mFragments[4]);
                transaction.show(mFragments[4]).commitAllowingStateLoss();
            }
        });
    }

}
