package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.CATDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
* Un champ texte pour date.
*<l>Le champ texte est un <b>CATJDateTextField</b>.
*<l>On dispose d'un bouton icone qui permet de choisir sa date par l'intermediaire 
*<l>d'un <A HREF=CATJCalendar.html><I>CATJCalendar</I></A>.
*/

public class CATJCalendarTextField extends JPanel implements  ActionListener {

  // Data.
  //======
  private CATJDateTextField                 dateField;
  /**
   * This stays null when the calendar icon cannot be loaded. Every use must allow for that.
   */
  private JButton                           calendarButton;
  /**
   * The dialog and jcalendar are created together, on first use.
   */
  private DialogBox                         calendarDialogBox;
  private CATJCalendar                      jcalendar;
  private boolean                           editable = true;


  // Constructeur
  //=============
  /**
   * Construit un CATJCalendarTextField.
   * @param aDate la date initialisant l'objet.
   * @param nbCol le nombre de colonne(s).
   */
  public CATJCalendarTextField(Date aDate, int nbCol) {
    dateField = new CATJDateTextField(aDate,nbCol);
    initGUI();
  }

  /**
   * Construit un CATJCalendarTextField.
   * @param aDate la date initialisant l'objet.
   * Le nombre de colonne par defaut est 20.
   */
  public CATJCalendarTextField(Date aDate) { 
    dateField = new CATJDateTextField(aDate,20);
    initGUI();
  }

  /**
   * Construit un CATJCalendarTextField.
   * @param aCalendar le calendar initialisant l'objet.
   * @param nbCol le nombre de colonne(s).
   */
  public CATJCalendarTextField(Calendar aCalendar, int nbCol) {
    // aCalendar must be non-null.
    dateField = new CATJDateTextField(aCalendar.getTime(),nbCol);
    initGUI();
  }

  /**
   * Construit un CATJCalendarTextField.
   * @param aCalendar le calendar initialisant l'objet.
   * Le nombre de colonne par defaut est 20.
   */
  public CATJCalendarTextField(Calendar aCalendar) {
    dateField = new CATJDateTextField(aCalendar.getTime(),20);
    initGUI();
  }

  /**
   * Construit un CATJCalendarTextField sans date initiale.
   * @param nbCol le nombre de colonne(s).
   */
  public CATJCalendarTextField(int nbCol) {
    dateField = new CATJDateTextField(null,nbCol);
    initGUI();
  }

  /**
   * Construit un CATJCalendarTextField sans date initiale.
   * Le nombre de colonne par defaut est 20.
   */
  public CATJCalendarTextField() {
    dateField = new CATJDateTextField(null,20);
    initGUI();
  }


  //
  //== Initialisation de la GUI ===================
  private void initGUI() {

    // Layout.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(layout);

    dateField.addActionListener(this);

    constraints.gridx = 0;  constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;  constraints.weighty = 1.0;
    layout.setConstraints((JTextField)dateField, constraints);
    add((JTextField)dateField);
    
    Image calendarIcon = ImageLoader.
      loadImagefromClassRoot("Resources/calendar.gif");
    if(null != calendarIcon) {
      calendarButton = 
        new JButton(new ImageIcon(calendarIcon));
      calendarButton.setBorder(new EmptyBorder(1, 1, 1, 1));
      calendarButton.addActionListener(this);
      constraints.gridx = 1;  constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 0.0; constraints.weighty = 1.0;
      layout.setConstraints(calendarButton, constraints);
      add(calendarButton);
    }
    
    validate();
}


//== Auxiliaire
//-----------------------------------------------------------------

/**
 * Sets the locale of the date field.
 * @param locale the locale.
 * @return Nothing.
 */
public void setLocale(Locale locale){
  dateField.setLocale(locale);
}

/**
 * Gets the locale of the date field.
 * @return The locale.
 */
public Locale getLocale(){
  return dateField.getLocale();
}

/**
 * Sets the style to be applied to the date to be diplayed in the field when not in edition mode.
 * @param aDateStyle is the form of date needed.
 * @return Nothing.
 */
public void setDateStyle(int aDateStyle){
  dateField.setDateStyle(aDateStyle);
}

/**
 * Gets the style applied to the date displayed in the field when not in edition mode.
 * @return the date style.
 * @see #setDateStyle(int)
 */
public int getDateStyle(){
  return dateField.getDateStyle();
}

/**
 * Sets the content of the date to be diplayed in the field when not in edition mode.
 * @param aDateContent is the content of the date needed.
 * @return Nothing.
 */
public void setDateContent(int aDateContent){
  dateField.setDateContent(aDateContent);
}


/**
 * Gets the content applied to the date displayed in the field when not in edition mode.
 * @return the date content.
 * @see #setDateContent(int)
 */
public int getDateContent(){
  return dateField.getDateContent();
}

/**
 * Clears the date and the field corresponding to it.
 * @return Nothing.
 */
public void clearDateAndField(){
  dateField.clearDateAndField();
}

/**
 * Sets a date to the field.
 * This is effectively the same as ensuring that what
 * is displayed in the field actually represents the date.
 * @param aDate is the date to be set to the field.
 * @return Nothing.
 */
public void setDate(Date aDate) {
  dateField.setDate(aDate);
}

/**
 * Sets a date to the field, represented in milliseconds.
 * This is effectively the same as ensuring that what
 * is displayed in the field actually represents the date.
 * @param aDate is the date represented in milliseconds, to be set to the field.
 * @return Nothing.
 */
public void setDate(long aDate) {
  dateField.setDate(aDate);
}

/**
 * Gets the date of the field.
 * Returns <b>null</b> if what is displayed in the field does not represent a valid date.
 * @return the date.
 * @see #isDisplayedDateValid()
 */
public Date getDate() {
    return dateField.getDate();
}

/**
 * Sets the date of the field from a calendar.
 * @param aCalendar is the calendar holding the date to be set to the field.
 * @return Nothing.
 */
public void setCalendar(Calendar aCalendar) {
  dateField.setDate(aCalendar.getTime());
}

/**
 * Gets a calendar set to the date of the field.
 * @return the calendar.
 */
public Calendar getCalendar() {
  Calendar cal = Calendar.getInstance();
  // Without a valid displayed date getDate returns null, and null is returned.
  Date date = dateField.getDate();
  if (date == null) return null;
  cal.setTime(date);
  return cal;
}
  
  
/**
 * Sets a date in seconds to the field.
 * This is a convenience method that ensures a java.util.Date
 * depending of time in seconds passed as a parameter is set to the field.
 * @param dateInSeconds is the number of seconds with which we must create a Date object to be set to the field.
 * @return Nothing.
 * @see #setDate(long)
 */
public void setDateInSeconds(long dateInSeconds){
	setDate(dateInSeconds * 1000);
}

/**
 * Gets a date in seconds represented in the field.
 * @return The date represented in the field, -1 if no date is represented and -2 if what is represented does not 
 * represent a valid date.
 * @see #getDate()
 * @see #isDisplayedDateValid()
 */
public long getDateInSeconds(){
  // Invalid text is checked first, so it reports -2 even when getDate would also be null.
  if (!isDisplayedDateValid())
    return -2;
  else {
	  Date date = getDate();
	  if (date != null)
	  	return date.getTime()/1000;
	  else
	  	return -1;
  }
}

/**
 * Checks if what is diplayed in the field represents a valid date.
 * @return <b>true</b> if what is displayed in the field represents
 * a valid date, <b>false</b> if not.
 */
public boolean isDisplayedDateValid(){
  return dateField.isDisplayedDateValid();
}
  
/**
 * Specifies if the Calender DialogBox associated with the field will be modal or not.
 * @param isModal is <b>true</b> it makes modal; <b>false</b> it makes non modal.
 * @return Nothing.
 */
public void setCalenderDialogBoxAsModal(boolean isModal){
  // Creating the dialog here fixes its owner frame now, from the current parent chain.
  if (null == calendarDialogBox) {
    calendarDialogBox = getCalendarDialogBox();
  }
  ((Dialog)calendarDialogBox).setModal(isModal);
}

private DialogBox getCalendarDialogBox() {
     if (calendarDialogBox == null) {
        jcalendar = new CATJCalendar();
        Component parent = getParent();
	// The owner is the nearest enclosing Frame. If the field is not yet inside one, a new hidden
	// Frame owns the dialog.
	while (parent != null && !(parent instanceof Frame)) {
		parent = parent.getParent();
	}
	if (parent == null) parent = new Frame();

        calendarDialogBox = new DialogBox((Frame)parent, BaseLanguage.getWidgetsString("Choose_Date"));
        calendarDialogBox.setButtonsCombination(0);
        calendarDialogBox.setName("CalendarDialogBox");
        calendarDialogBox.add(jcalendar);
        calendarDialogBox.pack();
     }
     // This is refreshed on every call, because editable can change after the dialog exists.
     calendarDialogBox.getCATButtonIF("OK").setEnabled(isEditable());
     return calendarDialogBox;
}

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == calendarButton) {
      DialogBox calendarDialogBox = getCalendarDialogBox();
      // The button toggles the dialog. The listener is removed on hide and added on show, so it is
      // never registered twice.
      if (((Dialog)calendarDialogBox).isVisible()) {
      ((CATDialog) calendarDialogBox).setVisible(false);
        calendarDialogBox.removeButtonActionListener(this);
      }
      else {
	// The calendar is synced only from a valid date. Otherwise it keeps the last date picked.
	Date date = dateField.getDate();
	if (null != date) {
          jcalendar.setDate(date);
	}
        calendarDialogBox.addButtonActionListener(this);

	((CATDialog) calendarDialogBox).setVisible(true);
      }      
    }
    else if (evt.getSource() == dateField) {
      fireActionEvent(new ActionEvent((Object) this, ActionEvent.ACTION_PERFORMED, "DateSelected"));
    }
    else if (evt.getActionCommand().compareTo("OK") == 0) {
          // The picked date has hours, minutes and seconds set to 0 by CATJCalendar.getDate.
          Date date = jcalendar.getDate();
      dateField.setDate(date);
          fireActionEvent(new ActionEvent((Object) this, ActionEvent.ACTION_PERFORMED, "DateSelected"));
    }
  }
  
private Vector actionListeners = new Vector();

/**
* Enregistrement d'un ActionListener chargé de recevoir
* les evenements chaque fois qu'une date est selectionnée.
* @param aListener le listener.
* @return void.
*/
public void addActionListener(ActionListener aListener) {
    actionListeners.addElement(aListener);
}

/**
* Supprime un ActionListener de la liste.
* @param aListener le listener à supprimer.
* @return void.
*/
public void removeActionListener(ActionListener aListener) {
    actionListeners.removeElement(aListener);
}

  /**
   * @param e the event.
   * @return void.
   *@nodoc
   */
   public void fireActionEvent(ActionEvent e) {
        Vector list;
        ActionListener listener;
	// Dispatching over a copy lets listeners add or remove themselves during the loop.
	list = (Vector) actionListeners.clone();
	for (int i = 0; i < list.size(); i++) {
          listener = (ActionListener) list.elementAt(i);
          listener.actionPerformed(e);
        }
    }
  
  /**
   * @return Document.
   *@nodoc
   */ 
  public Document getDocument() {
      return ((JTextComponent)dateField).getDocument();
  }

  /**
   * @param aDoc the document.
   * @return void.
   *@nodoc
   */ 
  public void setDocument(Document aDoc) {
      ((JTextComponent)dateField).setDocument(aDoc);
  }

public boolean isEditable() {
  return editable;
}
  
public void setEditable(boolean flag) {
  if (flag != editable) {
    editable = flag;
    // The event fires before the field and the button are updated.
    firePropertyChange("editable", new Boolean(!editable), new Boolean(editable));
    ((JTextComponent)dateField).setEditable(editable);
    // The button only exists when its icon could be loaded.
    if (calendarButton != null) {
      calendarButton.setEnabled(editable);
      // When not editable, the button is hidden as well as disabled.
      calendarButton.setVisible(editable);
    }
  }
}

}
