/*
 * Shows a scrollable column of radio buttons, one per transition name in the given Vector, and
 * reports which one the user picked. Each label is looked up in the instance editor resource
 * bundle under name + ".MenuItem" and falls back to the raw name, while the action command always
 * stays the raw name, so getSelectedTransition returns the transition itself and not its label.
 * The two-argument constructor can add a refresh check box below the buttons;
 * isRefreshViewRequested reads it and answers true when there is none.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class LockGraphView extends JPanel implements ViewInterface {
  /**
   * Makes the radio buttons mutually exclusive; getSelectedTransition reads the chosen button's
   * action command from it.
   */
  protected ButtonGroup   group;
  /**
   * One constraints object is reused for every component, with only gridy (and insets for the
   * check box) changed between them.
   */
  GridBagConstraints      gbc;
  GridBagLayout           gbl;
  protected JCheckBox     check;
  				
  public LockGraphView(Vector Transitions) {
  	String name, helpstring, shorthelp;
  	setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		gbl = new GridBagLayout();
		panel.setLayout(gbl);
    group = new ButtonGroup();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    boolean first = true;
		for (int i=0 ; i<Transitions.size(); i++) {
			name = (String)Transitions.elementAt(i);
			helpstring = "";
			shorthelp = "";
			try {
				// If the ".MenuItem" key is missing, the label falls back to the name; if only
				// ".ShortHelp" is missing, the label keeps the MenuItem text already assigned.
				helpstring = VpmLanguage.VPMInstanceEditorRB.getString(name + ".MenuItem");
				shorthelp = VpmLanguage.VPMInstanceEditorRB.getString(name + ".ShortHelp");
			}
			catch(MissingResourceException ex) {
				helpstring = name;
			}
			JRadioButton radio = new JRadioButton(helpstring);
			radio.setName(helpstring);
			// Selecting the first button means a non-empty list always starts with a selection; an
			// empty list leaves none, and getSelectedTransition then returns "".
			if(i==0)
				radio.setSelected(true);
			// The action command keeps the raw transition name, whatever label is displayed.
			radio.setActionCommand(name);
			group.add(radio);
			gbc.gridy = i;
			gbl.setConstraints(radio,gbc);
			panel.add(radio);
		}
		JScrollPane scroller = new JScrollPane(panel);
		scroller.setPreferredSize(new Dimension(250, 140));
		add(scroller, BorderLayout.CENTER);
  }

  public LockGraphView(Vector Transitions, boolean bDoNeedRefreshCheckBox) {
  	String name, helpstring, shorthelp;
  	setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		gbl = new GridBagLayout();
		panel.setLayout(gbl);
    group = new ButtonGroup();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    boolean first = true;
    int i;
		for ( i=0 ; i<Transitions.size(); i++) {
			name = (String)Transitions.elementAt(i);
			helpstring = "";
			shorthelp = "";
			try {
				helpstring = VpmLanguage.VPMInstanceEditorRB.getString(name + ".MenuItem");
				shorthelp = VpmLanguage.VPMInstanceEditorRB.getString(name + ".ShortHelp");
			}
			catch(MissingResourceException ex) {
				helpstring = name;
			}
			JRadioButton radio = new JRadioButton(helpstring);
			radio.setName(helpstring);
			if(i==0)
				radio.setSelected(true);
			radio.setActionCommand(name);
			group.add(radio);
			gbc.gridy = i;
			gbl.setConstraints(radio,gbc);
			panel.add(radio);
		}
		
		if (bDoNeedRefreshCheckBox == true) {
			// Unlike the button labels, this lookup has no fallback, so a missing
			// "sRefreshViewAfterLock" key lets MissingResourceException leave the constructor.
			check = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("sRefreshViewAfterLock"), false);
			// After the loop i equals Transitions.size(), which puts the check box on the row just
			// below the last radio button.
			gbc.gridy = i;
			gbc.insets = new Insets(2, 1, 2, 2);
			gbl.setConstraints(check, gbc);
			panel.add(check);
		}
		
		JScrollPane scroller = new JScrollPane(panel);
		scroller.setPreferredSize(new Dimension(250, 140));
		add(scroller, BorderLayout.CENTER);
  }
    
	public Component getGUI() {
		return this;
	}
	
	public String getSelectedTransition() {
		String result = "";
		if(group.getSelection() != null)
			result = group.getSelection().getActionCommand();
		return result;
	}
	
	/**
	 * Defaults to true, so views built without the check box (one-argument constructor or a false
	 * flag) always ask for a refresh.
	 */
	public boolean isRefreshViewRequested() {
		boolean bIsRefreshNeeded = true;
		
		if (check != null) {
			bIsRefreshNeeded = check.isSelected();
		}
		
		return bIsRefreshNeeded;
	}
	
	public void	propertyChange(PropertyChangeEvent evt) {
	}
}
