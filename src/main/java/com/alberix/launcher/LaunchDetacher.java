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
		
		Process 		pp;
		try 
		{
			pp = Runtime.getRuntime().exec(aCommand);
		
			
			BufferedReader in = new BufferedReader(new InputStreamReader(pp.getInputStream()));


			String line;
			while ((line = in.readLine()) != null)
			{
				System.out.println(line);
			}
			
			pp.waitFor();
		} 
		catch (IOException | InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	

}
