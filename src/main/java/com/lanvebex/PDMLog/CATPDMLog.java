/*
 * Turns each log call into a status change on an entry stored in the log container, which getEntry
 * finds or creates for the object. Nothing is recorded until setWorkingMode(true), because every
 * log method returns at once while the mode is off. The new status depends on the current one: a
 * New entry stays New through modifications and moves, and deleting it sets the null status
 * instead of Deleted.
 */
package com.lanvebex.PDMLog;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATIPDMLogContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.IPDMLogHeader;
import com.lanvebex.vpm.infra.IPDMLogObject;

/**
* PDM log kept in a log container: one entry (instance of the "PDMLogObject"
* startup of the container) per logged object, whose status (CATPDMConst)
* tells what happened to the object.
*/
public class CATPDMLog implements CATIPDMLog
{
	private CATIPDMLogContainer _container;
	/**
	 * Off by default, so a log that is built and never switched on records nothing.
	 */
	private boolean _workingMode = false;

	public CATPDMLog (CATIPDMLogContainer iContainer)
	{
		_container = iContainer;
	}

	public void setWorkingMode (boolean iMode)
	{
		_workingMode = iMode;
	}

	public IPDMLogHeader getLogHeader ()
	{
		return _container.getLogHeader();
	}

	public void logObjectCreation (CATISpecObject iObject)
	{
		if (!_workingMode) return;
		IPDMLogObject entry = getEntry(iObject);
		entry.setStatus(CATPDMConst.CATPDMLogStatusNew, (byte)0, null);
	}

	/** A new object stays new whatever is changed on it. */
	public void logObjectModification (CATISpecObject iObject, byte iAttribute, String iAttributeName)
	{
		if (!_workingMode) return;
		IPDMLogObject entry = getEntry(iObject);
		// Any status other than New, such as Move, becomes Modified with this attribute tag and
		// name.
		if (entry.getStatus() != CATPDMConst.CATPDMLogStatusNew)
			entry.setStatus(CATPDMConst.CATPDMLogStatusModified, iAttribute, iAttributeName);
	}

	/** The entry of a new object is removed: the PDM never knew it. */
	public void logObjectDeletion (CATISpecObject iObject)
	{
		if (!_workingMode) return;
		IPDMLogObject entry = getEntry(iObject);
		if (entry.getStatus() == CATPDMConst.CATPDMLogStatusNew)
			entry.setStatus(CATPDMConst.CATPDMLogStatusNull, (byte)0, null);
		else
			entry.setStatus(CATPDMConst.CATPDMLogStatusDeleted, (byte)0, null);
	}

	/** The entry keeps the PDM id and type of iOld and points to iNew. */
	public void logObjectReplace (CATIPDMObject iOld, CATISpecObject iNew)
	{
		if (!_workingMode) return;
		// iOld must also be a CATISpecObject, because the lookup is by spec object; after
		// setPointedObject the entry is found by iNew instead.
		IPDMLogObject entry = getEntry((CATISpecObject)iOld);
		entry.setPointedObject(iNew);
		entry.setStatus(CATPDMConst.CATPDMLogStatusReplace, (byte)0, null);
	}

	public void logObjectMove (CATISpecObject iObject)
	{
		if (!_workingMode) return;
		IPDMLogObject entry = getEntry(iObject);
		if (entry.getStatus() != CATPDMConst.CATPDMLogStatusNew)
			entry.setStatus(CATPDMConst.CATPDMLogStatusMove, CATPDMConst.Move, null);
	}

	/**
	 * The entry pointing to iObject; when there is none, a new one is instanciated from the "PDMLogObject" startup of the container.
	 */
	private IPDMLogObject getEntry (CATISpecObject iObject)
	{
		// Scans the members in order on every call; startups are skipped, and the match is by ==
		// on the pointed object, not by equals.
		Object[] members = ((CATIContainer)_container).listMembers();
		for (int i = 0; members != null && i < members.length; i++)
		{
			if (members[i] instanceof IPDMLogObject
			    && !((CATSpecObject)members[i]).isStartUp()
			    && ((IPDMLogObject)members[i]).getPointedObject() == iObject)
				return (IPDMLogObject)members[i];
		}
		CATSpecObject startUp = ((CATSpecContainer)_container).findStartUp("PDMLogObject", "PDMLogObject");
		if (startUp == null)
			throw new RuntimeException("No PDMLogObject startup in the log container");
		// The container must be both a CATIContainer and a CATSpecContainer for these casts; a new
		// entry is made even for a delete or move call on an object never logged before.
		IPDMLogObject entry = (IPDMLogObject)startUp.instanciate("PDMLogObject", (CATIContainer)_container);
		entry.init(iObject);
		return entry;
	}
}
