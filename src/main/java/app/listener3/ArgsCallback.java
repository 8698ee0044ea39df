/*
 * Callback with two hooks, each handed an array of string arguments.
 */
package app.listener3;

public interface ArgsCallback {
  void onPrimary(String[] args);

  void onSecondary(String[] args);
}
