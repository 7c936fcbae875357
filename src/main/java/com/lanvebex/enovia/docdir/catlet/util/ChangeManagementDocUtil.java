/*
 * Reads who holds the lock on a document revision and applies status transitions through the
 * VDPApplyTransition server command. isDoc classifies XNodes by type. getLockStatus maps the
 * revision's lockUser attribute to the ChangeManagementPartUtil lock codes. UpdateStatus records
 * the transition on the revision before changeStatus runs the command, and setRealObjName only
 * feeds the trace line of changeStatus.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

// Lock and status Business Rules of the documents for the change management

/**
 * <b>ChangeManagementDocUtil </b> gives the lock status of a document and changes the status of
 * the real object of an action (document, part or other object). The lock codes are those of
 * {@link ChangeManagementPartUtil}.
 */
public class ChangeManagementDocUtil{

	private static final String LOCK_ATTRIBUTE = "lockUser";
	private static final String DOC_REVISION = "ENOVIA_VPMDocumentRevision";
	private static Trace trace = Trace.getInstance("ChangeManagementDocUtil");

	/**
	 * Name of the real object whose status is changed, used in the traces.
	 */
	private String realObjName = null;

	/**
	 * This method asks if a XNode depicts a document (revision, file, table of contents or folder)
	 * @param node a XNode
	 * @return true if document, false otherwise
	 */
	public static boolean isDoc(XNode node){
		// A null node or a null Type throws NullPointerException here.
		if( node.Type.equals(DOC_REVISION) ||
		    node.Type.equals("ENOVIA_VPMDocFile") ||
		    node.Type.equals("ENOVIA_VPMDocSecuredFile") ||
		    node.Type.equals("ENOVIA_VPMTOCVersion") ||
		    node.Type.equals("ENOVIA_VPMTPFolderVersion")
				)
		return true;
		else return false;
	}

	/**
	 * Lock status of the document revision: UNLOCKED when nobody holds the lock,
	 * LOCKED_BY_CURRUSER or LOCKED_BY_DIFFUSER, LOCK_ERROR for a null node.
	 */
	public int getLockStatus(XNode node){
		if(node == null) return ChangeManagementPartUtil.LOCK_ERROR;
		String lockUser = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE, DOC_REVISION, node);
		// Only an empty string means unlocked; a missing attribute (null) falls through and ends
		// as LOCKED_BY_DIFFUSER.
		if (lockUser != null && lockUser.equals(""))
			return ChangeManagementPartUtil.UNLOCKED;
		// The current user is upper-cased but lockUser is not, so a stored "abc" against a current
		// user "ABC" counts as another user.
		if (ENOVTypesManager.getCurrentUser().toUpperCase().equals(lockUser))
			return ChangeManagementPartUtil.LOCKED_BY_CURRUSER;
		return ChangeManagementPartUtil.LOCKED_BY_DIFFUSER;
	}

	public void setRealObjName(String name){
		realObjName = name;
	}

	/**
	 * Changes the status of a document: the transition is written in its revision, then applied.
	 * @return true if the server applied the transition
	 */
	public boolean UpdateStatus(XNode node, String transition){
		// Written before the command runs, so the attribute holds the transition even when
		// changeStatus then fails.
		VpmUtilities.setAttributeValue("transition", DOC_REVISION, node, transition);
		return changeStatus(node, transition);
	}

	/**
	 * Applies the transition to the object.
	 * @return true if the server applied the transition
	 */
	public boolean changeStatus(XNode node, String transition){
		// realObjName stays null, and is printed as "null", until setRealObjName is called.
		trace.println("changeStatus of " + realObjName + " : " + transition);
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
		try {
			command.setXNodeParameter("Param0", node);
			command.setParameter("Param1", transition);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return false;
		}
		// A failed run shows the server messages to the user before returning false.
		if (!command.execute()) {
			VpmUtilities.displayVPMErrorDialog(command.getMessages());
			return false;
		}
		// Success also needs a non-null Result XNode.
		return command.getXNodeResult("Result") != null;
	}
}
