package com.jalnotia.englishlistening.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.englishstory.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mivavo.lib.common.UtilFunction;

import java.util.ArrayList;

/**
 * Rows with the icon, title, description, an install/open button and a share button; entries must
 * not be null.
 */
public class JalnotiaAppAdapter extends BaseAdapter {

    Activity mContext;

    ArrayList<AppEntry> entries;

    public Resources res;

    DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_android_app)
            .showImageOnLoading(R.drawable.ic_android_app).cacheOnDisk(true)
            .cacheInMemory(true).considerExifParams(true).build();

    public JalnotiaAppAdapter(Activity context, ArrayList<AppEntry> entrys) {
        this.mContext = context;
        this.entries = entrys;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int index) {
        return entries.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Uses the database id as the row id, so ids are only stable if ids in the table are
        // unique.
        return entries.get(position).getId();
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        View vi = v;
        final AppEntry entry = entries.get(pos);

        ViewHolder ih;

        if (v == null) {
            LayoutInflater vi1 = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params from the root element of the item layout
            // are ignored.
            vi = vi1.inflate(R.layout.item_appawabe, null);

            ih = new ViewHolder();
            ih.tvtitle = vi.findViewById(R.id.tv_title);
            ih.tvinstall = vi.findViewById(R.id.tv_install);
            ih.tvdes = vi.findViewById(R.id.tv_des);
            ih.img = vi.findViewById(R.id.img_icon_app);
            ih.btnShare = vi.findViewById(R.id.btn_share);
            vi.setTag(ih);
        } else
            ih = (ViewHolder) vi.getTag();

        ih.tvtitle.setText(entry.getName());
        ih.tvdes.setText(entry.getDes());

        // Label is picked per bind because rows are recycled and install state can change while
        // the list is visible.
        if (!UtilFunction.isAppInstall(mContext, entry.getStrpackage())) {
            ih.tvinstall.setText(mContext
                    .getString(com.mivavo.library.R.string.btn_install));
        } else {
            ih.tvinstall.setText(mContext
                    .getString(com.mivavo.library.R.string.btn_open));
        }

        // Skips the icon when the loader has not been initialised; the recycled view then keeps
        // its previous image.
        if (JalnotiaAppActivity.imageloader != null)
            JalnotiaAppActivity.imageloader.displayImage(entry.getLinkIcon(),
                    ih.img, optionsImage);

        // Install state is checked again at click time, not taken from the label, so a
        // just-installed app opens.
        ih.tvinstall.setOnClickListener(v1 -> {
            if (!UtilFunction.isAppInstall(mContext, entry.getStrpackage())) {
                UtilFunction.gotoAppMarket(mContext, entry.getStrpackage());
            } else {
                UtilFunction.openApp(mContext, entry.getStrpackage());
            }
        });

        ih.btnShare.setOnClickListener(v12 -> UtilFunction.share(mContext, entry.getName(), entry.getDes(), entry.getStrpackage()));

        return vi;
    }

    static class ViewHolder {
        TextView tvtitle;
        TextView tvdes;
        TextView tvinstall;
        ImageView img;
        ImageButton btnShare;
    }
}
