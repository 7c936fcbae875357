/*
 * Environment dialog that DriverConfiguration.createDialog builds and initializes right away.
 * DriverConfiguration.manageEnvironment later sizes it to 500 by 500 before calling show.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class EnvDialog extends Dialog implements ActionListener,ItemListener,WindowListener{
    Frame parent;

    EnvDialog(Frame fr,DriverConfiguration currentconf){
	// Passing false makes the dialog modeless, so it does not block input to the owner frame.
	super(fr,"",false);
    }
    
    public void initialize(){     
    }

    private void feed_result(int result){
    }

   public void show(){
   }
   
    public void itemStateChanged(ItemEvent evt){
    }

   void buildConstraints(GridBagConstraints gbc, int gridx, int gridy, int gridwidth,
			 int gridheight, int weightx, int weighty) {
    }

    public void actionPerformed(java.awt.event.ActionEvent evt){
    }

    /**
     * Insets are top, left, bottom, right, so the dialog keeps 30 pixels above, 15 on the left, 15
     * below and 30 on the right.
     */
    public Insets getInsets(){
        return new Insets(30,15,15,30);
    }

    public void windowOpened(WindowEvent event){
    }
    /**
     * The window is hidden rather than disposed, so the same instance can be shown again.
     */
    public void windowClosing(WindowEvent event){
		setVisible(false);
    }
    public void windowClosed(WindowEvent event){
    }
    public void windowIconified(WindowEvent event){
    }
    public void windowDeiconified(WindowEvent event){
    }
    public void windowActivated(WindowEvent event){
    }
    public void windowDeactivated(WindowEvent event){
    }

}
