// Stand-in for FaceUnity's render kit (a renderer, not served): the AI model module; RenderBridge only creates it.
package app.model

class ModelModule
