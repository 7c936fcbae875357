/*
 * Editable combo box built from a text field and a LittleDownArrow button placed side by side.
 * Items are kept in a java.awt.List and copied into a PopupMenu each time the list is dropped down
 * under the field. One ComboListener is registered on the arrow, the field and the popup to handle
 * their events. Every constructor must call GUI() first, since textField and the popup are created
 * there.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;

public class ComboBox extends Panel {
    Frame fr;
    //composants de ComboBox
    public TextField textField;
    LittleDownArrow lda;
    Panel comboboxpanel;
    //liste droulante et fentre associe
    public List dropDownList;
    Window dropDownWindow;
    PopupMenu dropDown;

    ComboListener cbl;
    static final byte[] bytes={(byte)31};

    public ComboBox()
    {
         GUI();
         dropDownList=new List();
    }
    
    public ComboBox(String entree)
    {
         GUI();
         textField.setText(entree);
         dropDownList=new List();
    }
    
   
    /**
     * visibleItem sets the row count of the backing List.
     */
    public ComboBox(String entree, int visibleItem)
    {
         GUI();
         textField.setText(entree);
         dropDownList= new List(visibleItem);
    }
    
    
    public ComboBox(int sizeColumns )
    {
         GUI();
         textField.setColumns(sizeColumns);
         dropDownList=new List();
    }
    
   
    public ComboBox(int sizeColumns, int visibleItem)
    {
         GUI();
         textField.setColumns(sizeColumns );
         dropDownList=new List(visibleItem);
    }


    public void addSeparator()
    {
        // dropDownTheList clears the popup before rebuilding it from dropDownList, so a separator
        // added here is dropped at the next drop-down.
        dropDown.addSeparator();
    }

   
    public Dimension getMinimumSize()
    	{
    	// Adds room for the arrow and padding, so a 120 by 22 field gives 134 by 32.
    	return new Dimension(textField.getMinimumSize().width+14,
    	                     textField.getMinimumSize().height+10);
    	}

    public Dimension getPreferredSize()
    {return getMinimumSize();}
    
    
    void GUI()
    {
        textField=new TextField();
        lda=new LittleDownArrow(this);

        setLayout(new GridLayout(1, 1));
        GridBagLayout gridBagLayout;

        comboboxpanel= new Panel(gridBagLayout= new GridBagLayout());
        //afin que la textfiels occupent tte la panel

        GridBagConstraints gbc = new GridBagConstraints( );
        // The text field takes all extra width (weightx 1), and RELATIVE places the arrow after
        // it; the arrow's REMAINDER ends the row, and weightx 0 keeps it at its own width.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gridBagLayout.setConstraints( textField, gbc);
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints( lda, gbc);

       
        comboboxpanel.add(textField);
        comboboxpanel.add(lda);
        add(comboboxpanel);
        validate();

        dropDown= new PopupMenu();

        // Listeners are attached only after lda, textField and dropDown all exist.
        addCBListeners();
    } // fin GUI
   
    void addCBListeners()
    {cbl= new ComboListener(this);
    lda.addActionListener(cbl);
    lda.addFocusListener(cbl);
    lda.addMouseListener(cbl);
    lda.addKeyListener(cbl);
    textField.addFocusListener(cbl);
    dropDown.addActionListener(cbl);
    }

    public String getText()
    { return textField.getText();}
    public void setText(String txt)
    { textField.setText(txt);}
    
    
    public void add(String txt)
    {
        dropDownList.add(txt);
    }
    
    /**
     * Focus requests on the combo go straight to its text field.
     */
    public void requestFocus()
    { textField.requestFocus();}


    void dropDownTheList()
    {int count=0,i=0;

     // An empty item list shows no popup.
     if((count=dropDownList.getItemCount())==0)return;        // return if the List doesn't contain any items

        // find the enclosing frame
        if(fr==null)
        {fr=getFrame(this);
        }
        // usable screen height (in pixels)
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height-20;

        Dimension dd= textField.getSize(); //size of the text field
        Point pp    = textField.getLocationOnScreen(); //position of the text field
        Dimension l = lda.getSize(); //size of button
        int x       = pp.x;
        int y       = pp.y+dd.height;
        int l1      = dd.width+l.width;   // width of list
        int l2      = y;

        // Items are rebuilt from dropDownList on each call, and the enclosing Frame is looked up
        // once and cached in fr.
        dropDown.removeAll() ;

        // add retrieved items into dropDown Popup Menu
        for(i=0;i<count;i++)
            {
                dropDown.add( new MenuItem( dropDownList.getItem(i)));
            }
        
        // The popup is attached to the text field and shown relative to it, just
        // below it.
        textField.add(dropDown);
        
        // Showing at y equal to the field height places the popup just below the field, e.g. 22
        // pixels down for a 22-pixel field; focus then returns to the field.
        dropDown.show(textField, 1,dd.height);

        textField.requestFocus();
    } // *** end of dropDownTheList
   
    
    void killWindow()
    {
        // Does nothing when no window is open; otherwise it hides the window, unhooks the listener
        // from the list, disposes the window and clears the field, so a second call does nothing.
        if(dropDownWindow!=null)
        {dropDownWindow.setVisible(false);
        dropDownList.removeActionListener(cbl);
        dropDownList.removeFocusListener(cbl);
        dropDownWindow.dispose();
        dropDownWindow=null;
        }
    }
    
     static Frame getFrame( Component comp )
    {Component fr=comp;
      // Walks up the parent chain and returns the first Frame, or null if the component is not
      // inside one.
      if( comp instanceof Frame ) return( (Frame) fr);
      else while (( fr= fr.getParent()) != null)
           {if( fr instanceof Frame ) return( (Frame) fr);
            }
      return( null);
    }
   
}// End class ComboBox
