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
import javax.swing.WindowConstants;

/**
 * <b>Overview</b>: <br>
 * ExpandStatusDialog.java to display the Expand Status Dialog progress.This dialog had cancel button to cancel the expand command.This class extends JDialog class.
 * 
 * 
 */
public class ExpandStatusDialog extends JDialog implements ActionListener {
	
	
  /**
   * 
   * cancelButton to cancel the expand if required by user.
   */
  private CATOvalButton cancelButton;

/**
 * 
 * cancelled boolean flag to handle the actions perfromed on the dialog.
 */
  private boolean cancelled;
  
  /**
   * 
   * curExpLevelLabel to display the expand level label.
   */
  private JLabel curExpLevelLabel = new JLabel();
  
  /**
   * 
   * curExpLevelNum to display the current level number of the expanded nodes.
   */
  private JLabel curExpLevelNum = new JLabel();
  
  /**
   * 
   * curExpNodesLabel to display the current expanded nodes label.
   */
  private JLabel curExpNodesLabel = new JLabel();
  
  /**
   * 
   * curExpNodesNum to display the Current number of expanded nodes.
   */
  private JLabel curExpNodesNum = new JLabel();
  
  /**
   * 
   * panel1 is the main panel.
   */
  private JPanel panel1 = new JPanel();
  
  /**
   * totExpNodesLabel to display the Expanded nodes.
   */
  private JLabel totExpNodesLabel = new JLabel();
  
  /**
   * totExpNodesNum to display the total number of nodes expanded.
   */
  private JLabel totExpNodesNum = new JLabel();
  
  /**
   * Expand Status dialog.
   * @param parent
   * @param modal
   */
  public ExpandStatusDialog(Frame parent, boolean modal)
  {
    // Listener is added after initComponents because cancelButton is only created there.
    super(parent, modal);
    initComponents();
    setLocationRelativeTo(parent);
    cancelButton.addActionListener(this);
  }

  private void initComponents()
  {
    cancelButton = new CATOvalButton(false);
    setResizable(false);
    setTitle(ExpandStepperLanguage.getWidgetString("t_expand"));
    panel1.setLayout(new GridBagLayout());
    curExpLevelLabel.setText(ExpandStepperLanguage.getWidgetString("l_expand_level"));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 2;
    constraints.gridy = 0;
    constraints.ipady = 5;
    constraints.anchor = GridBagConstraints.EAST;
    panel1.add(curExpLevelLabel, constraints);
    curExpLevelNum.setText("0");
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 3;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    panel1.add(curExpLevelNum, c);
    curExpNodesLabel.setText(ExpandStepperLanguage.getWidgetString("l_current_expanded"));
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 1;
    c.anchor = GridBagConstraints.EAST;
    panel1.add(curExpNodesLabel, c);
    // Placeholder values give pack a width for five-digit counts before real numbers arrive.
    curExpNodesNum.setText("12345");
    curExpNodesNum.setHorizontalAlignment(SwingConstants.RIGHT);
    c = new GridBagConstraints();
    c.gridx = 3;
    c.gridy = 1;
    c.anchor = GridBagConstraints.EAST;
    panel1.add(curExpNodesNum, c);
    totExpNodesLabel.setText(ExpandStepperLanguage.getWidgetString("l_total_expanded"));
    totExpNodesNum.setHorizontalAlignment(SwingConstants.RIGHT);
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 2;
    c.anchor = GridBagConstraints.EAST;
    panel1.add(totExpNodesLabel, c);
    totExpNodesNum.setText("12345");
    c = new GridBagConstraints();
    c.gridx = 3;
    c.gridy = 2;
    c.anchor = GridBagConstraints.EAST;
    panel1.add(totExpNodesNum, c);
    cancelButton.setLabel(ExpandStepperLanguage.getWidgetString("b_cancel"));
    c = new GridBagConstraints();
    c.gridx = 4;
    c.gridy = 3;
    c.ipady = 5;
    panel1.add(cancelButton, c);
    add(panel1, BorderLayout.CENTER);
    pack();
    // The window close box does nothing; only the cancel button sets the cancelled flag, so an
    // expand cannot be abandoned without it.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  /**
   * reset cancelled flag as false.
   */
  public synchronized void resetCancelled()
  {
    cancelled = false;
  }

  /**
   * Performs actions if cancel button is clicked.
   */
  public synchronized void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == cancelButton)
    {
      // Also publishes the cancel in the shared data store under VPM_EXPAND_CANCELED, which the
      // flag reset does not clear.
      dataObjectStore.put("VPM_EXPAND_CANCELED", "Yes");        
      cancelled = true;
    }
  }

  /**
   * Get cancelled flag
   * @return boolean
   */
  public synchronized boolean hasCancelled()
  {
    return cancelled;
  }

  /**
   * set the details of the expand command (level,nodes,etc)
   * @param level int
   * @param nodes int
   * @param totalNodes int
   */
  public void setStatus(int level, int nodes, int totalNodes)
  {
    curExpLevelNum.setText(Integer.toString(level));
    curExpNodesNum.setText(Integer.toString(nodes));
    totExpNodesNum.setText(Integer.toString(totalNodes));
  }
}
