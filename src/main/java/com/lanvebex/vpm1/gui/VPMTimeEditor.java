package com.lanvebex.vpm1.gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * A panel with JComboBoxes showing a time.
 *
 */
public class VPMTimeEditor extends JPanel
{
  /** Combo box for hours **/
  private JComboBox comboHour = new JComboBox();
  
  /** Combo box for minutes **/
  private JComboBox comboMin = new JComboBox();
  
  /** Combo box for seconds **/
  private JComboBox comboSec = new JComboBox();
  
  /** Combo box for AM and PM **/
  private JComboBox comboAmPm = new JComboBox();
  
  /** Enum values for AM/PM indicator **/
  public static final int AM = 0;
  /**
   * Matches Calendar.AM and Calendar.PM, which are 0 and 1, and matches the item order of
   * comboAmPm.
   */
  public static final int PM = 1;
  
  /**
   * Constructor for a time editor
   */
  public VPMTimeEditor()
  {    
    // set hours
    for( int i = 0; i < 12; i++ )
    {
      String strHours = String.valueOf( i + 1 ); 
      // The hour list runs 01 to 12, so index i shows hour i+1. Zero-padding keeps every entry two
      // characters wide.
      if( i < 9 )
        strHours = "0" + strHours;
      comboHour.addItem(  strHours );
    }
    
    // set minutes and seconds
    for( int i = 0; i < 60; i++ )
    {
      String strMinSec = String.valueOf( i );
      if( i < 10 )
        strMinSec = "0" + strMinSec;
      comboMin.addItem( strMinSec );
      comboSec.addItem( strMinSec );
    }
    
    // set AM/PM
    comboAmPm.addItem( "AM" );
    comboAmPm.addItem( "PM" );
    
    // set background colors
    comboHour.setBackground( Color.white );
    comboMin.setBackground( Color.white );
    comboSec.setBackground( Color.white );
    comboAmPm.setBackground( Color.white );
    
    // layout the combo boxes
    setLayout( new FlowLayout( FlowLayout.LEFT ) );
    add( comboHour );
    add( new JLabel( ":" ) );
    add( comboMin );
    add( new JLabel( ":" ) );
    add( comboSec );
    add( new JLabel( " " ));
    add( comboAmPm );
        
    // set current date
    setDate( new Date() );       
  }
  
  /**
   * Set the combo box to display a specified time
   * @param lTime The time in milliseconds
   */
  public void setTime( long lTime )
  {
    setDate( new Date( lTime ) );
  }
  
  /**
   * Set date/time to the combo boxes
   * @param dDate the date to display
   */
  public void setDate( Date dDate )
  {
    // get the date
    Calendar cal = Calendar.getInstance();
    cal.setTime( dDate );

    // set the time
    // hour 0 is displayed as 12
    if( cal.get( Calendar.HOUR ) == Calendar.AM )
      comboHour.setSelectedIndex( comboHour.getItemCount() - 1 );
    else
      comboHour.setSelectedIndex( cal.get( Calendar.HOUR ) - 1 );
    
    // minutes and seconds
    comboMin.setSelectedIndex( cal.get( Calendar.MINUTE ) );
    comboSec.setSelectedIndex( cal.get( Calendar.SECOND ) );
    
    // AM or PM
    comboAmPm.setSelectedIndex( cal.get( Calendar.AM_PM ) );
  }
  
  /**
   * Get the time from the combo boxes and convert it to time in Date_ millisec format
   * @return the time in millisec
   */
  public long getTime()
  {
    // create the calendar
    Calendar cal = Calendar.getInstance();
    
    // set the time
    cal.set( 1970, 0, 1,                              // year, month, day,
             getHours() % 12 + getAmPm() * 12,    // hour (12 counts as 0, the ampm identifier elevates to pm)
             getMinutes(),                            // minute
             getSeconds() );                        // second  
    
    return cal.getTimeInMillis();
  }
  
  /**
   * Set this panel's editable state
   */
  public void setEditable( boolean bEditable )
  {
    comboHour.setEnabled( bEditable );
    comboMin.setEnabled( bEditable );
    comboSec.setEnabled( bEditable );
    comboAmPm.setEnabled( bEditable );
  }
  
  /**
   * Get this panel's editable state
   * @return true if the panel is editable
   */
  public boolean isEditable()
  {
    // Only the hour box is checked; this is enough because setEditable always changes all four
    // boxes together.
    return comboHour.isEnabled();
  }
  
  /**
   * Get the combo box selected hour for internal use.
   * IMPORTANT: NOTE THAT THE TIME IS ALWAYS RETURNED IN AM FORMAT
   * THE getAmPM() method returns AM or PM and should be used with the result from this method.
   * @return hours [1 - 12]
   */
  public int getHours()
  {
    return comboHour.getSelectedIndex() + 1;
  }
  
  /**
   * Get the combo box selected minutes
   * @return minutes [0 - 59]
   * */
  public int getMinutes()
  {
    return comboMin.getSelectedIndex();
  }
  
  /**
   * Get the combo box selected seconds
   * @return seconds [0 - 59]
   */
  public int getSeconds()
  {    
    return comboSec.getSelectedIndex();
  }

  /**
   * Get the combo box selected AM/PM indicator
   * @return AM = 0, PM = 1
   */
  public int getAmPm()
  {
    return comboAmPm.getSelectedIndex();
  }
}
