/*
 * Runs a full-screen screen that shows the device camera preview next to one bundled video clip,
 * picked at random on creation, with controls to end, mute, switch camera and report. onCreate
 * builds the list of ten raw-resource URIs and picks the index. onResume opens the camera,
 * restarts that clip and captures the prepared MediaPlayer so setVolume can reach it; onPause
 * closes the camera again. Mute and camera facing live in two 0/1 int flags shared by the click
 * handlers and onPrepared. The end button, report confirmation and clip completion all go through
 * onBackPressed, which opens the gender selection screen.
 */
package com.brivador.livedesivideochat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivador.livedesivideochat.util.COM_BRIVADOR_Utils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import java.util.ArrayList;
import java.util.Random;

public class DemoActivity extends Activity {

    VideoView videoView;
    MediaPlayer mediaPlayer;

    /**
     * Chosen once in onCreate and kept across resumes, so every resume replays the same clip.
     */
    int clipIndex;

    ArrayList<String> Vidpaths = new ArrayList<>();

    ImageView iv_report, call_end, mute_end, cam_mode;
    CameraView camview;

    /**
     * 0 means audible and 1 means muted; onPrepared reads it again so a mute chosen before the
     * player exists still applies.
     */
    int muteToggle = 0;
    /**
     * 0 means the next tap selects the back camera and 1 the front, so the first tap always
     * selects Facing.BACK.
     */
    int cameraFacingToggle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        call_end = findViewById(R.id.disconnect);
        mute_end = findViewById(R.id.toggle_mic);
        cam_mode = findViewById(R.id.switch_camera);
        videoView = findViewById(R.id.videoView);
        camview = findViewById(R.id.camview);
        iv_report = findViewById(R.id.iv_report);

        Vidpaths.clear();
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb1);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb2);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb3);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb4);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb5);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb6);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.bb7);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.omegle1);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.omegle2);
        Vidpaths.add("android.resource://" + DemoActivity.this.getPackageName() + "/" + R.raw.omegle3);

        // Bounds are inclusive: nextInt(9 - 0 + 1) + 0 gives 0..9, one index per entry; a larger
        // max would make Vidpaths.get throw in onResume.
        clipIndex = generateRandomIntInRange(0, 9);

        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(DemoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.com_brivador_report_popup);
                // Showing before the lookups still works, because setContentView has already
                // inflated the popup layout.
                dialog.show();

                LinearLayout lay_popup_2 = dialog.findViewById(R.id.lay_popup_2);

                TextView report_text = dialog.findViewById(R.id.report_text);
                TextView report_title = dialog.findViewById(R.id.report_title);

                ImageView iv_yes = dialog.findViewById(R.id.iv_yes);
                ImageView iv_no = dialog.findViewById(R.id.iv_no);


                // Sizes the popup and its two buttons with COM_BRIVADOR_Utils from these fixed
                // dimensions.
                COM_BRIVADOR_Utils.SetUILinear(DemoActivity.this, lay_popup_2, 851, 542);
                COM_BRIVADOR_Utils.SetUILinear(DemoActivity.this, iv_yes, 148, 71);
                COM_BRIVADOR_Utils.SetUILinear(DemoActivity.this, iv_no, 148, 71);

                iv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                iv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing first keeps the dialog from staying attached to the window of
                        // the activity that is about to finish.
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
            }
        });

        cam_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips both the camera and the flag, so they stay in step.
                if (cameraFacingToggle == 0) {
                    camview.setFacing(Facing.BACK);
                    cameraFacingToggle = 1;
                } else {
                    camview.setFacing(Facing.FRONT);
                    cameraFacingToggle = 0;
                }
            }
        });

        call_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mute_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setVolume(0) gives gain 0 and setVolume(100) gives gain 1; before the player is
                // prepared only the flag changes, and onPrepared applies the mute later.
                if (muteToggle == 0) {
                    setVolume(0);
                    muteToggle = 1;
                } else {
                    setVolume(100);
                    muteToggle = 0;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with camview.open() in onResume, so the camera is held only while the screen is in
        // the foreground.
        camview.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        camview.open();

        // The path is set again on every resume, so playback restarts from the beginning of the
        // same clip in a new player.
        mediaPlayer = null;
        videoView.setVideoPath(Vidpaths.get(clipIndex));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // From here on setVolume can act; before this point mediaPlayer is null and
                // setVolume has no effect.
                mediaPlayer = mp;
                if (muteToggle == 1) setVolume(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and skips the completion listener, and the screen stays open.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Leaves the screen as soon as the clip ends.
                onBackPressed();
            }
        });
    }

    /**
     * Returns a value in [min, max] using a new Random on each call; if max - min + 1 is not
     * positive, nextInt throws IllegalArgumentException.
     */
    public static int generateRandomIntInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Maps 0..100 onto a log curve for MediaPlayer's 0..1 gain. 0 gives 0 (log 100 / log 100), 50
     * gives about 0.15, and 100 gives 1. Until mediaPlayer is prepared, only the toggle changes.
     */
    public void setVolume(int level) {
        final float MAX_VOLUME = 100;

        // log(0) is undefined, so full volume maps to a zero log term
        float remaining = MAX_VOLUME - level;
        // Levels above 100 make remaining negative, so the log term becomes 0 and the gain is 1.
        float volume = (float) (1 - ((remaining > 0 ? Math.log(remaining) : 0) / Math.log(MAX_VOLUME)));
        // The same gain goes to the left and right channels.
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void onBackPressed() {
        // The gender selection screen starts after the default back handling, so each route out of
        // this screen leads there instead of to the previous activity.
        super.onBackPressed();

        Intent in = new Intent(DemoActivity.this, COM_BRIVADOR_SelectGenderActivity.class);
        startActivity(in);
        finish();

    }
}
