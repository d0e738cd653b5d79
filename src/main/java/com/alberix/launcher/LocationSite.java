/*
 * A Location backed by a web site: reading opens the URL base path + "/" + name, and any I/O
 * failure gives null. Writing is not supported, so getOutputStream always returns null.
 */
package com.alberix.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class 
	LocationSite
		extends Location
	//
{

	@Override
	public	OutputStream 
			getOutputStream(String aName)
	//		
	{
		OutputStream aStream = null;
		
		// Pas encore géré
		
		return aStream;
	}
	
	
	@Override
	public 	InputStream 
			getInputStream(String aName)
	//		
	{
		InputStream aStream = null;
			
		// Créer la chaine URL + aName
		try 
		{
			String aUrlString = getPath() + "/" + aName;
			
		    // A malformed URL raises MalformedURLException, an IOException, so it also gives null.
		    URL url = new URL(aUrlString);
		    URLConnection aConnection = url.openConnection();
		    
		    // For HTTP, an error status such as a missing file surfaces here as an IOException, so
		    // the caller gets null.
		    aStream =  aConnection.getInputStream();
		    
		    return aStream;
		}
		catch (IOException e)
		{
			return null;
		}	
	}

	
	
	public static void
						main(String[] args)
	//					---------
	{
	}

}
