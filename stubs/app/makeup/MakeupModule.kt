// Stand-in for FaceUnity's render kit (a renderer, not served): the makeup module; RenderBridge only creates it.
package app.makeup

class MakeupModule
