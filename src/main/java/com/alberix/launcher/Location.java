/*
 * Abstract base that keeps a path string for subclasses, which each open named input and output
 * streams.
 */
package com.alberix.launcher;

import java.io.InputStream;
import java.io.OutputStream;

abstract public class 
	Location
	//
{
	// Data
	protected String	path;
	
	
	// GetSet
	public String
				getPath() 
				{ return path; }
	
	public void
				setPath(String path) 
				{ this.path = path; }
	
	
	// Services
	abstract public	OutputStream 
					getOutputStream(String aName);
	
	abstract public	InputStream 
					getInputStream(String aName);

}
