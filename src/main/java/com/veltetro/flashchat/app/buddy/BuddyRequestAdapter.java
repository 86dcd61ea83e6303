/*
 * A swipe-menu RecyclerView adapter that shows incoming buddy requests, one row per
 * BuddyRequestModel, and lets the user accept a request, open its request chat box or view a
 * profile card. Rows are bound through RequestViewHolder, which tells clicks apart by view id.
 * Accepting sends a confirm RPC that carries the current buddy, chat box and buddy-request sync
 * versions. The reply goes as message 1 to a Handler on the looper of the thread that built the
 * adapter, and that Handler shows a toast. The same Handler is given to the profile card, and its
 * message 1004 holding a BuddyModel is reposted on the event bus as a BuddyWrapper.
 */
package com.veltetro.flashchat.app.buddy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.chatbox.BuddyReqChatboxAc;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuddyRequestAdapter extends SwipeMenuAdapter{

  /**
   * Owned by the adapter; setRequests copies into it rather than keeping the caller's list.
   */
  private List<BuddyRequestModel> requestList = new ArrayList<>();
  private Context context;
  /**
   * Created on the first showProfileCard call and reused after that, with only its request
   * swapped.
   */
  private BuddyProfileCard profileCard;

  /**
   * The cast holds because onCompatCreateViewHolder only ever creates RequestViewHolder.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    RequestViewHolder requestViewHolder = (RequestViewHolder) holder;
    bindViewHolder(requestViewHolder, position);
  }

  @Override public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView,
      int viewType) {
    RequestViewHolder requestViewHolder = createViewHolder(realContentView, viewType);
    return requestViewHolder;
  }

  public BuddyRequestAdapter(Context context){
    this.context = context;
  }

  @Override public int getItemCount() {
    return requestList == null ? 0 : requestList.size();
  }

  public BuddyRequestModel getItem(int position){
    // Returns null for an index at or past the count; a negative index still reaches List.get and
    // throws.
    return position < getItemCount() ? requestList.get(position) : null;
  }

  @Override
  public View onCreateContentView(ViewGroup parent, int viewType) {
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.new_buddy_item, parent, false);
  }

  public RequestViewHolder createViewHolder(View realContentView, int viewType) {
    return new RequestViewHolder(realContentView);
  }

  public void bindViewHolder(RequestViewHolder holder, final int position) {
    holder.bind(requestList.get(position));
  }

  private void acceptRequest(BuddyRequestModel request){
    // The three sync versions are read from SyncManager when the call is made. The callback does
    // not touch views: it only fills a message and sends it to handler, so the toast appears on
    // the handler's thread.
    RpcClient.confirmBuddyRequest(request.id, SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
        SyncManager.getBuddyRequestVersion(), new TcpConnectionManager.ResponseCallback() {
      @Override public void onResponse(AuvMessage.Message requst, int status) {
        android.os.Message msg = handler.obtainMessage(1);
        // Status 1 means a reply arrived, and its CommonRsp code and text are copied into the
        // message. Any other status becomes code -1 with no text, which the handler shows as the
        // generic failure toast.
        if (status == 1){
          AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(requst);
          msg.arg1 = rsp.getCode();
          msg.obj = rsp.getMsg();
        }else{
          msg.arg1 = -1; //failure
        }
        handler.sendMessage(msg);
      }
    });
    // Recorded as soon as the request is sent, whatever the outcome.
    AnalyticsTracker.trackEventKeyValue(context, "接受", "新的好友");
  }

  private Handler handler = new Handler() {
    @Override public void handleMessage(android.os.Message msg) {
      switch (msg.what){
        case 1:
          // Code 0 is success. The server's message text is shown if present; otherwise the local
          // success or failure string is used.
          if (msg.arg1 == 0){
            Toast.makeText(context, msg.obj != null?msg.obj.toString():context.getString(R.string.operate_sucess),
                Toast.LENGTH_SHORT).show();
          }else{
            Toast.makeText(context, msg.obj != null?msg.obj.toString():context.getString(R.string.operate_failure),
                Toast.LENGTH_SHORT).show();
          }
          break;
        // This class never sends 1004; the only other holder of this handler is the profile card.
        // obj must be a BuddyModel or the cast throws.
        case 1004:
          BuddyModel buddy = (BuddyModel)msg.obj;
          FCApplication.getEventBus()
              .post(new BuddyWrapper(buddy));
          break;
      }
    }
  };

  public void setRequests(List<BuddyRequestModel> list){
    // Null and empty input both just clear the rows. Otherwise the contents are copied in, so
    // later changes to the caller's list don't show until setRequests is called again.
    if (list == null || list.isEmpty()){
      requestList.clear();
      notifyDataSetChanged();
      return;
    }
    requestList.clear();
    requestList.addAll(list);
    notifyDataSetChanged();
  }

  public void showProfileCard(BuddyRequestModel buddyRequest){
    // Does nothing unless the adapter's context is an Activity that is not finishing.
    if (context instanceof Activity){
      Activity activity = (Activity)context;
      if (activity == null || activity.isFinishing()){
        return;
      }
      if (profileCard == null){
        profileCard = new BuddyProfileCard(activity, buddyRequest);
        profileCard.setCallbackHandler(handler);
      }else {
        profileCard.setBuddyRequest(buddyRequest);
      }
      profileCard.show();
    }
  }

  /**
   * Does nothing if no card has been shown yet.
   */
  public void dismissProfileCard(){
    if (profileCard != null){
      profileCard.dismissAll();
    }
  }

  /**
   * Holds one row's views and the request it was last bound to; clicks act on that stored request.
   */
  class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    View rootView;
    BuddyRequestModel request;
    TextView userNameView;
    TextView descView;
    FCHeadImageView iconView;
    TextView passButton;

    public RequestViewHolder(View itemView) {
      super(itemView);
      userNameView = (TextView)itemView.findViewById(R.id.user_name);
      descView = (TextView)itemView.findViewById(R.id.buddy_req_desc);
      iconView = (FCHeadImageView)itemView.findViewById(R.id.user_icon);
      passButton = (TextView)itemView.findViewById(R.id.buddy_req_pass);
      // The row root, the pass button and the view-request area share this one listener.
      passButton.setOnClickListener(this);
      itemView.findViewById(R.id.buddy_req_view).setOnClickListener(this);
      this.rootView = itemView;
      this.rootView.setOnClickListener(this);
      // Spaces the name from the gender icon that bind places to its right.
      userNameView.setCompoundDrawablePadding(DpConverter.dpToPx(context, 3.0F));
    }

    public void bind(BuddyRequestModel request){
      this.request = request;
      // With no buddy, the name, gender icon and avatar are cleared and the pass button shows its
      // default state.
      if (request.getBuddy() != null){
        iconView.setVisibility(View.VISIBLE);
        userNameView.setText(request.getBuddy().getUserName());
        // Any sex value other than male gets the female icon.
        userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
            request.getBuddy().sex == FCUser.GENDER_MALE.intValue() ?
            R.drawable.ic_gender_male_withbg :R.drawable.ic_gender_female_withbg, 0);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(),
            request.getBuddy().head_url, iconView);
        // When the requester is already a buddy, the button shows the 'added' text with no
        // background. Both branches set background, text and colour, so a recycled row keeps
        // nothing from its previous binding.
        if (request.getBuddy().isBuddyOfMe()){
          passButton.setBackground(null);
          passButton.setText(R.string.added);
          passButton.setTextColor(context.getResources().getColor(R.color.b3));
        }else{
          passButton.setBackgroundResource(R.drawable.buddy_request_pass_bg);
          passButton.setText(R.string.pass);
          passButton.setTextColor(context.getResources().getColor(R.color.white));
        }
      }else{
        userNameView.setText(null);
        userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        iconView.setVisibility(View.INVISIBLE);
        passButton.setBackgroundResource(R.drawable.buddy_request_pass_bg);
        passButton.setText(R.string.pass);
        passButton.setTextColor(context.getResources().getColor(R.color.white));
      }
      // Set in both branches, from the request itself rather than from its buddy.
      descView.setText(this.request.msg);
    }

    @Override public void onClick(View v) {
      // Opens the request's chat box screen, passing the chat box id and request id as extras.
      if (v.getId() == R.id.buddy_req_view){
        Intent intent = new Intent(context, BuddyReqChatboxAc.class);
        intent.putExtra("chatbox_id", request.chat_box_id);
        intent.putExtra("buddyreq_id", request.id);
        context.startActivity(intent);
      }else if (v.getId() == R.id.buddy_req_pass){
        acceptRequest(request);
      }else if (v.getId() == rootView.getId()){
        showProfileCard(request);
      }
    }

  }
}
