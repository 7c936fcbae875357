/*
 * Catlet that, on start, builds and shows the confirmation dialog using texts loaded from
 * StaticData, then closes itself. Its constructor loads those texts and fills the inherited model
 * and view slots with a reporter model and a local 3D view.
 */
package com.lanvebex.catweb.UDBextractorv5.administration;

import com.lanvebex.catweb.UDBextractorv5.util.StaticData;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.reporterv5.util.ReporterV5Model;

public class UDBExtractorV5AdministrationCATlet extends CommonCATlet {
    private String appstr_msg;

    private String title_Dialog;

    private String title_Dialog_Error;

    private String model_selected;

    private String file_creation;

    private String button_Confirm;

    private String button_Cancel;

    private String text_Error;
    
    private String pathName;

    /**
     * Static, so each new instance replaces the model shared by all instances.
     */
    public static ReporterV5Model model;

    private ConfirmationAdministration confirmation;
    
    public UDBExtractorV5AdministrationCATlet()
    {
    	StaticData.loadData();
    	this.title_Dialog = StaticData.TITLE_DIALOG;
    	this.file_creation = StaticData.FILE_CREATION;
    	this.appstr_msg = StaticData.APPSTR_MESSAGE;
    	this.button_Confirm = StaticData.BUTTON_CONFIRM;	
    	this.button_Cancel =StaticData.BUTTON_CANCEL;
        
        this.model = new ReporterV5Model(getClientID(), getServerHost());
        this.models[0] = model;
        this.views[0] = new LocalView3D("ogl");
    }
    
    /**
     * Order matters: setText and setButtons create the panels that setPanel adds, and pack sizes
     * the dialog to them. closeCATlet runs as soon as show returns, so the dialog outlives this
     * catlet.
     */
    public void start() {
     
        confirmation = new ConfirmationAdministration(CommonSupport.getMainFrame(), title_Dialog);
        

        confirmation.setText(appstr_msg, file_creation);

        confirmation.setButtons(button_Confirm, button_Cancel);  
        
        confirmation.setPanel();

        confirmation.setCATlet(this);
        
        confirmation.setLocation(100, 100);

        confirmation.pack();

        confirmation.show();

        CommonSupport.closeCATlet(this);
    }

    public void stop() {
        // Only drops the reference; the dialog hides itself through its own buttons and close box.
        if (confirmation != null) confirmation = null;
    }

    public void activate() { /* nothing to initialize */
    }

    public void deactivate() { /* nothing to initialize */
    }

    public void cleanup() { /* nothing to initialize */
    }

}
