/*
 * Shows font file names from an array as sample-text rows, each drawn in a typeface loaded from
 * the app assets under Font/. The row's tag holds the font file name, so a caller can tell which
 * font a row shows. Each row is one fifth of the parent's width wide and the parent's full height.
 */
package com.prinolin.retrofilteroldfilmlightleak.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolin.retrofilteroldfilmlightleak.R;

public class AdapterFont extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;

	Activity context;

	public AdapterFont(Activity context, String[] arrayList) {
		this.context = context;
		items = arrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.font_item, null);

		TextView txtFont = (TextView) convertView
				.findViewById(R.id.itemfont);

		// The tag is set before the try block, so it is present even when the font fails to load.
		txtFont.setTag(items[position]);
		// A font that fails to load, such as a missing asset, leaves the row in the default
		// typeface.
		try {

			// If this throws, the text and sizing below are skipped too. The row keeps whatever
			// text and size the inflated or recycled view already had.
			Typeface typeface = Typeface.createFromAsset(
					context.getAssets(), "Font/" + items[position]);
			txtFont.setTypeface(typeface);
			txtFont.setText("ตัวอย่าง");

			int imgHeight = parent.getHeight();
			int imgGetWidth = parent.getWidth();
			// Integer division, e.g. a 1003 px wide parent gives 200 px wide rows.
			int imgWidth = imgGetWidth / 5;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					imgWidth, imgHeight);
			txtFont.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
			txtFont.setTypeface(Typeface.DEFAULT);
		}
		return convertView;
	}

	/**
	 * getItem is always null and getItemId always 0, so callers read the font name from the row
	 * tag or the array.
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
