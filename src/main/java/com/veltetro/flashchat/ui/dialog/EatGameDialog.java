/*
 * Timed prompt for a party game: the eat type offers three foods, the dice type shows a separate
 * panel. show starts a countdown on the Handler. A join or leave click, or the countdown reaching
 * zero, reports the outcome and current food choice to the FoodEventListener and dismisses. All
 * view updates and reports run as Handler messages, and the Handler's selectedIndex holds the
 * shared choice. setGameInfo must come before show, because it inflates the views the countdown
 * updates.
 */
package com.veltetro.flashchat.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.flashchat.app.game.GameType;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.game.FoodEventListener;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;

public class EatGameDialog extends BaseDialog implements View.OnClickListener{

    private TextView subjectText;
    private TextView descText;
    private TextView joinText;
    private TextView unjoinText;
    private ImageView hamburgerCheckbox;
    private ImageView fruitCheckbox;
    private ImageView riceRollCheckbox;
    /**
     * Optional; when null the dialog still counts down and dismisses but reports nothing.
     */
    private FoodEventListener gameListener;

    private LinearLayout eatMainLayout;
    private RelativeLayout diceMainLayout;

    /**
     * Compared against GameType.GAME_EAT_VALUE and GAME_DICE_VALUE to pick the panel.
     */
    private int gameType;
    private FCHeadImageView headView;

    private String avatarUrl;



    public EatGameDialog(Context context){
        super(context);
    }


    /**
     * Inflates the views as soon as the values are stored; calling it again inflates the layout
     * anew and rebinds every field.
     */
    public  void setGameInfo(int gameType, String avatarUrl){
        this.gameType = gameType;
        this.avatarUrl = avatarUrl;

        initViews();
    }

    private void initViews(){
        this.setContentView(R.layout.eat_games_dlg);

        eatMainLayout = (LinearLayout)findViewById(R.id.game_eat_main_layout);
        diceMainLayout = (RelativeLayout)findViewById(R.id.game_dice_main_layout);

        headView = (FCHeadImageView)findViewById(R.id.game_eat_head);
        // A null or empty URL skips loading, leaving the head view as the layout draws it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), avatarUrl, headView);
        }

        joinText = (TextView)findViewById(R.id.party_game_join_textview);
        unjoinText = (TextView)findViewById(R.id.party_game_unjoin_textview);
        subjectText = (TextView)findViewById(R.id.game_eat_subject);
        descText = (TextView)findViewById(R.id.game_eat_game_desc);

        // The eat panel is the default, so a gameType matching neither case below still shows the
        // food choices.
        eatMainLayout.setVisibility(View.VISIBLE);
        diceMainLayout.setVisibility(View.GONE);


        findViewById(R.id.party_game_hamburger_layout).setOnClickListener(this);
        findViewById(R.id.party_game_fruit_layout).setOnClickListener(this);
        findViewById(R.id.party_game_riceroll_layout).setOnClickListener(this);
        hamburgerCheckbox = (ImageView)findViewById(R.id.party_game_hamburger_checkbox);
        fruitCheckbox = (ImageView)findViewById(R.id.party_game_fruit_checkbox);
        riceRollCheckbox = (ImageView)findViewById(R.id.party_game_riceroll_checkbox);


        joinText.setOnClickListener(this);
        unjoinText.setOnClickListener(this);

        // Keeps an outside tap from closing the dialog without a report to gameListener.
        setCanceledOnTouchOutside(false);

        switch (gameType){
            case GameType.GAME_EAT_VALUE:
                eatMainLayout.setVisibility(View.VISIBLE);
                diceMainLayout.setVisibility(View.GONE);
                subjectText.setText(R.string.game_eat_start);
                String desc = FCApplication.getAppContext().getResources().getString(R.string.game_eat_desc);
                // Html.fromHtml turns markup in the resource into styled text.
                descText.setText(Html.fromHtml(desc));
                break;
            // The dice branch sets only the heading; descText keeps its layout text.
            case GameType.GAME_DICE_VALUE:
                diceMainLayout.setVisibility(View.VISIBLE);
                eatMainLayout.setVisibility(View.GONE);
                subjectText.setText(R.string.game_dice_start);
                break;
        }
    }


    /**
     * Can be set before or after show, because each report reads the field when its message is
     * handled.
     */
    public void setGameListener(FoodEventListener listener){
        gameListener = listener;
    }


    @Override
    public void show() {
        super.show();


        // The first tick comes one second after showing, with 9 left. Ticks at 1s to 9s show 9
        // down to 1, and the tick at 10s, carrying 0, reports not joining and dismisses.
        Message msg = handler.obtainMessage(MSG_GAME_REFRESH);
        msg.arg1 = 9;
        handler.sendMessageDelayed(msg, 1000);
    }


    /**
     * Final fields with constant initializers are constant variables in Java, which lets them
     * serve as case labels in handleMessage.
     */
    private final int MSG_GAME_REFRESH = 2000;
    private final int MSG_GAME_JOIN = 2001;
    private final int MSG_GAME_UNJOIN = 2002;
    private final int MSG_GAME_SELECT = 2003;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * dialog. selectedIndex starts at 0, the hamburger slot, so a report made before any tap sends
     * 0.
     */
    Handler handler = new Handler(){
        private int selectedIndex = 0;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_GAME_REFRESH:
                    // Countdown in seconds; when it runs out the game is left and the dialog closes
                    int time = msg.arg1;

                    if (time > 0){
                        joinText.setText("参加(" + time + "s)");

                        // Each tick reschedules itself with arg1 one lower, and the chain stops at
                        // 0.
                        Message subMsg = handler.obtainMessage(MSG_GAME_REFRESH);
                        subMsg.arg1 = time - 1;
                        handler.sendMessageDelayed(subMsg, 1000);
                    }else{
                        if (gameListener != null) {
                            // 0 in the second argument marks not joining, the same value the leave
                            // button sends; 1001 is passed unchanged in every report.
                            gameListener.onFoodEvent(gameType, 0, selectedIndex, 1001);
                        }
                        EatGameDialog.this.dismiss();
                    }
                    break;
                case MSG_GAME_JOIN:

                    if (gameListener != null) {
                        // 1 marks joining.
                        gameListener.onFoodEvent(gameType, 1, selectedIndex, 1001);
                    }
                    // Removes the pending countdown tick, so the timeout branch cannot send a
                    // second report after this one.
                    this.removeCallbacksAndMessages(null);
                    EatGameDialog.this.dismiss();
                    break;
                case MSG_GAME_UNJOIN:

                    if (gameListener != null) {
                        gameListener.onFoodEvent(gameType, 0, selectedIndex, 1001);
                    }
                    this.removeCallbacksAndMessages(null);
                    EatGameDialog.this.dismiss();
                    break;
                case MSG_GAME_SELECT:
                    // arg1 carries the id of the tapped food row. The indexes are hamburger 0,
                    // rice roll 1 and fruit 2, which differs from the order the rows are wired in.
                    // Exactly one checkbox is left visible.
                    switch (msg.arg1){
                        case R.id.party_game_hamburger_layout:
                            selectedIndex = 0;
                            hamburgerCheckbox.setVisibility(View.VISIBLE);
                            fruitCheckbox.setVisibility(View.GONE);
                            riceRollCheckbox.setVisibility(View.GONE);
                            break;
                        case R.id.party_game_riceroll_layout:
                            selectedIndex = 1;
                            hamburgerCheckbox.setVisibility(View.GONE);
                            fruitCheckbox.setVisibility(View.GONE);
                            riceRollCheckbox.setVisibility(View.VISIBLE);
                            break;
                        case R.id.party_game_fruit_layout:
                            selectedIndex = 2;
                            hamburgerCheckbox.setVisibility(View.GONE);
                            fruitCheckbox.setVisibility(View.VISIBLE);
                            riceRollCheckbox.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Clicks become messages, so selection, join and leave run on the Handler after the
        // current click ends, in the same queue as the countdown.
        switch (v.getId()){
            case R.id.party_game_hamburger_layout:

                Message msg = handler.obtainMessage(MSG_GAME_SELECT);
                msg.arg1 = R.id.party_game_hamburger_layout;
                handler.sendMessage(msg);
                break;
            case R.id.party_game_fruit_layout:
                Message msg1 = handler.obtainMessage(MSG_GAME_SELECT);
                msg1.arg1 = R.id.party_game_fruit_layout;
                handler.sendMessage(msg1);
                break;
            case R.id.party_game_riceroll_layout:
                Message msg2 = handler.obtainMessage(MSG_GAME_SELECT);
                msg2.arg1 = R.id.party_game_riceroll_layout;
                handler.sendMessage(msg2);
                break;
            // Join and leave both go through the Handler, whose branches stop the countdown before
            // dismissing.
            case R.id.party_game_join_textview:

                Message msg3 = handler.obtainMessage(MSG_GAME_JOIN);
                handler.sendMessage(msg3);

                break;
            case R.id.party_game_unjoin_textview:

                Message msg4 = handler.obtainMessage(MSG_GAME_UNJOIN);
                handler.sendMessage(msg4);
                break;
        }
    }
}
