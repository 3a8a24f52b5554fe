/*
 * Shows Overlays thumbnails in a RecyclerView through the ImageLoader singleton, using memory and
 * disk caching and a low-memory bitmap config. Each item is a square whose side is the
 * RecyclerView height read when a holder is created. The selected position shows a background
 * highlight. setSelection only stores the new position, so rows must be refreshed before the
 * highlight moves. Tapping a thumbnail passes its bound position to the listener.
 */
package com.prinolin.retrofilteroldfilmlightleak.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolin.retrofilteroldfilmlightleak.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdapterOverlays extends
		RecyclerView.Adapter<AdapterOverlays.MyViewHolder> {

	private List<Overlays> listOverlay;
	Activity context;
	private MyOnClickListener mOnClickListener;

	/**
	 * Set from the parent in onCreateViewHolder and used by every bind. It is 0 until the first
	 * holder exists.
	 */
	int height = 0;
	/**
	 * Defaults to 0, so the first overlay is highlighted before any selection is made.
	 */
	int selectedPosition = 0;

	/**
	 * Images are downsampled by powers of two and decoded as ARGB_4444, which takes half the
	 * memory of ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_4444).build();

	public AdapterOverlays(Activity context, List<Overlays> listOverlay) {
		this.context = context;
		this.listOverlay = listOverlay;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.custom_data_view_2, parent, false);

		height = parent.getHeight();
		return new MyViewHolder(itemView);
	}

	public void setSelection(int pos) {
		this.selectedPosition = pos;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		Overlays overlay = listOverlay.get(position);

		ImageLoader.getInstance().displayImage(overlay.getImagePath(),
				holder.ivImage, options);

		// The captured position is the one at bind time. setOnMyClickListner must be called before
		// the user can tap a thumbnail.
		holder.ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnClickListener.onClick(position);
			}
		});

		// Every bind sets the visibility explicitly, so a recycled holder never keeps a stale
		// highlight.
		if (selectedPosition == position)
			holder.ivBackground.setVisibility(View.VISIBLE);
		else
			holder.ivBackground.setVisibility(View.GONE);

		// The stored height is used for both sides, e.g. 96 px tall strip means 96x96 items.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				height, height);
		holder.rl_item.setLayoutParams(params);

	}

	@Override
	public int getItemCount() {

		return listOverlay.size();

	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout rl_item;
		public ImageView ivImage, ivBackground;

		public MyViewHolder(View itemView) {
			super(itemView);

			rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

			ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
			ivBackground = (ImageView) itemView.findViewById(R.id.ivBackground);
		}
	}

	public void setOnMyClickListner(MyOnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	public interface MyOnClickListener {
		public void onClick(int position);
	}

}
