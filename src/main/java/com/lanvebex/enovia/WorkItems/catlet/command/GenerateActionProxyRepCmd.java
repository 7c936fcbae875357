/*
 * Opens a report dialog for the work-item tree nodes that are selected, showing them through a
 * custom view of action records. The constructor makes one ReportModel, and every run of doCommand
 * reuses it. doCommand turns each selected node into an XNode and hands the array to the model. It
 * then builds a new ReportView that listens to the model, and this command listens to the view.
 * propertyChange passes the view's selected object back to the model, and on "closeDialog" it
 * detaches the listeners through cleanup1 and closes the dialog, as Cancel does in
 * actionPerformed.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.report.catlet.model.ReportModel;
import com.lanvebex.vpm.report.catlet.view.ReportView;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GenerateActionProxyRepCmd extends WICommand
                              implements PropertyChangeListener, ActionListener {
  private Trace WITrace = Trace.getInstance("ActionTrace");

    /**
     * Report model and view shown in the report dialog.
     **/
    private ReportModel _reportModel = null;
    private ReportView  _reportView  = null;
    /**
     * Built again on each doCommand run that has at least one valid node; actionPerformed and
     * propertyChange dereference it, so they rely on that run having happened.
     */
    protected OKCancelCommandDialogNoClose _Dialog;

    /**
     * constructor.
     */
    public GenerateActionProxyRepCmd() {
	WITrace.println("++++++++++  GenerateActionProxyRepCmd:  constructor ++++++++++",5);

      // Built once per command instance, so every later dialog shares this model and the listeners
      // that earlier runs added to it.
      _reportModel = new ReportModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
      return;
     }

	 /**
    * Shows the action proxy report dialog for the selected tree nodes.
    */
    public void doCommand() {
	WITrace.println("++++++++++  GenerateActionProxyRepCmd:  doCommand ++++++++++",5);
	
	 try{

          WICATlet catlet = (WICATlet)getMasterCATlet();
			
          WITreeSubModel treeModel = (WITreeSubModel)catlet.getSubModel(WITreeSubModel.class.getName());

          WITreeNode selNodes[] = treeModel.getSelectedNodes();
	  // An invalid selection shows the localized error and clears the selection, so no model data
	  // is set and no dialog opens.
	  if( treeModel.getSelectionValidity() ) {

	       // The array holds one XNode per selected node, in the same order as selNodes.
	       XNode   dataXNode[] = new XNode[selNodes.length];

	        for(int i = 0; i < selNodes.length; i++) {
		    selNodes[i].dump();
		    dataXNode[i] = selNodes[i].convertToXNode(selNodes[i].getName(),
							      selNodes[i].getType(),
							      null);
		    WITrace.println(" dataXNode="+dataXNode[i].Name);

		    VpmUtilities.dumpXNode(dataXNode[i]);

		}
	
		// Set even for an empty selection; the dialog below opens only when there is at least one
		// node.
		_reportModel.setSelectedData(dataXNode);

		if(selNodes.length>0) {
		   // This MIME type picks which custom report view setCustomView builds below.
		   String mimeType = "application/ENOVIA_AFLAction";
		   WITrace.println("Mimetype = "+mimeType);

		   // Pop up report dialog to display a view of the changed object
		       String dialogTitle = VpmLanguage.ReportingEditorRB.getString(
							    "ReportDialog.DialogTitle");

		       _Dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(),
						     dialogTitle);

		      _reportView  = new ReportView();

		    // Listener chain: the model notifies this view, and the view notifies this command
		    // (next line); cleanup1 removes both links.
		    _reportModel.addPropertyChangeListener(_reportView);

		   _reportView.addPropertyChangeListener(this);

		   _Dialog.add("Center", _reportView.getGUI());

		    // OK goes to the view, which ends by firing "closeDialog"; Cancel comes here, runs
		    // cleanup1 and closes the dialog.
		    _Dialog.OKButton.addActionListener(_reportView);

		    _Dialog.cancelButton.addActionListener(this);

		    // The "Action Proxy" label goes with the custom view, so the view's size is only known
		    // after this call.
		    _reportView.setCustomView(mimeType, "Action Proxy");

		    // With an empty view only Cancel stays usable, so the dialog can only close through
		    // actionPerformed.
		    if (_reportView.getViewSize() <= 0)
		     	_Dialog.OKButton.setEnabled(false);

            _Dialog.linkToComponent(CommonSupport.getMainFrame());

		    _Dialog.centerDialog();

		    WITrace.println("Positioning window");

		      // The size is made square on its longer side, then padded: a preferred 300x200
		      // becomes 300x300 and is set to 350x350.
		      Dimension d = _Dialog.getPreferredSize();

		      if(d.width > d.height)
			 d.height = d.width;

		       if(d.width < d.height )
				 d.width = d.height;

			 _Dialog.setSize(d.width + 50, d.height + 50);

		  Frame framework = CommonSupport.getMainFrame();

    	          // When there is a main frame, this placement replaces centerDialog's. Each
    	          // coordinate centres the dialog on the frame and is clamped to at least 5, e.g.
    	          // frame x=100, width 800, dialog width 350 gives 325; frame x=0, width 300 gives
    	          // -25, which becomes 5.
    	          if (framework != null)
        	  {

			Point frLoc =framework.getLocationOnScreen();

			Dimension frSize=framework.getSize();

			int tmpInt=0;
     			    
			if((tmpInt=((frLoc.x + (frSize.width/2)) - (_Dialog.getSize().width/2))) < 5)
			    tmpInt=5;

     			    
			int tmpInt1=0;
			if((tmpInt1=((frLoc.y + (frSize.height/2)) - (_Dialog.getSize().height/2))) < 5)
			    tmpInt1=5;

			_Dialog.setLocation(tmpInt, tmpInt1);
     			  	
                        
		     }

		    _Dialog.show();

               }// selNodes.length>0
	   }
	   else {
                	catlet.displayError(EnoviaLanguage.WorkItemsRB.getString( "selErrMsg"));
			treeModel.clearSelection();
             }
   		    		
	 } catch(Exception e) {
           // Any failure is only logged; a dialog built partway stays unshown and its listeners
           // stay attached.
           EnovLogger.exception(this, e ,"Exception while in GenerateActionProxyRepCmd");
        }
	   return;
     }

    /**
     * Handle action events generated by Dialog box buttons.
     */
	public void actionPerformed(ActionEvent e) {
	    WITrace.println("GenerateActionProxyRepCmd's actionPerformed");

    	    // Only Cancel is handled here, because OK is wired to the view.
    	    if (e.getSource() == _Dialog.cancelButton) {
            	cleanup1();
            	_Dialog.closeDialog();
            	return;
    	    }
	}

    /**
     * Handle events generated by the ReportView.
    */
    public void propertyChange(PropertyChangeEvent ev) {
         if (ev.getPropertyName().equals("setSelectedObject")) {
            WITrace.println("GenerateActionProxyRepCmd;propertyChange - setSelectedObject");
	    _reportModel.setSelectedObject(ev.getNewValue());
	    return;
	}

	if (ev.getPropertyName().equals("closeDialog")) {
	    WITrace.println("GenerateActionProxyRepCmd;propertyChange - closeDialog");
    	    cleanup1();
    	    _Dialog.closeDialog();
    	    return;
	}
    }

    /**
     * Clean up routine
    */

    public void cleanup1() {
	WITrace.println("GenerateActionProxyRepCmd::cleanup");
    	// Removes the view from the model, unsubscribes the model from the global Hookup for
    	// report events and drops it as a publisher; the view then stops notifying this command.
    	if (this._reportModel != null) {
        	this._reportModel.removePropertyChangeListener(this._reportView);
        	Hookup hookup = Hookup.getGlobalHookup();
		hookup.unsubscribe(this._reportModel, "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
		hookup.removePublisher(this._reportModel);
    	}
    	if (this._reportView != null) {
        	this._reportView.removePropertyChangeListener(this);
    	}
     }
}
