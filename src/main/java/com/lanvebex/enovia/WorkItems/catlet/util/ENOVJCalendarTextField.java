/*
 * A panel that pairs a date text field with a calendar button; the button opens a popup calendar
 * dialog, and the date chosen there is written back into the field. The panel listens to its own
 * field and button, and to the dialog's buttons while the dialog is shown. It turns Enter in the
 * field and OK in the dialog into a "DateSelected" action event sent to its own listener list.
 * Most date, locale, style and document calls pass straight to the inner field. The dialog is
 * built on the first button press and reused afterwards.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJCalendar;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

public class ENOVJCalendarTextField extends JPanel implements ActionListener, FocusListener
{
    /**
     * Inner field holding the date; every date accessor of this panel delegates to it.
     */
    private EnovJDateTextField dateField;
    private JButton calendarButton;
    /**
     * Built by getCalendarDialogBox together with jcalendar, then kept for reuse.
     */
    private DialogBox calendarDialogBox;
    private CATJCalendar jcalendar;
    /**
     * Kept in step with the inner field and decides whether the calendar dialog's OK button is
     * enabled.
     */
    private boolean editable = true;


    public ENOVJCalendarTextField(Date date, int columns)
    {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(layout);

        dateField = new EnovJDateTextField(date, columns);
        	    // The panel is both focus and action listener so it can clear an empty field on
        	    // focus loss and pass Enter on as "DateSelected".
        	    dateField.addFocusListener(this);
        dateField.addActionListener(this);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        // weightx 1 gives the text field all extra horizontal space, while the button below gets
        // weightx 0.
        constraints.weightx = 1;
        constraints.weighty = 1;
        layout.setConstraints(dateField, constraints);
        add(dateField);

        Image calendarImage = ImageLoader.loadImagefromClassRoot("Resources/16x16_calendar.gif");

        // The button is added only when the icon loads; otherwise the panel holds just the text
        // field and calendarButton stays null.
        if (calendarImage != null)
        {
            calendarButton = new JButton(new ImageIcon(calendarImage));
            calendarButton.setBorder(new EmptyBorder(1, 1, 1, 1));
            calendarButton.addActionListener(this);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0;
            constraints.weighty = 1;
            layout.setConstraints(calendarButton, constraints);
            add(calendarButton);
        }

        validate();
    }
    
    public void focusLost(FocusEvent e){
        System.out.println("FocusLost");
        // Empty text on focus loss drops the stored date, so getDate then returns null rather than
        // the last date.
        if(dateField.getText().equals("")){
            dateField.clearDate();
        }
    }
    
    public void focusGained(FocusEvent e){
    }

    public ENOVJCalendarTextField(Date date)
    {
        // 20 columns is the default width, shared with the no-argument constructor.
        this(date, 20);
    }

    public ENOVJCalendarTextField(int columns)
    {
        this(null, columns);
    }

    public ENOVJCalendarTextField()
    {
        this(null, 20);
    }

    public void setLocale(Locale locale)
    {
        dateField.setLocale(locale);
    }

    public Locale getLocale()
    {
        return dateField.getLocale();
    }

    public void setDateStyle(int style)
    {
        dateField.setDateStyle(style);
    }

    public int getDateStyle()
    {
        return dateField.getDateStyle();
    }

    public void setDateContent(int content)
    {
        dateField.setDateContent(content);
    }

    public int getDateContent()
    {
        return dateField.getDateContent();
    }

    public void setDate(Date date)
    {
        dateField.setDate(date);
    }

    public void setDate(long date)
    {
        dateField.setDate(date);
    }

    public Date getDate()
    {
        return dateField.getDate();
    }

    /**
     * Seconds are turned into milliseconds, e.g. 1000 becomes 1000000; an input of -1 stays -1,
     * "no date".
     */
    public void setDateInSeconds(long date)
    {
        setDate(date == -1 ? -1 : date * 1000);
    }

    /**
     * Returns -2 when the displayed text does not parse, -1 when there is no date, and otherwise
     * whole seconds since the epoch, e.g. 1500 ms gives 1.
     */
    public long getDateInSeconds()
    {
        Date date = getDate();
        // getDate runs first so that any edited text has already been parsed and the validity flag
        // updated before this check.
        if (!isDisplayedDateValid())
        {
            return -2;
        }
        else
        {
            if (date != null)
            {
                return date.getTime() / 1000;
            }
            else
            {
                return -1;
            }
        }
    }

    public boolean isDisplayedDateValid()
    {
        return dateField.isDisplayedDateValid();
    }

    private DialogBox getCalendarDialogBox()
    {
        if (calendarDialogBox == null)
        {
            jcalendar = new CATJCalendar();

            // Walks up the parents to the nearest Frame to own the dialog, falling back to a new
            // unshown Frame when there is none.
            Container container = getParent();
            while ((container != null) && (container instanceof Frame ) == false)
            {
                container = container.getParent();
            }
            if (container == null)
            {
                container = new Frame();
            }
            calendarDialogBox = new DialogBox((Frame)container, "Choose Date");
            calendarDialogBox.setButtonsCombination(0);
            calendarDialogBox.setName("CalendarDialogBox");
            calendarDialogBox.add(jcalendar);
            calendarDialogBox.pack();
        }

        // Runs on every call, not only when the dialog is created, so the OK button follows the
        // current editable state.
        calendarDialogBox.getCATButtonIF("OK").setEnabled(isEditable());

        return calendarDialogBox;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == calendarButton)
        {
            DialogBox dialog = getCalendarDialogBox();
            // A second press on the button hides the dialog and detaches this listener from the
            // dialog's buttons.
            if (dialog.isVisible())
            {
                dialog.setVisible(false);
                dialog.removeButtonActionListener(this);
            }
            else
            {
                Date date = dateField.getDate();
                // The calendar is preset only when the field has a date; otherwise it keeps
                // whatever it last showed.
                if (date != null)
                {
                    jcalendar.setDate(date);
                }
                dialog.setVisible(true);
                dialog.addButtonActionListener(this);
            }
        }
        else if (e.getSource() == dateField)
        {
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DateSelected"));
        }
        else if (e.getActionCommand().compareTo("OK") == 0)
        {
            Date date = jcalendar.getDate();
            dateField.setDate(date);
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DateSelected"));
        }
    }

    /**
     * Listeners are called in registration order; the same listener added twice is called twice.
     */
    private Vector actionListeners = new Vector();

    public void addActionListener(ActionListener listener)
    {
        actionListeners.addElement(listener);
    }

    public void removeActionListener(ActionListener listener)
    {
        actionListeners.removeElement(listener);
    }

    public void fireActionEvent(ActionEvent e)
    {
        // The loop runs over a copy, so a listener may add or remove listeners during dispatch
        // without disturbing it.
        Vector listList = (Vector)actionListeners.clone();
        for (int i = 0; i < listList.size(); i++)
        {
            ((ActionListener)listList.elementAt(i)).actionPerformed(e);
        }
    }

    public Document getDocument()
    {
        return dateField.getDocument();
    }

    public void setDocument(Document doc)
    {
        dateField.setDocument(doc);
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        // Only a real change fires the "editable" property event and updates the inner field; the
        // old value passed is the negation of the new one.
        if (editable != this.editable)
        {
            this.editable = editable;
            firePropertyChange("editable", new Boolean(!this.editable), new Boolean(this.editable));
            dateField.setEditable(this.editable);
        }
    }

    public void clearDate()
    {
        dateField.clearDate();
    }
}
