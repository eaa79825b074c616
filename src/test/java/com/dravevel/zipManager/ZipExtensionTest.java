/*
 * Robolectric tests that drive the zip extension through its single AirCommand function, whose
 * first argument names the operation. Outcomes are judged from the events the context records and
 * from files in a temporary folder. The work runs as AsyncTasks, so some tests replace the
 * executor. Runnable::run finishes a task inside the call, leaving only its main-looper callbacks
 * to idle. heldTasks::add never runs the task, so a cancel meets an operation still in progress.
 * The last two tests cover the Conversions helpers and that MainActivity starts.
 */
package com.dravevel.zipManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ZipExtensionTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FREContext context;
	private FREFunction airCommand;
	/** Tasks held back from the background, so that a task stays running while a test acts. */
	private final List<Runnable> heldTasks = new ArrayList<Runnable>();

	@Before
	public void createContext()
	{
		MyExtension extension = new MyExtension();
		extension.initialize();
		context = extension.createContext("");
		// Every operation goes through this one function; call() passes the operation name first.
		airCommand = context.getFunctions().get("AirCommand");
	}

	/**
	 * Booleans become ActionScript booleans and everything else goes over as its toString, so
	 * paths and names arrive as strings.
	 */
	private FREObject call(Object... args) throws Exception
	{
		FREObject[] params = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			params[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : FREObject.newObject(args[i].toString());
		return airCommand.call(context, params);
	}

	/**
	 * The first element of each recorded event is its code, the second its level.
	 */
	private List<String> codes()
	{
		List<String> codes = new ArrayList<String>();
		for (String[] event : context.getEvents())
			codes.add(event[0]);
		return codes;
	}

	/**
	 * Returns the level of the last event with that code, since later matches overwrite earlier
	 * ones; null when no such event exists.
	 */
	private String level(String code)
	{
		String level = null;
		for (String[] event : context.getEvents())
			if (event[0].equals(code))
				level = event[1];
		return level;
	}

	private void waitForCompletion() throws InterruptedException
	{
		// Polls up to 1000 times at 10 ms, about ten seconds. It idles the main looper each time
		// so that AsyncTask completion callbacks get delivered. The assert then fails if
		// onCompleted never arrived.
		for (int i = 0; i < 1000 && !codes().contains("onCompleted"); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(codes().contains("onCompleted"));
	}

	private File write(File file, String content) throws Exception
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Arguments alternate entry name and content; a name ending in / with empty content becomes a
	 * directory entry. Always writes in.zip, so a second call in one test overwrites the first
	 * archive.
	 */
	private File zipOf(String... namesAndContents) throws Exception
	{
		File zip = new File(tmp.getRoot(), "in.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (int i = 0; i < namesAndContents.length; i += 2)
			{
				out.putNextEntry(new ZipEntry(namesAndContents[i]));
				out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return zip;
	}

	@Test
	public void zipPacksTheFolderAndReportsProgress() throws Exception
	{
		File folder = tmp.newFolder("folder");
		write(new File(folder, "a.txt"), "alpha");
		write(new File(folder, "sub/b.txt"), "beta");
		File zip = new File(tmp.getRoot(), "out.zip");

		// zip returns null at once; the archive is written later by the background task.
		assertNull(call("zip", zip.getPath(), folder.getPath()));
		waitForCompletion();

		Map<String, String> entries = new HashMap<String, String>();
		try (ZipFile zipFile = new ZipFile(zip))
		{
			for (ZipEntry entry : java.util.Collections.list(zipFile.entries()))
				entries.put(entry.getName(), new String(zipFile.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
		}
		// Entry names are relative to the zipped folder, with / separating the nested path.
		assertEquals(Map.of("a.txt", "alpha", "sub/b.txt", "beta"), entries);
		List<String> codes = codes();
		assertEquals("onStart", codes.get(0));
		assertEquals("onCompleted", codes.get(codes.size() - 1));
		// The final progress event comes just before completion and reports a level of 100.
		assertEquals("onProgress", codes.get(codes.size() - 2));
		assertEquals("100", level("onProgress"));
	}

	@Test
	public void zipWhileZippingFailsAndCancelDeletesTheZip() throws Exception
	{
		// Tasks are only collected and never run, so the first zip stays in progress for the whole
		// test.
		ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
		File folder = tmp.newFolder("folder");
		write(new File(folder, "a.txt"), "alpha");
		// A file already sits at the zip path, so the later assert shows the cancel removes the
		// file itself, not just new content.
		File zip = write(new File(tmp.getRoot(), "out.zip"), "an earlier zip");

		call("zip", zip.getPath(), folder.getPath());
		// A second zip while the first is pending is refused with this onError level.
		call("zip", zip.getPath(), folder.getPath());
		assertEquals("zip is already in progress!", level("onError"));

		// While a zip is in progress, cancel returns true and the zip path is already gone when
		// the call returns.
		assertTrue(call("cancelZipping", true).getAsBool());
		assertFalse(zip.exists());
		shadowOf(Looper.getMainLooper()).idle();
		// With the first zip cancelled and the looper idled, nothing is in progress, so another
		// cancel gives false.
		assertFalse(call("cancelZipping", false).getAsBool());
	}

	@Test
	public void unzipWritesEveryEntryUnderTheTarget() throws Exception
	{
		// A directory entry, a nested file, a top-level file, and a file whose folder has no entry
		// of its own, so unzip must create that parent folder itself.
		File zip = zipOf("dir/", "", "dir/c.txt", "gamma", "top.txt", "top", "other/d.txt", "delta");
		File target = new File(tmp.getRoot(), "target");

		call("unzip", zip.getPath(), target.getPath());
		waitForCompletion();

		assertTrue(new File(target, "dir").isDirectory());
		assertEquals("gamma", read(new File(target, "dir/c.txt")));
		assertEquals("top", read(new File(target, "top.txt")));
		assertEquals("delta", read(new File(target, "other/d.txt")));
		assertNull(level("onError"));
	}

	@Test
	public void unzipRefusesAnEntryOutsideTheTarget() throws Exception
	{
		// Tasks run on the calling thread, so the unzip ends inside call and only its main-thread
		// callbacks wait for the idle below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An entry whose name climbs one level out of the target folder.
		File zip = zipOf("../evil.txt", "evil");
		File target = tmp.newFolder("target");

		call("unzip", zip.getPath(), target.getPath());
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(level("onError"));
		assertFalse(codes().contains("onCompleted"));
		// evil.txt would land in the temporary root, one level above target, had the entry been
		// written.
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}

	@Test
	public void aFailureIsReportedWithoutCompletionAndTheNextCallRuns() throws Exception
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File notAZip = write(new File(tmp.getRoot(), "text.zip"), "not a zip");
		File target = new File(tmp.getRoot(), "target");

		// A zip of a missing folder and an unzip of a plain text file both fail, and each reports
		// onStart before its onError.
		call("zip", new File(tmp.getRoot(), "out.zip").getPath(), new File(tmp.getRoot(), "missing").getPath());
		call("unzip", notAZip.getPath(), target.getPath());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onStart", "onError", "onStart", "onError"), codes());

		// Both calls after the failures run to completion, so a failed operation does not leave
		// its kind marked as in progress.
		call("unzip", zipOf("top.txt", "top").getPath(), target.getPath());
		call("zip", new File(tmp.getRoot(), "out.zip").getPath(), target.getPath());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, java.util.Collections.frequency(codes(), "onCompleted"));
		assertEquals("top", read(new File(target, "top.txt")));
	}

	@Test
	public void cancelUnzippingKeepsWhatTheTargetHeld() throws Exception
	{
		// Held executor: the unzip never starts, so the cancel meets a task that has written
		// nothing yet.
		ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
		File zip = zipOf("top.txt", "top");
		File target = tmp.newFolder("target");
		write(new File(target, "old.txt"), "old");

		call("unzip", zip.getPath(), target.getPath());
		assertTrue(call("cancelUnzipping", true).getAsBool());
		// A file the target held before the unzip survives the cancel.
		assertEquals("old", read(new File(target, "old.txt")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(call("cancelUnzipping", false).getAsBool());
	}

	@Test
	public void cancelOnAFreshContextGivesFalse() throws Exception
	{
		// Nothing was started on this context, so both cancels return false.
		assertFalse(call("cancelZipping", true).getAsBool());
		assertFalse(call("cancelUnzipping", true).getAsBool());
	}

	@Test
	public void cancelUnzippingTakesAwayWhatTheRunningUnzipMade() throws Exception
	{
		// an entry that takes a while to write, so that the unzip is still running when cancelled
		File zip = new File(tmp.getRoot(), "in.zip");
		// The second entry is 256 writes of 1 MiB, 256 MiB of zeros, so the unzip is still writing
		// when the test acts.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			out.putNextEntry(new ZipEntry("dir/c.txt"));
			out.write("gamma".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("big"));
			for (int i = 0; i < 256; i++)
				out.write(new byte[1 << 20]);
		}
		File target = tmp.newFolder("target");
		write(new File(target, "old.txt"), "old");
		File other = tmp.newFolder("other");
		write(new File(other, "kept.txt"), "kept");

		call("unzip", zip.getPath(), target.getPath());
		// Waits up to about five seconds, 1000 × 5 ms, until the unzip has begun writing the big
		// entry.
		for (int i = 0; i < 1000 && !new File(target, "big").exists(); i++)
			Thread.sleep(5);
		// A second unzip into another folder is refused while the first runs, and must leave that
		// folder alone.
		call("unzip", zip.getPath(), other.getPath());
		assertEquals("unzip is already in progress!", level("onError"));

		assertTrue(call("cancelUnzipping", true).getAsBool());
		// Only the earlier file may remain, so the cancel must remove both dir and big, which the
		// running unzip created.
		assertEquals(List.of("old.txt"), Arrays.asList(target.list()));
		assertEquals("kept", read(new File(other, "kept.txt")));
	}

	@Test
	public void conversionsGiveBackTheirValueOrTheirDefault() throws Exception
	{
		// Each value goes to its ActionScript form and back unchanged.
		assertEquals("text", Conversions.AS3toJavaString(Conversions.JavatoAS3String("text")));
		assertTrue(Conversions.AS3toJavaBoolean(Conversions.JavatoAS3Boolean(true)));
		assertEquals(Integer.valueOf(7), Conversions.AS3toJavaInteger(Conversions.JavatoAS3Integer(7)));
		assertEquals(2.5, Conversions.AS3toJavaDouble(Conversions.JavatoAS3Double(2.5)), 0);
		FREArray strings = Conversions.JavatoAS3Array_type_String(new ArrayList<String>(Arrays.asList("a", "b")));
		assertEquals(Arrays.asList("a", "b"), Conversions.AS3toJavaArray_type_String(strings));
		FREArray ints = FREArray.newArray(2);
		ints.setObjectAt(0, FREObject.newObject(1));
		ints.setObjectAt(1, FREObject.newObject("x"));
		// An element of the wrong type becomes null in its slot instead of failing the whole
		// array.
		assertEquals(Arrays.asList(1, null), Conversions.AS3toJavaArray_type_Integer(ints));

		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, Color.RED);
		bitmap.setPixel(1, 0, Color.BLUE);
		Bitmap back = Conversions.AS3toJavaBitmap(Conversions.javaToAs3Bitmap(bitmap));
		assertArrayEquals(new int[] { Color.RED, Color.BLUE }, new int[] { back.getPixel(0, 0), back.getPixel(1, 0) });

		FREObject number = FREObject.newObject(3);
		// Wrong-typed input gives each converter's default: null for strings, integers and
		// bitmaps, 0.0 for doubles and false for booleans.
		assertNull(Conversions.AS3toJavaString(number));
		assertNull(Conversions.AS3toJavaInteger(FREObject.newObject("3")));
		assertEquals(0.0, Conversions.AS3toJavaDouble(FREObject.newObject("3")), 0);
		assertFalse(Conversions.AS3toJavaBoolean(number));
		assertNull(Conversions.AS3toJavaBitmap(number));
	}

	@Test
	public void mainActivityStarts()
	{
		// setup drives the activity through create, start and resume; it must not finish itself
		// along the way.
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}
}
