/*
 * Asks a modal yes-or-no question over a parent frame, with the message above and two buttons
 * below aligned to the right. The constructor builds, sizes and positions the dialog, and either
 * button hides it. The caller shows the dialog, which blocks because it is modal, then reads the
 * public choice field.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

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
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VPM1PeopleAndOrgChoiceDialog extends Dialog implements
	ActionListener {


	private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	/**
	 * True only after the yes button is pressed. It stays false for the no button and when the
	 * window is closed some other way.
	 */
	public boolean choice = false;

	private Color backGroundColor = PortalColors.getColor("Dialog.Background");




	private CATOvalButton ok_button= null;
	private CATOvalButton cancel_button = null;

	public VPM1PeopleAndOrgChoiceDialog(
		Frame parent,
		String title,
		String message,
		String yesButton,
		String noButton) {
			
		super(parent, title, true);
		vpmTrace.println("VPM1PeopleAndOrgChoiceDialog::VPM1PeopleAndOrgChoiceDialog");
		
		// With no parent there is nothing to centre on, so the dialog stays empty and
		// unpositioned.
		if (parent == null) return;
		

		setBackground(backGroundColor);

		BorderPanel dialogPanel = new BorderPanel(2);
		dialogPanel.setBackground(backGroundColor);
		
		BorderPanel choicesPanel = new BorderPanel(2);
		choicesPanel.setBackground(backGroundColor);


		setLayout(new BorderLayout());

		add(dialogPanel, BorderLayout.CENTER);
		add(choicesPanel, BorderLayout.SOUTH);

		dialogPanel.add(new Label(message));
		FlowLayout ll= new FlowLayout();

		// 2 is FlowLayout.RIGHT, so the buttons sit at the right edge.
		ll.setAlignment(2);
		ok_button =  new CATOvalButton(yesButton, false);
		cancel_button =  new CATOvalButton(noButton, false);
		choicesPanel.setLayout(ll);
		choicesPanel.add(ok_button);
		choicesPanel.add(cancel_button);

		ok_button.addActionListener(this);
		cancel_button.addActionListener(this);

		// pack runs before positioning, so getSize below returns the real dialog size.
		pack();

		setResizable(false);

		Point parentLocation = parent.getLocation();

		Dimension parentSize = parent.getSize();

		Dimension childSize = getSize();

		Dimension xLocation = Toolkit.getDefaultToolkit().getScreenSize();


		// Center over the parent frame, kept within the screen bounds
		int x = parentLocation.x + parentSize.width / 2 - childSize.width / 2;
		// Example: a parent at (100,100) sized 800x600 and a 200x100 dialog give x = 100+400-100 =
		// 400 and y = 100+300-50 = 350. The checks below then clamp those values to the screen.
		int y = parentLocation.y + parentSize.height / 2 - childSize.height / 2;
		int min_x, max_x;
		int min_y, max_y;
		min_x = 0;
		max_x = xLocation.width - childSize.width;
		min_y = 0;
		max_y = xLocation.height - childSize.height;

		if (x < min_x)
			x = min_x;
		if (x > max_x)
			x = max_x;
		if (y < min_y)
			y = min_y;
		if (y > max_y)
			y = max_y;

		setLocation(new Point(x, y));
	}

	/**
	 * Hiding the modal dialog ends the caller's blocking setVisible(true) call, after which choice
	 * holds the answer.
	 */
	public void actionPerformed(ActionEvent e) {
		vpmTrace.println("VPM1PeopleAndOrgChoiceDialog::actionPerformed");

		if (e.getSource() == ok_button) {
			this.choice = true;
			setVisible(false);

		} else if (e.getSource() == cancel_button) {

			this.choice = false;
			setVisible(false);
		}
	}
}
