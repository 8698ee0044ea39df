/*
 * Counts down in whole seconds on a clickable text view. start disables the view and posts itself.
 * Each run shows the next second through the generator (by default the original text plus the
 * seconds) and posts again one second later. At zero, reset restores the text read at inflation
 * and re-enables the view.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

public final class CountdownTextView extends androidx.appcompat.widget.AppCompatTextView implements Runnable {

    public interface CountdownTextGenerator {
        String generate(CountdownTextView view);
    }

    public static final CountdownTextGenerator DEFAULT_GENERATOR = view -> {
        return buildDefaultText(view);
    };

    public static String buildDefaultText(CountdownTextView view) {
        return view.getRecordText() + "(" + view.getCurrentSecond() + "S)";
    }

    public CharSequence recordText;
    public CountdownTextGenerator textGenerator;
    public int totalTime = 60, currentSecond;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        reset();
        setEnabled(false);
        currentSecond = totalTime;
        // With totalTime 60, the first run shows 59 at once, and the run 60 seconds later finds
        // zero and resets.
        post(this);
    }

    public void reset() {
        setText(recordText);
        setEnabled(true);
        // Removes any pending tick, so calling start while counting begins again from totalTime.
        removeCallbacks(this);
    }

    public int getCurrentSecond() {
        return currentSecond;
    }

    public CharSequence getRecordText() {
        return recordText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClickable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the ticks while the view is off screen.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        recordText = getText();
    }

    @Override
    public void run() {
        if (currentSecond != 0) {
            currentSecond--;
            if (textGenerator == null) {
                setText(DEFAULT_GENERATOR.generate(this));
            } else {
                setText(textGenerator.generate(this));
            }
            postDelayed(this, 1000);
        } else {
            reset();
        }
    }

    public void setCountdownTextGenerator(CountdownTextGenerator generator) {
        textGenerator = generator;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
