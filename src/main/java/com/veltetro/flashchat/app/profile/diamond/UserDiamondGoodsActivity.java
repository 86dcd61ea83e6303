/*
 * Shows the current user's diamond balance and a list of diamond goods, and keeps the balance
 * current while the screen is open. onCreate reads the shared user from FCApplication, sets up the
 * views, then fetches the goods list into UserDiamondGoodsListAdapter and refreshes the profile.
 * The profile load, and a paid order in the adapter, both post a UserEvent on the app event bus,
 * and the UserEvent handler here redraws the balance. A WeChat pay result arrives as a
 * WxPayResultEvent and is passed to the adapter, using the order id the adapter stored in
 * FCApplication.startupTimestamp.
 */
package com.veltetro.flashchat.app.profile.diamond;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.profile.IniteListH5Activity;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.thirdpay.PayResult;
import com.veltetro.flashchat.components.bus.event.WxPayResultEvent;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDGoodsDiamondListResp;
import com.veltetro.flashchat.components.rpc.http.model.HDProfileUserResp;
import com.veltetro.flashchat.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDiamondGoodsActivity extends FCBaseActivity {

    @BindView(R.id.diamond_balance)
    TextView mDiamondBalance;

    @BindView(R.id.diamond_goods_list)
    RecyclerView mDiamondGoodsList;

    private UserDiamondGoodsListAdapter goodsAdapter;

    private FCUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_diamond_goods);
        // The screen needs a user for the balance and the profile request's uid, so with no user
        // it shows a toast and closes before any view or request is set up.
        user = getCurrentUser();
        if (user == null) {
            AppUtils.showToast(R.string.unexpected_no_user_info, 1);
            finish();
            return;
        }
        initToolbar();
        // This must run before loadGoods, because the goods callback writes into goodsAdapter.
        initBalanceAndList();

        loadGoods();
        loadUserProfile();

        // Registering lets the onEventMainThread handlers receive the UserEvent posted by
        // loadUserProfile and by the adapter after a paid order check, and the WxPayResultEvent.
        registerEventBus();

    }

    private void initToolbar() {
        getTitleHelper().setTitle(getString(R.string.my_diamond));
        getTitleHelper().showLayout();
    }

    private void initBalanceAndList() {
        // Shows the cached balance at once. It is replaced when a UserEvent arrives.
        mDiamondBalance.setText(String.valueOf(user.getDiamond()));

        mDiamondGoodsList.setLayoutManager(new LinearLayoutManager(this));

        goodsAdapter = new UserDiamondGoodsListAdapter(this);
        mDiamondGoodsList.setAdapter(goodsAdapter);

    }

    private void loadGoods() {
        Class<?> respClass = HDGoodsDiamondListResp.class;
        String reqUrl = ApiEndpoints.getDiamondListUrl();
        String progressTitle = getString(R.string.diamond_goods_list_loading);
        Map<String, Object> reqMap = null;
        // The callback is never stored or called after it is built. Its onSuccess and
        // onServerError overrides are the only places the response is handled.
        new ApiCallback(respClass, this, reqUrl, progressTitle, reqMap) {

            @Override
            public void onServerError(Object respObj) {
                onGoodsLoadFailed((HDGoodsDiamondListResp) respObj);
            }

            @Override
            public void onSuccess(Object respObj) {
                onGoodsLoaded((HDGoodsDiamondListResp) respObj);
            }

            public void onGoodsLoaded(HDGoodsDiamondListResp resp) {
                // Replaces the adapter's rows with the server list.
                goodsAdapter.setGoods(resp.getDiamondList());
            }

            public void onGoodsLoadFailed(HDGoodsDiamondListResp resp) {
                if (!TextUtils.isEmpty(resp.getMsg())) {
                    AppUtils.showToast(resp.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }

        };
    }


    private void loadUserProfile() {
        String reqUrl = ApiEndpoints.getProfileUrl();
        String progressTitle = null;
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", user.getUid());
        // No progress title is given, so this refresh goes with the goods load under that load's
        // title.
        new ApiCallback(HDProfileUserResp.class, this, reqUrl, progressTitle, reqMap) {

            @Override
            public void onServerError(Object respObj) {
                onProfileLoadFailed((HDProfileUserResp) respObj);
            }

            @Override
            public void onSuccess(Object respObj) {
                onProfileLoaded((HDProfileUserResp) respObj);
            }

            public void onProfileLoaded(HDProfileUserResp resp) {
                // Builds a new shared user info from the response alone. Each int flag becomes
                // true only when it equals 1, so 0 or 2 both give false. party_privacy is copied
                // unchanged.
                FCUserInfo userInfo = new FCUserInfo();
                userInfo.setUser(resp.getAccount());
                userInfo.setMsgnotifyflag(resp.getMsgnotifyflag() == 1);
                userInfo.setOnlinenotifyflag(resp.getOnlinenotifyflag() == 1);
                userInfo.setWeixinBindStatus(resp.getWx_bindstatus() == 1);
                userInfo.setQqBindStatus(resp.getQq_bindstatus() == 1);
                userInfo.setWeiboBindStatus(resp.getWb_bindstatus() == 1);
                userInfo.setDiscover_me(resp.getDiscover_me() == 1);
                userInfo.setOnline_notify_buddy(resp.getOnline_notify_buddy() == 1);
                userInfo.setParty_privacy(resp.getParty_privacy());
                FCApplication.setUserInfo(userInfo);

                UserEvent event = new UserEvent(userInfo.getUser());
                // The activity's own UserEvent handler picks this up and redraws the balance from
                // the fresh account.
                FCApplication.getEventBus().post(event);

            }

            public void onProfileLoadFailed(HDProfileUserResp resp) {
                if (!TextUtils.isEmpty(resp.getMsg())) {
                    AppUtils.showToast(resp.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        };
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UserEvent event) {
        // Adopts the event's user as this screen's user, so later reads of user see the updated
        // diamond count.
        this.user = event.user;
        mDiamondBalance.setText(String.valueOf(user.getDiamond()));
    }

    /**
     * Returns null when no shared user info exists or when it holds no user.
     */
    private FCUser getCurrentUser() {
        FCUserInfo userInfo = FCApplication.getUserInfo();
        if (userInfo == null)
            return null;
        return userInfo.getUser();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WxPayResultEvent event) {
        // Skips the event if the adapter was never created.
        if (goodsAdapter != null) {
            PayResult playResult = new PayResult();
            // startupTimestamp holds the order id that requestPayOrder stored, so checkPayOrder
            // can verify that order.
            playResult.setTradeId(FCApplication.startupTimestamp);
            playResult.setResultCode(2); // 2 is WeChat pay
            goodsAdapter.onPayResult(playResult);
        }
    }

    @OnClick(R.id.go_to_invite_page) void gotoInvitePage() {
        Intent intent = new Intent(this, IniteListH5Activity.class);
        startActivity(intent);
    }

}
