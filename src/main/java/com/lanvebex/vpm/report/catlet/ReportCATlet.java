/*
 * Runs a reporting dialog. handlePortalURL turns each incoming portal URL into an XNode through
 * the one ReportModel, refuses the batch if a part or product instance ends in a temporary item
 * instance, and then opens a ReportView inside an OK/Cancel dialog that is sized and placed over
 * the main frame. The model feeds the view through property changes. The view answers this class
 * with "setSelectedObject" and "closeDialog" property changes, and Cancel clicks arrive through
 * actionPerformed. The model can also ask, through adhocDialogRequested, for a second, modal
 * attribute selector dialog that is wired back to the model. cleanup and closeAdhocDialog detach
 * the wiring of each dialog.
 */
package com.lanvebex.vpm.report.catlet;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.report.catlet.event.AdhocDialogEvent;
import com.lanvebex.vpm.report.catlet.event.AdhocDialogEventListener;
import com.lanvebex.vpm.report.catlet.model.ReportModel;
import com.lanvebex.vpm.report.catlet.view.ReportSelectView;
import com.lanvebex.vpm.report.catlet.view.ReportView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ReportCATlet implements PortalURLHandler, PropertyChangeListener, ActionListener,AdhocDialogEventListener{

    private Trace trace = Trace.getInstance("Report");

    // Client Server Support
    private ReportModel   _reportModel   = null;
    private ReportView    _reportView    = null;
    private ReportSelectView _reportSelectView = null;
	protected OKCancelCommandDialogNoClose   _Dialog;
	protected OKCancelCommandDialogNoClose   _DialogSelect;

    public ReportCATlet () {
        super ();
        
        trace.println ("ReportCATlet constructor");
                
        // The model is built once per instance from the client id and server host, and every
        // dialog opened later reuses it. For that reason cleanup only detaches its listeners.
        _reportModel = new ReportModel (CommonSupport.getClientId(),CommonSupport.getServerHost());
    }

	/**
	 * Method overridden from ActionListener.
	 * @param event The ActionEvent that was triggered.
	 */
	public void actionPerformed (ActionEvent event) {
		Object source = event.getSource();
		
		trace.println("In ReportCATlet's actionPerformed");
		
		// Cancel on the report dialog runs cleanup, which removes listeners. Cancel on the
		// selector dialog closes and disposes that dialog.
		if (source == _Dialog.cancelButton) {
		    cleanup();
		}
		else if (source == _DialogSelect.cancelButton) {
			    closeAdhocDialog();
			}
	}

    /** 
     * propertyChange - capture property change events from the view components
     */
    public void propertyChange (PropertyChangeEvent event) {
               
        if(event.getPropertyName().equals("setSelectedObject")){
            trace.println ("ReportCATlet:;propertyChange - setSelectedObject");
            // The new value from the view is handed to the model as is.
            _reportModel.setSelectedObject(event.getNewValue());
            
        // From View Component
        }else if(event.getPropertyName().equals("closeDialog")){
            trace.println ("ReportCATlet::propertyChange - closeDialog");
            // Listeners are detached first, and only then is the dialog closed and disposed.
            cleanup();
            _Dialog.closeDialog();
	    _Dialog.dispose();
            
        }
        return;
    }

    private void cleanup ()
    {
        trace.println ("ReportCATlet::cleanup");

        // Undoes the wiring built in handlePortalURL: the view stops listening to the model, the
        // model is dropped as a Hookup publisher along with its ReportEventListener subscriptions,
        // and this object and the view are unhooked from the view and the buttons. The null checks
        // let it run when no dialog was ever built.
        if (_reportModel != null) {

            
            // remove Property change
            _reportModel.removePropertyChangeListener (_reportView);

            // remove publisher
            Hookup.getGlobalHookup ();
            Hookup.unsubscribe (_reportModel,
                        "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
            Hookup.removePublisher (_reportModel);
            
        }
            
        // remove Property change
        if (_reportView != null) {
            _reportView.removePropertyChangeListener (this);
        }

        if(_Dialog != null)
        {
            if(_Dialog.cancelButton != null )
            {
                _Dialog.cancelButton.removeActionListener(this);
            }

            if(_Dialog.OKButton != null && _reportView != null)
            {
                _Dialog.OKButton.removeActionListener(_reportView);
            }
            
        }
        
    }
    
    /**
     * Handles a PortalURL callback.
     * 
     *  @param portalURLs -
     *            PortalURL object, encapsulates a URL string that use any
     *            predetermined protocol (e.g., "vpm", "http", etc.).
     */

    public void handlePortalURL(PortalURL[] portalURLs) 
    {
         // One slot per URL. With an empty array the model still receives an empty selection, but
         // no dialog opens.
         XNode[] dataXNode = new XNode[portalURLs.length];
         
        
         
        for(int dataNodeCount=0;dataNodeCount< portalURLs.length;dataNodeCount++)
        {
            byte[] UIID = EnoviaURL.getUUID(portalURLs[dataNodeCount]);
            // getXNode can return null. Such entries stay in the array that is passed to the
            // model.
            dataXNode[dataNodeCount] = _reportModel.getXNode(UIID,"");
            trace.println (" dataXNode="+(dataXNode[dataNodeCount] != null ? dataXNode[dataNodeCount].Name : null));
             if(null != dataXNode[dataNodeCount])
            {
             
               // For a part or product instance with children, only the last child is checked.
               // With three children, Nodes[2] is tested. A temporary item instance shows a
               // message and returns before setSelectedData, so nothing is selected or shown.
               if (dataXNode[dataNodeCount].Type.equals("VPMBOPartInstance") || dataXNode[dataNodeCount].Type.equals("VPMBOProductInstance")) {
                      if(dataXNode[dataNodeCount].Nodes.length >= 1)
                       {
                          if (dataXNode[dataNodeCount].Nodes[dataXNode[dataNodeCount].Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
                          {
			    	    CommonSupport.sendNonAckMessage (2,
						   VpmLanguage.ReportingEditorRB.getString("ReportDialog.TempoIIErrMsg"));
                            		return;
                          }    
                       }
               }
            }
        }
        
        //set selected data
        _reportModel.setSelectedData(dataXNode);
        if (portalURLs.length>0)
        {        

        // Only the first URL's MIME type chooses the view.
        String mimeType = portalURLs[0].getMIMEType();
        trace.println ("Mimetype = "+mimeType);
   
    	String title=VpmLanguage.ReportingEditorRB.getString("ReportDialog.DialogTitle");
    	// Each call builds a new dialog and view and overwrites the fields from any earlier call.
    	_Dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(), title);
        _reportModel.addAdhocDialogEventListener(this);
    		
        _reportView = new ReportView ();

        _reportModel.addPropertyChangeListener (_reportView); // From Model

        _reportView.addPropertyChangeListener (this); // To Module

            _Dialog.add("Center", _reportView.getGUI());
            _Dialog.OKButton.addActionListener(_reportView);
            _Dialog.cancelButton.addActionListener(this);
            
            // The view must be set before its size is read. If it reports zero or less, OK is
            // disabled so the user can only cancel.
            _reportView.setView(mimeType);
            
            if(_reportView.getViewSize() <= 0)
            {
                _Dialog.OKButton.setEnabled(false);
            }

            _Dialog.linkToComponent(CommonSupport.getMainFrame());
            // When a main frame exists, the setLocation below replaces this placement.
            _Dialog.centerDialog();
       
 
        trace.println ("Positioning window");
            // The dialog is made square on its larger side and then padded by 50 pixels. A
            // preferred size of 300x200 becomes 300x300 and then 350x350.
            Dimension dim = _Dialog.getPreferredSize();
            if(dim.width > dim.height){
                dim.height = dim.width;
            }
            if(dim.width < dim.height){
                dim.width = dim.height;
            }
            _Dialog.setSize(dim.width+50,dim.height+50);
            
            // Center in main frame.
            Frame frame = CommonSupport.getMainFrame();
            if(frame != null){
                Point mainLoc = frame.getLocationOnScreen();
                Dimension mainSize = frame.getSize();
                // Centers the dialog on the main frame and keeps it at least 5 pixels from the
                // screen edge. With a frame at x=0 that is 400 wide and a dialog 500 wide,
                // 0+200-250 gives -50, which becomes 5.
                int myX = mainLoc.x+mainSize.width/2-(_Dialog.getSize().width/2);
                if(myX < 5){
                    myX = 5;
                }
                int myY = mainLoc.y+mainSize.height/2-(_Dialog.getSize().height/2);
                if(myY < 5){
                    myY = 5;
                }
                _Dialog.setLocation(myX, myY);
            }
            _Dialog.show();
        }
    }

    
/////////event listener for adhoc dialog 
    public void adhocDialogRequested(AdhocDialogEvent event)
    {
        System.out.println("ReportCATLet::adhocDialogRequested");
        
        String dialogTitle=null;
	
        try{
        		// If the resource lookup throws, a fixed English title is used instead.
        		dialogTitle= VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.DialogTitle");
		}
	catch (Exception e) {
				dialogTitle = new String("Attribute Selector and Ordering");
	}

    	_DialogSelect = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(), dialogTitle);
    		
        // The selector view is built from the ReportAdhocObject carried by the model's event.
        _reportSelectView = new ReportSelectView (event.getData());

            _DialogSelect.add("Center", _reportSelectView.getGUI());

            _DialogSelect.linkToComponent(CommonSupport.getMainFrame());
            _DialogSelect.centerDialog();
            
            _reportSelectView.addPropertyChangeListener (this); 
            // The model listens to the selector view, so selections go straight to it. OK goes to
            // the view and Cancel comes to actionPerformed.
            _reportSelectView.addReportSelectListener (_reportModel);

            _DialogSelect.OKButton.addActionListener (_reportSelectView);
            _DialogSelect.cancelButton.addActionListener (this);
           
            Dimension dim = _DialogSelect.getPreferredSize();
            if(dim.width > dim.height){
                dim.height = dim.width;
            }
            if(dim.width < dim.height){
                dim.width = dim.height;
            }
            _DialogSelect.setSize(dim.width+50,dim.height+50);
            // The 400x300 minimum is set after the square sizing above.
            _DialogSelect.setMinimumSize(new Dimension(400,300));
            
            // Center in main frame.
            Frame frame = CommonSupport.getMainFrame();
            if(frame != null){
                Point mainLoc = frame.getLocationOnScreen();
                Dimension mainSize = frame.getSize();
                int myX = mainLoc.x+mainSize.width/2-(_DialogSelect.getSize().width/2);
                if(myX < 5){
                    myX = 5;
                }
                int myY = mainLoc.y+mainSize.height/2-(_DialogSelect.getSize().height/2);
                if(myY < 5){
                    myY = 5;
                }
                _DialogSelect.setLocation(myX, myY);
            }
            // Because the dialog is modal, show blocks the caller until the selector closes.
            _DialogSelect.setModal(true);
            _DialogSelect.show();
    }


    public void adhocDialogClose()
    {
        System.out.println("ReportCATlet::adhocDialogClose");
        // Lets the model close the selector, with the same teardown as Cancel.
        closeAdhocDialog();
    }

     private void closeAdhocDialog ()
    {
        System.out.println("ReportCATLet::closeAdhocDialog");

        if (_reportSelectView != null) {

            // remove Property change
            _reportSelectView.removePropertyChangeListener (this);
            // remove report select listener
            if(_reportModel != null){
            	// The model stops hearing selections before the view reference is dropped.
            	_reportSelectView.removeReportSelectListener (_reportModel);
            }
        }
        
        _reportSelectView = null;
            
        if(_DialogSelect != null)
        {
			_DialogSelect.closeDialog();
			// The dialog is closed and disposed before its button listeners are removed.
			_DialogSelect.dispose();
            if(_DialogSelect.cancelButton != null )
            {
                _DialogSelect.cancelButton.removeActionListener(this);
            }

            if(_DialogSelect.OKButton != null && _reportSelectView != null)
            {
                _DialogSelect.OKButton.removeActionListener(_reportSelectView);
            }
            
        }


	// Clearing the field means the next adhocDialogRequested builds a new dialog.
	_DialogSelect = null;    
    }
}
