package com.veltetro.flashchat.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that reports the one tapped, then closes.
 * <p>
 * Built with texts, it lists the title and subtitle (when given), the items, then the
 * destructive items in red, and a cancel row. ActionSheetStyle.ActionSheet shows it as a sheet
 * at the bottom of the screen, Alert as a box in the middle. The index reported counts the items
 * first and the destructive items after them: with items {a} and destructive items {b}, a is 0
 * and b is 1. Cancel, Back and a tap outside close it without a report.
 * <p>
 * Built with only a context, it is the share sheet: WeChat, Moments, QQ, QZone, Weibo, SMS and
 * copy link, reporting the share target (ThirdShareInfo.P_* codes, 15 for copy link).
 */
public class ActionSheet extends BaseDialog {

    public enum ActionSheetStyle {
        ActionSheet,
        Alert
    }

    public interface ActionSheetListener {
        void onItemClick(ActionSheet sheet, int index);
    }

    /** Share targets as ShareLauncher and ThirdShareDispatcher number them. */
    public static final int TARGET_WEIXIN = 0;
    public static final int TARGET_WEIXIN_FRIENDS = 1;
    public static final int TARGET_QQ = 2;
    public static final int TARGET_QZONE = 3;
    public static final int TARGET_WEIBO = 4;
    public static final int TARGET_SMS = 5;
    public static final int TARGET_COPY_LINK = 15;

    private static final int COLOR_DESTRUCTIVE = 0xFFFF3B30;
    private static final int COLOR_SUBTITLE = 0xFF999999;

    private final Context context;
    private ActionSheetListener listener;

    /**
     * The share sheet.
     */
    public ActionSheet(Context context) {
        this(context, true);
    }

    /**
     * The share sheet, with or without its copy-link row.
     */
    protected ActionSheet(Context context, boolean withCopyLink) {
        super(context);
        this.context = context;
        List<String> labels = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        addTarget(labels, codes, R.string.share_wechat, TARGET_WEIXIN);
        addTarget(labels, codes, R.string.share_wechat_moments, TARGET_WEIXIN_FRIENDS);
        addTarget(labels, codes, R.string.share_qq, TARGET_QQ);
        addTarget(labels, codes, R.string.share_qzone, TARGET_QZONE);
        addTarget(labels, codes, R.string.share_weibo, TARGET_WEIBO);
        addTarget(labels, codes, R.string.share_sms, TARGET_SMS);
        if (withCopyLink) {
            addTarget(labels, codes, R.string.share_copy_link, TARGET_COPY_LINK);
        }
        int[] reported = new int[codes.size()];
        for (int i = 0; i < reported.length; i++) {
            reported[i] = codes.get(i);
        }
        build(null, null, context.getString(R.string.cancel), labels.toArray(new String[labels.size()]),
                null, reported, ActionSheetStyle.ActionSheet);
    }

    public ActionSheet(String title, String subtitle, String cancel, String[] items, String[] destructiveItems,
                       Context context, ActionSheetStyle style, ActionSheetListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        build(title, subtitle, cancel, items, destructiveItems, null, style);
    }

    public ActionSheet setListener(ActionSheetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The channel name the analytics use for a share target.
     */
    public static String getTargetName(int target) {
        switch (target) {
            case TARGET_WEIXIN:
                return "微信好友";
            case TARGET_WEIXIN_FRIENDS:
                return "微信朋友圈";
            case TARGET_QQ:
                return "QQ";
            case TARGET_QZONE:
                return "QQ空间";
            case TARGET_WEIBO:
                return "微博";
            case TARGET_SMS:
                return "短信";
            case TARGET_COPY_LINK:
                return "复制链接";
            default:
                return "其他";
        }
    }

    private void addTarget(List<String> labels, List<Integer> codes, int labelRes, int code) {
        labels.add(context.getString(labelRes));
        codes.add(code);
    }

    /**
     * reportedCodes, when given, replaces each row's index in the report.
     */
    private void build(String title, String subtitle, String cancel, String[] items, String[] destructiveItems,
                       int[] reportedCodes, ActionSheetStyle style) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = DpConverter.dpToPx(context, 8.0F);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout group = newGroup();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            TextView titleView = newRow(title, context.getResources().getColor(R.color.app_font_color_primary));
            titleView.getPaint().setFakeBoldText(true);
            addRow(group, titleView);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            TextView subtitleView = newRow(subtitle, COLOR_SUBTITLE);
            subtitleView.setTextSize(13);
            addRow(group, subtitleView);
        }
        int index = 0;
        if (items != null) {
            for (String item : items) {
                int code = reportedCodes != null ? reportedCodes[index] : index;
                addRow(group, newChoice(item, context.getResources().getColor(R.color.app_primary_color), code));
                index++;
            }
        }
        if (destructiveItems != null) {
            for (String item : destructiveItems) {
                addRow(group, newChoice(item, COLOR_DESTRUCTIVE, index));
                index++;
            }
        }
        if (cancel != null) {
            TextView cancelView = newRow(cancel, context.getResources().getColor(R.color.app_primary_color));
            cancelView.getPaint().setFakeBoldText(true);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (style == ActionSheetStyle.Alert) {
                addRow(group, cancelView);
            } else {
                LinearLayout cancelGroup = newGroup();
                cancelGroup.addView(cancelView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = margin;
                root.addView(group);
                root.addView(cancelGroup, params);
                group = null;
            }
        }
        if (group != null) {
            root.addView(group);
        }
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(style == ActionSheetStyle.Alert ? Gravity.CENTER : Gravity.BOTTOM);
            if (style == ActionSheetStyle.ActionSheet) {
                window.setWindowAnimations(R.style.dialog_btm_animation);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = style == ActionSheetStyle.Alert
                    ? context.getResources().getDisplayMetrics().widthPixels * 4 / 5
                    : WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private LinearLayout newGroup() {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundColor(0xFFFFFFFF);
        return group;
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(DpConverter.dpToPx(context, 50.0F));
        int padding = DpConverter.dpToPx(context, 12.0F);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        return row;
    }

    private TextView newChoice(String text, int color, final int reported) {
        TextView row = newRow(text, color);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first, so a listener that opens another dialog is not covered by this one.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(ActionSheet.this, reported);
                }
            }
        });
        return row;
    }

    /** A row, with a line above it when it is not the group's first. */
    private void addRow(LinearLayout group, View row) {
        if (group.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.app_dividing_line));
            group.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        group.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
