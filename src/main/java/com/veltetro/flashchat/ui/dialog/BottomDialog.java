/*
 * Bottom-anchored dialog: the constructor puts the window at the bottom with a slide animation,
 * and a view passed to setContentView is stretched to the display's full width with its natural
 * height.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veltetro.flashchat.R;

public class BottomDialog extends BaseDialog {

    private Activity activity;

    public BottomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // This runs in the constructor, so an override in a subclass runs before that subclass's
        // own fields are initialized.
        setupWindow();
    }

    protected void setupWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //可设置dialog的位置
        dialogWindow.setWindowAnimations(R.style.dialog_btm_animation); //添加动画
    }

    @Override
    public void setContentView(@NonNull View view) {
        WindowManager wm = activity.getWindowManager(); // 为获取屏幕宽、高
        Display d = wm.getDefaultDisplay(); // 获取width
        // Only this View overload sets the full width; a layout id passed to setContentView(int)
        // goes through BaseDialog without these parameters.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                d.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT); // 参数的宽高即为对话框的宽高
        super.setContentView(view, params);
    }
}
