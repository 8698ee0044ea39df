package testenv;

import androidx.appcompat.app.AppCompatActivity;

import com.lsx.siyu.R;

/** A screen in the app's theme for a test to show a dialog, popup or fragment in. */
public class Host extends AppCompatActivity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
