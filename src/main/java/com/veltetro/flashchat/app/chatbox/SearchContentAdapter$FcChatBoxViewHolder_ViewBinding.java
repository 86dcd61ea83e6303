/*
 * Connects the view fields of a SearchContentAdapter.FcChatBoxViewHolder to the child views of its
 * row layout and releases them again. The constructor looks each id up in the given source view
 * and stores the result in the holder, with a type check for every field but mainLayout. unbind
 * then drops the holder and nulls the same six fields, and it may run only once.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;

public class SearchContentAdapter$FcChatBoxViewHolder_ViewBinding implements Unbinder {
  private SearchContentAdapter.FcChatBoxViewHolder target;

  @UiThread
  public SearchContentAdapter$FcChatBoxViewHolder_ViewBinding(
      SearchContentAdapter.FcChatBoxViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the row has no view with that id, so all
    // six ids must exist in the layout.
    target.mainLayout = Utils.findRequiredView(source, R.id.chatbox_message_layout, "field 'mainLayout'");
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.chatbox_user_icon, "field 'headImageView'", GroupIconsCircleView.class);
    target.budduyImageView = Utils.findRequiredViewAsType(source, R.id.buddy_user_icon, "field 'budduyImageView'", FCHeadImageView.class);
    target.messageCountView = Utils.findRequiredViewAsType(source, R.id.chatbox_message_count, "field 'messageCountView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.chatbox_message_name, "field 'nameView'", TextView.class);
    target.hintView = Utils.findRequiredViewAsType(source, R.id.chatbox_message_hint, "field 'hintView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContentAdapter.FcChatBoxViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.headImageView = null;
    target.budduyImageView = null;
    target.messageCountView = null;
    target.nameView = null;
    target.hintView = null;
  }
}
