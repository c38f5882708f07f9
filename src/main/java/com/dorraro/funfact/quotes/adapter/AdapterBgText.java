/*
 * Turns each colour string into a row of the given layout painted in that colour, with nothing
 * else drawn.
 */
package com.dorraro.funfact.quotes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each colour string as a swatch of that colour.
 */
public class AdapterBgText extends ArrayAdapter<String> {

	Context context;
	int layoutId;

	public AdapterBgText(Context context, int layoutId, ArrayList<String> colors) {
		super(context, layoutId, colors);
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewItem = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Color.parseColor throws IllegalArgumentException on a string it can't parse, so every
		// item must be a colour Android reads, such as "#FF0000".
		viewItem.setBackgroundColor(Color.parseColor(getItem(position)));
		return viewItem;
	}
}
