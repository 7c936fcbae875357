/*
 * Pan command for the 3D view. setView wraps the view's 3D View in a ZoomAndPanPolar interactor
 * bound to an InputChar, and start switches that interactor to immediate mode with run-also turned
 * off. setView must run before start, because start dereferences the interactor that setView
 * creates.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * Command for panning (translate in XY).
 */

public class Translate extends BasicInteractorCommand {

    /** 
    * creates a Translate Command.
    */
    public Translate(){
        super();
        setStartingLabel(ViewerLanguage.getMessagesString("TranslateLabel"));// to have loc
    }

    /**
     * start of treatment
     */
    public void start() {
        interactor.setImmediateMode();
        interactor.setRunAlso(false);
    }

    /**
     * set view to use.
     */
    public void setView(ViewInterface view) {
        catletView = (CommonView)view;
        View view3D = catletView.getView3D();
        InputChar inputChar = new InputChar(501,0,4,1,false);
        interactor = new ZoomAndPanPolar(inputChar,view3D,1);
    }

}
