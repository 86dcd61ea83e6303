/*
 * Shows up to six buddy-request avatars in a `RecyclerView`. `setRequests` copies incoming
 * requests into the adapter's own list. `getItemCount` caps how many rows exist, and each holder's
 * `bindData` reads the sender at its position to load an avatar. The holder's click handler opens
 * `NewBuddyActivity`.
 */
package com.veltetro.flashchat.app.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ralnovo.greendao.model.BuddyRequest;
import com.ralnovo.greendao.model.BuddyUser;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.buddy.NewBuddyActivity;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileBuddyRequestAdapter extends RecyclerView.Adapter {

    Context context;

    List<BuddyRequest> requests;

    public ProfileBuddyRequestAdapter(Context context) {
        this.context = context;
        this.requests = new ArrayList<>();
    }

    /**
     * Only a non-empty list replaces the stored requests. Null or empty input keeps the current
     * ones, but the list still refreshes.
     */
    public void setRequests(List<BuddyRequest> requests) {
        if (requests != null && !requests.isEmpty()) {
            this.requests.clear();
            this.requests.addAll(requests);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.profile_request_buddy_item, parent, false);
        return new FCProfileRequestHolder(convertView);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    // shows at most six requests
    @Override
    public int getItemCount() {
        if (requests == null || requests.isEmpty()) {
            return 0;
        }
        // Example: nine requests give six rows and four requests give four, so positions past 5
        // are never bound.
        return requests.size() < 6 ? requests.size() : 6;
    }

    class FCProfileRequestHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.head)
        FCHeadImageView headImageView;

        public FCProfileRequestHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            // The target screen is the same whichever avatar was tapped; no request data is passed
            // along.
            Intent intent = new Intent(context, NewBuddyActivity.class);
            context.startActivity(intent);
        }

        @Override
        public void bindData(int position) {
            // When the request has no sender, nothing is loaded, so the view keeps whatever image
            // it showed before.
            BuddyUser requestUser = requests.get(position).getFrom_user();
            if (requestUser != null) {
                // An empty or null head URL shows the bundled user icon instead of loading from
                // the network.
                if (TextUtils.isEmpty(requestUser.getHead_url())) {
                    ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.main_user_icon, headImageView);
                } else {
                    ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), requestUser.getHead_url(), headImageView);
                }
            }
        }
    }

}
