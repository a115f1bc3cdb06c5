/*
 * Registers itself on a ViewPager and, while enlarged is true, scales the two pages that share a
 * scroll between 1.0 and 1.1, making the page at the scroll position larger the less it is offset.
 * setEnlarged animates the current page to 1.1 or back to 1 when the flag changes, and
 * onPageScrolled keeps interpolating during swipes. Page views come from
 * PageViewAdapter.getPageView and may be null, which skips that page.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapters.PageViewAdapter;

public class PagerScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    public ViewPager pager;
    public PageViewAdapter adapter;

    public boolean enlarged;
    /**
     * The positionOffset from the previous onPageScrolled call, used to tell the swipe direction.
     */
    public float lastOffset;

    public PagerScaleListener(ViewPager pager, PageViewAdapter adapter) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        adapter.onPagerScrolled();

        // A falling offset compared with the last call swaps the roles of the two pages.
        boolean movingRight = positionOffset < lastOffset;

        int leftIndex = position;
        int rightIndex = position + 1;
        float scaleAmount = positionOffset;
        // Either way the page at position ends up at 1 + (1 - offset) * 0.1. Example: position 2,
        // offset 0.3, last 0.2 gives page 2 at 1.07 and page 3 at 1.03. With last 0.4 the indices
        // swap and scaleAmount is 0.7, so page 3 gets 1.03 and page 2 still gets 1.07.
        if (movingRight) {
            leftIndex = position + 1;
            rightIndex = position;
            scaleAmount = 1 - positionOffset;
        }

        FrameLayout rightView = null;
        FrameLayout leftView = null;

        // On the last page, position + 1 is past the adapter's end, so nothing is scaled; this
        // return also leaves lastOffset unchanged.
        if (leftIndex > adapter.getCount() - 1 || rightIndex > adapter.getCount() - 1) {
            return;
        }

        leftView = adapter.getPageView(leftIndex);
        if ( leftView != null && enlarged) {
            float leftScale = (float) (1 + (1 - scaleAmount) * 0.1);
            leftView.setScaleX(leftScale);
            leftView.setScaleY(leftScale);
        }

        rightView = adapter.getPageView(rightIndex);
        if ( rightView != null && enlarged) {
            float rightScale = (float) (1 + scaleAmount * 0.1);
            rightView.setScaleX(rightScale);
            rightView.setScaleY(rightScale);
        }

        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Animates only when the state actually changes; passing the current value just stores it
     * again. The 1.1 target equals the largest scale onPageScrolled produces.
     */
    public void setEnlarged(boolean enlarge) {
        if (enlarged && !enlarge) {
            FrameLayout currentView = adapter.getPageView(pager.getCurrentItem());
            if (currentView != null) {
                currentView.animate().scaleY(1);
                currentView.animate().scaleX(1);
            }
        } else if (!enlarged && enlarge) {
            FrameLayout currentView = adapter.getPageView(pager.getCurrentItem());
            if (currentView != null) {
                currentView.animate().scaleY(1.1f);
                currentView.animate().scaleX(1.1f);
            }
        }

        enlarged = enlarge;
    }
}
