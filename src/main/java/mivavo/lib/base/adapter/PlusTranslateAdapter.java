/*
 * Supplies one text cell per string of the array it is given, with the position as both index and
 * id. getView inflates item_text_translate only when no recycled view is offered and stores its
 * TextView in a ViewHolder tag, so recycled views skip the lookup.
 */
package mivavo.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivavo.library.R;

public class PlusTranslateAdapter extends BaseAdapter {
    Context mContext;

    String[] entries;

    public PlusTranslateAdapter(Context context,
                          String[] values) {
        mContext = context;
        // Keeps the caller's array itself, not a copy, so later edits to it show on the next
        // redraw.
        this.entries = values;
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public Object getItem(int pos) {
        return entries[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_text_translate, null);
            holder = new ViewHolder();
            holder.tvtranslate = v.findViewById(R.id.tv_text_translate);
            v.setTag(holder);
        } else {
            // Every view this adapter inflates gets a ViewHolder tag above, so the cast holds for
            // views it recycles.
            holder = (ViewHolder) v.getTag();
        }
        holder.tvtranslate.setText(entries[pos]);
        return v;
    }

    static class ViewHolder {
        TextView tvtranslate;
    }
}
