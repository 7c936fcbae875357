package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.util.StringTools;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/** Panel for Size edition. */
public class SizePanel extends Panel
{
	private Label   lType;
	private Choice  cType;

	/**
	 * Creator.
	 *
	 * @param is2DView true for a measure in a 2D view
	 */
	public SizePanel(boolean is2DView)
	{
		this.lType = new Label(StringTools.WidgetString("SIZE_TYPE"));
		this.cType  = new Choice();
		this.cType.add(StringTools.WidgetString("SIZE_NORM"));
        // Only the second entry depends on the view, so index 1 means the XY size in 2D or the XYZ
        // size in 3D.
        if (is2DView)
    		this.cType.add(StringTools.WidgetString("SIZE_XYSIZE"));
        else
            this.cType.add(StringTools.WidgetString("SIZE_XYZSIZE"));

        // Not used in the layout.
        final int span = 10;


        GridBagLayout gl = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(4,4,0,4);
        this.setLayout(gl);

		// Label and choice take the same constraints, so each fills the full row width.
		cons.gridwidth = 2;
		cons.weightx = 1.0;
		gl.setConstraints(this.lType,cons);
		this.add(this.lType);
		gl.setConstraints(this.cType,cons);
		this.add(this.cType);

		this.validate();
    }

	/**
	 * Get the measure type selected .
	 *
	 * @return int : index of the selected measure type
	 */

	public int getMeasureType()
	{
		// Returns -1 if nothing is selected; the Choice is never empty here.
		return this.cType.getSelectedIndex();
	}



	/**
	 * Subscribe events of this panel.
	 *
     * @param measurer Measurer interactor.
     */
	public void subscribeEvent(Measurer2DInteractor measurer)
	{
		//no events here
	}


}
