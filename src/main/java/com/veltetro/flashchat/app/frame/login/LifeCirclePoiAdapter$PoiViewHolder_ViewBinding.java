/*
 * Binds the POI row views into LifeCirclePoiAdapter.PoiViewHolder. Only the name is required,
 * because the adapter inflates this holder from two different layouts, and unbind clears all three
 * fields.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class LifeCirclePoiAdapter$PoiViewHolder_ViewBinding implements Unbinder {
  private LifeCirclePoiAdapter.PoiViewHolder target;

  @UiThread
  public LifeCirclePoiAdapter$PoiViewHolder_ViewBinding(LifeCirclePoiAdapter.PoiViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // This lookup is optional and returns null when the inflated layout has no user_count view, so
    // the layout without it still binds.
    target.userCount = Utils.findOptionalViewAsType(source, R.id.user_count, "field 'userCount'", TextView.class);
    // This is a plain findViewById with no type check, and it is null when the layout has no
    // checkbox_sel.
    target.selected = source.findViewById(R.id.checkbox_sel);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeCirclePoiAdapter.PoiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.userCount = null;
    target.selected = null;
  }
}
