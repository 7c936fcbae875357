package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.BaseLanguage;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

/**
 * A calendar field.<br>
 * Composite of a text field and a button with a calendar background
 * image.<br>
 * Pressing the button pops a calendar allowing to choose a date.
 */
public class CATJCalendarTextField extends JPanel implements ActionListener, FocusListener {

  /**
   * The inner field that holds the text, the parsed date and its validity; every date, locale,
   * style and content accessor of this panel forwards to it.
   */
  private CATJDateTextField dateField;
  private JButton calendarButton;
  /**
   * Created lazily by getCalendarDialogBox on the first button press or modal setting, and reused
   * afterwards.
   */
  private DialogBox calendarDialogBox;
  private CATJCalendar jcalendar;
  /**
   * Starts true; setEditable changes it and fires an "editable" property change only when the
   * value really differs.
   */
  private boolean editable=true;

  /**
   * Constructs of a new <code>JCalendarTextField</code>, initialized to the
   * specified <code>date</code>, using the specified number of
   * <code>columns</code>.
   *
   * @param date the text to display
   * @param columns the number of columns to use to calculate the preferred width
   */
  public CATJCalendarTextField(Date date, int columns) {
    dateField = new CATJDateTextField(date, columns);
    initGUI();
  }

  /**
   * Creates a <code>JCalendarTextField</code> initialized to the specified date.
   *
   * @param date the text to be displayed, or <code>null</code>
   */
  public CATJCalendarTextField(Date date) {
    // With no column count given, 20 columns are used, the same default as the no-argument
    // constructor.
    dateField = new CATJDateTextField(date, 20/*columns*/);
    initGUI();
  }

  /**
   * Constructs of a new <code>JCalendarTextField</code>, initialized to the
   * specified <code>calendar</code>, using the specified number of
   * <code>columns</code>.
   *
   * @param calendar the text to display
   * @param columns the number of columns to use to calculate the preferred width
   */
  public CATJCalendarTextField(Calendar calendar, int columns) {
    // The calendar must not be null; only its current time is copied into the field, so later
    // changes to the calendar are not seen.
    dateField = new CATJDateTextField(calendar.getTime(), columns);
    initGUI();
  }

  /**
   * Creates a <code>JCalendarTextField</code> initialized to the specified calendar.
   *
   * @param calendar the text to be displayed
   */
  public CATJCalendarTextField(Calendar calendar) {
    dateField = new CATJDateTextField(calendar.getTime(), 20/*columns*/);
    initGUI();
  }

  /**
   * Constructs a new empty <code>JCalendarTextField</code> with the specified
   * number of columns.
   * A default model is created, and the initial string is set to
   * <code>null</code>.
   *
   * @param columns the number of columns to use to calculate
   *   the preferred width; if columns is set to zero, the
   *   preferred width will be whatever naturally results from
   *   the component implementation
   */
  public CATJCalendarTextField(int columns) {
    dateField = new CATJDateTextField(null, columns);
    initGUI();
  }

  /**
   * Constructs a new empty <code>JCalendarTextField</code>.
   * A default model is created, and the initial string is set to 
   * <code>null</code> with 20 columns.
   */
  public CATJCalendarTextField() {
    dateField = new CATJDateTextField(null, 20/*columns*/);
    initGUI();
  }

  /**
   * Init the GUI.
   */
  private void initGUI() {
    // One row of a grid: column 0 holds the text field, column 1 holds the button when its image
    // is found.
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    this.setLayout(gridBagLayout);

    // Init the date field
    dateField.addActionListener(this);
    // This panel listens to its own child so it can re-send focus events with itself as the
    // source, see focusGained and focusLost.
    dateField.addFocusListener(this);

    // Set layout for the date field
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // The text field takes all spare horizontal space; the button keeps its preferred width
    // because its weightx is 0.
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagLayout.setConstraints(dateField, gridBagConstraints);

    this.add(dateField);

    Image image = null;
    image = ImageLoader.loadImagefromClassRoot("Resources/calendar.gif");
    // If the image cannot be loaded, no button is created and calendarButton stays null, leaving a
    // plain date field.
    if ( image != null ) {
      // Init the calendar button
      ImageIcon imageIcon = new ImageIcon(image);
      calendarButton = new JButton(imageIcon);
      // A thin empty border keeps the button close to the size of its icon.
      calendarButton.setBorder(new EmptyBorder(1, 1, 1, 1));
      calendarButton.addActionListener(this);
      calendarButton.addFocusListener(this);

      // Set layout for the calendar button
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 0;
      gridBagConstraints.weighty = 1;
      gridBagLayout.setConstraints(calendarButton, gridBagConstraints);

      this.add(calendarButton);
    }

    validate();
  }

  /**
   * Sets the locale of this component.
   * The default is the locale returned by Local.getDefault().
   * The modification is taken into account immediately.
   * @param locale the desired locale.
   */
  public void setLocale(Locale locale) {
    // Only the inner field records the locale, so getLocale reads it back from there.
    dateField.setLocale(locale);
  }

  /**
   * Gets the locale of this component.
   * @return the locale of this component.
   */
  public Locale getLocale() {
    return dateField.getLocale();
  }

  /**
   * Sets the date style.
   * The date style can be one of the following:
   * <ul>
   * <li>DateFormat.SHORT
   * <li>DateFormat.MEDIUM
   * <li>DateFormat.LONG
   * <li>DateFormat.FULL
   * </ul>
   * The format of the displayed date depends both on the locale and the 
   * date style.
   * The modification is taken into account immediately.
   * Note that the same style is used for the time (hours and minutes).
   * If the style is not explicitly set, it will use the default style
   * or choose it from the date format style Editor.
   *
   * @param style the desired date style.
   * @see #getDateStyle()
   */
  public void setDateStyle(int style) {
    dateField.setDateStyle(style);
  }

  /**
   * Gets the date style.
   * @return the date style.
   * @see #setDateStyle(int)
   */
  public int getDateStyle() {
    return dateField.getDateStyle();
  }

  /**
   * Sets the date content.
   * The date content can be one of the following:
   * <ul>
   * <li>CATJDateTextField.DATE_ONLY
   * <li>CATJDateTextField.TIME_ONLY
   * <li>CATJDateTextField.DATE_AND_TIME default value
   * </ul>
   * This parameter is the default one and specifies the content
   * that will be used by the setDate method when no date content
   * is specified.
   * The modification is taken into account immediately.
   * @param content the date content.
   * @see #getDateContent()
   */
  public void setDateContent(int content) {
    dateField.setDateContent(content);
  }

  /**
   * Gets the date content.
   * The date content can be one of the following:
   * <ul>
   * <li>CATJDateTextField.DATE_ONLY
   * <li>CATJDateTextField.TIME_ONLY
   * <li>CATJDateTextField.DATE_AND_TIME
   * </ul>
   * @return the date content.
   * @see #setDateContent(int)
   */
  public int getDateContent() {
    return dateField.getDateContent();
  }

  /**
   * Clear the date and the date field.
   * The date and the field is cleared silently i.e., it will not throw
   * a property change nor an action performed event.
   */
  public void clearDateAndField() {
    dateField.clearDateAndField();
  }

  /**
   * Sets the date.
   * The modification is taken into account immediately.
   * If the specified date is null, the text field is not updated.
   *
   * @param date the new date.
   * @see #getDate()
   */
  public void setDate(Date date) {
    // Set date of the text field
    dateField.setDate(date);
  }

  /**
   * Sets the date.
   * The new date is in milliseconds.
   * The modification is taken into account immediately.
   * If the specified date is -1, the text field is not updated.
   *
   * @param date the new date.
   * @see #getDate()
   */
  public void setDate(long date) {
    // Set date of the text field
    dateField.setDate(date);
  }

  /**
   * Gets the displayed date.
   * @return the displayed date.
   * @see #setDate(Date)
   */
  public Date getDate() {
    return dateField.getDate();
  }

  /**
   * Sets the date from the specified calendar.
   * The modification is taken into account immediately.
   *
   * @param calendar the new date.
   * @see #getCalendar()
   */
  public void setCalendar(Calendar calendar) {
    // Set date of the text field
    dateField.setDate(calendar.getTime());
  }

  /**
   * Gets the displayed date.
   * @return the displayed date.
   * @see #setCalendar(Calendar)
   */
  public Calendar getCalendar() {
    // If the field has no date, or its text is invalid, getDate returns null and null is
    // returned.
    Date date = dateField.getDate();
    if ( date == null ) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar;
  }

  /**
   * Sets the date.
   * The new date is in seconds.
   * The modification is taken into account immediately.
   *
   * @param date the new date.
   * @see #getDateInSeconds()
   */
  public void setDateInSeconds(long date) {
    // Seconds are turned into milliseconds, e.g. 1000 s becomes 1000000 ms; a value of -1 s
    // becomes -1000 ms, which is not the "not specified" marker.
    setDate(date * 1000);
  }

  /**
   * Gets the displayed date.
   * The date value is in seconds.
   * If the displayed date is invalid, the returned value is -2.
   * If there is no displayed date, the returned value is -1.
   * @return the displayed date.
   * @see #setDateInSeconds(long)
   */
  public long getDateInSeconds() {
    // Validity is checked first so that bad text gives -2 and is not taken for "no date" (-1).
    if ( isDisplayedDateValid() == false ) {
      return -2L;
    }
    Date date = getDate();
    if ( date != null ) {
      // Integer division drops the milliseconds, e.g. 1500 ms gives 1 s.
      return date.getTime()/1000;
    } else {
      return -1L;
    }
  }

  /**
   * Checks if the displayed date is valid.
   * Note that a date is invalid <B>if and only if</B> there is some text and
   * it is not a reprensative date.
   * @return true if the displayed date is valid.
   */
  public boolean isDisplayedDateValid() {
    return dateField.isDisplayedDateValid();
  }

  /**
   * Sets the calendar dialog box as a modal dialog box.
   * @see DialogBox
   */
  public void setCalenderDialogBoxAsModal(boolean isModal) {
    // The dialog is built on demand so the modal flag can be set before the first display.
    if ( null == calendarDialogBox ) calendarDialogBox = getCalendarDialogBox();
    calendarDialogBox.setModal(isModal);
  }

  /**
   * Get the calendar dialog box.
   */
  private DialogBox getCalendarDialogBox() {
    if ( calendarDialogBox == null ) {
      // Create the visual component  
      jcalendar = new CATJCalendar();

      // Create the dialog box
      Container parent = getParent();
      // Climbs the container tree to the nearest Frame, which DialogBox needs as its owner.
      while ( parent != null && !(parent instanceof Frame) ) {
        parent = parent.getParent();
      }
      if ( parent == null ) {
        // When the panel has no Frame ancestor yet, e.g. before it is added to a window, a new
        // hidden Frame is used as owner.
        parent = new Frame();
      }
      calendarDialogBox = new DialogBox((Frame)parent, BaseLanguage.getWidgetsString("Choose_Date"));
      // Sets the button combination of the dialog; the "OK" button is looked up by name just below
      // and its action is handled in actionPerformed.
      calendarDialogBox.setButtonsCombination(0);
      calendarDialogBox.setName("CalendarDialogBox");
      calendarDialogBox.add(jcalendar);
      calendarDialogBox.pack();
    }
    // Runs on every call, not only at creation, so the OK button always follows the current
    // editable state.
    calendarDialogBox.getCATButtonIF("OK").setEnabled(isEditable());

    return calendarDialogBox;
  }

  /**
   * When a user presses the button, the calendar is displayed.
   */
  // focus listener
  private Date old_date;
  /**
   * One listener for three sources: the calendar button, the inner text field, and the buttons of
   * the calendar dialog.
   */
  public void actionPerformed(ActionEvent e) {
    // clear the focus
    // first the real focus owner from the javax.swing
    FocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();

    // then from the current focus manager
    FocusManager.getCurrentManager().clearGlobalFocusOwner();

    // Display the calendar 
    if ( e.getSource() == calendarButton ) {
      // Records the date before the calendar opens so hasChanged can later compare against it.
      old_date = dateField.getDate();
      DialogBox calendarDialogBox = getCalendarDialogBox();
      // A second press on the button while the dialog is visible hides it again.
      if ( calendarDialogBox.isVisible() ) {
        calendarDialogBox.setVisible(false);
        // The dialog listener is added on show and removed on hide, so this panel does not receive
        // the same button event twice.
        calendarDialogBox.removeButtonActionListener(this);
      } else {
        Date date = dateField.getDate();
        if ( date != null ) {
          // A null date leaves the calendar on whatever date it last showed.
          jcalendar.setDate(date);
        }
        calendarDialogBox.addButtonActionListener(this);
        calendarDialogBox.setVisible(true);
      }
    } else if ( e.getSource() == dateField ) {
      // Enter in the text field is forwarded to this panel's listeners with the panel as the
      // source.
      fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DateSelected"));
    } else if ( e.getActionCommand().compareTo("OK") == 0 ) { // Value edited with the calendar
      // Put the focus in the date field
      dateField.grabFocus();

      // By default the date value is the today date even if no date is selected
      Date date = jcalendar.getDate();

      // The calendar date replaces the field text without any validation; a calendar with no
      // chosen date still yields a date here.
      dateField.setDate(date);

      // Notify the ActionListener
      fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DateSelected"));
    }
  }

  // CATJDateField listener management
  private Vector actionListeners = new Vector();
  /**
   * Duplicates are allowed, so a listener added twice is notified twice per event.
   */
  public void addActionListener(ActionListener l) {
    actionListeners.addElement(l);
  }
  public void removeActionListener(ActionListener l) {
    actionListeners.removeElement(l);
  }
  public void fireActionEvent(ActionEvent e) {
    // Save the vector in case a listner is removed or added in the call back
    Vector listeners = (Vector)actionListeners.clone();

    // Send the event to the listeners
    for ( int i=0; i < listeners.size(); i++ ) {
      ( (ActionListener)listeners.elementAt(i) ).actionPerformed(e);
    }
  }

  /**
   * Returns the document used by the calendar text field.
   */
  public Document getDocument() {
    return dateField.getDocument();
  }

  /**
   * Sets the document to be used by the calendar text field.
   * Any "disallowed" characters of the new document need to be prevented by
   * the document itself in order to allow error detection.
   */
  public void setDocument(Document document) {
    this.dateField.setDocument(document);
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    if (editable != this.editable) {
      boolean old_editable = this.editable;  
      this.editable = editable;  
      firePropertyChange("editable", new Boolean(old_editable), new Boolean(this.editable));

      dateField.setEditable(this.editable);
      // calendarButton is null when the image failed to load, so this line needs the button to
      // exist.
      calendarButton.setEnabled(this.editable);  
      // A read-only field also hides the button, so the calendar cannot be opened.
      calendarButton.setVisible(this.editable);
    }
  }

  // Focus's management
  private Vector focusListeners = new Vector();
  public void addFocusListener(FocusListener listener) {
    // focusListeners is null only while the JPanel superclass constructor runs, before field
    // initializers, so any listener added then goes to the real component list.
    if (focusListeners == null)
      super.addFocusListener(listener);
    else
      focusListeners.addElement(listener);
  }
  public void removeFocusListener(FocusListener listener) {
    if (focusListeners == null)
      super.removeFocusListener(listener);
    else
      focusListeners.removeElement(listener);
  }
  public void focusGained(FocusEvent e) {
    // Focus moving onto the button is not reported outside; it only records the date the user
    // starts from.
    if ( e.getSource() instanceof JButton ) {
      // Button has gain the focus
      old_date = dateField.getDate();
      return;
    }
    if (focusListeners != null) {
      // Listeners receive a new event whose source is this panel, not the inner field; the
      // opposite component and temporary flag are not copied.
      FocusEvent xlatEvent = new FocusEvent(this, e.getID());
      for (int i = 0; i < focusListeners.size(); ++i)
        ((FocusListener)focusListeners.elementAt(i)).focusGained(xlatEvent);
    }
  }
  public void focusLost(FocusEvent e) {
    if ( e.getSource() instanceof JButton ) {
      // Button has lost the focus
      return;
    }
    if (focusListeners != null) {
      FocusEvent xlatEvent = new FocusEvent(this, e.getID());
      for (int i = 0; i < focusListeners.size(); ++i)
        ((FocusListener)focusListeners.elementAt(i)).focusLost(xlatEvent);
    }
  }

  /**
   * Compares the given value with the date stored at the last button press or focus gain, then
   * stores the given value. The first call after a null stored date always returns true.
   */
  public boolean hasChanged(Object o) {
    if ( old_date == null ) {
      // The argument must be a Date or null, otherwise this cast throws.
      old_date = (Date)o;
      return true;
    } else {
      boolean res = old_date.equals(o);
      old_date = (Date)o;
      return !res;
    }
  }
}
