/*
 * Drives five extensions one after another on one Robolectric activity, doing for each what the
 * AIR runtime would. start initializes the extension, creates its context, gives it the activity
 * and fetches its function map once. call turns plain Java values into FREObjects, invokes a
 * function from that map by name and prints the result. stop disposes the context, then the
 * extension. Between steps, idle runs whatever any looper has queued and waitFor polls a context's
 * recorded events for a code, while several scenarios play the device's part through Robolectric
 * shadows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravevel.zipManager.MainActivity;
import com.dravevel.zipManager.MyExtension;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;
import com.elsarix.extension.notifications.NotificationsExtension;
import com.elsarix.extension.pushnotifications.PushNotificationsExtension;
import com.elsarix.extension.pushnotifications.gcm.GCMIntentService;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the AIR runtime's part for each extension, under Robolectric: creates the initializer,
 * initializes it, creates a context, calls its functions by name and disposes it. The runtime
 * stand-in prints each status event as it is dispatched; this prints each call's result.
 * Not a test: run it with
 * mvn -q test -Dtest=AirHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample
{
	/**
	 * Built through setup(), so it is created, started and resumed before any scenario hands it to
	 * a context.
	 */
	private Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	/** The functions of the context in use, fetched once, as the runtime does. */
	private Map<String, FREFunction> functions;

	/**
	 * Runs the scenarios in a fixed order; each builds its own extension and context but all share
	 * the one activity field.
	 */
	@Test
	public void run() throws Exception
	{
		zip();
		dialog();
		mediaPlayer();
		notifications();
		pushNotifications();
	}

	private FREContext start(String title, FREExtension extension)
	{
		System.out.println("== " + title);
		extension.initialize();
		// The map is fetched once and kept in the field, so call always uses the latest started
		// context's functions; a later setActivity does not refetch it.
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		functions = context.getFunctions();
		return context;
	}

	private void stop(FREExtension extension, FREContext context)
	{
		// Context before extension, the reverse of the order in start.
		context.dispose();
		extension.dispose();
	}

	private FREObject call(FREContext context, String name, Object... args) throws Exception
	{
		// Maps each argument by its runtime type: String and Boolean directly, anything else cast
		// to Integer, so a Long or Double argument throws ClassCastException.
		FREObject[] params = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object arg = args[i];
			params[i] = arg instanceof String ? FREObject.newObject((String) arg)
					: arg instanceof Boolean ? FREObject.newObject((Boolean) arg) : FREObject.newObject((Integer) arg);
		}
		// A name the map lacks makes get return null and this line throw NullPointerException.
		FREObject result = functions.get(name).call(context, params);
		System.out.println(name + " returned " + describe(result));
		// Runs the work the function posted to loopers before the caller inspects dialogs, events
		// or shadows.
		idle();
		return result;
	}

	private static String describe(FREObject result)
	{
		if (result == null)
			return "null";
		// Tries boolean, then string, then number; the first getter that does not throw decides
		// the text, and a value none accepts prints as "an object".
		try
		{
			return String.valueOf(result.getAsBool());
		}
		catch (Exception notABoolean)
		{
		}
		try
		{
			return '"' + result.getAsString() + '"';
		}
		catch (Exception notAString)
		{
		}
		try
		{
			return String.valueOf(result.getAsDouble());
		}
		catch (Exception notANumber)
		{
			return "an object";
		}
	}

	/** Runs what the app's threads have posted. */
	private static void idle()
	{
		// Idles every looper Robolectric knows of, main and background, so tasks posted across
		// threads all run.
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
	}

	/** Waits for an event with this code, after the first `seen` events. */
	private static void waitFor(FREContext context, String code, int seen) throws InterruptedException
	{
		// Polls every 10 ms for at most 1000 rounds, about ten seconds, idling loopers each round
		// so the code that posts the event can run; after the last round it returns without
		// throwing. event[0] holds the code.
		for (int i = 0; i < 1000 && context.getEvents().stream().skip(seen).noneMatch(event -> event[0].equals(code)); i++)
		{
			Thread.sleep(10);
			idle();
		}
	}

	private void zip() throws Exception
	{
		MyExtension extension = new MyExtension();
		FREContext context = start("zip and unzip", extension);
		// folder holds a.txt and sub/b.txt, so the archive contains a nested path.
		File root = Files.createTempDirectory("zip-example").toFile();
		File folder = new File(root, "folder/sub");
		folder.mkdirs();
		Files.writeString(new File(root, "folder/a.txt").toPath(), "alpha");
		Files.writeString(new File(folder, "b.txt").toPath(), "beta");
		File zip = new File(root, "folder.zip");

		// Completion is awaited through the onCompleted event rather than through the returned
		// value.
		call(context, "AirCommand", "zip", zip.getPath(), new File(root, "folder").getPath());
		waitFor(context, "onCompleted", 0);
		File target = new File(root, "unzipped");
		// Counts the zip's events so the next wait skips them: with three events from the zip,
		// seen is 3 and only events from index 3 on can end the wait.
		int seen = context.getEvents().size();
		call(context, "AirCommand", "unzip", zip.getPath(), target.getPath());
		waitFor(context, "onCompleted", seen);
		// Files.walk keeps the directory open, hence try-with-resources; each extracted regular
		// file is printed relative to the target.
		try (var files = Files.walk(target.toPath()))
		{
			files.filter(Files::isRegularFile).forEach(file -> System.out.println("unzipped " + target.toPath().relativize(file)));
		}
		stop(extension, context);
	}

	private void dialog() throws Exception
	{
		DialogExtension extension = new DialogExtension();
		FREContext context = start("dialog", extension);
		// Args: dialog id 1, title, message, cancel label and the other button labels as one
		// comma-separated string.
		call(context, "showLoginAlertDialog", 1, "Log in", "Your account", "Cancel", "OK,Later");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(com.elsarix.extension.dialog.R.id.editTextUserName)).setText("ann");
		((EditText) dialog.findViewById(com.elsarix.extension.dialog.R.id.editTextPassword)).setText("secret");
		// Both fields are filled before the positive click; idle then runs what its listener
		// posts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		stop(extension, context);
	}

	private void mediaPlayer() throws Exception
	{
		MediaPlayerExtension extension = new MediaPlayerExtension();
		FREContext context = start("media player", extension);
		String url = "http://media.invalid/clip.mp4";
		// as the device would answer for that source: 90 seconds, prepared at once
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
		// Args follow MediaPlayerContext.createPlayer: url, autoPlay, controls type, x, y, width,
		// height, autoScale; with autoScale false the 320 x 240 box at the top-left corner is in
		// pixels.
		call(context, "createPlayer", url, true, "embedded", 0, 0, 320, 240, false);
		call(context, "duration");
		call(context, "pause");
		stop(extension, context);
	}

	private void notifications() throws Exception
	{
		NotificationsExtension extension = new NotificationsExtension();
		FREContext context = start("notifications", extension);
		Intent launch = new Intent(activity.getPackageName() + ".NOTIFICATION").putExtra("message", "hello");
		// Swaps in an activity started by the launch intent, so checkStartupData runs against it;
		// the function map from start stays in use.
		context.setActivity(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
		call(context, "checkStartupData");
		stop(extension, context);
	}

	private void pushNotifications() throws Exception
	{
		PushNotificationsExtension extension = new PushNotificationsExtension();
		FREContext context = start("push notifications", extension);
		PackageInfo gcmService = new PackageInfo();
		gcmService.packageName = "com.google.android.gsf";
		// The shadow package manager now lists a package under that name, so it looks installed on
		// the device.
		shadowOf(activity.getPackageManager()).installPackage(gcmService);
		// the app, started by a tap on a notification while it was not running
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).putExtra("contentTitle", "Welcome");
		context.setActivity(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
		call(context, "register", "sender-id");
		// The shadow application records the service the register call started; this prints that
		// intent.
		System.out.println("asked the GCM service: " + shadowOf(activity.getApplication()).getNextStartedService());
		// the GCM service's answer, then a message while the app is in the background
		gcmBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "registration-id"));
		call(context, "applicationActivate", false);
		gcmBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("id", "7").putExtra("tickerText", "News")
				.putExtra("contentTitle", "News").putExtra("contentText", "Something happened"));
		// Looked up under 7, the same value as the message's id extra.
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		System.out.println("posted notification: " + notification.tickerText);
		// the user taps it: Android hands its intent to the receiver that the manifest declares for it
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		// Each receiver the manifest resolves for that intent is built by reflection through its
		// no-argument constructor and handed the intent directly.
		for (ResolveInfo receiver : activity.getPackageManager().queryBroadcastReceivers(tapped, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(activity, tapped);
		System.out.println("started: " + shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
		stop(extension, context);
	}

	/** A broadcast of the device's GCM service to the app; Android runs the service that the receiver starts. */
	private void gcmBroadcast(Intent intent)
	{
		// setPackage limits delivery to this app's receivers; idle then runs their onReceive.
		activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
		idle();
		// The shadow records a started service without running it, so the service is built and
		// started by hand below.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		System.out.println("the GCM receiver started " + started.getComponent().getShortClassName());
		// startCommand passes flags 0 and start id 1; the final idle runs what the service posted.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		idle();
	}
}
