/*
 * Opens the window from LaunchFrameTest.main, checks that it is visible with its size, and checks
 * that only the working folder was printed.
 */
package com.alberix.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// Sous Xvfb (xvfb-run), voir le README
class LaunchedWindowTest
{
	@Test
	void
				opensLaunchedWindowAndPrintsWorkingFolder() throws Exception
	{
		String aOut = TestSupport.capture(() -> LaunchFrameTest.main(new String[0]));
		
		// The frame is found by its title among all frames in the JVM; orElseThrow fails the test
		// if no window opened.
		Frame aFrame = Arrays.stream(Frame.getFrames())
				.filter(f -> "Launched".equals(f.getTitle())).findFirst().orElseThrow();
		try
		{
			assertTrue(aFrame.isVisible());
			assertEquals(new Dimension(700, 300), aFrame.getSize());
			assertEquals(System.getProperty("user.dir") + System.lineSeparator(), aOut);
		}
		finally
		{
			// Disposing on the event thread and waiting for it keeps this window out of later
			// tests, even when an assertion fails.
			SwingUtilities.invokeAndWait(aFrame::dispose);
		}
	}
}
