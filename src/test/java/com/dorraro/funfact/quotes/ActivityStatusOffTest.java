/*
 * Opens the offline lists from the main screen's link. It checks what the family tab shows and
 * what a tap passes on. It also checks that the chosen tab and each tab's scroll position survive
 * leaving and reopening the screen.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStatusOffTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(false);
	}

	private static ActivityStatusOff offline(MainStart main) {
		main.findViewById(R.id.tv_online_off).performClick();
		return Phone.open(main);
	}

	@Test
	public void fourTabsOfNumberedRowsAndATapOpensTheStatus() {
		ActivityStatusOff off = offline(Phone.start());
		assertEquals(4, ((ViewPager) off.findViewById(R.id.pager)).getAdapter().getCount());
		ListView family = Phone.tab(off, 2);
		assertEquals(5, family.getAdapter().getCount());
		View row0 = family.getAdapter().getView(0, null, family);
		View row1 = family.getAdapter().getView(1, null, family);
		// Rows are numbered from their position, so row 1 reads "1. " before its text.
		assertEquals("1. A full table on Sunday is worth more than a full wallet.",
				((TextView) row1.findViewById(R.id.tv_status)).getText().toString());
		// The two rows get different backgrounds: status1 for row 0 and status0 for row 1.
		assertEquals(R.drawable.background_status1, shadowOf(row0.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.background_status0, shadowOf(row1.getBackground()).getCreatedFromResId());

		shadowOf(family).performItemClick(1);
		Intent view = shadowOf(off).getNextStartedActivity();
		assertEquals(MainViewStatus.class.getName(), view.getComponent().getClassName());
		// The status is passed without its number. level is the row position, sever is 0 for an
		// offline list, and position is the tab index, 2 for family.
		assertEquals("A full table on Sunday is worth more than a full wallet.", view.getStringExtra("stt"));
		assertEquals("1", view.getStringExtra("level"));
		assertEquals("0", view.getStringExtra("sever"));
		assertEquals("2", view.getStringExtra("position"));
	}

	@Test
	public void theLastTabAndEachTabsScrollAreRestored() throws Exception {
		SQLiteDatabase db = Phone.database();
		// Forty extra rows make 45 in the tab, enough to scroll it until row 20 is first.
		for (int i = 0; i < 40; i++)
			db.execSQL("INSERT INTO tbfunfactfamily (idloai, stt) VALUES (-1, ?)", new Object[] { "More family " + i });
		db.close();
		MainStart main = Phone.start();
		ActivityStatusOff off = offline(main);
		((ViewPager) off.findViewById(R.id.pager)).setCurrentItem(2);
		Phone.tab(off, 2).setSelection(20);
		Phone.idle();
		assertEquals(20, Phone.tab(off, 2).getFirstVisiblePosition());

		// A new offline screen opened from the same main screen must come back on tab 2 at row 20,
		// while tab 0, never scrolled, stays at 0, so the scroll is kept per tab.
		ActivityStatusOff again = offline(main);
		assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(20, Phone.tab(again, 2).getFirstVisiblePosition());
		assertEquals(0, Phone.tab(again, 0).getFirstVisiblePosition());
	}
}
