/*
 * Drives the 3D viewer window for one loaded structure and reports the end of the session to a
 * ViewerListener. Callers use it in order: decorate adds a tray icon with a disconnect item,
 * launchViewerOnRoot creates the viewer frame for the root, prepareData works out the leaves with
 * 3D preview paths, and viewData sends them to the viewer. The frame itself stays invisible and
 * acts as the viewer's listener. Choosing disconnect or the viewer's removal calls logout, which
 * removes the tray icon and calls the listener's logoff.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm.utils.WebStarterServices;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerIF;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerListenerIF;
import com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ViewerManager extends Frame implements VPM1ViewerListenerIF {

    ///////////////////////////////////////
	// Constructor	
	///////////////////////////////////////
    public ViewerManager(ViewerListener listener) {
    	_listener = listener;
        this.setVisible(false);    	
    } 
    
    
	///////////////////////////////////////
	// Decorate	
	///////////////////////////////////////
    public void decorate(String[] info) {
    	
	    // info must hold at least three entries. From LoadInViewer they are user, server and port,
	    // filled into the msg_systray pattern as its {0}, {1} and {2} arguments.
	    Object[] params = {info[0], info[1], info[2]};  
	    String text = MessageFormat.format(LoadInViewerLanguage.getMessagesString("msg_systray"), params);
        MenuItem disconnectItem = new MenuItem(LoadInViewerLanguage.getWidgetsString("b_disconnect"));
        disconnectItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	logout();
            }
        });	 
        // Popup's menu 
        PopupMenu popup = new PopupMenu();
        popup.add(disconnectItem);  
	    WebStarterServices.createSystray(text, popup);
    }

	///////////////////////////////////////
	// Launch UV	
	///////////////////////////////////////
    public void launchViewerOnRoot(PELeaf root) {
    	// The root is stored even when null, so getRootNode returns what was passed. A null root
    	// or a failure creating the frame only shows a dialog and leaves _viewer null.
    	this._root = root;
    	if ( this._root != null ){
	    	String uuid = this._root.getUuid().toFullString();
	    	String name = this._root.getName();
	    	System.out.println("Uuid: "+uuid);
	    	System.out.println("Name: "+name);
	    	try{
	    		// This object is stored in dataObjectStore under a key made from temp plus the
	    		// current milliseconds. The same key goes to the viewer frame, along with the
	    		// URL-encoded name and full uuid.
	    		String k_viewerKey = new String("temp"+String.valueOf(System.currentTimeMillis()));	
	    		dataObjectStore.put(k_viewerKey, this); // Added for Listener
	    		System.out.println("Try to create viewer :");
	    		this._viewer = new VPM1WebViewerFrame(URLStringServices.encode(name), URLStringServices.encode(uuid), k_viewerKey, "without configuration"); 
	    		String title = ": " + name;
	    		this._viewer.setTitle(title);
	    	} catch (Exception e) {
	    		System.out.println("Kapput");
			    JOptionPane.showMessageDialog(null, LoadInViewerLanguage.getMessagesString("err_init"), LoadInViewerLanguage.getWidgetsString("w_load"),JOptionPane.INFORMATION_MESSAGE);
	    	}    
	    } else {
    		System.out.println("Where is the root? Hein, where?");
		    JOptionPane.showMessageDialog(null, LoadInViewerLanguage.getMessagesString("err_nodata"), LoadInViewerLanguage.getWidgetsString("w_load"),JOptionPane.INFORMATION_MESSAGE);
	    }
    }
    
	///////////////////////////////////////
	// Set Configuration 	
	///////////////////////////////////////
    public void prepareData(PELeaf[] nodes) {
    	// Keeps the leaves returned for the cgr format; viewData sends all of them and selects the
    	// first.
    	this._leavesToLoad = vpmTypeServices.set3DPreviewPathToSelection(nodes, "cgr", true, true); 
    	System.out.println("   nb leaves : "+this._leavesToLoad.size()); 
    }
    
	///////////////////////////////////////
	// View Data	
	///////////////////////////////////////
    public void viewData() {  
	    // Needs _viewer from launchViewerOnRoot and _leavesToLoad from prepareData. An empty leaf
	    // list makes elementAt(0) throw, and startViewer catches that.
	    CommonSupport.showWaitingMessage(LoadInViewerLanguage.getMessagesString("msg_sendrep"));
        this._viewer.addModels(this._leavesToLoad);                                                    
        Vector selectedNode = new Vector(); 
        selectedNode.addElement(this._leavesToLoad.elementAt(0));
        this._viewer.showModels(selectedNode);
        CommonSupport.hideWaitingMessage();               
    	vpmDataServices.endCSB("Light VPM1");     
    }    

	///////////////////////////////////////
	// Log off 	
	///////////////////////////////////////
    private void logout() {
 	    // Remove SysTray
 	    WebStarterServices.removeSystray();
 	    // Notify the listener
 	    _listener.logoff();
    }   

	///////////////////////////////////////
	// Listener for response from viewer	
	///////////////////////////////////////
    public void addViewer(String k_viewerKey, VPM1ViewerIF viewer) {}
    /**
     * Removal of the viewer ends the whole session through logout; the other listener callbacks do
     * nothing.
     */
    public void removeViewer(String k_viewerKey) {
  	   logout(); 
    }
	public void modelSelected(PELeaf model) {}
	public void setSelection(Vector models) {}
	public void modelDeselected(PELeaf model) {}
	public void viewerHasStopped(String k_viewerKey , int notif) {} ;
	public void activateAssemblyListener(String k_viewerKey) {} ;
    public PELeaf getRootNode() { return this._root; }
   
    
    private VPM1WebViewerFrame _viewer = null;
    private PELeaf _root = null;
    private Vector _leavesToLoad = null;
    private SystemTray _sysTray = null;
    private TrayIcon _trayIcon = null;
    
    private ViewerListener _listener = null;
}
