package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard listener that starts catlet commands on key shortcuts.
 */
public class KeyCmdStarter implements KeyListener
   {
   protected         VarCATlet    catlet;
   
   /*******************************************************************************************
   *
   *                C O N S T R U C T O R
   *
   *******************************************************************************************/

   /**
   * Constructor of this class.
   * @param catlet  the basic Catlet
   **/
   public KeyCmdStarter(VarCATlet catlet)
      {
      this.catlet      = catlet;
      }

   /*******************************************************************************************
   *
   *                M E T H O D S
   *
   *******************************************************************************************/


   /**
   * Does nothing.
   */
   public void keyPressed(KeyEvent keyEvent)
      {
      }

   /**
   * A implementation of {@link java.awt.event.KeyListener KeyLister} that permits to have
   * shortcuts for opertaions like:
   * <ul>
   * <li>Delete : invokes the DeleteHeader command.</li>
   * </ul>
   */
   public void keyReleased(KeyEvent keyEvent)
      {
      // Only the release of Delete is handled; other keys are ignored, and the press itself does
      // nothing.
      switch ( keyEvent.getKeyCode() )
         {
         case KeyEvent.VK_DELETE:
            // The command is invoked by name, so the name must match a command the catlet knows.
            catlet.invokeCommand( "DeleteHeader" );
            break;
         }
      }

   /**
   * Does nothing.
   */
   public void keyTyped(KeyEvent keyEvent)
      {
      }
   }
