package com.lanvebex.enovia.variant.base.command.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <b>Abstract</b>  : Panel containing a JPanel and a buttons panel with an Ok and Cancel button<br>
 *
 */
 public class ButtonsPanel extends JPanel
 {
   /**
    * The button labels double as action commands, so isOkAction and isCancelAction compare against
    * these same strings; the two must stay distinct for the tests to tell the buttons apart.
    */
   private static final String okStr     = BaseLanguage.getWidgetsString("Button_OK");
   private static final String cancelStr = BaseLanguage.getWidgetsString("Button_Cancel");
   private JButton     okButton;
   private JButton     cancelButton;
   private JScrollPane scrollPane;

/**
 * Creates a new  <code>ButtonsPanel</code>.
 * @param component the JComponent to display.
 * @param scrollable true if the component is to be displayed in a JScrollPane.
 */
  public ButtonsPanel (JComponent component, boolean scrollable)
    {
      super (new BorderLayout());
      if (scrollable) {
        // Only this branch sets scrollPane, so showUI works only on panels built with scrollable
        // true; otherwise it throws a NullPointerException.
        scrollPane = new JScrollPane(component);
        this.add(scrollPane, BorderLayout.CENTER);
      } else {
          this.add(component, BorderLayout.CENTER);
      }
      // createButtonsPanel assigns okButton and cancelButton, so it must run here before any
      // listener or enable call touches them.
      this.add(createButtonsPanel(), BorderLayout.SOUTH);
    }

/**
 * Changes the component displayed in the panel.
 * <br><b>Note</b>: This method should only be used if the component was declared scrollable.
 * @param component the JComponent to display.
 */
  public void showUI (JComponent component)
  {
    scrollPane.setViewportView(component);
  }

/**
 * Creates a panel with an Ok and Cancel button.
 * @return the new panel.
 */
  protected JPanel createButtonsPanel ()
    {
      // A subclass overriding this method must still assign okButton and cancelButton, or
      // setOkEnabled and the listener methods fail.
      okButton = new CATJOvalButton(okStr);
      cancelButton = new CATJOvalButton(cancelStr);
      CATJZoneSeparator buttonsPanel = new CATJZoneSeparator();
      buttonsPanel.add(okButton);
      buttonsPanel.add(cancelButton);
      JPanel buttonsPanel2 = new JPanel();
      // A one-cell GridLayout makes the separator fill the whole south area instead of keeping its
      // preferred size.
      buttonsPanel2.setLayout(new GridLayout(1, 1));
      buttonsPanel2.add(buttonsPanel);
      return buttonsPanel2;
    }

/**
 * Used to test the origin of the action.
 * @param e the ActionEvent to test.
 * @return true if e is the result of an action on the OK button.
 */
  public static boolean isOkAction( ActionEvent e )
  {
    // Matching is by label text, so any other component whose action command equals the localized
    // OK label also tests true.
    if ( e.getActionCommand().equals( okStr ) )
      return true;
    else
      return false;
  }

/**
 * Used to test the origin of the action.
 * @param e the ActionEvent to test.
 * @return true if e is the result of an action on the Cancel button.
 */
  public static boolean isCancelAction( ActionEvent e )
  {
    if ( e.getActionCommand().equals( cancelStr ) )
      return true;
    else
      return false;
  }

/**
 * Changes the enable state of the OK button.
 * @param flag if true, the button is enabled. Otherwise, it is disabled.
 */
  public void setOkEnabled(boolean flag)
  {
    okButton.setEnabled(flag);

  }

/**
 * Adds a new ActionListener object to the listener list.
 * @param listener the ActionListener object to add.
 */
  public void addActionListener (ActionListener listener)
  {
    // One listener receives both buttons' events and must tell them apart with isOkAction or
    // isCancelAction.
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
  }

/**
 * Removes an ActionListener from the listener list.
 * @param listener the ActionListener object to remove.
 */
  public void removeActionListener (ActionListener listener)
  {
    okButton.removeActionListener(listener);
    cancelButton.removeActionListener(listener);
  }
}
