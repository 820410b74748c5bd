/*
 * Shows the battery detail pages in a ViewPager with a dot indicator. MyFragmentPagerAdapter
 * supplies the pages, and the indicator is tied to the pager and to the adapter's changes.
 */
package norralix.charger.faster.booster.batterysaver;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import me.relex.circleindicator.CircleIndicator;
import norralix.charger.faster.booster.batterysaver.viewpagerdemo.MyFragmentPagerAdapter;

/**
 * Battery details: the info and status pages in a pager, with dots.
 */
public class BT_Details extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_details);
        ViewPager mViewpager = (ViewPager) findViewById(R.id.pager);
        CircleIndicator mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewpager.setAdapter(pagerAdapter);
        // Comes after setAdapter, because the indicator takes its dots from the pager's adapter.
        mIndicator.setViewPager(mViewpager);
        // Lets the dots follow later changes in the adapter's page count.
        pagerAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());
    }
}
