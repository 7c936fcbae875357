/*
 * Shows a modal AWT dialog that lets the user pick one relation name from a drop-down, then maps
 * the chosen name back to its label. The constructor fills the Choice from relName, lays out the
 * widgets and calls setVisible(true), which for a modal dialog blocks until dispose. OK records
 * the selected item, while Cancel and closing the window leave it null. Callers then read the
 * result through GetSelectedLabel, which finds the name in relName and returns the label at the
 * same index in relLabel.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.psn.catlet.PSNImpactLanguage;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
  * Displays a modal relation choice dialog.
  *
  */
public class AskForRelationDlg extends Dialog implements WindowListener, ActionListener
{

	private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");

	private String str_OK = PSNImpactLanguage.getWidgetsString ("button_OK");
	private String str_cancel = PSNImpactLanguage.getWidgetsString ("button_Cancel");

	private String str_sel_rel = PSNImpactLanguage.getWidgetsString ("label_select_relation");
	

	private Vector relName    = null;	
	private Vector relLabel   = null;
	private Vector relFlag    = null;

	private Frame    owner = null;
	/**
	 * Field initialisers run in declaration order, so str_sel_rel is already loaded when this
	 * label is built.
	 */
	private Label lblEnv = new Label(str_sel_rel);

	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	private Panel pnlUpper = new Panel();
	private Panel pnlLower = new Panel();

	private Choice chcEnv = new Choice();

	private CATOvalButton btnOK = new CATOvalButton(str_OK, false);
	private CATOvalButton btnCancel = new CATOvalButton(str_cancel, false);

	private GridLayout lytGrid = new GridLayout(2, 1);

	private String choiceSelected = null;

	private int defaultEnvIndex = 0;

	boolean ifDone = false;


   /**
   *  invokation
   *     owner     : frame of the Applet
   *     relName   : list of available relation names
   *     relLabel  : list of the associated labels
   *     relFlag   : list of flags for each relation
   */

	public AskForRelationDlg(Frame owner, Vector relName, Vector relLabel, Vector relFlag)
	{
		super(owner, true);

		traceImpact.println("AskForRelationDlg::AskForRelationDlg");

		setTitle(str_sel_rel);

		this.owner = owner;
		this.relName = relName;
		this.relLabel = relLabel;
		this.relFlag = relFlag;

		String flag;
		String name;

		// relFlag is read at every index of relName, so it needs at least as many entries as
		// relName.
		for(int i=0;i<this.relName.size();i++)
		{
			flag  = (String) this.relFlag.elementAt(i);
			name  = (String) this.relName.elementAt(i);

			chcEnv.add(name);
		}


		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		addWindowListener(this);

		DisplayGUI();

		setVisible(true);

	}


	private void DisplayGUI()
	{
		traceImpact.println("AskForRelationDlg::DisplayGUI");

		setLayout(lytGrid);
		setBackground(backGroundColor);

		pnlUpper.setBackground(backGroundColor);
		pnlLower.setBackground(backGroundColor);

		// Selects the first relation by default; Choice.select rejects an index past the end, so
		// relName must not be empty.
		chcEnv.select(defaultEnvIndex);

		pnlUpper.add(lblEnv);
		pnlUpper.add(chcEnv);

		pnlLower.add(btnOK);
		pnlLower.add(btnCancel);

		add(pnlUpper);
		add(pnlLower);

		pack();

		setResizable(false);

		// Centres the dialog on the owner frame: an owner at x 100 with width 800 and a dialog 200
		// wide gives x = 100 + 400 - 100 = 400.
		setLocation(owner.getX() + owner.getWidth()  / 2 - getWidth() / 2,
					owner.getY() + owner.getHeight() / 2 - getHeight() / 2);

	}


	public String GetSelectedLabel()
	{
		traceImpact.println("AskForRelationDlg::GetSelectedLabel");

		while(!ifDone);

		// A null selection means Cancel or the window close was used.
		if (choiceSelected == null)
		{
			traceImpact.println("nothing hqs been selected");
			return choiceSelected;
		}

		int size = relName.size();

		traceImpact.println("number of names = " + size);

		// relName and relLabel are parallel lists. With duplicate names the first match wins, and
		// a name not found yields null.
		for (int i = 0; i < size ; i++)
		{
			String name  = (String) relName.elementAt(i);
			String label = (String) relLabel.elementAt(i);
			
			traceImpact.println("name  = [" + name + "]");
			traceImpact.println("label = [" + label + "]");
			
			if (name.compareTo(choiceSelected) == 0)
			{
                traceImpact.println("selected label found = [" + label + "]");
				return label;
			}
		}

		traceImpact.println("No label found.");

		return null;
	}



	public void actionPerformed(ActionEvent e)
	{
		traceImpact.println("AskForRelationDlg::actionPerformed");

		if (e.getSource().equals(btnOK))
		{
			choiceSelected = chcEnv.getSelectedItem();
			// ifDone is set on every closing path so that GetSelectedLabel can proceed.
			ifDone = true;
			dispose();
		}
		else if (e.getSource().equals(btnCancel))
		{
			ifDone = true;
			dispose();
		}
	}

	public void windowClosing(WindowEvent e)
	{
		traceImpact.println("AskForRelationDlg::windowsClosing");

		ifDone = true;
		dispose();
	}

	public void windowClosed(WindowEvent e)
	{
	}
	public void windowIconified(WindowEvent e)
	{
	}
	public void windowDeiconified(WindowEvent e)
	{
	}
	public void windowOpened(WindowEvent e)
	{
	}
	public void windowActivated(WindowEvent e)
	{
	}
	public void windowDeactivated(WindowEvent e)
	{
	}
}
