/*
 * Adapts a list of ObjectMore entries to ListView rows, each showing a name, a description and a
 * logo fetched through the Universal Image Loader singleton. The list given to the constructor is
 * held by reference and read directly by getCount, getItem and getView, so changes the caller
 * makes to it show up on the next redraw.
 */
package com.dorraro.funfact.quotes.moreapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorraro.funfact.quotes.R;

import java.util.ArrayList;

public class AdapterMoreapp extends ArrayAdapter<ObjectMore>{
	ArrayList<ObjectMore> objectMores;
	int layoutId;
	Context context;
	DisplayImageOptions options;
	private ImageLoader imageLoader;

	public AdapterMoreapp(Activity context, int layoutId, ArrayList<ObjectMore> item) {
		super(context, layoutId, item);		
		this.context = context;
		this.layoutId = layoutId;
		this.objectMores = item;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return objectMores.size();
	}

	@Override
	public ObjectMore getItem(int position) {
		return objectMores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode rather than its position, so it stays with the object if
		// the list is reordered.
		return objectMores.get(position).hashCode();
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewItem = null;		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		if(viewItem==null) {			
			// Inflating with a null parent means layout params on the row's root are not applied,
			// which is why the InflateParams lint warning is suppressed above.
			viewItem = inflater.inflate(R.layout.item_moreapp, null);
			TextView tv_name = (TextView) viewItem.findViewById(R.id.lName);
			TextView tv_decrep = (TextView) viewItem.findViewById(R.id.tv_catalogy);
			ImageView logo = (ImageView) viewItem.findViewById(R.id.img_thumbnail);
			tv_name.setText(objectMores.get(position).getName()); 
			tv_decrep.setText(objectMores.get(position).getDecreption()); 
				// The icon_load placeholder shows while loading, and icon_load_faild shows when
				// the logo URL is empty or loading fails; bitmaps are cached in memory and on disk
				// and drawn with 20-pixel rounded corners.
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_load)
				.showImageForEmptyUri(R.drawable.icon_load_faild)
				.showImageOnFail(R.drawable.icon_load_faild)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// displayImage loads asynchronously, so the row is returned before the logo arrives
			// and the placeholder fills it in the meantime.
			imageLoader.displayImage(objectMores.get(position).getLogo(), logo, options, null);

		}
		return viewItem;
	}

}
