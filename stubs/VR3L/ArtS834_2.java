// Stand-in: Glide's Request under an obfuscated name; it is that interface (of() gives a served request this type).
package VR3L;

import com.bumptech.glide.request.Request;

public interface ArtS834_2 extends Request {
    static ArtS834_2 of(Request request) {
        if (request == null || request instanceof ArtS834_2) return (ArtS834_2) request;
        return new Served(request);
    }

    /** A served request under this type; {@link #request} is the one Glide knows. */
    final class Served implements ArtS834_2 {
        public final Request request;

        Served(Request request) {
            this.request = request;
        }

        @Override public void begin() { request.begin(); }
        @Override public void clear() { request.clear(); }
        @Override public void pause() { request.pause(); }
        @Override public boolean isRunning() { return request.isRunning(); }
        @Override public boolean isComplete() { return request.isComplete(); }
        @Override public boolean isCleared() { return request.isCleared(); }
        @Override public boolean isAnyResourceSet() { return request.isAnyResourceSet(); }
        @Override public boolean isEquivalentTo(Request other) { return request.isEquivalentTo(other instanceof Served ? ((Served) other).request : other); }
    }
}
