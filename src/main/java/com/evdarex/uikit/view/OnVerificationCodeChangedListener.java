package com.evdarex.uikit.view;

/**
 * Told by {@link VerificationCodeEditText} of each change of the code and once every figure is in.
 */
public interface OnVerificationCodeChangedListener {

    void onCodeChanged(CharSequence s, int start, int before, int count);

    default void onInputCompleted(CharSequence s) {
    }

    default void onCodeComplete(CharSequence s) {
        onInputCompleted(s);
    }
}
