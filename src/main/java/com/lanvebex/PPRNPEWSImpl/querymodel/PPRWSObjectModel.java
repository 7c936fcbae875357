/*
 * Wraps one instance of a web-service replica as a PPR object model. The instance is found once,
 * in the constructor, and every value getter then reads it through PPRReplicaServices. The holder
 * and the key are kept as given, and getPortalUID converts the key again on each call.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

/**
 * Object model of an object read from a web service: one instance of a replica.
 * <p>
 * The instance is the one whose "UID" value is the key given (compared as PortalUIDs when
 * both texts are PortalUIDs); when no instance has that UID and the replica holds a single
 * object instance (meta model excluded), that instance is used. Without instance the object
 * is not valid and all its values are null.
 */
public class PPRWSObjectModel implements PPRObjectModelIF
{
	/** The replica holder read. */
	protected final ReplicaHolder _replica;

	/** The key of the object: the text of its PortalUID. */
	protected final String _uid;

	/** The instance of the object, null when not found. */
	protected final Instance _instance;

	/**
	 * @param original the replica holder, may be null or empty
	 * @param instance_key the UID of the object
	 */
	public PPRWSObjectModel(ReplicaHolder original, String instance_key)
	{
		_replica = original;
		_uid = instance_key;
		// A null holder gives a null replica, so findInstance returns null and the model is not
		// valid.
		_instance = findInstance((original == null) ? null : original.getValue(), instance_key);
	}

	private static boolean sameUID(String iKey, Object iValue)
	{
		if (iKey == null || iValue == null)
			return false;
		String value = iValue.toString();
		// Plain text equality is tried first; the PortalUID conversion runs only when the texts
		// differ, so two unequal texts that convert to equal PortalUIDs still match, while a text
		// that does not convert never matches.
		if (iKey.equals(value))
			return true;
		PortalUID a = PortalUIDServices.convertToUID(iKey);
		PortalUID b = PortalUIDServices.convertToUID(value);
		return a != null && b != null && a.equals(b);
	}

	/**
	 * Finds the instance of an object in a replica (see the class comment).
	 *
	 * @return the instance, or null
	 */
	public static Instance findInstance(Replica iReplica, String iKey)
	{
		if (iReplica == null)
			return null;
		ClassDefSet classes = iReplica.getClasses();
		Instance single = null;
		int count = 0;
		for (int i = 0; i < classes.getCount(); i++)
		{
			ClassDef classDef = classes.getItem(i);
			// Instances of the meta model class neither match nor count toward the single-instance
			// fallback.
			if (PPRReplicaServices.META_MODEL_NAME.equals(classDef.getName()))
				continue;
			InstanceSet instances = classDef.getInstances();
			for (int j = 0; j < instances.getCount(); j++)
			{
				Instance instance = instances.getItem(j);
				if (sameUID(iKey, PPRReplicaServices.getInstanceValue(instance, "UID")))
					return instance;
				// Every instance that does not match is counted: with one class of two instances,
				// neither matching, count is 2 and the result is null; with exactly one instance,
				// that instance is returned whatever its UID.
				single = instance;
				count++;
			}
		}
		return (count == 1) ? single : null;
	}

	public PortalUID getPortalUID()
	{
		// The conversion can give null for a key that is not a PortalUID text.
		return (_uid == null) ? null : PortalUIDServices.convertToUID(_uid);
	}

	public boolean isObjectValid()
	{
		return _instance != null;
	}

	/**
	 * Returns the definitions of the attributes of the class of the object (the mask is the
	 * one the replica was read with).
	 */
	public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String mask) throws CATPPRAccessError
	{
		// The mask is not used: the definition is built from the class of the instance found, and
		// it is empty when no instance was found.
		return PPRWSAttributesDefinition.fromClass((_instance == null) ? null : _instance.getClassDef());
	}

	/**
	 * Returns the value to show: binary values are given as text, others as read.
	 */
	public Object getObjectAttributeValue(String attrName)
	{
		Object value = getObjectAttributeInternalValue(attrName);
		// Byte arrays become text through the platform default charset;
		// getObjectAttributeInternalValue still gives the raw bytes.
		return (value instanceof byte[]) ? new String((byte[]) value) : value;
	}

	/**
	 * Returns the value as read from the replica.
	 */
	public Object getObjectAttributeInternalValue(String attrName)
	{
		return PPRReplicaServices.getInstanceValue(_instance, attrName);
	}

	/**
	 * No property tabs by default; adapters give their own rendering.
	 */
	public PPRTabRenderingIF getTabRendering(CATSession session)
	{
		return null;
	}
}
