/*
 * Connects a PartySubjectHolder to the three views of one category row and later lets them go. The
 * constructor finds the title, background and icon views by id in the row's root view and stores
 * them in the holder's fields. unbind sets those fields back to null so the holder no longer
 * references the views.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;

public class PartyCategorysAdapter$PartySubjectHolder_ViewBinding implements Unbinder {
  private PartyCategorysAdapter.PartySubjectHolder target;

  @UiThread
  public PartyCategorysAdapter$PartySubjectHolder_ViewBinding(
      PartyCategorysAdapter.PartySubjectHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.category_title,
        "field 'title'", TextView.class);
    target.bg = Utils.findRequiredView(source, R.id.category_bg,
        "field 'bg'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.category_icon,
        "field 'icon'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyCategorysAdapter.PartySubjectHolder target = this.target;
    // Clearing target makes unbind work once per binding; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.bg = null;
    target.icon = null;
  }
}
