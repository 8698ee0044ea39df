package com.evdarex.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lsx.siyu.R;

/**
 * A numeric code input of a fixed number of figures (4 unless the layout says otherwise); it tells
 * its listener of each change and once the code is complete.
 */
public class VerificationCodeEditText extends AppCompatEditText {
    public final int figures;
    public OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditText);
        figures = a.getInt(R.styleable.VerificationCodeEditText_uikit_figures, 4);
        a.recycle();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) return;
                listener.onCodeChanged(s, start, before, count);
                if (s.length() == figures) listener.onCodeComplete(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    /** Shows dots in place of the figures. */
    public void setPassWord(boolean password) {
        setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
    }
}
