package com.lanvebex.enovia.util;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.JButton;

/**
 * 
 * This class assists in the "focus" related aspects.
 * This class is designed to speicifcally enable a button to be "clicked" when
 * the enter key is sumbitted for the field.
 */
public class EnoviaFocusManager extends DefaultFocusManager
{  
   public void processKeyEvent(Component comp, KeyEvent e)
   {
      // Enter on a focused button clicks it and consumes the event; every other key keeps the
      // default handling.
      if(e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED && comp instanceof JButton)
      {
         JButton b = (JButton)comp;
         b.doClick();
         e.consume();
      }
      else
      {
         super.processKeyEvent(comp, e);
      }        

   }//End process key
}
