/*
 * Inflates one of three layouts by controls type and wires its views to a MediaPlayerControl,
 * which setMediaPlayer must supply, like the anchor from setAnchorView, before show or any click.
 * Two runnables on one Handler drive it: the updater refreshes the views each second and the hider
 * calls hide. Each show restarts both, so the hide delay counts from the latest show or
 * interaction. Seek bar values and times are in milliseconds.
 */
package com.elsarix.extension.mediaplayer.player;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsarix.extension.mediaplayer.R;

import java.util.Locale;

/**
 * The on-screen controls of a player: a play/pause button, a seek bar with the current and total
 * times and, in the embedded and fullscreen layouts, a fullscreen button. show() puts them over
 * the anchor view, at its bottom, keeps them current and hides them TIMEOUT ms after the last
 * show(); hide() takes them away.
 */
public class MediaPlayerControls
{
    /**
     * The player that the controls drive.
     */
    public interface MediaPlayerControl
    {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        boolean pause();

        boolean seekTo(int position);

        boolean start();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Milliseconds before the controls hide themselves after the latest show().
     */
    public static final int TIMEOUT = 3000;

    private MediaPlayerControl _player;

    private ViewGroup _anchor;

    private final View _root;

    private final Button _pauseButton;

    private final SeekBar _progress;

    private final TextView _currentTime;

    private final TextView _endTime;

    /**
     * The no-argument Handler uses the looper of the thread that builds the controls, so they must
     * be built on a thread that has one.
     */
    private final Handler _handler = new Handler();

    // Keeps the button, seek bar and times current while the controls are shown
    private final Runnable _updater = new Runnable()
    {
        @Override
        public void run()
        {
            update();
            // Reposts itself every second; the chain stops only when removeCallbacks drops it, as
            // show() and hide() do.
            _handler.postDelayed(this, 1000);
        }
    };

    private final Runnable _hider = new Runnable()
    {
        @Override
        public void run()
        {
            hide();
        }
    };

    public MediaPlayerControls(Context context, String controlsType)
    {
        // Any type other than "embedded" or "fullscreen", null included, falls back to the basic
        // layout.
        int layout = R.layout.media_player_controls_basic;
        if ("embedded".equals(controlsType))
        {
            layout = R.layout.media_player_controls_embedded;
        }
        else if ("fullscreen".equals(controlsType))
        {
            layout = R.layout.media_player_controls_fullscreen;
        }
        // Inflated with no parent so that show() can add it to the anchor later.
        _root = LayoutInflater.from(context).inflate(layout, null);

        _pauseButton = (Button) _root.findViewById(R.id.pause);
        _pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (_player.isPlaying())
                {
                    _player.pause();
                }
                else
                {
                    _player.start();
                }
                // Restarts the hide delay and refreshes the button's label at once.
                show();
            }
        });

        _progress = (SeekBar) _root.findViewById(R.id.mediacontroller_progress);
        _progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only the user's drags seek; setProgress from update() also fires this callback,
                // with fromUser false, and is ignored.
                if (fromUser && _player.canSeekForward())
                {
                    _player.seekTo(progress);
                    // Updates the time text from the bar straight away instead of waiting for the
                    // next update tick.
                    _currentTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // Keeps the controls up while the thumb is held; onStopTrackingTouch calls show()
                // to restart the delay.
                _handler.removeCallbacks(_hider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                show();
            }
        });

        _currentTime = (TextView) _root.findViewById(R.id.time_current);
        _endTime = (TextView) _root.findViewById(R.id.time);

        // Only the embedded and fullscreen layouts have a fullscreen button
        View fullscreen = _root.findViewById(R.id.fullscreen);
        if (fullscreen != null)
        {
            fullscreen.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    _player.toggleFullScreen();
                    show();
                }
            });
        }
    }

    public void setMediaPlayer(MediaPlayerControl player)
    {
        _player = player;
    }

    public void setAnchorView(ViewGroup view)
    {
        _anchor = view;
    }

    public void show()
    {
        // Adds the view only once; repeated show() calls just refresh and restart the timers.
        if (_root.getParent() == null)
        {
            _anchor.addView(_root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Removing the pending updater before running it keeps a single chain; otherwise each
        // show() would start another one-second loop.
        _handler.removeCallbacks(_updater);
        _updater.run();
        _handler.removeCallbacks(_hider);
        // Example: show() at t=0 and again at t=2000 hides at t=5000, not 3000.
        _handler.postDelayed(_hider, TIMEOUT);
    }

    public void hide()
    {
        _handler.removeCallbacks(_updater);
        _handler.removeCallbacks(_hider);
        // Leaves the view alone when it was never shown or is already hidden.
        if (_root.getParent() != null)
        {
            _anchor.removeView(_root);
        }
    }

    /**
     * Shows the player's state: the word of what the button will do, the position and the times.
     */
    private void update()
    {
        _pauseButton.setText(_player.isPlaying() ? "Pause" : "Play");
        // Max and progress are both milliseconds, so a 45000 ms position in a 90000 ms duration
        // puts the thumb halfway.
        _progress.setMax(_player.getDuration());
        _progress.setProgress(_player.getCurrentPosition());
        _currentTime.setText(formatTime(_player.getCurrentPosition()));
        _endTime.setText(formatTime(_player.getDuration()));
    }

    private static String formatTime(int milliseconds)
    {
        // Truncates to whole seconds: 90000 ms shows 1:30 and 5999 ms shows 0:05. Minutes never
        // roll into hours, so 3725000 ms shows 62:05.
        int seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
