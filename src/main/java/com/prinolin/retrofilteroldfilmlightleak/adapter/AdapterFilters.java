/*
 * Shows Filter thumbnails in a RecyclerView, loading each image path through the shared
 * ImageLoader singleton with memory and disk caching. Every item is forced to a square whose side
 * is the RecyclerView height captured when a holder is created. One position is highlighted by
 * showing its background image. setSelection only records that position, so the caller must
 * refresh rows for the highlight to move. A thumbnail tap hands its bound position to the
 * registered listener.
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

public class AdapterFilters extends RecyclerView.Adapter<AdapterFilters.MyViewHolder> {

    private List<Filter> listFilter;
    Activity context;
    private MyOnClickListener mOnClickListener;

    /**
     * Holds the parent height from the latest onCreateViewHolder. It stays 0 until the first
     * holder is created, and all later binds reuse the stored value.
     */
    int height = 0;
    /**
     * Starts at 0, so the first filter shows as selected until setSelection is called.
     */
    int selectedPosition = 0;

    /**
     * IN_SAMPLE_POWER_OF_2 downsamples by factors of two, and ARGB_4444 uses 16 bits per pixel
     * instead of ARGB_8888's 32, trading color depth for memory.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_4444).build();

    public AdapterFilters(Activity context, List<Filter> listFilter) {
        this.context = context;
        this.listFilter = listFilter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.custom_data_view_2, parent, false);
        height = parent.getHeight();
        return new MyViewHolder(itemView);

    }

    public void setSelection(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Filter filter = listFilter.get(position);

        ImageLoader.getInstance().displayImage(filter.getImagePath(),
                holder.ivImage, options);

        // The click handler keeps the position from this bind. A listener must be set through
        // setOnMyClickListner before any thumbnail is tapped.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(position);
            }
        });

        if (selectedPosition == position)
            holder.ivBackground.setVisibility(View.VISIBLE);
        else
            holder.ivBackground.setVisibility(View.GONE);

        // Width and height both use the stored height, e.g. a 120 px tall strip gives 120x120
        // items.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                height, height);
        holder.rl_item.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        return listFilter.size();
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

    public void setOnMyClickListner(MyOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface MyOnClickListener {
        void onClick(int position);
    }

}
