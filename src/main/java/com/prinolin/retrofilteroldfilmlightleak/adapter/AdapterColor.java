/*
 * Shows one colored square per int in the array, in a BaseAdapter row that reuses the recycled
 * view when one is given. Each row paints the swatch with its array color and tags it with that
 * color as decimal text. It then sizes the swatch and its selector overlay to a square as tall as
 * the parent.
 */
package com.prinolin.retrofilteroldfilmlightleak.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinolin.retrofilteroldfilmlightleak.R;

public class AdapterColor extends BaseAdapter{

	private LayoutInflater inflater;
	private int[] items;
	Activity context;

	public AdapterColor(Activity context, int[] arrayList) {
		this.context = context;
		items = arrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.custom_color_view, null);
		ImageView imgcolor = (ImageView) convertView
				.findViewById(R.id.itmcolor);
		ImageView imgcolorselector = (ImageView) convertView
				.findViewById(R.id.itmcolorselector);

		// Below API 16 only the color is set; from 16 on the background drawable is cleared first
		// and the color applied after.
		if (Build.VERSION.SDK_INT < 16) {
			imgcolor.setBackgroundColor(items[position]);
		} else {
			imgcolor.setBackground(null);
			imgcolor.setBackgroundColor(items[position]);
		}
		// The tag is the signed int as text, so 0xFFFF0000 becomes "-65536".
		imgcolor.setTag(items[position] + "");

		// If sizing throws, the error is logged and the row is returned at its inflated size.
		try {
			int imgHeight = parent.getHeight();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					imgHeight, imgHeight);
			imgcolor.setLayoutParams(params);
			imgcolorselector.setLayoutParams(params);
		} catch (Exception e) {
			Log.e("COLOR ERROR", e.toString());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	/**
	 * getItem always returns null and getItemId always 0, so colors must be read from the array,
	 * not through the adapter.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

}
