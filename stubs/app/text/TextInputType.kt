// Stand-in for FaceUnity's render kit (a renderer, not served): the text input kind a renderer accepts; its supplier only creates it.
package app.text

class TextInputType
