// Stand-in for FaceUnity's render kit (a renderer, not served): the voice input kind a renderer accepts; its supplier only creates it.
package app.voice

class VoiceInputType
