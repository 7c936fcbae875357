/*
 * Offers a small non-modal dialog where the user chooses how to compare one or two PELeaf graphs:
 * by links, or by leaves with an optional position check. Both constructors load the localized
 * labels, store the leaves and graph ids, and then call commonConstructor to build and centre the
 * window. itemStateChanged keeps the position checkbox enabled only while leaf comparison is
 * chosen. On OK, actionPerformed hides this dialog and creates a CompareGraphPSNDialog or a
 * CompareGraphLeavesDialog, using the two-graph constructor only when a second leaf was given.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CompareGraphDialog extends JDialog implements ActionListener,
		ItemListener {
	private static Trace trace = Trace.getInstance("CompareGraph");

	Frame parent;

	/**
	 * _PELeaf2 and _graphId2 stay null when the one-graph constructor is used, and actionPerformed
	 * tests _PELeaf2 to pick the single-graph result dialog.
	 */
	private PELeaf _PELeaf1 = (PELeaf) null;
	private PELeaf _PELeaf2 = (PELeaf) null;
	private String _graphId1 = (String) null;
	private String _graphId2 = (String) null;

	private String l_links;
	private String l_leaves;
	private String l_checkPosition;

	private String l_sResult;

	private String b_ok;
	private String b_cancel;

	CATOvalButton cancelButton = (CATOvalButton) null;
	CATOvalButton okButton = (CATOvalButton) null;

	Checkbox checkbox1 = (Checkbox) null;
	Checkbox checkbox2 = (Checkbox) null;
	Checkbox checkbox3 = (Checkbox) null;

	/**
	 * One-graph form: only the first leaf and its graph id are stored.
	 */
	public CompareGraphDialog(Frame Parent, String title, PELeaf PELeaf1,
			String sGraphId1) {
		super(Parent, title, false);

		trace.println("first constructor");

		l_links = VPM1CompareTreeLanguage.getWidgetsString("l_links");//$NON-NLS-1$
		l_leaves = VPM1CompareTreeLanguage.getWidgetsString("l_leaves");//$NON-NLS-1$
		l_checkPosition = VPM1CompareTreeLanguage
				.getWidgetsString("l_checkPosition");//$NON-NLS-1$
		l_sResult = VPM1CompareTreeLanguage
				.getWidgetsString("l_comparisonResult");//$NON-NLS-1$

		b_ok = VPM1CompareTreeLanguage.getWidgetsString("b_ok");//$NON-NLS-1$
		b_cancel = VPM1CompareTreeLanguage.getWidgetsString("b_cancel");//$NON-NLS-1$

		_PELeaf1 = PELeaf1;
		_graphId1 = sGraphId1;

		commonConstructor(Parent);
	}

	/**
	 * Two-graph form: both leaves and both graph ids are stored, so OK opens the two-graph
	 * variants of the result dialogs.
	 */
	public CompareGraphDialog(Frame Parent, String title, PELeaf PELeaf1,
			PELeaf PELeaf2, String sGraphId1, String sGraphId2) {
		super(Parent, title, false);

		trace.println("second constructor");

		l_links = VPM1CompareTreeLanguage.getWidgetsString("l_links");//$NON-NLS-1$
		l_leaves = VPM1CompareTreeLanguage.getWidgetsString("l_leaves");//$NON-NLS-1$
		l_checkPosition = VPM1CompareTreeLanguage
				.getWidgetsString("l_checkPosition");//$NON-NLS-1$
		l_sResult = VPM1CompareTreeLanguage
				.getWidgetsString("l_comparisonResult");//$NON-NLS-1$

		b_ok = VPM1CompareTreeLanguage.getWidgetsString("b_ok");//$NON-NLS-1$
		b_cancel = VPM1CompareTreeLanguage.getWidgetsString("b_cancel");//$NON-NLS-1$

		_PELeaf1 = PELeaf1;
		_PELeaf2 = PELeaf2;
		_graphId1 = sGraphId1;
		_graphId2 = sGraphId2;

		commonConstructor(Parent);
	}

	/**
	 * Needs the label strings to be loaded before it runs, because the buttons and checkboxes are
	 * created from them here.
	 */
	void commonConstructor(Frame Parent) {
		this.parent = Parent;

		this.okButton = new CATOvalButton(b_ok, false);
		okButton.addActionListener(this);

		this.cancelButton = new CATOvalButton(b_cancel, false);
		cancelButton.addActionListener(this);

		FlowLayout l0 = new FlowLayout();
		l0.setAlignment(FlowLayout.RIGHT);

		JPanel constrainPanel = new JPanel();
		constrainPanel.setLayout(l0);
		constrainPanel.setBorder(BorderFactory.createEtchedBorder());

		constrainPanel.add(this.okButton);
		constrainPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		constrainPanel.add(this.cancelButton);

		// checkbox1 and checkbox2 share a group, so selecting one deselects the other, while
		// checkbox3 has no group and toggles on its own; it starts disabled because links mode is
		// selected first.
		CheckboxGroup cbg = new CheckboxGroup();
		this.checkbox1 = new Checkbox(l_links, cbg, true);
		this.checkbox2 = new Checkbox(l_leaves, cbg, false);
		this.checkbox3 = new Checkbox(l_checkPosition, null, false);
		this.checkbox3.setEnabled(false);

		this.checkbox1.addItemListener(this);
		this.checkbox2.addItemListener(this);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;

		JPanel constrainPanel2 = new JPanel(new GridBagLayout());
		constrainPanel2.add(checkbox1, constraints);
		// Links sits at (0,0), leaves at (0,1), and the position check at (1,1), beside the leaves
		// option it depends on.
		constraints.gridy++;
		constrainPanel2.add(checkbox2, constraints);
		constraints.gridx++;
		constrainPanel2.add(checkbox3, constraints);

		Container cp = getContentPane();
		cp.add(constrainPanel2, BorderLayout.CENTER);
		cp.add(constrainPanel, BorderLayout.SOUTH);

		// pack must run first so that getSize below returns the real dialog size used for
		// centring.
		pack();

		setResizable(false);

		int w = Toolkit.getDefaultToolkit().getScreenSize().width;
		int h = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centres on the screen; for example, a 1920-pixel-wide screen and a 400-pixel dialog give
		// x = (1920 - 400) / 2 = 760.
		setLocation(((w - getSize().width) / 2), ((h - getSize().height) / 2));
	}

	// =================================================================================================
	//
	//
	// PUBLIC METHODS :
	//
	//
	// =================================================================================================

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == cancelButton) {
			setVisible(false);
		} else if (evt.getSource() == okButton) {
			// This dialog is hidden before the result dialog is created, and no reference to the
			// new dialog is kept here.
			setVisible(false);
			// The links radio button chooses the link comparison; otherwise leaves mode is
			// selected, since one of the two is always on.
			if (this.checkbox1.getState()) {
				if (_PELeaf2 != (PELeaf) null)
					new CompareGraphPSNDialog(this.parent, l_sResult, _PELeaf1,
							_PELeaf2, _graphId1, _graphId2);
				else
					new CompareGraphPSNDialog(this.parent, l_sResult, _PELeaf1,
							_graphId1);
			} else {
				// Leaf comparison also passes the state of the position checkbox, which
				// itemStateChanged forces to false whenever links mode was selected.
				if (_PELeaf2 != (PELeaf) null)
					new CompareGraphLeavesDialog(this.parent, l_sResult,
							_PELeaf1, _PELeaf2, _graphId1, _graphId2,
							this.checkbox3.getState());
				else
					new CompareGraphLeavesDialog(this.parent, l_sResult,
							_PELeaf1, _graphId1, this.checkbox3.getState());
			}
		}
	}

	/**
	 * Choosing links disables and clears the position check; choosing leaves enables it but keeps
	 * its current state.
	 */
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == this.checkbox1) {
			this.checkbox3.setEnabled(false);
			this.checkbox3.setState(false);
		} else if (evt.getSource() == this.checkbox2) {
			this.checkbox3.setEnabled(true);
		}
	}

} // class
