/*
 * Resolves an attribute's XML link through the parent link, then ties the stored owner to the
 * resolved object according to the type byte: 26 sets it as owner, 23 adds it as a reference, and
 * other values leave the object untouched.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATISpecValRoot;

/**
 * The Link class.
 */
public class CATSpecXMLAttrLink extends CATSpecXMLLink
{
	/**
	 * Constructs a new Link for Attribute Value.
	 */
	public CATSpecXMLAttrLink(Object i_Owner,String i_XMLLinkValue,CATSpecContainer i_emitter,byte i_nameType)
	{
		super(i_XMLLinkValue,i_emitter);
		_Owner = i_Owner;
		_Type = i_nameType;
	}

	/**
	 * Returns the linked object
	 */

	public CATISpecObject resolve()
	{
		// A null result passes the cast and is returned as null below.
		CATSpecObject returnObject = (CATSpecObject)super.resolve();
		if (returnObject == null)
			return null;
		if ( _Type == 26)
		{
			// With type 26 the owner must be a CATSpecObject, or the cast throws.
			returnObject.setOwner((CATSpecObject) _Owner);
		}
		else if ( _Type == 23)
		{
			// With type 23 the owner must be a CATISpecValRoot.
			returnObject.addRef((CATISpecValRoot) _Owner);
		}
		return returnObject;
	}

	protected Object _Owner;
	protected byte _Type;

	public String    toString() { return "Attribute "+super.toString();}

}
