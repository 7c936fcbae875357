package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.JCalendar;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * this class implements the JCellEditor interface, and behave like a date editor
 */
public class DateEditor extends DefaultCellEditor{
	
    private DialogBox calendarDialogBox= null;
    private JCalendar dateChooser= null;

    private String dateValue= null;
    
    /**
     * build the Date Editor, and initialize its editor component
     * @param date String: the curent date to edit
     */
    public DateEditor(String date) 
    { 
    	// The check box only satisfies the DefaultCellEditor constructor; it is replaced by a
    	// button below.
    	super(new JCheckBox());
    	dateValue= date;
    	
    	createCalendarDialog();
    	
    	JButton button = new JButton();
    	button.setBackground(Color.white);
    	button.setForeground(Color.white);
    	button.setBorderPainted(false);
    	button.setMargin(new Insets(0, 0, 0, 0));
    	button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The dialog is modal, so show() blocks until it closes, and editing stops only
				// after a date was picked or the dialog dismissed.
				calendarDialogBox.show();
				fireEditingStopped();
			}
		});
    	
    	editorComponent = button;
    	// A double click is needed before the button appears and can open the calendar.
    	this.setClickCountToStart(2);
    } 
    
    /* 
     * return the date in the cell 
     */ 
    public String getDate() 
    { 
        // The value is seconds since the epoch as a string, or the initial value unchanged if OK
        // was never pressed.
        return dateValue; 
    } 
    
    /*
     * build the calendar box
     */
    private void createCalendarDialog()
    {
        calendarDialogBox= new DialogBox(CommonSupport.getMainFrame(), "Choose Date");
        // This is called from the constructor, so the dialog and its date are fixed when the
        // editor is built; later changes to the cell value are not reread.
        calendarDialogBox.setButtonsCombination(0);
        calendarDialogBox.setModal(true);
        calendarDialogBox.setName("Calendar Dialog Box");
        dateChooser= new JCalendar();
        Date date = new Date();
        
        // the stored value is a time in seconds
        if(dateValue!= null && !dateValue.trim().equals("-1") && !dateValue.trim().equals(""))
        {	
        // Seconds become milliseconds, e.g. "1000000000" gives 1000000000000 ms for Date.setTime.
        long l = Long.valueOf(dateValue).longValue() * 1000;
        	date.setTime(l);
        }
        dateChooser.setDate(date);
        calendarDialogBox.add(dateChooser);
        calendarDialogBox.pack();
        calendarDialogBox.getButton("OK").addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent evt)
        	{
	        	// Milliseconds go back to whole seconds, truncating any fraction, e.g.
	        	// 1000000000999 ms gives "1000000000".
	        	long time= dateChooser.getDate().getTime() / 1000;
	        	dateValue= Long.toString(time);
	        	calendarDialogBox.dispose();
        	}
        });
        
    }
    
    
    /* 
     * compute the component the follow the cursor during the edition 
     */ 
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
                                                 int row, int column) 
    { 
    	((JButton)editorComponent).setText("");
    	
    	return editorComponent;
    } 
    
    /* 
     * editing was stopped 
     */ 
    public boolean stopCellEditing() 
    { 
        // Editing always stops, with no check on the value.
        fireEditingStopped();
        return true; 
    } 
    
    /* 
     * editing was stopped 
     */ 
    protected void fireEditingStopped() 
    { 
        super.fireEditingStopped(); 
    } 
    
}
