package com.lanvebex.vpm1.rulemgr.server;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//------------------------------------------------------------------------------
/**
* Dictionary of VPM1 RulesManager objects.
*
* <br><br>
* It relies on the <code>VPM1CfgObject</code> derived classes and their
* deserialization methods.
**/
//------------------------------------------------------------------------------

public class VPM1CfgDictionary {

//------------------------------------------------------------------------------
/**
 * Types of the objects held by the dictionary.
 *
 * <br><br>
 * Objects are decoded in this order, so option sets can refer to options
 * that are already loaded.
 **/
//------------------------------------------------------------------------------

	public static final Class[] CLASSES = new Class[] {
		com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption.class,
			com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory.class,
			com.lanvebex.vpm1.rulemgr.server.VPM1CfgRule.class,
			com.lanvebex.vpm1.rulemgr.server.VPM1CfgPackage.class,
			com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet.class,
			com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix.class
	};

	/**
	 * Name of the dictionary.
	 */
	private String      _name;
	private String      _partUUID;              /* UUID of the part this dictionary belongs to */
	private boolean     _isCorporate;           /* true for the corporate dictionary */

	/**
	 * Maps each class in CLASSES to its own map of objects keyed by name; a class absent from this
	 * map is rejected by clear, add and the idlist lookup.
	 */
	private HashMap     _classMap;
	/**
	 * Resolves the simple class names found in the "types" attribute of a decoded document back to
	 * the Class keys of _classMap.
	 */
	private HashMap     _classNameMap;

	/**
	 * Classes listed in the "types" attribute of the last decoded document; hasUpdatedClass reads
	 * it.
	 */
	private Vector      _decodedClasses;

	/**
	 * Loaded lazily by name on first use and shared by all dictionaries.
	 */
	static Class categoryClass;
	static Class optionClass;

//------------------------------------------------------------------------------

	/**
	 * Builds a dictionary.
	 * @param name the dictionary name
	 * @param partUUID the UUID of the part related to the dictionary
	 * @param isCorporate true for the corporate dictionary, else false
	 */
//------------------------------------------------------------------------------

	public VPM1CfgDictionary(String name, String partUUID, boolean isCorporate) {
		_name = name;
		_partUUID = partUUID;
		_isCorporate = isCorporate;

		_classMap = new HashMap();                                  /* class --> map of VPM1CfgObject instances by name*/
		_classNameMap = new HashMap();                              /* class name (simple name form) --> _classMap key*/
		_decodedClasses = new Vector();

		// Every class gets an empty map up front, so lookups for a known class never find null.
		for (int i = 0; i < CLASSES.length; i++) {
			HashMap map = new HashMap();
			_classMap.put(CLASSES[i], map);
			_classNameMap.put(CLASSES[i].getSimpleName(), CLASSES[i]);
		}
	}

//------------------------------------------------------------------------------
/**
 * Returns the dictionary name.
 *
 * @return the dictionary name
 **/
//------------------------------------------------------------------------------

	public String toString() {
		return _name;
	}

//------------------------------------------------------------------------------
/**
 * Returns the part UUID.
 *
 * @return the part UUID of this dictionary.
 **/
//------------------------------------------------------------------------------

	public String getPartUUID() {
		return _partUUID;
	}

//------------------------------------------------------------------------------
/**
 * Sets the <code>name</code> of the dictionary.
 * @param name the dictionary name
 **/
//------------------------------------------------------------------------------

	public void setName(String name) {
		_name = name;
	}

//------------------------------------------------------------------------------
/**
 * Removes all objects of the specified class.
 *
 * @throws ParseException if the class is not handled
 **/
//------------------------------------------------------------------------------

	protected void clear(Class c) throws Exception {
		HashMap map = (HashMap) _classMap.get(c);
		if (map == null)
			throw new ParseException("Unhandled object class " + c, 0);
		map.clear();
	}

//------------------------------------------------------------------------------
/**
 * Adds an object to the dictionary, keyed by its name.
 *
 * @throws ParseException if the object class is not handled
 **/
//------------------------------------------------------------------------------

	protected void add(VPM1CfgObject obj) throws Exception {
		HashMap map = (HashMap) _classMap.get(obj.getClass());                  /* get the map containing all VPM1CfgObject corresponding to the supplied object class*/
		if (map == null)
			throw new ParseException("Unhandled object class " + obj.getClass().getSimpleName(), 0);
		map.put(obj.getName(), obj);
	}

//------------------------------------------------------------------------------
/**
 * Returns all the objects of the specified class <code>c</code>.
 *
 * <br><br>
 * @param c a dictionary object class
 * @return an array of type <code>c</code> holding the objects
 **/
//------------------------------------------------------------------------------

	public VPM1CfgObject[] getClassObjects(Class c){
		// No null check here, unlike the overload taking an idlist: a class outside CLASSES throws
		// NullPointerException.
		Collection col = ((HashMap) _classMap.get(c)).values();
		// Array.newInstance gives an array whose runtime type is c[], so callers can cast the
		// result, for example to VPM1CfgOption[].
		VPM1CfgObject[] objs = (VPM1CfgObject[]) Array.newInstance(c, col.size());/* array typed with class c*/
		col.toArray(objs);
		return objs;
	}

//------------------------------------------------------------------------------
/**
 * Returns objects from the dictionary, whose names are in the
 * <code>idlist</code> string.
 *
 * @throws ParseException
 **/
//------------------------------------------------------------------------------

	public VPM1CfgObject[] getClassObjects(Class c, String idlist) throws ParseException {
		HashMap map = (HashMap) _classMap.get(c);                   /* retrieve the map of instances of the supplied class c.*/
		if (map == null){
			throw new ParseException("Unhandled object class " + c, 0);
		}
		String[] names = XMLUtils.stringToArray(idlist);
		// One slot per listed name; any name not found in the map aborts the lookup with a
		// ParseException, so no slot is ever left null.
		VPM1CfgObject[] objs = (VPM1CfgObject[]) Array.newInstance(c, names.length); /* array typed with class c, one entry per name */

		for (int i = 0; i < objs.length; i++) {
			objs[i] = (VPM1CfgObject) map.get(names[i]);
			if (objs[i] == null)
				throw new ParseException("No such " + c.getSimpleName() + ": " + names[i], 0);
		}
		return objs;
	}

//------------------------------------------------------------------------------
/**
 * Returns an object whose key is <code>name</code>.
 *
 * @return null if the supplied name is null or empty, or if no such object
 *         exists. Else the object.
 **/
//------------------------------------------------------------------------------

	public VPM1CfgObject getClassObject(Class c, String name) {
		if ((name == null) || (name.length() == 0))
			return null;

		HashMap map = (HashMap) _classMap.get(c);                   /* get the map with the content of the supplied class*/

		return (map == null) ? null : (VPM1CfgObject) map.get(name);/* Then finally retrieve the value if the supplied key name exist*/
	}

//------------------------------------------------------------------------------
/**
 * Computes the effects of importing an object into this dictionary.
 *
 * @return an ImportEffects instance
 **/
//------------------------------------------------------------------------------


	public ImportEffects getImportEffects(VPM1CfgDictionary imprtdic, VPM1CfgObject obj) {
		ImportEffects impeffects = new ImportEffects();

		// Assumes obj's class is one of CLASSES; otherwise map is null and the loop below throws.
		HashMap map = (HashMap) _classMap.get(obj.getClass());       /* retrieve the map of a supplied class*/

		String objName = obj.getName();
		String objDef = obj.getDefinition();

		// Both flags can come from different objects: one match by name, another match by
		// definition. The loop stops early once both are set.
		for ( VPM1CfgObject o : (Collection<VPM1CfgObject>)map.values()) {
			if (objName.equals(o.getName())) {
				impeffects.nameOverwritten = true;
			}
			if (objDef.equals(o.getDefinition())) {
				impeffects.definitionOverwritten = true;
			}
			if (impeffects.nameOverwritten
					&& impeffects.definitionOverwritten) break;
		}

		// Categories are resolved in the imported dictionary, then looked up by name in this one.
		VPM1CfgCategory[] uscats = obj.getUsedCategories(imprtdic);

		/*
		 * Check if the categories used by the object exist in this dictionary
		 */

		map = (HashMap) _classMap.get((categoryClass == null)
				? (categoryClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory"))
						: categoryClass);
		StringBuilder newcats = new StringBuilder();
		StringBuilder modcats = new StringBuilder();

		// Throws NullPointerException if obj's class does not override getUsedCategories, since
		// the base class returns null.
		for (int i = 0; i < uscats.length; i++) {
			String catname = uscats[i].getName();
			VPM1CfgCategory rcat = (VPM1CfgCategory) map.get(catname);
			if (rcat == null){
				newcats.append(catname);
				newcats.append(",");
			}
			else if (!uscats[i].matchesOptions(rcat)){
				modcats.append(catname);
				modcats.append(",");
			}

		}

		// Drops the trailing comma; for example "A,B," becomes "A,B". An empty builder stays
		// empty.
		if (newcats.length() > 0){
			newcats.setLength(newcats.length() - 1);
		}

		if (modcats.length() > 0){
			modcats.setLength(modcats.length() - 1);
		}

		impeffects.newCategories = newcats.toString();
		impeffects.modCategories = modcats.toString();

		return impeffects;
	}

//------------------------------------------------------------------------------
/**
 * Returns true if this is the corporate dictionary.
 **/
//------------------------------------------------------------------------------

	public boolean isCorporate() {
		return _isCorporate;
	}

//------------------------------------------------------------------------------
/**
 * Decodes an XML document to the dictionary.
 *
 * @param doc an xml document; nothing is done if null
 *
 * @throws Exception
 **/
//------------------------------------------------------------------------------

	public void decode(Document doc) throws Exception {
		if (doc == null)
			return;

		// The root element is named after this class, and exactly one such element must exist.
		NodeList nl = doc.getElementsByTagName(getClass().getSimpleName());
		if (nl.getLength() != 1)
			throw new ParseException("Can't find tag: " + getClass().getSimpleName(), 0);
		Element root = (Element) nl.item(0);

		String types = root.getAttribute("types");                      /* names of the decoded classes */

		// the first character of the attribute is the separator
		String[] classes = types.split(types.substring(0, 1));

		_decodedClasses.clear();

		// Starts at 1 to skip the empty string before the leading separator.
		for (int i = 1; i < classes.length; i++) {
			Class c = (Class) _classNameMap.get(classes[i]);
			if (c == null)
				throw new ParseException("No such class: " + classes[i], 0);
			// Only the listed classes are emptied before loading. Objects of other classes are
			// kept, and objects decoded into them overwrite entries with the same name.
			clear(c);
			_decodedClasses.add(c);
		}

		// Follows the order of CLASSES, so options exist before option sets look them up by name
		// in their constructors.
		for (int i = 0; i < CLASSES.length; i++) {
			Class c = CLASSES[i];
			NodeList clnl = root.getElementsByTagName(c.getSimpleName());
			for (int j = 0; j < clnl.getLength(); j++) {
				Node n = clnl.item(j);
				VPM1CfgObject obj = VPM1CfgObject.newInstance(c, this, n.getAttributes());
				// Objects sharing a name within a class overwrite each other; the last one wins.
				add(obj); // add the new object to the map.
			}
		}
	}

//------------------------------------------------------------------------------
/**
 * Checks that every option references a defined category.
 *
 * @throws ParseException
 **/
//------------------------------------------------------------------------------

	public void checkSanity() throws ParseException {
		HashMap categoryMap = (HashMap) _classMap.get(categoryClass == null
				? (categoryClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory"))
						: categoryClass);
		HashMap optionMap = (HashMap) _classMap.get(optionClass == null
				? (optionClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption"))
						: optionClass);

		Iterator iter = optionMap.values().iterator();
		while (iter.hasNext()) {
			VPM1CfgOption opt = (VPM1CfgOption) iter.next();
			String catName = opt.getCategoryName();
			// Runs only over options; categories that no option references are allowed.
			if (!categoryMap.containsKey(catName))
				throw new ParseException("Undefined but referenced category: " + catName, 0);
		}
	}

//------------------------------------------------------------------------------
/**
 * Checks if the specified class has been updated by the last decoding.
 *
 * @param c : class to test
 * @return true if the specified class object is present in the <code>_decodedClasses</code> collection. Else false.
 **/
//------------------------------------------------------------------------------

	public boolean hasUpdatedClass(Class c) {
		return _decodedClasses.contains(c);
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			// A missing class is turned into an Error, so callers need not declare
			// ClassNotFoundException.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

//------------------------------------------------------------------------------
/**
 * Holds the effects of importing an object into a dictionary.
 **/
//------------------------------------------------------------------------------

	public class ImportEffects {

		/**
		 * true if an object with the same name, respectively the same
		 * definition, is already in the dictionary.
		 */
		public boolean nameOverwritten = false;
		public boolean definitionOverwritten = false;

		/** comma separated names of the used categories missing from the dictionary.*/
		public String newCategories = "";

		/** comma separated names of the used categories whose options differ from the dictionary ones */
		public String modCategories = "";
	}
}

//------------------------------------------------------------------------------
// End of VPM1CfgDictionary.java
//------------------------------------------------------------------------------
