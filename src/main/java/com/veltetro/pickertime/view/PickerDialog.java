package com.veltetro.pickertime.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a title bar (cancel, title, confirm) above one to three wheel columns of
 * texts. Confirm reports the selected index and text of each shown column, in column order, then
 * closes; cancel only closes.
 */
public class PickerDialog extends BottomDialog {

    public interface PickerListener {
        void onPickIndexes(int... indexes);

        void onPickTexts(String... texts);
    }

    private final Activity activity;
    private final TextView titleView;
    private final LinearLayout columnsLayout;
    private final List<NumberPicker> columns = new ArrayList<>();
    private final List<List<String>> columnItems = new ArrayList<>();
    private final int[] selections = new int[3];
    private boolean cyclic = false;
    private PickerListener listener;

    public PickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        PickerFrame frame = new PickerFrame(activity);
        titleView = frame.titleView;
        columnsLayout = frame.columnsLayout;
        frame.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        frame.okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        setContentView(frame.root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Whether each wheel wraps from its last item back to its first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker picker : columns) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void setItems(ArrayList<String> items) {
        setItems(items, null, null);
    }

    /**
     * One column per non-null list, in this order. An empty list still makes a column, with
     * nothing to pick.
     */
    public void setItems(ArrayList<String> first, ArrayList<String> second, ArrayList<String> third) {
        columnItems.clear();
        if (first != null) {
            columnItems.add(first);
        }
        if (second != null) {
            columnItems.add(second);
        }
        if (third != null) {
            columnItems.add(third);
        }
        buildColumns();
    }

    public void setFirstSelection(int index) {
        select(0, index);
    }

    public void setSecondSelection(int index) {
        select(1, index);
    }

    public void setPickerListener(PickerListener listener) {
        this.listener = listener;
    }

    private void select(int column, int index) {
        selections[column] = index;
        if (column < columns.size()) {
            NumberPicker picker = columns.get(column);
            if (index >= picker.getMinValue() && index <= picker.getMaxValue()) {
                picker.setValue(index);
            }
        }
    }

    private void buildColumns() {
        columnsLayout.removeAllViews();
        columns.clear();
        for (int i = 0; i < columnItems.size(); i++) {
            List<String> items = columnItems.get(i);
            NumberPicker picker = new NumberPicker(activity);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(0);
            if (items.isEmpty()) {
                picker.setDisplayedValues(null);
                picker.setMaxValue(0);
                picker.setEnabled(false);
            } else {
                picker.setDisplayedValues(null);
                picker.setMaxValue(items.size() - 1);
                picker.setDisplayedValues(items.toArray(new String[items.size()]));
            }
            picker.setWrapSelectorWheel(cyclic);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER_VERTICAL;
            columnsLayout.addView(picker, params);
            columns.add(picker);
            select(i, selections[i]);
        }
    }

    /**
     * A column with nothing to pick stops the confirm: nothing is reported and the dialog stays.
     */
    private void confirm() {
        int[] indexes = new int[columns.size()];
        String[] texts = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            List<String> items = columnItems.get(i);
            if (items.isEmpty()) {
                return;
            }
            indexes[i] = columns.get(i).getValue();
            texts[i] = items.get(indexes[i]);
        }
        if (listener != null) {
            listener.onPickIndexes(indexes);
            listener.onPickTexts(texts);
        }
        dismiss();
    }
}
