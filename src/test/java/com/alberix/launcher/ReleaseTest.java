/*
 * Tests for Release: main prints a folder definition, getNovelties keeps only changed components,
 * and update skips lines it cannot parse.
 */
package com.alberix.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReleaseTest
{
	@Test
	void
				mainWritesThenPrintsTheFolderDefinition() throws Exception
	{
		// Release.main reads this fixed folder, so the test recreates it holding exactly one file.
		Path aFolder = Paths.get("C:\\Users\\LocalAdmin\\Documents\\Scanned Documents");
		TestSupport.delete(aFolder);
		Files.createDirectories(aFolder);
		Path aScan = Files.writeString(aFolder.resolve("scan.pdf"), "scan");
		
		String aOut = TestSupport.capture(() -> Release.main(new String[0]));
		
		// Expected line is name, lastModified and NO SUB PATH!, ended by the definition's own
		// newline and then the separator added by println.
		assertEquals("scan.pdf;" + aScan.toFile().lastModified() + ";NO SUB PATH!\n" + System.lineSeparator(), aOut);
	}
	
	/**
	 * Builds a release from definition lines; each line goes through Component.build.
	 */
	static Release
				release(String... aLines)
	{
		Release aRelease = new Release();
		
		for (String aLine : aLines)
		{
			aRelease.addComponent(Component.build(aLine));
		}
		return aRelease;
	}
	
	@Test
	void
				noveltiesAreNewFilesOtherBuildsAndOtherSubPaths()
	{
		// "same" matches exactly; "build" changes its second field from 1 to 2; "sub" changes its
		// path from a to b; "new" is absent from the old release, so the delta holds those last
		// three.
		Release aOld = release("same;1;a", "build;1;a", "sub;1;a");
		Release aNew = release("same;1;a", "build;2;a", "sub;1;b", "new;1;a");
		
		Release aDelta = aNew.getNovelties(aOld);
		
		assertEquals(Set.of("build", "sub", "new"), aDelta.components.keySet());
		// Two releases with identical components give null rather than an empty release.
		assertNull(aOld.getNovelties(release("same;1;a", "build;1;a", "sub;1;a")));
	}
	
	@Test
	void
				updateSkipsEmptyAndInvalidLines(@TempDir Path aFolder) throws Exception
	{
		// The malformed line and the blank line are dropped, and only the lines for a and b
		// remain.
		Files.writeString(aFolder.resolve("Version.def"), "a;1;x\nnot a line\n\nb;2;y\n");
		Location aLocation = new LocationDirectory();
		aLocation.setPath(aFolder.toString());
		Release aRelease = new Release();
		aRelease.setDefinitionName("Version.def");
		
		aRelease.update(aLocation);
		
		assertEquals("a;1;x\nb;2;y\n", aRelease.toString());
	}
}
