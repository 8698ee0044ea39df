// Stand-in: AndroidX's Consumer (androidx.core.util) under the name the photo picker's result holder uses; it is that interface.
package callback;

import androidx.core.util.Consumer;

public interface MediaCallback<T> extends Consumer<T> {
}
