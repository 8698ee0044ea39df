package chat;

/**
 * An item of a chat's message list (RoomMemberItem is the one the app builds).
 */
public interface ChatItem {
}
