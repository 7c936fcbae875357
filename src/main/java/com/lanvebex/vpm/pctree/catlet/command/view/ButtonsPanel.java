/*
 * Builds a BorderLayout panel with a content component in the center, optionally inside a
 * JScrollPane, and a bottom row of OK, optional Validate and Cancel buttons. One ActionListener is
 * registered on all buttons at once, and the static isOkAction, isCancelAction and
 * isValidateAction tell which button fired by its action command. The buttons are created by
 * createButtonsPanel during construction, so an override of that method must still create okButton
 * and cancelButton, which addActionListener, removeActionListener and setOkEnabled use without a
 * null check.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <b>Abstract</b>  : Panel containing a JPanel and a buttons panel with an Ok and Cancel button,
 * and a Validate button when built with a validation kind.<br>
 *
 */
 public class ButtonsPanel extends JPanel
 {
   /**
    * The OK and Cancel labels double as action commands; the Validate button carries its own
    * action command, so the three tests never mix the buttons up.
    */
   private static final String okStr       = BaseLanguage.getWidgetsString("Button_OK");
   /**
    * The OK and Cancel buttons keep their label as action command, so the tests compare against
    * these same localized label strings.
    */
   private static final String cancelStr   = BaseLanguage.getWidgetsString("Button_Cancel");
   /**
    * The Validate label comes from CfgNLS, not from these strings, so the button is given this
    * fixed command instead.
    */
   private static final String validateCmd = "ButtonsPanel.Validate";
   private JButton     okButton;
   private JButton     cancelButton;
   /** Null unless the panel was built with a validation kind. */
   public  JButton     validateButton;
   private JScrollPane scrollPane;
   /** Kind of validation the Validate button stands for (e.g. "TYPEDEFINE"). */
   private String      validateKind;

/**
 * Creates a new  <code>ButtonsPanel</code> with an Ok and Cancel button.
 * @param component the JComponent to display.
 * @param scrollable true if the component is to be displayed in a JScrollPane.
 */
  public ButtonsPanel (JComponent component, boolean scrollable)
    {
      // A null kind means no Validate button is created.
      this(component, scrollable, null);
    }

/**
 * Creates a new  <code>ButtonsPanel</code> with an Ok, Validate and Cancel button.
 * @param component the JComponent to display.
 * @param scrollable true if the component is to be displayed in a JScrollPane.
 * @param validateKind kind of validation; null gives no Validate button.
 */
  public ButtonsPanel (JComponent component, boolean scrollable, String validateKind)
    {
      super (new BorderLayout());
      // Must be set before createButtonsPanel runs below, since that method reads validateKind to
      // decide on the Validate button.
      this.validateKind = validateKind;
      if (scrollable) {
        // scrollPane is set only in this branch; showUI depends on it.
        scrollPane = new JScrollPane(component);
        this.add(scrollPane, BorderLayout.CENTER);
      } else {
          this.add(component, BorderLayout.CENTER);
      }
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
 * Returns the kind of validation given at creation, or null.
 */
  public String getValidateKind ()
  {
    return validateKind;
  }

/**
 * Creates a panel with an Ok, (Validate) and Cancel button.
 * @return the new panel.
 */
  protected JPanel createButtonsPanel ()
    {
      okButton = new CATJOvalButton(okStr);
      cancelButton = new CATJOvalButton(cancelStr);
      // Buttons are added in order OK, Validate, Cancel, which is their order on screen.
      CATJZoneSeparator buttonsPanel = new CATJZoneSeparator();
      buttonsPanel.add(okButton);
      if (validateKind != null) {
        validateButton = new CATJOvalButton(CfgNLS.getNLS("Validate"));
        validateButton.setActionCommand(validateCmd);
        buttonsPanel.add(validateButton);
      }
      buttonsPanel.add(cancelButton);
      JPanel buttonsPanel2 = new JPanel();
      // A 1×1 GridLayout wrapper stretches the button zone over the full width of the south
      // region.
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
    // Static, so it works on events from any ButtonsPanel; any other component whose action
    // command equals the localized OK label also matches.
    return okStr.equals( e.getActionCommand() );
  }

/**
 * Used to test the origin of the action.
 * @param e the ActionEvent to test.
 * @return true if e is the result of an action on the Cancel button.
 */
  public static boolean isCancelAction( ActionEvent e )
  {
    return cancelStr.equals( e.getActionCommand() );
  }

/**
 * Used to test the origin of the action.
 * @param e the ActionEvent to test.
 * @return true if e is the result of an action on the Validate button.
 */
  public static boolean isValidateAction( ActionEvent e )
  {
    return validateCmd.equals( e.getActionCommand() );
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
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    // Validate is covered only when it exists; since all buttons are built in the constructor,
    // listeners can be added at any time after it.
    if (validateButton != null) validateButton.addActionListener(listener);
  }

/**
 * Removes an ActionListener from the listener list.
 * @param listener the ActionListener object to remove.
 */
  public void removeActionListener (ActionListener listener)
  {
    okButton.removeActionListener(listener);
    cancelButton.removeActionListener(listener);
    if (validateButton != null) validateButton.removeActionListener(listener);
  }
}
