/*
 * Runs as a scheduled task on an A9P7_2 drawable. It asks C4Vl for the next frame delay and
 * records the due time in BjO47rTG. It reschedules itself on B15Cgr while isVisible, BOb14E5 and
 * not CHd9qQx all hold, and it posts messages to the CJPfP handler.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import support.UpgradeService;

public class RenderTask extends UpgradeService {
    public RenderTask(A9P7_2 drawable) {
        super(drawable);
    }

    @Override
    public void A9P7() {
        long frameDelay = this.drawable.C4Vl.CJPfP(this.drawable.Bu1QN);
        if (frameDelay >= 0) {
            this.drawable.BjO47rTG = SystemClock.uptimeMillis() + frameDelay;
            // reschedule this task after the returned delay
            if (this.drawable.isVisible() && this.drawable.BOb14E5 && !this.drawable.CHd9qQx) {
                // Removing first drops any earlier queued copy of this task before the new one is
                // scheduled, and CXoeqX keeps the new future.
                this.drawable.B15Cgr.remove(this);
                this.drawable.CXoeqX = this.drawable.B15Cgr.schedule(this, frameDelay, TimeUnit.MILLISECONDS);
            }
            if (!this.drawable.C7i7WQs.isEmpty() && this.drawable.ANZGILa() == this.drawable.C4Vl.Bjqso() - 1) {
                this.drawable.CJPfP.sendEmptyMessageAtTime(this.drawable.ARU(), this.drawable.BjO47rTG);
            }
        } else {
            // A negative delay stops the cycle: BjO47rTG becomes Long.MIN_VALUE and BOb14E5 false,
            // so later runs fail the reschedule condition.
            this.drawable.BjO47rTG = Long.MIN_VALUE;
            this.drawable.BOb14E5 = false;
        }
        // Message -1 is posted only when none is already pending, checked via hasMessages.
        if (this.drawable.isVisible() && !this.drawable.CJPfP.hasMessages(-1)) {
            this.drawable.CJPfP.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
