/*
 * Abstract base for link objects that stand in a container for another spec object. It satisfies
 * CATISpecObject with defaults that return null or do nothing, so a subclass only has to supply
 * resolve, which returns the object the link points to. The container passed to the constructor is
 * kept in _Container for subclasses to use when resolving.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecDefinitionNotLocalException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * The Link class.
 */
public abstract class CATSpecLink implements CATISpecObject
{
	/**
	 * Constructs a new Link.
     * @param i_parent the parent container
	 */
	public CATSpecLink(CATSpecContainer i_parent)
	{
		// The container is stored for subclasses: CATSpecXMLLink uses it to reach the session and
		// to look up features.
		_Container = i_parent;
	}

	/**
	 * Returns the linked object
	 */
	public abstract CATISpecObject resolve();

	/**
	 * A link has no UUID of its own: getUUID returns null and setUUID discards its argument.
	 */
	public String getUUID()                      {return null;}
	public void setUUID(String SpecUUID) {}

	public CATISpecObject getOwner() { return null; }

	public CATISpecObject getReference() {
		return null;
	}

	public CATISpecObject instanciate( String Name , CATIContainer newContainer) {
		return null;
	}
	public String getName(){return null;};

	public void setName(
			String newName
	) {
	}

	/**
	 * Adding attributes is not supported on a link. The call returns null and declares the
	 * interface's checked exceptions without throwing them.
	 */
	@SuppressWarnings("unused")
	public CATISpecAttrKey addAttribute(
			String i_attrName,
			byte j_typeName,
			byte j_Status,
			byte j_contextualName,
			byte j_ownership     )
	throws
	CATSpecAttributeAlreadyDefinedException,
	CATSpecBadTypeException
	{
		return null;
	}

	public CATISpecObject getStartUp(){return null; }

	@SuppressWarnings("unused")
	public void removeAttribute( CATISpecAttrKey  i_AttributeKey )
	throws
	CATSpecDefinitionNotLocalException,
	CATSpecNoSuchDefinitionException
	{
	}

	public CATIContainer getContainer () {return null;}
	@SuppressWarnings("unused")
	public CATISpecObject getSuperType ()
	{
		return null;
	}
	public String getDisplayName()
	{
		return null;
	}
	@SuppressWarnings("unused")
	public void setDisplayName(String i_displayName)
    {
    }

	/**
	 * Subclasses override this; CATSpecXMLLink appends its link text.
	 */
	public String toString()
	{
		return "LS";
	}

	public void remove()
	{
	}

	public CATISpecAttrKey[] listAttrKeys() { return null; }

	/**
	 * Protected so that subclasses can read it; this class only sets it, in the constructor.
	 */
	protected CATSpecContainer _Container;

	public String getLateType() {
		return null;
	}

}
