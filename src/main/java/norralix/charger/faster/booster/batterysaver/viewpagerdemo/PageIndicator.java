/*
 * Contract for a page indicator that binds to a ViewPager, follows its page changes and can move
 * or relay the selection.
 */
package norralix.charger.faster.booster.batterysaver.viewpagerdemo;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	   
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void notifyDataSetChanged();
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
