/*
 * Modal question dialog whose answer is read from the public yes field after the dialog closes.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog asking a question answered by Yes or No.
 */
public class YesNoDialog extends Dialog implements ActionListener {

    /*
     * Clients use this field to read the answer: it is true only when Yes is
     * pressed; closing the window leaves it false.
     */
    public boolean yes;

    private Button bYes;
    private Button bNo;

    public YesNoDialog(Frame parent, String title, String question) {
        super(parent, title, true);
        // Starts false, so any way of closing other than the Yes button reads as No.
        yes = false;
        addWindowListener(new YesNoDialogClosure(this));

        setLayout(new BorderLayout());
        add("Center", new Label(question));
        Panel buttons = new Panel();
        bYes = new Button("Yes");
        bYes.addActionListener(this);
        bNo = new Button("No");
        bNo.addActionListener(this);
        buttons.add(bYes);
        buttons.add(bNo);
        add("South", buttons);
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        // Both buttons share this listener; comparing the source to bYes means any other source,
        // here only No, sets the answer to false before the dialog is disposed.
        yes = (e.getSource() == bYes);
        dispose();
    }
}
