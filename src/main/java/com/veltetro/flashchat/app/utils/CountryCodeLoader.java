/*
 * Reads a bundled JSON asset into a list of CountryCode entries with Gson, and maps a phone number
 * to one of them by the calling code libphonenumber parses from it. findByPhoneNumber reparses the
 * asset on each call, and both methods return null on failure instead of throwing.
 */
package com.veltetro.flashchat.app.utils;

import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.frame.model.CountryCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class CountryCodeLoader {

    public static List<CountryCode> loadCountryCodes() {
        InputStream is = null;
        try {
            is = FCApplication.getAppContext().getAssets().open("country_code.json");
            // available() is taken as the whole asset length, and the buffer is filled by one
            // read; a size of 0 skips parsing and ends in null.
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                String jsonstr = new String(buffer, "UTF-8");
                if (!TextUtils.isEmpty(jsonstr)) {
                    Type listType = new TypeToken<List<CountryCode>>() {
                    }.getType();
                    Gson gson = new Gson();
                    return (List<CountryCode>) gson.fromJson(jsonstr, listType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static CountryCode findByPhoneNumber(String phoneNumberstr) {

        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            // A null default region means only international numbers starting with "+" parse, e.g.
            // "+44 ..." gives calling code 44; other input throws, is logged, and leaves
            // phoneNumber null.
            phoneNumber = PhoneNumberUtil.getInstance().parse(phoneNumberstr, null);
        } catch (Exception e) {
            Logger.error("sampleapp", "", e);
        }
        if (phoneNumber != null) {
            List<CountryCode> countryCodes = loadCountryCodes();
            if (countryCodes != null) {
                for (CountryCode c : countryCodes) {
                    // The first entry with a matching calling code wins, so list order decides
                    // between countries that share a code.
                    if (c.getNumber() == phoneNumber.getCountryCode()) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

}
