/*
 * Shows a modal dialog with the current expand level, the nodes expanded in the last step and the
 * running total, plus a cancel button. A cancel click records a flag and hides the dialog, and
 * setVisible(true) clears that flag, so each showing starts out not cancelled. Because the dialog
 * is modal, whoever shows it is blocked until the cancel button or other code hides it. Another
 * thread polls hasCancelled() and pushes figures through setStatus().
 */
package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.base.awt.CATOvalButton;

import java.awt.BorderLayout;
import java.awt.Container;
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

public class ExpandStatusDialog extends JDialog implements ActionListener
{
    /**
     * When modal is true, setVisible(true) blocks the calling thread until the dialog is hidden;
     * ExpandStepper passes true.
     */
    public ExpandStatusDialog(Frame parent, boolean modal)
    {
        super(parent, modal);	
        initComponents();
        
       // Centering happens after initComponents() because pack() there gives the dialog its size,
       // and centering by a zero size would misplace it.
       setLocationRelativeTo(parent);  
       cancelButton.addActionListener(this);
       
    }

    private void initComponents()
    {
        panel1 = new JPanel();
        curExpLevelLabel = new JLabel();
        curExpLevelNum = new JLabel();
        curExpNodesLabel = new JLabel();
        curExpNodesNum = new JLabel();
        totExpNodesLabel = new JLabel();
        totExpNodesNum = new JLabel();
        cancelButton = new CATOvalButton(false);

        //======== this ========
        setResizable(false);
        setTitle(ExpandStepperLanguage.getWidgetString("t_expand"));
        Container contentPane = getContentPane();

        //======== panel1 ========
        {
            panel1.setLayout(new GridBagLayout());

            //---- curExpLevelLabel ----

            curExpLevelLabel.setText(ExpandStepperLanguage.getWidgetString("l_expand_level"));
            
            GridBagConstraints gbc = new GridBagConstraints();
            // Columns 0 and 1 hold no components, so GridBagLayout gives them no width.
            gbc.gridx = 2; 
            gbc.gridy = 0;
            // ipady pads the label's height, which adds vertical space to the first row.
            gbc.ipady = 5;
            gbc.anchor = GridBagConstraints.EAST;
            panel1.add(curExpLevelLabel, gbc);

            //---- curExpLevelNum ----
            curExpLevelNum.setText("0");
            
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            panel1.add(curExpLevelNum,gbc);

            //---- curExpNodesLabel ----

            curExpNodesLabel.setText(ExpandStepperLanguage.getWidgetString("l_current_expanded"));
            
            gbc = new GridBagConstraints();
            gbc.gridx = 2; 
            gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.EAST;
            panel1.add(curExpNodesLabel,gbc);

            //---- curExpNodesNum ----

            curExpNodesNum.setText("12345");
            // The five-digit starting text sets the width pack() reserves for this column;
            // setStatus() replaces it.
            curExpNodesNum.setHorizontalAlignment(SwingConstants.RIGHT);
            
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.EAST;
            panel1.add(curExpNodesNum,gbc);

            //---- totExpNodesLabel ----

            totExpNodesLabel.setText(ExpandStepperLanguage.getWidgetString("l_total_expanded"));
            totExpNodesNum.setHorizontalAlignment(SwingConstants.RIGHT);
            
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 2;
            gbc.anchor = GridBagConstraints.EAST;
            panel1.add(totExpNodesLabel,gbc);

            //---- totExpNodesNum ----
            totExpNodesNum.setText("12345");
           
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 2;
            gbc.anchor = GridBagConstraints.EAST;
            panel1.add(totExpNodesNum,gbc);

            //---- cancelButton ----
            cancelButton.setLabel(ExpandStepperLanguage.getWidgetString("b_cancel"));
            gbc = new GridBagConstraints();
            // Column 4, row 3 puts the button below and to the right of the figures.
            gbc.gridx = 4;
            gbc.gridy = 3;
            gbc.ipady = 5;
            panel1.add(cancelButton, gbc);
        }
        // A JDialog content pane uses BorderLayout, so CENTER lets the panel fill the dialog.
        contentPane.add(panel1, BorderLayout.CENTER);
        pack();

        // Without this, the window's close button would hide the dialog without setting
        // _cancelled, and the caller would read it as not cancelled.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    
    /**
     * The flag is cleared before super.setVisible(true), because on a modal dialog that call
     * blocks until the dialog is hidden again.
     */
    public void setVisible(boolean b)
    {
        // clear cancelled when visible is true
        if ( b ) { _cancelled = false; }
        super.setVisible(b);
    }

    private JPanel panel1;
    private JLabel curExpLevelLabel;
    private JLabel curExpLevelNum;
    private JLabel curExpNodesLabel;
    private JLabel curExpNodesNum;
    private JLabel totExpNodesLabel;
    private JLabel totExpNodesNum;
    private CATOvalButton cancelButton;

    /**
     * Set only by the cancel button and cleared only when the dialog is shown, so it still holds
     * the last outcome after hiding.
     */
    private boolean _cancelled;

    public void actionPerformed(ActionEvent e)
    {
        if ( e.getSource() == cancelButton )
        {
            _cancelled = true;
            // This calls the superclass directly so the override's flag reset is bypassed; hiding
            // releases the thread blocked in setVisible(true).
            super.setVisible(false);
        }
    }

    public boolean hasCancelled()
    {
        return _cancelled;
    }

    /**
     * The worker calls this through SwingUtilities.invokeAndWait, so label text changes run on the
     * event dispatch thread.
     */
    public void setStatus(int expandLevel, 
                          int currentlyExpandedNodes,
                          int totalExpandedNodes)
    {
        curExpLevelNum.setText(Integer.toString(expandLevel));
        curExpNodesNum.setText(Integer.toString(currentlyExpandedNodes));
        totExpNodesNum.setText(Integer.toString(totalExpandedNodes));
    }
}
