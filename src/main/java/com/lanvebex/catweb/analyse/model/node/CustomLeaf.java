/*
 * Property leaf wrapping a CustomNode. getEditPanel builds a CustomPanel and subscribes the leaf
 * to it, and the panel's action starts the custom analysis in the dialog holding the panel.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.custom.CustomNode;
import com.lanvebex.catweb.analyse.custom.CustomNodeServices;
import com.lanvebex.catweb.analyse.view.CustomPanel;
import com.lanvebex.catweb.base.util.Node;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CustomLeaf extends AnaNode implements ActionListener
{
    private CustomNode customNode;
	private CustomPanel customPanel;


    public CustomLeaf(Node father, CustomNode customNode)
    {
        super(father,customNode.name);
        isProperty=true;
        this.customNode=customNode;
		setFilled (true);
    }

	public Panel getEditPanel()
	{
		// Builds a new panel on each call. actionPerformed uses the latest one, so this must run
		// first.
		customPanel = new CustomPanel(customNode);
		customPanel.subscribeToEvent(this);
		return customPanel;
	}

	public void actionPerformed(ActionEvent event)
	{
        // Walks AWT parents up to the Dialog that holds the panel, which is passed to
        // startAnalyse. The panel must sit inside a Dialog, and customNode must implement
        // CustomNodeServices.
        Component cpo= customPanel.getParent ();
        while (!(cpo instanceof Dialog)) 
            cpo=cpo.getParent();
        
		trace.println ("***************  custom view ="+customNode.view);
		((CustomNodeServices)customNode).startAnalyse ((Dialog)cpo);
	}

    public void cleanup()
    {
        super.cleanup();
        customNode=null;
        if (customPanel!=null)
        {
        	customPanel.dispose();
        	customPanel=null;
        }
    }
}
