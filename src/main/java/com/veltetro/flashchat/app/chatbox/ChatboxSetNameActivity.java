/*
 * Lets the user rename a chat group. It reads the group id and current name from the intent and
 * puts the name in an edit field. The title bar's OK button is enabled only while the field is
 * non-empty. Tapping OK sends the new name over RPC with the current chatbox version. The RPC
 * callback posts message 1 to a main-thread handler. That handler shows a toast, returns the name
 * as the activity result and closes the screen, whether the rename succeeded or not.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;

public class ChatboxSetNameActivity extends FCBaseActivity {


    @BindView(R.id.input_name)
    EditText editText;
    /**
     * -1 means the "chatbox_id" extra was missing, in which case the screen closes at once.
     */
    private long chatboxId;
    /**
     * Starts as the name passed in and changes to the new name only when the server replies with
     * code 0, so the result always carries the name the server accepted.
     */
    private String chatboxName;
    /**
     * Built when the activity is created on the main thread, so the toast and finish run there
     * even though the RPC callback may come from another thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // arg1 0 is success; any other value, including the -1 set when no reply was
                    // unpacked, is failure. A server message in obj replaces the default text
                    // either way.
                    if (msg.arg1 == 0) {
                        Toast.makeText(getApplication(), msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplication(), msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("chatbox_name", chatboxName);
                    // RESULT_OK is returned after both success and failure, so the caller must
                    // read "chatbox_name" to learn what the name now is.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatboxId = getIntent().getLongExtra("chatbox_id", -1);
        chatboxName = getIntent().getStringExtra("chatbox_name");
        // A missing name becomes empty, so the comparison on OK and setText never see null.
        if (chatboxName == null) {
            chatboxName = "";
        }
        if (chatboxId == -1) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chatbox_set_name);
        initToolbar();
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    private void initToolbar() {
        this.getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatboxSetNameActivity.this.finish();
            }
        });

        getTitleHelper().setTitle(getString(R.string.chatbox_group_name));
        getTitleHelper().setRightTextAndListener(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // Empty input and an unchanged name are ignored; for example, with "Team" as the
                // current name, tapping OK on "Team" sends nothing.
                if (!TextUtils.isEmpty(name) && !name.equals(chatboxName)) {
                    saveChatboxName(name);
                }
            }
        });

        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        editText.setText(chatboxName);
        updateSaveState();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveState();
            }
        });
    }

    /**
     * Greys out and disables OK for empty text; it runs once for the initial text and again after
     * every edit.
     */
    private void updateSaveState() {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.b4));
            getTitleHelper().getRightText().setEnabled(false);
        } else {
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.top_right_button_enabled));
            getTitleHelper().getRightText().setEnabled(true);
        }
    }

    private void saveChatboxName(final String name) {
        RpcClient.setChatboxName(chatboxId, name, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int code) {
                Message msg = handler.obtainMessage(1);
                // Only code 1 leads to unpacking a server response; any other code is reported as
                // failure with arg1 -1.
                if (code == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(message);
                    msg.arg1 = rsp.getCode();
                    msg.obj = rsp.getMsg();
                    if (rsp.getCode() == 0) {
                        chatboxName = name;
                    }
                } else {
                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        });
        // Loading is shown after the request is handed off; it stays visible until the handler
        // closes the activity.
        showLoading();
    }

}
