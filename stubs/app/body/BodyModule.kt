// Stand-in for FaceUnity's render kit (a renderer, not served): the body beauty module; RenderBridge only creates it.
package app.body

class BodyModule
