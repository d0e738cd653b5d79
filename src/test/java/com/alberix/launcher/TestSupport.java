/*
 * Test helpers: capture swaps System.out for an in-memory stream while a task runs, and delete
 * removes a file or folder tree if it exists.
 */
package com.alberix.launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

// Aides des tests : capturer System.out, effacer un dossier
class TestSupport
{
	static String
				capture(Runnable aRun)
	{
		PrintStream 			aOld 	= System.out;
		ByteArrayOutputStream 	aBytes 	= new ByteArrayOutputStream();
		
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(aBytes, true));
		try
		{
			aRun.run();
		}
		finally
		{
			// Restoring in finally keeps later tests printing to the real output even when the
			// task throws.
			System.setOut(aOld);
		}
		return aBytes.toString();
	}
	
	static void
				delete(Path aPath) throws IOException
	{
		if (Files.exists(aPath))
		{
			try (Stream<Path> aWalk = Files.walk(aPath))
			{
				// In reverse order, children sort before their parent folder, so every folder is
				// already empty when it is deleted.
				for (Path aFile : (Iterable<Path>) aWalk.sorted(Comparator.reverseOrder())::iterator)
				{
					Files.delete(aFile);
				}
			}
		}
	}
}
