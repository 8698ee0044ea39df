// Stand-in for FaceUnity's render kit (a renderer, not served): the filter module. No filter is drawn here, so a rotation change has nothing to redo.
package app.filter

class FilterModule {
	fun resetFilter() {}

	fun updateFilter() {}
}
