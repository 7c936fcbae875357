/*
 * Shows one of three editors stacked in a CardLayout (a text field, a combo box or a date/time
 * component) and hands back the entered value as a string. initValues picks the card from the help
 * values, then the possible values, then the type name. It loads the default into that card and
 * records the card key in actuel, which getSelectedItem and addActionListener then read. The text
 * card stays current until initValues picks another.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;

public class BasicAttributeValue extends Panel {
  private TextField Values1 = null;
  private CATComboBox Values2 = null;
  private DateTimeComponent Values3 = null;
  private CardLayout which = null;
  private String actuel = null;
  /**
   * Read by initValues only when help values are given, so it must be set before that call to take
   * effect.
   */
  private boolean isAuthorizedAsHelp = true;

  public BasicAttributeValue() {
    this.which = new CardLayout();
    setLayout(which);

    Values1 = new TextField(10);
    Values1.setForeground(Color.black);
    Values1.setBackground(Color.white);
    add("first",Values1);

    Values2 = new CATComboBox();
    // Starts the combo box read-only; initValues sets its editability again each time it fills the
    // list.
    setEditable(false);
    Values2.setForeground(Color.black);
    add("second",Values2);

    Values3 = new DateTimeComponent();
    Values3.validate();
    add("third",Values3);

    actuel = "first";
  }

  public void setAuthorizedAsHelp(boolean state) {
    isAuthorizedAsHelp = state;
  }

  /**
   * initialisation des valeurs possibles
   * @param typeValue       le type de donnees
   * @param sDefautValue    la valeur par defaut
   * @param hValues         les valeurs possibles
   * @param helpValues      valeurs d'aide, prioritaires sur les precedentes
   */
  public void initValues(String typeValue,
                         String sDefautValue,
                         String[] hValues,
                         String[] helpValues) {

    // A null default becomes an empty string, so the combo box, the date component and the text
    // field all receive a non-null string.
    if ( sDefautValue == null )
      sDefautValue = "";

    // liste deroulante ?
    if ( (helpValues != null) && (helpValues.length > 0) ) {
      setEditable(isAuthorizedAsHelp);
      Values2.removeAll();
      for (int i=0 ; i<helpValues.length ; i++)
        Values2.addItem(helpValues[i]);
      Values2.select(sDefautValue);
      // When the default is not among the help values, an editable list keeps it as typed text;
      // otherwise the first entry is selected instead.
      if(Values2.getSelectedItem()==null)
        if(isAuthorizedAsHelp)
      Values2.setEditedItem(sDefautValue);
        else
          Values2.select(0);
      actuel="second";
    }
    else {
      // liste deroulante ?
      if ( (hValues != null) && (hValues.length > 0) ) {
        // Possible values always leave the list editable, so a default outside them survives as
        // edited text.
        setEditable(true);
        Values2.removeAll();
        for (int i=0 ; i<hValues.length ; i++)
          Values2.addItem(hValues[i]);
        Values2.select(sDefautValue);
        if(Values2.getSelectedItem()==null)
          Values2.setEditedItem(sDefautValue);
        actuel = "second";
      }
      else {
        // date/heure ?
        if ( typeValue.equals("TIMESTAMP") ) {
          Values3.setFormat(2);
          Values3.setDate(sDefautValue);
          actuel = "third";
        }
        else if ( typeValue.equals("DATE") ) {
          Values3.setFormat(0);
          Values3.setDate(sDefautValue);
          actuel = "third";
        }
        else if ( typeValue.equals("TIME") ) {
          Values3.setFormat(1);
          Values3.setDate(sDefautValue);
          actuel = "third";
        }
        else {
          Values1.setText(sDefautValue);
          which.show(this, "first");
          actuel = "first";
        }
      }
    }

    which.show(this, actuel);
  }

  /**
   * Retourne la valeur selectionne
   */
  public String getSelectedItem() {
    String selection = "";
    if ( actuel.equals("first") )
      selection = Values1.getText();
    else if ( actuel.equals("second") ) {
      // An editable list returns its typed text, which may match no entry; a read-only one returns
      // the chosen entry.
      if(Values2.isEditable()) // edition autorisee dans la liste deroulante
        selection = Values2.getEditedItem();
      else
      selection = Values2.getSelectedItem();
    }
    else if ( actuel.equals("third") )
      selection = Values3.toString();

    return selection;
  }

  /**
   * @param listener   le listener a ajouter
   */
  public void addActionListener(ActionListener listener) {
    // Only the text field gets the listener, and only if it is the current card at call time; a
    // later initValues call that switches cards does not move it.
    if ( actuel.equals("first") )
      Values1.addActionListener(listener);
  }

  private void setEditable(boolean state){
    Values2.setEditable(state);
  }
}
