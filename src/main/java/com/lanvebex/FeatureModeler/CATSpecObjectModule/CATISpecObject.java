package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecDefinitionNotLocalException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;

/**
 * A spec object: a startup or an instance of one, with named attributes declared as keys.
 */
public interface CATISpecObject extends CATIUUID
{

	// Instanciation d'un astartup
	public CATISpecObject instanciate(
		String instanceName,
		CATIContainer parenting);
	// Primitive de recuperation et de modification du nom
	public String getName();
	public void setName(String aName);
	// Primitive de recuperation et de modification de la display string
	public String getDisplayName();

	/**
	 * @param newDisplayName a user friendly name. 
	 */
	public void setDisplayName(String newDisplayName);
	/**
	 * Creation d'une definition d'attribut dans un objet
	 */
	public CATISpecAttrKey addAttribute(
		String name,
		byte type,
		byte listType,
		byte accessType,
		byte qualityType)
		throws
			CATSpecAttributeAlreadyDefinedException,
			CATSpecBadTypeException;

	// Destruction d'une definition d'attribut dans un objet
	public void removeAttribute(CATISpecAttrKey attrKey)
		throws
			CATSpecDefinitionNotLocalException,
			CATSpecNoSuchDefinitionException;
	// Method java la destruction
	public void remove();

	// Liste des cles d'attribut dans un objet
	public CATISpecAttrKey[] listAttrKeys();

	/**
	 * Each returns the related spec object in the type, startup, owner or reference chain.
	 */
	public CATISpecObject getSuperType();
	public CATISpecObject getStartUp();
	public CATISpecObject getOwner();
	public CATISpecObject getReference();

	/**
	 * The container the object was created in.
	 */
	public CATIContainer getContainer();
	/**
	 * Get the late type
	 */
	public String getLateType();
}
