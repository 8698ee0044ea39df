/*
 * Contract for supplying a Path built for given dimensions, the Paint to draw it with, and a
 * readiness check.
 */
package app.draw;

import android.graphics.Paint;
import android.graphics.Path;

public interface PathRenderer {

  Path getPathFor(int width, int height);

  boolean isReady();

  Paint getPaint();

  // Update Path
  void updatePath(int width, int height);

  Path getPath();
}
