// Stand-in for the face verification SDK (not served): the portrait face scan activity (type only; the SDK's own screen is not here).
package com.dtf.face.ui;

import android.app.Activity;

public class ToygerPortActivity extends Activity {
}
