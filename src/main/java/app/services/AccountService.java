package app.services;

import android.net.Uri;

/**
 * Plays short sounds (a file, a raw resource or a uri) and stops them by the id play returned.
 * The screens call it by several names; each one hands on to one of the four operations.
 */
public interface AccountService {

    int playFile(String file, boolean looping);

    int playResource(int rawResId, boolean looping);

    int playUri(Uri uri, boolean looping);

    void cancel(int soundId);

    default int play(String file, boolean looping) {
        return playFile(file, looping);
    }

    default int play(int rawResId, boolean looping) {
        return playResource(rawResId, looping);
    }

    default int playSound(String file, boolean looping) {
        return playFile(file, looping);
    }

    default int playSound(int rawResId, boolean looping) {
        return playResource(rawResId, looping);
    }

    default int playSound(Uri uri, boolean looping) {
        return playUri(uri, looping);
    }

    default int playRaw(int rawResId, boolean looping) {
        return playResource(rawResId, looping);
    }

    default int playRawSound(int rawResId, boolean looping) {
        return playResource(rawResId, looping);
    }

    default void stop(int soundId) {
        cancel(soundId);
    }

    default void stopSound(int soundId) {
        cancel(soundId);
    }
}
