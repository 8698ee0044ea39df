// Stand-in for the MagicIndicator library's navigator adapter (not served), under the name the app's tab title adapter extends.
package navigator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import indicator.PagerTitleView;
import pagerviews.PagerIndicator;

/**
 * Supplies a tab navigator with its titles and its indicator; the navigator registers an observer
 * and rebuilds when notifyDataSetChanged is called.
 */
public abstract class NavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
