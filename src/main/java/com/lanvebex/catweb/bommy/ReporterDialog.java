/*
 * Builds a dialog that shows two fixed text lines above a component the caller passes in, and
 * hides itself on any button action. The constructor registers the dialog as the listener for its
 * own buttons and stores the component. It then lays out the content. The labels sit in a grid-bag
 * panel at the top, the component fills the centre, and a flow panel sits at the bottom.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReporterDialog extends DialogBox implements ActionListener {

	Label message1 ;
	Label message2 ;
	Component View ;

	ReporterDialog(Component View, Frame parentFrame, String title, boolean modal) {
		super(parentFrame, title, modal);
		addButtonActionListener(this) ;
		// This must be assigned before DoLayout runs, because DoLayout adds View to the centre
		// region.
		this.View = View ;
		DoLayout();
	}

	public void DoLayout() {

		message1 = new Label("No Reporter (Identifier Mode)");
		message2 = new Label("Select a reporter file");
		setButtonsCombination(0);
		Panel LabelButtonPanel = new Panel();

		GridBagLayout mainGridBagLayout = new GridBagLayout();
		GridBagConstraints mainGridBagConstraints = new GridBagConstraints();
		LabelButtonPanel.setLayout(mainGridBagLayout);

		// First message line
		mainGridBagConstraints.insets = new Insets(8,8,1,8);
		// A large top inset and a 1-pixel bottom inset keep the two lines close together. The
		// second label mirrors this with 1 on top and 8 below.
		mainGridBagConstraints.anchor = GridBagConstraints.WEST;
		// One constraints object is reused for both labels. This works because setConstraints
		// stores a copy, so later changes don't affect message1.
		mainGridBagConstraints.gridx = 0;
		mainGridBagConstraints.gridy = 0;
		mainGridBagConstraints.gridwidth = 1;
		mainGridBagConstraints.gridheight = 1;
		mainGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// A horizontal weight of 1.0 with HORIZONTAL fill stretches each label to the panel width.
		// A vertical weight of 0 keeps its height fixed.
		mainGridBagConstraints.weightx = 1.0;
		mainGridBagConstraints.weighty = 0.0;
		mainGridBagLayout.setConstraints(message1, mainGridBagConstraints);
		LabelButtonPanel.add(message1);

		// Second message line
		mainGridBagConstraints.insets = new Insets(1,8,8,8);
		mainGridBagConstraints.anchor = GridBagConstraints.WEST;
		mainGridBagConstraints.gridx = 0;
		mainGridBagConstraints.gridy = 1;
		mainGridBagConstraints.gridwidth = 1;
		mainGridBagConstraints.gridheight = 1;
		mainGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		mainGridBagConstraints.weightx = 1.0;
		mainGridBagConstraints.weighty = 0.0;
		mainGridBagLayout.setConstraints(message2, mainGridBagConstraints);
		LabelButtonPanel.add(message2);

		Panel ButtonPanel = new Panel() ;
		// Components are centred, with 15-pixel horizontal and vertical gaps.
		ButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
		// Replaces the dialog's layout so that the named regions used below apply.
		setLayout (new BorderLayout() ) ;

		add("North", LabelButtonPanel);
		// The centre region takes all space left over by North and South.
		add("Center", View);
		add("South", ButtonPanel);

	}

	public void actionPerformed(ActionEvent e) {
		// Both branches only hide the dialog without disposing it, so it can be shown again.
		if ("OK".equals(e.getActionCommand())) {
			setVisible(false);
		} else {
			setVisible(false);
		}
	}

}
