/*
 * A panel with a text field above a drop-down list of values proposed for a keyword. Picking an
 * entry copies it into the field, which the user may still edit, and getText returns the field's
 * content. Callers clear the panel with removeAll, then refill the list with add.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import java.awt.Choice;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * class used to propose values which can be
 * taken by a keyword
 */

public class HelpValueComponent extends Panel implements ItemListener
{
    /**
     *
     * components
     */
    TextField tf=null;
    Choice bt=null;
    /**
     *
     * constructor
     */
    public HelpValueComponent()
    {
        super();
        tf= new TextField(10);
        tf.setForeground(Color.black);
        tf.setBackground(Color.white);
        bt= new Choice();
        bt.setForeground(Color.black);
        bt.addItemListener(this);

        this.setLayout(new GridLayout(2,1));
        this.add(tf);
        this.add(bt);

    }
    /**
     *
     * public methods
     */
    public void removeAll()
    {
        bt.removeAll();
        tf.setText("");
    }
    public void add(String value)
    {
        bt.add(value);
    }
    public void itemStateChanged( ItemEvent e)
    {
        if (e.getSource()==bt)
        {
            String value=bt.getSelectedItem();
            tf.setText(value);
        }
    }
    public String getText()
    {
        return tf.getText();
    }


}
