package com.veltetro.flashchat.app.frame.login;

import com.veltetro.flashchat.app.base.model.FCUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The two columns of the grade picker: degree labels (FCUser.DEGREES, in degree order) and
 * enrollment years, oldest first, ending with the current year.
 */
public class GradeOptions {
    private static final int YEAR_COUNT = 15;
    private static GradeOptions instance;

    public static synchronized GradeOptions getInstance() {
        if (instance == null) {
            instance = new GradeOptions();
        }
        return instance;
    }

    public ArrayList<String> getDegrees() {
        return new ArrayList<>(Arrays.asList(FCUser.DEGREES));
    }

    /**
     * Built on each call, so the current year is always the last entry.
     */
    public ArrayList<String> getYears() {
        int current = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> years = new ArrayList<>();
        for (int year = current - YEAR_COUNT + 1; year <= current; year++) {
            years.add(String.valueOf(year));
        }
        return years;
    }
}
