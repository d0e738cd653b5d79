/*
 * Holds the local and remote locations that a launcher shares with all its releases and their
 * components. Both stay null until set, and Release and Component read them without checks.
 */
package com.alberix.launcher;

public class 
	LocationManager
	//
{
	// Data
	protected Location	local;
	protected Location	remote;
	
	
	// GetSet
	public Location
				getLocal() 
				{ return local; }
	
	public void
				setLocal(Location local) 
				{ this.local = local; }
	
	public Location
				getRemote() 
				{ return remote; }
	
	public void
				setRemote(Location remote) 
				{ this.remote = remote; }	
	
	
	
	// Services
	public static void
						main(String[] args)
	//					
	{
	}

}
