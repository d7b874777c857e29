/*
 * Mirrors the mode bits of an Android MeasureSpec as enum constants, each holding the raw
 * View.MeasureSpec mode value it matches, so a spec can be turned into a constant.
 */
package com.veltelio.applicant.widget.rangebar;

import android.view.View;

public enum MeasureSpecMode {
	// 这里的值来自 MeasureSpec 类里的常量定义
    AT_MOST(0x80000000), // 子view最大可以是specSize
    EXACTLY(0x40000000),// 当父视图Size为specSize时代表view的大小
    UNSPECIFIED(0x00000000);// 当父视图Size为specSize时表示view可以是任意大小

    private final int mModeValue;

    MeasureSpecMode(int i) {
        mModeValue = i;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * 从 measureSpec 中获取到 MeasureSpecMode 信息
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        // The size bits are masked off first. The loop then returns the constant with equal mode
        // bits, or null if none matches.
        int mode = View.MeasureSpec.getMode(measureSpec);

        for (MeasureSpecMode type : MeasureSpecMode.values()) {
            if (type.getModeValue() == mode) {
                return type;
            }
        }
        return null;
    }

}
