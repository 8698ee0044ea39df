// Stand-in for FaceUnity's render kit (a renderer, not served): the sync entry and group types SyncState keys its tables by.
package app.scene

class SyncItem

class SyncGroup
