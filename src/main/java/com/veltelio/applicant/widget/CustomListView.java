package com.veltelio.applicant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh / load-more list of XListView with separate refresh and load-more
 * listeners. Loading more is on from the start. Item clicks keep the list position, header
 * included (row i of the data is position i + 1).
 */
public class CustomListView extends XListView {

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClickShift = 0;
		setPullLoadEnable(true);
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (mLoadMoreListener != null) {
					mLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void onLoadMoreComplete() {
		stopLoadMore();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
