/*
 * Starts a child JVM with a fixed command line, prints its merged standard and error output line
 * by line, and waits until it exits. Launcher.launch calls run on the current thread, so that call
 * blocks until the started program ends.
 */
package com.alberix.launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class 
	LaunchDetacher
		implements Runnable
	
	//////////
{
	
	
	// Service
	@Override
	public void
				run()
	//				
	{
		// Changer le working path
		System.setProperty("user.dir","C:\\Users\\LocalAdmin\\Documents\\Owner\\Studio\\BlockEngine\\");
		
		
		// Lancer le jar
		String aCommand = "java -jar BlockEngine.jar";
		
		Process 		aProcess;
		try 
		{
			// La sortie d'erreur suit la sortie : les deux sont lues
			aProcess = new ProcessBuilder(aCommand.split(" ")).redirectErrorStream(true).start();
		
			
			// The output has to be drained before waitFor, or the child can stall on a full pipe.
			BufferedReader in = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));


			String line;
			while ((line = in.readLine()) != null)
			{
				System.out.println(line);
			}
			
			aProcess.waitFor();
		} 
		catch (IOException | InterruptedException e)
		{
			// A start or wait failure is only printed, and run returns normally.
			e.printStackTrace();
		}
	}
	

}
