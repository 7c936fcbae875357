/*
 * Shows a modal calendar preset from the receiver's current date. The receiver is read when show
 * opens the dialog and is written only when OK is pressed. The dialog is hidden rather than
 * disposed, so the same instance can be shown again.
 */
package com.lanvebex.enovia.base.view.swing;

import com.lanvebex.catweb.base.swing.CATJCalendar;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal calendar shown under a date field: OK gives the picked date to the DateReceiver,
 * Cancel closes it and leaves the receiver as it was.
 */
public class CalendarDialog extends JDialog implements ActionListener
{
	private DateReceiver receiver;
	private CATJCalendar calendar = new CATJCalendar();
	private JButton okButton = new JButton(BaseLanguage.getWidgetsString("Button_OK"));
	private JButton cancelButton = new JButton(BaseLanguage.getWidgetsString("Button_Cancel"));

	/**
	 * @param owner the window of the date field, may be null.
	 * @param receiver the component that takes the picked date.
	 */
	public CalendarDialog(Window owner, DateReceiver receiver) {
		// Application-modal, so setVisible(true) in show blocks until OK or Cancel hides the
		// dialog.
		super(owner, ModalityType.APPLICATION_MODAL);
		this.receiver = receiver;

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(calendar, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The size is set once here from the calendar and the buttons.
		pack();
	}//CalendarDialog

	/**
	 * Opens the calendar at the given screen position, on the date the receiver holds (today if
	 * it holds none or its text does not parse).
	 */
	public void show(Point position) {
		Date date = null;
		try {
			date = receiver.getDate();
		}
		catch (ParseException e) {
			// Text that does not parse is treated like no date, so the calendar falls back to
			// today.
			date = null;
		}
		calendar.setDate(date != null ? date : new Date());
		// A null position leaves the dialog where the window system or an earlier call put it.
		if (position != null)
			setLocation(position);
		setVisible(true);
	}//show

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton)
			receiver.setDate(calendar.getDate());
		// Both buttons hide the dialog; only OK changes the receiver.
		setVisible(false);
	}//actionPerformed
}//CalendarDialog
