/*
 * Pages a fixed list of prebuilt ImageViews for an ad carousel, loading each ad image through
 * Universal Image Loader when its page is instantiated. The view list carries one extra page at
 * each end so that scrolling can wrap around.
 */
package com.veltelio.applicant.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltelio.applicant.dbModel.AdvInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdvViewPager extends PagerAdapter{
	private List<View> mAdvViewList = new ArrayList<>();
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOpts = null;
	private List<AdvInfo> mAdvInfoList = new ArrayList<AdvInfo>();
	
	public AdvViewPager(List<View> list, ImageLoader imageLoader, DisplayImageOptions opts, List<AdvInfo> advInfoList){
		this.mAdvViewList = list;
		this.mImageLoader = imageLoader;
		this.mOpts = opts;
		this.mAdvInfoList = advInfoList;
	}

	@Override
	public int getCount() {
		return mAdvViewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity check matches a
		// page to its view.
		return arg0 == arg1;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(mAdvViewList.get(position));
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(mAdvViewList.get(position));
		// Views map to ads shifted by one. With 3 ads and 5 views, view 0 shows ad 2, views 1 to 3
		// show ads 0 to 2, and view 4 shows ad 0. The ad list therefore needs at least two fewer
		// entries than the view list.
		if(mAdvViewList.get(position)!=null){
			//主要是为了方便实现"无限循环"滚动广告
			if(position == 0){
				mImageLoader.displayImage(mAdvInfoList.get(mAdvInfoList.size()-1).getAdvSrc(), (ImageView) mAdvViewList.get(position), mOpts);
			}else if(position == (mAdvViewList.size()-1)){
				mImageLoader.displayImage(mAdvInfoList.get(0).getAdvSrc(), (ImageView) mAdvViewList.get(position), mOpts);
			}else{
				mImageLoader.displayImage(mAdvInfoList.get(position-1).getAdvSrc(), (ImageView) mAdvViewList.get(position), mOpts);
			}
		}
		return mAdvViewList.get(position);
	}
}
