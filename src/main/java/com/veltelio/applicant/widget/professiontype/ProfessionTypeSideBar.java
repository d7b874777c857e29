/*
 * Vertical index bar that draws the top-level entries (parent id 0) of a supplied profession-type
 * list, evenly spaced down its height, and reports which one a finger is over. onDraw rebuilds
 * that filtered list from mList on every draw, and dispatchTouchEvent maps the touch height to an
 * index into the list built by the last draw. While the finger moves, the listener receives the id
 * of each newly entered entry, and the optional dialog TextView shows that entry's name. Lifting
 * or cancelling the touch clears the highlight and hides the dialog.
 */
package com.veltelio.applicant.widget.professiontype;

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

public class ProfessionTypeSideBar extends View {
    // 触摸事件
    private OnTouchingChangedListener onTouchingChangedListener;
    // 显示的文字
    private ProfessionTypeBeanList list;
    // 选中项的索引
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;
    /**
     * Full, unfiltered list from setProfessionType; while it is null nothing is drawn. Setting it
     * does not invalidate, so new data shows on the next draw.
     */
    private ProfessionTypeBeanList mList = null;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setProfessionType(ProfessionTypeBeanList list) {
        mList = list;
    }

    public ProfessionTypeSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProfessionTypeSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfessionTypeSideBar(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on each draw so the rows always mirror the current contents of mList.
        list = new ProfessionTypeBeanList();
        list.setProfessionTypeBeans(new ArrayList<ProfessionTypeBean>());
        if (mList != null) {
            for (ProfessionTypeBean model : mList.getProfessionTypeBeans()) {
                if (model.getParentId() == 0) {
                    list.getProfessionTypeBeans().add(model);
                }
            }
            int height = getHeight();
            int width = getWidth();
            int singleHeight = 0;
            if (list.size() != 0) {
                // A height of 600 px with 12 top-level entries gives 50 px per row. The guard
                // avoids dividing by zero when no entry has parent id 0.
                singleHeight = height / list.size();
            }
            for (int i = 0; i < list.size(); i++) {
                paint.setColor(Color.rgb(33, 65, 98));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(20);
                if (i == choose) {
                    paint.setColor(Color.parseColor("#3399ff"));
                    paint.setFakeBoldText(true);
                }
                // Centres the text horizontally at half the view width minus half the measured
                // text width.
                float xPos = width / 2 - paint.measureText(list.getProfessionTypeBeans().get(i).getTradeTypeName()) / 2;
                // The baseline sits at the bottom of row i, so with 50 px rows row 0 draws at y 50
                // and row 1 at y 100.
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(list.getProfessionTypeBeans().get(i).getTradeTypeName(), xPos, yPos, paint);
                // The reset stops the highlight colour and fake bold from carrying over to later
                // rows, which is why all attributes are set again at the top of the loop.
                paint.reset();
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();

        final int oldChoose = choose;
        final OnTouchingChangedListener listener = onTouchingChangedListener;
        // Converts the touch height to a row index. With y 120, a height of 600 and 12 rows,
        // 120/600*12 = 2.4, which truncates to row 2. A touch just above the top truncates to 0,
        // and one past the bottom is rejected by the range check below.
        final int c = (int) (y / getHeight() * list.size());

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
                // Callbacks fire only when the finger enters a different row, so moving within one
                // row does not repeat them.
                if (oldChoose != c) {
                    if (c >= 0 && c < list.size()) {
                        if (listener != null) {
                            listener.onTouchingChanged(list.getProfessionTypeBeans().get(c).getId());
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(list.getProfessionTypeBeans().get(c).getTradeTypeName());
                            mTextDialog.setVisibility(View.VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }

                break;
        }
        // Consuming every event keeps the rest of the gesture, including the final up, coming to
        // this view.
        return true;
    }

    public void setOnTouchingChangedListener(OnTouchingChangedListener onTouchingChangedListener) {
        this.onTouchingChangedListener = onTouchingChangedListener;
    }

    /**
     * Receives the entry's id from getId(), not its row index.
     */
    public interface OnTouchingChangedListener {
        public void onTouchingChanged(int s);
    }

}
