/*
 * Builds avatar rows for a spinner, reading each picture from the app's assets by its path and
 * showing it beside the avatar's name. getDropDownView returns the same row, so the open list
 * looks like the closed spinner.
 */
package com.dorraro.funfact.quotes.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraro.funfact.quotes.R;
import com.dorraro.funfact.quotes.object.ObjectAvatar;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Spinner adapter for the avatars: each row shows the picture at the avatar's asset path and its
 * name, closed and dropped down alike.
 */
public class AdapterAvatar extends ArrayAdapter<ObjectAvatar> {

	Activity context;

	public AdapterAvatar(Activity context, int layoutId, ArrayList<ObjectAvatar> avatars) {
		super(context, layoutId, avatars);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; parent is passed for layout but the row is not
		// attached to it.
		View viewItem = context.getLayoutInflater().inflate(R.layout.item_avatar, parent, false);
		ObjectAvatar avatar = getItem(position);
		((TextView) viewItem.findViewById(R.id.tv_userName)).setText(avatar.getAvatarname());
		try {
			((ImageView) viewItem.findViewById(R.id.img_avatar)).setImageBitmap(
					BitmapFactory.decodeStream(context.getAssets().open(avatar.getResourceAvatar())));
		} catch (IOException e) {
			// If the asset can't be opened, the stack trace is printed and the row still shows the
			// name, with no picture.
			e.printStackTrace();
		}
		return viewItem;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
