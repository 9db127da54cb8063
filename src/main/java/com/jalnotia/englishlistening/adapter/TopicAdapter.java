/*
 * Shows a list of topics in which some entries are native ad slots. Entries of type 10 become ad
 * rows, and all others become topic rows with a title, description and image. Tapping a topic row
 * opens LessonListActivity with that entry. Both kinds of row colour their title by position,
 * cycling through ten colours. For ad rows, ViewHolderAdmod registers each asset view on the
 * NativeAdView, and populateNativeAdView fills those views from the NativeAd before attaching the
 * ad to the view.
 */
package com.jalnotia.englishlistening.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnotia.englishlistening.LessonListActivity;
import com.jalnotia.englishlistening.base.BaseActionBarActivity;
import com.jalnotia.englishlistening.common.DefMessage;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Objects;

public class TopicAdapter extends BaseAdapter {
    ArrayList<GeneralEntry> entries = new ArrayList<>();
    Context mContext;
    public Resources res;

    /**
     * Returns the list the adapter reads, not a copy, so changes made through it change the rows.
     */
    public ArrayList<GeneralEntry> getData() {
        return entries;
    }

    /**
     * Only swaps the reference; the rows change when notifyDataSetChanged runs.
     */
    public void setData(ArrayList<GeneralEntry> entries) {
        this.entries = entries;
    }

    public TopicAdapter(Context context, ArrayList<GeneralEntry> data) {
        mContext = context;
        this.entries = data;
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
        return entries.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GeneralEntry entry = entries.get(position);
        // Type 10 marks an ad slot; such an entry must carry a NativeAd from getUnifiedNativeAd,
        // since that ad is read and bound here.
        if (entry.getType() == 10) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_topic_ads, null);
            // The holder registers the asset views on the NativeAdView before populateNativeAdView
            // writes to them through the view's getters.
            ViewHolderAdmod mViewHolder = new ViewHolderAdmod(convertView);
            NativeAd nativeAd = entry.getUnifiedNativeAd();
            NativeAdView nativeAdView = mViewHolder.getAdView();
            populateNativeAdView(nativeAd, nativeAdView);
            TextView tvTitle = convertView.findViewById(R.id.ad_headline);
            // Colours the ad headline by its position too, so ad rows keep the same colour cycle
            // as topic rows.
            setTitleColor(position, tvTitle);
            return convertView;
        } else
            return initContent(entry, position);
    }


    private View initContent(GeneralEntry entry, final int position) {
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = vi.inflate(R.layout.item_topic, null);
        ViewHolder holder = new ViewHolder();

        holder.lnCategory = convertView.findViewById(R.id.item_general);
        holder.tvtitle = convertView.findViewById(R.id.title);
        holder.imgLesson = convertView.findViewById(R.id.img_category);
        holder.tvDatePosted=convertView.findViewById(R.id.tv_date_posted);

        convertView.setTag(holder);

        holder.tvtitle.setText(entry.getTitle());
        // Puts the entry's description into the tv_date_posted view.
        holder.tvDatePosted.setText(entry.getDescription());
        // Any exception while loading the image is swallowed, so the row is still returned, just
        // without its image.
        try {
            BaseActionBarActivity.displayImage(entry.getImageUrl(), holder.imgLesson);
        } catch (Exception ignore){}
        setTitleColor(position, holder.tvtitle);


        holder.lnCategory.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LessonListActivity.class);
            // Reads entries at tap time, so the extra is whatever entry sits at this position in
            // the current list.
            intent.putExtra(DefMessage.EXTRA_TOPIC_ENTRY, entries.get(position));
            mContext.startActivity(intent);
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvtitle;
        TextView tvDatePosted;
        ImageView imgLesson;
        LinearLayout lnCategory;
    }

    /**
     * The constructor is private, so only TopicAdapter can create one, even though the class is
     * public.
     */
    public static class ViewHolderAdmod {
        private final NativeAdView adView;

        public NativeAdView getAdView() {
            return adView;
        }

        private ViewHolderAdmod(View view) {
            // The other asset views are found inside adView, not the whole row, so the layout must
            // nest them under ad_view.
            adView = view.findViewById(R.id.ad_view);

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

    /**
     * position % 10 picks one of ten title colours; for example position 23 gives idx 3 and
     * text_title_color4, while position 9 or 19 falls to the else branch and gets
     * text_title_color10.
     */
    private void setTitleColor(int position, TextView tvTitle) {
        int idx = position % 10;
        if (idx == 0)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color1));
        else if (idx == 1)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color2));
        else if (idx == 2)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color3));
        else if (idx == 3)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color4));
        else if (idx == 4)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color5));
        else if (idx == 5)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color6));
        else if (idx == 6)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color7));
        else if (idx == 7)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color8));
        else if (idx == 8)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color9));
        else
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color10));
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Some assets are guaranteed to be in every NativeAd.
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        ((TextView) Objects.requireNonNull(adView.getBodyView())).setText(nativeAd.getBody());
        ((TextView) Objects.requireNonNull(adView.getCallToActionView())).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() != null)
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(Objects.requireNonNull(nativeAd.getIcon())
                    .getDrawable());
        // INVISIBLE hides an empty price but keeps its space, so the layout does not shift; the
        // store and advertiser views below follow the same rule.
        if (TextUtils.isEmpty(nativeAd.getPrice())) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (TextUtils.isEmpty(nativeAd.getStore()))
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // Unlike the other optional assets, a missing star rating is GONE, so it takes no space.
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView())).setRating(Objects.requireNonNull(nativeAd.getStarRating()).floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } else
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);

        if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attaches the ad to the view only after every asset view holds this ad's content.
        adView.setNativeAd(nativeAd);
    }
}
