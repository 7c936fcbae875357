/*
 * Wraps a product-structure XNode as a web data object and reads and writes its attributes through
 * NodeUtilities. The XNode's Nodes array is used as a path whose last element supplies the
 * object's type, UUID and name. Typed reads and writes find the Node that matches the attribute's
 * source type, and reads fall back to attributes held on the XNode itself. Ad hoc access by name
 * first tries a declared attribute and otherwise accepts an optional 'Type@name' prefix. Values
 * are stored as CORBA Any and are converted using the attribute's VPM type. Related objects are
 * fetched through ObjectModel and wrapped by the factory.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ObjectModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import org.omg.CORBA.Any;

/**
 * VPM specific implementation of the ENOVBaseDataObject superclass.
 *
 */

public class ENOVXNodeDataObject extends ENOVBaseDataObject {
  private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeDataObject";
  /**
   * The wrapped structure, set by both constructors and read by every accessor; most accessors
   * index its last Node.
   */
  private XNode _xnode;

  public ENOVXNodeDataObject(XNode iXNode,String iWebTypeName,ENOVXNodeType iXNodeType,
                             ENOVXNodeLogonToken iLogonToken) {
    super (iWebTypeName,iXNodeType, iLogonToken);
    _xnode = iXNode;
  }
  
  public ENOVXNodeDataObject(String iWebTypeName,ENOVXNodeType iXNodeType,
                             ENOVXNodeLogonToken iLogonToken) {
    this(null,iWebTypeName,iXNodeType,iLogonToken);
    // The delegated constructor stores null first, then the type supplies a fresh XNode for the
    // new object, which replaces it.
    _xnode = iXNodeType.createXNode();
  }

  public XNode getXNode() {
      return _xnode;
  }


  public String getInternalDataType() {
      // Requires a non-empty Nodes array, because the type is taken from the last Node.
      return _xnode.Nodes[_xnode.Nodes.length-1].Type;
  }

  ENOVXNodeLogonToken getXNodeLogonToken() {
      return (ENOVXNodeLogonToken)getLogonToken();
  }

    byte[] getRawUUID() {
        // Unlike getObjectUUID, an empty path returns null instead of indexing past the end of the
        // array.
        if(_xnode.Nodes.length == 0) {
            return null;
        }
        return _xnode.Nodes[_xnode.Nodes.length-1].UUID;
    }
  public String getObjectUUID() {
    // Encodes the last Node's raw UUID bytes as a string through UuidUtils, so at least one Node
    // must exist.
    return UuidUtils.encodeBytes(_xnode.Nodes[_xnode.Nodes.length - 1].UUID);
  }

	public String getObjectName() {
		String lObjectName=null;
		Node lNode=null;
		// A null XNode leaves the name null. If the path has Nodes, the last Node's name is used,
		// otherwise the XNode's own Name. Either result is passed through getWebTypeObjectName.
		if(_xnode != null){
			if(_xnode.Nodes.length > 0){
       lObjectName = _xnode.Nodes[_xnode.Nodes.length - 1].Name;
       
		}
     else{
				lObjectName=_xnode.Name;
       }
      }

		return getWebTypeObjectName(lObjectName);
	}

  /**
  * Returns the value of the Attribute corresponding to an ENOVAttribute.
  * @param iAttrDesc the ENOVAttribute that describes this object's Attribute.
  */
  public Object getAttrValue(ENOVIAttribute iAttrDesc) {
    if(iAttrDesc == null) {
        WSTraceMgr.printError("input ENOVIAttribute is null");
        return null;
    }
    // Attributes that are not ENOVXNodeAttribute carry no source type or VPM type, so the lookup
    // falls back to the ID-based overload.
    if(!(iAttrDesc instanceof ENOVXNodeAttribute)) {
      //If a generic ENOVIAttribute instance was passed in this can happen
      return getAttrValue(iAttrDesc.getID());
    }
    return getAttrValue((ENOVXNodeAttribute)iAttrDesc);
  }

  private Object getAttrValue(ENOVXNodeAttribute iAttrDesc) {
    WSTrace trace = WSTraceMgr.startVerboseMethod(TRACE_NAME, "ENOVXNodeDataObject::getAttrValue");
    try {
       if(trace.isEnabled()) trace.printVerbose("attrDesc.getFromType() = "+iAttrDesc.getFromType());
       // Finds the Node whose type matches the attribute's source type, and the attribute is
       // looked for there first.
       Node node = NodeUtilities.getNode( _xnode, iAttrDesc.getFromType());
       if(trace.isEnabled()) trace.printVerbose("node found = "+(node != null));
       if(trace.isEnabled()) trace.printVerbose("attrDesc.getName() = "+iAttrDesc.getName());
       ProductAttribute  a = NodeUtilities.getAttribute( node,iAttrDesc.getName());
       if(trace.isEnabled()) trace.printVerbose("attr found on node = "+(a != null));
       // Falls back to attributes held on the XNode itself when the matching Node lacks the
       // attribute or no Node matched.
       if(a == null) {
         a = NodeUtilities.getAttribute( _xnode, iAttrDesc.getName());
         if(trace.isEnabled()) trace.printVerbose("attr found on xnode = "+(a != null));
       }
       if(a == null) {
           // Logged as an error whatever the trace level, together with a dump of the searched
           // node, and the caller gets null.
           trace.printError("attribute not found: "+iAttrDesc.getFromType()+", "+iAttrDesc.getName());
           NodeUtilities.print(node,"",trace);
           return null;
       }
       if(trace.isEnabled()) trace.printVerbose("attrDesc.getAttrIDL().vpmtype = "+iAttrDesc.getVpmType());
       // Converts the stored Any to a Java object according to the attribute's VPM type.
       Object value = NodeUtilities.convertAnyToObject(a.Value,iAttrDesc.getVpmType());
       if(trace.isEnabled()) {
           trace.printVerbose("value = "+value);
           if(value != null) trace.printVerbose("value class = "+value.getClass());
       }
       return value;
    }finally {
      trace.endVerboseMethod();
      }
  }
  
  /**
  * Sets the value of the Attribute corresponding to an ENOVAttribute.
  * @param iAttrDesc the ENOVAttribute that describes this object's Attribute.
  * @param iAttrValue the new value.
  */
  public boolean setAttrValue(ENOVIAttribute iAttrDesc, Object iAttrValue) {
    if(iAttrDesc == null) {
        WSTraceMgr.printError("input ENOVIAttribute is null");
        return false;
    }
    if(!(iAttrDesc instanceof ENOVXNodeAttribute)) {
      //If a generic ENOVIAttribute instance was passed in this can happen
      return setAttrValue(iAttrDesc.getID(), iAttrValue);
    }
    ENOVIAttribute xnodeAttr = iAttrDesc;
		// Translatable attributes take display strings from callers, and these are mapped to
		// internal values, single or array, before storing. Values of any other type pass through
		// unchanged.
		if(xnodeAttr.valueTranslatable()) {
			if(iAttrValue instanceof String)
				iAttrValue = xnodeAttr.getInternalValue((String)iAttrValue);
			else if(iAttrValue instanceof String[])
				iAttrValue = xnodeAttr.getInternalValues((String[])iAttrValue);
		}
    return setAttrValue((ENOVXNodeAttribute)xnodeAttr,iAttrValue);
  }

  private boolean setAttrValue(ENOVXNodeAttribute iAttrDesc, Object iAttrValue) {
    WSTrace trace = WSTraceMgr.startVerboseMethod(TRACE_NAME, "ENOVXNodeDataObject::setAttrValue");
    try {
        if(trace.isEnabled()) trace.printVerbose("object = "+iAttrValue);
        if(trace.isEnabled()) trace.printVerbose("xnodeAttr = "+iAttrDesc);
        if(trace.isEnabled()) trace.printVerbose("xnodeAttr.getName() = "+iAttrDesc.getName());
        if(trace.isEnabled()) trace.printVerbose("xnodeAttr.getFromType() = "+iAttrDesc.getFromType());
        if(trace.isEnabled()) trace.printVerbose("attrDesc.getFromType() = "+iAttrDesc.getFromType());
        Node node = NodeUtilities.getNode( _xnode, iAttrDesc.getFromType());
        if(trace.isEnabled()) trace.printVerbose("node found = "+(node != null));
        // Writes need the matching Node. Unlike reads, there is no fallback to XNode-level
        // attributes, so a missing node returns false.
        if(node == null) {
          return false;
        }
        if(trace.isEnabled()) trace.printVerbose("xnodeAttr.getVpmType() = "+iAttrDesc.getVpmType());
        // If the value cannot be converted for the attribute's VPM type, the node is left
        // untouched and the method returns false.
        Any a = NodeUtilities.convertObjectToAny(iAttrValue,iAttrDesc.getVpmType());
        if(a == null) {
            trace.printVerbose("anyValue is null");
            return false;
        }
        if(trace.isEnabled()) trace.printVerbose("anyValue.type = "+a.type());
        NodeUtilities.setAttributeValue( node,iAttrDesc.getName(), a);
        return true;
    }finally {
        trace.endVerboseMethod();
    } 
  }
  
  public Object getAdHocAttrValue(String name, ENOVAttributeType iType) {
      // A declared attribute with this name takes precedence and goes through the typed read path.
      ENOVIAttribute attr = getAttribute(name);
      if(attr != null) {
          return getAttrValue(attr);
      }
      ProductAttribute a = getAttribute(_xnode,name);
      if(a == null) {
          return null;
      }
      // Without an attribute descriptor, the caller's attribute type decides how the Any is
      // converted.
      int vpmtype = ENOVXNodeAttribute.getVpmType(iType);
      return NodeUtilities.convertAnyToObject(a.Value, vpmtype);
      
  }

  public void setAdHocAttrValue(String name, Object value) {
      ENOVIAttribute attr = getAttribute(name);
      if(attr != null) {
          setAttrValue(attr,value);
          return;
      }
      // An existing attribute is updated in place. Otherwise the value is written to the last
      // Node, so the path must be non-empty.
      ProductAttribute a = getAttribute(_xnode,name);
      if(a == null) {
          Node node = _xnode.Nodes[_xnode.Nodes.length -1];
          NodeUtilities.setAttributeValue(node, name, value);
          return;
      }
      // Uses the one-argument conversion, which takes no VPM type, unlike the typed write path.
      a.Value = NodeUtilities.convertObjectToAny(value);

  }

 
  private ProductAttribute getAttribute( XNode xnode, String name) {
       WSTrace trace = WSTraceMgr.startVerboseMethod(TRACE_NAME, "ENOVXNodeDataObject::getAttribute");
       try {
        if( xnode == null || name == null) {
            return null;
        }
        ProductAttribute a = null;
        // A name such as 'Part@Revision' is split at the first '@' into source type 'Part' and
        // attribute 'Revision'. Names without '@' go straight to the XNode-level search.
        int index = name.indexOf('@');
        if(index > -1) {
            //this is a node-level attribute
            String fromType = name.substring(0,index);
            name = name.substring(index+1,name.length());
            if(trace.isEnabled()) trace.printVerbose("attrDesc.getFromType() = "+fromType);
            Node node = NodeUtilities.getNode( _xnode, fromType);
            if(trace.isEnabled()) trace.printVerbose("node found = "+(node != null));
            if(trace.isEnabled()) trace.printVerbose("attrDesc.getName() = "+name);
            a = NodeUtilities.getAttribute( node,name);
            if(trace.isEnabled()) trace.printVerbose("attr found on node = "+(a != null));
        }
        // Also reached when the prefixed node lookup finds nothing, and the search then uses the
        // name with its prefix removed.
        if(a == null) {
            a = NodeUtilities.getAttribute( _xnode,name);
            if(trace.isEnabled()) trace.printVerbose("attr found on xnode = "+(a != null));
        }
        if(a != null) {
            return a;
        }
        return null;
       }finally {
           trace.endVerboseMethod();
       }

    }

  protected ENOVIDataObject[] getAttributeObjects(String iAttrID, String iWebType) {
    WSTrace trace = WSTraceMgr.getTrace(TRACE_NAME);
    if (iAttrID == null) {
      trace.printError("relationship attribute name is null");
      return null;
    }
    ObjectModel om = new ObjectModel(getXNodeLogonToken().getLogonSession());
    XNode[] xnodes = om.getAttributeObjects(_xnode, iAttrID);
    // The factory returns null for a null array, so an empty array is substituted and callers get
    // an empty result instead of null.
    if(xnodes == null) {
        xnodes = new XNode[0];
    }
    return ENOVXNodeDataObjectFactory.create(xnodes, iWebType, getXNodeLogonToken());
  }

}
