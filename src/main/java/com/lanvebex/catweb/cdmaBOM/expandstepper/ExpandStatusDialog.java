/*
 * Shows the progress of an expand as three numbers (current level, nodes in the current step and
 * total nodes) and offers a Cancel button. Pressing the button records the cancel both in the
 * dataObjectStore entry VPM_EXPAND_CANCELED and in a flag that callers poll through hasCancelled.
 * resetCancelled clears that flag before each request, initStatus blanks the numbers and setStatus
 * fills them in.
 */
package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ExpandStatusDialog extends JDialog implements ActionListener {
  /**
   * exclusive is passed to JDialog as the modal flag. The listener is attached after
   * initComponents has created the button.
   */
  public ExpandStatusDialog(Frame parent, boolean exclusive) {
    super(parent, exclusive);
    initComponents();
    setLocationRelativeTo(parent);
    cancelButton.addActionListener(this);
  }
    
  private void initComponents() {
    panel1 = new JPanel();
    curExpLevelLabel = new JLabel();
    curExpLevelNum = new JLabel();
    curExpNodesLabel = new JLabel();
    curExpNodesNum = new JLabel();
    totExpNodesLabel = new JLabel();
    totExpNodesNum = new JLabel();
    cancelButton = new CATOvalButton(false);

    setResizable(false);
    setTitle(ExpandStepperLanguage.getWidgetString("t_expand"));
    // Grid layout: captions sit right-aligned in column 2 and values in column 3 for rows 0 to 2,
    // with the Cancel button alone in column 4 of row 3.
    panel1.setLayout(new GridBagLayout());

    curExpLevelLabel.setText
      (ExpandStepperLanguage.getWidgetString("l_expand_level"));
    GridBagConstraints gbc0 = new GridBagConstraints();
    gbc0.gridx = 2;
    gbc0.gridy = 0;
    gbc0.ipady = 5;
    gbc0.anchor = GridBagConstraints.EAST;
    panel1.add(curExpLevelLabel, gbc0);

    curExpLevelNum.setText("0");
    GridBagConstraints gbc5 = new GridBagConstraints();
    gbc5.gridx = 3;
    gbc5.gridy = 0;
    gbc5.anchor = GridBagConstraints.WEST;
    panel1.add(curExpLevelNum, gbc5);

    curExpNodesLabel.setText
      (ExpandStepperLanguage.getWidgetString("l_current_expanded"));
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.gridx = 2;
    gbc1.gridy = 1;
    gbc1.anchor = GridBagConstraints.EAST;
    panel1.add(curExpNodesLabel, gbc1);

    curExpNodesNum.setText("12345");
    curExpNodesNum.setHorizontalAlignment(SwingConstants.RIGHT);
    GridBagConstraints gbc3 = new GridBagConstraints();
    gbc3.gridx = 3;
    gbc3.gridy = 1;
    gbc3.anchor = GridBagConstraints.EAST;
    panel1.add(curExpNodesNum, gbc3);

    totExpNodesLabel.setText
      (ExpandStepperLanguage.getWidgetString("l_total_expanded"));
    totExpNodesNum.setHorizontalAlignment(SwingConstants.RIGHT);
    GridBagConstraints gbc2 = new GridBagConstraints();
    gbc2.gridx = 2;
    gbc2.gridy = 2;
    gbc2.anchor = GridBagConstraints.EAST;
    panel1.add(totExpNodesLabel, gbc2);

    totExpNodesNum.setText("12345");
    GridBagConstraints gbc4 = new GridBagConstraints();
    gbc4.gridx = 3;
    gbc4.gridy = 2;
    gbc4.anchor = GridBagConstraints.EAST;
    panel1.add(totExpNodesNum, gbc4);

    cancelButton.setLabel
      (ExpandStepperLanguage.getWidgetString("b_cancel"));
    GridBagConstraints gbc6 = new GridBagConstraints();
    gbc6.gridx = 4;
    gbc6.gridy = 3;
    gbc6.ipady = 5;
    panel1.add(cancelButton, gbc6);

    add(panel1, BorderLayout.CENTER);
    // pack sizes the dialog from the texts present at this point, and setResizable(false) above
    // keeps that size.
    pack();

    // don't close the dialog on the "close" button of its title bar
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Clears only the local flag that hasCancelled reads.
   */
  public synchronized void resetCancelled() {
    cancelled = false;
  }
    
  /**
   * Synchronized with hasCancelled and resetCancelled so that a cancel set on the Swing event
   * thread is seen by a thread polling the flag. Events from any other source are ignored.
   */
  public synchronized void actionPerformed(ActionEvent e) {
    if (e.getSource() == cancelButton) {    
      dataObjectStore.put("VPM_EXPAND_CANCELED", "Yes");
      cancelled = true;
    }
  }
    
  public synchronized boolean hasCancelled() { return cancelled; }
  
  /**
   * Blanks all three numbers so a new request does not show the counts from the previous one.
   */
  public void initStatus() {
	curExpLevelNum.setText("");
    curExpNodesNum.setText("");
    totExpNodesNum.setText("");
  }

  /**
   * Writes the three counts as decimal text; for example, setStatus(2, 15, 40) shows 2, 15 and 40.
   */
  public void setStatus(int curExpLvl, int curExpNds, int totExpNds) {
    curExpLevelNum.setText(Integer.toString(curExpLvl));
    curExpNodesNum.setText(Integer.toString(curExpNds));
    totExpNodesNum.setText(Integer.toString(totExpNds));
  }
    
  private JPanel panel1;
  private JLabel curExpLevelLabel;
  private JLabel curExpLevelNum;
  private JLabel curExpNodesLabel;
  private JLabel curExpNodesNum;
  private JLabel totExpNodesLabel;
  private JLabel totExpNodesNum;
  private CATOvalButton cancelButton;
  private boolean cancelled; // user canceled?
}
