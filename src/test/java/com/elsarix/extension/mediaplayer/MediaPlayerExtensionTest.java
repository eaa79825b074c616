/*
 * Drives the media player extension through its registered functions under Robolectric, with
 * ShadowMediaPlayer supplying each source's duration, preparation delay or failure. Before each
 * test, createContext binds a new context to a fully set-up activity. Tests then invoke functions
 * by name through call, which wraps plain Java values as FREObjects and drains the main looper so
 * that posted callbacks and event dispatches land before the assertions. Outcomes are read from
 * the context's queued event codes, the player view's layout params and the views inside it. The
 * last test checks VideoViewPlayer against a shadow VideoView instead.
 */
package com.elsarix.extension.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.adobe.fre.FREObject;
import com.dravevel.zipManager.MainActivity;
import com.elsarix.extension.mediaplayer.player.alternative.VideoViewPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerExtensionTest
{
	/**
	 * Rebuilt before every test; the helpers read functions, events and views from it.
	 */
	private MediaPlayerContext context;

	@Before
	public void createContext()
	{
		// the device's answer for the test's sources: ten seconds of media, twenty for other.mp4,
		// prepared at once
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// The distinct length lets a later load of this source be recognised by duration()
		// returning 20.0 instead of 10.0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.invalid/other.mp4"), new ShadowMediaPlayer.MediaInfo(20000, 0));
		MediaPlayerExtension extension = new MediaPlayerExtension();
		extension.initialize();
		// Cast to reach the layout and player accessors that the tests inspect.
		context = (MediaPlayerContext) extension.createContext("");
		// setup() takes the activity through create, start and resume, so its views exist before
		// any function adds the player to them.
		context.setActivity(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/**
	 * Picks the wrapper by runtime type: String, Boolean, Integer, otherwise a cast to Double. Any
	 * other type fails with ClassCastException. For example, call("seek", 2.5) autoboxes 2.5 to
	 * Double and takes the last branch.
	 */
	private FREObject call(String name, Object... args) throws Exception
	{
		FREObject[] params = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object arg = args[i];
			params[i] = arg instanceof String ? FREObject.newObject((String) arg)
					: arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
					: arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((Double) arg);
		}
		// The name is looked up in the function map; an unknown name gives null and a
		// NullPointerException here.
		FREObject result = context.getFunctions().get(name).call(context, params);
		// Runs everything the function posted to the main looper so callers see its events.
		// Delayed work such as progress ticks still needs idleFor.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private List<String> codes()
	{
		List<String> codes = new ArrayList<String>();
		// Element 0 of each queued pair is the code, kept in dispatch order; element 1 is the
		// level.
		for (String[] event : context.getEvents())
			codes.add(event[0]);
		return codes;
	}

	private String lastCode()
	{
		List<String> codes = codes();
		// Throws IndexOutOfBoundsException when nothing was queued, so it only follows actions
		// expected to dispatch.
		return codes.get(codes.size() - 1);
	}

	private RelativeLayout.LayoutParams playerViewParams()
	{
		return (RelativeLayout.LayoutParams) context.mediaPlayerView().getLayoutParams();
	}

	private void createPlayer(String source, boolean autoPlay, String controls) throws Exception
	{
		// Fixed geometry of x 10, y 20, 320 by 240. The final false leaves these values unscaled;
		// resizeScalesAsCreatePlayerDoes shows true applying screen density.
		assertTrue(call("createPlayer", source, autoPlay, controls, 10, 20, 320, 240, false).getAsBool());
	}

	@Test
	public void supportImplementationAndVersion() throws Exception
	{
		assertTrue(call("isSupported").getAsBool());
		assertEquals("Android", call("implementation").getAsString());
		assertEquals("1.0", call("version").getAsString());
	}

	@Test
	public void createPlayerPlaysAUrlWhereItIsPlaced() throws Exception
	{
		createPlayer("http://media.invalid/clip.mp4", true, "basic");

		assertEquals(List.of(10, 20, 320, 240), List.of(playerViewParams().leftMargin, playerViewParams().topMargin, playerViewParams().width, playerViewParams().height));
		// With autoPlay true the test expects ready and then playing, and nothing else yet.
		assertEquals(List.of("mediaplayer:ready", "mediaplayer:playing"), codes());
		// Progress is time-driven, so the clock must advance 250 ms for one to fire; a plain
		// idle() would not run it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals("mediaplayer:progress", lastCode());
		// Duration is reported in seconds: the provider's 10000 ms reads back as 10.0.
		assertEquals(10.0, call("duration").getAsDouble(), 0);
		assertTrue(call("position").getAsDouble() > 0);
	}

	@Test
	public void createPlayerPlaysAnAsset() throws Exception
	{
		createPlayer("clip.mp4", false, "basic");

		// With autoPlay false, preparation alone queues only ready.
		assertEquals(List.of("mediaplayer:ready"), codes());
		// the player opened the asset's copy in the cache
		assertTrue(new java.io.File(context.getActivity().getCacheDir(), "clip.mp4").exists());
	}

	@Test
	public void controlFunctionsNeedAPlayer() throws Exception
	{
		// With no player yet, each control returns false rather than throwing.
		for (String name : List.of("play", "pause", "stop"))
			assertFalse(call(name).getAsBool());
		assertFalse(call("seek", 1.0).getAsBool());
		assertFalse(call("load", "clip.mp4").getAsBool());

		createPlayer("clip.mp4", false, "basic");
		assertTrue(call("play").getAsBool());
		assertEquals("mediaplayer:playing", lastCode());
		assertTrue(call("pause").getAsBool());
		assertEquals("mediaplayer:paused", lastCode());
		assertTrue(call("seek", 2.5).getAsBool());
		assertEquals("mediaplayer:seeking", lastCode());
		// Position reads back the sought 2.5 s while paused.
		assertEquals(2.5, call("position").getAsDouble(), 0);
		assertTrue(call("stop").getAsBool());
		assertEquals("mediaplayer:stopped", lastCode());
		// load on an existing player swaps the source; the 20000 ms set for other.mp4 shows as
		// 20.0.
		assertTrue(call("load", "http://media.invalid/other.mp4").getAsBool());
		assertEquals("mediaplayer:ready", lastCode());
		assertEquals(20.0, call("duration").getAsDouble(), 0);
	}

	@Test
	public void aSourceThatCantBeSetLeavesThePlayerForTheNextLoad() throws Exception
	{
		// Makes setting this source throw, so createPlayer queues no events and loading the same
		// source again returns false.
		ShadowMediaPlayer.addException(DataSource.toDataSource("missing.mp4"), new IOException("no such file"));
		createPlayer("missing.mp4", true, "basic");
		assertTrue(codes().isEmpty());
		assertFalse(call("load", "missing.mp4").getAsBool());

		// Playing follows ready here, so the autoPlay true given to the failed createPlayer still
		// applies to the next load.
		assertTrue(call("load", "clip.mp4").getAsBool());
		assertEquals(List.of("mediaplayer:ready", "mediaplayer:playing"), codes());
	}

	@Test
	public void stopBeforePlayKeepsThePlayerPlayable() throws Exception
	{
		// EMULATE makes the shadow treat calls in refused states the way a device does, so the
		// sequence of stop and then play is checked against a realistic state machine.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		createPlayer("clip.mp4", false, "basic");

		assertTrue(call("stop").getAsBool());
		assertEquals("mediaplayer:stopped", lastCode());
		assertTrue(call("play").getAsBool());
		assertEquals("mediaplayer:playing", lastCode());
	}

	@Test
	public void disposeTakesThePlayerAway() throws Exception
	{
		createPlayer("clip.mp4", true, "basic");
		// Held so that its detachment can be checked after dispose.
		RelativeLayout layout = context.layout();

		context.dispose();
		shadowOf(Looper.getMainLooper()).idle();
		// Snapshot taken after disposal's own dispatches; a further second of clock must add no
		// events, so periodic updates have stopped.
		int events = codes().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(null, layout.getParent());
		assertEquals(events, codes().size());
	}

	@Test
	public void disposeReleasesAPlayerThatIsPreparingOrHasFailed() throws Exception
	{
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Shadows are collected in creation order: index 0 is the slow player and index 1 is the
		// clip player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// a call in a state where the device's player refuses it throws, as stop does there
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			players.add(shadow);
		});
		// A 60000 ms preparation delay keeps this player still preparing when dispose runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.invalid/slow.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 60000));
		createPlayer("http://media.invalid/slow.mp4", false, "basic");
		context.dispose();
		shadowOf(Looper.getMainLooper()).idle();

		createPlayer("clip.mp4", false, "basic");
		// Drives the second player into its error state, after which play returns false.
		players.get(1).invokeErrorListener(1, 0);
		assertFalse(call("play").getAsBool());
		context.dispose();
		shadowOf(Looper.getMainLooper()).idle();

		// END is the state after release(), so both players were released even though they were in
		// states where ASSERT makes refused calls throw.
		assertEquals(List.of(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.END), List.of(players.get(0).getState(), players.get(1).getState()));
	}

	@Test
	public void resizeAndFullscreen() throws Exception
	{
		createPlayer("clip.mp4", false, "basic");

		assertTrue(call("resize", 5, 6, 300, 200, false).getAsBool());
		// resize with unscaled values moves the view exactly as given.
		assertEquals(List.of(5, 6, 300, 200), List.of(playerViewParams().leftMargin, playerViewParams().topMargin, playerViewParams().width, playerViewParams().height));
		// the device reports the video's real size after the resize
		context.mediaplayer().onVideoSizeChanged(null, 1280, 720);
		FrameLayout.LayoutParams video = (FrameLayout.LayoutParams) context.mediaplayer().getView().findViewById(R.id.videoSurfaceContainer).getLayoutParams();
		// 1280x720 fitted to 300x200 is width-bound: height 720*300/1280 = 168.75, truncated to
		// 168, centred with (200-168)/2 = 16 on top and 0 at the left.
		assertEquals(List.of(0, 16, 300, 168), List.of(video.leftMargin, video.topMargin, video.width, video.height));

		call("setFullscreen", true, false);
		// -1 is MATCH_PARENT, so fullscreen fills the parent from its corner.
		assertEquals(List.of(0, 0, -1, -1), List.of(playerViewParams().leftMargin, playerViewParams().topMargin, playerViewParams().width, playerViewParams().height));
		assertEquals("fullscreen:enter", lastCode());
		call("setFullscreen", false, false);
		// Leaving fullscreen restores the last resize geometry rather than createPlayer's.
		assertEquals(List.of(5, 6, 300, 200), List.of(playerViewParams().leftMargin, playerViewParams().topMargin, playerViewParams().width, playerViewParams().height));
		assertEquals("fullscreen:exit", lastCode());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void resizeScalesAsCreatePlayerDoes() throws Exception
	{
		// xhdpi density is 2, so the scaled values 10, 20, 160, 120 become 20, 40, 320, 240
		// pixels, and resize must agree with createPlayer.
		call("createPlayer", "clip.mp4", false, "basic", 10, 20, 160, 120, true);
		assertTrue(call("resize", 10, 20, 160, 120, true).getAsBool());
		assertEquals(List.of(20, 40, 320, 240), List.of(playerViewParams().leftMargin, playerViewParams().topMargin, playerViewParams().width, playerViewParams().height));
	}

	@Test
	public void shownControlsFollowThePlayerAndHide() throws Exception
	{
		createPlayer("clip.mp4", true, "basic");
		View view = context.mediaplayer().getView();
		long now = SystemClock.uptimeMillis();
		// A touch on the player shows its controls.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

		// After 2.5 s of play, the time label shows whole seconds (0:02) and the seek bar counts
		// milliseconds, so it is at least 2000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("0:02", ((TextView) view.findViewById(R.id.time_current)).getText().toString());
		assertTrue(((SeekBar) view.findViewById(R.id.mediacontroller_progress)).getProgress() >= 2000);

		// One more second, 3.5 s after the touch, and the controls are gone: their pause button is
		// no longer in the view tree.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(null, view.findViewById(R.id.pause));
	}

	@Test
	public void controlsDriveThePlayer() throws Exception
	{
		createPlayer("clip.mp4", true, "embedded");
		View view = context.mediaplayer().getView();
		// Embedded controls stay out of the view tree until the player is touched.
		assertEquals(null, view.findViewById(R.id.pause));

		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("mediaplayer:click", lastCode());
		Button pause = view.findViewById(R.id.pause);
		assertNotNull(pause);
		// The button label follows the play state: Pause while playing, Play while paused.
		assertEquals("Pause", pause.getText().toString());

		pause.performClick();
		assertEquals("mediaplayer:paused", lastCode());
		assertEquals("Play", pause.getText().toString());
		pause.performClick();
		assertEquals("mediaplayer:playing", lastCode());

		SeekBar seekBar = view.findViewById(R.id.mediacontroller_progress);
		// The seek bar's max is the duration in ms.
		assertEquals(10000, seekBar.getMax());
		// Robolectric performs no layout by itself; a 1000 px width lets touch coordinates map to
		// progress.
		seekBar.layout(0, 0, 1000, 40);
		long downTime = SystemClock.uptimeMillis();
		// The midpoint of the track between the paddings, about half of 10000, so 5000 ms, hence
		// 5.0 s within 0.1.
		float middle = seekBar.getPaddingLeft() + (1000 - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
		seekBar.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, middle, 20, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, middle, 20, 0));
		assertEquals("mediaplayer:seeking", lastCode());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5.0, call("position").getAsDouble(), 0.1);

		view.findViewById(R.id.fullscreen).performClick();
		assertEquals("fullscreen:enter", lastCode());
	}

	@Test
	public void videoViewPlayerPlaysInTheContextsLayout() throws Exception
	{
		// Built directly on the context, bypassing the function map.
		VideoViewPlayer player = new VideoViewPlayer(context);
		assertTrue(player.createPlayer("http://media.invalid/clip.mp4", false, "basic", 10, 20, 320, 240, false));
		// The player's view is expected as the layout's first child.
		VideoView view = (VideoView) context.layout().getChildAt(0);
		ShadowVideoView video = shadowOf(view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(List.of(10, 20, 320, 240), List.of(params.leftMargin, params.topMargin, params.width, params.height));
		// ShadowVideoView never prepares on its own, so its prepared listener is invoked by hand.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals("mediaplayer:ready", lastCode());

		assertTrue(player.play());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertTrue(player.pause());
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertTrue(player.seek(2.5));
		// Seconds are converted to ms: 2.5 becomes 2500.
		assertEquals(2500, view.getCurrentPosition());
		assertTrue(player.stop());
		assertTrue(player.load("http://media.invalid/other.mp4"));
		assertEquals("http://media.invalid/other.mp4", video.getVideoURIString());
		video.setDuration(90500);
		// setDuration(90500) ms reads back as 90.5 s.
		assertEquals(90.5, player.duration(), 0);

		assertTrue(player.resize(1, 2, 30, 40, false));
		player.setFullscreen(true, false);
		// The params object read earlier changes, so fullscreen edits the view's existing
		// LayoutParams in place.
		assertEquals(List.of(0, 0, -1, -1), List.of(params.leftMargin, params.topMargin, params.width, params.height));
		player.setFullscreen(false, false);
		assertEquals(List.of(1, 2, 30, 40), List.of(params.leftMargin, params.topMargin, params.width, params.height));

		assertTrue(player.removePlayer());
		// removePlayer detaches the view, leaving the layout empty.
		assertEquals(0, context.layout().getChildCount());
	}
}
