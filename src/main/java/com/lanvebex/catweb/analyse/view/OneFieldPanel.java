/*
 * Displays one read-only labelled value: either a number formatted by Settings with a unit label,
 * or a plain string with no unit.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.tools.Settings;

import java.awt.Label;
import java.awt.TextField;

public class OneFieldPanel 
    extends EditPanel
{
  private Label lName;
  private Label lUnit;
  private TextField tfValue;
  
  private double dValue;

  public OneFieldPanel ( String name, double value, String unit, Settings settings)
  {
    lName = new Label(name);
    
    // on garde la valeur dans le cas d'une mise a jour des settings
    dValue = value;

    // Formatting goes through Settings so that applySettings can later rebuild the text from
    // dValue in the new format.
    String valueFormat = settings.getFormatNumber(value);
    tfValue = new TextField(valueFormat);
    // Disabled, so the value is shown but cannot be edited.
    tfValue.setEnabled(false);
    
    lUnit = new Label(unit);
    
    addChamp(lName, tfValue, lUnit );      
  }

  public OneFieldPanel ( String name, String value)
  {
    lName = new Label(name);
    
    tfValue = new TextField(value);
    
    tfValue.setEnabled(false);
    
    // No unit label is made here, so lUnit stays null and getFeatureString returns the text alone.
    addChamp(lName, tfValue);
  }

  public String getFeatureString()
  {
    String retour = tfValue.getText();
    // The unit is appended after a space when present: text 12.5 with unit mm gives 12.5 mm.
    if( lUnit != null )
      retour += " " +lUnit.getText();
    
    return retour;
  }

  public void applySettings(Settings settings)
  {
    String valueFormat = settings.getFormatNumber(dValue);
    tfValue.setText(valueFormat);
  }

  public void dispose()
  {
    lName=null;
    lUnit=null;
    tfValue=null;
    super.dispose();
  }
}
