/*
 * Gives the screen one MessageState's LiveData and forwards clear and error calls to it. setError
 * posts the throwable's message, or "" when it has none.
 */
package app.ui.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {

    public final MessageState messageState = new MessageState();

    public void clearMessage() {
        messageState.clear();
    }

    public MutableLiveData<String> getMessage() {
        return messageState.getMessageData();
    }

    public void setError(Throwable error) {
        messageState.setError(error);
    }

}
