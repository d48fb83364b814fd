/*
 * Draws a row of dots for a bound ViewPager and redraws as its pages change. setViewPager
 * registers this view as the pager's page-change listener. Each page event updates mCurrentPage,
 * runs checkLastPage and is passed on to the optional listener set with setOnPageChangeListener.
 * checkLastPage compares the position with the adapter's page count and calls the last-page
 * callback only when the on-last-page state flips. Measured size and dot positions both come from
 * mRadius and the page count.
 */
package com.gardelio.withnsui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, the current page filled. It also reports when the
 * selected page becomes the last page and when it leaves it.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * Told when the last page becomes the selected page and when another page is selected after
	 * it.
	 */
	public interface onChangToLastePage {
		void onAboutToLandLastPage();

		void onBackFromLastPage();
	}

	private float mRadius;
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private onChangToLastePage mLastPageCallBack;
	private int mCurrentPage;
	/**
	 * Whether the last page was selected when last checked, so each callback fires once per
	 * change.
	 */
	private boolean mOnLastPage = false;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Defaults are a 3 dp radius and a 1 dp stroke, scaled by screen density; density 2 gives
		// 6 px and 2 px.
		mRadius = 3 * density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFF757575);
		mPaintStroke.setStrokeWidth(1 * density);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFF757575);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		// The radius changes the measured size as well as the drawing, so both layout and a redraw
		// are requested.
		requestLayout();
		invalidate();
	}

	public void setOnlastPageCallBack(onChangToLastePage callBack) {
		mLastPageCallBack = callBack;
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so this view is never added to it as a
		// listener twice.
		if (mViewPager == view) {
			return;
		}
		// Detaches from the old pager so its page events no longer move these dots.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// The adapter is required because the page count is read from it.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// Checks the starting position, so binding while the pager is already on its last page
		// fires onAboutToLandLastPage at once.
		checkLastPage();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		// The pager keeps the item inside its page range, so its own value is the one shown.
		mCurrentPage = mViewPager.getCurrentItem();
		checkLastPage();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		if (mViewPager != null) {
			// The page count may have changed, for example if the last page was removed, so the
			// last-page state is worked out again.
			mCurrentPage = mViewPager.getCurrentItem();
			checkLastPage();
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		checkLastPage();
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private int getPageCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	private void checkLastPage() {
		int count = getPageCount();
		// Example: with 4 pages, position 3 is the last page; an empty adapter never counts as
		// being on the last page.
		boolean onLastPage = count > 0 && mCurrentPage == count - 1;
		if (onLastPage == mOnLastPage) {
			return;
		}
		mOnLastPage = onLastPage;
		if (mLastPageCallBack != null) {
			if (onLastPage) {
				mLastPageCallBack.onAboutToLandLastPage();
			} else {
				mLastPageCallBack.onBackFromLastPage();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Example: 5 pages, 6 px radius and no padding give 5*12 + 4*6 + 1 = 85 px; resolveSize
		// then fits this to the parent's spec.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(count - 1, 0) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Circle centres are three radii apart, and the row is centred in the view.
		float distance = 3 * mRadius;
		float rowWidth = (count - 1) * distance;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Outlined dots are shrunk by half the stroke width, so the stroke's outer edge lines up
		// with the filled dot's radius.
		float strokeRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * distance;
			// Only the current page is filled; a position outside 0 to count-1 leaves every dot
			// outlined.
			if (i == mCurrentPage) {
				canvas.drawCircle(cx, cy, mRadius, mPaintFill);
			} else {
				canvas.drawCircle(cx, cy, strokeRadius, mPaintStroke);
			}
		}
	}
}
