// Stand-in for FaceUnity's render kit (a renderer, not served): the 3D scene holder; RenderBridge only creates it.
package app.sceneholder

class SceneHolder
