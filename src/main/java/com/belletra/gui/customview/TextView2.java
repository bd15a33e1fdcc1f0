package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView sized like ImageView2 (fixed size in design px, WRAP_CONTENT at least the scaled
 * background). The text size from XML is design px as well and is scaled by the Y factor, the
 * factor callers also use for its maximum width (Info_Dialog).
 */
public class TextView2 extends TextView {

    public TextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ViewMeasureUtils.getScaleY(context));
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return ViewMeasureUtils.calcMinWidth(this);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return ViewMeasureUtils.calcMinHeight(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewMeasureUtils.measure(this, widthMeasureSpec, heightMeasureSpec, super::onMeasure);
    }
}
