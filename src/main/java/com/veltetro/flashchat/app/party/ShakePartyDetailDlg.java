/*
 * Shows a dialog for one party: a title built from its subjects and member count, a vertical list
 * of its members, and close, refresh and join buttons. onCreate sets the layout, which binds the
 * views, then builds the list and fills it from the party; setParty can later swap the party and
 * refill both. Button handlers report to an optional DetailListener. Close and join go through the
 * overridden dismiss, which also sends onDismiss. Refresh sends onRefresh and then calls the base
 * dismiss, so onDismiss is not sent. Join forwards the party only for a logged-in user and a
 * normal, unlocked, non-full party.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.ui.dialog.BaseDialog;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShakePartyDetailDlg extends BaseDialog {

    @BindView(R.id.shake_party_title)
    protected TextView title;

    @BindView(R.id.shake_party_close)
    protected ImageView partyClose;

    @BindView(R.id.shake_join_party)
    protected ImageView joinParty;

    @BindView(R.id.shake_refresh_party)
    protected ImageView refreshParty;

    @BindView(R.id.shake_member_list)
    protected RecyclerView memberList;


    private FCParty party;
    private MemberAdapter memberAdapter;

    private Context context;
    /**
     * Callbacks to the dialog's owner; none fire while no listener is set.
     */
    interface DetailListener {
        void onRefresh();
        void onJoin(FCParty party);
        void onDismiss();
    }

    private DetailListener listener;

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    /**
     * party may be null, and refreshView then leaves the title and list empty.
     */
    public ShakePartyDetailDlg(@NonNull Context context, FCParty party) {
        super(context);
        this.party = party;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initMemberList and refreshView, because the overridden setContentView binds
        // the fields they use.
        setContentView(R.layout.shake_party_detail_lay);
        initMemberList();
        refreshView();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the layout's views exist when they are looked
        // up.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.shake_party_close)
    void onCloseClick() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The listener hears of the dismissal afterwards, for close, join and any other caller of
        // dismiss.
        super.dismiss();

        if(listener != null) {
            listener.onDismiss();
        }
    }

    @OnClick(R.id.shake_refresh_party)
    void onRefreshClick() {
        if(listener != null) {
            listener.onRefresh();
        }
        // Calling the base dismiss bypasses the override above, so the listener gets onRefresh but
        // not onDismiss.
        super.dismiss();
    }

    @OnClick(R.id.shake_join_party)
    void onJoinPartyClick() {
        // Runs before any check, so the dialog closes (and onDismiss fires) even when the join is
        // refused below.
        this.dismiss();

        if(party  == null) return;

        FCApplication app = FCApplication.getInstance();
        // A logged-out user is sent to login, and the listener is not told of the join.
        if(! app.isLoggedIn()) {
            Navigator.openLogin(context);
            return ;
        }

        // Any status other than NORMAL_PARTY, a locked party or a full one ends the join without
        // notice.
        if(party.status != AuvObject.Party.PartyStatus.NORMAL_PARTY || party.isLock || party.isFull) {
            return ;
        }

        if(listener != null) {
            listener.onJoin(party);
        }


    }

    /**
     * Requires onCreate to have run, since refreshView uses the bound title and the adapter
     * created there.
     */
    public void setParty(FCParty party) {
        this.party = party;
        refreshView();
    }

    private void refreshView() {
        if(party != null) {
            // For subjects "Hiking" and 5 members the title reads "Hiking（5）", with full-width
            // parentheses.
            title.setText(party.getSubjects() + "（" + party.getMemberCount() + "）");
            // The adapter copies the entries into its own list, so later changes to
            // party.memberList appear only after the next refresh.
            memberAdapter.setMembers(party.memberList);
        }
    }


    private void initMemberList() {

        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(OrientationHelper.VERTICAL);

        memberList.setLayoutManager(lm);

        // Adds a divider between rows of the vertical list.
        RecyclerView.ItemDecoration decoration = new ListDividerDecoration(context, DividerItemDecoration.VERTICAL, 0);

        memberList.addItemDecoration(decoration);
        memberAdapter = new MemberAdapter(context);
        memberList.setAdapter(memberAdapter);
    }


    /**
     * Adapter over the shown party's members; each row is a MemberItemViewHolder that reads its
     * member from members by position.
     */
    public class MemberAdapter extends BaseRecyclerAdapter {
        Context context;
        LayoutInflater inflater;
        private ArrayList<BuddyModel> members = new ArrayList<BuddyModel>();
        public MemberAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Clearing and then adding keeps the adapter from holding the caller's list;
         * notifyDataSetChanged then redraws every row.
         */
        public void setMembers(List<BuddyModel> members) {
            this.members.clear();
            this.members.addAll(members);
            this.notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.party_detail_member_item, parent, false);
            MemberItemViewHolder vh = new MemberItemViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
            // The cast holds because onCreateViewHolder only creates MemberItemViewHolder
            // instances; the base call runs before the row is filled.
            super.onBindViewHolder(baseViewHolder, position);
            ((BaseViewHolder) baseViewHolder).bindData(position);
        }

        @Override
        public int getItemCount() {
            return members == null ? 0 : members.size();
        }

        /**
         * One member row; its view fields are filled by MemberItemViewHolder_ViewBinding.
         */
        class MemberItemViewHolder extends BaseViewHolder implements View.OnClickListener {
            @BindView(R.id.user_head)
            protected FCHeadImageView userHead;

            @BindView(R.id.user_name)
            protected TextView userName;
            @BindView(R.id.gender_age)
            protected TextView genderAndAge;

            /**
             * Member last bound to this row, so onClick reports the member currently shown.
             */
            BuddyModel member;
            public MemberItemViewHolder(View itemView) {
                super(itemView);
            }


            @Override
            public void bindData(int position) {

                member = members.get(position);

                userName.setText(member.getUserName());

                genderAndAge.setVisibility(View.VISIBLE);

                // The age is shown as plain text, e.g. 23 becomes "23".
                genderAndAge.setText(member.getAge() + "");
                // Only sex 1 gets the male icon and background; every other value gets the female
                // styling.
                if(member.sex == 1) {
                    genderAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_male_small, 0);
                    genderAndAge.setBackgroundResource(R.color.user_male_bg);
                } else {
                    genderAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_female_small, 0);
                    genderAndAge.setBackgroundResource(R.color.user_female_bg);
                }

                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), member.head_url, userHead);

                // Registered again on each bind; the same holder is the listener every time.
                setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                if(itemListener != null) {
                    // Reports the row's member to the inherited item listener, if one is set.
                    itemListener.onItemAction(-1, member);
                }
            }
        }
    }


}
