// Stand-in for FaceUnity's render kit (a renderer, not served): the video input kind a renderer accepts; its supplier only creates it.
package app.video

class VideoInputType
