/*
 * Builds a non-modal command dialog whose south panel holds OK, a hidden middle button and Cancel,
 * in that order, and calls closeDialog when OK or Cancel is pressed. The window's close box clicks
 * Cancel, so it takes the same path. centerDialog packs the dialog and places it over the frame it
 * was built with, keeping each coordinate at 5 or more. dispose clears that frame, stops the
 * command and detaches the button listeners before the superclass dispose.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A command dialog with OK and Cancel buttons
 */
public class OKCancelCommandDialog extends CommandDialog implements
		ActionListener, WindowListener {
	private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
	public JButton OKButton;
	public CATJOvalButton cancelButton;
	public CATJOvalButton middleButton;
	private Component attachedGUI;
	private JPanel southPanel;

	/**
	 * Constructor attached to the main frame
	 */
	public OKCancelCommandDialog(Component parentGUI, String stTitle) {
		// The Component argument is not used. The dialog is always parented to, and centered over,
		// CommonSupport.getMainFrame().
		this(CommonSupport.getMainFrame(), stTitle);
	}

	/**
	 * Constructor
	 */
	public OKCancelCommandDialog(Frame parentGUI, String stTitle) {
		super(parentGUI, stTitle);
		setModal(false);

		OKButton = new CATJOvalButton(
				VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
		OKButton.setOpaque(false);

		OKButton.addActionListener(this);

		cancelButton = new CATJOvalButton(
				BaseLanguage.getWidgetsString("Button_Cancel"));
		cancelButton.addActionListener(this);
		// The middle button is hidden, and actionPerformed ignores it, so a caller that shows it
		// must give it its own listener.
		middleButton = new CATJOvalButton("Button");
		middleButton.addActionListener(this);
		middleButton.setVisible(false);

		southPanel = new JPanel();
		southPanel.add(OKButton);
		southPanel.add(middleButton);
		southPanel.add(cancelButton);
		getContentPane().add("South", southPanel);
		attachedGUI = parentGUI;
		addWindowListener(this);
	}


public Component addToSouthPanel(Component component)
	{
		southPanel.add(component);
		// validate and repaint let an already visible dialog lay out and draw the new component.
		validate();
		repaint();
		return component;
	}

public Component addToSouthPanelAfterComponent(Component component, Component component2)
{
	for (int i=0 ; i<southPanel.getComponentCount() ; i++)
	{
		// Matching uses equals, and the new component goes right after the first match, so
		// inserting after OKButton puts it ahead of the middle button. When component2 is absent,
		// nothing is added and null is returned.
		if (southPanel.getComponent(i).equals(component2))
		{
			southPanel.add(component, i+1);
			validate();
			repaint();
			return component;
		}
		}
	return null;
	}


	public void dispose() {
		attachedGUI = null;
		stopCommandOnClose(null);
		OKButton.removeActionListener(this);
		cancelButton.removeActionListener(this);

		super.dispose();
	}



	/**
	 * Centre le dialogue sur son GUI associe
	 */
	public void centerDialog() {
		perfo.printlnIn("centerDialog");
		validate();
		perfo.println("validate");
		pack();
		perfo.println("pack");

		if (attachedGUI != null) {
			// getLocationOnScreen throws IllegalComponentStateException when the parent is not
			// showing on screen.
			Point myPoint = attachedGUI.getLocationOnScreen();
			Dimension myDimension = attachedGUI.getSize();
			// Example: a parent at x 100 that is 800 wide, with a dialog 300 wide, gives x = 100 +
			// 400 − 150 = 350. A result under 5, as for a dialog wider than a parent near the left
			// edge, is raised to 5.
			int x = myPoint.x + myDimension.width / 2 - getSize().width / 2;

			if (x < 5)
				x = 5;

			int y = myPoint.y + myDimension.height / 2 - getSize().height / 2;

			if (y < 5)
				y = 5;

			setLocation(x, y);
		}
		perfo.printlnOut();
	}

	/**
	 * Centre le dialogue sur son GUI associe
	 */
	public void centerDialogNoPack() {
		// Without pack, the current size is used, so the dialog must already be sized for the
		// centering to hold.
		validate();

		if (attachedGUI != null) {
			Point myPoint = attachedGUI.getLocationOnScreen();
			Dimension myDimension = attachedGUI.getSize();
			int x = myPoint.x + myDimension.width / 2 - getSize().width / 2;

			if (x < 5)
				x = 5;

			int y = myPoint.y + myDimension.height / 2 - getSize().height / 2;

			if (y < 5)
				y = 5;

			setLocation(x, y);
		}
	}

	// ****************************************************************************************
	// Actions sur les boutons
	// ****************************************************************************************
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton || e.getSource() == OKButton) {
			closeDialog();
		}
	}

	@Override
	public void closeDialog() {
		super.closeDialog();
		// The listener is removed after the superclass closes, so a later window event no longer
		// clicks Cancel.
		removeWindowListener(this);
	}

	// **************************************************************************************
	// Actions sur la fenetre
	// **************************************************************************************
	public void windowClosing(WindowEvent e) {
		if (cancelButton != null)
			cancelButton.doClick();
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
