/*
 * Base panel for the analysis edit forms. It sets up a GridBagLayout with one shared constraints
 * object that fills components in both directions, and offers helpers that append labelled rows.
 * The owning dialog passes in a view with setView and reads getFeatureString, which returns null
 * here, so a subclass supplies feature text by overriding it. dispose clears the layout objects
 * and the view.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * EditPanel for edit panel
 */
public class EditPanel extends Panel 
    { 

    // Trace Instance
    protected static Trace trace = Trace.getInstance("Analyse");

    // Layout
    protected GridBagLayout       gblayout      = null;
    protected GridBagConstraints  gbconstraints = null;

    // Default text field size
    protected int lField = 15;

    // view
    protected ViewInterface view;


    /**
     * Constructor
     */
    public EditPanel() 
    	{
    	// Layout
    	gblayout = new GridBagLayout();
    	gbconstraints = new GridBagConstraints();
    	this.setLayout(gblayout);
    	gbconstraints.fill = GridBagConstraints.BOTH;
    	}
    
    /**
     * Append a label on its own row, followed by the component and an optional second component.
     */
    protected void addChamp(Label label,Component component,Component component2) 
    	{ 
    	// The label fills its own row. Because setConstraints copies the constraints, later
    	// changes to gbconstraints do not move it.
    	gbconstraints.gridwidth   = GridBagConstraints.REMAINDER;
    	gblayout.setConstraints(label,gbconstraints);
    	this.add(label);
    	// Without component2 the row is left open and weightx stays 1, so the next added component
    	// continues this row.
    	gbconstraints.gridwidth   = 2;
    	gbconstraints.weightx     = 1.;
    	gblayout.setConstraints(component,gbconstraints);
    	this.add(component);
    	if (component2 != null)
    		{
    		gbconstraints.gridwidth   = GridBagConstraints.REMAINDER;
    		gbconstraints.weightx     = 0.;
    		gblayout.setConstraints(component2,gbconstraints);
    		this.add(component2);
    		}	
    	}

    protected void addChamp(Label label,Component component) 
    	{ 
    	addChamp(label,component,null);
    	}

    protected void addChampXYZ(Label label,TextField tf,Label label2) 
    	{ 
    	// The label and the text field each span three columns with equal spare width; label2 ends
    	// the row without taking extra width.
    	gbconstraints.gridwidth   = 3;
    	gbconstraints.weightx     = 1.;
    	gblayout.setConstraints(label,gbconstraints);
    	this.add(label);
		gblayout.setConstraints(tf,gbconstraints);
		this.add(tf);
		gbconstraints.gridwidth   = GridBagConstraints.REMAINDER;
		gbconstraints.weightx     = 0.;
		gblayout.setConstraints(label2,gbconstraints);
		this.add(label2);
    	}
  
    /**
     * view IO
     */  
     public void setView(ViewInterface view)
        {
        this.view = view;
        }
     public ViewInterface getView()
        {
        return view;
        }
        
     /**
      * getFeatureString
      */  
     public String getFeatureString()
        {
        return null;
        }

     /**
      * Only references are cleared; components already added stay in the panel.
      */
     public void dispose()
	 	{
		gblayout        = null;
		gbconstraints   = null;
		view            = null;
	 	}

    }
