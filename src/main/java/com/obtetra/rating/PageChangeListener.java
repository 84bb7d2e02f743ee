/*
 * Keeps the dialog's dot indicator in step with the pager by lighting the dot for each newly
 * selected page; scroll progress and scroll state changes are ignored.
 */
package com.obtetra.rating;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerDialogFragment fragment;

    PageChangeListener(PagerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int page) {
        fragment.radioLight.setSelected(page);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* not interested */ }

    @Override
    public void onPageScrollStateChanged(int state) { /* not interested */ }

}
