/*
 * The indicator registers itself as the bound ViewPager's page change listener and builds one
 * TextView per page inside mTabLayout, tagging each tab with its index. A tap sets the pager's
 * current item, and the pager's onPageSelected then calls back into selectTab. Every pager event
 * is forwarded afterwards to the optional mListener. setViewPager must run before setCurrentItem
 * or notifyDataSetChanged, because both read mViewPager.
 */
package com.gardelio.withnsui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the bound ViewPager, titled from the adapter's page titles (and
 * with an icon when the adapter is an IconPagerAdapter). The selected tab is highlighted; tapping
 * a tab selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * ARGB values: the selected background uses the same blue as the selected text at alpha 0x22,
	 * which gives a faint tint.
	 */
	private static final int COLOR_SELECTED = 0xFF1E88E5;
	private static final int COLOR_NORMAL = 0xFF757575;
	private static final int BACKGROUND_SELECTED = 0x221E88E5;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag holds the index set in notifyDataSetChanged; the highlight is updated later
			// by onPageSelected, not here.
			int index = (Integer) view.getTag();
			mViewPager.setCurrentItem(index);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Few tabs share the full width; more tabs than fit scroll sideways.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so this listener is not added to it twice.
		if (mViewPager == view) {
			return;
		}
		// The old pager is unhooked so its page changes no longer move these tabs.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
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
		// ViewPager clamps the item to its page range, so the tab is chosen from the pager's
		// actual item: setCurrentItem(9) with 3 pages selects page 2 and tab 2.
		mViewPager.setCurrentItem(item);
		selectTab(mViewPager.getCurrentItem());
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Rebuilds the tabs from the adapter.
	 */
	@Override
	public void notifyDataSetChanged() {
		// Each rebuild starts with no children, so a tab's child index always equals its page
		// index, which selectTab relies on.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = null;
		if (adapter instanceof IconPagerAdapter) {
			iconAdapter = (IconPagerAdapter) adapter;
		}
		float density = getResources().getDisplayMetrics().density;
		// Converts dp to pixels: at density 2.0 the sides get 32 px and the top and bottom 24 px.
		int paddingSide = (int) (16 * density);
		int paddingTop = (int) (12 * density);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(paddingSide, paddingTop, paddingSide, paddingTop);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			if (iconAdapter != null) {
				int iconResId = iconAdapter.getIconResId(i);
				// An icon id of 0 means the page has no icon.
				if (iconResId != 0) {
					tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
				}
			}
			// Width 0 with weight 1 splits the row evenly: with 3 tabs in 900 px, each tab is 300
			// px wide.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// The new tabs start unstyled, so the pager's current page is highlighted again.
		selectTab(mViewPager.getCurrentItem());
		requestLayout();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before forwarding, so the listener already sees the new highlight.
		selectTab(position);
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

	private void selectTab(int index) {
		int count = mTabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			tab.setBackgroundColor(selected ? BACKGROUND_SELECTED : Color.TRANSPARENT);
		}
		// An index outside the range leaves every tab unselected and skips the scroll.
		if (index >= 0 && index < count) {
			final View tab = mTabLayout.getChildAt(index);
			// Runs after layout, when the tab's position is known, and brings it to the middle.
			post(new Runnable() {
				@Override
				public void run() {
					// Example: a tab with left 600 and width 200 in a 1000 px view scrolls to 600
					// - 400 = 200, which centres it. HorizontalScrollView clamps targets below 0.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
