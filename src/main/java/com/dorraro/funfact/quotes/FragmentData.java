/*
 * One tab of online quotes in an endless list. The tab index, 0 to 3, picks the category, the URL
 * to fetch and the preferences file holding the scroll position. When no rows for the tab are in
 * memory, it fetches them through FilmAsyncTask and copies the result into ActivitySplash's
 * matching static ONLINE list; when rows are there, it reuses that list without a fetch. Scrolling
 * stores the first visible row, and the list returns to that row once data is shown. A tap opens
 * MainViewStatus with the quote and its row.
 */
package com.dorraro.funfact.quotes;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraro.funfact.quotes.adapter.AdapterData;
import com.dorraro.funfact.quotes.adapter.EndlessListView;
import com.dorraro.funfact.quotes.common.NetworkAPI;
import com.dorraro.funfact.quotes.data.FilmAsyncTask;
import com.dorraro.funfact.quotes.object.ObjectFunfact;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class FragmentData extends Fragment implements EndlessListView.EndlessListener{
	private AdapterData adapter;
	private int position;
	private static final String ARG_POSITION = "position";
	
	FilmAsyncTask filmAsyncTask ;
	ArrayList<String> strLinkArray;
	
	/**
	 * Rows behind the adapter and item taps; null until a cached list or a fetch result is
	 * assigned.
	 */
	private ArrayList<ObjectFunfact> funfactObjects;
	
	/**
	 * One preferences file per tab, each storing the first visible row under the key "ID".
	 */
	private String prefname0 = "my_data011";
	private String prefname1 = "my_data111";
	private String prefname2 = "my_data211";
	private String prefname3 = "my_data311";
	
	/**
	 * The tab index goes into the arguments bundle, which the framework keeps when it recreates
	 * the fragment.
	 */
	public static FragmentData newInstance(int position) {
		FragmentData f = new FragmentData();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		
		strLinkArray = new ArrayList<String>();
		
		// Indexed by tab: 0 life, 1 love, 2 family, 3 friend, the same order getOnlineArray and
		// the switches use.
		strLinkArray.add("http://data.example/datasever2/jsontable.php?table=tbstatuslife_english");
		strLinkArray.add("http://data.example/datasever2/jsontable.php?table=tbstatuslove_english");
		strLinkArray.add("http://data.example/datasever2/jsontable.php?table=tbstatusfamily_english");
		strLinkArray.add("http://data.example/datasever2/jsontable.php?table=tbstatusfriend_english");

	}

	// Cached online list for the given tab
	private ArrayList<ObjectFunfact> getOnlineArray(int position) {
		// Position 0, and any value outside 1 to 3, falls through to the life list.
		if(position==1)
			return ActivitySplash.arrayFunfactLoveONLINE;
		else if(position==2)
			return ActivitySplash.arrayFunfactFamilyONLINE;
		else if(position==3)
			return ActivitySplash.arrayFunfactFriendONLINE;
		return ActivitySplash.arrayFunfactLifeONLINE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.view_data, container, false);
		final EndlessListView listView = (EndlessListView) rootView
				.findViewById(R.id.listView1);
		
		final LinearLayout load_first = (LinearLayout) rootView.findViewById(R.id.load_first);
		// load_first is the placeholder shown until rows are ready; each branch that shows rows
		// hides it again.
		load_first.setVisibility(View.VISIBLE);
		
		// A non-empty shared list means rows for this tab are already in memory, so they are shown
		// without a network call.
		if(getOnlineArray(position).size()>0)
		{
			if(position==0)
				funfactObjects = ActivitySplash.arrayFunfactLifeONLINE;
			else if(position==1)
				funfactObjects = ActivitySplash.arrayFunfactLoveONLINE;
			else if(position==2)
				funfactObjects = ActivitySplash.arrayFunfactFamilyONLINE;
			else if(position==3)
				funfactObjects = ActivitySplash.arrayFunfactFriendONLINE;
			
			adapter = new AdapterData(getActivity(),funfactObjects.size(),funfactObjects);
			
			listView.setLoadingView(R.layout.loading_layout_first);
			listView.setAdapter(adapter);
			listView.setListener();
			
			load_first.setVisibility(View.GONE);
			
			switch (position) {
			case 0:
				// Reopens the tab where it was left: a stored 12 puts row 12 at the top.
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
			
			default:
				break;
			}
		}
		else
		{
			// Read now: the empty list's first layout reports a scroll to the top, which saves 0
			// over it before the fetch ends.
			final int saved = position == 1 ? restoreID1() : position == 2 ? restoreID2()
					: position == 3 ? restoreID3() : restoreID0();
			filmAsyncTask = new FilmAsyncTask(new FilmAsyncTask.returnArrayFilm() {
				
				@Override
				public void getResultArrayFilm(ArrayList<ObjectFunfact> filmobjs) {
					// The fragment has left its activity: there is no screen to show the list on.
					if(getActivity()==null)
						return;
					// A failed fetch hands an empty list, as an empty table does: both end in the
					// message below.
					if(filmobjs!=null)
					{
						// funfactObjects points at the fetched list itself, so taps read the same
						// rows the adapter shows.
						funfactObjects = filmobjs;
						
						// clear and addAll fill the shared list in place and keep the object
						// ActivitySplash created. When the fetch returned rows, the next view of
						// this tab takes the cached branch.
						switch (position) {
						case 0:
							ActivitySplash.arrayFunfactLifeONLINE.clear();
							ActivitySplash.arrayFunfactLifeONLINE.addAll(filmobjs);
							break;
						case 1:
							ActivitySplash.arrayFunfactLoveONLINE.clear();
							ActivitySplash.arrayFunfactLoveONLINE.addAll(filmobjs);
							break;
						case 2:
							ActivitySplash.arrayFunfactFamilyONLINE.clear();
							ActivitySplash.arrayFunfactFamilyONLINE.addAll(filmobjs);
							break;
						case 3:
							ActivitySplash.arrayFunfactFriendONLINE.clear();
							ActivitySplash.arrayFunfactFriendONLINE.addAll(filmobjs);
							break;
						
						default:
							break;
						}
						
						if(filmobjs.size()>0)
						{
							adapter = new AdapterData(getActivity(),
									filmobjs.size(), funfactObjects);

							listView.setLoadingView(R.layout.loading_layout_first);
							listView.setAdapter(adapter);
							listView.setListener();
							// Set once the adapter is there: before, it is lost.
							listView.setSelection(saved);

							load_first.setVisibility(View.GONE);
						}
						else
						{
							// With no rows, load_first stays visible with its spinner hidden. Its
							// text is no_network_load when checkInternet reports no connection,
							// and tailoi otherwise.
							listView.setLoadingView(R.layout.loading_layout_first);
							
							TextView textView = (TextView) rootView.findViewById(R.id.tv_loadfirst);
							if(!NetworkAPI.checkInternet(getActivity()))
							textView.setText(getString(R.string.no_network_load));
							else
							textView.setText(getString(R.string.tailoi));	
							
							View view = rootView.findViewById(R.id.pro_load_first);
							view.setVisibility(View.GONE);
						}
					}
					else
					{
						// A null list, which FilmAsyncTask does not hand, keeps the loading view;
						// only the toast appears.
						Toast.makeText(getActivity(), "No data!", Toast.LENGTH_LONG).show();
					}
				}
			},strLinkArray.get(position));
			
			// Starts the fetch of this tab's URL; until the callback runs, load_first stays
			// visible.
			filmAsyncTask.execute();
		}
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Exceptions are swallowed, so a tap before data arrives, while funfactObjects is
				// still null, does nothing.
				try {
					Intent intent = new Intent(getActivity(),
							MainViewStatus.class);
					// Extras are all strings: tapping row 5 on tab 1 sends level "5" and position
					// "1", with sever fixed at "1".
					intent.putExtra("stt", funfactObjects.get(arg2).getFunfact());
					intent.putExtra("level",arg2 + "");
					intent.putExtra("sever","1");
					intent.putExtra("position",position + "");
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
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Each onScroll call writes this tab's top row, so the stored value follows the
				// latest scroll position.
				switch (position) {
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

				default:
					break;
				}
				
			}
		});

		return rootView;
	}

	@Override
	public void loadData() {
		// Called by the endless list when more rows are wanted; it only shows the taithemdata
		// message and fetches nothing.
		Toast.makeText(getActivity(), getString(R.string.taithemdata), Toast.LENGTH_LONG).show();
	}
	
	public void savingID0(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname0,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		// commit writes to disk synchronously, and it runs on every scroll callback.
		editor.commit();
		}

	/**
	 * Returns 0 when nothing has been saved for this tab yet, so the list opens at its first row.
	 */
	public int restoreID0() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname0, Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}
	
	public void savingID1(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname1,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
		}

	public int restoreID1() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname1, Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}
	
	public void savingID2(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname2,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
		}

	public int restoreID2() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname2, Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}
	
	public void savingID3(int ID) {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname3,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("ID", ID);
		editor.commit();
		}

	public int restoreID3() {
		SharedPreferences pre = getActivity().getSharedPreferences(prefname3, Context.MODE_PRIVATE);
		return pre.getInt("ID", 0);
	}
	
}
