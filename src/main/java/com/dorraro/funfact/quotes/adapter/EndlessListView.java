/*
 * A ListView that registers itself as its own scroll listener, keeps one footer view for a loading
 * indicator, and holds the AdapterData whose list grows through addNewData. setAdapter must run
 * before addNewData, since appending goes through the stored adapter.
 */
package com.dorraro.funfact.quotes.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorraro.funfact.quotes.object.ObjectFunfact;

import java.util.List;

public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

	public interface EndlessListener {
		void loadData();
	}

	private View footer;
	private AdapterData adapter;
	
	

	public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	 
	}

	/**
	 * Each call replaces the footer instead of stacking another, because the old one is removed
	 * before the new one is added.
	 */
	public void setLoadingView(int resId) {
		removeFooterView(footer);
		footer = ((LayoutInflater) super.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
		addFooterView(footer);

	}

	/**
	 * The new footer is inflated and hidden but not attached, while the old one is removed.
	 */
	public void setLoadingViewGone(int resId) {
		removeFooterView(footer);
		footer = ((LayoutInflater) super.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
		footer.setVisibility(View.GONE);

	}

	public void setAdapter(AdapterData adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		removeFooterView(footer);
	}

	/**
	 * If no adapter was set, the resulting exception is printed and nothing is added.
	 */
	public void addNewData(List<ObjectFunfact> data) {
		removeFooterView(footer);
		try {
			for (int i = 0; i < data.size(); i++) {
				adapter.add(data.get(i));
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private EndlessListener listener;

	public EndlessListener setListener() {
		return listener;
	}
}
