/*
 * Dialog that shows one party: a title with the subjects and member count, one action button, and
 * the member list. onCreate inflates and binds the layout, builds the list and fills everything
 * from the party, and setParty refills it later. The action button either toggles the lock over
 * the TCP connection when the user is in this party, or asks to join by posting an event on the
 * app event bus. Tapping a member opens a profile card that is shared across taps and dismissed
 * together with the dialog.
 */
package com.veltetro.flashchat.app.party;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.components.events.PartyInfoEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.ui.dialog.BaseDialog;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class PartyDetailDlg extends BaseDialog {

    @BindView(R.id.party_title)
    protected TextView title;

    @BindView(R.id.op_btn)
    protected View opBtn;

    @BindView(R.id.op_btn_text)
    protected TextView opBtnText;

    @BindView(R.id.op_btn_icon)
    protected ImageView opBtnIcon;

    @BindView(R.id.member_list)
    protected RecyclerView memberList;

    private FCParty party;
    private MemberAdapter memberAdapter;
    /**
     * Used for strings, the member list and the profile card. showProfile casts it to Activity, so
     * the dialog must be built with an Activity.
     */
    private Context context;
    private BuddyProfileCard profileCard;
    /**
     * Passed unchanged into the PartyInfoEvent that joinParty posts.
     */
    private int partyType;

    public PartyDetailDlg(Context context, FCParty party, int partyType) {
        super(context);
        this.party = party;
        this.context = context;
        this.partyType = partyType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. setContentView binds the views and initMemberList creates
        // memberAdapter, and refreshView needs both, so running it earlier would hit null fields.
        setContentView(R.layout.party_detail_lay);
        initMemberList();
        refreshView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after each layout change fills the @BindView fields and the click handlers for
        // the new views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        this.dismiss();
    }

    @OnClick(R.id.op_btn)
    void onOpBtnClick() {
        // The dialog closes before any check, so the button dismisses it even when no action
        // follows.
        this.dismiss();
        if (party == null) {
            return;
        }

        // A logged-out user is sent to the login screen instead of getting any party action.
        if (!FCApplication.getInstance().isLoggedIn()) {
            Navigator.openLogin(context);
            return;
        }

        // Members of this party toggle its lock. Others can join only a normal party that is
        // neither locked nor full, and any other tap just closes the dialog.
        if (party.isInCurrParty()) {
            operateParty(party);
        } else {
            if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY && !party.isLock && !party.isFull) {
                joinParty(party);
            }
        }
    }

    /**
     * Needs the views bound in onCreate, because refreshView writes to them whenever party is
     * non-null.
     */
    public void setParty(FCParty party) {
        this.party = party;
        refreshView();
    }

    private void refreshView() {
        if (party != null) {
            // The title is the subjects followed by the member count in full-width parentheses.
            // For example, 'Music' with 3 members gives 'Music（3）'.
            title.setText(party.getSubjects() + "（" + party.getMemberCount() + "）");
            // Inside the party, the button is blue and shows only an icon that reflects the
            // current lock state.
            if (party.isInCurrParty()) {
                opBtnText.setText("");
                opBtnIcon.setVisibility(View.VISIBLE);
                opBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                opBtnIcon.setImageResource(party.isLock ? R.drawable.party_lock_icon : R.drawable.party_unlock_icon);

            } else {
                // Outside the party, full wins over locked and locked wins over normal. A party
                // that matches none of these keeps the button's previous look.
                if (party.isFull) {
                    opBtnIcon.setVisibility(View.GONE);
                    opBtnText.setText(context.getString(R.string.party_full));
                    opBtn.setBackgroundResource(R.drawable.party_status_cant_join_bg);
                } else if (party.isLock) {
                    opBtnText.setText("");
                    opBtnIcon.setVisibility(View.VISIBLE);
                    opBtnIcon.setImageResource(R.drawable.party_lock_icon);
                    opBtn.setBackgroundResource(R.drawable.party_status_cant_join_bg);
                } else if (party.status == AuvObject.Party.PartyStatus.NORMAL_PARTY) {
                    opBtnIcon.setVisibility(View.GONE);
                    opBtnText.setText(context.getString(R.string.party_join));
                    opBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                }
            }
            // The member rows, including the owner marker, are rebuilt on every refresh.
            memberAdapter.setMembers(party.memberList);
        }
    }

    private void initMemberList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(linearLayoutManager);
        memberList.addItemDecoration(new ListDividerDecoration(this.context, 1, 0));
        memberAdapter = new MemberAdapter(this.context);
        memberList.setAdapter(memberAdapter);
    }

    private void operateParty(FCParty party) {
        // The request asks for the opposite of the current lock: 1 locks an unlocked party and 0
        // unlocks a locked one.
        PartyMessageHandler.sendPartyLock(party.isLock ? 0 : 1, party.id, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(final AuvMessage.Message response, int rpcCode) {
                String content = context.getString(R.string.operate_failure);
                // Success needs both rpcCode 1 and a CommonRsp code of 0. A non-zero code shows
                // the server's message, and any other outcome shows the generic failure text.
                if (rpcCode == 1) {
                    AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(response);
                    if (commonRsp != null && commonRsp.getCode() == 0) {
                        content = context.getString(R.string.operate_sucess);

                    } else {
                        if (commonRsp != null) {
                            content = commonRsp.getMsg();
                        }
                    }
                }
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void dismiss() {
        // The profile card is closed too, so it does not stay on screen after the dialog.
        super.dismiss();
        if (profileCard != null) {
            profileCard.dismiss();
        }
    }

    private void joinParty(FCParty party) {
        // No join happens here. The event carries the party, partyType and an empty string to
        // whatever handles it.
        FCApplication.getEventBus().post(new PartyInfoEvent(party, partyType, ""));
    }

    /**
     * This adapter is non-static, so its holders can read the dialog's party to mark the owner.
     */
    public class MemberAdapter extends BaseRecyclerAdapter {

        LayoutInflater inflater;
        Context context;
        /**
         * The adapter owns this copy, and setMembers replaces its contents.
         */
        private ArrayList<BuddyModel> members = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public MemberAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setMembers(List<BuddyModel> list) {
            this.members.clear();
            // A null list throws NullPointerException in addAll.
            members.addAll(list);
            this.notifyDataSetChanged();
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.party_detail_member_item, parent, false);
            return new MemberItemViewHolder(view);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            super.bindItem(holder, position);
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return members == null ? 0 : members.size();
        }

        class MemberItemViewHolder extends BaseViewHolder implements View.OnClickListener {

            @BindView(R.id.user_head)
            protected FCHeadImageView userHead;

            @BindView(R.id.user_name)
            protected TextView userName;

            @BindView(R.id.gender_age)
            protected TextView genderAndAge;

            @BindView(R.id.party_owner)
            protected View partyOwner;

            /**
             * The member this row last bound, used by onClick.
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
                // The age is shown as text. The icon beside it and the background show sex, with 1
                // taken as male and every other value as female.
                genderAndAge.setText(member.getAge() + "");
                if (member.sex == 1) {
                    genderAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_male_small, 0);
                    genderAndAge.setBackgroundResource(R.color.user_male_bg);
                } else {
                    genderAndAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_female_small, 0);
                    genderAndAge.setBackgroundResource(R.color.user_female_bg);
                }
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), member.head_url, userHead);
                // The owner marker shows only when this member's id equals the party owner's id.
                if (party.getPartyOwnerInfor().getId() == member.getId()) {
                    partyOwner.setVisibility(View.VISIBLE);
                } else {
                    partyOwner.setVisibility(View.GONE);
                }
                this.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The listener, if one is set, is told first. The profile card then opens either
                // way, subject to the checks in showProfile.
                if (itemListener != null) {
                    itemListener.onItemAction(-1, member);
                }
                showProfile(member);
            }
        }
    }

    private void showProfile(BuddyModel buddyUser) {
        // The card opens only while the dialog is visible and has a party. the context must be an
        // Activity. One card is created and then reused, with only its user swapped.
        if (isShowing() && party != null) {
            if (profileCard == null) {
                profileCard = new BuddyProfileCard((Activity) context, buddyUser);
            } else {
                profileCard.setBuddy(buddyUser);
            }
            profileCard.show();
        }
    }
}
