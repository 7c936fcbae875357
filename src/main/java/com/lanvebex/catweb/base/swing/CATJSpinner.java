package com.lanvebex.catweb.base.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * CATJSpinner component.
 */
public class CATJSpinner extends Container implements ActionListener, KeyListener {

  /** Text field used for displaying the spinner value. */
  private CATJTextField textField;

  /** Button used to increase the spinner value. */
  private BasicArrowButton upButton;

  /** Button used to decrease the spinner value. */
  private BasicArrowButton downButton;

  /** Value stored by the Spin button. */
  private int value;

  /** Property change support used to notify listeners when the value changes. */
  private PropertyChangeSupport support;

  /**
   * Constructor.
   */
  public CATJSpinner() {
    // The default spinner starts at zero.
    this(0);
  }

  /**
   * Constructor.
   * @param value the initial value.
   */
  public CATJSpinner(int value) {
    // Stored before the text field exists, so the field is filled from getValue() at the end of
    // the constructor.
    this.value = value;

    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    setLayout(gridBagLayout);

    this.support = new PropertyChangeSupport(this);

    // Creates the text component.
    textField = new CATJTextField(3) {
      // Only digit characters reach the field on KEY_TYPED, so a minus sign can never be typed
      // even though the value itself may go negative through the down button.
      protected void processComponentKeyEvent(KeyEvent e) {
        char c = e.getKeyChar();
        if (e.getID() == KeyEvent.KEY_TYPED) {
          if ('0' <= c && c <= '9') {
            super.processComponentKeyEvent(e);
          }
        }
        else {
          // Pressed and released events pass through unchanged so editing keys such as backspace
          // and the arrows still work.
          super.processComponentKeyEvent(e);
        }
      }
    };

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    // The field spans both rows so it sits beside the stacked up and down buttons.
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagLayout.setConstraints(textField, gridBagConstraints);
    add(textField);

    // Creates up button.
    upButton = new BasicArrowButton(BasicArrowButton.NORTH) {
      public void setBounds(int x, int y, int w, int h) {
        // Both arrow buttons are kept square by growing the shorter side to match the longer, e.g.
        // a 10x16 request becomes 16x16.
        if (w < h) {
          w = h;
        }
        else {
          h = w;
        }
        super.setBounds(x, y, w, h);
      }

      public void setBounds(Rectangle r) {
        // Routed through the int overload so the square rule applies however the bounds are set.
        setBounds(r.x, r.y, r.width, r.height);
      }

      public void setSize(int w, int h) {
        if (w < h) {
          w = h;
        }
        else {
          h = w;
        }
        super.setSize(w, h);
      }

      public void setSize(Dimension d) {
        setSize(d.width, d.height);
      }

      public Dimension getSize() {
        // The reported size is squared as well, so callers see the same square shape that
        // setBounds enforces.
        Dimension d = super.getSize();
        if (d.width < d.height) {
          d.width = d.height;
        }
        else {
          d.height = d.width;
        }
        return d;
      }

      public Dimension getMinimumSize() {
        // A fixed 12x12 minimum keeps the arrows clickable when space is tight.
        return new Dimension(12, 12);
      }
    };

    // Creates down button.
    downButton = new BasicArrowButton(BasicArrowButton.SOUTH) {
      public void setBounds(int x, int y, int w, int h) {
        if (w < h) {
          w = h;
        }
        else {
          h = w;
        }
        super.setBounds(x, y, w, h);
      }

      public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
      }

      public void setSize(int w, int h) {
        if (w < h) {
          w = h;
        }
        else {
          h = w;
        }
        super.setSize(w, h);
      }

      public void setSize(Dimension d) {
        setSize(d.width, d.height);
      }

      public Dimension getSize() {
        Dimension d = super.getSize();
        if (d.width < d.height) {
          d.width = d.height;
        }
        else {
          d.height = d.width;
        }
        return d;
      }

      public Dimension getMinimumSize() {
        return new Dimension(12, 12);
      }
    };

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(2, 1));
    buttonPanel.add(upButton);
    buttonPanel.add(downButton);

    // The button panel takes no extra width because weightx is 0; any spare width goes to the text
    // field.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 1;
    gridBagLayout.setConstraints(buttonPanel, gridBagConstraints);
    add(buttonPanel);

    // Listeners are registered after layout, so the initial setText below does not go through
    // setValue and fires no property change.
    validate();

    // Registers listeners.
    upButton.addActionListener(this);
    downButton.addActionListener(this);
    textField.addKeyListener(this);

    textField.setText(String.valueOf(getValue()));
  }

  /**
   * Change the spinner value.
   * @param i the new value.
   */
  public void setValue(int i) {
    // Setting the same value does nothing and notifies no one.
    if (value != i) {
      textField.setText(String.valueOf(i));
      // The assignment inside the last argument runs after the old value is boxed, so listeners
      // receive the previous value first and the new one second.
      support.firePropertyChange("SpinValue", new Integer(value), new Integer(value = i));
    }
  }

  /**
   * Retrieve the spinner value.
   * @return the spinner value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Invoked when an action on a button occurs.
   * @param e a <code>ActionEvent</code>.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == upButton) {
      // No bound is checked, so the value wraps past Integer.MAX_VALUE or MIN_VALUE.
      setValue(getValue() + 1);
      textField.setText(String.valueOf(getValue()));
    }
    else if (e.getSource() == downButton) {
      setValue(getValue() - 1);
      textField.setText(String.valueOf(getValue()));
    }
  }

  /**
   * Invoked when a key has been pressed. Actually no action.
   * @param e a <code>KeyEvent</code>.
   */
  public void keyPressed(KeyEvent e) {
  }

  /**
   * Invoked when a key has been released. A text value is consumed and affected
   * to the spin value.
   * @param e a <code>KeyEvent</code>.
   */
  public void keyReleased(KeyEvent e) {
    // The field text is read on key release, after the key has been applied to the field.
    if (e.getSource() == textField) {
      String s = textField.getText();
      int n;
      try {
        // An empty field or a number too large for an int throws here, and the stored value then
        // stays as it was.
        n = Integer.valueOf(s).intValue();
      }
      catch (NumberFormatException exception) {
        return;
      }
      catch (Exception exception) {
        return;
      }
      setValue(n);
    }
  }

  /**
   * Invoked when a key has been typed. Actually no action.
   * @param e a <code>KeyEvent</code>.
   */
  public void keyTyped(KeyEvent e) {
  }

  /**
   * Adds a property change listener.
   * @param l a property change listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  /**
   * Remove a property change listener.
   * @param l a property change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }
}
