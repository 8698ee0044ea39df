package com.evdarex.sliao.ui.home.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.beans.RoomLimits;
import app.beans.RoomLimits.FlagPair;
import app.beans.RoomLimits.LimitRange;
import testenv.Host;

@RunWith(RobolectricTestRunner.class)
public class AutoGreetRestrictDialogTest {
    @Test
    public void rowsFollowTheLimits() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FlagPair off = new FlagPair(false, false);
        RoomLimits limits = new RoomLimits(new FlagPair(true, true), off, off,
                new LimitRange(true, 5, 5), new LimitRange(false, 0, 0), off, off);
        AutoGreetRestrictDialog dialog = new AutoGreetRestrictDialog(host, limits);
        dialog.show();

        Button realPerson = dialog.findViewById(R.id.btn_real_person);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cl_real_person).getVisibility());
        assertEquals(host.getString(R.string.app_common_completed), realPerson.getText().toString());
        Button callRefuse = dialog.findViewById(R.id.btn_call_refuse);
        assertEquals("5/5", callRefuse.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cl_certify).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cl_unread).getVisibility());
    }
}
