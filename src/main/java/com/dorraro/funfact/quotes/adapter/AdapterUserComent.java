/*
 * Backs a list of user comments, inflating a new item_usercoment row on each getView call and
 * filling in the name, comment text and date. A comment whose username matches the registered
 * user's name, ignoring case, gets that user's avatar and highlight colors. Any other comment gets
 * the avatar numbered by its getOther value. Rows alternate between a faint tint and transparency.
 */
package com.dorraro.funfact.quotes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraro.funfact.quotes.R;
import com.dorraro.funfact.quotes.object.ObjectUserComent;
import com.dorraro.funfact.quotes.object.VarData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdapterUserComent extends ArrayAdapter<ObjectUserComent> {

	Context context;
	int layoutId;
	ArrayList<ObjectUserComent> userComents;

	public AdapterUserComent(Activity context, int layoutItemStatus,
			ArrayList<ObjectUserComent> userComents) {
		super(context, layoutItemStatus, userComents);
		this.context = context;
		this.layoutId = layoutItemStatus;
		this.userComents = userComents;
	}

	@Override
	public int getCount() {
		return userComents.size();
	}

	@Override
	public ObjectUserComent getItem(int position) {
		return userComents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return userComents.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View viewItem = null;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (viewItem == null) {

			viewItem = inflater.inflate(R.layout.item_usercoment, null);

			TextView tv_username = (TextView) viewItem
					.findViewById(R.id.tv_userName);

			TextView tv_coment = (TextView) viewItem
					.findViewById(R.id.tv_user_coment);

			TextView tv_date = (TextView) viewItem.findViewById(R.id.tv_date);

			ImageView img_avatar = (ImageView) viewItem
					.findViewById(R.id.img_avatar);

			RelativeLayout view_status = (RelativeLayout) viewItem
					.findViewById(R.id.view_status);

			tv_username.setText(userComents.get(position).getUsername());
			tv_coment.setText(userComents.get(position).getComent());
			tv_date.setText(userComents.get(position).getDate());

			// The comparison calls equalsIgnoreCase on the comment's username, so that username
			// must not be null; "Ann" and "ann" count as the same user.
			if (userComents.get(position).getUsername()
					.equalsIgnoreCase(VarData.getRegisterInfo(context).getUserName())) {

				// The asset path is built by concatenation, so an avatar value of 3 loads
				// data/img/avatar3.png. If the asset can't be opened, the image view gets no
				// bitmap.
				img_avatar
						.setImageBitmap(getBitmapFromAsset("data/img/avatar"
								+ VarData.getRegisterInfo(context).getAvatar() + ".png"));

				// Color resources are read with getString, which gives their hex text, and
				// Color.parseColor turns that text back into a color int.
				tv_username.setTextColor(Color.parseColor(context
						.getString(R.color.color_myusser)));
				tv_coment.setTextColor(Color.parseColor(context
						.getString(R.color.color_myusser_coment)));
			} else {
				// Rows for other users keep the text colors of the freshly inflated layout, since
				// only the matching branch sets them.
				img_avatar
						.setImageBitmap(getBitmapFromAsset("data/img/avatar"
								+ userComents.get(position).getOther()
								+ ".png"));
			}
			// Even positions get a black fill at low alpha (0x11), and odd positions get a fully
			// transparent one.
			if (position % 2 == 0) {
				view_status.setBackgroundColor(Color.parseColor("#11000000"));
			} else {
				view_status.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}

		return viewItem;
	}

	/**
	 * Loads an image from the app's assets and closes the asset again. If the asset cannot be
	 * opened, the IOException is only printed and there is no image.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = context.getAssets();
		InputStream istr = null;
		Bitmap bitmap = null;

		try {
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
