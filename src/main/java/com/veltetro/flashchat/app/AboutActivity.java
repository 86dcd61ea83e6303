/*
 * Shows the app's About screen: the toolbar title, a description built from the installed version
 * name, and an upgrade dialog when AppPreferences reports a pending update. onCreate fills the
 * text, then checks for an update, so the dialog opens on top of a filled screen. One lazily built
 * dialog is reused; its dismiss listener records that the prompt was seen, and onDestroy detaches
 * that listener before closing it.
 */
package com.veltetro.flashchat.app;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.ui.dialog.FcRCDlg;

public class AboutActivity extends FCBaseActivity {

    /**
     * Assigned by AboutActivity_ViewBinding from R.id.kuaishan_description.
     */
    @BindView(R.id.kuaishan_description) TextView kuaishanDescriptionTextView;

    private FcRCDlg updateDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar();

        // An empty string here leaves the version slot in the formatted text blank rather than
        // failing.
        String version = getVersionName();
        String versionDescription =
            String.format(getString(R.string.kuaishan_version_display), version);
        kuaishanDescriptionTextView.setText(versionDescription);
        checkUpdate();

        initDrawer(R.id.drawer_layout,R.id.dragView);
    }

    private void setupToolbar() {
        getTitleHelper().setTitle(getString(R.string.about_app));
        getTitleHelper().setBackButton();
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
    }

    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        // Stays "" when the package lookup throws; the error is only logged.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger.logError("acme", "", e);
        }
        return versionName;
    }

    private void checkUpdate() {
        int updateType = AppPreferences.getAppUpdateNeeded();
        // Zero or a negative value means no prompt; any positive value shows the dialog, and the
        // type decides below whether it can be cancelled.
        if (updateType > 0) {
            showUpdateDialog(updateType);
        }
    }

    public void showUpdateDialog(int type) {
        ensureDialog();
        updateDialog.setTitleText(getString(R.string.app_update));
        updateDialog.setMessageText(AppPreferences.getAppUpdateDesc());
        updateDialog.setOkButton(getString(R.string.upgrade), new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Dismissing before opening the browser fires the dismiss listener, so the prompt
                // is recorded as shown.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                CommonUtils.openUrlInBrowser(AboutActivity.this, AppPreferences.getAppUpdateUrl());
            }
        });
        // 强制升级
        if (type == 2) {
            updateDialog.setCancelable(false);
        } else {
            // 建议升级
            updateDialog.setCancelable(true);
        }
        // Any dismissal, by button, back key or outside touch when cancellable, marks the prompt
        // as shown.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
                AppPreferences.setAppUpdateDlgShowed(true);
            }
        });
        updateDialog.show();
    }

    @Override protected void onDestroy() {
        if (updateDialog != null) {
            // The listener is removed first so closing the dialog during teardown is not recorded
            // as the user having seen it.
            updateDialog.setOnDismissListener(null);
            updateDialog.dismiss();
        }
        super.onDestroy();
    }

    private void ensureDialog() {
        // Built once per activity, so repeated calls reuse and reconfigure the same dialog.
        if (updateDialog == null) {
            updateDialog = new FcRCDlg(this);
        }
    }
}
