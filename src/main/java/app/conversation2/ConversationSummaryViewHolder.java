/*
 * Binds one conversation row in full form: title, a summary of the latest message or the unsaved
 * draft, a time, an unread badge, a red tag line, a mute icon and the avatar. Plain payloads pass
 * through replaceEmoji, which swaps bracketed emoji names for entries of EmojiData's resource
 * list, and are then parsed as HTML. Other items are rendered by the first RenderRegistry renderer
 * that returns text. Styling comes from the adapter set through ConversationViewHolder, and
 * onBindExtras runs last for subclasses.
 */
package app.conversation2;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

import app.model2.EmojiData;
import app.resources2.ColorIds;
import app.resources2.MessageApi;
import app.resources2.ResourceIds2;
import app.resources2.ViewIds;

import chat.model.ConversationInfo;
import chat.model.DraftInfo;

import app.lantaren.model.RoomMemberItem;

import render.MessageRenderer;
import render.RenderRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversationSummaryViewHolder extends ConversationViewHolder {
    public ConversationIconView avatar;
    public TextView draftText;
    public ImageView muteIcon;
    public TextView nameText;
    public TextView timeText;
    public LinearLayout rowLayout;
    public TextView messageText;
    public TextView unreadBadge;

    public ConversationSummaryViewHolder(View view) {
        super(view);
        this.rowLayout = (LinearLayout) this.rootView.findViewById(ViewIds.conversationRow);
        this.avatar = (ConversationIconView) this.rootView.findViewById(ViewIds.conversationAvatar);
        this.nameText = (TextView) this.rootView.findViewById(ViewIds.conversationTitle);
        this.messageText = (TextView) this.rootView.findViewById(ViewIds.conversationMessage);
        this.timeText = (TextView) this.rootView.findViewById(ViewIds.conversationTime);
        this.unreadBadge = (TextView) this.rootView.findViewById(ViewIds.conversationUnread);
        this.draftText = (TextView) this.rootView.findViewById(ViewIds.conversationDraft);
        this.muteIcon = (ImageView) this.rootView.findViewById(ViewIds.conversationMute);
    }

    /**
     * A token of the form [name] is replaced when its whole text, brackets included, equals an
     * entry of EmojiData.getEmojiNames(); the replacement is the entry at the same index of
     * getEmojiResources(). Other tokens stay as they are. Empty or null input gives "", and an
     * empty name list returns the input unchanged.
     */
    public static String replaceEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] emojiNames = EmojiData.getEmojiNames();
        if (emojiNames == null || emojiNames.length == 0) {
            return str;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // The match is non-greedy and allows no whitespace: "[a][b]" yields two tokens, while "[a
        // b]" yields none.
        Matcher matcher = Pattern.compile("\\[(\\S+?)\\]").matcher(str);
        ArrayList arrayList = new ArrayList();
        int i = -1;
        while (matcher.find()) { //find instance of pattern in the text
            String group = matcher.group();
            // Each search starts from the end of the previous token, so repeated tokens get
            // successive positions. In "[a]x[a]" the first token covers 0..3 and the second covers
            // 4..7.
            int indexOf = i != -1 ? str.indexOf(group, i) : str.indexOf(group);
            i = group.length() + indexOf;
            int indexOfEmoji = indexOfEmoji(group);
            String[] emojiResources = EmojiData.getEmojiResources();
            // When the token is not a known name, group keeps the token itself, so the later
            // replace writes back the same text.
            if (indexOfEmoji != -1 && emojiResources != null && emojiResources.length >= indexOfEmoji) {
                group = emojiResources[indexOfEmoji];
            }
            EmojiMatch emojiMatch = new EmojiMatch(null);
            emojiMatch.setStart(indexOf);
            emojiMatch.setEnd(i);
            emojiMatch.setReplacement(group);
            arrayList.add(emojiMatch);
        }
        if (arrayList.isEmpty()) {
            return str;
        }
        // replace from the back so earlier offsets stay valid
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            EmojiMatch emojiMatch2 = (EmojiMatch) arrayList.get(size);
            String replacement = emojiMatch2.getReplacement();
            int start = emojiMatch2.getStart();
            int end = emojiMatch2.getEnd();
            if (!(TextUtils.isEmpty(replacement) || start == -1 || end == -1)) {
                spannableStringBuilder.replace(start, end, replacement);
            }
        }
        return spannableStringBuilder.toString();
    }

    /**
     * Linear search for the exact text in EmojiData.getEmojiNames(). It returns the first matching
     * index, or -1 for empty input, a null or empty name list, or no match. replaceEmoji uses this
     * index into getEmojiResources().
     */
    public static int indexOfEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        String[] emojiNames = EmojiData.getEmojiNames();
        if (emojiNames == null || emojiNames.length == 0) {
            return -1;
        }
        for (int i = 0; i < emojiNames.length; i++) {
            if (str.equals(emojiNames[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void bind(ConversationInfo conversationInfo, int i) {
        // The last message arrives as a RoomMemberItem. When its sort order is 275, its payload is
        // overwritten on the item itself with a localized label before the summary below reads it.
        // Muted takes precedence over hosting, and listening is the fallback.
        RoomMemberItem customItem = conversationInfo.getLastMessage();
        if (!(customItem == null || customItem.getSortOrder() != 275)) {
            if (customItem.isMuted()) {
                customItem.setPayload(MessageApi.getContext().getString(ResourceIds2.mutedLabel));
            } else if (customItem.isHosting()) {
                customItem.setPayload(MessageApi.getContext().getString(ResourceIds2.hostingLabel));
            } else {
                customItem.setPayload(MessageApi.getContext().getString(ResourceIds2.listeningLabel));
            }
        }
        if (conversationInfo.isTop()) {
            this.rowLayout.setBackgroundColor(this.rootView.getResources().getColor(ColorIds.selectedBackground));
        } else {
            this.rowLayout.setBackgroundColor(-1);
        }
        this.nameText.setText(conversationInfo.getTitle());
        this.messageText.setText("");
        this.timeText.setText("");
        DraftInfo draft = conversationInfo.getDraft();
        // A non-empty draft wins over the last message for both the summary and the time.
        if (draft == null || TextUtils.isEmpty(draft.getText())) {
            if (customItem != null) {
                // Items with a seat number above 275 go through the registered renderers in order.
                // The first non-null result is shown and the loop stops, and the time stays empty
                // on this path. If no renderer returns text, the summary stays empty.
                if (customItem.getSeatNo() > 275) {
                    Iterator it = RenderRegistry.getInstance().getRenderers().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        CharSequence render = ((MessageRenderer) it.next()).render(customItem);
                        if (render != null) {
                            this.messageText.setText(render);
                            this.messageText.setTextColor(this.rootView.getResources().getColor(ColorIds.summaryTextColor));
                            break;
                        }
                    }
                } else {
                    if (customItem.getPayload() != null) {
                        // Emoji replacement runs before HTML parsing, so resource strings that
                        // replaceEmoji inserts are parsed as markup too.
                        this.messageText.setText(Html.fromHtml(replaceEmoji(customItem.getPayload().toString())));
                        this.messageText.setTextColor(this.rootView.getResources().getColor(ColorIds.summaryTextColor));
                    }
                    // getJoinTime() is multiplied by 1000 to turn seconds into the milliseconds
                    // that Date expects. The draft time below is converted the same way.
                    this.timeText.setText(TimeUtils.Formatter.formatTime(new Date(customItem.getJoinTime() * 1000L)));
                }
            }
        } else {
            this.messageText.setText(draft.getText());
            this.timeText.setText(TimeUtils.Formatter.formatTime(new Date(draft.getTime() * 1000L)));
        }
        // The badge is hidden when there are no unread messages and for hidden conversations.
        // Otherwise 7 shows "7" and 120 shows "99+".
        if (conversationInfo.getUnreadCount() <= 0 || conversationInfo.isHidden()) {
            this.unreadBadge.setVisibility(8);
        } else {
            this.unreadBadge.setVisibility(0);
            if (conversationInfo.getUnreadCount() > 99) {
                this.unreadBadge.setText("99+");
            } else {
                this.unreadBadge.setText("" + conversationInfo.getUnreadCount());
            }
        }
        // The tag line (-65536 is opaque red as an ARGB int) shows the draft label when a draft
        // exists. Otherwise it shows the getAvatarUrl() text if that is non-empty, and with
        // neither it is hidden.
        if (draft != null && !TextUtils.isEmpty(draft.getText())) {
            this.draftText.setVisibility(0);
            this.draftText.setText(ResourceIds2.draftLabel);
            this.draftText.setTextColor(-65536);
        } else if (conversationInfo.getAvatarUrl().isEmpty()) {
            this.draftText.setVisibility(8);
        } else {
            this.draftText.setVisibility(0);
            this.draftText.setText(conversationInfo.getAvatarUrl());
            this.draftText.setTextColor(-65536);
        }
        // The avatar radius is always applied, and each text size only when the adapter returns
        // non-zero. The adapter flag below can hide the badge even after it was shown above.
        this.avatar.setRadius(this.adapter.B15Cgr());
        if (this.adapter.BjO47rTG() != 0) {
            this.timeText.setTextSize((float) this.adapter.BjO47rTG());
        }
        if (this.adapter.BOb14E5() != 0) {
            this.messageText.setTextSize((float) this.adapter.BOb14E5());
        }
        if (this.adapter.Bjqso() != 0) {
            this.nameText.setTextSize((float) this.adapter.Bjqso());
        }
        if (!this.adapter.BpZ7jMF()) {
            this.unreadBadge.setVisibility(8);
        }
        // The avatar is refreshed only when the conversation has items; otherwise it keeps what an
        // earlier bind set on this recycled holder.
        if (conversationInfo.getItems() != null) {
            this.avatar.setConversation(conversationInfo);
        }
        // The mute icon follows isHidden, the same flag that hides the unread badge above.
        if (conversationInfo.isHidden()) {
            this.muteIcon.setVisibility(0);
        } else {
            this.muteIcon.setVisibility(8);
        }
        // This runs after all default binding, so an override sees the final view state and can
        // change it.
        onBindExtras(conversationInfo, i);
    }

    public void onBindExtras(ConversationInfo conversationInfo, int i) {
    }

    /**
     * Records one token found by replaceEmoji: start is its inclusive offset in the source string,
     * end its exclusive end, and replacement the text written over that range.
     */
    public static class EmojiMatch {
        public int start;
        public int end;
        public String replacement;

        /**
         * The argument is ignored; this constructor only delegates to the no-arg one.
         */
        public EmojiMatch(ConversationConstants tag) {
            this();
        }

        public String getReplacement() {
            return this.replacement;
        }

        public int getEnd() {
            return this.end;
        }

        public int getStart() {
            return this.start;
        }

        public void setReplacement(String str) {
            this.replacement = str;
        }

        public void setEnd(int i) {
            this.end = i;
        }

        public void setStart(int i) {
            this.start = i;
        }

        public EmojiMatch() {
        }
    }
}
