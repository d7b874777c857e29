/*
 * Shows a position in three swipeable pages: position details, company information and similar
 * positions. The position and company ids from the intent are handed to SectionsPagerAdapter.
 * Tapping a tab title selects its page, and each page change slides an underline image to that
 * tab's third of the screen. onCreate binds the tab titles first, because initObj may click the
 * company tab when the intent carries "tableCompany".
 */
package com.veltelio.applicant.ui.homeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.SectionsPagerAdapter;
import com.veltelio.applicant.ui.mainFragment.CompanyFragment;
import com.veltelio.applicant.ui.mainFragment.PositionDetailFragment;
import com.veltelio.applicant.ui.mainFragment.SamePositionFragment;
import com.veltelio.applicant.util.DensityUtil;
import com.veltelio.applicant.widget.BaseActivity;

import java.util.ArrayList;

public class PositionDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tvTabNew, tvTabHot;
	private TextView tvTabThree;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager viewPager;
	public static final int TAB_COUNT = 3;
	private LinearLayout backBtn; //返回
	private TextView title; // 标题

	private Fragment positionFragment, companyFragment, similarFragment; // Fragment
	private ArrayList<Fragment> fragmentsList;
	private FragmentManager manager; // fragmentManager
	private ImageView ivBottomLine; // 滑动条
	private int currIndex = 0;
	private int bottomLineWidth;
	private int offsetActivite = 0;
	private int position_one;
	private int avg;
	private String str_positionId;
	private String companyId;//记录公司Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_detail_layout);
		BaseActivity.setActivity(this);// 设置Activity历史记录对象
		manager = getSupportFragmentManager();
		// Either id is null if the starting intent did not supply it; both are passed to the pager
		// adapter as they are.
		str_positionId = getIntent().getStringExtra("PositionId");
		companyId = getIntent().getStringExtra("companyId");
		
		InitTextView();
		InitViewPager();
		InitWidth();
		initObj();

	}
	/**
	 * 
	 * 初始化标题控件
	 */
	private void InitTextView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.post_detail));
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		tvTabNew = (TextView) findViewById(R.id.textOne);// 职位信息
		tvTabHot = (TextView) findViewById(android.R.id.text2); // 公司资料
		tvTabThree = (TextView) findViewById(android.R.id.text1); // 相似职位
		tvTabNew.setOnClickListener(this);
		tvTabHot.setOnClickListener(this);
		tvTabThree.setOnClickListener(this);
	}
	/**
	 * ViewPager初始化
	 */
	private void InitViewPager() {
		positionFragment = new PositionDetailFragment();
		companyFragment = new CompanyFragment();
		similarFragment = new SamePositionFragment();
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(positionFragment);
		fragmentsList.add(companyFragment);
		fragmentsList.add(similarFragment);
		viewPager = (ViewPager) findViewById(R.id.viewpager);// 初始化Fragment窗口
		mSectionsPagerAdapter = new SectionsPagerAdapter(manager, fragmentsList,str_positionId, companyId);// 绑定数据
		viewPager.setAdapter(mSectionsPagerAdapter);
		// The listener is registered before setCurrentItem(0), but since currIndex is already 0 no
		// animation runs.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 注册Fragment监听事件
		viewPager.setCurrentItem(0);
		// Keeps one page on each side alive, so when the middle tab is shown all three fragments
		// stay in memory.
		viewPager.setOffscreenPageLimit(1);

	}
	/**
	 * 
	 * 初始化标题栏动画条
	 */
	
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.image);
		DisplayMetrics dm = new DisplayMetrics();// 获得手机分辨率宽度
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// 动态计算滚滑动条得宽度
		bottomLineWidth = (screenW / TAB_COUNT) - DensityUtil.dip2px(this, 4);
		// The underline height is a fixed 6 pixels, not converted from dp.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(bottomLineWidth, 6);
		ivBottomLine.setLayoutParams(param);
		ivBottomLine.setBackgroundColor(getResources().getColor(
				R.color.title_bg));
		// avg is the width of one tab slot and the distance the underline moves per tab. For
		// example, a 1080px screen gives 360px.
		avg = screenW / TAB_COUNT;

	}

	/**
	 * 标题监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textOne: // 职位信息
			viewPager.setCurrentItem(0);
			break;
		case android.R.id.text2:
			viewPager.setCurrentItem(1);// 公司资料
			break;

		case android.R.id.text1:
			viewPager.setCurrentItem(2);// 相似职位
			break;
		case R.id.backBtn:// 关闭Activity
			Intent positionStore=new Intent();
			setResult(RESULT_OK , positionStore);
			finish();
			break;
		}
	}
	/**
	 * ViewPagerFragment监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides the underline from the old slot to the new one. For example, going from tab 0
			// to tab 2 on a 1080px screen moves it from x=0 to x=720.
			if (currIndex != arg0) {
				offsetActivite = currIndex * avg;
				position_one = avg * arg0;
				Animation animation = new TranslateAnimation(
						offsetActivite, position_one, 0, 0);
				// fillAfter keeps the underline at its end position, since TranslateAnimation does
				// not move the view's layout. The next animation therefore starts from currIndex *
				// avg.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);
			}
			currIndex = arg0;

		}

	}
	/**
	 * 初始化标题
	 */
	private void initObj() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Requires the intent to carry extras. When "tableCompany" is present, performClick goes
		// through onClick and opens the company page.
		if(bundle.getString("tableCompany") != null){
			tvTabHot.performClick();
		}
	}
}
