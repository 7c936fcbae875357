/*
 * Builds ENOVXNodeDataObject wrappers from XNodes, and query-backed data objects from the rows of
 * a QueryResultLT. Every XNode path ends in the four-argument single create. That method asks the
 * token's type engine for the node's type under a mask, picks a web type name, and runs
 * postCreateInit on the new object. Overloads without a web type name or mask pass null and
 * READ_MASK. The query path applies the same naming rule to each row but builds
 * ENOVQueryDataObject instances.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Factory class for creating objects of type ENOVXNodeDataObject.
 *
 */
public class ENOVXNodeDataObjectFactory {
    private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeDataObjectFactory";


  public static ENOVXNodeDataObject[] create(XNode[] iAnys,
                                       ENOVXNodeLogonToken iLogonToken) {
    return create(iAnys, null, ENOVTypeMask.READ_MASK,iLogonToken);
  }

  public static ENOVXNodeDataObject[] create(XNode[] iAnys, ENOVTypeMask iTypeMask,
                                       ENOVXNodeLogonToken iLogonToken) {
    return create(iAnys, null, iTypeMask, iLogonToken);
  }

  public static ENOVXNodeDataObject[] create(XNode[] iAnys,
                                       String iWebTypeName, ENOVXNodeLogonToken iLogonToken) {
    return create(iAnys, iWebTypeName, ENOVTypeMask.READ_MASK,iLogonToken);
  }

  public static ENOVXNodeDataObject[] create(XNode[] iAnys,String iWebTypeName, ENOVTypeMask iTypeMask,
                                       ENOVXNodeLogonToken iLogonToken) {
    if(iAnys == null) {
        return null;
    }
    // Objects whose type cannot be resolved come back null and are skipped, so the result can be
    // shorter than the input. A null array yields null.
    Vector dobjs = new Vector(iAnys.length);
    for(int i=0;i<iAnys.length;i++) {
       ENOVXNodeDataObject dobj = create(iAnys[i],iWebTypeName, iTypeMask, iLogonToken);
       if(dobj != null) {
           dobjs.addElement(dobj);
       }
    }
    ENOVXNodeDataObject[] result = new ENOVXNodeDataObject[dobjs.size()];
    dobjs.copyInto(result);
    return result;
  }

  public static ENOVXNodeDataObject create(XNode iAny,ENOVXNodeLogonToken iLogonToken) {
    return create(iAny, null, ENOVTypeMask.READ_MASK,iLogonToken);
  }

  public static ENOVXNodeDataObject create(XNode iAny,ENOVTypeMask iTypeMask,
                                       ENOVXNodeLogonToken iLogonToken) {
    return create(iAny, null, iTypeMask, iLogonToken);
  }

  public static ENOVIDataObject createDataObject(XNode iAny,ENOVTypeMask iTypeMask,
                                       ENOVILogonToken iLogonToken) {
    // The generic token is cast, so only an ENOVXNodeLogonToken is accepted, and any other token
    // type raises ClassCastException.
    return (ENOVIDataObject)create(iAny, null, iTypeMask, (ENOVXNodeLogonToken)iLogonToken);
  }

  public static ENOVXNodeDataObject create(XNode iAny, String iWebTypeName, ENOVXNodeLogonToken iLogonToken) {
    return create(iAny, iWebTypeName, ENOVTypeMask.READ_MASK, iLogonToken);
  }

  public static ENOVXNodeDataObject create(XNode iAny, String iWebTypeName, ENOVTypeMask iTypeMask,
                                       ENOVXNodeLogonToken iLogonToken) {
    WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,"ENOVXNodeDataObjectFactory::create");
    try {
    trace.println("iWebTypeName = "+iWebTypeName);
    // The type engine for this token is cast to ENOVXNodeTypeModel, which resolves the XNode's
    // type under the given mask. A null type means no wrapper is made.
    ENOVXNodeType xnodeType = ((ENOVXNodeTypeModel)ENOVTypeFactory.getTypeEngine(iLogonToken)).getXNodeType(iAny,iTypeMask);
    if(xnodeType == null) {
        return null;
    }
    // Name precedence is the type's own web type name, then the caller's name, then the type name
    // without an 'ENOVIA_' prefix. For example, 'ENOVIA_Part' becomes 'Part' by dropping its first
    // 7 characters.
    String webTypeName = xnodeType.getWebTypeName();
    if(webTypeName == null) {
        if(iWebTypeName != null) {
            webTypeName = iWebTypeName;
        }
        else {
            webTypeName = xnodeType.getName();
            if(webTypeName.startsWith("ENOVIA_")) {
                webTypeName = webTypeName.substring(7);
            }
        }
    }
    trace.println("assigning web type = "+webTypeName);
    ENOVXNodeDataObject dataObject = new ENOVXNodeDataObject(iAny,webTypeName,xnodeType,iLogonToken);
    // Both factory paths call this on the finished object before returning it.
    dataObject.postCreateInit();
    return dataObject;
    }finally {
        trace.endMethod();
    }
  }

  public static ENOVIDataObject[] create(QueryResultLT iResults, String iWebType, ENOVXNodeLogonToken iLogonToken) {
    // Creates one object per row, in row order. Unlike the XNode array path, null entries are not
    // filtered out.
    ENOVIDataObject[] dobjs = new ENOVIDataObject[iResults.Rows.length];
    for(int index=0;index<dobjs.length;index++) {
      dobjs[index] = createOne(iResults, index, iWebType,iLogonToken);
    }
    return dobjs;
  }

   private static ENOVIDataObject createOne(QueryResultLT lt, int index, String iWebTypeName, ENOVXNodeLogonToken iLogonToken) {
    WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,"ENOVXNodeDataObjectFactory::createOne");
    try {
    // Type resolution here always uses READ_MASK and works from the row index within the shared
    // result.
    ENOVXNodeType xnodeType = ((ENOVXNodeTypeModel)ENOVTypeFactory.getTypeEngine(iLogonToken)).getXNodeType(lt,index,ENOVTypeMask.READ_MASK);
    String webTypeName = xnodeType.getWebTypeName();
    if(webTypeName == null) {
        if(iWebTypeName != null) {
            webTypeName = iWebTypeName;
        }
        else {
            webTypeName = xnodeType.getName();
            if(webTypeName.startsWith("ENOVIA_")) {
                webTypeName = webTypeName.substring(7);
            }
        }
    }
    trace.println("assigning web type = "+webTypeName);
    // Each query object keeps the shared result and its row index rather than an XNode.
    ENOVQueryDataObject dataObject = new ENOVQueryDataObject(lt,index,webTypeName,xnodeType,iLogonToken);
    dataObject.postCreateInit();
    return dataObject;
    }finally {
        trace.endMethod();
    }
  }


}
