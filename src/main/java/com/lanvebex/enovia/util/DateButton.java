/*
 * A JButton that holds a DateCorba and shows it as its label, formatted by
 * TwoDateEditHandler.dateCorbaToString, or shows an empty label when the date is null.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import javax.swing.JButton;

public class DateButton extends JButton
{
   private DateCorba _date = null;
 
   public DateButton ()
   {
      super();
   }
   
   public DateButton (String text)
   {
      super(text);
   }
   
   public DateCorba getDate()
   {
      return _date;
   }
   
   public void setDate(DateCorba date)
   {
      _date = date;
      setText((date != null ? TwoDateEditHandler.dateCorbaToString(date) : ""));
   }

}
