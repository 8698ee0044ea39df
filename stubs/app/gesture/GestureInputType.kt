// Stand-in for FaceUnity's render kit (a renderer, not served): the gesture input kind a renderer accepts; its supplier only creates it.
package app.gesture

class GestureInputType
