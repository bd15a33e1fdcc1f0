package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose own size follows its layout params scaled by ViewMeasureUtils, like
 * ImageView2: a fixed size is in design px, WRAP_CONTENT is at least the scaled background.
 * Margins of children inflated from XML are design px too and get scaled once, so code that
 * reads them (and adds scaled offsets) works in screen px.
 */
public class RelativeLayout2 extends RelativeLayout {

    public RelativeLayout2(Context context) {
        super(context);
    }

    public RelativeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        ViewMeasureUtils.scaleMargins(getContext(), lp);
        return lp;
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
