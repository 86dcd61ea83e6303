/*
 * Lets the user change their display name through the TCP RPC client. The field is prefilled from
 * the "my_current_user_name" intent extra, and a text watcher keeps Save enabled only while the
 * trimmed input is non-empty. Save calls saveName, which sends updateProfileInfo and shows a
 * loading indicator. The response callback dismisses the indicator; on success it stores a new
 * FCUser in the cached FCUserInfo, posts a UserEvent on the app event bus and closes the screen.
 */
package com.veltetro.flashchat.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.profile.AuvProfile;
import com.veltetro.flashchat.util.AppUtils;

public class UserNameEditActivity extends FCBaseActivity {

    @BindView(R.id.input_name)
    EditText mInputName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_edit);
        initToolbar();
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    private void initToolbar(){
        getTitleHelper().setTitle(getString(R.string.user_profie_item_name));
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The first argument 0 gives no enter animation, and the closing screen slides out
                // to the right.
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });
        getTitleHelper().setRightTextAndListener(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = mInputName.getText().toString().trim();
                // The same trimmed-empty rule as updateSaveButton is applied again, so a click
                // that arrives while the input is blank sends nothing.
                if(!TextUtils.isEmpty(userName)) {
                    saveName(userName);
                }
            }
        });
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        String userName = intent.getStringExtra("my_current_user_name");
        // The field is filled only when the extra is present and non-empty; otherwise it keeps
        // whatever the layout gives it.
        if(!TextUtils.isEmpty(userName))
        {
            mInputName.setText(userName);
        }
        // This runs after the prefill, so the button matches the starting text: for example, an
        // extra of "Ann" starts Save enabled, and no extra starts it disabled.
        updateSaveButton();
        mInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
    }

    private void updateSaveButton(){
        // The text is trimmed here, so input of only spaces keeps Save disabled.
        String userName = mInputName.getText().toString().trim();
        if(TextUtils.isEmpty(userName)){
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.b4));
            getTitleHelper().getRightText().setEnabled(false);
        }else{
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.top_right_button_enabled));
            getTitleHelper().getRightText().setEnabled(true);
        }
    }

    protected void saveName(final String userName) {
        TcpConnectionManager.ResponseCallback callback = new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int code) {
                dismissLoading();
                // Only code 1 is handled as a delivered response; any other code shows the network
                // error toast and leaves the screen open.
                if (code == 1) {
                    AuvProfile.UpdateProfileInfoRsp rsp = ProtoConverter.
                            unpackMessage(AuvProfile.UpdateProfileInfoRsp.class, message.getMessageObject());
                    // Success requires both a server result code of 0 and a returned profile;
                    // otherwise the server's message is shown.
                    if(rsp.getCode() == 0 && rsp.getProfile() != null){
                        FCUserInfo userInfo = FCApplication.getUserInfo();
                        // If no user info is cached, nothing is updated and the screen stays open,
                        // although the loading indicator is already gone.
                        if(userInfo != null){
                            FCUser newUser = new FCUser(rsp.getProfile());
                            userInfo.setUser(newUser);
                            FCApplication.setUserInfo(userInfo);
                            AppUtils.showToast(R.string.operate_sucess);
                            UserEvent event = new UserEvent(newUser);
                            // The event carries the new user so that other listeners on the bus
                            // can refresh what they show.
                            FCApplication.getEventBus().post(event);
                            finish();
                        }
                    } else{
                        AppUtils.showFailure(rsp.getMsg());
                    }
                } else {
                    AppUtils.showToast(R.string.app_net_error);
                }
            }
        };
        // Only the name is passed; the remaining arguments are left at 0 and null. The request is
        // sent first, and the loading indicator is then shown until the callback dismisses it.
        RpcClient.updateProfileInfo(userName, 0, null, null, callback);
        showLoading();
    }
}
