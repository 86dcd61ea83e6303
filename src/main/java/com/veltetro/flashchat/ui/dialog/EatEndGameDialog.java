/*
 * Full-screen result dialog for the eat party game. After construction the caller fills it with
 * setPlayerResult and setResultImage, may set a share listener, then calls show, which starts a
 * countdown on the done button: the handler reposts itself once per second and closes the dialog
 * at zero. The done and share buttons stop that countdown and dismiss at once; only the done
 * button sends the player-end call for the current party.
 */
package com.veltetro.flashchat.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.rpc.api.PartyGameHandler;
import com.veltetro.flashchat.app.game.GameType;
import com.veltetro.flashchat.proto.partygame.eat.AuvPartyGameEat;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.io.File;

public class EatEndGameDialog extends BaseDialog implements View.OnClickListener {

    private FCHeadImageView headImage;
    private FCImageView resultImage;
    private TextView rankView;
    private TextView doneView;
    private TextView shareView;

    private View.OnClickListener shareListener;
    private IconTextBtn lastLayout;
    private IconTextBtn foodView;
    private IconTextBtn nutView;
    private View firstLayout;


    public EatEndGameDialog(Context context) {
        super(context, R.style.FullSrceenDialog);
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.eat_end_games_dlg);
        headImage = (FCHeadImageView) findViewById(R.id.game_eat_result_head);
        // Loads the current user's head image up front; setResultImage later decides whether it or
        // the result picture is visible.
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), FCApplication.getUserInfo().getUser().getUhead(), headImage);
        resultImage = (FCImageView) findViewById(R.id.game_eat_result_img);
        rankView = (TextView) findViewById(R.id.game_eat_result_rank_view);
        doneView = (TextView) findViewById(R.id.game_eat_end_done_view);
        shareView = (TextView) findViewById(R.id.game_eat_end_share_view);
        lastLayout = (IconTextBtn) findViewById(R.id.game_eat_result_last_layout);
        foodView = (IconTextBtn) findViewById(R.id.game_eat_result_food_view);
        nutView = (IconTextBtn) findViewById(R.id.game_eat_result_nut_view);
        firstLayout = findViewById(R.id.game_eat_result_first_layout);

        doneView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Touches outside do not close it; it closes through the buttons or the countdown.
        setCanceledOnTouchOutside(false);
    }

    public void setPlayerResult(AuvPartyGameEat.EatGamePlayer player ) {
        // Rank 1 shows the first-place layout with the bonus count on the nut view; any other rank
        // shows only lastLayout.
        if(player.getRank() == 1) {
            firstLayout.setVisibility(View.VISIBLE);
            lastLayout.setVisibility(View.GONE);
            nutView.setText("X" + player.getBonus());
            nutView.setTextColor(FCApplication.getInstance().getApplicationContext().getResources().getColor(R.color.game_dialog_rank_color));
            foodView.setTextColor(FCApplication.getInstance().getApplicationContext().getResources().getColor(R.color.game_dialog_rank_color));
            nutView.setIconDrawable(R.drawable.party_icon_happy_nut);
        }else{
            firstLayout.setVisibility(View.GONE);
            lastLayout.setVisibility(View.VISIBLE);
            lastLayout.setTextColor(FCApplication.getInstance().getApplicationContext().getResources().getColor(R.color.game_dialog_rank_color));
        }
        // Both layouts get the same food icon so whichever is visible matches; a food type other
        // than 0, 1 or 2 leaves the icons unchanged.
        switch (player.getFoodType()){
            case 0:
                foodView.setIconDrawable(R.drawable.party_eat_hamburger_icon);
                lastLayout.setIconDrawable(R.drawable.party_eat_hamburger_icon);
                break;
            case 1:
                foodView.setIconDrawable(R.drawable.party_eat_riceroll_icon);
                lastLayout.setIconDrawable(R.drawable.party_eat_riceroll_icon);
                break;
            case 2:
                foodView.setIconDrawable(R.drawable.party_eat_apple_icon);
                lastLayout.setIconDrawable(R.drawable.party_eat_apple_icon);
                break;
        }
        // Integer division: 7 bites shows "X2", and fewer than 3 bites shows "X0".
        foodView.setText("X"+player.getBite()/3);
        lastLayout.setText("X"+player.getBite()/3);
        rankView.setText("第"+player.getRank()+"名");
    }

    public void setResultImage(String filePath) {
        // An empty or null path, or a file that does not exist, falls back to the head image.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            resultImage.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
        }else{
            ImageLoaderUtils.loadLocalImage(FCApplication.getPictureService(), filePath, resultImage);
            resultImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
        // The first tick arrives one second after show, carrying 9.
        Message msg = handler.obtainMessage(2001);
        msg.arg1 = 9;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * ticks run there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2001:
                    int step = msg.arg1;
                    // Each tick shows the remaining seconds and posts step - 1 a second later: 9,
                    // 8, ... 1 are displayed, and the tick carrying 0, about ten seconds after
                    // show, dismisses the dialog.
                    if(step>0){
                        doneView.setText("完成("+step+"s)");
                        msg = obtainMessage(2001);
                        msg.arg1 = step-1;
                        sendMessageDelayed(msg,1000);
                    }else{
                        dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.game_eat_end_done_view:
                // Clearing all pending messages stops the countdown, so no later tick updates or
                // dismisses the dialog.
                handler.removeCallbacksAndMessages(null);
                dismiss();
                PartyGameHandler.sendGamePlayerEnd(FCApplication.getInstance().getCurrentPartyId(), GameType.GAME_EAT.getValue(), null);
                break;
            case R.id.game_eat_end_share_view:
                // The share listener runs before the dialog is dismissed.
                if(shareListener!=null){
                    shareListener.onClick(v);
                }
                handler.removeCallbacksAndMessages(null);
                dismiss();
                break;
        }
    }

    public void setShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
    }

}
