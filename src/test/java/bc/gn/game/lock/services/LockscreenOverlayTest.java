/*
 * Robolectric tests of NewLockscreenViewService, which adds its lock screen as a window. The tests
 * take the last view the shadow WindowManager holds as that overlay and check that unlocking
 * removes it. Overlay permission comes from ShadowSettings: it is granted before each test and
 * withdrawn in the last one. PIN or pattern settings are written through SpUtil before the service
 * starts. startOverlay starts the service directly, while the first test reaches it from
 * LockService's screen-off handling with the settings switch on.
 */
package bc.gn.game.lock.services;

import static bc.gn.game.lock.TestSupport.drawPattern;
import static bc.gn.game.lock.TestSupport.idle;
import static bc.gn.game.lock.TestSupport.tapDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.PermissionActivity;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.adapters.CustomViewPager;
import bc.gn.game.lock.utils.SharedPreferencesUtil;
import bc.gn.game.lock.utils.SpUtil;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The lock screen overlay the screen-off starts while the lock screen switch is on. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenOverlayTest {

    @Before
    public void mayDrawOverApps() {
        // Granted for every test; the permission test withdraws it to reach the branch that asks
        // for it.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Views added to the application's WindowManager and not yet removed, as Robolectric's
        // shadow keeps them.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static View overlay() {
        List<View> windows = windows();
        // The last added view is taken as the overlay; the result is null when no view has been
        // added.
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private static NewLockscreenViewService startOverlay() {
        // Sets ISLOCK, then creates the service and gives it one start command by hand; idle()
        // runs any work that start posted.
        SharedPreferencesUtil.set("ISLOCK", true);
        NewLockscreenViewService service = Robolectric.buildService(NewLockscreenViewService.class).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    private static boolean pagingEnabled(CustomViewPager pager) {
        // Feeds a down event at (10, 10) to the pager; a false result is read as paging being
        // turned off.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        return pager.onTouchEvent(down);
    }

    @Test
    public void screenOffShowsTheOverlayAndSlidingToPageZeroUnlocks() {
        // With the lock-screen switch on, LockService answers SCREEN_OFF by asking for the overlay
        // service. Robolectric only records that request, so the service is built from the
        // recorded intent.
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.switch_lock_screen)).setChecked(true);
        LockService lockService = Robolectric.buildService(LockService.class).create().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(lockService).getNextStartedService();
        assertEquals(NewLockscreenViewService.class.getName(), started.getComponent().getClassName());

        NewLockscreenViewService service = Robolectric.buildService(NewLockscreenViewService.class, started)
                .create().startCommand(0, 1).get();
        idle();
        View overlay = overlay();
        TextView time = overlay.findViewById(R.id.txtview_time);
        assertNotEquals("", time.getText().toString());
        assertNotEquals("", ((TextView) overlay.findViewById(R.id.txtview_date)).getText().toString());
        assertTrue(((ShimmerFrameLayout) overlay.findViewById(R.id.shimmerFrameLayout)).isAnimationStarted());
        // Clearing the time and then sending TIME_TICK shows that the overlay refreshes its clock
        // on the minute broadcast.
        time.setText("");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertNotEquals("", time.getText().toString());

        CustomViewPager pager = overlay.findViewById(R.id.pager);
        // The pager opens on page 1. With no PIN or pattern set, moving to page 0 removes the
        // overlay and the service stops itself.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertFalse(windows().contains(overlay));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second start after stopping must still leave exactly one TIME_TICK receiver
        // registered, not one per start.
        service.onStartCommand(started, 0, 2);
        idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction(Intent.ACTION_TIME_TICK)).count());
    }

    @Test
    public void withAPinPageZeroIsTheKeypad() {
        // With prf_set_pin and the regular PIN lock both on, page 0 holds the keypad, so reaching
        // it no longer unlocks.
        SpUtil.getInstance().putBoolean("prf_set_pin", true);
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        SpUtil.getInstance().putString("prf_set_pin_code", "1357");
        startOverlay();
        View overlay = overlay();
        CustomViewPager pager = overlay.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        idle();
        assertTrue(windows().contains(overlay));

        // A wrong code clears the field, starts an animation on the keypad table and leaves the
        // overlay up. The right code removes the overlay at once, with no idle needed.
        tapDigits(overlay, "1358");
        assertEquals("", ((EditText) overlay.findViewById(R.id.edt_pass)).getText().toString());
        assertFalse(shadowOf(overlay.<View>findViewById(R.id.activity_login_pad_table_layout)).getAnimations().isEmpty());
        assertTrue(windows().contains(overlay));

        tapDigits(overlay, "1357");
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void withAPatternAWrongOneWarnsForTwoSecondsAndTheRightOneUnlocks() {
        SpUtil.getInstance().putBoolean("prf_set_pin", true);
        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
        SpUtil.getInstance().putString("prf_shape_pattern_style", "2589");
        startOverlay();
        View overlay = overlay();
        CustomViewPager pager = overlay.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        idle();
        View pad = overlay.findViewById(R.id.lock_9_view);
        // While a pattern is being drawn, paging is off; a finished wrong pattern turns it back
        // on.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(pagingEnabled(pager));

        drawPattern(pad, "2587");
        TextView warning = overlay.findViewById(R.id.txtViewShapeWPattern);
        assertEquals("Wrong Pattern", warning.getText().toString());
        assertTrue(pagingEnabled(pager));
        // The warning text is cleared after two seconds of main-looper time, and the overlay stays
        // until the right pattern is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", warning.getText().toString());
        assertTrue(windows().contains(overlay));

        drawPattern(pad, "2589");
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void withoutThePermissionTwoStartsAskAndShowOneOverlayOnceGranted() {
        // Without permission, two start commands each ask for PermissionActivity and add no
        // window.
        ShadowSettings.setCanDrawOverlays(false);
        int before = windows().size();
        NewLockscreenViewService service = startOverlay();
        service.onStartCommand(null, 0, 2);
        idle();
        Intent ask = shadowOf(service).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // filterEquals ignores extras, so the two requests match on action, data, type, component
        // and categories.
        assertTrue(ask.filterEquals(shadowOf(service).getNextStartedActivity()));
        assertEquals(before, windows().size());

        ShadowSettings.setCanDrawOverlays(true);
        // Granting permission and creating PermissionActivity from the request adds exactly one
        // window, and no further request is made.
        Robolectric.buildActivity(PermissionActivity.class, ask).create();
        idle();
        assertEquals(before + 1, windows().size());
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
