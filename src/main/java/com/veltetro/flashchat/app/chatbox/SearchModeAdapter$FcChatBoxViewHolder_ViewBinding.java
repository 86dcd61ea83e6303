/*
 * Connects the four view fields of a SearchModeAdapter.FcChatBoxViewHolder to its row and clears
 * them on unbind. Each lookup throws when its id is missing. unbind may run only once, since the
 * second call finds target already null and throws.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class SearchModeAdapter$FcChatBoxViewHolder_ViewBinding implements Unbinder {
  private SearchModeAdapter.FcChatBoxViewHolder target;

  @UiThread
  public SearchModeAdapter$FcChatBoxViewHolder_ViewBinding(
      SearchModeAdapter.FcChatBoxViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.chatbox_search_title, "field 'titleView'", TextView.class);
    target.searchContentRecyclerview = Utils.findRequiredViewAsType(source, R.id.chatbox_search_recyclerview, "field 'searchContentRecyclerview'", RecyclerView.class);
    // loadmoreView is looked up as a plain View without a type check, since only its visibility
    // and click listener are used.
    target.loadmoreView = Utils.findRequiredView(source, R.id.chatbox_search_more, "field 'loadmoreView'");
    target.keyView = Utils.findRequiredViewAsType(source, R.id.chatbox_find_key, "field 'keyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchModeAdapter.FcChatBoxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.searchContentRecyclerview = null;
    target.loadmoreView = null;
    target.keyView = null;
  }
}
