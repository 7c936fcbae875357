/*
 * Checks whether a set of PELeaf documents may be opened, returning one int per leaf: -1 when the
 * leaf is not checked or the check fails, 0 when it was sent for checking but not confirmed, and 1
 * when the security manager returns its uuid. Only leaves from "Classic VPM1" whose full uuid does
 * not start with "default:AFF_OBJ" are sent, in one batch, to the "CheckOpenModelSecurity" process
 * of that source's PortalAccessModel. The check is skipped when the current VPM level compares
 * lower than "01.03.10" through compareLevel.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.exception.SecurityManagerException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.security.SecurityManagerIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.ACLOperationCheckIF;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Vector;

public class DataSecurityManager implements ACLOperationCheckIF {
	private static Trace trace = Trace.getInstance("Casta.Browser");

	/**
	 * Looked up once in the constructor; if it is null, every check returns all -1.
	 */
	private DataSettingManager dsm = null;

	public DataSecurityManager() {
		trace.println("DataSecurityManager");
		dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	}

	/**
	 * The operation and context are ignored, so every operation gets the same document-open check.
	 */
	public int[] checkOperation(int operation, PELeaf[] leaves, Context context) {
		return CheckLoadDocSecurity(leaves);

	}

	public int[] CheckLoadDocSecurity(PELeaf[] leaves) {
		String[] res = null;
		if (trace.getActive()) trace.println("DataSecurityManager::CheckLoadDocSecurity : " + leaves.length + "object(s)");

		Vector v = new Vector(0);
		Vector w = new Vector(0);

		if (leaves.length < 1)
			return null;

		int[] resultat = new int[leaves.length];
		for (int i = 0; i < resultat.length; i++) {
			resultat[i] = -1;
		}
		if (null == dsm)
			return resultat;

		String level = vpmDataServices.getVPMLevel();
		trace.println("Current level: " + level);

		// Nothing to check when level is lower than 01.03.10
		int cmpLevelReference20110613 = compareLevel(level, "01.03.10");
		// Only 2 (lower) skips the check; 0, 1 and -1 (unparseable level) go on. Example:
		// "01.02.05" against "01.03.10" gives version 2 < 3, so 2 is returned and everything stays
		// -1.
		if (cmpLevelReference20110613 == 2) {// level is inferior
			return resultat;
		}

		String from = "Classic VPM1";
		// v and w are filled in step, so position k in v maps back to the leaf index w[k].
		for (int i = 0; i < leaves.length; i++) {
			// Only Classic VPM1 leaves are checked, so the PAM used below is always the Classic
			// VPM1 one.
			from = leaves[i].getFrom().getName();
			if (trace.getActive()) trace.println("leaves[" + i + "] => " + from);
			if (from.compareTo("Classic VPM1") == 0) {
				String s = leaves[i].getUuid().toFullString();
				if (!s.startsWith("default:AFF_OBJ")) {
					v.addElement(s);
					w.addElement(new Integer(i));
					resultat[i] = 0;
				}
			}
		}
		if (v.size() == 0) {
			return resultat;
		}
		String[] cl = new String[v.size()];
		v.copyInto(cl);
		PortalAccessModel pam = vpmPAMServices.getPAM("Classic VPM1");

		SecurityManagerIF sm = pam.getSecurityManager();

		// When the PAM is not connected, the candidates are left at 0.
		if (!pam.isConnected())
			return resultat;

		boolean b = true;
		try {
			res = sm.checkProcess("CheckOpenModelSecurity", cl);
		} catch (SecurityManagerException e) {
			System.out.println("Error when checking document access security.");
			e.printStackTrace();
			b = false;
		} catch (Exception e) {
			System.out.println("Internal error.");
			e.printStackTrace();
			b = false;
		}
		// A failure resets every entry to -1, including candidates already set to 0.
		if (!b) {
			for (int j = 0; j < resultat.length; j++) {
				resultat[j] = -1;
			}
			return resultat;
		}

		if (res != null) {
			trace.println("Check process: result size=" + res.length);
			for (int i = 0; i < res.length; i++) {
				int k;
				if (trace.getActive()) trace.println("res[" + i + "] = " + res[i]);
				// Example: if leaves 3 and 7 were sent, v=[u3,u7] and w=[3,7]; a result of u7
				// gives k=1, then w[1]=7, so resultat[7]=1 while resultat[3] stays 0. The matched
				// entry is overwritten so the same string cannot be matched twice.
				k = v.indexOf(res[i]);
				if (k >= 0) {
					v.setElementAt("FVX was here", k);
					k = ((Integer) w.elementAt(k)).intValue();
					resultat[k] = 1;
					if (trace.getActive()) trace.println("doc[" + k + "] est autorise");
				}
			}
		} else
			trace.println("res is null");

		return resultat;
	}

	/**
	 * Returns 1 if aLevel1 is higher, 2 if lower, 0 if equal, and -1 for null input, a length
	 * other than 8, or a non-numeric field. Fields are read from positions 0-1, 3-4 and 6-7; the
	 * separator characters are not checked.
	 */
	public static int compareLevel(String aLevel1, String aLevel2) {
		if ((aLevel1 == null) || (aLevel2 == null))
			return -1;
		if ((aLevel1.length() != 8) || (aLevel2.length() != 8))
			return -1;
		try {
			// parse the fields of "01.02.03", skipping the points
			int majorLevel1 = 0, majorLevel2 = 0;
			int versionLevel1 = 0, versionLevel2 = 0;
			int subversionLevel1 = 0, subversionLevel2 = 0;

			majorLevel1 = Integer.parseInt(aLevel1.substring(0, 2));
			majorLevel2 = Integer.parseInt(aLevel2.substring(0, 2));
			if (majorLevel1 > majorLevel2)
				return 1;
			else if (majorLevel1 < majorLevel2)
				return 2;

			versionLevel1 = Integer.parseInt(aLevel1.substring(3, 5));
			versionLevel2 = Integer.parseInt(aLevel2.substring(3, 5));
			if (versionLevel1 > versionLevel2)
				return 1;
			else if (versionLevel1 < versionLevel2)
				return 2;

			subversionLevel1 = Integer.parseInt(aLevel1.substring(6, 8));
			subversionLevel2 = Integer.parseInt(aLevel2.substring(6, 8));
			if (subversionLevel1 > subversionLevel2)
				return 1;
			else if (subversionLevel1 < subversionLevel2)
				return 2;
			else if (subversionLevel1 == subversionLevel2)
				return 0;
			else
				return -1;

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void cleanup() {
	}

}
