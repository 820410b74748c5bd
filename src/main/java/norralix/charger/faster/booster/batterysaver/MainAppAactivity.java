package norralix.charger.faster.booster.batterysaver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The main screen: a two-page pager, MainTopFragment (battery ring, mode and toggles) on page 0
 * and MainBomFragment (wave, charge stages and battery info) on page 1.
 */
public class MainAppAactivity extends AppCompatActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_app_layout);
        // Pages are made once here. After the activity is recreated, FragmentPagerAdapter reuses
        // the fragments the manager restored, not these.
        final Fragment[] pages = {new MainTopFragment(), new MainBomFragment()};
        mViewPager = (ViewPager) findViewById(R.id.main_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Position is only ever 0 or 1, as getCount bounds it.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    public void setSelectPosition(int position) {
        // ViewPager clamps positions outside 0..1 to the nearest page.
        mViewPager.setCurrentItem(position);
    }
}
