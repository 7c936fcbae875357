package com.lanvebex.vpm.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * SecurityEvent
 *
 * <B>Description:</B>
 * <PRE>
 * <code> SecurityEvent</code> class
 * </PRE>
 */

public class SecurityEvent extends EventObject {
	/**
	 * Holds only the privileges; the trailing email is taken off in the constructor.
	 */
	Vector privilegeList;
	String logonRole = new String("");
	String adminRole = new String("VPMADMIN [ADMIN]");
	String userEmail = new String("");

  /**
   * SecurityEvent constructor
   * Creates a <code>SecurityEvent</code> object
   * @param _privilegeList  privileges, with the user email as last element
   *
   * @exception : none
   */
  public SecurityEvent(Object source, Vector _privilegeList,String role) {
    super(source);
    privilegeList=_privilegeList;
    // An empty list leaves the email empty, as happens for the NO_ROLE event.
    if (_privilegeList.size()>0)
    {		 
    	 userEmail=(String)_privilegeList.elementAt(_privilegeList.size()-1);
    	 // Removes from the caller's own Vector, so the list passed in loses its last element.
    	 privilegeList.removeElementAt(_privilegeList.size()-1);
    }
    logonRole=role;
  }

 /**
   * getAccess Method is the method used for accessing the List of Privileges
   *
   * @exception : none
   */

	public boolean getAccess (String object,String objectId,String priv){
		int i=0;
		boolean theRet = false;
		boolean theFind = false;
		String theVal = new String("");
	    //For ADMIN return true to every request      
        if (logonRole.equals(adminRole)){
          return true;
        }

		// Only the privilege name is compared case-insensitively; object and object id must match
		// exactly after trimming.
		priv=priv.toLowerCase();
		while((i<privilegeList.size())&&(theFind== false)){
			Vector tmp = (Vector)privilegeList.elementAt(i);
			// Entries without exactly four fields (object, id, privilege, value) are skipped.
			if (tmp.size() ==4){
				String foundObject = ((String)(tmp.elementAt(0))).trim();
				String foundObjectId = ((String)(tmp.elementAt(1))).trim();
				String foundPriv = ((String)(tmp.elementAt(2))).trim().toLowerCase();
				if (foundObject.equals(object)){
					if (foundObjectId.equals(objectId)){
						if (foundPriv.equals(priv)){
							theFind=true;
							theVal = (String)tmp.elementAt(3);
						}		
					}
				}
			}
			i++;
		}
			// The first match decides; only the exact value "yes" grants access, so "YES" or no
			// match denies.
			if (theFind){
				if (theVal.equals("yes"))
				theRet=true;
			  }
			return theRet;
  }

  /**
   * getLogonRole Method is the method used to identify the Current user role
   *
   * @exception : none
   */
	
  public String getLogonRole () {
    return logonRole;
  }
  
  /**
   * getUserEmail Method is the method used to get User email
   *
   * @exception : none
   */
  
  public String getUserEmail () {
    return userEmail;
  }
  
}
