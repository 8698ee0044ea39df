// Stand-in for FaceUnity's render kit (a renderer, not served): the audio effects module; RenderBridge only creates it.
package app.audio

class AudioModule
