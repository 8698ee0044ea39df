// Stand-in for FaceUnity's render kit (a renderer, not served): the holder of the hand trackers. No tracker runs here, so loading them loads nothing.
package app.tracker

class TrackerHolder {
	fun loadTrackers() {}
}
