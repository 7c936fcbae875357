/*
 * Indexes the instances of a query result replica by the text of their UID. It keeps their order
 * in _ids and a lookup from ID to instance in _instances; the constructor fills both together and
 * neither changes afterwards. Row access goes through _ids and value access through _instances.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Objects found by a web-service query: the instances of the classes of the result replica
 * (meta model excluded), in the order of the classes then of the instances. The ID of an
 * object is the text of its "UID" value; instances without UID are skipped. When two
 * instances have the same UID, the first one is kept.
 */
public class PPRWSQueryObjects implements PPRQueryObjectsIF
{
	private final Vector _ids = new Vector();
	private final Hashtable _instances = new Hashtable();

	/**
	 * @param iReplica the result replica, may be null (no objects)
	 */
	public PPRWSQueryObjects(Replica iReplica)
	{
		if (iReplica == null)
			return;
		ClassDefSet classes = iReplica.getClasses();
		for (int i = 0; i < classes.getCount(); i++)
		{
			ClassDef classDef = classes.getItem(i);
			if (PPRReplicaServices.META_MODEL_NAME.equals(classDef.getName()))
				continue;
			InstanceSet instances = classDef.getInstances();
			for (int j = 0; j < instances.getCount(); j++)
			{
				Instance instance = instances.getItem(j);
				Object uid = PPRReplicaServices.getInstanceValue(instance, "UID");
				// The Hashtable check drops later duplicates: UIDs A, B, A give two rows, A then
				// B, with A bound to its first instance.
				if (uid == null || _instances.containsKey(uid.toString()))
					continue;
				_ids.addElement(uid.toString());
				_instances.put(uid.toString(), instance);
			}
		}
	}

	public int getObjectsCount()
	{
		return _ids.size();
	}

	public String getObjectID(int rowId)
	{
		// An index out of range gives null instead of an exception.
		return (rowId < 0 || rowId >= _ids.size()) ? null : (String) _ids.elementAt(rowId);
	}

	/**
	 * @return the value, or null when the object or the attribute is unknown
	 */
	public Object getObjectAttributeValue(String objectId, String attrName)
	{
		// A null objectId is tested first because Hashtable.get throws NullPointerException on a
		// null key.
		Instance instance = (objectId == null) ? null : (Instance) _instances.get(objectId);
		return PPRReplicaServices.getInstanceValue(instance, attrName);
	}
}
