/*
 * A combo box UI delegate that puts in the custom arrow button and popup, moves focus back after
 * the popup closes, and adds its own arrow-key bindings. installKeyboardActions registers Down, Up
 * and their Alt variants, for both the main and keypad keys, and these fire while focus is
 * anywhere inside the combo box. uninstallKeyboardActions removes those eight keystrokes after the
 * superclass has done its own cleanup. Each createUI call builds a new instance, so the inherited
 * comboBox and arrowButton fields belong to a single combo box.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class PortalComboBoxUI extends BasicComboBoxUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new PortalComboBoxUI();
  }
  protected JButton createArrowButton()
  {
        return new PortalComboBoxButton();
  }
  protected ComboPopup createPopup()
  {
   PortalComboPopup pcp=new PortalComboPopup(comboBox);
  
  // Makes the combo box the accessible parent of the popup.
  pcp.getAccessibleContext().setAccessibleParent(comboBox);
   return pcp;
  }
  public void setPopupVisible(JComboBox c, boolean v)
  {
    boolean modification = false;
    // Whether the call actually changes visibility must be recorded before super changes it.
    if (isPopupVisible(c)!=v)
    {
      modification = true;
    }
    super.setPopupVisible(c, v);
    // This runs only when the popup really closes: focus goes to the editor component if the box
    // is editable, otherwise to the arrow button. Closing a popup that is already closed does not
    // move focus.
    if (!v && modification)
      {
      if(c.isEditable()) {
	      c.getEditor().getEditorComponent().requestFocus();
      }else{
	      arrowButton.requestFocus();      
      }
      }
  }
  /**
   * Attaches the listeners created by BasicComboBoxUI to the arrow button, checking each one for
   * null. Turning off request-focus means a mouse click on the button does not move focus to it.
   */
  public void configureArrowButton()
  {
    if ((arrowButton!=null))
      {
      arrowButton.setEnabled(comboBox.isEnabled());
      arrowButton.setRequestFocusEnabled(false);
      if (keyListener!=null) arrowButton.addKeyListener(keyListener);
      if (popupKeyListener!=null) arrowButton.addKeyListener(popupKeyListener);
      if (focusListener!=null) arrowButton.addFocusListener(focusListener);
      if (popupMouseListener!=null) arrowButton.addMouseListener(popupMouseListener);
      if (popupMouseMotionListener!=null) arrowButton.addMouseMotionListener(popupMouseMotionListener);
      }
  }
  private JComboBox getComboBox() {return comboBox;}
  
  protected void selectNextPossibleValue() {super.selectNextPossibleValue();}
  
  protected void selectPreviousPossibleValue() {super.selectPreviousPossibleValue();}
  
  protected void toggleOpenClose() {super.toggleOpenClose();}
  
  protected void installKeyboardActions()
   {
    super.installKeyboardActions();
    
      {
        // Down opens a closed popup, and when the popup is already open it moves the selection to
        // the next value. A disabled combo box ignores the key.
        ActionListener arrowDownAction = new ActionListener()
          { 
            public void actionPerformed(ActionEvent e)
            {
              if (getComboBox().isEnabled())
              {
                if (isPopupVisible(getComboBox())) 
                  selectNextPossibleValue();
                else
                  setPopupVisible(getComboBox(), true);
              }
            }
          };
        // This condition lets the binding fire while focus is on the editor or the arrow button
        // inside the combo box, not only on the combo box itself.
        comboBox.registerKeyboardAction(arrowDownAction,
                                        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        comboBox.registerKeyboardAction(arrowDownAction,
                                        KeyStroke.getKeyStroke("KP_DOWN"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      }
      {
        // Alt+Down and Alt+Up only close a popup that is open; on a closed popup they do nothing,
        // because toggleOpenClose is called only while the popup is visible.
        ActionListener altArrowAction = new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              if (getComboBox().isEnabled() && isPopupVisible(getComboBox()))
                toggleOpenClose();
            }
          };
        getComboBox().registerKeyboardAction(altArrowAction,
                                          KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getComboBox().registerKeyboardAction(altArrowAction,
                                          KeyStroke.getKeyStroke("alt KP_DOWN"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getComboBox().registerKeyboardAction(altArrowAction,
                                          KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getComboBox().registerKeyboardAction(altArrowAction,
                                          KeyStroke.getKeyStroke("alt KP_UP"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      }
      {
        // Up moves the selection only while the popup is open; unlike Down, it never opens the
        // popup.
        ActionListener arrowUpAction = new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              if (getComboBox().isEnabled())
              {
                if (isPopupVisible(getComboBox()))
                  selectPreviousPossibleValue();
              }
            }
          };
        getComboBox().registerKeyboardAction(arrowUpAction,
                                          KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getComboBox().registerKeyboardAction(arrowUpAction,
                                          KeyStroke.getKeyStroke("KP_UP"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      }
  }
  protected void uninstallKeyboardActions() {
                super.uninstallKeyboardActions();
     // These keystrokes must exactly match the ones registered in installKeyboardActions, so any
     // binding added there needs a matching line here.
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke("KP_DOWN"));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke("alt KP_DOWN"));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke("KP_UP"));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK));
     getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke("alt KP_UP"));
  }
}
