package com.veltelio.applicant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelio.applicant.R;

/**
 * ListView with pull-down-to-refresh and load-more. The header (common_xlistview_header) is a
 * list header: pulling down at the top opens it, and letting go once it is fully open starts a
 * refresh. The footer (common_xlistview_footer) starts loading more when clicked or when a scroll
 * stops at the end of the list. The listener is told; stopRefresh / stopLoadMore end each state.
 * <p>
 * Item clicks report the row's index in the adapter data (the header is left out), as the callers
 * index their lists with it; long clicks keep the list position, header included.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Height of the opened header, in dp. */
	private static final int HEADER_HEIGHT_DP = 60;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private View mHeaderProgress;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	private int mHeaderHeight;
	private float mLastY = -1;
	private boolean mRefreshEnable = true;
	private boolean mLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/** Subtracted from item-click positions; CustomListView sets it to 0. */
	protected int mClickShift = 1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.common_xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.common_xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Turns pulling down to refresh on or off. */
	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** Same as {@link #setPullRefreshEnable(boolean)}. */
	public void setResreshEnable(boolean enable) {
		setPullRefreshEnable(enable);
	}

	/** Turns loading more (the footer) on or off. */
	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Same as {@link #setPullLoadEnable(boolean)}. */
	public void setLoadEnable(boolean enable) {
		setPullLoadEnable(enable);
	}

	/** Closes the header after a refresh. */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.p2refresh_pull_to_refresh);
		setHeaderHeight(0);
	}

	/** Puts the footer back to "load more" after loading. */
	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.p2refresh_end_click_load_more);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		return super.performItemClick(view, position - mClickShift, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int shown = getHeaderHeight();
			if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
				// Half the finger's way, so the header follows with some resistance.
				setHeaderHeight(Math.max(0, shown + (int) (dy / 2)));
				mHeaderHint.setText(getHeaderHeight() >= mHeaderHeight
						? R.string.p2refresh_release_refresh : R.string.p2refresh_pull_to_refresh);
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.p2refresh_doing_head_refresh);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.p2refresh_doing_end_refresh);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	/**
	 * Told when the user asks for a refresh or for more rows.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
