package com.veltetro.flashchat.app.addressbook;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.components.bus.event.ContactSyncEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.util.AppUtils;

/**
 * Shown by Navigator.openHome to a logged-in user whose contacts are not uploaded yet. Opening
 * the address book asks for the contacts permission, uploads the numbers and goes home; skipping
 * stores status 0, which also counts as done, so home does not come back here.
 */
public class CheckAddressBookActivity extends FCBaseActivity {

    private static final int REQUEST_CONTACTS = 4;
    private static final int STATUS_SKIPPED = 0;

    private boolean syncing = false;
    private boolean authSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_address_book);

        findViewById(R.id.address_book_upload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenAddressBookClick();
            }
        });
        findViewById(R.id.address_book_skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick();
            }
        });
    }

    void onOpenAddressBookClick() {
        // Before M the permission is granted at install time.
        if (!PermissionHelper.isMarshmallowOrLater() || PermissionHelper.hasContactsPermission(this)) {
            startSync();
        } else {
            PermissionHelper.requestContactsPermission(this, REQUEST_CONTACTS);
        }
    }

    void onSkipClick() {
        AppPreferences.setContactUploaded(STATUS_SKIPPED);
        enterHome();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSync();
            } else {
                AppUtils.showToast(R.string.open_contact_un_done_desc);
            }
        }
    }

    /**
     * LoginActivity leaves the user's TCP auth to this screen while contacts are not uploaded, so
     * it is sent first and the upload follows it on the same connection. Without a connection the
     * auth goes out when it connects.
     */
    private void startSync() {
        if (syncing) {
            return;
        }
        syncing = true;
        showLoading();
        sendAuthIfConnected();
        // The read and the number parsing run off the main thread, so the loading shows.
        new Thread() {
            @Override
            public void run() {
                AddressBookHelper.syncContacts();
            }
        }.start();
    }

    /**
     * AddressBookHelper posts type 3 when the upload has been answered (or there was nothing to
     * upload). A failed upload leaves the status unset: the user may retry or skip.
     */
    public void onEventMainThread(ContactSyncEvent event) {
        if (event.type != 3 || !syncing) {
            return;
        }
        syncing = false;
        dismissLoading();
        if (AppPreferences.isContactUploaded()) {
            enterHome();
        } else {
            AppUtils.showToast(R.string.operate_failure);
        }
    }

    private void enterHome() {
        if (isFinishing()) {
            return;
        }
        sendAuthIfConnected();
        Logger.log("CheckAddressBook: contact status set, open home");
        Navigator.openHome(this);
        finish();
    }

    /**
     * At most once per screen.
     */
    private void sendAuthIfConnected() {
        if (!authSent && FCApplication.getRpcManager() != null && FCApplication.getRpcManager().isConnected()) {
            authSent = true;
            RpcClient.sendAuth();
        }
    }
}
