/*
 * Owns the lifecycle of one Room database and counts the callers currently using it. open builds
 * the database, closing any previous one first, and posts DatabaseOpenedEvent on the bus. close
 * withdraws the reference, waits until the in-flight counter reaches zero, closes the database and
 * posts DatabaseClosedEvent. withDatabase is the access path: it holds the counter up around each
 * call, so close cannot close the database under a running query. openAsync and closeAsync wrap
 * open and close in lazy RxJava Singles.
 */
package app.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import java.util.concurrent.atomic.AtomicInteger;

import app.bus.BusProvider;
import app.event.DatabaseClosedEvent;
import app.event.DatabaseOpenedEvent;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

public abstract class DatabaseManager<T extends RoomDatabase> extends BusProvider {
    public static final String TAG = AppDatabase.class.getSimpleName();

    /**
     * Number of withDatabase calls now running; close polls it until it drops to zero.
     */
    public final AtomicInteger activeQueries = new AtomicInteger(0);
    public final Class<T> dbClass;
    public final Migration[] migrations;
    public volatile boolean opened;
    /**
     * Null while closed. withDatabase reads it once into a local, so a concurrent close cannot
     * swap it out during a call.
     */
    public volatile T database;

    public DatabaseManager(Class<T> dbClass, Migration... migrations) {
        super();
        this.dbClass = dbClass;
        this.migrations = migrations;
    }

    @SuppressLint("CheckResult")
    public Single<Boolean> openAsync(final String dbName) {
        // Nothing runs until something subscribes. open then executes on the subscribing thread,
        // because observeOn only moves the success signal onto the io scheduler.
        return Single.<Boolean>create(e -> openOnSubscribe(dbName, e)).observeOn(scheduler());
    }

    @SuppressLint("CheckResult")
    public Single<Boolean> closeAsync() {
        return Single.<Boolean>create(this::closeOnSubscribe).observeOn(scheduler());
    }

    public io.reactivex.Scheduler scheduler() {
        return Schedulers.io();
    }

    private void openOnSubscribe(final String dbName, @NonNull final SingleEmitter e) throws Exception {
        open(dbName);
        e.onSuccess(true);
    }

    private void closeOnSubscribe(@NonNull final SingleEmitter e) throws Exception {
        close();
        e.onSuccess(true);
    }

    public final void open(final String dbName) {
        // Closing first means a reopen, even under another name, never leaves the earlier instance
        // open.
        close();
        RoomDatabase.Builder<T> builder = Room.databaseBuilder(Utils.getApp(), dbClass, dbName)
                .fallbackToDestructiveMigration().allowMainThreadQueries();
        if (migrations != null && migrations.length > 0) {
            builder.addMigrations(migrations);
        }
        database = builder.build();
        opened = true;
        getBus().post(new DatabaseOpenedEvent());
    }

    public final void close() {
        // Does nothing when no database is open, so calling it twice or before open just returns.
        if (opened) {
            final T db = database;
            // Cleared before the wait, so new withDatabase calls fail with DbNotOpenException
            // instead of picking up a database that is about to close.
            database = null;
            // Wait until all running queries have released the database
            boolean interrupted = false;
            // Polls every 500 ms. An interrupt does not end the wait; it is only recorded and then
            // restored on the thread after the loop.
            while (activeQueries.get() > 0) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Log.e(TAG, "sleep exception", ex);
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            db.close();
            opened = false;
            getBus().post(new DatabaseClosedEvent());
        }
    }

    public <M> M withDatabase(@NonNull final DatabaseManager.DbFunction<T, M> func) throws DbNotOpenException {
        // The counter goes up before database is read. If close nulls the field after this point,
        // it still sees the counter above zero and waits; if it nulls it before, the null check
        // below throws.
        activeQueries.getAndIncrement();
        try {
            final T db = database;
            if (db == null) {
                throw new DbNotOpenException("DB not open!");
            }
            // The counter is decremented even if func throws, so close does not keep waiting.
            M result = func.apply(db);
            return result;
        } finally {
            activeQueries.getAndDecrement();
        }
    }

    /**
     * Work to run against the open database; apply declares no checked exceptions.
     */
    public interface DbFunction<T, M> {
        M apply(T t);
    }
}
