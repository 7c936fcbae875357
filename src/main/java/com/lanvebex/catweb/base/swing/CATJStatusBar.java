/*
 * Shows status messages on the left and extra widgets, such as a progress bar, on the right of a
 * bordered panel. setText and setLabel push labels onto a history vector and show the newest one.
 * removeText and removeLabel drop the latest label with matching text and fall back to the
 * previous one. Size requests and bounds are clamped to a 100 by 25 minimum. The progress bar is
 * added on the right by initializeProgressBar and taken away again by hideProgressBar.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * CATJStatusBar component.
 * Status bar including a message area and the possibility to include
 * several components at the right side.
 */
public class CATJStatusBar extends JPanel {

  /** Left label showing a message if any. */
  private JLabel leftLabel;
  /**
   * History of every label passed to setLabel, oldest first; duplicates are kept, and the last
   * element is the one restored when the shown label is removed.
   */
  private Vector listOfMessage;

  /** Panel at right side. */
  private JPanel rightPanel;

  private DSProgressBar progressBar = new DSProgressBar();
  private boolean progressBarIsShowing;

  /**
  * Constructor.
  */
  public CATJStatusBar() {
    // Allocates resources.
    BorderLayout borderLayout = new BorderLayout();
    borderLayout.setHgap(5);
    borderLayout.setVgap(5);
    setLayout(borderLayout);

    setBorder(new EtchedBorder());
    setBackground(PortalColors.getBackground());
    setForeground(PortalColors.getText());

    // Builds the left area (supposed to receive a message).
    leftLabel = new JLabel();
    add(leftLabel, BorderLayout.WEST);

    // Builds the area (supposed to receive some widgets).
    rightPanel = new JPanel();
    FlowLayout FL = new FlowLayout();
    FL.setVgap(0);
    FL.setHgap(0);
    FL.setAlignment(FlowLayout.RIGHT);
    add(rightPanel, BorderLayout.EAST);

    validate();
    
    listOfMessage = new Vector(0);
    
    progressBar = new DSProgressBar();
    progressBarIsShowing = false;
  }
  
  public void setText(String text) {
    setLabel(new JLabel(text));
  }
  
  /**
   * Example: after setText("A"), setText("B"), setText("A"), removeText("A") deletes only the
   * third entry; because the shown text matches, "B" is shown again.
   */
  public void removeText(String text) {
    int indexOfLabel = this.getIndexOfLabel(text);
    if (indexOfLabel >= 0) {
      listOfMessage.removeElementAt(indexOfLabel);
    }
    // The shown label is swapped only when its text matches; otherwise only the history entry is
    // dropped.
    if (leftLabel.getText().compareTo(text) == 0) {
      remove(leftLabel);
      if (listOfMessage.size() > 0) {
        leftLabel = (JLabel)listOfMessage.lastElement();
      } else {
        // With an empty history, a blank label keeps the WEST slot occupied so later removes have
        // a component to take out.
        leftLabel = new JLabel();
      }
      add(leftLabel, BorderLayout.WEST);
    }
    revalidate();
    repaint();
  }
  
  /**
   * The previous label is taken off screen but stays in the history, so it can come back once this
   * one is removed.
   */
  public void setLabel(JLabel label) {
    remove(leftLabel);
    this.leftLabel = label;
    add(leftLabel, BorderLayout.WEST);
    listOfMessage.addElement(leftLabel);
    validate();
  }
  
  public void removeLabel(JLabel label) {
    removeText(label.getText());
  }

  /**
   * Scans from the end, so the most recently added match wins; returns -1 when nothing matches.
   */
  private int getIndexOfLabel(String text) {
    for (int i=listOfMessage.size()-1; i>-1; i--) {
      if (text.compareTo(((JLabel)listOfMessage.elementAt(i)).getText()) == 0) {
        return i;
      }
    }
    return -1;
  }
  
  /* (non-Javadoc)
  * @see javax.swing.JComponent#getPreferredSize()
  */
  public Dimension getPreferredSize() {
    // Example: a preferred size of 80 by 30 becomes 100 by 30, with each axis raised to the
    // minimum on its own.
    Dimension preferred = super.getPreferredSize();
    int w = preferred.width;
    int h = preferred.height;
    int minWidth = getMinimumSize().width;
    int minHeight = this.getMinimumSize().height;
    if (w < minWidth)
      w = minWidth;
    if (h < minHeight)
      h = minHeight;
    return new Dimension(w, h);
  }

  public Dimension getMinimumSize() {
    return new Dimension(100, 25);
  }

  /* (non-Javadoc)
  * @see java.awt.Component#setBounds(int, int, int, int)
  */
  public void setBounds(int x, int y, int width, int height) {
    int minWidth = getMinimumSize().width;
    int minHeight = this.getMinimumSize().height;
    if (width < minWidth)
      width = minWidth;
    if (height < minHeight)
      height = minHeight;
    super.setBounds(x, y, width, height);
  }

  public void addComponentAtRight(Component component) {
    rightPanel.add(component);
    component.setBackground(rightPanel.getBackground());
    validate();
  }
  
  public void removeComponentAtRight(Component comp) {
    rightPanel.remove(comp);
    validate();
    repaint();
  }
  
  /**
   * The same progress bar instance is reused for each call and takes its background from the right
   * panel.
   */
  public void initializeProgressBar(JLabel displayLabel, int min, int max) {
    progressBar.setDisplayLabel(displayLabel);
    progressBar.setMinimum(min);
    progressBar.setMaximum(max);
    progressBar.setBackground(rightPanel.getBackground());
    rightPanel.add(progressBar);
    invalidate();
    validate();
  }
  
  public void setProgressBarValue(int value) {
    progressBar.setValue(value);
  }
  
  public void hideProgressBar() {
    rightPanel.remove(progressBar);
  }
}
