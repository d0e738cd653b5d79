/*
 * Writes Version.def into a fixed source directory, listing each file there with its last-modified
 * time as build code, in the format that Release.update reads.
 */
package com.alberix.launcher;

public class VersionPackager
{
	// Main
	public static void
						main(String[] args)
	//					
	{
		// Local
		Location aLocal = new LocationDirectory();
		aLocal.setPath("c:/temp/BlockEngineSource");
		LocationManager aLocationManager = new LocationManager();
		aLocationManager.setLocal(aLocal);
		
		Release aRelease = new Release();
		aRelease.setDefinitionName("Version.def");
		aRelease.setLocationManager(aLocationManager);
		// Any Version.def already in the directory is left off the list and then overwritten.
		aRelease.createDefinition();
	}
}
