package com.lanvebex.vpm1.rulemgr.server;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/** 
 * Mirror dictionary storage.
 */

public class VPM1CfgDictionary
{
	/** List of mirror object classes */
	public static final Class[] CLASSES =
	{
		VPM1CfgOption.class,
		VPM1CfgCategory.class,
		VPM1CfgRule.class,
		VPM1CfgPackage.class,
		VPM1CfgOptionSet.class,
		VPM1CfgCompatMatrix.class,
	};

	/** Hash maps, one per object type */
	private HashMap _classMap;

	/** Name of this dictionary */
	private String _name;

	/** Part UUID of this dictionary in PDM */
	private String _partUUID;

	/** Is this the corporate ? */
	private boolean _isCorporate;

	/**
	* Constructor.
	*/
	public VPM1CfgDictionary(String name, String partUUID, boolean isCorporate)
	{
		// One name-to-object map is created per entry in CLASSES, so lookups for those classes
		// never see a null map.
		_name = name;
		_partUUID = partUUID;
		_isCorporate = isCorporate;
		_classMap = new HashMap();

		for (int i = 0; i < CLASSES.length; i++)
		{
			HashMap objectMap = new HashMap();
			_classMap.put(CLASSES[i], objectMap);
		}
	}

	/**
	* Get this dictionary's name.
	*/
	public String toString()
	{
		return _name;
	}

	/**
	* Get this dictionary's part UUID.
	*/
	public String getPartUUID()
	{
		return _partUUID;
	}

	/**
	* Set the name of this dictionary.
	*/
	public void setName(String name)
	{
		_name = name;
	}

	/**
	* Clear the dictionary, erasing all known objects.
	*/
	public void clear()
	{
		// Maps are emptied but kept, so the set of handled classes stays the same.
		Iterator it = _classMap.values().iterator();

		while (it.hasNext())
		{
			HashMap objectMap = (HashMap) it.next();
			objectMap.clear();
		}
	}

	/**
	* Add an object to this dictionary.
	*/
	public void add(VPM1CfgObject object)
	throws Exception
	{
		// The map is picked by exact runtime class, so a subclass of a listed class is rejected.
		HashMap map = (HashMap) _classMap.get(object.getClass());

		if (map == null)
			throw new ParseException("Unhandled object class " + object.getClass(), 0);

		// Objects are keyed by name; a second object with the same name replaces the first.
		map.put(object.getName(), object);
	}

	/**
	* Get all objects of a certain type in this dictionary. If no
	* such objects are present, this method returns an empty array.
	*/
	public VPM1CfgObject[] getClassObjects(Class cls)
	{
		// An unlisted class gives a null map and a NullPointerException here, unlike the other
		// lookups.
		HashMap map = (HashMap) _classMap.get(cls);
		Collection col = map.values();
		// The array is created with the runtime type cls, so callers may cast it to a subclass
		// array.
		VPM1CfgObject[] objectArray =
			(VPM1CfgObject[]) Array.newInstance(cls, col.size());
		col.toArray(objectArray);

		return objectArray;
	}

	/**
	* Get a specific set of objects. If any of the objects are not
	* found, a ParseException is thrown.
	*
	* @param cls
	* The class for the objects to get
	* @param names
	* names of the objects as used during parsing.
	*/
	public VPM1CfgObject[] getClassObjects(Class cls, String names)
	throws ParseException
	{
		HashMap map = (HashMap) _classMap.get(cls);

		if (map == null)
			throw new ParseException("Unhandled object class " + cls, 0);

		// Every name listed must resolve; the first missing one throws ParseException naming it.
		String[] nameArray = XMLUtils.stringToArray(names);
		VPM1CfgObject[] ret =
			(VPM1CfgObject[]) Array.newInstance(cls, nameArray.length);

		for (int i = 0; i < ret.length; i++)
		{
			ret[i] = (VPM1CfgObject) map.get(nameArray[i]);

			if (ret[i] == null)
				throw new ParseException("No such " +
					cls.getSimpleName() + ": " + nameArray[i], 0);
		}

		return ret;
	}

	/**
	* Get a particular object with a known name.
	*/
	public VPM1CfgObject getClassObject(Class cls, String name)
	{
		// Null or empty names return null without touching the maps.
		if ((name == null) || (name.length() == 0))
			return null;

		HashMap map = (HashMap) _classMap.get(cls);

		if (map == null)
			return null;

		return (VPM1CfgObject) map.get(name);
	}

	/**
	* Get the corporate dictionary flag.
	*/
	public boolean isCorporate() { return _isCorporate; }

	/**
	* Decode a DOM into this dictionary.
	*/
	public void decode(Document dom)
	throws Exception
	{
		// Cleared before the null check, so a null document leaves the dictionary empty.
		clear();

		if (dom == null)
			return;

		// Classes are decoded in CLASSES order because later classes resolve names of earlier ones
		// while being built.
		for (int i = 0; i < CLASSES.length; i++)
		{
			Class cls = CLASSES[i];
			NodeList nodes = dom.getElementsByTagName(cls.getSimpleName());

			for (int j = 0; j < nodes.getLength(); j++)
			{
				NamedNodeMap attribs = nodes.item(j).getAttributes();
				VPM1CfgObject cfg =
					VPM1CfgObject.newInstance(cls, this, attribs);
				add(cfg);
			}
		}
	}
}
