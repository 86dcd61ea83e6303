/*
 * Shows at most one party ad at a time, drawn from the adapter's own copy of the ad list. Binding
 * loads the ad image resized to the width and height given to the constructor and starts the ad's
 * display with the adapter's Handler. An ad leaves the list when a message with what 1 carries it,
 * when its close button is tapped, or when the item is tapped, which also opens AdContentActivity
 * with the ad's content URL. Each removal drops the ad both here and in PartyDataManager.
 */
package com.veltetro.flashchat.app.party.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FcAdvertisement;
import com.veltetro.flashchat.app.party.data.PartyDataManager;
import com.veltetro.flashchat.ui.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class PartyAdAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;
    private List<FcAdvertisement> ads = new ArrayList<>();
    Activity activity;
    private int imageWidth;
    private int imageHeight;
    /**
     * Messages are ignored once the activity is finishing, and only what 1, which means remove the
     * attached ad, is acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    FcAdvertisement theAd = (FcAdvertisement) msg.obj;
                    if (theAd != null) {
                        removeAd(theAd);
                    }
                    break;
            }
        }
    };

    public PartyAdAdapter(Activity activity, int width, int imageHeight) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;

        this.imageWidth = width;
        this.imageHeight = imageHeight;
    }

    public void setAds(List<FcAdvertisement> ads) {
        // Both branches clear the list, so a null or empty argument empties the adapter; otherwise
        // the elements are copied into this adapter's own list.
        if (ads != null && !ads.isEmpty()) {
            this.ads.clear();
            this.ads.addAll(ads);
            notifyDataSetChanged();
        } else {
            this.ads.clear();
            notifyDataSetChanged();
        }
    }

    public BaseViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.party_ad_item, parent, false);
        BuddyItemViewHolder holder = new BuddyItemViewHolder(view);
        return holder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Caps the list at one visible row: with 3 ads the count is 1 and position 0 shows the
        // first ad. After that ad is removed, the next one takes position 0.
        return ads.size() < 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }

    private void removeAd(FcAdvertisement ad) {
        // Removal uses the list's equals-based remove; the refresh that follows rebinds position
        // 0, which starts the display of the next ad if one is left.
        this.ads.remove(ad);
        notifyDataSetChanged();

        // The shared cache is updated as well, so a later getAds() does not bring the removed ad
        // back.
        PartyDataManager.getInstance().removeAd(ad);
    }

    class BuddyItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.ad_img)
        FCImageView adImg;

        @BindView(R.id.ad_close)
        View adClose;

        FcAdvertisement ad;

        public BuddyItemViewHolder(View itemView) {
            super(itemView);
            adClose.setOnClickListener(this);
            setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Position is always 0 here because getItemCount never exceeds 1.
            ad = ads.get(position);

            Logger.log("dev", "adImg:" + ad.imgUrl);

            ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), ad.imgUrl, adImg, imageWidth, imageHeight);

            //开启广告
            ad.startDisplay(messageHandler);
        }

        @Override
        public void onClick(View v) {
            // The close button only removes the ad; a tap anywhere else on the item removes it and
            // then opens its content.
            if (v.getId() == R.id.ad_close) {
                removeAd(ad);
                return;
            }

            //移除广告并打开连接
            removeAd(ad);
            // The ad field still refers to the removed ad, so its contentUrl can be read after the
            // removal above.
            Intent intent = new Intent(activity, AdContentActivity.class);
            intent.putExtra("ad_content_url", ad.contentUrl);
            activity.startActivity(intent);
        }
    }
}
