/*
 * Backs the blocked-contact list: it owns the list of BuddyModel rows, grows it through addBuddies
 * and shrinks it through removeBuddy. Each row binds a name, head image and unblock button, and
 * tapping the button opens a shared confirm dialog. Confirming sends an RPC that, on a success
 * code, removes the row and posts an UnblockEvent for the activity. The base class's loading state
 * is reset each time a batch arrives.
 */
package com.veltetro.flashchat.app.profile.blocking;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.LoadMoreRecyclerAdapter;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.dialog.FcRCDlg;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 屏蔽列表适配器
 */
public class BuddyBlockingListAdapter extends LoadMoreRecyclerAdapter {

    private Context context;
    /**
     * Live list returned by getBuddies; the activity reads it to decide on paging and the empty
     * view, so it must stay in step with the rows shown.
     */
    private List<BuddyModel> buddies = new ArrayList<>();
    /**
     * Created on first use and reused for every confirm, with its texts and buttons set again each
     * time.
     */
    private FcRCDlg blockDialog;

    public BuddyBlockingListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.context = context;
    }


    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buddy_blocking_list_item, parent, false);

        return new BuddyBlockingViewHolder(view);
    }

    public void addBuddies(List<BuddyModel> buddies) {
        // Null adds nothing, but the loading state is still reset.
        if (buddies != null) {
            this.buddies.addAll(buddies);
            notifyDataSetChanged();
        }
        resetLoading();
    }

    public List<BuddyModel> getBuddies() {
        return buddies;
    }

    public void removeBuddy(BuddyModel buddy) {
        // position counts the rows scanned, so it is the removed row's index: with ids 5, 8, 9 and
        // 8 removed, notifyItemRemoved(1) is called. Only the first match by id is removed, and an
        // absent id changes nothing.
        int position = 0;
        Iterator<BuddyModel> iter = buddies.iterator();
        while (iter.hasNext()) {
            BuddyModel item = iter.next();
            if (buddy.getId() == item.getId()) {
                iter.remove();
                notifyItemRemoved(position);
                break;
            }
            position++;
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Each row binds itself by its index into buddies.
        holder.bindData(position);

    }

    @Override
    public int getItemCount() {
        return buddies.size();
    }


    class BuddyBlockingViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;
        @BindView(R.id.buddy_name)
        TextView buddyName;
        @BindView(R.id.unblcoking_btn)
        ImageView unblcokingBtn;
        public BuddyBlockingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            BuddyModel bean = buddies.get(position);
            buddyName.setText(bean.getUserName());
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), bean.head_url, userIcon);
            // The holder itself is the listener, so the row index is read at click time rather
            // than captured here.
            unblcokingBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder whose row was just removed or not yet laid out has no position, so the
            // click is ignored rather than indexing buddies with it.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (unblcokingBtn == v) {
                BuddyModel buddy = buddies.get(position);
                showUnblockConfirm(buddy);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates comes from inflateHolder as a BaseViewHolder, so the
        // cast holds.
        bindItem((BaseViewHolder) holder, position);
    }

    private void ensureDialog() {
        if (blockDialog == null) {
            blockDialog = new FcRCDlg(context);
        }
    }

    private void showUnblockConfirm( BuddyModel buddyModel) {
        ensureDialog();
        blockDialog.setTitleText(context.getString(R.string.cancel_block_confirm,buddyModel.getUserName()));
        blockDialog.setTitleColor(context.getResources().getColor(R.color.b1));
        blockDialog.setMessageText(buddyModel.getUserName());
        blockDialog.setOkButton(context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request goes out, so the result is shown only by
                // toast.
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
                RpcClient.blockBuddy(buddyModel.getId(), 0, SyncManager.getBuddyVersion(),
                        new TcpConnectionManager.ResponseCallback() {
                            @Override
                            public void onResponse(final AuvMessage.Message msg, int errCode) {
                                // The reply is unpacked only when errCode is 1; any other value
                                // shows the network error toast.
                                if (errCode == 1) {
                                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(msg);
                                    // Code 0 means the unblock went through: the row is removed
                                    // first and then the event is posted, so the activity sees the
                                    // shortened list.
                                    if (rsp.getCode() == 0) {
                                        AppUtils.showToast(R.string.operate_sucess);
                                        removeBuddy(buddyModel);
                                        FCApplication.getEventBus().post(new UnblockEvent());
                                    } else {
                                        AppUtils.showFailure(rsp.getMsg());
                                    }
                                } else {
                                    AppUtils.showToast(R.string.app_net_error);
                                }
                            }
                        });
            }
        });
        blockDialog.setCancelButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });
        blockDialog.setCancelable(true);
        // Shown only when the context is an Activity that is not finishing; otherwise the dialog
        // is prepared but not displayed.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            blockDialog.show();
        }
    }
}
