package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
* Hidden parent dialog for the file chooser.
**/

class CheckOutViewDialog extends CommandDialog{
    final private CheckOutView view;
    

    CheckOutViewDialog(CheckOutView view, Frame parent, String title){
        super(parent, title);
        this.view = view;
    }
    
    
    /**
    Returns the preferred size of the dialog
    **/  
    public Dimension getPreferredSize(){
        // The size is fixed at 300 by 400 pixels; the dialog is never shown itself and only
        // parents the file chooser.
        return new Dimension(300, 400);
    }
}
