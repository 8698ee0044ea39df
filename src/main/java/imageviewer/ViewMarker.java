/*
 * Empty marker interface that declares no methods or constants.
 */
package imageviewer;

public interface ViewMarker {
}
