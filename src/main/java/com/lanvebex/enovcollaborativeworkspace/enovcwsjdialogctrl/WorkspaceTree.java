/*
 * Controls a workspace tree widget. onCreate checks licenses, installs an ENOVWorkspaceTreeModel
 * on _tree, expands its root and registers two hookup callbacks by method name. Workspace
 * notifications refresh the model's content. Request notifications addressed to "WorkspaceTree"
 * receive a response notification telling whether a saved search exists, or the result of deleting
 * one from "My Searches". onCreate and the hookup handlers use _tree, so it has to be assigned
 * before they run.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.notification.CATRequestNotification;
import com.lanvebex.PPRNBbase.notification.CATResponseNotification;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATKeyTreeModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;

import java.util.Hashtable;
import java.util.Vector;

public class WorkspaceTree extends PPRWidgetDialog 
{   
    /**
     * No constructor here assigns this widget, so it has to be set from outside before onCreate.
     */
    public CATTree _tree ;

    private static CATTrace _trace = CATTrace.getTrace("WorkspaceTree");
    /**
     * Set only by the parent constructor; it decides whether the widget ID and container come from
     * this dialog itself or from _tree.
     */
    private boolean IamUserDialog=false;

    // lets this class also be used as the dialog itself
    public WorkspaceTree(CATDialog parent, String iName){
        // Passes "WorkspaceTree" as the third argument, the same name getCtrlName returns and
        // request receivers are matched against.
        super(parent,iName,"WorkspaceTree");
        IamUserDialog=true;
        _trace.println("Dans constructeur de WorkspaceTree");
    }
    
    // constructeur parent des arbres associes
    public WorkspaceTree()
    {
        _trace.println("Dans constructeur de WorkspaceTree vide !!!!!!!!!!!!!");
    }
    
    public String getWidgetID(){
        if (IamUserDialog)
            return getPath();
        else
            return _tree.getPath();
    }
    
    public CATDialog getContainerWdg(){
        if (IamUserDialog)
            return (CATDialog)this;
        else
            return (CATDialog)_tree;
    }
    
    public void onCreate(CATDialog source, CATNotification evt, Object obj)
    {
        String libraries[]={"W3N.prd","LCN.prd"};
        int occurences[]={1,1};
        // Asks for one occurrence of each listed library before the tree model is built.
        CATJDialogServices.checkLicenses(source, libraries , occurences) ;
        
        _trace.println("Dans onCreate de WorkspaceTree");

        // The model receives the tree and this controller; onHookupRequest later casts the key
        // model back to ENOVWorkspaceTreeModel, so it must stay of that type.
        _tree.setKeyModel(new ENOVWorkspaceTreeModel( _tree,this,null));
        CATKeyTreeModel model = _tree.getKeyModel();
        // The root is expanded only when a model is present, so the first level shows as soon as
        // the tree is created.
        if (model!=null)
            _tree.expandKey(model.getRootKey());

        // le cote reactif, les hookups
        CATHookup hookup =CATHookup.getHookup(source.getSession());
        // The handler names are plain strings, so renaming onHookupWorkspace or onHookupRequest
        // breaks these callbacks with no compile error.
        hookup.addCallback(new ENOVWorkspaceNotification(null), this, "onHookupWorkspace",null);
        hookup.addCallback(new CATRequestNotification(null), this, "onHookupRequest",null);
    }

    public void onTreeSelect(CATDialog source, CATNotification evt, Object obj)
    {
    }

    public void onTreeCommand(CATDialog source, CATNotification evt, Object obj)
    {
        _trace.println("Dans onTreeCommand");        
    }

    public void onExpand(CATDialog source, CATNotification evt, Object obj)
    {
        _trace.println("Dans onExpand de WorkspaceTree");
    }
    
    public void onHookupRequest(CATDialog source, CATNotification evt, Object obj) 
    {    
        if(evt instanceof CATRequestNotification){
            CATRequestNotification request=(CATRequestNotification)evt;
            
            String receiver = request.getReceiver();
            String sender = request.getSender();
            String requestName = request.getRequest();
            String lookupValue=request.getLookupValue();
            
            CATResponseNotification _response = null;
            // Requests for any other receiver get no response at all.
            if(receiver.equalsIgnoreCase("WorkspaceTree")){
                CATHookup  _hookup = CATHookup.getHookup(_tree.getSession());
                _response = new CATResponseNotification("Response Notification");
                
                // Sender and receiver are swapped so that the response goes back to the component
                // that asked.
                _response.setSender(receiver);
                _response.setReceiver(sender);
                
                _response.setRequest(requestName);
                if(requestName.equals("Check For Existing bookmark")){
                    // The context UID comes from the current user's ID and the given workspace
                    // type. It is attached to the response only when no matching search is found.
                    PortalUID my_PUID=PortalUID.getPortalUID( PPRAccessFactory.getAccess( _tree.getSession() ).getWIDFromTypeWorkspace("5", _tree.getSession().getUserID() ) ); //My Searches WID;
                    boolean found=new FavoritesService().isExistingSearch(lookupValue,my_PUID);
                    if(found){
                        _response.setResponse("Search Exists");
                    }else{
                        _response.setResponse("Search Does Not Exists");
                        _response.setContextPUID(my_PUID);
                    }  
                    
                    _hookup.sendNotification(_response);
                }else if(requestName.equals("Delete Bookmark")){
                    String docName=request.getLookupValue();
                    
                    ENOVWorkspaceTreeModel this_model=(ENOVWorkspaceTreeModel)_tree.getKeyModel();
                    // The "My Searches" entry of the model's fathers map is the tree UID whose
                    // real UID parents the saved searches.
                    PortalUID my_PUID=PortalUIDTreeUtils.extractRealPUID(
                        (PortalUID)this_model._hFathers.get("My Searches"));

                    Vector searchVector=this_model.needChildren(my_PUID);
                    PortalUID searchPUID=null;
                    
                    // look for the saved search with the requested nickname
                    for (int i=0;i<searchVector.size(); i++) {
                        searchPUID=(PortalUID)searchVector.elementAt(i);
                        Hashtable hashPNames=searchPUID.extractParameters();
                        if((docName!=null)&&(((String)hashPNames.get("Nickname")).equals(docName))) {
                            break;
                        }
                        searchPUID=null;
                    }
                    if (searchPUID!=null) {
                        // Deletion uses the UID string without its parameters, and the boolean
                        // result picks "Success" or "Error".
                        boolean retour=new FavoritesService().deleteDocument(searchPUID.toStringWithoutParameters());                    
                        if(retour == true){                 
                            _response.setResponse("Success");
                            _response.setContextPUID(my_PUID);
                        }else{
                            _response.setResponse("Error");
                        }
                    }
                    else {
                        _response.setResponse("Error");                
                    }
                    _hookup.sendNotification(_response);
                    return;
                }
            }
        }
    }
    
    public void onHookupWorkspace(CATDialog source, CATNotification evt, Object obj)
    {
        // Refreshes the model whenever a workspace notification arrives, whatever its content.
        if (evt instanceof ENOVWorkspaceNotification){
            _trace.println("Dans le hookup");
            ((ENOVWorkspaceTreeModel)_tree.getKeyModel()).refreshContent();
        }
    }

    public ActionDescription[] getSupportedActions()
    {
        // Returns null rather than an empty array to report that no actions are supported.
        return null;
    }

    public void BookmarkPerformed(PortalUID uids[]){}

    public String getCtrlName() {
        return "WorkspaceTree";
    }
}
