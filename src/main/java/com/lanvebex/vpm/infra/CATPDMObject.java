package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Enables to describe a document which can be manipulated by the VPL. This
 * object is the ancestor of all objects that can be used by the VPL.
 */
public class CATPDMObject extends CATSpecObject {
	/**
	 * Shared by every instance; stack traces in the attribute readers below are printed only while
	 * this trace is active.
	 */
	private static Trace trace = Trace.getInstance("CATPDMObject");

	/** Used when an Object does not have a value for a certain attribute */
	public final static int NOVALUE = -1;
	/**
	 * Returned by getAttributeType when a pointer-style attribute holds an object that is neither
	 * an EasyObject nor a CATAttribute.
	 */
	public final static int NODEFINED = -2;
	/**
	 * Returned by getAttributeType when that object is an EasyObject; these negative codes stay
	 * apart from the non-negative key types it passes through.
	 */
	public final static int EASYOBJECT = -10;
	public final static int ATTRIBUTE = -20;

	/** The name of the _Methods attribute */
	private final static String METHODKEYNAME = "_Methods";

	/**
	 * Tells if business object can be created in Catia. This is defined by the
	 * _Creatable field in the CATIA BO description. False by default
	 * 
	 * @return true if the Business Object is creatable.
	 */
	public boolean isCreatable() {
		// A missing, mistyped or unset _Creatable attribute leaves this false, so such objects are
		// treated as not creatable.
		boolean bOk = false;
		try {
			boolean value = getBoolean(getAttrKey("_Creatable"), 0);
			bOk = value;
		} catch (CATSpecNoSuchDefinitionException e) {
		} catch (CATSpecBadTypeException e) {
		} catch (CATSpecNoValueSetException e) {
		}
		return bOk;
	}

	/**
	 * Tells if business object can be queried in Catia. This is defined by the
	 * _Queryable field in the CATIA BO description. True by default
	 * 
	 * @return true if the Business Object is queryable.
	 */
	public boolean isQueryable() {
		// Unlike isCreatable, a missing, mistyped or unset _Queryable attribute leaves this true.
		boolean bOk = true;
		try {
			boolean value = getBoolean(getAttrKey("_Queryable"), 0);
			bOk = value;
		} catch (CATSpecNoSuchDefinitionException e) {
		} catch (CATSpecBadTypeException e) {
		} catch (CATSpecNoValueSetException e) {
		}
		return bOk;
	}

	/**
	 * Gets the list of the names of the masks for the BO.
	 * 
	 * @return array of the names of the associated masks, null if none.
	 */
	public String[] getNamesOfMask() {
		String[] masks;
		// Stays null if reading _Masks fails before the array is built; a failure inside the loop
		// returns a partly filled array.
		masks = null;

		try {
			CATISpecAttrKey key = getAttrKey("_Masks");
			int bc_max = getListSize(key);

			masks = new String[bc_max];
			// List positions are read from 1 to the list size and stored at position minus one, so
			// size 3 fills indexes 0 to 2.
			for (int l = 1; l <= bc_max; l++) {
				CATISpecObject s_obj = getSpecObject(key, l);
				masks[l - 1] = s_obj.getName();
			}
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			e.printStackTrace();
		}
		return masks;
	}

	/**
	 * Gets the mask associated to a certain name
	 * 
	 * @param maskName
	 *            the name of the required mask
	 * @return the wanted PAMask , null otherwise
	 */
	public PAMaskIF getMask(String maskName) {
		PAMask mask;
		mask = null;

		try {
			CATISpecAttrKey bc_key = getAttrKey("_Masks");
			int bc_max = getListSize(bc_key);

			boolean found = false;
			// Stops at the first mask whose name starts with maskName, so "Ma" matches a mask
			// named "Main" and earlier masks win.
			for (int l = 1; l <= bc_max && !found; l++) {
				CATISpecObject s_obj = getSpecObject(bc_key, l);
				if (s_obj.getName().startsWith(maskName)) {
					// The values given to the mask come from this object's own attributes, not
					// from the mask object.
					CATISpecAttrKey[] keys = listAttrKeys();
					Hashtable values = new Hashtable(10);
					// collect every string attribute that has a value
					for (int k = 0; k < keys.length; k++) {
						// Only string-valued attributes that actually hold a value are copied;
						// those without one are skipped rather than raising an exception.
						if (keys[k].getType() == 18
								&& this.testAttributeValue(keys[k])) {
							values.put(keys[k].getName(), this.getString(keys[k], 0));
						}
					}

					mask = new PAMask(s_obj);
					mask.setValues(values);
					found = true;
				}
			}
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			e.printStackTrace();
		}
		return mask;
	}

	/**
	 * Sets the ID of the object.
	 * 
	 * @param id
	 *            new identification of the object.
	 */
	public void setID(String id) {
		try {
			// Errors are printed and swallowed, so callers cannot tell whether the Id was stored.
			CATISpecAttrKey bc_key = getAttrKey("Id");
			this.setString(bc_key, id, 0);
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the ID of the object.
	 * 
	 * @return ID identification of the object.
	 */
	public String getID() {
		String id;
		// Null is returned when Id is undefined, of another type or unset.
		id = null;

		try {
			CATISpecAttrKey bc_key = getAttrKey("Id");
			id = getString(bc_key, 0);
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Gets the PdmAccessLinks of the object
	 * 
	 * @return the links, null if they could not be read
	 */
	public PdmAccessLink[] getAllLinks() {
		PdmAccessLink[] link;
		link = null;

		try {
			CATISpecAttrKey bc_key = getAttrKey("_Links");
			int bc_max = getListSize(bc_key);
			System.out.println("getLink bc_max=" + bc_max);
			// An empty _Links list yields an empty array, not null; null means the list could not
			// be read.
			link = new PdmAccessLink[bc_max];
			for (int l = 1; l <= bc_max; l++) {
				CATISpecObject s_obj = getSpecObject(bc_key,
						l);
				// Each list entry is assumed to be a PdmAccessLink; any other object raises
				// ClassCastException, which is not caught here.
				link[l - 1] = (PdmAccessLink) s_obj;
			}
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			e.printStackTrace();
		}
		return link;
	}

	/**
	 * Gets the PdmAccessLink of the object
	 * 
	 * @param linkType
	 *            the type of the desired link
	 * @return Link if found, null otherwise
	 */
	public PdmAccessLink getLink(String linkType) {
		PdmAccessLink link;
		link = null;

		try {
			System.out.println("getLink _linkType=" + linkType);
			CATISpecAttrKey bc_key = getAttrKey("_Links");
			int bc_max = getListSize(bc_key);
			System.out.println("getLink bc_max=" + bc_max);
			// The loop does not stop on a match, so when several links share the name the last one
			// is returned.
			for (int l = 1; l <= bc_max; l++) {
				CATISpecObject s_obj = getSpecObject(bc_key,
						l);
				System.out.println("getLink s_obj=" + s_obj.getName());
				if (s_obj.getName().equals(linkType))
					link = (PdmAccessLink) s_obj;
			}
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			e.printStackTrace();
		}
		return link;
	}

	/**
	 * Adds an object to a link.
	 */
	protected boolean addObjectInLink(CATSpecObject object, String linkName,
			int line) {
		PdmAccessLink link;

		// Returns false both when no link has this name and when the link refuses the object.
		link = getLink(linkName);
		if (link != null)
			return link.addObject(object, line);
		else
			return false;
	}

	/**
	 * Gets the value of a feature according to its key name. An empty string
	 * is returned if the attribute is not defined.
	 * 
	 * @param key
	 *            the name of the attribute
	 * @return Object the attribute
	 */
	public Object getAttributeValue(String key) {

		// Attributes that are defined but unset or unreadable give null from getValue, while an
		// undefined name gives "".
		try {
			CATISpecAttrKey myKey = getAttrKey(key);
			return getValue(myKey);
		}
		// if the attribute has not been found
		catch (CATSpecNoSuchDefinitionException e) {
			if (trace.getActive())
				e.printStackTrace();
		}
		return "";
	}

	/**
	 * Gets the number of attributes
	 * 
	 * @return int
	 */
	public int getNumberOfAttributes() {
		// Returns 0 when the object has no attribute keys.
		if (listAttrKeys() != null)
			return listAttrKeys().length;
		else
			return 0;
	}

	/**
	 * Gets the name of the attribute
	 * 
	 * @return String
	 */
	public String getAttributeName(int index) {
		// Negative indexes are not checked and reach the array access.
		if (listAttrKeys() == null || index >= listAttrKeys().length)
			return null;
		else
			return listAttrKeys()[index].getName();
	}

	/**
	 * Gets the type of the attribute
	 * 
	 * @return int
	 */
	public int getAttributeType(int index) {
		CATISpecAttrKey myKey;
		// The index is not bounds-checked here, unlike in getAttributeName and getValue.
		myKey = listAttrKeys()[index];
		// Only these two key types are inspected further; every other type code is returned
		// unchanged.
		if (myKey.getType() == 26 || myKey.getType() == 23) {
			// Returned when the held object cannot be read, so this method then gives the same
			// value as NOVALUE.
			int attType = -1;
			try {
				CATISpecObject s_obj = getSpecObject(myKey,
						0);
				if (s_obj instanceof EasyObject) {
					return EASYOBJECT;
				} else if (s_obj instanceof CATAttribute) {
					return ATTRIBUTE;
				} else
					return NODEFINED;
			} catch (CATSpecBadTypeException e) {
				if (trace.getActive())
					e.printStackTrace();

			} catch (CATSpecNoSuchDefinitionException e) {
				if (trace.getActive())
					e.printStackTrace();

			} catch (CATSpecNoValueSetException e) {
				if (trace.getActive())
					e.printStackTrace();

			}
			return attType;
		} else
			return myKey.getType();
	}

	/**
	 * Gets the value attach to an attribute indentyfied by its index.
	 * 
	 * @param index
	 * @return Object
	 */
	public Object getValue(int index) {

		if (listAttrKeys() == null || index >= listAttrKeys().length)
			return null;

		// Delegates to the private key-based overload; unsupported types and unset attributes both
		// come back as null.
		Object valObject = getValue(listAttrKeys()[index]);

		return valObject;
	}

	/**
	 * Gets the value attach to an attribute indentyfied by its key.
	 * 
	 * @param key
	 * @return Object
	 */
	private Object getValue(CATISpecAttrKey key) {
		try {
			Object o = null;
			// Checking first means an unset attribute yields null without reaching the catch
			// blocks.
			if (this.testAttributeValue(key)) {

				// Types not listed here leave o null. Booleans and integers are boxed; lists are
				// handled by extractList.
				switch (key.getType()) {
					case 8:
						o = new Boolean(getBoolean(key, 0));
						break;
					case 18:
						o = getString(key, 0);
						break;
					case 23:
					case 26:
						o = getSpecObject(key, 0);
						break;
					case 28:
						o = new Integer(getInteger(key, 0));
						break;
					case 64:
						o = extractList(key);
						break;
				}
			}
			return o;

		} catch (CATSpecBadTypeException e) {
			if (trace.getActive())
				e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if (trace.getActive())
				e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			if (trace.getActive())
				e.printStackTrace();
		}
		return null;
	}

	/**
	 * Loads an attribute which is a list. The result is an array or a PAList
	 * depending on the type of the list elements.
	 * 
	 * @param key
	 * @return Object
	 */
	private final Object extractList(CATISpecAttrKey key) {
		Object object = null;

		try {
			// Reads the element type of the list, not the type of the attribute; element types not
			// handled below give null.
			int nb = this.getListSize(key);
			int type = key.getListType();
			switch (type) {

				// int
				case 28: {
					Integer[] tabValue = new Integer[nb];
					// Indexes run from 1 to nb and are stored at l - 1, matching the other list
					// readers in this class.
					for (int l = 1; l <= nb; l++) {
						tabValue[l - 1] = new Integer(
								getInteger(key, l));
					}
					object = tabValue;
				}
				break;

				// BOOLEAN
				case 8: {
					Boolean[] tabValue = new Boolean[nb];
					for (int l = 1; l <= nb; l++) {
						tabValue[l - 1] = new Boolean(getBoolean(key, l));
					}
					object = tabValue;
				}
				break;
				// String
				case 18: {
					String[] tabValue = new String[nb];
					for (int l = 1; l <= nb; l++) {
						tabValue[l - 1] = getString(key, l);
					}
					object = tabValue;
				}
				break;
				// Pointer
				case 26: {
					CATISpecObject[] tabObjectSpec = new CATISpecObject[nb];
					for (int j = 1; j <= nb; j++) {
						tabObjectSpec[j - 1] = getSpecObject(key, j);
					}
					// Object elements are wrapped in a PAList rather than returned as a bare array
					// like the other element types.
					object = new PAList(PAList.EasyObject, tabObjectSpec);
				}
				break;
			}
		} catch (CATSpecBadTypeException e) {
			if (trace.getActive())
				e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if (trace.getActive())
				e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			if (trace.getActive())
				e.printStackTrace();
		}
		return object;
	}

	//////////////////////
	// Methodes //
	//////////////////////

	/** The key of the _Methods attribute of the CATPDMObject */
	protected CATISpecAttrKey _methodkey = null;

	/**
	 * Computes the method key
	 */
	protected void computeMethodKey() {
		try {
			// on regarde si la clef _Methods existe ou pas
			if (!testAttrName(METHODKEYNAME)) {
				// cette cle existe pas => on la cree
				addAttribute(METHODKEYNAME, (byte) 64,
						(byte) 23, (byte) 4, (byte) 16);
			}

			// Any failure, including in addAttribute, is swallowed and leaves _methodkey null, so
			// callers must tolerate that.
			_methodkey = getAttrKey(METHODKEYNAME);

		} catch (Exception e) {
		}
	}

	/**
	 * Add a CATPDMMethod to the object
	 * 
	 * @param method
	 * the CATPDMMethod
	 */
	public void addMethod(CATPDMMethod method) {
		try {
			// The key is computed lazily and cached; it is computed again only while it is still
			// null.
			if (_methodkey == null)
				computeMethodKey();
			// Exceptions, including a null key after a failed computation, are ignored, so a
			// failed add gives no sign.
			this.setSpecObject(_methodkey, method, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * executes the given method
	 * 
	 * @param method_name
	 *            method name
	 * @param params
	 *            parameters.
	 * @return object that can be null
	 */
	public Object execute(String method_name, Object[] params) throws Exception {
		// getMethod returns null for an unknown name, in which case this call throws
		// NullPointerException.
		return getMethod(method_name).execute(params);
	}

	/**
	 * Get the method whose name is given
	 */
	public CATPDMMethod getMethod(String name) {
		try {
			if (_methodkey == null)
				computeMethodKey();

			// The list size is read again on each pass, and each match fetches the entry twice.
			for (int l = 0; l < getListSize(_methodkey); l++)
				if (((CATPDMMethod) getSpecObject(_methodkey, l)).getName()
						.equals(name))
					return (CATPDMMethod) getSpecObject(_methodkey, l);

			return null;

		} catch (Exception e) {
			// Any error, including a cast failure, is reported as "no such method".
			return null;
		}
	}

}
