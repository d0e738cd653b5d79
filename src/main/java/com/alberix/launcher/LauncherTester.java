/*
 * Test launcher. setup makes the current working directory the local location and a web site the
 * remote one, then main runs the full check, update and launch sequence.
 */
package com.alberix.launcher;

public class 
	LauncherTester 
		extends Launcher
	//
{

	// Release
	@Override
	protected
	void
					setup()
	//
	{
		// Local
		Location aLocal = new LocationDirectory();
		String aLocalPath = System.getProperty("user.dir");
		// The regex matches a single backslash, so "C:\a\b" becomes "C:/a/b" and fits the
		// "/"-joined paths built later.
		aLocalPath = aLocalPath.replaceAll("\\\\", "/");
		
		aLocal.setPath(aLocalPath);
		locationManager.setLocal(aLocal);
		
		// Remote
		Location aRemote = new LocationSite();
		// The launcher.remote system property overrides the base URL; each file is then fetched
		// from base + "/" + name.
		aRemote.setPath(System.getProperty("launcher.remote", "http://downloads.example/BlockEngine/download"));
		
		locationManager.setRemote(aRemote);
	}
	
	
	
	public static void
						main(String[] args)
	//					---------
	{
		String aDir = System.getProperty("user.dir");
		aDir = aDir.replaceAll("\\\\", "/");
		System.out.println(aDir);
		
		Launcher aLauncher = new LauncherTester();
		
		System.out.println("Setup");
		// Must come before LaunchWithCheck, which reads the locations it sets.
		aLauncher.setup();
		System.out.println("LaunchWithCheck");
		aLauncher.LaunchWithCheck();
		System.out.println("End");
	}
	
}
