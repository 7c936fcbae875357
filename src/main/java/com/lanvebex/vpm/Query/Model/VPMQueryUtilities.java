/*
 * Looks up a compound query object by alias and modeler environment, caching each match in a
 * static table shared by all callers. On a cache miss it asks a new AliasModel for every object
 * under the alias and keeps the one whose NameOfModeler equals the environment. A hit returns the
 * stored object without a server call.
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.model.AliasModel;

import java.util.Hashtable;

public class VPMQueryUtilities
{
	//------------------
	// Attributes
	//------------------
	private static Hashtable _objectFound = new Hashtable();
    	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");  		

	protected VPMQueryUtilities()
	{
	}

	public static CompoundQueryObject getAlias(String alias, String envt)
	{
		CompoundQueryObject listObject[] = (CompoundQueryObject[])null;
		CompoundQueryObject objectTrouve = (CompoundQueryObject)null;
		// The key is the environment followed directly by the alias: envt "ENV" and alias "A" give
		// "ENVA".
		String queryString = envt + alias;
		// Only found objects are cached, so a lookup with no match contacts the server again on
		// the next call.
		if (!_objectFound.containsKey(queryString))
		{
			AliasModel md = new AliasModel("a","b");
			listObject = md.getCompoundQueryObjects(alias);
			// A null answer is treated as an empty list, so the loop is skipped and the method
			// returns null.
			if (listObject == null)
				listObject = new CompoundQueryObject[0];
			VPMQueryTrace.println( "Recuperation des objects done !!!!!!" );
			VPMQueryTrace.println(" Longueur de la liste retournee :  " + listObject.length );
			for (int i = 0; i < listObject.length; ++i)
			{
				String envName = listObject[i].NameOfModeler;
				String name = listObject[i].name;
				VPMQueryTrace.println(" object trouve : " + envName + "." + name);
				// The comparison is exact and case-sensitive. If several objects match, each is
				// stored under the same key and the last one is returned.
				if (envt.compareTo(envName) == 0)
				{
					VPMQueryTrace.println(" Prise en compte de l'environnment " + envt);
					objectTrouve = listObject[i];
					SetInList(queryString, objectTrouve);
				}
			}
		}
		else
		{
			objectTrouve = GetInList(queryString);
		}
		return objectTrouve;
	}

	private static void SetInList(String name, CompoundQueryObject objectTrouve)
	{
		_objectFound.put(name, objectTrouve);
	}

	private static CompoundQueryObject GetInList(String name)
	{
		CompoundQueryObject objectTrouve = (CompoundQueryObject)null;
		objectTrouve = (CompoundQueryObject)_objectFound.get(name);
		return objectTrouve;
	}
}
