/*
 * Helpers over CATXMLNode trees that read an attribute, find the first or every direct child with
 * a given tag, and load a Class described by a definition node. getClassFromDefinition reads its
 * "type" attribute and its "package" and "class" children through the other helpers, and takes
 * each child's "value" attribute.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

public class XMLManipulator
{
	
	public static String getAttributeValue(CATXMLNode xmlNode, String strAttribName)
	{
		// A null node gives null here instead of an exception, which lets callers chain lookups
		// without checking each node first.
		if (xmlNode != null)
			return xmlNode.getAttributeValue(strAttribName);
		
		return null;
	}
	
	/**
	 * Returns the first direct child whose tag equals the name, or null if none does. Unlike
	 * getAttributeValue, a null node is not checked and will throw.
	 */
	public static CATXMLNode getChildNode(CATXMLNode xmlNode, String strChildName)
	{
		CATXMLNode					xmlChildNode			= null;
		CATXMLNode					xmlTmp					= null;
		Enumeration 				xmlEnum	= xmlNode.getChildren();

		while ( xmlEnum.hasMoreElements() )
		{
			xmlTmp = (CATXMLNode) xmlEnum.nextElement();
			
			if (xmlTmp.getTag().equals(strChildName))
			{
				xmlChildNode = xmlTmp;
				break;
			}
		}
		
		return xmlChildNode;
	}	

	/**
	 * Keeps matching children in document order. No match gives an empty array, and null comes
	 * back only when an exception was caught and printed, for example for a null node.
	 */
	public static CATXMLNode[] getElements(CATXMLNode xmlNode, String strChildName)
	{
		CATXMLNode[]				xmlChildNodeTab			= null;
		CATXMLNode					xmlTmp					= null;
		
		try
		{
			xmlNode.getFirstChild();
			Vector xmlChildNodeVector = new Vector();
			
			Enumeration xmlEnum = xmlNode.getChildren();

			while ( xmlEnum.hasMoreElements() )
			{
				xmlTmp = (CATXMLNode) xmlEnum.nextElement();
				
				if (xmlTmp.getTag().equals(strChildName))
				{
					xmlChildNodeVector.addElement(xmlTmp);
				}
			}			
			int iLength = xmlChildNodeVector.size();
			xmlChildNodeTab = new CATXMLNode[iLength];
			for (int i=0; i<iLength; i++)
			{
				xmlChildNodeTab[i] = (CATXMLNode)xmlChildNodeVector.elementAt(i);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			
		return xmlChildNodeTab;
	}

	/**
	 * Only a definition whose type attribute is exactly "java" and that has both package and class
	 * children can produce a class. Any other shape returns null.
	 */
	public static Class getClassFromDefinition(CATXMLNode xmlDef)
	{
		Class  classObject = null;
		
		if (xmlDef != null)
		{
			String strDefType  = getAttributeValue(xmlDef, "type");
			if (strDefType != null && strDefType.equals("java"))
			{
				CATXMLNode xmlPackage = getChildNode(xmlDef, "package");
				if (xmlPackage == null)
					return null;
				CATXMLNode xmlClass   = getChildNode(xmlDef, "class");
				if (xmlClass == null)
					return null;
					
				String strPackage = getAttributeValue(xmlPackage, "value");
				String strClass   = getAttributeValue(xmlClass, "value");
				if (strClass == null)
					return null;
				
				try
				{
					// With a package value "a.b" and a class value "C", the name loaded is
					// "a.b.C". Without a package value attribute, the class value must already be
					// fully qualified.
					if (strPackage == null)
						classObject = Class.forName(strClass);
					else
						classObject = Class.forName( strPackage + "." + strClass );
				}
				catch (ClassNotFoundException e)
				{
					// A class that cannot be found is printed and null is returned, the same
					// result as a malformed definition.
					e.printStackTrace();
				}	
			}
		}
		
		return classObject;
	}


}
