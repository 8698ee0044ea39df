// Stand-in for Tencent IM UI kit's chat input bar (not served by any registry): a row of the app's icons, an emoji row, a
// text box and a send button. Send builds a text message (an @ message when members were mentioned) and hands it to the
// message handler; an empty or blank text is not sent. The album and camera pick a picture through the system and hand
// an image message on the same way.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.lantaren.model.LantaRenMessageHelper;
import app.lantaren.model.RoomMemberItem;

public class InputLayout extends LinearLayout {

    /** The host's listener for the bar's icon and voice clicks. */
    public interface IconAndVoiceClickListener {
    }

    /** Receives each message the bar builds. */
    public interface MessageHandler {
        void onSend(RoomMemberItem message);
    }

    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE2D", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83C\uDF39"};

    private final LinearLayout iconBar;
    private final LinearLayout emojiBar;
    private final EditText inputText;
    private final Button sendButton;
    private final List<String> atUserIds = new ArrayList<>();
    private final Set<String> disabled = new HashSet<>();
    private MessageHandler messageHandler;
    private IconAndVoiceClickListener iconAndVoiceClickListener;
    private double intimacy;
    private Double minIntimacy;

    public InputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        iconBar = new LinearLayout(context);
        iconBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(iconBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emojiBar = new LinearLayout(context);
        emojiBar.setVisibility(GONE);
        for (String emoji : EMOJIS) {
            TextView face = new TextView(context);
            face.setText(emoji);
            face.setTextSize(24);
            face.setPadding(12, 8, 12, 8);
            face.setOnClickListener(v -> getInputText().getText().insert(getInputText().getSelectionStart(), emoji));
            emojiBar.addView(face);
        }
        addView(emojiBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        row.addView(inputText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(v -> sendText());
        row.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setIconAndVoiceClickListener(IconAndVoiceClickListener listener) {
        this.iconAndVoiceClickListener = listener;
    }

    /** Adds one of the app's icons to the bar. */
    public void addIcon(View icon) {
        ViewGroup parent = (ViewGroup) icon.getParent();
        if (parent != null) {
            parent.removeView(icon);
        }
        iconBar.addView(icon);
    }

    /** Removes the app's icons. */
    public void clearIcons() {
        iconBar.removeAllViews();
    }

    // Each of these turns one of the kit's own input features off (the stand-in has no voice, more or panel buttons).
    public void disableAudioInput(boolean disable) {
        setDisabled("audio", disable);
    }

    public void disableMoreInput(boolean disable) {
        setDisabled("more", disable);
    }

    public void disableEmojiInput(boolean disable) {
        setDisabled("emoji", disable);
    }

    public void disableSendPhotoAction(boolean disable) {
        setDisabled("photo", disable);
    }

    public void disableCaptureAction(boolean disable) {
        setDisabled("camera", disable);
    }

    public void disableVideoRecordAction(boolean disable) {
        setDisabled("video", disable);
    }

    public void disableSendFileAction(boolean disable) {
        setDisabled("file", disable);
    }

    public void disableSendAction(boolean disable) {
        setDisabled("send", disable);
        sendButton.setEnabled(!disable);
    }

    private void setDisabled(String feature, boolean disable) {
        if (disable) {
            disabled.add(feature);
        } else {
            disabled.remove(feature);
        }
    }

    /** Closes the soft keyboard and the emoji row. */
    public void hideSoftInput() {
        emojiBar.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }

    /** Shows or hides the emoji row. */
    public void toggleEmojiBar() {
        emojiBar.setVisibility(emojiBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Keeps the user's intimacy with the chat partner and the minimum the partner asks. */
    public void setIntimacy(double intimacy, Double minIntimacy) {
        this.intimacy = intimacy;
        this.minIntimacy = minIntimacy;
    }

    /** Puts "@name " into the text and mentions the user when it is sent. */
    public void updateInputText(String name, String userId) {
        inputText.getText().insert(inputText.getSelectionStart(), "@" + name + " ");
        if (!atUserIds.contains(userId)) {
            atUserIds.add(userId);
        }
    }

    /** Opens the album; the picked picture is sent. */
    public void startSendPhoto() {
        pick(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    /** Opens the camera; the picture taken is sent. */
    public void startCapture() {
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    private void sendText() {
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        V2TIMMessage message = atUserIds.isEmpty()
                ? V2TIMManager.getMessageManager().createTextMessage(text)
                : V2TIMManager.getMessageManager().createTextAtMessage(text, new ArrayList<>(atUserIds));
        inputText.setText("");
        atUserIds.clear();
        send(message);
    }

    void sendImage(String path) {
        send(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    /** The message's list item as the app makes it (as for a message that arrives). */
    private void send(V2TIMMessage message) {
        RoomMemberItem item = LantaRenMessageHelper.parseRoomMember(message);
        if (messageHandler != null) {
            messageHandler.onSend(item);
        }
    }

    private void pick(Intent intent) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        PickFragment fragment = new PickFragment();
        fragment.inputLayout = this;
        fragment.intent = intent;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "input_pick").commitNowAllowingStateLoss();
    }

    /** Starts the system picker and hands the picture it returns to the bar. */
    public static class PickFragment extends Fragment {
        InputLayout inputLayout;
        Intent intent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Uri uri = data == null ? null : data.getData();
            if (resultCode == Activity.RESULT_OK && uri != null && inputLayout != null) {
                inputLayout.sendImage(pathOf(uri));
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private String pathOf(Uri uri) {
            try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // not a media store picture: its uri stands for the path
            }
            return uri.toString();
        }
    }
}
