/*
 * A Location backed by a local directory: both streams open path + "/" + name as a plain file. A
 * file that cannot be opened gives null instead of an exception, and callers treat null as
 * failure.
 */
package com.alberix.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class 
	LocationDirectory
		extends Location
{

	@Override
	public 	OutputStream 
			getOutputStream(String aName)
	//		
	{
		OutputStream aStream = null;
		
		// Préparer le stream
		try
		{
			// Creates or truncates the file; a missing directory raises FileNotFoundException and
			// gives null.
			aStream = new FileOutputStream (new File(path+"/"+aName));
		}
		catch (FileNotFoundException e)
		{
			aStream = null;
		}
		
		return aStream;
	}
	
	
	@Override
	public 	InputStream 
			getInputStream(String aName)
	//		
	{
		InputStream aStream;
		
		// Préparer le stream
		try 
		{
			// A missing file gives null, which Release.update reports as false.
			aStream = new FileInputStream(new File(path+"/"+aName));
		}
		catch (FileNotFoundException e) 
		{
			aStream = null;
		}
		
		return aStream;
	}
	
	
	
	
	
	public static void
						main(String[] args)
	//					---------
	{
	}
}
