// Stand-in for the face verification SDK (not served): the landscape face scan activity (type only; the SDK's own screen is not here).
package com.dtf.face.ui;

import android.app.Activity;

public class ToygerLandActivity extends Activity {
}
