/*
 * Turns each quick import step into one call of the driver's command, with the step named by
 * _Action, and reads the reply from a table of output keys that each method presets before the
 * call. execute is the shared path: it picks the driver, runs the command and turns each kind of
 * failure into an Exception, so the public methods only build parameters and parse lists. list
 * pads reply arrays so that parallel lists can be read with one index, and split turns tab-joined
 * values into arrays. Nothing is kept between calls.
 */
package com.lanvebex.catweb.cdmaBOM.quickimport;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Quick import of files as objects of a VPM1 environment, through the
 * "QuickImport" static command of the driver:
 * <br>- "GetImportInfo" gives the attributes that can be set for an object
 *   type, the directory where the archive is uploaded and the depth of the
 *   directories of the unpacked archive;
 * <br>- "CheckAttributeValues" checks the values built for a file;
 * <br>- "ImportArchive" imports the files of an uploaded archive, with the
 *   mapping file it holds.
 * <br>Lists of values of one attribute are sent as one string, the values
 * separated by tabs.
 */
public class QuickImportServices
{
	private static Trace trace = Trace.getInstance("VPM1-QuickImport");

	private static final String COMMAND   = "QuickImport";
	private static final String CONTAINER = "Static_VPM1";
	/**
	 * split uses StringTokenizer on this separator, so runs of tabs collapse: "A\t\tB" gives {"A",
	 * "B"} and empty values are lost.
	 */
	private static final String VALUE_SEP = "\t";

	/**
	 * Runs the quick import command; the reply fills the output keys.
	 * @throws Exception when the driver gives no reply or an error
	 */
	private static void execute(String driverId, Hashtable params, Hashtable outputs) throws Exception
	{
		// Presetting _Error to empty means a reply that leaves it untouched reads as success; only
		// a non-empty value fails the call.
		outputs.put("_Error", "");
		// A null driver id falls back to the classic VPM1 driver.
		PortalAccessModel pam = vpmPAMServices.getPAM(driverId == null ? vpmPAMServices.CLASSIC_VPM1 : driverId);
		PAResult result = pam.executeCommand(COMMAND, CONTAINER, params, outputs);
		// The checks go from the transport up: no result at all gives a message naming the command
		// and the step, such as "QuickImport GetImportInfo", then a non-zero result error gives
		// its long message, then an error text set by the server gives that text.
		if (result == null)
			throw new Exception(COMMAND + " " + params.get("_Action"));
		if (result.getError() != 0)
			throw new Exception(result.getLongMessage());
		String error = (String) outputs.get("_Error");
		if (error != null && error.length() > 0)
			throw new Exception(error);
	}

	/**
	 * Returns the array stored under the key, padded with nulls up to size so that lists parallel
	 * to another one can be read by the same index; for example {"a"} with size 3 gives {"a",
	 * null, null}. A longer array is returned whole, and a value that is not a String array counts
	 * as empty.
	 */
	private static String[] list(Hashtable outputs, String key, int size)
	{
		Object value = outputs.get(key);
		String[] values = (value instanceof String[]) ? (String[]) value : new String[0];
		if (values.length < size)
		{
			String[] full = new String[size];
			for (int i = 0; i < size; i++)
				full[i] = (i < values.length) ? values[i] : null;
			values = full;
		}
		return values;
	}

	/**
	 * Returns null for null or empty text, which the attribute reads as no list; text made only of
	 * tabs gives a zero-length array instead, which getAuthorizedValues and getHelpValues also
	 * treat as no list.
	 */
	private static String[] split(String values)
	{
		if (values == null || values.length() == 0)
			return null;
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(values, VALUE_SEP);
		while (st.hasMoreTokens())
			v.addElement(st.nextToken());
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Gives what is needed to import files as objects of a type.
	 * @param driverId the driver
	 * @param env the environment
	 * @param objType the object type (its alias)
	 * @throws Exception with the message of the server when it fails
	 */
	public static QuickImportInfo getImportInfo(String driverId, String env, String objType) throws Exception
	{
		trace.println("QuickImportServices::getImportInfo " + env + " " + objType);
		Hashtable params = new Hashtable();
		params.put("_Action", "GetImportInfo");
		params.put("_Environment", env);
		params.put("_ObjectType", objType);

		// Every output key is preset so that a key the reply leaves out still reads as empty: no
		// attributes, an empty transfer directory and a depth of 0.
		Hashtable outputs = new Hashtable();
		String[] keys = { "_AttrNames", "_AttrAliases", "_AttrTables", "_AttrTableAliases", "_AttrTypes",
		                  "_AttrDefaults", "_AttrFlags", "_AttrAuthorized", "_AttrHelp" };
		for (int i = 0; i < keys.length; i++)
			outputs.put(keys[i], new String[0]);
		outputs.put("_TransferDir", "");
		outputs.put("_UnpackedDirDepth", "0");
		execute(driverId, params, outputs);

		// The names fix the number of attributes; every other list is padded to that count, so
		// with three names and two aliases the third alias is null and getAlias then falls back to
		// the name.
		String[] names = list(outputs, "_AttrNames", 0);
		int n = names.length;
		String[] aliases    = list(outputs, "_AttrAliases", n);
		String[] tables     = list(outputs, "_AttrTables", n);
		String[] tAliases   = list(outputs, "_AttrTableAliases", n);
		String[] types      = list(outputs, "_AttrTypes", n);
		String[] defaults   = list(outputs, "_AttrDefaults", n);
		String[] flags      = list(outputs, "_AttrFlags", n);
		String[] authorized = list(outputs, "_AttrAuthorized", n);
		String[] help       = list(outputs, "_AttrHelp", n);

		VPM1InsertAttribute[] attributes = new VPM1InsertAttribute[n];
		for (int i = 0; i < n; i++)
		{
			// The flags hold M for a mandatory attribute, L for a locked one.
			String flag = (flags[i] == null) ? "" : flags[i];
			// A flag of "ML" makes the attribute both mandatory and locked, and a missing flag
			// makes it neither; objType is passed as the object name, and the authorized and help
			// values arrive tab-joined and are split here.
			attributes[i] = new VPM1InsertAttribute(names[i], aliases[i], tables[i], tAliases[i], env, objType,
			                                        types[i], split(authorized[i]), split(help[i]), defaults[i],
			                                        flag.indexOf('M') >= 0, flag.indexOf('L') >= 0);
		}

		int depth = 0;
		String sDepth = (String) outputs.get("_UnpackedDirDepth");
		// A blank depth keeps 0, but text that is not a whole number makes Integer.parseInt throw
		// NumberFormatException out of this method.
		if (sDepth != null && sDepth.trim().length() > 0)
			depth = Integer.parseInt(sDepth.trim());

		return new QuickImportInfo(attributes, (String) outputs.get("_TransferDir"), depth);
	}

	/**
	 * Checks the values built for a file: each attribute whose value is set
	 * gets the status the server gives for it (null when it is valid).
	 * @param driverId the driver
	 * @param env the environment
	 * @param objType the object type (its alias)
	 * @param attributes the attributes (VPM1InsertAttribute), by key
	 * @return the number of invalid values
	 * @throws Exception with the message of the server when it fails
	 */
	public static int checkAttributeValue(String driverId, String env, String objType, HashMap attributes) throws Exception
	{
		trace.println("QuickImportServices::checkAttributeValue " + env + " " + objType);
		// Every attribute's status is reset before the check, so afterwards a status only reflects
		// this call; only attributes holding a tested value are sent, and map values of other
		// types are ignored.
		Vector set = new Vector();
		Iterator it = attributes.values().iterator();
		while (it.hasNext())
		{
			Object o = it.next();
			if (o instanceof VPM1InsertAttribute)
			{
				VPM1InsertAttribute attr = (VPM1InsertAttribute) o;
				attr.setTestStatus(null);
				if (attr.getTestValue() != null)
					set.addElement(attr);
			}
		}
		// With no tested value there is nothing to check, so 0 is returned without calling the
		// server.
		if (set.size() == 0)
			return 0;

		// Keys and values are parallel arrays in the order of set, each key written as the table
		// name, a dot and the attribute name; that same order is used to give each returned status
		// back to its attribute.
		String[] keys = new String[set.size()];
		String[] values = new String[set.size()];
		for (int i = 0; i < set.size(); i++)
		{
			VPM1InsertAttribute attr = (VPM1InsertAttribute) set.elementAt(i);
			keys[i] = attr.getTableName() + "." + attr.getName();
			values[i] = attr.getTestValue();
		}

		Hashtable params = new Hashtable();
		params.put("_Action", "CheckAttributeValues");
		params.put("_Environment", env);
		params.put("_ObjectType", objType);
		params.put("_AttrKeys", new PAList(PAList.STRING, keys));
		params.put("_AttrValues", new PAList(PAList.STRING, values));
		Hashtable outputs = new Hashtable();
		outputs.put("_AttrStatus", new String[0]);
		execute(driverId, params, outputs);

		// Statuses are padded to the number of keys, so a reply with fewer statuses leaves the
		// last attributes counted as valid.
		String[] status = list(outputs, "_AttrStatus", keys.length);
		int errors = 0;
		for (int i = 0; i < keys.length; i++)
		{
			// An empty or missing status means the value is valid; any other text is stored on the
			// attribute as the reason and counted.
			if (status[i] != null && status[i].length() > 0)
			{
				((VPM1InsertAttribute) set.elementAt(i)).setTestStatus(status[i]);
				errors++;
			}
		}
		return errors;
	}

	/**
	 * Imports the files of an archive uploaded on the server.
	 * @param driverId the driver
	 * @param env the environment
	 * @param objType the object type (its alias)
	 * @param archivePath the path of the archive on the server
	 * @param overwrite whether existing data are overwritten
	 * @return the status of the files in error, in the order of the files
	 *         (none when every file is imported)
	 * @throws Exception with the message of the server when it fails
	 */
	public static QuickImportStatus[] importArchive(String driverId, String env, String objType,
	                                                String archivePath, boolean overwrite) throws Exception
	{
		trace.println("QuickImportServices::importArchive " + archivePath);
		Hashtable params = new Hashtable();
		params.put("_Action", "ImportArchive");
		params.put("_Environment", env);
		params.put("_ObjectType", objType);
		params.put("_Archive", archivePath);
		// The server receives the flag as the text "True" or "False", not as a boolean.
		params.put("_Overwrite", overwrite ? "True" : "False");
		Hashtable outputs = new Hashtable();
		outputs.put("_ErrNums", new String[0]);
		outputs.put("_ErrMsgs", new String[0]);
		execute(driverId, params, outputs);

		// The error numbers fix how many statuses are returned, so an import with no error gives
		// an empty array; messages are padded to match, and a missing one becomes an empty string
		// in QuickImportStatus.
		String[] nums = list(outputs, "_ErrNums", 0);
		String[] msgs = list(outputs, "_ErrMsgs", nums.length);
		QuickImportStatus[] status = new QuickImportStatus[nums.length];
		for (int i = 0; i < nums.length; i++)
			status[i] = new QuickImportStatus(nums[i], msgs[i]);
		return status;
	}
}
