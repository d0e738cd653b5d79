/*
 * Tests for Component: main should print its line twice, and build should refuse malformed
 * definition lines by returning null.
 */
package com.alberix.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ComponentTest
{
	@Test
	void
				mainPrintsTheSameLineAfterBuild()
	{
		String aOut = TestSupport.capture(() -> Component.main(new String[0]));
		
		// One line for each of main's two prints, each ended by the platform line separator.
		String aLine = "BlockEngine.jar;21211121;root//subpath1//subpath2";
		assertEquals(aLine + System.lineSeparator() + aLine + System.lineSeparator(), aOut);
	}
	
	@Test
	void
				buildRefusesBadLines()
	{
		// Too few fields, too many fields, and a non-numeric second field each make build return
		// null.
		assertNull(Component.build("BlockEngine.jar;31211212"));
		assertNull(Component.build("BlockEngine.jar;31211212;//subpath;extra"));
		assertNull(Component.build("BlockEngine.jar;build;//subpath"));
	}
}
