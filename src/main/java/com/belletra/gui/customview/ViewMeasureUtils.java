package com.belletra.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scale factors from the 800x480 (landscape) design resolution to the screen. Layout sizes,
 * margins and positions given in design pixels are multiplied by getScaleX/getScaleY.
 * <p>
 * Drawables sit in res/drawable (mdpi), one image pixel per design pixel, but the system already
 * multiplies their intrinsic size by the screen density. The "WithDp" factors take that density
 * out again, so an intrinsic size times getScaleXWithDp equals image pixels times getScaleX.
 */
public class ViewMeasureUtils {

    /** Design resolution the layouts and images are drawn for. */
    public static final float DESIGN_WIDTH = 800f;
    public static final float DESIGN_HEIGHT = 480f;

    /** Density of the folder that holds the drawables (res/drawable = mdpi = 1.0). */
    private static final float DRAWABLE_DENSITY = 1.0f;

    /** Screen width over the design width, e.g. 1.6 on a 1280 px wide screen. */
    public static float getScaleX(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / DESIGN_WIDTH;
    }

    /** Screen height over the design height, e.g. 1.5 on a 720 px high screen. */
    public static float getScaleY(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / DESIGN_HEIGHT;
    }

    /**
     * Factor for sizes that are already density scaled (drawable intrinsic sizes, dp values): at
     * density 2 and getScaleX 1.6 it is 0.8.
     */
    public static float getScaleXWithDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return getScaleX(context) * DRAWABLE_DENSITY / dm.density;
    }

    /** Same as getScaleXWithDp, on the Y axis. */
    public static float getScaleYWithDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return getScaleY(context) * DRAWABLE_DENSITY / dm.density;
    }

    /** A density scaled width in px turned into screen px of the design scale. */
    public static int pxWithDpToPxWithScale_X(Context context, int px) {
        return (int) (px * getScaleXWithDp(context));
    }

    /** A density scaled height in px turned into screen px of the design scale. */
    public static int pxWithDpToPxWithScale_Y(Context context, int px) {
        return (int) (px * getScaleYWithDp(context));
    }

    /**
     * Minimum width of a view on this screen: the larger of its minimum width (design px) and
     * the scaled width of its background. 0 when neither is set.
     */
    public static int calcMinWidth(View view) {
        Context context = view.getContext();
        int min = (int) (view.getMinimumWidth() * getScaleX(context));
        Drawable bg = view.getBackground();
        if (bg != null) {
            min = Math.max(min, pxWithDpToPxWithScale_X(context, bg.getIntrinsicWidth()));
        }
        return Math.max(min, 0);
    }

    /** Same as calcMinWidth, for the height. */
    public static int calcMinHeight(View view) {
        Context context = view.getContext();
        int min = (int) (view.getMinimumHeight() * getScaleY(context));
        Drawable bg = view.getBackground();
        if (bg != null) {
            min = Math.max(min, pxWithDpToPxWithScale_Y(context, bg.getIntrinsicHeight()));
        }
        return Math.max(min, 0);
    }

    /**
     * Width a scaled widget takes after its normal measure pass: MATCH_PARENT keeps the measured
     * width, WRAP_CONTENT takes at least calcMinWidth (even beyond the parent's limit, as
     * ImageView2 does), a fixed width is design px times getScaleX.
     */
    static int scaledWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width;
        if (lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = view.getMeasuredWidth();
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = Math.max(view.getMeasuredWidth(), calcMinWidth(view));
        } else {
            width = (int) (lp.width * getScaleX(view.getContext()));
        }
        return Math.max(width, 0);
    }

    /** Same as scaledWidth, for the height. */
    static int scaledHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height;
        if (lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = view.getMeasuredHeight();
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = Math.max(view.getMeasuredHeight(), calcMinHeight(view));
        } else {
            height = (int) (lp.height * getScaleY(view.getContext()));
        }
        return Math.max(height, 0);
    }

    /** A widget's own measure pass (its super.onMeasure). */
    interface MeasurePass {
        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
    }

    /**
     * Measures a scaled widget: its own pass gives the MATCH_PARENT and WRAP_CONTENT sizes, and
     * a second pass lays its content out again inside the scaled size when that differs.
     */
    static void measure(View view, int widthMeasureSpec, int heightMeasureSpec, MeasurePass pass) {
        pass.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = scaledWidth(view);
        int height = scaledHeight(view);
        if (width != view.getMeasuredWidth() || height != view.getMeasuredHeight()) {
            pass.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Scales the margins read from XML (design px) to the screen. Layout params made in code
     * are left alone; their callers already scale.
     */
    static void scaleMargins(Context context, ViewGroup.MarginLayoutParams lp) {
        float sx = getScaleX(context);
        float sy = getScaleY(context);
        lp.leftMargin = (int) (lp.leftMargin * sx);
        lp.rightMargin = (int) (lp.rightMargin * sx);
        lp.topMargin = (int) (lp.topMargin * sy);
        lp.bottomMargin = (int) (lp.bottomMargin * sy);
    }
}
