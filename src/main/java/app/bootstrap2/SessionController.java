/*
 * A base for a media session that subclasses fill in with camera, beauty, capture, mute, room or
 * channel joins and stream operations. Several of these return RxJava Single results. The base
 * keeps SessionListener objects in a list that is guarded by synchronizing on the list itself, and
 * each send method passes one event to all of them. A single-permit semaphore serialises changing
 * the PacketInterceptor against running packets through it.
 */
package app.bootstrap2;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import io.reactivex.Single;

public abstract class SessionController {

    /**
     * Add, remove and every send method hold this list's monitor, so registration changes from
     * other threads wait until a broadcast finishes.
     */
    public final List<SessionListener> sessionListeners = new ArrayList<>();
    /**
     * The field is public, but setInterceptor and interceptPacket only touch it while holding the
     * semaphore permit.
     */
    public PacketInterceptor interceptor;

    /**
     * The semaphore has one permit and is not reentrant. If filterPacket calls setInterceptor or
     * interceptPacket on the same controller, it blocks forever, because its own caller still
     * holds the permit.
     */
    public final Semaphore lock = new Semaphore(1);

    public final void addSessionListener(SessionListener listener) {
        synchronized (sessionListeners) {
            sessionListeners.add(listener);
        }
    }

    public final void sendConnected() {
        synchronized (sessionListeners) {
            // Callbacks run while the monitor is held. The monitor is reentrant, so a listener may
            // add or remove listeners on the same thread, and the copy keeps that from breaking
            // the loop. The change takes effect from the next send.
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onConnected();
            }
        }
    }

    public final void sendDisconnected() {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onDisconnected();
            }
        }
    }

    /**
     * Both ints reach each listener unchanged; no codes are checked or mapped here.
     */
    public final void sendError(int error, int errorCode) {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onError(error, errorCode);
            }
        }
    }

    public final void sendIdsUpdate(List<Long> ids) {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onIdsChanged(ids);
            }
        }
    }

    /**
     * No range check is made, so values like sent 7 and total 5 reach listeners as given.
     */
    public final void sendProgress(int sent, int total) {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onProgress(sent, total);
            }
        }
    }

    public final void sendRangeUpdate(int first, int last) {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onRangeChanged(first, last);
            }
        }
    }

    public final void sendReady() {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onReady();
            }
        }
    }

    public final void sendStatus(int status) {
        synchronized (sessionListeners) {
            List<SessionListener> copy = new ArrayList<>(sessionListeners);
            for (SessionListener listener : copy) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Removes only the first equal entry. A listener that is not registered leaves the list
     * unchanged.
     */
    public final void removeSessionListener(SessionListener listener) {
        synchronized (sessionListeners) {
            sessionListeners.remove(listener);
        }
    }

    /**
     * If acquire is interrupted, the interceptor is left unchanged and no permit is released.
     */
    public final void setInterceptor(PacketInterceptor interceptor) {
        // The flag ensures release happens only after a successful acquire. Releasing without one
        // would add a second permit and let two threads in at once.
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            this.interceptor = interceptor;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally{
            if (acquired) {
                lock.release();
            }
        }
    }

    // Passes the packet to the interceptor; true when none is set
    public final boolean interceptPacket(byte[] data, int offset, int length, int flags) {
        // The permit is held while filterPacket runs, so setInterceptor waits until filtering
        // ends.
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            if (interceptor != null) {
                // The finally block releases the permit before this value reaches the caller.
                return interceptor.filterPacket(data, offset, length, flags);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally{
            if (acquired) {
                lock.release();
            }
        }

        // Reached when no interceptor is set, and also when acquire was interrupted. In both cases
        // the packet is reported as accepted.
        return true;
    }

    public abstract void attachViews(Activity activity, ViewGroup statsContainer, ViewGroup surfaceContainer, ViewOutlineProvider previewOutline);

    public abstract Single<Boolean> checkPermission();

    public abstract void setMode(int mode);
    public abstract void disableCamera();
    public abstract void disableBeauty();

    public abstract void enableCamera();
    public abstract void enableBeauty();

    public abstract boolean isActive();
    public abstract boolean isMuted();

    public abstract Single<Boolean> joinRoom(String host, String passcode);
    public abstract Single<Boolean> joinChannel(String host, String passcode);

    public abstract void reset();

    public abstract Single<Boolean> requestCameraSwitch();
    public abstract Single<Boolean> requestMicrophone();
    public abstract Single<Boolean> requestScreenShare();

    public abstract void mute();
    public abstract void unmute();

    public abstract void pauseCapture();

    public abstract void pauseSession();
    public abstract void resumeSession();
    public abstract void releaseViews();

    public abstract void startCapture2();
    public abstract void stopCapture2();
    public abstract void publishStream(String session, boolean audio, int video);
    public abstract void subscribeStream(String session);
    public abstract void setMixingVolume(int volume);

    /**
     * Receives the exact arguments given to interceptPacket, and its result is returned unchanged.
     */
    public interface PacketInterceptor {
        boolean filterPacket(byte[] data, int offset, int length, int flags);
    }

    /**
     * Each callback runs on the thread that called the matching send method, while the listener
     * list's monitor is held.
     */
    public interface SessionListener {
        void onConnected();
        void onDisconnected();
        void onError(int error, int errorCode);
        void onIdsChanged(List<Long> ids);
        void onProgress(int progress, int total);
        void onRangeChanged(int minFloat, int maxFloat);
        void onReady();
        void onStatusChanged(int status);
    }

}
