/*
 * Four no-argument hooks for start, stop, refresh and load-more events.
 */
package app.third.callback;

public interface ThirdLifecycle {

    void onStart();

    void onStop();

    void onRefresh();

    void onLoadMore();
}
