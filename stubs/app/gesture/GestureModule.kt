// Stand-in for FaceUnity's render kit (a renderer, not served): the gesture recognition module; RenderBridge only creates it.
package app.gesture

class GestureModule
