/*
 * Runs a reporter dialog against a 3D view. setModel and setView fill the single model and view
 * slots, and initialize builds the ReporterV5 only for a CommonModel. start then links the dialog
 * to the enclosing ModellerCATlet, shows it and activates interactors. The view code chooses the
 * interactors: code 1 uses the view's two select interactors, and code 3 uses two
 * Reporterv5Interactor instances made in setView. stop closes the dialog and deactivates them, and
 * a close event from the dialog becomes an UNSELECTED command event. Static fields expose the last
 * view, selection bag and local flag until cleanup.
 */
package com.lanvebex.catweb.reporterv5.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.reporterv5.event.ReporterV5Event;
import com.lanvebex.catweb.reporterv5.event.ReporterV5Listener;
import com.lanvebex.catweb.reporterv5.tools.Reporterv5Interactor;
import com.lanvebex.catweb.reporterv5.util.ReporterV5;
import com.lanvebex.catweb.reporterv5.util.StaticData;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;

public class ReporterV5Command extends DataCommand  implements ReporterV5Listener {

    private ReporterV5 reporterv5;
    public static final Trace trace = Trace.getInstance("Reporterv5");
    /**
     * Static, so every instance shares these fields; each setView call overwrites them and cleanup
     * resets them to null.
     */
    private static SelectionBag selectionBag;
    private static View view = null;
    private static boolean localViewer ;
    private static CommonView commonView = null; // TODO Suppress static
    
    private Select  mSelectInteractor      = null;  // Multi-Select Interactor
    private Select  selectInteractor      = null;      // Single Select Interactor
    private Reporterv5Interactor mReporterv5SelectOperator = null; // Group Select Interactor
    private Reporterv5Interactor reporterv5SelectOperator = null; // Single Select Interactor
    /**
     * Selection modes read in setView for code 1 and written back by stop, so the interactors end
     * as they were found.
     */
    private  int valmSelect;
    private  int valSelect;
    private	 ModellerCATlet catlet =null;
    public ReporterV5Command(){
	super();
	reporterv5 = null;
	// Preparing model and views dimensions
	models = new Model[1];
	views = new ViewInterface[1];
    }
    
    public void start (){
    	Component c;
    	// Walks up the AWT parent chain from the 3D view; if no ancestor is a ModellerCATlet, the
    	// loop ends with c null.
    	for(c = ((CommonView)views[0]).getView3D(); c!= null; c = c.getParent()) {
    		if (c instanceof ModellerCATlet) break;
    	}
    	// Only the first start looks up the catlet and later starts reuse it; a null catlet just
    	// skips linking.
    	if (catlet == null) catlet = (ModellerCATlet) c;
    	
		if(null != reporterv5)
		{
		    if (catlet != null) reporterv5.linkToComponent(catlet);
		    reporterv5.setVisible(true);
		}
		// Skipped when reporterv5 is null, which happens when the model is not a CommonModel
		// at initialize time.
		if(null != reporterv5) reporterv5.updateReporterV5();
		setInteractor();
    }
    
    public void stop(){
	if (null != reporterv5) {	    
	if (catlet != null) reporterv5.unlinkToComponent(catlet);
	    reporterv5.closingReporter();
	}
		// Code 1 restores the modes saved in setView before deactivating. Both branches rely on
		// setView having run with the same view code.
		if(((CommonView)views[0]).getViewCode()==1){		    
			mSelectInteractor.setSelectionMode(valmSelect);
			mSelectInteractor.setActive(false);
		    selectInteractor.setSelectionMode(valSelect);
		    selectInteractor.setActive(false);
		   
		}
		if(((CommonView)views[0]).getViewCode()==3){
			mReporterv5SelectOperator.setActive(false);
			reporterv5SelectOperator.setActive(false);
		}
    }
    
    public void initialize()
    {
	StaticData.loadData();
	if(models[0] instanceof CommonModel) {
	    reporterv5 = new ReporterV5(CommonSupport.getMainFrame(),
		    StaticData.TITLE_REPORTER,
		    models[0]);
	    reporterv5.addReporterV5Listener(this);
	}
    }

    public void cleanup()
	{
		// reporterv5 is null when initialize did not create it; the listener is removed before
		// cleanup so no close event reaches this command afterwards.
		if (null != reporterv5) {
		reporterv5.removeReporterV5Listener(this);
		reporterv5.cleanUpListener();
		reporterv5.cleanUp();
		}
		// Clearing the static fields makes getSelectionBag and getView return null, and makes
		// setStatusMessage return early, once the command is cleaned up.
		reporterv5=null;
		selectionBag=null;
		view=null;
		commonView=null;
	}

    public void runCommand()
	{
		// Marks the command selected and permanent; processReporterV5 fires the matching
		// UNSELECTED event when the dialog closes.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.PERMANENT));
	}

    public void setView(ViewInterface vi)
	{
		if(vi instanceof CommonView)
		{
			views[0] = vi;
			view = ((CommonView)vi).getView3D();
			commonView = (CommonView) vi;
			
			if(((CommonView)vi).getViewCode()==1){
			    trace.println("on est en remote");
				selectInteractor= ((CommonView)vi).getSelectInteractor(true); 
				// The mode is saved before setInteractor changes it, so stop can put it back.
				valSelect=selectInteractor.getSelectionMode();
				mSelectInteractor= ((CommonView)vi).getSelectInteractor(false);
				valmSelect=selectInteractor.getSelectionMode();
			}
			if(((CommonView)vi).getViewCode()==3){
				// The instance built with false waits for a mouse-press start condition; the one
				// built with true clears the selection bag when it starts.
				reporterv5SelectOperator=new Reporterv5Interactor((CommonView)vi,(CommonModel)models[0],false);
				reporterv5SelectOperator.setVisuInterfaceName("CATIMeasurableCurve");

				mReporterv5SelectOperator=new Reporterv5Interactor((CommonView)vi,(CommonModel)models[0], true);
				mReporterv5SelectOperator.setVisuInterfaceName("CATIMeasurableCurve")	;		 	
				trace.println("on est en local");
			}
			
			// get selection bag
			selectionBag = view.getScene().getSelectionBag();
		}
	}
    
    public void setModel(Model m)
	{
		// Must come before initialize, which checks this model's type, and before setView with
		// code 3, which casts it to CommonModel.
		models[0] = m;
	}

    private void loadSettings()
    {
	
    }
    
    public boolean isValid()
    {
	return true;
    }

    public void processReporterV5(ReporterV5Event event){
	// Only CLOSE_EVENT is handled; other identifiers are ignored.
	if(event.getEventIdentifier() == ReporterV5Event.CLOSE_EVENT) 
	{
	    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED,CommandEvent.PERMANENT));
	}
    }
    /**
     * return the current selection bag
     */
    public static SelectionBag getSelectionBag() { return selectionBag; }
    public static View getView() { return view; }
    
    public void setInteractor() {
  	
  		
  		if(((CommonView)views[0]).getViewCode()==1){	
  			localViewer=false;
  			mSelectInteractor.setActive(true);
   	        // Both select interactors are switched to mode 2050 while the command runs.
   	        mSelectInteractor.setSelectionMode(2050);
   	        selectInteractor.setSelectionMode(2050);
   	        selectInteractor.setActive(true);  
  		}
  		// local viewer: use the reporter select operators instead of the select interactors
  		else if(((CommonView)views[0]).getViewCode()== 3){
  			// Any other view code skips both branches, activates no interactor and leaves
  			// localViewer as it was.
  			localViewer=true;
  			if(selectInteractor !=null)
  				selectInteractor.setActive(false);
  			reporterv5SelectOperator.setActive(true);
  			if(mSelectInteractor !=null)
  				mSelectInteractor.setActive(false);
  			mReporterv5SelectOperator.setActive(true);
  		}
  		
  		
  		    	
      }
    
    public static boolean isLocalViewer() {
    	return localViewer;
    }
    
    private static CommonView getCommonView() {
    	return commonView;
    }

    public static void setStatusMessage(String message) {
    	// Does nothing before setView has stored a CommonView or after cleanup. message must not
    	// be null, since equals is called on it.
    	if(commonView==null)return;

    	if(message.equals("")) {
    		getCommonView().getStatusBar().clearMessage();
    	}
    	else {
    		getCommonView().getStatusBar().setMessage(message);
    	}
    }
}
