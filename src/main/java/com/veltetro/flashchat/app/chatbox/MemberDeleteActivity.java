/*
 * Lets the user pick members of one chat box and ask the server to remove them. onCreate closes
 * the screen when no "chatbox_id" extra came in. Otherwise it sets up the title bar, the member
 * list and the strip of selected heads, loads the chat box from the local database and listens to
 * the search box. Selection changes from MemberDeleteAdapter and the server reply from RpcClient
 * both arrive as messages on the shared handler. The handler either updates selectedBuddies, the
 * Delete label and the heads strip, or reports the result and closes.
 */
package com.veltetro.flashchat.app.chatbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MemberDeleteActivity extends FCBaseActivity implements TextWatcher {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.select_buddy_list)
    RecyclerView mSelectBuddyList;

    @BindView(R.id.selected_buddy_list)
    RecyclerView mSelectedHeadList;


    private MemberDeleteAdapter adapter;
    private MemberHeadAdapter headAdapter;

    /**
     * -1 marks a missing id and matches the default passed to getLongExtra.
     */
    private long chatboxId = -1;
    /**
     * allBuddies is the full removable list and the source for filtering; selectedBuddies is what
     * gets sent for deletion and shown as heads.
     */
    private List<ChatBoxBuddyModel> allBuddies = new ArrayList<>();
    private List<ChatBoxBuddyModel> selectedBuddies = new ArrayList<>();
    private ChatBoxModel chatBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatboxId = getIntent().getLongExtra("chatbox_id", -1);
        if (chatboxId == -1) {
            finish();
        } else {
            setContentView(R.layout.activity_chatbox_members);

            getTitleHelper().setTitle(getString(R.string.del_buddys));
            getTitleHelper().getDivider().setVisibility(View.VISIBLE);

            getTitleHelper().setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getTitleHelper().setRightTextAndListener(getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
            // initRecyclerViews must run before loadChatBox, because loading hands the members to
            // the adapter it creates.
            initRecyclerViews();
            loadChatBox();
            updateDeleteButton();
            editSearch.addTextChangedListener(this);

            initDrawer(R.id.drawer_layout, R.id.dragView);
        }
    }

    private void deleteSelected() {
        List<ChatBoxBuddyModel> delList = selectedBuddies;
        // With an empty selection nothing happens: tapping Delete sends no request and shows no
        // loading indicator.
        if (!delList.isEmpty()) {
            ArrayList<Long> ids = new ArrayList<>();
            for (ChatBoxBuddyModel buddy : delList) {
                ids.add(buddy.getBuddyId());
            }
            // The reply may come back on another thread, so it is turned into a what=1 message for
            // the handler, which runs on the thread that constructed the activity. When resultCode
            // is 1, arg1 carries the server code and obj its text; otherwise arg1 is -1 and the
            // handler treats it as a failure.
            RpcClient.removeChatboxMember(chatboxId, ids, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int resultCode) {
                    Message msg = handler.obtainMessage(1);
                    if (resultCode == 1) {
                        AuvCommon.CommonRsp commonRsp = ProtoConverter.unpackCommonRsp(response);
                        msg.arg1 = commonRsp.getCode();
                        msg.obj = commonRsp.getMsg();
                    } else {
                        msg.arg1 = -1;
                    }
                    handler.sendMessage(msg);
                }
            });

            // Loading stays visible until the handler processes the what=1 reply.
            showLoading();
        }
    }

    private void refreshSelectedHeads() {
        headAdapter.setBuddies(selectedBuddies);
        // With at least one head, the search box loses its compound drawables and gets the search
        // hint, and the strip scrolls to the newest head; emptying the selection does not restore
        // them.
        if (selectedBuddies.size() > 0) {
            editSearch.setCompoundDrawables(null, null, null, null);
            editSearch.setHint(R.string.search);
            mSelectedHeadList.scrollToPosition(selectedBuddies.size() - 1);
        }
    }

    private void updateDeleteButton() {
        int count = selectedBuddies.size();
        // With no selection the label is the plain Delete text in color b4; with 3 selected it is
        // del_count formatted with 3, in the primary color.
        if (count <= 0) {
            getTitleHelper().setRightText(getString(R.string.delete));
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.b4));
        } else {
            getTitleHelper().setRightText(getString(R.string.del_count, count));
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.app_primary_color));
        }
    }

    private void initRecyclerViews() {
        mSelectBuddyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberDeleteAdapter(this);
        mSelectBuddyList.setAdapter(adapter);
        // The adapter posts a what=100 message to this handler whenever a row is tapped.
        adapter.setHandler(handler);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectedHeadList.setLayoutManager(lm);
        headAdapter = new MemberHeadAdapter(this);
        mSelectedHeadList.setAdapter(headAdapter);
        // Tapping a head in the strip deselects that member.
        headAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
            @Override
            public void onItemAction(int position, Object item) {
                if (item != null && item instanceof ChatBoxBuddyModel) {
                    deselectBuddy((ChatBoxBuddyModel) item);
                }
            }
        });
    }

    private void deselectBuddy(ChatBoxBuddyModel model) {
        // Clearing the model's flag matters because the member list draws its checkbox from it, so
        // the redraw below unchecks the row.
        model.selected = false;
        selectedBuddies.remove(model);
        headAdapter.setBuddies(selectedBuddies);
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    private void loadChatBox() {
        loadBuddies();
    }

    private void loadBuddies() {
        try {
            // If the query throws, chatBox stays null and the screen closes just below.
            chatBox = (ChatBoxModel) FCDataBaseHelper.getInstance().getChatBoxDao().queryForId(chatboxId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (chatBox == null) {
            finish();
        } else {
            // the current user is not offered for removal
            for (ChatBoxBuddyModel buddy : chatBox.getMembers()) {
                if (buddy.getBuddyId() != FCApplication.getCurrentUserId()) {
                    allBuddies.add(buddy);
                }
            }
            adapter.setBuddies(allBuddies);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        filterBuddies();
    }

    private void filterBuddies() {
        if (allBuddies.isEmpty()) {
            return;
        }
        // The key is trimmed and lower-cased. A name matches when it contains the key ignoring
        // case, but kcode and phone must equal the key exactly, so "ab" matches the name "Abby"
        // while a kcode "AB" would not match.
        String key = editSearch.getText().toString().trim().toLowerCase();
        List<ChatBoxBuddyModel> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            filtered.addAll(allBuddies);
        } else {
            for (ChatBoxBuddyModel buddy : allBuddies) {
                if (buddy.getUserName().toLowerCase().contains(key) || buddy.kcode.equals(key) || buddy.phone.equals(key)) {
                    filtered.add(buddy);
                }
            }
        }
        // Filtering replaces only the rows shown; hidden members stay in selectedBuddies and keep
        // their selected flag.
        adapter.setBuddies(filtered);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the activity is finishing, such as a late server reply
            // after Cancel, are dropped.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    ChatBoxBuddyModel buddy = (ChatBoxBuddyModel) msg.obj;
                    if (buddy != null) {
                        // The adapter flips selected before sending, so the flag already shows the
                        // new state: true adds the buddy, false removes it.
                        if (buddy.selected) {
                            selectedBuddies.add(buddy);
                        } else {
                            selectedBuddies.remove(buddy);
                        }
                    }
                    updateDeleteButton();
                    refreshSelectedHeads();
                    break;
                case 1:
                    // Code 0 is success: the server's text replaces the default message when
                    // present, RESULT_OK is set and the screen closes. Any other code, including
                    // the local -1, shows the failure text and keeps the screen open.
                    if (msg.arg1 == 0) {
                        String s =  getString(R.string.operate_sucess);
                        if (msg.obj != null) {
                            s = msg.obj.toString();
                        }
                        Toast.makeText(MemberDeleteActivity.this, s, Toast.LENGTH_SHORT)
                                .show();
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        String s = getString(R.string.operate_failure);
                        if (msg.obj != null) {
                            s = msg.obj.toString();
                        }

                        Toast.makeText(MemberDeleteActivity.this, s, Toast.LENGTH_SHORT)
                                .show();
                    }
                    dismissLoading();
                    break;
            }
        }
    };


}
