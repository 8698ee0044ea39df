// Stand-in: ConstraintLayout's ConstraintSet under the member names the app calls; it extends the served class (renamed ServedConstraintSet at build time, see scripts/served-renames.txt).
package androidx.constraintlayout.widget;

public class ConstraintSet extends ServedConstraintSet {
    /** Copies the constraints of the layout's children. */
    public void BOb14E5(ConstraintLayout layout) {
        clone(layout);
    }

    /** Sets a child's width. */
    public void Bu1QN(int viewId, int width) {
        constrainWidth(viewId, width);
    }

    /** Sets a child's height. */
    public void BpZ7jMF(int viewId, int height) {
        constrainHeight(viewId, height);
    }

    /** Applies the constraints to the layout. */
    public void ARU(ConstraintLayout layout) {
        applyTo(layout);
    }
}
