/*
 * Classifies an XNode by its exact Type string and turns the lockUser attribute of its part
 * version, item instance or assembly relation into one of the integer status codes declared below.
 * getLockStatus and getLockStatus_HLock are the entry points. Each first treats a node whose last
 * Nodes entry has derived type ENOVIA_VPMTempoItemInstance as unlocked, sends part instances and
 * part versions to the matching readers, and reports any other type as LOCK_ERROR. Every reader
 * compares the attribute with the current user name, which is read once when the class loads and
 * upper-cased. The comparison is case-sensitive, so a match needs the attribute stored in upper
 * case.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

// Lock Business Rules for document directory

/**
 * <b>ChangeManagementPartUtil </b> this class gives the lock status of a part ( version, instance).
 */
public class ChangeManagementPartUtil{
	
	private static final String LOCK_ATTRIBUTE = "lockUser";
	private static final String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
	
	/**
	 * This method asks if a XNode depicts a BO Part or a Product Hierarchy Part 
	 * @param a XNode 
	 * @return true is part , false otherwise
	 */
	public static boolean isPart(XNode node ){
		// Matches either the instance type or the version type, so it is true for both kinds of
		// part; isPartInst and isPartRef split them, and all these checks are exact and
		// case-sensitive.
		if( node.Type.equals("VPMBOPartInstance") ||
		   node.Type.equals("ENOVIA_VPMPartVersion")
				)
		return true;
		else return false;
	}
	public static boolean isAR(XNode node ){
		if( 
				node.Type.equals("ENOVIA_VPMAssemblyRelation")
				)
		return true;
		else return false;
	}
	public static boolean isProdInst(XNode node ){
		if( node.Type.equals("VPMBOProductInstance")
				)
		return true;
		else return false;
	}
	public static boolean isPartInst(XNode node){
		if( node.Type.equals("VPMBOPartInstance")
				)
		return true;
		else return false;
	}
	
	public static boolean isPartRef(XNode node){
		String type=node.Type;
		if( node.Type.equals("ENOVIA_VPMPartVersion")
				)
		return true;
		else return false;
	}
	
	
	/**
	 * Status codes returned by the lock readers; REF_LOCKED_BY_CURRUSER comes only from
	 * getPartInstanceLock and INST_LOCKED_BY_CURRUSER only from the two part instance readers,
	 * where the version and the instance can be locked separately.
	 */
	static final public int UNLOCKED=0;
	static final public int LOCKED_BY_CURRUSER=1;
	static final public int LOCKED_BY_DIFFUSER=2;
	static final public int LOCK_ERROR=3;
	static final public int REF_LOCKED_BY_CURRUSER=4;
	static final public int INST_LOCKED_BY_CURRUSER=5;

	/**
	 * Same dispatch as getLockStatus, except that a part instance is judged only by its item
	 * instance lock, through getPartInstanceLock_HLockMod.
	 */
	public static int getLockStatus_HLock(XNode node){		
		int rc = -1;
		if(node==null) return LOCK_ERROR;
		String type=node.Type;
		int size = node.Nodes.length;
		// Takes the derived type of the last entry in Nodes, so the node must carry at least one
		// entry.
		String derivedType= node.Nodes[size-1].DerivedType;

		// Temporary item instances are reported unlocked before the node type is looked at.
		if (derivedType.equals("ENOVIA_VPMTempoItemInstance"))
			return UNLOCKED;    
		else if (type.equals("VPMBOPartInstance"))
	    	rc=getPartInstanceLock_HLockMod(node);
	    else if( node.Type.equals("ENOVIA_VPMPartVersion"))
			rc= getPartReferenceLock(node);
	    else rc= LOCK_ERROR ;
		return rc;
	}

public static int getLockStatus(XNode node){		
	int rc = -1;
	if(node==null) return LOCK_ERROR;
		String type=node.Type;
		int size = node.Nodes.length;
		String derivedType= node.Nodes[size-1].DerivedType;

		if (derivedType.equals("ENOVIA_VPMTempoItemInstance"))
			return UNLOCKED;    
		else if (type.equals("VPMBOPartInstance"))
	    	rc=getPartInstanceLock(node);
	    else if( node.Type.equals("ENOVIA_VPMPartVersion"))
			rc= getPartReferenceLock(node);
	    else rc= LOCK_ERROR ;
		return rc;
	}

   
	public static int getPartReferenceLock(XNode node){
		String lockUser =null;
		int rc = -1;
		
		lockUser= VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node);
		
		if(node == null) return LOCK_ERROR;
		// An empty lock user means no lock; any value other than the current user's name counts as
		// a lock held by someone else.
		if (lockUser != null && lockUser.equals(""))
			return UNLOCKED;

		if (currentUser.equals(lockUser))
			return LOCKED_BY_CURRUSER;

		return LOCKED_BY_DIFFUSER;
	}
		  
	/**
	 * Reads both the version lock and the item instance lock and combines them; a missing value on
	 * either side gives LOCK_ERROR.
	 */
	private static int getPartInstanceLock(XNode node){
		String lockUserRef = null ; 
		String lockUserInst = null;
		boolean refLockedByCurrentUser = false ; 
		boolean instLockedByCurrentUser = false;
		boolean refUnlocked = false ; 
		boolean instUnlocked = false;
		boolean refLockedByDifferentUser = false ; 
		boolean instLockedByDifferentUser = false;
		int rc = -1;
		lockUserRef = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMPartVersion", node);
		lockUserInst = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node);
		if(node == null || lockUserRef == null || lockUserInst == null ) return LOCK_ERROR;
		if ( currentUser.equals(lockUserRef) ){refLockedByCurrentUser = true;}
		else if (lockUserRef.equals("") ){refUnlocked = true;}
		else refLockedByDifferentUser = true;
		if ( currentUser.equals(lockUserInst) ){instLockedByCurrentUser = true;}
		else if (lockUserInst.equals("") ){instUnlocked = true;}
		else instLockedByDifferentUser = true;
		
		// Branch order settles mixed cases. Version locked by another user with instance locked by
		// the current user gives INST_LOCKED_BY_CURRUSER. Version locked by the current user with
		// a free instance gives REF_LOCKED_BY_CURRUSER. Free version with instance locked by
		// another user gives LOCKED_BY_DIFFUSER.
		if (instLockedByCurrentUser && refLockedByCurrentUser) {
			rc = LOCKED_BY_CURRUSER;
		} else if (refUnlocked && instUnlocked) {
			rc = UNLOCKED;
		} else if (instLockedByCurrentUser && !refLockedByCurrentUser) {
			rc = INST_LOCKED_BY_CURRUSER;
		} else if (refLockedByCurrentUser && !instLockedByCurrentUser) {
		    rc = REF_LOCKED_BY_CURRUSER;
        } else {
			rc = LOCKED_BY_DIFFUSER;
		}
		
		return rc;
	}
  
	/**
	 * Looks only at the item instance lock and reports the current user's lock as
	 * INST_LOCKED_BY_CURRUSER rather than LOCKED_BY_CURRUSER, so callers must handle that code.
	 */
	public static int getPartInstanceLock_HLockMod(XNode node){
		String lockUserInst = null;
		int rc = -1;
		lockUserInst = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node);
		if(node == null || lockUserInst == null ) return LOCK_ERROR;

		if ( currentUser.equals(lockUserInst) ){return INST_LOCKED_BY_CURRUSER;}
		else if (lockUserInst.equals("") ){return UNLOCKED;}
		else {return LOCKED_BY_DIFFUSER;}
	}
  
	/**
	 * Applies the getPartReferenceLock rule to the assembly relation's lockUser.
	 */
	public static int getARLock(XNode node){
		String lockUser =null;
		int rc = -1;
	    lockUser= VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMAssemblyRelation", node);
		if(node==null) return LOCK_ERROR;
		if (lockUser != null &&    lockUser.equals("")) return UNLOCKED;
		if ( currentUser.equals(lockUser)) {
			return LOCKED_BY_CURRUSER;
			} 
		else return LOCKED_BY_DIFFUSER;
	}
	
	/**
	 * Applies the same rule to the item instance lockUser of a product instance.
	 */
	public static int getProdInstLock(XNode node){
		String lockUser =null;
		int rc = -1;
	    lockUser= VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, "ENOVIA_VPMItemInstance", node);
		if(node==null) return LOCK_ERROR;
		if (lockUser != null &&    lockUser.equals("")) return UNLOCKED;
		if ( currentUser.equals(lockUser)) {
			return LOCKED_BY_CURRUSER;
			} 
		else return LOCKED_BY_DIFFUSER;
	}
 }
