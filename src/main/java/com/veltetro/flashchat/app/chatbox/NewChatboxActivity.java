/*
 * Lets the user pick buddies and create a chat box. A background task reads buddies from the
 * database, keeps those passing the checks in prepareBuddies, tags each with a first letter from
 * the pinyin initials of its name and sorts them. The result fills the selector list, the letter
 * bar and allBuddies, which the search box filters. Message 100 on the handler moves a buddy in or
 * out of selectedBuddies, driving the avatar strip and the OK label; tapping an avatar deselects
 * it. OK sends the chosen ids to RpcClient.createChatbox, whose reply returns as message 1.
 */
package com.veltetro.flashchat.app.chatbox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTouch;

import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.buddy.BuddyHeadAdapter;
import com.veltetro.flashchat.app.buddy.BuddySelectorAdapter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class NewChatboxActivity extends FCBaseActivity implements TextWatcher {

    @BindView(R.id.select_buddy_list)
    RecyclerView mSelectBuddyList;

    @BindView(R.id.selected_buddy_list)
    RecyclerView mSelectedHeadList;

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.letter_layout)
    LinearLayout letterLayout;

    @BindView(R.id.cursor_view)
    TextView cursorView;

    private LinearLayoutManager buddyLayoutManager;
    private LinearLayoutManager selectedLayoutManager;

    private BuddySelectorAdapter buddySelectorAdapter;
    private BuddyHeadAdapter buddyHeadAdapter;

    private BuddyLoadTask loadTask;
    /**
     * Letters shown in the side bar, in display order. touchLetters maps touch heights onto this
     * list, and it is only replaced when the bar is actually shown.
     */
    private List<String> letters = null;
    /**
     * The loaded, checked and sorted buddies. filterBuddies reads only from this list, never from
     * what the selector adapter currently holds.
     */
    private List<BuddyModel> allBuddies = new ArrayList<BuddyModel>();
    /**
     * Buddies picked so far, in the order they were picked. This list backs both the avatar strip
     * and the count on the OK button.
     */
    private List<BuddyModel> selectedBuddies = new ArrayList<>();

    /**
     * Created during field initialisation on the main thread, where activities are constructed, so
     * work posted here from the network callback updates views on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the activity is finishing are dropped, so no toast or list
            // refresh runs after finish().
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // create chatbox
                    if (msg.arg1 == 0) {
                        // The success path of createChatbox leaves arg1 at 0 but calls finish()
                        // before sending, so the isFinishing check above normally returns before
                        // reaching here for that reply.
                        Toast.makeText(NewChatboxActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                        buddySelectorAdapter.notifyDataSetChanged();
                    } else {
                        // obj carries the server's message when the reply was parsed with a
                        // non-zero code; otherwise the generic failure string is shown.
                        Toast.makeText(NewChatboxActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 100:
                    // a buddy was checked or unchecked in the selector list
                    BuddyModel buddy = (BuddyModel) msg.obj;
                    // A null obj skips the list change but still refreshes the OK button and the
                    // avatar strip.
                    if (buddy != null) {
                        if (buddy.isSelected) {
                            selectedBuddies.add(buddy);
                        } else {
                            selectedBuddies.remove(buddy);
                        }
                    }

                    updateOkButton();
                    updateSelectedHeads();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chatbox);
        getTitleHelper().setTitle(getString(R.string.new_message));

        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().setRightTextColor(getColorCompat(R.color.kuaishan_code));
        getTitleHelper().setRightTextAndListener(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createChatbox();
            }
        });

        // Cancel closes the screen with no enter animation and a slide-out-bottom exit.
        getTitleHelper().setLeftText(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });

        // The adapters must exist before loading starts, because the load task's completion writes
        // into buddySelectorAdapter.
        setupLists();

        loadBuddies();

        updateOkButton();

        editSearch.addTextChangedListener(this);
        initSlidingPanel();
    }

    private void createChatbox() {
        List<BuddyModel> selectedBuddies = this.selectedBuddies;
        // With nothing selected, tapping OK does nothing and no request is sent.
        if (!selectedBuddies.isEmpty()) {
            ArrayList<Long> ids = new ArrayList<Long>();
            for (BuddyModel l : selectedBuddies) {
                ids.add(l.id);
            }
            RpcClient.createChatbox(ids, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message message, int statusCode) {

                    // The reply message starts with arg1 at 0. Each failure branch sets it to -1,
                    // so the handler shows a failure toast.
                    Message msg = handler.obtainMessage(1);

                    // A statusCode of 1 is the only one treated as a delivered reply. Within it, a
                    // response code of 0 means the chat box was created.
                    if (statusCode == 1) {
                        try {
                            AuvChatbox.CreateChatboxRsp resp = message.getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class);
                            if (resp.getCode() == 0) {
                                AuvObject.Chatbox chatbox = resp.getChatbox();
                                // The new chat box is saved locally before it is opened, and
                                // finish() then removes this picker from the back stack.
                                SyncManager.saveChatbox(chatbox);
                                Navigator.openChatbox(NewChatboxActivity.this, chatbox.getId());
                                finish();
                                AnalyticsTracker.trackJoinPartyDetail(NewChatboxActivity.this, chatbox.getId() + "", chatbox.getMemberCount(), "", true);
                            } else {
                                msg.arg1 = -1;
                                // The server's explanation, which the handler shows in the failure
                                // toast.
                                msg.obj = resp.getMsg();
                                AnalyticsTracker.trackJoinPartyDetail(NewChatboxActivity.this, "", 0, "", false);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            msg.arg1 = -1;
                            AnalyticsTracker.trackJoinPartyDetail(NewChatboxActivity.this, "", 0, "", false);
                        }
                    } else {
                        msg.arg1 = -1;
                        AnalyticsTracker.trackJoinPartyDetail(NewChatboxActivity.this, "", 0, "", false);
                    }

                    // Sent on every path, including success.
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Pushes the current selection into the avatar strip. When the selection is non-empty, the
     * search box loses its drawables and gets the plain search hint, and the strip scrolls to the
     * last position, which holds the most recently added buddy.
     */
    private void updateSelectedHeads() {
        buddyHeadAdapter.setBuddies(selectedBuddies);
        List<BuddyModel> selectedBuddies = this.selectedBuddies;
        if (selectedBuddies.size() > 0) {
            editSearch.setCompoundDrawables(null, null, null, null);
            editSearch.setHint(R.string.search);
            mSelectedHeadList.scrollToPosition(selectedBuddies.size() - 1);
        }
    }

    /**
     * With zero selected, the button shows plain OK in the kuaishan_code colour. Otherwise
     * invite_ok is formatted with the count as a string in the primary colour; for example, 3
     * selected passes "3".
     */
    private void updateOkButton() {
        int count = this.selectedBuddies.size();
        if (count <= 0) {
            getTitleHelper().setRightText(getString(R.string.ok));
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.kuaishan_code));
        } else {
            getTitleHelper().setRightText(getString(R.string.invite_ok, count + ""));
            getTitleHelper().setRightTextColor(getResources().getColor(R.color.app_primary_color));
        }
    }

    /**
     * The selector list is vertical and is handed the handler, whose message 100 updates the
     * selection. The avatar strip is horizontal, and a tap on an avatar that reports a BuddyModel
     * as extra deselects that buddy; extras of any other type are ignored.
     */
    private void setupLists() {

        buddyLayoutManager = new LinearLayoutManager(this);
        mSelectBuddyList.setLayoutManager(buddyLayoutManager);

        buddySelectorAdapter = new BuddySelectorAdapter(this);
        mSelectBuddyList.setAdapter(buddySelectorAdapter);
        buddySelectorAdapter.setHandler(handler);

        selectedLayoutManager = new LinearLayoutManager(this);
        selectedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectedHeadList.setLayoutManager(selectedLayoutManager);

        buddyHeadAdapter = new BuddyHeadAdapter(this);
        mSelectedHeadList.setAdapter(buddyHeadAdapter);

        buddyHeadAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
            @Override
            public void onItemAction(int key, Object extra) {

                if (extra == null || !(extra instanceof BuddyModel)) {
                    return;
                }

                deselectBuddy((BuddyModel) extra);
            }
        });


    }

    /**
     * Clears the model's isSelected flag as well as removing it from selectedBuddies, then redraws
     * the whole selector list. The avatar strip and the OK button are refreshed from the shortened
     * list.
     */
    private void deselectBuddy(BuddyModel buddy) {
        buddy.isSelected = false;
        selectedBuddies.remove(buddy);

        buddyHeadAdapter.setBuddies(selectedBuddies);
        buddySelectorAdapter.notifyDataSetChanged();

        updateOkButton();
    }

    private void loadBuddies() {
        startLoadTask();
    }

    /**
     * loadTask is non-null while a load is running, so repeated calls start at most one task. It
     * is reset to null when the task finishes or is cancelled.
     */
    private void startLoadTask() {

        if (loadTask == null) {
            loadTask = new BuddyLoadTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // If the load is still running, cancel(true) may interrupt the query. AsyncTask then
            // calls onCancelled instead of onPostExecute, so the result is not pushed into the
            // views of a destroyed activity.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Works in place on the given list, so the list must be modifiable. It removes entries where
     * isBuddyOfMe() is false or isBuddyBlocked() or isSelf() is true, and gives each remaining
     * buddy a firstLetter. Initials of "zs" give "z", while a one-character or empty result is
     * used as it stands. The list is then sorted.
     */
    private void prepareBuddies(List<BuddyModel> buddies) {

        if (buddies == null) {
            return;
        }

        Iterator<BuddyModel> iterator = buddies.iterator();
        while (iterator.hasNext()) {
            BuddyModel buddy = iterator.next();
            if (!buddy.isBuddyOfMe() || buddy.isBuddyBlocked() || buddy.isSelf()) {
                iterator.remove();
            } else {
                String py = PinyinInitials.getInstance().toPinyinInitials(buddy.getUserName());
                if (py.length() > 1) {
                    buddy.firstLetter = py.substring(0, 1);
                } else {
                    buddy.firstLetter = py;
                }
            }
        }

        // Buddies with isMyStar() come first. Within each group, buddies are ordered by
        // firstLetter using String.compareTo, which is case-sensitive and by character code.
        // Collections.sort is stable, so buddies with the same letter keep their database order.
        Collections.sort(buddies, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                return compareBuddies((BuddyModel) o1, (BuddyModel) o2);
            }

            public int compareBuddies(BuddyModel o1, BuddyModel o2) {

                // Identical or null entries compare as equal.
                if (o1 == o2 || o1 == null || o2 == null) {
                    return 0;
                } else {
                    boolean star1 = o1.isMyStar();
                    boolean star2 = o2.isMyStar();
                    if (star1 == star2) {
                        return o1.firstLetter.compareTo(o2.firstLetter);
                    } else if (star1) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
    }

    /**
     * Reads in doInBackground and publishes in onPostExecute on the UI thread; the buddies field
     * carries the result between the two.
     */
    private class BuddyLoadTask extends AsyncTask<Void, Void, Void> {

        private List<BuddyModel> buddies;

        protected Void doInBackground(Void... params) {
            try {
                // If the query throws, buddies stays null and allBuddies stays empty, so
                // filterBuddies returns early. onBuddiesLoaded then passes null on, and
                // buildLetters turns that into a hidden letter bar.
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                prepareBuddies(buddies);
                // allBuddies receives the same prepared, sorted entries as the list, so search
                // starts from the same order.
                allBuddies.addAll(buddies);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void aVoid) {
            onBuddiesLoaded(aVoid);
        }

        protected void onBuddiesLoaded(Void aVoid) {
            loadTask = null;
            updateLetters(buddies);
            buddySelectorAdapter.updateBuddies(buddies);
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit reruns the filter on the final text; the other two callbacks are not needed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        filterBuddies();
    }

    /**
     * Input is trimmed and lower-cased. Empty input restores all buddies. Otherwise a buddy
     * matches on a case-insensitive substring of its name, or when kcode or phone equals the input
     * exactly; " Li " becomes "li" and matches the name "Lily". The letter bar and the list are
     * rebuilt from the matches, which keep the sorted order of allBuddies.
     */
    private void filterBuddies() {
        // Nothing has been loaded, or there are no buddies, so there is nothing to filter.
        if (allBuddies.isEmpty()) {
            return;
        }

        String input = editSearch.getText().toString().trim().toLowerCase();
        List<BuddyModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            filterList.addAll(allBuddies);
        } else {
            for (BuddyModel buddy : allBuddies) {
                if (buddy.getUserName().toLowerCase().contains(input) || buddy.kcode.equals(input) || buddy.phone.equals(input)) {
                    filterList.add(buddy);
                }
            }
        }
        updateLetters(filterList);
        buddySelectorAdapter.updateBuddies(filterList);
    }

    /**
     * Walks the sorted list and records each firstLetter that differs from the previous one.
     * Starred buddies count as "", which equals the starting lastLetter, so when sorted first they
     * add no entry. For example, two starred buddies followed by letters a, a, c give [a, c]. Null
     * or empty input gives null.
     */
    private List<String> buildLetters(List<BuddyModel> buddies) {
        if (buddies == null || buddies.isEmpty()) {
            return null;
        }

        String lastLetter = "";
        List<String> newLetters = new ArrayList<String>();

        for (BuddyModel buddy : buddies) {
            String firstLetter = buddy.firstLetter;
            if (buddy.isMyStar()) {
                firstLetter = "";
            }
            if (!lastLetter.equals(firstLetter)) {
                newLetters.add(firstLetter);
                lastLetter = firstLetter;
            }
        }
        return newLetters;
    }

    private void updateLetters(List<BuddyModel> buddies) {

        List<String> newLetters = buildLetters(buddies);
        showLetterBar(newLetters);
    }

    /**
     * The bar appears only with two or more letters. With one letter or none it is hidden, and
     * letters keeps its previous value. Each letter becomes a centred 12sp TextView with
     * itemPadding on the left and right.
     */
    private void showLetterBar(List<String> newLetters) {
        if (newLetters != null && newLetters.size() > 1) {
            this.letters = newLetters;
            letterLayout.setVisibility(View.VISIBLE);
            // Old letter views are removed so that a rebuild after filtering does not stack on top
            // of the previous set.
            letterLayout.removeAllViews();
            for (String l : newLetters) {
                TextView textView = new TextView(this);
                int padding = (int) new com.veltetro.flashchat.ui.AppResources(getResources()).itemPadding;
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(getColorCompat(R.color.app_primary_color));
                textView.setText(l);
                letterLayout.addView(textView);
            }
        } else {
            letterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the touch height to a letter by splitting the bar into equal slots. It moves the cursor
     * bubble beside the finger showing that letter and scrolls the buddy list to the position the
     * adapter gives for it. A touch outside the bar returns false and is not consumed; every other
     * touch is consumed.
     */
    @OnTouch(R.id.letter_layout)
    boolean touchLetters(View view, MotionEvent motionEvent) {

        int parentHeight = letterLayout.getHeight();
        int width = letterLayout.getWidth();
        int top = letterLayout.getTop();
        int cursorHeight = cursorView.getHeight();
        float eventY = motionEvent.getY();

        // The event's y is in the bar's own coordinates, so 0 to the bar's height covers the bar.
        boolean outside = eventY < 0 || eventY > parentHeight;

        if (outside) {
            cursorView.setVisibility(View.GONE);
            return false;
        }

        // Integer division rounds the slot height down. With a height of 250 and 3 letters,
        // childHeight is 83; y 100 gives index 1, and y 249 gives 3, which the check below clamps
        // to 2.
        int childHeight = parentHeight / letters.size();
        int index = (int) (eventY / childHeight);
        // the rounded-down slot height can push the bottom edge past the last letter
        if (index >= letters.size()) {
            index = letters.size() - 1;
        }

        String selectLetter = letters.get(index);


        // Lifting the finger hides the bubble without scrolling. Down and move events show the
        // bubble and scroll the list.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            cursorView.setVisibility(View.GONE);
        } else {
            cursorView.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams mglp = (ViewGroup.MarginLayoutParams) cursorView.getLayoutParams();
            // top is the bar's offset in its parent, so adding eventY gives the finger's height
            // there, and subtracting half the bubble height centres the bubble. For example, top
            // 100, bubble 40 and y 60 give a margin of 140.
            mglp.topMargin = (int) (top - cursorHeight / 2 + eventY);
            cursorView.setLayoutParams(mglp);
            cursorView.setText(selectLetter);

            int buddyIndex = buddySelectorAdapter.getLetterPosition(selectLetter);
            buddyLayoutManager.scrollToPosition(buddyIndex);
        }

        return true;
    }
}
