package com.lanvebex.vpm1.gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

/**
 * 
 * A panel with JComboBoxes showing a date
 * 
 */
public class VPMDateEditor extends JPanel {
	/** Combo box for day **/
	private JComboBox comboDay = new JComboBox();

	/** Combo box for month **/
	private JComboBox comboMonth = new JComboBox();

	/** Text field for year **/
	private JFormattedTextField txtYear = null;

	/** number of days in the months **/
	private int nDays[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Constructor for the date editor
	 */
	public VPMDateEditor() {
		// create the mask for the year
		try {
			// Accepts exactly four digits, so years outside 1000 to 9999 cannot be typed.
			MaskFormatter mf = new MaskFormatter("####");
			mf.setValidCharacters("0123456789");
			txtYear = new JFormattedTextField(mf);
			txtYear.setColumns(4);
		} catch (Exception exMask) {
			exMask.printStackTrace();
		}
		// create the month box
		for (int i = 0; i < 12; i++)
			comboMonth.addItem("" + (i + 1));
		// The day list depends on the month, so it is rebuilt whenever the month changes.
		comboMonth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evtItem) {
				ResetDays();
			}
		});

		// update days in year when focus is lost
		txtYear.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent evtFocus) {
			}

			// February's length is updated here only when the year field loses focus, not on every
			// keystroke; typing a year without leaving the field keeps the old February length.
			public void focusLost(FocusEvent evtFocus) {
				// set day count in february
				if (isLipYear())
					nDays[1] = 29;
				else
					nDays[1] = 28;
				ResetDays();
			}
		});
		// Must run before setDate, because setDate selects a day index in comboDay, which is empty
		// until this fills it.
		ResetDays();
		// set the date
		setDate(new Date());
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(comboDay);
		add(comboMonth);
		add(txtYear);
		comboDay.setBackground(Color.white);
		comboMonth.setBackground(Color.white);
		txtYear.setBackground(Color.white);
		txtYear.setFont(txtYear.getFont().deriveFont(Font.BOLD));
	}

	/**
	 * Set the combo box to display a specified time
	 * 
	 * @param lTime
	 *            The time in milliseconds
	 */
	public void setTime(long lTime) {
		setDate(new Date(lTime));
	}

	/**
	 * Set date/time to the combo boxes
	 * 
	 * @param dDate
	 *            the date to set
	 */
	public void setDate(Date dDate) {
		// get the date
		Calendar cal = Calendar.getInstance();
		cal.setTime(dDate);

		int nDay = cal.get(Calendar.DATE);
		// The month and February length are set first, so the day list matches the new date
		// before the day is selected.
		int nMonth = cal.get(Calendar.MONTH);
		comboMonth.setSelectedIndex(nMonth);
		txtYear.setValue(String.valueOf(cal.get(Calendar.YEAR)));
		nDays[1] = cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365 ? 29 : 28;
		ResetDays();
		comboDay.setSelectedIndex(nDay - 1);
	}

	/**
	 * Get the date/time for the combo boxes
	 * 
	 * @return the date for this combo boxe
	 */
	public Date getDate() {
		return new Date(getTime());
	}

	/**
	 * Get the date/time for the combo boxes
	 * 
	 * @return the time in millisec
	 */
	public long getTime() {
		// create the calendar
		Calendar cal = Calendar.getInstance();
		// set the time
		cal.set(getYear(), // year
				getMonth() - 1, // month
				getDay(), // day
				0, 0, 0);
		// and get it
		return cal.getTimeInMillis();
	}

	/**
	 * Set the days in combo boxes - depends on the month
	 */
	private void ResetDays() {
		// get the currently selected day
		int iDay = comboDay.getSelectedIndex();

		// get currently show month
		int iMonth = comboMonth.getSelectedIndex();

		// clear days combo box
		comboDay.removeAllItems();

		// set days in month
		for (int i = 0; i < nDays[iMonth]; i++)
			comboDay.addItem("" + (i + 1));

		// Index 0 is excluded, so day 1 is not reselected explicitly. If the old day exceeds the
		// new month's length, the combo falls back to its default first item. For example, day 31
		// becomes day 1 when switching to April.
		if (iDay > 0 && iDay < comboDay.getItemCount())
			comboDay.setSelectedIndex(iDay);
	}

	/**
	 * Set this panel's editable state
	 */
	public void setEditable(boolean bEditable) {
		comboDay.setEnabled(bEditable);
		comboMonth.setEnabled(bEditable);
		txtYear.setEditable(bEditable);
	}

	/**
	 * Is this year a leap year?
	 * 
	 * @return true if this is a leap year
	 */
	public boolean isLipYear() {
		boolean bLip = false;
		int nYear = getYear();
		// calculate if it is a leap year
		if (nYear % 400 == 0)
			bLip = true;
		else if (nYear % 4 == 0 && nYear % 100 != 0)
			bLip = true;
		return bLip;
	}

	/**
	 * Get the current day
	 * 
	 * @return int [1 - 31]
	 */
	public int getDay() {
		return comboDay.getSelectedIndex() + 1;
	}

	/**
	 * Get the current month
	 * 
	 * @return int[1 - 12]
	 */
	public int getMonth() {
		return comboMonth.getSelectedIndex() + 1;
	}

	/**
	 * Get the current year
	 * 
	 * @return the year typed in the year field
	 */
	public int getYear() {
		// Throws NumberFormatException while the field is blank or only partly filled by the mask.
		return Integer.parseInt(txtYear.getText().trim());
	}

	/**
	 * Is this panel's editable state
	 * 
	 * @return true if if the panel is editable
	 */
	public boolean isEditable() {
		return txtYear.isEditable();
	}
}
