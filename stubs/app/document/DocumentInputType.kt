// Stand-in for FaceUnity's render kit (a renderer, not served): the document input kind a renderer accepts; its supplier only creates it.
package app.document

class DocumentInputType
