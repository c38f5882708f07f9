/*
 * Backs a list of fun facts. Each getView call inflates a new item_funfact row, shows the fact
 * prefixed by its position, and alternates the row background by parity. Count, item and id are
 * read from the list given to the constructor, which is the same list passed to ArrayAdapter.
 */
package com.dorraro.funfact.quotes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraro.funfact.quotes.R;
import com.dorraro.funfact.quotes.object.ObjectFunfact;

import java.util.ArrayList;

public class AdapterData extends ArrayAdapter<ObjectFunfact> {

	Context context;
	int layoutId;
	ArrayList<ObjectFunfact> objectFunfacts;

	public AdapterData(Activity context, int layoutItemStatus,
			ArrayList<ObjectFunfact> objectFunfacts) {
		super(context, layoutItemStatus, objectFunfacts);
		this.context = context;
		this.layoutId = layoutItemStatus;
		this.objectFunfacts = objectFunfacts;
	}

	@Override
	public int getCount() {
		return objectFunfacts.size();
	}

	@Override
	public ObjectFunfact getItem(int position) {
		return objectFunfacts.get(position);
	}

	/**
	 * The id is the item's hashCode, so items with equal hash codes get the same id.
	 */
	@Override
	public long getItemId(int position) {
		return objectFunfacts.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View viewItem = null;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (viewItem == null) {

			viewItem = inflater.inflate(R.layout.item_funfact, null);

			TextView tv_status = (TextView) viewItem
					.findViewById(R.id.tv_status);
			RelativeLayout view_status = (RelativeLayout) viewItem
					.findViewById(R.id.view_status);

			// Positions start at zero, so the first row reads "0. " followed by the fact text.
			tv_status.setText(position + ". " + objectFunfacts.get(position).getFunfact());

			// Even positions (0, 2, 4) use background_status1 and odd ones use background_status0.
			if (position % 2 == 0) {
				view_status
						.setBackgroundResource(R.drawable.background_status1);
			} else {
				view_status
						.setBackgroundResource(R.drawable.background_status0);
			}
		}

		return viewItem;
	}

}
