/*
 * Turns an ENOVIObject into the XNode behind it. An XNode is returned as is, and a query-result
 * row supplies its XNode from its query result. Any other object gives null and prints a console
 * message.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

/**
 * class allowing conversion of ENOVIObject.
 */
public class ENOVObjectUtility
{

public static XNode convertToXNode(ENOVIObject obj)
{
    XNode result = null;
    if (obj instanceof XNode )
        result = (XNode) obj;
    else if (obj instanceof ENOVQueryResultObject)
        result = ((ENOVQueryResultObject)obj).getXNode();
    else
    {
        //Must not happen
        System.out.println("Conversion not supported");
        result = null;
    }
    return result;
}
}
