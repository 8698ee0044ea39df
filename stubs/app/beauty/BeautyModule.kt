// Stand-in for FaceUnity's render kit (a renderer, not served): the face beauty module; RenderBridge only creates it.
package app.beauty

class BeautyModule
