// Stand-in for FaceUnity's render kit (a renderer, not served): the audio input kind a renderer accepts; its supplier only creates it.
package app.audio

class AudioInputType
