/*
 * Builds a modal dialog with a CalendarControl and OK/Cancel buttons, centred over its parent
 * frame. The caller seeds the calendar with setDate, handles the button clicks through the
 * listener given to the constructor, and then reads the choice back as a Date or a DateCorba. A
 * separate listener list, fed by addActionListener, is notified only when fireAction is called.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CalendarControl;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.EtchedBorder;

public class DateEditor extends JDialog{
    
    private final String str_ok = BaseLanguage.getWidgetsString("Button_OK");
    private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
	
    /** CalendarControl is used to pick up the date. */
	protected final CalendarControl dateChooser = new CalendarControl();
	
	/** JButton for action button. */
	public JButton OkButton = new JButton(str_ok);
	public JButton CancelButton = new JButton(str_cancel);
	
	private Date currentDate = null;
	
	private JButton dateField = null;
	private DateCorba dateToChange = null;
	private Vector listeners = null;
	
	/**
	 * The listener passed here receives the OK and Cancel clicks directly and can tell them apart
	 * by source, using the public button fields. The calendar is not seeded here, so setDate must
	 * be called first if the initial date matters.
	 */
	public DateEditor(Frame parent,
					ActionListener listener,
      			 DateCorba dateCorba,
      			 JButton field,
      			 String title){
		//Create the dialog.
		super (parent,title, true);
		listeners = new Vector();
		
		dateField = field;
		dateToChange = dateCorba;
		getContentPane().add(dateChooser, BorderLayout.CENTER);
		
		Image bg = ImageLoader.loadImagefromClassRoot ("Resources/DialogBackground.jpg");
		ImageLoader.waitForImage(bg);
		
		// Add buttons to the panel
		CATJBitmapPanel panel = new CATJBitmapPanel(bg);
		panel.setScale(true);
        panel.setBorder(new EtchedBorder());
		panel.add(OkButton);
		panel.add(CancelButton);
		
		
		// Ensure button to be opaque
       	OkButton.setOpaque(true);
       	CancelButton.setOpaque(true);
		
       	getContentPane().add(panel, BorderLayout.SOUTH);
       	
       	OkButton.addActionListener(listener);
       	CancelButton.addActionListener(listener);
       	      	
		// Closing the window through its frame decoration disposes the dialog without notifying
		// the button listener.
		setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		
		this.validate(); 
		
		// Center the dialog on the parent frame
		Point loc = parent.getLocationOnScreen();
		Dimension dim = parent.getSize();
		this.setLocation (loc.x+(dim.width/2) - (this.getSize().width/2), loc.y+(dim.height/2) - (this.getSize().height/2));
	}
	
	/**
	 * Add the date to the calendar control
	 * 
	 * @param date 	The initial date to set to the CalendarControl
	 */
	public void setDate(DateCorba date)
	{
		// A null date seeds the calendar with the current time. Otherwise the six DateCorba fields
		// are passed in year, month, day, hour, minute, second order.
		dateChooser.setOriginalDate( (date == null) ? 
									 (new Date()) 
									 : 
									 (VpmUtilities.createDate(date.year,
									 						  date.month,
	               					   						  date.day,
	               					   						  date.hour,
	               					   						  date.min,
	               					   						  date.sec)));
	}
	
	
	public JButton getJButton()
	{
		return dateField;
	}
	
	
	public Date getDate()
	{
		return dateChooser.getDate();
	}
	
	
	public DateCorba getDateCorba()
	{
       	// separateElements returns the fields positionally, and indexes 0 to 5 are passed to
       	// DateCorba in the same order that setDate reads them.
       	int[] date = VpmUtilities.separateElements(dateChooser.getDate());
		return new DateCorba(date[0],date[1],date[2],date[3],date[4],date[5]);
	}

    /**
     * Synchronised on the dialog, like the copy taken in fireAction, so that registration and the
     * snapshot do not interleave.
     */
    synchronized public void addActionListener(ActionListener obj)
    {
      listeners.addElement(obj);
    }

    synchronized public void removeActionListener(ActionListener obj)
    {
        listeners.removeElement(obj);
    }
    
    public void fireAction(String command)
    {
    	Object obj = null;
		Vector targets;
		synchronized (this)
		{
			// Dispatch works on a copy, so a listener may add or remove listeners during
			// actionPerformed without disturbing this loop.
			targets = (Vector)listeners.clone();
		}

		// The event id is 0 and the source is the dialog, so listeners can only tell events apart
		// by the command string.
		ActionEvent event = new ActionEvent(this, 0, command);

		for (int i = 0; i < targets.size(); i++)
		{
			((ActionListener)targets.elementAt(i)).actionPerformed(event);
		}
    }


}
