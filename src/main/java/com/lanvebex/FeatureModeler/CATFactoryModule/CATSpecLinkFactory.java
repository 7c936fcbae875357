/*
 * Static factory returning XML-backed CATSpecLink objects bound to a container; both methods cast
 * the name argument to String, so a non-String name throws ClassCastException.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecXMLAttrLink;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecXMLLink;

/**
 * Creates XML spec links
 */
public class CATSpecLinkFactory
{
	/**
	 * Link object factory
	 */
	public static  CATSpecLink				createSpecLink(Object iName, CATSpecContainer iCont )
	{
		return new CATSpecXMLLink((String) iName, iCont);
	}

	/**
	 * The constructor takes the value first, then the name, container and type byte, an order that
	 * differs from this method's parameters.
	 */
	public static  CATSpecLink				createSpecAttrLink( Object iName, CATSpecContainer iCont, Object iValue, byte aType )
	{
		return new CATSpecXMLAttrLink( iValue, (String) iName, iCont, aType);
	}
}
