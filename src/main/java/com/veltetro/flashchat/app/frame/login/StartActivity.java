/*
 * Shows the start screen. Its start button opens the login screen with a slide-from-bottom
 * transition, then finishes this screen so it leaves the back stack.
 */
package com.veltetro.flashchat.app.frame.login;

import android.os.Bundle;

import butterknife.OnClick;

import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;

public class StartActivity extends FCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @OnClick(R.id.start_btn)
    void clickOnStart() {
        Navigator.openLogin(this);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        finish();
    }
}
