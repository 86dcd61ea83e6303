/*
 * Connects ChatboxPartyTimeActivity to its layout. The constructor puts two text views into the
 * activity's fields and attaches click handlers that call clickOnPartyTime and
 * clickOnRepeatSetting. It keeps the clicked views so that unbind can detach their listeners and
 * clear every reference.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ChatboxPartyTimeActivity_ViewBinding implements Unbinder {
  private ChatboxPartyTimeActivity target;

  private View partyTimeView;

  private View partyRepeatView;

  @UiThread
  public ChatboxPartyTimeActivity_ViewBinding(final ChatboxPartyTimeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the layout has no view with this id or it has the wrong type,
    // and the description string names the field in that message.
    target.partyTimeText = Utils.findRequiredViewAsType(source, R.id.party_time_text, "field 'partyTimeText'", TextView.class);
    target.partyRepaeatText = Utils.findRequiredViewAsType(source, R.id.party_repeat_text, "field 'partyRepaeatText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.party_time, "method 'clickOnPartyTime'");
    partyTimeView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnPartyTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.party_repeat, "method 'clickOnRepeatSetting'");
    partyRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnRepeatSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxPartyTimeActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyTimeText = null;
    target.partyRepaeatText = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity, so the views
    // no longer keep it reachable.
    partyTimeView.setOnClickListener(null);
    partyTimeView = null;
    partyRepeatView.setOnClickListener(null);
    partyRepeatView = null;
  }
}
