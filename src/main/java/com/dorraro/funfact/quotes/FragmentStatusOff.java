/*
 * Shows one category's list of fun facts, picked by the tab position passed to newInstance.
 * onCreateView reads that position, takes the matching shared list from ActivitySplash and hands
 * it to methodListView. methodListView sets the adapter and scrolls to the row saved for that tab.
 * It then keeps that saved row current while the user scrolls, and opens MainViewStatus for a
 * tapped row. Each tab 0–3 keeps its row in its own preferences file, and a fifth file records
 * which tab was scrolled last.
 */
package com.dorraro.funfact.quotes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorraro.funfact.quotes.adapter.AdapterData;
import com.dorraro.funfact.quotes.object.ObjectFunfact;

import java.util.ArrayList;

public class FragmentStatusOff extends Fragment {

	/**
	 * Bundle key under which newInstance stores the tab position and onCreateView reads it back.
	 */
	private static final String ARG_POSITION = "position";
	private int position;
	/**
	 * Same list object that was given to the adapter, so a clicked row index maps straight to an
	 * element here.
	 */
	private ArrayList<ObjectFunfact> funfactObjects;
	/**
	 * One preferences file per tab (0–3), each holding the first visible row under the key "ID";
	 * prefname4 instead holds the last scrolled tab.
	 */
	private String prefname0 = "my_data01";
	private String prefname1 = "my_data11";
	private String prefname2 = "my_data21";
	private String prefname3 = "my_data31";
	private String prefname4 = "my_data41";
	ListView listView;

	public static FragmentStatusOff newInstance(int position) {
		FragmentStatusOff f = new FragmentStatusOff();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created through newInstance, or getArguments() returns null here.
		position = getArguments().getInt(ARG_POSITION);

		View rootView = inflater.inflate(R.layout.list_funfact, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.listView1);

		// For a position outside 0–3 the list gets no adapter and funfactObjects stays null.
		if (position == 0) {
			funfactObjects = ActivitySplash.arrayFunfactLife;
			methodListView(ActivitySplash.arrayFunfactLife, position);

		} else if (position == 1) {
			funfactObjects = ActivitySplash.arrayFunfactLove;
			methodListView(ActivitySplash.arrayFunfactLove, position);

		} else if (position == 2) {
			funfactObjects = ActivitySplash.arrayFunfactFamily;
			methodListView(ActivitySplash.arrayFunfactFamily, position);

		} else if (position == 3) {
			funfactObjects = ActivitySplash.arrayFunfactFriend;
			methodListView(ActivitySplash.arrayFunfactFriend, position);

		}
		return rootView;
	}

	/**
	 * pos picks which preferences file the scroll row is read from and written to.
	 */
	public void methodListView(ArrayList<ObjectFunfact> items, final int pos) {
		AdapterData adapter = new AdapterData(getActivity(),
				R.layout.item_funfact, items);
		listView.setAdapter(adapter);
		// restore the last scroll position saved for this tab
		switch (pos) {
		case 0:
			// If nothing has been saved yet, restoreID0 returns 0 and the list opens at its first
			// row.
			listView.setSelection(restoreID0());
			break;
		case 1:
			listView.setSelection(restoreID1());
			break;
		case 2:
			listView.setSelection(restoreID2());
			break;
		case 3:
			listView.setSelection(restoreID3());
			break;
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				try {
					Intent intent = new Intent(getActivity(),
							MainViewStatus.class);
					// index is the row position in the adapter, which is built from
					// funfactObjects, so row 5 shows and sends element 5.
					intent.putExtra("stt", funfactObjects.get(index)
							.getFunfact());
					// The index and the tab position are passed as strings, e.g. index 5 becomes
					// "5".
					intent.putExtra("level", "" + index);
					intent.putExtra("sever", "0");

					intent.putExtra("position", position + "");
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Runs on every scroll callback, so the last-tab file and this tab's row file are
				// rewritten on each call with commit().
				savingPosition(pos);
				switch (pos) {
				case 0:
					savingID0(firstVisibleItem);
					break;
				case 1:
					savingID1(firstVisibleItem);
					break;
				case 2:
					savingID2(firstVisibleItem);
					break;
				case 3:
					savingID3(firstVisibleItem);
					break;
				}
			}
		});
	}

	/**
	 * Writes synchronously with commit(), so the value is on disk before the method returns; needs
	 * an attached activity for getActivity().
	 */
	public void savingID0(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname0,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
	}

	public int restoreID0() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname0,
				Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}

	public void savingID1(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname1,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
	}

	public int restoreID1() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname1,
				Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}

	public void savingID2(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname2,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
	}

	public int restoreID2() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname2,
				Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}

	public void savingID3(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname3,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
	}

	public int restoreID3() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname3,
				Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}

	/**
	 * Stores a tab number, not a row, in the prefname4 file under the same key "ID".
	 */
	public void savingPosition(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname4,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
	}

}
