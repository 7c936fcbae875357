/*
 * Builds the same non-modal OK/Cancel command dialog as OKCancelCommandDialog, with the same
 * south-panel helpers, centering and teardown, plus a one-press veto on closing. CheckValue()
 * clears CheckedValue, and the next OK or Cancel press then skips closeDialog and sets the flag
 * back to true.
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
public class OKCancelCommandDialog2 extends CommandDialog implements
		ActionListener, WindowListener {
	private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
	public JButton OKButton;
	public CATJOvalButton cancelButton;
	public CATJOvalButton middleButton;
	private Component attachedGUI;
	private JPanel southPanel;
	/**
	 * True means the next OK or Cancel press closes the dialog. It starts true, and
	 * actionPerformed resets it after every OK or Cancel press.
	 */
	boolean CheckedValue = true;

	/**
	 * Constructor attached to the main frame
	 */
	public OKCancelCommandDialog2(Component parentGUI, String stTitle) {
		// The Component argument is ignored; the dialog is always parented to and centered over
		// CommonSupport.getMainFrame().
		this(CommonSupport.getMainFrame(), stTitle);
	}

	/**
	 * Constructor
	 */
	public OKCancelCommandDialog2(Frame parentGUI, String stTitle) {
		super(parentGUI, stTitle);
		setModal(false);

		OKButton = new CATJOvalButton(
				VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
		OKButton.setOpaque(false);

		OKButton.addActionListener(this);

		cancelButton = new CATJOvalButton(
				BaseLanguage.getWidgetsString("Button_Cancel"));
		cancelButton.addActionListener(this);
		middleButton = new CATJOvalButton("Button");
		// This button stays hidden, and actionPerformed does not react to it, so showing it also
		// needs a listener of its own.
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
		validate();
		repaint();
		return component;
	}

public Component addToSouthPanelAfterComponent(Component component, Component component2)
{
	for (int i=0 ; i<southPanel.getComponentCount() ; i++)
	{
		if (southPanel.getComponent(i).equals(component2))
		{
			// The component goes right after the first component that equals component2. When
			// there is no match, nothing is added and null is returned.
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
			Point myPoint = attachedGUI.getLocationOnScreen();
			Dimension myDimension = attachedGUI.getSize();
			// Example: a parent at x 100 and 800 wide, with a 300-wide dialog, gives 350. A value
			// under 5 is raised to 5.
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

	/**
	 * This has an effect only if it is called before this dialog's actionPerformed handles the
	 * press it should veto.
	 */
	public void CheckValue() {
		CheckedValue = false ;
	}


	// ****************************************************************************************
	// Actions sur les boutons
	// ****************************************************************************************
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton || e.getSource() == OKButton) {

			// Example: after CheckValue(), a click on OK leaves the dialog open and re-arms the
			// flag, so a second click on OK closes it.
			if(CheckedValue) closeDialog();
			CheckedValue =true ;
		}
	}

	@Override
	public void closeDialog() {
		super.closeDialog();
		removeWindowListener(this);
	}

	// **************************************************************************************
	// Actions sur la fenetre
	// **************************************************************************************
	public void windowClosing(WindowEvent e) {
		// Because this clicks Cancel, a veto set with CheckValue() also skips closeDialog for one
		// close-box attempt.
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
