package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.http.NetworkManager;
import app.http.ResponseParser;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Tap;

/** A reply with server code 810 opens the tie dialog with the server's tie text; confirming opens the authentication screen for a top-up. */
@RunWith(RobolectricTestRunner.class)
public class CommonTieDialogTest {

    @Test
    public void code810ShowsTheTieAndConfirmOpensAuthentication() throws Exception {
        LocalBackend backend = LocalBackend.start();
        try {
            NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
            SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000061"));
            testenv.Host host = Robolectric.buildActivity(testenv.Host.class).setup().get();

            // what the reply parser does with a failed reply of code 810
            ResponseParser.handleErrorCode(810, null);
            for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CommonTieDialog); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }

            CommonTieDialog dialog = (CommonTieDialog) ShadowDialog.getLatestDialog();
            assertEquals("Certify your identity before topping up.", dialog.contentView.getText().toString());
            Tap.on(dialog.confirmButton);
            Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals("com.evdarex.sliao.ui.mine.AuthenticationActivity", next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("is_charge", false));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aCertifiedUserWithTheTieOffGoesStraightToAuthentication() throws Exception {
        LocalBackend backend = LocalBackend.start();
        try {
            NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
            String token = RoomsBackend.login(backend, "13800000062");
            RoomsBackend.setCertified(backend, RoomsBackend.userId(backend, token));
            SessionState.getInstance().setToken(token);
            testenv.Host host = Robolectric.buildActivity(testenv.Host.class).setup().get();

            ResponseParser.handleErrorCode(810, null);
            for (int i = 0; i < 100 && Shadows.shadowOf(host).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }

            assertFalse(ShadowDialog.getLatestDialog() instanceof CommonTieDialog);
            assertTrue(Shadows.shadowOf(host).getNextStartedActivity().getBooleanExtra("is_charge", false));
        } finally {
            backend.stop();
        }
    }
}
