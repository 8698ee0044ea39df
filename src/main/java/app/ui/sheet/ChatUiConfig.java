/*
 * Mutable settings for the chat UI: display name, timeout, page size, retry count, flags and
 * dialog text. The defaults are 60 seconds, a page size of 15, three retries and auto play on,
 * with the text fields empty rather than null. Only setDisplayName returns the config for
 * chaining; the other setters return nothing.
 */
package app.ui.sheet;

public class ChatUiConfig {

    public String displayName;

    public int timeoutSeconds = 60;

    public int pageSize = 15;

    public boolean showTimestamp;

    public boolean inputEnabled;

    public int retryCount = 3;

    public boolean autoPlay = true;

    public boolean compact = false;

    public boolean debugMode = false;

    public int layoutMode = 0;

    /**
     * The four text fields have no getters, so they are read straight from the public fields.
     */
    public String hintText = "";

    public String cancelText = "";

    public String confirmText = "";

    public String titleText = "";

    public String getDisplayName() {
        return displayName;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isShowTimestamp() {
        return showTimestamp;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public boolean isCompact() {
        return compact;
    }

    public ChatUiConfig setDisplayName(String name) {
        this.displayName = name;
        return this;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public void setHintText(String hint) {
        this.hintText = hint;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }
}
