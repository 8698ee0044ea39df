package event;

/**
 * Posted when the user has joined a voice room.
 */
public class VoiceRoomJoinedEvent {
}
