package chat;

/**
 * The chat open on screen, as the IM callbacks see it: the id of its conversation partner or group.
 */
public interface BaseChatFragment {
    String getChatId();
}
