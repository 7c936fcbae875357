package com.lanvebex.vpm1.rulemgr.server;

import java.lang.reflect.Constructor;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

//------------------------------------------------------------------------------
/**
 * Base class of the VPM1Cfg objects held by a dictionary.
 **/
//------------------------------------------------------------------------------

public abstract class VPM1CfgObject implements NamedObject, Cloneable {

	/**
	 * CREATE and IMPORT sit in the low bits, while the others step by 0x10000. EDIT (0x30000)
	 * equals RENAME | DELETE, so these codes work as distinct values and cannot be combined as
	 * flags.
	 */
	public static final int CREATE = 1;
	public static final int IMPORT = 2;
	public static final int RENAME = 0x00010000;
	public static final int DELETE = 0x00020000;
	public static final int EDIT = 0x00030000;
	public static final int OWNER = 0x00040000;

	public static final int ADD_ROWS    = 0x00050000;
	public static final int REMOVE_ROWS = 0x00060000;
	public static final int EDIT_ROWS   = 0x00070000;

	public static final String NULL_NAME = "";

	public String _name;
	public String _description;
	public String _owner;
	public String _organization;
	public String _updater;
	public String _updateTime;

	static Class dictionaryClass;
	static Class stringClass;

//------------------------------------------------------------------------------

	protected VPM1CfgObject(String name,
			String desc,
			String owner,
			String org,
			String updt,
			String updtim) {
		_name = name;
		_description = desc;
		_owner = owner;
		_organization = org;
		_updater = updt;
		_updateTime = updtim;
	}

//------------------------------------------------------------------------------

	protected VPM1CfgObject() {
		// Passes the NULL_NAME constant itself, so isNew can recognize it by reference.
		this(NULL_NAME, "", "", "", "", "");
	}

//------------------------------------------------------------------------------

	public boolean isNew() {
		// Uses ==, not equals: only the NULL_NAME instance counts, and an empty name read from XML
		// may not be that same instance.
		return (_name == NULL_NAME); // identity check against the default name
	}

//------------------------------------------------------------------------------
/**
 * {@inheritDoc}
 *
 * @see com.lanvebex.vpm1.rulemgr.server.NamedObject#getName()
 * @return the object name
 **/
//------------------------------------------------------------------------------

	public String getName() {
		return _name;
	}

//------------------------------------------------------------------------------
/**
 * {@inheritDoc}
 *
 * @see com.lanvebex.vpm1.rulemgr.server.NamedObject#setName(java.lang.String)
 * @param name the object name
 **/
//------------------------------------------------------------------------------


	public void setName(String name) {
		_name = name;
	}

//------------------------------------------------------------------------------
/**
 * {@inheritDoc}
 *
 * @return the user description
 * @see com.lanvebex.vpm1.rulemgr.server.NamedObject#getDescription()
 **/
//------------------------------------------------------------------------------

	public String getDescription() {
		return _description;
	}

//------------------------------------------------------------------------------
/**
 * {@inheritDoc}
 *
 * @see com.lanvebex.vpm1.rulemgr.server.NamedObject#setDescription(java.lang.String)
 * @param desc the object description
 **/
//------------------------------------------------------------------------------


	public void setDescription(String desc) {
		_description = desc;
	}

//------------------------------------------------------------------------------
/**
 * Returns the owner.
 *
 * @return the owner
 **/
//------------------------------------------------------------------------------

	public String getOwner() {
		return _owner;
	}

//------------------------------------------------------------------------------
/**
 * Returns the organization.
 *
 * @return the organization
 **/
//------------------------------------------------------------------------------

	public String getOrganization() {
		return _organization;
	}

//------------------------------------------------------------------------------
/**
 * Returns the last editor.
 *
 * @return the last editor
 **/
//------------------------------------------------------------------------------


	public String getUpdater() {
		return _updater;
	}

//------------------------------------------------------------------------------
/**
 * Returns the last update time.
 *
 * @return the last update time
 **/
//------------------------------------------------------------------------------

	public String getUpdateTime() {
		return _updateTime;
	}

//------------------------------------------------------------------------------
/**
 * Checks if this object name matches the supplied regular expression.
 * @param expr a regular expression
 * @return true if this object name matches the expression. false else.
 **/
//------------------------------------------------------------------------------

	public boolean nameMatches(String expr) {
		// The whole name must match the expression, as with String.matches; an invalid expression
		// throws PatternSyntaxException.
		return _name.matches(expr);
	}

//------------------------------------------------------------------------------
/**
 * Returns the object definition (the user description is different).
 * <br><br>
 * The default definition is "?".
 *
 * @return a VPM1 formated definition
 **/
//------------------------------------------------------------------------------

	public String getDefinition() {
		return "?";
	}

//------------------------------------------------------------------------------
/**
 * Returns the used categories.
 *
 * @param dic a dictionary of VPM1 Cfg objects
 * @return null here, handled in the children
 **/
//------------------------------------------------------------------------------

	public VPM1CfgCategory[] getUsedCategories(VPM1CfgDictionary dic) {
		return null;
	}

	public void encodeID(Element elt) {
		elt.setAttribute("id", _name);
	}

	/**
	 * Stores the id, description and owner as attributes of the element.
	 * @param elt a DOM element in which the data members must be stored.
	 */
	public void encode(Element elt) {
		encodeID(elt);
		elt.setAttribute("dsc", _description);
		elt.setAttribute("own", _owner);
	}

//------------------------------------------------------------------------------
/**
 * Returns a clone of this object.
 * @return null if there is a CloneNotSupportedException
 **/
//------------------------------------------------------------------------------

	public VPM1CfgObject copy() {
		try {
			return (VPM1CfgObject) this.clone();
		}
		catch (CloneNotSupportedException ex) {
		}
		// Falls through to here only when clone fails, because the class is Cloneable.
		return null;
	}

//------------------------------------------------------------------------------
/**
 * Creates an object of the supplied class through its constructor taking the
 * dictionary followed by the string attributes named in its
 * <code>_ctorArgNames</code> field. Missing attributes are passed as empty
 * strings.
 *
 * @param clazz a VPM1CfgObject derived class
 * @param dic the dictionary passed to the constructor
 * @param attrs the XML attributes
 * @return the new object
 **/
//------------------------------------------------------------------------------


	protected static VPM1CfgObject newInstance(
			Class clazz,
			VPM1CfgDictionary dic,
			NamedNodeMap attrs)
					throws Exception {

		/*
		 * names of the attributes passed to the constructor of the class
		 */
		String[] ctArgNames = (String[]) clazz.getField("_ctorArgNames").get(null);
		int argcnt = ctArgNames.length;
		// Slot 0 is the dictionary, followed by one String per argument name. With three names the
		// signature is (VPM1CfgDictionary, String, String, String).
		Class[] argtyps = new Class[argcnt + 1];
		argtyps[0] = (dictionaryClass == null)
				? (dictionaryClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary"))
						: dictionaryClass;
		for (int i = 0; i < argcnt; i++) {
			argtyps[i + 1] = (stringClass == null)
					? (stringClass = loadClass("java.lang.String"))
							: stringClass;
		}

		// Needs a public constructor with exactly that signature, or getConstructor throws
		// NoSuchMethodException.
		Constructor ctor = clazz.getConstructor(argtyps);

		Object[] args = new Object[argcnt + 1];
		args[0] = dic;
		for (int i = 0; i < argcnt; i++) {
			Node node = attrs.getNamedItem(ctArgNames[i]);
			// Missing attributes become "", never null, so constructors receive non-null strings.
			args[i + 1] = (node == null) ? "" : node.getNodeValue();
		}

		return (VPM1CfgObject) ctor.newInstance(args);
	}

	protected OpMapping[] getOpMapping() {
		return null;
	}

	/**
	 * Returns the dictionary rules action mapped to the operation, or -1.
	 */
	public int toDicoRulesAction(int opcode) {
		OpMapping[] mapping = getOpMapping();
		if (mapping == null)
			return -1;
		// The first entry with a matching operation wins.
		for (int i = 0; i < mapping.length; i++) {
			if (mapping[i]._operation == opcode)
				return mapping[i]._action;
		}
		return -1;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

//------------------------------------------------------------------------------
/**
 * Mapping between a VPM1 operation and a dictionary rules action.
 **/
//------------------------------------------------------------------------------

	protected static class OpMapping {
		public int _operation;
		public int _action;

		public OpMapping(int op, int action) {
			_operation = op;
			_action = action;
		}
	}
}

//------------------------------------------------------------------------------
// End of VPM1CfgObject.java
//------------------------------------------------------------------------------
