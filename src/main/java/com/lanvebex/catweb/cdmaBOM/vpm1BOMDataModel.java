/*
 * Serves a product-structure tree to the generic data layer: it opens and expands nodes, runs root
 * and instance queries, resolves objects from uuids, and forwards lock, maturity, revision and
 * document calls to the server. Each public entry point branches on flags fixed in the
 * constructor, so one request may reach the plain query managers held by QM, their NLS twins that
 * take NlsString arguments, or the PortalAccessModel. Server nodes become PELeaf or PENode objects
 * in fromNodetoPELeaf or fromNLSNodetoPELeaf, and both of these reposition on the node's
 * environment when its key differs from current_environment. Expansion caches children on the node
 * with setChildren. Config-handler children rely on server-side assembly-view contexts, named by
 * the handler node's absolute hash code and tracked in listOfContext and currentContext. closePSN
 * resets those contexts only after the CheckCommit dialog allows it.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttributeFilter;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContext;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;
import com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager;
import com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus;
import com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.ctxGraphMgr.Classicvpm1_ContextGraphMgr;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Data model of the VPM1 BOM driver. It expands product trees, runs queries, and handles lock,
 * maturity, revision and document operations. Each call goes through one of several channels
 * chosen once in the constructor from vpmSettingsServices: IDL, NLS (CorbaServices strings), XML
 * (PortalAccessModel) or the context graph.
 */
public class vpm1BOMDataModel extends Model implements DataIF3 {

	// -----------------------------------------------------------
	private static final String WITHOUT_CONFIGURATION = "Without Configuration";
	/**
	 * Labels of the two synthetic config handlers that getFromRootPart and its twins add under a
	 * root PART_LIST. expandToRoot finds the first one by name through getConfigHandler, and
	 * getFromCHNLS compares a handler's ident with it.
	 */
	private static final String CONFIGURATION_ON_THE_FLY = "Configuration On the Fly";

	// -----------------------------------------------------------

	private ExpandTree exp = null;

	/**
	 * Formats XML query lines for QueryRoot, parses the XML query answer in executeQuery, and
	 * stores named queries when the last criterion is SAVE.
	 */
	private QueryServices qryServices = null;

	/**
	 * Shared by every instance. It logs only when the trace is active.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
	
	/**
	 * Separate trace for the interop branch calls: loadByUUID, loadByUUIDHexa and isValid.
	 */
	private static Trace v5drvTrace = Trace.getInstance("ITV5-loadBU-IsValid");
	
	/**
	 * Set only inside getBranchManager, to the narrowed form of the factory created on the global
	 * factory. Its create() call yields branchManager.
	 */
	VPM_InteropV5BranchManagerFactory branchManagerFactory = null;
	/**
	 * Created lazily by getBranchManager(). It stays null while the VPM level is too low or
	 * binding fails, so every later call retries the binding.
	 */
	BranchManager branchManager = null;
	/**
	 * Marker returned by launchServer for shellServerCATIA. It is then used to connect to the
	 * server and to resolve the global factory on it.
	 */
	private String markerServerCATIA;
	private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";

	/**
	 * Manager model that maps environment names to "db:proj:env" keys (getEnvironmentfor,
	 * getEnvironmentfor2), creates and returns vpmContext objects, and is walked level by level
	 * (Database, Project, Environment, Object) while positioning. It also supplies the parent
	 * frame for the close dialog.
	 */
	vpm1ManagerModel MM = null;
	/**
	 * Query manager model that hands out the server managers used here: query and NLS query, uuid,
	 * lock, object life, data, transaction, input list, context graph and the zoning (CSB)
	 * manager.
	 */
	vpm1QueryManagerModel QM = null;
	/**
	 * Shell command passed to launchServer the first time the interop branch manager is bound.
	 */
	String shellServerCATIA = null;

	/**
	 * Written only by setExtension; nothing in this class reads it.
	 */
	int ext = -1;

	/**
	 * Driver stamped on every converted leaf through setFrom. Its name, driver_id, is the key for
	 * the type and PAM services.
	 */
	Driver from = null;
	String driver_id = null;

	/**
	 * Key ("db:proj:env") of the environment last positioned on. The empty string means none yet.
	 * Every expand and conversion compares against it to avoid repositioning.
	 */
	String current_environment = "";
	/**
	 * Context returned by the last positioning call.
	 */
	vpmContext con = null;

	String TQY = null;
	String TRY = null;
	/**
	 * Incremented on every positionEnvironment call.
	 */
	int number_of_positionEnv = 0;
	/**
	 * Set to positionEnvironment's count plus one; it is not an independent counter.
	 */
	int number_of_light_positionEnv = 0;

	/**
	 * Server level string that versionComparator compares against the thresholds 01.03.06,
	 * 01.05.01 and 01.05.07. A result of 1 selects the newer behaviour at each threshold.
	 */
	String vpm_level = null;

	/**
	 * When true, queries, uuid lookups, expansions and document extraction go through the NLS
	 * managers, and their strings are converted with CorbaServices.
	 */
	boolean NLSRequired = false;

	/**
	 * When true, filter attribute names arrive as "table.attr" and are split at the dot. Above
	 * 01.03.06 the object type sent to the server is then replaced by the type's System.Alias
	 * property.
	 */
	boolean XMLCommunication = false;
	/**
	 * Adds the "_XMLVersion" tag in executeQuery above 01.05.07, and makes calculateExtension read
	 * attribute default values instead of the leaf's value array.
	 */
	boolean MaskRequired = false;
	/**
	 * Sends getByUuid through the PortalAccessModel and lets expandNode use ExpandTree for
	 * non-root expansion instead of openNode.
	 */
	boolean xmlExpandRequired = false;
	/**
	 * Makes QueryRoot build a query stream and run it through executeQuery instead of the IDL or
	 * NLS query managers.
	 */
	boolean xmlQueryRequired = false;
	/**
	 * Makes config-handler expansion, root-part expansion and context selection use "Init"
	 * commands on BasicContainer instead of the context graph manager.
	 */
	boolean XMLGraph = false;

	/**
	 * Ids (abs hashCode strings) of the assembly-view contexts created so far. closeThePSN removes
	 * an id when it resets that context.
	 */
	Vector listOfContext = null;
	/**
	 * Id of the context currently selected on the server. The empty string means none.
	 */
	String currentContext = null;

	/**
	 * Constructor
	 */
	public vpm1BOMDataModel(String modelName, String driverClassName,
			boolean dbLoaded, vpm1ManagerModel MM, vpm1QueryManagerModel QM,
			String shellServerCATIA, String tqy, String tr, Driver from) {

		// The channel flags are read once here. Later changes to the settings do not affect an
		// existing instance.
		super(modelName, driverClassName);
		this.shellServerCATIA = shellServerCATIA;
		// The ExpandTree is given this model. expandNode hands it every non-root PART_LIST,
		// CATIA_MODEL or DOC node when XML expansion is on.
		exp = new ExpandTree(this);
		qryServices = new QueryServices();
		// No assembly-view context has been created or selected yet. Both fields then change only
		// through getPELeaffromCH, createAssemblyView, setCurrentAssemblyView, getFromPart and
		// closeThePSN.
		listOfContext = new Vector(0);
		currentContext = "";

		// -----------------------------------------------------------

		NLSRequired = vpmSettingsServices.isNLSRequired();

		// -----------------------------------------------------------

		this.from = from;
		// `from` must be non-null. Its name is the key into vpmTypeServices and vpmPAMServices
		// throughout the class.
		driver_id = this.from.getName();

		this.MM = MM;
		this.QM = QM;
		this.TQY = tqy;
		this.TRY = tr;

		// The level is read once, so every version check in the class uses this cached value.
		vpm_level = vpmDataServices.getVPMLevel();

		// -----------------------------------------------------------

		xmlQueryRequired = vpmSettingsServices.isXMLQueryRequired();
		MaskRequired = vpmSettingsServices.isMaskRequired();
		xmlExpandRequired = vpmSettingsServices.isXMLExpandRequired();
		XMLCommunication = vpmSettingsServices.isXMLCommunication();
		XMLGraph = vpmSettingsServices.isXMLGraph();

	}

	/**
	 * Not used by this model
	 */
	public void setOtherModels(Hashtable h) {

	}

	/**
	 * Builds the query context from the vpmContext and hands it to QM, as an NLSContext or a plain
	 * Context depending on NLSRequired. Exactly one of ctxt / ctxt_2 is non-null afterwards.
	 */
	public void setContext(vpmContext model) {

		Context ctxt = null;
		NLSContext ctxt_2 = null;

		vpmTrace.println("******************************************************");
		vpmTrace.println(" ContextName.database=" + model.database);
		vpmTrace.println(" ContextName.project=" + model.project);
		vpmTrace.println(" ContextName.environment=" + model.environment);
		vpmTrace.println(" ContextName._object=" + model.object);
		vpmTrace.println("******************************************************");

		// -----------------------------------------------------------

		if (NLSRequired) {

			NlsString _database = CorbaServices
					.convertStringToCorbaString(model.database);
			NlsString _project = CorbaServices
					.convertStringToCorbaString(model.project);
			NlsString _environment = CorbaServices
					.convertStringToCorbaString(model.environment);
			NlsString _object = CorbaServices
					.convertStringToCorbaString(model.object);

			ctxt_2 = new NLSContext(_database, _project, _environment, _object);

		} else {

			ctxt = new Context(model.database, model.project, model.environment,
					model.object);

			vpmTrace.println("******************************************************");
			vpmTrace.println(" ContextName.database=" + ctxt.database);
			vpmTrace.println(" ContextName.project=" + ctxt.project);
			vpmTrace.println(" ContextName.environment=" + ctxt.environment);
			vpmTrace.println(" ContextName._object=" + ctxt.object);
		}

		// ----------------------------------- VPM 1 valeur 05 -----------------

		if (versionComparator.compare(vpm_level, "01.03.06") == 1) {

			// Above 01.03.06 the server expects a different object name. With XML it is the type's
			// alias; otherwise PART_LIST and CATIA_MODEL are shortened to PART and MODEL.
			if (XMLCommunication) {

				// The type is looked up by the context's object name, so model.object must name a
				// type known for this driver.
				PEType cur_type_1 = vpmTypeServices.get(driver_id).getType(
						model.object);
				vpmTrace.println("the_type:" + cur_type_1);
				vpmTrace.println((String) cur_type_1
						.getSystemProperty("System.Alias"));

				String _object = (String) cur_type_1
						.getSystemProperty("System.Alias");

				// Without an alias the original object name is kept.
				if (_object != null) {

					if (NLSRequired) {

						ctxt_2.object = CorbaServices
								.convertStringToCorbaString(_object);

					} else {

						ctxt.object = _object;
					}

					vpmTrace.println("Setting the oobject:" + _object);
				}

			} else {

				// Only these two names are rewritten. Any other object name is sent as it is.
				if (NLSRequired) {

					if (model.object.equals("PART_LIST")) {
						ctxt_2.object = CorbaServices
								.convertStringToCorbaString("PART");
					}
					if (model.object.equals("CATIA_MODEL")) {
						ctxt_2.object = CorbaServices
								.convertStringToCorbaString("MODEL");
					}

				} else {

					if (model.object.equals("PART_LIST")) {
						ctxt.object = "PART";
					}
					if (model.object.equals("CATIA_MODEL")) {
						ctxt.object = "MODEL";
					}
				}

			}
		}

		// -----------------------------------------------------------

		if (NLSRequired) {

			// QM keeps this context for the queries that follow. This is why QueryRoot calls
			// setContext right after positionEnvironment and before it builds the filters.
			QM.setContextNLS(ctxt_2);

		} else {

			QM.setContext(ctxt);
		}

		vpmTrace.println("******************************************************");

	}

	/**
	 * Only decodes and traces the ident; it always returns null.
	 */
	public PELeaf getConfByUuid(Uuid cdm_uuid) {

		vpmTrace.println("-------------------> getConfByUuid");

		String ident = cdm_uuid.getIdent();
		vpmTrace.println("------>ident non decdode:" + ident);

		String ident_bis = URLDecoder.decode(ident);
		vpmTrace.println("------>ident decode:" + ident_bis);

		return null;

	}

	/**
	 * The method to get the PELeaf for a given Uuid
	 */
	public PELeaf getByUuid(Uuid cdm_uuid, String type_mea) {

		// The choice depends on xmlExpandRequired, not on NLSRequired. The IDL path picks NLS or
		// plain inside itself.
		PELeaf thePELeaf = null;

		// -----------------------------------------------------------

		if (xmlExpandRequired) {

			thePELeaf = getByUuidXML(cdm_uuid, type_mea);

		} else {

			thePELeaf = getByUuidIDL(cdm_uuid, type_mea);
		}

		// -----------------------------------------------------------

		return thePELeaf;
	}

	/**
	 * The method to get the PELeaf for a given Uuid
	 */
	private PELeaf getByUuidIDL(Uuid cdm_uuid, String type_mea) {

		vpmTrace.println("\n\n\n -------------------> getByUuid");

		PELeaf thePELeaf = null;

		// The ident is either the full 66-character form or a short form. Both are split into the
		// same five fields before the binary key is built.
		String ident = cdm_uuid.getIdent();
		// Sixteen hex zeros. After stringToSeq, their first 8 bytes become the link part of the
		// key.
		String linkpart = new String("0000000000000000");

		vpmTrace.println("ident:" + ident + " lg=" + ident.length());

		// -----------------------------------------------------------

		String str_dbname;
		String str_caenv;
		String str_catab;
		String str_coid;
		String str_compid;

		// -----------------------------------------------------------

		if (ident.length() == 66) {

			// Full form: 8 characters of database, 8 of environment and 18 of table, then 16 hex
			// characters each for coid and compid. That makes 8 + 8 + 18 + 16 + 16 = 66.
			str_dbname = ident.substring(0, 8);
			str_caenv = ident.substring(8, 16);
			str_catab = ident.substring(16, 34);
			str_coid = ident.substring(34, 50);
			str_compid = ident.substring(50, 66);

		} else {

			// Short form: 16 chars of coid, one separator char at index 16 that is skipped, then
			// compid. Database name, environment and table come from the constant, the Uuid and
			// type_mea. The ident must have at least 17 chars or substring throws.
			str_dbname = "CATCON  ";
			str_caenv = cdm_uuid.getEnv();
			// In the short form the caller's type name also serves as the table name. It is padded
			// to 18 characters below.
			str_catab = type_mea;
			str_coid = ident.substring(0, 16);
			str_compid = ident.substring(17, ident.length());
		}

		// -----------------------------------------------------------

		vpmTrace.println("str_caenv:" + str_caenv + ":");

		// Right-pads to 8 so the 8-byte copy below cannot run past the array for short environment
		// names.
		for (int cpt = str_caenv.length(); cpt < 8; cpt++) {
			str_caenv = str_caenv + " ";
		}

		byte[] str_caenv_8 = str_caenv.getBytes();
		vpmTrace.println("str_caenv:" + str_caenv + ":");
		vpmTrace.println("str_dbname:" + str_dbname + ":");

		// The database name is not padded. Both sources here, the constant and the 0 to 8 slice of
		// a 66-character ident, are exactly 8 characters.
		byte[] str_dbname_8 = str_dbname.getBytes();
		vpmTrace.println("str_catab:" + str_catab + ":");

		// Same padding to the 18-char table field.
		for (int cpt = str_catab.length(); cpt < 18; cpt++) {
			str_catab = str_catab + " ";
		}

		vpmTrace.println("str_catab:" + str_catab + ":");

		byte[] str_catab_8 = str_catab.getBytes();

		stringToByteServices sbs = new stringToByteServices();

		vpmTrace.println("str_coid:" + str_coid);

		// The 16 hex characters of coid become the bytes whose first 8 are copied into the key;
		// compid and the link part are decoded the same way.
		byte[] str_coid_8 = sbs.stringToSeq(str_coid);

		vpmTrace.println("str_compid:" + str_compid);

		byte[] str_compid_8 = sbs.stringToSeq(str_compid);

		vpmTrace.println("Str_clink:" + linkpart);

		byte[] str_clink_8 = sbs.stringToSeq(linkpart);

		vpmTrace.println("-------------------> getByUuid");

		// Key layout: 8 dbname + 8 caenv + 18 catab + 8 coid + 8 compid + 8 link = 58 bytes.
		// Offsets are 0, 8, 16, 34, 42 and 50. Only the first 8 bytes of each hex-decoded field
		// are copied.
		byte mot_8[] = new byte[58];

		for (int ii = 0; ii < 8; ii++) {
			mot_8[ii] = str_dbname_8[ii];
		}

		for (int ii = 0; ii < 8; ii++) {
			mot_8[ii + 8] = str_caenv_8[ii];
		}

		for (int ii = 0; ii < 18; ii++) {
			mot_8[ii + 16] = str_catab_8[ii];
		}

		for (int ii = 0; ii < 8; ii++) {
			mot_8[ii + 34] = str_coid_8[ii];
		}

		vpmTrace.println("compid:" + str_compid_8);

		for (int ii = 0; ii < 8; ii++) {
			mot_8[ii + 42] = str_compid_8[ii];
		}

		for (int ii = 0; ii < 8; ii++) {
			mot_8[ii + 50] = str_clink_8[ii];
		}

		vpmTrace.println("QM:" + QM);

		// -----------------------------------------------------------

		Classicvpm1_UuidMgrNLS uuid_mgr_2 = QM.getUuidNLS();

		vpmTrace.println("uuid_mgr NLS :" + uuid_mgr_2);

		// -----------------------------------------------------------

		if (NLSRequired && uuid_mgr_2 != null) {

			try {
				// Any exception from the lookup or the conversion is printed, and the method then
				// returns null.
				NLSNode the_node_2 = uuid_mgr_2.getObjectByUuid(new LightNode(
						mot_8));

				PEType the_type = vpmTypeServices.get(driver_id).getType(
						type_mea);

				// A null parent makes the result a root leaf. The conversion may also reposition
				// the environment when the object's environment differs from current_environment.
				thePELeaf = fromNLSNodetoPELeaf(the_node_2, the_type, null);

			} catch (Exception t) {

				t.printStackTrace();
			}

		} else {

			Classicvpm1_UuidMgr uuid_mgr = QM.getUuid();

			vpmTrace.println("uuid_mgr:" + uuid_mgr);

			try {

				// The plain manager takes the same 58-byte key wrapped in a LightNode.
				Node the_node = uuid_mgr.getObjectByUuid(new LightNode(mot_8));

				PEType the_type = vpmTypeServices.get(driver_id).getType(
						type_mea);

				thePELeaf = fromNodetoPELeaf(the_node, the_type, null);

			} catch (Exception t) {

				t.printStackTrace();
			}

			// -----------------------------------------------------------
		}

		return thePELeaf;
	}

	/**
	 * The method to get the PELeaf for a given Uuid
	 */
	private PELeaf getByUuidXML(Uuid cdm_uuid, String type_mea) {

		PELeaf thePELeaf = null;

		vpmTrace.println("\n\n\n -------------------> getByUuidXML");

		String ident = cdm_uuid.getIdent();
		vpmTrace.println("ident = " + ident + ",  ident.length() = "+ident.length());

		// -----------------------------------------------------
		
		String linkpart = new String("0000000000000000");

		// -----------------------------------------------------------

		boolean bIsWAS = false;

		// The 82-char ident form below is accepted only when this system property is "true" in any
		// case.
		String isWAS = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");

		if (isWAS!=null && isWAS.toLowerCase().equals("true")) {

			bIsWAS = true;
		}

		vpmTrace.println("ident.length()=" + ident.length() + " checkMoreLength=" + bIsWAS);

		// -----------------------------------------------------------

		String str_dbname;
		String str_caenv;
		String str_catab;
		String str_coid;
		String str_compid;

		// -----------------------------------------------------------

		if (ident.length() == 66) {

			str_dbname = ident.substring(0, 8);
			str_caenv = ident.substring(8, 16);
			str_catab = ident.substring(16, 34);
			str_coid = ident.substring(34, 50);
			str_compid = ident.substring(50, 66);

		} else if (ident.length() == 82 && bIsWAS) {

			// The 82-character form adds a 16-character link part after compid. Without the system
			// property, an 82-character ident falls to the short-form branch below.
			str_dbname = ident.substring(0, 8);
			str_caenv = ident.substring(8, 16);
			str_catab = ident.substring(16, 34);
			str_coid = ident.substring(34, 50);
			str_compid = ident.substring(50, 66);
			linkpart = ident.substring(66, 82);

		} else {

			// Short form as in getByUuidIDL: the first 16 characters are coid, and everything
			// after the separator at index 16 is compid.
			str_dbname = "CATCON  ";
			str_caenv = cdm_uuid.getEnv();
			str_catab = type_mea;
			str_coid = ident.substring(0, 16);
			str_compid = ident.substring(17, ident.length());
		}

		// -----------------------------------------------------------

		CDMAUuid cdm_uuid_2 = new CDMAUuid(str_dbname, str_caenv, str_catab,
				str_coid, str_compid, linkpart);

		vpmTrace.println("uuid = " + cdm_uuid_2.toFullString());
		vpmTrace.println("cdm_uuid = " + cdm_uuid.toFullString());
		vpmTrace.println("-------------------> getByUuidXML");

		// -----------------------------------------------------------

		CATISpecObject obj = null;

		// The full string form of the rebuilt uuid serves as the lookup key here and as the
		// identity given to the leaf later.
		String uuid = cdm_uuid_2.toFullString();
		
		PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
		
		// Table and environment are trimmed before the call because the uuid fields keep their
		// fixed-width padding.
		obj = pam.getObject(uuid, cdm_uuid_2.getCatab().trim(), cdm_uuid_2.getEnv().trim());
		if (obj == null) {
			
			// Builds a returnValue and discards it; the method returns null here.
			new returnValue(null,1,"The 'specObjec' returned by the AccessModel is null");
			return thePELeaf;

		} 

		// --------------------------------------------------------------------------
		if(!type_mea.equals("CONFIG_HANDLER")){
			
			// CONFIG_HANDLER lookups skip positioning. For any other type, the object's
			// environment is made current before conversion, so later expansions start from it.
			String temp_env = cdm_uuid_2.getPrivateEnv(); 			
			// A null mapping leaves the current environment unchanged, and the conversion still
			// runs.
			String env_to_put = MM.getEnvironmentfor(temp_env);

			vpmTrace.println("\t >>> fromNodetoPELeaf / env_to_put2 = " + temp_env);
			vpmTrace.println("\t >>> fromNodetoPELeaf / env_to_put = " + env_to_put + ", current_environment = " + current_environment);

			// sur changement d'environnement
			if (env_to_put != null && !env_to_put.equals(current_environment)) {

				// lightPositionEnvironment()
				con = lightPositionEnvironment(env_to_put, type_mea);
			}
	
		}
		
				
		// The full uuid string is passed along as the leaf's identity.
		PELeaf tree = vpmDataServices.fromSPCToPELeaf(obj, uuid, driver_id);
		thePELeaf = tree;
		
		if (thePELeaf == null) {
			
			new returnValue(null,1,"The 'PELeaf' returned by the driver is null");
			

		} else {

			new returnValue(new PELeaf[]{thePELeaf},0,"OK");
		}

		// -----------------------------------------------------------

		return thePELeaf;
	}


	// ----------------------------------------------------------------------------------------------

	/**
	 * The method which executes the Query
	 */
	public String[] QueryOnConfigHandler(Object rootNode_) {

		if (rootNode_ == null)
			return null;

		// -----------------------------------------------------------

		String[] allConfigHandler = null;

		// -----------------------------------------------------------

		try {

			// A Node asks by node, which is how getFromRootPart sends the converted root. A String
			// asks by root name, as QueryRoot does. Any other input returns null without a server
			// call.
			if (rootNode_ instanceof Node) {

				allConfigHandler = QM.getQuery().queryOnConfigHandlerByNode(
						(Node) rootNode_);

			} else if (rootNode_ instanceof String) {

				allConfigHandler = QM.getQuery().queryOnConfigHandler(
						(String) rootNode_);
			}

		} catch (Exception e) {

			vpmTrace.println("DBAccess : Error in  QueryOnConfigHandler " + e);
			// Server errors are only traced. Callers treat the null result as zero handlers.
			return null;
		}

		return allConfigHandler;
	}

	/**
	 * The method to Query
	 */
	public String[] QueryOnConfigHandlerNLS(Object rootNode_) {

		if (rootNode_ == null)
			return null;

		// -----------------------------------------------------------

		String[] allConfigHandler_3 = null;

		// -----------------------------------------------------------

		try {

			if (rootNode_ instanceof NLSNode) {

				// Handler names come back as NlsString and are turned into plain strings before
				// returning, so callers see the same form as QueryOnConfigHandler.
				allConfigHandler_3 = vpmStringServices
						.fromNlsStringToString(QM
								.getQueryNLS()
								.queryOnConfigHandlerByNode((NLSNode) rootNode_));

			} else if (rootNode_ instanceof String) {

				NlsString root_string = CorbaServices
						.convertStringToCorbaString((String) rootNode_);

				allConfigHandler_3 = vpmStringServices.fromNlsStringToString(QM
						.getQueryNLS().queryOnConfigHandler(root_string));
			}

		} catch (Exception e) {

			vpmTrace.println("DBAccess : Error in  QueryOnConfigHandler " + e);
			return null;
		}

		return allConfigHandler_3;
	}

	/**
	 * The method to get an Object per uuid
	 */
	public Node getNodeFromConfigHandler(String config_handler) {

		if (config_handler == null)
			return null;

		if (config_handler.length() == 0)
			return null;

		if (config_handler == null)
			return null;

		// -----------------------------------------------------------

		try {

			// A context is fetched from the manager model only when no environment has been
			// positioned yet. current_environment itself is left unchanged here.
			if (current_environment.length() == 0) {

				// find_a_Environment()
				vpmContext tmp_env = find_a_Environment();
				con = tmp_env;
			}

			// The server resolves the handler name to the node it configures. getFromCH and
			// getFromTEMP_CH then reload that node through its uuid.
			return QM.getQuery().getNodeFromConfigHandler(config_handler);

		} catch (Exception e) {

			vpmTrace.println("DBAccess : Error in  getNodeFromConfigHandler(String config) " + e);
			e.printStackTrace();

			return null;
		}

	}

	/**
	 * The method to get an Object per uuid
	 */
	public NLSNode getNodeFromConfigHandlerNLS(String config_handler) {

		if (config_handler == null)
			return null;

		if (config_handler.length() == 0)
			return null;

		if (config_handler == null)
			return null;

		// -----------------------------------------------------------

		try {

			// Unlike the plain variant, the environment key is always cleared here. The next
			// conversion therefore repositions even when its key matches the previous one.
			current_environment = "";

			// find_a_Environment()
			vpmContext tmp_env = find_a_Environment();
			con = tmp_env;

			NlsString config_handler_2 = CorbaServices
					.convertStringToCorbaString(config_handler);

			return QM.getQueryNLS().getNodeFromConfigHandler(config_handler_2);

		} catch (Exception e) {

			vpmTrace.println("DBAccess : Error in  getNodeFromConfigHandler(String config) " + e);

			return null;
		}

	}

	// ----------------------------------------------------------------------------------------------

	 public Hashtable executeQuery(Hashtable result, String massychoice, String my_env){
	 	// Runs a query through the PortalAccessModel. It picks the command for the type alias and
	 	// environment, sends the request table, and returns the parsed rows with "_nbRes" set to
	 	// the record count.
	 	String stream = null;
	 	String tmp = null;
	 	Hashtable hh = new Hashtable();

		PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);

		// Commands are looked up by the "VPM"-prefixed type alias and the environment name that
		// QueryRoot passes in.
		PACommandIF[] commands = pam.getAllCommandsOnType(massychoice, my_env).getCommands();

		PACommand command = null;

		// the last "ExecuteQuery" command found is used
		for (int l = 0; l < commands.length; l++) {

			if ( commands[l].getAlias().startsWith("ExecuteQuery")){
				command = (PACommand) commands[l];
			}

		}

		// The chosen command's hidden "_commandKey" is written into the caller's table, which is
		// changed in place. executeCommand uses that key to know which command the table belongs
		// to.
		result.put("_commandKey", (String) command.getHiddenAttributes()
				.get("_commandKey"));

		// The XML version tag is sent only above level 01.05.07 and only when masks are on.
		if ((versionComparator.compare(vpm_level, "01.05.07") == 1) && MaskRequired) {
			result.put("_XMLVersion", "1.00");
		}

		try {
			// Only PortalAccessException is caught. In that case the empty hh created above is
			// returned without "_nbRes".
			PAResult pa_result = pam.executeCommand(result);

			PAMaskIF mask = pa_result.getMask();

			int numberOfAttributes = mask.getNumberOfAttributes();

			PAAttribute attribute = null;

			for (int l = 0; l < numberOfAttributes; ++l) {
				attribute = mask.getAttribute(l);

				// Stream and count come from the "_QueryInstance" attribute. If several are
				// present, the last one wins.
				if (attribute.getAttributeName().equals("_QueryInstance")) {

					// "_QueryLines" holds the XML answer stream, and "_NbRecordsInDB" holds the
					// total match count as text.
					stream = (String) attribute.getProperty("_QueryLines");
					tmp = (String) attribute.getProperty("_NbRecordsInDB");
				}

			}

			// The count string must parse as an integer. If no "_QueryInstance" attribute was seen
			// it is null and parsing fails.
			if (new Integer(tmp).intValue() == 0) {

				hh.put("_nbRes", tmp);
				return hh;
			}

			// With a non-zero count the rows are parsed from the stream. QueryRoot then reads
			// "_title" and "_result" from the returned table.
			hh = qryServices.parseXml(stream);

			hh.put("_nbRes", tmp);

		} catch (PortalAccessException e) {
			e.printStackTrace();

		}

		return hh;
	}

	/**
	 * The method executes Root Query
	 */
	public PELeaf[] QueryRoot(Object criteria_0, PEType type, String massychoice) {

		// Stays null only on early exits. XML queries return their rows plus a count node, and
		// non-XML queries return converted nodes or config handlers.
		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		vpmTrace.println("Is  XML ??? " + xmlQueryRequired);

		// The XML path reads criteria_0 as an ElementOfQuery array, and its first element's
		// operator picks simple, raw or advanced mode.
		if (xmlQueryRequired) {

			// -----------------------------------------------------------

			ElementOfQuery[] maQuery = null;

			// Critères de recherche
			String andPart = null;
			String andDoc = null;
			String andPaste = null;
			String lastRevision = null;
			String lock1 = null;
			String lock2 = null;
			String clashUuid = null;

			// Format de sortie
			String range = null;

			Hashtable for_query_xml = null;
			Hashtable hh = null;

			// -----------------------------------------------------------

			ElementOfQuery[] maQuery2 = (ElementOfQuery[]) criteria_0;

			// with_query_format is cleared only by the "WithoutFormat" operator. That operator
			// sends the operands as raw query lines instead of passing them through qryFormat.
			int max_for_query = 0;
			boolean with_query_format = true;

			// ----------------------------------- Simple Query --------------------

			if (maQuery2[0].getOperator().startsWith("SIMPLE")) {

				// The attribute name follows the first "|" in the operator, so "SIMPLE|NAME" gives
				// "NAME".
				String simpleAttribute = maQuery2[0].getOperator()
						.substring(maQuery2[0].getOperator()
								.indexOf("|") + 1,
								maQuery2[0].getOperator().length());

				// A simple query becomes one "querySimple" element. Its operand is a semicolon
				// list: the type name (or "*" outside Static_VPM1), "*", the attribute, the value,
				// then two empty fields. For example, type PART, attribute NAME and value A* give
				// "PART;*;NAME;A*;;".
				maQuery = new ElementOfQuery[1];

				if (massychoice.equals("Static_VPM1")) {

					maQuery[0] = new ElementOfQuery(
							new PEAttribute(".", "", type, 0), "querySimple",
							((PELeaf) type).getName()
									+ ";*;"
									+ simpleAttribute
									+ ";"
									+ maQuery2[0].getOperand()
									+ ";;");

				} else {

					maQuery[0] = new ElementOfQuery(
							new PEAttribute(".", "", type, 0), "querySimple",
							"*;*;" + simpleAttribute + ";"
									+ maQuery2[0].getOperand() + ";;");
				}

				// -----------------------------------------------------------

			} else if (maQuery2[0].getOperator().startsWith("WithoutFormat")) {

				// Raw mode: the operands are sent as query lines as-is, built below.
				with_query_format = false;

				// ----------------------------------- Advanced Query ------------------

			} else {

				// Advanced mode needs a named attribute on element 0. Without one, null is
				// returned before any server call.
				if (maQuery2[0].getAttribute() == null) {
					vpmTrace.println("*******____NULL Attribute______*******");
					return backValues;
				}

				if (maQuery2[0].getAttribute().getName() == null) {
					vpmTrace.println("*******____NULL Name______*******");
					return backValues;
				}

				// -----------------------------------------------------------

				int params_length = maQuery2.length;

				vpmTrace.println(" maQuery length = " + params_length);

				// Scans from the end down to index 1; index 0 is never a keyword. Because it scans
				// downward, max_for_query ends at the lowest keyword index. Everything before that
				// index is the attribute criteria. For example, [a, b, andPart, RANGE] gives
				// max_for_query = 2, so a and b are the criteria.
				for (int j = params_length - 1; 0 < j; --j) {

					vpmTrace.println(" Attribute Name = "+ maQuery2[j].getAttribute().getName()
							+ ", Operator = "+ maQuery2[j].getOperator() 
							+ ", Operand = " + maQuery2[j].getOperand());

					// Each keyword carries one query-wide option in its operand: part, document or
					// paste conditions, last revision, the two lock filters, or a clash uuid.
					// qryFormat receives these separately from the attribute criteria.
					String operator = maQuery2[j].getOperator();

					if (operator.equals("andPart")) {

						max_for_query = j;
						andPart = maQuery2[j].getOperand();

					} else if (operator.equals("andDoc")) {

						max_for_query = j;
						andDoc = maQuery2[j].getOperand();

					} else if (operator.equals("andPaste")) {

						max_for_query = j;
						andPaste = maQuery2[j].getOperand();

					} else if (operator.equals("lastRevision")) {

						max_for_query = j;
						lastRevision = maQuery2[j].getOperand();

					} else if (operator.equals("lock1")) {

						max_for_query = j;
						lock1 = maQuery2[j].getOperand();

					} else if (operator.equals("lock2")) {

						max_for_query = j;
						lock2 = maQuery2[j].getOperand();

					} else if (operator.equals("clash")) {

						max_for_query = j;
						clashUuid = maQuery2[j].getOperand();
					}
				}

				// -----------------------------------------------------------

				vpmTrace.println("\t --------------------------------");

				// Attribute names without a dot are qualified as "type.attr". Names that already
				// contain a dot are copied unchanged.
				if (maQuery2[0].getAttribute().getName().indexOf(".") == -1) {

					// No keyword found: all elements, including any trailing RANGE/SAVE, are
					// treated as criteria.
					if (max_for_query <= 0) {

						max_for_query = maQuery2.length;
					}

					maQuery = new ElementOfQuery[max_for_query];

					for (int k = 0; k < max_for_query; ++k) {

						// The type name is the qualifier, so type PART with attribute NAME is sent
						// as "PART.NAME", and the criterion keeps its operator and operand.
						String type_att = ((PELeaf) type).getName();
						String att_2 = maQuery2[k].getAttribute().getName();

						maQuery[k] = new ElementOfQuery(new PEAttribute(type_att
								+ "." + att_2, "", type, 0), maQuery2[k]
								.getOperator(), maQuery2[k].getOperand());

						vpmTrace.println("\t Attr = "
								+ maQuery[k].getAttribute().getName()
								+ ", Operator = " + maQuery[k].getOperator()
								+ ", Operand = " + maQuery[k].getOperand());
					}

				} else {

					// In this branch max_for_query stays 0 when no keyword was found, giving an
					// empty criteria array.
					maQuery = new ElementOfQuery[max_for_query];
					// Dotted names are copied as the same element objects, not rebuilt.
					System.arraycopy(maQuery2, 0, maQuery, 0, max_for_query);
				}
			}

			// -----------------------------------------------------------

			int cur_max = maQuery2.length;

			// Format de sortie
			if (maQuery2[cur_max - 1].getOperator().equals("RANGE")) {
				// RANGE is read only from the last element, for example operand "1-50".
				range = maQuery2[maQuery2.length - 1].getOperand();
			}

			vpmTrace.println("range3 = "+ range);

			// -----------------------------------------------------------

			String msl_choice_0 = massychoice;

			// "default" is treated as the Static_VPM1 environment.
			if (msl_choice_0.equals("default")) {
				msl_choice_0 = "Static_VPM1";
			}

			// -----------------------------------------------------------

			String env2 = msl_choice_0;
			// The type alias gets a "VPM" prefix for the command lookup. The raw query below
			// strips it again with substring(3).
			String typeenv = "VPM" + type.getAlias(msl_choice_0);

			// The environment name and the prefixed type alias pick the query command in
			// executeQuery.
			vpmTrace.println("env2 = " + env2 + ", typeString = " + typeenv);
			vpmTrace.println("withQueryFormat = " + with_query_format);

			Object object_from_server = null;

			// -----------------------------------------------------------

			if (!with_query_format) {

				// The first raw line is the header "#CDMA.CATCON.<env>.<type>", where the type is
				// the alias without its "VPM" prefix.
				Vector select_query = new Vector();
				select_query.addElement("#CDMA.CATCON." + env2 + "." + typeenv.substring(3));

				int maQuery_size = maQuery2.length;

				// Raw mode sends elements 1 to length-2. The first and last elements are control
				// entries, not query lines.
				for (int m = 1; m < maQuery_size - 1; ++m) {

					String oper = maQuery2[m].getOperand();
					int oper_pt_virg = oper.indexOf(";");

					// Outside Static_VPM1, an operand whose second field is "*" has its first
					// field replaced by "*". For example, "PART;*;X;1" becomes "*;*;X;1".
					if (oper.substring(oper_pt_virg + 1).startsWith("*;")) {

						if (!msl_choice_0.equals("Static_VPM1")) {
							oper = "*" + oper.substring(oper_pt_virg);

							// The rewritten element replaces the entry in the caller's array, so
							// criteria_0 is changed in place.
							maQuery2[m] = new ElementOfQuery(maQuery2[m].getAttribute(),
									maQuery2[m].getOperator(), oper);
						}
					}

					select_query.addElement(maQuery2[m].getOperand());
				}

				// The raw lines are returned as a String array, the same shape qryFormat produces,
				// so the SAVE and send steps below handle both modes alike.
				object_from_server = (Object) new String[select_query.size()];
				select_query.copyInto((String[]) object_from_server);

			} else {

				vpmTrace.println("-------- maQuery2 length = "+ maQuery.length);

				vpmTrace.println("andPart = " + andPart + ", andDoc = "+ andDoc + ", andPaste = " + andPaste+ ", lastRevision = " + lastRevision
								+ ", lock1 = " + lock1+ ", lock12 = " + lock2+ ", clashUuid = " + clashUuid);

				// qryFormat turns the criteria and the keyword values into the array of query
				// lines sent as "_QueryStream".
				object_from_server = qryServices.qryFormat(maQuery, msl_choice_0, typeenv, andPart,
						andDoc, andPaste, lastRevision,lock1, lock2,clashUuid);

			}

			// -----------------------------------------------------------

			// ---------- Traces ---------- //

			if (vpmTrace.getActive()) {
				String[] aaa = (String[]) object_from_server;

				for (int n = 0; n < aaa.length; ++n) {
					vpmTrace.println("-------- : " + aaa[n]);
				}
			}

			// ---------- Traces ---------- //

			// -----------------------------------------------------------

			// Sauvegarde de la requête
			if (maQuery2[maQuery2.length - 1].getOperator().equals("SAVE")) {

				// A trailing SAVE element stores the lines under its operand as the query name and
				// returns an empty array without running the query.
				String query = "";

				String[] deb = (String[]) object_from_server;

				for (int save = 0; save < deb.length; save++) {

					// A line starting "CLASH;$COID" is left out together with the two lines after
					// it, because of +2 here plus the loop's ++.
					if (!deb[save].startsWith("CLASH;$COID")) {

						query += deb[save] + "\n";

					} else {
						save = save + 2;
					}

				}

				qryServices.saveQuery(
						maQuery2[maQuery2.length - 1].getOperand(), query);
				backValues = new PELeaf[0];

				return backValues;
			}

			/* --------------------------------- */

			hh = new Hashtable();
			for_query_xml = new Hashtable();

			/* --------------------------------- */

			hh.put("_QueryStream", new PAList(PAList.STRING,
					(String[]) object_from_server));

			String inf = null;
			String sup = null;

			// No range, or one without '-', means from 1 with upper bound -1.
			if ((range == null) || (range.indexOf("-") == -1)) {

				inf = String.valueOf(1);
				sup = String.valueOf(-1);

			} else {

				// "11-20" gives inf "11" and sup "20". The bounds are sent as strings without
				// being parsed.
				inf = range.substring(0, range.indexOf("-"));
				sup = range.substring(range.indexOf("-") + 1);
			}

			/* ---------------------------- */

			vpmTrace.println("minNumber = " + inf+ ", maxNumber = " + sup);
			String[] valSeq = new String[2];
			valSeq[0] = inf;
			valSeq[1] = sup;
			hh.put("_Range", new PAList(PAList.STRING, valSeq));

			// Counting is turned off, and the environment, with "default" already mapped to
			// Static_VPM1, goes with the request.
			hh.put("_Count", "false");
			hh.put("_Environment", msl_choice_0);

			/* ---------------------------- */

			vpmTrace.println("executeQuery / typeString = " + typeenv+ ", env2 = " + env2);
			vpmTrace.println("hash = " + hh.toString());

			/* --------------------------------- */

			for_query_xml = executeQuery(hh, typeenv, env2);

			/* --------------------------------- */

			vpmTrace.println("_nbRes = "+ (String) for_query_xml.get("_nbRes"));

			// A count of 0 returns an empty array without converting attributes.
			if (new Integer((String) for_query_xml.get("_nbRes")).intValue() == 0) {
				backValues = new PELeaf[0];
				return backValues;
			}

			// fromAttributesToPELeaf pairs the column titles with each result row for this type
			// and environment.
			PELeaf[] fromquery = vpmDataServices.fromAttributesToPELeaf(
					(Vector) for_query_xml.get("_title"), (Vector) for_query_xml
							.get("_result"), type, msl_choice_0);

			int QueryLength = fromquery.length;

			/* --------------------------------- */

			PELeaf[] backValues2 = new PELeaf[QueryLength + 1];

			// The result is one entry longer than the rows. The extra last PENode carries only the
			// "_nbRes" count as its single attribute. For example, 120 matches of which 50 rows
			// came back give 51 entries, and the last one holds "120".
			for (int n = 0; n < QueryLength; n++) {
				backValues2[n] = fromquery[n];
			}

			/* --------------------------------- */

			String[] aaa = new String[1];
			aaa[0] = (String) for_query_xml.get("_nbRes");

			backValues2[QueryLength] = new PENode(null, type, aaa, null);
			backValues = backValues2;

			/* --------------------------------- */

		} else {

			vpmTrace.println("\t --> No XML ");

			if (criteria_0 instanceof String) {

				// A String criterion on CONFIG_HANDLER lists config handlers instead of instances.
				if (((PELeaf) type).getName().equals("CONFIG_HANDLER")) {

					// Each handler string becomes a parentless PENode of the queried type. Its
					// full text is kept as the uuid so getFromCH can resolve it later.
					String root_string = (String) criteria_0;
					String[] allConfigHandler = new String[0];

					// -----------------------------------------------------------

					if (!NLSRequired) {

						// QueryOnConfigHandler()
						allConfigHandler = QueryOnConfigHandler(root_string);

					} else {

						// QueryOnConfigHandlerNLS()
						allConfigHandler = QueryOnConfigHandlerNLS(root_string);
					}

					// -----------------------------------------------------------

					int resLength = 0;

					if (allConfigHandler != null) {
						resLength = allConfigHandler.length;
					}

					backValues = new PELeaf[resLength];

					for (int i = 0; i < resLength; i++) {

						String[] aaa = new String[1];

						String val = allConfigHandler[i];
						String value = val;

						// The display value is the text before the first '%'. The full string
						// stays as the UriUuid. For example, "CFG1%DB%..." shows as "CFG1".
						int indexPC = val.indexOf("%");

						if (indexPC != -1) {
							value = val.substring(0, indexPC);
						}

						aaa[0] = value;

						backValues[i] = new PENode(null, type, aaa, null);
						backValues[i].setUuid(new UriUuid(val));

						vpmTrace.println("-------------------------> New Confighandler");
						vpmTrace.println("-------------------------> Ident:" + val);
						vpmTrace.println("-------------------------> Value" + aaa);
					}

				} else {

					// ----------------------------------- Query on Instance ---------------

					String root_string = (String) criteria_0;
					// A plain String criterion is a search string for instances of this type.
					String objType_met = ((PELeaf) type).getName();

					// Instance search positions on the environment of `massychoice` first. Results
					// are then converted with that context current.
					String tmp_msl = MM.getEnvironmentfor2(massychoice);
					// con is replaced by the context of this environment, and current_environment
					// now names it, so the conversions below do not reposition.
					con = positionEnvironment(tmp_msl, objType_met);

					if (!NLSRequired) {

						// QueryRootOnInstance()
						Node[] the_root = QueryOnInstance(con, root_string);

						int the_root_length = 0;

						if (the_root != null) {

							the_root_length = the_root.length;
							vpmTrace.println("answer.length=" + the_root_length);
						}

						backValues = new PELeaf[the_root_length];

						for (int i = 0; i < the_root_length; i++) {
							// A null parent makes each result a root leaf of the queried type.
							backValues[i] = fromNodetoPELeaf(the_root[i], type, null);
						}

					} else {

						// QueryOnInstanceNLS()
						NLSNode[] the_root_3 = QueryOnInstanceNLS(con, root_string);

						int the_root_length_3 = 0;

						if (the_root_3 != null) {
							the_root_length_3 = the_root_3.length;
						}

						backValues = new PELeaf[the_root_length_3];

						for (int i = 0; i < the_root_length_3; i++) {
							backValues[i] = fromNLSNodetoPELeaf(the_root_3[i], type, null);
						}
					}
				}

			} else {

				// --------------------------- Advanced query on instance -------------

				String obj_type_2 = ((PELeaf) type).getName();

				// --------------------------------------------------------------

				String tmp_msl = MM.getEnvironmentfor2(massychoice);
				// Unlike the String case, this context stays local and is not stored in con.
				vpmContext con_2 = positionEnvironment(tmp_msl, obj_type_2);

				// Positions the query context on the environment before building filters.
				setContext(con_2);

				// -----------------------------------------------------------
				// criteria on the same attribute are grouped together
				// -----------------------------------------------------------

				ElementOfQuery[] maQuery2 = Reorder((ElementOfQuery[]) criteria_0);

				// -----------------------------------------------------------

				if (!NLSRequired) {

					// One filter per reordered criterion, with the type name as the table unless
					// XMLCommunication is on.
					AttributeFilter[] myAttributeFilterSeq_2 = getAttributeFilterSeq(maQuery2,obj_type_2);

					try {

						Node[] queriedNodes_2 = QM.getQuery().queryOnInstance(myAttributeFilterSeq_2);
						Node[] queriedNodes_3 = new Node[queriedNodes_2.length];

						for (int i = 0; i < queriedNodes_2.length; i++) {
							queriedNodes_3[i] = queriedNodes_2[i];

							String[] attr = queriedNodes_2[i].attributelist;

						}

						int queriedNodes_length = 0;

						if (queriedNodes_3 != null) {
							queriedNodes_length = queriedNodes_3.length;
						}

						backValues = new PELeaf[queriedNodes_length];

						for (int i = 0; i < queriedNodes_length; i++) {
							// Each server node becomes a root leaf of the queried type. Conversion
							// may reposition if a node's environment key differs.
							backValues[i] = fromNodetoPELeaf(
									queriedNodes_3[i], type, null);
						}

					} catch (Exception e) {
						vpmTrace.println("DBAccess : Error in  QueryRootOnInstance(Attributefilterseq) " + e);
						return null;
					}

				} else {

					// NLS twin of the filter build above: the same reordered criteria, converted
					// to NlsString.
					NLSAttributeFilter[] myAttributeFilterSeq_0 = getNLSAttributeFilterSeq(maQuery2, obj_type_2);

					try {
						// Same query through the NLS manager. Results are converted with
						// fromNLSNodetoPELeaf.
						NLSNode[] queriedNodes_2 = QM.getQueryNLS().queryOnInstance(myAttributeFilterSeq_0);
						int queriedNodes_length = queriedNodes_2.length;

						int queriedNodes_length_2 = 0;

						if (queriedNodes_2 != null) {

							queriedNodes_length_2 = queriedNodes_2.length;
						}

						backValues = new PELeaf[queriedNodes_length_2];

						for (int i = 0; i < queriedNodes_length_2; i++) {
							backValues[i] = fromNLSNodetoPELeaf(queriedNodes_2[i], type, null);
						}

					} catch (Exception e) {
						vpmTrace.println("DBAccess : Error in  QueryRootOnInstance(Attributefilterseq) " + e);
						return null;
					}
				}
			}

			// The non-XML path never returns null except on query exceptions. An empty result is
			// an empty array.
			if (backValues == null) {
				// A null result here becomes an empty array, so callers on this path can always
				// read a length.
				backValues = new PELeaf[0];
				return backValues;
			}
		}

		return backValues;
	}

	/**
	 * One AttributeFilter per criterion, keeping the criterion's order.
	 */
	private AttributeFilter[] getAttributeFilterSeq(ElementOfQuery[] maQuery, String obj_type) {

		AttributeFilter[] myAttributeFilterSeq = new AttributeFilter[maQuery.length];

		for (int i = 0; i < maQuery.length; i++) {

			// With XMLCommunication on, the table comes from the dotted attribute name rather than
			// obj_type.
			Attribute attris = fromPEAttrtoIDLAttr(maQuery[i].getAttribute(),obj_type);

			myAttributeFilterSeq[i] = new AttributeFilter(attris, maQuery[i].getOperator(),maQuery[i].getOperand());
		}

		return myAttributeFilterSeq;
	}

	/**
	 * NLS twin of getAttributeFilterSeq. It keeps the same one-to-one order, with attribute,
	 * operator and operand turned into NlsString.
	 */
	private NLSAttributeFilter[] getNLSAttributeFilterSeq(ElementOfQuery[] maQuery, String obj_type) {

		NLSAttributeFilter[] myAttributeFilterSeq = new NLSAttributeFilter[maQuery.length];

		for (int i = 0; i < maQuery.length; i++) {

			NLSAttribute attris = fromPEAttrtoIDLAttrNLS(maQuery[i].getAttribute(), obj_type);
			NlsString operator = CorbaServices.convertStringToCorbaString(maQuery[i].getOperator());
			NlsString operand = CorbaServices.convertStringToCorbaString(maQuery[i].getOperand());

			myAttributeFilterSeq[i] = new NLSAttributeFilter(attris, operator,operand);
		}

		return myAttributeFilterSeq;
	}

	/**
	 * Groups criteria by PEAttribute key (its equals/hashCode), keeping input order within each
	 * group. The result has the same length as the input.
	 */
	private ElementOfQuery[] Reorder(ElementOfQuery[] maQuery) {

		// Keys are the PEAttribute objects, so criteria count as the same attribute only when
		// PEAttribute's equals and hashCode say so.
		Hashtable hh = new Hashtable();

		for (int i = 0; i < maQuery.length; i++) {

			PEAttribute att = maQuery[i].getAttribute();

			if (hh.containsKey(att)) {
				((Vector) hh.get(att)).addElement(maQuery[i]);
			} else {
				Vector v = new Vector(0);
				v.addElement(maQuery[i]);
				hh.put(att, v);
			}

		}

		// The group order follows the Hashtable key enumeration, not the input order; only the
		// order inside a group is kept. For example, [A1, B1, A2] may become [A1, A2, B1] or [B1,
		// A1, A2].
		ElementOfQuery[] newArray = new ElementOfQuery[maQuery.length];
		Enumeration enum_ = hh.keys();
		Vector v = new Vector(0);
		int j = 0;

		while (enum_.hasMoreElements()) {

			v = (Vector) hh.get(enum_.nextElement());

			for (int i = 0; i < v.size(); i++) {

				// j ends at the input length, because every element was put into exactly one
				// group.
				newArray[j] = (ElementOfQuery) v.elementAt(i);
				j = j + 1;
			}
		}

		return newArray;
	}

	/**
	 * Builds an IDL Attribute for a filter. vpmtype is always CWSMALLINT and the value lists are
	 * empty; only name, table, alias and visibility come from the PEAttribute.
	 */
	private Attribute fromPEAttrtoIDLAttr(PEAttribute attris, String obj_type) {

		Attribute back = new Attribute();
		vpmTrace.println("---------------> test");
		vpmTrace.println("attris.getName():" + attris.getName());

		// Through XML the name has the form "table.attr" and is split at the first dot. A name
		// without a dot makes substring throw.
		if (XMLCommunication) {

			String tmp = attris.getName();
			int pt = tmp.indexOf(".");

			// "PART.NAME" gives table "PART" and attribute "NAME". Only the first dot splits, so
			// "A.B.C" gives "A" and "B.C".
			back.table = tmp.substring(0, pt);
			back.attributename = tmp.substring(pt + 1, tmp.length());

		} else {

			back.table = obj_type;
			back.attributename = attris.getName();
		}

		vpmTrace.println("back.table:" + back.table);
		vpmTrace.println("back.attributename:" + back.attributename);

		back.alias = attris.getAlias();
		back.vpmtype = VPMType.CWSMALLINT;
		back.operators = new String[0];
		back.helpvalues = new String[0];
		back.authorizedvalues = new String[0];

		back.sheetvisibility = (short) attris.getSheetVisibility();
		back.treevisibility = (short) attris.getTreeVisibility();

		return back;
	}

// --------------------------------------------------------------------------------

	private NLSAttribute fromPEAttrtoIDLAttrNLS(PEAttribute attris, String obj_type) {

		// NLS twin of fromPEAttrtoIDLAttr with the branches in the opposite order. Every string
		// field becomes an NlsString, and the value lists are empty NlsString arrays.
		NLSAttribute back = new NLSAttribute();

		// --------------------------------------------------------------------------------

		if (!XMLCommunication) {

			back.table = CorbaServices.convertStringToCorbaString(obj_type);
			back.attributename = CorbaServices.convertStringToCorbaString(attris.getName());

		} else {

			String tmp = attris.getName();
			int pt = tmp.indexOf(".");

			back.table = CorbaServices.convertStringToCorbaString(tmp.substring(0, pt));
			back.attributename = CorbaServices.convertStringToCorbaString(tmp.substring(pt + 1, tmp.length()));
		}

		// ----------------------------------------------------------------------------------

		back.alias = CorbaServices.convertStringToCorbaString(attris.getAlias());
		back.vpmtype = VPMType.CWSMALLINT;
		back.operators = new NlsString[0];
		back.helpvalues = new NlsString[0];
		back.authorizedvalues = new NlsString[0];

		back.sheetvisibility = (short) attris.getSheetVisibility();
		back.treevisibility = (short) attris.getTreeVisibility();

		return back;
	}

	// --------------------------------------------------------------------------------

	private PELeaf fromNodetoPELeaf(Node node, PEType type, PENode parent) {

		// Converts one server node to a leaf under parent. It repositions on the node's
		// environment if needed, copies the attributes, picks PELeaf or PENode by whether the type
		// has child types, then sets transformations and documents by type name.
		PEType cur_type = type;

		// -----------------------------------------------------------

		CDMAUuid tmp_uuid = (CDMAUuid) vpmDataServices.getUuidfromNode(node);
		
		/*****/
		String temp_env = tmp_uuid.getPrivateEnv(); 
		
		// getEnvironmentfor maps the uuid's private environment to a "db:proj:env" key. A null
		// mapping makes the whole conversion return null.
		String env_to_put = MM.getEnvironmentfor(temp_env);
	
		
		vpmTrace.println("\t >>> fromNodetoPELeaf / env_to_put2 = " + temp_env);
		vpmTrace.println("\t >>> fromNodetoPELeaf / env_to_put = " + env_to_put + ", current_environment = " + current_environment);

		// sur changement d'environnement
		if (env_to_put == null) {
			return null;

		} else if (!env_to_put.equals(current_environment)) {

			// lightPositionEnvironment()
			con = lightPositionEnvironment(env_to_put, ((PELeaf) type).getName());
		}
		
		/*****/

		// -----------------------------------------------------------

		PELeaf value = null;
		String[] attrList = null;

		// -----------------------------------------------------------

		int len = 0;
		
		// A null attribute list gives an empty value array rather than failing.
		if(node.attributelist != null){
			len = node.attributelist.length;
		}

		String[] aaa = new String[len];

		for (int j = 0; j < len; ++j) {
			aaa[j] = node.attributelist[j];
		}

		attrList = aaa;
		// Types that declare child types become PENodes so they can be expanded later; the others
		// become plain leaves.
		String[] children = type.getTypesofChildren();

		// -----------------------------------------------------------

		if (children == null || children.length == 0) {

			value = new PELeaf(parent, cur_type, attrList);
			value.setUuid(vpmDataServices.getUuidfromNode(node));

		} else {

			value = (PELeaf) new PENode(parent, cur_type, attrList, null);
			value.setUuid(vpmDataServices.getUuidfromNode(node));
		}

		// -----------------------------------------------------------

		if (((PELeaf) value.getType()).getName().equals("CONFIG_HANDLER")) {

			// Config handlers get identity as both absolute and relative placement.
			value.setTransformation(vpmDataServices.getIdentity());
			value.setRelativeTransformation(vpmDataServices.getIdentity());

		} else if (((PELeaf) value.getType()).getName().startsWith("DOC")|| ((PELeaf) value.getType()).getName().startsWith("FEAT")|| ((PELeaf) value.getType()).getName().startsWith("ALTERNATE_SHAPE")) {

			// -----------------------------------------------------------

			String extension = calculateExtension(value);

			// calculateExtension reads the environment from the uuid set just above, so setUuid
			// must come before it.
			if (extension != null) {

				// The node's document gets the extension computed from the attributes before it is
				// attached to the leaf.
				Document doc_2 = vpmDataServices.getDocumentfromNode(node);

				vpmTrace.println("------------------------> Real extension: " + extension);

				// Without a document the leaf is later handled as having none, and
				// value.getDocument() stays null for the step below.
				doc_2.setExtension(extension);
				value.setDocument(doc_2);

			} else {

				vpmTrace.println("-------------------------> Default extension: none");
				value.setExtension("none");
			}

			// -----------------------------------------------------------

			double[] tmp_transformation = null;

			// The parent's absolute transformation takes precedence. The node's own matrix is used
			// only for roots, or when the parent has none.
			if (parent != null) {
				// The placement comes from the already converted parent, which getFromPart passes
				// as the node being expanded.
				tmp_transformation = ((PELeaf) parent).getTransformation();
			}

			if (tmp_transformation == null) {
				tmp_transformation = vpmDataServices.getMatrixFromNode(node);
			}

			value.setTransformation(tmp_transformation);

			// The CDM document is replaced by a VPMDocument carrying the same ids plus the chosen
			// transformation.
			if (value.getDocument() != null) {

				CDMDocument doc_2 = (CDMDocument) value.getDocument();

				// Database, coid, compid, environment and table are carried over from the CDM
				// document.
				Document doc_3 = new VPMDocument(doc_2.getDbname(),
						tmp_transformation, doc_2.getCoid(), doc_2.getCompid(),
						doc_2.getCaenv(), doc_2.getCatab());

				doc_3.setExtension(((Document) doc_2).getExtension());

				value.setDocument(doc_3);
			}

			value.setRelativeTransformation(vpmDataServices.getIdentity());

		} else if (((PELeaf) value.getType()).getName().equals("CATIA_MODEL")) {

			// Same parent-first rule as for documents, but a root model falls back to identity
			// instead of the node matrix.
			double[] tmp_transformation_2 = null;

			if (parent != null) {
				tmp_transformation_2 = ((PELeaf) parent).getTransformation();
			}

			if (tmp_transformation_2 == null) {
				tmp_transformation_2 = vpmDataServices.getIdentity();
			}

			vpmTrace.println("mat in CATIA_Model:" + tmp_transformation_2);

			// Unlike documents, a CATIA_MODEL always gets a document from the node, whatever its
			// attributes hold.
			value.setDocument(vpmDataServices.getDocumentfromNode(node));

			CDMDocument doc_2 = (CDMDocument) value.getDocument();

			Document doc_3 = new VPMDocument(doc_2.getDbname(),
					tmp_transformation_2, doc_2.getCoid(), doc_2.getCompid(),
					doc_2.getCaenv(), doc_2.getCatab());

			doc_3.setExtension("model");

			value.setTransformation(tmp_transformation_2);
			value.setRelativeTransformation(vpmDataServices.getIdentity());
			value.setDocument(doc_3);

			// The extension is set on both the document and the leaf, as "model".
			value.setExtension("model");

			// -----------------------------------------------------------

		} else {

			// All other types use the node matrix as both absolute and relative transformation.
			value.setTransformation(vpmDataServices.getMatrixFromNode(node));
			value.setRelativeTransformation(vpmDataServices.getMatrixFromNode(node));
		}

		// Every leaf built here carries this model's driver, whatever branch produced it.
		value.setFrom(from);

		// -----------------------------------------------------------

		return value;
	}

	/**
	 * Reads the extension from the attribute at the type's extension position for the leaf's
	 * environment. It returns null when the type has no such position. With masks the values are
	 * the attributes' default values.
	 */
	public String calculateExtension(PELeaf node) {

		String extension = null;

		// -----------------------------------------------------------

		PEType cur_type = node.getType();
		// The position is looked up for the environment of the leaf's uuid. A result of -1 means
		// the type has no extension column there.
		String env_uuid = node.getUuid().getEnv();
		int posExt = cur_type.getPosExtension(env_uuid);

		vpmTrace.println("BEGIN EXTENSION " + ((PELeaf) node.getType()).getName());
		vpmTrace.println("Pos Of extension:" + posExt);

		// -----------------------------------------------------------

		if (posExt != -1) {

			String[] vals = null;

			if (MaskRequired) {

				PEAttribute[] pea = node.getAttributes();
				// With masks, each attribute's default value is read in attribute order, so posExt
				// indexes the same positions as in the value array.
				vals = new String[pea.length];

				vpmTrace.println("_________pea :" + pea.length);

				for (int i = 0; i < pea.length; i++) {
					vals[i] = pea[i].getDefaultValue();
				}

			} else {

				vals = node.getAttributeValues();
			}

			// posExt must fall inside the value array. "body.model" becomes "body", and "a.b.c"
			// becomes "a.b".
			extension = vals[posExt];

			// Text from the last dot on is removed.
			int pt1 = extension.lastIndexOf(".");

			if (pt1 != -1) {
				int end = pt1;
				extension = extension.substring(0, end);
			}

			vpmTrace.println("extension: " + extension);
		}

		// -----------------------------------------------------------

		vpmTrace.println("END EXTENSION");

		return extension;
	}

	// --------------------------------------------------------------------------------

	private PELeaf fromNLSNodetoPELeaf(NLSNode node, PEType type, PENode parent) {

		// NLS twin of fromNodetoPELeaf. Attribute values are converted from NlsString, and unlike
		// the plain version the child-type array must be non-null here.
		PEType cur_type = type;

		// -----------------------------------------------------------

		CDMAUuid tmp_uuid = (CDMAUuid) vpmDataServices.getUuidfromNode(node);

		String env_uuid = tmp_uuid.getPrivateEnv();
		// A null mapping makes the conversion return null, as in the plain version.
		String env_to_put = MM.getEnvironmentfor(env_uuid);

		if (env_to_put == null) {
			return null;

		} else if (!env_to_put.equals(current_environment)) {

			// lightPositionEnvironment()
			con = lightPositionEnvironment(env_to_put, ((PELeaf) type).getName());
		}

		/* ------------------------------------------------- */

		PELeaf value = null;
		String[] attrList = null;

		/* ------------------------------------------------- */

		int len = 0;
		if(node.attributelist != null){
			len = node.attributelist.length;
		}

		String[] aaa = new String[len];

		for (int j = 0; j < len; ++j) {

			// Each NlsString value is turned into a plain string, so later code sees the same form
			// as IDL leaves.
			aaa[j] = CorbaServices.convertCorbaStringToString(node.attributelist[j]);
		}

		attrList = aaa;
		String[] children = type.getTypesofChildren();

		/* ------------------------------------------------- */

		if (children.length != 0) {

			value = (PELeaf) new PENode(parent, cur_type, attrList, null);
			value.setUuid(vpmDataServices.getUuidfromNode(node));

		} else {

			value = new PELeaf(parent, cur_type, attrList);
			value.setUuid(vpmDataServices.getUuidfromNode(node));
		}

		/* --------------------------------------------------- */

		if (((PELeaf) value.getType()).getName().equals("CONFIG_HANDLER")) {

			value.setTransformation(vpmDataServices.getIdentity());
			value.setRelativeTransformation(vpmDataServices.getIdentity());

		} else if (((PELeaf) value.getType()).getName().startsWith("DOC") || ((PELeaf) value.getType()).getName().startsWith("FEAT") || ((PELeaf) value.getType()).getName().startsWith("ALTERNATE_SHAPE")) {

			// -----------------------------------------------------------

			String extensae = calculateExtension(value);

			if (extensae != null) {

				// Same document, transformation and VPMDocument steps as in fromNodetoPELeaf.
				Document doc_2 = vpmDataServices.getDocumentfromNode(node);

				doc_2.setExtension(extensae);
				value.setDocument(doc_2);

			} else {

				vpmTrace.println("extension: none");
				value.setExtension("none");
			}

			// -----------------------------------------------------------

			double[] tmp_transformation_3 = null;

			if (parent != null) {
				tmp_transformation_3 = ((PELeaf) parent).getTransformation();
			}

			if (tmp_transformation_3 == null) {
				tmp_transformation_3 = vpmDataServices.getMatrixFromNode(node);
			}

			value.setTransformation(tmp_transformation_3);

			if (value.getDocument() != null) {

				CDMDocument doc_2 = (CDMDocument) value.getDocument();

				Document doc_3 = new VPMDocument(doc_2.getDbname(),
						tmp_transformation_3, doc_2.getCoid(),
						doc_2.getCompid(), doc_2.getCaenv(), doc_2.getCatab());

				doc_3.setExtension(((Document) doc_2).getExtension());

				value.setDocument(doc_3);
			}

			value.setRelativeTransformation(vpmDataServices.getIdentity());

		} else if (((PELeaf) value.getType()).getName().equals("CATIA_MODEL")) {

			double[] tmp_transformation_3 = null;

			if (parent != null) {
				tmp_transformation_3 = ((PELeaf) parent).getTransformation();
			}

			if (tmp_transformation_3 == null) {
				tmp_transformation_3 = vpmDataServices.getIdentity();
			}

			vpmTrace.println("mat in CATIA_Model:" + tmp_transformation_3);

			value.setDocument(vpmDataServices.getDocumentfromNode(node));

			CDMDocument doc_2 = (CDMDocument) value.getDocument();

			Document doc_3 = (Document) new VPMDocument(doc_2.getDbname(),
					tmp_transformation_3, doc_2.getCoid(), doc_2.getCompid(),
					doc_2.getCaenv(), doc_2.getCatab());

			doc_3.setExtension("model");

			value.setTransformation(tmp_transformation_3);
			value.setRelativeTransformation(vpmDataServices.getIdentity());
			value.setDocument(doc_3);

			value.setExtension("model");

			// -----------------------------------------------------------

		} else {

			value.setTransformation(vpmDataServices.getMatrixFromNode(node));
			value.setRelativeTransformation(vpmDataServices.getMatrixFromNode(node));
		}

		// -----------------------------------------------------------

		value.setFrom(from);

		// -----------------------------------------------------------

		return value;
	}

	// -----------------------------------------------------------
	private Node fromPENodetoNode(PENode back) {

		// Rebuilds a server node from a leaf for the config-handler query. The node type is always
		// "PART_LIST", and a missing transformation is sent as identity.
		Node returning;

		double[] mat = null;
		mat = ((PELeaf) back).getTransformation();

		if (mat == null) {
			mat = vpmDataServices.getIdentity();
		}

		String[] att = ((PELeaf) back).getAttributeValues();
		String[] attrlist = new String[att.length];

		for (int i = 0; i < att.length; i++) {
			attrlist[i] = att[i];
		}

		// The private uuid bytes of the leaf's CDMAUuid identify the node on the server.
		returning = new Node("PART_LIST",
				((CDMAUuid) ((PELeaf) back).getUuid()).getPrivateUuid(), mat,
				attrlist);

		return returning;
	}

	// -----------------------------------------------------------
	private NLSNode fromPENodetoNodeNLS(PENode back) {

		// NLS twin of fromPENodetoNode, used by getFromRootPartNLS.
		NLSNode returning_4;

		double[] mat = null;
		mat = ((PELeaf) back).getTransformation();

		if (mat == null) {
			mat = vpmDataServices.getIdentity();
		}

		String[] att = ((PELeaf) back).getAttributeValues();
		NlsString[] attrlist = new NlsString[att.length];

		for (int i = 0; i < att.length; i++) {

			// Null or empty values are sent as a single space, and att[i] itself is overwritten
			// with it.
			if (att[i] == null || att[i].length() == 0) {
				att[i] = new String(" ");
			}

			vpmTrace.println("attrvalues[" + i + "]=>" + att[i] + "<");

			attrlist[i] = CorbaServices.convertStringToCorbaString(att[i]);

		}

		NlsString part_list_3 = CorbaServices
				.convertStringToCorbaString("PART_LIST");

		returning_4 = new NLSNode(part_list_3, ((CDMAUuid) ((PELeaf) back)
				.getUuid()).getPrivateUuid(), mat, attrlist);

		return returning_4;
	}

	/**
	 * The method which does the expand
	 */
	public PELeaf[] openNode(PENode rootNode) {

		// Stays null for node types this method does not expand.
		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		vpmTrace.println("\n\n\n\t ===> openNode : "
						+ (rootNode != null ? ((PELeaf) rootNode).getName(): "null"));

		PEType nodeType = null;
		String nType = null;

		if (rootNode == null)
			return null;

		// Cached children are returned as they are, so a node is fetched only once until its
		// children are cleared to null.
		if (rootNode.getChildren() != null) {

			return rootNode.getChildren();
		}

		nodeType = ((PELeaf) rootNode).getType();
		// A type name containing CONFIG_HANDLER, which includes TEMP_CONFIG_HANDLER, goes to
		// getPELeaffromCH. Types other than PART_LIST, CATIA_MODEL and DOC-prefixed names return
		// null.
		nType = ((PELeaf) nodeType).getName();

		// -----------------------------------------------------------

		if (nType.indexOf("CONFIG_HANDLER") != -1) {

			// getPELeaffromCH()
			backValues = getPELeaffromCH(rootNode);

		} else if (nType.equals("PART_LIST") || nType.equals("CATIA_MODEL") || nType.startsWith("DOC")) {

			// The node's private environment is mapped to a "db:proj:env" key, and positioning
			// happens only when it differs from the current key.
			String tmp_msl = MM.getEnvironmentfor(((CDMAUuid) ((PELeaf) rootNode).getUuid()).getPrivateEnv());

			// The environment must be known to the manager model; a null key here throws.
			if (!tmp_msl.equals(current_environment)) {
				con = positionEnvironment(tmp_msl, nType);
			}

			// A root PART_LIST expands to its configuration list. When configurations are not
			// displayed, checkConfigurationVisibility replaces that list with the parts under
			// "Without Configuration".
			if (((PELeaf) rootNode).getFather() == null && nType.equals("PART_LIST")) {

				// A root PART_LIST has no father, so its children are the config handlers, not
				// parts.
				backValues = getPELeaffromRootPart(rootNode);

				if(!vpmSettingsServices.isDisplayConfigurationRequired()){
					backValues = checkConfigurationVisibility(rootNode, 1, false);
				}
				

			} else {

				// Non-root parts, models and documents get their children from the server path in
				// getPELeaffromPart.
				backValues = getPELeaffromPart(rootNode);
			}
		}

		// -----------------------------------------------------------

		return backValues;
	}

	/**
	 * Icon locations come from the type services for the leaf's type.
	 */
	public String[] getIconLoc(PELeaf topass) {

		return vpmTypeServices.getIconLoc(topass);
	}

	/**
	 * Error already reported to the user during the last operation (0 when none), so that the
	 * tree does not report the same failure a second time; the tree resets it.
	 */
	private int raisedError = 0;

	public int getRaisedError() {
		return raisedError;
	}

	public void setRaisedError(int error) {
		raisedError = error;
	}

	/**
	 * DataIF3 form with a filter; the VPM1 expand has no filter, so it is the plain expandNode.
	 */
	public PELeaf[] expandNode(PENode node, int depth, boolean singlelevel, String filter) {
		return expandNode(node, depth, singlelevel);
	}

	/** The multiple expand is run by the expand stepper through vpm1QueryModel; nothing to keep here. */
	public void setMultipleExpand(boolean multiple) {
	}

	/**
	 * Expands a node and sorts the result. Without XML expand it delegates to openNode. Otherwise
	 * cached children are reused and uncached ones are fetched through ExpandTree to `level_4`.
	 */
	public PELeaf[] expandNode(PENode rootNode_6, int level_4,
			boolean containFeat)

	{

		if (rootNode_6 == null)
			return null;

		// -----------------------------------------------------------
		// --------------------- GESTION TRI DE L'ARBRE -------------------------
		// -----------------------------------------------------------

		vpmTrace.println("\n\n\n\t ===> expandNode / rootNode = " + ((PELeaf) rootNode_6).getName());
		vpmTrace.println("\t level = " + level_4 	+ ",   explodeServer = " + containFeat
				+ ", xmlExpandRequired = " + xmlExpandRequired);

		// -----------------------------------------------------------

		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");

		// An empty sort setting means ascending; an empty criterion means "Part Number".
		String order = dsm.get("EnoviaVPM.SortOrder.ascendingOrder");
		// Sort settings are read on every call, so changing them applies from the next expand.
		boolean ascendingOrder = true;

		if (!order.equals("")) {
			ascendingOrder = (Boolean.valueOf(order)).booleanValue();
		}

		// The criterion names the column that ClassicVPM1Sorter sorts by.
		String trierPar = dsm.get("EnoviaVPM.SortOrder.Criterion");

		if (trierPar.equals("")) {
			trierPar = "Part Number";
		}

		// -----------------------------------------------------------

		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		if (!xmlExpandRequired) {
			// -----------------------------------------------------------
			// ------------------------- GESTION IDL ----------------------------
			// -----------------------------------------------------------

			backValues = openNode(rootNode_6);

			// -----------------------------------------------------------

			ClassicVPM1Sorter.mixSortBy(backValues, ascendingOrder, trierPar);
			// The result is sorted by mixSortBy without being reassigned, then returned as
			// openNode produced it.
			return backValues;
		}

		// -----------------------------------------------------------

		if (rootNode_6 != null) {

			// The branch here runs only with xmlExpandRequired, after the early return above.
			vpmTrace.println("\t rootNode / Name = "+ ((PELeaf) rootNode_6).getName());

			if (rootNode_6.getChildren() != null) {
				vpmTrace.println(" Nb Children rootNode = "			+ rootNode_6.getChildren().length);
			} else {
				vpmTrace.println(" Nb Children rootNode = -1");
			}
		}
		// -----------------------------------------------------------

		// -----------------------------------------------------------
		// ------------------------- GESTION XML ----------------------------
		// -----------------------------------------------------------
		vpmTrace.println("\n\n\n\t ===> expandNode on Server");

		// Same type split as openNode: config handlers, then PART_LIST, CATIA_MODEL and
		// DOC-prefixed types. Any other type keeps backValues null.
		PEType nodeType = ((PELeaf) rootNode_6).getType();
		String nType = ((PELeaf) nodeType).getName();

		vpmTrace.println("\t nodeType = " + nType);
		if (nType.indexOf("CONFIG_HANDLER") != -1) {

			if (rootNode_6.getChildren() != null) {

				// Cached handler children are reused without refreshing the context or the zone
				// filter.
				backValues = rootNode_6.getChildren();

			} else {

				// getPELeaffromCH()
				backValues = getPELeaffromCH(rootNode_6);
			}

		} else if (nType.equals("PART_LIST") || nType.equals("CATIA_MODEL")|| nType.startsWith("DOC")) {

			if (rootNode_6.getChildren() != null) {

				// Cached children of a root PART_LIST still go through the visibility check, so
				// the configuration level stays hidden when not displayed.
				if(!vpmSettingsServices.isDisplayConfigurationRequired() && ((PELeaf) rootNode_6).getFather() == null && nType.equals("PART_LIST")){
					// Passing true makes the hidden-configuration path expand through this
					// expandNode rather than openNode.
					backValues = checkConfigurationVisibility(rootNode_6,level_4,true);
				}else{
					backValues = rootNode_6.getChildren();
				}
			
				

			} else {

				// The root's private environment decides whether to reposition before a server
				// call.
				String tmp_msl = MM.getEnvironmentfor(((CDMAUuid) ((PELeaf) rootNode_6)
						.getUuid()).getPrivateEnv());

				vpmTrace.println(" blc = " + tmp_msl + " / current_environment = "+ current_environment);

				// Positioning is skipped when the key already matches, which saves a walk of the
				// manager model levels.
				if (!tmp_msl.equals(current_environment)) {
					con = positionEnvironment(tmp_msl, nType);
				}

				vpmTrace.println(" rootNode.getFather() = "	+ ((PELeaf) rootNode_6).getFather() + " nodeType = "+ nType);

				if (((PELeaf) rootNode_6).getFather() == null && nType.equals("PART_LIST")) {

					backValues = getPELeaffromRootPart(rootNode_6);

					if(!vpmSettingsServices.isDisplayConfigurationRequired()){
						backValues = checkConfigurationVisibility(rootNode_6,level_4,true);
					}


				} else {
					vpmTrace.println("vpm1BomDataModel::expandNode : expand serveur call");
					// Non-root nodes are expanded through ExpandTree down to level_4.
					backValues = exp.expandNode(rootNode_6, level_4);
				}
			}
		}

		// -----------------------------------------------------------

		ClassicVPM1Sorter.mixSortBy(backValues, ascendingOrder, trierPar);

		// The sort above runs on both the cached and the freshly fetched arrays.
		vpmTrace.println(" toback = " + backValues
				+ ",  toback.length = "
				+ ((backValues != null) ? (backValues.length) : -1));

		return backValues;
	}

	//*******************************************************************************************************************
	public PELeaf[] getPELeaffromCH(PENode rootNode_2) {

		// -----------------------------------------------------------

		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		PEType nodeType = ((PELeaf) rootNode_2).getType();
		// The exact type name decides below between CONFIG_HANDLER and TEMP_CONFIG_HANDLER.
		String nType = ((PELeaf) nodeType).getName();

		// -----------------------------------------------------------

		if (XMLGraph) {

			// getFromCHXML()
			backValues = getFromCHXML(rootNode_2);

		} else {

			// Without the XML graph, the handler node's absolute hash code names a context on the
			// context graph manager. The context is created once per node, and the handler's child
			// is then fetched by plain or NLS IDL.
			Classicvpm1_ContextGraphMgr ctxGraphMgr = QM.getContextGraphMgr();

			if (ctxGraphMgr != null) {

				try {

					// The context id is the absolute hash code as text. Every create, select and
					// reset call must use the same form.
					String DLCtxt = String.valueOf(Math.abs(((PELeaf) rootNode_2)
							.hashCode()));

					vpmTrace.println(" rootNode.hashCode() = " + DLCtxt + " / contains = " + listOfContext.contains(DLCtxt));

					// Cxt not created yet for this PENode
					if (!listOfContext.contains(DLCtxt)) {

						vpmTrace.println("\t ----> CreateContext rootNode.hashCode() : "	+ Math.abs(((PELeaf) rootNode_2).hashCode()));

						// Only a return of 1 counts as created. Otherwise the id is not recorded
						// and the next call retries.
						if (ctxGraphMgr.CreateContext(""	+ Math.abs(((PELeaf) rootNode_2).hashCode())) == 1) {

							vpmTrace.println("\t CreateContext OK ");
							// Recording the id lets later calls skip creation and lets closeThePSN
							// find it for reset.
							listOfContext.addElement(DLCtxt);
							currentContext = DLCtxt;
						}

					}
				} catch (Throwable t) {
					// Context errors are only printed, and the handler's child is still fetched
					// below.
					t.printStackTrace();
				}
			}

			// -----------------------------------------------------------

			if (!NLSRequired) {

				// Any other name containing CONFIG_HANDLER leaves backValues null. The zone filter
				// is still applied afterwards for every type.
				if (nType.equals("CONFIG_HANDLER")) {

					// getFromCH()
					backValues = getFromCH(rootNode_2);

				} else if (nType.equals("TEMP_CONFIG_HANDLER")) {

					// getFromTEMP_CH()
					backValues = getFromTEMP_CH(rootNode_2);
				}
			} else {

				if (nType.equals("CONFIG_HANDLER")) {

					// getFromCHNLS()
					backValues = getFromCHNLS(rootNode_2);

				} else if (nType.equals("TEMP_CONFIG_HANDLER")) {

					// getFromTEMP_CHNLS()
					backValues = getFromTEMP_CHNLS(rootNode_2);
				}
			}

		}
		
		//Zoning
		setZoneFilter(rootNode_2);
		// -----------------------------------------------------------

		return backValues;
	}



	/**
	 * Single child of a CONFIG_HANDLER node. It is cached on the node with setChildren.
	 */
	private PELeaf[] getFromCH(PENode rootNode_9) {

		// Resolves the one part a config handler stands for, caching it as the handler's only
		// child.
		vpmTrace.println("Entering in getFromCH with :" + rootNode_9);
		vpmTrace.println("Entering Uuid:" + ((PELeaf) rootNode_9).getUuid());

		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		String config_name = ((PELeaf) rootNode_9).getUuid().getIdent();
		vpmTrace.println("config_name:" + config_name);

		// A handler always has exactly one child slot here.
		backValues = new PELeaf[1];

		// The literal matches the label getFromRootPart gives its synthetic handler.
		if (config_name.equals("Without Configuration")) {

			vpmTrace.println("node.getFather():"+ (PENode) ((PELeaf) rootNode_9).getFather());

			// ----------------------------------- VPM 1 valeur 04 -----------------

			if (versionComparator.compare(vpm_level, "01.03.06") != 1) {

				// At or below 01.03.06 the child is a clone of the root part the handler hangs
				// under, re-parented to the handler, so no server call is made.
				backValues[0] = ((PENode) ((PELeaf) rootNode_9).getFather()).PENodeClone();
				backValues[0].setFather((PELeaf) rootNode_9);

				// ----------------------------------- VPM 1 valeur 05 -----------------

			} else {

				// getNodeFromConfigHandler()
				Node the_back = getNodeFromConfigHandler(config_name);
				// Above that level the server resolves the handler name to a node, whose uuid is
				// then reloaded through getByUuid with its table as the type.
				CDMAUuid the_back_uuid = (CDMAUuid) vpmDataServices.getUuidfromNode(the_back);

				backValues[0] = getByUuid((Uuid) the_back_uuid,	the_back_uuid.getCatab());

			}

		} else {

			// getNodeFromConfigHandler()
			Node the_back = getNodeFromConfigHandler(config_name);
			// Server handlers take the same resolve-then-reload path whatever the level.
			CDMAUuid the_back_uuid = (CDMAUuid) vpmDataServices.getUuidfromNode(the_back);

			backValues[0] = getByUuid((Uuid) the_back_uuid,
					the_back_uuid.getCatab());
		}

		vpmTrace.println(" back[0] / uuid, type = "
				+ (backValues[0].getUuid()).toString() + ", "
				+ ((PELeaf) backValues[0].getType()).getName());

		// -----------------------------------------------------------

		rootNode_9.setChildren(backValues);

		return backValues;
	}

	/**
	 * NLS twin of getFromCH. Resolution goes through getNodeFromConfigHandlerNLS, which also
	 * clears current_environment.
	 */
	private PELeaf[] getFromCHNLS(PENode rootNode_6) {

		vpmTrace.println("Entering in getFromCHNLS with :"+ rootNode_6);
		vpmTrace.println("Entering Uuid:"	+ ((PELeaf) rootNode_6).getUuid());

		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		String config_name = ((PELeaf) rootNode_6).getUuid().getIdent();
		vpmTrace.println("config_name:" + config_name);

		backValues = new PELeaf[1];

		if (config_name.equals(WITHOUT_CONFIGURATION)) {

			vpmTrace.println("node.getFather():"	+ (PENode) ((PELeaf) rootNode_6).getFather());

			// ----------------------------------- VPM 1 valeur 04 -----------------

			if (versionComparator.compare(vpm_level, "01.03.06") != 1) {

				backValues[0] = ((PENode) ((PELeaf) rootNode_6).getFather()).PENodeClone();
				backValues[0].setFather((PELeaf) rootNode_6);

				// ----------------------------------- VPM 1 valeur 05 -----------------

			} else {

				// getNodeFromConfigHandlerNLS()
				NLSNode the_back_4 = getNodeFromConfigHandlerNLS(config_name);
				CDMAUuid the_back_uuid_4 = (CDMAUuid) vpmDataServices.getUuidfromNode(the_back_4);

				backValues[0] = getByUuid((Uuid) the_back_uuid_4,the_back_uuid_4.getCatab());

			}

		} else {

			// getNodeFromConfigHandlerNLS()
			NLSNode the_back_4 = getNodeFromConfigHandlerNLS(config_name);
			CDMAUuid the_back_uuid_4 = (CDMAUuid) vpmDataServices .getUuidfromNode(the_back_4);
			backValues[0] = this.getByUuid((Uuid) the_back_uuid_4,the_back_uuid_4.getCatab());
		}

		// -----------------------------------------------------------

		rootNode_6.setChildren(backValues);

		return backValues;
	}

	/**
	 * XML graph variant. It creates the assembly view server-side and caches an empty array when
	 * no object comes back.
	 */
	private PELeaf[] getFromCHXML(PENode rootNode_6) {

		// XML graph variant: the view is created on the server for the handler's hash-code id, and
		// the returned object is the handler's child.
		vpmTrace.println("Entering in getFromCH with :"+ rootNode_6);
		vpmTrace.println("Entering Uuid:"	+ ((PELeaf) rootNode_6).getUuid());

		PELeaf back = null;

		// -----------------------------------------------------------

		String config_name = ((PELeaf) rootNode_6).getUuid().getIdent();

		vpmTrace.println("config_name:" + config_name);

		PELeaf[] backValues = new PELeaf[1];

		// -----------------------------------------------------------

		back = createAssemblyView(String.valueOf(Math.abs(((PELeaf) rootNode_6).hashCode())), config_name);

		// A null object from the server gives an empty array instead of a one-slot array holding
		// null.
		if (back == null) {

			backValues = new PELeaf[0];

		} else {

			backValues[0] = back;

		}

		// Even the empty array is cached, so openNode and expandNode do not create the view again
		// on the next expand.
		rootNode_6.setChildren(backValues);
		return backValues;
	}

	/**
	 * Temporary handlers always resolve through the server by their ident, with no level check.
	 */
	private PELeaf[] getFromTEMP_CH(PENode rootNode_7){

		vpmTrace.println("Entering in getFromTEMP_CH with :"	+ rootNode_7);
		vpmTrace.println("Entering Uuid:"	+ ((PELeaf) rootNode_7).getUuid());

		PELeaf[] backValues = new PELeaf[1];

		// -----------------------------------------------------------

		// getNodeFromConfigHandler()
		Node the_back = getNodeFromConfigHandler(((PELeaf) rootNode_7).getUuid().getIdent());

		// The resolved node's uuid gives the table used as the type for getByUuid.
		CDMAUuid the_back_uuid = (CDMAUuid) vpmDataServices.getUuidfromNode(the_back);
		backValues[0] = getByUuid((Uuid) the_back_uuid,the_back_uuid.getCatab());

		vpmTrace.println(" back[0] / uuid, type = "+ (backValues[0].getUuid()).toString() + ", "+ ((PELeaf) backValues[0].getType()).getName());

		// -----------------------------------------------------------

		rootNode_7.setChildren(backValues);

		return backValues;
	}

	/**
	 * NLS twin of getFromTEMP_CH.
	 */
	private PELeaf[] getFromTEMP_CHNLS(PENode rootNode_6) {

		vpmTrace.println("Entering in getFromTEMP_CHNLS with :" + rootNode_6);
		vpmTrace.println("Entering Uuid:"	+ ((PELeaf) rootNode_6).getUuid());

		PELeaf[] backValues = new PELeaf[1];

		// -----------------------------------------------------------

		// getNodeFromConfigHandlerNLS()
		NLSNode the_back_3 = getNodeFromConfigHandlerNLS(((PELeaf) rootNode_6).getUuid().getIdent());

		CDMAUuid the_back_uuid_3 = (CDMAUuid) vpmDataServices .getUuidfromNode(the_back_3);
		backValues[0] = getByUuid((Uuid) the_back_uuid_3, the_back_uuid_3.getCatab());

		vpmTrace.println(" back[0] / uuid, type = "+ (backValues[0].getUuid()).toString() + ", "+ ((PELeaf) backValues[0].getType()).getName());

		// -----------------------------------------------------------

		rootNode_6.setChildren(backValues);

		return backValues;
	}
	
	/**
	 * Applies the zoning criteria registered for this root. Nodes without a father are skipped.
	 * Above level 01.05.07 the criteria are keyed by the node's own hash; otherwise by its
	 * father's.
	 */
	private void setZoneFilter(PELeaf rootNode){
		
		// The CSB manager holds the zoning criteria registered per root hash.
		CSBMgr csbMgr = QM.getCSBManager();
		zoningQueryCriteria cri = null;
		
		
		// A handler without a father, such as a server handler built with a null parent, gets no
		// zoning.
		PELeaf key = rootNode.getFather();
		
		if(key == null){
			return;
		}
		
		if(versionComparator.compare(vpm_level, "01.05.07") == 1){
			// Above 01.05.07 the handler's own hash is the key; the father is only checked for
			// presence.
			cri = csbMgr.getZoningQueryCriteriaFor(Math.abs(rootNode.hashCode()));		
		}else{
			cri = csbMgr.getZoningQueryCriteriaFor(Math.abs(key.hashCode()));
		}
		
		
		if(cri != null){
			
			vpmTrace.println("-------------"); 
			vpmTrace.println("setZoneFilter");
			
			// The filter is applied only after the node's context is selected on the server.
			boolean sc = setCurrentAssemblyView(""+Math.abs(rootNode.hashCode()));
				
			if (sc) {
				// The filter is applied right away to the context selected just before.
				csbMgr.applyFilterForRootNOW(cri);
				
			} else {
				vpmTrace.println("SetContext KO ");
			}
			
			
		}
		
		
	}

	//*******************************************************************************************************************

	/**
	 * The method which returns the config handler children of a root Part_List
	 */
	public PELeaf[] getPELeaffromRootPart(PENode rootNode_4) {

		// Three variants share one result shape: server handlers first, then the synthetic
		// handlers, all cached on the root.
		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		if (XMLGraph) {
			// getFromRootPartXML()
			backValues = getFromRootPartXML(rootNode_4);

		} else {
			if (!NLSRequired) {
				// getFromRootPart()
				backValues = getFromRootPart(rootNode_4);

			} else {
				// getFromRootPartNLS()
				backValues = getFromRootPartNLS(rootNode_4);
			}
		}

		// -----------------------------------------------------------

		return backValues;
	}

	/**
	 * Children of a root PART_LIST: one entry per server config handler, then "Without
	 * Configuration", then (above 01.03.06) "Configuration On the Fly". With 3 handlers that is 5
	 * entries, or 4 at lower levels.
	 */
	private PELeaf[] getFromRootPart(PENode rootNode_8) {

		vpmTrace.println("\n\n\n\t ==========> getFromRootPart \n\n\n");

		// The size of the result depends on the handler count and the level.
		PELeaf[] prelimValues = null;

		// -----------------------------------------------------------

		String tmp_msl = MM
				.getEnvironmentfor(((CDMAUuid) ((PELeaf) rootNode_8).getUuid())
						.getPrivateEnv());

		// Positioning on PART_LIST makes the config-handler query run in the root's environment.
		if (!tmp_msl.equals(current_environment)) {

			con = positionEnvironment(tmp_msl, "PART_LIST");
		}

		// The root is sent back as a PART_LIST node so the server lists its config handlers. A
		// null answer counts as none.
		String[] pte = QueryOnConfigHandler(fromPENodetoNode(rootNode_8));

		int pteLength = 0;

		if (pte != null) {
			pteLength = pte.length;
		}

		// ----------------------------------- VPM 1 valeur 04 -----------------

		if (versionComparator.compare(vpm_level, "01.03.06") != 1) {

			prelimValues = new PELeaf[pteLength + 1];

			// ----------------------------------- VPM 1 valeur 05 -----------------

		} else {

			prelimValues = new PELeaf[pteLength + 2];
		}

		// -----------------------------------------------------------

		PEType config_handler_type = vpmTypeServices.get(driver_id).getType("CONFIG_HANDLER");

		// The display value is the text before the first "%", and the full string stays as the
		// uuid, as in QueryRoot.
		for (int i = 0; i < pteLength; i++) {

			String[] aaa = new String[1];

			String val = pte[i];
			String value = val;

			int indexPC = val.indexOf("%");

			if (indexPC != -1) {
				value = val.substring(0, indexPC);
			}

			aaa[0] = value;

			// Server handlers get a null father; the synthetic ones below get the root.
			prelimValues[i] = new PENode(null, config_handler_type, aaa, null);
			prelimValues[i].setUuid(new UriUuid(val));
		}

		// -----------------------------------------------------------

		String[] ccc = new String[1];
		ccc[0] = WITHOUT_CONFIGURATION;

		// Unlike the server handlers, which have a null father, these synthetic handlers are
		// parented to the root.
		prelimValues[pteLength] = new PENode(rootNode_8, config_handler_type, ccc, null);

		// ----------------------------------- VPM 1 valeur 04 -----------------

		if (versionComparator.compare(vpm_level, "01.03.06") != 1) {

			prelimValues[pteLength].setUuid(new UriUuid(WITHOUT_CONFIGURATION));

			// ----------------------------------- VPM 1 valeur 05 -----------------

		} else {

			// The root's uuid supplies database, environment, table, coid and compid for the
			// synthetic handlers' shared uuid.
			CDMAUuid mea = (CDMAUuid) ((PELeaf) rootNode_8).getUuid();

			// Above 01.03.06 both synthetic handlers share the uuid
			// "NONE%db%env%catab%coid%compid", built from trimmed parts of the root's uuid.
			String ty = "NONE%" + (mea.getDBName()).trim() + "%";

			String ty_2 = ty + (mea.getCDMEnv()).trim() + "%";
			String ty_3 = ty_2 + (mea.getCatab()).trim() + "%";

			// seqToString turns the coid and compid bytes into text for the uuid string.
			byteToStringService bs = new byteToStringService();

			String ty_4 = ty_3 + (bs.seqToString(mea.getCoid())).trim() + "%";
			ty_2 = ty_4 + (bs.seqToString(mea.getCompid())).trim();

			prelimValues[pteLength].setUuid(new UriUuid(ty_2));

			// The second synthetic entry uses the temporary handler type, which getPELeaffromCH
			// routes to getFromTEMP_CH.
			PEType config_handler_type_2 = vpmTypeServices.get(driver_id).getType("TEMP_CONFIG_HANDLER");

			String[] ddd = new String[2];
			ddd[0] = CONFIGURATION_ON_THE_FLY;
			// The display list for this entry has a second, empty value.
			ddd[1] = "";

			prelimValues[pteLength + 1] = new PENode(rootNode_8,config_handler_type_2, ddd, null);
			// Both synthetic entries point to the same uuid string. They differ only in type and
			// display values.
			prelimValues[pteLength + 1].setUuid(new UriUuid(ty_2));
		}

		vpmTrace.println("Setting  backValues.length = " + prelimValues.length);

		// Caching on the root makes openNode return this list next time without a server call.
		rootNode_8.setChildren(prelimValues);

		return prelimValues;
	}

	/**
	 * NLS twin of getFromRootPart. The root goes through fromPENodetoNodeNLS, and the handler
	 * names come back as plain strings.
	 */
	private PELeaf[] getFromRootPartNLS(PENode rootNode_5) {

		vpmTrace.println("\n\n\n\t ==========> getFromRootPartNLS \n\n\n");

		PELeaf[] prelimValues = null;

		// -----------------------------------------------------------

		String tmp_msl = MM.getEnvironmentfor(((CDMAUuid) ((PELeaf) rootNode_5).getUuid()).getPrivateEnv());

		if (!tmp_msl.equals(current_environment)) {

			con = positionEnvironment(tmp_msl, "PART_LIST");
		}

		String[] pte_5 = QueryOnConfigHandlerNLS(fromPENodetoNodeNLS(rootNode_5));

		int pte_length = 0;

		if (pte_5 != null) {
			pte_length = pte_5.length;
		}

		// ----------------------------------- VPM 1 valeur 04 -----------------

		if (versionComparator.compare(vpm_level, "01.03.06") != 1) {

			prelimValues = new PELeaf[pte_length + 1];

			// ----------------------------------- VPM 1 valeur 05 -----------------

		} else {

			prelimValues = new PELeaf[pte_length + 2];
		}

		// -----------------------------------------------------------

		PEType config_handler_type_5 = vpmTypeServices.get(driver_id).getType("CONFIG_HANDLER");

		for (int i_5 = 0; i_5 < pte_length; i_5++) {

			String[] aaa = new String[1];

			String val = pte_5[i_5];
			String value = val;

			int indexPC = val.indexOf("%");

			if (indexPC != -1) {
				value = val.substring(0, indexPC);
			}

			aaa[0] = value;

			prelimValues[i_5] = new PENode(null, config_handler_type_5, aaa,null);
			prelimValues[i_5].setUuid(new UriUuid(val));
		}

		// -----------------------------------------------------------

		String[] ccc_5 = new String[1];
		ccc_5[0] = WITHOUT_CONFIGURATION;

		prelimValues[pte_length] = new PENode(rootNode_5,config_handler_type_5, ccc_5, null);

		// ----------------------------------- VPM 1 valeur 04 -----------------

		if (versionComparator.compare(vpm_level, "01.03.06") != 1) {

			prelimValues[pte_length].setUuid(new UriUuid(WITHOUT_CONFIGURATION));

			// ----------------------------------- VPM 1 valeur 05 -----------------

		} else {

			CDMAUuid mea_5 = (CDMAUuid) ((PELeaf) rootNode_5).getUuid();

			String ty_5 = "NONE%" + (mea_5.getDBName()).trim() + "%";
			String ty_6 = ty_5 + (mea_5.getCDMEnv()).trim() + "%";
			String ty_7 = ty_6 + (mea_5.getCatab()).trim() + "%";

			byteToStringService bs_5 = new byteToStringService();

			String ty_8 = ty_7 + (bs_5.seqToString(mea_5.getCoid())).trim()	+ "%";
			ty_6 = ty_8 + (bs_5.seqToString(mea_5.getCompid())).trim();

			prelimValues[pte_length].setUuid(new UriUuid(ty_6));

			PEType config_handler_type_6 = vpmTypeServices.get(driver_id).getType("TEMP_CONFIG_HANDLER");

			String[] ddd_6 = new String[2];
			ddd_6[0] = CONFIGURATION_ON_THE_FLY;
			ddd_6[1] = "";

			prelimValues[pte_length + 1] = new PENode(rootNode_5,config_handler_type_6, ddd_6, null);
			prelimValues[pte_length + 1].setUuid(new UriUuid(ty_6));
		}

		vpmTrace.println("Setting  backValues.length:" + prelimValues.length);

		rootNode_5.setChildren(prelimValues);

		return prelimValues;
	}

	/**
	 * XML variant. It always adds both synthetic handlers, whatever the VPM level.
	 */
	private PELeaf[] getFromRootPartXML(PENode rootNode_4) {

		// Handler names come from getCHList instead of an IDL query.
		vpmTrace.println("\n\n\n\t ==========> getFromRootPartXML \n\n\n");

		PELeaf[] prelimValues = null;
		String[] pte = null;

		// -----------------------------------------------------------

		String tmp_msl = MM.getEnvironmentfor(((CDMAUuid) ((PELeaf) rootNode_4).getUuid()).getPrivateEnv());

		// Positioning still happens even though the list comes from a PortalAccessModel command.
		if (!tmp_msl.equals(current_environment)) {

			con = positionEnvironment(tmp_msl, "PART_LIST");
		}

		// -----------------------------------------------------------

		pte = getCHList(rootNode_4);

		int pte_length = 0;

		if (pte != null) {
			pte_length = pte.length;
		}

		// -----------------------------------------------------------

		prelimValues = new PELeaf[pte_length + 2];
		// Server handlers, then both synthetic handlers, fill pte_length + 2 slots.
		PEType config_handler_type_4 = vpmTypeServices.get(driver_id).getType("CONFIG_HANDLER");

		for (int i_3 = 0; i_3 < pte_length; i_3++) {

			String[] aaa = new String[1];

			String val = pte[i_3];
			String value = val;

			int indexPC = val.indexOf("%");

			if (indexPC != -1) {
				value = val.substring(0, indexPC);
			}

			aaa[0] = value;

			prelimValues[i_3] = new PENode(null, config_handler_type_4, aaa,null);
			prelimValues[i_3].setUuid(new UriUuid(val));
		}

		// -----------------------------------------------------------

		String[] ccc = new String[1];
		ccc[0] = WITHOUT_CONFIGURATION;

		prelimValues[pte_length] = new PENode(rootNode_4, config_handler_type_4, ccc, null);

		byteToStringService bs = new byteToStringService();

		CDMAUuid role_none = (CDMAUuid) ((PELeaf) rootNode_4).getUuid();

		// Same "NONE%db%env%catab%coid%compid" form as the IDL variants, built in one expression.
		String _none_uuid = "NONE%" + (role_none.getDBName()).trim() + "%"
				+ (role_none.getCDMEnv()).trim() + "%"
				+ (role_none.getCatab()).trim() + "%"
				+ (bs.seqToString(role_none.getCoid())).trim() + "%"
				+ (bs.seqToString(role_none.getCompid())).trim();

		prelimValues[pte_length].setUuid(new UriUuid(_none_uuid));

		PEType config_handler_type_5 = vpmTypeServices.get(driver_id).getType("TEMP_CONFIG_HANDLER");

		String[] ddd = new String[2];
		ddd[0] = CONFIGURATION_ON_THE_FLY;
		ddd[1] = "";

		prelimValues[pte_length + 1] = new PENode(rootNode_4, config_handler_type_5, ddd, null);
		prelimValues[pte_length + 1].setUuid(new UriUuid(_none_uuid));

		vpmTrace.println("Setting  backValues.length = "+ prelimValues.length);

		rootNode_4.setChildren(prelimValues);

		return prelimValues;
	}

	//--------------------------------------------------------------------------------------------------------------------

	/**
	 * The method which returns Part_List children
	 */
	public PELeaf[] getPELeaffromPart(PENode rootNode_3) {

		// -----------------------------------------------------------

		PELeaf[] backValues = null;

		// -----------------------------------------------------------

		if (!NLSRequired) {

			// getFromPart()
			backValues = getFromPart(rootNode_3);

		} else {

			// getFromPartNLS()
			backValues = getFromPartNLS(rootNode_3);
		}

		// -----------------------------------------------------------

		return backValues;
	}

	// --------------------------------------------------------------------------------------------------------------------

	private PELeaf[] getFromPart(PENode rootNode_7) {

		// -----------------------------------------------------------

		Vector vector = new Vector();

		// Stays null when the handler context is selected, and becomes an empty array when
		// selection fails.
		PELeaf[] drivervitation = null;

		// -----------------------------------------------------------

		vector.addElement(new LightNode(((CDMAUuid) ((PELeaf) rootNode_7).getUuid()).getPrivateUuid()));

		// Fathers are walked upward and put at the front until a config handler or the top is
		// reached. For top > A > node the vector becomes [top, A, node].
		PENode mum_5 = (PENode) ((PELeaf) rootNode_7).getFather();

		String typeName = null;

		if (mum_5 != null) {
			typeName = ((PELeaf) mum_5.getType()).getName();

		} else {
			// An empty type name means a root node, which takes the server query path below.
			typeName = new String("");
		}

		// -----------------------------------------------------------

		while (mum_5 != null && !typeName.equals("CONFIG_HANDLER")&& !typeName.equals("TEMP_CONFIG_HANDLER")) {

			vector.insertElementAt(new LightNode(((CDMAUuid) mum_5.getUuid()).getPrivateUuid()), 0);
			mum_5 = (PENode) mum_5.getFather();

			if (mum_5 != null) {
				typeName = ((PELeaf) mum_5.getType()).getName();
			}
		}

		// After the loop, typeName names the handler found, or stays the last non-handler type
		// when the top was reached.
		if (mum_5 != null) {
			typeName = ((PELeaf) mum_5.getType()).getName();
		}

		// -----------------------------------------------------------

		if (!typeName.equals("CONFIG_HANDLER")	&& !typeName.equals("TEMP_CONFIG_HANDLER")) {

			// The path from the top down to this node lets the server find this occurrence's
			// children.
			LightNode[] queryParent = new LightNode[vector.size()];

			for (int i = 0; i < vector.size(); i++) {
				queryParent[i] = (LightNode) vector.elementAt(i);
			}

			try {

				// One server call returns all direct children of the last node in the path.
				Node[] answer = QM.getQuery().getChildren(queryParent);

				Node[] queriedLeafs = new Node[answer.length];
				Hashtable hh = new Hashtable();

				double[] child_matrix_1 = null;

				// -----------------------------------------------------------

				for (int i = 0; i < answer.length; i++) {

					queriedLeafs[i] = answer[i];
					// The node type string decides whether a placement needs composing.
					String typeName_3 = new String(queriedLeafs[i].nodetype + " ");

					// Child PART_LISTs may share a uuid with different placements. Their relative
					// matrix is kept in hh, and the node's matrix is overwritten with child·parent
					// (first 12 values) so the leaf gets an absolute placement.
					if (queriedLeafs[i].nodetype.equals("PART_LIST")) {

						// Wh can get multiple child with the same uuid but different transformations
						child_matrix_1 = vpmDataServices.getMatrixFromNode(queriedLeafs[i]);
						// The child's own relative matrix is stored with the node object as the
						// key, before the node's matrix is overwritten.
						hh.put(queriedLeafs[i], child_matrix_1);

						double[] parent_matrix = ((PELeaf) rootNode_7).getTransformation();

						if (parent_matrix == null) {
							parent_matrix = vpmDataServices.getIdentity();
						}

						// multiply takes the child first, then the parent. Its first 12 values
						// overwrite the node's matrix array, which fromNodetoPELeaf then uses as
						// the absolute transformation.
						double[] modif_mat = vpmDataServices.multiply(child_matrix_1, parent_matrix);
						System.arraycopy(modif_mat, 0, queriedLeafs[i].matrix, 0, 12);
					}
				}

				// -----------------------------------------------------------

				PEType[] typez = new PEType[queriedLeafs.length];

				for (int i = 0; i < queriedLeafs.length; i++) {

					// The type services map each node's node type to the driver's PEType.
					typez[i] = vpmTypeServices.get(driver_id).fromNodetoPEtype(queriedLeafs[i]);
				}

				// fromNodetoPELeaf()
				PELeaf[] backValues = new PELeaf[queriedLeafs.length];

				for (int i = 0; i < queriedLeafs.length; i++) {

					// Each child is converted with this node as parent, so document and model
					// children take its absolute placement.
					backValues[i] = this.fromNodetoPELeaf(queriedLeafs[i],typez[i], rootNode_7);
					double[] iden = (double[]) hh.get(queriedLeafs[i]);

					// Children other than PART_LIST get an identity relative transformation.
					if (iden == null) {
						iden = vpmDataServices.getIdentity();
					}

					// The relative transformation set during conversion is replaced here by the
					// stored child matrix, or by identity.
					backValues[i].setRelativeTransformation(iden);
				}

				// Caching the children lets openNode return them next time without a server call.
				rootNode_7.setChildren(backValues);

				// ----------------------------------------------------------------
				// TEST ZONE
				// ----------------------------------------------------------------

				vpmTrace.println("------------------------->BEGIN LAST MUDERIE");

				// The dump below runs only with the trace active.
				if (vpmTrace.getActive()) {

					for (int zb = 0; zb < backValues.length; zb++) {

						vpmTrace.println("Name :" + zb + ":"+ ((PELeaf) backValues[zb].getType()).getName());
						vpmTrace.println("IdStr:" + zb + ":"+ backValues[zb].getNodeIdentifyingString());
						vpmTrace.println("Ext  :" + zb + ":"+ backValues[zb].getExtension());

						if(backValues[zb].getRelativeTransformation()!= null){

							vpmTrace.print("Mtx  :" + zb + ": ");

							boolean b = Trace.isNameDisplayed();
							Trace.setNameDisplayed(false);

							for (int zc = 0; zc < (backValues[zb].getRelativeTransformation()).length; zc++) {
								vpmTrace.print(backValues[zb].getRelativeTransformation()[zc]	+ "  ");
							}
							vpmTrace.println("");
							Trace.setNameDisplayed(b);

						}else{
							vpmTrace.println("Mtx  :" + zb + ": null matrix");
						}

						if(backValues[zb].getTransformation() != null){
							vpmTrace.println("Mtx absolute");
							vpmTrace.print("Mabs :" + zb + ": ");

							boolean b = Trace.isNameDisplayed();
							Trace.setNameDisplayed(false);

							for (int zc = 0; zc < (backValues[zb].getTransformation()).length; zc++) {
								vpmTrace.print(backValues[zb].getTransformation()[zc] + "  ");
							}
							vpmTrace.println("");
							Trace.setNameDisplayed(b);

						}else{	vpmTrace.println("Mtx absolute :" + zb + ": null matrix");	}

					}

				}

				vpmTrace.println("------------------------->ENd LAST MUDERIE");

				// ----------------------------------------------------------------
				// END TEST ZONE
				// ----------------------------------------------------------------

				return backValues;

			} catch (Exception t) {

				// On failure the cached children are cleared to null so a later expand retries.
				vpmTrace.println("QueryModel : Error in  openRemoteNode1 " + t);
				t.printStackTrace();

				// On failure the cached children are cleared to null so a later expand retries.
				rootNode_7.setChildren(null);

				return null;
			}
		}

		// -----------------------------------------------------------

		boolean sc = false;

		// Under a config handler the server context is selected instead. Children stay null on
		// success, and an empty array is cached on failure.
		if (!currentContext.equals(""+ Math.abs(((PELeaf) mum_5).hashCode()))) {
			// The handler's context id is its absolute hash code, as created in getPELeaffromCH.
			sc = setCurrentAssemblyView(""+ Math.abs(((PELeaf) mum_5).hashCode()));
		}

		if (sc) {
			// Remembering the id avoids selecting it again on the next expansion under the same
			// handler.
			currentContext = "" + Math.abs(((PELeaf) mum_5).hashCode());
		} else {
			drivervitation = new PELeaf[0];
		}

		// -----------------------------------------------------------

		rootNode_7.setChildren(drivervitation);

		return drivervitation;
	}

	// --------------------------------------------------------------------------------------------------------------------

	private PELeaf[] getFromPartNLS(PENode rootNode_4) {

		// -----------------------------------------------------------

		Vector vector_3 = new Vector();

		// NLS twin of getFromPart: the same path building, matrix composition and context
		// selection, with node types converted from NlsString before the PART_LIST check.
		PELeaf[] drivervitation_2 = null;

		// -----------------------------------------------------------

		vector_3 .addElement(new LightNode(((CDMAUuid) ((PELeaf) rootNode_4).getUuid()).getPrivateUuid()));

		PENode mum_6 = (PENode) ((PELeaf) rootNode_4).getFather();

		String typeName_13 = null;

		if (mum_6 != null) {
			typeName_13 = ((PELeaf) mum_6.getType()).getName();

		} else {
			typeName_13 = new String("");
		}

		// -----------------------------------------------------------

		while (mum_6 != null && !typeName_13.equals("CONFIG_HANDLER")
				&& !typeName_13.equals("TEMP_CONFIG_HANDLER")) {

			vector_3.insertElementAt(new LightNode(((CDMAUuid) mum_6.getUuid())
					.getPrivateUuid()), 0);
			mum_6 = (PENode) mum_6.getFather();

			if (mum_6 != null) {
				typeName_13 = ((PELeaf) mum_6.getType()).getName();
			}
		}

		if (mum_6 != null) {
			typeName_13 = ((PELeaf) mum_6.getType()).getName();
		}

		if (!typeName_13.equals("CONFIG_HANDLER")
				&& !typeName_13.equals("TEMP_CONFIG_HANDLER")) {

			LightNode[] queryParent_2 = new LightNode[vector_3.size()];

			for (int i_2 = 0; i_2 < vector_3.size(); i_2++) {
				queryParent_2[i_2] = (LightNode) vector_3.elementAt(i_2);
			}

			try {

				NLSNode[] answer_2 = QM.getQueryNLS().getChildren(queryParent_2);

				NLSNode[] queriedLeafs_2 = new NLSNode[answer_2.length];
				Hashtable hh_2 = new Hashtable();

				double[] child_matrix_3 = null;

				// -----------------------------------------------------------

				for (int i_3 = 0; i_3 < answer_2.length; i_3 ++) {

					queriedLeafs_2[i_3] = answer_2[i_3];

					String typeName_14 = new String(	queriedLeafs_2[i_3].nodetype + " ");
					// The NLS node type must be converted before it can be compared with
					// "PART_LIST".
					String part_3 = CorbaServices .convertCorbaStringToString(queriedLeafs_2[i_3].nodetype);

					if (part_3.equals("PART_LIST")) {

						// Wh can get multiple child with the same uuid but different transformations
						child_matrix_3 = vpmDataServices	.getMatrixFromNode(queriedLeafs_2[i_3]);

						// Same per-node matrix bookkeeping as the plain version.
						hh_2.put(queriedLeafs_2[i_3], child_matrix_3);

						double[] parent_matrix_3 = ((PELeaf) rootNode_4).getTransformation();

						if (parent_matrix_3 == null) {
							parent_matrix_3 = vpmDataServices.getIdentity();
						}

						double[] modif_mat_3 = vpmDataServices	.multiply(	child_matrix_3,	parent_matrix_3);

						System.arraycopy(	modif_mat_3, 0,	queriedLeafs_2[i_3].matrix, 0, 12);
					}
				}

				// -----------------------------------------------------------

				PEType[] typez_3 = new PEType[queriedLeafs_2.length];

				for (int i_3 = 0; i_3 < queriedLeafs_2.length; i_3++) {

					typez_3[i_3] = vpmTypeServices.get(driver_id)	.fromNodetoPEtype(queriedLeafs_2[i_3]);
				}

				// fromNLSNodetoPELeaf()

				PELeaf[] backValues_3 = new PELeaf[queriedLeafs_2.length];

				for (int i_3 = 0; i_3 < queriedLeafs_2.length; i_3++) {

					// Children are converted with this node as parent, then their relative
					// matrices are set as in getFromPart.
					backValues_3[i_3] = this.fromNLSNodetoPELeaf(queriedLeafs_2[i_3], typez_3[i_3], rootNode_4);
					double[] iden_3 = (double[]) hh_2.get(queriedLeafs_2[i_3]);

					if (iden_3 == null) {
						iden_3 = vpmDataServices.getIdentity();
					}

					backValues_3[i_3].setRelativeTransformation(iden_3);
				}

				rootNode_4.setChildren(backValues_3);

				// ----------------------------------------------------------------
				// TEST ZONE
				// ----------------------------------------------------------------

				vpmTrace.println("------------------------->BEGIN LAST MUDERIE");

				if (vpmTrace.getActive()) {

					for (int zb_3 = 0; zb_3 < backValues_3	.length; zb_3++) {

						vpmTrace.println("k:"	+ zb_3 + ":"	+ ((PELeaf) backValues_3[zb_3].getType()).getName());
						vpmTrace.println("k:"	+ zb_3 + ":"	+ backValues_3[zb_3].getNodeIdentifyingString());

						if(backValues_3[zb_3].getRelativeTransformation()!= null){

							vpmTrace.print("k:" + zb_3 + ": ");

							boolean b_3 = Trace.isNameDisplayed();
							Trace.setNameDisplayed(false);

							for (int zc_3 = 0; zc_3 < (backValues_3[zb_3]	.getRelativeTransformation()).length; zc_3++) {
								vpmTrace.print(backValues_3[zb_3].getRelativeTransformation()[zc_3] + "  ");
							}

							vpmTrace.println("");
							Trace.setNameDisplayed(b_3);

						}else{

							vpmTrace.println("k:" + zb_3 + ": null matrix");}

						if(backValues_3[zb_3].getTransformation() != null){

							vpmTrace.println("Mtx absolute");
							vpmTrace.print("Mabs :" + zb_3 + ": ");

							boolean b_3 = Trace.isNameDisplayed();
							Trace.setNameDisplayed(false);

							for (	int zc_3 = 0; zc_3 < (backValues_3[zb_3].getTransformation()).length; zc_3++) {
								vpmTrace.print(backValues_3[zb_3].getTransformation()[zc_3] + "  ");
							}

							vpmTrace.println("");
							Trace.setNameDisplayed(b_3);

						}else{

							vpmTrace.println("Mtx absolute :" + zb_3 + ": null matrix");
						}

					}

				}

				vpmTrace.println("------------------------->ENd LAST MUDERIE");

				// ----------------------------------------------------------------
				// END TEST ZONE
				// ----------------------------------------------------------------

				return backValues_3;

			} catch (Exception t_3) {

				vpmTrace.println("QueryModel : Error in  openRemoteNode1 "	+ t_3);
				t_3.printStackTrace();

				// Clearing the cache lets the next expand retry the server call.
				rootNode_4.setChildren(null);

				return null;
			}

		}

		// -----------------------------------------------------------

		boolean sc_3 = false;

		if (!currentContext.equals(""	+ Math.abs(((PELeaf) mum_6).hashCode()))) {

			sc_3 = setCurrentAssemblyView("" + Math.abs(((PELeaf) mum_6).hashCode()));
		}

		if (sc_3) {
			currentContext = "" + Math.abs(((PELeaf) mum_6).hashCode());

		} else {
			drivervitation_2 = new PELeaf[0];
		}

		// -----------------------------------------------------------

		rootNode_4.setChildren(drivervitation_2);

		return drivervitation_2;
	}

	/**
	 * Sets the extension
	 */
	public void setExtension(int ext) {

		// The value is only stored here.
		this.ext = ext;

	}

	// --------------------------------------------------------------
	// Returns a context found by the manager model
	// --------------------------------------------------------------
	public vpmContext find_a_Environment() {

		// -----------------------------------------------------------

		return MM.find_a_Context();
	}

	// --------------------------------------------------------------
	// Light positioning: the values are only initialized when the
	// context of the environment has to be created
	// --------------------------------------------------------------
	public vpmContext lightPositionEnvironment(String stringenv,String object) {

		// The comparison is taken once, and a result of 1 selects the newer path at every branch
		// below.
		int vpm_level_version = versionComparator.compare(vpm_level, "01.03.06");
		vpmContext to_con = null;

		// -----------------------------------------------------------

		number_of_light_positionEnv = number_of_positionEnv + 1;

		vpmTrace.println("****************Begin lightPositionEnvironment:"+ number_of_light_positionEnv + "**************************");

		vpmTrace.println("stringenv=" + stringenv);
		vpmTrace.println("Object=" + object);

		// An existing context is returned as it is, without walking the manager model.
		// positionEnvironment walks it every time.
		to_con = retrieveEnvironment(stringenv);

		vpmTrace.println("to_con=" + to_con);

		if (to_con == null) {

			vpmTrace.println("to_con is null");

			// The key must contain two ':' separators, e.g. "DB:PROJ:ENV" gives DB, PROJ and ENV.
			// Otherwise substring throws.
			int pt = stringenv.indexOf(":");

			vpmTrace.println("to_con is null 1");

			int pt2 = stringenv.indexOf(":", pt + 1);

			vpmTrace.println("to_con is null 2");

			String dbname = stringenv.substring(0, pt);

			vpmTrace.println("to_con is null 3");

			String proj = stringenv.substring(pt + 1, pt2);

			vpmTrace.println("to_con is null 4");

			String env = stringenv.substring(pt2 + 1, stringenv.length());

			vpmTrace.println("to_con is null 5");

			// The manager model creates and registers the context under the same key, so the
			// second lookup finds it.
			MM.createContext(dbname, proj, env);

			vpmTrace.println("to_con is null 6");

			// The walk below reads fields of to_con, so this retry must return a context.
			to_con = retrieveEnvironment(stringenv);

			vpmTrace.println("end to_con is null");

			// At 01.03.06 or lower the manager model is walked level by level, each call taking
			// the previous level's value.
			if (vpm_level_version != 1) {

				MM.getValue("Database", "");
				vpmTrace.println("MM.getValue(Project)=" + to_con.database);

				MM.getValue("Project", to_con.database);
				vpmTrace.println("MM.getValue(Project)=" + to_con.project);

				MM.getValue("Environment", to_con.project);
			}

			to_con.object = object;

			// The type services fill the context for this object type. object is then set to a
			// fresh copy of the name.
			vpmTypeServices.get(driver_id).getValue(object, to_con);

			to_con.object = new String(object);

			if (vpm_level_version != 1) {
				MM.getValue("Object", object);

			} else {
				// Above 01.03.06 the Object level gets the environment name, as in
				// positionEnvironment.
				MM.getValue("Object", env);
			}

			if (vpm_level_version != 1) {
				MM.getLastValue("Database");
				MM.getLastValue("Project");
				MM.getLastValue("Environment");
				MM.getLastValue("Object");

				vpmTypeServices.get(driver_id).getValue(object, to_con);
			}

		}

		// -----------------------------------------------------------

		vpmTrace.println("stringenv=" + stringenv);
		vpmTrace.println("current_environment=" + current_environment);

		// Marks the environment as current, so conversions in the same environment skip
		// positioning.
		current_environment = stringenv;

		vpmTrace.println("to_con=" + to_con);
		vpmTrace.println("****************END lightPositionEnvironment***************************");

		return to_con;

	}

	// --------------------------------------------------------------
	// Positioning on the environment for the given object
	// --------------------------------------------------------------
	public vpmContext positionEnvironment(String stringenv, String object) {

		// Full positioning: unlike lightPositionEnvironment, the level walk runs even when the
		// context already exists.
		int vpm_level_version = versionComparator.compare(vpm_level, "01.03.06");
		vpmContext to_con = null;

		// -----------------------------------------------------------

		number_of_positionEnv++;

		vpmTrace.println("****************Begin positionEnvironment:"+ number_of_positionEnv + "**************************");

		// Creates the context from the three parts of the key when it is not known yet, as in the
		// light variant.
		to_con = retrieveEnvironment(stringenv);

		if (to_con == null) {

			int pt = stringenv.indexOf(":");
			int pt2 = stringenv.indexOf(":", pt + 1);

			String dbname = stringenv.substring(0, pt);
			String proj = stringenv.substring(pt + 1, pt2);
			String env = stringenv.substring(pt2 + 1, stringenv.length());

			MM.createContext(dbname, proj, env);

			to_con = retrieveEnvironment(stringenv);
		}

		// -----------------------------------------------------------

		String tmp_env = to_con.environment;

		// At 01.03.06 or lower, Database, Project and Environment are fed in order, each with the
		// previous level's value.
		if (vpm_level_version != 1) {

			vpmTrace.println("MM.getValue(Database)");

			MM.getValue("Database", "");
			vpmTrace.println("MM.getValue(Project)=" + to_con.database);

			MM.getValue("Project", to_con.database);
			vpmTrace.println("MM.getValue(Project)=" + to_con.project);

			MM.getValue("Environment", to_con.project);
		}

		to_con.object = object;

		// The type services fill the context for the object type before the Object level is set.
		vpmTypeServices.get(driver_id).getValue(object, to_con);
		to_con.object = new String(object);

		if (vpm_level_version != 1) {
			MM.getValue("Object", object);

		} else {
			// Above 01.03.06 the Object level is fed the environment name instead of the object
			// type.
			MM.getValue("Object", tmp_env);
		}

		if (vpm_level_version != 1) {
			MM.getLastValue("Database");
			MM.getLastValue("Project");
			MM.getLastValue("Environment");
			MM.getLastValue("Object");
		}

		if (vpm_level_version != 1) {
			// At the lower levels the type values are read again after getLastValue has been
			// called for all four levels.
			vpmTypeServices.get(driver_id).getValue(object, to_con);
		}

		// -----------------------------------------------------------

		vpmTrace.println("stringenv=" + stringenv);
		vpmTrace.println("current_environment=" + current_environment);

		// Marks this environment as current, so later conversions in it skip positioning.
		current_environment = stringenv;

		vpmTrace.println("to_con=" + to_con);

		vpmTrace.println("****************END positionEnvironment***************************");

		return to_con;

	}

	// --------------------------------------------------------------
	// Retrieves the context of an environment
	// --------------------------------------------------------------
	private vpmContext retrieveEnvironment(String stringenv)

	{

		// -----------------------------------------------------------

		return MM.getContext(stringenv);
	}

	// ----------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	/**
	 * This method will allow to get the complete list of values for a given
	 * table and a given attribute.
	 * 
	 * Expected input : - iTable (String) name of the table from which attribute
	 * comes. - iAttribute (String) name of the attribute from which you want
	 * the complete set of values.
	 */

	public Object getInputListOfValues(Object input2)

	{

		// -----------------------------------------------------------

		Hashtable thearg = (Hashtable) input2;

		// Both keys must be present; otherwise null is returned without a server call.
		String iTable = (String) thearg.get("iTable");
		String iAttribute = (String) thearg.get("iAttribute");

		// -----------------------------------------------------------

		if (iTable != null && iAttribute != null) {

			try {

				// Only table and attribute names go to the server; the environment is not part of
				// the request.
				InputValuesList myInputValues = QM.getInputList()
						.getInputListOfValues(iTable, iAttribute);

				Hashtable back = new Hashtable();

				// The authorized flag and the value count are returned as strings.
				back.put("authorized", String.valueOf(myInputValues.authorized));
				back.put("nbvalues", String.valueOf(myInputValues.nbvalues));

				// Values are copied into a new array for the result table.
				String[] vals = new String[myInputValues.values.length];

				for (int v = 0; v < vals.length; v++) {
					vals[v] = myInputValues.values[v];
				}

				back.put("values", vals);

				return back;

			} catch (Exception e) {

				vpmTrace.println(e.toString());
				return null;
			}

		} else {

			vpmTrace.println("The Value of iTable is" + iTable);
			vpmTrace.println("The Value of iAttribute is" + iAttribute);
			vpmTrace.println("Because of the nullity of one , the operation is not performed");

			return null;
		}

	}

	/**
	 * This method will allow to check out an instance (document, part or
	 * product).
	 * 
	 * Expected input (Hashtable): - user - (String) the user for whom the
	 * checkout is done - check - (String) "true" if the lock must be created.
	 * 
	 * Get back (Hashtable): - erreur - (String) OK if the check out succeeded,
	 * KO-exception if an exception was caught, otherwise the answer of the
	 * checkout - mode - (String) "true" if the instance was not locked,
	 * "false" otherwise.
	 */

	public Object checkout(PELeaf thecheckedout, Object input3)

	{

		// -----------------------------------------------------------

		Hashtable thearg_3 = (Hashtable) input3;
		// A missing user returns null without any server call.
		String authorizedUser = (String) thearg_3.get("user");

		// -----------------------------------------------------------

		if (authorizedUser != null) {

			String checke = (String) thearg_3.get("check");
			// Boolean.valueOf gives false for null or for anything other than "true" in any case,
			// so a missing "check" only reports the lock state.
			boolean check_presence = Boolean.valueOf(checke).booleanValue();

			Hashtable back_3 = new Hashtable();
			String erreur_3 = null;
			String mode_3 = null;

			// -----------------------------------------------------------

			try {

				// The leaf's private uuid bytes identify it to the lock manager.
				LightNode checkedout_3 = new LightNode(((CDMAUuid) thecheckedout.getUuid()).getPrivateUuid());
				Classicvpm1_LockMgr EJBGLOBAL_3 = QM.getLock();
				
				// "NONE" means unlocked. Any other answer is treated as locked and reported as
				// mode "false" with erreur "OK".
				String return_is_lock = EJBGLOBAL_3.isLocked(checkedout_3);
				
				// -----------------------------------------------------------
				
				String[] valueseq_3 = null;
				
				// vérifie si le node est lock ou non
				if(return_is_lock.equals("NONE")){

					mode_3 = "true";

					// -----------------------------------------------------------

					if (check_presence) {

						// The lock attributes are read from the context of the leaf's environment,
						// mapped through getEnvironmentfor2.
						vpmContext tmp_con = retrieveEnvironment(
								MM.getEnvironmentfor2((((CDMAUuid) thecheckedout
										.getUuid()).getEnv())));

						// One value per $LOCK attribute. The type gets "U", C_RESPONSIBLE gets the
						// upper-cased user padded with spaces to 8 chars, and all others get a
						// single space.
						vpmAttribute[] all_att_msl = vpmTypeServices.get(driver_id).getValue("$LOCK", tmp_con);

						// The array follows the order of the $LOCK attributes returned by the type
						// services.
						valueseq_3 = new String[all_att_msl.length];

						valueseq_3[0] = "U";

						for (int index = 0; index < all_att_msl.length; index++) {
							if (all_att_msl[index].attributename.equals("$LOCKTYPE")) {

								valueseq_3[index] = "U";

							} else if (all_att_msl[index].attributename.equals("C_RESPONSIBLE")) {

								// User "abc" gives "ABC" plus five spaces, 8 characters in all. A
								// user of 8 or more characters is only upper-cased.
								valueseq_3[index] = authorizedUser.toUpperCase();

								if (authorizedUser.length() < 8) {

									for (int i = 1; i <= 8 - authorizedUser
											.length(); i++) {
										valueseq_3[index] = valueseq_3[index]
												+ " ";
									}
								}

							} else {
								valueseq_3[index] = " ";
							}

						}

						// The leaf's absolute transformation, or identity, is sent as the node
						// matrix.
						double[] att = thecheckedout.getTransformation();

						if (att == null) {

							att = vpmDataServices.getIdentity();
						}

						// checkoutNode()
						Node interes = new Node("$LOCK",
								((CDMAUuid) thecheckedout.getUuid())
										.getPrivateUuid(), att, valueseq_3);

						// The server's answer string is returned as "erreur", so a refusal keeps
						// its text.
						erreur_3 = EJBGLOBAL_3.checkoutNode(interes);

						// Only an "OK" answer is committed.
						if (erreur_3.equals("OK")) {
								this.commit();
						}

					} else {
						erreur_3 = "OK";
					}

				} else {
					mode_3 = "false";
					erreur_3 = "OK";
				}

			} catch (Exception u) {

				vpmTrace.println(u.toString());

				erreur_3 = "KO-exception";
				mode_3 = "false";
			}

			// -----------------------------------------------------------

			back_3.put("erreur", erreur_3);
			back_3.put("mode", mode_3);
			return back_3;

		} else {

			return null;
		}

	}

	/**
	 * This method will allow to check in an instance (document, part or
	 * product).
	 * 
	 * Expected input (Hashtable): - user - (String) the user for whom the
	 * checkin is done
	 * 
	 * Get back (Hashtable): - erreur - (String) OK if the check in succeeded,
	 * KO-exception if an exception was caught, "KO-pas de lock pas de
	 * checkin" if the instance is not locked, "KO " followed by the locking
	 * user if it is locked by another user.
	 */

	public Object checkin(PELeaf thecheckedin, Object input4)

	{

		// -----------------------------------------------------------

		Hashtable thearg_4 = (Hashtable) input4;
		// A missing user returns null without any server call.
		String authorizedUser_4 = (String) thearg_4.get("user");

		// -----------------------------------------------------------

		if (authorizedUser_4 != null) {

			Hashtable back_4 = new Hashtable();
			String erreur_4 = null;

			try {

				LightNode checkedin_2 = new LightNode(((CDMAUuid) thecheckedin
						.getUuid()).getPrivateUuid());

				Classicvpm1_LockMgr EJBGLOBAL_4 = QM
						.getLock();

				// isLocked answers "NONE" or the locking user. The check-in goes ahead only when
				// that matches the caller upper-cased, the form checkout wrote.
				String return_is_locked_2 = EJBGLOBAL_4.isLocked(checkedin_2);

				// -----------------------------------------------------------

				if (return_is_locked_2.equals(authorizedUser_4.toUpperCase())) {

					// The leaf's absolute transformation, or identity, is sent as the node matrix.
					double[] att_2 = thecheckedin.getTransformation();

					if (att_2 == null) {

						att_2 = vpmDataServices.getIdentity();
					}

					// Current attribute values are sent so the server stores them with the
					// check-in.
					String[] attris_2 = thecheckedin.getAttributeValues();
					String[] attrlist_2 = new String[attris_2.length];

					for (int i = 0; i < attris_2.length; i++) {
						attrlist_2[i] = attris_2[i];
					}

					// checkinNode()
					Node checkedinthing_2 = new Node("DOCUMENT",
							((CDMAUuid) thecheckedin.getUuid())
									.getPrivateUuid(), att_2, attrlist_2);

					// The node is sent with type "DOCUMENT" whatever the leaf's type, and with a
					// short 0 as the second argument.
					erreur_4 = EJBGLOBAL_4.checkinNode(checkedinthing_2,
							(short) 0);

					if (erreur_4.equals("OK")) {
						this.commit();
					}

				} else if (return_is_locked_2.equals("NONE")) {
					erreur_4 = "KO-pas de lock pas de checkin";
				} else {
					// Locked by someone else: the other user's name follows "KO ".
					erreur_4 = "KO " + return_is_locked_2;
				}

			} catch (Exception e) {

				vpmTrace.println(e.toString());
				erreur_4 = "KO-exception";
			}

			// -----------------------------------------------------------

			back_4.put("erreur", erreur_4);
			return back_4;

		} else {

			return null;
		}

	}

	// ----------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	/**
	 * This method will allow to set the maturity of one instance.
	 * 
	 * Expected input (Hashtable): - status - (Integer) the maturity you want
	 * to set to the given instance - confirm - (Integer) the confirm mode.
	 * 
	 * Get back (Hashtable): - erreur - (String) the answer if it contains OK,
	 * KO_1 / KO_2 if delete or maturity is frozen, KO_A on failure, KO_0
	 * otherwise, KO-exception if an exception was caught - message - (String)
	 * the raw answer.
	 */

	public Object setMaturity(PELeaf matured, Object input5)

	{

		// -----------------------------------------------------------

		Hashtable thearg_5 = (Hashtable) input5;

		// "status" and "confirm" must be Integers; a missing key throws before the try block.
		short maturity = ((Integer) thearg_5.get("status")).shortValue();
		short confirm = ((Integer) thearg_5.get("confirm")).shortValue();

		// -----------------------------------------------------------

		Hashtable back_5 = new Hashtable();
		// Both stay null if the server call throws.
		String erreur_5 = null;
		String message = null;

		// -----------------------------------------------------------

		try {

			// The leaf's private uuid bytes identify the object to the object-life manager.
			LightNode maturedNode = new LightNode(((CDMAUuid) matured.getUuid())
					.getPrivateUuid());

			erreur_5 = QM.getObjectLife().setMaturity(maturedNode, maturity, confirm);
			// message keeps the raw server answer even after erreur is mapped to a KO code.
			message = erreur_5;

			// -----------------------------------------------------------

			if (erreur_5.lastIndexOf("OK") != -1) {

				commit();

			} else if (erreur_5.equals("Delete or Maturity frozen")) {

				// A status of -1 maps the frozen answer to KO_2; any other status maps it to KO_1.
				if (maturity == -1) {
					erreur_5 = "KO_2";
				} else {
					erreur_5 = "KO_1";
				}

			} else if (erreur_5.equals("echec")) {

				erreur_5 = "KO_A";

			} else {
				erreur_5 = "KO_0";
			}

		} catch (Exception v) {
			vpmTrace.println(v.toString());
			erreur_5 = "KO-exception";
		}

		// -----------------------------------------------------------

		back_5.put("erreur", erreur_5);
		back_5.put("message", message);
		return back_5;

	}

	/**
	 * This method will allow to set the next revision of the initial revision.
	 * 
	 * Expected input (Hashtable): - instance (PELeaf) - old revision - (String)
	 * the revision from which you want to create the next.
	 * 
	 * Get back (Hashtable): - revision - (String) KO newrev not correct new
	 * revision this is the next revision created
	 */

	public Object nextRevision(PELeaf matured_2, Object input6)

	{

		// -----------------------------------------------------------

		Hashtable thearg_6 = (Hashtable) input6;
		// The old revision may be null; it is passed to the server as given.
		String oldrevision_6 = (String) thearg_6.get("oldrevision");

		// -----------------------------------------------------------

		try {

			Hashtable back_6 = new Hashtable();

			// The leaf's private uuid bytes identify the object.
			LightNode maturedNode_2 = new LightNode(((CDMAUuid) matured_2.getUuid()).getPrivateUuid());

			String revision_6 = QM.getObjectLife().setNextRevision(maturedNode_2, oldrevision_6);

			// Every answer except "KO" is committed.
			if (!revision_6.equals("KO")) {
				commit();
			}

			back_6.put("revision", revision_6);

			// The returned table holds only "revision", set to the server's answer, "KO" included.
			return back_6;

		} catch (Exception e) {

			vpmTrace.println(e.toString());
			// Exceptions return null instead of a table.
			return null;
		}

	}

	// ----------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	public boolean updateDocument(PELeaf parent, String[] valeur,String filelocation) {

		// Associates a document with the parent on the server and reports success as a boolean.
		// The returned node is converted only as a check, then discarded.
		LightNode pere = null;
		byte[] uuid = ((CDMAUuid) parent.getUuid()).getPrivateUuid();

		pere = new LightNode(uuid);

		if (pere == null) {
			vpmTrace.println("Querymodel::LightNode pour associer le document est NULL");
		}

		// The last element of `valeur` is not sent; only the first length-1 values go to the
		// server.
		String[] valuesseq = new String[valeur.length - 1];

		for (int i = 0; i < valeur.length - 1; i++) {
			valuesseq[i] = valeur[i];
			vpmTrace.println("Querymodel:: valuesseq.buffer[" + i + "]= "	+ valuesseq[i]);
		}
		vpmTrace.println("Querymodel:: filelocation = " + filelocation);

		// The parent's environment is mapped through getEnvironmentfor2 to find the context the
		// document is created in.
		String envir = MM.getEnvironmentfor2(((CDMAUuid) parent.getUuid()).getEnv());

		vpmContext tmp_con = retrieveEnvironment(envir);

		if (tmp_con == null) {
			vpmTrace.println("Querymodel::context pour associer le document est NULL");
		}

		Node answer = null;

		try {

			vpmTrace.println("Querymodel::avt associate document");

			// The document is created in the parent's context converted to a plain Context.
			answer = QM.getData().associateDocument(pere, valuesseq, filelocation, fromVPMContextToContext(tmp_con));

			vpmTrace.println("answer:" + answer);
			PENode mummy = (PENode) parent;

			// A conversion result of null is reported as failure before the commit.
			if (fromNodetoPELeaf(answer, vpmTypeServices.get(driver_id).getType("DOCUMENT"), mummy)== null)
				return false;

			vpmTrace.println("before commit");
			// Commits only after a non-null conversion.
			this.commit();

		} catch (Exception t) {

			vpmTrace.println("DBAccess : Error in  http://www.portal.example/enoviavpm1/PART_LIST/DOCUMENT_LIST/NEW "+ t);

			return false;
		}

		return true;

	}

	/**
	 * This method will allow to create and associate a document to the given
	 * PELeaf on the platform VPM1.
	 * 
	 * 
	 * Expected input: - parent (PELeaf) - attribute values (String[]) -
	 * filelocation (String) - physical location of the document
	 * 
	 * Get back: - document (PELeaf)
	 * 
	 */

	public Object createDocument(PELeaf parent, String[] valeur,
			String filelocation) {

		// Builds the parent's server identity from its private uuid bytes.
		LightNode pere = null;
		byte[] uuid = ((CDMAUuid) parent.getUuid()).getPrivateUuid();

		pere = new LightNode(uuid);

		if (pere == null) {
			vpmTrace.println("Querymodel::LightNode pour associer le document est NULL");
		}

		// As in updateDocument, the last value is held back, so 5 values send 4.
		String[] valuesseq = new String[valeur.length - 1];

		for (int i = 0; i < valeur.length - 1; i++) {

			valuesseq[i] = valeur[i];
			vpmTrace.println("Querymodel:: valuesseq.buffer[" + i + "]= "+ valuesseq[i]);
		}
		vpmTrace.println("Querymodel:: filelocation = " + filelocation);

		String envir = MM.getEnvironmentfor2(((CDMAUuid) parent.getUuid())
				.getEnv());

		// Unlike updateDocument and newDocument, a missing context returns null here.
		vpmContext tmp_con = retrieveEnvironment(envir);

		if (tmp_con == null) {

			vpmTrace.println("Querymodel::context pour associer le document est NULL");
			return null;
		}

		// Mutates the shared context from retrieveEnvironment, so its object stays "DOCUMENT"
		// afterwards.
		tmp_con.object = "DOCUMENT";

		Node answer = null;

		try {

			vpmTrace.println("Querymodel::avt associate document");

			// The server creates the document under pere with the given values and file.
			answer = QM.getData().associateDocument(pere, valuesseq,
					filelocation, fromVPMContextToContext(tmp_con));

			vpmTrace.println("answer:" + answer);

			if (answer == null) {
				return null;
			}

			vpmTrace.println("before commit");

			// The commit comes before conversion, so a conversion that returns null still leaves
			// the document stored on the server.
			this.commit();

			vpmTrace.println("after commit");

			PENode mummy = (PENode) parent;
			vpmTrace.println("part:" + mummy);

			// The new leaf is parented to parent but is not added to parent's cached children.
			PELeaf backValue_5 = fromNodetoPELeaf(answer,vpmTypeServices.get(driver_id).getType("DOCUMENT"),mummy);

			vpmTrace.println("backValue:" + backValue_5);

			if (backValue_5 != null) {
				vpmTrace.println("backValue ext:"+ backValue_5.getExtension());
			}

			return backValue_5;

		} catch (Exception t_7) {

			vpmTrace.println("DBAccess : Error in  http://www.portal.example/enoviavpm1/PART_LIST/DOCUMENT_LIST/NEW "	+ t_7);

			t_7.printStackTrace();

			return null;
		}

	}

	/**
	 * This method will allow to create a document with the same name and the
	 * same daughter of the given PELeaf on the platform VPM1.
	 * 
	 * 
	 * Expected input: - parent (PELeaf) - document (PELeaf)
	 * 
	 * Get back: - document (PELeaf)
	 * 
	 */

	public Object newDocument(PELeaf parent, Object document) {

		// The given document acts as a template: its insertable values and file name are reused
		// for a new document under parent.
		PELeaf newdocument = (PELeaf) document;
		PEAttribute[] attr = newdocument.getAttributes();
		String[] attrvalues = newdocument.getAttributeValues();

		Vector vect = new Vector(0);
		// The last attribute is excluded. Its value is taken as the file name. Only attributes
		// with insert mode 1 or 2 are sent.
		for (int i = 0; i < attr.length - 1; i++) {
			vpmTrace.println("Querymodel:: attr[" + i + "]= " + attr[i]);
			// Insert modes 1 and 2 select the values the server accepts at creation.
			if ((attr[i].getAsInsertValue() == 1)
					|| (attr[i].getAsInsertValue() == 2)) {
				vect.addElement(attrvalues[i]);
			}
		}
		String[] attrValues = new String[vect.size()];
		vect.copyInto(attrValues);

		// The file name is the last attribute value, the one the loop above skips.
		String filename = attrvalues[attrvalues.length - 1];

		LightNode pere = null;
		byte[] uuid = ((CDMAUuid) parent.getUuid()).getPrivateUuid();

		pere = new LightNode(uuid);

		if (pere == null) {
			vpmTrace.println("Querymodel::LightNode pour associer le document est NULL");
		}

		String[] valuesseq = new String[attrValues.length];

		for (int i = 0; i < attrValues.length; i++) {
			valuesseq[i] = attrValues[i];
			vpmTrace.println("Querymodel:: valuesseq.buffer[" + i + "]= "	+ valuesseq[i]);
		}
		vpmTrace.println("Querymodel:: filelocation = " + filename);

		// The parent's environment decides the context the new document is created in.
		String envir = MM.getEnvironmentfor2(((CDMAUuid) parent.getUuid()).getEnv());

		vpmContext tmp_con = retrieveEnvironment(envir);

		if (tmp_con == null) {
			vpmTrace.println("Querymodel::context pour associer le document est NULL");
		}

		Node answer = null;

		try {
			vpmTrace.println("Querymodel::avt associate document");

			// The filtered values and the template's file go to the server under the parent.
			answer = QM.getData().associateDocument(pere, valuesseq, filename,
					fromVPMContextToContext(tmp_con));

			if (answer == null)
				return null;

			this.commit();

			PENode mummy = (PENode) parent;
			PELeaf doc = null;

			// The new leaf takes the template's type rather than the fixed DOCUMENT type.
			doc = fromNodetoPELeaf(answer, newdocument.getType(), mummy);

			PELeaf[] children = mummy.getChildren();
			int nbreoldChild = 0;

			if (children != null) {
				nbreoldChild = children.length;
			}
			// Assumes a new child until a match is found below.
			int nbreChild = nbreoldChild + 1;

			vpmTrace.println("Querymodel::nbreoldChild = " + nbreoldChild);

			// A child with identical attribute values is replaced in place. Otherwise the new
			// document is appended to a copied children array.
			for (int i = 0; i < nbreChild - 1; i++) {

				// IsSameLeaf compares all attribute values, so a re-created document with the same
				// values replaces the old entry.
				if (IsSameLeaf(children[i], doc)) {

					nbreChild = nbreChild - 1;
					children[i] = doc;
					// The existing array is updated in place and set again on the parent.
					mummy.setChildren(children);

					vpmTrace.println("Querymodel::le document etait d-ja la");

					break;
				}

			}

			if (nbreChild == nbreoldChild + 1) {

				// Appending needs a new array one slot longer, with the old children copied first.
				PELeaf[] newchild = new PELeaf[nbreChild];

				for (int i = 0; i < nbreChild - 1; i++) {

					newchild[i] = children[i];
				}

				newchild[nbreChild - 1] = doc;
				mummy.setChildren(newchild);
				vpmTrace.println("Querymodel::rajoue d un fils");
			}

			return doc;

		} catch (Exception t_8) {

			vpmTrace.println("DBAccess : Error in  http://www.portal.example/enoviavpm1/PART_LIST/DOCUMENT_LIST/NEW "+ t_8);
			return null;
		}

	}

	/**
	 * Compares values position by position over doc1's length. doc2 must have at least as many
	 * values.
	 */
	private boolean IsSameLeaf(PELeaf doc1, PELeaf doc2) {

		// Values are compared with compareTo, so every value in doc1 must be non-null.
		String[] attrvalue1 = doc1.getAttributeValues();
		String[] attrvalue2 = doc2.getAttributeValues();

		for (int i = 0; i < attrvalue1.length; i++) {
			if (attrvalue1[i].compareTo(attrvalue2[i]) != 0) {
				return false;
			}
		}
		return true;
	}

	// ----------------------------------------------------------------------------------------------

	public void commit() {

		try {

			// Every mutating call in this class ends in this commit with flag 0.
			QM.getTransaction().commitChanges((short) 0);

		} catch (Exception h) {

			// Commit errors are only traced, so callers still report the server's OK answer.
			vpmTrace.println("error in commit " + h);
		}

	}

	// ---------------------------------------------------------

	public void rollBack() {

	}

	// ----------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	/**
	 * This method will allow to extract the content of the given CDMDocument
	 * into a temporary file document. Returns null for other documents.
	 */

	public FileDocumentV4 extract(Document document) {

		// Only CDMDocument inputs are extracted; any other document returns null.
		vpmTrace.println("Entering extract entering extract CDM");

		String locationextract = new String("");

		Document doc_6 = document;

		if (doc_6 instanceof CDMDocument) {

			CDMDocument myCDMDoc = (CDMDocument) doc_6;

			// Same 58-byte key layout as getByUuidIDL, built from the document's fields.
			byte mot_6[] = new byte[58];

			// ------------------------------------------
			byteToStringService bois = new byteToStringService();

			vpmTrace.println("DBNAME:" + myCDMDoc.getDbname() + ":");
			// getDbname must give at least 8 bytes; it is not padded here.
			byte[] str_dbname_7 = myCDMDoc.getDbname().getBytes();

			for (int ii = 0; ii < 8; ii++) {
				mot_6[ii] = str_dbname_7[ii];
			}

			vpmTrace.println("CAENV:" + myCDMDoc.getCaenv() + ":");

			// The environment must give at least 8 bytes.
			byte[] str_caenv_7 = myCDMDoc.getCaenv().getBytes();

			for (int ii = 0; ii < 8; ii++) {
				mot_6[ii + 8] = str_caenv_7[ii];
			}

			vpmTrace.println("CATAB:" + myCDMDoc.getCatab() + ":");

			// The table must give at least 18 bytes.
			byte[] str_catab_7 = myCDMDoc.getCatab().getBytes();

			for (int ii = 0; ii < 18; ii++) {
				mot_6[ii + 16] = str_catab_7[ii];
			}

			// coid and compid are already binary and are copied 8 bytes each.
			byte[] str_coid_7 = myCDMDoc.getCoid();

			for (int ii = 0; ii < 8; ii++) {
				mot_6[ii + 34] = str_coid_7[ii];
			}

			byte[] str_compid_9 = myCDMDoc.getCompid();

			for (int ii = 0; ii < 8; ii++) {
				mot_6[ii + 42] = str_compid_9[ii];
			}

			byte[] str_clink_9 = myCDMDoc.getCompid();

			for (int ii = 0; ii < 8; ii++) {
				mot_6[ii + 50] = str_clink_9[ii];
			}

			// The key identifies the document to the query manager.
			LightNode toExport = new LightNode(mot_6);
			// ------------------------------------------

			vpmTrace.println("Extension:" + ((Document) myCDMDoc).getExtension() + ":");

			try {

				if (!NLSRequired) {

					// The extension is sent with a leading dot, so "model" becomes ".model".
					locationextract = QM.getQuery().getDocument(toExport,
							"." + ((Document) myCDMDoc).getExtension());

				} else {

					NlsString extension_document = CorbaServices
							.convertStringToCorbaString("."
									+ ((Document) myCDMDoc).getExtension());

					NlsString answer_6 = QM.getQueryNLS().getDocument(toExport,
							extension_document);

					locationextract = CorbaServices
							.convertCorbaStringToString(answer_6);
				}

			} catch (Exception e_2) {

				// On failure locationextract stays as initialized, and a document is still
				// returned for it.
				vpmTrace.println(e_2.toString());
			}

			vpmTrace.println("locationextract:" + locationextract);

			// The returned file document is marked temporary.
			FileDocumentV4 mySharedDoc = new FileDocumentV4(locationextract);

			mySharedDoc.setTemporary(true);

			return mySharedDoc;

		}
		return null;

	}

	/**
	 * Asks the server for the file of parent with the given extension. The initial value is
	 * returned if the call throws.
	 */
	public String getDocument(PELeaf parent, String extension) {

		String locationget = new String("");

		// The parent's private uuid bytes identify it on the server.
		byte[] uuid = ((CDMAUuid) parent.getUuid()).getPrivateUuid();

		LightNode pere = new LightNode(uuid);

		try {
			locationget = QM.getQuery().getDocument(pere, extension);

		} catch (Exception getting) {
			vpmTrace.println(getting.toString());
		}

		return locationget;
	}

	/**
	 * Copies the four names into a plain Context, the form associateDocument takes.
	 */
	private Context fromVPMContextToContext(vpmContext con) {

		return new Context(con.database, con.project, con.environment,
				con.object);
	}

	/**
	 * Resets the server contexts of the config handler children of a PART_LIST root. The "-"
	 * prefix on the id requests the reset. It always returns an empty array.
	 */
	private PELeaf[] closeThePSN(PENode rootNode_2) {

		// -----------------------------------------------------------

		PELeaf[] drivervitation = new PELeaf[0];

		// Null roots, roots without children and roots that are not PART_LIST are left untouched.
		if (rootNode_2 == null) {
			return drivervitation;
		}

		PELeaf[] children = rootNode_2.getChildren();

		if (children == null || children.length == 0) {
			return drivervitation;
		}

		vpmTrace.println("children length=" + children.length);

		PEType nodeType = ((PELeaf) rootNode_2).getType();
		String nType = ((PELeaf) nodeType).getName();

		vpmTrace.println("nodeType=" + nType);

		// Only a PART_LIST root has config-handler children to reset.
		if (!nType.equals("PART_LIST")) {
			return drivervitation;
		}

		// -----------------------------------------------------------

		for (int i = 0; i < children.length; i++) {

			PELeaf cur_child = children[i];
			PEType cur_type = cur_child.getType();

			String cur_name = ((PELeaf) cur_type).getName();
			vpmTrace.println("cur_type = " + cur_name);

			if (cur_name.equals("CONFIG_HANDLER")	|| cur_name.equals("TEMP_CONFIG_HANDLER")) {

				boolean sc = false;
				// The id uses the same absolute hash code form that getPELeaffromCH and
				// createAssemblyView record.
				int contextdeleteChild = cur_child.hashCode();
				String DLCtxt = String.valueOf(Math.abs(contextdeleteChild));

				if (listOfContext.contains(DLCtxt)) {

					// The "-" prefix asks the server to reset that context rather than select it.
					sc = setCurrentAssemblyView("-" + DLCtxt);

					if (sc) {
						vpmTrace.println(" Reset Context OK ");

						listOfContext.removeElement(DLCtxt);
						// After a reset nothing is current, so the next selection always reaches
						// the server.
						currentContext = "";
					}

				} else {
					vpmTrace.println(" Context not found : " + DLCtxt);
				}

			}
		}

		// -----------------------------------------------------------

		return drivervitation;
	}

	/**
	 * Closes the tree containing the node. CheckCommit may ask the user first. An empty result
	 * means close confirmed, so the contexts are reset; a one-element array means cancelled.
	 */
	public PELeaf[] closePSN(PENode rootNode_2) {

		// -----------------------------------------------------------

		PELeaf[] drivervitation = new PELeaf[0];

		if (rootNode_2 == null) {
			return drivervitation;
		}

		PENode rt = rootNode_2;

		// Walks up to the top of the tree, so closing any node inside it closes the whole tree.
		while (((PELeaf) rt).getFather() != null) {
			rt = (PENode) ((PELeaf) rt).getFather();
		}

		PEType nodeType = ((PELeaf) rt).getType();
		String nType = ((PELeaf) nodeType).getName();

		vpmTrace.println("nodeType=" + nType);

		// Trees that do not start at a PART_LIST close without a dialog.
		if (!nType.equals("PART_LIST")) {

			return drivervitation;
		}

		// -----------------------------------------------------------

		CheckCommit check = new CheckCommit(this, MM.parentV, rt);

		// The CheckCommit constructor shows the dialog when needed, and this reads the value it
		// holds once that returns.
		if (check.getValue() != null && check.getValue().length == 0) {

			closeThePSN(rt);
		}

		// -----------------------------------------------------------

		return check.getValue();
	}

	/**
	 * The display manager is looked up per root through ConfigDisplayManager.get.
	 */
	private ConfigDisplayManager getCfgDspMgr(PELeaf root) {
		return ConfigDisplayManager.get(root);
	}

	/**
	 * Called when a close is confirmed, or when nothing needs confirming, to reset the root's
	 * configuration display.
	 */
	private void initConfigurationVisibility(PELeaf root) {
		getCfgDspMgr(root).initConfiguration();
	}

	/**
	 * While the configuration is displayed for this root its stored list is returned. Otherwise
	 * the view skips straight to the parts under "Without Configuration".
	 */
	private PELeaf[] checkConfigurationVisibility(PENode rootNode,int level, boolean expandServer) {

		vpmTrace.println(" --> vpm1BOMDataModel / checkConfigurationVisibility");

		// -----------------------------------------------------------

		PELeaf[] value = null;

		// A missing manager, or one not displaying configurations, sends the root straight to
		// expandToRoot.
		if (getCfgDspMgr(rootNode) != null	&& getCfgDspMgr(rootNode).isConfigDisplayed()) {

			value = getCfgDspMgr(rootNode).getConfiguration();

		} else {

			value = expandToRoot(rootNode, level, expandServer);
		}

		// -----------------------------------------------------------

		vpmTrace.println(" <-- vpm1BOMDataModel / checkConfigurationVisibility");

		return value;
	}

	private PELeaf[] expandToRoot(PENode rootNode,int level, boolean expandServer) {

		vpmTrace.println("\n\n\n");

		vpmTrace.println(" --> vpm1BOMDataModel / expandToRoot");

		// -----------------------------------------------------------

		PENode value_2 = null;
		// The final result: either the part's children or a one-element array holding the part.
		PELeaf[] value_4 = null;

		// The root must already have children, including the "Without Configuration" handler.
		PELeaf tmp = getConfigHandler(WITHOUT_CONFIGURATION, rootNode);

		PELeaf[] confighandler = null;

		// children of the "Without Configuration" config handler
		if (expandServer) {
			// The handler found by name is expanded through the same path the caller uses, server
			// or open.
			confighandler = expandNode((PENode) tmp, 1, true);
		} else {
			confighandler = openNode((PENode) tmp);
		}

		// An empty or null handler expansion gives an empty array.
		if (confighandler != null && confighandler.length > 0) {

			// Only the first child, the part the handler resolves to, is used, and it must be a
			// PENode.
			value_2 = (PENode) confighandler[0];

			vpmTrace.println(" --> vpm1BOMDataModel / setRootNodes = "
					+ (((PELeaf) rootNode)
							.getInternalProperty("setRootNodes")));

			// --------------------------
			if ((((PELeaf) rootNode)
					.getInternalProperty("setRootNodes")) == null) {

				// children of the root PART_LIST
				if (expandServer) {
					// The part's children become the root's visible children.
					value_4 = expandNode(value_2, level, true);
				} else {
					value_4 = openNode(value_2);
				}

				// The part takes the root's second sibling link, and that sibling, if present, is
				// pointed at the part.
				value_2.setsiblingTreeLeaf((rootNode).getsiblingTreeLeaf2());

				if ((rootNode).getsiblingTreeLeaf2() != null) {
					(rootNode).getsiblingTreeLeaf2().setPointTo(value_2);
				}

				// --------------------------
			} else {

				((PELeaf) rootNode).putSystemProperty("VPM.ConfigDisplayManager", new ConfigDisplayManager(rootNode));
				// With "setRootNodes" set, the root's one visible child is the part itself, and a
				// new ConfigDisplayManager is stored on the root.
				value_4 = new PELeaf[] { value_2 };
			}

			// -----------------------------------------------

			vpmTrace.println(" <-- vpm1BOMDataModel / expandToRoot");

			vpmTrace.println("\n\n\n");

		} else {

			// No part found under the handler, so nothing is shown.
			value_4 = new PELeaf[0];
		}

		// -----------------------------------------------------------

		return value_4;
	}

	/**
	 * retrieve the ConfigHandler corresponding to a given name
	 */
	private PELeaf getConfigHandler(String _name, PENode root){

		// The name is used as a substring pattern on child names.
		String name = _name;
		PELeaf value = null;

		// -----------------------------------------------------------

		PELeaf[] children = root.getChildren();

		// The root's children must be set, and the first child whose name contains the pattern is
		// returned.
		for (int i = 0; i < children.length; i++) {

			// Matches by substring of the child name and returns the first hit, or null.
			if (children[i].getName().indexOf(name) != -1) {

				value = children[i];
				break;
			}
		}

		// -----------------------------------------------------------

		return value;
	}

	/**
	 * Gets the config handler names for a root through the "Init" command on BasicContainer. The
	 * request is the "GCL" prefix plus the root uuid, passed through cryptPassword.
	 */
	private String[] getCHList(PENode rootNode) {

		// -----------------------------------------------------------

		String[] list = null;

		// -----------------------------------------------------------

		PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);

		// p_0 carries the request and p_pam receives the answer.
		Hashtable p_0 = new Hashtable();
		Hashtable p_pam = new Hashtable();

		// -----------------------------------------------------------

		String pre = new String("GCL");
		// The plain text is "GCL" followed by the root uuid's full string, passed through
		// cryptPassword.
		String info = CryptBlackBox.cryptPassword(pre
				+ ((PELeaf) rootNode).getUuid().toFullString());

		p_0.put("_Info", info);
		// An empty array is preset so "_CHList" holds a value even if the command does not fill
		// it.
		p_pam.put("_CHList", new String[0]);

		// -----------------------------------------------------------

		pam.executeCommand("Init", "BasicContainer", p_0, p_pam);
		// The handler names come back in p_pam under the same key.
		list = (String[]) p_pam.get("_CHList");

		// -----------------------------------------------------------

		return list;
	}

	/**
	 * Creates an assembly view ("CAV" + id + "|" + config). An error is shown to the user, but the
	 * id is recorded as created and current either way.
	 */
	private PELeaf createAssemblyView(String ctxtId, String configName) {

		// -----------------------------------------------------------

		PELeaf value = null;

		// -----------------------------------------------------------

		PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);

		// p_0 carries the request and p_pam receives any answer.
		Hashtable p_0 = new Hashtable();
		Hashtable p_pam = new Hashtable();

		// -----------------------------------------------------------

		String pre = new String("CAV");
		// For ctxtId "123" and config "CFG1" the plain text is "CAV123|CFG1" before cryptPassword.
		String info = CryptBlackBox.cryptPassword( pre + ctxtId + "|" + configName);

		p_0.put("_Info", info);

		// -----------------------------------------------------------

		PAResult result = pam.executeCommand("Init", "BasicContainer", p_0, p_pam);

		// A non-zero error shows the short and long messages in a one-button dialog, and execution
		// continues.
		if (result.getError() != 0) {

			String short_msg = result.getShortMessage();
			String long_msg = result.getLongMessage();
			String[] buttons = { "OK" };

			// -----------------------------------------------------------

			String msg = short_msg + "\n" + long_msg;
			CommonSupport.sendAckMessage(1,	msg, buttons, null);
		}

		// Recorded as created so closeThePSN can reset it later.
		listOfContext.addElement(ctxtId);
		currentContext = ctxtId;

		// ----------------------------------------------------------------

		CATISpecObject specObj = result.getObject();

		// A null object leaves the result null, and getFromCHXML then caches an empty array.
		if (specObj != null) {

			// The leaf gets no uuid string from here; fromSPCToPELeaf receives null for it.
			value = vpmDataServices.fromSPCToPELeaf(specObj, null, driver_id);
		}

		// -----------------------------------------------------------

		return value;
	}

	/**
	 * Selects a server context. It returns true at once when already current. On any failure
	 * currentContext is cleared, so the next call contacts the server again.
	 */
	private boolean setCurrentAssemblyView(String ctxtId) {

		// -----------------------------------------------------------

		if (this.currentContext.equals(ctxtId)) {
			// Repeated selection of the current context costs no server call.
			return true;
		}

		// -----------------------------------------------------------

		if (!XMLGraph) {

			// Without the XML graph, the context graph manager selects the context by id.
			Classicvpm1_ContextGraphMgr ctxGraphMgr = QM.getContextGraphMgr();

			if (ctxGraphMgr != null) {
				try {

					// Only a return of 1 counts as selected; any other value falls through to the
					// failure path.
					if (ctxGraphMgr.SetContext(ctxtId) == 1) {

						vpmTrace.println(" SetContext OK ");
						currentContext = ctxtId;
						return true;
					}

				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

		} else {

			// With the XML graph, selection is an "Init" command on BasicContainer.
			PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);

			Hashtable p_0 = new Hashtable();
			Hashtable p_pam = new Hashtable();

			// -----------------------------------------------------------

			String pre = new String("SAV");
			// The plain text is "SAV" plus the id, and closeThePSN passes "-" plus the id, giving
			// "SAV-123" for a reset.
			String info = CryptBlackBox.cryptPassword(pre + ctxtId);

			p_0.put("_Info", info);

			// -----------------------------------------------------------

			PAResult result = pam.executeCommand("Init", "BasicContainer", p_0, p_pam);

			// In the XML path success does not update currentContext; callers such as getFromPart
			// set it themselves.
			if (result.getError() == 0) {
				return true;
			}

		}

		// -----------------------------------------------------------

		currentContext = "";
		// Clearing the current id makes the next call contact the server again.
		return false;
	}

	// ----------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------

	/**
	 * The method which executes a Query with the given string
	 */
	public Node[] QueryOnInstance(vpmContext obj, String obj_type_3) {

		// Null or empty search strings return null without a server call.
		if (obj_type_3 == null)
			return null;

		if (obj_type_3.length() == 0)
			return null;

		// -----------------------------------------------------------

		Node[] queriedNodes = null;

		// -----------------------------------------------------------

		vpmTrace.println("******************************************************");
		vpmTrace.println(" ContextName.database=" + obj.database);
		vpmTrace.println(" ContextName.project=" + obj.project);
		vpmTrace.println(" ContextName.environment=" + obj.environment);
		vpmTrace.println(" ContextName._object=" + obj.object);
		vpmTrace.println("******************************************************");

		// A fresh Context is built, so the renaming below leaves obj unchanged.
		Context tmp_ctxt_2 = new Context(obj.database, obj.project,obj.environment, obj.object);

		vpmTrace.println("******************************************************");
		vpmTrace.println(" ContextName.database=" + tmp_ctxt_2.database);
		vpmTrace.println(" ContextName.project=" + tmp_ctxt_2.project);
		vpmTrace.println(" ContextName.environment=" + tmp_ctxt_2.environment);
		vpmTrace.println(" ContextName._object=" + tmp_ctxt_2.object);

		// Same object renaming as setContext, applied to the copy sent to the server.
		if (versionComparator.compare(vpm_level, "01.03.06") == 1) {

			if (XMLCommunication) {

				PEType cur_type = vpmTypeServices.get(driver_id).getType(tmp_ctxt_2.object);

				vpmTrace.println("the_type:" + cur_type);
				vpmTrace.println((String) cur_type.getSystemProperty("System.Alias"));

				String _object = (String) cur_type.getSystemProperty("System.Alias");

				if (_object != null) {

					tmp_ctxt_2.object = _object;
					vpmTrace.println("Setting the oobject:" + _object);
				}

			} else {

				if (tmp_ctxt_2.object.equals("PART_LIST")) {
					tmp_ctxt_2.object = "PART";
				}
				if (tmp_ctxt_2.object.equals("CATIA_MODEL")) {
					tmp_ctxt_2.object = "MODEL";
				}
			}
		}

		vpmTrace.println("******************************************************");

		// -----------------------------------------------------------

		try {

			// The search string is run in the copied context, and errors give null.
			queriedNodes = QM.getQuery().queryOnInstanceByString(tmp_ctxt_2,obj_type_3);

		} catch (Exception t_0) {

			vpmTrace.println("DBAccess : Error in  QueryOnInstance(String search) "+ t_0);
			return null;
		}

		// -----------------------------------------------------------

		return queriedNodes;
	}

	/**
	 * The method which executes a Query with the given string
	 */
	public NLSNode[] QueryOnInstanceNLS(vpmContext obj_3, String obj_type_4) {

		// Null or empty search strings return null without a server call.
		if (obj_type_4 == null)
			return null;

		if (obj_type_4.length() == 0)
			return null;

		// -----------------------------------------------------------

		if (versionComparator.compare(vpm_level, "01.03.06") == 1) {

			if (XMLCommunication) {

				PEType cur_type_2 = vpmTypeServices.get(driver_id).getType(obj_3.object);

				vpmTrace.println("the_type:" + cur_type_2);
				vpmTrace.println((String) cur_type_2.getSystemProperty("System.Alias"));

				String _object_2 = (String) cur_type_2.getSystemProperty("System.Alias");

				if (_object_2 != null) {

					// Unlike QueryOnInstance, the renaming writes into the given vpmContext, so
					// con keeps the server's object name afterwards.
					obj_3.object = _object_2;
					vpmTrace.println("Setting the oobject:" + _object_2);
				}

			} else {

				if (obj_3.object.equals("PART_LIST")) {
					obj_3.object = "PART";
				}
				if (obj_3.object.equals("CATIA_MODEL")) {
					obj_3.object = "MODEL";
				}
			}

		}
		// All four context names go to the server as NlsString.
		NlsString databaseName = CorbaServices.convertStringToCorbaString(obj_3.database);
		NlsString projectName = CorbaServices.convertStringToCorbaString(obj_3.project);
		NlsString environmentName = CorbaServices.convertStringToCorbaString(obj_3.environment);
		NlsString objectType = CorbaServices.convertStringToCorbaString(obj_3.object);

		NLSContext obj_2 = new NLSContext(databaseName, projectName,
				environmentName, objectType);

		// -----------------------------------------------------------

		NLSNode[] queriedNodes_3 = null;

		// -----------------------------------------------------------

		NlsString obj_type_57 = CorbaServices.convertStringToCorbaString(obj_type_4);

		try {

			queriedNodes_3 = QM.getQueryNLS().queryOnInstanceByString(obj_2,obj_type_57);

		} catch (Exception t_3) {

			vpmTrace.println("DBAccess : Error in  QueryOnInstance(String search) "+ t_3);
			t_3.printStackTrace();

			return null;
		}

		// -----------------------------------------------------------

		return queriedNodes_3;
	}

	/**
	 * Binds the interop BranchManager once, only above VPM level 01.05.01. It starts the CATIA
	 * server and waits with a 150 limit on connectServer. Failures are printed and leave null.
	 */
	private BranchManager getBranchManager() {
		// A bound manager is returned at once; otherwise each call tries the level check and the
		// binding again.
		if (branchManager == null) {
			v5drvTrace.println("BranchManager----- check VPM1 version : "+ vpm_level);
			// Binding is tried only when the level is above 01.05.01.
			int vpm1comparing = versionComparator.compare(vpm_level, "01.05.01");
			if (vpm1comparing == 1) {
				v5drvTrace.println("BranchManager----- check VPM1 version OK");
				try {
					v5drvTrace.println(
							"binding for BranchManager - interop");
					CATFactoryIDL branchManagerFactoryCATFactory;
					CATGlobalFactoryIDL globalCATFactoryIDL = null;
					// The server is launched and connected before resolving. Any exception is
					// printed and branchManager stays null.
					markerServerCATIA = launchServer(shellServerCATIA);
					connectServer(markerServerCATIA, 150);
					try {
						// The global factory is resolved by marker, host and interface name.
						globalCATFactoryIDL = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(markerServerCATIA,
								getServerHost(),"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
						v5drvTrace.println(
								"BranchManager-----Binded on global factory.");
						v5drvTrace.println(
								"BranchManager-----" + globalCATFactoryIDL.toString() + "."
								);
						// The global factory creates the branch manager factory by implementation
						// name.
						branchManagerFactoryCATFactory = globalCATFactoryIDL.createFactory("VPM_InteropV5BranchManagerFactoryImplementation","L80ORBWB");
						v5drvTrace.println(
								"BranchManager-----Factory created.");
						v5drvTrace.println(
								"BranchManager-----" + branchManagerFactoryCATFactory.toString() + "."
								);
						v5drvTrace.println(
								"BranchManager-----" + branchManagerFactoryCATFactory.getClass().getName() + "."
								);
						// Narrowing gives the typed factory that has create().
						branchManagerFactory = VPM_InteropV5BranchManagerFactoryHelper.narrow(branchManagerFactoryCATFactory);
						v5drvTrace.println(
								"BranchManager-----Factory casted.");
						v5drvTrace.println(
								"BranchManager-----" + branchManagerFactory.toString() + "."
								);
						// Set only when every step above succeeded.
						branchManager = branchManagerFactory.create();
					} 
					catch (SystemException corbaSystemException)
					{
						corbaSystemException.printStackTrace();
					}	

					v5drvTrace.println(
							"BranchManager-----binding for BranchManager"
							+ "done");
				} catch (Exception sex) {
					sex.printStackTrace();
				}
			}
			else {

				v5drvTrace.println(
						"BranchManager----- NO BINDING due to bad vpm1 version " + vpm1comparing
						);
			}
		}
		return branchManager;
	}
	
	/**
	 * Loads the instances of the branch of the object with the given
	 * hexadecimal uuid
	 *
	 * @return the status returned by the server, -1 on error
	 */

	public int loadByUUIDHexa(byte[] uuid,
			String filter_i,
			Vector 	leaves_o
			) {

		// Takes a uuid that is already hex text as bytes, and fills leaves_o with the branch the
		// server returns.
		v5drvTrace.println("loadByUUID() ");

		BranchWithStatus bws = null;
		NLSNode[] br;
		int retcod;

		// get interop BranchManager
		BranchManager bm = getBranchManager();

		// get hexa uuid
		String uid = new String(uuid).toUpperCase();
		// The bytes are read as text in the platform charset, then upper-cased.
		v5drvTrace.println("loadByUUID() hexa uid : " + uid);

		// check hexa uuid - must be 32
		if( uid.length() < 32 ) {
			// Short ids are padded with "00" pairs and long ones are cut, so 28 characters become
			// 32 after two pairs.
			v5drvTrace.println("loadByUUID() hexa uid too short (32 expected)");
			while( uid.length() < 32 ) { uid+="00"; }
		} else if( uid.length() > 32 ) {
				v5drvTrace.println("loadByUUID() hexa uid too long (32 expected)");
				uid = uid.substring(0,32);
		} 
		v5drvTrace.println("loadByUUID() hexa uid : " + uid);

		// uid nls string
		NlsString uid_nls = CorbaServices.convertStringToCorbaString(uid);

		// filter by BU
		NlsString filter_nls = new NlsString();
		// Without a filter the default-constructed NlsString is sent.
		if( filter_i != null ) {
			filter_nls = CorbaServices.convertStringToCorbaString(filter_i);
		}

		// If binding failed, bm is null; the call then throws, is caught below, and -1 is
		// returned.
		try {
			// search by BranchManager
			bws = bm.LoadByUuid(uid_nls,filter_nls );

		} catch (InteropV5Exception bcex) {
			bcex.printStackTrace();
			return -1;
		} catch (Exception sex) {
			sex.printStackTrace();
			return -1;
		}
		v5drvTrace.println("loadByUUID() call to server OK ");

		// The server status is returned as is; only exceptions map to -1.
		retcod = bws.status;
		br =  bws.branch;
		int busize;
		if( br == null ) {
			busize = 0;
		} else {
			busize = br.length;
		}
		v5drvTrace.println("loadByUUID() status=" + retcod + "    nbresults=" + busize); 

		// A null branch adds nothing to leaves_o.
		for( int ibu=0; ibu<busize; ibu++ ) {
			String vpm_Type = CorbaServices.convertCorbaStringToString(br[ibu].nodetype);
			v5drvTrace.println("loadByUUID() " + ibu + " type= " + vpm_Type);

			// The returned branch is ordered from the top down. The first node has no parent, and
			// each next node is parented to the previous leaf.
			if( ibu == 0 ) {
				leaves_o.addElement(fromNLSNodetoPELeaf(br[ibu],
						vpmTypeServices.get(driver_id).getType(vpm_Type),null));
			} else {
				leaves_o.addElement(fromNLSNodetoPELeaf(br[ibu],
						vpmTypeServices.get(driver_id).getType(vpm_Type),(PENode)leaves_o.elementAt(ibu-1)));
			}
			// The leaf is read back by index, which assumes leaves_o was empty on entry.
			v5drvTrace.println("loadByUUID() " + ibu + " leaf= " + leaves_o.elementAt(ibu));

		}
		return retcod;

	}

	/**
	 * Asks the interop server whether an object is valid for the given domains. Returns the server
	 * status, or -1 on error; the branch found is appended to leaves_o.
	 */
	public int isValid(int mode_i,
			String BU_i,
			String envname_i,
			byte[] objecttype_i,
			byte[] interface_i,
			Vector domains_i,
			String filter_i,
			Vector leaves_o
			) {

		// Builds a 58-byte candidate key from the arguments and asks the interop server whether it
		// is valid for the given domains.
		v5drvTrace.println("isValid() ");

		BranchWithStatus bws = null;
		NLSNode[] br;
		int retcod;

		// get interop BranchManager
		BranchManager bm = getBranchManager();

			
		// Candidat uuid
		byte str_dbname_30[] = "CATCON  ".getBytes();
		// BU_i, envname_i, objecttype_i and interface_i fill the environment, table, coid and
		// compid slots of the key laid out as in getByUuidIDL. They must supply at least 8, 18, 8
		// and 8 bytes.
		byte str_caenv_30[] = BU_i.getBytes();
		byte str_catab_30[] = envname_i.getBytes();
		byte str_coid_30[] = objecttype_i;
		byte str_compid_30[] = interface_i;
		byte str_clink_30[] = new byte[8];

		byte global_30[] = new byte[58];

		for (int ii = 0; ii < 8; ii++) {
			global_30[ii] = str_dbname_30[ii];
		}
		for (int ii = 0; ii < 8; ii++) {
			global_30[ii + 8] = str_caenv_30[ii];
		}
		for (int ii = 0; ii < 18; ii++) {
			global_30[ii + 16] = str_catab_30[ii];
		}
		for (int ii = 0; ii < 8; ii++) {
			global_30[ii + 34] = str_coid_30[ii];
		}
		for (int ii = 0; ii < 8; ii++) {
			global_30[ii + 42] = str_compid_30[ii];
		}
		for (int ii = 0; ii < 8; ii++) {
			global_30[ii + 50] = str_clink_30[ii];
		}

		LightNode uuid =  new LightNode (global_30);

		// valid domains for interface
		byte[] domains_30 =  new byte[8*domains_i.size()];
		// Each domain is an 8-byte array, and they are concatenated, so 3 domains give 24 bytes.
		for( int idom=0; idom<domains_i.size(); idom++ ) {
			for( int ibyte=0; ibyte<8; ibyte++) {
				domains_30[idom*8 + ibyte] = ((byte[])domains_i.elementAt(idom))[ibyte];
			}
		}

		// filter nls string
		NlsString filter_nls = new NlsString();
		if( filter_i != null ) {
			filter_nls = CorbaServices.convertStringToCorbaString(filter_i);
		}

		// If binding failed, bm is null; the exception is caught below and -1 is returned.
		try {
			// search by BranchManager
			bws = bm.IsValid(uuid,domains_30,filter_nls);

		} catch (InteropV5Exception bcex) {
			bcex.printStackTrace();
			return -1;
		} catch (Exception sex) {
			sex.printStackTrace();
			return -1;
		}
		v5drvTrace.println("isValid() call to server OK ");

		// The server status is returned as is; only exceptions map to -1.
		retcod = bws.status;
		br =  bws.branch;
		int busize;
		if( br == null ) {
			busize = 0;
		} else {
			busize = br.length;
		}
		v5drvTrace.println("isValid() status=" + retcod + "    nbresults=" + busize); 

		// Branch nodes become leaves chained parent to child, as in loadByUUIDHexa.
		for( int ibu=0; ibu<busize; ibu++ ) {
			String vpm_Type = CorbaServices.convertCorbaStringToString(br[ibu].nodetype);
			v5drvTrace.println("loadByUUID() " + ibu + " type= " + vpm_Type);

			if( ibu == 0 ) {
				leaves_o.addElement(fromNLSNodetoPELeaf(br[ibu],
						vpmTypeServices.get(driver_id).getType(vpm_Type),null));
			} else {
				leaves_o.addElement(fromNLSNodetoPELeaf(br[ibu],
						vpmTypeServices.get(driver_id).getType(vpm_Type),(PENode)leaves_o.elementAt(ibu-1)));
			}
			v5drvTrace.println("loadByUUID() " + ibu + " leaf= " + leaves_o.elementAt(ibu));

		}
		return retcod;

	}
	
	/**
	 * Same as loadByUUIDHexa, but the raw uuid bytes are first turned into hex text by
	 * seqToString.
	 */
	public int loadByUUID(byte[] uuid_i,
			String filter_i,
			Vector xleaves_o
			) {
		// Same flow as loadByUUIDHexa; only the way the hex text is obtained differs.
		v5drvTrace.println("loadByUUID() ");

		BranchWithStatus bws = null;
		NLSNode[] br;
		int retcod;

		// get interop BranchManager
		BranchManager bm = getBranchManager();

		// get hexa uuid
		stringToByteServices bs = new stringToByteServices();
		// The raw bytes become hex text and are then upper-cased before the length check.
		String uid = bs.seqToString(uuid_i);
		uid = uid.toUpperCase();
		v5drvTrace.println("loadByUUID() hexa uid : " + uid);

		// check hexa uuid - must be 32
		if( uid.length() < 32 ) {
			// Same 32-character normalization as loadByUUIDHexa.
			v5drvTrace.println("loadByUUID() hexa uid too short (32 expected)");
			while( uid.length() < 32 ) { uid+="00"; }
		} else if( uid.length() > 32 ) {
				v5drvTrace.println("loadByUUID() hexa uid too long (32 expected)");
				uid = uid.substring(0,32);
		} 
		v5drvTrace.println("loadByUUID() hexa uid : " + uid);

		// uid nls string
		NlsString uid_nls = CorbaServices.convertStringToCorbaString(uid);

		// filter by BU
		NlsString filter_nls = new NlsString();
		if( filter_i != null ) {
			filter_nls = CorbaServices.convertStringToCorbaString(filter_i);
		}

		try {
			// search by BranchManager
			bws = bm.LoadByUuid(uid_nls,filter_nls );

		} catch (InteropV5Exception bcex) {
			bcex.printStackTrace();
			return -1;
		} catch (Exception sex) {
			sex.printStackTrace();
			return -1;
		}
		v5drvTrace.println("loadByUUID() call to server OK ");

		retcod = bws.status;
		br =  bws.branch;
		int busize;
		if( br == null ) {
			busize = 0;
		} else {
			busize = br.length;
		}
		v5drvTrace.println("loadByUUID() status=" + retcod + "    nbresults=" + busize); 

		for( int ibu=0; ibu<busize; ibu++ ) {
			String vpm_Type = CorbaServices.convertCorbaStringToString(br[ibu].nodetype);
			v5drvTrace.println("loadByUUID() " + ibu + " type= " + vpm_Type);

			if( ibu == 0 ) {
				xleaves_o.addElement(fromNLSNodetoPELeaf(br[ibu],
						vpmTypeServices.get(driver_id).getType(vpm_Type),null));
			} else {
				xleaves_o.addElement(fromNLSNodetoPELeaf(br[ibu],
						vpmTypeServices.get(driver_id).getType(vpm_Type),(PENode)xleaves_o.elementAt(ibu-1)));
			}
			v5drvTrace.println("loadByUUID() " + ibu + " leaf= " + xleaves_o.elementAt(ibu));

		}
		return retcod;
	}

	// ----------------------------------------------------------------------------------------------

	private static class CheckCommit implements ActionListener {

		/**
		 * The root being closed. It is cleared once a button has been handled.
		 */
		private PENode myRootNode = null;
		/**
		 * Set only when a matching action is found and the warning is shown.
		 */
		private DialogBox myCommitDB = null;
		private PELeaf[] myValue = null;
		/**
		 * The outer model, needed for the configuration display calls because this class is
		 * static.
		 */
		private final vpm1BOMDataModel model;

		/**
		 * Builds the warning dialog and, when needed, shows it at once. The caller reads getValue
		 * afterwards.
		 */
		public CheckCommit(vpm1BOMDataModel model, Frame parent, PENode rootNode) {
			this.model = model;
			vpmTrace.println("\n\n\n vpm1BOMDataModel / CheckCommit");

			myRootNode = rootNode;
			// Defaults to an empty array, meaning close allowed, when there are no matching
			// actions or the dialog is dismissed otherwise.
			myValue = new PELeaf[0];
			initCheck(parent);
		}

		/**
		 * An empty array allows the close, and a one-element array holding the root cancels it.
		 */
		public PELeaf[] getValue() {
			return myValue;
		}

		// -------------------------------------------------------------
		// ActionListener
		// -------------------------------------------------------------

		public void actionPerformed(ActionEvent e) {

			vpmTrace.println(" vpm1BOMDataModel / actionPerformed()");

			// --------------------
			String cmd = e.getActionCommand();
			vpmTrace.println(" actionCmd = " + cmd);

			// --------------------
			boolean go = false;

			// OK accepts losing the changes and resets the display. CANCEL keeps the tree by
			// returning it as the one-element array.
			if (cmd.equals("OK")) {

				model.initConfigurationVisibility(myRootNode);
				myValue = new PELeaf[0];

				go = true;

			} else if (cmd.equals("CANCEL")) {

				myValue = new PELeaf[] { myRootNode };
				go = true;
			}

			// --------------------
			if (go) {

				// The listener is removed before dispose, so the dialog holds no reference back to
				// this object.
				myCommitDB.removeButtonActionListener(this);
				myCommitDB.dispose();

				// Clearing both fields lets the dialog and the tree be collected.
				myRootNode = null;
				myCommitDB = null;
			}

		}

		// -------------------------------------------------------------
		// CheckCommit
		// -------------------------------------------------------------

		private void initCheck(Frame parent) {

			// An empty recorder resets the configuration display at once. Otherwise the warning is
			// shown only when an action belongs to this tree.
			DataActionRecorder dar = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
			vpmTrace.println(" Nb Recordable Action = " + dar.size());
			vpmTrace.println(" myRootNode = "+ myRootNode + "(" + ((PELeaf) myRootNode).getName()+ ")");

			if (!dar.empty()) {

				for (int a = 0; a < dar.size(); a++) {

					// Actions are replayed by index for inspection.
					RecordableDataAction rda = dar.playAction(a);
					vpmTrace.println("--> Recordable Action [" + a + "] = "+ rda.toString());
					vpmTrace.println("( " + rda.mapActionType()+ " ) :  Origin (" + rda.getOrigin()+ ")  /  (" + rda.getTarget() + ")", 2);

					PELeaf o = rda.getOrigin();
					PELeaf tmp = null;

					// Walks up to the top ancestor of the action's origin.
					while (o != null) {
						tmp = o;
						vpmTrace.println("theFather = " + o + " (" + o.getName() + ")");
						o = o.getFather();
					}

					PELeaf theFather = tmp;

					// When configurations are hidden, the matching ancestor is the visible root
					// itself rather than the top of the tree.
					if (!vpmSettingsServices.isDisplayConfigurationRequired()	&& !model.getCfgDspMgr(theFather).isConfigDisplayed()) {

						o = rda.getOrigin();

						while (o != null) {
							if (o == myRootNode) {
								theFather = o;
								break;
							}
							o = o.getFather();
						}

					}

					vpmTrace.println("\n");
					vpmTrace.println("rootNode = " + myRootNode + " ("+ ((PELeaf) myRootNode).getName() + ")");
					vpmTrace.println("theFather = " + theFather + " (" + theFather.getName() + ")");

					// One matching action is enough; the dialog is shown once and the scan stops.
					if (theFather == myRootNode) {

						// The dialog is built only for the first matching action.
						myCommitDB = new DialogBox(parent, " WARNING", true);

						// The default command is ignored, so only an explicit OK or CANCEL closes
						// the dialog.
						myCommitDB.setListenDefaultCommand(false);
						myCommitDB.addButtonActionListener(this);
						myCommitDB.setSize(300, 100);

						BorderPanel bp = new BorderPanel();
						bp.setDALBorder();

						bp.setBackground(PortalColors.getDialogBackground());
						bp.setForeground(PortalColors.getColor("Dialog.Text"));
						bp.setLayout(new FlowLayout(FlowLayout.LEFT));

						// The warning label uses the bold font set in localImageLabel.paint.
						ImageLabel il = new localImageLabel(	this,	"Resources/S_Warning.gif","  All modifications will be lost ...",true);
						il.setSelectedColor(PortalColors.getColor("Dialog.Text"));
						il.setUnselectedColor(PortalColors.getDialogBackground());

						bp.add(il);

						// Button combination 0 is used, and its buttons must send the "OK" and
						// "CANCEL" commands that actionPerformed checks.
						myCommitDB.setButtonsCombination(0);
						myCommitDB.add(bp);

						// The dialog is placed before show, so it opens centered on the frame.
						centerDialog(myCommitDB, parent);
						myCommitDB.show();

						break;
					}

				}

			} else {

				model.initConfigurationVisibility(myRootNode);
			}

		}
		
		/**
		 * Image label whose only change is a bold 12-point Dialog font.
		 */
		private static class localImageLabel extends ImageLabel {
			private final CheckCommit checkCommit;

			public localImageLabel(CheckCommit checkCommitx,
					String arg0, String arg1, boolean arg2) {
				super(arg0,arg1,arg2);
				// The CheckCommit reference is only stored.
				this.checkCommit = checkCommitx;
			}
			
		    public void paint(Graphics g) {
		        // The font is set before painting, so every repaint draws bold text.
		        g.setFont(new Font("Dialog", Font.BOLD, 12));
		        super.paint(g);
		    }

		}

		private void centerDialog(Dialog subDialog, Frame mainFrame) {

			// Packing first gives the dialog its real size for the centering math.
			subDialog.pack();
			subDialog.validate();

			if (mainFrame != null) {

				Point pointMainApp = mainFrame.getLocationOnScreen();
				Dimension sizeMainApp = mainFrame.getSize();

				int subWidth = subDialog.getSize().width;
				int subHeight = subDialog.getSize().height;

				// Centers on the main frame but keeps the dialog at least 5 pixels from the
				// screen's left and top edges.
				int mx = pointMainApp.x + sizeMainApp.width / 2;
				int my = pointMainApp.y + sizeMainApp.height / 2;

				// For a frame at (100,100) sized 800x600 and a 300x100 dialog, mx is 500 and my is
				// 400, so the dialog goes to (350,350).
				int tx = mx - subWidth / 2;
				if (tx < 5)
					tx = 5;
				int ty = my - subHeight / 2;
				if (ty < 5)
					ty = 5;

				subDialog.setLocation(tx, ty);
			}

		}

	}

}
