package com.veltetro.flashchat.app.addressbook;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.buddy.AddContactBuddyActivity;
import com.veltetro.flashchat.app.frame.model.CountryCode;
import com.veltetro.flashchat.app.utils.CountryCodeLoader;
import com.veltetro.flashchat.components.bus.event.ContactSyncEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.contact.AuvContact;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone numbers of the address book through ContactsContract and uploads them with the
 * contact upload RPC. One Contact is made per distinct number, named after its contact; numbers
 * are sent in the full international form the login uses (toFullNumber), national ones taken as
 * numbers of the user's own country.
 */
public class AddressBookHelper {

    /**
     * Contact upload status kept by AppPreferences.setContactUploaded: 1 uploaded, 3 the address
     * book gave nothing to upload.
     */
    public static final int STATUS_UPLOADED = 1;
    public static final int STATUS_EMPTY = 3;

    /**
     * The dialling region the login screen starts with.
     */
    private static final String DEFAULT_REGION = "CN";

    /**
     * Reads every number and uploads them. The stored status is 1 once the server accepted them,
     * 3 when there was nothing to read; on a failed upload it is left as it was. A
     * ContactSyncEvent(3) is posted when done in every case.
     */
    public static void syncContacts() {
        List<AuvContact.Contact> contacts = readAllContacts(FCApplication.getAppContext());
        if (contacts.isEmpty()) {
            AppPreferences.setContactUploaded(STATUS_EMPTY);
            FCApplication.getEventBus().post(new ContactSyncEvent(3));
            return;
        }
        Logger.log("syncContacts:" + contacts.size());
        RpcClient.uploadContacts(contacts, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int result) {
                if (result == 1 && ProtoConverter.unpackCommonRsp(response).getCode() == 0) {
                    AppPreferences.setContactUploaded(STATUS_UPLOADED);
                }
                FCApplication.getEventBus().post(new ContactSyncEvent(3));
            }
        });
    }

    public static List<AuvContact.Contact> readAllContacts(Context context) {
        return readContacts(context, Integer.MAX_VALUE);
    }

    /**
     * At most maxCount contacts, in the order of the contact names. Empty without the contacts
     * permission.
     */
    public static List<AuvContact.Contact> readContacts(Context context, int maxCount) {
        List<AuvContact.Contact> contacts = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        String region = ownRegion();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext() && contacts.size() < maxCount) {
                String name = cursor.getString(0);
                String phone = toFullNumber(normalizePhone(cursor.getString(1)), region);
                if (TextUtils.isEmpty(phone) || !seen.add(phone)) {
                    continue;
                }
                contacts.add(AuvContact.Contact.newBuilder()
                        .setName(name == null ? "" : name)
                        .setPhone(phone)
                        .build());
            }
        } catch (SecurityException e) {
            Logger.log("readContacts: no permission");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * The international form of a number typed for a region (ISO code such as "CN"), e.g.
     * "13800138000" in "CN" gives "+8613800138000". A number that already starts with "+" keeps its
     * own country. One that cannot be parsed is returned as given.
     */
    public static String toFullNumber(String phone, String regionCode) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(phone, regionCode);
            return util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            Logger.log("toFullNumber: cannot parse " + phone);
            return phone;
        }
    }

    /**
     * Opens the screen that lists the address book's contacts to add or invite.
     */
    public static void openAddressBook() {
        Context context = FCApplication.getAppContext();
        Intent intent = new Intent(context, AddContactBuddyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The region of the user's own phone number, else DEFAULT_REGION.
     */
    private static String ownRegion() {
        if (FCApplication.isUserLoggedIn() && FCApplication.getUserInfo() != null) {
            FCUser user = FCApplication.getUserInfo().getUser();
            if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                CountryCode code = CountryCodeLoader.findByPhoneNumber(user.getPhone());
                if (code != null) {
                    return code.getCode();
                }
            }
        }
        return DEFAULT_REGION;
    }

    /**
     * Keeps the digits and a leading "+", e.g. "+86 138-0013-8000" gives "+8613800138000".
     */
    static String normalizePhone(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
