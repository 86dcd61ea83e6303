/*
 * Lists buddies with a star icon on each row and lets a tap on a row flip that buddy's star state
 * on the server. setBuddies fills buddyList and records where each key's first buddy sits, and
 * getPositionForLetter reads that index. Each buddy row's bindData reads buddyList by position. A
 * tap goes through setStarStatus, which sends the request and shows the RPC result when the
 * callback fires.
 */
package com.veltetro.flashchat.app.buddy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStarBuddyAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    /**
     * The key is "*" for stars or a firstLetter; the value is the buddy's own position, because no
     * label rows are inserted here.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();
    private List<BuddyModel> buddyList = new ArrayList<>();

    LayoutInflater inflater;
    Context context;

    private BuddyProfileCard profileCard;

    public MyStarBuddyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list and redraws all rows. letterPositions stores the position of each key's
     * first buddy, with star buddies under "*". Example: [starA, B1, B2] gives {"*":0,"B":1}.
     * Null or empty input clears both.
     */
    public void setBuddies(List<BuddyModel> buddies) {
        if (buddies != null && !buddies.isEmpty()) {
            letterPositions.clear();
            buddyList.clear();
            for (BuddyModel buddy : buddies) {
                String letter = buddy.firstLetter;
                // star buddies are grouped under their own key
                if (buddy.isMyStar()) {
                    letter = "*";
                }
                Integer position = letterPositions.get(letter);
                if (position == null) {
                    // The index is taken before the add, so it equals the position the buddy is
                    // about to occupy; only the first buddy of each key is recorded.
                    letterPositions.put(letter, buddyList.size());
                }
                buddyList.add(buddy);
            }
            notifyDataSetChanged();
        } else {
            letterPositions.clear();
            buddyList.clear();
            notifyDataSetChanged();
        }
    }

    public int getPositionForLetter(String letter) {
        Integer position = letterPositions.get(letter);
        // An unknown key maps to 0, the top row.
        return position == null ? 0 : position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        View view;

        switch (viewType) {
            // Type 1 inflates the buddy row with the star icon; any other type gets the plain
            // label row.
            case 1:
                view = inflater.inflate(R.layout.my_star_buddy_item, viewGroup, false);
                viewHolder = new CountryCodeViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_base_string, viewGroup, false);
                viewHolder = new LabelViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        viewHolder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // setBuddies adds no label items itself, so type 0 occurs only if the list passed in
        // already holds items whose isDisplayLable() is true.
        return this.buddyList.get(position).isDisplayLable() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return buddyList == null ? 0 : buddyList.size();
    }

    class LabelViewHolder extends BaseViewHolder{
        @BindView(R.id.text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel buddy = buddyList.get(position);
            text.setText(buddy.displayLable);
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_name)
        TextView countryName;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        @BindView(R.id.user_icon_star)
        ImageView userIconStar;

        @BindView(R.id.online_desc)
        TextView desc;

        BuddyModel buddy;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // Hidden once at creation; bindData never changes desc, so recycled rows keep it
            // hidden.
            desc.setVisibility(View.GONE);
        }

        @Override
        public void bindData(int position) {
            buddy = buddyList.get(position);
            countryName.setText(buddy.getUserName());
            // Uses the select drawable for current stars and the unsel one otherwise; it is set on
            // every bind, so a recycled row never keeps the old icon.
            userIconStar.setImageResource(buddy.isMyStar() ? R.drawable.ic_buddy_star_select : R.drawable.ic_buddy_star_unsel);
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), buddy.head_url, userIcon);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The star toggle runs only when context is an Activity.
            if (context instanceof Activity) {
                setStarStatus(buddy);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so the adapter must be created on a thread that has
     * a Looper; messages other than 1004 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // buddy update sent back by the profile card
                case 1004:
                    BuddyModel buddy = (BuddyModel) msg.obj;
                    FCApplication.getEventBus().post(new BuddyWrapper(buddy));
                    break;
            }
        }
    };

    public void dismissProfileCard() {
        if (profileCard != null) {
            profileCard.dismissAll();
        }
    }

    private void setStarStatus(final BuddyModel buddy) {
        // The second argument asks for the opposite of the current state: 0 when buddy is a star
        // now, 1 when it is not. The buddy version from SyncManager is sent with the request.
        RpcClient.starBuddy(buddy.id, buddy.isMyStar() ? 0 : 1, SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message request, int result) {
                if(context == null) {
                    return;
                }
                // Only reports the outcome; neither buddy nor the adapter is updated in this
                // method.
                AppUtils.showRpcResult(request,result,context);
            }
        });

        // The id becomes a string through concatenation, and the event is logged as soon as
        // starBuddy returns, whatever the later result.
        AnalyticsTracker.trackEventKeyValueB(context, buddy.id + "", "设置特别好友");
    }
}
