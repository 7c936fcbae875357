package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.view.OneFieldPanel;
import com.lanvebex.catweb.base.util.Node;

import java.awt.Panel;

/**
 * Class for terminal nodes (leafs) that contains information about the property of one object.
 * <br><b>Role</b>: This node is a leaf in the analyse tree, its purpose is to hold one 
 * information value about the targeted solid. Ex: maximal x value of the bouding box
 */
public class DataLeaf extends AnaNode{
	
	/** String that contains the label of the property*/
    private String sLabel=null;
    /** String that contains the property */
    private String sValue=null;
    /** String that contains the unit of the property*/
    private String sUnit=null;
    /** value that contains the property once we know that we have a numerical value and not a short string value*/
    private double dValue=0.0;
	/** The global settings of the application */
	private Settings settings=null;
	/** The panel that will be displayed in the analysis view*/
	private OneFieldPanel panel=null;

	/**
	 * Build a data leaf with a parent and a label.
	 * 
	 * @param parent the parent node of this node
	 * @param label the label of this node, therefore there must be the same that label that is inside 'parent'
	 * @param settings the settings contains the different units
	 */
	public DataLeaf(Node parent,String label, Settings settings) {
		super(parent,label);
		isProperty=true;
        this.settings=settings;
	}
	
	/**
	 * Return an OneFieldPanel containing information, corresponding to this DataLeaf.
	 * 
	 * @see AnaNode#getEditPanel()
	 * @return panel the panel that will be added to CardPanel
	 */
	public Panel getEditPanel(){

		// The panel is built once; setData after the first display does not change it.
		if (panel==null){										
		    // Case 1: a simple String variable should be set
		    if (sValue!=null) {
                panel= new OneFieldPanel(sLabel,sValue);
		    }
		    else{
                panel= new OneFieldPanel(sLabel,dValue,sUnit,settings);
		    }
		}
		
		return panel;
	}

	/**
	 * Put the data into the dataLeaf data
	 * 
	 * @param sLabel the title of the node
	 * @param sValue the value that has to be displayed in the analysis panel
	 */
	public void setData(String sLabel, String sValue){
		this.sLabel=sLabel;
		this.sValue=sValue;
		setFilled(true);
	}

	/**
	 * Put the data into the dataLeaf data
	 * 
	 * @param sLabel the title of the node
	 * @param dValue the value that has to be displayed in the analysis panel
	 * @param sUnit the unit corresponding to the dValue
	 */
	public void setData(String sLabel, double dValue, String sUnit){
		this.sLabel=sLabel;
		this.dValue=dValue;
		this.sUnit=sUnit;
		setFilled(true);
	}
	
	/**
	 * Apply a new set of global settings to this tree
	 * 
	 * @param settings the new set of settings
	 */
	public void applySettings(Settings settings){
       // Settings are stored so a panel built later uses them.
       this.settings=settings;
       // The panel only exists once it has been displayed
       if (panel!=null) panel.applySettings(settings);
	}
	
	/**
     * Cleanup the node
     */
    public void cleanup(){
    	panel=null;
    	settings=null;
        sLabel=null;
        sValue=null;
        sUnit=null;
    	super.cleanup();
    }	    

}
