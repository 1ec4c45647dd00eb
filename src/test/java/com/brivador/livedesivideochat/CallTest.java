/*
 * Drives DemoActivity, the call screen, under Robolectric: each test starts from a fresh call that
 * startCall sets up with two shadow cameras and camera permission, then checks through shadows how
 * the call reacts to taps, clip events, lifecycle changes and keys. The helpers next and
 * assertBackAtGenderSelection read the next started intent, which is removed as it is read, so
 * each check sees only starts since the last one. The first test also walks from the start screen
 * through gender selection.
 */
package com.brivador.livedesivideochat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Kept so a test can drive later lifecycle steps, such as pause, on the same activity.
     */
    private ActivityController<DemoActivity> controller;
    private DemoActivity call;

    /** A phone with a back (0) and a front (1) camera, whose use the user has allowed. */
    @Before
    public void startCall() {
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
            // A QUALITY_LOW profile per camera id means profile queries for either camera find one
            // instead of none.
            ShadowCamcorderProfile.addProfile(facing, CamcorderProfile.QUALITY_LOW,
                    ShadowCamcorderProfile.createProfile(10, 0, 2, 2, 30, 64000, 320, 240, 3, 96000, 2, 44100));
        }
        // Granted before setup(), which runs create, start and resume, so the camera can open on
        // the first resume without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        call = controller.get();
    }

    /**
     * Looked up on each call because call is replaced when a test runs startCall again.
     */
    private ShadowVideoView video() {
        return shadowOf((VideoView) call.findViewById(R.id.videoView));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only starts since
     * the previous one; null means nothing new was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Leaving the call needs both: gender selection started and this activity finishing.
     */
    private void assertBackAtGenderSelection() {
        assertEquals(COM_BRIVADOR_SelectGenderActivity.class.getName(), next(call));
        assertTrue(call.isFinishing());
    }

    @Test
    public void mainOpensGenderSelectionAndEitherGenderOpensTheCall() {
        Activity main = Robolectric.buildActivity(COM_BRIVADOR_MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        assertEquals(COM_BRIVADOR_SelectGenderActivity.class.getName(), next(main));

        Activity gender = Robolectric.buildActivity(COM_BRIVADOR_SelectGenderActivity.class).setup().get();
        // One activity serves both clicks; next pops the first intent before the second click, so
        // each assertion sees only its own button's start.
        for (int id : new int[] {R.id.male, R.id.female}) {
            gender.findViewById(id).performClick();
            assertEquals(DemoActivity.class.getName(), next(gender));
        }
    }

    @Test
    public void aClipPlaysAndItsEndReturnsToGenderSelection() {
        String path = video().getVideoPath();
        // The path is an android.resource URI ending in a numeric raw resource id, which is turned
        // back into its entry name to check it is one of ten clips.
        assertTrue(path, path.matches("android\\.resource://com\\.brivador\\.livedesivideochat/\\d+"));
        int clip = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        assertTrue(call.getResources().getResourceEntryName(clip).matches("bb[1-7]|omegle[1-3]"));
        // START records that start() was called on the view.
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

        // Returning true marks the error handled, which keeps VideoView from calling the
        // completion listener, so the call stays open.
        assertTrue(video().getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertFalse(call.isFinishing());

        // Only completion ends the call, and it needs no player, so null is passed.
        video().getOnCompletionListener().onCompletion(null);
        assertBackAtGenderSelection();
    }

    @Test
    public void randomIndexCoversBothInclusiveBounds() {
        // Ten slots catch values 0 to 9, and any value outside them throws. Missing one bound in
        // 300 draws has chance 0.9^300, about 2e-14, so a failure means that bound is never
        // produced.
        boolean[] seen = new boolean[10];
        for (int i = 0; i < 300; i++) {
            seen[DemoActivity.generateRandomIntInRange(0, 9)] = true;
        }
        assertTrue(seen[0] && seen[9]);
    }

    @Test
    public void micMutedBeforeTheClipIsPreparedThenUnmutesOnALogCurve() {
        // Muting before onPrepared means no player exists yet, so the prepared listener must apply
        // the saved state: left volume 0.
        call.findViewById(R.id.toggle_mic).performClick();
        MediaPlayer player = new MediaPlayer();
        video().getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        // Unmuting with a player present sets full volume, 1.
        call.findViewById(R.id.toggle_mic).performClick();
        assertEquals(1f, shadowOf(player).getRightVolume(), 0f);
        // Half of a 0 to 100 range gives about 0.15, not 0.5; for example 1 - ln(50)/ln(100) = 1 -
        // 3.912/4.605 ≈ 0.150.
        call.setVolume(50);
        assertEquals(0.15f, shadowOf(player).getLeftVolume(), 0.005f);
    }

    @Test
    public void cameraOpensOnResumeClosesOnPauseAndSwitchesBackThenFront() throws Exception {
        CameraView camera = call.findViewById(R.id.camview);
        // The camera opens off the main thread, so this polls rather than checking once; front is
        // the facing it starts with.
        awaitOpened(camera, true);
        assertEquals(Facing.FRONT, camera.getFacing());

        controller.pause();
        awaitOpened(camera, false);

        // Switched while closed: an open camera restarts on its own thread, which could reopen it after the pause.
        call.findViewById(R.id.switch_camera).performClick();
        assertEquals(Facing.BACK, camera.getFacing());
        call.findViewById(R.id.switch_camera).performClick();
        assertEquals(Facing.FRONT, camera.getFacing());
    }

    /**
     * Polls up to 500 times 10 ms, about 5 s, idling the main looper each round so results posted
     * from the camera thread run, then asserts, so a timeout fails showing the state.
     */
    private static void awaitOpened(CameraView camera, boolean opened) throws InterruptedException {
        for (int i = 0; i < 500 && camera.isOpened() != opened; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(opened, camera.isOpened());
    }

    @Test
    public void endCallAndTheBackKeyReturnToGenderSelection() {
        call.findViewById(R.id.disconnect).performClick();
        assertBackAtGenderSelection();

        // The first call is finishing, so startCall builds a fresh one to test the back key on.
        startCall();
        // Down then up, because Activity acts on the back key when it is released after a tracked
        // press.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertBackAtGenderSelection();
    }

    @Test
    public void reportNoKeepsTheCallAndYesLeavesIt() {
        call.findViewById(R.id.iv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        // No dismisses the dialog with no finish and no start, so the call goes on.
        report.findViewById(R.id.iv_no).performClick();
        assertFalse(report.isShowing());
        assertFalse(call.isFinishing());
        assertNull(next(call));

        call.findViewById(R.id.iv_report).performClick();
        report = ShadowDialog.getLatestDialog();
        // Yes dismisses the dialog and ends the call as the end-call button does.
        report.findViewById(R.id.iv_yes).performClick();
        assertFalse(report.isShowing());
        assertBackAtGenderSelection();
    }
}
