package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.project.catlet.model.ProjectModel;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Modal filter dialog; on OK it reports the chosen comparison and item as a "FilterBy" property
 * change, then "Ascendants" and/or "Descendants" events for the checked options.
 */
public class FilterDialog extends CATletDialog implements ActionListener, 
                                                          ItemListener,
                                                          WindowListener,
                                                          PropertyChangeListener
{
     /**
      * Shared across all dialog instances; writes to the "Project-Manager" trace channel.
      */
     private static Trace projectTrace = Trace.getInstance( "Project-Manager" );

 private PropertyChangeSupport support;
 Frame parent;
 Button cancel, ok;
 BorderPanel        panel2;
 Choice             chooseItem, chooseOperation;
 Checkbox           checkPredecessor, checkSuccessor;

 public   static String str_ok ;
 public   static String str_cancel ;
 public   static String str_type ;
 public   static String Str_title; 
 public   static String str_name;
 public   static String str_status ;
 public   static String str_startDates;
 public   static String str_finishDates;
 public   static String str_resources ;

 public   static String str_option1;
 public   static String str_option2;
    
    //************************************************************
    //*** CONSTRUCTOR                                          ***
    //************************************************************

    static {  
       // Labels are loaded once when the class loads, before any dialog is built, so the
       // constructor can use them directly.
       str_ok          = ProjectLanguage.getWidgetsString( "Str_ok" );
       str_cancel      = ProjectLanguage.getWidgetsString( "Str_cancel" );
       str_type        = ProjectLanguage.getWidgetsString( "Str_type" );
       Str_title       = ProjectLanguage.getWidgetsString( "Str_filter" );
       str_name        = ProjectLanguage.getWidgetsString( "Str_name");

       str_status      =ProjectLanguage.getWidgetsString( "Str_status");
       str_startDates  =ProjectLanguage.getWidgetsString( "Str_start"); 
       str_finishDates =ProjectLanguage.getWidgetsString( "Str_finish"); 
       str_resources   =ProjectLanguage.getWidgetsString( "Str_resources");  

       str_option1     = ProjectLanguage.getWidgetsString( "Str_option1"); 
       str_option2     = ProjectLanguage.getWidgetsString( "Str_option2"); 
    }
 public FilterDialog(Frame parent)
 {
  // The title is passed empty here and set just below from the loaded label.
  super (parent, "");
  setModal(true);
  setTitle( Str_title );
  this.parent=parent;
  support=new PropertyChangeSupport(this);
  
  // In "parent" directed.
  setLayout( new BorderLayout( 0,0 ) );
  
  
  // In "North" directed.
  Panel panel1 = new Panel();
  panel1.setLayout( new FlowLayout( FlowLayout.LEFT,10,10 ) );
  panel1.add( new Label( str_type ) );

  // In "Center" directed.
  Panel panel2 = new Panel();
  GridBagLayout     gridbag   = new GridBagLayout();
  GridBagConstraints c         = new GridBagConstraints();
  panel2.setLayout( gridbag );
    // In panel.
     this.panel2 = new BorderPanel();
        // Set internal insets.
     Insets ins = new Insets( 2,5,2,5 );
     this.panel2.setInternalInsets( ins );
     // The border label starts as the name label and is replaced through setAttribute.
     this.panel2.setDALBorder( str_name );
     GridBagLayout gridbag2     = new GridBagLayout();
     this.panel2.setLayout( gridbag2 );
             chooseOperation = new Choice();
                // These strings, spaces included, must match the literals tested in getOperation,
                // or every choice maps to code 1.
                chooseOperation.add(" = ");
                chooseOperation.add(" > ");
                chooseOperation.add(" < ");
                chooseOperation.addItemListener(this);


             chooseItem = new Choice();
             // Placeholder entry until setItem fills the list from the model's patterns.
             chooseItem.add("NONE");
             chooseItem.addItemListener(this);

             c.weightx = 10;
             c.weighty = 10;
             // RELATIVE puts the operator choice next to last in its row, so the item choice,
             // given REMAINDER, ends the same row.
             c.gridwidth = GridBagConstraints.RELATIVE;
             c.insets = new Insets( 2,2,2,2 );
             c.fill = GridBagConstraints.BOTH;
             c.anchor = GridBagConstraints.WEST;
             gridbag2.setConstraints( chooseOperation, c );
             this.panel2.add( chooseOperation );
             c.gridwidth = GridBagConstraints.REMAINDER;
             c.fill = GridBagConstraints.BOTH;
             c.anchor = GridBagConstraints.EAST;
             gridbag2.setConstraints( chooseItem, c );
             this.panel2.add( chooseItem );


    // Add panel2 in  "Center" directed.
    c.weightx = 1; c.weighty = 1;
    c.insets = new Insets( 0,10,0,10 ); 
    c.fill   = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.WEST;
    
    gridbag.setConstraints( this.panel2, c ); 
    panel2.add( this.panel2 );
    
    // In panel.
        checkPredecessor = new Checkbox(str_option1);   
        checkSuccessor = new Checkbox(str_option2);  

        Container panel4 = new Panel();

        GridBagLayout gridbag4     = new GridBagLayout();
        panel4.setLayout( gridbag4 );
        c.weightx = 10; c.weighty = 10;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets( 0,0,0,0 );
        gridbag4.setConstraints( checkPredecessor, c ); 
        panel4.add( checkPredecessor );
    
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag4.setConstraints( checkSuccessor, c ); 
        panel4.add( checkSuccessor );
    // Add panel4 int "Center" directed.
    c.weightx = 50; c.weighty = 0;
    c.insets = new Insets( 10,10,0,10 ); 
    c.fill   = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    
    gridbag.setConstraints( panel4, c ); 
    panel2.add( panel4 );



  // In "South" directed.
  Panel panel3 = new Panel();
  panel3.setLayout( new FlowLayout( FlowLayout.RIGHT,10,5 ) );
      // Set the variable "ok".
      ok = new Button( str_ok );
      ok.addActionListener( this );
      // Set the variable "cancel".
      cancel = new Button( str_cancel );
      cancel.addActionListener( this );
      ok.setBackground(PortalColors.getColor( "Dialog.Button.Background"));
      cancel.setBackground(PortalColors.getColor( "Dialog.Button.Background"));
      panel3.add( ok ); 
      panel3.add( cancel );
      
      
     add( BorderLayout.NORTH, panel1 );
     add( BorderLayout.CENTER, panel2 );
     add( BorderLayout.SOUTH, panel3 );
    // Set size.
     setSize( 320, 215 );
     addWindowListener(this);
    projectTrace.println(" @ Filter Dialog cree");  
           
    
    }
    public void setAttribute(String attributName) 
    {
                // Replaces the bordered panel's label with the attribute being filtered on.
                panel2.setBorderLabel(attributName);
    }
    public void setItem(String[] tab)
    {
        // Replaces all entries; an empty array leaves the list empty, so getSelectedItem on OK
        // returns null as the new value.
        chooseItem.removeAll();
        for (int i=0;i<tab.length;i++)
        {
                String s=tab[i];
                chooseItem.add(s);
        }
    } 
    
/**
 * Maps the operator text to a code: " = " gives 0, " > " gives 2, and anything else, " < "
 * included, gives 1.
 */
public int getOperation(String s){
    if (s.compareTo(" = ")==0)
        return 0;
    if (s.compareTo(" > ")==0)
        return 2;
    else 
        return 1;
}

public void propertyChange(PropertyChangeEvent theEvent)
{
        String prop=theEvent.getPropertyName();

    // Only "Patterns" changes from a ProjectModel refill the item list; the new value must be a
    // String array.
    if( (theEvent.getSource() instanceof ProjectModel) && 
        (prop.equals( "Patterns" )) )
    {
        setItem( (String[])theEvent.getNewValue()); 
    }
}
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
                    support.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
                    support.removePropertyChangeListener(l);
    }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent event) 
  {
    if( event.getSource() == this.cancel ) { setVisible( false ); }
    else if( event.getSource() == this.ok )
    {
        String                     itemOperation   = chooseOperation.getSelectedItem();
        String                     itemSelected   = chooseItem.getSelectedItem();
        // The old value holds the operator code and the new value holds the item.
        // PropertyChangeSupport skips the event only when both values are non-null and equal, and
        // an Integer never equals a String.
        support.firePropertyChange( "FilterBy" , new Integer(getOperation(itemOperation)), itemSelected);
        boolean predecesseur= checkPredecessor.getState();
        boolean successeur= checkSuccessor.getState();
        // Both events carry null old and new values, which PropertyChangeSupport always fires.
        if (predecesseur) support.firePropertyChange( "Ascendants" , null, null);
        if (successeur) support.firePropertyChange( "Descendants" , null, null);
   
        setVisible( false );
    }
   }

  /**
   * Invoked when an item has been selected or deselected.
   */
  public void itemStateChanged(ItemEvent event)
  {

   
   String item = (String) event.getItem();
   projectTrace.println(" item selected "+ item);
   


   }

  /**
   * Invoked the first time a window is made visible.
   */
  public void windowOpened(WindowEvent e) {}

  /**
   * Invoked when the user attempts to close the window
   * from the window's system menu.  If the program does not
   * explicitly hide or dispose the window while processing
   * this event, the window close operation will be cancelled.
   */
  public void windowClosing(WindowEvent e) 
    {
        
       // Closing only hides the dialog without disposing it, so the same instance can be shown
       // again.
       setVisible(false);
  }

  /**
   * Invoked when a window has been closed as the result
   * of calling dispose on the window.
   */
  public void windowClosed(WindowEvent e) {}

  /**
   * Invoked when a window is changed from a normal to a
   * minimized state. For many platforms, a minimized window
   * is displayed as the icon specified in the window's
   * iconImage property.
   * @see java.awt.Frame#setIconImage
   */
  public void windowIconified(WindowEvent e) {}

  /**
   * Invoked when a window is changed from a minimized
   * to a normal state.
   */
  public void windowDeiconified(WindowEvent e) {}

  /**
   * Invoked when the Window is set to be the active Window. Only a Frame or
   * a Dialog can be the active Window. The native windowing system may
   * denote the active Window or its children with special decorations, such
   * as a highlighted title bar. The active Window is always either the
   * focused Window, or the first Frame or Dialog that is an owner of the
   * focused Window.
   */
  public void windowActivated(WindowEvent e) {}

  /**
   * Invoked when a Window is no longer the active Window. Only a Frame or a
   * Dialog can be the active Window. The native windowing system may denote
   * the active Window or its children with special decorations, such as a
   * highlighted title bar. The active Window is always either the focused
   * Window, or the first Frame or Dialog that is an owner of the focused
   * Window.
   */
  public void windowDeactivated(WindowEvent e) {}


}
