/*
 * Shows Sticker thumbnails in a RecyclerView using the custom_data_view_1 layout, loading each
 * image path through the shared ImageLoader singleton. Each item is a square whose side is the
 * RecyclerView height captured in onCreateViewHolder. Unlike the filter and overlay lists, there
 * is no selection highlight. A tap on a thumbnail passes the bound position to the listener.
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

public class AdapterSticker extends RecyclerView.Adapter<AdapterSticker.MyViewHolder> {

    private List<Sticker> listSticker;
    Activity context;
    private MyOnClickListener mOnClickListener;

    /**
     * Updated each time a holder is created and reused by every bind. It is 0 until then, which
     * would give zero-sized items.
     */
    int height = 0;

    /**
     * Images are cached in memory and on disk, subsampled by powers of two, and decoded as 16-bit
     * ARGB_4444 to save memory. EXIF orientation is honored.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_4444).build();

    public AdapterSticker(Activity context, List<Sticker> listSticker) {
        this.context = context;
        this.listSticker = listSticker;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.custom_data_view_1, parent, false);
        // The parent height is read here, so the item size follows the RecyclerView's height at
        // the time holders are created.
        height = parent.getHeight();
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Sticker sticker = listSticker.get(position);

        ImageLoader.getInstance().displayImage(sticker.getImagePath(),
                holder.ivImage, options);

        // A new listener is attached on each bind with that bind's position. The adapter listener
        // must be registered before a tap reaches it.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(position);
            }
        });

        // Forcing equal width and height makes each item a square, e.g. 80x80 px in an 80 px tall
        // list.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                height, height);
        holder.rl_item.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        return listSticker.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item;
        public ImageView ivImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
        }
    }

    /**
     * Calling this again replaces the previous listener.
     */
    public void setOnMyClickListner(MyOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface MyOnClickListener {
        void onClick(int position);
    }

}
