/*
 * Shows each font asset path as its bare file name, drawn in the typeface loaded from that path.
 */
package com.dorraro.funfact.quotes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the font asset paths, each row written in its own font.
 */
public class AdapterTextStyle extends ArrayAdapter<String> {

	Context context;
	int layoutId;

	public AdapterTextStyle(Context context, int layoutId, ArrayList<String> fonts) {
		super(context, layoutId, fonts);
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView viewItem = (TextView) LayoutInflater.from(context).inflate(layoutId, parent, false);
		String font = getItem(position);
		// Takes the text between the last '/' and the last '.', so "fonts/Plain.ttf" gives
		// "Plain"; a path with no '.' makes substring throw.
		viewItem.setText(font.substring(font.lastIndexOf('/') + 1, font.lastIndexOf('.')));
		viewItem.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
		return viewItem;
	}
}
