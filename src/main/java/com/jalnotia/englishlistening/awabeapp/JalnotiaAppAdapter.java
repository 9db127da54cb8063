/*
 * Binds AppEntry rows to recycled item views. Each row shows a name, description, icon, an
 * Install/Open action and a share button. Views are reused through a ViewHolder kept in the view's
 * tag. Icons load through JalnotiaAppActivity's static ImageLoader, so they appear only once that
 * loader has been set up.
 */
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

public class JalnotiaAppAdapter extends BaseAdapter {

    Activity mContext;

    ArrayList<AppEntry> entries;

    public Resources res;

    DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_android_app)
            .showImageOnLoading(R.drawable.ic_android_app).cacheOnDisk(true)
            .cacheInMemory(true).considerExifParams(true).build();

    public JalnotiaAppAdapter(Activity context, ArrayList<AppEntry> entries) {
        this.mContext = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int index) {
        return entries.get(index);
    }

    /**
     * Row ids come from the entry's database id, not from its position.
     */
    @Override
    public long getItemId(int position) {
        return entries.get(position).getId();
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        View vi = v;
        final AppEntry entry = entries.get(pos);

        ViewHolder holder;

        // A view is inflated only when there is none to recycle; a recycled view already carries
        // its holder in the tag, so findViewById runs once per view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_appawabe, null);

            holder = new ViewHolder();
            holder.tvtitle = vi.findViewById(R.id.tv_title);
            holder.tvinstall = vi.findViewById(R.id.tv_install);
            holder.tvdes = vi.findViewById(R.id.tv_des);
            holder.img = vi.findViewById(R.id.img_icon_app);
            holder.btnShare = vi.findViewById(R.id.btn_share);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        holder.tvtitle.setText(entry.getName());
        holder.tvdes.setText(entry.getDes());

        // The label is chosen at bind time: the "open" string when the package is installed, the
        // "install" string otherwise.
        if (!UtilFunction.isAppInstall(mContext, entry.getStrpackage())) {
            holder.tvinstall.setText(mContext
                    .getString(com.mivavo.library.R.string.btn_install));
        } else {
            holder.tvinstall.setText(mContext
                    .getString(com.mivavo.library.R.string.btn_open));
        }

        if (JalnotiaAppActivity.imageloader != null)
            JalnotiaAppActivity.imageloader.displayImage(entry.getLinkIcon(),
                    holder.img, optionsImage);

        // Installation is checked again at click time, so an app installed or removed after
        // binding still gets the right action: the store page if missing, launch if present.
        holder.tvinstall.setOnClickListener(view -> {
            if (!UtilFunction.isAppInstall(mContext, entry.getStrpackage())) {
                UtilFunction.gotoAppMarket(mContext, entry.getStrpackage());
            } else {
                UtilFunction.openApp(mContext, entry.getStrpackage());
            }
        });

        // Passes the entry's name, description and package name to UtilFunction.share.
        holder.btnShare.setOnClickListener(view -> UtilFunction.share(mContext, entry.getName(), entry.getDes(), entry.getStrpackage()));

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
