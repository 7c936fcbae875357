/*
 * Builds the data behind the navigational representation tree. createTree runs a server command on
 * a product node and turns the returned configuration handler names and thumbnail keys into a
 * NavRepTreeNode tree. It then broadcasts that tree to registered listeners as a root event.
 * Thumbnail images are read from the vault on demand and cached, and deleteNode runs a second
 * server command and reports its outcome through status messages.
 */
package com.lanvebex.vpm.NavRep.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NavRep.catlet.event.NavRepEvent;
import com.lanvebex.vpm.NavRep.catlet.event.NavRepEventListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

/**
 * Class NavRepModel: Navigational representation specfications Model
 */
public class NavRepModel extends Model {


    private XNode _currentRoot;
    
    private EventListenerList listenerList = new EventListenerList();
    private String marker;
    private static Trace trace = Trace.getInstance("NavRep");
    /**
     * Hashtable compares byte[] keys by reference, so a cached image is found again only when the
     * same array object, such as the one a tree node holds, is passed back in.
     */
    private Hashtable hshImageCache = new Hashtable();
    public final String DEFAULT = EnoviaLanguage.ENOVLabelsCommonRB.getString("default");

    /**
     * Constructor
     */
    public NavRepModel(String clientID, String serverHost) 
    {    
    	super(clientID, serverHost);
    }

    /**
     * Method to create/update the NavRep Tree
     */
    public void createTree(XNode rootNode, boolean showError) 
    {
    	// A null root clears the current root and returns at once, so no waiting cursor is shown
    	// and listeners receive no event.
    	trace.println("NavRepModel.createTree()");
    	// Check if a new root is to be set
    	if(rootNode == null) 
    	{
    		_currentRoot = null;
    		return;
    	}
    	
        CommonSupport.showWaitingCursor();
        
    	// Update the root
    	_currentRoot = rootNode;

    	NavRepTreeNode root = new NavRepTreeNode(_currentRoot);
    	
    	// Command call to get the list of config handlers
    	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPExpandNavReps");
    	command.setXNodeParameter("Param0", rootNode);
    	
    	if(command.execute()) {
    		trace.println("VDPExpandNavReps successful");

    		CATStringList listOfConfigHndlers = null;
    		
    		// A failure while reading the handler list is printed and leaves the list null, so the
    		// root is still sent to listeners, but without children.
    		try {
    			listOfConfigHndlers = command.getStringListResult("confighandler");
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
			if(listOfConfigHndlers != null) {
		    	trace.println("listOfConfigHndlers : " + listOfConfigHndlers.size());
		   	
		    	String[] configHandlerNames = new String[listOfConfigHndlers.size()];
		    	BObjectKey[] thumbnail = command.getBObjectKeySeqResult("Result");
		    	NavRepTreeNode tmpNode;
		    	
		    	// The string list is read from index 1 to size, while both arrays start at 0,
		    	// hence the i-1. With three handlers, get(1) to get(3) fill configHandlerNames[0]
		    	// to [2] and pair with thumbnail[0] to [2] by position.
		    	for(int i=1;i<=listOfConfigHndlers.size();i++) {
		    		configHandlerNames[i-1] = (String)listOfConfigHndlers.get(i);
		    		// The handler with an empty name also gives its thumbnail to the root. Its
		    		// child node is still added and is shown with the localized default label.
		    		if(configHandlerNames[i-1].equals("")) {
		    			root.setThumbnailUUID(thumbnail[i-1].UUID);
		    		}
		    		tmpNode = new NavRepTreeNode(configHandlerNames[i-1], thumbnail[i-1].UUID);
		    		root.add(tmpNode);
		    	}
			}
    	} else if (showError)
    	{
    		// A message appears only when the command fails and showError is set. Either way a
    		// root event is fired, and a failed expansion yields a root with no children.
    		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("noConfigHndlrs"));
    	}
    	// Send an event indicating that a node must be added to the model
    	fireNavRepEvent(new NavRepEvent(this, root, NavRepEvent.ROOT_NODE));
    	CommonSupport.hideWaitingCursor();
    }

    /**
     * Method to delete a given node
     */
    public boolean deleteNode(XNode node)
    {
    	// Command call to delete config handlers
    	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPDeleteNavReps");
    	// Returns true after a success message when VDPDeleteNavReps succeeds for this node, and
    	// false after a failure message otherwise. This method does not rebuild the tree or fire
    	// an event.
    	command.setXNodeParameter("Param0", node);
    	if(command.execute()) {
    		CommonSupport.sendNonAckMessage(2,VpmLanguage.VPMProductEditorRB.getString("DeleteSuccessful"));
    	}
    	else
    	{
    		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("noNavRep"));
    		return false;
    	}
    	return true;
    }

    /**
     * Method to get image for a given object
     */
    public ImageIcon getImageForUuid(byte[] uuid) 
    {
    	trace.println("Inside getImageForUuid");
    	if(uuid == null) {
    		trace.println("ERROR !! uuid is null");
    		return null;
    	}
        Object object = null;
    	if (uuid == null)
            return null;

        ImageIcon imageThumbnail = null;
        // On a cache miss, the method reads the whole document into an array sized by getSize and
        // builds the image from those bytes. Only non-null images are cached, so a missing
        // document is looked up again on the next call, and any exception is printed, not
        // rethrown.
        imageThumbnail = (ImageIcon) hshImageCache.get(uuid);
        
        if(imageThumbnail == null) {
	        try {
	        	trace.println("");
	            ENOVIVaultDocument vDoc = getDocumentFromVault(uuid);
	            if(vDoc != null) {
	            	trace.println("vDOC present");
	            	vDoc.openRead();
	            	byte[] bytes = new byte[vDoc.getSize()];
	            	vDoc.read(bytes);
	            	vDoc.close();
	            	imageThumbnail = new ImageIcon(bytes);
	            }
	            if(imageThumbnail != null)
	            	hshImageCache.put(uuid, imageThumbnail);
	            else
	            	trace.println("ERROR !! thumbnail is null");
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
        return imageThumbnail;
    }
    
    /**
     * Method to get Vault Document
     */
    public ENOVIVaultDocument getDocumentFromVault(byte[] docUUID)
	{
    	trace.println("Inside getDocumentFromVault");
		if(docUUID == null) {
    		trace.println("ERROR !! docUUID is null");
			return null;
		}
		ENOVIVaultDocument vDoc = null;
		// get vDoc from docUUID using bindDocument on vaultSession
		try {
			// If binding through the shared vault session throws, the failure is only traced and
			// null is returned, which getImageForUuid treats as having no thumbnail.
			vDoc = VpmModel.getVaultSession().bindDocument(docUUID);
       	} catch(Exception e) {
    		trace.println("Document does not exists for"+docUUID.getClass());
       	}
	    return vDoc;
	}



    
    /**
     * Method to notify the listeners
     */
    public void fireNavRepEvent(NavRepEvent event) 
    {
    	Object[] listeners = listenerList.getListenerList();
    	// EventListenerList stores the class and the listener in alternating slots, so the loop
    	// steps back two at a time and notifies the most recently added listener first. With two
    	// listeners the array has four entries, and i takes 2 and then 0.
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		if (listeners[i]==(navRepEventListenerClass == null ? (navRepEventListenerClass = loadClass("com.lanvebex.vpm.NavRep.catlet.event.NavRepEventListener")) : navRepEventListenerClass)) {
    			((NavRepEventListener)listeners[i+1]).navRepActionPerformed(event);
    		}
    	}
    }

    /**
     * Method to add a listener
     */
    public void addNavRepEventListener(NavRepEventListener listener) 
    {
    	listenerList.add(navRepEventListenerClass == null ? (navRepEventListenerClass = loadClass("com.lanvebex.vpm.NavRep.catlet.event.NavRepEventListener")) : navRepEventListenerClass, listener);
    }
    
    /**
     * Method to remove a listener
     */
    public void removeNavRepEventListener(NavRepEventListener listener)
    {
    	listenerList.remove(navRepEventListenerClass == null ? (navRepEventListenerClass = loadClass("com.lanvebex.vpm.NavRep.catlet.event.NavRepEventListener")) : navRepEventListenerClass, listener);
    }

    /**
     * Resolves a class by name, caching the listener class lazily
     */
    static  Class navRepEventListenerClass;
    /**
     * Resolves the class used as the listener-list key, which is cached statically so that add,
     * remove and fire all compare against the same Class object. A ClassNotFoundException becomes
     * a NoClassDefFoundError.
     */
    static Class loadClass(String name)
   {
   	try {

    	return Class.forName(name);

    } catch(ClassNotFoundException e) {

   		throw new NoClassDefFoundError(e.getMessage());

    }

  }


}
