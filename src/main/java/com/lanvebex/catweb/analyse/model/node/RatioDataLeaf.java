/*
 * Property leaf that holds a density or thickness ratio together with the related volume or area
 * and unit, and shows them in a RatioResultPanel. A setter records which combination was given and
 * marks its mode, and the panel reads these values when it is built.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.view.RatioResultPanel;
import com.lanvebex.catweb.base.util.Node;

import java.awt.Panel;

public class RatioDataLeaf extends AnaNode
{
	/**
	 * A value of -1 marks a quantity that no setter has provided yet.
	 */
	private double			dDensity	 	= -1;
	private double			dThickness	 	= -1;
	private double			dVolume	 		= -1;
	private double			dArea	 		= -1;
	private boolean			isDefaultDensity 	= true;
	private boolean			isDefaultThickness 	= true;
	private String			sUnit	 		= null;
	private int				iTypeOfData		= -1;
	private Settings 		settings = null;
	
	private RatioResultPanel panel = null; 

	public RatioDataLeaf(Node father, String name, Settings set)
	{
		super(father, name);
		isProperty = true;
		settings = set;
	}

	/**
	 * The panel is built once, from the values present at that moment; setters called afterwards
	 * do not reach an existing panel.
	 */
	public Panel getEditPanel()
	{
		if (panel == null)
		{
			panel = new RatioResultPanel(dDensity, isDefaultDensity, dThickness, isDefaultThickness,
												dArea, dVolume, sUnit, iTypeOfData, settings);
		}
		return panel;
	}


	public void setDataDensity(double density, boolean isDefaultDensity, double volume, String sUnit)
	{
		this.dDensity = density;
		this.isDefaultDensity = isDefaultDensity;
		this.dVolume = volume;
		this.sUnit = sUnit;
		// The mode is 0 for density with volume, 1 for thickness with area, and 2 for thickness,
		// density and area.
		this.iTypeOfData = 0;
	}

	public void setDataThickness(double thickness, boolean isDefaultThickness, double area, String sUnit)
	{
		this.dThickness = thickness;
		this.isDefaultThickness = isDefaultThickness;
		this.dArea = area;
		this.sUnit = sUnit;
		this.iTypeOfData = 1;
	}
	
	public void setDataThicknessDensity(double thickness, boolean isDefaultThickness, double density, boolean isDefaultDensity, double area, String sUnit)
	{
		this.dThickness = thickness;
		this.isDefaultThickness = isDefaultThickness;
		this.dDensity = density;
		this.isDefaultDensity = isDefaultDensity;
		this.dArea = area;
		this.sUnit = sUnit;
		this.iTypeOfData = 2;
	}
	public void applySettings(Settings set)
	{
		settings=set;
		// the panel is created lazily and picks up the settings then
		if (panel != null)
		{
			panel.applySettings(settings);
		}
	}
	public void cleanup()
	{
		settings=null;
		panel=null;
		super.cleanup();
	}
}
