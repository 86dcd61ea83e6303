/*
 * Replaces AlertDialog's own content with one of several app layouts, chosen in onCreate from
 * DialogConfig.type and filled from that config. The nested builder gathers type, theme and menu
 * items into a DialogConfig, builds the dialog and hands it the config, so the config is in place
 * before the first show triggers onCreate. The menu, grid and bottom-list types turn each config
 * item into a TextView. A click on one calls the item's listener with its list index and then
 * dismisses. The alert and location types push title, message and buttons through the overridden
 * setters, which write into the views just looked up.
 */
package com.veltetro.flashchat.ui.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.AppResources;

import java.util.List;

public class CustomAlertDialog extends AlertDialog {

    /**
     * Filled only by setupDefaultLayout and, for title, message and positive, by
     * setupLocationLayout; the menu and bottom layouts leave them null, so the overridden setters
     * below apply only to those two types.
     */
    ImageView iconView;
    TextView titleView;
    TextView messageView;
    ImageView closeView;
    TextView negativeButton;
    TextView neutralButton;
    TextView positiveButton;
    /**
     * Must be set through setConfig before the dialog is first shown, since onCreate dereferences
     * it to pick the layout.
     */
    DialogConfig config;
    /**
     * Pixel sizes for item heights, dividers and padding, built once per dialog from the context's
     * resources.
     */
    AppResources dimens;

    /**
     * Protected, so code outside this package and its subclasses makes dialogs through
     * CustomAlertDialogBuilder, which picks this constructor when the configured theme is
     * non-zero.
     */
    protected CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        dimens = new AppResources(context.getResources());
    }

    protected CustomAlertDialog(Context context) {
        super(context);
        dimens = new AppResources(context.getResources());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so AlertDialog finishes its own setup; the setContentView in
        // each branch then replaces that content.
        super.onCreate(savedInstanceState);
        // ALERT, the config default, has no case here and lands in setupDefaultLayout.
        switch (config.type) {
            case LOCATION:
                setupLocationLayout();
                break;
            case BOTTOM_GRID:
                setupBottomGridLayout();
                break;
            case BOTTOM_LINEAR:
                setupBottomLinearLayout();
                break;
            case MENU:
                setupMenuLayout();
                break;
            default:
                setupDefaultLayout();
        }
    }

    /**
     * Centered menu: an optional message header, then one full-width row per item of height
     * menuItemHeight. Rows use the grid-style view (centered 15sp text), not createMenuItemView.
     */
    private void setupMenuLayout() {
        setContentView(R.layout.app_main_diaolog_menu);

        TextView messageView = (TextView) findViewById(R.id.message);
        CharSequence message = config.message;
        // A null or empty message hides the header, leaving only the item rows; the view is looked
        // up locally, so the messageView field stays unset here.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menu_dialog_layout);

        List<DialogConfig.MenuItem> items = config.items;
        if (items != null) {
            // With three items the layout receives item, line, item, line, item, five children in
            // all.
            for (int i = 0; i < items.size(); i++) {
                View item = createGridItemView(items.get(i), i);
                menuLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) dimens.menuItemHeight));

                // Divider between items, not after the last one
                if (i != items.size() - 1) {
                    View line = new View(getContext());
                    line.setBackgroundColor(getContext().getResources().getColor(R.color.app_dividing_line));
                    menuLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) dimens.dividerHeight));
                }
            }
        }
    }

    /**
     * Bottom sheet with items in a weighted GridLayout plus a cancel view that only dismisses. The
     * TargetApi marks GridLayout.spec with a weight as a Lollipop API.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupBottomGridLayout() {
        setContentView(R.layout.app_main_dialog_bottom_grid);

        GridLayout menuLayout = (GridLayout) findViewById(R.id.bottom_grid_dialog_layout);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The attributes are changed in place while still in onCreate, before the window is added,
        // so the bottom gravity and full screen width apply when it first appears.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        List<DialogConfig.MenuItem> items = config.items;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TextView item = createGridItemView(items.get(i), i);
                // 5dp converted to pixels; at density 2.0 each side gets 10px.
                int padding = (int) (5.0f * getContext().getResources().getDisplayMetrics().density);
                item.setPadding(padding, padding, padding, padding);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Width 0 with a column spec of weight 1 shares the row width equally. i % 3 sends
                // items to columns 0, 1, 2, 0, ..., so a fourth item starts a new row.
                lp.width = 0;
                lp.columnSpec = GridLayout.spec(i % 3, 1.0f);
                menuLayout.addView(item, lp);
            }
        }
    }

    /**
     * Bottom sheet listing each item as a full-width, left-aligned row of height bottomItemHeight
     * built by createMenuItemView; no dividers are added between rows.
     */
    private void setupBottomLinearLayout() {
        setContentView(R.layout.app_main_dialog_bottom_linear);

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.bottom_linear_dialog_layout);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Same in-place window change as the grid variant: anchored to the bottom edge and full
        // width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        List<DialogConfig.MenuItem> items = config.items;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                View item = createMenuItemView(items.get(i), i);
                menuLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) dimens.bottomItemHeight));
            }
        }
    }

    /**
     * Location prompt: only the title, message and positive views are looked up, and outside taps
     * no longer cancel it. The close view dismisses directly.
     */
    private void setupLocationLayout() {
        setContentView(R.layout.app_main_diaolog_location);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.dialog_text1);
        messageView = (TextView) findViewById(R.id.dialog_text2);
        // button3 is the positive slot here, matching setupDefaultLayout and setButton.
        positiveButton = (Button) findViewById(android.R.id.button3);
        findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only a non-empty positive text installs the click handler; otherwise the positive view
        // keeps its layout state and has no listener.
        if (!TextUtils.isEmpty(config.positiveText)) {
            setButton(DialogInterface.BUTTON_POSITIVE, config.positiveText, config.positiveListener);
        }
    }

    /**
     * Builds one left-aligned 14sp row with theme touch feedback, item or default text color, the
     * item's compound drawables and left padding from dimens. A click calls the item's listener
     * with this dialog and the item's list index. It then dismisses whether or not a listener
     * exists.
     */
    TextView createMenuItemView(final DialogConfig.MenuItem item, final int index) {
        TextView btn = new TextView(getContext());
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resourceId holds the theme's selectable-item background drawable,
        // which gives the row its touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                typedValue, true);
        btn.setBackgroundResource(typedValue.resourceId);
        // 0 means "no color chosen", so a fully transparent color (0x00000000) cannot be requested
        // and falls back to app_font_color2.
        if (item.textColor == 0) {
            btn.setTextColor(getContext().getResources().getColor(R.color.app_font_color2));
        } else {
            btn.setTextColor(item.textColor);
        }

        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        btn.setText(item.text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null)
                    item.listener.onClick(CustomAlertDialog.this, index);
                dismiss();
            }
        });

        btn.setPadding((int) dimens.itemPadding, 0, 0, 0);
        // A drawable id of 0 leaves that side empty, so an item with no drawables set shows plain
        // text.
        btn.setCompoundDrawablesWithIntrinsicBounds(item.leftDrawable, item.topDrawable,
                item.rightDrawable, item.bottomDrawable);
        btn.setCompoundDrawablePadding((int) dimens.itemPadding);
        return btn;
    }

    /**
     * Same click and color wiring as createMenuItemView, but with centered 15sp text, no extra
     * padding and a fixed 10dp gap between text and drawables. The menu and bottom-grid layouts
     * both use it.
     */
    TextView createGridItemView(final DialogConfig.MenuItem item, final int index) {
        TextView btn = new TextView(getContext());
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                typedValue, true);
        btn.setBackgroundResource(typedValue.resourceId);
        if (item.textColor == 0) {
            btn.setTextColor(getContext().getResources().getColor(R.color.app_font_color2));
        } else {
            btn.setTextColor(item.textColor);
        }

        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btn.setGravity(Gravity.CENTER);
        btn.setText(item.text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null)
                    item.listener.onClick(CustomAlertDialog.this, index);
                dismiss();
            }
        });

        btn.setCompoundDrawablesWithIntrinsicBounds(item.leftDrawable, item.topDrawable,
                item.rightDrawable, item.bottomDrawable);
        // 10dp in pixels; at density 3.0 this is 30.
        btn.setCompoundDrawablePadding((int) (10 * getContext().getResources().getDisplayMetrics().density));
        return btn;
    }

    /**
     * Looks up every view first, then passes each config part that is set (non-zero icon,
     * non-empty text) through the overridden setters, which reveal the view. Parts left unset keep
     * the visibility the layout gives them.
     */
    private void setupDefaultLayout() {
        setContentView(R.layout.app_main_diaolog);

        iconView = (ImageView) findViewById(R.id.dialog_icon);
        titleView = (TextView) findViewById(R.id.dialog_text1);
        messageView = (TextView) findViewById(R.id.dialog_text2);
        // button1 is wired as negative, button2 as neutral and button3 as positive; setButton
        // relies on this mapping.
        negativeButton = (TextView) findViewById(android.R.id.button1);
        neutralButton = (TextView) findViewById(android.R.id.button2);
        positiveButton = (TextView) findViewById(android.R.id.button3);
        closeView = (ImageView) findViewById(R.id.close);

        if (config.iconResId != 0) {
            setIcon(config.iconResId);
        }
        if (!TextUtils.isEmpty(config.title)) {
            setTitle(config.title);
        }
        if (!TextUtils.isEmpty(config.message)) {
            setMessage(config.message);
        }
        if (!TextUtils.isEmpty(config.negativeText)) {
            setButton(DialogInterface.BUTTON_NEGATIVE, config.negativeText,
                    config.negativeListener);
        }
        if (!TextUtils.isEmpty(config.neutralText)) {
            setButton(DialogInterface.BUTTON_NEUTRAL, config.neutralText,
                    config.neutralListener);
        }
        if (!TextUtils.isEmpty(config.positiveText)) {
            setButton(DialogInterface.BUTTON_POSITIVE, config.positiveText,
                    config.positiveListener);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores the reference without copying, so edits to the config before onCreate still take
     * effect.
     */
    public void setConfig(DialogConfig config) {
        this.config = config;
    }

    /**
     * Writes into this dialog's own title view and reveals it. titleView is assigned only during
     * onCreate's default or location setup, so calls must come after that.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * iconView is looked up only by the default layout.
     */
    @Override
    public void setIcon(int resId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(resId);
    }

    // Each button reports its own button constant to its listener.
    @Override
    public void setButton(int whichButton, CharSequence text, final OnClickListener listener) {
        // The listener is attached straight to the chosen view at call time, and calling again
        // replaces it. A null listener still leaves a button that dismisses. Any constant other
        // than the three button ids throws IllegalArgumentException.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                positiveButton.setText(text);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(CustomAlertDialog.this, BUTTON_POSITIVE);
                        }
                        dismiss();
                    }
                });
                break;
            case BUTTON_NEGATIVE:
                negativeButton.setText(text);
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(CustomAlertDialog.this, BUTTON_NEGATIVE);
                        }
                        dismiss();
                    }
                });
                break;
            case BUTTON_NEUTRAL:
                neutralButton.setText(text);
                neutralButton.setVisibility(View.VISIBLE);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(CustomAlertDialog.this, BUTTON_NEUTRAL);
                        }
                        dismiss();
                    }
                });
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Collects type, theme and items into one DialogConfig. Every dialog from build or show
     * receives that same object, so dialogs built by one builder share it.
     */
    public static class CustomAlertDialogBuilder {

        DialogConfig config = new DialogConfig();
        Context context;

        public CustomAlertDialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.config.themeResId = themeResId;
        }

        public CustomAlertDialogBuilder setType(DialogConfig.DialogType type) {
            config.type = type;
            return this;
        }

        public CustomAlertDialogBuilder addItem(DialogConfig.MenuItem item) {
            // Insertion order becomes the index each item's listener receives.
            config.items.add(item);
            return this;
        }

        public CustomAlertDialog build() {
            CustomAlertDialog dialog;
            // Theme 0 falls back to the one-argument constructor and the context's default dialog
            // theme.
            if (config.themeResId != 0) {
                dialog = new CustomAlertDialog(context, config.themeResId);
            } else {
                dialog = new CustomAlertDialog(context);
            }
            dialog.setConfig(config);
            return dialog;
        }

        /**
         * Dialog.show runs onCreate on first show, which is where the config is read.
         */
        public CustomAlertDialog show() {
            CustomAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
