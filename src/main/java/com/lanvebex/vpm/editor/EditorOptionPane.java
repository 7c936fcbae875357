/*
 * Shows one mutually exclusive radio button per option string and records which one the user
 * picks. Each button click updates the selected index and is re-published to the pane's own
 * listeners as a new ActionEvent, with this pane as the source and the button label as the
 * command. getSelection returns the latest index, starting at Default.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//************************************************
// class EditorOptionPane
// extends JPanel
//************************************************
// Objet   : display multiple locations to
//           choose for the append
//************************************************
public class EditorOptionPane extends JPanel implements ActionListener
{

  // information about the window
  String         Message;
  String[]       Options;
  /**
   * Must be a valid index into Options, because the constructor preselects buttons[Default]; an
   * empty Options array therefore throws there.
   */
  int            Default;
  /**
   * Parallel to Options: buttons[i] shows Options[i], so a button's position is the index that
   * getSelection reports.
   */
  JRadioButton[] buttons;

  // returned values
  private Vector listeners; // of ActionListener
  private int selectedButton;

  public EditorOptionPane( String        Message, 
		      	   String[]      Options,
		      	   int           Default
		         )
  {
    TraceInteroperability.println("EditorOptionPane.EditorOptionPane()");
    this.Message = Message;
    this.Options = Options;
    this.Default = Default;

    JPanel MainPanel = new JPanel();
    buttons = new JRadioButton[Options.length];
    ButtonGroup OptionGroup = new ButtonGroup();

    for (int i = 0; i < Options.length; i++) {
      buttons[i] = new JRadioButton(Options[i]);
      OptionGroup.add(buttons[i]);
      buttons[i].addActionListener(this);
      MainPanel.add(buttons[i]);
    }

    // Message is not shown in the panel; only toString returns it.
    add(MainPanel, BorderLayout.CENTER);
    // Preselecting through the ButtonGroup fires no action event, so selectedButton is set
    // directly to match.
    OptionGroup.setSelected(buttons[Default].getModel(), true);
    selectedButton = Default;
  }  

  // get the result
  public int getSelection()
  {
    return selectedButton;
  }

  // ************************************************************
  // fonction from ActionListener interface
  // ************************************************************

  public void actionPerformed(ActionEvent evt) {
    // The event source is matched by identity against the buttons array.
    for (int i = 0; i < buttons.length; i++) {
        if (buttons[i] == evt.getSource())
          selectedButton = i;
    }

    // Listeners receive event id 1 and the clicked button's label as the action command.
    fireActionEvent(new ActionEvent(
      this,
      1,
     ((JRadioButton) evt.getSource()).getText()
    ));
  }

  // ************************************************************
  // fonction from ActionListener interface
  // ************************************************************

  public void addActionListener(ActionListener listener) {
    if (listeners == null) listeners = new Vector();
    listeners.addElement(listener);
  }

  public void removeActionListener(ActionListener listener) {
    if (listeners != null) listeners.removeElement(listener);
  }

  public void fireActionEvent(ActionEvent event) {
    if (listeners != null) {
      // Listeners are called synchronously in registration order, and the size is read again on
      // each pass.
      for (int i = 0; i < listeners.size(); i++) {
        ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
      }
    }
  }

  // ************************************************************
  // to get the display of the intire object
  // ************************************************************
  public String toString() {
    return this.Message;
  }
}
