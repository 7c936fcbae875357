/*
 * Shows a date, time or date-time string in a read-only text field, with a calendar button that
 * opens a modal dialog of spinners and a reset button that clears the value. A shared Calendar is
 * the working value. setDate parses text into it, update(Calendar) loads the dialog spinners from
 * it, and on OK update() writes the spinners back into it before the formatted result goes into
 * the text field. getDate, getDateInMillis and toString all re-parse the text field, so the
 * displayed text is the stored value. The format code picks both the pattern in getDateFormater
 * and which spinner rows the dialog shows.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.Spinner;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

	/**
	 * A composite component to specify date and/or time 
	 * DateTime is specify as a GregorianCalendar (@see java.util.Gregorian Calendar)
	 * Formats: 0 = date only, 1 = time only, 2 = date and time
	 */
	public class DateTimeJComponent extends JPanel implements PropertyChangeListener, ActionListener {

		/** A calendar to create a date */
		private Calendar myCalendar = null;
		/** The year field */
		private Spinner myYears = null;
		/** The month field */
		private Spinner myMonths = null;
		/** The day field */
		private Spinner myDays = null;
		/** The hour */
		private Spinner myHours = null;
		/** The minute field */
		private Spinner myMinutes = null;
		/** The second field */
		private Spinner mySeconds = null;
		/**
		 * Format code, 0 date only, 1 time only, 2 date and time; it changes only through
		 * setFormat, which ignores any other value.
		 */
		private int myFormat = 0;
		
		/** The text field to display result */
		protected JTextField myTextfield = null;
		/** The button to invoke the dialog box */
		private JButton myCalendarButton = null;
		private JButton myResetButton = null;
		
		/**
		 * Rebuilt each time the dialog opens; actionPerformed tells its events apart by comparing
		 * the event source with this field.
		 */
		private CATButtonIF myDlgResetButton = null;

		/**
		 * Creates a date time panel
		 */
		public		DateTimeJComponent() {
			// Starts at the current time; each dialog's spinners are seeded from this calendar
			// when they are built.
			myCalendar = java.util.Calendar.getInstance();
			buildPanel();
			setFormat(0);
		}
		
		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent event) {
			// Only year and month changes can alter the length of the month, so only they
			// recompute the day spinner's upper bound and pull the day down if it is now too
			// large; e.g. year set to 2024 while the calendar holds February gives a maximum of
			// 29.
			if (event.getSource() == myYears || event.getSource() == myMonths) {
				if (event.getSource() == myYears) {
					int YearValue = ((Integer)event.getNewValue()).intValue();
					myCalendar.set(Calendar.YEAR, YearValue);
					
				}
				else if (event.getSource() == myMonths) {
					int MonthValue = ((Integer)event.getNewValue()).intValue();
					// Spinner months run 1 to 12 while Calendar.MONTH is zero-based, so 3 (March)
					// is stored as 2.
					myCalendar.set(Calendar.MONTH, MonthValue - 1);
				}
				int maxDay = getActualMaximum(Calendar.DAY_OF_MONTH);
				myDays.setMaxValue(maxDay);
				
				if(myDays.getValue() > maxDay){
					myDays.setValue(maxDay);
				}
			}
		}
		
		/**
		 * 
		 * @return Date retrieved DateTime
		 */
		public Date getDate() {
			Date date = null;
			// An absent or empty text means no date: null is returned here, and getDateInMillis
			// turns that into 0.
			if((myTextfield != null) && (myTextfield.getText().length()>0)) {
				 // Re-parses the displayed text so the calendar matches it before being read,
				 // discarding spinner edits that were never confirmed with OK.
				 setDate(myTextfield.getText());
				date = myCalendar.getTime();				
			}
			return date;
		}

		/**
		 * 
		 * @return long 
		 */
		public long getDateInMillis() {
			long dateInMS = 0;
			Date myDate = getDate();
			if (myDate != null) {
				dateInMS = myDate.getTime();
			}
			return dateInMS;
		}

		/**
		 * @param	aDate DateTime to set
		 */
		public void setDate(String aDate) {
			System.out.println(" setDate / aDateTime = " + aDate);
			if((aDate != null) && (aDate.length()>0)) {
				try {
					// Parses with the pattern for the current format; for time-only text the
					// unparsed date fields fall back to 1970-01-01. On failure the calendar and
					// text field keep their previous contents.
					Date myDate = getDateFormater().parse(aDate);
					myCalendar.setTime(myDate);
					myTextfield.setText(aDate);					
				}
				catch (Exception exc) {
					System.out.println("Error Offset = " + ((ParseException)exc).getErrorOffset());
					System.out.println("Message Offset = " + exc.getMessage());
					exc.printStackTrace();
				}
			}
			else {
				// Null or empty input clears the field but leaves the calendar as it was.
				myTextfield.setText(aDate);				
			}
		}
			
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			String dateString = "";
			Date myDate = getDate();
			if (myDate != null) {
				// Uses the same pattern that parsed the text, so a valid value comes back in the
				// same form it was given.
				dateString = getDateFormater().format(myDate);    
				System.out.println(" toString() / dateString =" + dateString);			
			}
			return dateString;
		}

		public void setFormat(int aFormat) {
			// Any value outside 0 to 2 is ignored and the previous format stays.
			if((aFormat != 2) && 
			(aFormat != 0) && 
			(aFormat != 1)) {
				return;
			}
			myFormat = aFormat;
		}

		public int getFormat() {
			return myFormat;
		}


		/**
		 * Build the panel
		 */
		private void buildPanel() {
			// The text field in column 0 takes all extra width (weightx 1), while the two buttons
			// in columns 1 and 2 keep their preferred size.
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			setLayout(gridbag);
			myTextfield = new JTextField(10);
			// Read-only, so the value changes only through the dialog's OK, the reset button or
			// setDate.
			myTextfield.setEditable(false);
			myTextfield.setForeground(Color.black);
			myTextfield.setBackground(Color.white);
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx= 1;
			gridbag.setConstraints(myTextfield, c);
			add(myTextfield);
			
			ImageIcon dateIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/" +"IS_Calendar.gif"));  
			myCalendarButton = new JButton(dateIcon);
			myCalendarButton.setMargin(new Insets(0,0,0,0));
			myCalendarButton.addActionListener(this);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx= 0;
			gridbag.setConstraints(myCalendarButton, c);
			add(myCalendarButton);
			
			ImageIcon resetIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/" + "IS_Refresh1.gif"));  
			myResetButton = new JButton(resetIcon);
			myResetButton.setMargin(new Insets(0,0,0,0));
			myResetButton.addActionListener(this);
			c.gridx = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx= 0;
			gridbag.setConstraints(myResetButton, c);
			add(myResetButton);

			validate();
		}

		/**
		 * Builds a Panel with date and time components
		 */
		private Panel buildDateAndTime(int aFormat) {
			String dateName = BaseLanguage.getWidgetsString("DateTime_DateLabel");
			String timeName = BaseLanguage.getWidgetsString("DateTime_TimeLabel");
			Label dateLabel = new Label(dateName);
			// Fresh spinners replace the fields for each dialog, so update() always reads the
			// dialog currently open.
			myYears = new Spinner(myCalendar.get(Calendar.YEAR));
			myYears.addPropertyChangeListener(this);
			myMonths = new Spinner(myCalendar.get(Calendar.MONTH) + 1);
			myMonths.setMinValue(1);
			// For a Gregorian calendar the month maximum is 11, giving the range 1 to 12.
			myMonths.setMaxValue(getActualMaximum(Calendar.MONTH) + 1);
			myMonths.addPropertyChangeListener(this);
			myDays = new Spinner(myCalendar.get(Calendar.DAY_OF_MONTH));
			myDays.setMinValue(1);
			myDays.setMaxValue(getActualMaximum(Calendar.DAY_OF_MONTH));
			Label timeLabel = new Label(timeName);
			myHours = new Spinner(myCalendar.get(Calendar.HOUR_OF_DAY));
			myHours.setMinValue(0);
			myHours.setMaxValue(23);
			myMinutes = new Spinner();
			myMinutes.setStep(1);
			myMinutes.setMinValue(0);
			myMinutes.setMaxValue(59);
			myMinutes.setValue(myCalendar.get(Calendar.MINUTE));
			mySeconds = new Spinner();
			mySeconds.setStep(1);
			mySeconds.setMinValue(0);
			mySeconds.setMaxValue(59);
			mySeconds.setValue(myCalendar.get(Calendar.SECOND));
			Panel row1 = new Panel(new GridLayout(1, 4));
			row1.add(dateLabel);
			row1.add(myYears);
			row1.add(myMonths);
			row1.add(myDays);
			Panel row2 = new Panel(new GridLayout(1, 4));
			row2.add(timeLabel);
			row2.add(myHours);
			row2.add(myMinutes);
			row2.add(mySeconds);
			
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			// REMAINDER ends the grid row after each panel, so the date row and time row stack
			// vertically.
			c.gridwidth= GridBagConstraints.REMAINDER;
			c.weighty = 0;
			c.weightx = 1;
			
			GridBagLayout gridbag = new GridBagLayout();
			Panel panel = new Panel();
			panel.setLayout(gridbag);

			gridbag.setConstraints(row1, c);
			gridbag.setConstraints(row2, c);
			
			panel.add(row1);
			panel.add(row2);
						
			// Hidden rows keep their spinners, and update() still reads all six; in date-only mode
			// the time spinners keep their seeded values.
			if(aFormat == 2) {
				row1.setVisible(true);
				row2.setVisible(true);			
			}
			else if (aFormat == 0) {
				row1.setVisible(true);
				row2.setVisible(false);			
			}
			else if (aFormat == 1) {
				row1.setVisible(false);
				row2.setVisible(true);			
			}

			panel.validate();
			
			return panel;
		}

		/**
		 * Enable or disable a container and all its components
		 */
		private void setEnabled(Container comp, boolean enabled) {
			// Recurses into nested containers and toggles only the leaf components, not the
			// containers themselves.
			if (comp == null)
				return;
			Component[] elements = comp.getComponents();
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] instanceof Container) {
					setEnabled((Container) elements[i], enabled);
				}
				else {
					Component current = elements[i];
					current.setEnabled(enabled);
				}
			}
		}

		/**
		 * Update the Gregorian Calendar with all fields value
		 */
		private void update() {
			// Spinner month is 1-based, so 1 is subtracted to fit Calendar.MONTH.
			myCalendar.set(
				myYears.getValue(), 
				myMonths.getValue() - 1, 
				myDays.getValue(), 
				myHours.getValue(), 
				myMinutes.getValue(), 
				mySeconds.getValue());
		}

		/**
		 * Update All fields witht the Gregorian Calendar values
		 * @param calendar
		 */
		private void update(Calendar calendar) {
			myYears.setValue(calendar.get(Calendar.YEAR));
			myMonths.setValue(calendar.get(Calendar.MONTH) + 1);
			myDays.setValue(calendar.get(Calendar.DAY_OF_MONTH));
			myHours.setValue(calendar.get(Calendar.HOUR_OF_DAY));
			myMinutes.setValue(calendar.get(Calendar.MINUTE));
			mySeconds.setValue(calendar.get(Calendar.SECOND));
		}

		/**
		 * Find the largest value the field accepts for the current calendar date
		 */
		private int getActualMaximum(int field) {
			 // Equal least and greatest maximum means the bound never varies, so no probing is
			 // needed; DAY_OF_MONTH has 28 and 31 and must be probed.
			 int min = myCalendar.getLeastMaximum(field);		
			 int max = myCalendar.getMaximum(field);		
			 if (min == max) {
				 return min;
			 }
			 // Probes a lenient copy: each candidate is set and read back, and a value that rolls
			 // over reads back different. E.g. February 2023: 28 reads back 28, 29 rolls to March
			 // 1 and reads 1, so 28 is returned.
			 Calendar copy = (Calendar) myCalendar.clone();
			 copy.setLenient(true);		
			 int lastvalid = min;
			 if (field == Calendar.WEEK_OF_MONTH || field == Calendar.WEEK_OF_YEAR) {
				 // Week fields are probed with the day pinned to the week's first day.
				 copy.set(Calendar.DAY_OF_WEEK, copy.getFirstDayOfWeek());
			 }
			 do {
				 copy.set(field, min);	
				 if (copy.get(field) != min) {
					 break;
				 }
				 else {
					 lastvalid = min;
					 min++;
				 }
			 }
			 while(min <= max);
			
			 return lastvalid;	
		}
				
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();

			// The dialog is modal, so show() blocks while its OK, CANCEL and Reset buttons come
			// back through this same listener.
			if (event.getSource() == myCalendarButton) {
				String myDlgTitle = BaseLanguage.getWidgetsString("DateTime_Title");
				DialogBox dlg = new DialogBox(CommonSupport.getMainFrame(), 
							myDlgTitle, true);
				myDlgResetButton = dlg.addLeftCATButtonIF("Reset", "DateReset");
				dlg.setButtonsCombination(0);
				dlg.addButtonActionListener(this);
				Panel item = buildDateAndTime(getFormat());
				dlg.add(item);
				String myDate = myTextfield.getText();
				// The displayed text is pushed into the spinners so the dialog opens on the
				// current value rather than on the spinners' seed.
				if((myDate != null) && (myDate.length()>0)) {
					setDate(myDate);
					update(myCalendar);
				}
				dlg.pack();
				int dx, dy;
				Point readPos = myCalendarButton.getLocationOnScreen();
				java.awt.Dimension dlgSize = dlg.getSize();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Places the dialog 2 pixels below the button, clamped so it stays on screen; e.g.
				// a 300-pixel-wide dialog on a 1280-pixel screen gets x at most 980.
				int mxx = screenSize.width  - dlgSize.width;
				int mxy = screenSize.height - dlgSize.height;
				dx = readPos.x;
				dy = readPos.y + myCalendarButton.getBounds().height + 2;
				if (dx < 0) dx = 0;
				if (dx > mxx) dx = mxx;  
				if (dy < 0) dy = 0;
				if (dy > mxy) dy = mxy;  
				dlg.setLocation(dx, dy);

				dlg.show();
			}
			else if (event.getSource() == myResetButton) {
				myTextfield.setText("");
				// Empty text makes getDate return null; the calendar is reset to now for the next
				// dialog.
				myCalendar.setTime(java.util.Calendar.getInstance().getTime());
			}
			else if (event.getSource() == myDlgResetButton) {
				myCalendar.setTime(java.util.Calendar.getInstance().getTime());
				// The dialog's reset only refills the spinners with the current time; the text
				// field changes only on OK.
				update(myCalendar);
			}
			else if (command.equals("OK")) {
				// Spinners go into the calendar, then the formatted calendar value becomes the
				// text; fields the format leaves out are dropped from the text.
				update();
				java.util.Date newDate = myCalendar.getTime();
				myTextfield.setText(getDateFormater().format(newDate));
			}
			else if (command.equals("CANCEL")) {
				myYears = null;
			}
		}
		
		protected SimpleDateFormat getDateFormater() {
			// The quoted '000000' is literal text, so formatting always writes six zeros and
			// parsing requires them, e.g. 2024-02-10-14.05.09.000000.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.'000000'");
			if (getFormat() == 0) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");			
			}
			else if (getFormat()== 1) {
				dateFormat = new SimpleDateFormat("HH.mm.ss.'000000'");
			}	
			return dateFormat;
		}
	}
