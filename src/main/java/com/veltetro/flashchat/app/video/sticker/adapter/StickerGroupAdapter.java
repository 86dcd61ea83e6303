/*
 * Backs a list of sticker groups in which setGroups always places two placeholders, a "none" entry
 * and a "recently used" entry, ahead of the given groups, so real groups start at position 2. The
 * selected position, set through setSelectedIndex, decides which cover image and which recent icon
 * getView draws, and each change redraws through notifyDataSetChanged.
 */
package com.veltetro.flashchat.app.video.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;

public class StickerGroupAdapter extends BaseAdapter {

    private ArrayList<HDResource> groups = new ArrayList<>();
    private Context context;
    /**
     * Defaults to 0, which is the "none" placeholder.
     */
    private int selectedIndex = 0;
    private int blankBgColor;
    private int groupBgColor;

    public StickerGroupAdapter(Context context) {
        this.context = context;
        blankBgColor = context.getResources().getColor(R.color.tiezhi_nono_bg);
        groupBgColor = context.getResources().getColor(R.color.tiezhi_group_bg);
    }

    public void setGroups(ArrayList<HDResource> groupsdata) {
        groups.clear();
        // The placeholders are added even when groupsdata is null or empty, so after this call the
        // count is never below 2.
        groups.add(HDResource.obtainBlankNone());
        groups.add(HDResource.obtainBlankRecently());
        if (groupsdata != null) {
            groups.addAll(groupsdata);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups!=null ?  groups.size() :0;
    }

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    public HDResource getResource(int position){
        return groups != null ? groups.get(position) : null ;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across setGroups calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            holder = new GroupViewHolder();
            // The holder is stored in the view tag so reused views skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.tiezhi_group, null);
            holder.image = (FCImageView) convertView.findViewById(R.id.item_img);
            holder.root = convertView;
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        HDResource resource = groups.get(position);
        bindView(holder, resource, position);
        // The "none" placeholder always gets the blank colour and its selected state is not
        // touched; every other row gets the group colour and a selected flag that follows
        // selectedIndex.
        if(resource.isBlankNone()){
            holder.root.setBackgroundColor(blankBgColor);
        }else {
            if (position == selectedIndex) {
                convertView.setSelected(true);
                holder.root.setBackgroundColor(groupBgColor);
            }else {
                convertView.setSelected(false);
                holder.root.setBackgroundColor(groupBgColor);
            }
        }

        return convertView;
    }

    private void bindView(GroupViewHolder holder, HDResource resource, int postion) {
        if (holder== null || resource == null) {
            return;
        }
        if(resource.isBlankNone()){
            holder.image.setImageResource(R.drawable.tiezhi_none);
        }else if(resource.isBlankRecently()){
            // The "recently used" placeholder switches between its selected and unselected icons
            // instead of loading a cover.
            if (postion == selectedIndex) {
                holder.image.setImageResource(R.drawable.tiezhi_group_recent);
            }else {
                holder.image.setImageResource(R.drawable.tiezhi_group_recent_unsel);
            }
        }else {
            // Starts from the unselected cover and swaps in the selected cover only when this row
            // is the selected one.
            String url =  resource.getCover_url_unselected();
            if (postion == selectedIndex) {
                url = resource.getCover_url();
            }
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), url, holder.image);
        }
    }

    class GroupViewHolder{
        FCImageView image;
        View root;
    }
}
