/*
 * Maps each ObjectColor to its colour string and hands the list to AdapterBgText, which does all
 * the drawing.
 */
package com.dorraro.funfact.quotes.adapter;

import android.content.Context;

import com.dorraro.funfact.quotes.object.ObjectColor;

import java.util.ArrayList;

/**
 * Shows each text colour as a swatch of that colour, as AdapterBgText does for its strings.
 */
public class AdapterColor extends AdapterBgText {

	public AdapterColor(Context context, int layoutId, ArrayList<ObjectColor> colors) {
		super(context, layoutId, coLors(colors));
	}

	/**
	 * Static because it runs inside the super call, before the instance exists; the colours keep
	 * their order, so positions match the input list.
	 */
	private static ArrayList<String> coLors(ArrayList<ObjectColor> colors) {
		ArrayList<String> coLors = new ArrayList<String>();
		for (ObjectColor color : colors) {
			coLors.add(color.getCoLor());
		}
		return coLors;
	}
}
