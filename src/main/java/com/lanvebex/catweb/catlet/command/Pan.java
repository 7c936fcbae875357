/*
 * Turns the 3D view into pan mode by attaching a ZoomAndPanPolar interactor to a view and
 * switching it on when the command starts. setView must run before start, because start uses the
 * view and interactor that setView assigns. The view code picks both the interactor's pan mode and
 * whether it begins inactive.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

public class Pan extends BasicInteractorCommand
{
    public Pan() {

        // browser id 1 uses its own label
        if ( BrowserServices.getBrowserServices(  ).getBrowserID(  ) == 1 ) {
            this.setStartingLabel( ViewerLanguage.getMessagesString( "WNSTranslateLabel" ) );

        } else {
            this.setStartingLabel( ViewerLanguage.getMessagesString( "TranslateLabel" ) );
        }

    }

    public void start(  )             { 
        this.savePreviousLabel();        
        // Halts any spin of the 3D view before panning takes over.
        this.catletView.getView3D().stopSpin();
        // Modes are set before setActive(true), so the interactor is already in immediate mode
        // without run-also when it turns on.
        this.interactor.setImmediateMode();
        this.interactor.setRunAlso( false );
        this.interactor.setActive( true );
    }

    public void setView(ViewInterface v) {
        // Throws ClassCastException unless v is a CommonView; the GUI cast below likewise requires
        // a ModellerPanel.
        this.catletView = (CommonView)v;
        View alias3D = this.catletView.getView3D();
        InputChar inputChar = new InputChar( 501,
                                             0,
                                             4,
                                             1, false);
        StatusBar statusBar = ((ModellerPanel)this.catletView.getGUI()).getStatusBar();
        // view codes 1 and 2 get pan mode 3, the others mode 1
        if ( ( this.catletView.getViewCode() == 1 ) ||
             ( this.catletView.getViewCode() == 2 ) ) {
            // Each setView call builds a new interactor, replacing any earlier one.
            this.interactor = new ZoomAndPanPolar( inputChar, 
                                                   alias3D, 
                                                   " ", 
                                                   statusBar,
                                                   3 );
        } else {
            this.interactor = new ZoomAndPanPolar( inputChar, 
                                                   alias3D, 
                                                   " ", 
                                                   statusBar,
                                                   1 );
        } 
                
        // For example, view code 1 gets mode 3 and starts inactive, code 2 gets mode 3 and stays
        // active, and code 3 gets mode 1 and starts inactive.
        if ( ( this.catletView.getViewCode() == 1 )||
              ( this.catletView.getViewCode() == 3  ) ) {
                this.interactor.setActive( false );
                ((ZoomAndPanPolar)this.interactor).desactivateOnStop(true);    
        }            
    }   


}

// end of Pan.java
