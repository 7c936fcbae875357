package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.view.View;

/** 
 * Command for zooming on a window in the model. 
 */
public class ZoomWindow extends BasicInteractorCommand {

    /** 
     * creates a ZoomWindow Command.
     */
    public ZoomWindow() {
        super();
    }

    /**
     * start of treatment
     */
    public void start(){
        // setView() must have created the interactor before this runs.
        interactor.setImmediateMode();
        interactor.setRunAlso(false);
    }

    /**
     * set view to use.
     */
    public void setView(ViewInterface view) {
        catletView = (CommonView)view;
        View view3D = catletView.getView3D();
        // Fully qualified to avoid a clash with this class's own name; the input is passed as null
        // rather than as an InputChar.
        interactor = new com.lanvebex.catweb.visu.interactor.ZoomWindow(null,view3D);
    }

}
