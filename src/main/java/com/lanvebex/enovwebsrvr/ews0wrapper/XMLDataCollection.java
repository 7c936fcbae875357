/*
 * Builds a simple data collection from XML, from either a parent node's children or a given name
 * and node array.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class XMLDataCollection extends SimpleDataCollection
{
    public XMLDataCollection(SimpleXmlNode value, ENOVILogonToken token)
    {
	// The first child's object type is computed before the Type lookup, so the parent needs a
	// child.
	super(value.getAttr("Type", value.getFirstChild().getObjectType()), value.getChildren(), token);
    }

    public XMLDataCollection(String name, SimpleXmlNode[] nodes, ENOVILogonToken token)
    {
	super(name, nodes, token);
    }

}
