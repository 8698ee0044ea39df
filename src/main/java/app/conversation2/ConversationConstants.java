/*
 * Empty final class; EmojiMatch takes it as a constructor argument and ignores it.
 */
package app.conversation2;

public final class ConversationConstants {
}
