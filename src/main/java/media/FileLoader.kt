package media

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Reads a bundle from the app's assets, or from a file path when no asset has that name.
 */
object FileLoader {
	@JvmStatic
	fun readBytes(context: Context, path: String): ByteArray? {
		try {
			return context.assets.open(path).use { it.readBytes() }
		} catch (e: IOException) {
			val file = File(path)
			return if (file.isFile) file.readBytes() else null
		}
	}
}
