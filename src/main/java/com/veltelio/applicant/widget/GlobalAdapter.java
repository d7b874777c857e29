/*
 * Base list adapter that holds a layout inflater and, optionally, image-loading setup for adapters
 * that extend it. Its own data methods report an empty list with no views. The round constructor
 * builds display options that use company_default_bg for all three placeholder slots at the given
 * rounding. It then initializes the shared ImageLoader with a configuration built for
 * Constants.PATH.
 */
package com.veltelio.applicant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class GlobalAdapter extends BaseAdapter{
	/**
	 * Process-wide singleton, so the init in the round constructor configures it for every user of
	 * ImageLoader.
	 */
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	protected ImageLoaderUtils loaderUtils;
	protected LayoutInflater inflater;
	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	public GlobalAdapter(Context cxt){
		inflater=LayoutInflater.from(cxt);
	}
	
	/**
	 * Only this constructor sets loaderUtils and options; the one-argument constructor leaves both
	 * null.
	 */
	public GlobalAdapter(Context cxt,int round){
		inflater=LayoutInflater.from(cxt);
		loaderUtils=new ImageLoaderUtils();
		options=loaderUtils.getDisplayImageOptions(R.drawable.company_default_bg,R.drawable.company_default_bg,R.drawable.company_default_bg,round);
	    ImageLoaderConfiguration config=loaderUtils.getConfigs(cxt,Constants.PATH);
		imageLoader.init(config);
	}


	@Override
	public int getCount() {
		// Reports zero items, so a list using this class as-is shows nothing and never calls
		// getView.
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}
}
