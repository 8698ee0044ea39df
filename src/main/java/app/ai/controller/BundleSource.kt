package app.ai.controller

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * Where model bundles are read from, and who hears of load results.
 */
object BundleSource {
	interface Listener {
		fun onSuccess(code: Int, msg: String)
		fun onError(code: Int, msg: String)
	}

	private var callback: Listener? = null

	fun getContext(): Context = Utils.getApp()

	fun getListener(): Listener? = callback

	fun setListener(listener: Listener?) {
		callback = listener
	}
}
