/*
 * Looks up the required name input in the source view and stores it in ChatboxSetNameActivity's
 * editText field; unbind clears that field once and throws if called again.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ChatboxSetNameActivity_ViewBinding implements Unbinder {

    private ChatboxSetNameActivity target;

    @UiThread
    public ChatboxSetNameActivity_ViewBinding(ChatboxSetNameActivity target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'editText'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatboxSetNameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editText = null;
    }
}
