/*
 * Keeps one reusable Path and a black anti-aliased fill Paint, and refills that Path from a
 * pluggable source. A caller sets a source, calls updatePath with a size, then reads the same Path
 * object back through getPath or getPathFor.
 */
package app.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class DefaultPathRenderer implements PathRenderer {

  public interface PathSource {
    boolean isReady();
    Path createPath(int w, int h);
  }

  public final Path path = new Path();

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public PathSource pathSource = null;

  public DefaultPathRenderer() {
    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(1f);
  }

  @Override
  public Path getPathFor(int width, int height) {
    return path;
  }

  @Override
  public boolean isReady() {
    return pathSource != null && pathSource.isReady();
  }

  @Override
  public Paint getPaint() {
    return paint;
  }

  @Override
  public void updatePath(final int w, final int h) {
    // Clearing first means a null result from the source leaves an empty path instead of the
    // previous shape.
    path.reset();
    Path p = resolvePath(w, h);
    if (p != null) {
      path.set(p);
    }
  }

  @Override
  public Path getPath() {
    return path;
  }

  public final Path resolvePath(final int w, final int h) {
    return this.pathSource != null ? pathSource.createPath(w, h) : null;
  }

  public void setPathSource(final PathSource pathSource) {
    this.pathSource = pathSource;
  }
}
