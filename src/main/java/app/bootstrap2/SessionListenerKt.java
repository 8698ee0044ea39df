/*
 * Static methods that mirror SessionController's send methods but take one SessionListener. Each
 * body is empty, so a call returns without invoking the listener.
 */
package app.bootstrap2;

import java.util.List;

public final class SessionListenerKt {

  public static void sendConnected(SessionController.SessionListener listener) {
  }

  public static void sendDisconnected(SessionController.SessionListener listener) {
  }

  public static void sendError(SessionController.SessionListener listener, int error, int errorArg) {
  }

  public static void sendIdsUpdate(SessionController.SessionListener listener, List<Long> ids) {
  }

  public static void sendProgress(SessionController.SessionListener listener, int progress, int total) {
  }

  public static void sendRangeUpdate(SessionController.SessionListener listener, int startIndex, int endIndex) {
  }

  public static void sendReady(SessionController.SessionListener listener) {
  }

  public static void sendStatus(SessionController.SessionListener listener, int status) {
  }
}
