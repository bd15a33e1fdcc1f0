/*
 * Recomputes an ImageView's measured size and image placement from its layout parameters and the
 * scale factors from ViewMeasureUtils. onMeasure lets the base class measure first, derives width
 * and height with getScaledWidth and getScaledHeight, then scaleImage switches the view to an
 * image matrix that scales the drawable and centers it in that box. The helpers are static and
 * take any ImageView.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageView2 extends ImageView {
    /**
     * Saved at construction because scaleImage sets the type to MATRIX, after which getScaleType
     * no longer returns the layout's type. The one-argument constructor leaves it null, which
     * scaleImage treats as independent x and y scaling.
     */
    public ScaleType mScaleType;

    public ImageView2(Context context) {
        super(context);
    }

    public ImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleType = getScaleType();
    }

    public static int getScaledHeight(ImageView imageView) {
        Context context = imageView.getContext();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int height;

        // MATCH_PARENT keeps the base measurement, WRAP_CONTENT takes the larger of the minimum
        // height and the scaled drawable height, and an exact size is multiplied by the vertical
        // factor, e.g. 100 at 1.5 gives 150; negative results become 0.
        switch (lp.height) {
        case ViewGroup.LayoutParams.MATCH_PARENT:
            // true size
            height = imageView.getMeasuredHeight();
            break;
        case ViewGroup.LayoutParams.WRAP_CONTENT:
            // minimum size
            height = getMinHeight(imageView);
            break;
        default:
            height = (int) (lp.height * ViewMeasureUtils.getScaleY(context));
            break;
        }

        if (height <= 0) {
            height = 0;
        }
        return height;
    }

    public static int getScaledWidth(ImageView imageView) {
        Context context = imageView.getContext();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width;

        switch (lp.width) {
        case ViewGroup.LayoutParams.MATCH_PARENT:
            // true size
            width = imageView.getMeasuredWidth();
            break;
        case ViewGroup.LayoutParams.WRAP_CONTENT:
            // minimum size
            width = getMinWidth(imageView);
            break;
        default:
            width = (int) (lp.width * ViewMeasureUtils.getScaleX(context));
            break;
        }

        if (width <= 0) {
            width = 0;
        }
        return width;
    }

    public static void scaleImage(ImageView imageView, int width, int height, ScaleType stype) {
        Drawable d = imageView.getDrawable();

        if (d != null) {
            float scaleX = ViewMeasureUtils.getScaleXWithDp(imageView.getContext());
            float scaleY = ViewMeasureUtils.getScaleYWithDp(imageView.getContext());

            // CENTER_INSIDE uses the smaller factor on both axes and CENTER_CROP the larger, e.g.
            // factors 2 and 1.5 become 1.5 and 1.5, or 2 and 2.
            if (stype == ScaleType.CENTER_INSIDE) {
                scaleX = scaleY = Math.min(scaleX, scaleY);
            } else if (stype == ScaleType.CENTER_CROP) {
                scaleX = scaleY = Math.max(scaleX, scaleY);
            }

            imageView.setScaleType(ScaleType.MATRIX);
            Matrix matrix = imageView.getImageMatrix();
            matrix.reset();

            // Centers the scaled drawable: a 200-pixel box and a 100-pixel drawable scaled by 1.5
            // give x = (200 - 150) / 2 = 25; the offset goes negative when the image is larger
            // than the box.
            float x = (width - d.getIntrinsicWidth() * scaleX) / 2;
            float y = (height - d.getIntrinsicHeight() * scaleY) / 2;

            // Scaling is posted before translating, so the offset is in view pixels and is not
            // itself scaled.
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(x, y);

            imageView.setImageMatrix(matrix);
        }
    }

    private static int getMinHeight(ImageView imageView) {
        int minHeight = ViewMeasureUtils.calcMinHeight(imageView);
        int h = 0;

        Drawable src = imageView.getDrawable();
        if (src != null) {
            h = src.getIntrinsicHeight();
            h = ViewMeasureUtils.pxWithDpToPxWithScale_Y(imageView.getContext(), h);
            minHeight = Math.max(minHeight, h);
        }

        return minHeight;
    }

    private static int getMinWidth(ImageView imageView) {
        int minWidth = ViewMeasureUtils.calcMinWidth(imageView);
        int w = 0;

        Drawable src = imageView.getDrawable();
        if (src != null) {
            w = src.getIntrinsicWidth();
            w = ViewMeasureUtils.pxWithDpToPxWithScale_X(imageView.getContext(), w);
            minWidth = Math.max(minWidth, w);
        }
        return minWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getScaledWidth(this);
        int height = getScaledHeight(this);

        scaleImage(this, width, height, mScaleType);

        setMeasuredDimension(width, height);
    }
}
