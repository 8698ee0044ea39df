package messaging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chatlist.ChatItemSource;

/**
 * The sources the chat list asks to parse, create and draw its custom messages.
 */
public class MessageRegistry {
    private static final MessageRegistry INSTANCE = new MessageRegistry();

    private final List<ChatItemSource> sources = new CopyOnWriteArrayList<>();

    public static MessageRegistry get() {
        return INSTANCE;
    }

    public void register(ChatItemSource source) {
        if (!sources.contains(source)) {
            sources.add(source);
        }
    }

    public List<ChatItemSource> getSources() {
        return sources;
    }
}
