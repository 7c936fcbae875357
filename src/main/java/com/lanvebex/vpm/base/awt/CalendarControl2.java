/*
 * Month-and-year date picker panel: a control strip on top (month combo, previous and next year
 * buttons, year label) and a calendar canvas below, with all date state held in a CalendarLogic.
 * Year button clicks and month combo changes first notify each DateListener of a deselection, then
 * move the logic's current date, then re-sync the strip and call newDate on the canvas. The canvas
 * receives this panel through owner, and the package-visible calendarLogic and color fields are
 * shared with the other classes of the package. Listeners learn of a selection through
 * dateSelected or fireDateSelected, which report the logic's current date or a given one.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.event.DateEvent;
import com.lanvebex.vpm.base.event.DateListener;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

class CalendarControl2 extends JPanel implements java.awt.event.ActionListener, java.awt.event.ItemListener {
/**
 * The weekday, month and short month names come from the shared date format's symbols and are read
 * once, when the class is loaded.
 */
public static String dayNames[] = VpmUtilities.getDateFormatObject().getDateFormatSymbols().getShortWeekdays();
public static String monthNames[] = VpmUtilities.getDateFormatObject().getDateFormatSymbols().getMonths();
public static String shortMonthNames[] = VpmUtilities.getDateFormatObject().getDateFormatSymbols().getShortMonths();
/**
 * Registered DateListeners in order of addition; the same listener can be added twice and is then
 * notified twice.
 */
protected transient java.util.Vector listenersVector = new java.util.Vector<>();
CalendarLogic calendarLogic;
private Font font = new Font("Times New Roman", Font.PLAIN, 10);
private CalendarCanvas ivjCalendarCanvas = new CalendarCanvas();
private CalendarControlPanel ivjCalendarControlPanel = new CalendarControlPanel();

/**
 * Package-visible drawing colors behind the getters and setters below; setting one does not
 * repaint anything here.
 */
Color todayBackColor = Color.lightGray, todayBoxColor = Color.black, todayTextColor = Color.red, disableBackColor = Color.red, boxColor = Color.lightGray;
private final static String yearPadding = "  ";

private CalendarControl2() {
	super();

	calendarLogic = new CalendarLogic(null);
	// The strip and canvas are added before initWindow fills the combo, and the canvas gets this
	// panel as owner before any listener is attached.
	initialize();
	ivjCalendarCanvas.owner(this);
	initWindow();
}

public void actionPerformed(java.awt.event.ActionEvent event) {
	// Both checks run for every action event, and a source that is neither button does nothing.
	if (event.getSource() == ivjCalendarControlPanel.getNextYearButton()) {
		nextYearClicked();
	}
	if (event.getSource() == ivjCalendarControlPanel.getPreviousYearButton()) {
		previousYearClicked();
	}
}

public void addDateListener(DateListener listener) {
	listenersVector.addElement(listener);
}

public void removeDateListener(DateListener listener) {
	// Removes only the first matching entry.
	listenersVector.removeElement(listener);
}

private void dateDeselected() {
	// Each listener receives a new EventObject whose source is this panel.
	for (int i = 0; i < listenersVector.size(); i++) {
		((DateListener) listenersVector.elementAt(i)).dateDeselected(new EventObject(this));
	}
}

/**
 * Reports the logic's current date, with a new DateEvent for each listener.
 */
void dateSelected() {
	for (int i = 0; i < listenersVector.size(); i++) {
		((DateListener) listenersVector.elementAt(i)).dateSelected(new DateEvent(this, calendarLogic.today()));
	}
}

private int decimalValue(char hex) {
	switch (hex) {
		case '0' :
			return 0;
		case '1' :
			return 1;
		case '2' :
			return 2;
		case '3' :
			return 3;
		case '4' :
			return 4;
		case '5' :
			return 5;
		case '6' :
			return 6;
		case '7' :
			return 7;
		case '8' :
			return 8;
		case '9' :
			return 9;
		case 'A' :
		case 'a' :
			return 10;
		case 'B' :
		case 'b' :
			return 11;
		case 'C' :
		case 'c' :
			return 12;
		case 'D' :
		case 'd' :
			return 13;
		case 'E' :
		case 'e' :
			return 14;
		case 'F' :
		case 'f' :
			return 15;
	}
	return 0;
}

// Provide support for firing DateEvents.

protected void fireDateSelected(java.util.Date today) {
	// Unlike dateSelected, null entries are skipped, and the listener count is read once before
	// the loop.
	if (listenersVector == null)
		return;
	int listenersCount;

	listenersCount = listenersVector.size();
	Object listeners[] = null;
	for (int i = 0; i < listenersCount; i++) {
		DateListener aListener = (DateListener) listenersVector.elementAt(i);
		if (aListener != null) {
			aListener.dateSelected(new DateEvent(this, today));
		}
	}
}

/**
 * The same event object is passed to every listener.
 */
protected void fireDateSelected(com.lanvebex.vpm.base.event.DateEvent event) {
	if (listenersVector == null)
		return;
	int listenersCount;

	listenersCount = listenersVector.size();
	Object listeners[] = null;
	for (int i = 0; i < listenersCount; i++) {
		DateListener aListener = (DateListener) listenersVector.elementAt(i);
		if (aListener != null) {
			aListener.dateSelected(event);
		}
	}
}

public Color getBoxColor() {
	return boxColor;
}

/**
 * Return the CalendarControl2 property value.
 *
 * @return Date
 */
public java.util.Date getDate() {
	// Returns a new Date for the logic's current date, including its time of day.
	return (calendarLogic.today());
}

public Color getDisableBackColor() {
	return disableBackColor;
}

public Color getTodayBackColor() {
	return todayBackColor;
}

public Color getTodayBoxColor() {
	return todayBoxColor;
}

public Color getTodayTextColor() {
	return todayTextColor;
}

/**
 * Called whenever the part throws an exception.
 *
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}

/**
 * Lays out the control panel and the calendar canvas.
 */
private void initialize() {

	this.setName("Calendar");
	this.setLayout(new java.awt.BorderLayout());
	// Preferred and maximum size are both 273 by 236, so a layout that honours maximum size will
	// not stretch the panel.
	this.setPreferredSize(new java.awt.Dimension(273, 236));
	this.setMaximumSize(new java.awt.Dimension(273, 236));
	// The strip takes its preferred height at the top and the canvas fills the rest.
	this.add("North", ivjCalendarControlPanel);
	this.add("Center", ivjCalendarCanvas);
	this.validate();
}

private void initWindow() {
	this.setForeground(Color.black);
	this.setBackground(Color.white);

	// Combo index i must be month i as in Calendar.MONTH (0 is January), which the
	// setSelectedIndex calls rely on; empty month names are left out.
	for (int counter = 0; counter < monthNames.length; counter++) {
		if (monthNames[counter] != "") {
			ivjCalendarControlPanel.getMonthCombo().addItem(monthNames[counter]);
		}
	}
	ivjCalendarControlPanel.getMonthCombo().setSelectedIndex(calendarLogic.getMonth());
	ivjCalendarControlPanel.getYearLabel().setText("  " + Integer.toString(calendarLogic.getYear()) + "  ");
	ivjCalendarControlPanel.validate();
	// Listeners are attached only after the initial combo selection, so building and selecting the
	// combo runs no monthSelected and sends no deselection.
	ivjCalendarControlPanel.getNextYearButton().addActionListener(this);
	ivjCalendarControlPanel.getPreviousYearButton().addActionListener(this);
	ivjCalendarControlPanel.getMonthCombo().addItemListener(this);
}

public void itemStateChanged(java.awt.event.ItemEvent event) {
	if (event.getSource() == ivjCalendarControlPanel.getMonthCombo()) {
		// Runs for every item event from the combo; a change of choice sends one event for the
		// deselected item and one for the selected item, so monthSelected runs twice.
		monthSelected(null);
	}
}

private void monthSelected(java.awt.event.ItemEvent itemEvent) {
	// Listeners hear of the deselection before the date moves; setMonth then picks day 1, the
	// original day, or a bound.
	dateDeselected();
	calendarLogic.setMonth(ivjCalendarControlPanel.getMonthCombo().getSelectedIndex());
	ivjCalendarCanvas.newDate();
}

private void nextYearClicked() {
	dateDeselected();
	// incrementYear keeps the month unless lastDate clamps it, so the combo is re-synced; if its
	// index changes, itemStateChanged also runs monthSelected.
	calendarLogic.incrementYear();
	ivjCalendarControlPanel.getYearLabel().setText("  " + new java.lang.Integer(calendarLogic.getYear()).toString() + "  ");
	ivjCalendarControlPanel.getMonthCombo().setSelectedIndex(calendarLogic.getMonth());
	ivjCalendarCanvas.newDate();
}

protected void previousYearClicked() {
	dateDeselected();
	// decrementYear keeps the month unless firstDate clamps it; a changed combo index again runs
	// monthSelected.
	calendarLogic.decrementYear();
	ivjCalendarControlPanel.getYearLabel().setText("  " + new java.lang.Integer(calendarLogic.getYear()).toString() + "  ");
	ivjCalendarControlPanel.getMonthCombo().setSelectedIndex(calendarLogic.getMonth());
	ivjCalendarCanvas.newDate();
}

public void setBackground(Color c) {
	super.setBackground(c);
	// The null check covers calls made while the JPanel constructor runs, before the field
	// initializers have created the strip.
	if (ivjCalendarControlPanel != null)
		ivjCalendarControlPanel.setBackground(c);
}

public void setBoxColor(Color newBoxColor) {
	boxColor = newBoxColor;
}

/**
 * Used to set the date value of the component.
 *
 * @param newDate java.util.Date
 */
public void setDate(java.util.Date newDate) {
	// Moves only the logic's date; the year label, combo and canvas are not updated here.
	calendarLogic.today(newDate);
}

public void setDisableBackColor(Color newDisableBackColor) {
	disableBackColor = newDisableBackColor;
}

public void setFirstDate(int year, int month, int day) {
	// Bounds are used by the logic when moving between months or years and by validateDate;
	// setting one does not move the current date.
	calendarLogic.setFirstDate(year, month, day);
}

public void setForeground(Color c) {
	super.setForeground(c);
	if (ivjCalendarControlPanel != null)
		ivjCalendarControlPanel.setForeground(c);
}

public void setLastDate(int year, int month, int day) {
	calendarLogic.setLastDate(year, month, day);
}

public void setOriginalDate(int year, int month, int day) {
	// Sets only the original date, whose day is restored when navigation lands on its year and
	// month.
	calendarLogic.originalDate(year, month, day);
}

public void setOriginalDate(Date date) {
	// Example: 17 May 2003 gives originalDate(2003, 4, 17) and today 17 May 2003; setting the
	// combo to index 4, if it showed another month, runs monthSelected, where setMonth sets day 1,
	// finds the original year and month and restores day 17.
	GregorianCalendar calendar = new GregorianCalendar();
	calendar.setTime(date);
	calendarLogic.originalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
	calendarLogic.today(date);
	ivjCalendarControlPanel.getYearLabel().setText("  " + new java.lang.Integer(calendar.get(Calendar.YEAR)).toString() + "  ");
	ivjCalendarControlPanel.getMonthCombo().setSelectedIndex(calendar.get(Calendar.MONTH));
}

public void setTodayBackColor(Color newTodayBackColor) {
	todayBackColor = newTodayBackColor;
}

public void setTodayBoxColor(Color newTodayBoxColor) {
	todayBoxColor = newTodayBoxColor;
}

public void setTodayTextColor(Color newTodayTextColor) {
	todayTextColor = newTodayTextColor;
}
}
