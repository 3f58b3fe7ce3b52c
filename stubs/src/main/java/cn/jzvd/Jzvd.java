/*
 * Working replacement for the Jzvd video player library (cn.jzvd.Jzvd): a small player view that plays
 * one URL with android.media.MediaPlayer onto a TextureView, with the state hooks its subclasses override.
 */
package cn.jzvd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** The screen orientation to return to after full screen (this player plays in place only). */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** The player that plays now, if any. */
    public static Jzvd CURRENT_JZVD;

    public String url;
    public String title;
    protected MediaPlayer mediaPlayer;
    private Surface surface;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stops and releases the player that plays now. */
    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /** Plays the URL from its start, stopping any other player first. */
    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        reset();
        CURRENT_JZVD = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            onStatePlaying();
        });
        mediaPlayer.setOnCompletionListener(mp -> onStateAutoComplete());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e("JZVD", "play error " + what + " " + extra + " of " + url);
            onStateError();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("JZVD", "cannot play " + url + ": " + e);
            onStateError();
        }
    }

    /** Stops playing and releases the media player. */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** The video plays; for subclasses to hear of it. */
    public void onStatePlaying() {
    }

    /** The video played to its end; for subclasses to hear of it. */
    public void onStateAutoComplete() {
    }

    /** The video cannot play: the player is released. */
    public void onStateError() {
        reset();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
