package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIRelAttachTypes;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.RuleUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the Relationship entries specified in the
 * ENOVWebInterface file. It is used by the ENOVWebType class.
 */
public class ENOVWebRelationships {
	private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.ENOVWebRelationships";

	private String _noun; // Type this belongs to
	private Vector _relNames; // contains the list of relationship names
	private Vector _exposedRelNames; // contains the list of non hidden
									// relationship names
	private Hashtable _hiddenRelNames;
	private Hashtable _displayTypes;
	private Hashtable _attachRels; // list of String(rel)/AttachRelInfo
	private Hashtable _detachRels; // list of String(rel)/DetachRelInfo
	private Hashtable _table; // relationship Name/attribute Name to Get Objects
	private Hashtable _labels;
	private Hashtable _visRules;
	private String PROPS_FILE; // Name of the properties file.

	/**
	 * The constructor takes the name of business type that is being built.
	 * It is responsible for reading in the relationship information for the
	 * business type.
	 * 
	 * @param noun
	 *            the business type.
	 * @param relationships
	 *            ENOVWebRelationships object, null if there is no ancestor.
	 */
	public ENOVWebRelationships(String noun, ENOVWebRelationships relationships) {
		WSTrace trace = WSTraceMgr.startMethod(
				"ENOVWebSrvr.EWS0Infra.ENOVWebRelationships",
				"ENOVWebRelationships::ENOVWebRelationships");
		try {
			// Save off the noun name.
			_noun = noun;
			// Store the property name.
			PROPS_FILE = "ENOVWebObject" + noun;

			// Get the number of relationships in the file.
			int count = PropertyManager.getIntegerValue(PROPS_FILE,
					"Rel.numRels", 0);

			if (relationships == null) {
				// Allocate memory for the names.
				_relNames = new Vector(count);
				_table = new Hashtable();
				_displayTypes = new Hashtable();
				_hiddenRelNames = new Hashtable();
				_attachRels = new Hashtable();
				_detachRels = new Hashtable();
				_visRules = new Hashtable();
				_labels = new Hashtable();
			} else {
				// Inherit the ancestor's tables by shallow copy. Entries from this file then
				// override or add to the parent's without changing the parent's own tables.
				_relNames = (Vector) relationships._relNames.clone();
				_table = (Hashtable) relationships._table.clone();
				_displayTypes = (Hashtable) relationships._displayTypes.clone();
				_hiddenRelNames = (Hashtable) relationships._hiddenRelNames
						.clone();
				_attachRels = (Hashtable) relationships._attachRels.clone();
				_detachRels = (Hashtable) relationships._detachRels.clone();
				_visRules = (Hashtable) relationships._visRules.clone();
				_labels = (Hashtable) relationships._labels.clone();
			}

			// Loop through each of the relationships.
			for (int i = 0; i < count; i++) {
				// Build the base name.
				String baseName = "Rel." + i;

				// Find the relationship name.
				String relName = PropertyManager.getStringValue(PROPS_FILE,
						baseName + ".Name");
				// A gap in the numbering is skipped, so "Rel.numRels" must cover the highest index
				// used, not the count of names present.
				if (relName == null)
					continue;

				String displayType = PropertyManager.getStringValue(PROPS_FILE,
						baseName + ".DisplayType");
				if (displayType != null) {
					_displayTypes.put(relName, displayType);
				}

				String valueName = PropertyManager.getStringValue(PROPS_FILE,
						baseName + ".Attribute");
				// ".Attribute" wins over ".HandlerClass"/".HandlerMethod". The table value is a
				// String for an attribute and a String[2] {class, method} for a handler, which is
				// what isMethod tells apart.
				if (valueName != null) {
					// Save the relationship in the table.
					_table.put(relName, valueName);
					// Save the name of the relationship.
					_relNames.addElement(relName);
				} else {
					String handlerClass = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".HandlerClass");
					String handlerMethod = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".HandlerMethod");

					// Both the class and the method must be present; with only one, the entry is
					// ignored, and an error is logged only when no ancestor entry exists either.
					if (handlerClass != null && handlerMethod != null) {
						// Save the relationship in the table.
						_table.put(relName, new String[] { handlerClass,
								handlerMethod });
						// Save the name of the relationship.
						_relNames.addElement(relName);
					} else if (_table.get(relName) == null) {
						trace.println("ERROR: Class " + _noun
								+ " Relationship " + relName
								+ " has no attribute or java handler class "
								+ "information.");
					}
				}

				AttachRelInfo attachInfo = (AttachRelInfo) _attachRels
						.get(relName);
				String attachServerCmd = PropertyManager.getStringValue(
						PROPS_FILE, baseName + ".AttachCommand");
				String attachNewServerCmd = PropertyManager.getStringValue(
						PROPS_FILE, baseName + ".AttachNewCommand");
				String pasteServerCmd = PropertyManager.getStringValue(
						PROPS_FILE, baseName + ".PasteCommand");

				// An inherited attach entry is always rebuilt here, even with no new keys, so
				// later setters never change the ancestor's AttachRelInfo.
				if ((attachInfo != null) || (attachServerCmd != null)
						|| (attachNewServerCmd != null)
						|| (pasteServerCmd != null)) {
					AttachRelInfo info = null;
					if (attachInfo == null)
						info = new AttachRelInfo(_noun, relName);
					else
						info = new AttachRelInfo(attachInfo, _noun);
					_attachRels.put(relName, info);
					if (attachServerCmd != null)
						info._existing.setCmdName(attachServerCmd);
					if (attachNewServerCmd != null)
						info._new.setCmdName(attachNewServerCmd);
					if (pasteServerCmd != null)
						info._paste.setCmdName(pasteServerCmd);

					String attachRelTypes = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".AttachRelTypes");
					if (attachRelTypes != null)
						info.setLinkTypes(attachRelTypes);

					String attachExistingTypes = PropertyManager
							.getStringValue(PROPS_FILE, baseName
									+ ".AttachTypes");
					if (attachExistingTypes != null)
						info._existing.setTypes(attachExistingTypes);

					String attachNewTypes = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".AttachNewTypes");
					if (attachNewTypes != null)
						info._new.setTypes(attachNewTypes);

					String attachNewFromTypes = PropertyManager
							.getStringValue(PROPS_FILE, baseName
									+ ".AttachNewFromTypes");
					if (attachNewFromTypes != null)
						info._newfrom.setTypes(attachNewFromTypes);

					String pasteTypes = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".PasteTypes");
					if (pasteTypes != null)
						info._paste.setTypes(pasteTypes);

					// The "Cadinality" key wins, "Cardinality" is the fallback
					String attachCardinality = PropertyManager
							.getStringValue(PROPS_FILE, baseName
									+ ".AttachCadinality",
									PropertyManager.getStringValue(PROPS_FILE,
											baseName + ".AttachCardinality",
											null));
					// Any value starting with "MULTI" in any case, such as "multiple", selects
					// multi; every other value means single.
					if (attachCardinality != null)
						info.setMultiSelect(attachCardinality.toUpperCase()
								.startsWith("MULTI"));

					// Paste cardinality falls back to the attach cardinality read from this file,
					// not to the inherited paste flag.
					String pasteCardinality = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".PasteCardinality",
							attachCardinality);
					if (pasteCardinality != null)
						info.setMultiPaste(pasteCardinality.toUpperCase()
								.startsWith("MULTI"));

					String attachRule = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".AttachRule");
					if (attachRule != null)
						info.setAttachRule(attachRule);
				}

				DetachRelInfo detachInfo = (DetachRelInfo) _detachRels
						.get(relName);
				String detachServerCmd = PropertyManager.getStringValue(
						PROPS_FILE, baseName + ".DetachCommand");

				// As for attach, an inherited detach entry is always copied before it is changed.
				// That copy keeps the rule, so a new ".DetachRule" is combined with it.
				if ((detachInfo != null) || (detachServerCmd != null)) {
					DetachRelInfo info = null;
					if (detachInfo == null)
						info = new DetachRelInfo(_noun, relName);
					else
						info = new DetachRelInfo(detachInfo, _noun);
					_detachRels.put(relName, info);
					if (detachServerCmd != null)
						info.setDetachCmdName(detachServerCmd);

					String detachCardinality = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".DetachCadinality",
							PropertyManager.getStringValue(PROPS_FILE,
									baseName + ".DetachCardinality", null));
					if (detachCardinality != null)
						info.setMultiSelect(detachCardinality.toUpperCase()
								.startsWith("MULTI"));

					String detachRule = PropertyManager.getStringValue(
							PROPS_FILE, baseName + ".DetachRule");
					if (detachRule != null)
						info.setDetachRule(detachRule);
				}

				// Now see if there is a label (resource file and key separated
				// by ':') or visibility rule
				String label = PropertyManager.getStringValue(PROPS_FILE,
						baseName + ".Label", null);
				// The colon must come after at least one character. A label with no colon, or one
				// starting with ':', is ignored, and getLabel then falls back to the default
				// resource file.
				int idx = (label == null) ? -1 : label.indexOf(':');
				if (idx > 0) {
					String[] entry = new String[2];
					entry[0] = label.substring(0, idx);
					entry[1] = label.substring(idx + 1);
					_labels.put(relName, entry);
				}
				String rule = PropertyManager.getStringValue(PROPS_FILE,
						baseName + ".Visibility");
				if (rule != null)
					_visRules.put(relName, rule);
			}

			// Remove any duplicate names.
			removeDuplicateNames();

			// Apply the display order, if one is given.
			String displayOrder = PropertyManager.getStringValue(PROPS_FILE,
					"Rel.display");
			// Reorder only the full list; _exposedRelNames is cloned from the result so both share
			// the same order.
			if (displayOrder != null)
				_relNames = orderNames(displayOrder);

			// we get full at first and then remove the hidden ones
			// because of possible interactions between ancestors
			_exposedRelNames = (Vector) _relNames.clone();
			// Compute the hidden relationship names
			computeHiddenRels();
			// Compute the exposed relationship names
			computeExposedRels();

			trace.println("_relNames  = " + _relNames);
			trace.println("_hiddenRelNames  = " + _hiddenRelNames);
			trace.println("_exposedRelNames  = " + _exposedRelNames);
			trace.println("_table = " + _table);
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * This method returns the Vector of Relationship names for the instance.
	 * 
	 * @return Vector names of the relationships.
	 */
	public Vector getRelNames() {
		// This returns the live Vector and not a copy; callers that change it change this object.
		return _relNames;
	}

	/**
	 * This method returns the Vector of exposed Relationship names for the
	 * instance.
	 * 
	 * @return Vector names of the exposed relationships.
	 */
	public Vector getExposedRelNames() {
		return _exposedRelNames;
	}

	/**
	 * Getter method for relationship display type
	 * 
	 * @param relName
	 *            relationship name
	 * @return String display type of the relationship
	 */
	public String getDisplayType(String relName) {
		return (String) _displayTypes.get(relName);
	}

	/**
	 * This method determines if the given relationship name is valid for the
	 * business type.
	 * 
	 * @param relName
	 *            the relationship name.
	 * @return boolean on whether the name is valid or not.
	 */
	public boolean isValid(String relName) {
		// A valid name needs an attribute or a handler entry in this type or an ancestor. Attach,
		// detach or label keys alone do not make it valid.
		return _table.get(relName) != null;
	}

	/**
	 * This method determines if the given relationship is handled by a java
	 * handler class and method.
	 * 
	 * @param relName
	 *            the relationship name.
	 * @return boolean on whether the relationship uses a handler or not.
	 */
	public boolean isMethod(String relName) {
		if (_table.get(relName) instanceof String[])
			return true;
		return false;
	}

	/**
	 * This method returns the handler class for a relationship
	 * 
	 * @param relName
	 *            the relationship name.
	 * @return String the handler class.
	 */
	public String getHandlerClass(String relName) {
		// This throws ClassCastException for attribute-backed relationships and
		// NullPointerException for unknown names; check isMethod first.
		String[] strs = (String[]) _table.get(relName);
		return strs[0];
	}

	/**
	 * This method returns the handler method for a relationship
	 * 
	 * @param relName
	 *            the relationship name.
	 * @return String the handler method.
	 */
	public String getHandlerMethod(String relName) {
		String[] strs = (String[]) _table.get(relName);
		return strs[1];
	}

	/**
	 * This method returns the attribute for the relationship.
	 * 
	 * @param relName
	 *            the relationship name.
	 * @return String the attribute name.
	 */
	public String getRelAttribute(String relName) {
		// This throws ClassCastException for handler-backed relationships; check isMethod first.
		return (String) _table.get(relName);
	}

	/**
	 * This routine determines the list of hidden relationships.
	 */
	protected void computeHiddenRels() {
		// For each relationship, decide exposed or not.
		Enumeration e = _relNames.elements();
		while (e.hasMoreElements()) {
			String rel = (String) e.nextElement();
			// The key uses the relationship name, not its index, for example "Rel.Documents=HIDE".
			// Any other value leaves the inherited state unchanged.
			String exposeVal = PropertyManager.getStringValue(PROPS_FILE,
					"Rel." + rel);
			if (exposeVal != null) {
				if (exposeVal.equalsIgnoreCase("EXPOSE"))
					_hiddenRelNames.remove(rel);
				if (exposeVal.equalsIgnoreCase("HIDE"))
					_hiddenRelNames.put(rel, rel);
			}
		}
	}

	/**
	 * This routine determines the list of exposed relationships.
	 */
	protected void computeExposedRels() {
		// _exposedRelNames was originally a full copy of _relNames
		// we have to remove all that are also in the _hiddenRelNames
		Enumeration e = _relNames.elements();
		while (e.hasMoreElements()) {
			String rel = (String) e.nextElement();
			// we remove it only if it is in the hidden list
			if (null != _hiddenRelNames.get(rel))
				_exposedRelNames.removeElement(rel);
		
		}
	}

	/**
	 * This method removes duplicate names out of the list.
	 */
	private void removeDuplicateNames() {
		// Create a temporary hashtable.
		Hashtable t = new Hashtable();

		// Put each value into the table.
		Enumeration e = _relNames.elements();
		while (e.hasMoreElements())
			t.put((String) e.nextElement(), new Integer(0));

		// Now loop through the vector again and remove
		// the names that have count > 0.
		int index = 0;
		// The index advances only when nothing is removed, because removing shifts the next
		// element into the current slot. Example: [A,B,A] becomes [A,B].
		for (index = 0; index < _relNames.size();) {
			Integer count = (Integer) t.get((String) _relNames
					.elementAt(index));
			t.put((String) _relNames.elementAt(index), new Integer(count
					.intValue() + 1));
			// The count is read before it is incremented, so the first occurrence sees 0 and is
			// kept, and later ones see 1 or more and are dropped.
			if (count.intValue() > 0)
				_relNames.removeElementAt(index);
			else
				index++;
		}
	}

	/**
	 * This method reorders the rel names based on the given preference list.
	 * 
	 * @param orderList
	 *            the string listing out the display order of the rels.
	 */
	private Vector orderNames(String orderList) {
		// Create a temporary vector for the ordered list.
		Vector v = new Vector();

		// Create a table that will store the object from our relname
		// vector via the index that we find in the order list
		Hashtable temp = new Hashtable();

		Vector orderedNames = new Vector();
		Vector unorderedNames = new Vector();

		// First create the vector from the orderList string.
		StringTokenizer tok = new StringTokenizer(orderList, ",");
		while (tok.hasMoreTokens())
			v.addElement(tok.nextToken());

		// For each rel name, store it off in the temp table according
		// to the index value we find in the v table. If
		// it's not found in the orderList, just append it at the end
		// in the order appearing in the _relNames vector.
		int i, j;
		for (i = 0; i < _relNames.size(); i++) {
			boolean found = false;
			// Tokens are not trimmed, so "A, B" will not match "B". A name listed twice in the
			// order is stored under both indexes and then appears twice in the result.
			for (j = 0; j < v.size(); j++) {
				if (_relNames.elementAt(i).equals(v.elementAt(j))) {
					// _relNames is deduplicated first, so each order position holds at most one
					// name.
					temp.put(new Integer(j), _relNames.elementAt(i));
					found = true;
				}
			}

			// Append the name at the end of the list if not found in
			// the ordering vector.
			if (!found)
				unorderedNames.addElement(_relNames.elementAt(i));
		}

		// We can now create the ordered names from the temp table,
		// skipping positions that have no matching name.
		for (i = 0; i < v.size(); i++) {
			// Order tokens that name no relationship leave empty slots and are skipped. Example:
			// order "C,X,A" over [A,B,C] gives [C,A,B].
			String name = (String) temp.get(new Integer(i));
			if (name != null) {
				orderedNames.addElement(name);
			}
		}

		// Append the rest of the unordered names to the end.
		for (i = 0; i < unorderedNames.size(); i++) {
			orderedNames.addElement(unorderedNames.elementAt(i));
		}

		// And return the ordered name list.
		return orderedNames;
	}

	/**
	 * ATTACH RELATED METHODS
	 */

	/**
	 * This method returns the number of attach relationships.
	 * 
	 * @return <code>int</code> the number of attach relationships.
	 */
	public int getNumAttachRelationships() {
		AttachRelInfo info = null;

		int count = 0;
		Enumeration e = _attachRels.elements();
		while (e.hasMoreElements()) {
			info = (AttachRelInfo) e.nextElement();
			// Entries with no attach or attach/new command, whether from "none" or from having
			// only paste keys, are not counted.
			if (info.isActive())
				count++;
		}
		return count;
	}

	/**
	 * This method returns the attach relationship names.
	 * 
	 * @return <code>String []</code> names of the attach relationships.
	 */
	public String[] getAttachRelationships() {
		String[] ret = null;
		AttachRelInfo info = null;

		int index = 0;
		// This returns null, not an empty array, when no attach entries exist, but an empty array
		// when entries exist and none is active.
		if (_attachRels.size() > 0) {
			ret = new String[_attachRels.size()];
			// Use the names vector to maintain the correct order.
			Enumeration e = _relNames.elements();
			while (e.hasMoreElements()) {
				String relName = (String) e.nextElement();
				info = (AttachRelInfo) _attachRels.get(relName);
				if (info != null && info.isActive())
					ret[index++] = relName;
			}
		}

		// The array was sized for all entries, so it is trimmed to the number actually filled.
		if (ret != null && index < ret.length) {
			String[] temp = ret;
			ret = new String[index];
			for (int i = 0; i < index; i++) {
				ret[i] = temp[i];
			}
		}

		return ret;
	}

	/**
	 * This method returns the PASTE relationship names.
	 * 
	 * @return <code>String []</code> names of the paste relationships.
	 */
	public String[] getPasteRelationships() {
		String[] ret = null;
		AttachRelInfo info = null;

		int index = 0;
		// This has the same null versus empty array behavior as getAttachRelationships. Pasteable
		// also counts entries that have only an attach command.
		if (_attachRels.size() > 0) {
			ret = new String[_attachRels.size()];
			Enumeration e = _relNames.elements();
			while (e.hasMoreElements()) {
				String relName = (String) e.nextElement();
				info = (AttachRelInfo) _attachRels.get(relName);
				if (info != null && info.isPasteable())
					ret[index++] = relName;
			}
		}

		if (ret != null && index < ret.length) {
			String[] temp = ret;
			ret = new String[index];
			for (int i = 0; i < index; i++) {
				ret[i] = temp[i];
			}
		}

		return ret;
	}

	/**
	 * This method returns the server command associated with the given attach
	 * relationship.
	 * 
	 * @param linkName
	 *            relationship name for which to fetch the server command.
	 * @return <code>String</code> server command associated with the
	 *         relationship.
	 */
	public String getAttachServerCommand(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._existing.getCmdName();
		}
		return null; // else the cmd was not specified in the file
	}

	/**
	 * This method returns the create/connect server command associated with the
	 * given attach relationship.
	 * 
	 * @param linkName
	 *            relationship name for which to fetch the server command.
	 * @return <code>String</code> server command associated with the
	 *         relationship.
	 */
	public String getAttachNewServerCommand(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._new.getCmdName();
		}
		return null; // else the cmd was not specified in the file
	}

	/**
	 * This method returns whether the given attach relationship should be
	 * multi-select or not.
	 * 
	 * @param linkName
	 *            relationship name
	 * @return <code>true</code> if relationship should be multi-select,
	 *         <code>false</code> otherwise.
	 */
	public boolean getAttachCardinality(String linkName) {
		if (linkName == null)
			return false;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info.isMultiSelect();
		}
		return false; // else default to single-select
	}

	/**
	 * This method returns optional business type list for the give attach
	 * relationship.
	 * 
	 * @param subj
	 *            master object
	 * @param linkName
	 *            relationship name
	 * @return list of valid business types or <code>null</code> if not
	 *         specified.
	 */
	public String[] getAttachTypes(ENOVIDataObject subj, String linkName,
			String linkType) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			// A type exit is resolved against the subject here. _internalGetAttachTypes returns
			// the raw list, where exit class names and "-" entries are still present.
			return info._existing.getTypes(subj, linkName, linkType);
		}
		return null; // else the types are not specified in the file
	}

	/* Do not resolve type exits */
	public String[] _internalGetAttachTypes(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._existing.getTypes();
		}
		return null; // else the types are not specified in the file
	}

	/**
	 * This method returns optional business type list for the give attach/new
	 * relationship.
	 * 
	 * @param subj
	 *            master object
	 * @param linkName
	 *            relationship name
	 * @return list of valid business types or <code>null</code> if not
	 *         specified.
	 */
	public String[] getAttachNewTypes(ENOVIDataObject subj, String linkName,
			String linkType) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._new.getTypes(subj, linkName, linkType);
		}
		return null; // else the types are not specified in the file
	}

	/* Do not resolve type exits */
	public String[] _internalGetAttachNewTypes(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._new.getTypes();
		}
		return null; // else the types are not specified in the file
	}

	/**
	 * This method returns optional business type list for the give attach/newFrom
	 * relationship.
	 * 
	 * @param subj
	 *            master object
	 * @param linkName
	 *            relationship name
	 * @return list of valid business types or <code>null</code> if not
	 *         specified.
	 */
	public String[] getAttachNewFromTypes(ENOVIDataObject subj, String linkName,
			String linkType) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._newfrom.getTypes(subj, linkName, linkType);
		}
		return null; // else the types are not specified in the file
	}

	/* Do not resolve type exits */
	public String[] _internalGetAttachNewFromTypes(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._newfrom.getTypes();
		}
		return null; // else the types are not specified in the file
	}

	/**
	 * This method returns optional relationship type list for the give attach
	 * relationship.
	 * 
	 * @param linkName
	 *            relationship name
	 * @return list of valid relationship or <code>null</code> if not specified.
	 */
	public String[] getAttachRelTypes(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info.getLinkTypes();
		}
		return null; // else the rel types are not specified in the file
	}

	/**
	 * This method returns a rule associated with the give attach relationship.
	 * 
	 * @param linkName
	 *            relationship name
	 * @return rule or <code>null</code> if not specified.
	 */
	public String getAttachRule(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info.getAttachRule();
		}
		return null; // else the rule is not specified in the file
	}

	/**
	 * This method returns the server command associated with the given paste
	 * relationship.
	 * 
	 * @param linkName
	 *            relationship name for which to fetch the server command.
	 * @return <code>String</code> server command associated with the
	 *         relationship.
	 */
	public String getPasteServerCommand(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._paste.getCmdName();
		}
		return null; // else the cmd was not specified in the file
	}

	/**
	 * This method returns whether the given paste relationship should be
	 * multi-select or not.
	 * 
	 * @param linkName
	 *            relationship name
	 * @return <code>true</code> if relationship should be multi-select,
	 *         <code>false</code> otherwise.
	 */
	public boolean getPasteCardinality(String linkName) {
		if (linkName == null)
			return false;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info.isMultiPaste();
		}
		return false; // else default to single-select
	}

	/**
	 * This method returns optional business type list for the given paste
	 * relationship.
	 * 
	 * @param subj
	 *            master object
	 * @param linkName
	 *            relationship name
	 * @return list of valid business types or <code>null</code> if not
	 *         specified.
	 */
	public String[] getPasteTypes(ENOVIDataObject subj, String linkName,
			String linkType) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			return info._paste.getTypes(subj, linkName, linkType);
		}
		return null; // else the types are not specified in the file
	}

	/* Do not resolve type exits */
	public String[] _internalGetPasteTypes(String linkName) {
		if (linkName == null)
			return null;
		AttachRelInfo info = (AttachRelInfo) _attachRels.get(linkName);
		if (info != null) {
			String[] types = info._paste.getTypes();
			// With no paste types declared, the attach-existing types are used instead.
			if (types == null || types.length == 0)
				types = info._existing.getTypes();
			return types;
		}
		return null; // else the types are not specified in the file
	}

	/**
	 * DETACH RELATED METHODS
	 */

	/**
	 * This method returns the number of detach relationships.
	 * 
	 * @return <code>int</code> the number of detach relationships.
	 */
	public int getNumDetachRelationships() {
		DetachRelInfo info = null;

		int count = 0;
		Enumeration e = _detachRels.elements();
		while (e.hasMoreElements()) {
			info = (DetachRelInfo) e.nextElement();
			if (info.isActive())
				count++;
		}
		return count;
	}

	/**
	 * This method returns the detach relationship names.
	 * 
	 * @return <code>String []</code> names of the detach relationships.
	 */
	public String[] getDetachRelationships() {
		String[] ret = null;
		DetachRelInfo info = null;

		int index = 0;
		if (_detachRels.size() > 0) {
			ret = new String[_detachRels.size()];
			// Use the _relNames Vector to establish the correct order
			// of the detachRels.
			Enumeration e = _relNames.elements();
			while (e.hasMoreElements()) {
				String relName = (String) e.nextElement();
				info = (DetachRelInfo) _detachRels.get(relName);
				if (info != null && info.isActive()) {
					ret[index++] = relName;
				}
			}
		}

		if (ret != null && index < ret.length) {
			String[] temp = ret;
			ret = new String[index];
			for (int i = 0; i < index; i++) {
				ret[i] = temp[i];
			}
		}

		return ret;
	}

	/**
	 * This method returns the server command associated with the given detach
	 * relationship.
	 * 
	 * @param linkName
	 *            relationship name for which to fetch the server command.
	 * @return <code>String</code> server command associated with the
	 *         relationship.
	 */
	public String getDetachServerCommand(String linkName) {
		if (linkName == null)
			return null;
		DetachRelInfo info = (DetachRelInfo) _detachRels.get(linkName);
		if (info != null) {
			return info.getDetachCmdName();
		}
		return null; // else the cmd was not specified in the file
	}

	/**
	 * This method returns whether the given detach relationship should be
	 * multi-select or not.
	 * 
	 * @param linkName
	 *            relationship name
	 * @return <code>true</code> if relationship should be multi-select,
	 *         <code>false</code> otherwise.
	 */
	public boolean getDetachCardinality(String linkName) {
		if (linkName == null)
			return false;
		DetachRelInfo info = (DetachRelInfo) _detachRels.get(linkName);
		if (info != null) {
			return info.isMultiSelect();
		}
		return false; // else default to single-select
	}

	/**
	 * This method returns a rule associated with the give detach relationship.
	 * 
	 * @param linkName
	 *            relationship name
	 * @return rule or <code>null</code> if not specified.
	 */
	public String getDetachRule(String linkName) {
		if (linkName == null)
			return null;
		DetachRelInfo info = (DetachRelInfo) _detachRels.get(linkName);
		if (info != null) {
			return info.getDetachRule();
		}
		return null; // else the rule is not specified in the file
	}

	/**
	 * This method returns the user-friendly display string of the relationship
	 * for the user locale.
	 */
	public String getLabel(CATSession session, String linkName) {
		String label = null;
		if (linkName != null) {
			String[] name = (String[]) _labels.get(linkName);
			// This throws NullPointerException on a null session when linkName is not null.
			Locale loc = CATMessageCatalog.getLocale(session.getLocale());
			
			if (name != null)
				label = ResourceManager.getStringValue(loc, name[0], name[1],
						null);
			else
				label = ResourceManager
						.getStringValue(loc, "ENOVWebLabels" + _noun,
								"Relationship." + linkName, null);
			// The search climbs the type's ancestors recursively until one has a resource entry.
			// It stops when a type has no parent.
			if (label == null) {
				String parent = ENOVWebType.getWebType(_noun).getParent();
				if (parent != null)
					label = ENOVWebType.getWebType(parent).getRels().getLabel(
							session, linkName);
			}
			// The relationship name itself is the last fallback, so the result is null only for a
			// null linkName.
			if (label == null) // provide at least something
				label = linkName;
		}
		return label;
	}

    /**
     * This looks up "Relationship.<link>.<method>.Title" first in the custom label file, then in
     * this type's label file, then in each ancestor. It returns defVal when none has it, or when
     * linkName or method is null.
     */
    public String getMethodSpecificLabel(CATSession session, String linkName, String method, String defVal)
    {
        String label = null;
        if (linkName != null && method != null) {
           String[] name = (String[]) _labels.get(linkName);
            Locale loc = CATMessageCatalog.getLocale(session.getLocale());
            String key = "Relationship." + linkName + "." + method + ".Title";  
            if ( name != null )
               label = ResourceManager.getStringValue(loc, name[0], key, null);
            if ( label == null ) 
               label = ResourceManager.getStringValue(loc, "ENOVWebLabels" + _noun, key, null);
            if ( label == null ) {
               String parent = ENOVWebType.getWebType(_noun).getParent();
               if ( parent != null )
                  label = ENOVWebType.getWebType(parent).getRels().
                     getMethodSpecificLabel(session,linkName,method,defVal);
            }
         }
         return label==null ? defVal:label; // provide at least something
    }  
   
	/**
	 * This method returns the objects on which the Web client can perform
	 * advanced search. The objects are returned as business types.
	 */
	public String[] getSearchableRelatedObjects() {
		Vector tmp = new Vector();
		// The object and relation lists come from the same entry numbers, but entries with a null
		// value are dropped separately, so indexes can stop lining up between the two arrays.
		int count = PropertyManager.getIntegerValue(PROPS_FILE,
				"AdvSrch.NumEntries", 0);
		for (int i = 0; i < count; ++i) {
			String obj = PropertyManager.getStringValue(PROPS_FILE,
					"AdvSrch." + i + ".Obj");
			if (obj != null)
				tmp.addElement(obj);
		}
		String[] ret = new String[tmp.size()];
		tmp.copyInto(ret);
		return ret;
	}

	/**
	 * This method returns the relationships that will be used to perform
	 * advanced search.
	 */
	public String[] getSearchableRelations() {
		Vector tmp = new Vector();
		int count = PropertyManager.getIntegerValue(PROPS_FILE,
				"AdvSrch.NumEntries", 0);
		for (int i = 0; i < count; ++i) {
			String rel = PropertyManager.getStringValue(PROPS_FILE,
					"AdvSrch." + i + ".Rel");
			if (rel != null)
				tmp.addElement(rel);
		}
		String[] ret = new String[tmp.size()];
		tmp.copyInto(ret);
		return ret;
	}

	public String getVisibilityRule(String property) {
		if (property == null)
			return null;
		String rule = (String) _visRules.get(property);
		if (rule == null) {
			// A relationship with no visibility rule is visible by default ("true"). A null
			// property returns null instead.
			rule = "true";
		}
		return rule;
	}

	/**
	 * Static/internal methods
	 */

	/**
	 * Adds/removes the given type name to the list of types that should be
	 * allowed.
	 * 
	 * @param typeNames
	 *            list of type names to update.
	 * @param typeName
	 *            type name to add/remove from the list.
	 * @param isInclusive
	 *            set to <code>true</code> to add to the list of types,
	 *            <code>false</code> to remove.
	 */
	public static void _updateTypeList(Vector typeNames, String typeName,
			boolean isInclusive) {
		if (isInclusive) {
			if (!typeNames.contains(typeName))
				typeNames.addElement(typeName);
		} else {
			typeNames.removeElement(typeName);
		}
	}

	/**
	 * Computes the list of valid types removing those that are not valid for
	 * the given master and relationship. Entries containing a '.' are treated
	 * as class names of type exits.
	 * 
	 * @param typeNamesRaw
	 *            list of type names.
	 * @param mAttr
	 *            master business object.
	 * @param linkName
	 *            the relationship name.
	 * @param linkType
	 *            the relationship type.
	 * @return list of valid business type names.
	 */
	public static String[] _computeTypeList(Vector typeNamesRaw,
			ENOVIDataObject mAttr, String linkName, String linkType) {
		String[] ret = null;
		if (typeNamesRaw != null) {
			Vector v = new Vector(typeNamesRaw.size());
			Enumeration en = typeNamesRaw.elements();
			while (en.hasMoreElements()) {
				String s = (String) en.nextElement();
				// A leading '-' removes the type and '+' or no prefix adds it. An empty string
				// throws StringIndexOutOfBoundsException.
				boolean isInclusive = s.charAt(0) != '-';
				if (!isInclusive || s.charAt(0) == '+')
					s = s.substring(1);
				// A name containing '.' is loaded as an ENOVIRelAttachTypes class. Its types are
				// added or removed as a group, so an entry's result depends on the entries before
				// it.
				if (s.indexOf('.') == -1) {
					_updateTypeList(v, s, isInclusive);
				} else {
					try {
						Class cls = Class.forName(s);
						ENOVIRelAttachTypes ta = (ENOVIRelAttachTypes) cls
								.newInstance();
						String[] allowedTypes = ta.getAttachTypes(mAttr,
								linkName, linkType);
						if (allowedTypes != null) {
							for (int i = 0; i < allowedTypes.length; i++) {
								_updateTypeList(v, allowedTypes[i],
										isInclusive);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			ret = new String[v.size()];
			v.toArray(ret);
		}

		return ret;
	}

	/**
	 * Utility method to add/remove a type from the list.
	 * 
	 * @param v
	 *            list of type names.
	 * @param typ
	 *            type name to add/remove.
	 * @param withExit
	 *            set to <code>true</code> if there are type exits for the
	 *            relationship.
	 * @return updated <code>withExit</code>.
	 */
	public static boolean _updateTypeRegistry(Vector v, String typ,
			boolean withExit) {
		// The function returns whether the list now holds a type exit. Once a list has an exit,
		// removals cannot happen right away.
		char c = typ.charAt(0);
		boolean isInclusive = c != '-';
		if (c == '-' || c == '+')
			typ = typ.substring(1);

		if (isInclusive) {
			_updateTypeList(v, typ, true);
			withExit = withExit || typ.indexOf('.') > 0;
		} else { // subtractive
			// With an exit present, the removal is stored as a "-name" entry so _computeTypeList
			// applies it after the exit's types. Without an exit it is removed at once.
			if (withExit) // use exit to perform subtraction
				_updateTypeList(v, "-" + typ, true);
			else
				// no need for exit
				_updateTypeList(v, typ, false);
		}
		return withExit;
	}

	/**
	 * Inner class to contain the command and types of one relationship usage.
	 */
	public class RelUsageInfo {
		protected String _cmdName = null; // (for "Command")
		protected boolean _hasTypeExit = false; // for types
		protected Vector _cmdTypes = null; // (for "Types")

		public RelUsageInfo() {
		}

		public RelUsageInfo(RelUsageInfo rInfo) {
			_cmdName = rInfo._cmdName;
			_hasTypeExit = rInfo._hasTypeExit;
			// The type Vector is cloned so setTypes on an inheriting type does not change the
			// ancestor's list.
			_cmdTypes = rInfo._cmdTypes;
			if (_cmdTypes != null)
				_cmdTypes = (Vector) _cmdTypes.clone();
		}

		/**
		 * This method returns the server command associated with the given
		 * relationship usage.
		 * 
		 * @return <code>String</code> server command associated with the
		 *         relationship.
		 */
		public String getCmdName() {
			return _cmdName;
		}

		public void setCmdName(String cmdName) {
			_cmdName = cmdName;
			// "none" in any case turns off a command that an ancestor inherited.
			if (_cmdName != null && _cmdName.equalsIgnoreCase("none")) {
				_cmdName = null; // turn-off
			}
		}

		/**
		 * This method returns <b>all</b> business type list for the given
		 * relationship usage.
		 * 
		 * @return list of valid business types or <code>null</code> if not
		 *         specified.
		 */
		public String[] getTypes() {
			if (_cmdTypes != null)
				return (String[]) _cmdTypes.toArray(new String[_cmdTypes.size()]);
			return null; // else the types are not specified in the file
		}

		/**
		 * This method returns optional business type list for the given
		 * relationship usage, resolving type exits if there are any.
		 * 
		 * @param subj
		 *            master object
		 * @param cmdType
		 *            relationship name
		 * @param typ
		 *            relationship type
		 * @return list of valid business types or <code>null</code> if not
		 *         specified.
		 */
		public String[] getTypes(ENOVIDataObject subj, String cmdType, String typ)
		{
			// The list is computed again on each call when an exit is present, because the exit
			// depends on the subject and relationship.
			return _hasTypeExit ? _computeTypeList(_cmdTypes, subj, cmdType, typ) : getTypes();
		}

		public void setTypes(String typeNames) {
			// A leading '+' or '-' on the first token edits the inherited list; otherwise the list
			// is replaced. For example, "-A" over [A,B] gives [B], and "C" gives [C]. An empty
			// string throws.
			char c = typeNames.charAt(0);
			boolean append = c == '-' || c == '+';
			if (!append && _cmdTypes != null)
				_cmdTypes.clear();
			if (_cmdTypes == null)
				_cmdTypes = new Vector();
			StringTokenizer tok = new StringTokenizer(typeNames, ",;");
			String typ;
			for (int count = 0; tok.hasMoreTokens(); count++) {
				typ = tok.nextToken();
				// Each token gets its own '+' or '-' check, so "+A,-B" adds A and removes B.
				_hasTypeExit = _updateTypeRegistry(_cmdTypes, typ, _hasTypeExit);
			}
		}
	}

	/**
	 * Inner class to contain info for ATTACH command.
	 */
	public class AttachRelInfo {
		public String _noun;
		public String _rule;
		protected String _relName;
		protected Vector _linkTypes = null; // (for "RelTypes")
		public RelUsageInfo _existing; // for attaching existing
		public RelUsageInfo _new; // for creating and attaching new
		public RelUsageInfo _newfrom; // (for "NewFromTypes")
		public RelUsageInfo _paste; // for pasting single/multi objects
		protected boolean _isMultiPaste = true;
		protected boolean _isMultiSelect = true;

		public AttachRelInfo(String noun, String relName) {
			_noun = noun;
			_relName = relName;
			_existing = new RelUsageInfo();
			_new = new RelUsageInfo();
			_newfrom = new RelUsageInfo();
			_paste = new RelUsageInfo();
		}

		public AttachRelInfo(AttachRelInfo rInfo, String noun) {
			_noun = noun;
			_rule = rInfo._rule;
			_relName = rInfo._relName;
			_linkTypes = rInfo._linkTypes;
			if (_linkTypes != null)
				_linkTypes = (Vector) _linkTypes.clone();
			_existing = new RelUsageInfo(rInfo._existing);
			_new = new RelUsageInfo(rInfo._new);
			_newfrom = new RelUsageInfo(rInfo._newfrom);
			_paste = new RelUsageInfo(rInfo._paste);
			_isMultiPaste = rInfo._isMultiPaste;
			_isMultiSelect = rInfo._isMultiSelect;
		}

		/**
		 * This method returns optional relationship type list for the give
		 * attach relationship.
		 * 
		 * @return list of valid relationship or <code>null</code> if not
		 *         specified.
		 */
		public String[] getLinkTypes() {
			if (_linkTypes != null)
				return (String[]) _linkTypes.toArray(new String[_linkTypes.size()]);
			return null; // else the rel types are not specified in the file
		}

		public void setLinkTypes(String typeNames) {
			char c = typeNames.charAt(0);
			boolean append = c == '-' || c == '+';
			if (!append && _linkTypes != null)
				_linkTypes.clear();
			if (_linkTypes == null)
				_linkTypes = new Vector();
			StringTokenizer tok = new StringTokenizer(typeNames, ",;");
			String typ;
			for (int count = 0; tok.hasMoreTokens(); count++) {
				typ = tok.nextToken();
				// Relationship types never use exits, so removals always apply at once.
				_updateTypeRegistry(_linkTypes, typ, false);
			}
		}

		/**
		 * This method indicates whether an attach or attach/new server command
		 * has been declared for the relationship.
		 * 
		 * @return <code>true</code> if there is at least one command,
		 *         <code>false</code> otherwise.
		 */
		public boolean isActive() {
			// Paste commands do not make an entry active; see isPasteable.
			return _new.getCmdName() != null || _existing.getCmdName() != null;
		}

		/**
		 * This method indicates whether a paste or attach server command has
		 * been declared for the relationship.
		 * 
		 * @return <code>true</code> if there is at least one command,
		 *         <code>false</code> otherwise.
		 */
		public boolean isPasteable() {
			return _paste.getCmdName() != null || _existing.getCmdName() != null;
		}

		public boolean isMultiSelect() {
			return _isMultiSelect;
		}

		public void setMultiSelect(boolean b) {
			_isMultiSelect = b;
		}

		public boolean isMultiPaste() {
			return _isMultiPaste;
		}

		public void setMultiPaste(boolean b) {
			_isMultiPaste = b;
		}

		public void setAttachRule(String rule) {
			// New rule text is combined with any earlier value by RuleUtilities, not replaced.
			_rule = RuleUtilities.buildRulesDefinition(_rule, rule);
		}

		public String getAttachRule() {
			return _rule;
		}
	}

	/**
	 * Inner class to contain info for DETACH command.
	 */
	public class DetachRelInfo {
		public String _noun;
		protected String _rule;
		protected String _relName;
		protected String _cmdName; // (for "Command")
		protected boolean _isMultiSelect = true;

		public DetachRelInfo(String noun, String relName) {
			_noun = noun;
			_relName = relName;
		}

		public DetachRelInfo(DetachRelInfo rInfo, String noun) {
			_noun = noun;
			// As in AttachRelInfo, the detach rule is inherited and later rules are combined with
			// it.
			_rule = rInfo._rule;
			_relName = rInfo._relName;
			_cmdName = rInfo._cmdName;
			_isMultiSelect = rInfo._isMultiSelect;
		}

		/**
		 * This method returns the server command associated with the given
		 * detach relationship.
		 * 
		 * @return <code>String</code> server command associated with the
		 *         relationship.
		 */
		public String getDetachCmdName() {
			return _cmdName;
		}

		public void setDetachCmdName(String cmdName) {
			_cmdName = cmdName;
			if (_cmdName != null && _cmdName.equalsIgnoreCase("none")) {
				_cmdName = null; // turn-off
			}
		}

		/**
		 * This method indicates whether the detach server command has been
		 * declared.
		 * 
		 * @return <code>true</code> if there is a command,
		 *         <code>false</code> otherwise.
		 */
		public boolean isActive() {
			return _cmdName != null;
		}

		public boolean isMultiSelect() {
			return _isMultiSelect;
		}

		public void setMultiSelect(boolean b) {
			_isMultiSelect = b;
		}

		public void setDetachRule(String rule) {
			_rule = RuleUtilities.buildRulesDefinition(_rule, rule);
		}

		public String getDetachRule() {
			return _rule;
		}
	}
}
