package event;

/**
 * Posted when the user has left a voice room.
 */
public class VoiceRoomLeavedEvent {
}
