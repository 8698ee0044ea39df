package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.evdarex.datacenter.db.entity.TUser;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.display.ThrottleClickListener;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import testenv.Tap;

/** The private chat's gift-number and call sheets: what they show and what their buttons tell the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSheetDialogsTest {
    /** Stands where the private chat does: it implements the listeners the sheets look up on attach. */
    public static class Chat extends AppCompatActivity implements GiftNumInputDialog.GiftNumInputListener,
            CallPriceDialog.PriceDialogListener {
        public final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onNumberConfirmed(GiftNumInputDialog dialog, int num) { events.add("gifts " + num); }
        @Override public void onVoiceConfirmed() { events.add("voice"); }
        @Override public void onVideoConfirmed() { events.add("video"); }
    }

    private Chat chat;
    private final List<Integer> toasts = new ArrayList<>();

    @Before
    public void setUp() {
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { toasts.add(resId); }
            @Override public void showErrorResLong(int resId) { toasts.add(resId); }
            @Override public void showErrorText(String text) { }
            @Override public void showErrorTextLong(String text) { }
            @Override public void onError(Throwable t) { }
        });
        chat = Robolectric.buildActivity(Chat.class).setup().get();
    }

    @After
    public void tearDown() {
        SessionState.getInstance().setUser(null);
    }

    private <T extends DialogFragment> T show(T dialog) {
        dialog.showNow(chat.getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** A tap a while after the last one (the buttons drop a second tap within a second). */
    private void tap(View view) {
        ThrottleClickListener.lastClickTimes.clear();
        Tap.on(view);
        chat.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void giftNumberSheetRefusesEmptyAndZeroThenHandsTheNumberToTheChat() throws Exception {
        GiftNumInputDialog dialog = show(GiftNumInputDialog.newInstance());

        dialog.numInput.setText("  ");
        tap(dialog.confirmButton);
        dialog.numInput.setText("0");
        tap(dialog.confirmButton);

        assertEquals(List.of(R.string.app_dialog_send_gift_num_input_toasty,
                R.string.app_dialog_send_gift_num_input_toasty_num0), toasts);
        assertTrue(chat.events.isEmpty());

        dialog.numInput.setText(" 66 ");
        tap(dialog.confirmButton);

        assertEquals(List.of("gifts 66"), chat.events);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void giftNumberSheetRefusesANumberTooLongToSend() throws Exception {
        GiftNumInputDialog dialog = show(GiftNumInputDialog.newInstance());

        dialog.numInput.setText("99999999999");
        tap(dialog.confirmButton);

        assertEquals(List.of(R.string.app_dialog_send_gift_num_input_toasty), toasts);
        assertTrue(chat.events.isEmpty());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void callSheetShowsBothPricesAndTellsTheChatWhichCallWasChosen() throws Exception {
        TUser self = new TUser();
        self.setUserId(5L);
        self.setGender(0);
        SessionState.getInstance().setUser(self);

        CallPriceDialog dialog = show(CallPriceDialog.newInstance(9L, false, 30, 0));

        assertEquals("(30 coins/min)", dialog.videoPriceText.getText().toString());
        assertEquals("(free)", dialog.voicePriceText.getText().toString());
        // each price reads beside its own call
        assertSame(dialog.voiceContainer, Tap.readable(dialog.voicePriceText).getParent());
        assertSame(dialog.videoContainer, Tap.readable(dialog.videoPriceText).getParent());
        assertTrue(dialog.voiceLabel.isSelected());
        // Only a user of gender 1 is offered a coupon: the banner stays hidden here.
        assertEquals(View.GONE, dialog.discountLayout.getVisibility());

        dialog.updatePrices(-1, 20);
        assertEquals(View.GONE, dialog.videoPriceText.getVisibility());
        assertEquals("(20 coins/min)", dialog.voicePriceText.getText().toString());

        tap(dialog.videoContainer);

        assertEquals(List.of("video"), chat.events);
        assertFalse(dialog.isAdded());
    }
}
