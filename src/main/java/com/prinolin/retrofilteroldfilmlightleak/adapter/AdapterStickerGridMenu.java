/*
 * Shows a grid of sticker images that starts empty and is filled through addStickers, which
 * replaces all contents and refreshes every cell. The constructor builds display options and
 * passes them to the ImageLoader singleton as its default options. Binds therefore call
 * displayImage with no options of their own. A tap reports the holder's current adapter position
 * to the registered listener.
 */
package com.prinolin.retrofilteroldfilmlightleak.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolin.retrofilteroldfilmlightleak.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AdapterStickerGridMenu extends RecyclerView.Adapter<AdapterStickerGridMenu.MyHolder> {

    /**
     * The adapter owns this list. addStickers copies entries into it, so later changes to the
     * caller's list do not show here.
     */
    List<Sticker> listStickers = new ArrayList<>();
    Context context;
    DisplayImageOptions options;
    ImageLoaderConfiguration imageLoaderConfiguration;
    ImageLoader imageLoader;

    SetClickListner setClickListner;

    public AdapterStickerGridMenu(Context context) {
        this.context = context;

        // Images are cached in memory and on disk, subsampled by powers of two, honor EXIF
        // orientation and decode as ARGB_4444.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();
        imageLoaderConfiguration = new ImageLoaderConfiguration
                .Builder(context).defaultDisplayImageOptions(options).build();

        imageLoader = ImageLoader.getInstance();
        // If the singleton was already initialized elsewhere, this configuration and its default
        // options are not applied, and those earlier defaults are used instead.
        imageLoader.init(imageLoaderConfiguration);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_grid_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Sticker sticker = listStickers.get(position);
        // No options are passed, so display falls back to the loader's default options.
        imageLoader.displayImage(sticker.getImagePath(), holder.imgSticker);
    }

    @Override
    public int getItemCount() {
        return listStickers.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgSticker;

        public MyHolder(View itemView) {
            super(itemView);
            imgSticker = itemView.findViewById(R.id.imgSticker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at tap time rather than at bind time. Taps are dropped when no
            // listener is set or the position is NO_POSITION.
            if (setClickListner != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                setClickListner.onStickerSelected(getAdapterPosition());
        }
    }

    public void addStickers(List<Sticker> list) {
        // Clear-then-add replaces the whole contents, so passing an empty list empties the grid.
        listStickers.clear();
        listStickers.addAll(list);
        // Rebinds every cell, since no finer change notification is given.
        notifyDataSetChanged();
    }

    public void setListener(SetClickListner clickListner) {
        this.setClickListner = clickListner;
    }

    public interface SetClickListner {
        void onStickerSelected(int position);
    }
}
