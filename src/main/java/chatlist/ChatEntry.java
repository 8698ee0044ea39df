package chatlist;

/**
 * A fixed entry a source adds to the chat list besides the messages.
 */
public interface ChatEntry {
}
