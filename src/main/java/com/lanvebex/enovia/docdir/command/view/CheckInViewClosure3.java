package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
* A dialog with a fixed preferred size.
**/

class CheckInViewClosure3 extends CommandDialog{
    final private CheckInView view;
    

    CheckInViewClosure3(CheckInView view, Frame parent, String title){
        super(parent, title);
        this.view = view;
    }
    
    
    /**
    Returns the preferred size of the dialog
    **/  
    public Dimension getPreferredSize(){
        // The size is fixed at 300 by 400 pixels whatever the contents, and the view field is
        // stored but never read here.
        return new Dimension(300, 400);
    }
}
