// Stand-in for FaceUnity's render kit (a renderer, not served): the avatar module. There is no avatar drawn here, so a reset or refresh has nothing to redo.
package app.avatar

class AvatarModule {
	fun reset() {}

	fun refreshAvatar() {}
}
