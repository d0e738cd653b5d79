/*
 * Opens an empty 700 by 300 window titled Launched and prints the user.dir property, which shows
 * the directory it was started from; closing the window ends the JVM.
 */
package com.alberix.launcher;

import javax.swing.JFrame;

public class 
	LaunchFrameTest
	//
{
	
	
	public static void
						main(String[] args)
	//					---------
	{
		JFrame aFrame = new JFrame();
		
		aFrame.setTitle("Launched");
		aFrame.setLocationRelativeTo(null);
		aFrame.setSize(700, 300);
		aFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		aFrame.setVisible(true);
	
	
		// Afficher le working path
		String aDir = System.getProperty("user.dir");
		System.out.println(aDir);
		
	}
}
