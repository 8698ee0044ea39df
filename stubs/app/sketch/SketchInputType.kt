// Stand-in for FaceUnity's render kit (a renderer, not served): the sketch input kind a renderer accepts; its supplier only creates it.
package app.sketch

class SketchInputType
