/*
 * Builds the main screen: a four-page pager whose tab strip takes its titles from the pager's
 * adapter, and three buttons that each start another screen. The static isnewUser flag is shared
 * with other screens, and onResume reads and clears it, so each setting opens the register form
 * once. The account button checks VarData's register status on every press to choose its screen.
 */
package com.dorraro.funfact.quotes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.PagerSlidingTabStrip;
import com.dorraro.funfact.quotes.moreapp.MainMoreApps;
import com.dorraro.funfact.quotes.object.VarData;

/**
 * The main screen: the four online tabs, and the controls that open the offline lists, the
 * account and the other apps.
 */
public class MainStart extends SherlockFragmentActivity implements View.OnClickListener {

	/**
	 * Set by MainInfoUser's "new user"; onResume clears it and opens MainRegister.
	 */
	public static boolean isnewUser = false;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private int currentColor = -6485816;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextColor(Color.parseColor("#FFFFFF"));
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
		// With four pages, a limit of four keeps every page's fragment alive, so switching tabs
		// never rebuilds a page or its loaded list.
		pager.setOffscreenPageLimit(4);
		// Called after setAdapter, because the strip builds its tabs from the pager's adapter and
		// its titles.
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(currentColor);

		findViewById(R.id.tv_online_off).setOnClickListener(this);
		findViewById(R.id.btn_account).setOnClickListener(this);
		findViewById(R.id.btn_more_apps).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isnewUser) {
			// Cleared before the form starts, so coming back to this screen does not open the form
			// again.
			isnewUser = false;
			startActivity(new Intent(this, MainRegister.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_online_off:
			startActivity(new Intent(this, ActivityStatusOff.class));
			break;
		case R.id.btn_account:
			// Status 0 opens the register form, and any other value opens the user's info screen.
			if (VarData.getStatusRegister(this) == 0)
				startActivity(new Intent(this, MainRegister.class));
			else
				startActivity(new Intent(this, MainInfoUser.class));
			break;
		case R.id.btn_more_apps:
			startActivity(new Intent(this, MainMoreApps.class));
			break;
		}
	}

	/**
	 * The class is inner, not static, so the TITLES initializer can call the activity's getString;
	 * that initializer runs when onCreate builds the adapter.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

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
			// FragmentPagerAdapter asks for a page only when it has none for that position, so
			// each of positions 0 to 3 gets one FragmentData built from its index.
			return FragmentData.newInstance(position);
		}
	}
}
