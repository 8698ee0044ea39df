package com.evdarex.sliao.ui.message.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.lantaren.model.RoomMemberItem;
import app.registry.ServiceRegistry;
import app.resources2.MessageApi;
import chat.WorldChatManager;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** The world (square) chat: joined through the app's world chat manager, a text typed and sent shows, and another member's arrives. */
@RunWith(RobolectricTestRunner.class)
public class SquareChatActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        backend.stop();
    }

    @Test
    public void aTextSentInTheWorldChatIsShownAndAnotherMembersArrives() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000091"));
        MessageApi.registerHandler("sq_1", "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });

        // the message tab's square entry: the room the hall config names, joined, then its screen
        String roomId = (String) Await.result(Single.wrap(WorldChatManager.getInstance().fetchRoomId()));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSquareChat(from, roomId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        SquareChatActivity activity = Robolectric.buildActivity(SquareChatActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // the title and its rules link read on the bar
        Tap.readable(activity.chatLayout.getTitleBar().getMiddleTitle());
        android.widget.TextView link = Tap.readable(activity.chatLayout.getTitleBar().getRightTitle());
        int[] at = new int[2];
        link.getLocationOnScreen(at); // its words end inside the window's edge
        assertTrue(at[0] + link.getTotalPaddingLeft() + link.getLayout().getLineRight(0) <= link.getRootView().getWidth() - 8 * activity.getResources().getDisplayMetrics().density);
        // the input bar's icons (album, camera, gift, emoji) show at a finger's size
        ViewGroup icons = (ViewGroup) activity.chatLayout.getInputLayout().getChildAt(0);
        assertEquals(4, icons.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(i + ": " + icons.getChildAt(i).getWidth(), Tap.shown(icons.getChildAt(i)).getWidth() >= 32 * activity.getResources().getDisplayMetrics().density);
        }

        activity.chatLayout.getInputLayout().getInputText().setText("hello world");
        Tap.on(findSend(activity.chatLayout.getInputLayout()));
        ShadowLooper.idleMainLooper();
        V2TIMManager.getMessageManager().sendMessageAs("sq_2",
                V2TIMManager.getMessageManager().createTextMessage("hi there"), null, roomId);
        ShadowLooper.idleMainLooper();

        List<Object> shown = new ArrayList<>();
        for (RoomMemberItem item : activity.chatLayout.getMessageLayout().getItems()) {
            shown.add(item.getPayload());
        }
        assertEquals(List.of("hello world", "hi there"), shown);
        // the rules link opens the rules, written out
        Tap.on(activity.chatLayout.getTitleBar().getRightTitle());
        androidx.fragment.app.DialogFragment rules = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("square_chat_rule");
        assertTrue(Tap.readable(rules.requireView().findViewById(com.lsx.siyu.R.id.tv_rule_content)).getText().toString().startsWith("Everyone online"));
    }

    private static Button findSend(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findSend((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
