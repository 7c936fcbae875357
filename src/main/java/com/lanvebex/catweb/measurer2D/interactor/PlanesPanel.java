/*
 * Edit panel that offers the creation types for Planes. It holds a label and a single-entry Choice
 * laid out on one grid row. getCreationType reports the selected index, and subscribeEvent
 * connects an interactor to the Choice so it is told when the selection changes.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.util.StringTools;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Panel for creation type
 *
 */
public class PlanesPanel extends Panel
		implements ItemListener
{

	private Choice	cType;
	private Label	lType;

	public PlanesPanel()
	{
		int lBorder = 10;

		lType = new Label(StringTools.WidgetString("LIMITS_TYPE"));
		cType = new Choice();
		cType.add(StringTools.WidgetString("TYPE_CONNECT"));

		cType.addItemListener(this);

		GridBagLayout gbc = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		int sBorder = 2;

		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(sBorder, sBorder, 0, sBorder);

		setLayout(gbc);

		// The label spans two columns, and the Choice fills the rest of the row.
		constraints.gridwidth = 2;
		constraints.weightx = 1.0;
		gbc.setConstraints(lType, constraints);
		add(lType);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		gbc.setConstraints(cType, constraints);
		add(cType);

		validate();
	}

	public int getCreationType()
	{
		// The Choice has one entry, so this is 0 once that entry is selected.
		return cType.getSelectedIndex();
	}

	/**
	 * The cast requires the interactor to implement ItemListener, as Planes does; otherwise it
	 * throws ClassCastException.
	 */
	public void subscribeEvent(Measurer2DInteractor b)
	{
		cType.addItemListener((ItemListener) b);
	}

	public void itemStateChanged(ItemEvent e)
	{
	}
}
