/*
 * Feature factory whose createStartUp forwards to the static CATSpecObject.createStartUp, while
 * instanciate asks the given type object to instantiate itself into a container.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule.Session;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

public class CATFeatSessionFactory extends CATSessionFactory
{

	public CATFeatSessionFactory(CATSession session)
	{
		super(session);
	}

	public CATISpecObject createStartUp(
		String name,
		String type,
		CATIContainer parenting,
		CATISpecObject superType)
	{
		return CATSpecObject.createStartUp(name, type, parenting, superType);
	}

	public CATISpecObject instanciate(
		CATISpecObject typeObject,
		String name,
		CATIContainer container)
	{
		// typeObject must be non-null; how the instance is built is left entirely to that object.
		return typeObject.instanciate(name, container);
	}
}
