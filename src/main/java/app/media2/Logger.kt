/*
 * Gates calls to android.util.Log behind one shared, mutable minimum level: each logging method
 * writes only when the current level is at or below its own. Because level starts at OFF, nothing
 * is written until setLevel or a direct write to the field lowers it.
 */
package app.media2

import android.util.Log

/**
 * Centralized logging facility with a minimum log level.
 */
object Logger {
    
    enum class LogLevel(priority: Int) {
        TRACE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4), CRITICAL(5), OFF(6)
    }
    
    // Logging stays off until a lower level is set
    @JvmField
    var level: LogLevel = LogLevel.OFF
    
    fun setLevel(level: LogLevel) {
        this.level = level
    }

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        // Enum comparison follows declaration order, so verbose output appears only when level is
        // exactly TRACE.
        if (level <= LogLevel.TRACE) {
            Log.v(tag, msg)
        }
    }
    
    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (level <= LogLevel.DEBUG) {
            Log.d(tag, msg)
        }
    }
    
    @JvmStatic
    fun info(tag: String, msg: String) {
        if (level <= LogLevel.INFO) {
            Log.i(tag, msg)
        }
    }
    
    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (level <= LogLevel.WARN) {
            Log.w(tag, msg)
        }
    }
    
    @JvmStatic
    fun error(tag: String, msg: String) {
        if (level <= LogLevel.ERROR) {
            Log.e(tag, msg)
        }
    }
}
