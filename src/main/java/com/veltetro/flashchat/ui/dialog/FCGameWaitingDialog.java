/*
 * Shows a party's game lobby: a game icon and description, a four-column grid of party seats, and
 * buttons whose meaning depends on whether the current user holds the game. refreshGameState
 * unpacks the game data given to the constructor or to updateGame into holderUid and memberUids.
 * updateButtons and the seat view holders then read those two fields to pick button labels and
 * ready marks. Clicks become PartyGameHandler requests: the holder starts or ends the game, and
 * other users toggle their ready state. Seat and invite clicks open the invite screen or a profile
 * card, and closing hides the dialog behind a confirmation that re-shows it on cancel.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.flashchat.app.game.GameType;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.game.model.GameState;
import com.veltetro.flashchat.app.party.CallBuddiesActivity;
import com.veltetro.flashchat.components.rpc.api.PartyGameHandler;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.mic.AuvPartyGameMic;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.google.protobuf.Any;

import java.util.ArrayList;
import java.util.List;

public class FCGameWaitingDialog extends BaseDialog {
    @BindView(R.id.game_icon)
    protected ImageView gameIcon;

    @BindView(R.id.game_desc)
    protected TextView gameDesc;

    @BindView(R.id.party_member_list)
    RecyclerView memberGridView;

    @BindView(R.id.btn1)
    TextView btn1;

    @BindView(R.id.btn2)
    TextView btn2;

    @BindView(R.id.single_btn)
    TextView singleBtn;

    /**
     * Selects both the description and icon shown and the branch refreshGameState uses to read
     * gameData.
     */
    private int gameType;
    /**
     * Player uids from the latest GameState; the mic game leaves this empty. Its size decides
     * whether the holder may start.
     */
    private List<Long> memberUids = new ArrayList<>();
    private MemberAdapter memberAdapter;
    /**
     * Either a GameState or a MICGameStatePSH, as matched against gameType in refreshGameState and
     * the two getters.
     */
    private Object gameData;
    /**
     * Uid that controls the game: the creator, or the mic uid for the mic game. It is -1 until
     * game data supplies one.
     */
    private long holderUid = -1;
    private FCParty party;
    private Context context;
    private FCSimpleDlg confirmDialog;
    private BuddyProfileCard profileCard;

    /**
     * Only game state is computed here; views are not bound until onCreate, so button and list
     * updates wait until then.
     */
    public FCGameWaitingDialog(Context context, FCParty party, int gameType, Object gameData) {
        super(context);
        this.party = party;
        this.gameType = gameType;
        this.context = context;
        this.gameData = gameData;
        refreshGameState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_game_wating_dlg);
        // The adapter must exist before updateButtons, whose call to updateMemberList hands the
        // padded seat list to it.
        setupMemberList();
        updateButtons();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding right after inflation fills the @BindView fields and click handlers; every later
        // view access depends on it.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    private void setupMemberList() {
        memberAdapter = new MemberAdapter(context);
        // Four columns, so the eight seats built by updateMemberList fill two rows.
        memberGridView.setLayoutManager(new GridLayoutManager(context, 4));
        memberGridView.setAdapter(memberAdapter);
    }

    /**
     * Calls updateButtons, which touches bound views, so this needs onCreate to have run first.
     */
    public void updateGame(FCParty party, int gameType, Object gameData) {
        this.party = party;
        this.gameType = gameType;
        this.gameData = gameData;
        refreshGameState();
        updateButtons();
    }

    // game types: 1001 eat, 1002 dice, 1003 bike, 1 mic
    private void refreshGameState() {
        // With no data, the lobby is reset to no holder and no players. Data of a type that
        // doesn't match gameType leaves the previous values in place.
        if (gameData == null) {
            holderUid = -1;
            memberUids.clear();
        }
        // The switch labels mirror those in updateButtons; a type with no case here keeps the
        // holder and player list unchanged.
        switch (gameType) {
            case GameType.GAME_EAT_VALUE:
            case GameType.GAME_DICE_VALUE:
            case 1003:
                GameState gameState = getGameState();
                if (gameState != null) {
                    holderUid = gameState.getCreatorUid();
                    memberUids.clear();
                    memberUids.addAll(gameState.getPlayerUids());
                }
                break;
            case 1:
                AuvPartyGameMic.MICGameStatePSH micGameState = getMicGameState();
                if (micGameState != null) {
                    holderUid = micGameState.getMicUid();
                    // The mic game has one holder and no player list, so its ready marks only ever
                    // show on the holder's seat.
                    memberUids.clear();
                }
                break;
        }
    }

    private boolean isHolderSelf() {
        return FCApplication.getCurrentUserId() == holderUid;
    }

    private boolean isSelfInGame() {
        return isHolderSelf() || isUidInGame(FCApplication.getCurrentUserId());
    }

    /**
     * The holder counts as in the game even when absent from memberUids, so the holder's seat gets
     * a ready mark.
     */
    private boolean isUidInGame(long uid) {
        if (uid == holderUid) {
            return true;
        }
        return memberUids.contains(uid);
    }

    public GameState getGameState() {
        if (gameData != null && gameData instanceof GameState)
            return (GameState) gameData;
        return null;
    }

    public AuvPartyGameMic.MICGameStatePSH getMicGameState() {
        if (gameData != null && gameData instanceof AuvPartyGameMic.MICGameStatePSH)
            return (AuvPartyGameMic.MICGameStatePSH) gameData;
        return null;
    }

    /**
     * Resets button visibility on every call, so a switch from the mic game back to another type
     * shows both buttons again.
     */
    private void updateButtons() {
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        singleBtn.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        if (isHolderSelf()) {
            btn2.setText(R.string.start);
            // A start needs more than one player uid; e.g. with memberUids of size 1 the button is
            // drawn at half alpha, and btn2Click ignores the press under the same test.
            if (memberUids.size() > 1) {
                btn2.setAlpha(1.0F);
            } else {
                btn2.setAlpha(0.5F);
            }
        } else {
            // For non-holders the second button toggles: labelled as cancel when the user is
            // already in the game, otherwise as prepare, matching the state btn2Click sends.
            btn2.setAlpha(1);
            btn2.setText(isSelfInGame() ? R.string.prepared_cancel : R.string.prepare);
        }
        switch (gameType) {
            case GameType.GAME_EAT_VALUE:
                String text = FCApplication.getInstance().getResources().getString(R.string.game_eat_desc);
                gameDesc.setText(Html.fromHtml(text));
                gameIcon.setImageResource(R.drawable.ic_game_eat);
                break;
            case GameType.GAME_DICE_VALUE:
                gameDesc.setText(R.string.game_dice_desc);
                gameIcon.setImageResource(R.drawable.ic_game_shaizi);
                break;
            case 1003:
                gameDesc.setText(Html.fromHtml(FCApplication.getInstance().getResources().getString(R.string.game_bike_desc)));
                gameIcon.setImageResource(R.drawable.ic_game_bike);
                break;
            // The mic game has no start or ready step, so only the single invite button is shown.
            case 1:
                gameDesc.setText(R.string.game_mike_desc);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                singleBtn.setVisibility(View.VISIBLE);
                gameIcon.setImageResource(R.drawable.ic_game_mike);
                break;
        }
        updateMemberList();
    }

    /**
     * Builds a fresh seat list on each call: real members first, then placeholders. E.g. a party
     * whose member count is 3 gets 5 invite placeholders for 8 cells; a count of 8 or more adds
     * none.
     */
    private void updateMemberList() {
        if (party != null) {
            ArrayList<BuddyModel> members = new ArrayList<>();
            members.addAll(party.memberList);
            // fill the empty seats up to 8 with invite placeholders
            for (int i = party.getMemberCountInt(); i < 8; i++) {
                members.add(BuddyModel.obtainDisplayAdd());
            }
            // Null until onCreate runs setupMemberList.
            if (memberAdapter != null) {
                memberAdapter.setMembers(members);
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * The lobby is hidden before the confirmation shows; the confirmation's cancel button shows it
     * again.
     */
    @OnClick(R.id.close)
    protected void closeBtnClick() {
        dismiss();
        showQuitConfirm();
    }

    /**
     * Also closes any open profile card, so it does not outlive the lobby.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (profileCard != null) {
            profileCard.dismiss();
        }
    }

    /**
     * One confirmation dialog is created lazily and reused; its texts and both listeners are reset
     * on each call to match the current holder.
     */
    private void showQuitConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new FCSimpleDlg(context);
        }
        if (isHolderSelf()) {
            confirmDialog.setTitleText(context.getString(R.string.confirm_cancel_game));
            // The holder's prompt has a title only; the message is blanked because a reused dialog
            // may still carry the non-holder text.
            confirmDialog.setMessageText("");
        } else {
            confirmDialog.setMessageText(context.getString(R.string.confirm_quit_game_waiting_desc));
            confirmDialog.setTitleText(context.getString(R.string.confirm_quit_game_waiting));
        }
        confirmDialog.setOkButton(context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Holder status is tested again at click time, since updateGame may have changed
                // it while the confirmation was open.
                if (isHolderSelf()) {
                    quitGame();
                } else {
                    // A non-holder who is not in memberUids sends nothing; one who is sends ready
                    // state 0 to leave.
                    if (memberUids.contains(FCApplication.getCurrentUserId())) {
                        setReadyState(0);
                    }
                }
            }
        });
        confirmDialog.setCancelButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Brings the lobby back, undoing the dismiss done in closeBtnClick.
                show();
            }
        });
        confirmDialog.show();
    }

    @OnClick(R.id.btn1)
    protected void btn1Click() {
        openInviteActivity();
    }

    /**
     * The party id goes into the extra only when a party is known; otherwise the invite screen
     * opens without it.
     */
    private void openInviteActivity() {
        Intent intent = new Intent(context, CallBuddiesActivity.class);
        if (party != null) {
            intent.putExtra("mCurrPartyId", party.id);
        }
        context.startActivity(intent);
    }

    /**
     * Holder: start when there is more than one player. Others: send 0 when already in the game,
     * else 1, which flips the label shown by updateButtons.
     */
    @OnClick(R.id.btn2)
    protected void btn2Click() {
        if (isHolderSelf()) {
            if (memberUids.size() > 1) {
                startGame();
            }
        } else {
            if (isSelfInGame()) {
                setReadyState(0);
            } else {
                setReadyState(1);
            }
        }
    }

    /**
     * Only the eat game carries an extra: a random seed is saved to preferences and packed into
     * the create request. Other types send no extra.
     */
    private void startGame() {
        Any anyMessage = null;
        if (gameType == GameType.GAME_EAT_VALUE) {
            int seed = com.veltetro.flashchat.app.game.GameUtils.randomValue();
            AppPreferences.setGameRandomValue(seed);
            anyMessage = PartyGameHandler.buildGameExtra(seed, GameType.GAME_EAT_VALUE);
        }
        // Dereferences party, so a start needs a non-null party.
        PartyGameHandler.sendGameCreate(party.id, gameType, anyMessage, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int code) {
                // A reply that arrives after the lobby is closed is dropped. On a successful
                // result the lobby closes.
                if (!isShowing()) {
                    return;
                }
                if (AppUtils.checkRpcResult(message, code, context)) {
                    dismiss();
                }
            }
        });
    }

    private void quitGame() {
        PartyGameHandler.sendGamePlayerEnd(party.id, gameType, null);
    }

    /**
     * State 1 marks the user ready and sends a fresh seed, also saved to preferences. State 0
     * withdraws and sends no extra.
     */
    private void setReadyState(int state) {
        Any anyMessage = null;
        if (state == 1) {
            int seed = com.veltetro.flashchat.app.game.GameUtils.randomValue();
            AppPreferences.setGameRandomValue(seed);
            anyMessage = PartyGameHandler.buildGameExtra(seed, gameType);
        }
        PartyGameHandler.sendGamePlayerReady(party.id, gameType, state, anyMessage, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int code) {
                // Replies that arrive after the lobby is closed are ignored.
                if (!isShowing()) {
                    return;
                }
                if (AppUtils.checkRpcResult(message, code, context)) {
                }
            }
        });
    }

    @OnClick(R.id.single_btn)
    protected void singleBtn1Click() {
        openInviteActivity();
    }

    /**
     * Holds its own copy of the seat list; an inner class so its holders can read holderUid and
     * memberUids and open the invite screen or profile card.
     */
    public class MemberAdapter extends BaseRecyclerAdapter {
        private ArrayList<BuddyModel> members = new ArrayList<>();
        LayoutInflater inflater;
        Context context;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public MemberAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Replaces the whole list and redraws every cell.
         */
        public void setMembers(List<BuddyModel> humanList) {
            this.members.clear();
            members.addAll(humanList);
            notifyDataSetChanged();
        }

        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.party_game_waiting_meber_lay, parent, false);
            return new MemberItemViewHolder(v);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int listPosition) {
            super.bindItem(holder, listPosition);
            holder.bindData(listPosition);
        }

        @Override
        public int getItemCount() {
            return members == null ? 0 : members.size();
        }

        class MemberItemViewHolder extends BaseViewHolder implements View.OnClickListener {
            @BindView(R.id.user_icon)
            protected FCHeadImageView userHead;

            @BindView(R.id.game_ready)
            protected View gamePrepared;

            BuddyModel member;

            public MemberItemViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Keeps the bound model in member so onClick acts on the seat this holder currently
             * shows.
             */
            @Override
            public void bindData(final int listPosition) {
                member = members.get(listPosition);
                // Placeholder seats show the invite icon and never a ready mark.
                if (member.isDisplayAdd()) {
                    ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.ic_call_buddy4game, userHead);
                    gamePrepared.setVisibility(View.GONE);
                    setOnClickListener(this);
                } else {
                    ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), member.head_url, userHead);
                    // A real seat shows the ready mark when its uid is the holder or in
                    // memberUids.
                    gamePrepared.setVisibility(isUidInGame(member.getId()) ? View.VISIBLE : View.GONE);
                    setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // The listener is told first, with action -1, before the built-in invite or
                // profile action runs.
                if (itemListener != null) {
                    itemListener.onItemAction(-1, member);
                }
                if (member.isDisplayAdd()) {
                    openInviteActivity();
                } else {
                    showProfileCard(member);
                }
            }
        }
    }

    /**
     * Skipped while the lobby is hidden. Needs a party, and casts context to Activity, so the
     * dialog must be built with an Activity.
     */
    private void showProfileCard(BuddyModel member) {
        if (!isShowing()) {
            return;
        }
        if (party != null) {
            if (profileCard == null) {
                // The card is created once for the first member clicked, then retargeted via
                // setPartyBuddy for later clicks.
                profileCard = new BuddyProfileCard((Activity) context, member, true, party.id);
            } else {
                profileCard.setPartyBuddy(member, true, party.id);
            }
            profileCard.show();
        }
    }

}
