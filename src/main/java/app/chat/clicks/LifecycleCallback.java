/*
 * Two-method contract for something that can be started and stopped.
 */
package app.chat.clicks;

public interface LifecycleCallback {

    void start();

    void stop();
}
