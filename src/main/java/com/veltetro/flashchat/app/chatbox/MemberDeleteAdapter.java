/*
 * Feeds member rows to the removal list and reports row taps. setBuddies copies a list into
 * buddies and redraws. Each row is bound by BuddyItemViewHolder, which draws the name, avatar and
 * checkbox from the model. On a tap the holder flips the model's selected flag, redraws and sends
 * a what=100 message with that model to the handler set through setHandler. Selection lives on the
 * models themselves, so it survives a new list being set.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberDeleteAdapter extends  RecyclerView.Adapter{
    LayoutInflater inflater;
    Context context;

    private List<ChatBoxBuddyModel> buddies = new ArrayList<>();
    private List<ChatBoxBuddyModel> selectedBuddies = new ArrayList<>();
    private Handler handler;

    public MemberDeleteAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
      context = mContext;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * it is set again; both branches clear the adapter's selectedBuddies.
     */
    public void setBuddies(List<ChatBoxBuddyModel> m) {
        if (m == null || m.isEmpty()) {
            buddies.clear();
            selectedBuddies.clear();
            notifyDataSetChanged();
        } else {
            buddies.clear();
            selectedBuddies.clear();
            buddies.addAll(m);
            notifyDataSetChanged();
        }
    }

      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
   }

    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.buddy_sec_list_item, parent, false);
        return new BuddyItemViewHolder(v);
    }

     @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder((BaseViewHolder) holder, position);
    }


    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    /**
     * Every row has the same view type, 1.
     */
    @Override
    public int getItemViewType(int position) {
        ChatBoxBuddyModel buddy = buddies.get(position);
            return 1;
    }



    @Override
    public int getItemCount() {
        return buddies.size();
    }


    class BuddyItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.head)
        FCHeadImageView userIcon;
        @BindView(R.id.user_name)
        TextView countryName;
        @BindView(R.id.selected)
        CheckBox select;

        ChatBoxBuddyModel buddy;

        public BuddyItemViewHolder(View v) {
            super(v);
        }

        @Override
        public void bindData(int index) {
            buddy = buddies.get(index);

            countryName.setText(buddy.getUserName());
            // A null or empty head_url shows the default avatar; otherwise the image is loaded
            // through the picture service.
            if (TextUtils.isEmpty(buddy.head_url)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
            }

            if (buddy.selected ) {
                select.setChecked(true);
            } else {
                select.setChecked(false);
            }

            // The holder registers itself through BaseViewHolder so taps reach onClick below.
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        // The list update reads the flag before it is flipped: a selected buddy is removed and an
        // unselected one added.
        if (buddy.selected) {
            selectedBuddies.remove(buddy);
        } else {
            selectedBuddies.add(buddy);
        }
            buddy.selected = !buddy.selected;
            // The whole list is redrawn so the checkbox follows the new flag, and the message is
            // sent after the flip so the receiver sees the new state.
            notifyDataSetChanged();
            if (handler != null) {
                Message msg = handler.obtainMessage(100);
                    msg.obj = buddy;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * With no handler set, taps still toggle rows but nobody is told.
     */
    public void setHandler(Handler h) {
        handler = h;
    }
}
