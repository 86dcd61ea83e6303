/*
 * Lists diamond goods and runs a purchase from one row to a verified balance. A buy tap opens a
 * pay-mode dialog. The choice goes to requestPayOrder, which creates a server order, stores its id
 * in FCApplication.startupTimestamp and asks requestPrepay for mode-specific data. ThirdPayManager
 * is then started and reports back through onPayResult. checkPayOrder asks the server whether the
 * order was paid. If so, it writes the new balance into the shared user and posts a UserEvent that
 * the hosting activity uses to redraw. Mode 1 is the Alipay path and mode 2 the WeChat path, as
 * the dialog and the ThirdPayManager calls show.
 */
package com.veltetro.flashchat.app.profile.diamond;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.thirdpay.PayResult;
import com.veltetro.flashchat.app.thirdpay.ThirdPayManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDGoods;
import com.veltetro.flashchat.components.rpc.http.model.HDPayOrderCheckResp;
import com.veltetro.flashchat.components.rpc.http.model.HDPayOrderPrepayResp;
import com.veltetro.flashchat.components.rpc.http.model.HDPayOrderResp;
import com.veltetro.flashchat.components.rpc.http.model.HDWXPayOrderPrepayResp;
import com.veltetro.flashchat.ui.dialog.BaseDialog;
import com.veltetro.flashchat.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDiamondGoodsListAdapter extends RecyclerView.Adapter implements ThirdPayManager.PayCallback {

    private Activity activity;

    ThirdPayManager payManager;

    /**
     * Owned by the adapter. Rows are read from it by position.
     */
    private List<HDGoods> goods = new ArrayList<>();

    public UserDiamondGoodsListAdapter(Activity activity) {
        this.activity = activity;
        // The manager reports every payment outcome to onPayResult on this adapter.
        payManager = new ThirdPayManager(activity);
        payManager.setCallback(this);
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the rows. A null
     * argument throws in addAll.
     */
    public void setGoods(List<HDGoods> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }


    /**
     * The view type is ignored. Every row uses the same goods layout.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View userTagView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_diamond_goods_list_item, viewGroup, false);
        UserTagViewHolder holder = new UserTagViewHolder(userTagView);
        return holder;
    }

    public void bindViewHolder(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bindData(position);
    }

    @Override public int getItemCount() {
        return goods.size();
    }

    class UserTagViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.diamond_amount)
        TextView diamondAmount;

        @BindView(R.id.diamon_buy_btn)
        TextView diamondBuyBtn;

        public UserTagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            HDGoods good = goods.get(position);
            diamondAmount.setText(good.getGoodsName());

            // Fills the price into the diamond_order_price format string to form the button text.
            String shownPrice = String.format(activity.getString(R.string.diamond_order_price), good.getGoodsPrice());
            diamondBuyBtn.setText(shownPrice);

            // The holder is its own listener. The row's goods item is looked up again at click
            // time, not captured here.
            diamondBuyBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the position when the click happens, because rows may have shifted since
            // bindData ran.
            int position = getAdapterPosition();
            if (diamondBuyBtn == view) {
                HDGoods good = goods.get(position);
                showPayModeDialog(good);
            }
        }
    }


    private void requestPayOrder(final HDGoods good, final int payMode) {

        String payOrderUrl = ApiEndpoints.getPayOrderUrl();
        Map<String, Object> reqMap = new HashMap<>();
        // Only the goods id is sent. payMode is carried to requestPrepay through the closure.
        reqMap.put("goodsId", good.getId());

        new ApiCallback(HDPayOrderResp.class, activity, payOrderUrl, activity.getString(R.string.app_net_loading), reqMap) {

            @Override
            public void onServerError(Object respObj) {
                onPayOrderFailed((HDPayOrderResp) respObj);
            }

            @Override
            public void onSuccess(Object respObj) {
                onPayOrderCreated((HDPayOrderResp) respObj);
            }

            public void onPayOrderCreated(HDPayOrderResp resp) {
                // A null response does nothing: no order id is stored and no prepay request is
                // made.
                if (resp == null)
                    return;
                // Keeps the order id where the activity's WxPayResultEvent handler can read it
                // back as the trade id.
                FCApplication.startupTimestamp = resp.getOrderId();

                // 申请支付
                requestPrepay(resp.getOrderId(), payMode);
            }

            public void onPayOrderFailed(HDPayOrderResp resp) {
                if (!TextUtils.isEmpty(resp.getMsg())) {
                    AppUtils.showToast(resp.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }

        };

        // This runs right after the order request is issued, not after its response, so it is
        // logged whether or not the order is created.
        AnalyticsTracker.trackPay( FCApplication.getAppContext(),
                activity instanceof UserDiamondGoodsActivity ? "" : "",
                good.getGoodsPrice(),
                "" + good.getGoodsName(),
                payMode == 1 ? "" : "");
    }

    private void requestPrepay(long orderId, final int payMode) {
        String prepayUrl = ApiEndpoints.getPrepayUrl();
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("orderId", orderId);
        reqMap.put("payMode", payMode);

        // Mode 1 and mode 2 expect different response classes. Any other mode sends no request.
        switch (payMode) {
            case 1:
                new ApiCallback(HDPayOrderPrepayResp.class, activity, prepayUrl, activity.getString(R.string.app_net_loading), reqMap) {

                    @Override
                    public void onServerError(Object respObj) {
                        onPrepayFailed((HDPayOrderPrepayResp) respObj);
                    }

                    @Override
                    public void onSuccess(Object respObj) {
                        onPrepaySuccess((HDPayOrderPrepayResp) respObj);
                    }

                    public void onPrepaySuccess(HDPayOrderPrepayResp resp) {
                        // Alipay needs only the prepay info string from the response.
                        payManager.startAlipay(payMode, resp.getPrepayInfo());
                    }

                    public void onPrepayFailed(HDPayOrderPrepayResp resp) {
                        if (!TextUtils.isEmpty(resp.getMsg())) {
                            AppUtils.showToast(resp.getMsg());
                        } else {
                            AppUtils.showToast(R.string.operate_failure);
                        }
                    }
                };
                break;
            case 2:
                new ApiCallback(HDWXPayOrderPrepayResp.class, activity, prepayUrl, activity.getString(R.string.app_net_loading), reqMap) {

                    @Override
                    public void onServerError(Object respObj) {
                        onWxPrepayFailed((HDWXPayOrderPrepayResp) respObj);
                    }

                    @Override
                    public void onSuccess(Object respObj) {
                        onWxPrepaySuccess((HDWXPayOrderPrepayResp) respObj);
                    }

                    public void onWxPrepaySuccess(HDWXPayOrderPrepayResp resp) {
                        if (resp == null)
                            return;
                        // WeChat pay takes the whole response object, not a single string.
                        payManager.startWxPay(payMode, resp);
                    }

                    public void onWxPrepayFailed(HDWXPayOrderPrepayResp resp) {
                        if (!TextUtils.isEmpty(resp.getMsg())) {
                            AppUtils.showToast(resp.getMsg());
                        } else {
                            AppUtils.showToast(R.string.operate_failure);
                        }
                    }
                };
                break;

        }
    }

    /**
     * Platform 0 or 3 goes to the server check. Platform 1 ends with no message. Any other
     * platform, for example 2, shows a failure toast with the result description.
     */
    @Override public void onPayResult(PayResult playResult) {
        if (playResult.getPlatform() != 0 && playResult.getPlatform() != 3) {
            if (playResult.getPlatform() != 1) {
                AppUtils.showToast(String.format(
                        activity.getString(R.string.third_pay_failed_with_msg),
                        playResult.getResultDescription()), 1);
            }
        } else {
            checkPayOrder(playResult);
        }
    }

    public void checkPayOrder(final PayResult playResult) {
        // A zero trade id means no order to check, so a failure toast is shown and no request is
        // made.
        if (playResult.getTradeId() == 0) {
            AppUtils.showToast(
                    String.format(activity.getString(R.string.third_pay_failed_with_msg), "No order ID"),
                    1);
            return;
        }

        String checkUrl = ApiEndpoints.getCheckOrderUrl();
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("orderId", playResult.getTradeId());
        // The result code is sent as the pay mode. On the WeChat path the activity sets it to 2.
        reqMap.put("payMode", playResult.getResultCode());
        new ApiCallback(HDPayOrderCheckResp.class, activity, checkUrl, activity.getString(R.string.diamond_goods_order_checking), reqMap) {

            @Override
            public void onServerError(Object respObj) {
                onOrderCheckFailed((HDPayOrderCheckResp) respObj);
            }

            @Override
            public void onSuccess(Object respObj) {
                onOrderChecked((HDPayOrderCheckResp) respObj);
            }

            public void onOrderChecked(HDPayOrderCheckResp resp) {

                // An unpaid order gets the same delay notice as a failed check.
                if (!resp.isPaid()) {
                    showOrderDelayed(playResult, resp);
                } else {
                    FCUserInfo userInfo = FCApplication.getUserInfo();
                    // With no shared user to update, the method returns with no toast and no
                    // event.
                    if (userInfo == null || userInfo.getUser() == null)
                        return;
                    FCUser currentUser = userInfo.getUser();
                    currentUser.setDiamond(resp.getDiamondBalance());
                    // Saves the changed user info back, so the new balance is what later reads of
                    // FCApplication.getUserInfo return.
                    FCApplication.setUserInfo(userInfo);

                    AppUtils.showToast(R.string.diamond_goods_pay_success);

                    UserEvent event = new UserEvent(currentUser);
                    // The hosting activity's UserEvent handler redraws the balance from this user.
                    FCApplication.getEventBus().post(event);
                }

            }

            public void onOrderCheckFailed(HDPayOrderCheckResp resp) {
                showOrderDelayed(playResult, resp);
            }
        };

    }

    private void showOrderDelayed(PayResult playResult, HDPayOrderCheckResp resp) {
        String statusInfo = activity.getString(R.string.diamond_goods_order_delaying);
        // A nonzero server code is appended, so code 5 gives the delay text followed by
        // "[code:5]".
        if (resp.getCode() != 0)
            statusInfo += String.format("[code:%s]", resp.getCode());
        // Only platform 3 adds the pay result description to the notice.
        if (playResult.getPlatform() == 3)
            statusInfo += playResult.getResultDescription();
        AppUtils.showToast(statusInfo, 1);
    }

    private void showPayModeDialog(final HDGoods good) {
        final BaseDialog dialog = new BaseDialog(activity);
        final View pView = LayoutInflater.from(activity).inflate(R.layout.pay_mode_dlg, null);
        dialog.setContentView(pView);

        final CheckBox wxCheckBox = (CheckBox) pView.findViewById(R.id.wx_selected);
        final CheckBox alipayCheckBox = (CheckBox) pView.findViewById(R.id.alipay_selected);

        final TextView payButton = (TextView) pView.findViewById(R.id.goto_pay);

        // Pay does nothing while neither box is checked, and the dialog stays open.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.goto_pay:
                        if (wxCheckBox.isChecked()) {
                            requestPayOrder(good, 2);
                            dialog.dismiss();
                        } else if (alipayCheckBox.isChecked()) {
                            requestPayOrder(good, 1);
                            dialog.dismiss();
                        }
                        break;
                }
            }
        };

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
                new CompoundButton.OnCheckedChangeListener() {
                    // Checking one box unchecks the other, so at most one mode is selected. The
                    // uncheck calls this listener again with isChecked false, which stops there.
                    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (compoundButton.getId() == alipayCheckBox.getId()) {
                            alipayCheckBox.setChecked(isChecked);
                            if (alipayCheckBox.isChecked())
                                wxCheckBox.setChecked(false);
                        } else if (compoundButton.getId() == wxCheckBox.getId()) {
                            wxCheckBox.setChecked(isChecked);
                            if (wxCheckBox.isChecked())
                                alipayCheckBox.setChecked(false);
                        }

                        // The button background shows whether a mode is selected: one drawable
                        // when none is checked and another when one is.
                        if (!wxCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
                            payButton.setBackgroundResource(R.drawable.shape_login_next_bg);
                        } else {
                            payButton.setBackgroundResource(R.drawable.blue_btn_bg);
                        }

                    }
                };

        wxCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        alipayCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        payButton.setOnClickListener(onClickListener);

        dialog.setCancelable(true);

        // The dialog is not shown once the activity is finishing.
        if (!activity.isFinishing() && ! dialog.isShowing())
            dialog.show();
    }
}
