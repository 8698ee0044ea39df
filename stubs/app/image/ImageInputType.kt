// Stand-in for FaceUnity's render kit (a renderer, not served): the image input kind a renderer accepts; its supplier only creates it.
package app.image

class ImageInputType
