package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 *
 * Comments :
 * 		Provides methods that are heavily used throughout the appli.
 *
 */
public final class AppliUtilities
{
    private static Trace nodeTrace = Trace.getInstance("XNodes");

    private AppliUtilities()
    {
    
    } // AppliUtilities()


    /**
     *	Returns the first node (nested) of the specified type, from the specified
     *	XNode.
     */
    public static Node getNode(XNode xnode, String type)
    {
	// Only the first match is returned; xnode and type must be non-null.
	for (int i = 0; i < xnode.Nodes.length; i++)
	{
	    Node node = xnode.Nodes[i];
	    if (type.equals(node.Type))
		return (node);
	}

	return (null);

    } // getNode


    /**
     *	Returns a new XNode object with params (name = "", type = type user object).
     */
    public static XNode createXNode(String userType)
    {
        XNode xnode = new XNode();
        xnode.Name = "";
        xnode.Type = userType;
        xnode.Nodes = new Node[1];
        // The single nested node shares the user type and has an empty name.
        xnode.Nodes[0] = createNode("", userType);

        return xnode;
    }


    /**
     *	Returns a new XNode (with no nested nodes) object with the specified name
     *	and type.
     */
    private static XNode createXNode(String name, String type)
    {
        XNode xnode = new XNode();
        xnode.Name = name;
        xnode.Type = type;
        xnode.Nodes = new Node[0];

        return xnode;

    } // createXNode


    /**
     *	Returns a new XNode for specified single node.
     */
    public static XNode createXNode(Node node)
    {
    	return createXNode(new Node[] { node });

    } // createXNode


    /**
     *	Returns a new XNode for specified node array.
     */
    public static XNode createXNode(Node[] nodes)
    {
    	// The XNode takes its name and type from the last node in the array, which must be
    	// non-empty; the array itself is stored, not copied.
    	Node node = nodes[nodes.length - 1];
        XNode xnode = createXNode(node.Name, node.Type);
        xnode.Nodes = nodes;

        return xnode;

    } // createXNode


    /**
     *	Returns a new Node object with empty name and empty type.
     */
    public static Node createNode()
    {
        return createNode("", "");
    }


    /**
     *	Returns a new Node object with empty name and empty type.
     */
    public static Node createXNode()
    {
        return createNode("", "");

    }


    /**
     * Create a new XNode deep clone of "xnode" param, by copying it through
     * a cloned ProductAttribute holding it as an Any.
     */
    public static XNode clone(XNode xnode)
    {
        // creates an Any, then an Attribute deep clone
        org.omg.CORBA.Any any = IE.Gallerel.OrbixWeb.CORBA.ORB.init().create_any();

        // The deep copy is made by wrapping the value in an Any inside a ProductAttribute and
        // cloning that attribute, so the result does not share state with the input.
        NlsXNodeHelper.insert(any, xnode.convertToNlsXNode());
        ProductAttribute att = new ProductAttribute("", any);
        ProductAttribute cloneAtt = (ProductAttribute) att.clone();

        return new XNode(NlsXNodeHelper.extract(cloneAtt.Value));
    } // clone(XNode)


    /**
     *	Returns a new expanded Node object with the specified name and type.
     */
    public static Node createNode(String name, String type)
    {
        Node node = new Node();
        node.UUID = new byte[0];
        node.Ref = new byte[0];
        node.Name = name;
        node.AttributeList = new ProductAttribute[0];
        node.ContextPropertiesList = new ProductAttribute[0];
        node.Type = type;
        node.DerivedType = "";
        node.Level = 0;
        node.ChildrenCount = 0;
        node.ExpandedStatus = expandedType.EXPANDED;

        return node;
    }


    /**
     *	Returns the Attribute object associated with the specified node and attribute
     * 	name, only if it exists, and null otherwise.
     */
    public static ProductAttribute getAttribute(Node node, String attributeName)
    {
    	if (attributeName == null)
    	    return (null);

    	if (node == null)
    	    return (null);

    	ProductAttribute[] attributes = node.AttributeList;
    	if (attributes == null)
    	    return (null);

    	// Null entries are allowed, because addAttribute reuses them as free slots.
    	for(ProductAttribute attribute:attributes)
        {
            // skip empty slots
    	    if (attribute == null)
    	        continue;

            if (attributeName.equals(attribute.Name))
    		return (attribute);
        }

    	return (null);

    } // getAttribute


    /**
     *	Adds a new attribute with specified name and provided value.
     */
    public static void addAttribute(Node node, String name, org.omg.CORBA.Any value)
    {
        ProductAttribute newAttr = new ProductAttribute(name, value);
        int size = node.AttributeList.length;
        // The first null slot is reused before the array is grown by one.
        for (int i = 0; i < size; i++)
        {
    	    if (node.AttributeList[i] == null)
    	    {
    		node.AttributeList[i] = newAttr;
    		return;
    	    }
        }

        ProductAttribute[] tmp = new ProductAttribute[node.AttributeList.length + 1];
        System.arraycopy(node.AttributeList, 0, tmp, 0, node.AttributeList.length);
        node.AttributeList = tmp;
        node.AttributeList[node.AttributeList.length - 1] = newAttr;

    } // addAttribute


    /**
     *	Removes the attribute named "attrName" from the attribute list of the
     *	specified node.
     */
    public static void removeAttribute(Node node, String attrName)
    {
    	int pos = -1;
    	ProductAttribute[] attributes = node.AttributeList;
    	int len = attributes.length;

    	for (int i=0; i<len; i++)
        {
    	    // Like getAttribute, null entries are skipped; only the first match is removed.
    	    if (attributes[i] != null && attributes[i].Name.equals(attrName))
    	    {
        		pos = i;
        		break;
    	    }
        }

    	if (pos == -1)
    	    return;

    	// The array is rebuilt one shorter, copying the parts before and after pos. Example: len
    	// 4, pos 1 copies 1 element, then 2.
    	ProductAttribute[] tmp = new ProductAttribute[len - 1];
    	System.arraycopy(attributes, 0, tmp, 0, pos);
    	if (pos != len - 1)
    	    System.arraycopy(attributes, pos + 1, tmp, pos, len - pos - 1);

    	node.AttributeList = tmp;

    } // removeAttribute


    /**
     *	Modifies the attribute with specified name, with the specified string
     *	value.
     */
    public static void setStringValue(Node node, String attributeName, String value)
    {
        try
        {
            ProductAttribute attribute = getAttribute(node, attributeName);
            if (attribute == null)
                addAttribute(node, attributeName, VpmUtilities.convertStringToAny(value));
            else
                attribute.Value = VpmUtilities.convertStringToAny(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    } // setStringValue


    /**
     *	Gets the string value of the specified attribute if it exists into the
     *	specified Node, and null otherwise.
     */
    public static String getStringValue(Node node, String attributeName)
    {
        try
        {
            ProductAttribute attribute = getAttribute(node, attributeName);
            if (attribute == null)
                return (null);

            org.omg.CORBA.Any corbaAggregate = attribute.Value ;
            if (corbaAggregate == null)
                return (null);

            // Any exception here, including a failed cast, is logged together with a dump of the
            // node, and null is returned.
            Object imported = VpmUtilities.convertAnyToString(corbaAggregate);
            return (String) imported;
        }
        catch (Exception e)
        {
            System.out.println("Failed to extract string value for attr: [" + attributeName + "]");
            print(node, "ERROR!", "");
            e.printStackTrace();
            return (null);
        }

    } // getStringValue


    /**
     *	Method setBooleanValue.
     *	@param node node.
     *	@param attributeName attribute full name.
     *	@param value boolean.
     */
    public static void setBooleanValue(Node node, String attributeName, boolean value)
    {
        String stringValue;
        if (value)
            stringValue = "true";
        else
            stringValue = "false";

        setStringValue(node, attributeName, stringValue);

    } // setBooleanValue


    /**
     *	Method getBooleanValue.
     *	@param node node.
     *	@param attributeName attribute full name.
     */
    public static Boolean getBooleanValue(Node node, String attributeName)
    {
        String s = getStringValue(node, attributeName);
        if (s == null)
            return (null);

        boolean value;
        // Only the exact string "true" gives true; any other present value gives false, and a
        // missing attribute gives null.
        if (s.equals("true"))
            value = true;
        else
            value = false;

        return new Boolean(value);

    } // getBooleanValue


    /**
     *	Method setIntValue.
     *	@param node node.
     *	@param attributeName attribute full name.
     *	@param value int.
     */
    public static void setIntValue(Node node, String attributeName, int value)
    {
        try
        {
            ProductAttribute attribute = getAttribute(node, attributeName);

            if (attribute == null)
            {
                org.omg.CORBA.Any any = IE.Gallerel.OrbixWeb.CORBA.ORB.init().create_any();

                any.insert_long(value);
                addAttribute(node, attributeName, any);
            }
            else
                attribute.Value.insert_long(value);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    } // setIntValue


    /**
     *	Method getIntValue.
     *	@param node node.
     *	@param attributeName attribute full name.
     *
     *	@return le value de l'attribut
     */
    public static Integer getIntValue(Node node, String attributeName)
    {
        try
        {
            ProductAttribute attribute = getAttribute(node, attributeName);
            if (attribute == null)
        	return (null);

            org.omg.CORBA.Any any =  attribute.Value;
            if (any == null)
        	return (null);

            // This throws when the Any does not hold a long; the failure is printed and null is
            // returned.
            int value = any.extract_long();

            return new Integer(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return (null);

    } // getIntValue


    public static void setOctetSeqValue(Node node, String attributeName, byte[] value)
    {
        try
        {
            ProductAttribute attribute = getAttribute(node, attributeName);

            if (attribute == null)
        	addAttribute(node, attributeName, octetSeqToAny(value));
            else
        	OctetSeqHelper.insert(attribute.Value, value);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    } // setOctetSeqValue


    public static byte[] getOctetSeqValue(Node node, String attributeName)
    {
        try
        {
            ProductAttribute attribute = getAttribute(node, attributeName);
            if (attribute == null)
        	return (null);

            return anyToOctetSeq(attribute.Value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return (null);

    } // getOctetSeqValue


    public static byte[] anyToOctetSeq(org.omg.CORBA.Any any)
    {
    	try
    	{
            return OctetSeqHelper.extract(any);
    	}
    	catch (Exception e)
    	{
            e.printStackTrace();
            return null;
    	}

    } // anyToOctetSeq


    public static org.omg.CORBA.Any octetSeqToAny(byte[] value)
    {
        try
        {
            org.omg.CORBA.Any any = IE.Gallerel.OrbixWeb.CORBA.ORB.init().create_any();

            OctetSeqHelper.insert(any, value);

            return any;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    } // octetSeqToAny


    /**
     *	Method getValueAsInt.
     *	recuperation d'un entier particulier
     *	@param node node full name.
     *	@param attributeName attribute full name.
     *
     *	@return l'entier
     */
    public static Integer getValueAsInt(Node node, String attributeName)
    {
        ProductAttribute pa = getAttribute(node, attributeName);
        if (pa == null)
            return (null);

        return convertAnyToInt(pa.Value);

    } // getValueAsInt


    /**
     *	Method getValueAsString.
     *	recuperation de la valeur dans une chaine de car.
     *	@param node node full name.
     *	@param attributeName attribute full name.
     *
     *	@return la chaine de car
     */
    public static String getValueAsString(Node node, String attributeName)
    {
        ProductAttribute pa = getAttribute(node, attributeName);
        if (pa == null)
            return null;

        return convertAnyToString(pa.Value);

    } // getValueAsString


    /**
     *	Method convertAnyToInt.
     *	methode utilitaire convertissant un objet Any, quelque soit son type, en entier.
     *	@param corbaAggregate Any
     */
    public static Integer convertAnyToInt(org.omg.CORBA.Any corbaAggregate)
    {
        if (corbaAggregate == null)
            return null;

        Integer i = null;
        try
        {
            String s = convertAnyToString(corbaAggregate);
            // Conversion goes through the string form, so "null", booleans, floats and hex text
            // all fail to parse and yield null.
            if (s != null && s.length() > 0)
            i = new Integer(s);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return i;

    } // convertAnyToInt


    /**
     *	Method convertAnyToString.
     *	methode utilitaire convertissant un objet Any, quelque soit son type, en String.
     *	@param corbaAggregate Any
     */
    public static String convertAnyToString(org.omg.CORBA.Any corbaAggregate)
    {
        if (corbaAggregate == null)
            return null;

        Object o = null;
        String s = "";
        try
        {
            org.omg.CORBA.TypeCode type = corbaAggregate.type();
            // NLS strings are identified by their full TypeCode; other values are dispatched on
            // their TypeCode kind.
            if (type.equals(NlsStringHelper.type()))
            {
                o = CorbaServices.convertCorbaStringToString(NlsStringHelper.extract(corbaAggregate));
                s = o.toString();
                return (s);
            }
            else
            {
                org.omg.CORBA.TCKind tcKind = type.kind();
                switch(tcKind.value()) {
                    case org.omg.CORBA.TCKind._tk_null			: s = "null"; break;
                    case org.omg.CORBA.TCKind._tk_short			: s = Short.toString(corbaAggregate.extract_short());break;
                    // extract_ushort returns a Java short, so values above 32767 print as negative
                    // numbers.
                    case org.omg.CORBA.TCKind._tk_ushort		: s = Short.toString(corbaAggregate.extract_ushort());break;
                    case org.omg.CORBA.TCKind._tk_long			: s = Integer.toString(corbaAggregate.extract_long()); break;
                    case org.omg.CORBA.TCKind._tk_float			: s = Float.toString(corbaAggregate.extract_float()); break;
                    case org.omg.CORBA.TCKind._tk_double		: s = Double.toString(corbaAggregate.extract_double()); break;
                    case org.omg.CORBA.TCKind._tk_boolean		: s = corbaAggregate.extract_boolean() ? Boolean.TRUE.toString() : Boolean.FALSE.toString(); break;
                    case org.omg.CORBA.TCKind._tk_char			: char c = corbaAggregate.extract_char(); o = new Character(c); s = o.toString(); break;
                    case org.omg.CORBA.TCKind._tk_string		: s = VpmUtilities.convertAnyToString(corbaAggregate); break;
                    case org.omg.CORBA.TCKind._tk_sequence
                    								: {
                               							org.omg.CORBA.TypeCode contentTypeCode = type.content_type();
                               							org.omg.CORBA.TCKind octetTcKind = contentTypeCode.kind();
                                                        if (octetTcKind.value() == org.omg.CORBA.TCKind._tk_octet)
                                                        {
                               							    byte[] uuid = OctetSeqHelper.extract(corbaAggregate);
                               							    // Octet sequences are rendered as uppercase hex, for
                               							    // example {1, -1} gives "01FF".
                               							    s = AppliOctetSeq.toHexString(uuid);
                               							}
                               							else
                               							{
                                                            throw new Exception("Unhandled sequence type");
                    								    }
                                                        break;
                    								  }
                    default						: throw new Exception("Unhandled type");
                }
            }
        }
        catch (Exception e)
        {
            // An unhandled type is logged and s stays "", so callers get an empty string rather
            // than null.
            e.printStackTrace();
        }

        return (s);

    } // convertAnyToString


    public static boolean compareUUID(byte[] u1, byte[] u2)
    {
        if (u1.length != u2.length)
            return (false);

        // ok stays false for two empty arrays, so empty UUIDs never compare equal, unlike
        // AppliOctetSeq.equal.
        boolean ok = false;
        for (int i = 0; i < u1.length; i++)
        {
            if (u1[i] != u2[i])
                return (false);
            else
                ok = true;
        }

        if (ok)
            return (true);
        else
            return (false);

    } // compareUUID


    /**
     *	Method print.
     *	@param node XNode array.
     *	@param preTitle String.
     *	@param indentString String.
     */
    public static void print(XNode[] node, String preTitle, String indentString)
    {
    	// Printing is skipped entirely when tracing is off, so no conversion work is done.
    	if ( ! nodeTrace.getActive())
    	    return;

    	String backIndentString = indentString;

    	if (preTitle != null)
    	{
    	    nodeTrace.println(indentString + preTitle + " {");
    	    indentString += "   ";
    	}

        if (node != null)
        {
            nodeTrace.println(indentString + "XNode[" + node.length + "] {");
            for (int i = 0; i < node.length; i++)
            {
        		String baseIndentString = indentString + "   ";
        		print(node[i], null, baseIndentString);
            }
        }
        else
        {
            nodeTrace.println(indentString + "   null");
        }

        nodeTrace.println(indentString + "}");

    	if (preTitle != null)
    	    nodeTrace.println(backIndentString + "}");


    } // print


    /**
     *	Method print.
     *	@param node XNode.
     *	@param preTitle String.
     *	@param indentString String.
     */
    public static void print(XNode node, String preTitle, String indentString)
    {
    	if ( ! nodeTrace.getActive())
    	    return;

    	String backIndentString = indentString;

    	if (preTitle != null)
    	{
    	    nodeTrace.println(indentString + preTitle + " {");
    	    indentString += "   ";
    	}

    	nodeTrace.println(indentString + "XNode {");

    	if (node != null)
    	{
    	    nodeTrace.println(indentString + "   Name: [" + node.Name + "]");
    	    nodeTrace.println(indentString + "   Type: [" + node.Type + "]");
    	    Node[] nodes = node.Nodes;
    	    nodeTrace.println(indentString + "   Nodes[" + nodes.length + "]:");
    	    for (int i = 0; i < nodes.length; i++)
    	    {
        		String baseIndentString = indentString + "   ";
        		print(nodes[i], null, baseIndentString);
    	    }
    	}
    	else
    	    nodeTrace.println(indentString + "   null");

    	nodeTrace.println(indentString + "}");

    	if (preTitle != null)
    	    nodeTrace.println(backIndentString + "}");


    } // print


    /**
     *	Method print.
     *	@param node Node.
     *	@param preTitle String.
     *	@param indentString String.
     */
    public static void print(Node node, String preTitle, String indentString)
    {
    	if ( ! nodeTrace.getActive())
    	    return;

    	String backIndentString = indentString;

    	if (preTitle != null)
    	{
    	    nodeTrace.println(indentString + preTitle + " {");
    	    indentString += "   ";
    	}

    	if (node != null)
    	{
    	    nodeTrace.println(indentString + "Node {");

    	    nodeTrace.println(indentString + "   Name:  [" + node.Name + "]");
    	    nodeTrace.println(indentString + "   Type:  [" + node.Type + "]");
    	    nodeTrace.println(indentString + "   Level: [" + node.Level + "]");

    	    if (node.Ref != null)
    	    {
    		// This prints the array reference, not its contents; the UUID below is printed in hex.
    		nodeTrace.println(indentString + "   Ref: [" + node.Ref + "]" + ": length = " + node.Ref.length);
    	    }
            else
                nodeTrace.println("Ref is null");

    	    nodeTrace.println(indentString + "   UUID: [" + new AppliOctetSeq(node.UUID) + "]");

    	    ProductAttribute[] attrs = node.AttributeList;
    	    nodeTrace.println(indentString + "   Attributes[" + attrs.length + "]:");
    	    for (int i = 0; i < attrs.length; i++)
    	    {
        		String attrName = null;
        		String attrValue = "?";

        		// Null slots print with a null name and the value "?".
        		if (attrs[i] != null)
        		{
        		    attrName = attrs[i].Name;
        		    if (attrs[i].Value != null)
                	attrValue = convertAnyToString(attrs[i].Value);
                    else
                        attrValue = "<<NULL>>";
        		}
        		nodeTrace.println(indentString + "      [" + attrName + "] = [" + attrValue + "]");
    	    }
    	}
    	else
    	    nodeTrace.println(indentString + "   null");

    	nodeTrace.println(indentString + "}");

    	if (preTitle != null)
    	    nodeTrace.println(backIndentString + "}");


    } // print


    /**
     * Restores a minimalist XNode from its UUID only, through the
     * "VDO_GetXNodes" server command.
     */
    public static XNode getXNodeFromUUID(byte[] rebuildUUID)
    {
    	if (rebuildUUID == null)
    		return null;

        BObjectKey[] bObjectKeySeq = new BObjectKey[1];
        bObjectKeySeq[0] = new BObjectKey("", rebuildUUID);

    	XNode[] nodeSequenceParam = new XNode[1];

        try
        {
        	ENOVIAppCommand getXNodesCommand = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            getXNodesCommand.setBObjectKeySeqParameter("Param0", bObjectKeySeq);
            boolean ok = getXNodesCommand.execute();
            if (!ok)
            {
                VpmUtilities.displayVPMErrorDialog(getXNodesCommand.getMessages());
                // nodeSequenceParam[0] is still null at this point, so a failure returns null
                // after showing the error dialog.
                return nodeSequenceParam[0];
            }

            // This replaces the one-element array; a null or empty result then reaches the final
            // return, outside the try block.
            nodeSequenceParam = getXNodesCommand.getXNodeSeqResult("result");
            if (nodeSequenceParam != null && nodeSequenceParam.length > 0)
            {
                return nodeSequenceParam[0];
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
        }

        // This is reached only after an exception or an empty result; null is returned then.
        return null;

    } // getXNodeFromUUID


    /**
     *	Returns a new not expanded Node object with the specified name, type,
     *	copied reference and derived type.
     */
    public static Node createNode(String name, String type, byte[] ref, String derivedType)
    {
        Node node = new Node();
        node.UUID = new byte[0];

        if (ref == null)
            node.Ref = new byte[0];
        else
        {
            // The reference is copied so later changes by the caller do not affect the node.
            node.Ref = new byte[ref.length];
            System.arraycopy(ref, 0, node.Ref, 0, ref.length);
        }

        node.Name = name;
        node.AttributeList = new ProductAttribute[0];
        node.ContextPropertiesList = new ProductAttribute[0];
        node.Type = type;
        if (derivedType == null)
            node.DerivedType = "";
        else
            node.DerivedType = derivedType;

        node.Level = 0;
        node.ChildrenCount = 0;
        node.ExpandedStatus = expandedType.NOTEXPANDED;

        return node;

    } // createNode

} // AppliUtilities
