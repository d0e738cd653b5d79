/*
 * Updates and then launches an application. A subclass's setup fills the shared LocationManager
 * with a local and a remote location. LaunchWithCheck then loads the version definition from both
 * sides and builds their difference; if they differ it asks the user, installs the changed
 * components when accepted, and starts the application. setup must run before LaunchWithCheck,
 * because checkVersion passes locationManager to every Release it uses.
 */
package com.alberix.launcher;

import javax.swing.JOptionPane;

abstract public class 
	Launcher
	//
{
	// Data
	String			applicationName;
	/**
	 * Name of the definition file read in both locations and rewritten locally after an install.
	 */
	String			releaseDefinitionName	= "Version.def";
	Release			oldRelease				= new Release();
	Release			newRelease				= new Release();
	/**
	 * Stays null when no component differs; checkVersion sets it.
	 */
	Release			deltaRelease			= null;
	LocationManager	locationManager			= new LocationManager();


	
	
	// fournir un setup
	abstract protected
				  	void
				  	setup();
	
	
	// GetSet
	public String
				getApplicationName() 
				{ return applicationName; }
	
	public void
				setApplicationName(String applicationName)
				{ this.applicationName = applicationName; }
	
	public String
				getReleaseDefinitionName() 
				{ return releaseDefinitionName; }
	
	public void
				setReleaseDefinitionName(String releaseDefinitionName)
				{ this.releaseDefinitionName = releaseDefinitionName; }

	
	
	
	// Services
	public void	
				LaunchWithCheck()
	//			-----------------
	{
		boolean mustInstall = false;
		
		checkVersion();

		if (deltaRelease != null)
		{
			mustInstall = requestForUpdate();
		}
		
		if (mustInstall)
		{
			installNovelties();
		}
		
		
		// launch runs in every case: no update, update declined, or update failed, since
		// installNovelties' result is ignored.
		launch();	
	}
	
	

	
	
	
	private boolean 
					requestForUpdate()
	//				------------------
	{

	    // Only the Yes button returns YES_OPTION; closing the dialog counts as No.
	    int n = JOptionPane.showConfirmDialog(
	    	    null,
	    	    "Une nouvelle version est diponible.\nVoulez-vous mettre à jour votre logiciel ?",
	    	    "Gestion de version",
	    	    JOptionPane.YES_NO_OPTION);
	    
	    if (n == JOptionPane.YES_OPTION)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	
	
	public void
					launch()
	{
		LaunchDetacher aDetacher = new LaunchDetacher();
		
		aDetacher.run();
	}
	
	
	protected void	
					checkVersion()
	//				--------------
	{
		// Local
		oldRelease.setLocationManager(locationManager);
		oldRelease.setDefinitionName(releaseDefinitionName);
		// If there is no local definition, oldRelease stays empty, so every remote component
		// counts as new.
		oldRelease.updateLocal();
		
		// Remote
		newRelease.setLocationManager(locationManager);
		newRelease.setDefinitionName(releaseDefinitionName);
		// If the remote cannot be read, newRelease stays empty, getNovelties returns null and no
		// update is offered.
		newRelease.updateRemote();
		
		// Novelties
		deltaRelease = newRelease.getNovelties(oldRelease);
		
		if (deltaRelease != null)
		{
			// getNovelties leaves the delta without a manager or definition name, and its prepare,
			// install and updateDefinition need both.
			deltaRelease.setLocationManager(locationManager);
			deltaRelease.setDefinitionName(releaseDefinitionName);
		}
	}
	
	
	
	protected boolean
					installNovelties()
	{
		// Called only when deltaRelease is non-null; install runs only after every download
		// succeeded.
		if (deltaRelease.prepare() == true)
		{
		 	return deltaRelease.install();
		}
		else
		{
			return false;
		}
	}
	
}
