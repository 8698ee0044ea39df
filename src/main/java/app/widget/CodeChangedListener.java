package app.widget;

import com.evdarex.uikit.view.OnVerificationCodeChangedListener;

/**
 * The code input's listener under the names the youth-mode screen uses: onTextChanged for each
 * change, onCompleted once the code is complete.
 */
public interface CodeChangedListener extends OnVerificationCodeChangedListener {

    void onTextChanged(CharSequence s, int start, int before, int count);

    void onCompleted(CharSequence s);

    @Override
    default void onCodeChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(s, start, before, count);
    }

    @Override
    default void onCodeComplete(CharSequence s) {
        onCompleted(s);
    }
}
