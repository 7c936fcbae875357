/*
 * Callbacks that a listener implements for People and Organization actions. New, close, edit, save
 * and whoami take no argument, while delete, grant, revoke and query submission receive a
 * VPM1PeopleAndOrgEvent. Other methods let callers ask the implementer for ids, selections, query,
 * creation and edition attributes, and processes.
 */
package com.lanvebex.vpm1.peopleAndOrg.event;

import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This interface defines the methods a listener must implement to be notified of People and Organization events
 */
public interface VPM1PeopleAndOrgListener extends EventListener {

	public void newPnOObjectVPM1PeopleAndOrg();

	public void closeVPM1PeopleAndOrg();

	public void editVPM1PeopleAndOrg();

	public void deleteVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent pEvent);

	public void grantVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent pEvent);

	public void revokeVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent pEvent);

	public void saveVPM1PeopleAndOrg();

	public void whoamiVPM1PeopleAndOrg();

	public void submitQueryVPM1PeopleAndOrg(
			VPM1PeopleAndOrgEvent pPeopleAndOrgEvent);

	public void changeObject(String pObject);

	public void setModified();

	/**
	 * Creation and update both receive raw Hashtables of edition attributes, so the keys and value
	 * types are set by the caller and implementer.
	 */
	public void createNewObject(Hashtable pEditionAttributes);

	public void updateObject(Hashtable pEditionAttributes);

	public String getId(String pType, Vector pValues);

	public String[] getSelectionIds(String pType);
	
	public String[] getSelectedUUIDs(String pType);

	public VPM1QueryAttribute[] getQueryAttributes(VPM1Entity pEntity);

	public VPM1PeopleAndOrgAttribute[] getCreationAttributes(String pType,
			String pEnvRef, VPM1Entity pEntity);

	public VPM1PeopleAndOrgAttribute[] getEditionAttributes(String pEnvRef,
			String pObjectType);

	/**
	 * Takes a raw Vector of projects with an environment reference and returns one query result.
	 */
	public VPM1QueryResult getProcesses(String pEnvRef, Vector pProjects);

}
