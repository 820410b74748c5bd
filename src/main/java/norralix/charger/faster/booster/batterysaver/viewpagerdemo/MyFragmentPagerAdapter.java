/*
 * Feeds a two-page pager with two MyFragment instances built eagerly in the constructor, each
 * given its "current_page" argument before the pager can attach it. getItem returns those same
 * instances on every call, and update redraws both pages through Refresh.
 */
package norralix.charger.faster.booster.batterysaver.viewpagerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import norralix.charger.faster.booster.batterysaver.BT_Details;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Fixed at 2 to match the two fragments built in the constructors.
	 */
	final int PAGE_COUNT = 2;
	MyFragment myFragment1;
	MyFragment myFragment2;
	Activity mainActivity;

	/** Constructor of the class */

	public MyFragmentPagerAdapter(FragmentManager fm,
			Activity mainActivity) {
		super(fm);
		this.mainActivity = mainActivity;
		myFragment1 = new MyFragment(this.mainActivity);
		Bundle data = new Bundle();
		data.putInt("current_page", 1);
		myFragment1.setArguments(data);
		myFragment2 = new MyFragment(this.mainActivity);
		Bundle data2 = new Bundle();
		data2.putInt("current_page", 2);
		myFragment2.setArguments(data2);
	}

	public MyFragmentPagerAdapter(FragmentManager fm,
			BT_Details bt_Details) {
		super(fm);
		// Assigned to the Activity field, so BT_Details is an Activity; the setup is otherwise the
		// same as the other constructor.
		this.mainActivity =bt_Details;
		myFragment1 = new MyFragment(mainActivity);
		Bundle data = new Bundle();
		data.putInt("current_page", 1);
		myFragment1.setArguments(data);
		myFragment2 = new MyFragment(mainActivity);
		Bundle data2 = new Bundle();
		data2.putInt("current_page", 2);
		myFragment2.setArguments(data2);
	}

	@Override
	// This method will be invoked when a page is requested to create
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Position 0 maps to page 1; every other position, including any out of range, returns the
		// second fragment.
		if (position == 0) {
			fragment = myFragment1;
		} else {
			fragment = myFragment2;
		}

		return fragment;

	}

	@Override
	// Returns the number of pages
	public int getCount() {
		return PAGE_COUNT;
	}

	/**
	 * Each fragment's view must already have been created, because Refresh looks up its widgets
	 * through it.
	 */
	public void update() {
		myFragment1.Refresh();
		myFragment2.Refresh();
	}
}
