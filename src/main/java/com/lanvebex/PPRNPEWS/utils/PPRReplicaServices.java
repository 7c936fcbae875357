/*
 * Reads and writes instance values by attribute name, preferring an exact match to a
 * case-insensitive one, and prepares replicas returned by the web services for the result models.
 * checkReplicaModels makes sure a holder ends with a replica that has a meta model class, building
 * one from the real model attributes when the server sent none. The sort overload runs it first
 * and then only traces a sort attribute that does not match. PPRWSEngine's merge and findContent
 * rely on getAttributeIndex, and cleanReplicaClasses empties every value while keeping the
 * structure.
 */
package com.lanvebex.PPRNPEWS.utils;

import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.Vector;

/**
 * Helpers on the replicas exchanged with the PPR web services.
 * <p>
 * Values of an instance are read and written by attribute name. A replica returned by a
 * query or a properties request carries, beside its real model classes (one class per
 * object type), a meta model class named {@link #META_MODEL_NAME}: it has one Integer
 * attribute per attribute of the real models, and its first instance gives the value type
 * of each of them: {@link #VALUE_TYPE_INTEGER} for integers, {@link #VALUE_TYPE_DATE} for
 * dates and {@link #VALUE_TYPE_TEXT} for everything else.
 */
public final class PPRReplicaServices
{
	/** Name of the meta model class describing the value types of the real models. */
	public static final String META_MODEL_NAME = "_AllModel_";

	/** Value type code of text (and binary) attributes. */
	public static final int VALUE_TYPE_TEXT = 0;

	/** Value type code of integer attributes. */
	public static final int VALUE_TYPE_INTEGER = 1;

	/** Value type code of date attributes. */
	public static final int VALUE_TYPE_DATE = 10;

	/**
	 * Monitor of category "PPRNPEWS", written only by the checkReplicaModels methods.
	 */
	private static final CATIMonitor _trace = CATMonitorManager.get("PPRNPEWS");

	/**
	 * Private constructor: the class only offers static helpers and is never instantiated.
	 */
	private PPRReplicaServices()
	{
	}

	/**
	 * Returns the index of an attribute in a class, by name. An exact match is preferred;
	 * otherwise the first attribute whose name matches ignoring case is used.
	 *
	 * @param iClass the class, may be null
	 * @param iAttributeName the attribute name, may be null
	 * @return the index, or -1 when the class has no such attribute
	 */
	public static int getAttributeIndex(ClassDef iClass, String iAttributeName)
	{
		// A null class or name counts as absent and gives -1 rather than raising.
		if (iClass == null || iAttributeName == null)
			return -1;
		AttributeDefList attributes = iClass.getAttributes();
		int count = attributes.getCount();
		// Two passes so that an exact match wins even when an earlier attribute differs only in
		// case: with attributes NAME and Name, looking up "Name" gives 1 while "name" gives 0.
		for (int i = 0; i < count; i++)
		{
			if (iAttributeName.equals(attributes.getItem(i).getName()))
				return i;
		}
		for (int i = 0; i < count; i++)
		{
			if (iAttributeName.equalsIgnoreCase(attributes.getItem(i).getName()))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the value of an attribute of an instance.
	 *
	 * @param iInstance the instance, may be null
	 * @param iAttributeName the attribute name
	 * @return the value, or null when the instance is null, its class has no such
	 *         attribute or the value was never set
	 */
	public static Object getInstanceValue(Instance iInstance, String iAttributeName)
	{
		if (iInstance == null)
			return null;
		int index = getAttributeIndex(iInstance.getClassDef(), iAttributeName);
		// A missing attribute and an unset value both give null, so callers cannot tell them
		// apart.
		return (index < 0) ? null : iInstance.getValue(index);
	}

	/**
	 * Sets the value of an attribute of an instance. The attribute must have been declared
	 * in the class of the instance beforehand.
	 *
	 * @param iInstance the instance
	 * @param iAttributeName the attribute name
	 * @param iValue the value, may be null
	 * @throws IllegalArgumentException when the instance is null or its class has no
	 *         attribute of that name
	 */
	public static void setInstanceValue(Instance iInstance, String iAttributeName, Object iValue)
	{
		if (iInstance == null)
			throw new IllegalArgumentException("No instance to set attribute " + iAttributeName);
		int index = getAttributeIndex(iInstance.getClassDef(), iAttributeName);
		// Unlike getInstanceValue, an unknown attribute is an error here, since this method never
		// adds attributes.
		if (index < 0)
			throw new IllegalArgumentException("Attribute " + iAttributeName + " is not an attribute of class "
			                                   + iInstance.getClassDef().getName());
		iInstance.setValue(index, iValue);
	}

	/**
	 * Returns the value type code of an attribute type.
	 *
	 * @param iType the attribute type, may be null
	 * @return {@link #VALUE_TYPE_INTEGER}, {@link #VALUE_TYPE_DATE} or {@link #VALUE_TYPE_TEXT}
	 */
	public static int getValueType(AttributeType iType)
	{
		if (iType == AttributeType.Integer)
			return VALUE_TYPE_INTEGER;
		if (iType == AttributeType.Date)
			return VALUE_TYPE_DATE;
		// Any other type, null included, counts as text.
		return VALUE_TYPE_TEXT;
	}

	/**
	 * Makes a result holder usable by the result models: the holder is given an empty
	 * replica when it has none, and the replica is given a meta model class when it has
	 * none (a meta model sent by the server is kept as it is).
	 * <p>
	 * The meta model built here declares, in order of first appearance, every attribute of
	 * the real model named <code>iRealModelName</code>, or of all real models when that name
	 * is null. Its single instance holds the value type code of each attribute.
	 *
	 * @param iHolder the holder, nothing is done when it is null
	 * @param iRealModelName the real model to describe, or null for all classes
	 */
	public static void checkReplicaModels(ReplicaHolder iHolder, String iRealModelName)
	{
		if (iHolder == null)
			return;
		Replica replica = iHolder.getValue();
		// After this step the holder always has a replica, which the sort overload relies on.
		if (replica == null)
		{
			replica = new Replica("Empty");
			iHolder.setValue(replica);
		}
		ClassDefSet classes = replica.getClasses();
		// A meta model that is already present is kept unchanged and is not compared with the real
		// models.
		if (classes.getItem(META_MODEL_NAME) != null)
			return;

		// Real models are gathered before the meta class is created, so with a null name the meta
		// class never describes itself.
		Vector realModels = new Vector();
		if (iRealModelName != null)
		{
			ClassDef realModel = classes.getItem(iRealModelName);
			// A missing real model still yields a meta class, but one with no attributes.
			if (realModel != null)
				realModels.addElement(realModel);
			else
				_trace.traceText("PPRReplicaServices.checkReplicaModels: no class " + iRealModelName + " in replica");
		}
		else
		{
			for (int i = 0; i < classes.getCount(); i++)
				realModels.addElement(classes.getItem(i));
		}

		ClassDef metaModel = replica.createClassDef(META_MODEL_NAME);
		Vector names = new Vector();
		Vector codes = new Vector();
		for (int i = 0; i < realModels.size(); i++)
		{
			AttributeDefList attributes = ((ClassDef) realModels.elementAt(i)).getAttributes();
			for (int j = 0; j < attributes.getCount(); j++)
			{
				AttributeDef attribute = attributes.getItem(j);
				String name = attribute.getName();
				// Names are compared exactly, so the first class declaring a name fixes its code:
				// if Part has Size as Integer and Doc has Size as Date, the meta attribute Size
				// gets 1. Null names are skipped.
				if (name == null || names.contains(name))
					continue;
				names.addElement(name);
				// The code and the meta attribute are added in the same step, so code i always
				// belongs to meta attribute i.
				codes.addElement(new Integer(getValueType(attribute.getType())));
				metaModel.getAttributes().add(new AttributeDef(name, AttributeType.Integer));
			}
		}
		// The single meta instance holds, at index i, the type code of meta attribute i.
		Instance types = metaModel.createInstance();
		for (int i = 0; i < codes.size(); i++)
			types.setValue(i, codes.elementAt(i));
	}

	/**
	 * Same as {@link #checkReplicaModels(ReplicaHolder, String)}; in addition the sort
	 * attribute, which the server has already applied to the instances, is checked to be an
	 * attribute of the real model (a trace is written otherwise).
	 *
	 * @param iHolder the holder
	 * @param iRealModelName the real model name, or null for all classes
	 * @param iSort the sort applied, may be null
	 */
	public static void checkReplicaModels(ReplicaHolder iHolder, String iRealModelName, PPRCriteriaSort iSort)
	{
		checkReplicaModels(iHolder, iRealModelName);
		// The holder's replica cannot be null here, because the first call sets one when it is
		// missing.
		if (iSort == null || iHolder == null || iRealModelName == null)
			return;
		ClassDef realModel = iHolder.getValue().getClasses().getItem(iRealModelName);
		// This only traces; the sort attribute is looked up with the same exact-then-ignoring-case
		// rule.
		if (realModel != null && getAttributeIndex(realModel, iSort.getAttributeName()) < 0)
			_trace.traceText("PPRReplicaServices.checkReplicaModels: sort attribute " + iSort.getAttributeName()
			                 + " is not an attribute of " + iRealModelName);
	}

	/**
	 * Releases the values held by every instance of every class of a replica (for example
	 * document contents), so that a replica still referenced elsewhere does not keep them.
	 * The classes, attributes and instances themselves are kept.
	 *
	 * @param iReplica the replica, may be null
	 */
	public static void cleanReplicaClasses(Replica iReplica)
	{
		if (iReplica == null)
			return;
		ClassDefSet classes = iReplica.getClasses();
		for (int i = 0; i < classes.getCount(); i++)
		{
			ClassDef classDef = classes.getItem(i);
			// Value slots are counted from the class's attributes and cleared one by one; only
			// non-null values are rewritten.
			int attributeCount = classDef.getAttributes().getCount();
			InstanceSet instances = classDef.getInstances();
			for (int j = 0; j < instances.getCount(); j++)
			{
				Instance instance = instances.getItem(j);
				for (int k = 0; k < attributeCount; k++)
				{
					if (instance.getValue(k) != null)
						instance.setValue(k, null);
				}
			}
		}
	}
}
