/*
 * Vertical index strip that takes the list passed to setJobType and draws the names of its
 * top-level job types (parent id 0), one per equal-height slot, then maps touches back to those
 * entries. onDraw rebuilds the filtered list on each pass and dispatchTouchEvent reads that same
 * list, so touch handling relies on a draw having happened first. As a finger moves onto a new
 * slot, the listener receives that entry's id, the optional dialog text view shows its name, and
 * the slot is highlighted. Lifting or cancelling the touch clears the highlight and hides the
 * dialog.
 */
package com.veltelio.applicant.widget.jobtype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.util.ArrayList;

/**
 * 自定义的显示职位的SideBar
 */
public class JobTypeSideBar extends View {

	/**
	 * 触摸事件
	 */
	private OnTouchingChangedListener onTouchingChangedListener;
	/**
	 * 显示的职位
	 */
	private JobTypeBeanList list;
	/**
	 * 显示字符
	 */
	private TextView mTextDialog;
	/**
	 * 选中
	 */
	private int choose = -1;
	/**
	 * 画笔
	 */
	private Paint paint = new Paint();

	/**
	 * Unfiltered source list. The list field holds only the top-level entries that onDraw derives
	 * from it.
	 */
	private JobTypeBeanList mList = null;

	public JobTypeSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JobTypeSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JobTypeSideBar(Context context) {
		super(context);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setJobType(JobTypeBeanList list) {
		this.mList = list;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilt from mList on every draw, so a list passed through setJobType appears at the
		// next invalidate.
		list = new JobTypeBeanList();
		list.setJobTypeBeans(new ArrayList<JobTypeBean>());
		if (mList != null) {
			for (JobTypeBean model : mList.getJobTypeBeans()) {
				if (model.getParentId() == 0) {
					list.getJobTypeBeans().add(model);
				}
			}

			int height = getHeight();
			int width = getWidth();
			// 获得单个字符所占的高度
			int singleHeight = 0;
			if (list.size() != 0) {
				// Example: a height of 400 with 4 headers gives slots of 100 px. The check keeps
				// an empty list from dividing by zero.
				singleHeight = height / list.size();
			}
			for (int i = 0; i < list.size(); i++) {
				paint.setColor(Color.rgb(33, 65, 98));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				// 选中的状态
				if (i == choose) {
					paint.setColor(Color.parseColor("#3399ff"));
					paint.setFakeBoldText(true);
				}
				// x坐标等于中间-字符串宽度的一半.
				float xPos = width / 2 - paint.measureText(list.getJobTypeBeans().get(i).getJobTypeName()) / 2;
				// The baseline sits at the bottom of slot i, so slot 2 with 100 px slots draws at
				// y = 300.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(list.getJobTypeBeans().get(i).getJobTypeName(), xPos, yPos, paint);
				// The reset stops the highlight colour and fake bold from carrying into the next
				// entry, and the loop reapplies the base style each time.
				paint.reset();// 重置画笔
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingChangedListener listener = onTouchingChangedListener;
		// Example: y = 250 on a 400 px strip with 4 entries gives 2.5, which is truncated to slot
		// 2.
		final int c = (int) (y / getHeight() * list.size());// 点击y坐标所占总高度的比例*字符数组的长度=点击的listitem位置
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundResource(Color.parseColor("#00000000"));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// Fires only when the touched slot changes, so dragging within one slot reports once.
			// Slots outside 0 to size - 1, from touches above or below the strip, are ignored.
			if (oldChoose != c) {
				if (c >= 0 && c < list.size()) {
					if (listener != null) {
						listener.onTouchingChanged(list.getJobTypeBeans().get(c).getId());
					}
					if (mTextDialog != null) {
						mTextDialog.setText(list.getJobTypeBeans().get(c).getJobTypeName());
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture, including the final up or cancel,
		// coming to this view.
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingChangedListener
	 */
	public void setOnTouchingChangedListener(OnTouchingChangedListener onTouchingChangedListener) {
		this.onTouchingChangedListener = onTouchingChangedListener;
	}

	/**
	 * 监听接口
	 */
	public interface OnTouchingChangedListener {
		public void onTouchingChanged(int id);
	}

}
