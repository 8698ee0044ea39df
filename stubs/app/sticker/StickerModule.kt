// Stand-in for FaceUnity's render kit (a renderer, not served): the sticker module; RenderBridge only creates it.
package app.sticker

class StickerModule
