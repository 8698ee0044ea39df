/*
 * Stores bytes in a fixed-size circular array, with a one-permit Semaphore serving as a mutex.
 * write either rejects data that does not fit or, in overwrite mode, writes over the oldest bytes;
 * clear drops the stored bytes by moving the read position onto the write position.
 */
package app.common.util;

import java.util.concurrent.Semaphore;

public class RingBuffer {
    public static final int OVERWRITE_MODE_OVERWRITE = 1;

    public final Semaphore lock;
    public final byte[] buffer;
    public final int capacity;
    public final int overwriteMode;
    /**
     * Count of stored bytes, needed only to tell an empty buffer from a full one when writePos
     * equals readPos.
     */
    public int written;
    public int writePos;
    public int readPos;

    public RingBuffer(int capacity, int mode) {
        this.capacity = capacity;
        this.buffer = new byte[capacity];
        this.written = 0;
        this.writePos = 0;
        this.readPos = 0;
        this.overwriteMode = mode;
        this.lock = new Semaphore(1);
    }

    public void clear() {
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            if (written > 0) {
                written = 0;
                // Putting readPos on writePos with written at 0 makes getAvailable report the full
                // capacity.
                readPos = writePos;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (acquired) {
                lock.release();
            }
        }
    }

    // Free space left in the buffer.
    public final int getAvailable() {
        // Takes no lock itself, so it relies on the caller holding lock. With capacity 10, readPos
        // 2 and writePos 7, the free space is 10 - 7 + 2 = 5.
        if (writePos > readPos) {
            return capacity - writePos + readPos;
        } else if (writePos == readPos) {
            return capacity - written;
        } else {
            return readPos - writePos;
        }
    }

    public boolean write(byte[] data) {
        if (data.length > capacity) {
            return false;
        }

        boolean success = false;
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            if (getAvailable() >= data.length) {
                writeBytes(data);
                written += data.length;
                success = true;
            } else if (overwriteMode == OVERWRITE_MODE_OVERWRITE) {
                writeBytes(data);
                readPos = writePos;
                written = capacity;
                success = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (acquired) {
                lock.release();
            }
        }
        return success;
    }

    public final void writeBytes(byte[] data) {
        if (writePos + data.length < capacity) {
            System.arraycopy(data, 0, buffer, writePos, data.length);
            writePos += data.length;
        } else if (writePos + data.length == capacity) {
            System.arraycopy(data, 0, buffer, writePos, data.length);
            writePos = 0;
        } else {
            // Splits across the end: capacity 10, writePos 8 and 5 bytes put 2 bytes at 8-9 and 3
            // at 0-2, leaving writePos at 3.
            int remaining = capacity - writePos;
            int wrapLength = data.length - remaining;
            System.arraycopy(data, 0, buffer, writePos, remaining);
            System.arraycopy(data, remaining, buffer, 0, wrapLength);
            writePos = wrapLength;
        }
    }
}
