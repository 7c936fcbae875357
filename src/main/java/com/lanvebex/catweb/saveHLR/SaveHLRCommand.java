/*
 * Generates an HLR file on the server for the current 3D view and publishes it to listeners as a
 * remotefile portal URL. start() scans the model's documents for the first CatiaV5Document,
 * rejects runs where an external document was seen first, checks the server connection, calls
 * generateHLR with the packed viewpoint, view size and axis flag, then fires a PortalURLEvent.
 * Each handled exit hides the waiting cursor and calls endCommand, which fires an UNSELECTED
 * command event. setModel and setView must run before start, because start reads cModel and
 * views[0].
 */
package com.lanvebex.catweb.saveHLR;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import java.awt.Dimension;
import java.util.Vector;

public class SaveHLRCommand extends DataCommand {


    //--------------------------------------------------------
    // Trace-related fields and methods
    //--------------------------------------------------------

    private static Trace trace = Trace.getInstance("Save HLR");
 
    /**
     * Listeners that receive the generated file's URL; firePortalURLEvent iterates over a snapshot
     * of this list.
     */
    private Vector portalListeners;
    private CommonModel cModel ;
    /**
     * Decides whether start calls generateHLR twice; it is cleared only after both calls return
     * without throwing.
     */
    private boolean isFirstTime = true;    
    
    // --  Axis parameter
    private boolean axisVisibility = false;	
    
    
    

    //------------------------------------------------------------               
    // Constructor
    //------------------------------------------------------------               

    public SaveHLRCommand() {
        // Single-slot arrays that setModel and setView fill; start reads slot 0 of views, and
        // cModel holds slot 0 of models cast to CommonModel.
        models = new Model[1];
        views = new ViewInterface[1];
        portalListeners = new Vector(0);

        // Registers this command as an event publisher; cleanup removes it again.
        Hookup.addPublisher(this);
    }

    
    //------------------------------------------------------------               
    // Implementation of Catlet methods
    //------------------------------------------------------------               
                

    public void initialize() {
    }


    /**
     * Every branch either fires a portal URL for the generated file or sends an error message, and
     * then ends the command.
     */
    public void start() {

        CommonSupport.showWaitingCursor();
        Document[] listOfDocuments = cModel.getListOfDocuments();    
      
        if (listOfDocuments == null) {
            CommonSupport.hideWaitingCursor();
            endCommand();
            return;
        }
        
        // Loop on the list of documents till a CatiaV5Document is found
        
        CatiaV5Document cDoc = null;        
        // localDocument and hcgDocument act as 0/1 flags recording what was seen before the first
        // CatiaV5Document.
        int i=0;   
        int localDocument = 0 ;
        int hcgDocument   = 0 ;
        
        // The scan stops at the first CatiaV5Document, so only external documents listed before it
        // set the flags. For example, [External type 3, CatiaV5] sets both flags and cDoc, and the
        // check below still ends the command with Error_HCG.
        while ((i<listOfDocuments.length) && (cDoc == null)) {
           if (listOfDocuments[i] instanceof CatiaV5Document) { 
               cDoc = (CatiaV5Document) listOfDocuments[i];
           } else if (listOfDocuments[i] instanceof ExternalDocument) {
                 // type 3: HCG document
                 if (((ExternalDocument)listOfDocuments[i]).getType() == 3)
                     hcgDocument=1;
               localDocument = 1;
           }
            
           i++;
        }
        
        // An external document seen during the scan takes precedence over a CatiaV5Document found
        // after it.
        if (localDocument == 1) { 
            CommonSupport.hideWaitingCursor();
            
            if (hcgDocument==1)
              CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_HCG"));
            else
              CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Local"));
            
            endCommand();
            return;
        }
        
        // The list held neither a CatiaV5Document nor an ExternalDocument, so the Error_V4_Server
        // message is shown.
        if (cDoc == null) {
            CommonSupport.hideWaitingCursor();
            CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_V4_Server"));
            endCommand();
            return;
        }
        		
        // Get the DocumentNode (to be able to get the model)
        CatiaV5Model cModelV5 = ((CatiaV5DocumentNode) cModel.getDocumentManager().findDocumentNode(cDoc.getPathName())).getModel();

        // If the check or generateHLR throws, the command ends with Error_Generating.
        String name = null;

        try {

            // Check the connection
            boolean isConnected = cModelV5.checkConnection();         

            if (!isConnected) {
                CommonSupport.hideWaitingCursor();
                CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Connecting"));              
                endCommand();
                return;
            }
            		
            // views[0] must be a CommonView, otherwise the cast throws and the catch below reports
            // Error_Generating.
            Viewpoint viewpoint = ((CommonView)views[0]).getViewpoint();
            Dimension viewDim = ((CommonView)views[0]).getSize();

            // On the first run the HLR is generated twice.
              
            name = cModelV5.generateHLR(getViewpointORB(viewpoint), viewDim.width, viewDim.height, axisVisibility);   
            // On the first run the second call's result replaces the first, so only the second
            // name is used.
            if (isFirstTime)
               name = cModelV5.generateHLR(getViewpointORB(viewpoint), viewDim.width, viewDim.height, axisVisibility);   
            isFirstTime=false;

            // A null name from generateHLR is treated the same as an exception.
            if (name == null) {
                CommonSupport.hideWaitingCursor();
                CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Generating"));
                endCommand();
                return;
            } 

        } catch (Exception e) {
            e.printStackTrace();
            CommonSupport.hideWaitingCursor();
            CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Generating"));
            endCommand();
            return;
        }

        // Creation of a portal url pointing to the generated file:
        // remotefile://server_host/name with the Command=Local2D argument
                
        try {
            PortalURL[] urls = new PortalURL[1];
            String machine_and_path_name = CommonSupport.getServerHost();
            String url = "remotefile://" + machine_and_path_name + "/" + name;           
            
            url= URLStringServices.encodeAndAddArgumentToURL(url,"Command","Local2D");            	

            urls[0] = new PortalURL(url);
            firePortalURLEvent(new PortalURLEvent(this,urls,0));

        } catch (Exception e) {
            // Unlike the other errors, this one is sent at level 1. It falls through so the cursor
            // is still hidden and the command still ends.
            CommonSupport.sendNonAckMessage(1,HLRLanguage.getMessagesString("Error_Launching"));
            e.printStackTrace();
        }

       CommonSupport.hideWaitingCursor();
       endCommand();
    }


    //--------------------------------------------------------
    // Implementation of DataCommand/Catlet interface
    //--------------------------------------------------------           


    /** Set the view of the catlet. */

    public void setView(ViewInterface view) {
        views[0] = view;  
    }    


    /** Set the model of the catlet. */

    public void setModel(Model model) {
        models[0] = model;
        cModel = (CommonModel)models[0];
    }
    
    public void stop() {
    }


    //--------------------------------------------------------
    // Miscalleneous
    //--------------------------------------------------------           


    void endCommand () {
        // Every path through start finishes here, which tells the framework the command is no
        // longer selected.
        trace.println("end command");
        
        // Fire a finished command event in normal mode
        fireCommandEvent (new CommandEvent(this,this,CommandEvent.UNSELECTED,CommandEvent.PERMANENT) ) ;
    }

    public void cleanup() {      
        Hookup.removePublisher(this);
        // start must not run after this point, since it dereferences cModel.
        cModel = null;
    }

    public void runCommand(){
        // Fires the SELECTED event that pairs with the UNSELECTED event fired by endCommand.
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.PERMANENT));
    }

    //------------------------------------------------------------               
    // Viewer-specific Methods
    //------------------------------------------------------------               

    /** Return true iff this DataCommand can be started. */

    public boolean isValid () {
        // The command can only be offered while the browser can reach a server, which generateHLR
        // needs.
        return BrowserServices.get().canConnect();
    }


    //------------------------------------------------------------               
    // Implementation of Portal-Related Interfaces
    //------------------------------------------------------------               

    public void addPortalURLListener(PortalURLListener listener){
        portalListeners.addElement(listener);
    }

    public void removePortalURLListener(PortalURLListener listener){
        portalListeners.removeElement(listener);
    }

    private void firePortalURLEvent(PortalURLEvent event){
        Vector targets = null;

        synchronized(this) {
            // Dispatch works on a copy, so a listener that adds or removes listeners during
            // portalURLSelected does not disturb the loop.
            targets = (Vector) portalListeners.clone();
        }

        for (int i=0; i<targets.size(); i++) {       
            ( (PortalURLListener) targets.elementAt(i) ).portalURLSelected(event); 
        }
    }       

    // Packs a 3D viewpoint into a flat float array; returns null
    // for viewpoints that are not 3D.


    private float[] getViewpointORB(Viewpoint viewpoint){

        Viewpoint3D viewpoint3d;
        if (viewpoint instanceof Viewpoint3D) {
            viewpoint3d = (Viewpoint3D) viewpoint;
        }
        else {
            // A non-3D viewpoint yields null, and start passes that null straight to generateHLR.
            return null;
        }

        // The layout has 18 floats: 0-2 eye position, 3-5 sight direction, 6-8 up direction, 9-11
        // vertical direction, 12 rotation point distance, 13-14 near and far plane distances, 15
        // clipped flag, 16 angle, and 17 conic flag. Each boolean is stored as 1.0 or 0.0.
        float[] orb = new float[18];
        orb[0] = viewpoint3d.getEyePosition().x;
        orb[1] = viewpoint3d.getEyePosition().y;  
        orb[2] = viewpoint3d.getEyePosition().z;
        orb[3] = viewpoint3d.getSightDirection().x;
        orb[4] = viewpoint3d.getSightDirection().y;
        orb[5] = viewpoint3d.getSightDirection().z;
        orb[6] = viewpoint3d.getUpDirection().x;
        orb[7] = viewpoint3d.getUpDirection().y;
        orb[8] = viewpoint3d.getUpDirection().z;
        orb[9] = viewpoint3d.getVerticalDirection().x;
        orb[10] = viewpoint3d.getVerticalDirection().y;
        orb[11] = viewpoint3d.getVerticalDirection().z;
        orb[12] = viewpoint3d.getRotationPointDistance();
        orb[13] = viewpoint3d.getNearPlaneDistance();
        orb[14] = viewpoint3d.getFarPlaneDistance();
        orb[15] = viewpoint3d.isClipped() ? 1.0f : 0.0f;
        orb[16] = viewpoint3d.getAngleD();
        orb[17] = viewpoint3d.getConicFlag() ? 1.0f : 0.0f;

        return orb ;
    }	
    

	/** Get the axis visibility mode. */

	public boolean getAxisVisibility()    {
			// The bean property HLRAxisVisibility reads this value; it defaults to false.
			return axisVisibility;
	}	
   
	 /**
      * Set the axis visibility mode.
      * @param mode true to show the axis.
      */

	public void setAxisVisibility(boolean mode)    {
			// The new value takes effect on the next start, where it is passed as the last
			// argument to generateHLR.
			axisVisibility=mode;
	}		


}
