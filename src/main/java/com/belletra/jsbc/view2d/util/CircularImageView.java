package com.belletra.jsbc.view2d.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.telrelix.datoukart.R;

/**
 * Carousel of cards (drivers or cars) set on a ring seen from the front. The selected card is
 * in front, full size and on top; each step around the ring makes a card smaller by the factor
 * ratio and moves it to the side and behind. Selection wraps around. Every card shows three
 * stat bars (values 1..10) and a level badge (0 locked, 1..5, 6 max).
 * <p>
 * The front card changes by click_LR, click or a horizontal swipe on the view; each change calls
 * selecteChanged() at once, and the ring then turns in a short animation.
 */
public class CircularImageView extends ViewGroup {

	/** Card image coordinates (design px) of the stat bars, as in Forced_checkpoints. */
	private static final float BAR_LEFT = 82, BAR_WIDTH = 166, BAR_HEIGHT = 13;
	private static final float[] BAR_ROWS = { 273, 273 + 24, 273 + 48 };
	/** Card image coordinates (design px) of the level badge's top left corner. */
	private static final float LEVEL_LEFT = 16, LEVEL_TOP = 16;
	/** A swipe this long (design px) turns the ring one card. */
	private static final float TURN_DISTANCE = 50;
	private static final long ANIMATION_TIME = 250;

	private static final int[] NUM_IDS = { R.drawable.xuanren_shengji_1,
			R.drawable.xuanren_shengji_2, R.drawable.xuanren_shengji_3,
			R.drawable.xuanren_shengji_4, R.drawable.xuanren_shengji_5,
			R.drawable.xuanren_shengji_6, R.drawable.xuanren_shengji_7,
			R.drawable.xuanren_shengji_8, R.drawable.xuanren_shengji_9,
			R.drawable.xuanren_shengji_10 };

	private final float mRatio;
	private final Card[] mCards;
	private final int[][] mProgress;
	private final int[] mLevel;

	private final Drawable mBar;
	private final Drawable[] mNumbers;
	private final Drawable mMax;

	/** Turns made so far; the selected card is this modulo the card count. */
	private int mTurn;
	/** Ring position now shown; follows mTurn through the animation. */
	private float mPosition;
	private ValueAnimator mAnimator;
	/** Child drawing order, back cards first. */
	private int[] mOrder;

	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private float mDownX;
	private long mDownTime;

	/**
	 * @param cardIds drawable of each card, in index order
	 * @param ratio size factor per step away from the front (e.g. 0.75)
	 * @param selectedIndex card shown in front at first; selecteChanged() is not called for it
	 */
	public CircularImageView(Context context, int[] cardIds, float ratio,
			int selectedIndex) {
		super(context);
		// Fills the panel it is added to.
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setChildrenDrawingOrderEnabled(true);
		mRatio = ratio;

		mBar = getResources().getDrawable(R.drawable.xuanren_progress);
		mNumbers = new Drawable[NUM_IDS.length];
		for (int i = 0; i < NUM_IDS.length; i++) {
			mNumbers[i] = getResources().getDrawable(NUM_IDS[i]);
		}
		mMax = getResources().getDrawable(R.drawable.xuanren_renwu_max);

		int n = cardIds.length;
		mCards = new Card[n];
		mProgress = new int[n][3];
		mLevel = new int[n];
		mOrder = new int[n];
		for (int i = 0; i < n; i++) {
			mCards[i] = new Card(context);
			mCards[i].setBackgroundResource(cardIds[i]);
			addView(mCards[i], new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mOrder[i] = i;
		}

		mTurn = selectedIndex;
		mPosition = selectedIndex;

		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
	}

	/** Called whenever the front card changes; selected() already gives the new card. */
	public void selecteChanged() {
	}

	/** Index of the card in front. */
	public int selected() {
		return mod(mTurn, mCards.length);
	}

	/** Turns the ring one card: +1 brings the right neighbour to the front, -1 the left one. */
	public void click_LR(int dir) {
		moveTo(mTurn + dir);
		selecteChanged();
	}

	/** Brings card index to the front the short way round; nothing happens if it is there. */
	public void click(int index) {
		int n = mCards.length;
		int d = mod(index - selected(), n);
		if (d == 0) {
			return;
		}
		if (d > n / 2) {
			d -= n;
		}
		moveTo(mTurn + d);
		selecteChanged();
	}

	/** Stores the three stat values (1..10) of a card; updateProgress() shows them. */
	public void setProgress(int index, int[] stats) {
		for (int k = 0; k < 3; k++) {
			mProgress[index][k] = stats[k];
		}
	}

	/** Shows the values stored by setProgress. */
	public void updateProgress() {
		for (int i = 0; i < mCards.length; i++) {
			System.arraycopy(mProgress[i], 0, mCards[i].stats, 0, 3);
			mCards[i].invalidate();
		}
	}

	/** Stores the level of a card: 0 locked, 1..5, 6 max; updateLevel() shows it. */
	public void setLevel(int index, int level) {
		mLevel[index] = level;
	}

	/** Shows the levels stored by setLevel; a locked card is drawn darkened. */
	public void updateLevel() {
		for (int i = 0; i < mCards.length; i++) {
			Card card = mCards[i];
			card.level = mLevel[i];
			Drawable bg = card.getBackground().mutate();
			if (card.level == 0) {
				bg.setColorFilter(new PorterDuffColorFilter(0xFF808080,
						PorterDuff.Mode.MULTIPLY));
			} else {
				bg.clearColorFilter();
			}
			card.invalidate();
		}
	}

	private void moveTo(int turn) {
		mTurn = turn;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mPosition, turn);
		mAnimator.setDuration(ANIMATION_TIME);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPosition = (Float) animation.getAnimatedValue();
				applyPositions();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cardW = 0, cardH = 0;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (Card card : mCards) {
			card.measure(unspecified, unspecified);
			cardW = Math.max(cardW, card.getMeasuredWidth());
			cardH = Math.max(cardH, card.getMeasuredHeight());
		}
		// Front card plus a smaller neighbour on each side.
		int width = (int) (cardW * (1 + 2 * mRatio));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(cardH, heightMeasureSpec));
	}

	/** Every card is laid out at full size in the centre; applyPositions moves and scales it. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		for (Card card : mCards) {
			int cw = card.getMeasuredWidth();
			int ch = card.getMeasuredHeight();
			int left = (w - cw) / 2;
			int top = (h - ch) / 2;
			card.layout(left, top, left + cw, top + ch);
		}
		applyPositions();
	}

	/**
	 * Places card i at angle 2*PI*(i - position)/n on the ring: x offset radius*sin, size
	 * ratio^steps, drawn in order of depth (cos). The radius lets a side card at ratio size touch
	 * the view's edge.
	 */
	private void applyPositions() {
		int n = mCards.length;
		int cardW = 0;
		for (Card card : mCards) {
			cardW = Math.max(cardW, card.getMeasuredWidth());
		}
		float radius = Math.max(0, (getWidth() - cardW * mRatio) / 2f);
		double step = 2 * Math.PI / n;
		final double[] depth = new double[n];
		for (int i = 0; i < n; i++) {
			// Offset in steps, wrapped into [-n/2, n/2).
			float offset = i - mPosition;
			offset -= n * (float) Math.floor(offset / n + 0.5f);
			double angle = offset * step;
			float scale = (float) Math.pow(mRatio, Math.abs(offset));
			mCards[i].setTranslationX((float) (radius * Math.sin(angle)));
			mCards[i].setScaleX(scale);
			mCards[i].setScaleY(scale);
			depth[i] = Math.cos(angle);
		}
		// Insertion sort of the indexes by depth, the front card last.
		int[] order = new int[n];
		for (int i = 0; i < n; i++) {
			int j = i;
			while (j > 0 && depth[order[j - 1]] > depth[i]) {
				order[j] = order[j - 1];
				j--;
			}
			order[j] = i;
		}
		mOrder = order;
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return mOrder[i];
	}

	/**
	 * A swipe turns the ring one card when it is at least TURN_DISTANCE long, or longer than the
	 * touch slop and faster than a fling. Swiping to the left brings the right card in.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			long dt = Math.max(1, event.getEventTime() - mDownTime);
			float velocity = dx * 1000 / dt;
			float distance = TURN_DISTANCE * ViewMeasureUtils.getScaleX(getContext());
			if (Math.abs(dx) >= distance
					|| (Math.abs(dx) > mTouchSlop && Math.abs(velocity) >= mMinFlingVelocity)) {
				click_LR(dx < 0 ? 1 : -1);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private static int mod(int a, int n) {
		int m = a % n;
		return m < 0 ? m + n : m;
	}

	/** One card: the card picture as background, bars and badge drawn over it. */
	private class Card extends ImageView2 {
		final int[] stats = new int[3];
		int level;

		Card(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float scaleX = ViewMeasureUtils.getScaleX(getContext());
			float scaleY = ViewMeasureUtils.getScaleY(getContext());
			int barW = (int) (BAR_WIDTH * scaleX);
			int barH = (int) (BAR_HEIGHT * scaleY);
			int barX = (int) (BAR_LEFT * scaleX);
			for (int i = 0; i < BAR_ROWS.length; i++) {
				int value = Math.max(0, Math.min(10, stats[i]));
				if (value > 0) {
					// The bar picture squeezed to value tenths of the slot.
					int y = (int) (BAR_ROWS[i] * scaleY - barH / 2);
					mBar.setBounds(barX, y, barX + barW * value / 10, y + barH);
					mBar.draw(canvas);
					// The value's number, a little smaller, in the middle of the bar.
					Drawable num = mNumbers[value - 1];
					int w = (int) (ViewMeasureUtils.pxWithDpToPxWithScale_X(getContext(),
							num.getIntrinsicWidth()) * 0.95f);
					int h = (int) (ViewMeasureUtils.pxWithDpToPxWithScale_Y(getContext(),
							num.getIntrinsicHeight()) * 0.95f);
					int x = barX + barW / 2 - w / 2;
					int top = (int) (BAR_ROWS[i] * scaleY) - h / 2;
					num.setBounds(x, top, x + w, top + h);
					num.draw(canvas);
				}
			}
			Drawable badge = null;
			if (level >= 1 && level <= 5) {
				badge = mNumbers[level - 1];
			} else if (level == 6) {
				badge = mMax;
			}
			if (badge != null) {
				int x = (int) (LEVEL_LEFT * scaleX);
				int y = (int) (LEVEL_TOP * scaleY);
				badge.setBounds(x, y,
						x + ViewMeasureUtils.pxWithDpToPxWithScale_X(getContext(),
								badge.getIntrinsicWidth()),
						y + ViewMeasureUtils.pxWithDpToPxWithScale_Y(getContext(),
								badge.getIntrinsicHeight()));
				badge.draw(canvas);
			}
		}
	}
}
