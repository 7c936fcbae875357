package com.lanvebex.vpm1.tree.catlet.model;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Caches config handler leaves and their assembly roots by trimmed CH name; CHLeaves and CHRoots
 * share keys, and a root is only looked up for a name present in CHLeaves.
 */
public class VPM1TreeModel extends Model {

	private static Trace treeTrace = Trace.getInstance("VPM1TreeModel");

	// query part of the model
	private String[] existingEnv = null;

	private String[] existingObject = null;

	private String currentObject = null;

	private String currentEnv = null;

	private Vector queryAttributes = null;

	private Vector resultAttributes = null;

	private Vector queryOperator = null;

	private String[] simpleQueryOperator = null;

	private String driver_id = vpmPAMServices.CLASSIC_VPM1;

	private Hashtable objectPEtypes = new Hashtable();

	private Hashtable queryAbleObjects = new Hashtable();

	private Hashtable tableAlias = new Hashtable();

	private Hashtable CHLeaves = new Hashtable();

	private Hashtable CHRoots = new Hashtable();

	// load PSN CH Leaf
	private PELeaf loadPSNCHLeaf = null;
	// load PSN CH Root
	private PELeaf loadPSNCHRoot = null;
	// load PSN CH name
	private String loadPSNCHName = null;

	/**
	 * public constructor
	 * 
	 */
	public VPM1TreeModel() {
		treeTrace.println("VPM1TreeModel::VPM1TreeModel");
	}

	/**
	 * Initializes the model with the input driver id
	 * 
	 */
	public void initializeModel(String driverId) {
		// A null driver id falls back to the classic driver, so driver_id is never left null by
		// this call.
		treeTrace.println("VPM1TreeModel::initializeModel with driver id = [" + driverId + "]");
		if (driverId != null) {
			driver_id = driverId;
		} else {
			driver_id = vpmPAMServices.CLASSIC_VPM1;
		}
		treeTrace.println("driver id set to [" + driver_id + "]");
	}

	/**
	 * start the input driver
	 * 
	 * @param inputDriverID
	 *            String
	 */
	public void startDriver(String inputDriverID) {
		treeTrace.println("VPM1TreeModel::startDriver");
		PortalAccessModel pam = null;

		// An empty id is treated like null and selects the classic driver.
		if (inputDriverID != null && inputDriverID.length() >= 1) {
			setCurrentDriverID(inputDriverID);
			// The returned PAM is kept only in a local and not used further.
			pam = vpmPAMServices.getPAM(inputDriverID);
		} else {
			setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
			pam = vpmPAMServices.getPAM();
		}
	}

	/**
	 * Clear the content of the model
	 * 
	 */
	public void clearModel() {
		treeTrace.println("VPM1TreeModel::clearModel");
		// The Load PSN fields are not cleared here, so a Load PSN assembly survives a model reset.
		objectPEtypes.clear();
		queryAbleObjects.clear();
		tableAlias.clear();
		CHLeaves.clear();
		CHRoots.clear();
	}

	/**
	 * Set the current Driver Id to input value
	 */
	private void setCurrentDriverID(String inputDriverID) {
		treeTrace.println("VPM1TreeModel::setCurrentDriverID");
		driver_id = inputDriverID;
	}

	/**
	 * Returns current Driver Id
	 */
	public String getDriverID() {
		treeTrace.println("VPM1TreeModel::getDriverID");
		return driver_id;
	}

	/**
	 * Returns the default config rule
	 * 
	 * @param refPEL
	 *            PELeaf a leaf of the branch
	 * @param CHList
	 *            array of CH names
	 * @return String the default configuration rule defined
	 */
	public String getDefaultCH(PELeaf refPEL, String[] CHList) {

		treeTrace.println("VPM1TreeModel::getDefaultCH");
		if (vpmSettingsServices.isDefaultCHSupported()) {
			PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
			Hashtable params = new Hashtable();
			Hashtable results = new Hashtable();
			String prefix = new String("DCH");

			// The request key is the prefix "DCH" followed by the leaf's full UUID, encrypted
			// before being passed to the Init command.
			params.put("_Info", CryptBlackBox.cryptPassword(prefix + refPEL.getUuid().toFullString()));
			// The result slot must be pre-seeded so the command has a key to fill; an empty answer
			// means no default rule.
			results.put("_DefaultCH", "");
			pam.executeCommand("Init", "BasicContainer", params, results);

			String defaultConfigRule = (String) results.get("_DefaultCH");
			if (defaultConfigRule != null && defaultConfigRule.length() != 0) {
				int found = 0;
				if (CHList != null) {
					for (int i = 0; i < CHList.length; i++) {
						// search in the list
						if (CHList[i].compareTo(defaultConfigRule) == 0) {
							found = 1;
						}
						if (found != 0)
							break;
					}
				}
				if (found == 0)
					return vpmTreeServices.WITHOUT_CONFIGURATION; // default rule not found in list
																	// of CH
				return defaultConfigRule;
			} else {
				return vpmTreeServices.WITHOUT_CONFIGURATION;
			}
		} else {
			// default config is not managed
			return vpmTreeServices.WITHOUT_CONFIGURATION;
		}
	}

	/**
	 * Get all CH available for the input leaf Furthermore, extract all roots for
	 * these CH and stores them
	 * 
	 * @param refPEL
	 *            PELeaf
	 * @param isLoadPSNScenario
	 *            add Load PSN CH
	 * 
	 * @return String the array of CH names
	 */
	public String[] getConfigHandlerList(PELeaf refPEL, boolean isLoadPSNScenario) {
		treeTrace.println("VPM1TreeModel::getConfigHandlerList - withLoadPSNAssy = " + isLoadPSNScenario);
		// check if Load PSN scenario
		if (isLoadPSNScenario && !haveLoadPSNAssembly()) {
			isLoadPSNScenario = false;
		}
		// get all CH for this leaf
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

		// make clone of the pelleaf in a pe node
		PENode partnode = ((PENode) refPEL).PENodeClone();
		returnValue retval = ddm.getCHfromRootPart(partnode);

		PELeaf[] lstCHroot = ((retval != null) ? retval.getReturnValues() : null);
		int cclsht = ((lstCHroot == null) ? 0 : lstCHroot.length);
		treeTrace.println(" nbCH = " + cclsht + " (" + lstCHroot + ")");
		// Both caches are rebuilt on every call, dropping roots opened for handlers from an
		// earlier leaf.
		CHLeaves.clear();
		CHRoots.clear();
		PELeaf PELtemp = null;
		String strtemp = null;

		Vector tampon = new Vector();

		if (cclsht > 0) {
			for (int i = 0; i < cclsht; i++) {
				PELtemp = lstCHroot[i];

				// Only entries whose type name contains CONFIG_HANDLER are kept; other returned
				// leaves are skipped.
				if (PELtemp.getType().getName().indexOf("CONFIG_HANDLER") != -1) {
					// Names are trimmed before use as keys, so callers must pass trimmed names to
					// selectConfigHandler.
					strtemp = PELtemp.getName().trim();
					tampon.addElement(strtemp);
					CHLeaves.put(strtemp, PELtemp);
				}
			}
			// Load PSN assembly
			if (isLoadPSNScenario) {
				// Its root is pre-seeded so selectConfigHandler returns it without querying the
				// database.
				tampon.addElement(loadPSNCHName);
				CHLeaves.put(loadPSNCHName, loadPSNCHLeaf);
				CHRoots.put(loadPSNCHName, loadPSNCHRoot);
			}

			String[] lst = null;
			cclsht = tampon.size();
			if (cclsht > 0) {
				lst = new String[cclsht];
				tampon.copyInto(lst);
			}
			// Can still be null when entries exist but none is a config handler.
			return lst;
		} else
			return null;
	}

	/**
	 * Opens (create if needed) a graph of assemblies from the company database for
	 * the input CH name
	 * 
	 * @param CHRuleName
	 *            String
	 * 
	 * @return PELeaf the root of the graph of asssemblies
	 */
	public PELeaf selectConfigHandler(String CHRuleName) {
		treeTrace.println("VPM1TreeModel::selectConfigHandler [" + CHRuleName + "]");
		if (CHRuleName == null)
			return null;
		PortalAccessModel pam = null;
		// check if CH exists in the list
		if (CHLeaves.containsKey(CHRuleName) == false)
			return null;

		// check if the previous root for this CH exists
		if (CHRoots.containsKey(CHRuleName)) {
			PELeaf PELAssemblyInCatia = (PELeaf) CHRoots.get(CHRuleName);
			if (PELAssemblyInCatia != null) {
				treeTrace.println("The root for CH exists");
				return PELAssemblyInCatia;
			}
		}
		treeTrace.println("Creating a new root for CH");
		PENode refLeaf = (PENode) CHLeaves.get(CHRuleName);

		DataDriverDirectory driverDir = (DataDriverDirectory) DataGlobalDirectoryServer
				.get("DataDriverDirectory");
		vpm1QueryModel vpm1driver = (vpm1QueryModel) driverDir.requestforDriver(driver_id).getDataIF();

		// get Graph of assemblies from DB
		PELeaf[] assemblyview = vpm1driver.BOMData.getPELeaffromCH(refLeaf);
		if (assemblyview != null && assemblyview.length > 0) {
			CHRoots.put(CHRuleName, assemblyview[0]);
			return assemblyview[0];
		} else {
			// error impossible to open the graph for the selected CH
			return null;
		}
	}

	/**
	 * Check if root and leaf CH for a Load PSN Assembly exist
	 * 
	 * @return boolean true if PSN CH exist otherwise false
	 */
	public boolean haveLoadPSNAssembly() {
		treeTrace.println("VPM1TreeModel::haveLoadPSNAssembly");
		boolean res = false;
		int cclsht = 0;

		if (loadPSNCHLeaf != null && loadPSNCHRoot != null && loadPSNCHName != null) {
			res = true;
		}

		treeTrace.println("VPM1TreeModel::haveLoadPSNAssembly = " + res);
		return res;
	}

	/**
	 * Returns the name of the Load PSN CH
	 * 
	 * @return String the name of the CH
	 */
	public String getloadPSNCHName() {
		treeTrace.println("VPM1TreeModel::getloadPSNCHName is " + loadPSNCHName);
		return loadPSNCHName;
	}

	/**
	 * Add a Load PSN Assembly Root and Leaf CH
	 * 
	 * @param CHName
	 *            String - the name of the CH
	 * @param CHLeaf
	 *            PELeaf - the CH
	 * @param rootLeaf
	 *            PELeaf - the root
	 */
	public void addLoadPSNAssembly(String CHName, PELeaf CHLeaf, PELeaf rootLeaf) {
		treeTrace.println("VPM1TreeModel::addTemporaryAssembly");
		treeTrace.println("CHName   = " + CHName);
		treeTrace.println("CHLeaf   = " + CHLeaf);
		treeTrace.println("rootLeaf = " + rootLeaf);
		if (CHName == null || CHLeaf == null || rootLeaf == null) {
			treeTrace.println("cannot add Load PSN Assembly ; due to incorrect inputs data");
			return;
		}
		// Closes any graph already open under that name before the Load PSN fields are replaced.
		if (CHLeaves.containsKey(CHName)) {
			destroyAssembly(CHName);
		}
		loadPSNCHLeaf = CHLeaf;
		loadPSNCHRoot = rootLeaf;
		loadPSNCHName = CHName;
	}

	/**
	 * Expands the input assembly for all element of the structure
	 * 
	 * @param refPEL
	 *            PELeaf
	 * @param lines
	 *            int
	 * @param uids
	 *            String
	 * 
	 */
	public void expand(PELeaf refPEL, int lines, String uids) {
		treeTrace.println("VPM1TreeModel::expand");
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		// Delegates the expansion to the driver manager, passing lines and uids through unchanged.
		ddm.navigateObject2(refPEL, null, lines, true, uids);
		return;
	}

	/**
	 * Switches the multiple expand mode of the input driver on or off
	 * 
	 * @param driver
	 *            Driver
	 * @param mode
	 *            boolean
	 */
	public void setMultipleExpand(Driver driver, boolean mode) {
		treeTrace.println("VPM1TreeModel::setMultipleExpand " + mode);
		// Only a DataIF3 driver knows the multiple expand mode.
		if (driver != null && driver.getDataIF() instanceof DataIF3) {
			((DataIF3) driver.getDataIF()).setMultipleExpand(mode);
		}
	}

	/**
	 * Reset the tree for the assembly corresponding to the input CH by removing the
	 * CH root
	 */
	public void resetTree(String CHRuleName) {
		treeTrace.println("VPM1TreeModel::resetTree");
		if (CHRuleName == null)
			return;
		// check if CH exists in the list
		if (CHLeaves.containsKey(CHRuleName) == false)
			return;
		// check if the previous root for this CH exists
		if (CHRoots.containsKey(CHRuleName)) {
			destroyAssembly(CHRuleName);
			treeTrace.println("The root for CH exists and is removed");
			// The root is dropped after closing so the next selectConfigHandler reopens the graph.
			CHRoots.remove(CHRuleName);
		}
	}

	/**
	 * Destroy all assemblies open in CMD
	 */
	public void destroyAllAssemblies() {
		String elt = null;
		treeTrace.println("VPM1TreeModel::destroyAllAssemblies");
		// The keys are read from a live Hashtable enumeration; destroyAssembly does not modify
		// CHLeaves, so iteration stays consistent.
		Enumeration e = CHLeaves.keys();
		try {
			while (e != null && e.hasMoreElements()) {
				elt = (String) e.nextElement();
				treeTrace.println("Destroying assembly [" + elt + "]");
				destroyAssembly(elt);
			}
		} catch (NoSuchElementException ne) {
			ne.printStackTrace();
		}
	}

	/**
	 * Destroy the assembly in CMD corresponding to the input CH name
	 * 
	 * @param CHRuleName
	 *            String
	 */
	public void destroyAssembly(String CHRuleName) {
		treeTrace.println("VPM1TreeModel::destroyAssembly [" + CHRuleName + "]");
		if (CHRuleName == null)
			return;
		// check if CH exists in the list
		if (CHLeaves.containsKey(CHRuleName) == false)
			return;
		// check if the previous root for this CH exists
		if (CHRoots.containsKey(CHRuleName) == false)
			return;
		PELeaf PELAssemblyInCatia = (PELeaf) CHRoots.get(CHRuleName);
		if (PELAssemblyInCatia == null)
			return;
		PELeaf refLeaf = ((PELeaf) CHLeaves.get(CHRuleName));
		if (refLeaf == null) {
			return;
		}
		// vérifier si le driver est actif
		// si non, ne pas continuer
		if (!vpmDataServices.isDriverActive(refLeaf)) {
			return;
		}

		// Computed graph id
		Integer integ = new Integer(refLeaf.hashCode());
		Integer integnbis = new Integer(-Math.abs(integ.intValue()));
		String graphID = String.valueOf(integnbis); // negative value
		treeTrace.println("Computed graph id = " + graphID);

		boolean closeOK = vpmTreeServices.closePSNGraph(graphID, driver_id);
		treeTrace.println("closeOK = " + closeOK);
	}

	/**
	 * Returns the lock informations relative to the input list of node while
	 * modifying
	 * 
	 * @param refPEL
	 *            PELeaf
	 * @param lstnode
	 *            PELeaf
	 * 
	 */
	public void getLockInfo(PELeaf refPEL, PELeaf[] lstnode) {
		treeTrace.println("VPM1TreeModel::getLockInfo for [" + refPEL.toString() + "]");

		String[] res = null;
		Hashtable RefLeafPath = new Hashtable();
		res = vpmDataServices.getLockInfo(driver_id, refPEL, lstnode);
		String key = null;
		Vector str;
		if (res != null && res.length > 0) {
			RefLeafPath = ParseLockInfo(res);
			Enumeration e = RefLeafPath.keys();
			while ((e != null) && (e.hasMoreElements())) {
				key = e.nextElement().toString();
				// find leaf using refUUID and instance UUID
				Vector lstPathLeaf = new Vector();
				// Assumes each key is at least 65 characters: characters 33-48 and 49-64 are read
				// as reference and instance UUIDs; shorter keys throw
				// StringIndexOutOfBoundsException.
				str = vpmTreeServices.findRefLeaf(refPEL, key.substring(33, 49), key.substring(49, 65), lstPathLeaf);
				if (str != null && str.size() > 0) {

					Vector str2 = new Vector((Vector) RefLeafPath.get(key));
					// The last two entries, owner and date appended by ParseLockInfo, are removed
					// from the copy, leaving only the per-lock text lines.
					str2.removeElementAt(str2.size() - 1);
					str2.removeElementAt(str2.size() - 1);

					// check if Read Local for all leaves of the lst
					String lockmode = (String) ((Vector) RefLeafPath.get(key)).get(((Vector) RefLeafPath.get(key)).size() - 2);
					String lockname = (String) ((Vector) RefLeafPath.get(key)).get(((Vector) RefLeafPath.get(key)).size() - 1);
					int lockType = -1;

					for (int l = 0; l < str.size(); l++) {
						PELeaf locLeaf = (PELeaf) str.get(l);
						locLeaf.putSystemProperty("LockInfo", str2);
						String dser = vpmDataServices.get3DComUser();

						// Lock type: 2 for mode "R", 1 when the lock name equals the current user,
						// 3 otherwise.
						if (lockmode.compareTo("R") == 0) {
							lockType = 2;
						} else {
							if (lockname.compareTo(dser) == 0) {
								lockType = 1;
							} else {
								lockType = 3;
							}
						}
						locLeaf.putSystemProperty("LockType", new Integer(lockType));
					}
				}
			}

// debug trace
		} else
			treeTrace.println("VPM1TreeModel::getLockInfo:info lock null");

		if (res != null && res.length > 0) {
			for (int i = 0; i < res.length; i++) {
				treeTrace.println("VPM1TreeModel::getLockInfo:results:>>>" + res[i] + "<<<<");
			}
		}
	}

	/**
	 * Parsing the input string vector from format lock to Hashtable string String[]
	 * (info des controles) [0] 'v'UUID'v'OwnerName'v'ClassName'v'lrevFull'v'leffFull'v'lockMode'v'dateFirstLock'v'dateLastLock'v'LockOwner'v'LockDate'v
	 * [n] 'v'refmasterid'v'name'v'revision'v'classname'v'lrevFull'v'leffFull'v'lockMode'v'dateFirstLock'v'dateLastLock'v
	 * [n] 'v'refmasterid'v'name'v'revision'v'classname'v'lrevFull'v'leffFull'v'lockMode'v'dateFirstLock'v'dateLastLock'v
	 * 
	 * 
	 * // structure Hashtable (_X_refUid) Vector (clef valeur) // structure du
	 * Vector: OwnerName || ClassName || loglFull || leffFull || LockMode ||
	 * DateFirstLock || DateLastLock
	 * 
	 * @param lock
	 *            String a line
	 * @return Hashtable the infos as hashtable
	 */
	@SuppressWarnings("unchecked")
	private Hashtable ParseLockInfo(String[] lock) {
		treeTrace.println("VPM1TreeModel::ParseLockInfo");
		Hashtable LockRoots = new Hashtable();

		int beg, end, start, user;
		beg = end = start = user = 0;
		Vector Keys = new Vector();
		// The first character of the header line is taken as the separator for every line; the
		// header must end with that separator or the loop never stops.
		String location = lock[0].substring(0, 1); // relev le separator
		while (end != lock[0].length() - 1) {
			beg = lock[0].indexOf(location, beg);
			end = lock[0].indexOf(location, beg + 1);
			Keys.add(lock[0].substring(beg + 1, end));
			beg = end - 1;
		}

		for (int i = 1; i < lock.length; i++) { // navigue le long de toute la chaine de lock
			// mise en place d un parsing special UUID
			if (Keys.get(0).toString().compareTo("UUID") == 0) {
				beg = end = 0;
				String uuid = null;
				int j = 0;
				start = 0;
				Vector locId = new Vector();
				while (j < Keys.size()) { // mmorise les instances UUID
					beg = lock[i].indexOf(location, beg);
					end = lock[i].indexOf(location, beg + 1);
					locId.add(lock[i].substring(beg + 1, end));
					if (j == 0)
						uuid = lock[i].substring(beg + 1, end).toString(); // recupere refUid
					beg = end;
					j++;
					if (j == Keys.size()) {
						// When a line holds more fields than the header, the column count restarts
						// at 1 so repeated groups after the UUID are collected.
						if (end != lock[i].length() - 1)
							j = 1;
					}
				}

				// Number of repeated groups, e.g. 21 fields with 11 header keys gives (21-1)/10 =
				// 2.
				int unitUndo = (locId.size() - 1) / (Keys.size() - 1);
				// build a vector
				Vector subVector = new Vector();
				String own = locId.get(1).toString();
				String dat = locId.get(2).toString();

				for (int n = 0; n < unitUndo; n++) {
					subVector.add(new String(locId.get(n * (Keys.size() - 1) + 2).toString() + "--"
							+ locId.get(n * (Keys.size() - 1) + 3).toString() + "\n"
							+ locId.get(n * (Keys.size() - 1) + 4).toString()));
					// A group whose first value is "U" overrides the default owner and date
					// appended at the end.
					if (locId.get(n * (Keys.size() - 1) + 1).toString().compareTo("U") == 0) {
						own = locId.get(n * (Keys.size() - 1) + 1).toString();
						dat = locId.get(n * (Keys.size() - 1) + 2).toString();
					}
				}
				subVector.add(own);
				subVector.add(dat);
				LockRoots.put(uuid, subVector);
			}
		}
		return LockRoots;
	}

}
