/*
 * Describes one file of a release by its name, build code and sub path, and moves that file in two
 * steps. prepare copies the file from the remote location into a temp directory. install then
 * moves it atomically into the local directory. Both steps use the LocationManager that
 * Release.addComponent hands over, and setTemp must run before prepare, which must run before
 * install, because install reads the file at temp/name. toString and build convert a component to
 * and from the semicolon-separated line of a definition file.
 */
package com.alberix.launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class 
Component 
{
	/**
	 * Acts as the map key in Release and as the file name in both locations.
	 */
	protected 		String 	name;
	protected 		long 	codeBuild;
	/**
	 * Only compared and serialized, never used to build a path.
	 */
	protected 		String 	subPath;
	protected 		boolean	isPrepared 	= false;		
	protected 		boolean	isFailed	= false;
	/**
	 * Directory path set by Release.prepare; the file is written there as temp + "/" + name.
	 */
	protected		String	temp;
	/**
	 * Null until set, and prepare and install dereference it without checking.
	 */
	protected 		LocationManager	locationManager	= null;
	


	// Properties
	public 		LocationManager 
				getLocationManager() 
				{ return locationManager; } 

	public		void
				setLocationManager(LocationManager locationManager) 
				{ this.locationManager = locationManager; } 
	
	
	public		String 	
				getName() 
				{ return name; }
		
	public		void 	
				setName(String name) 
				{ this.name = name; }
	
	public		long 	
				getCodeBuild() 
				{ return codeBuild; }
	
	public		void 	
				setCodeBuild(long codeBuild) 
				{ this.codeBuild = codeBuild; }
	
	public		String 	
				getSubPath() 
				{ return subPath; }
	
	public		void 	
				setSubPath(String path) 
				{ this.subPath = path; }	
	
	public		void 	
				setTemp(String aTemp) 
				{ this.temp = aTemp; }
	
	
	
	public 		boolean 
				isPrepared() 
				{ return isPrepared;	}
	
	public 		void 	
				setPrepared(boolean isPrepared) 
				{ this.isPrepared = isPrepared; }
	
	
	public 		boolean 
				isFailed() 
				{ return isFailed; }
	
	public 		void 	
				setFailed(boolean isFailed) 
				{ this.isFailed = isFailed; }

	
	
	// Actions
	public 		boolean 
				prepare() 
				{
					// A 16 KiB copy buffer.
					byte[] 	buffer = new byte[16384];
					Location	aRemote = locationManager.getRemote();
					
					// The prepared flag is set before the download starts, so it stays true after
					// a failure; the failed flag tells the two outcomes apart.
					setPrepared(true);
					
					// Récupérer le fichier via URL sous forme de stream
					InputStream aIn = aRemote.getInputStream(getName());
	
					// Si c'est impossible on échoue
					if (aIn == null)
					{
						setFailed(true);
						return false;
					}
					
					// On crée le fichier résultat
					File aFile = new File(temp + "/" + this.getName()); 
					// les catchs si erreur
					try (aIn; OutputStream aOut = new FileOutputStream(aFile))
					{
						int bytesRead = 0;
						// read returns -1 at end of stream. Only bytesRead bytes are written
						// because the last block is usually short: a 40000-byte file is copied as
						// 16384, 16384 and 7232 bytes.
						while ((bytesRead = aIn.read(buffer)) != -1) 
						{
							aOut.write(buffer, 0, bytesRead);
						}
					} 
					catch (Exception e)
					{
						// Any read or write error marks the component failed; a partly written
						// file stays in the temp directory.
						setFailed(true);
						return false;
					}
									
					setFailed(false);
					return true;
				}
	
	
	public 		boolean 
				rollback() 
				{
					// Resets only the flags and touches no file; it always returns false, and
					// Release.rollback ignores that result.
					setPrepared(false);
					setFailed(false);
					return false;
				}
	
	
	public 		boolean 
				install() 
				{
					Location aLocal = locationManager.getLocal();
					
					// Déplacer du temporaire vers la cible
					CopyOption[]	options		= new CopyOption[] { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE };
					// Must match the path prepare wrote to.
					Path			aPathSource = Paths.get(temp + "/" + this.getName());
					Path			aPathTarget = Paths.get(aLocal.getPath() + "/" + this.getName());
					
					try
					{
						// With ATOMIC_MOVE the target is either replaced whole or left as it was;
						// if the move cannot be atomic, Files.move throws an IOException and the
						// component is marked failed.
						Files.move(aPathSource, aPathTarget, options);
						return true;
					} 
					catch (IOException e)
					{
						setFailed(true);
						return false;
					}
				}
	
	
	
	// Services
	@Override
	public String 
	toString() 
	//
	{
		// Example: name BlockEngine.jar, build 21211121, sub path root//subpath1//subpath2 gives
		// "BlockEngine.jar;21211121;root//subpath1//subpath2".
		String aString 	= name + ";" + codeBuild + ";" + subPath;
		
		return aString;
	}
	
	public static Component
				  build(String aDefinitionLine)
	//
	{
		// split drops trailing empty fields, so "a;1;" has only 2 parts and is rejected, as is any
		// name containing ';'.
		String[] aCut		= aDefinitionLine.split(";");
		long aCodeBuild 	= 0;
		
		// Check si la ligne est ok
		if (aCut.length != 3) return null;
		
		// check les longs
		try 
		{
			// A build code that is not a number makes build return null instead of throwing.
			aCodeBuild = Long.parseLong(aCut[1]);
		} 
		catch (Exception aE)
		{
			return null;
		}

		// Créer le composant
		Component aComponent = new Component();
		
		// The fields are stored untrimmed, exactly as split.
		aComponent.setName		(aCut[0]);
		aComponent.setCodeBuild	(aCodeBuild);	
		aComponent.setSubPath	(aCut[2]);
	
		return aComponent;	
	}
	

	
	
	// Tests
	public static void
						main(String[] args)
	//					
	{
		Component aComponent = new Component();
	
		aComponent.setCodeBuild(21211121L);
		aComponent.setName("BlockEngine.jar");
		aComponent.setSubPath("root//subpath1//subpath2");
		
		String aString1 = aComponent.toString();
		System.out.println(aString1);
		
		// The line produced above always has three valid fields, so aComponent2 is not null.
		Component aComponent2 = Component.build(aString1);
		
		
		String aString2 = aComponent2.toString();
		System.out.println(aString2);
	}

}

// Name;CodeBuild;SubPath
// BlockEngine.jar;31211212;//subpath
