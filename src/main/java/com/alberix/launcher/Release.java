/*
 * Holds a set of Components keyed by file name, loaded by update from a definition file with one
 * name;build;subPath line each. The launcher loads one release locally and one remotely, and
 * getNovelties builds a third holding only remote entries that are missing or different locally.
 * That delta is applied by prepare, which downloads every file into a temp directory and stops at
 * the first failure. install then moves the files into place, copies the remote definition over
 * the local one and deletes the temp directory. createDefinition writes a definition from a
 * directory listing.
 */
package com.alberix.launcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class 
	Release
	//
{
	// Constante
	protected static final	String			tempPath 		= "temp";


	// Data
	protected 				String	     		definitionName;
	/**
	 * A HashMap, so prepare, install and toString visit components in no fixed order; a repeated
	 * name replaces the earlier entry.
	 */
	protected 				Map<String, Component>	components		= new HashMap<String,Component>();
	protected 				boolean					isPrepared		= false;
	protected 				LocationManager			locationManager	= null;
	

	
	
	// GetSet
	public			String
					getDefinitionName() 
					{ return definitionName; }
		
	public			void
					setDefinitionName(String definitionName) 
					{ this.definitionName = definitionName; }

	
	
	// Services
	
	public			void
					addComponent(Component aComponent)
	{
		// Each component takes the release's manager at add time, so setLocationManager must run
		// before update.
		aComponent.setLocationManager(locationManager);
		components.put(aComponent.getName(), aComponent);
	}
	
	public			Release
					getNovelties(Release oldRelease)
	//
	{
		Map<String, Component>	aNovelties		= new HashMap<String,Component>();
		Collection<Component> 	aCollection 	= components.values();
		Release					aDeltaRelease	= null;
		
		for (Component aComponent : aCollection)
		{
			boolean isNew = false;
			
			// Si il n'y a pas de même nom on l'ajoute
			Component aOldComponent = oldRelease.components.get(aComponent.getName());
			
			if (aOldComponent == null)
			{
				isNew = true;
			}
			// Si le codeBuild est différent
			else if (aOldComponent.getCodeBuild() != aComponent.getCodeBuild())
			{
				isNew = true;
			}
			// si SubPath est différent
			else if (aOldComponent.getSubPath().compareTo(aComponent.getSubPath()) != 0)
			{
				isNew = true;
			}
			
			// si c'est nouveau on met à jour avec le nouveau
			if (isNew)
			{
				// aNovelties is the same map given to the delta, so later additions show up in it.
				// Example: old {a:1, b:2} and new {a:1, b:3, c:1} give {b, c}; a component present
				// only in the old release is never included.
				aNovelties.put(aComponent.getName(), aComponent);
				if (aDeltaRelease == null)
				{
					// On crée une nouvelle release
					aDeltaRelease = new Release();
					aDeltaRelease.components = aNovelties;
				}
			}
		}
		
		// Null when nothing differs.
		return aDeltaRelease;
	}
	

	
	public			boolean
					prepare()
	//				------------
	{
		boolean 				aSuccess 		= true;
		Collection<Component> 	aCollection 	= components.values();

		// Création du temp
		String temp = locationManager.getLocal().getPath() + "/"+ tempPath;
		File aDirTemp = new File(temp);
		// mkdir's result is ignored, so an existing temp directory is reused.
		aDirTemp.mkdir();
		
		// prepare all components
		for (Component aComponent : aCollection)
		{
			aComponent.setTemp(temp);
			// Stops at the first failed download, and later components are not tried.
			if (aComponent.prepare() == false)
			{
				aSuccess = false;
				break;
			}
		}
		
		// Si ca plante rollback all components
		if (aSuccess == false)
		{
			// Resets only the component flags; files already downloaded stay in temp.
			rollback();
		}
		
		// return ok
		return aSuccess;
	}
	
	
	public			boolean
					install()
	//				------------------
	{
		boolean 				aSuccess 		= true;
		Collection<Component> 	aCollection 	= components.values();
		
		
		// Installer chaque fichier
		for (Component aComponent : aCollection)
		{
			// After a failed move, files already moved stay installed while the local definition
			// stays old, so the next check reports them as new again.
			if (aComponent.install() == false)
			{
				aSuccess = false;
				break;
			}
		}
		
		// On met à jour le fichier de version (à la fin, si tout est installé)
		if (aSuccess)
		{
			// The definition is written only after every move succeeded, so the local file lists
			// new builds only when they are all in place.
			aSuccess = updateDefinition();
		}
		
		// Détruire les temporaires
		cleanPreparation();
		
		return aSuccess;
	}
	
	private		void
					cleanPreparation()
	//				------------------
	{
		// Effacer le répertoire Temp
		File 	aFile		= new File(locationManager.getLocal().getPath() + "/"+ tempPath);
		// listFiles returns null when the directory is missing; deleting the directory succeeds
		// only once it is empty.
		File[]	aTempFiles	= aFile.listFiles();
		
		// D'abord les fichiers restés dedans
		if (aTempFiles != null)
		{
			for (File aTempFile : aTempFiles)
			{
				aTempFile.delete();
			}
		}
		aFile.delete();
	}


	private	boolean
					updateDefinition()
	//				-----------------
	{
		byte[] 	buffer = new byte[16384];
		Location	aRemote	= locationManager.getRemote();
		Location    aLocal  = locationManager.getLocal();
		
		// Récupérer le fichier via URL sous forme de stream
		InputStream aIn = aRemote.getInputStream(definitionName);

		// Si c'est impossible on échoue
		if (aIn == null)
		{
			// Returns false without touching the local definition.
			return false;
		}
		
		// On crée le fichier résultat
		File aFile = new File(aLocal.getPath() + "/" + definitionName); 
		// les catchs si erreur
		try (aIn; OutputStream aOut = new FileOutputStream(aFile))
		{
			int bytesRead = 0;
			while ((bytesRead = aIn.read(buffer)) != -1) 
			{
				aOut.write(buffer, 0, bytesRead);
			}
		} 
		catch (Exception e)
		{
			return false;
		}
		
		return true;
	}
	

	public			boolean
					rollback()
	//				------------------
	{
		// Also resets components that were never prepared.
		for (Component aComponent : components.values())
		{
			aComponent.rollback();
		}
		return true;
	}
		
	
	public	boolean
					updateLocal()
	//				------------------
	{
		// Utiliser la LocationManager
		return update(locationManager.getLocal());
	}
	

	public	boolean
					updateRemote()
	//				------------------
	{
		// Utiliser la LocationManager
		return update(locationManager.getRemote());
	}

	
	
	public	boolean
					update(Location aLocation)
	//				------------------
	{
		Component	aComponent;
		boolean		aSuccess	= true;
		
		// Tout effacer
		if (components.size() > 0)
		{
			// Clears the map so repeated calls replace the old content instead of merging with it.
			components.clear();
		}

		// Charger le fichier de version dans la location
		InputStream aIn = aLocation.getInputStream(definitionName);
		if (aIn == null)
		{
			// The map is left empty when the definition cannot be opened.
			return false;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(aIn));

		// Le lire ligne par ligne
		String current;
		try 
		{
			while ((current = in.readLine()) != null)
			{
				// Blank lines are skipped, and a malformed line is dropped by build returning
				// null.
				if (current.isEmpty() == true)
				{
					continue;
				}
				// Créer une version Locale sous forme de Map
				aComponent = Component.build(current);
				
				// Ajouter le composant avec la LocationManager (une ligne invalide est ignorée)
				if (aComponent != null)
				{
					this.addComponent(aComponent);
				}
			}
		} 
		catch (IOException e) 
		{
			// Lecture incomplète : on ne garde rien
			components.clear();
			// A read error keeps nothing, so a partial list never passes for a full release.
			aSuccess = false;
		}
		try 
		{
			// Closes the stream on both the success and the error path.
			aIn.close();
		} 
		catch (IOException e) 
		{ }
		
		return aSuccess;
	}	
	
	
	
	
	
	
	public	boolean
					createDefinition()
	//				------------------
	{
		// Récupérer la location
		Location aLocal = locationManager.getLocal();
		String   aDefinition = "";
		
		// Lister tous les fichiers dans l'objet en fonction du type de location
		Path dir = Paths.get(aLocal.getPath());
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir))
		{
		    for (Path path : stream)
		    {
		        // Ne surtout pas prendre le defFile
		        File aFile = path.toFile();
		        // Subdirectories are listed too. Each line is name;lastModified in milliseconds;NO
		        // SUB PATH!, ended by the platform line separator, so a file that is saved again
		        // gets a new build code.
		        String aFileName = path.getFileName().toString();
		        // Skips the definition file itself, which would otherwise list itself.
		        if (aFileName.compareTo(definitionName) == 0)
		        {
		        	continue;
		        }
		        
		        // Une ligne par fichier
		        aDefinition += aFileName + ";" + aFile.lastModified() + ";" + "NO SUB PATH!" + String.format("%n");
		    }
		}
		catch (IOException | DirectoryIteratorException x)
		{
		    // Erreur de lecture du répertoire
		    System.err.println(x);
		}
		
		// Récupérer le stream de sortie ds la location
		OutputStream aOut = aLocal.getOutputStream(definitionName);
		// Null when the file cannot be created; the listing built above is then lost.
		if (aOut == null)
		{
			return false;
		}
		// Writes with the platform default charset.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(aOut));
		
		// Ecrire dedans
		try 
		{
			out.write(aDefinition);
		} 
		catch (IOException e)
		{
			// The finally block still closes the writer before false is returned.
			return false;
		}
		finally 
		{
            try 
            {
            	out.close();
            }
            catch (Exception e) 
            {
            }
        }
		
		
		return true;
	}

	
	@Override
	public			String
					toString()
	//
	{
		String 					aString 		= "";
		Collection<Component> 	aCollection 	= components.values();

		for (Component aComponent : aCollection)
		{
			// One line per component in map order, in the same format as a definition line.
			aString += aComponent.toString() + "\n";
		}
		
		return aString;
	}

	
	
	public			void
					setLocationManager(LocationManager aManager)
	//				-------------------
	{
		// Components already added keep the manager they received from addComponent.
		this.locationManager = aManager;
	}
	
	
	
	
	
	// Tests
	public static void
						main(String[] args)
	//					
	{
		
		// Version locale valide -------------------------------------------
		
		// Remplir en local
		Location aLocation = new LocationDirectory();
		aLocation.setPath("C:\\Users\\LocalAdmin\\Documents\\Scanned Documents");
		
		LocationManager aManager = new LocationManager();
		aManager.setLocal(aLocation);
		
		Release aRelease = new Release();
		aRelease.setDefinitionName("Version.def");
		aRelease.setLocationManager(aManager);
		aRelease.createDefinition();
		
		// Reads back the definition just written, so each entry shows NO SUB PATH! as its sub
		// path.
		aRelease.update(aLocation);
		
		// Afficher
		System.out.println(aRelease.toString());
	}

}
