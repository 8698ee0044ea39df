package app.syvazo.ui;

import android.app.Activity;
import android.content.Intent;

import com.dtf.face.api.IDTFragment;

/**
 * The host page's lifecycle, passed on to the face scan controller.
 */
public interface PageLifecycle {
    void onCreate(IDTFragment parent, Activity activity);

    void onViewAttach(IDTFragment parent, Activity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
