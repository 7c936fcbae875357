package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.tools.resource.Language;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The calendar panel that can be used to set a date.
 *<l>
 *<b>Role:
 *</b>
 *<l>Creates a calendar panel. To select a date, the user clicks on a day displayed in the calendar panel.
 *<t>A combo box lets the user select a month and a spinner lets 
 *<t>the user select a year. 
 *<t>As with <b><i>CATJDateTextField</i></b>, the date that is manipulated is obtained through the getDate and setDate methods. 
*/
public class CATJCalendar extends JPanel implements ActionListener, PropertyChangeListener {

 /**
  * Both caches are shared by every instance. When any instance calls setLocale, the next call from
  * any instance rebuilds them from that instance's symbols.
  */
 private static String[] months = null;
 private static String[] days = null;
  
 private DateFormatSymbols dateSymbols;
 private JComboBox monthCombo;
 Calendar calendar;

 boolean fComponentsAdjusted = false;
 protected JTable calendarTable;
 protected CATJSpinner yearSpinner;


 public CATJCalendar() {

  super();
  
  // Layout.
  GridBagLayout layout = new GridBagLayout();
  GridBagConstraints constraints = new GridBagConstraints();
  setLayout(layout);
   
  // Date Symbols.
  dateSymbols = new DateFormatSymbols(Language.getLocale());

  // Calendar.
  calendar = Calendar.getInstance();
  
  // Month Combo.
  monthCombo = new JComboBox(getMonths());
  monthCombo.addActionListener(this);
  constraints.gridx = 0;  constraints.gridy = 0;
  constraints.gridwidth = 1; constraints.gridheight = 2;
  constraints.weightx = 0.0; constraints.weighty = 0.0;
  constraints.fill = GridBagConstraints.BOTH;
  layout.setConstraints(monthCombo, constraints);
  add(monthCombo);

  // Year Spinner.
  yearSpinner = new CATJSpinner();
  yearSpinner.addPropertyChangeListener(this); 
  constraints.gridx = 1;  constraints.gridy = 0;
  constraints.gridwidth = 1; constraints.gridheight = 2;
  constraints.weightx = 1.0; constraints.weighty = 0.0;
  constraints.fill = GridBagConstraints.BOTH;
  layout.setConstraints(yearSpinner, constraints);
  add(yearSpinner);

  // Calendar table.
  CalendarCellRenderer renderer = new CalendarCellRenderer(this);
  calendarTable = new JTable(new CalendarTableModel(this));
  // objectClass is resolved lazily to Object. AbstractTableModel reports Object for every column,
  // so this renderer draws every cell.
  calendarTable.setDefaultRenderer(objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass,renderer);
  // The click reads the selection the click just made, not the mouse point. Blank padding cells
  // hold "", so they leave the day unchanged, but the calendar is still redrawn and an event is
  // still fired.
  calendarTable.addMouseListener(new MouseAdapter(){
	public void mouseClicked(MouseEvent e) {
		// Take the clicked day as the new day of month.
		int col = calendarTable.getSelectedColumn();
		int row = calendarTable.getSelectedRow();
		if (row >= 0 && col >= 0) {
			Object value = calendarTable.getValueAt(row, col);
			if (value instanceof String && ((String)value).length() > 0)
				calendar.set(Calendar.DATE, Integer.parseInt((String)value));
		}
		redrawCalendar();
		dateSelected();
	}
  });
 initTable(calendarTable);
 calendarTable.setForeground(Color.gray);
 JScrollPane pane = new JScrollPane(calendarTable);
 constraints.gridx = 0;  constraints.gridy = 2;
 constraints.gridwidth = 3; constraints.gridheight = 1;
 constraints.fill = GridBagConstraints.BOTH;
 constraints.weightx = 1.0; constraints.weighty = 1.0;
 layout.setConstraints(pane, constraints);
 add(pane);

 // This runs last because it needs the combo, the spinner and the table already built.
 redrawCalendar();

 }
 
 
 private void initTable(JTable a_table) {
  	
    ButtonHeaderRenderer renderer = new ButtonHeaderRenderer(this);
    for (int i = 0; i < a_table.getColumnCount(); i++) {
		a_table.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
		a_table.getColumnModel().getColumn(i).setWidth(25);
    }
    // Cell (0,0) returns the shared default renderer, so this aligns every cell. setVisible(true)
    // later re-centres them.
    TableCellRenderer cellRenderer = a_table.getCellRenderer(0,0);
    if (cellRenderer instanceof JLabel)
        ((JLabel)cellRenderer).setHorizontalAlignment(SwingConstants.RIGHT);
    a_table.setCellSelectionEnabled(true);
    a_table.setShowHorizontalLines(false);
    a_table.setShowVerticalLines(false);
    a_table.setIntercellSpacing(new Dimension(5,5));
    a_table.setRowHeight(19);
    a_table.getTableHeader().setReorderingAllowed(false);
    a_table.getTableHeader().setResizingAllowed(false);
    a_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    a_table.setFont(new Font("Dialog",Font.BOLD,10));
}
 
 
 public Dimension getPreferredSize() {
  return new Dimension(230, 190);
 }

 
 /**
  * Return the month throughout the year.
  */
  public String[] getMonths() {
	  if (months != null) return months;
	  // getMonths usually returns 13 entries, the last one blank. Dropping blanks keeps index i
	  // equal to Calendar.MONTH i, which the combo relies on.
	  String[] tmpTabString = dateSymbols.getMonths();
	  Vector vector = new Vector();
	  for(int i=0; i<tmpTabString.length; i++)
	  {
		  // On ne s'occupe pas des cellules vides
		  if(tmpTabString[i] != null)
		  {
		  	String c;
		  	c = tmpTabString[i].trim();
		  	if(c.compareTo("") != 0)
		  		vector.addElement(tmpTabString[i]);
		  }
	  }
	  months = new String[vector.size()];
	  vector.copyInto(months);
	  return months;
	 
  
}
  /**
   * Return the short name of each day.
   */
 
  public String[] getReallyShortWeekdays() {
	  if (days != null) return days;
	 
	  // getShortWeekdays has an empty index 0 because SUNDAY is 1. After filtering, 7 names remain
	  // and column 0 is Sunday.
	  String[] tmpTabString = dateSymbols.getShortWeekdays();
	  Vector vector = new Vector();
	  for(int i=0; i<tmpTabString.length; i++)
	  {
		  // On ne s'occupe pas des cellules vides
		  if(tmpTabString[i] != null)
		  {
		  	String c;
		  	c = tmpTabString[i].trim();
		  	if(c.compareTo("") != 0)
		  		vector.addElement(tmpTabString[i]);
		  }
	  }
	  days = new String[vector.size()];
	  vector.copyInto(days);
	  return days;
}
  
  /**
   * Makes the component visible or invisible.
   */
  
  public void setVisible(boolean aFlag) {
	  if (aFlag) {
		// center cells' day
		for(int i=0; i<calendarTable.getRowCount();i++){
				for (int j=0; j<calendarTable.getColumnCount();j++)
					{
					     	// The cast holds because CalendarCellRenderer extends
					     	// DefaultTableCellRenderer.
					     	DefaultTableCellRenderer dr = (DefaultTableCellRenderer)calendarTable.getCellRenderer(i,j);
					     	if (dr != null)
					     		dr.setHorizontalAlignment(SwingConstants.CENTER);
					}
			 }
	  }
	  super.setVisible(aFlag);
  }
  
  /**
   * Return the calendar set in this component.
   */
  
  public Calendar getCalendar() {
	  return calendar;
  }
  
  /**
   * Set the Date for this component.
   * If aDate is null then today's date is set into this component.
   */

  public void setDate(Date aDate) {
	  // If incorrect Date then today's date is set.
	  if (aDate == null) aDate = new Date();
	  	setCalendar(aDate);
  }
  
  /**
   * Set the Date (in milliseconds) for this component.
   */

  public void setDate(long aDate) {
	  setDate(new Date(aDate));
  }

  /**
   * Return the Date object set in this component.
   * The hours, minutes and seconds are always set to 0.
   */

  public Date getDate() {
	  // This changes the component's own calendar. Milliseconds are not cleared: 14:35:12.250
	  // becomes 00:00:00.250.
	  Calendar cal = getCalendar();
	  cal.set(Calendar.HOUR_OF_DAY, 0);
	  cal.set(Calendar.MINUTE, 0);
	  cal.set(Calendar.SECOND, 0);
 	  return cal.getTime();
  }
    
  /**
   * Set the Date (in seconds) for this component.
   */

  public void setDateInSeconds(long aDate) {
	  // Seconds become milliseconds; for example, 86400 becomes 86400000.
	  setDate(aDate * 1000);
  }

  /**
   * Return the Date (in seconds) set in this component.
   * If this component does not contain a valid date then
   * 0 is returned.
   */

  public long getDateInSeconds() {
	  Date date = getDate();
	  if (date != null)
	  	return date.getTime()/1000;
	  else
	  	return 0;
  }
  
  
  /**
  * Set the calendar for this component.
  * If aCalendar is null, then no modification is
  * done.
  */
  
  public void setCalendar(Calendar aCalendar) {
	  // The caller's Calendar is kept by reference, not copied, so later changes on either side
	  // are shared.
	  if (aCalendar != null && !aCalendar.equals(calendar)) {
	  	calendar = aCalendar;
		redrawCalendar();
		dateSelected();
	  }
  }
  
  /**
  * Set the calendar for this component from a Date object.
  * If aDate is null, then no modification is done.
  */
  
  public void setCalendar(Date aDate) {
  	// This updates the existing calendar in place. Setting the same instant redraws nothing and
  	// fires nothing.
  	if (aDate != null && !aDate.equals(calendar.getTime())) {
		calendar.setTime(aDate);
		redrawCalendar();
		dateSelected();
	}
  }
  
  /**
  * Set the locale.
  */

  public void setLocale(Locale aLocale) {
  	dateSymbols = new DateFormatSymbols(aLocale);
	months = null;
	days = null;
	// Month Combo.
  int selected = monthCombo.getSelectedIndex();
	monthCombo.removeActionListener(this);
	monthCombo.removeAllItems();
        String[] monthArray = getMonths();
	for(int i=0;i<monthArray.length;i++) {
	   monthCombo.addItem(monthArray[i]);
	  }
	monthCombo.addActionListener(this);

	// The previous month index is restored only if the new locale still has that many entries.
	if (selected < monthCombo.getItemCount()) {
	   monthCombo.setSelectedIndex(selected);
	}
	redrawCalendar();
  }
  
  /**
   * Fill the calendar table from the calendar values.
   */

  public void redrawCalendar() {
	int month = calendar.get(Calendar.MONTH);
	int year = calendar.get(Calendar.YEAR);
	int date = calendar.get(Calendar.DATE);
	
	// Update the combo to the item associated to the month.
	if (month < monthCombo.getItemCount()) {
	   monthCombo.setSelectedIndex(month);
	  }
	// Set the  year.
	yearSpinner.setValue(year);
	// Loop thru the month, one day at a time, filling
	// the table as we go.
    Calendar aux = Calendar.getInstance();
	// Start at day 1 of the shown month. The time of day comes from "now" and does not affect the
	// layout.
	aux.set(year, month, 1);
	// Determine the column of the day of week of 
	// the first date. 
	int dayOfWeek = aux.get(Calendar.DAY_OF_WEEK)-1;
	int i=0,j=dayOfWeek, k;
	// Clear old data;
    for (k=0; k < calendarTable.getRowCount(); k++)
       for (int l=0; l<calendarTable.getColumnCount(); l++) 
            calendarTable.setValueAt("", k, l);
           
        // At most 6 rows are needed: a 31-day month starting in column 6 ends in row 5. This
        // matches the model's setNumRows(6).
        while (aux.get(Calendar.MONTH) == month) {
          if (j >= calendarTable.getColumnCount()) { 
              i++; // Next week
              j = 0;
          } 
          int dayOfMonth = aux.get(Calendar.DAY_OF_MONTH);
          calendarTable.setValueAt(Integer.toString(dayOfMonth), i, j);
          // Selecting the current day keeps the highlight in step after any month or year change.
          if (dayOfMonth == date) {
            calendarTable.setColumnSelectionInterval(j, j);
            calendarTable.setRowSelectionInterval(i, i);
          }
          aux.add(Calendar.DATE,1);
          j++;
        }

  }

  /***********************************
   * 	      EVENTS MANAGEMENT	   *
   ***********************************/
   
  public void actionPerformed(ActionEvent evt) {
  	if (evt.getSource() == monthCombo) {
  	  int monthIndex = monthCombo.getSelectedIndex();
	  // The calendar is lenient. Choosing February while on 31 January gives 3 March (non-leap
	  // year), and the redraw then moves the combo to March.
	  calendar.set(Calendar.MONTH, monthIndex);
	  redrawCalendar();
	  dateSelected();
  	}

  }
  
  public void propertyChange(PropertyChangeEvent ev) {
  	if (ev.getSource() == yearSpinner) {
  	  // Likewise, 29 February moved to a non-leap year becomes 1 March.
  	  calendar.set(Calendar.YEAR, yearSpinner.getValue());
	  redrawCalendar();
	  dateSelected();
  	}
  }

  final void dateSelected() {
	 // The old value is null, so the event always fires. The new value is the live calendar, not a
	 // copy.
	 firePropertyChange("date", null, calendar);
  }

    
   static Class classForName(String className) {
	   try {
		   return Class.forName(className);
	   } catch (ClassNotFoundException e) {
		   // A missing class is rethrown as an Error, so callers need no checked handling.
		   throw new NoClassDefFoundError(e.getMessage());
	   }
   }

   static Class objectClass;


   static class CalendarCellRenderer extends DefaultTableCellRenderer {

   private final CATJCalendar owner;

   CalendarCellRenderer(CATJCalendar calendar) {
      owner = calendar;
   }

   public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int row, int column) {
   
        // Padding cells use the table colours, no focus border, and are disabled, so the selection
        // highlight never shows on them.
        if (obj instanceof String && ((String)obj).compareTo("") == 0) {
   	        super.setForeground(jtable.getForeground());
   	        super.setBackground(jtable.getBackground());
        	this.setFont(jtable.getFont());
		this.setValue(obj);
		this.setEnabled(false);
		setBorder(noFocusBorder);
		return this;
	}
	Component c = super.getTableCellRendererComponent(jtable, obj, flag, flag1, row, column);
	
	c.setEnabled(true);
	return c;
      
   } 


   }

         
   static class CalendarTableModel extends AbstractTableModel{
    String m_tColumnName[];
    int m_nRowCount;
    protected Vector   dataVector;
    private final CATJCalendar owner;
  

    public CalendarTableModel(CATJCalendar calendar) {
    	owner = calendar;
    	m_tColumnName = owner.getReallyShortWeekdays();
	m_nRowCount = 0;
	dataVector = new Vector();
	// Six empty rows, each of column-count nulls, are created up front. redrawCalendar fills them
	// with strings.
	setNumRows(6);
    }

    public int getRowCount() {
    	return dataVector.size();
    }
   
    public int getColumnCount() {
    	return m_tColumnName.length;
    }
    
    public Object getValueAt(int i, int j) {
   	 return ((Vector)dataVector.elementAt(i)).elementAt(j);
    }
          
    public void setValueAt(Object obj, int i, int j) {
    	((Vector)dataVector.elementAt(i)).setElementAt(obj, j);
    	// The event names a single cell in row i, column j.
    	fireTableChanged(new TableModelEvent(this, i, i, j));
    }


    public String getColumnName(int i) {
        return m_tColumnName[i];
    }

    public boolean isCellEditable(int i, int j) {
            return false;
    }

    public void setNumRows(int i) {
    	if (i < 0 || i == getRowCount()) return;
	int j = getRowCount();
    	if (i > getRowCount()) {
	    int k = getColumnCount();
	    Vector vector;
	    while (getRowCount() < i) {
	         vector = new Vector(k);
	         vector.setSize(k);
		 dataVector.addElement(vector);
	    }
	    fireTableRowsInserted(j, getRowCount() - 1);
	} else {
	    dataVector.setSize(i);
	    // After shrinking, the range runs from the new size to the old size minus 1.
	    fireTableRowsDeleted(getRowCount(), j - 1);
	}
    }
    }
   
    static class ButtonHeaderRenderer extends JButton implements TableCellRenderer {
    int pushedColumn;
    private final CATJCalendar owner;
    
    public ButtonHeaderRenderer(CATJCalendar calendar){
   	 super();
    	owner = calendar;
   	 setBorderPainted(false);
   	 pushedColumn = -1;
	 setMargin(new Insets(0,0,0,0));
	 setFont(new Font("Dialog", Font.PLAIN, 10));
	 setHorizontalAlignment(SwingConstants.RIGHT);
    }    
    public Component getTableCellRendererComponent(JTable jtable,Object obj,boolean flag,boolean flag1,int i,int j){
   	 setText((obj == null) ? "" : obj.toString());
   	boolean flag2 = j == pushedColumn;
	getModel().setPressed(flag2);
	getModel().setArmed(flag2);
	return this;
    
    }
    public void setPressedColumn(int i) {
   	 pushedColumn = i;
    }
   
    }
}
