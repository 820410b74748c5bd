// Stand-in for the Android Support Library's PagerAdapter: supplies a ViewPager's pages and tells
// its observers (such as CircleIndicator) when the data changes.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    // Makes the page for the position, adding its view to the container.
    public abstract Object instantiateItem(ViewGroup container, int position);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
