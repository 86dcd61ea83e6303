/*
 * Shows a chatbox's event time and repeat setting and lets the user change them. onCreate reads
 * the "chatbox_id" extra and loads the matching entity from the local greenDAO store, and it
 * finishes before building any UI when the extra is absent or no row exists. The two click
 * handlers open picker dialogs, and both hand a time and a frequency index to saveEvent. saveEvent
 * sends them over RPC, and only an accepted reply updates the entity, its row and the labels. The
 * generated binding class wires the labels and the click targets.
 */
package com.veltetro.flashchat.app.chatbox;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnovo.greendao.model.ChatboxEntity;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.components.database.DatabaseManager;
import com.veltetro.flashchat.components.rpc.api.ChatboxRpc;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.pickertime.view.PickerDialog;
import com.veltetro.pickertime.view.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatboxPartyTimeActivity extends FCBaseActivity {

    @BindView(R.id.party_time_text) TextView partyTimeText;
    @BindView(R.id.party_repeat_text) TextView partyRepaeatText;

    /**
     * Formats an instant as a two-digit year, an unpadded month and day followed by the weekday
     * name, then 24-hour time. The weekday name depends on the device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/M/dEE HH:mm", Locale.getDefault());

    /**
     * Holds -1 when no id was passed; onCreate finishes the activity in that case.
     */
    long chatboxId;
    private ChatboxEntity chatbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLongExtra returns -1 when the extra is absent, and that is the same value the check
        // below rejects.
        chatboxId = getIntent().getLongExtra("chatbox_id", -1);
        // The short-circuit means loadChatbox runs only for a real id. Returning right after
        // finish keeps the layout and toolbar from being built for a missing chatbox.
        if (chatboxId == -1 || !loadChatbox()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_chatbox_party_time);
        setupToolbar();
        // Reads the text views, so it has to come after setContentView.
        updateEventView();

        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateEventView() {
        // A time of zero or less counts as unset, and the label then keeps the text from the
        // layout.
        if (chatbox.getEvent_time() > 0) {
            String time = dateFormat.format(chatbox.getEvent_time());
            partyTimeText.setText(time);
        }
        int frequency = chatbox.getEvent_frequency();
        // The frequency indexes R.array.repeat_arrays, so a frequency of 2 shows the array's third
        // entry. A value outside 0 to 3 leaves the label unchanged.
        if (frequency >= 0 && frequency <= 3) {
            String [] filters = getResources().getStringArray(R.array.repeat_arrays);
            partyRepaeatText.setText(filters[frequency]);
        }
    }

    private boolean loadChatbox() {
        // Loads by primary key and gives null when no row has this id, which makes onCreate
        // finish.
        chatbox = DatabaseManager.getInstance().getDaoSession().getChatboxEntityDao().load(chatboxId);
        return chatbox != null;
    }

    private void setupToolbar() {
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleHelper().setTitle(getString(R.string.party_time));
    }

    /**
     * forNumber returns null for a number the enum does not define. The entity, its stored row and
     * the view change only when checkResponse accepts the reply, and RESULT_OK tells the caller
     * that something changed.
     */
    private void saveEvent(final long time, final int frequency) {
        ChatboxRpc.updateChatboxEvent(chatboxId, chatbox.getIs_public(), time, AuvObject.Chatbox.EventFrequency.forNumber(frequency),
                new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message response, int errNo) {
                        if (AppUtils.checkRpcResult(response, errNo, ChatboxPartyTimeActivity.this)) {
                            chatbox.setEvent_time(time);
                            chatbox.setEvent_frequency(frequency);
                            DatabaseManager.getInstance().getDaoSession().getChatboxEntityDao().update(chatbox);
                            updateEventView();
                            setResult(RESULT_OK);
                        }
                    }
                });
    }

    @OnClick(R.id.party_time)
    void clickOnPartyTime() {
        DateTimePicker pickerDialogHelper = new DateTimePicker(this, DateTimePicker.Type.MONTH_DAY_HOUR_MIN,
                5, false);
        Calendar now = Calendar.getInstance();
        // Only a stored time that is still in the future seeds the picker. A past or unset time
        // opens the picker at the current moment.
        if (chatbox.getEvent_time() > System.currentTimeMillis()) {
            now.setTimeInMillis(chatbox.getEvent_time());
        }
        pickerDialogHelper.setTime(now);
        pickerDialogHelper.setCyclic(false);
        pickerDialogHelper.setCancelable(true);
        pickerDialogHelper.setShowLabels(false);
        pickerDialogHelper.setOnTimeSelectListener(new DateTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only year, month, day, hour and minute come from the pick. Seconds and
                // milliseconds stay those of the current moment. The frequency is kept unchanged,
                // and the text is set before the save reply arrives.
                Calendar setTime = Calendar.getInstance();
                // Date.getYear counts years from 1900, so 1900 is added back. getMonth is
                // zero-based, like Calendar.MONTH, so it is copied as is.
                setTime.set(Calendar.YEAR, date.getYear() + 1900);
                setTime.set(Calendar.MONTH, date.getMonth());
                setTime.set(Calendar.DAY_OF_MONTH, date.getDate());
                setTime.set(Calendar.HOUR_OF_DAY, date.getHours());
                setTime.set(Calendar.MINUTE, date.getMinutes());
                String time = dateFormat.format(setTime.getTimeInMillis());
                partyTimeText.setText(time);
                saveEvent(setTime.getTimeInMillis(), chatbox.getEvent_frequency());
            }
        });
        pickerDialogHelper.setTitle(getString(R.string.party_time));
        pickerDialogHelper.show();
    }

    @OnClick(R.id.party_repeat)
    void clickOnRepeatSetting() {
        PickerDialog dialog = new PickerDialog(this);
        dialog.setCyclic(false);
        dialog.setTitle(getString(R.string.repeat));
        // This is the same array updateEventView uses, so a picked index is also the stored
        // frequency value.
        String [] filters = getResources().getStringArray(R.array.repeat_arrays);
        // 将数据填入dialog中
        List<String> data = Arrays.asList(filters);
        // Arrays.asList gives a fixed-size view, and the entries are copied into a new ArrayList
        // before being handed to the dialog.
        ArrayList<String> dd=new ArrayList<>(data);
        dialog.setItems(dd);
        dialog.setPickerListener(new PickerDialog.PickerListener() {
            @Override
            public void onPickIndexes(int... indexs) {
                // The first picked index becomes the new frequency, and the current event time is
                // sent unchanged with it.
                saveEvent(chatbox.getEvent_time(), indexs[0]);
            }

            @Override
            public void onPickTexts(String... pickers) {
                // Shows the picked entry at once, before the reply to saveEvent arrives.
                partyRepaeatText.setText(pickers[0]);
            }
        });
        dialog.show();
    }


}
