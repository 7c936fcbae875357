package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infra.ENOVDate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Text field for a date in the locale's short format with "yy" appended to a trailing year, plus a line that shows a
 * format hint after each Enter.
 */
public class CalendarControl extends Box implements ActionListener {
	private JTextField dateField = new JTextField();
	private SimpleDateFormat df;
	private JLabel message = new JLabel(" ");
	public CalendarControl() {
		super(BoxLayout.Y_AXIS);
		df = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, BaseLanguage.getLocale());
		// Appends "yy" to the short pattern when it ends with the year; the same pattern is used
		// both to show the sample date and to parse input.
		String inPattern = df.toPattern().endsWith("y") ? df.toPattern() + "yy" : df.toPattern();
		this.df.applyPattern(inPattern);
		// Strict parsing, so an out-of-range day or month fails instead of rolling over into
		// another date.
		df.setLenient(false);
		Date t = new Date();
		// Fixed sample date shown in the header label to illustrate the active pattern.
		Date myDate = new ENOVDate(99, 9, 14);
		
		this.add(new JLabel("Date Format :" + VpmUtilities.formatDate(myDate, df)));
		this.add(dateField);
		this.add(message);
		dateField.addActionListener(this);
		this.validate();
	}
	public Date getDate() {
		Date date = null;
		String dateStr = dateField.getText();
		// An empty field gives null without parsing; whitespace alone is still passed to the
		// parser.
		if (dateStr.equals("")) {
			return null;
		}
		date = VpmUtilities.parseDate(dateStr, df);
		return date;
	}
	public void setOriginalDate(int year, int month, int day) {
		this.setOriginalDate(VpmUtilities.createDate(year, month, day, 0, 0, 0));
	}
	public void setOriginalDate(Date date) {
		String dateString = VpmUtilities.formatDate(date, df);
		dateField.setText(dateString);
		this.validate();
	}
	/**
	 * Fired on Enter; blank or whitespace-only input clears the message rather than showing an
	 * error.
	 */
	public void actionPerformed(ActionEvent event) {
		String dateStr = dateField.getText();
		if (dateStr.trim().equals("")) {
			message.setText(" ");
		} else {
			if (!verifyDate(dateStr)) {
				message.setText("Please input a date in the right format :" + df.toPattern());
			} else {
				message.setText(" ");
			}
		}
		this.validate();
	}
	private boolean verifyDate(String dateStr) {
		// A null result from parseDate is read as input that does not match the pattern.
		Date parsedDate = VpmUtilities.parseDate(dateStr, df);
		if (parsedDate == null) {
			return false;
		} else {
			return true;
		}
	}
	
}
