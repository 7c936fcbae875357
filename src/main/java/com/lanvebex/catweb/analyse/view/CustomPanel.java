/*
 * Shows a custom node's name, owner and description as read-only text fields, laid out row by row
 * in the grid bag inherited from EditPanel. A dialog button sits beneath them, and its clicks go
 * to the listener passed to subscribeToEvent. One inherited constraints object is changed between
 * components. GridBagLayout.setConstraints keeps a copy, so each component keeps the values set
 * just before its own call.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.custom.CustomNode;
import com.lanvebex.catweb.analyse.tools.StringTools;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;

/**
 * Class for Custom Edit panel
 */
public class CustomPanel extends EditPanel
    { 


	  private TextField   tfCustomName = null;
	  private TextField   tfCustomOwner = null;
	  private TextField   tfDescription = null;
	  private Button btDialog = new Button(StringTools.WidgetString("BCDialog"));

	  /**
	   * Constructor
	   */
	  public CustomPanel(CustomNode node) 
	    {

	      // Labels
	      Label lbCustomName = new Label(StringTools.WidgetString("LCName"));
	      Label lbCustomOwner = new Label(StringTools.WidgetString("LCOwner"));
	      Label lbDescription = new Label(StringTools.WidgetString("LCDescription"));

	      // Textfields
	      tfCustomName = new TextField(node.name,lField);
	      // The fields only display the node's values; nothing here writes edits back, and
	      // getFeatureString is not overridden.
	      tfCustomName.setEditable(false);
	      tfCustomOwner = new TextField(node.owner,lField);
	      tfCustomOwner.setEditable(false);
	      tfDescription = new TextField(node.description,40);
	      tfDescription.setEditable(false);

	      // Constraints
	      gbconstraints.insets      = new Insets(2,2,2,2);
	      // Case Name
	      gbconstraints.gridwidth   = 2;
	      // Each label spans two columns and takes the spare width; the field added after it with
	      // REMAINDER closes the row.
	      gbconstraints.weightx     = 1.;
	      gblayout.setConstraints(lbCustomName,gbconstraints); 
	      add(lbCustomName);
	      gbconstraints.gridwidth   = GridBagConstraints.REMAINDER;
	      gbconstraints.weightx     = 0.;
	      gblayout.setConstraints(tfCustomName,gbconstraints); 
	      add(tfCustomName);
	      // Case Owner
	      gbconstraints.gridwidth   = 2;
	      gbconstraints.weightx     = 1.;
	      gblayout.setConstraints(lbCustomOwner,gbconstraints); 
	      add(lbCustomOwner);
	      gbconstraints.gridwidth   = GridBagConstraints.REMAINDER;
	      gbconstraints.weightx     = 0.;
	      gblayout.setConstraints(tfCustomOwner,gbconstraints); 
	      add(tfCustomOwner);
	      // Case Description
	      gbconstraints.gridwidth   = GridBagConstraints.REMAINDER;
	      gbconstraints.weightx     = 0.;
	      gblayout.setConstraints(lbDescription,gbconstraints); 
	      add(lbDescription);
	      gblayout.setConstraints(tfDescription,gbconstraints);
	      add(tfDescription);
	      // Button Dialog
	      gbconstraints.weightx     = 1.;
	      // Wide side insets narrow the button and a 20-pixel top gap sets it apart. Because
	      // gridwidth is still REMAINDER, the button takes a row of its own.
	      gbconstraints.insets      = new Insets(20,70,0,70);
	      gblayout.setConstraints(btDialog,gbconstraints);
	      add(btDialog);


	    }


	  /**
	   * Listeners
	   * @param listener : listener on button event
	   */
	  public void subscribeToEvent(ActionListener listener)
	    {
	      btDialog.addActionListener(listener);
	    }

	  public void dispose()
	    {
	      // The base dispose runs first and clears the layout objects; the text fields are only
	      // dereferenced, not removed from the panel.
	      super.dispose();

	      tfCustomName = null;
	      tfCustomOwner = null;
	      tfDescription = null;
	      btDialog = null;

	    }


    }
