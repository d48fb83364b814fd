package com.gardelio.withnsui.utils;

/**
 * An adapter that also supplies an icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
     int getIconResId( int index);

     /**
      * The number of pages that have icons.
      */
     int getCount();
}
