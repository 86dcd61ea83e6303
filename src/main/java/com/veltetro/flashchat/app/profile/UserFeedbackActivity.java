/*
 * Lets the user type free-text feedback and send it to the server over HTTP. onCreate sets the
 * layout and then builds the title bar: Cancel closes the screen, and Send trims the input and
 * either shows a prompt toast or calls submitFeedback. A text watcher calls updateSendButton after
 * every edit, which recolors and enables or disables Send. submitFeedback posts the text under the
 * "feedback" key; on success it toasts and closes the screen, and on a server error it shows the
 * server's message or a generic failure toast.
 */
package com.veltetro.flashchat.app.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class UserFeedbackActivity extends FCBaseActivity {

    @BindView(R.id.input_feedback)
    EditText mFeedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initToolbar runs, because initToolbar reads mFeedbackInput and
        // the title bar views.
        setContentView(R.layout.activity_user_feedback);
        initToolbar();
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    private void initToolbar(){
        getTitleHelper().setTitle(getString(R.string.feedback));
        getTitleHelper().setLeftText(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleHelper().setRightTextAndListener(getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns whitespace-only input such as "   " into an empty string, so it
                // gets the prompt toast instead of being sent.
                String content = mFeedbackInput.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    AppUtils.showToast(R.string.please_fill_in_your_feedback);
                }else{
                    submitFeedback(content);
                }
            }
        });
        getTitleHelper().setRightTextColor(getResources().getColor(R.color.b3));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        // Called once here so that Send starts disabled for the empty field, before any text
        // change has fired the watcher.
        updateSendButton();
        mFeedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
    }

    private void updateSendButton(){
        // The check uses the untrimmed text, so input of only spaces enables Send; the click
        // handler's trimmed check then catches it.
        if(TextUtils.isEmpty(mFeedbackInput.getText().toString())){
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.b4));
            getTitleHelper().getRightText().setEnabled(false);
        }else{
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.top_right_button_enabled));
            getTitleHelper().getRightText().setEnabled(true);
        }
    }

    private void submitFeedback(String content){
        String url = ApiEndpoints.getFeedbackUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("feedback", content);
        // The request is started by the callback's constructor
        new ApiCallback(HDData.class, this, url, getString(R.string.app_net_loading), params){

            @Override
            public void onServerError(Object errorInfo) {
                // The callback passes the error as a plain Object, so it is cast to HDData, whose
                // message handleFailure reads.
                handleFailure((HDData) errorInfo);
            }

            @Override
            public void onSuccess(Object hdData) {
                handleSuccess((HDData) hdData);
            }

            public void handleSuccess(HDData hdData) {
                AppUtils.showToast(R.string.operate_sucess, Toast.LENGTH_SHORT);
                // Closing the screen on success returns the user to the previous screen, with the
                // feedback text discarded.
                UserFeedbackActivity.this.finish();
            }

            public void handleFailure(HDData hdData) {
                // TextUtils.isEmpty treats null and "" alike, so a missing server message falls
                // back to the generic operate_failure text.
                if(!TextUtils.isEmpty(hdData.getMsg())){
                    AppUtils.showToast(hdData.getMsg());
                }else{
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        };
    }

}
