/*
 * Drives the UI kit's widgets inside a Robolectric activity: an on/off switch with an optional
 * state listener, an action sheet, a simple OK/cancel dialog and a menu dialog built by
 * DialogFactory. Each test shows the widget, finds the view to tap by its visible text and clicks
 * it. It records what the callbacks report in a list, then checks that list and whether the dialog
 * closed.
 */
package com.veltetro.flashchat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.dialog.CustomAlertDialog;
import com.veltetro.flashchat.ui.dialog.DialogConfig;
import com.veltetro.flashchat.ui.dialog.DialogFactory;
import com.veltetro.flashchat.ui.dialog.FCSimpleDlg;
import com.veltetro.flashchat.ui.view.IosSwitchView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;

import com.veltetro.flashchat.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the UI kit that screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UiKitTest extends ServerTest {
    /**
     * setup() takes a fresh activity through its create, start and resume steps, so dialogs get a
     * live window to attach to; each call gives a new activity.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Searches depth-first from view for the first TextView whose text equals text exactly;
     * contentEquals compares characters, so a styled CharSequence still matches. Returns null when
     * nothing matches, and callers click the result at once, so a missing text fails as a
     * NullPointerException.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchReportsTheAskedStateAndFlipsAloneWithoutListener() {
        final List<String> reports = new ArrayList<>();
        IosSwitchView view = new IosSwitchView(activity());
        view.performClick(); // no listener: flips to on
        view.setOnStateChangedListener(new IosSwitchView.IosSwitchListener() {
            @Override
            public void toggleToOn(IosSwitchView v) {
                reports.add("on");
            }

            @Override
            public void toggleToOff(IosSwitchView v) {
                reports.add("off");
                v.setOpened(false);
            }
        });
        view.performClick(); // on -> asks off, listener applies it
        view.performClick(); // off -> asks on, listener does not apply it
        // The listener did not apply the previous request for on, so the switch is still off and
        // this click asks for on again.
        view.performClick();
        // Trace: off from the first listened click, applied; on from the second, ignored; on again
        // from the third.
        assertEquals(java.util.Arrays.asList("off", "on", "on"), reports);
    }

    @Test
    public void actionSheetReportsItemsThenDestructiveItemsAndCancelReportsNothing() {
        final List<Integer> chosen = new ArrayList<>();
        ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet sheet, int index) {
                chosen.add(index);
            }
        };
        Activity activity = activity();
        ActionSheet sheet = new ActionSheet("title", null, "Cancel", new String[]{"a", "b"}, new String[]{"delete"},
                activity, ActionSheet.ActionSheetStyle.ActionSheet, listener);
        sheet.show();
        // Plain items are numbered first and destructive items after them, so with a and b before
        // it, delete reports index 2; the click also closes the sheet.
        findText(sheet.getWindow().getDecorView(), "delete").performClick();
        assertFalse(sheet.isShowing());

        // The same sheet can be shown again after it closed; b is the second plain item, so it
        // reports 1.
        sheet.show();
        findText(sheet.getWindow().getDecorView(), "b").performClick();
        sheet.show();
        findText(sheet.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(sheet.isShowing());
        // Cancel closed the sheet without calling onItemClick, so only the two picks are in the
        // list.
        assertEquals(java.util.Arrays.asList(2, 1), chosen);
    }

    @Test
    public void dialogButtonsReportWhichWasPressed() {
        final List<String> pressed = new ArrayList<>();
        FCSimpleDlg dlg = new FCSimpleDlg(activity());
        dlg.setOkButton("Yes", v -> pressed.add("ok"));
        dlg.show();
        findText(dlg.getWindow().getDecorView(), "Yes").performClick();
        // Without a listener of its own, cancel closes the dialog.
        dlg.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(java.util.Arrays.asList("ok"), pressed);

        final List<Integer> items = new ArrayList<>();
        DialogInterface.OnClickListener report = (d, which) -> items.add(which);
        CustomAlertDialog menu = DialogFactory.createMenuBuilder(activity())
                .addItem(new DialogConfig.MenuItem(R.string.cancel, report))
                .addItem(new DialogConfig.MenuItem(R.string.share_qq, report))
                .addItem(new DialogConfig.MenuItem(R.string.share_sms, report))
                .show();
        // Runs the tasks waiting on the main looper, so work that show() queued there is done
        // before the rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Dividers sit between the rows; the report is the item's place in the list.
        findText(menu.getWindow().getDecorView(), menu.getContext().getString(R.string.share_sms)).performClick();
        // share_sms is the third item added, so the listener gets 2 whatever divider views
        // surround its row.
        assertEquals(java.util.Arrays.asList(2), items);
        assertFalse(menu.isShowing());
    }
}
