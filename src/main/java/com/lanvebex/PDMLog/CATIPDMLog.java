package com.lanvebex.PDMLog;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
* Interface of the PDM log: records what happens to the objects of a document
* so that the changes can be sent back to the PDM.
*/
public interface CATIPDMLog
{
	/** Logging is done only in working mode. */
	public abstract void setWorkingMode (boolean iMode);

	/** @jmiitf :Logs the creation of an object. */
	public abstract void logObjectCreation (CATISpecObject iObject);

	/** @jmiitf :Logs the modification of an attribute (a CATPDMConst attribute tag) of an object. */
	public abstract void logObjectModification (CATISpecObject iObject, byte iAttribute, String iAttributeName);

	/** @jmiitf :Logs the deletion of an object. */
	public abstract void logObjectDeletion (CATISpecObject iObject);

	/** @jmiitf :Logs that the PDM object iOld is replaced by iNew. */
	public abstract void logObjectReplace (CATIPDMObject iOld, CATISpecObject iNew);

	/** @jmiitf :Logs the move of an object. */
	public abstract void logObjectMove (CATISpecObject iObject);
}
