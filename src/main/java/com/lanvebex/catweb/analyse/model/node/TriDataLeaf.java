/*
 * Leaf holding a title, three axis labels, three values and a unit, shown through an
 * XYZFieldPanel; SolidNode fills it with centre-of-gravity and box data.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.view.XYZFieldPanel;
import com.lanvebex.catweb.base.util.Node;

import java.awt.Panel;

public class TriDataLeaf extends AnaNode
{
	private String labelName = null;
	private String Xlabel=null, Ylabel=null, Zlabel=null;
	private double dXvalue, dYvalue, dZvalue;
	private String unit = null;
	private Settings settings = null;

	private XYZFieldPanel panel = null;
	
	public TriDataLeaf(Node parent, String nlsKey, Settings settings){
		super(parent, nlsKey);
		isProperty = true;
		this.settings = settings;
	}
	
	/**
	 * The panel is built once from the values held at the first call; later setData calls do not
	 * reach an existing panel.
	 */
	public Panel getEditPanel(){
		if (panel == null){
			panel = new XYZFieldPanel(labelName, Xlabel, Ylabel, Zlabel, dXvalue, dYvalue, dZvalue, unit, settings);
		}
		return panel;
	}
	
	/**
	 * Delegates to the seven-argument form, then stores the unit, which that form leaves
	 * unchanged.
	 */
	public void setData(String mainLabel, String labelXtext, String labelYtext, String labelZtext, double dXvalue, double dYvalue, double dZvalue, String unit){	
		setData(mainLabel,  labelXtext,  labelYtext,  labelZtext,  dXvalue,  dYvalue,  dZvalue);
		this.unit = unit;
	}	

	public void setData(String mainLabel, String labelXtext, String labelYtext, String labelZtext, double dXvalue, double dYvalue, double dZvalue){
		labelName = mainLabel;
		Xlabel=labelXtext;
		Ylabel=labelYtext;
		Zlabel=labelZtext;
		this.dXvalue = dXvalue;
		this.dYvalue = dYvalue;
		this.dZvalue = dZvalue;
		
		setFilled(true);
	}
	
	public void applySettings(Settings settings)
	{
		this.settings = settings;
		// the panel is created lazily and picks up the stored settings then
		if (panel != null)
			panel.applySettings(settings);
	}
	
	/**
	 * Drops the panel reference without calling anything on it, then runs the AnaNode cleanup.
	 */
	public void cleanup()
	{
		labelName = null;
		Xlabel=null; Ylabel=null; Zlabel=null;
		unit = null;
		
		settings = null;
		panel = null;
		
		//AnaNode cleanup
		super.cleanup();
	}

}
