// Stand-in for FaceUnity's render kit (a renderer, not served): the face landmark module; RenderBridge only creates it.
package app.landmark

class LandmarkModule
