/*
 * Shows the end-of-round screen for the dice game in one of two layouts, chosen by whether the
 * game info names a loser with a uid above zero. setData must run before show: it stores the game
 * info and party, inflates the matching layout through setupContent and, when there is no loser,
 * keeps only the players found among the party members. show then either starts a once-per-second
 * countdown on the handler, which rewrites the title and dismisses at zero, or fills the recycler
 * with a ranking adapter. The exit view ends the game through PartyGameHandler, and the two
 * punishment buttons pass a choice to the listener only when the current user is the loser.
 */
package com.veltetro.flashchat.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.game.DicePunishListener;
import com.veltetro.flashchat.app.game.GameType;
import com.veltetro.flashchat.app.game.model.DiceGameInfo;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.PartyGameHandler;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FCGamesDiceEndDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView ranksRecycler;
    private ImageView outView;
    private TextView titleView;

    /**
     * Set by setData and read by the countdown, the click handler, bindViews and the lookups, so
     * each of those depends on setData having run.
     */
    private DiceGameInfo gameInfo;
    private FCParty party;
    /**
     * Filtered players for the layout with no loser, in the game's order. The adapter receives
     * this same list object, not a copy.
     */
    private List<AuvPartyGameDice.DiceGamePlayer> players;
    private DicePunishListener punishListener;
    private LinearLayout punishWayLayout;
    private LinearLayout punishWayResultLayout;
    private FCHeadImageView loserHead;
    private TextView loserName;
    private ImageView loserDiceOne;
    private ImageView loserDiceTwo;
    private TextView loserTrueWords;
    private TextView loserBudRedHead;
    private TextView punishUserName;
    private TextView punishDesc;
    private TextView punishWayTitle;
    /**
     * Runs the title countdown with message 100. Its arg1 holds the seconds left, and each message
     * that is handled posts the next one a second later with arg1 lowered by one.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    int seconds = msg.arg1;
                    // Example: a countdown of 5000 ms makes show post arg1 5 at once. The title
                    // then reads 5, 4, 3, 2 and 1 at one-second steps, and the message that
                    // carries 0 dismisses the dialog about five seconds after show.
                    if (seconds > 0) {

                        // Punish state 0 means a punishment is still being chosen. Otherwise the
                        // text follows punish type 1 or 2, the same values onClick sends to the
                        // listener. Any other type leaves the title as it was, but the countdown
                        // keeps going.
                        if(gameInfo.getPunishState() == 0){
                            String cancelTxt = FCApplication.getInstance().getString(R.string.game_dice_rank_min,seconds+"");
                            titleView.setText(cancelTxt);
                        }else{
                            int punishIndex = gameInfo.getPunishType();
                            if(punishIndex == 1){

                                String cancelTxt = FCApplication.getInstance().getString(R.string.game_true_words,seconds+"");
                                titleView.setText(cancelTxt);

                            }else if(punishIndex ==2){

                                String cancelTxt = FCApplication.getInstance().getString(R.string.game_bud_redhead,seconds+"");
                                titleView.setText(cancelTxt);
                            }
                        }
                        Message message = obtainMessage(100);
                        message.arg1 = seconds - 1;
                        sendMessageDelayed(message,1000);
                    } else {
                        // Reaching zero only closes the dialog. It does not send the end-of-game
                        // request that the exit view sends.
                        dismiss();
                    }
                    break;
            }
        }
    };

    public FCGamesDiceEndDialog(Context context) {
        super(context, R.style.common_dlg);
        // Back presses and outside touches don't close the dialog, so it closes only through the
        // exit view, the countdown or code that calls dismiss.
        setCancelable(false);
    }

    /**
     * Reads the gameInfo field that setData has just set. With a loser it inflates the loser
     * layout and fills it through bindViews. Otherwise it inflates the ranking layout and wires
     * its exit view. The title is looked up after either branch, so both layouts must contain it.
     */
    private void setupContent(DiceGameInfo gameInfo){
        if(hasValidGame()) {
            setContentView(R.layout.dice_end_games_dlg_v7);
            bindViews();
        }else{
            setContentView(R.layout.dice_end_games_dlg);
            ranksRecycler = findViewById(R.id.dice_ranks_recyclerview);
            outView = findViewById(R.id.dice_dialog_out_view);
            outView.setOnClickListener(this);
        }
        titleView = findViewById(R.id.game_dice_title_view);

    }

    public void setPunishListener(DicePunishListener listener){
        punishListener = listener;
    }

    /**
     * All three sections start hidden. Punish state 0 then shows the choice section with the
     * loser's avatar, name and two dice. Any other state shows the exit view and the chosen
     * punishment's description. The choice buttons stay at full opacity only for the current user
     * who is the loser; for anyone else they are dimmed to 0.4, and onClick ignores their taps.
     */
    private void bindViews(){
        punishWayResultLayout = findViewById(R.id.game_dice_punish_way_result_layout);
        punishWayLayout = findViewById(R.id.game_dice_punish_way_layout);
        loserHead = findViewById(R.id.dialog_game_dice_loser_head);
        loserName = findViewById(R.id.dialog_game_dice_loser_name);
        loserDiceOne = findViewById(R.id.dialog_game_loser_dice_one);
        loserDiceTwo = findViewById(R.id.dialog_game_loser_dice_two);
        loserTrueWords = findViewById(R.id.dialog_game_dice_loser_truewords);
        loserBudRedHead = findViewById(R.id.dialog_game_dice_loser_budredhead);
        punishUserName = findViewById(R.id.punish_user_name);
        punishDesc = findViewById(R.id.punish_desc);
        punishWayTitle = findViewById(R.id.dice_punish_way_title);

        outView = findViewById(R.id.dice_dialog_out_view);
        outView.setOnClickListener(this);


        punishWayLayout.setVisibility(View.GONE);
        punishWayResultLayout.setVisibility(View.GONE);
        outView.setVisibility(View.GONE);

        loserBudRedHead.setOnClickListener(this);
        loserTrueWords.setOnClickListener(this);

        // getLoser searches the members of the party passed to setData, so the loser has to be in
        // that party for the name and avatar below to be filled.
        BuddyModel loser = getLoser();
        if(gameInfo.getPunishState() == 0){
            punishWayLayout.setVisibility(View.VISIBLE);
            // An empty head URL falls back to the bundled default head drawable.
            if(TextUtils.isEmpty(loser.head_url)){
                ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.user_head_bg, loserHead);
            }else{
                ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), loser.head_url, loserHead);
            }

            loserName.setText(loser.getUserName());
            AuvPartyGameDice.DiceGamePlayer loserPlayer = findLoserPlayer();
            Resources resources=FCApplication.getInstance().getResources();
            // Dice drawables are found by name, so a die showing 3 resolves to game_dice_icon_3.
            // getIdentifier returns 0 when no drawable has that name.
            int resIdOne = resources.getIdentifier("game_dice_icon_" + loserPlayer.getDice1(), "drawable", FCApplication.getInstance().getPackageName());
            loserDiceOne.setImageResource(resIdOne);
            int resIdTwo = resources.getIdentifier("game_dice_icon_" + loserPlayer.getDice2(), "drawable", FCApplication.getInstance().getPackageName());
            loserDiceTwo.setImageResource(resIdTwo);

        }else{
            outView.setVisibility(View.VISIBLE);
            punishWayResultLayout.setVisibility(View.VISIBLE);
            punishUserName.setText(loser.getUserName()+"：");
            punishDesc.setText(gameInfo.getPunishDesc());
        }
        if (FCApplication.getCurrentUserId() == gameInfo.getLoserUid()) {
            punishWayTitle.setText(R.string.dice_punish_way);
            loserTrueWords.setAlpha(1f);
            loserBudRedHead.setAlpha(1f);
        } else {
            punishWayTitle.setText(R.string.dice_pause_punish_way);
            loserTrueWords.setAlpha(0.4f);
            loserBudRedHead.setAlpha(0.4f);
        }

    }

    /**
     * Chooses the layout in setupContent and the branches in setData and show. All three read the
     * same gameInfo field, so they always take matching paths.
     */
    private boolean hasValidGame(){
        return gameInfo != null && gameInfo.getLoserUid() > 0;
    }

    /**
     * Inflates the content view, so it must come before show. The filtered list is cleared in
     * place instead of being replaced. Example: the game players A, B and C, where only A and C
     * are party members, leave the list as A and C. A null party leaves the list empty.
     */
    public void setData(DiceGameInfo gameInfo, FCParty party) {
        this.gameInfo = gameInfo;
        this.party = party;

        setupContent(gameInfo);

        if(!hasValidGame()) {
            if (players == null) {
                players = new ArrayList<>();
            }
            players.clear();
            // This local shadows the field: the loop reads the game's players and adds the matches
            // to this.players.
            List<AuvPartyGameDice.DiceGamePlayer> players = gameInfo.getPlayers();
            if (players != null && !players.isEmpty() && this.party != null) {
                for (AuvPartyGameDice.DiceGamePlayer player : players) {
                    BuddyModel member = findMember(player.getPlayerUid());
                    if (member != null) {
                        this.players.add(player);
                    }
                }
            }
        }
    }



    @Override
    public void show() {
        super.show();
        // The dialog is already on screen by this point. Pending messages are removed first so
        // that calling show again doesn't run two countdowns. The first tick is posted at once
        // with whole seconds, so 4500 ms becomes arg1 4 through integer division.
        if(hasValidGame()) {
            int delay = gameInfo.getCountdownMillis();
            Logger.debug("jdoe at sign >>>>>>>>>>" + delay);
            countdownHandler.removeCallbacksAndMessages(null);
            Message message = countdownHandler.obtainMessage(100);
            message.arg1 = delay / 1000;
            countdownHandler.sendMessage(message);
        }else{
            // Without a loser the recycler gets a vertical list and a new adapter over the
            // filtered players.
            ranksRecycler.setLayoutManager(new LinearLayoutManager(FCApplication.getInstance().getApplicationContext()));
            ranksRecycler.setAdapter(new GameDiceResultAdapter(players, party));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dice_dialog_out_view:
                // Stops the countdown before sending the end-of-game request for the current
                // party, so no later tick changes the title of a dialog that is closing.
                countdownHandler.removeCallbacksAndMessages(null);
                PartyGameHandler.sendGamePlayerEnd(FCApplication.getInstance().getCurrentPartyId(), GameType.GAME_DICE.getValue(), null);
                dismiss();
                break;
            case R.id.dialog_game_dice_loser_truewords:
                // Only the loser's taps reach the listener. The truewords button sends 1 and the
                // budredhead button sends 2, the values that the countdown later reads back as
                // punish type.
                if (this.punishListener != null && FCApplication.getCurrentUserId() == gameInfo.getLoserUid()) {
                    this.punishListener.onPunishSelected(1);
                }
                break;
            case R.id.dialog_game_dice_loser_budredhead:
                if (this.punishListener != null && FCApplication.getCurrentUserId() == gameInfo.getLoserUid()) {
                    this.punishListener.onPunishSelected(2);
                }
                break;
        }
    }

    /**
     * Linear search of the party members by id. Returns null for a null party, an id of zero or
     * below, a null or empty member list, or no match.
     */
    private BuddyModel findMember(long userId) {
        if (party != null && userId > 0) {
            List<BuddyModel> members = party.memberList;
            if (members != null && !members.isEmpty()) {
                for (BuddyModel member: members) {
                    if (userId == member.getId()) {
                        return member;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first player whose uid equals the loser uid, or null when there is no game info,
     * the player list is null or empty, or no player matches.
     */
    private AuvPartyGameDice.DiceGamePlayer findLoserPlayer() {
        AuvPartyGameDice.DiceGamePlayer loserPlayer = null;
        if (this.gameInfo != null) {
            List<AuvPartyGameDice.DiceGamePlayer> players = this.gameInfo.getPlayers();
            long loserId = this.gameInfo.getLoserUid();
            if(players != null && !players.isEmpty()) {
                if (players != null && !players.isEmpty()) {
                    for (AuvPartyGameDice.DiceGamePlayer player : players) {
                        if (loserId == player.getPlayerUid()) {
                            loserPlayer = player;
                            break;
                        }
                    }
                }
            }
        }
        return loserPlayer;
    }

    public BuddyModel getLoser() {
        // Null without game info; otherwise the party member with the loser's uid, or null if the
        // party has no such member.
        return gameInfo == null ? null : findMember(gameInfo.getLoserUid());
    }

    /**
     * Shows the filtered players in list order, one row each, and uses the dialog's findMember for
     * each row's avatar and name.
     */
    class GameDiceResultAdapter extends RecyclerView.Adapter{

        private List<AuvPartyGameDice.DiceGamePlayer> players;
        private FCParty party;

        public GameDiceResultAdapter(List<AuvPartyGameDice.DiceGamePlayer> players, FCParty party){
            this.players = players;
            this.party = party;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return createHolder(parent, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((DiceViewHolder)viewHolder, i);
        }

        public DiceViewHolder createHolder(ViewGroup parent, int i){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.dialog_game_dice_item, parent, false);
            DiceViewHolder holder = new DiceViewHolder(view);
            return holder;
        }

        public void bindHolder(DiceViewHolder holder, int position){
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            return (players != null && !players.isEmpty()) ? players.size() : 0;
        }

        class DiceViewHolder extends BaseViewHolder {
            @BindView(R.id.dialog_game_dice_rank) public TextView rank;
            @BindView(R.id.dialog_game_dice_head) public FCHeadImageView head;
            @BindView(R.id.dialog_game_dice_name) public TextView name;
            @BindView(R.id.dialog_game_dice_one) public ImageView dice1;
            @BindView(R.id.dialog_game_dice_two) public ImageView dice2;

            public DiceViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(int position) {
                AuvPartyGameDice.DiceGamePlayer gamePlayer = players.get(position);
                if (gamePlayer != null) {
                    rank.setText("" + calcRank(gamePlayer));
                    BuddyModel member = findMember(gamePlayer.getPlayerUid());
                    if(TextUtils.isEmpty(member.head_url)){
                        ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.user_head_bg, head);
                    }else{
                        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), member.head_url, head);
                    }
                    name.setText(member.getUserName());
                    Resources resources=FCApplication.getInstance().getResources();
                    int resIdOne = resources.getIdentifier("game_dice_icon_" + gamePlayer.getDice1(), "drawable", FCApplication.getInstance().getPackageName());
                    dice1.setImageResource(resIdOne);
                    int resIdTwo = resources.getIdentifier("game_dice_icon_" + gamePlayer.getDice2(), "drawable", FCApplication.getInstance().getPackageName());
                    dice2.setImageResource(resIdTwo);
                }
            }

            /**
             * The rank is the 1-based position of the first player in list order whose dice total
             * equals this player's. List order therefore sets the numbers, and equal totals share
             * the first matching position: totals 11, 7 and 7 give ranks 1, 2 and 2.
             */
            private int calcRank(AuvPartyGameDice.DiceGamePlayer gamePlayer) {
                int[] ranks = new int[players.size()];
                int index = 0;
                for (AuvPartyGameDice.DiceGamePlayer data : players) {
                    ranks[index] = data.getDice1() + data.getDice2();
                    index++;
                }
                index = 0;
                for (int i = 0; i < ranks.length; i++) {
                    if (ranks[i] == gamePlayer.getDice1() + gamePlayer.getDice2()) {
                        index = i;
                        break;
                    }
                }
                return index + 1;
            }
        }
    }
}
