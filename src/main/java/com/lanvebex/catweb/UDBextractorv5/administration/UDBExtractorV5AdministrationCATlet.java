package com.lanvebex.catweb.UDBextractorv5.administration;

import com.lanvebex.catweb.UDBextractorv5.util.StaticData;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.reporterv5.util.ReporterV5Model;

/**
 * Main class of the catlet of UDBextractor administration.
 */


public class UDBExtractorV5AdministrationCATlet extends CommonCATlet {


	/**
	 * Text information message
	 */
	private String appstr_msg;

	/**
	 * Dialog title
	 */
	private String title_Dialog;
	/**
	 * Error Dialog
	 */
	private String title_Dialog_Error;
	/**
	 * Model selected
	 */
	private String model_selected;

	/**
	 * File creation message
	 */
	private String file_creation;
	/**
	 * Confirm button label
	 */
	private String button_Confirm;
	/**
	 * Cancel button label
	 */
	private String button_Cancel;

	/**
	 * Error message
	 */
	private String text_Error;

	/**
	 * Path name
	 */
	private String pathName;

    /**
     * Reporter model
     */
    public static ReporterV5Model model;

    /**has a confirmation.*/
    private ConfirmationAdministration confirmation;

    /**
     * Loads the static data and initializes the strings, the model and the view.
     */
	public UDBExtractorV5AdministrationCATlet(){
		//init static data
		super();
		// Static strings must be loaded before the fields below copy them.
		StaticData.loadData();

        // init title
		title_Dialog = StaticData.TITLE_DIALOG ;

        //Initialize strings
		file_creation = StaticData.FILE_CREATION;
		appstr_msg = StaticData.APPSTR_MESSAGE;
		button_Confirm = StaticData.BUTTON_CONFIRM;
		button_Cancel = StaticData.BUTTON_CANCEL;

		// Initialize model and view
		model = new ReporterV5Model(getClientID(), getServerHost());
		// The inherited models and views arrays are filled at index 0 only.
		models[0] = model;
		views[0] = new LocalView3D("ogl");
	}//end of UDBExtractorV5AdministrationCATlet


	/**
	 * Start method define a confirmation dialog to add in application.string.login_name the entered string,
	 * then closes the catlet.
	 */
	public void start(){
        confirmation = new ConfirmationAdministration(CommonSupport.getMainFrame(), title_Dialog);
		confirmation.setText(appstr_msg,file_creation);
		confirmation.setButtons(button_Confirm,button_Cancel);
		confirmation.setPanel();
		//set the catlet object in the confirmation object
		confirmation.setCATlet(this);
		//set location
		confirmation.setLocation(100,100);
		// pack after setPanel so the dialog size fits the added components.
		confirmation.pack();
		//show Dialog
		confirmation.show();
		// The CATlet is closed right after show; the dialog keeps working on its own through its
		// listeners.
		CommonSupport.closeCATlet(this);
    }

    /**
     * Stop method clean the catlet. Clean confirmation object
     * */
	public void stop()
    {
    	 if (confirmation != null)
         {
            // Drops the reference only; the dialog itself is neither hidden nor disposed here.
            confirmation = null;
         }
    }

    public void activate(){
    }

    public void deactivate(){
    }

    public void cleanup(){
    }

}//end of UDBExtractorV5Administration class.
