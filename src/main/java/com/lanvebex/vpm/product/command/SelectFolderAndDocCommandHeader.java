/*
 * Offers a context submenu that selects folders and documents in the instance class view. It
 * listens to instance selection events from the item instance model. A type 1 event stores the
 * selected cells and validates them, a type 2 event invalidates the command, and validity drives
 * whether the submenu is enabled. The extend item repeats a find across the view and selects the
 * results; the all item passes the stored cells to the view's folder-and-document selection.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

public class SelectFolderAndDocCommandHeader extends CmdHeader implements InstanceSelectedEventListener
{
	private final String string_all = VpmLanguage.VPMInstanceEditorRB.getString("l_allFolderDoc");
	private final String string_extend = VpmLanguage.VPMInstanceEditorRB.getString("l_extendFolderDoc");
	private CmdSubmenuRep ctxMenuRep;
    private JMenuItem all, extend;
	/**
	 * Cells from the latest type 1 selection event, used by the all item; null until such an event
	 * arrives.
	 */
	private CellTree[] selections;
	private CellTable extendSelections;
	
	public void setMasterCATlet(ICATlet c)
	{
		super.setMasterCATlet(c);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this); 
	}
	
	public CmdRep createCtxMenuRep(Container parent)
	{
    	// Each call builds a new submenu and new items and replaces the fields. Extend is added
    	// before all, which fixes their order in the menu.
    	ctxMenuRep = new CmdSubmenuRep(VpmLanguage.VPMInstanceEditorRB.getString("command_SelectFolderDoc"));
		all = new JMenuItem(string_all);
		all.addActionListener(this);
		extend = new JMenuItem(string_extend);
		extend.addActionListener(this);
		((Container)ctxMenuRep.getUI()).add(extend);
		((Container)ctxMenuRep.getUI()).add(all);		
			
        if(parent != null && ctxMenuRep.getUI() != null)
            parent.add(ctxMenuRep.getUI());
        // The submenu starts out matching the header's current validity, and setValid keeps the
        // two in sync afterwards.
        ctxMenuRep.setEnabled(isValid());
        ctxMenuRep.addActionListener(this);
        return ctxMenuRep;
	}

	public void cleanup()
	{
		super.cleanup();
		// The menu items exist only after createCtxMenuRep has run, so this null check on the
		// submenu also guards removing their listeners.
		if(ctxMenuRep != null)
		{
	    	all.removeActionListener(this);
    		extend.removeActionListener(this);
			ctxMenuRep.removeActionListener(this);
			((Container)ctxMenuRep.getUI()).removeAll();
		}
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}

	public void setValid(boolean isValid)
	{
    	super.setValid(isValid);
    	if(ctxMenuRep != null)
		ctxMenuRep.setEnabled(isValid);
	}

	public void InstanceSelected(InstanceSelectedEvent event)
	{
		int type = event.getType(); 
		switch(type)
		{
			case 1: 
							selections = event.getCellsSelected();
							setValid(isSelectionValid(selections));
							break;
			case 2: setValid(!true);
							break;                             
		}
	}
	
	/**
	 * Returns false for an empty list, or as soon as a cell is null or has type 6 or 7, because
	 * the loop stops at the first failing cell. For example, types {3, 6, 2} fail at index 1. A
	 * null list throws NullPointerException.
	 */
	private final boolean isSelectionValid(CellTree[] list)
	{
		boolean b = false;
		int length = list.length;
		if(length == 0)
			return b;
		else b = true;
		// every cell must be present and be neither of type 6 nor 7
		for(int i=0; b && i<length; ++i)
			if(list[i] == null)
				b = false;
			else
				if((list[i].getType() == 6) || (list[i].getType() == 7))
					b = false;
				else
					b = true;
		return b;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() instanceof JMenuItem)
			{
				JMenuItem t = (JMenuItem)e.getSource();
				if(t == extend)
				{
					instanceClassView view = (instanceClassView) (((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass==null?instanceClassViewClass=loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView"):instanceClassViewClass));
					int found = 0;
					Vector recur = null;
					int status = 0;
					view.clearFindAllResultTable();
					// each search resumes from the previous hit until none is left
					while(true)
					{
						// The loop ends only when findIn returns -1; any other return value
						// becomes the start index of the next call. The find-all result table,
						// cleared beforehand, is then selected and the view scrolled to the last
						// selected node.
						found = view.findIn(recur,"*",found,7,"","",(short)status,true,false,true,(view.getTypeView()==1||view.getTypeView()==2));
						if(found == -1)
						{
							found = 0;
							break;
						}
					}
					view.selectFindAllResultTable(true);
					view.scrollToLastSelectedNode();
				}
				else if(t == all)
				{
					instanceClassView view = (instanceClassView) (((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass==null?instanceClassViewClass=loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView"):instanceClassViewClass));
					// Uses the cells stored by the latest type 1 event, and passes null if no such
					// event has arrived yet.
					view.selectFolderAndDocument(selections,true);
				}
			}      
	}
	
	  static Class instanceClassViewClass;

	  static Class loadClass(String className)
	  {
	    try
	    {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException  e)
	    {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }
    
}
