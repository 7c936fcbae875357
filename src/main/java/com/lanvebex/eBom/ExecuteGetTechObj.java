/*
 * Parses delimited VPM result streams into vectors and turns them into BO result sets, and runs
 * the GetImpact request that produces one such stream. getImpacts connects through
 * connectPortalAccessModel, sends the request and stores the analyseVPMStream2 parse of the
 * returned impacts string under resobjs in the caller's hashtable. analyseImpact splits that kind
 * of Vector-of-Vector into references and instances, each as 12-column rows under a header at
 * index 0, the layout convertToBOdatasResultSet2 reads. analyseVPMStream1 instead yields a
 * separator vector followed by Hashtables, which convertToBOdatasResultSet1 reads from index 1.
 * All methods are static and share only the trace and the column-label constants.
 */
package com.lanvebex.eBom;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOMetaData;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOResultSet;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOdatasResultSet;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements specific methode for :<BR>
 * - "Get Impact" <BR>
 */
public class ExecuteGetTechObj {
	/**
	 * Shared trace channel; most steps log through it, and some stack traces print only when it is
	 * active.
	 */
	static private Trace trace = Trace.getInstance("ITV5-getTechObj");
	// for Get Impact results
	static String Str_Type = "Type";
	/**
	 * Column labels used, in a different order, in the two headers that analyseImpact builds.
	 */
	static String Str_Name = "Name";
	static String Str_Type_Of_Impact = "Way";
	static String Str_TS = "Status";
	static String Str_VPMUuid = "_VPMUuid";
	static String Str_V5Uuid = "_V5Uuid";
	static String Str_VPMUuidRoot = "_VPMUuidRoot";
	static String Str_Clinks = "_Clinks";
	static String Str_Kind = "Kind";
	static String Str_Cible = "Cible";
	static String Str_LastRevision = "LastRevision";
	static String Str_DocumentStatus = "DocumentStatus";
	static String Str_VirtualLinkStatus = "VirtualLinkStatus";
	static String Str_ModelOrEntity = "ModelOrEntity";

	// -----------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * This method transform results on a BO format. Entry result do not contains
	 * a sepcif meta data: the column names are the keys of the Hashtable at
	 * index 1.
	 * 
	 * @param res
	 *            Vector containning results. Every entry from index 1 on is a
	 *            Hashtable of attribute name to value.
	 * 
	 * @return a BOdatasResultSet format result, or null if there is no object.
	 */

	public static BOdatasResultSet convertToBOdatasResultSet1(Vector res) {
		trace.println("convertToBOdatasResultSet1");
		// Index 0 holds the separator vector from analyseVPMStream1, so fewer than two entries
		// means no object, and the caller gets null rather than an empty set.
		if (res.size() < 2)
			return null;

		DefaultBOdatasResultSet rs = new DefaultBOdatasResultSet();
		Vector vname = new Vector();
		String vn[];
		String k;
		trace.println("analysing attr name on 0");
		// Columns come only from the first object's keys, in Hashtable enumeration order, which is
		// not defined; a key found only in later objects gets no column.
		Enumeration e = ((Hashtable) (res.elementAt(1))).keys();
		while (e.hasMoreElements()) {
			k = (String) e.nextElement();
			trace.println("analysing attr " + k);
			vname.addElement(k);
		}

		vn = new String[vname.size()];
		for (int i = 0; i < vn.length; i++)
			vn[i] = (String) vname.elementAt(i);

		DefaultBOMetaData meta = new DefaultBOMetaData(vn);

		rs.setMetaData(meta);

		DefaultBOResultSet lines = new DefaultBOResultSet();
		rs.setResultSet(lines);
		// Starting at 1 skips the separator vector; a column missing from an object leaves a null
		// cell in its row.
		for (int i = 1; i < res.size(); i++) {
			trace.println("working on " + (i - 1));
			Hashtable elem = (Hashtable) (res.elementAt(i));
			Object[] onelem = new Object[meta.getColumnCount()];
			trace.println("getColumnCount " + onelem.length);
			for (int j = 0; j < meta.getColumnCount(); j++) {
				String col = meta.getColumnLabel(j);
				Object val = elem.get(col);
				onelem[j] = val;
				trace.println("" + col + " " + j + " " + val);
			}
			lines.addLine(onelem);
		}
		trace.println("convertToBOdatasResultSet1 done");
		return rs;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * This method split a results stream into a Vector of Hashtable. The stream
	 * begins with HEADER_BEGIN, five separator characters and HEADER_END. The
	 * first separator starts an object, the second starts an attribute and the
	 * fourth separates an attribute name from its value (and the values of a
	 * multi-valued attribute).
	 * 
	 * @param stream
	 *            stream to analyse
	 * @return a Vector whose first element is the Vector of separators,
	 *         followed by one Hashtable per object
	 */
	public static Vector analyseVPMStream1(String stream) {
		int pos = 0;
		char sep;
		String stoken;
		String key, value;
		char objsep;
		char attrsep;
		char equalsep;
		char metasep;
		Vector result;
		Vector vob;
		Vector meta;

		// The first 12 characters are dropped without checking that they read HEADER_BEGIN; a
		// stream shorter than 17 characters makes the loop below throw
		// StringIndexOutOfBoundsException.
		String content = stream.substring("HEADER_BEGIN".length(), stream.length());
		result = new Vector();
		meta = new Vector();
		int j;
		// j is set to 5 inside the loop condition and reused below as the length of the separator
		// block.
		for (int i = 0; i < (j = 5); i++) {
			sep = content.charAt(i);
			meta.addElement(new Character(sep));
			trace.println("sep" + i + "= " + content.charAt(i));
		}

		if (meta.size() <= 4)
			return null;

		result.addElement(meta);

		// pos = 5 + 10 = 15, past the separators and the HEADER_END text, which is skipped without
		// checking it.
		pos = j + "HEADER_END".length();

		// A header with no body gives a result holding only the separator vector.
		if (pos >= content.length())
			return result;

		content = content.substring(pos, content.length());
		trace.println("length without header: " + content.length());
		trace.println(content);
		pos = 0;
		// Only separators 0, 1 and 3 drive parsing: with O, A and E for them, an object reads O A
		// kEv A kEv1Ev2 A, and the next O opens the following object.
		objsep = ((Character) (meta.elementAt(0))).charValue();
		attrsep = ((Character) (meta.elementAt(1))).charValue();
		metasep = ((Character) (meta.elementAt(2))).charValue();
		equalsep = ((Character) (meta.elementAt(3))).charValue();
		// Each object must begin with the object separator; the first other character ends
		// parsing. pos++ steps past it so pos points at the object's first attribute separator.
		while (pos >= 0 && pos < content.length() && (content.charAt(pos++) == objsep)) {
			Hashtable object = new Hashtable();
			int end = content.indexOf(objsep, pos);
			if (end < 0)
				end = content.length();
			trace.println("analysing object at " + pos + " to " + end);
			stoken = content.substring(pos, end);
			trace.println("analysing object = " + content.substring(pos, end));

			// An attribute opens with the attribute separator and runs to the next one; an
			// attribute separator directly followed by an object separator closes the object.
			while (pos >= 0 && pos + 1 < content.length() && content.charAt(pos) == attrsep
					&& (content.charAt(pos + 1) != objsep)) {
				pos = pos + 1;
				int attrend = content.indexOf(attrsep, pos);
				if (attrend < 0)
					attrend = content.length();
				trace.println("analysing attr at " + pos + " to " + attrend);
				stoken = content.substring(pos, attrend);
				trace.println("analysing attr  = " + content.substring(pos, attrend));
				pos = attrend;
				// Index >= 1 needs a non-empty key; a token that starts with the equal separator
				// or lacks it goes to the else branch.
				if (stoken.indexOf(equalsep) >= 1) {
					key = stoken.substring(0, stoken.indexOf(equalsep));
					value = stoken.substring(stoken.indexOf(equalsep) + 1, stoken.length());
					trace.println(key + "= " + value);
					// Trace with E as the equal separator: token kEaEbE gives key k and value
					// aEbE; the loop adds a, then b, then finds E as the last character, clears
					// value and stops, so the array is {a, b}.
					if (value.indexOf(equalsep) >= 0) {
						vob = new Vector();
						while (value.indexOf(equalsep) >= 0) {
							vob.addElement(value.substring(0, value.indexOf(equalsep)));
							if (value.indexOf(equalsep) + 1 >= value.length()) {
								value = "";
								break;
							}
							value = value.substring(value.indexOf(equalsep) + 1, value.length());
						}
						// Without a trailing separator the last piece is still in value and is
						// added here, so kEaEb also gives {a, b}.
						if (value.length() > 0)
							vob.addElement(value);

						String vs[] = new String[vob.size()];
						int m;
						trace.println("vob.length = " + vs.length);
						for (m = 0; m < vs.length; m++) {
							vs[m] = (String) vob.elementAt(m);
							trace.println("vob[" + m + "]=" + vs[m]);
						}
						// Multi-valued attributes are stored as String[] and single ones as
						// String, so readers of these Hashtables must handle both.
						object.put(key, vs);
					} else {
						object.put(key, value);
					}
				} else {
					// An unnamed token gets a key made of the equal separator and the count of
					// attributes already stored, e.g. E plus 2 after two attributes.
					key = "" + equalsep + "" + (object.size());
					value = stoken;
					trace.println("" + key + "= " + value);
					object.put(key, value);
				}
			}

			// Resume at the object separator found when this object was opened.
			pos = end;
			result.addElement(object);
		}

		return result;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * This method transform results on a BO format. <BR>
	 * The meta data is given first <BR>
	 * <TABLE CELLSPACING="0" CELLPADDING="0" WIDTH="100%" BORDER="1">
	 * <TR>
	 * <TD>
	 * VectObject[0]</TD>
	 * <TR>
	 * <TD>
	 * VectObject[1]</TD>
	 * <TD>
	 * ...</TD>
	 * </TR>
	 * 
	 * @param res
	 *            Vector containning results, VectObject[0] is meta data,
	 *            VectObject[n] is an object
	 * 
	 * @return a BOdatasResultSet format result.
	 */

	public static BOdatasResultSet convertToBOdatasResultSet2(Vector res) {

		trace.println("-----------------------> convertToBOdatasResultSet2");
		DefaultBOdatasResultSet rs = new DefaultBOdatasResultSet();
		// Element 0 must exist and hold the column names as Strings; an empty vector makes
		// elementAt throw here.
		Vector vname = (Vector) (res.elementAt(0));
		trace.println("colonnes:" + vname);

		String vn[];
		vn = new String[vname.size()];
		for (int i = 0; i < vn.length; i++)
			vn[i] = (String) vname.elementAt(i);

		DefaultBOMetaData meta = new DefaultBOMetaData(vn);
		rs.setMetaData(meta);
		DefaultBOResultSet lines = new DefaultBOResultSet();
		rs.setResultSet(lines);
		for (int i = 1; i < res.size(); i++) {
			trace.println("working on " + (i - 1));
			Vector elem = (Vector) (res.elementAt(i));
			Object[] onelem = new Object[meta.getColumnCount()];
			// Cells past the row's length stay null and attributes past the column count are
			// ignored; each attribute must be a String or the cast throws.
			for (int j = 0; j < onelem.length && j < elem.size(); j++) {
				onelem[j] = (String) elem.elementAt(j);
			}
			lines.addLine(onelem);
		}
		trace.println("convertToBOdatasResultSet2 done");
		return rs;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * This method analyses the result of the get impact call and distributes
	 * the objects found between references and instances.
	 * 
	 * @param res
	 *            vector whose element 0 is the meta data and every other
	 *            element is a Vector of string describing one object
	 * @return the references at index 0 and the instances at index 1, each
	 *         vector beginning with its header
	 */
	public static Vector[] analyseImpact(Vector res) {

		// impacts collects references and link_instances collects instances; each starts with its
		// own header vector of the same 12 labels.
		Vector impacts = new Vector();
		Vector link_instances = new Vector();
		Vector header;
		header = new Vector();
		header.addElement(Str_Type);
		header.addElement(Str_Name);
		header.addElement(Str_Type_Of_Impact);
		header.addElement(Str_TS);
		header.addElement(Str_LastRevision);
		header.addElement(Str_DocumentStatus);
		header.addElement(Str_VirtualLinkStatus);
		header.addElement(Str_ModelOrEntity);
		header.addElement(Str_VPMUuid);
		header.addElement(Str_V5Uuid);
		header.addElement(Str_VPMUuidRoot);
		header.addElement(Str_Clinks);
		impacts.addElement(header);

		header = new Vector();
		header.addElement(Str_Type);
		header.addElement(Str_Name);
		header.addElement(Str_Type_Of_Impact);
		header.addElement(Str_TS);
		header.addElement(Str_LastRevision);
		header.addElement(Str_DocumentStatus);
		header.addElement(Str_VirtualLinkStatus);
		header.addElement(Str_ModelOrEntity);
		header.addElement(Str_VPMUuid);
		header.addElement(Str_V5Uuid);
		header.addElement(Str_VPMUuidRoot);
		header.addElement(Str_Clinks);

		// distribuer en deux vecteurs les objets
		// link_instances : list des objet qui sont des instances;
		// impacts : liste des objets qui sont des non-instances (le remaining du
		// get impact

		link_instances.addElement(header);

		// Element 0 of the input is the meta data, so the scan starts at 1.
		for (int i = 1; i < res.size(); i++) {
			trace.println("impact analyse on #" + i);
			Vector obj = (Vector) (res.elementAt(i));
			String object_uuid_vpm;
			String object_related_vpm;
			String object_type;
			String object_ts;
			String object_cid;

			Vector row;
			row = new Vector();

			// An object with fewer than 12 attributes is only logged and goes into neither output.
			if (obj.size() < 12) {
				trace.println("error on object, not enougth attr");
			} else {
				// Input positions read: 0 type, 1 related VPM id, 2 root UUID part, 3 clinks, 4
				// VPM id, 5 and 6 UUID parts, 7 kind, 8 status, 10 name, 11 way; position 9 is not
				// read.
				object_type = (String) obj.elementAt(0);
				object_related_vpm = (String) obj.elementAt(1);
				String object_kind_related = (String) obj.elementAt(7);
				String object_relatedpart_clinks = (String) obj.elementAt(3);
				String object_uuid_vpm1 = (String) obj.elementAt(5);
				String object_uuid_vpm2 = (String) obj.elementAt(6);
				String object_uuid_root = (String) obj.elementAt(2);
				object_ts = (String) obj.elementAt(8);
				String object_way = (String) obj.elementAt(11);
				object_uuid_vpm = (String) obj.elementAt(4);
				object_cid = (String) obj.elementAt(10);
				// Positions 12 to 15 are optional; shorter objects get these defaults.
				String object_related_lastRevision = "1"; // 12
				String object_related_documentStatus = ""; // 13
				String object_related_virtualLinkStatus = "0"; // 14
				String object_related_modelOrEntity = ""; // 15
				if (obj.size() > 12)
					object_related_lastRevision = (String) obj.elementAt(12);
				if (obj.size() > 13)
					object_related_documentStatus = (String) obj.elementAt(13);
				if (obj.size() > 14)
					object_related_virtualLinkStatus = (String) obj.elementAt(14);
				if (obj.size() > 15)
					object_related_modelOrEntity = (String) obj.elementAt(15);

				trace.println("type: " + object_type);
				trace.println("compnameRoot= " + object_related_vpm);
				trace.println("ts          = " + object_ts);
				trace.println("clinks      = " + object_relatedpart_clinks);

				// An empty related VPM id marks a reference; any other value, even blanks, marks
				// an instance.
				boolean isIntance = true; // if this is an instance or
				// reference
				if (object_related_vpm.length() == 0) // nothing return
					isIntance = false;

				// Cells are added in header order, so the eight display columns come first.
				row.addElement(object_type); // Type coulmn
				row.addElement(object_cid); // Name column
				row.addElement(object_way); // Way column
				row.addElement(object_ts); // TS column
				row.addElement(object_related_lastRevision); // LastRevision
				row.addElement(object_related_documentStatus); // DocumentStatus
				row.addElement(object_related_virtualLinkStatus); // VirtualLinkStatus
				row.addElement(object_related_modelOrEntity); // 15

				String stemp;
				String prefixu = "CATCON  ";
				String stemp1 = "";
				String stemp2 = "";
				// The VPM id is split at its first dot and each part is right-padded with spaces
				// to at least 8 and 18 characters, never cut. For AB.12 this gives CATCON and two
				// spaces, AB plus six spaces, 12 plus sixteen spaces, then attributes 5 and 6.
				int dp = object_uuid_vpm.indexOf(".");
				if (dp != -1) {
					stemp1 = object_uuid_vpm.substring(0, dp);
					stemp2 = object_uuid_vpm.substring(dp + 1);
				} else {
					// An id with no dot gets placeholder parts, padded the same way.
					stemp1 = "????????";
					stemp2 = "?";
				}
				for (int j = stemp1.length(); j < 8; j++)
					stemp1 = stemp1 + " ";
				for (int j = stemp2.length(); j < 18; j++)
					stemp2 = stemp2 + " ";

				stemp = prefixu + stemp1 + stemp2 + object_uuid_vpm1 + object_uuid_vpm2;
				trace.println("uuid= " + stemp);
				// This composite string fills the _VPMUuid column; stemp holds the same value for
				// the trace only.
				row.addElement(prefixu + stemp1 + stemp2 + object_uuid_vpm1 + object_uuid_vpm2);

				// Attribute 7, the kind, fills the _V5Uuid column.
				row.addElement(object_kind_related);

				// Instances get a root id built the same way from the related id, followed by
				// attribute 2 and a fixed 16-character suffix, then the clinks value.
				if (isIntance) {
					trace.println("Instance case");
					prefixu = "CATCON  ";
					stemp1 = "";
					stemp2 = "";
					dp = object_related_vpm.indexOf(".");
					if (dp != -1) {
						stemp1 = object_related_vpm.substring(0, dp);
						stemp2 = object_related_vpm.substring(dp + 1);
					} else {
						stemp1 = "????????";
						stemp2 = "?";
					}
					for (int j = stemp1.length(); j < 8; j++)
						stemp1 = stemp1 + " ";
					for (int j = stemp2.length(); j < 18; j++)
						stemp2 = stemp2 + " ";
					trace.println("uuidRoot= " + prefixu + stemp1 + stemp2 + object_uuid_root + "3030303030303030");
					row.addElement(prefixu + stemp1 + stemp2 + object_uuid_root + "3030303030303030");
					row.addElement(object_relatedpart_clinks);

					link_instances.addElement(row);
				} else {
					trace.println("Reference case");
					// References fill the last two columns with empty strings, so every row, like
					// the header, has 12 cells.
					row.addElement("");
					row.addElement("");
					impacts.addElement(row);
				}
			}

		}

		bouette: {
			// Index 0 holds the references and index 1 the instances; both are returned even when
			// they hold only their header.
			Vector ret[];
			ret = new Vector[2];
			ret[0] = impacts;
			ret[1] = link_instances;
			return ret;
		}
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * This method split a results stream into a Vector of Vector. The first
	 * character of the stream is the attribute separator, the second one is
	 * the object separator. The first object read gives the meta data.
	 * 
	 * @param stream
	 *            stream to analyse
	 * @return Vector whose element 0 is the Vector of meta data and every
	 *         other element is the Vector of the attributes of an object
	 */
	public static Vector analyseVPMStream2(String stream) {
		Vector res = new Vector();
		// A null or one-character stream returns an empty vector with no meta entry; every longer
		// stream gets the meta vector at index 0.
		if (stream == null || stream.length() < 2)
			return res;

		// Character 1 is the object separator and also opens the meta object, so the test below
		// always passes and parsing starts at 2.
		int pos = 1;
		String stokenmeta;
		String stoken;
		// Example with A as attribute and O as object separator: AOcol1Acol2AOv1Av2AO gives
		// [[col1, col2], [v1, v2]]; the final O opens an empty object that is dropped.
		char objsep = stream.charAt(1);
		char attrsep = stream.charAt(0);

		Vector vmeta = new Vector();
		res.addElement(vmeta);
		if (pos >= 0 && (pos) < stream.length() && stream.charAt(pos++) == objsep) {
			int posnextendobj = stream.indexOf(objsep, pos);

			trace.println("analysing meta at " + (pos));
			// The first attribute follows the opening separator directly and ends at whichever
			// separator comes first.
			if (pos >= 0 && (pos) < stream.length() && stream.charAt(pos) != attrsep && stream.charAt(pos) != objsep) {
				trace.println("analysing attr at " + pos);
				int posnextendattr = stream.indexOf(attrsep, pos);
				int posnextendendobj = stream.indexOf(objsep, pos);
				if (posnextendendobj < 0)
					posnextendendobj = posnextendattr;
				if (posnextendendobj < posnextendattr)
					posnextendattr = posnextendendobj;
				stokenmeta = stream.substring(pos, posnextendattr);
				pos = posnextendattr;
				trace.println("===== " + stokenmeta + " =====");
				vmeta.addElement(stokenmeta);
			}
			// Each later attribute is kept only if another attribute separator closes it before
			// the next object separator; otherwise nothing is added and the loop ends at the next
			// character that is not an attribute separator.
			while (pos >= 0 && (pos) < stream.length() && stream.charAt(pos++) == attrsep) {
				trace.println("analysing attr at " + pos);
				int posnextendattr = stream.indexOf(attrsep, pos);
				int posnextendendobj = stream.indexOf(objsep, pos);
				if (posnextendendobj < 0)
					posnextendendobj = stream.length();
				if (posnextendendobj > posnextendattr && posnextendattr >= 0) {
					stokenmeta = stream.substring(pos, posnextendattr);
					pos = posnextendattr;
					trace.println("===== " + stokenmeta + " =====");
					vmeta.addElement(stokenmeta);
				}
			}

			// End recuperation des metadonnees
			// ------------------------------
			// Recuperation des objets (data)
			// -----------------------------
			pos = posnextendobj;
		}

		// Data objects follow the same rules as the meta object; pos jumps to the object separator
		// found at the start, and -1, when none remains, ends the loop.
		while (pos >= 0 && (pos) < stream.length() && stream.charAt(pos++) == objsep) {
			Vector object = new Vector();
			int posnextendobj = stream.indexOf(objsep, pos);
			trace.println("analysing object at " + pos);
			if (pos >= 0 && (pos) < stream.length() && stream.charAt(pos) != attrsep && stream.charAt(pos) != objsep) {
				trace.println("analysing attr at " + pos);
				int posnextendattr = stream.indexOf(attrsep, pos);
				int posnextendendobj = stream.indexOf(objsep, pos);
				if (posnextendendobj < 0)
					posnextendendobj = posnextendattr;
				if (posnextendendobj < posnextendattr)
					posnextendattr = posnextendendobj;
				stoken = stream.substring(pos, posnextendattr);
				pos = posnextendattr;
				trace.println("===== " + stoken + " =====");
				object.addElement(stoken);
			}
			while (pos >= 0 && (pos) < stream.length() && stream.charAt(pos++) == attrsep) {
				trace.println("analysing attr at " + pos);
				int posnextendattr = stream.indexOf(attrsep, pos);
				int posnextendendobj = stream.indexOf(objsep, pos);
				if (posnextendendobj < 0)
					posnextendendobj = stream.length();
				if (posnextendendobj > posnextendattr && posnextendattr >= 0) {
					stoken = stream.substring(pos, posnextendattr);
					pos = posnextendattr;
					trace.println("===== " + stoken + " =====");
					object.addElement(stoken);
				}
			}

			pos = posnextendobj;

			// Objects with no attribute, such as the one a trailing separator opens, are not
			// added.
			if (object.size() > 0)
				res.addElement(object);
		}
		return res;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * This method call the get impact semantic method.
	 * 
	 * @param graphId
	 *            graph from wich impact is searched
	 * @param uuid
	 *            uuid of the document on wich the impact is searched
	 * @param clinks
	 *            array of clink, (if exist). Clink is use to identify the
	 *            instance
	 * @param hashtable
	 *            a hastable use to stock the result
	 * 
	 */

	public static void getImpacts(String graphId, String uuid, String clinks[], Hashtable hashtable) {

		PortalAccessModelIF pamif = null;
		// The model name, and below the request and container names, are fixed; if the lookup
		// gives null, the connect call throws and the outer catch handles it.
		pamif = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1");
		try {
			// forcer la connexion
			if (connectPortalAccessModel(pamif)) {

				// Reached only once connected; otherwise the method returns with hashtable
				// unchanged.
				CATSpecRequest my_request;
				my_request = ((PortalAccessModel) pamif).getRequestInContainer("GetImpact", "Static_VPM1");

				trace.println(" getSpecial _request = " + my_request);

				// The command key joins the container UUID and the request UUID with one space.
				String key = ((CATIUUID) my_request.getContainer()).getUUID() + " "
						+ ((CATIUUID) my_request).getUUID();

				// hashtable is both the request's parameter set and the output; this key string is
				// used exactly as written.
				hashtable.put(" _commandKey = ", key);

				if (trace.getActive()) {
					trace.println("-----------------------");
					trace.println(" graphid = " + graphId);
					if (clinks != null) {
						trace.println("clinks.length=" + clinks.length);
						for (int i = 0; i < clinks.length; i++) {
							trace.println("cl[" + i + "]=" + clinks[i]);
						}
					} else {
						trace.println("clinks null");
					}
					trace.println("uuid=" + uuid);
					trace.println("-----------------------");
				}

				// Hashtable rejects null values, so a missing graph id is sent as none and a null
				// uuid is left out.
				if (graphId != null) {
					hashtable.put("_graphId", graphId);
				} else {
					hashtable.put("_graphId", "none");
				}

				if (uuid != null) {
					hashtable.put("_VpmUuid", uuid);
				}

				// Without clinks a one-element list holding none is sent, so the _clink parameter
				// is present either way.
				if (clinks != null) {
					hashtable.put("_clink", new PAList(PAList.STRING, clinks));
				} else {
					String vide[];
					vide = new String[1];
					vide[0] = "none";
					hashtable.put("_clink", new PAList(PAList.STRING, vide));
				}

				trace.println(" getSpecial _key = " + key);
				PAResult pluginResult = null;
				CATSpecObject specObject = null;
				try {
					trace.println("  before executeCommand");
					// The call returns a two-element array: the PAResult and the output spec
					// object.
					Object[] pair = ((PortalAccessModel) pamif).executeRequest_2(my_request, hashtable);
					pluginResult = (PAResult) pair[0];
					specObject = (CATSpecObject) pair[1];
					trace.println("  after executeCommand");
				} catch (PortalAccessException e) {
					// A request exception leaves pluginResult null, which is then reported as no
					// response.
					e.printStackTrace();
				}

				trace.println(" ==> Analyse des Resultats");
				System.out.flush();

				if (pluginResult == null) {
					trace.println("ERROR: no response from server");
					System.out.flush();
				} else if (pluginResult.getError() < 0) {
					trace.println("ERROR: " + pluginResult.getError());
					System.out.flush();
				} else {

					// Positive codes are logged but the output is still parsed; only a negative
					// code or no result skips it.
					if (pluginResult.getError() > 0) {
						trace.println("ERROR: " + pluginResult.getError());
						trace.println("ERROR: short message= " + pluginResult.getShortMessage());
						trace.println("ERROR: long message= " + pluginResult.getLongMessage());
						System.out.flush();
					}

					CATISpecAttrKey tkey0;
					// The impacts string is the _Impacts attribute of the first _ObjectOutput
					// sub-object.
					tkey0 = specObject.getAttrKey("_ObjectOutput");
					trace.println(" tkey0 = " + tkey0);
					CATSpecObject subObject;
					subObject = (CATSpecObject) specObject.getSpecObject(tkey0, 0);

					CATISpecAttrKey tkey;
					tkey = subObject.getAttrKey("_Impacts");
					trace.println(" tkey = " + tkey);

					String resstr;
					resstr = subObject.getString(tkey, 0);
					trace.println(" resstr = " + resstr);
					// The parsed vector goes under resobjs, in the layout analyseImpact reads.
					Vector resobjs = analyseVPMStream2(resstr);
					if (resobjs != null) {
						trace.println("resobjs.size= " + resobjs.size());
						for (int i = 0; i < resobjs.size(); i++)
							trace.println("resobjs[" + i + "] =" + resobjs.elementAt(i));
						hashtable.put("resobjs", resobjs);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception in the steps above is printed and not rethrown, so callers learn of
			// failure only from a missing resobjs entry.
			ex.printStackTrace();
		}
	}

	/**
	 * This method makes the interface PortalAccessModelIF connected.
	 * 
	 * @return boolean TRUE if the portal access model is connected.
	 */
	private static synchronized boolean connectPortalAccessModel(PortalAccessModelIF pamif) {
		// Synchronized on the class, so concurrent callers connect one at a time and a later
		// caller sees an earlier caller's connection.
		PortalAccessModelIF pamifserver = pamif;
		if (pamifserver.isConnected()) {
			return true;
		}

		try {
			pamifserver.connect();
			return true;
		} catch (PortalAccessException e) {

			if (trace.getActive()) {
				e.printStackTrace();
			}

			// After a failed connect, getAllTypeFor is called for the model's driver; only on
			// error code 0 is one more connect tried, and a second failure returns false.
			DataDriverManager dm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

			returnValue ret = dm.getAllTypeFor(pamif.getDriverName(), null);
			trace.println(" returnValue error code = " + ret.getErrorCode());
			if (ret.getErrorCode() == 0) {
				try {
					pamifserver.connect();
					return true;
				} catch (PortalAccessException e2) {
					if (trace.getActive()) {
						e2.printStackTrace();
					}
					return false;
				}
			} else {
				return false;
			}

		}

	}

}
