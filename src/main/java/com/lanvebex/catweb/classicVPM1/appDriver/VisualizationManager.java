/*
 * Gives shared, lazily created access to a BookmarkTreeManager for PELeaf updates, and to
 * MessagesManager for showing messages with code 0.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

public class VisualizationManager 
{

	protected VisualizationManager() 
	{
		treeManager= BookmarkTreeManager.getInstance();
	}

	public static VisualizationManager getInstance() 
	{
		if(vm!=null) return vm;
		vm= new VisualizationManager();
		return vm;
	}
	
	public void updateVisu(PELeaf data) 
	{
		treeManager.update(data);
	}

	/**
	 * Displays a message
	 */
	public void displayMessage(String mess) 
	{
		// A null message is ignored and nothing is shown.
		if(mess==null) return;
		MessagesManager.getInstance().displayMessage(0,mess);
	}

	private static VisualizationManager vm=null;
	private static BookmarkTreeManager treeManager=null;
}
