/*
 * Hosts four swipeable tabs, each a FragmentStatusOff built for its index, with a
 * PagerSlidingTabStrip above the pager showing titles from string resources. On creation it
 * reopens the tab whose index is stored under "ID" in the my_data41 preferences, and the first tab
 * when none is stored.
 */
package com.dorraro.funfact.quotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.PagerSlidingTabStrip;

public class ActivityStatusOff extends SherlockFragmentActivity {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	Context context;
	private String prefname4 = "my_data41";
	private int currentColor = -6485816;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_status);
		
		TextView tv_load = (TextView) findViewById(R.id.load_app);
		tv_load.setVisibility(View.GONE);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextColor(Color.parseColor("#FFFFFF"));
		pager = (ViewPager) findViewById(R.id.pager);

		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen; at a density of 2.0 the margin is 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// With four pages, a limit of 4 keeps pages already built alive when the user swipes away
		// from them.
		pager.setOffscreenPageLimit(4);
		// The strip takes its titles and tab count from the pager's adapter, so the adapter is set
		// first.
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(currentColor);
		pager.setCurrentItem(restorePosition());
		
		TextView tv_noti = (TextView) findViewById(R.id.tv_online_off);
		tv_noti.setText(getString(R.string.str_on_off));
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Filled when the adapter is created in onCreate, once resources are available. The array
		 * order gives each tab index its title, and its length sets the tab count.
		 */
		private String TITLES[] = { 
				getString(R.string.str_frame1),getString(R.string.str_frame2),getString(R.string.str_frame3),getString(R.string.str_frame4)};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentStatusOff.newInstance(position);
		}

	}
	
	public int restorePosition() {
		SharedPreferences pre = getSharedPreferences(prefname4,MODE_PRIVATE);
		
		int ID = pre.getInt("ID", 0);
		Log.e("111",""+ID);
		return ID;
	}
}
