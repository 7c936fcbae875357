/*
 * Drives UDBExtractorV5 selection inside a 3D view, switching the view's selection tools on while
 * the command runs and back off afterwards. The constructor makes one-slot model and view arrays.
 * setModel must come before setView, because a local viewer (code 3) casts models[0] when creating
 * its operators. setView must come before initialize, which passes the stored view to the
 * extractor, and before start. start finds the owning ModellerCATlet, shows or hides the extractor
 * window, and activates the interactors. stop undoes this, and cleanup drops the extractor. An
 * extractor event with identifier 0 unselects the command.
 */
package com.lanvebex.catweb.UDBextractorv5.command;

import com.lanvebex.catweb.UDBextractorv5.event.UDBExtractorV5Event;
import com.lanvebex.catweb.UDBextractorv5.event.UDBExtractorV5Listener;
import com.lanvebex.catweb.UDBextractorv5.tools.UDBExtractorv5Interactor;
import com.lanvebex.catweb.UDBextractorv5.util.StaticData;
import com.lanvebex.catweb.UDBextractorv5.util.UDBExtractorV5;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;

/** UDBExtractorV5 : Command associated with the CATlet.*/
public class UDBExtractorV5Command extends DataCommand implements UDBExtractorV5Listener  {

	/**
	 * uDBextractorv5.
	 */
	private UDBExtractorV5 uDBextractorv5;

	/**
	 * One trace channel shared by all instances; every message here is written at level 1.
	 */
	public static final Trace trace = Trace.getInstance("UDBExtractorV5");

    /**
	 * Selection Bag
	 */
    private SelectionBag selectionBag = null;

	/**
	 * views to register
	 */
	private View view = null;

    /**
     * commonViews
     */
    private CommonView commonView = null;

    /**
     * Fetched in setView with getSelectInteractor(false) and (true) respectively, only for view
     * code 1.
     */
    private Select mSelectInteractor = null;
    private Select selectInteractor = null;
    /**
     * Created in setView only for view code 3, with the flag set to true and false respectively.
     */
    private UDBExtractorv5Interactor mUDBExtractorv5SelectOperator = null;
    private UDBExtractorv5Interactor UDBextractorv5SelectOperator = null;
    /**
     * Selection modes saved in setView and restored in stop.
     */
    private int valmSelect;
    private int valSelect;

    /**The catlet to which the command is linked  */
	private ModellerCATlet catlet = null;

	/**
	 * Stays true until initialize reads the DISPLAY_WINDOW setting.
	 */
	private boolean display_window = true;
	/**
	 * Constructor .
	 */
	public UDBExtractorV5Command() {
		super();
		uDBextractorv5 = null ;
		// Single slots: setModel and setView always write index 0.
		models = new Model[1];
		views = new ViewInterface[1];
		trace.println("UDBExtractor Command Invoked",1);
	}

	/**
	 * Start method of the UDBextractor command.
	 */
	public void start() {

		trace.println("UDBExtractorCommand::Start Invoked", 1);

		// Casts views[0] to CommonView, so setView must have stored a CommonView before start.
		Component parentCATlet = ( ((CommonView) views[0]).getView3D());

		// Find the root ModellerCATlet
		while (parentCATlet != null && !(parentCATlet instanceof ModellerCATlet))
			parentCATlet = parentCATlet.getParent();
		// Only the first start resolves the catlet. If no ModellerCATlet ancestor exists, the loop
		// ends at null and linking is skipped.
		if (this.catlet==null) {//if catlet has not been set
			this.catlet = (ModellerCATlet)parentCATlet;
		}

		// Null when initialize found no CommonModel, in which case only the interactors and status
		// bar are touched.
		if (uDBextractorv5 != null){
			// Added on each start and removed in stop, keeping one listener per run.
			uDBextractorv5.addSelectionListener();
			if (display_window)
			{
				if(this.catlet!=null)
					uDBextractorv5.linkToComponent(this.catlet);
				uDBextractorv5.setVisible(true);
			}
			else
			{
				// When the window is not displayed, the selection listener is still added above.
				uDBextractorv5.setVisible(false);
			}
		 }

		// Arms the selection tools after the window state is set.
		setInteractor();

		setStatusMessage("Please click on an element to proceed .......");


	}


	/**
	 * Stop method of the UDBextractor command.
	 */
	public void stop() {

		trace.println("UDBExtractorCommand::Stop Invoked", 1);
		// view code 1: remote viewer
		if (((CommonView) views[0]).getViewCode() == 1) {
			// Restores the modes saved in setView before deactivating, so the remote viewer
			// returns to its earlier behaviour.
			mSelectInteractor.setSelectionMode(valmSelect);
			mSelectInteractor.setActive(false);
			selectInteractor.setSelectionMode(valSelect);
			selectInteractor.setActive(false);
	  }
		// view code 3: local viewer
		if (((CommonView) views[0]).getViewCode() == 3) {
			// Deactivated but kept; setView replaces them when it is called again.
			mUDBExtractorv5SelectOperator.setActive(false);
			UDBextractorv5SelectOperator.setActive(false);
	  }
		if(uDBextractorv5!=null){
			// Unlinks only when start resolved a catlet, mirroring the link in start.
			if(this.catlet!=null)
				uDBextractorv5.unlinkToComponent(this.catlet);
			uDBextractorv5.removeSelectionListener();
		}

		// An empty string makes setStatusMessage clear the status bar.
		setStatusMessage("");
	}

	/**
	 * Initialize the command
	 */
	public void initialize(){
		trace.println("UDBExtractorCommand::Initialize Invoked", 1);
		CommonSupport.showWaitingCursor();

		StaticData.loadData();
		String visible = StaticData.DISPLAY_WINDOW;
		// Only a leading Y or y shows the window: "Yes" or "y" show it, while "No" hides it.
		if(visible.startsWith("Y") || visible.startsWith("y")){
			display_window = true;
		}else{
			display_window = false;
		}

		if (models[0] instanceof CommonModel){
			// The extractor is built only for a CommonModel; view is whatever setView stored, and
			// may still be null.
			uDBextractorv5 = new UDBExtractorV5(CommonSupport.getMainFrame(),StaticData.TITLE_UDBEXTRACTOR,models[0],view);

			// Add listener to UDBExtractor
			uDBextractorv5.addUDBExtractorV5Listener(this);
		}

		// Pairs with the cursor shown at the start of initialize.
		CommonSupport.hideWaitingCursor();
	}

	/**
    * Clean method of the command.
    */
	public void cleanup(){
		trace.println("UDBExtractorCommand::Cleanup Invoked", 1);
		// Detaches this command, then lets the extractor release its own listeners and resources.
		// Nulling the fields means initialize and setView must run again before reuse.
		uDBextractorv5.removeUDBExtractorV5Listener(this);
		uDBextractorv5.cleanUpListener();
		uDBextractorv5.cleanUp();
		uDBextractorv5 = null;
		selectionBag = null;
		view = null;
        commonView = null;
	}

	/**
	 * Run method of the UDBExtractorCommand.
	 */
	public void runCommand(){
		trace.println("UDBExtractorCommand::RunCommand Invoked", 1);
		// Announces the command as selected; processUDBExtractorV5 later sends the matching
		// UNSELECTED event.
		fireCommandEvent( new CommandEvent (this,this,CommandEvent.SELECTED,CommandEvent.PERMANENT));
	}


	/**
	 * Set the view to which command has to be registered.
	 * @param viewToBeSet the view.
	 */
	public void setView(ViewInterface viewToBeSet){
		trace.println("UDBExtractorCommand::setView Invoked", 1);
	    // Views that are not CommonView are ignored, leaving every field unchanged.
	    if (viewToBeSet instanceof CommonView){
			views[0] = viewToBeSet;
			view = ((CommonView) viewToBeSet).getView3D();

            commonView = (CommonView)viewToBeSet;
            // Set specific interactor for remote viewer
                if (((CommonView) viewToBeSet).getViewCode() == 1) {
                    // Remote viewer: both selection interactors are fetched and their current
                    // modes recorded so stop can restore them.
                    trace.println("3D-Viewer On Remote");
                    selectInteractor = ((CommonView) viewToBeSet).getSelectInteractor(true);
                    valSelect = selectInteractor.getSelectionMode();
                    mSelectInteractor = ((CommonView) viewToBeSet).getSelectInteractor(false);
                    valmSelect = mSelectInteractor.getSelectionMode();
			}
			if (((CommonView) viewToBeSet).getViewCode() == 3) {
				trace.println("3D-Viewer On Local");
				// Both local operators filter picks with the "CATIMeasurableCurve" interface name.
				UDBextractorv5SelectOperator = new UDBExtractorv5Interactor((CommonView)viewToBeSet,(CommonModel)models[0],false);
				UDBextractorv5SelectOperator.setVisuInterfaceName("CATIMeasurableCurve");
				mUDBExtractorv5SelectOperator = new UDBExtractorv5Interactor((CommonView)viewToBeSet,(CommonModel)models[0],true);
				mUDBExtractorv5SelectOperator.setVisuInterfaceName("CATIMeasurableCurve");
			}
			// The selection bag comes from the scene of the 3D view just stored.
			selectionBag = view.getScene().getSelectionBag();
		}
	}

	public void setModel(Model modelToBeSet){
		trace.println("UDBExtractorCommand::setModel Invoked", 1);
		// Only replaces the slot; an extractor already built in initialize keeps the model it was
		// given.
		models[0] = modelToBeSet;
	}

	public void processUDBExtractorV5(UDBExtractorV5Event event){
		trace.println("UDBExtractorCommand::processUDBExtractor Invoked", 1);
		// Identifier 0 unselects the command and clears the extractor's text; any other identifier
		// is ignored.
		if (event.getEventIdentifier() == 0){
			fireCommandEvent( new CommandEvent (this, this , CommandEvent.UNSELECTED , CommandEvent.PERMANENT));
			uDBextractorv5.clearText();
		}
	}

	public View getView(){
		trace.println("UDBExtractorCommand::getView Invoked", 1);
		return view;
	}

	public void setInteractor()
	{
		trace.println("UDBExtractorCommand::setInteractor Invoked", 1);
		// Remote viewer: activate the selection interactors; local viewer: deactivate them and use the specific operators
		if (((CommonView) views[0]).getViewCode() == 1) {
            mSelectInteractor.setActive(true);
			// Both interactors use mode 2050 while the command runs; stop restores the saved
			// modes.
			mSelectInteractor.setSelectionMode(2050);
			selectInteractor.setSelectionMode(2050);
			selectInteractor.setActive(true);
		} else if (((CommonView) views[0]).getViewCode() == 3) {
			// Null checks are needed here because these interactors are fetched only for view code
			// 1.
			if(selectInteractor!=null){
				selectInteractor.setActive(false);
			}
			if(mSelectInteractor!=null){
				mSelectInteractor.setActive(false);
			}
			UDBextractorv5SelectOperator.setActive(true);
			mUDBExtractorv5SelectOperator.setActive(true);
		}
	}
    // ------------------------------------------------------
    // Get the commonView
    // ------------------------------------------------------
	private CommonView getCommonView()
	{
		trace.println("UDBExtractorCommand::getCommonView Invoked", 1);
		// Null until setView receives a CommonView.
		return commonView;
	}

	/**
	 * @return Selection bag of the view.
	 */
    public SelectionBag getSelectionBag(){
		trace.println("UDBExtractorCommand::getSelectionBag Invoked", 1);
    	return selectionBag;
    }

    /**
    * Set Status Message of this command (to be printed in the status bar).
    *
    * @param strMessage the message to display in the status bar.
    */
  public void setStatusMessage(String strMessage){
  	CommonView theView = getCommonView();
  	// Before setView there is no status bar, so the message is dropped.
  	if(theView==null)
  		return;
  		   // An empty message clears the bar; any other text replaces the current message.
  		   if(strMessage.equals(""))
                theView.getStatusBar().clearMessage();
           else
                theView.getStatusBar().setMessage (strMessage);
    }
} //end of UDBExtractorCommand
