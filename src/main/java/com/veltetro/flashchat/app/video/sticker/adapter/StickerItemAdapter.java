/*
 * Backs the list of stickers in one group and shows each one's download state. setItems copies the
 * given list and, when any sticker lacks a local file, puts a "download all" placeholder at
 * position 0, so positions then run one ahead of the source list. getView marks the selected
 * position with a background only for stickers already on disk, and shows a progress view or a
 * download icon for the rest.
 */
package com.veltetro.flashchat.app.video.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerItemAdapter extends BaseAdapter {

    private List<HDResource> items = new ArrayList<>();
    private Context context;
    /**
     * Defaults to 0, which is the "download all" placeholder whenever one is present.
     */
    private int selectedIndex = 0;

    public StickerItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HDResource> items) {
        // Items are copied into this adapter's own list, so later changes to the caller's list
        // only show after another setItems call.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            // Example: stickers A and B with B's file missing give [download all, A, B]; with both
            // files present the list stays [A, B].
            if (hasMissingFiles(items)) {
                // The placeholder takes its group id from the first sticker.
                this.items.add(HDResource.obtainBlankDownloadAll(items.get(0).getGroupId()));
            }
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items !=null ?  items.size() :0;
    }

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    public HDResource getResource(int position){
        return items != null ? items.get(position) : null ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if(convertView == null){
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tiezhi_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_img);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.download_item);
            holder.background = convertView.findViewById(R.id.tiezhi_item_bg);
            holder.progress = convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        }else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        bindView(holder, items.get(position), position );
        return convertView;
    }

    private void bindView(ItemViewHolder holder, HDResource item, int position) {
        if (holder== null || item == null) {
            return;
        }
        // Reset first because a reused view still carries the previous row's selected background.
        holder.background.setBackgroundDrawable(null);
        if(item.isBlankDownloadAll()){
            holder.image.setImageResource(R.drawable.tiezhi_download_all);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
        }else {
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), item.getCover_url(), holder.image);
            // Selection is drawn only for stickers already on disk; missing ones never show the
            // selected background.
            if(item.isLocalFileExists(context)){
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                if (position == selectedIndex) {
                    holder.background.setBackgroundResource(R.drawable.tiezhi_item_selected);
                }
            }else {
                // The downloading flag is consulted only while the local file is missing, choosing
                // between the progress view and the download icon.
                if(item.isDownloading()){
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                }else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean hasMissingFiles(List<HDResource> items){
        boolean result = false;
        for(HDResource item : items){
            // Stops at the first sticker whose local file is missing.
            if(!item.isLocalFileExists(context)){
                result = true;
                break;
            }
        }
        return result;
    }

    public List<HDResource> getItems(){
        // Returns the live internal list, including any placeholder; changes made through it need
        // notifyDataSetChanged to appear.
        return items;
    }

    class ItemViewHolder{
        ImageView image;
        ImageView downloadIcon;
        View background;
        View progress;
    }
}
