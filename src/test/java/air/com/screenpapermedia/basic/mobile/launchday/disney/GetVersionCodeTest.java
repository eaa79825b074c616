/*
 * Checks that GetVersionCode.main prints exactly 1.6.4 by capturing System.out in memory during
 * the call.
 */
package air.com.screenpapermedia.basic.mobile.launchday.disney;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest
{
	@Test
	public void printsTheVersion()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			GetVersionCode.main(new String[0]);
		}
		finally
		{
			// Restored in finally so that a failing main still gives later tests the real
			// System.out.
			System.setOut(out);
		}
		assertEquals("1.6.4", printed.toString().trim());
	}
}
