package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.util.Hashtable;

/**
 * Looks up query-object aliases. Both caches are static, so every instance shares them and entries
 * are never removed.
 */
public class AliasModel extends VpmModel 
{
	// HashTable pour classer les single IDL en fonction de leur nom VPM
	private static Hashtable<String, Object> singleObjects = new Hashtable<String, Object>();
	// HashTable de recherche rapide des single IDL deja en memoire
	private static Hashtable<String, Object> _objectFound = new Hashtable<String, Object>();
	// pour la trace
	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");
	
	public AliasModel(String clientId, String envId) 
	{
		super(clientId, envId);
	}
	// Recuperation de la liste (recupere du couple CompoundQueryObject) 
	// correspondant a un nom d'attribut
	public CompoundQueryObject[] getCompoundQueryObjects(String name) 
	{
		// A null name is never cached, so it reaches the factory on every call.
		if ((name != null) && (singleObjects.containsKey(name))) 
		{
			// On a deja recupere cet attribut, on envoie la liste de NLS deja en memoire
			return (CompoundQueryObject[]) singleObjects.get(name);
		} 
		else 
		{
			// On interroge le model pour recuperer la liste d objects dont le nom VPM 
			// correspond a celui recherche
			CompoundQueryObject[] tempList = new VPMNLSQueryObjectsFactory()
					.getQueryObjectsModel().getSingleObject(name);
			// Only non-null results are cached, so a lookup that returns nothing is repeated on
			// the next call.
			if ((name != null) && (tempList != null)) 
			{
				// Stokage dans la Hashtable afin de garder la
				// trace du NLS
				singleObjects.put(name, tempList);
			}
			return tempList;
		}
	}
	// Recuperation du couple CompoundQueryObject correspondant a un attribut
	// VPM-Name et a un environnement
	public CompoundQueryObject getAlias(String name, String env) 
	{
		CompoundQueryObject Objet = null;
		CompoundQueryObject temp = null;
	    String tempEnv = null;
		if (env == null) 
		{
			VPMQueryTrace.println("L'environement donne est NULL !!!");
			// A null environment is treated as "", and the cache key becomes just the name.
			env = "";
		}
		// The cache key joins environment and name with no separator. For example, env "AB" with
		// name "C" and env "A" with name "BC" share the key "ABC".
		String tmp = env + name;
		if (_objectFound.containsKey(tmp) == false) 
		{
			// On ne connait pas encore l alias, il faut le recuperer dans le model
			temp = null;
			CompoundQueryObject[] QueryObjects = getCompoundQueryObjects(name);
			// No query objects for the name is treated as an empty list.
			if (QueryObjects == null) 
			{
				QueryObjects = new CompoundQueryObject[0];
			}
			VPMQueryTrace.println(" Longueur de la liste retournee :  "
							+ QueryObjects.length);
			for (int k = 0; k < QueryObjects.length; k++) 
			{
					tempEnv = QueryObjects[k].NameOfModeler;
					// If several entries match the environment, the last one wins in the cache. A
					// miss is not cached and is looked up again next time.
					if (env.compareTo(tempEnv) == 0) 
					{
						temp = QueryObjects[k];
						_objectFound.put(tmp, temp);
					}
			}
		} 
		else 
		{
			// On connait deja l alias, on le recupere simplement
			temp = (CompoundQueryObject) _objectFound.get(tmp);
			
		}
		Objet = temp;
		// Traduction des nls
		CompoundQueryObject[] objetList = new CompoundQueryObject[1];
		objetList[0] = Objet;
		// Translation runs on every call, including on cached objects and on a null result.
		VPMNLSUtils.translateCompoundQueryObject(objetList);
		return Objet;
	}
}
