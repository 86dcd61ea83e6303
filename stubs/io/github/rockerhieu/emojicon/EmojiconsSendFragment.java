package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for the fork of emojicon's EmojiconsFragment that the app was built with, which adds a send button
 * (the served emojicon 1.4.1 has none): the served EmojiconsFragment above a send button. The fork delivers
 * backspace to the activity as the emojicon U+1FACE (129742), and send to its OnEmojiconSendClickedListener.
 */
public class EmojiconsSendFragment extends Fragment implements EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    public interface OnEmojiconSendClickedListener {
        void onEmojiconSendClicked(View v);
    }

    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private static final int BACKSPACE_CODE_POINT = 129742;

    private Button sendButton;
    private boolean sendEnabled;

    public static EmojiconsSendFragment newInstance(boolean useSystemDefault) {
        EmojiconsSendFragment fragment = new EmojiconsSendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout emojicons = new FrameLayout(inflater.getContext());
        emojicons.setId(View.generateViewId());
        root.addView(emojicons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        sendButton.setEnabled(sendEnabled);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconSendClickedListener) {
                    ((OnEmojiconSendClickedListener) getActivity()).onEmojiconSendClicked(v);
                }
            }
        });
        root.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean useSystemDefault = getArguments() != null && getArguments().getBoolean(USE_SYSTEM_DEFAULT_KEY);
        getChildFragmentManager().beginTransaction()
                .replace(emojicons.getId(), EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
        return root;
    }

    /** Tells whether there is text to send; the send button is enabled only then. */
    public void setSendEnabled(boolean enabled) {
        sendEnabled = enabled;
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
            ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity())
                    .onEmojiconClicked(Emojicon.fromCodePoint(BACKSPACE_CODE_POINT));
        }
    }
}
