/*
 * Acts as the root node of a filter tree: it shows a localized title and an empty panel, defines
 * no filter of its own, and relays view updates and property events down to its children, each of
 * which is cast to filterTreeNode. An event reported by one child reaches all its siblings but not
 * that child, while events this node fires itself reach every child.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class EnvironmentRoot extends filterTreeNode implements
	ItemListener {
    
    private JPanel myRep=null;
    private JComboBox listEnv;
    
	public EnvironmentRoot() {
		super();
	}
	public void setCurrentConfigContext (VPMCurrentConfigContext t)
	{
		super.setCurrentConfigContext(t);
	}

    public String toString() {
		return VpmLanguage.VPMQueryRB.getString("QueryRoot.DialogItem");
	}
    
	public Component getFilterRep ()
	{
		
	// A fresh empty panel is built on each call and replaces the one held before.
	myRep = new JPanel();
	return myRep;
	}

	public String getTitle(){
		return toString();
	}

	public boolean isFilterDefined (){
		return false;
	}

	public void itemStateChanged (ItemEvent event)
	{

	// Only the SELECTED half of a selection change fires, so one change in the combo box yields a
	// single NewEnvironment event instead of two.
	if (event.getStateChange() == ItemEvent.SELECTED) 
		{	
		firePropertyChange("NewEnvironment",null,listEnv.getSelectedItem());
		}
	}


public void updateViews (Vector list)
{
int nbchild=getChildCount();	
for (int i=0;i<nbchild;i++)
	((filterTreeNode) getChildAt(i)).updateViews(list);
}

public void propertyChange(java.beans.PropertyChangeEvent evt) {
	int nbchild=getChildCount();
	filterTreeNode tmp;
	for (int i=0;i<nbchild;i++)
		{
		tmp=((filterTreeNode) getChildAt(i));
		// Skipping the source keeps a child from receiving back the change it reported itself.
		if (tmp != evt.getSource()) 
			tmp.propertyChange(evt);
		}
}


public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

	int nbchild=getChildCount();
	// The source of this event is the root itself, so unlike propertyChange no child is skipped.
	java.beans.PropertyChangeEvent t=new java.beans.PropertyChangeEvent(this,propertyName,oldValue,newValue);
	for (int i=0;i<nbchild;i++)
			((filterTreeNode) getChildAt(i)).propertyChange(t);
}


}
