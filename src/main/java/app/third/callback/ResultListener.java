/*
 * Contract for reporting a flag and a count, or else a cancellation or an error.
 */
package app.third.callback;

public interface ResultListener {

    void onResult(boolean didCooperate, int count);

    void onCancel();

    void onError();
}
