/*
 * Shows each Sticker's image as a square swatch in the color-swatch row layout, loaded through the
 * ImageLoader singleton. Creating the adapter calls init on that shared singleton and then empties
 * its disk and memory caches. Because the caches are shared, this affects every other user of the
 * singleton. Each row's swatch and selector overlay are sized to a square as tall as the parent.
 */
package com.prinolin.retrofilteroldfilmlightleak.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinolin.retrofilteroldfilmlightleak.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class AdapterGradientList extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<Sticker> gradientList;
    ImageLoader imageLoader;

    public AdapterGradientList(Context context, List<Sticker> gradientList) {
        this.context = context;
        this.gradientList = gradientList;
        layoutInflater = LayoutInflater.from(context);

        // Loads run at NORM_PRIORITY - 2 (priority 3), and only one decoded size per image is kept
        // in memory. Disk files are named by an MD5 hash of the URI, the disk cache is capped at
        // 50 MB, and queued loads run first in, first out.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.FIFO)

                .writeDebugLogs()
                .build();


        imageLoader = ImageLoader.getInstance();
        // ImageLoader applies this configuration only if the singleton has not been initialized
        // yet. The cache clearing below runs either way.
        imageLoader.init(configuration);
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }

    /**
     * getItem is always null and getItemId always 0, so callers read items from the list they
     * passed in.
     */
    @Override
    public int getCount() {
        return gradientList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.custom_color_view, null);
        ImageView imgcolor = convertView.findViewById(R.id.itmcolor);
        ImageView imgcolorselector = convertView
                .findViewById(R.id.itmcolorselector);

        // No display options are passed, so the loader's default options apply to these images.
        imageLoader.displayImage(gradientList.get(position).getImagePath(), imgcolor);

        // Any sizing error is only logged, and the row is returned at its inflated size.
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
}
