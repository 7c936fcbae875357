/*
 * Shows a title row, then three disabled text fields for an X, Y and Z value, each with its label
 * and the same unit. The raw doubles are kept so applySettings can reformat the fields when number
 * settings change, and getFeatureString joins the texts as shown.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.tools.Settings;

import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.TextField;

public class XYZFieldPanel extends EditPanel {
	
	private TextField tfX = null;
	private TextField tfY = null;
	private TextField tfZ = null;
	private String sUnit = null;
	/**
	 * Unformatted values; the text fields hold only their formatted form.
	 */
	private double dXValue;
	private double dYValue;
	private double dZValue;

    public XYZFieldPanel(	String sTitle, 
    			String smessX,String smessY,String smessZ, 
    			double valueX, double valueY, double valueZ, 
    			String param_sUnit, Settings settings) {

        Label titre = new Label(sTitle);
        Label LabelX= new Label(smessX);
        Label LabelY= new Label(smessY);
        Label LabelZ= new Label(smessZ);
		dXValue = valueX;
        tfX = new TextField(settings.getFormatNumber(valueX), lField);
        // Disabled, so the value is display-only.
        tfX.setEnabled(false);
		dYValue = valueY;
        tfY = new TextField(settings.getFormatNumber(valueY), lField);
        tfY.setEnabled(false);
		dZValue = valueZ;
        tfZ = new TextField(settings.getFormatNumber(valueZ), lField);
        tfZ.setEnabled(false);
        
        sUnit = param_sUnit;

		Label LabelUnitX= new Label(sUnit);
		Label LabelUnitY= new Label(sUnit);
		Label LabelUnitZ= new Label(sUnit);

	    // REMAINDER puts the title alone on its row.
	    gbconstraints.gridwidth  = GridBagConstraints.REMAINDER ;
	    gbconstraints.weightx = 0;// Pas d'extensibilite
	    gblayout.setConstraints(titre,gbconstraints);
        add(titre);

		addChampXYZ( LabelX, tfX, LabelUnitX);
		addChampXYZ( LabelY, tfY, LabelUnitY);
		addChampXYZ( LabelZ, tfZ, LabelUnitZ);
	}

	public String getFeatureString ()
	{
		// Joins the displayed texts, so it follows the current format: texts 1,5, 2 and 3 with
		// unit mm give 1,5, 2, 3 mm.
		StringBuffer feature = new StringBuffer();
		feature.append( tfX.getText() );
		feature.append(", ");
		feature.append( tfY.getText() );
		feature.append(", ");
		feature.append( tfZ.getText() );
		feature.append(" ");
		feature.append( sUnit );
		return feature.toString();
	}
	
	public void applySettings(Settings settings) {
		// The null checks make this a no-op after dispose.
		if (tfX != null) tfX.setText(settings.getFormatNumber(dXValue));
		if (tfY != null) tfY.setText(settings.getFormatNumber(dYValue));
		if (tfZ != null) tfZ.setText(settings.getFormatNumber(dZValue));

	}

	public void dispose() {
		tfX = null;
		tfY = null;
		tfZ = null;
		sUnit = null;
		super.dispose();
	}
}
