/*
 * Wraps an ENOVType as a web type object. Name, alias, modeler and XNode creation are delegated to
 * it, and its attribute metadata is wrapped as ENOVXNodeAttribute objects. The query driver is
 * resolved from the web type name and the XNode logon token.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseTypeObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.AttributeMetadata;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ENOVType;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

public class ENOVXNodeType extends ENOVBaseTypeObject implements ENOVIType {

	private ENOVType _eType;
	private Vector _attrV;
	private ENOVTypeMask _mask;
	private ENOVXNodeLogonToken _xnodeToken;
	
	public ENOVXNodeType(String webTypeName, ENOVTypeMask mask, ENOVType worldType, ENOVXNodeLogonToken token)
    {
		// Only the wrapped ENOVType is required; webTypeName, mask and token are stored as given,
		// even when null.
		if (worldType == null) {
			throw new IllegalArgumentException("ENOVType cannot be null"); //$NON-NLS-1$
		}
		// _webTypeName is an inherited field; getQueryDriver resolves the driver from it.
		_webTypeName = webTypeName;
		_mask = mask;
        _eType = worldType;
        _xnodeToken = token;
    }
	
	ENOVType getEnovType() {
		return _eType;
	}

	/**
	  *  Returns the Mask.
	  *  @see ENOVTypeMask
	  *  @return The Mask of the Type.
	  */
	public ENOVTypeMask getMask() {
		return _mask;
	}
	
	public XNode createXNode() {
		return _eType.createXNode();
	}

    /**
     * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType#getAttributes()
     */
    public Enumeration getAttributes() {
    	// The attribute list is built on the first call and kept; later calls return a fresh
    	// enumeration over the same Vector, so later changes to the ENOVType's attributes are not
    	// seen.
    	if(_attrV == null) {
    		AttributeMetadata[] attrMD = _eType.getAttributes();    		
    		_attrV = new Vector(attrMD.length);
    		
    		for(int i = 0; i < attrMD.length; i++) {
    			_attrV.addElement(new ENOVXNodeAttribute(attrMD[i]));
    		}
    	}
    	return _attrV.elements();
    }

    /**
     * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType#getModelerName()
     */
    public String getModelerName() {
        return _eType.getModeler();
    }

    /**
     * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType#getName()
     */
    public String getName() {
        return _eType.getTypeName();
    }

    /**
     * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType#getAlias()
     */
    public String getAlias() {
    	return _eType.getTypeAlias();
   }

    /**
     * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType#getQueryDriver()
     */
    public String getQueryDriver() {
        // Resolved on each call rather than cached, using this type's own token.
        return ENOVWebTypeMapper.getDriverName(_webTypeName, _xnodeToken);
    }

}
