/*
 * Lists lessons with a search filter, a favorite toggle per row, a downloaded marker, and taps
 * that open the lesson's detail screen or translate its title. The adapter holds two lists:
 * entries is what the rows show and what every position indexes, and allEntries is the full set
 * that the filter scans. publishResults swaps entries for the list of matches, so getCount,
 * getView and the click handlers then work on that list. A favorite toggle changes the entry
 * object and persists it through BookMarkDB. The matches are the same objects as in allEntries, so
 * the change shows in both lists.
 */
package com.jalnotia.englishlistening.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.englishlistening.LessonDetailActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.DefMessage;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import java.util.ArrayList;
import java.util.Locale;

public class LessonAdapter extends BaseAdapter implements Filterable{
    ArrayList<GeneralEntry> entries = new ArrayList<>();
    Context mContext;
    public Resources res;
    /**
     * Index into the displayed list whose title is drawn in red; -1 matches no row, since
     * positions start at 0. It is an index, not an entry, so after the list is filtered it refers
     * to whichever entry now sits there.
     */
    int posReminder = -1;
    private ArrayList<GeneralEntry> allEntries;
    LessonFilter lessonfilter;

    /**
     * Filtering always scans the full list, the one given to the constructor or to setData, so
     * each query narrows from the full set rather than from the previous result.
     */
    public LessonAdapter(Context context, ArrayList<GeneralEntry> data) {
        lessonfilter = new LessonFilter();
        mContext = context;
        this.entries = data;
        allEntries = entries;
    }

    /**
     * Replaces both the displayed list and the full list that the filter searches.
     */
    public void setData(ArrayList<GeneralEntry> entries) {
        this.entries = entries;
        allEntries = entries;
    }

    /**
     * Marks the full list again from the bookmarks; a filtered list holds the same
     * entries.
     */
    public void reloadBookMark() {
        new BookMarkDB(mContext).setLessonBookMark(allEntries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's own id, not its position, so it stays with the entry when
        // filtering moves it.
        return entries.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GeneralEntry entry = entries.get(position);
        if (entry.getType() == 1)
            return initContent(convertView, entry, position);
        return initContent(convertView, entry, position);
    }

    /**
     * Inflates a new row and a new holder on every call, then binds the title, transcript,
     * favorite icon, highlight colour and downloaded icon, and attaches three click handlers.
     */
    private View initContent(View convertView, GeneralEntry entry, final int position) {
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = vi.inflate(R.layout.item_lesson, null);

        ViewHolder holder = new ViewHolder();

        holder.lnCategory=convertView.findViewById(R.id.item_general);
        holder.tvtitle = convertView.findViewById(R.id.title);
        holder.tvTranscript = convertView.findViewById(R.id.tv_transcript);
        holder.imgFav = convertView.findViewById(R.id.img_fav);
        holder.imgDownloaded = convertView.findViewById(R.id.img_downloaded);
        holder.imgTranslate=convertView.findViewById(R.id.img_translate);


        convertView.setTag(holder);

        holder.tvtitle.setText(entry.getTitle());
        holder.tvTranscript.setText(entry.getTranscript());

        updateRemindUI(holder.imgFav, position);

        // The highlighted row gets the red title and every other row gets the main colour; the
        // else branch is needed to reset any earlier colour.
        if (position == posReminder)
            holder.tvtitle.setTextColor(mContext.getResources().getColor(R.color.text_red_500_color));
        else
            holder.tvtitle.setTextColor(mContext.getResources().getColor(R.color.main_jalnotia));

        if (entries.get(position).isDownloaded())
            holder.imgDownloaded.setImageResource(R.drawable.ic_downloaded_on);
        else
            holder.imgDownloaded.setImageResource(R.drawable.ic_downloaded_off);

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler keeps this row's icon and position, so a toggle redraws only this
                // icon and does not rebuild the list.
                addFavorite(holder.imgFav, position);
            }
        });

        holder.lnCategory.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LessonDetailActivity.class);
            // Reads entries when the row is tapped, not when it is bound, so it passes whatever
            // entry sits at this position in the current list.
            intent.putExtra(DefMessage.EXTRA_LESSON_ENTRY, entries.get(position));
            mContext.startActivity(intent);
        });

        // Casts the context to Activity, so a tap throws ClassCastException if the adapter was
        // built with a non-Activity context.
        holder.imgTranslate.setOnClickListener(localView -> Util.translate((Activity) mContext,
                entry.getTitle(), Def.LANG_CODE_LEARNING));

        return convertView;
    }

    static class ViewHolder {
        TextView tvtitle;
        TextView tvTranscript;
        ImageView imgFav;
        ImageView imgDownloaded;
        ImageView imgTranslate;
        LinearLayout lnCategory;
    }

    /**
     * Flips the in-memory flag first and then mirrors the change in the database: removing the
     * bookmark if the entry was a favorite, adding it if not. It shows the matching toast and
     * repaints the icon from the new flag.
     */
    private void addFavorite(ImageView imgFav, int position) {
        BookMarkDB db = new BookMarkDB(mContext);
        if (entries.get(position).isFavorite()) {
            entries.get(position).setFavorite(false);
            db.removeFavoriteLesson(entries.get(position));
            Toast.makeText(mContext, R.string.delete_remind, Toast.LENGTH_SHORT).show();
        } else {
            entries.get(position).setFavorite(true);
            db.addLessonBookmark(entries.get(position));
            Toast.makeText(mContext, R.string.add_remind_sucessful, Toast.LENGTH_SHORT).show();
        }
        updateRemindUI(imgFav, position);
    }

    private void updateRemindUI(ImageView imgFav, int position) {
        if (entries.get(position).isFavorite()) {
            imgFav.setImageResource(R.drawable.ic_favorate_on);
        } else {
            imgFav.setImageResource(R.drawable.ic_favorate_off);
        }
    }

    public void setPosReminder(int posReminder) {
        this.posReminder = posReminder;
    }

    @Override
    public Filter getFilter() {
        return lessonfilter;
    }

    private class LessonFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the query and the searched text are lowercased with the default locale, so
            // matching ignores case; for example "Rain" matches a title containing "rain". An
            // empty query is contained in every string, so it returns the full list.
            constraint = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults filterResults = new FilterResults();
            ArrayList<GeneralEntry> filterList = new ArrayList<>();
            for (int i = 0; i < allEntries.size(); i++) {
                GeneralEntry entry = allEntries.get(i);
                // Joins the title, description, transcript and posted date with spaces, so one
                // query can match any field. A query can also span two fields, such as the end of
                // the title and the start of the description.
                String textFilter = entry.getTitle() + " "
                        + entry.getDescription() + " "
                        + entry.getTranscript() + " "
                        + entry.getDatePosted();
                if (textFilter.toLowerCase(Locale.getDefault()).contains(constraint))
                    filterList.add(entry);
            }
            filterResults.count = filterList.size();
            filterResults.values = filterList;
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It replaces the displayed list with the matches, and the
            // redraw makes positions index into that list.
            entries = (ArrayList<GeneralEntry>) results.values;
            notifyDataSetChanged();
        }

    }
}
