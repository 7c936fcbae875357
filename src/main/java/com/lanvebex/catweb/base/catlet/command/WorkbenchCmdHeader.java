/*
 * Builds a workbench toolbar rep that lists the workshop's workbenches, and switches the master
 * CATlet's displayed workbench when the rep reports a WORKBENCH_ID change. setWorkshop must be
 * called before createToolbarRep.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdWorkbenchAbstractRep;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.util.ClassFactory;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class WorkbenchCmdHeader extends CmdHeader implements PropertyChangeListener
{
	
     Workshop workshop = null;
     boolean isInitialized = false;

	public void setWorkshop(Workshop wkshop)
	{
		workshop= wkshop;
	}
	
    public static String defAWTToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdWorkbenchAWTRep";
    protected static Class defAWTToolbarRepClass ;
    public static String defSwingToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdWorkbenchRep";
    protected static Class defSwingToolbarRepClass ;

	
	/**
	 * The default rep classes are resolved once, when the class loads, by name through
	 * ClassFactory.
	 */
	static
	{
        defAWTToolbarRepClass = ClassFactory.createClassForName(defAWTToolbarRepClassName);
        defSwingToolbarRepClass = ClassFactory.createClassForName(defSwingToolbarRepClassName);
	}
	
	
	//
	// Returns the class of the rep, falling back to the default for the display mode.
	//
	protected  Class getToolbarRepClass() 
	{
		 // An explicitly set rep class wins; otherwise display mode 0 picks the AWT rep and any
		 // other mode picks the Swing rep.
		 if (toolbarRepClass != null)
		   return toolbarRepClass;
		 else
             if (getDisplayMode()==0) 
             {
             	 return defAWTToolbarRepClass;
             }
             else
             {
             	 return defSwingToolbarRepClass;
             }
	}
	
	public CmdRep createToolbarRep(Container panel) 
	{
		CmdWorkbenchAbstractRep tmp = (CmdWorkbenchAbstractRep) super.createToolbarRep(panel);
		Workbench wkbench = workshop.getActiveWorkbench();

		// Entries are added only on the first call, walking from the active workbench along
		// getNext until it returns null.
		if (!isInitialized)//build commands from workbenchs
		{
			while (wkbench != null) 
			{
				tmp.add(wkbench.getName(), wkbench.getImage(), wkbench.getRolloverImage());
				wkbench = (Workbench)wkbench.getNext();
			}
			isInitialized=true;
		}

		// Each call registers this header as a listener on the new rep.
		tmp.addPropertyChangeListener(this);
           
		  
		return tmp;
	}	
	
	public void propertyChange(PropertyChangeEvent chgEvent)
	{		
		// The new value must be a String workbench identifier; other property names are ignored.
		if (chgEvent.getPropertyName().equals("WORKBENCH_ID"))
		{
			getMasterCATlet().setDisplayedWorkbench((String)chgEvent.getNewValue());
		}
	}
	
}
