package event;

/**
 * Posted when the like info of the guess game's current round has been loaded into its state.
 */
public class GuessLikeInfoChangedEvent {
}
