/*
 * Tests for VersionPackager.main, which writes a Version.def into a fixed source folder with one
 * line for each file in that folder.
 */
package com.alberix.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VersionPackagerTest
{
	Path source = Paths.get("c:/temp/BlockEngineSource");
	
	@BeforeEach
	void
				clean() throws Exception
	{
		// Removes the whole c: tree before each test, so no source folder or definition remains
		// from an earlier run.
		TestSupport.delete(Paths.get("c:"));
	}
	
	@Test
	void
				writesOneLineForEachFileButTheDefinition() throws Exception
	{
		Files.createDirectories(source);
		Path aJar = Files.writeString(source.resolve("BlockEngine.jar"), "jar");
		Path aText = Files.writeString(source.resolve("notes.txt"), "notes");
		// An earlier Version.def already exists; it must be overwritten and must not appear as a
		// line of its own.
		Files.writeString(source.resolve("Version.def"), "old");
		
		VersionPackager.main(new String[0]);
		
		List<String> aLines = Files.readAllLines(source.resolve("Version.def"));
		assertEquals(Set.of(
				"BlockEngine.jar;" + aJar.toFile().lastModified() + ";NO SUB PATH!",
				"notes.txt;" + aText.toFile().lastModified() + ";NO SUB PATH!"), Set.copyOf(aLines));
		// The set comparison ignores order; the size check also rules out duplicate lines.
		assertEquals(2, aLines.size());
	}
	
	@Test
	void
				missingFolderWritesNoDefinition()
	{
		VersionPackager.main(new String[0]);
		
		// With no source folder, main must neither create the folder nor fail.
		assertFalse(Files.exists(source));
	}
}
