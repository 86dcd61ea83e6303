/*
 * Shows a dialog for editing a party's subject text and category. Suggested topics and categories
 * are fetched over HTTP, passed to the `handler` as messages, and applied to the two adapters
 * there. The text watcher and the category clicks both call `updateButtons`, which picks the title
 * and which buttons show from the party's square state and `type`. A button click either sends the
 * quit request or submits the subject and category through `RpcApi`, then closes the dialog.
 * `onCreate` must run `setupViews` before `reloadParty`, because populating the party uses both
 * adapters.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.components.bus.event.PartyGameChangedEvent;
import com.veltetro.flashchat.components.rpc.client.RpcApi;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDPartyCategory;
import com.veltetro.flashchat.components.rpc.http.model.HDPartyCategoryListResp;
import com.veltetro.flashchat.components.rpc.http.model.HDPartySubjects;
import com.veltetro.flashchat.components.rpc.http.model.HDTopicListResp;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.dialog.BaseDialog;
import com.veltetro.flashchat.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**更新派对主题*/
public class PartySubjectEditDlg extends BaseDialog {

    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.subject_lists)
    protected RecyclerView mSubjectList;
    @BindView(R.id.subject_edit_text)
    protected EditText mSubjectEdit;
    @BindView(R.id.save_subject)
    protected TextView saveBtn;
    @BindView(R.id.party_categoty_list)
    protected RecyclerView mCatrgoryList;
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.btn2)
    TextView btn2;
    @BindView(R.id.single_btn)
    TextView singleBtn;
    /**
     * The party being edited. `updateButtons` and `submitSubject` read it without a null check, so
     * the constructor or `setParty` must supply one before the views react.
     */
    protected FCParty party;
    protected PartySubjectsAdapter subjectAdapter;
    protected PartyCategorysAdapter categoryAdapter;

    /**
     * Page number sent with the next topic request. It is overwritten with the page the server
     * returns, and reset to 1 by `populateParty` or once the last page was seen.
     */
    protected int page = 1;
    /**
     * Set while a topic request is in flight, so repeated refreshes are ignored until a callback
     * clears it.
     */
    protected boolean loading = false;
    /**
     * Copied from the response's `is_last`. When true, the next refresh starts again from page 1.
     */
    protected boolean lastPage = false;
    /**
     * When 1, a party that is neither square nor square-capable gets the join-square title and
     * button. It also makes `submitSubject` send 0 instead of -1 as the user-type argument.
     */
    private int type=1;

    public PartySubjectEditDlg(Context context, FCParty party, int type) {
        super(context);
        this.party = party;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_subjects_dlg);

        // The adapters created here must exist before `reloadParty` uses `categoryAdapter`, and
        // before the category list is loaded.
        setupViews();
        reloadParty();
        loadCategories();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after the layout is inflated makes the `@BindView` fields usable in
        // `setupViews`.
        ButterKnife.bind(this);
    }

    /**
     * The close view is bound to this method, so tapping it simply dismisses the dialog.
     */
    @OnClick(R.id.close_dlg)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void close() {
        dismiss();
    }

    private void setupViews() {
        // Every edit to the subject text re-checks whether submitting is allowed and refreshes the
        // button states.
        mSubjectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        });

        subjectAdapter = new PartySubjectsAdapter();
        // Three horizontal rows of suggested topics. The one-line weight limit in the topic loader
        // keeps the list short.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        mSubjectList.setLayoutManager(layoutManager);
        mSubjectList.setAdapter(subjectAdapter);
        subjectAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
            @Override
            public void onItemAction(int position, Object data) {
                Logger.log("mSubjectAdapter onItemClick:" + data);
                HDPartySubjects partySubject = (HDPartySubjects) data;
                if (partySubject != null) {
                    // An item flagged as the refresh entry loads another page of topics. Any other
                    // item copies its topic into the edit box, which fires the watcher and so
                    // updates the buttons.
                    if (partySubject.isTypeRefresh()) {
                        refreshPartySubjects();
                    } else {
                        if (mSubjectEdit != null) {
                            mSubjectEdit.setText(partySubject.topic);
                        }
                    }
                }
            }
        });

        mCatrgoryList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new PartyCategorysAdapter();
        mCatrgoryList.setAdapter(categoryAdapter);
        // Picking a category can change `canSubmit`, so the buttons are refreshed.
        categoryAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
            @Override
            public void onItemAction(int position, Object data) {
                updateButtons();
            }
        });
    }

    /**
     * Only a non-null party triggers a reload; a null one is stored but leaves the views as they
     * are.
     */
    public void setParty(FCParty p) {
        this.party = p;
        if (party != null) {
            reloadParty();
        }
    }

    public void reloadParty() {
        populateParty();
    }

    private void populateParty() {
        // Paging restarts at page 1 before the first topic request for this party.
        page = 1;
        lastPage = false;
        refreshPartySubjects();

        if (party != null) {
            // Setting the text fires the watcher, so `updateButtons` runs here and again just
            // below.
            mSubjectEdit.setText(party.getOriginSubjects());
            updateButtons();
            HDPartyCategory category = party.getFirstCategory();
            if (category != null) {
                categoryAdapter.selectCategory(category);
            }
            // While the party is in a game, the category list cannot be clicked, so the category
            // cannot be changed.
            categoryAdapter.setClickable(!party.isInGame());
        }
    }

    /**
     * Three layouts. A square party shows two buttons: quit, and OK, which is enabled only when
     * `canSubmit` holds. A party that can become square shows a single OK button. Any other party
     * shows a single button titled by `type`, enabled only when `canSubmit` holds.
     */
    private void updateButtons() {
        if (party.isSquareParty()) {
            title.setText(R.string.edit_party);
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            singleBtn.setVisibility(View.GONE);

            btn1.setText(R.string.quit_square);
            btn2.setText(R.string.ok);
            btn2.setEnabled(canSubmit());
        } else
        if (party.canBeSquareParty()) {
            title.setText(R.string.edit_party);
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            singleBtn.setVisibility(View.VISIBLE);

            singleBtn.setText(R.string.ok);
        } else {
            if(type == 1){
                title.setText(R.string.square_party);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                singleBtn.setVisibility(View.VISIBLE);

                singleBtn.setText(R.string.join_square);
                singleBtn.setEnabled(canSubmit());
            }else{
                title.setText(R.string.edit_party);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                singleBtn.setVisibility(View.VISIBLE);

                singleBtn.setText(R.string.ok);
                singleBtn.setEnabled(canSubmit());
            }

        }
    }

    /**
     * Submitting needs non-empty subject text and a selected category. Whitespace-only text counts
     * as non-empty.
     */
    private boolean canSubmit() {
        return !TextUtils.isEmpty(mSubjectEdit.getText()) && categoryAdapter.getSelectedCategory() != null;
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.single_btn})
    protected void onBtnsClick(View btn) {
        if (!(btn instanceof TextView)) { return; }

        TextView t = (TextView) btn;
        // Buttons are told apart by their text, not their id. Only `btn1` in square-party mode
        // carries the quit text, so every other click submits.
        if (mContext.getString(R.string.quit_square).equals(t.getText())) {
            quitSquareParty();
        } else {
            submitSubject();
        }
        // The dialog closes whatever the branch did, even when `submitSubject` sent nothing
        // because `canSubmit` was false.
        dismiss();
    }

    private void quitSquareParty() {
        CommonUtils.hideKeyboard(getContext(), mSubjectEdit);
        // The quit request passes 0 as the category, no subject and 1 as the user type. The
        // response is only checked for an error, and the dialog is already dismissed when it
        // arrives.
        RpcApi.updatePartySubject(party.id, 0L, null, 1, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message rsp, int rpcID) {
                if (AppUtils.isInvalidContext(getContext())) { return; }
                AppUtils.checkRpcResult(rsp, rpcID, mContext);

            }
        });

    }

    protected void submitSubject() {
        if (canSubmit()) {
            HDPartyCategory category = party.getFirstCategory();
            // Compares the party's current first category with the selection before the request is
            // sent. For example, 3 and 5 give true, while a party with no category gives false.
            boolean categoryChanged = category != null ? category.id != categoryAdapter.getSelectedCategory().id : false;
            // Game and party ids are captured now so the event below carries the values from
            // submit time.
            long game_id = categoryAdapter.getSelectedCategory().game_id;
            long party_id = party.id;
            CommonUtils.hideKeyboard(getContext(), mSubjectEdit);
            int subjectUserType=-1;
            if(type==1){
                subjectUserType=0;
            }
            RpcApi.updatePartySubject(party.id, categoryAdapter.getSelectedCategory().id, mSubjectEdit.getText().toString(), subjectUserType, new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message rsp, int rpcID) {
                    if (AppUtils.isInvalidContext(getContext())) { return; }
                    if (AppUtils.checkRpcResult(rsp, rpcID, mContext)) {
                        // The change event is posted only after a successful response, and only if
                        // the category changed and the selected id is positive. The selection is
                        // read again at response time.
                        if (categoryChanged && categoryAdapter.getSelectedCategory().id > 0) {
                            FCApplication.getEventBus().post(new PartyGameChangedEvent(game_id, party_id));
                        }
                    }
                }
            });

        }
    }

    @OnClick(R.id.clear)
    protected void handleEditTextClear() {
        mSubjectEdit.setText("");
    }

    @OnClick(R.id.refresh_btn)
    protected void refreshPartySubjects() {
        // After the last page, the request wraps back to page 1, so the refresh button cycles
        // through the topics.
        if (lastPage) {
            page = 1;
            lastPage = false;
        }
        // With no network, or a request already running, nothing is sent and `loading` stays as it
        // was.
        if (!CommonUtils.isNetworkAvailable(getContext())) { return; }
        if (loading) { return; }
        loading = true;

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Each failure and raw-response hook below clears `loading`. The success path clears it
        // only when the context is valid and the dialog is still showing.
        new ApiCallback(HDTopicListResp.class, ApiEndpoints.getTopicListUrl(), params) {
            @Override
            public void onServerError(Object o) {
                handleFail((HDTopicListResp) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((HDTopicListResp) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((HDTopicListResp) o);
            }

            public void handleSuccess(HDTopicListResp o) {
                if (AppUtils.isInvalidContext(PartySubjectEditDlg.this.getContext())) { return; }
                if (PartySubjectEditDlg.this.isShowing()) {
                    PartySubjectEditDlg.this.loading = false;
                    Logger.log("queryCloudGiftData:" + o.getMsg());
                    if (o.getCode() == 0) {
                        Message msg = PartySubjectEditDlg.this.handler.obtainMessage(1005);
                        ArrayList<HDPartySubjects> loadedSubjects = new ArrayList<>();
                        if (o.topic_list != null) {
                            int count = 0;
                            float defaultWeight
                                    = 0;
                            // At most nine non-empty topics are kept, and the loop stops right
                            // after the total weight passes 3. For example, four topics of 25 or
                            // more characters give weights 1, 2, 3, 4, so the loop breaks after
                            // the fourth.
                            for (int i = 0; i < o.topic_list.size() && count < 9; i++) {
                                HDPartySubjects subject = o.topic_list.get(i);
                                if (!TextUtils.isEmpty(subject.topic)) {
                                    loadedSubjects.add(subject);
                                    count++;
                                    defaultWeight += PartySubjectEditDlg.this.measureTopicWeight(subject.topic);
                                    if (defaultWeight > 3) {//超过一行了
                                        break;
                                    }
                                }
                            }

                        }
                        msg.obj = loadedSubjects;
                        // The list goes to the `handler` and is applied to the adapter there, not
                        // directly in this callback.
                        PartySubjectEditDlg.this.handler.sendMessage(msg);

                        PartySubjectEditDlg.this.page = o.page;
                        PartySubjectEditDlg.this.lastPage = o.is_last;
                    }
                }
            }

            public void handleFail(HDTopicListResp o) {
                super.onServerError(o);
                PartySubjectEditDlg.this.loading = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                PartySubjectEditDlg.this.loading = false;
            }

            @Override
            public void onNetworkError(VolleyError volleyError) {
                super.onNetworkError(volleyError);
                PartySubjectEditDlg.this.loading = false;
            }

            public void handleResponse(HDTopicListResp o) {
                super.onResponse(o);
                PartySubjectEditDlg.this.loading = false;
            }
        };
    }

    /**
     * Weight is length divided by 25, capped at 1. For example, 10 characters give 0.4 and 40
     * characters give 1. Empty text gives 0.1.
     */
    private float measureTopicWeight(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return 0.1f;
        }
        float w = topic.length() / 25f;
        if (w > 1) {
            return 1;
        }
        return w;
    }

    protected void loadCategories() {
        if (!CommonUtils.isNetworkAvailable(getContext())) { return; }
        // Sent with no parameters. There is no loading guard, and the result reaches the adapter
        // only on a zero code with a non-null list.
        new ApiCallback(HDPartyCategoryListResp.class, ApiEndpoints.getPartyCategoryListUrl(), null) {
            @Override
            public void onServerError(Object o) {
                handleFail((HDPartyCategoryListResp) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((HDPartyCategoryListResp) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((HDPartyCategoryListResp) o);
            }

            public void handleSuccess(HDPartyCategoryListResp o) {
                if (AppUtils.isInvalidContext(PartySubjectEditDlg.this.getContext())) { return; }
                if (PartySubjectEditDlg.this.isShowing()) {
                    Logger.log("queryPartyCategory:" + o.getMsg());
                    if (o.getCode() == 0) {
                        if (o.list != null) {
                            Message msg = PartySubjectEditDlg.this.handler.obtainMessage(1006);
                            msg.obj = o.list;
                            PartySubjectEditDlg.this.handler.sendMessage(msg);
                        }
                    }
                }
            }

            public void handleFail(HDPartyCategoryListResp o) {
                super.onServerError(o);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onNetworkError(VolleyError volleyError) {
                super.onNetworkError(volleyError);
            }

            public void handleResponse(HDPartyCategoryListResp o) {
                super.onResponse(o);
            }
        };
    }

    /**
     * Created with the looper of the thread that constructs the dialog. It applies the loaded
     * topic and category lists to the adapters, keyed by the `what` codes the two loaders send.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005: {
                    List<HDPartySubjects> subjects = (List<HDPartySubjects>) msg.obj;
                    if (subjectAdapter != null) {
                        subjectAdapter.setSubjects(subjects);
                    }
                    break;
                }
                case 1006: {
                    List<HDPartyCategory> categories = (List<HDPartyCategory>) msg.obj;
                    // A null category list leaves the adapter unchanged, while a null topic list
                    // is passed through to the subject adapter as is.
                    if (categories != null) {
                        categoryAdapter.setCategories(categories);
                    }
                    break;
                }
            }
        }
    };

}
