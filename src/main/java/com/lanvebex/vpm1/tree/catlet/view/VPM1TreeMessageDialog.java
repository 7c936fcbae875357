/*
 * Shows a modal message dialog with OK and Cancel buttons and records the user's answer in a
 * public flag. The constructor builds the label and buttons, packs the dialog, and centres it over
 * the parent, clamped to the screen. The button handler sets the flag and hides the dialog, which
 * lets the caller's modal show call return so it can read the result.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Dialog modal d'affichage d'un message avec un choix OK / Annuler
 */
public class VPM1TreeMessageDialog extends Dialog implements ActionListener {

	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	private CATOvalButton ok_button = null , cancel_button = null ;

	/**
	 * Starts false and is set only by the two button clicks, so read it after the dialog has been
	 * hidden.
	 */
	public boolean choice = false ;

	public VPM1TreeMessageDialog(Frame parent, String title,final String msg, String okButton,String cancelButton) {
		super(parent, title , true);
		vpmTrace.println("VPM1TreeMessageDialog::VPM1TreeMessageDialog");

		// With no parent the constructor stops here, before any component is added, because the
		// centring below reads the parent's location and size.
		if (parent == null)
		return ;

		setBackground(backGroundColor);
		BorderPanel top = new BorderPanel(2);
		top.setBackground(backGroundColor);
		BorderPanel bottom = new BorderPanel(2);
		bottom.setBackground(backGroundColor);
		setLayout(new BorderLayout());
		add(top,BorderLayout.CENTER);
		add(bottom,BorderLayout.SOUTH);
		top.add(new Label(msg));

		FlowLayout flow = new FlowLayout() ;
		flow.setAlignment(FlowLayout.RIGHT);

		ok_button = new CATOvalButton(okButton,
				false);

		cancel_button = new CATOvalButton(cancelButton,
				false);

		bottom.setLayout(flow);
		bottom.add(ok_button);
		bottom.add(cancel_button);
		ok_button.addActionListener(this);
		cancel_button.addActionListener(this);
		// pack must run before getSize so the centring uses the laid-out preferred size.
		pack();
		setResizable(false);

		// Position du Dialog par rapport a la fenetre
		Point loc = parent.getLocation();
		Dimension psize = parent.getSize();
		Dimension size = getSize();
		Dimension scrsize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a parent at (100,50) sized 800x600 and a 200x100 dialog: x = 100+400-100 = 400 and y
		// = 50+300-50 = 300.
		int x = loc.x + (psize.width / 2) - (size.width / 2);
		int y = loc.y + (psize.height / 2) - (size.height / 2);

		// These are the largest top-left coordinates that keep the dialog fully on screen; on a
		// 1280-wide screen a 200-wide dialog gets x capped at 1080.
		int lgScr = scrsize.width - size.width;
		int hScr = scrsize.height - size.height;

		if (x < 0)
		x = 0;
		if (x > lgScr)
		x = lgScr;
		if (y < 0)
		y = 0;
		if (y > hScr)
		y = hScr;
		setLocation(new Point(x, y));
	}

	// Pour la valeur des constraintes de chaque objet graphique
	// (panelList,boutton,text...)
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy,
	int gw, int gh, int wx, int wy, int padding) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(padding, padding, padding, padding);
	}

	/* Permet de dire au Dialog ou executer les actions sur ses éléments
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		vpmTrace.println("VPM1TreeMessageDialog::actionPerformed");

		// Btn OK :
		if (actionEvent.getSource() == ok_button) {
			choice = true ;
			setVisible(false);
		}
		else if (actionEvent.getSource() == cancel_button){
			choice = false ;
			setVisible(false);
		}

	}
}
