/*
 * Shows a RecyclerView grid of font samples, each cell drawing the fixed text "Abc12" in a
 * typeface loaded from assets under Font/. Cells get their size once, when a holder is created,
 * and binding only swaps the typeface. A tap reports the chosen font to the listener registered
 * with setOnFontSelectedListener.
 */
package com.prinolin.retrofilteroldfilmlightleak.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolin.retrofilteroldfilmlightleak.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterFontsGrid extends RecyclerView.Adapter<AdapterFontsGrid.MyHolder> {

    /**
     * The constructor replaces this initial list with the caller's own list without copying it.
     * Later changes to that list show only after a notify call on the adapter.
     */
    List<String> listFonts = new ArrayList<>();
    Context context;
    OnFontSelected onFontSelected;

    public AdapterFontsGrid(Context context, List<String> listFonts) {
        this.context = context;
        this.listFonts = listFonts;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_grid_layout, parent, false);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Both sides use the parent's height, e.g. a 400 px tall grid gives 100x100 px cells
        // whatever its width.
        lp.height = parent.getHeight() / 4;
        lp.width = parent.getHeight() / 4;
        view.setLayoutParams(lp);


        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // A new Typeface is created from the asset on every bind, including when a recycled holder
        // is rebound. Nothing here catches a failure to load it.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Font/" + listFonts.get(position));
        holder.txtFonts.setTypeface(typeface);

    }

    @Override
    public int getItemCount() {
        return listFonts.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtFonts;

        public MyHolder(View itemView) {
            super(itemView);
            txtFonts = itemView.findViewById(R.id.txtFonts);
            // The sample text is the same for every cell, so it is set once per holder rather than
            // on each bind.
            txtFonts.setText("Abc12");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onFontSelected != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The listener receives the asset-relative path with the Font/ prefix, not the
                // bare file name; a tap while the position is NO_POSITION (during layout changes)
                // is ignored.
                onFontSelected.onSelected("Font/" + listFonts.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Until a listener is set, or after it is set to null, taps are ignored.
     */
    public void setOnFontSelectedListener(OnFontSelected onFontSelected) {
        this.onFontSelected = onFontSelected;
    }

    public interface OnFontSelected {
        public void onSelected(String fontFile);
    }
}
