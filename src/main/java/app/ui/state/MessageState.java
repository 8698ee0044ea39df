/*
 * Holds one message string in LiveData and posts it from any thread. Callers pass a primary text
 * and a fallback, and an exception's message feeds in the same way.
 */
package app.ui.state;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

public class MessageState {

    public final MutableLiveData<String> messageData = new MutableLiveData<>();

    public void clear() {
        messageData.postValue(null);
    }

    public MutableLiveData<String> getMessageData() {
        return messageData;
    }

    public void setMessage(String message) {
        setMessageOrDefault("", message);
    }

    public void setMessageOrDefault(String message, String defMessage) {
        // TextUtils.isEmpty is true for both null and "", so a null exception message falls back
        // to defMessage. setMessage passes "" as the primary text, so its argument is what gets
        // posted.
        if (TextUtils.isEmpty(message)) {
            messageData.postValue(defMessage);
        } else {
            messageData.postValue(message);
        }
    }

    public void setError(Throwable e) {
        setErrorMessage(e, "");
    }

    public void setErrorMessage(Throwable e, String defMessage) {
        setMessageOrDefault(e.getMessage(), defMessage);
    }
}
