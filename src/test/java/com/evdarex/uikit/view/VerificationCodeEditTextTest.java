package com.evdarex.uikit.view;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The login code input reports the code once every figure is in, and no further figures fit. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeEditTextTest {

    @Test
    public void theLoginCodeCompletesAtSixFigures() {
        View screen = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.app_activity_login_code, null);
        VerificationCodeEditText input = screen.findViewById(R.id.vet_code);
        List<String> completed = new ArrayList<>();
        input.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {
            @Override public void onCodeChanged(CharSequence s, int start, int before, int count) { }
            @Override public void onCodeComplete(CharSequence code) { completed.add(code.toString()); }
        });

        input.setText("1234");
        assertEquals(List.of(), completed);
        input.setText("1234567");

        assertEquals(List.of("123456"), completed);
        assertEquals("123456", input.getText().toString());
    }
}
