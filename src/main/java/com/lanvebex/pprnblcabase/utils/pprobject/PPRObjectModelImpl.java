/*
 * Wraps one portal object, given as a portal UID string, and serves its attributes, tab rendering
 * and validity to the portal framework. The constructor only parses the string and takes the type
 * from it. The data object itself is fetched by loadObject the first time an accessor needs it,
 * and _objectLoaded makes that lookup run once even when it finds nothing. Loading also replaces
 * _portalUID with the result of resetPortalUID, so getPortalUID can return a different UID before
 * and after the first load.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

/****************************************************************************************/
/**
 * Implementation of PPRObjectModel.
 * It uses the ENOVIDataObject interface to manage attributes of the object.
 ****************************************************************************************/
public class PPRObjectModelImpl implements PPRObjectModelIF
{
	protected PortalUID _portalUID;
	protected String _uid;
	protected String _typeName;

	// Variables to handle dataObject the first time it is required.
	protected ENOVIDataObject _object = null;
	/**
	 * True once a load has been attempted; with this set, a null _object means the object was not
	 * found, and no second lookup is made.
	 */
	protected boolean _objectLoaded = false;
	protected CATSession _session;

	public PPRObjectModelImpl(CATSession session, String sPortalUID)
	{
		_session = session;
		_uid = sPortalUID;
		_portalUID = PortalUIDServices.convertToUID(_uid);
		_typeName = _portalUID.getType();
	}

	/************************************************************************************/
	/*													IF Implementation							*/
	/************************************************************************************/
	public String getObjectID() {
		return _uid;
	}
	public PortalUID getPortalUID() {
		return _portalUID;
	}
	public PPRAttributesDefinitionIF getAttributesDefinition( CATSession	session,
															  String		sTabName)
		throws CATPPRAccessError
	{
		PPRAttributesDefinitionIF	ppradif = null;

		// Definitions come from the query model of the UID's adapter, keyed by environment, type
		// and tab name, so this works without loading the data object.
		ppradif = PPRQueryServices.getQueryResultModel( session, _portalUID.getAdapter())
				.getAttributesDefinition(
						session
					  , _portalUID.getEnvironment()
					  , _portalUID.getType()
					  , sTabName);

		return ppradif;
	}
	public Object getObjectAttributeInternalValue( String sLogicalName) {
		if ( !_objectLoaded) {
			loadObject();
		}
		// Delegates to the static helper, which returns null when the object could not be loaded.
		return getObjectAttributeInternalValue(_session, _object, sLogicalName);
	}
	public Object getObjectAttributeValue(String sInternalLabel)
	{
	    Object sValue = null;
	    
		if( !_objectLoaded){
			loadObject();
		}
		if( _object == null){
		    sValue = null;
		}
	    else
	    {
		    // A string value that has portal UID format is shown as the referenced object's name;
		    // any other string goes through getAttrString, and values that are not strings pass
		    // through unchanged.
		    Object nObject = _object.getAttrValue(sInternalLabel);
		    if (nObject instanceof String) 
		    {
		        if (PortalUID.isUIDFormat((String) nObject)) {
		            PortalUID portalUID = PortalUIDServices.convertToUID((String) nObject);
		            sValue = PPRObjectNameServices.getObjectName(_session, portalUID);
		        }
		        else {
		            sValue= _object.getAttrString(sInternalLabel);
		        }
		    }
		    else { // other cases: returns the value of the attribute as it is
		    	sValue = nObject;
		    }
	    }
	    return sValue;
	}
	public PPRTabRenderingIF getTabRendering(CATSession	session)
	{
		if( !_objectLoaded){
			loadObject();
		}
		return (_object == null) ? null : new PPRTabRenderingImpl(session, _object, this);
	}
	public boolean isObjectValid()
	{
		if( !_objectLoaded){
			loadObject();
		}
		return (_object != null);
	}

	// ===========================================================================
	// Used to load the data object associated with this model.
	public void loadObject()
	{
	    if (!_objectLoaded) 
	    {
	        // Set before the lookup, so a lookup that returns null is not repeated on later
	        // accessor calls.
	        _objectLoaded = true;
	        _object       = LCAJDialogUtils.getDataObject(_session, _portalUID.getID());
			// The UID is rebuilt from the loaded object, which may be null at this point;
			// getPortalUID returns this new value from now on.
			_portalUID = LCAJPortalUtils.resetPortalUID(_session, _portalUID, _object);
	    }
	}


	/**
	 * A byte array value is treated as an object reference. A non-empty array that resolves to an
	 * object becomes that object's portal UID string, an empty array becomes an empty string, and
	 * a non-empty array that resolves to nothing is returned as the raw array.
	 */
	public static Object getObjectAttributeInternalValue(CATSession session, ENOVIDataObject object, String sInternalLabel)
	{
	    Object sValue = null;

	    // ---------------------------------------------------------------------------
	    // Returns the value of the attribute, not its label; a referenced object
	    // is returned as its portal UID.
	    // ---------------------------------------------------------------------------
	    if( object != null)
	    {
		    Object nObject = object.getAttrValue(sInternalLabel);
		    sValue = nObject;
		    if (nObject instanceof byte[]) {
		        byte[] byteValue = (byte[]) nObject;
		        if ( byteValue.length > 0) {
		            ENOVIDataObject objectVal = LCAJDialogUtils.getDataObject(session, byteValue);
		            if ( objectVal != null) {
		                sValue = LCAJPortalUtils.getPortalUID(session, objectVal).toString();
		            }
		        } else {
		            sValue = "";
		        }
		    }
	    }
	    return sValue;
	}

}
