// Stand-in for the Android Support Library's FragmentPagerAdapter: each page is a fragment, which
// the manager attaches and whose view it puts into the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem runs every time; the library reuses tagged fragments.
        Fragment fragment = getItem(position);
        manager.addFragment(fragment, container);
        return fragment;
    }
}
