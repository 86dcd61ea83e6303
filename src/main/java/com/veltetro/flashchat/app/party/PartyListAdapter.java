/*
 * Shows a list of parties in a RecyclerView, one row per entry, with a single view type.
 * setParties copies the caller's list and refreshes; onCreateViewHolder inflates a row into a
 * BuddyItemViewHolder, and onBindViewHolder routes through bindItem to the holder's bindData,
 * which reads the shared parties list by position. The showingMyParties flag picks between two row
 * styles at both creation and binding time. Tapping a row's button either sends the login screen,
 * a lock request over TCP, or a PartyInfoEvent on the app event bus.
 */
package com.veltetro.flashchat.app.party;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.components.events.PartyInfoEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.ui.view.GroupIconGridView;

import java.util.ArrayList;
import java.util.List;

public class PartyListAdapter extends RecyclerView.Adapter {

    /**
     * Row background drawables, picked by position modulo this array's length.
     */
    private static final int[] ITEM_BACKGROUNDS = {
            R.drawable.party_round_corner_blue,
            R.drawable.party_round_corner_purple,
            R.drawable.party_round_corner_red,
            R.drawable.party_round_corner_yellow,
            R.drawable.party_round_corner_green,
    };

    /**
     * Alternate top-bar drawables used in the my-parties style; bindData indexes it with the same
     * bgIndex, so it must have at least as many entries as ITEM_BACKGROUNDS.
     */
    private static final int[] ITEM_BACKGROUNDS_ALT = {
            R.drawable.party_round_corner_green2,
            R.drawable.party_round_corner_blue2,
            R.drawable.party_round_corner_purple2,
            R.drawable.party_round_corner_red2,
            R.drawable.party_round_corner_yellow2,
    };

    LayoutInflater inflater;
    Activity activity;
    /**
     * Horizontal padding in pixels; the 20 here is replaced in the constructor by the
     * party_item_content_margin dimension.
     */
    private int itemMargin = 20;

    /**
     * Row holder; it reads the adapter's parties, activity and showingMyParties directly, so it
     * only works inside this adapter.
     */
    class BuddyItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        View rootView;

        @BindView(R.id.item_lay)
        View itemLay;

        @BindView(R.id.party_list_item_top_bar)
        View topBarView;

        @BindView(R.id.party_name)
        TextView partyName;

        @BindView(R.id.icon_group)
        GroupIconGridView userIcon;

        @BindView(R.id.party_member_count)
        TextView partyMemberCount;

        @BindView(R.id.party_subjects)
        TextView partySubjects;

        @BindView(R.id.op_btn)
        TextView opBtn;

        @BindView(R.id.loc_distance)
        TextView locDistance;

        @BindView(R.id.op_lay)
        View opLay;
        @BindView(R.id.locked_icon)
        ImageView lockIcon;

        FCParty party;

        public BuddyItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            // This style choice is made once per holder when it is created, not on every bind.
            if (showingMyParties) {
                itemLay.setPadding(itemMargin, 0, itemMargin, 0);
                locDistance.setVisibility(View.GONE);
            }
            opBtn.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Keeps the bound party so onClick acts on the entry this row currently shows.
            party = parties.get(position);
            partyName.setText(party.getPartyMembersName());
            partyMemberCount.setText(party.getMemberCount());
            // The name is set once above and then overwritten here, so the current-party label
            // wins when this is true.
            boolean currParty = party.isInCurrParty();
            if (currParty) {
                partyName.setText(activity.getString(R.string.party_curr2, party.getPartyMembersName()));
            } else {
                partyName.setText(party.getPartyMembersName());
            }
            // Subjects are shown with a leading '#', and the party's game icon is drawn to the
            // left of the text.
            partySubjects.setText("#" + party.getSubjects());
            partySubjects.setCompoundDrawablesWithIntrinsicBounds(party.getPartyGameIconRes(), 0, 0, 0);
            userIcon.setImages(party.getMemberListHeadUrls());

            // Example: with 5 backgrounds, position 7 gives 7 % 5 = 2, so the row uses
            // party_round_corner_red and, in the my-parties style, party_round_corner_purple2 for
            // the top bar.
            int bgIndex = position % ITEM_BACKGROUNDS.length;
            if (showingMyParties) {
                topBarView.setBackgroundResource(ITEM_BACKGROUNDS_ALT[bgIndex]);
                // The first row's top bar is made transparent, overriding the colored drawable
                // just set.
                if (position == 0) {
                    topBarView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                }
                // Hidden first so a recycled row does not keep a lock icon from an earlier party;
                // only the locked branch below shows it again.
                lockIcon.setVisibility(View.GONE);
                itemLay.setBackgroundResource(ITEM_BACKGROUNDS[bgIndex]);
                // Branches are checked in order: current party, then full, then locked, then a
                // normal party. A party matching none keeps the button text and background from
                // the row's previous binding.
                if (party.isInCurrParty()) {
                    opBtn.setText(activity.getString(R.string.party_curr));
                    opBtn.setBackgroundResource(R.drawable.party_status_norbal_bg);
                } else if (party.isFull) {
                    opBtn.setText(activity.getString(R.string.party_full));
                    opBtn.setBackgroundResource(R.drawable.party_status_cant_join_bg);
                } else if (party.isLock) {
                    opBtn.setText("");
                    lockIcon.setVisibility(View.VISIBLE);
                    opBtn.setBackgroundResource(R.drawable.party_status_cant_join_bg);
                } else if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY) {
                    opBtn.setText(activity.getString(R.string.party_join));
                    opBtn.setBackgroundResource(R.drawable.party_status_norbal_bg);
                }
            } else {
                // Only the nearby style shows distance; the my-parties style hides locDistance
                // when the holder is created.
                locDistance.setText(party.distance);
                lockIcon.setVisibility(View.GONE);

                // For the current party the button is blank and the lock icon shows the party's
                // lock state, locked or unlocked.
                if (currParty) {
                    opBtn.setText("");
                    lockIcon.setVisibility(View.VISIBLE);
                    opBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                    lockIcon.setImageResource(party.isLock ? R.drawable.party_lock_icon : R.drawable.party_unlock_icon);
                } else if (party.isFull) {
                    opBtn.setText(activity.getString(R.string.party_full));
                    opBtn.setBackgroundResource(R.drawable.party_subjects_bg);
                } else if (party.isLock) {
                    opBtn.setText("");
                    lockIcon.setVisibility(View.VISIBLE);
                    opBtn.setBackgroundResource(R.drawable.party_locked_bg_dark);
                } else if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY) {
                    opBtn.setText(activity.getString(R.string.party_join));
                    opBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the button is wired to this listener, in the constructor, but the id is checked
            // anyway.
            if (v.getId() == R.id.op_btn) {
                // A logged-out user is sent to login with a slide-from-bottom transition, and the
                // click is tracked under the "加入" label.
                if (!FCApplication.getInstance().isUserLoggedIn()) {
                    Navigator.openLogin(activity);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    AnalyticsTracker.trackLoginClick(activity, "加入");
                } else {
                    // For the current party the button sends a lock request; other parties are
                    // joined only when their status is NORMAL_PARTY, and any other status does
                    // nothing.
                    if (party.isInCurrParty()) {
                        requestJoin(party);
                    } else if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY) {
                        joinParty(party);
                    }
                }
            }
        }

        /**
         * Sends a lock request for the party: 0 if it is locked now, 1 if it is not. It then
         * toasts the outcome and does not refresh the row.
         */
        private void requestJoin(FCParty party) {
            PartyMessageHandler.sendPartyLock(party.isLock ? 0 : 1, party.id, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int responseStatus) {
                    // The failure text is the default and is kept when the response status is not
                    // 1 or the reply cannot be unpacked.
                    String text = activity.getString(R.string.operate_failure);
                    // On status 1, a reply code of 0 shows the success text; any other code shows
                    // the message the reply carries.
                    if (responseStatus == 1) {
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(response);
                        if (commonRsp != null && commonRsp.getCode() == 0) {
                            text = activity.getString(R.string.operate_sucess);
                        } else if (commonRsp != null) {
                            text = commonRsp.getMsg();
                        }
                    }
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Owned copy of the displayed entries; holders read it by adapter position, and only
     * setParties replaces its contents.
     */
    private List<FCParty> parties = new ArrayList<>();
    /**
     * Selects the my-parties style (true) or the nearby style with distances (false); it also sets
     * the type value sent by joinParty.
     */
    private boolean showingMyParties = false;

    public PartyListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Converts the dimension resource to whole pixels by truncation.
        itemMargin = (int) activity.getResources().getDimension(R.dimen.party_item_content_margin);
    }

    /**
     * Set the new set of parties and refresh the list
     */
    public void setParties(List<FCParty> parties) {
        // Null and empty input both clear the list, so callers may pass null to empty it.
        if (parties == null || parties.isEmpty()) {
            this.parties.clear();
            notifyDataSetChanged();
            return;
        }

        // Elements are copied into this adapter's own list, so later changes to the caller's list
        // are not seen until the next call.
        this.parties.clear();
        this.parties.addAll(parties);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder ignores viewType.
        return 1;
    }

    public BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.party_list_item, viewGroup, false);
        return new BuddyItemViewHolder(v);
    }

    /**
     * Binding is left entirely to the holder, which looks up its own party by position.
     */
    public void bindItem(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bindData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    private void joinParty(FCParty party) {
        // Hands the join to whatever listens on the event bus, tagged 1 in the my-parties style
        // and 2 otherwise, with an empty string as the last argument.
        FCApplication.getEventBus().post(new PartyInfoEvent(party, showingMyParties ? 1 : 2, ""));
    }

    /**
     * Handles messages with what 1: arg1 of 0 means success and refreshes the list, and any other
     * arg1 means failure. Either way, msg.obj supplies the toast text when present, otherwise the
     * default string is used.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Nothing is shown once the activity is finishing, so toasts and refreshes are skipped
            // at that point.
            if (activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 0) {
                        String text = msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_sucess);
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        String text = msg.obj != null ? msg.obj.toString() : activity.getString(R.string.operate_failure);
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
