/*
 * Lists the relation types of an environment by running the CustomizedRelations command once per
 * environment and listing action. Each returned entry is split into five index-aligned vectors,
 * which are cached in relationForEnv; the public getters read one vector, and lookups by name or
 * label use the index found in one vector to read another. A second table keeps the relation
 * chosen per environment. executeGetRelations does not use the cache: it builds a
 * RunCommandVpmProduct portal URL for a navigation action on the selected leaves and fires it.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Relation types of an environment, as the "CustomizedRelations" command of Static_VPM1 lists
 * them, cached per environment and per listing action; plus the relation selected for each
 * environment and the navigation commands along a relation.
 */
public class vpmRelationsServices
{
	private static Trace trace = Trace.getInstance("VPM1-Driver-Utils-Relations");

	/** Impact modes, as the impact commands pass them. */
	public static final int BY = 1;
	public static final int ON = 2;

	public static final String str_ItemBy = "Impacted By";
	public static final String str_ItemOn = "Impact On";

	/** The product structure relation, used when no other relation is selected. */
	public static final String DEFAULT_RELATION_NAME = "ASSEMBLY";
	public static final String DEFAULT_RELATION_LABEL = "Assembly";

	// Listing actions of the CustomizedRelations command
	public static final String action_get_MMLUSER_relations = "GetMMLUserRelations";
	public static final String action_get_ALL_relations = "GetAllRelations";
	public static final String action_paste_MMLUSER_relation = "PasteRelation";
	public static final String action_delete_MMLUSER_relation = "DeleteRelation";

	// Navigation commands along a relation (run through RunCommandVpmProduct)
	public static final String action_getChildren = "GetChildren";
	public static final String action_getParent = "GetParent";
	public static final String action_getAllComponent = "GetAllComponent";
	public static final String action_getDetailedPart = "GetDetailedPart";
	public static final String action_getNextVersion = "GetNextVersion";
	public static final String action_getPreviousVersion = "GetPreviousVersion";
	public static final String action_getWhereUsed = "GetWhereUsed";
	public static final String action_getWhereUsedUntilRoot = "GetWhereUsedUntilRoot";

	// Inputs of the CustomizedRelations command
	public static final String env_input_name = "_Env";
	public static final String father_input_name = "_FatherUuid";
	public static final String child_input_name = "_ChildUuid";
	public static final String action_input_name = "_ActionToPerform";
	public static final String linkLabel_input_name = "_LinkLabel";
	public static final String mode_input_name = "_ImpactMode";

	// Field index in one relation entry "name;label;flag;type;connexion"
	private static final int NAME = 0;
	private static final int LABEL = 1;
	private static final int FLAG = 2;
	private static final int TYPE = 3;

	/** env + action -> Vector[5] (names, labels, flags, types, connexions), index-aligned */
	private static Hashtable relationForEnv = new Hashtable();

	/** env -> name of the selected relation */
	private static Hashtable selectedRelation = new Hashtable();

	public static Vector getRelationNamesForEnv(String env, String action)
	{
		// Returns the cached Vector itself, so changes made by a caller reach every later reader;
		// it is null only when env is null.
		return getField(env, action, NAME);
	}

	public static Vector getRelationLabelsForEnv(String env, String action)
	{
		return getField(env, action, LABEL);
	}

	public static Vector getRelationFlagsForEnv(String env, String action)
	{
		return getField(env, action, FLAG);
	}

	/**
	 * An environment whose relation list is empty counts as having no relations.
	 */
	public static boolean isRelationExistsForEnv(String env, String action)
	{
		Vector names = getRelationNamesForEnv(env, action);
		// A null env yields null here and so false.
		return names != null && names.size() > 0;
	}

	/**
	 * Returns the label of the relation called name, or null when the environment has no such
	 * relation.
	 */
	public static String getLabelFromName(String name, String env, String action)
	{
		int i = indexOf(getRelationNamesForEnv(env, action), name);
		// The label is read at the same index as the name, which holds because parseRelation adds
		// to all lists or to none; the first matching name wins.
		return (i < 0) ? null : (String) getRelationLabelsForEnv(env, action).elementAt(i);
	}

	/**
	 * True for the default relation and for a relation whose type is an assembly type.
	 */
	public static boolean isAssemblyRelation(String label, String env, String action)
	{
		if (label == null)
			return false;
		// The default label answers true before any lookup, so it needs no server call and no
		// entry in the list.
		if (label.equals(DEFAULT_RELATION_LABEL))
			return true;
		int i = indexOf(getRelationLabelsForEnv(env, action), label);
		if (i < 0)
			return false;
		String type = (String) getField(env, action, TYPE).elementAt(i);
		// The test is a case-insensitive substring, e.g. types "ASSEMBLY" and "Assembled" both
		// match while "PART" does not.
		return type != null && type.toUpperCase().indexOf("ASSEMBL") != -1;
	}

	/**
	 * Name of the relation selected for env, or null when none was selected.
	 */
	public static String getSelectedRelation(String env)
	{
		return (env == null) ? null : (String) selectedRelation.get(env);
	}

	public static void setSelectedRelation(String name, String env)
	{
		trace.println("vpmRelationsServices::setSelectedRelation [" + name + "] for [" + env + "]");
		if (env == null)
			return;
		// A null name clears the selection, since Hashtable cannot store null; getSelectedRelation
		// then gives null again.
		if (name == null)
			selectedRelation.remove(env);
		else
			selectedRelation.put(env, name);
	}

	/**
	 * Runs the navigation command action on the selection, along the relation labelled
	 * relationLabel (none when empty), through the portal like the other VPM1 commands.
	 */
	public static void executeGetRelations(String action, PELeaf[] leaves, String relationLabel, String title)
	{
		trace.println("vpmRelationsServices::executeGetRelations " + action + " [" + relationLabel + "] " + title);
		// With nothing selected no URL is fired.
		if (leaves == null || leaves.length == 0)
			return;

		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		// The data store key is taken from all leaves together and the instance name from the
		// first leaf only; the action is sent with a ".SU" suffix.
		StringBuffer url = new StringBuffer().append(dsm.get("protocol"))
			.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
			.append("?ShowStatus=true")
			.append("&toolbar=false")
			.append("&_portalCommandName=").append(action).append(".SU")
			.append("&_portalObject=").append(VPMCustomMenuItem.GetValueForParameter(leaves, "DATA_STORE_KEY"))
			.append("&InstanceName=").append(VPMCustomMenuItem.GetValueForParameter(leaves[0], "INSTANCE_NAME"));
		if (relationLabel != null && relationLabel.length() > 0)
			url.append("&_RelationType=").append(relationLabel);

		new ApplicationPortalURLHelper().firePortalURLEvent(url.toString());
	}

	// Private methods
	private static int indexOf(Vector v, String value)
	{
		// Vector.indexOf compares with equals and gives the first match, or -1; null input also
		// gives -1.
		return (v == null || value == null) ? -1 : v.indexOf(value);
	}

	private static Vector getField(String env, String action, int field)
	{
		// A null env is answered with null before the cache is consulted, so it never becomes part
		// of a key.
		if (env == null)
			return null;
		Vector[] lists = (Vector[]) relationForEnv.get(env + action);
		// On a miss, one server call fills every field for the env and action.
		if (lists == null) {
			lists = retrieveRelationFromServer(env, action);
			relationForEnv.put(env + action, lists);
		}
		return lists[field];
	}

	private static Vector[] retrieveRelationFromServer(String env, String action)
	{
		trace.println("vpmRelationsServices::retrieveRelationFromServer " + env + " " + action);
		// The five lists exist before the call, so every failure path returns empty aligned lists
		// rather than null, and getField can always index them.
		Vector[] lists = new Vector[5];
		for (int i = 0; i < lists.length; i++)
			lists[i] = new Vector();

		Hashtable inData = new Hashtable();
		// No output specs are given; the list is read from the mask of the result instead.
		Hashtable outSpecs = new Hashtable();
		inData.put(action_input_name, action);
		inData.put(env_input_name, env);

		PAResult r = vpmPAMServices.getPAM().executeCommand("CustomizedRelations", "Static_VPM1", inData, outSpecs);
		if (r == null)
			return lists;
		if (r.getError() != 0) {
			// The server message is shown only when there is one; either way the lists are
			// returned empty.
			if (r.getLongMessage() != null)
				CommonSupport.sendNonAckMessage(1, r.getLongMessage());
			return lists;
		}

		PAList csv = null;
		try {
			PAMaskIF mask = r.getMask();
			// Every attribute is scanned and the last one named _CustomizedRelationsInstance wins;
			// a null mask leaves csv null.
			for (int i = 0; mask != null && i < mask.getNumberOfAttributes(); i++) {
				PAAttribute attribute = mask.getAttribute(i);
				if (attribute.getAttributeName().equals("_CustomizedRelationsInstance"))
					csv = (PAList) attribute.getProperty("_CustomizedRelationList");
			}
		} catch (PortalAccessException e) {
			// An access error stops the scan; csv keeps what was found before it, or stays null,
			// which gives empty lists.
			e.printStackTrace();
		}
		if (csv == null || csv.getValues() == null)
			return lists;

		Object[] entries = csv.getValues();
		for (int i = 0; i < entries.length; i++)
			parseRelation((String) entries[i], lists);
		return lists;
	}

	/**
	 * One entry is "name;label;flag;type;connexion"; two adjacent ';' give an empty field. An
	 * entry without exactly five fields is skipped, so the lists stay index-aligned.
	 */
	private static void parseRelation(String entry, Vector[] lists)
	{
		Vector fields = new Vector();
		// Delimiters are returned as tokens because StringTokenizer otherwise skips empty fields;
		// only two ';' in a row reveal one.
		StringTokenizer st = new StringTokenizer(entry, ";", true);
		String prev = "";
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			// E.g. "N;L;;T;C" gives N, L, "", T, C. A leading or trailing ';' adds no empty field,
			// so ";L;F;T;C" yields four fields and is skipped below.
			if (prev.equals(";") && tok.equals(";"))
				fields.addElement("");
			else if (!tok.equals(";"))
				fields.addElement(tok);
			prev = tok;
		}
		// The count is compared with lists.length, which is 5; a rejected entry is only traced.
		if (fields.size() != lists.length) {
			trace.println("Invalid relation string [" + entry + "]");
			return;
		}
		for (int i = 0; i < lists.length; i++)
			lists[i].addElement(fields.elementAt(i));
	}
}
