package testenv;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.dispatch.DispatchProvider;
import app.http.PendingRequest;
import app.mqtt.MqttManager;
import app.peltelor.repository.MqttSessionManager;
import app.prefs.PrefsCache;
import io.reactivex.schedulers.Schedulers;
import neg0.AppUtils;
import neg0.TaskQueue;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts each test as a new process of the app would start: Robolectric keeps one class loader for
 * many tests and creates the application (its onCreate runs) for each, so before that the app's
 * singletons made on first use by earlier tests (static fields holding an instance of their own
 * class, not set when the class loads) are dropped, and the application makes them anew.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    private static final Path CLASSES = Paths.get("target/classes");
    private static List<String> appClasses;

    @Override
    public void onSetupApplicationState() {
        ClassLoader loader = getClass().getClassLoader();
        endLastProcess();
        forgetActivities(loader);
        forgetPickerLaunch(loaded(loader, "com.luck.picture.lib.tools.DoubleUtils"));
        forgetServices(loaded(loader, "locator.ServiceLocator"));
        // Robolectric's media player plays only a sound it has been told of: each the app plays (a raw resource's ring,
        // a downloaded sound, a voice message) is told of as a minute of sound (a shorter looping one, once it ends, replays in Robolectric without end), as a device's player would open it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        closeStores(loaded(loader, "com.tencent.mmkv.MMKV"));
        forgetImListeners(loaded(loader, "app.resources2.MessageManager"));
        forgetChatSources(loaded(loader, "messaging.MessageRegistry"));
        forgetImStore(loaded(loader, "com.tencent.imsdk.v2.V2TIMManager"));
        // The user an earlier test blocked (its chat with that id closes on resume) is the last process's.
        PrefsCache.userId = null;
        PrefsCache.token = null;
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            if (defaultBus.get(null) != null) {
                freshBus(defaultBus.get(null));
            }
        } catch (ReflectiveOperationException ignored) {
            // No default bus field: nothing to empty.
        }
        for (String name : appClasses()) {
            Class<?> type = loaded(loader, name);
            if (type == null) {
                continue;
            }
            Set<String> setOnLoad = null;
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && field.getType() == EventBus.class) {
                    freeMainPoster(field);
                }
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && Context.class.isAssignableFrom(field.getType())) {
                    // The context an earlier test's application left: a new process has none yet.
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        // A field that can't be reset keeps its value.
                    }
                    continue;
                }
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !field.getType().isAssignableFrom(type)) {
                    continue;
                }
                if (setOnLoad == null) {
                    setOnLoad = setOnLoad(name);
                }
                if (setOnLoad.contains(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // A field that can't be reset keeps its value.
                }
            }
        }
    }

    /** A new process has no services registered until its application registers them (an earlier test's file resolver, bound to its server's address and its own bus, stayed). */
    private static void forgetServices(Class<?> locator) {
        if (locator == null) {
            return;
        }
        try {
            Field services = locator.getDeclaredField("SERVICES");
            services.setAccessible(true);
            ((java.util.Map<?, ?>) services.get(null)).clear();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // No such field: nothing to forget.
        }
    }

    /** A new process has launched no picker: the picker library drops a launch within 800 ms of its last one, on a clock each test starts anew. */
    private static void forgetPickerLaunch(Class<?> doubleClick) {
        if (doubleClick == null) {
            return;
        }
        try {
            Field last = doubleClick.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // No such field: nothing to forget.
        }
    }

    /** A new process has none of the IM listeners an earlier test's objects added (a stale one stops the rest hearing a message). */
    private static void forgetImListeners(Class<?> messageManager) {
        if (messageManager == null) {
            return;
        }
        try {
            Field listeners = messageManager.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((java.util.Collection<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process's chat lists draw with the sources its own application registers (an earlier test's chat manager, first in the list, sent a gift row's tap to that test's gone screens). */
    private static void forgetChatSources(Class<?> registry) {
        if (registry == null) {
            return;
        }
        try {
            Field instance = registry.getDeclaredField("INSTANCE");
            Field sources = registry.getDeclaredField("sources");
            instance.setAccessible(true);
            sources.setAccessible(true);
            ((java.util.Collection<?>) sources.get(instance.get(null))).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The IM service stand-in starts empty with each process, as the server stand-in does (whose user ids come again):
     * no messages, groups, read marks, deletions or pins of an earlier test, and no one logged in.
     */
    private static void forgetImStore(Class<?> im) {
        if (im == null) {
            return;
        }
        try {
            Field instance = im.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object service = instance.get(null);
            for (String name : new String[]{"messages", "groupMembers", "readUpTo", "deletedUpTo", "pinned"}) {
                Field store = im.getDeclaredField(name);
                store.setAccessible(true);
                Object value = store.get(service);
                if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else {
                    ((java.util.Collection<?>) value).clear();
                }
            }
            Field loginUser = im.getDeclaredField("loginUser");
            loginUser.setAccessible(true);
            loginUser.set(service, null);
            Field loginStatus = im.getDeclaredField("loginStatus");
            loginStatus.setAccessible(true);
            loginStatus.setInt(service, 3);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process has no key-value store open yet: MMKV's stores (memory-only ones with their values) are dropped. */
    private static void closeStores(Class<?> mmkv) {
        if (mmkv == null) {
            return;
        }
        try {
            Field instances = mmkv.getDeclaredField("instances");
            instances.setAccessible(true);
            ((java.util.Map<?, ?>) instances.get(null)).clear();
            Field context = mmkv.getDeclaredField("appContext");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last test's requests and MQTT session end with its process: none of them answers in this one. */
    private static void endLastProcess() {
        synchronized (PendingRequest.pending) {
            for (PendingRequest request : PendingRequest.pending) {
                if (request.disposable != null) {
                    request.disposable.dispose();
                }
            }
            PendingRequest.pending.clear();
        }
        MqttSessionManager session = MqttSessionManager.instance;
        if (session != null) {
            // Its connect, subscribe and logout tasks still queued or running end first, on the last process's objects (its
            // server gone): run later, they took this process's (a subscribe, its session's profile not yet there, fetched
            // the user info with no token, and the 701 answer logged the next test's session out).
            long until = System.currentTimeMillis() + 5000;
            while ((busy(session.connectQueue) || busy(session.heartbeatQueue)) && System.currentTimeMillis() < until) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (MqttManager client : new MqttManager[]{session.primaryClient, session.secondaryClient}) {
                if (client != null) {
                    client.disconnect();
                }
            }
        }
        // Its other work, queued or running on the shared pools (its login's fetches, its screens' loads), ends too: run
        // later, it reached this process's server with the last one's token, and the 701 answer logged this one's session out.
        Schedulers.shutdown();
        Schedulers.start();
        // So does the app's own default pool (DispatchProvider's, made once per class loader): an earlier test's loads,
        // still connecting to its stopped server or waiting on its database, held its threads, and this test's config
        // load, queued behind one of them, never ran (the splash never opened the main screen).
        DispatchProvider.DEFAULT.shutdown();
        DispatchProvider.DEFAULT.start();
        // So do the tasks on the app's own scheduler, which a new process makes anew: a call timer left ticking there added
        // its seconds to the call count the next test's room shares.
        if (AppUtils.scheduler != null) {
            AppUtils.scheduler.shutdownNow();
            AppUtils.scheduler = null;
        }
    }

    private static boolean busy(TaskQueue queue) {
        return queue.busy || !queue.pending.isEmpty();
    }

    /** The activities utilcode's tracker saw are those of earlier tests' processes. */
    private static void forgetActivities(ClassLoader loader) {
        // Only a tracker an earlier test made: making it here, before the application, would fail.
        Class<?> tracker = loaded(loader, "com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        if (tracker == null) {
            return;
        }
        try {
            Field instance = tracker.getDeclaredField("INSTANCE");
            Field activities = tracker.getDeclaredField("mActivityList");
            instance.setAccessible(true);
            activities.setAccessible(true);
            ((java.util.Collection<?>) activities.get(instance.get(null))).clear();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Without the tracker there is nothing to forget.
        }
    }

    /**
     * A bus kept in a final field lives on; a main-thread delivery the last test left queued
     * (its looper's messages are dropped) would leave the bus waiting for it forever, and the
     * objects of earlier tests would still hear its events.
     */
    private static void freeMainPoster(Field field) {
        try {
            field.setAccessible(true);
            Object bus = field.get(null);
            if (bus == null) {
                return;
            }
            freshBus(bus);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // A bus that can't be read is left as it is.
        }
    }

    /** Its subscribers (earlier tests' applications, screens and managers) and sticky events go too. */
    private static void freshBus(Object bus) {
        try {
            for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                Field map = EventBus.class.getDeclaredField(name);
                map.setAccessible(true);
                ((java.util.Map<?, ?>) map.get(bus)).clear();
            }
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(bus);
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
            // The deliveries it still holds for the last test's subscribers go with it: the next post flushed them into this
            // test (a 701's token-invalid event logged an earlier test's session manager out, closing this test's database).
            Field queue = poster.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            Method poll = queue.getType().getDeclaredMethod("poll");
            poll.setAccessible(true);
            while (poll.invoke(queue.get(poster)) != null) {
                // Each poll takes one of them away.
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // A bus without a main-thread poster has nothing to free.
        }
    }

    private static synchronized List<String> appClasses() {
        if (appClasses == null) {
            try (Stream<Path> files = Files.walk(CLASSES)) {
                appClasses = files.map(CLASSES::relativize).map(Path::toString)
                        .filter(path -> path.endsWith(".class"))
                        .map(path -> path.substring(0, path.length() - 6).replace('/', '.'))
                        .collect(Collectors.toList());
            } catch (IOException e) {
                throw new IllegalStateException("target/classes can't be read", e);
            }
        }
        return appClasses;
    }

    private static Class<?> loaded(ClassLoader loader, String name) {
        try {
            Method find = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            find.setAccessible(true);
            return (Class<?>) find.invoke(loader, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The static fields the class's initializer sets (eager singletons such as Kotlin objects). */
    private static Set<String> setOnLoad(String name) {
        Set<String> fields = new HashSet<>();
        try (InputStream in = Files.newInputStream(CLASSES.resolve(name.replace('.', '/') + ".class"))) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                    if (!method.equals("<clinit>")) {
                        return null;
                    }
                    return new MethodVisitor(Opcodes.ASM9) {
                        // "= null" in the initializer sets nothing: such a singleton is made on first use.
                        boolean lastWasNull;

                        @Override
                        public void visitInsn(int opcode) {
                            lastWasNull = opcode == Opcodes.ACONST_NULL;
                        }

                        @Override
                        public void visitFieldInsn(int opcode, String owner, String field, String fieldDescriptor) {
                            if (opcode == Opcodes.PUTSTATIC && !lastWasNull) {
                                fields.add(field);
                            }
                            lastWasNull = false;
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        } catch (IOException e) {
            throw new IllegalStateException(name + " can't be read", e);
        }
        return fields;
    }
}
