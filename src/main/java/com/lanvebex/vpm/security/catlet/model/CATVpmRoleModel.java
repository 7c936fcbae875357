package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;

import java.util.Arrays;
import java.util.Vector;

/**
 * Model of a VPM Role catlet. It works like a standard <code>Rolemodel</code>
 * but adds an extra functionality for instant publishing
 * of security information to other component listeners.
 */
public class CATVpmRoleModel extends RoleModel {
    protected CATSecurityModel securityModel = null;

    /**
     * Stays null until getRoleList runs, so getRoleListCount throws before then.
     */
    private Vector roleList = null;
    private Vector prjList = null;
    /**
     * These three flags gate forceUpdate so the server is contacted only once all three inputs are
     * set, in any order.
     */
    private boolean client_id_ok = false;
    private boolean server_host_ok = false;
    private boolean username_ok = false;
    private String username;
    private Vector SecurityListeners = new Vector(0);

    /**
     * Constructor. Registers this model as a publisher.
     */
    public CATVpmRoleModel() {
        super();
        Hookup.getGlobalHookup();
        Hookup.addPublisher (this);
    }

    /**
     * Set client Id.  The models's setter is called and the update
     * is done only once the server host and username are set too.
     */    
    public void setClientID(String client_id) {
        super.setClientID(client_id);
        client_id_ok = true;
        forceUpdate();
    }

    /**
     * Set server Host.  The models's setter is called and the update
     * is done only once the client id and username are set too.
     */    
    public void setServerHost(String host) {
        super.setServerHost(host);
        server_host_ok = true;
        forceUpdate();
    }

    /**
     * Set Username.  The update is done only once the client id and
     * server host are set too.
     * param name       the Username
     */    
    public void setUsername(String name) {
        username = name; 
        username_ok = true;
        forceUpdate();
    }

    /**
     * Catlet getter getRoleList.
     */  
    public Vector getRoleList() {
        // Username may be null when called directly, before setUsername.
        String[] ls = getSecurityModel().getUserRoles(username);
        // Sorting works on the returned array, which may be the model's own cached listOfRoles.
        java.util.Arrays.sort(ls);
        roleList = new Vector();
        roleList.setSize(ls.length);
        for (int i = 0; i < ls.length; i++) 
            roleList.setElementAt(ls[i], i);
        return roleList;
    }

    /**
     * Catlet getter getProjectList.
     */  
    public Vector getProjectList() {
        String[] ls = getSecurityModel().getProjects();
        prjList = new Vector();
        prjList.setSize(ls.length);
        for (int i = 0; i < ls.length; i++) 
            prjList.setElementAt(ls[i], i);
        return prjList;
    }

    /**
     * Catlet setter setRoleList.
     */  
    public void setRoleList(Vector vect) {
        // The clone is assigned before the event fires, so the event carries the old list and a
        // copy the caller cannot change.
        support.firePropertyChange ("roleList", roleList,  
                                    roleList = (Vector)vect.clone());
        return;
    }

    /**
     * Catlet setter setProjectList.
     */  
    public void setProjectList(Vector vect) {
        support.firePropertyChange ("projectList", prjList, 
                                    prjList = (Vector)vect.clone());
    }

    /**
     * Force the UI update. This method can be used when the order of event
     * cannot be trusted. setXXX(value) followed by setXXX(null)
     */    
    public void forceUpdate() {
        // prjList is refreshed here together with roleList.
        if (server_host_ok &&client_id_ok && username_ok) { 
            // forces to read the feilds contents from the Vpm Security Model
            getRoleList();
            getProjectList();
            // forces to push the data throught the Listener
            support.firePropertyChange ("roleList", null, roleList);
            support.firePropertyChange ("projectList", null, prjList);
        }
    }

    /**
     * This method communicates to Server the selection of the 
     *  Role name.  The Privileges list of this Role is retrieved. 
     */    
    public String[] applyRole(String roleName) throws RoleException {
        // The return value is a fixed placeholder and does not depend on the server result.
        String[] res = new String[]{"En attendant", "godo"}; 
        Vector role_priv;

        role_priv = getSecurityModel().setCurrentRole(roleName, username);
        if (role_priv.size()!=0){
            // The e-mail is appended as the last element, after the privilege groups.
            role_priv.addElement(getSecurityModel().getUserEmail());
            fireSecurityEvent(new SecurityEvent(this, role_priv, roleName));
        }
        else{
            // An empty result is published as the role name "NO_ROLE" with no privileges.
            String msgNO_ROLE = new String("NO_ROLE");
            Vector none = new Vector(0);
            fireSecurityEvent(new SecurityEvent(this, none, msgNO_ROLE));
        }
                
        return res;
    }

    /**
     * This method communicates to Server the selection of the 
     *   Project_name.
     */    
    public String[] applyProject(String objectID) throws RoleException {
        String[] res = new String[]{"En attendant", "godo"}; 
      
        getSecurityModel().setCurrentProject(objectID);
      
        return res;
    }

    /**
     * Access the custom security model.
     */
    protected CATSecurityModel getSecurityModel () {
        // Created lazily so the client ID and host are already set; subclasses override this to
        // supply another model.
        if (securityModel == null) 
            securityModel = new CATSecurityModel(getClientID(),
                                                 getServerHost());
        return securityModel;
    }

    /**
     * Add a security listener.
     */
    public void addSecurityListener(SecurityListener l) {
        SecurityListeners.addElement(l);
    }
    /**
     * Remove a security listener.
     */
    public void removeSecurityListener(SecurityListener l) {
        SecurityListeners.removeElement(l);
    }
    /**
     * Fire a security event to all registered listeners.
     */
	public void fireSecurityEvent(SecurityEvent e)
	{
    	java.util.Vector listeners;
    
    	synchronized (this)
    	{
        	// The listener list is copied under the lock so listeners can add or remove themselves
        	// during dispatch.
        	listeners = (java.util.Vector)SecurityListeners.clone();
    	}
    	
    	for (int i = 0; i < listeners.size(); i++)
    	{
        	((SecurityListener)listeners.elementAt(i)).securityPerformed(e);
    	}
    	
    	Hookup.getGlobalHookup();
    	// The event is also stored so later subscribers to the listener type receive it.
    	Hookup.makePersistentEvent("com.lanvebex.vpm.event.SecurityListener", e, "securityPerformed");
		
	}
	
	public int getRoleListCount(){
	    return roleList.size();
	}
		
}
