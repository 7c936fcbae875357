/*
 * Gives the data backend its view of VPM actions. Tree operations such as QueryRoot, getByUuid,
 * openNode and expandNode turn string rows from a remote action query service into PENode leaves.
 * The Hashtable-driven operations call remote action managers and answer with Status, Message and
 * Uri elements plus extra ones per operation. Managers are created lazily from the global factory
 * and cached, and NLSActionRequired picks the plain or NLS flavour. After a successful server
 * change the action is re-read, stored in dataObjectStore under its action URI and announced
 * through a FilesEvent on the driver.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistorySeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2;
import com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS.ActionManager2NLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLSHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataSeqNLSHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionHistorySeqNLSHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.AssociatedDataInfo;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.Predicate;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.QueryManager;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmActionServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEOperation;
import com.lanvebex.catweb.databackend.dataType.PERelation;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Catlet model that answers data-backend queries for ACTION objects, going through either the
 * plain or the NLS action and query managers.
 * <p>
 * Query model for ACTION objects; each public operation returns an XML-like fragment with a Status
 * of OK or KO, and catches every exception itself so callers never see one.
 * <p>
 * Model for action queries. Each public operation builds a CORBA call to the action manager and
 * returns an XML status fragment: Status OK or KO, a Message, and a Uri, plus NewStatus for
 * promotion.
 * <p>
 * Model for Action lifecycle operations (demote, reject). Each public operation returns a flat
 * status fragment of <Status>, <Message>, <Uri> and <NewStatus> elements, with Status always "OK"
 * or "KO".
 * <p>
 * Action-side model of the VPM1 driver. Each public method takes request parameters in a Hashtable
 * and returns an XML-like fragment with Status, Message and Uri elements. Failures are reported as
 * a KO fragment and are not thrown to the caller.
 * <p>
 * This class is the model giving access to VPM actions and action queries
 */
public class ACTIONQueryModel
					 extends Model
					 implements DataIF3
{


	// Declaration of a trace
    private static Trace vpmTrace           = Trace.getInstance("VPM1-Driver");


    /**
     * Labels given as the single attribute value of the three folder nodes that expandNode builds
     * under an action when the ActionExpandAffectedObj property is on: one folder for the product,
     * one for inputs, one for outputs.
     */
    private static String strAffObj = "Affected product";
    private static String strInputs = "Inputs";
    private static String strOutputs = "Outputs";


	/**
	 * Driver that receives the FilesEvent after a successful operation. The success paths cast it
	 * to classicVPM1Driver.
	 * Must be a classicVPM1Driver before a successful demote or reject, since the success path
	 * casts it to fire the change event; any other driver, or null, makes that cast fail into the
	 * generic server-error reply.
	 */
	Driver                     from              = null;
	/**
	 * Query manager model passed to the constructor; displayProduct asks it, through
	 * getManagerModel().getEnvironmentfor2, for the full environment name when the PART_LIST type
	 * has no attributes for a short environment.
	 */
	vpm1QueryManagerModel   vpm1QueryManager= null;
	/**
	 * BOM model taken from the table given to setOtherModels; it stays null until that call, and
	 * the AFFECTED_OBJECT branch of expandNode and one branch of displayProduct dereference it.
	 */
	vpm1BOMDataModel        qm              = null;
	/**
	 * Table of sibling models handed to setOtherModels; only its "BOM" entry is read in this
	 * class.
	 */
	Hashtable                     other_models      = null;
	// The single Query for the model
	Query Query = null;
	/**
	 * Created on first use by getQueryManager and then reused; left null when creation fails, so
	 * the next getter call tries again.
	 */
	QueryManager QueryManager = null;
	/**
	 * Plain action manager, created on first use by getActionManager; most plain-mode operations
	 * call it, and it stays null after a failed creation so later calls retry.
	 */
	ActionManager ActionManager = null;
    /**
     * Second plain action manager, used for document download, child and parent actions and
     * methodology files; created lazily by getActionManager2.
     */
    ActionManager2 ActionManager2 = null;
	/**
	 * NLS query object made from QueryManagerNLS by getQueryNLS; getListOf, getByUuid and getList
	 * use it in NLS mode.
	 */
	QueryNLS QueryNLS = null;
	/**
	 * NLS query manager, created lazily; it is the source of QueryNLS and of the NLS attribute,
	 * priority and type lists.
	 */
	QueryManagerNLS QueryManagerNLS =null;
	/**
	 * NLS action manager, created lazily by getActionManagerNLS; it is the NLS counterpart of
	 * ActionManager for every read and write call.
	 */
	ActionManagerNLS ActionManagerNLS =null;
	/**
	 * NLS counterpart of ActionManager2, created lazily by getActionManager2NLS.
	 */
	ActionManager2NLS ActionManager2NLS = null;
	/**
	 * Server temporary directory cached by getTemporaryRepository; once set it is never refreshed
	 * for the life of this model.
	 */
	String tmp_repository = null;

	/**
	 * Picks the call path in every operation. False sends plain Java strings to
	 * getActionManager(). True sends NlsString values to getActionManagerNLS().
	 * Selects which manager is used: true goes through ActionManagerNLS with NlsString arguments,
	 * false through ActionManager with plain strings. The two branches of each operation must be
	 * kept in step.
	 * Indicates whether the NLS mode is on or off.
	 * This flag selects the NLS interfaces for the action operations. It is false unless it is set
	 * elsewhere.
	 */
	boolean NLSActionRequired    = false;
    /**
     * True until the first expandNode call, which reads the three expand settings below from
     * cdmaProperties and clears it; property changes made later are not seen by this instance.
     */
    boolean actionExpand = true;
    /**
     * Before the first expand, sub-actions are listed and affected-object folders are not;
     * expandNode then replaces both values with the configured ones.
     */
    boolean actionExpandAction = true;
    boolean actionExpandAffectedObj = false;
	/**
	 * When true after the first expand, sub-actions come from the ExpandAction portal command
	 * through expandAction instead of a name-prefix query.
	 */
	boolean xmlAction = false;

	// Globals to this instance of the Catlet Model
	private CATGlobalFactoryIDL globalFactory = null;





	/**
	 * Only stores its arguments and reads the NLS setting; no remote manager is created here, the
	 * getters do that on first use.
	 */
	public ACTIONQueryModel (CATGlobalFactoryIDL cf,
							 vpm1QueryManagerModel vpm1QueryManager,
							 Driver from)
	{
		vpmTrace.println("ACTIONQueryModel NON NLS =========================================") ;
		this.vpm1QueryManager = vpm1QueryManager;
		this.from             = from;
		// The mode is read once per instance, so a setting change needs a new model before it
		// takes effect.
		NLSActionRequired = vpmSettingsServices.isNLSActionRequired();
		globalFactory = cf;
	}

    // otherModels
    public void setOtherModels (Hashtable otherModels)
    {
	    // The whole table is kept and the BOM model is pulled from it at once; call this before
	    // expanding an AFFECTED_OBJECT node.
	    this.other_models = otherModels;
	    // A missing "BOM" key leaves qm null; a value of another class makes this cast throw
	    // ClassCastException to the caller.
	    qm                = (vpm1BOMDataModel)otherModels.get("BOM");
    }

	// setDriver
	public void setDriver (Driver d)
	{
		// Replaces the driver whose name keys every type lookup and whose cast to
		// classicVPM1Driver fires the change events.
		this.from = d;
	}


	/**
	 * Asks the action manager for the repository once and caches the answer; newDocument,
	 * attachMemo and attachMethodology build server paths from it by appending "/" and a file
	 * name.
	 */
	public String getTemporaryRepository () {
		try {
			if (tmp_repository == null) {
				if (!NLSActionRequired)
					tmp_repository = getActionManager().GetTemporaryRepository();
				else
					tmp_repository = CorbaServices.convertCorbaStringToString(getActionManagerNLS().GetTemporaryRepository());
			}
			return tmp_repository;
		}
		catch (Exception e) {
			// On any failure "/tmp" is returned without being cached, so the next call asks the
			// server again.
			e.printStackTrace();
			return "/tmp";
		}
	}


	/**
	 * The remote default-value call is still made in the selected mode; any exception it raises is
	 * only printed, and the caller gets an empty table either way.
	 */
	public Hashtable getDefaultValues () {
		try {
			// the converted defaults are not used; an empty table is returned
			if (!NLSActionRequired)
				fromOrbixStringSeqtoString(getActionManager().GetDefaultAttributeValues());
			else
				vpmStringServices.fromNlsStringToString(getActionManagerNLS().GetDefaultAttributeValues());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return new Hashtable();
	}


    // QueryRoot
    public PELeaf [] QueryRoot (Object query, PEType type, String user)
    {
	    // Runs each query element on its own through getListOf and merges the hits by identifier,
	    // so the elements act as an OR. For example, hits {A,B} and {B,C} give a table of A, B and
	    // C and a result of length 3.
	    Vector       back;
	    ElementOfQuery [] realQuery ;
	    PELeaf[]           backValues = new PELeaf[0];
	    Hashtable    table;
	    backValues         = null;
	    back               = new Vector(0);

	    // A String is turned into one LIKE element per attribute of the type; any other object
	    // must already be an ElementOfQuery array or the cast throws ClassCastException.
	    if (query instanceof String)
		    realQuery = transfer ((String)query, type);
	    else
		    realQuery = (ElementOfQuery [])query;

	    for (int i=0; i < realQuery.length; i++)
	    {
			vpmTrace.println("-----------------------------------");
			vpmTrace.println("Performing Query for EOQ["+i+"]");
			vpmTrace.println("Attribute:"+realQuery[i].getAttribute());
			vpmTrace.println("Operator:"+realQuery[i].getOperator());
			vpmTrace.println("Operand:"+realQuery[i].getOperand());
		backValues = getListOf(type, realQuery[i]);
			vpmTrace.println("BackValues:"+backValues);
			if(backValues != null)
				vpmTrace.println("BackValues.length:"+backValues.length);
			// Null and empty results are not kept, so every array in back has at least one leaf.
			if (backValues != null && backValues.length > 0)
		    back.addElement(backValues);
	    }

	    table = new Hashtable();

	    if (back.size() > 0)
	    {
		    // The first hit array fills the table with plain put, so inside this array a later
		    // leaf with the same identifier replaces an earlier one.
		    PELeaf[]    objects = (PELeaf[])back.elementAt (0);
		    for (int j=0; j < objects.length; j++)
		    {
				table.put(objects [j].getUuid().getIdent(), objects [j]);
		    }
	    }

	    if (back.size() > 1)
	    {
		    for (int i=1; i < back.size(); i++)
		    {
				PELeaf[] objects = (PELeaf[])back.elementAt (i);
			    for (int j=0; j < objects.length; j++)
			    {
					// Later arrays only add identifiers not yet present, so across elements the
					// leaf found first is the one kept.
					if (!table.containsKey(objects [j].getUuid().getIdent()))
						table.put(objects [j].getUuid().getIdent(), objects [j]);
			    }
		    }
	    }

	    // The table is drained through its enumeration, so the result order follows Hashtable
	    // ordering and not the order of the query elements.
	    Enumeration key = table.elements();
	    back.removeAllElements();
	    while (key.hasMoreElements())
	    {
		    back.addElement((PELeaf)key.nextElement());
	    }
	    // With no hits back is empty and a zero-length array is returned, not null.
	    PELeaf[] result = new PELeaf[back.size()];
	    back.copyInto(result);
		vpmTrace.println("result="+result.length);
	    return result;

    }

  	/**
  	 * Converts row by row with vpmStringServices; a null matrix gives a 0 by 0 array instead of an
  	 * exception.
  	 */
  	private String[][] NlsStringMatrixToStringArray (NlsString[][] vvalues) {
		if (vvalues == null)
			return new String[0][0];
  		String[][] result = null;
  		result = new String[vvalues.length][];
  		for (int i=0; i<vvalues.length; i++) {
  			result[i] = vpmStringServices.fromNlsStringToString(vvalues[i]);
  		}
  		return result;
  	}


	/**
	 * Wraps the text in "%" on both sides and builds one LIKE element per attribute. For example,
	 * "pump" on a type with three attributes gives three elements, each matching "%pump%".
	 */
	private ElementOfQuery[] transfer(String text, PEType type) {
	    String together    = null;
	    ElementOfQuery[] back;

	    together = "%"+text+"%";

	    PEAttribute[] pea = type.getAttributes();

	    back = new ElementOfQuery[pea.length];
	    for (int i=0; i < pea.length ; i++)
		    back [i] = new ElementOfQuery(pea[i],"LIKE",together) ;
	    return back;
	}

    /**
     * Only the type whose identifier is "ACTION" is queried; for any other type, and after any
     * exception, the empty array made here is returned. Rows come back without history or
     * documents.
     */
    private PELeaf[] getListOf(PEType type, ElementOfQuery queryItem)
    {
	PELeaf[] backValue = new PELeaf[0];
	vpmTrace.println("GetListOf:"+ ((PELeaf)type).getUuid().getIdent());
	// QUERY OPERATION
	if (!NLSActionRequired)
	{
	    String attrName = null;
	    String op      = null;
	    String operand = null;
	    String[][] backValues = null;

	    attrName = queryItem.getAttribute().getName();
	    op       = queryItem.getOperator();
	    operand  = queryItem.getOperand();
		vpmTrace.println("GetListOf:"+ ((PELeaf)type).getUuid().getIdent());
	    try
	    {
		// The type check is inside the try in plain mode; a type that is not a PELeaf would fail
		// the cast before the try and reach the caller.
		if( ((PELeaf)type).getUuid().getIdent().equals("ACTION") )
		{
			vpmTrace.println("THE QUERY");
			vpmTrace.println(attrName+":"+op+":"+operand);
		    Predicate   predicate = new Predicate(attrName, op, operand);
		    // A single predicate per call; getQuery returns null when the query cannot be created,
		    // and the NullPointerException that follows is caught below.
		    backValues = getQuery().Execute(new Predicate [] {predicate});
			vpmTrace.println("resukltat:"+ backValues.length);
		}
		// Only a non-null row set is converted; otherwise the empty array made at the top is
		// returned.
		if(backValues != null)
		{
			vpmTrace.println("############# ON PASSE PAR GETLISTOF ##############");
			// false keeps list queries to one remote call; getByUuid passes true to also read
			// history and documents.
			backValue =  fromSMtoPELeaf(type, backValues, false);
		}

			vpmTrace.println("backValue:"+backValue.length);
		return backValue;
	    }
		 catch (Exception e)
		 {
			 // Failures are only traced; the caller sees an empty result, the same as a query with
			 // no hits.
			 vpmTrace.println("erreur getListOf "+e);
			 return backValue;
			}
	} // NLS mode //
	else
	{
	    NlsString                pea  = null;
	    NlsString                op      = null;
	    NlsString                operand = null;
	    NlsString[][]       backValues = null;

		// In NLS mode the predicate is only built for the ACTION type; other types skip straight
		// to the final return.
		if( ((PELeaf)type).getUuid().getIdent().equals("ACTION") )
		{
	    // Attribute name, operator and operand are each converted to NlsString before the
	    // predicate is built.
	    pea      = CorbaServices.convertStringToCorbaString(queryItem.getAttribute().getName());
	    op       = CorbaServices.convertStringToCorbaString(queryItem.getOperator());
	    operand  = CorbaServices.convertStringToCorbaString(queryItem.getOperand());

	    PredicateNLS   predicate = new PredicateNLS(pea, op, operand);
		vpmTrace.println("THE QUERY");
		vpmTrace.println(pea+":"+op+":"+operand);
	    try
	    {
		backValues = getQueryNLS().Execute(new PredicateNLS [] {predicate});
		// A null answer from the NLS query is treated as no hits.
		if (backValues == null)
			return backValue;
		vpmTrace.println("Query result:"+backValues.length);
		vpmTrace.println("############# ON PASSE PAR GETLISTOF ##############");
		// Same conversion as the plain branch, but each cell is first turned from NlsString into a
		// Java string.
		backValue =  fromSMtoPELeafNLS(type, backValues, false);
		vpmTrace.println("backValue:"+backValue.length);
		return backValue;
	    }
		 catch (Exception e)
		 {
			 vpmTrace.println("erreur getListOf "+e);
			 return backValue;
			}
		}
	}

	return backValue;
    }


    // getByUuid ACTION
    public PELeaf getByUuid (String v)
    {
	// Looks the action up by equality on the "name" attribute with v as operand, and returns the
	// first match with its History and Documents loaded, or null when nothing matches or the query
	// fails.
	vpmTrace.println("############### ON PASSE PAR LE GEYBYUUID ################");
	PELeaf [] backValues = new PELeaf[0];


	// Resolved outside the try, so a null driver or an unknown driver name raises an exception to
	// the caller instead of returning null.
	PEType          type    = vpmTypeServices.get(from.getName()).getType("ACTION");

	// QUERY OPERATION
	if (!NLSActionRequired)
	{
	    String                 pea  = null;
	    String                 op      = null;
	    String                 operand = null;
	    String[][]  backValues_s = null;

	    // The attribute, operator and operand are fixed; only the value being looked up changes
	    // from call to call.
	    pea  = "name";
	    op       = "=";
	    operand  = v;

	    try
	    {
		vpmTrace.println("THE QUERY");
		vpmTrace.println(pea+":"+op+":"+operand);
		Predicate  predicate = new Predicate(pea,op,operand);
		backValues_s = getQuery().Execute(new Predicate [] {predicate});
		if(backValues_s != null)
		{

			vpmTrace.println("getType(ACTION):"+type);
			vpmTrace.println("###################### ON PASSE PAR LE FSMTOPEL DU GETBYUUID ###########");
			// true makes fromSMtoPELeaf call ReadHistory and ReadAssociatedData for every matched
			// row, so each lookup costs one query plus two calls per match.
			backValues = fromSMtoPELeaf(type, backValues_s, true);
		}

			vpmTrace.println("backValue:"+backValues.length);

			// When several rows match only the first is returned; the order is whatever the query
			// service sends.
			if (backValues.length > 0)
				return backValues [0];
			// else
			return null;
	    }
		 catch (Exception e)
		 {
			 vpmTrace.println("erreur getListOf "+e);
			 return null;
			}
	} // NLS mode
	else
	{
	    NlsString                 pea  = null;
	    NlsString                 op      = null;
	    NlsString                 operand = null;
	    NlsString[][]       backValues_nls = null;

	    // The same fixed "name" and "=" pair as the plain branch, converted to NlsString for the
	    // NLS query.
	    pea  = CorbaServices.convertStringToCorbaString("name");
	    op       = CorbaServices.convertStringToCorbaString("=");
	    operand  = CorbaServices.convertStringToCorbaString(v);

		PredicateNLS predicate = new PredicateNLS(pea,op,operand);
		vpmTrace.println("THE QUERY");
		vpmTrace.println("name"+":=:"+v);
		PELeaf[] backValues_pel = null;
		try
		{
		backValues_nls = getQueryNLS().Execute(new PredicateNLS [] {predicate});
		// A null answer is reported as not found, as in the plain branch.
		if (backValues_nls == null)
			return null;
		vpmTrace.println("Query result:"+backValues_nls.length);


		vpmTrace.println("getType(ACTION):"+type);
			vpmTrace.println("###################### ON PASSE PAR LE FSMTOPEL NLS DU GETBYUUID ###########");
			// true loads History and Documents for each row through the NLS action manager.
			backValues_pel = fromSMtoPELeafNLS(type, backValues_nls, true);
			vpmTrace.println("backValue:"+backValues_pel.length);
			if (backValues_pel.length > 0)
				return backValues_pel [0];
			// else
			return null;
		}
		catch (Exception n)
		{
				// Errors are traced and mapped to null, so callers cannot tell a failed query from
				// a missing action.
				vpmTrace.println("erreur getListOf "+n);
				return null;
		}
	}

    }

    // fromSMSeqToPELeaf
    // Builds the leaves; with getDetails, also reads history and associated data of each action.
    private PELeaf[] fromSMtoPELeaf (PEType           type,
				      String[][]       orbobjects_back,
				      boolean          getDetails) {

	    vpmTrace.println("###################### ON PASSE DANS FROMSMTOPELEAF - ENTERING THE FUNCTION ##############");
		String[] orbobjects = null;

	    // Output arrays have one slot per row; a zero-row answer gives zero-length arrays and no
	    // remote calls.
	    PENode[]               backValues_spec = new PENode[orbobjects_back.length];
	    PELeaf[]		   backValues      = new PELeaf[orbobjects_back.length];

	    for (int i=0; i < orbobjects_back.length; i++)
	    {
		// The row is copied into a new array before the node is built, so the node does not hold
		// the array of the query answer.
		orbobjects = fromOrbixStringSeqtoString(orbobjects_back[i]);
		backValues_spec [i] = new PENode (null,
				     type,
				     orbobjects,
				     null);
		// Column 0 of each row is used as the node identifier; an empty row would throw here,
		// outside the detail try, and end the whole conversion.
		basicUuid curr_uuid = new basicUuid(orbobjects [0]);
		backValues_spec [i].setUuid(curr_uuid);
		// Detail reading is wrapped per row, so a failure leaves that node without the missing
		// property and the loop goes on to the next row.
		if (getDetails) { // ACTION Driver if needed
		try {
		StringHolder            errorMessage    = new StringHolder ();
			vpmTrace.println("errMsg=" + errorMessage);
		ActionHistorySeqHolder  AHistorySeq     = new ActionHistorySeqHolder();
			vpmTrace.println("AHistorySeq:" + AHistorySeq);
			String back_uuid = backValues_spec [i].getUuid().getIdent();
			vpmTrace.println("back_uuid:"+back_uuid);
		    // Only the filled history holder is used; the error text is not put in the result, and
		    // a holder left without a value makes the length read throw into the catch below.
		    getActionManager().ReadHistory(back_uuid,  AHistorySeq, errorMessage);
	      int nblinesHistory = AHistorySeq.value.length;
				// combine into one
				Vector hstry = new Vector(0);
         // Each history entry becomes a five-element Vector of event, status, date, user and
         // description, in that order.
         for (int j=0; j < nblinesHistory; j++)
				{
					Vector ev = new Vector(0);
					ev.addElement(AHistorySeq.value[j].event);
					ev.addElement(AHistorySeq.value[j].status);
					ev.addElement(AHistorySeq.value[j].date);
					ev.addElement(AHistorySeq.value[j].user);
					ev.addElement(AHistorySeq.value[j].description);
					// Inserting at index 0 reverses the server order: entries e1, e2, e3 end up as
					// e3, e2, e1, so the last entry sent is first.
					hstry.insertElementAt(ev, 0); // push LIFO style !
						}//for j
				vpmTrace.println("Putting History "+hstry+" on "+backValues_spec [i]);
				// Consumers read the list back by the key "History", so the key must stay as it
				// is.
				backValues_spec [i].putSystemProperty("History", hstry);

                ActionAssociatedDataSeqHolder actionassoc = new ActionAssociatedDataSeqHolder();
                // Same identifier and error holder as the history call; the documents are read in
                // a second remote call.
                getActionManager().ReadAssociatedData(back_uuid,actionassoc,errorMessage);

                int nblinesAssoc = actionassoc.value.length;
				vpmTrace.println("Number of docs retrieved: " + nblinesAssoc);

				Vector  assoc_list = new Vector(0);

				byte  temp_partid[];

                // Each document becomes a Vector of partID, name, description, IO and type;
                // description comes before IO here, unlike the field order of the structure.
                for ( int j=0; j < nblinesAssoc; j++ )
				{
					Vector assoc_vect = new Vector(0);

                    int partidLength = actionassoc.value[j].partID.length;

                	// partID is copied byte by byte into a fresh array, so the node does not hold
                	// the array of the remote structure.
                	temp_partid=new byte[partidLength];

                	for(int my_index=0;my_index < partidLength;my_index++)

   			 		    temp_partid [my_index]=actionassoc.value[j].partID[my_index];

		 			assoc_vect.addElement(temp_partid);
                    assoc_vect.addElement(actionassoc.value[j].name);
                    assoc_vect.addElement(actionassoc.value[j].description);

                    assoc_vect.addElement(actionassoc.value[j].IO);
                    assoc_vect.addElement(actionassoc.value[j].type);

					// Insertion at index 0 reverses the documents the same way as the history
					// entries.
					assoc_list.insertElementAt(assoc_vect, 0); // LIFO style

				}//for j
				vpmTrace.println("Putting Documents "+assoc_list+" on "+backValues_spec [i]);
				// Stored under "Documents", next to "History" on the same node.
				backValues_spec [i].putSystemProperty("Documents", assoc_list);

                } catch (Exception e) { e.printStackTrace();}
		}
		// The node is put into the result even when reading its details failed.
		backValues [i] = backValues_spec [i];
	    }

	    return backValues;
    }


	/**
	 * transform a NlsString[][] to a PELeaf[]
	 * 
	 * @param type
	 *            type of the Pe
	 * @param res
	 *            NlsString[][] returned by the query
	 * @param readDetails
	 *            whether to also read the history and documents of each action
	 * @return PELeaf[] resulting of the transformation
	 */
	private PELeaf[] fromSMtoPELeafNLS(PEType type, NlsString res[][], boolean readDetails) {

		vpmTrace.println(
				"###################### ON PASSE DANS FROMSMTOPELEAF NLS - ENTERING THE FUNCTION ##############");
		vpmTrace.println("res length = " + res.length);
		// Same layout as fromSMtoPELeaf: one node per row, column 0 as identifier, and optional
		// History and Documents properties filled from the NLS action manager.
		PELeaf[] result = new PELeaf[res.length];
		for (int i = 0; i < res.length; i++) {
			vpmTrace.println("res[" + i + "] length=" + res[i].length);
			// Every cell is converted from NlsString before the node is built, so the node only
			// holds Java strings.
			String[] back_result = vpmStringServices.fromNlsStringToString(res[i]);
			result[i] = new PENode(null, type, back_result, null);
			// Column 0 of the converted row is the action identifier; an empty row would throw
			// here, outside the detail try.
			String back_uuid = back_result[0];

			vpmTrace.println("uuid : " + back_uuid);
			result[i].setUuid(new basicUuid(back_uuid));
			if (readDetails) {
				try {

					// Read the history of the action and put this in the system
					// property "History"
					NlsStringHolder errMsg = new NlsStringHolder();
					vpmTrace.println("errMsg=" + errMsg);
					ActionHistorySeqNLSHolder AHistorySeq = new ActionHistorySeqNLSHolder();
					vpmTrace.println("AHistorySeq:" + AHistorySeq);
					int histSz;

					// The identifier is turned back into an NlsString for the NLS ReadHistory and
					// ReadAssociatedData calls.
					NlsString U_actionRef = CorbaServices.convertStringToCorbaString(result[i].getUuid().getIdent());
					vpmTrace.println("back_uuid:" + result[i].getUuid().getIdent());

					getActionManagerNLS().ReadHistory(U_actionRef, AHistorySeq, errMsg);
					histSz = AHistorySeq.value.length;

					Vector<Object> hist = new Vector<>(0);
					// Each entry gives the same five fields as the plain version, each converted
					// to a String, and is inserted at 0 so the newest sent entry comes first.
					for (int j = 0; j < histSz; j++) {
						Vector<Object> hist1 = new Vector<>(0);
						// creation d'un vecteur par element
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].event));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].status));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].date));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].user));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].description));
						hist.insertElementAt(hist1, 0);
					}
					vpmTrace.println("Putting History " + hist + " on " + result[i]);
					result[i].putSystemProperty("History", hist);

					// Read the documents of the action and put this in the
					// system property "Documents"
					ActionAssociatedDataSeqNLSHolder ADFSeq = new ActionAssociatedDataSeqNLSHolder();

					getActionManagerNLS().ReadAssociatedData(U_actionRef, ADFSeq, errMsg);
					int docSz = ADFSeq.value.length;
					vpmTrace.println("Number of docs retrieved: " + docSz);

					Vector<Object> docs = new Vector<>(0);

					// Each document is built with the same field order as the plain version,
					// partID, name, description, IO, type, so readers of "Documents" need not know
					// the mode.
					for (int j = 0; j < docSz; j++) {
						Vector<Object> doc1 = new Vector<>(0);
						// creation d'un vecteur par element
						int lgts = ADFSeq.value[j].partID.length;
						byte[] partID = new byte[lgts];
						// partID is copied by hand into a fresh array.
						for (int k = 0; k < lgts; k++)
							partID[k] = ADFSeq.value[j].partID[k];
						doc1.addElement(partID);
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].name));
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].description));
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].IO));
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].type));
						docs.insertElementAt(doc1, 0);
					}
					vpmTrace.println("Putting Documents " + docs + " on " + result[i]);
					result[i].putSystemProperty("Documents", docs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns a new array holding the same String elements, one level deep; a null argument throws
	 * NullPointerException.
	 */
	private String[] fromOrbixStringSeqtoString(String[] result) {
		String[] back_result = new String[result.length];
		for (int i = 0; i < result.length; i++) {
			back_result[i] = result[i];
		}
		return back_result;
	}

	/**
	 * this function is called when we expand an action (that happens when we expand the ACTION folder or when we want
	 * to look at the links in the action)
	 */
	public PELeaf[] openNode(PENode node) {
		// Lists the sub-actions of an action from a name convention: a child is named after its
		// parent, then "--", then a suffix with no further "--".
		int i;
		PELeaf[] myChild = new PELeaf[0];
		vpmTrace.println("Getting the chidren of an action");

		// get the identifier of the selected action
		String name = ((PELeaf) node).getUuid().getIdent();
		vpmTrace.println("Name of the Action:" + name);

		// add the separator '--' for controlling the name of the affected
		// objects.
		// if it is less than the name of the action then we are sure that the
		// object must not be returned
		String newName = name + "--" + "%";
		// for controlling if the name of the affected object is an affected
		// object of this action
		int thisLength = newName.length();

		vpmTrace.println("the Request is " + newName);

		// The query uses the first attribute of the node type, which is expected to hold the
		// identifier. For example, an action "A12" gives the pattern "A12--%", whose length 6 is
		// the start of the later "--" search.
		ElementOfQuery x = new ElementOfQuery(((PELeaf) node).getType().getAttributes()[0], "LIKE", newName);
		// execute the Query
		PELeaf[] expandRes = getListOf(((PELeaf) node).getType(), x);
		if (expandRes != null) {
			// verify that the name belongs indeed to the parent (no further
			// "--" after the prefix)
			Vector<Object> tmpVect = new Vector<>(0);

			for (i = 0; i < expandRes.length; i++) {
				String temp_name = expandRes[i].getUuid().getIdent();
				// With "A12" as parent, "A12--1" has no "--" from index 6 and is kept, while
				// "A12--1--3" has one at index 6 and is dropped as a deeper descendant.
				int pos = temp_name.indexOf("--", thisLength);
				vpmTrace.println("temp_name:" + temp_name);
				vpmTrace.println("Conformance test successull if -1:" + pos);
				if (pos == -1) {
					tmpVect.addElement(expandRes[i]);
				}
			}
			// The kept leaves are copied into an array sized to them, which is empty when nothing
			// matched.
			myChild = new PELeaf[tmpVect.size()];
			tmpVect.copyInto(myChild);
		}
		vpmTrace.println("End Getting the children of an action");
		return myChild;
	}

	/**
	 * returns no children
	 * 
	 */

	public PELeaf[] closePSN(PENode node) {
		// Gives an empty array rather than null, so callers can loop without a null check.
		return new PELeaf[] {};
	}

	/**
	 * returns no leaves
	 * 
	 */

	public PELeaf[] getPELeaffromRootPart(PENode node) {
		// Also an empty array rather than null.
		return new PELeaf[] {};
	}

	/**
	 * Returns the icon to use for a given node Calls vpmTypeServices.getIconLoc()
	 */
	public String[] getIconLoc(PELeaf myLeaf) {
		// The icon choice depends only on the leaf passed in and is left to vpmTypeServices; no
		// action manager is called.
		return vpmTypeServices.getIconLoc(myLeaf);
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
	 * Picks the children by the node type name: ACTION, AFFOBJECT_CONTAINER and AFFECTED_OBJECT
	 * each have a branch, and any other type gets null. The result, null included, is also set as
	 * the node children.
	 */
	public PELeaf[] expandNode(PENode thePrincipal21, int levels, boolean rmStructure) {
		// The three expand settings are read from cdmaProperties on the first call only and kept
		// for later calls.
		if (actionExpand) {
			actionExpandAction = cdmaProperties.getBoolean("ActionExpandAction");
			vpmTrace.println("actionExpandAction = " + actionExpandAction);
			actionExpandAffectedObj = cdmaProperties.getBoolean("ActionExpandAffectedObj");
			vpmTrace.println("actionExpandAffectedObj = " + actionExpandAffectedObj);
			xmlAction = cdmaProperties.getBoolean("XMLActionRequired");
			vpmTrace.println("xmlAction = " + xmlAction);
			actionExpand = false;
		}

		vpmTrace.println("in expandNode, node.getType().getName() = " + ((PELeaf) thePrincipal21.getType()).getName());
		PELeaf[] ret = null;
		// The ACTION branch gathers, in order, the optional affected-object folders and then the
		// sub-actions into one vector.
		if (((PELeaf) thePrincipal21.getType()).getName().equals("ACTION")) {
			PELeaf[] myChild = new PELeaf[0];
			vpmTrace.println("Getting the chidren of an action");

			// get the identifier of the selected action
			String name = ((PELeaf) thePrincipal21).getUuid().getIdent();
			vpmTrace.println("Name of the Action:" + name);
			Vector<Object> childsv = new Vector<>(0);

			if (actionExpandAffectedObj) {
				// The folder type is resolved through the DataDriverManager by driver name; the
				// first returned value is used, so an empty answer throws.
				DataDriverManager ddm = ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"));
				PEType tPEType = (PEType) ddm.getTypeByUuid(from.getName(),
						new defaultUuidImpl("default", "AFFOBJECT_CONTAINER"), null).getReturnValues()[0];

				// The folder identifiers all start with a 12-character prefix: "AFF_OBJ_IN  " and
				// "AFF_OBJ_OUT " are padded with spaces to the length of "AFF_OBJ_PROD", so the
				// action name always starts at index 12.
				defaultUuidImpl uuidaff = new defaultUuidImpl("default", "AFF_OBJ_PROD" + name);
				PENode aff_prod_folder = new PENode(uuidaff, tPEType, null);
				String[] aattrs = new String[1];
				aattrs[0] = strAffObj;
				// The folder carries one attribute value, its label, taken from the static strings
				// at the top of the class.
				aff_prod_folder.setAttributeValues(aattrs);
				childsv.addElement(aff_prod_folder);
				defaultUuidImpl uuidin = new defaultUuidImpl("default", "AFF_OBJ_IN  " + name);
				PENode aff_in_folder = new PENode(uuidin, tPEType, null);
				String[] inattrs = new String[1];
				inattrs[0] = strInputs;
				aff_in_folder.setAttributeValues(inattrs);
				childsv.addElement(aff_in_folder);
				defaultUuidImpl uuidout = new defaultUuidImpl("default", "AFF_OBJ_OUT " + name);
				PENode aff_out_folder = new PENode(uuidout, tPEType, null);
				String[] outattrs = new String[1];
				outattrs[0] = strOutputs;
				aff_out_folder.setAttributeValues(outattrs);
				childsv.addElement(aff_out_folder);

			}

			if (actionExpandAction) {
				// With XMLActionRequired set, sub-actions come from the ExpandAction portal
				// command; otherwise the same name-prefix query and "--" filter as openNode are
				// used.
				if (xmlAction) {
					PELeaf[] expandRes = expandAction(thePrincipal21);
					// expandAction returns null on any failure, so the sub-actions are then just
					// missing and the folders are still returned.
					if (expandRes != null) {
						for (int i = 0; i < expandRes.length; i++) {
							childsv.addElement(expandRes[i]);
						}
					}
				} else {
					// add the separator '--' for controlling the name of the
					// affected objects.
					// if it is less than the name of the action then we are
					// sure that the object must not be returned
					String newName = name + "--" + "%";
					// for controlling if the name of the affected object is an
					// affected object of this action
					int thisLength = newName.length();

					vpmTrace.println("the Request is " + newName);

					ElementOfQuery x = new ElementOfQuery(((PELeaf) thePrincipal21).getType().getAttributes()[0],
							"LIKE", newName);
					// execute the Query
					PELeaf[] expandRes = getListOf(((PELeaf) thePrincipal21).getType(), x);
					// This uses the same "--" filter as openNode but adds the hits to childsv
					// after any folders.
					if (expandRes != null) {
						// verify that the name belongs indeed to the parent
						// (no further "--" after the prefix)
						for (int i = 0; i < expandRes.length; i++) {
							String temp_name = expandRes[i].getUuid().getIdent();
							int pos = temp_name.indexOf("--", thisLength);
							vpmTrace.println("temp_name:" + temp_name);
							vpmTrace.println("Conformance test successull if -1:" + pos);
							if (pos == -1) {
								childsv.addElement(expandRes[i]);
							}
						}
					}
				}
			}
			// The vector holds the folders first and then the sub-actions, and becomes the
			// returned array.
			myChild = new PELeaf[childsv.size()];
			childsv.copyInto(myChild);
			vpmTrace.println("End Getting the children of an action");
			ret = myChild;

		} else if (((PELeaf) thePrincipal21.getType()).getName().equals("AFFOBJECT_CONTAINER"))
			ret = expandAction(thePrincipal21);
		else if (((PELeaf) thePrincipal21.getType()).getName().equals("AFFECTED_OBJECT")) {
			// The "linkTo" property is only resolved when it is exactly 66 characters long; the
			// environment is read from characters 8 to 15 and the type from 16 to 33, each
			// trimmed.
			String vpmUuid = (String) ((PELeaf) thePrincipal21).getSystemProperty("linkTo");
			vpmTrace.println("vpmUuid = " + vpmUuid);
			if (vpmUuid != null && vpmUuid.length() == 66) {
				String env = vpmUuid.substring(8, 16).trim();
				vpmTrace.println("env = '" + env + "'");
				String type = vpmUuid.substring(16, 34).trim();
				vpmTrace.println("typeStr = '" + type + "'");
				// The whole 66-character value, not the trimmed parts, becomes the identifier
				// handed to the BOM model.
				defaultUuidImpl cdmaUuid = new defaultUuidImpl(env, vpmUuid);
				PEType pet = (PEType) ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"))
						.getTypeByUuid(from.getName(), new defaultUuidImpl(env, type), null).getReturnValues()[0];
				vpmTrace.println("type = " + pet);
				// The child types of the shared type are cleared around the BOM lookup and put
				// back after it; if getByUuid throws, the restore is skipped and the type keeps
				// the empty list.
				String[] childsTypes = pet.getTypesofChildren();
				pet.setTypesofChildren(new String[0]);
				// Needs setOtherModels to have set qm; a null result leaves ret null.
				PELeaf backValue = qm.getByUuid(cdmaUuid, type);
				vpmTrace.println("backValue = " + backValue);
				pet.setTypesofChildren(childsTypes);
				if (backValue != null) {
					PELeaf pl[] = new PELeaf[1];
					pl[0] = backValue;
					ret = pl;
				}

			}

		}
		// Whatever was found, an array or null, is both stored on the node and returned.
		PELeaf[] plf = ret;
		thePrincipal21.setChildren(plf);
		return plf;
	}

	/**
	 * Runs the static portal command "ExpandAction" with the command key, node type name and node
	 * identifier, then turns the "_Expand_Res" attribute of the returned mask into leaves.
	 */
	private PELeaf[] expandAction(PELeaf thePrincipal21) {
		String commandKey = null;
		PELeaf[] plf = null;
		PortalAccessModel pam = vpmPAMServices.getPAM(from.getName());

		PAMaskIF maskRet = null;

		try {

			// get the command key for expandNode action command
			PAResult meta_mask_result = pam.getMaskOfstaticCommand("ExpandAction");
			if (meta_mask_result != null)
				commandKey = meta_mask_result.getIdent();

			Hashtable<Object, Object> params = new Hashtable<>();
			// Hashtable refuses null values, so when no "ExpandAction" mask exists the null key
			// value makes this put throw, and the catch returns null.
			params.put("_commandKey", commandKey);

			params.put("_nodeType", ((PELeaf) thePrincipal21.getType()).getName());
			params.put("_nodeIdent", thePrincipal21.getUuid().getIdent());

			PAResult res = pam.executeCommand(params);
			// The raw RunTime Mask
			maskRet = res.getMask();
			int nbattr = maskRet.getNumberOfAttributes();
			PAAttribute pattr = null;
			// Only the first attribute named "_Expand_Res" is used; the method returns as soon as
			// it is found.
			for (int i = 0; i < nbattr; i++) {
				pattr = maskRet.getAttribute(i);
				if (pattr.getAttributeName().equals("_Expand_Res")) {
					PAList value = (PAList) pattr.getProperty("_DefaultValue");

					// A missing default value gives null rather than an empty array.
					if (value == null)
						plf = null;
					else {
						String[] result = (String[]) value.getValues();
						// The default value holds a String array, and vpmActionServices turns it
						// into leaves.
						plf = vpmActionServices.fromStringToPELeaf(result);
					}
					return plf;
				}

			}
		} catch (Throwable t) {
			// Stack traces are only printed when the trace is active; the caller just gets null.
			if (vpmTrace.getActive())
				t.printStackTrace();
			return plf;
		}
		return plf;
	}

	/**
	 * return FileDocumentV4 for the NavigatorPart associated to a Navigator Node only an extract is done
	 * 
	 * @param document
	 *            document to extract
	 * @return extracted File
	 */
	public FileDocumentV4 extract(Document document) {
		// Only VPM documents can be extracted; any other Document gives null without a server
		// call.
		if (!(document instanceof VPMDocument))
			return null;

		FileDocumentV4 fdoc = null;

		PortalAccessModel pam = vpmPAMServices.getPAM(from.getName());

		PAResult result = null;
		Hashtable<Object, Object> v = new Hashtable<>();

		VPMDocument pDocument = (VPMDocument) document;
		// The document coid is used as the action identifier and its compid as the rank of the
		// affected object.
		String actionId = new String(pDocument.getCoid());
		vpmTrace.println("actionId = " + actionId);

		String affObjRank = new String(pDocument.getCompid());
		vpmTrace.println("affObjRank = " + affObjRank);

		try {

			v.put("_actionId", actionId);
			v.put("_affObjRank", affObjRank);

			// The command key comes from the static "ExtractActionInternFile" mask; without that
			// mask no command runs and result stays null.
			PAResult meta_mask_result = pam.getMaskOfstaticCommand("ExtractActionInternFile");

			if (meta_mask_result != null) {
				String commandKey = meta_mask_result.getIdent();
				vpmTrace.println(" Command key = " + commandKey);

				v.put("_commandKey", commandKey);
				result = pam.executeCommand(v);
			}
		} catch (Throwable t) {
			if (vpmTrace.getActive())
				t.printStackTrace();
		}
		vpmTrace.println("result = " + result);

		if (result != null) {
			PAMaskIF maskRet = result.getMask();
			vpmTrace.println("result.getError() = " + result.getError());
			vpmTrace.println("mask = " + maskRet);

			// A file is only built when the command reports error 0 and returns a mask.
			if (result.getError() == 0 && maskRet != null) {
				PAAttribute pattr = null;
				try {
					int nbattr = maskRet.getNumberOfAttributes();
					for (int i = 0; i < nbattr; i++) {
						pattr = maskRet.getAttribute(i);
						// The first "TemporaryFilePath" attribute gives the server path; the
						// document is marked temporary.
						if (pattr.getAttributeName().equals("TemporaryFilePath")) {
							String serverFilePath = pattr.getDefaultValue();
							vpmTrace.println("serverFilePath = " + serverFilePath);
							fdoc = new FileDocumentV4(serverFilePath);
							fdoc.setTemporary(true);
							return fdoc;
						}
					}
				} catch (Throwable t) {
					if (vpmTrace.getActive())
						t.printStackTrace();
				}
			}
		}

		// Still null here when the attribute is missing or when a step failed.
		return fdoc;
	}

	/**
	 * does nothing
	 * 
	 */
	public void resolveACTION(PELeaf n, PERelation r) {
	}

	/**
	 * does nothing
	 * 
	 */
	public void resolve(PELeaf n, PERelation r) {
	}

	/**
	 * Loads the actions tied to a leaf for one relation; the suffix of the relation identifier
	 * picks the association kinds, and the list is stored on the leaf under the relation object.
	 */
	public void resolveActionLink(PELeaf n, PERelation r) {
		vpmTrace.println("resolving Action Link");
		vpmTrace.println("leaf=" + n.getNodeIdentifyingString());
		// The leaf identifier must be a CDMAUuid, since its private byte form is what the advanced
		// query needs.
		byte[] back_uuid = ((CDMAUuid) n.getUuid()).getPrivateUuid();
		PEType pet = vpmTypeServices.get(from.getName()).getType("ACTION");

		String key = ((PELeaf) r).getUuid().getIdent();
		boolean input = false, output = false, product = false;
		// Each suffix is checked on its own: an identifier ending in "PRODUCT" sets only product,
		// one ending in "INPUT" sets only input, and one with none of the three suffixes sets no
		// flag.
		if (key.endsWith("PRODUCT"))
			product = true;

		if (key.endsWith("OUTPUT"))
			output = true;

		if (key.endsWith("INPUT"))
			input = true;
		vpmTrace.println("product=" + product + ":output:" + output + ":input:" + input);
		// The relation object itself, not its identifier string, is the property key, so readers
		// must look up with the same relation instance.
		n.putSystemProperty(r, getList(back_uuid, input, output, product, pet));
	}

	/**
	 * Sends the leaf bytes and the three flags in one advanced query and converts the rows without
	 * details; any failure gives an empty array.
	 */
	private PELeaf[] getList(byte[] uuid, boolean input, boolean output, boolean product, PEType pet) {
		PELeaf[] result;
		try {
			AssociatedDataInfo ADI = null;
			// The identifier bytes are copied into a new array, which is then placed in the query
			// structure.
			byte[] back_uuid = new byte[uuid.length];
			for (int i = 0; i < uuid.length; i++)
				back_uuid[i] = uuid[i];

			if (NLSActionRequired == false) {
				ADI = new AssociatedDataInfo(back_uuid, input, output, product);
				String[][] res = getQuery().ExecuteAdvancedQuery(ADI);
				vpmTrace.println("res.length=" + res.length);
				vpmTrace.println(
						"############# ON PASSE PAR LE GETLIST #######################################");
				// The rows become ACTION leaves without history or documents, as in getListOf.
				result = fromSMtoPELeaf(pet, res, false);
			} else {
				// The NLS package has its own AssociatedDataInfo of the same shape, so it is named
				// in full here.
				com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo nlsADI = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo(
						back_uuid, input, output, product);
				NlsString[][] res = getQueryNLS().ExecuteAdvancedQuery(nlsADI);
				vpmTrace.println("res.length=" + res.length);
				vpmTrace.println(
						"############# ON PASSE PAR LE GETLIST #######################################");
				// Rows come back as NlsString and are converted to Java strings inside
				// fromSMtoPELeafNLS.
				result = fromSMtoPELeafNLS(pet, res, false);
			}

		} catch (Exception e) {
			vpmTrace.println(e.toString());
			// Errors are traced and the caller gets an empty array instead of an exception.
			result = new PELeaf[0];
		}
		return result;
	}

	/**
	 * not supported, returns null
	 */
	public Object invoke(PELeaf n, PEOperation o, Object param) {
		// Operations on actions are not carried out by this model.
		return null;
	}

	/**
	 * not supported, returns null
	 */
	public Object invoke(PELeaf n, PERelation r, PEOperation o, Object param) {
		// The relation form of invoke is not supported either; it returns null too.
		return null;
	}


    /**
	 * Cf. Enovia DataBackEnd interface.
	 */
	public String newAction(
		final Hashtable	parameters,
		final Context context
	) {
		// Creates only a local placeholder and nothing on the server: default attributes are
		// fetched, the first is set to "New", and the leaf is stored under an identifier starting
		// with "New". writeAction later treats such identifiers as a creation.
		try {
			// get the ACTION PEType
			PEType actionPEType = vpmTypeServices.get(from.getName()).getType("ACTION");
			String pNewTypeName = "";
			if (parameters.containsKey("User") == true) {
				String pUserName = (String)parameters.get("User");				
			}	
			String[] vs = null;
			if (NLSActionRequired==false) {
				// The defaults decide how many attribute slots the new leaf has.
				vs = fromOrbixStringSeqtoString(getActionManager().GetDefaultAttributeValues());
			}
			else {
				vs = vpmStringServices.fromNlsStringToString(getActionManagerNLS().GetDefaultAttributeValues());
			}
			if ((vs.equals(null))||(vs.length==0))
				vs = new String[1];
			// Slot 0 is overwritten whatever the server sent.
			vs[0]="New";
			for( int i=1;i<vs.length;i++) {
				vpmTrace.println("default_values["+i+"]:"+vs[i]);
				// Null defaults become empty strings so the node never holds null attribute
				// values.
				if (vs[i] == null)
					vs[i]="";
			}
			PELeaf lNewLeaf = new PENode( null, actionPEType, vs, null );
			// put the action in database
			String Uuid = "New"+String.valueOf(System.currentTimeMillis());
			lNewLeaf.setUuid( new defaultUuidImpl("default",Uuid) );
			String hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid;
			vpmTrace.println("putting hey:"+hey+" action:"+lNewLeaf );
			// The store key is the same URI string sent back in the Uri element, so the client
			// fetches the leaf with it.
			dataObjectStore.put( hey, lNewLeaf );
			
			vpmTrace.println("type Action:"+lNewLeaf.getType());
			return new String("<Status>OK</Status><Message>Succcesfull</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid+"</Uri>");
		}
		catch( java.lang.Exception e ) {
	   		vpmTrace.println(e.toString());
			e.printStackTrace();
			// Every failure, including a null default list, is reported with this fixed message.
			return new String("<Status>KO</Status><Message>An error happened on the Server</Message>");
		}		
	}
	 
	
	
	/**
	 * Hands an action to a recipient with an optional description and mail request, then re-reads
	 * the action, stores it and fires a "transfer" event. Parameters that are not present are sent
	 * as empty strings.
	 */
	public String transferAction(
			final Hashtable	parameters,
			final Context context
		) {		

			try {
				int result=0;
				String Uuid="";
				StringHolder errMsg;
				//
				//methode non NLS
				//
				if (NLSActionRequired==false) {
					if (parameters.containsKey("Uuid") == true) {
						Uuid=(String)parameters.get("Uuid");
					}
					String recipientType="";
					if (parameters.containsKey("recipientType") == true) {
						recipientType=(String)parameters.get("recipientType");
					}
					String recipient="";
					if (parameters.containsKey("recipient") == true) {
						// The recipient is upper-cased before sending, in both modes.
						recipient=((String)parameters.get("recipient")).toUpperCase();
					}
					String description="";
					if (parameters.containsKey("transferDescription") == true) {
						description=(String)parameters.get("transferDescription");
					}
					boolean sendMail = false;
					// Mail is requested only when the value equals the literal "SendMailRequest";
					// a value such as "yes" or no value at all means no mail.
					if (parameters.containsKey("SendMailRequest") == true)					
						sendMail = ((String)parameters.get("SendMailRequest")).equals("SendMailRequest");

					errMsg = new StringHolder();
					// The return code is 0 on success; errMsg holds the server text used in the KO
					// reply.
					result = getActionManager().Transfer(Uuid,recipientType,recipient,description,sendMail,errMsg);
					vpmTrace.println("errMsg="+errMsg.value);
				}
				//method NLS
				else {
					NlsString pProjectUuidN = CorbaServices.convertStringToCorbaString("");
					NlsString pRecipientTypeN = CorbaServices.convertStringToCorbaString("");
					NlsString pRecipientN = CorbaServices.convertStringToCorbaString("");
					NlsString pTransferDescriptionN = CorbaServices.convertStringToCorbaString("");
					boolean pSendMailRequestN=false;
					if (parameters.containsKey("Uuid") == true) {
						Uuid=(String)parameters.get("Uuid");
						pProjectUuidN = CorbaServices.convertStringToCorbaString(Uuid);
					}
					if (parameters.containsKey("recipientType") == true) {
						pRecipientTypeN = CorbaServices.convertStringToCorbaString((String)parameters.get("recipientType"));
					}
					if (parameters.containsKey("recipient") == true) {
						pRecipientN = CorbaServices.convertStringToCorbaString(((String)parameters.get("recipient")).toUpperCase() );
					}
					if (parameters.containsKey("transferDescription") == true) {
						pTransferDescriptionN = CorbaServices.convertStringToCorbaString((String)parameters.get("transferDescription") );
					}
					if (parameters.containsKey("SendMailRequest") == true)					
						pSendMailRequestN = ((String)parameters.get("SendMailRequest")).equals("SendMailRequest");
					NlsStringHolder errMsgN = new NlsStringHolder();
					result = getActionManagerNLS().Transfer(pProjectUuidN,pRecipientTypeN,pRecipientN,pTransferDescriptionN,pSendMailRequestN,errMsgN);
					// The NLS message is turned into a StringHolder so both modes share the reply
					// code below.
					errMsg = new StringHolder( CorbaServices.convertCorbaStringToString(errMsgN.value) );
					vpmTrace.println("errMsg="+errMsg.value);
				}
				if( result != 0 ) {					
					// A failed transfer still returns the action Uri with the server message.
					return new String("<Status>KO</Status><Message>"+errMsg.value+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid+"</Uri>");
				}
				else {
					//action is transferred, change the action in the driver and send events
					//add the action in the store					
					PELeaf action = getByUuid(Uuid);
					String hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid;
					vpmTrace.println("putting hey:"+hey+" action:"+action );
					dataObjectStore.put( hey, action );			
					vpmTrace.println("type Action:"+action.getType());
					//send the Gantt FilesEvent

					StringBuffer base  = new StringBuffer("");
					base.append(hey);
					// The event URI is the store key plus "&operation=transfer"; the event carries
					// one URLDocument and the single filter "ANY".
					String vpmGanttURL = base + "&operation=transfer";
					String[] verb = { "ANY" } ;
					Document[] documents = new Document[1];
					documents[0] = new URLDocument(vpmGanttURL);
					FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					// fire the event
					((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
					return new String("<Status>OK</Status><Message>Successful</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid+"</Uri>");
				}
			} catch (java.lang.Exception e) {
				vpmTrace.println(e.toString());
				e.printStackTrace();
				return new String("<Status>KO</Status><Message>An error happened on the Server</Message>");
			}		
		}
	


	
	
	
	

	/**
	 * Cf. Enovia DataBackEnd interface.
	 */

		
	public String writeAction(Hashtable cgiParameters, Context context) {
		// Writes an action on the server and answers with an ActionID element instead of a Uri. An
		// identifier starting with "New" means create, any other means update. Each field is sent
		// only when its parameter is present, and an optional store object can be attached as
		// product.
		vpmTrace.println("writeAction =========================================");
		try{
			vpmTrace.println("\t args = "+cgiParameters.toString());
			boolean hasObjectToAssociate = false;
			// The "_portalObject" entry is removed from the caller table, not just read, so it is
			// gone after this call.
			String hey = (String)cgiParameters.remove("_portalObject");
			if (hey != null)
				hasObjectToAssociate = true;
			vpmTrace.println("\t hasObjectToAssociate = "+hasObjectToAssociate);
		
			if (NLSActionRequired==false) {
				StringHolder createdActionID = new StringHolder();
				vpmTrace.println("createdActionID="+createdActionID);
				StringHolder createdActionStatus = new StringHolder();
				vpmTrace.println("createdActionStatus="+createdActionStatus);
				StringHolder errMsg = new StringHolder();
				vpmTrace.println("errMsg="+errMsg);
				// AA
				ActionAssociatedData AAProd = new ActionAssociatedData();
				// Without an object to attach, an empty structure is still needed because Write
				// always takes one; the false flag below tells the server to ignore it.
				if(!hasObjectToAssociate) {
					AAProd.partID = new byte[0];
					AAProd.name = new String("");
					AAProd.IO = new String("");
					AAProd.type = new String("");
					AAProd.description = new String("");
				}
				else
				{
					// The store must hold a leaf with a CDMAUuid under that key; a missing entry
					// throws and ends in the exception reply.
					PELeaf aLeaf = (PELeaf)dataObjectStore.get(hey);
					vpmTrace.println("\t aLeaf / Name = " + aLeaf.getName() + ", Type = " + ((PELeaf)aLeaf.getType()).getName());
					byte[] aUuid = ((CDMAUuid)aLeaf.getUuid()).getPrivateUuid();
					AAProd.partID = new byte[aUuid.length];
					System.arraycopy(aUuid, 0, AAProd.partID, 0, aUuid.length);
					AAProd.name = "";
					// The attached object is always sent as input "I" with type "Product".
					AAProd.IO = "I";
					AAProd.type = "Product";
					AAProd.description = "";
				}
				vpmTrace.println("\t AAProd = "+AAProd);
				// No document list is written here: an empty array with flag false.
				ActionAssociatedData AAData[] = new ActionAssociatedData[0];
				vpmTrace.println("AAData = "+AAData);
		
				String hey900 = "";
				boolean b900 = false;
				if (cgiParameters.containsKey("Uuid") == true) {
					hey900 = (String)cgiParameters.get("Uuid");
					// For example, Uuid "New12345" with SecondaryId "AC-7" gives a creation under
					// "AC-7", and Uuid "AC-7" gives an update. With no Uuid at all, b900 stays
					// false and the creation is sent with an empty identifier.
					if (hey900.startsWith("New")) {
						b900 = false;
						if (cgiParameters.containsKey("SecondaryId") == true)
							hey900 = (String) cgiParameters.get("SecondaryId");
						else
							hey900 = "";
					}
					else
						b900 = true;
				}
		
				String pType = "";
				boolean bType = false;
				// The type is only sent on creation, so an update never changes it.
				if ((b900 == false) && (cgiParameters.containsKey("type") == true)) {
					pType = (String)cgiParameters.get("type");
					bType = true;
				}
				String priority="";
				boolean bpriority=false;
				// Each field sends a flag and a value; a missing parameter sends false with an
				// empty string, so the server keeps the old value.
				if (cgiParameters.containsKey("priority") == true) {
					priority=(String)cgiParameters.get("priority");
					bpriority=true;
				}
				String start_date="";
				boolean bstart_date=false;
				if (cgiParameters.containsKey("start_date") == true) {
					start_date=(String)cgiParameters.get("start_date");
					bstart_date=true;
				}
				String end_date="";
				boolean bend_date=false;
				if (cgiParameters.containsKey("end_date") == true) {
					end_date=(String)cgiParameters.get("end_date");
					bend_date = true;
				}
				String description="";
				boolean bdescription=false;
				if (cgiParameters.containsKey("description") == true) {
					description=(String)cgiParameters.get("description");
					vpmTrace.println("Description::::::::::::::::::::"+description);
					bdescription=true;
				}
				
				// Arguments come in flag and value pairs for identifier, type, priority, start,
				// end and description, then the product pair and the document pair; the created
				// identifier, status and error text come back in the three holders.
				int result = getActionManager().Write(
			     b900,
			     hey900,
			     bType,
			     pType,
			     bpriority,
			     priority,
			     bstart_date,
			     start_date,
			     bend_date,
			     end_date,
			     bdescription,
			     description,
				 hasObjectToAssociate, AAProd, false, AAData, false,0,
				 createdActionID, createdActionStatus, errMsg);
				/*
				 * check error
				 */
				if( result != 0 )
					return new String("<Status>KO</Status><Message>An error "+result+" happened on the Server: "+errMsg.value+"</Message><ActionID></ActionID>");
				else
				{
					// The server gives the identifier; for creations it replaces the "New"
					// placeholder, whose old store entry is left in place.
					vpmTrace.println("createdActionID.value="+createdActionID.value);
					vpmTrace.println("createdActionStatus.value="+createdActionStatus.value);
					vpmTrace.println("createdActionID.value="+createdActionID.value);					
					vpmTrace.println("errMsg="+errMsg.value);
					//store action into the store					
					PELeaf action = getByUuid(createdActionID.value);
					String[] attrs = action.getAttributeValues();
					for(int i=0;i<attrs.length;i++) {
						vpmTrace.println("attval["+i+"]:"+attrs[i]);						
					}
					// The store key and the event URI are built from the server identifier.
					hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+createdActionID.value;
					vpmTrace.println("putting hey:"+hey+" action:"+action );
					dataObjectStore.put( hey, action );											
					vpmTrace.println("type Action:"+action.getType());

					// The event says "new" when the original Uuid started with "New" and
					// "updateattribs" otherwise; with no Uuid parameter no event is fired.
					if(cgiParameters.containsKey("Uuid") == true)
					{
						String action_id = (String)cgiParameters.get("Uuid");
						if (action_id.startsWith("New") == true)
						{
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=new";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
						else {
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=updateattribs";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         // fire the event
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
					}
		
					return new String("<Status>OK</Status><Message>Successful save of the action</Message><ActionID>"+createdActionID.value+"</ActionID>");
				}
			}
			else {
				// Same logic as the plain branch, with every string sent as NlsString and read
				// back from NlsStringHolder.
				NlsStringHolder createdActionID = new NlsStringHolder();			
				NlsStringHolder createdActionStatus = new NlsStringHolder();
				NlsStringHolder errMsg = new NlsStringHolder();
				// AA
				ActionAssociatedDataNLS AAProd = new ActionAssociatedDataNLS();
				if(!hasObjectToAssociate) {
					AAProd.partID = new byte[0];
					AAProd.name = CorbaServices.convertStringToCorbaString("");
					AAProd.IO = CorbaServices.convertStringToCorbaString("");
					AAProd.type = CorbaServices.convertStringToCorbaString("");
					AAProd.description = CorbaServices.convertStringToCorbaString("");
				}
				else
				{
					
					// Same rule as the plain branch: the store must hold a leaf with a CDMAUuid
					// under the "_portalObject" key.
					PELeaf aLeaf = (PELeaf)dataObjectStore.get(hey);
					byte[] aUuid = ((CDMAUuid)aLeaf.getUuid()).getPrivateUuid();
					AAProd.partID = new byte[aUuid.length];
					System.arraycopy(aUuid, 0, AAProd.partID, 0, aUuid.length);
					AAProd.name = CorbaServices.convertStringToCorbaString("");
					AAProd.IO = CorbaServices.convertStringToCorbaString("I");
					AAProd.type = CorbaServices.convertStringToCorbaString("Product");
					AAProd.description = CorbaServices.convertStringToCorbaString("");
				}
				vpmTrace.println("AAProd = "+AAProd);
				ActionAssociatedDataNLS AAData[] = new ActionAssociatedDataNLS[0];
				
				String hey900 = "";
				PELeaf ACTION = null;
				boolean b900 = false;
				if (cgiParameters.containsKey("Uuid") == true) {
					hey900 = (String)cgiParameters.get("Uuid");
					// The same New-prefix and SecondaryId rule as the plain branch.
					if (hey900.startsWith("New") == true) {
						b900 = false;
						if (cgiParameters.containsKey("SecondaryId") == true)
							hey900 = (String) cgiParameters.get("SecondaryId");
						else
							hey900 = "";
					}
					else
						b900 = true;
				}
				vpmTrace.println("Action uuid: "+hey900);
				
				// The identifier is converted once, after the create or update choice has been
				// made.
				NlsString pActionUuidN = CorbaServices.convertStringToCorbaString(hey900);
				
				NlsString pTypeN = CorbaServices.convertStringToCorbaString("");
				boolean bTypeN = false;
				// As in the plain branch, the type is only sent on creation.
				if ((b900 == false) && (cgiParameters.containsKey("type") == true)) {
					pTypeN = CorbaServices.convertStringToCorbaString((String)cgiParameters.get("type"));
					bTypeN = true;
				}
				
				NlsString priorityN=CorbaServices.convertStringToCorbaString("");
				boolean bpriorityN=false;
				if (cgiParameters.containsKey("priority") == true) {
					priorityN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("priority"));
					bpriorityN=true;
				}
				
				NlsString start_dateN=CorbaServices.convertStringToCorbaString("");
				boolean bstart_dateN=false;
				if (cgiParameters.containsKey("start_date") == true) {
					start_dateN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("start_date"));
					bstart_dateN=true;
				}
				
				NlsString end_dateN=CorbaServices.convertStringToCorbaString("");
				boolean bend_dateN=false;
				if (cgiParameters.containsKey("end_date") == true) {
					end_dateN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("end_date"));
					bend_dateN=true;
				}
				
				NlsString descriptionN=CorbaServices.convertStringToCorbaString("");
				boolean bdescriptionN=false;
				if (cgiParameters.containsKey("description") == true) {
					descriptionN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("description"));
					vpmTrace.println("Description::::::::::::::::::::"+(String)cgiParameters.get("description"));
					bdescriptionN=true;
				}
				
				// The argument order matches the plain Write call; only the string types differ.
				int result = getActionManagerNLS().Write(
	     b900,
	     pActionUuidN,
	     bTypeN,
	     pTypeN,
	     bpriorityN,
	     priorityN,
	     bstart_dateN,
	     start_dateN,
	     bend_dateN,
	     end_dateN,
	     bdescriptionN,
	     descriptionN,
		 hasObjectToAssociate, AAProd, false, AAData, false,0,
		 createdActionID, createdActionStatus, errMsg);
				/*
				 * check error
				 */
				if( result != 0 )
					return new String("<Status>KO</Status><Message>An error "+result+" happened on the Server: "+CorbaServices.convertCorbaStringToString(errMsg.value)+"</Message><ActionID></ActionID>");
				else
				{
					vpmTrace.println("createdActionID.value="+createdActionID.value);
					vpmTrace.println("createdActionStatus.value="+createdActionStatus.value);
					vpmTrace.println("createdActionID.value="+createdActionID.value);					
					vpmTrace.println("errMsg="+errMsg.value);
					//store action into the store					
					PELeaf action = getByUuid(CorbaServices.convertCorbaStringToString(createdActionID.value));
					String[] attrs = action.getAttributeValues();
					for(int i=0;i<attrs.length;i++) {
						vpmTrace.println("attval["+i+"]:"+attrs[i]);						
					}
					hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+createdActionID.value;
					vpmTrace.println("putting hey:"+hey+" action:"+action );
					dataObjectStore.put( hey, action );											
					vpmTrace.println("type Action:"+action.getType());

					// The event choice again depends on the original Uuid parameter.
					if(cgiParameters.containsKey("Uuid") == true)
					{
						String action_id = (String)cgiParameters.get("Uuid");
						if (action_id.startsWith("New") == true)
						{
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=new";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
						else {
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=updateattribs";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         // fire the event
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
					}
		
					return new String("<Status>OK</Status><Message>Successful save of the action</Message><ActionID>"+CorbaServices.convertCorbaStringToString(createdActionID.value)+"</ActionID>");
				}
			}		
		}
		 catch( java.lang.Exception e ) {
	   		vpmTrace.println(e.toString());
			e.printStackTrace();
			// The ActionID element is empty in every failure reply so clients can parse all
			// replies the same way.
			return new String("<Status>KO</Status><Message>An exception occured on the Server</Message><ActionID></ActionID>");
		}
	 }
	   
	/**
	 * No state is kept between calls here: each operation sends its Write at once, so commit and
	 * rollBack have nothing to do.
	 */
	public void commit() {}
	public void rollBack() {}


	/**
	 * Detaches one document from an action with a Write call. The document is described by DocUuid
	 * as bytes plus DocName and ObjType, and only the document list is flagged for change. Success
	 * re-reads the action, stores it and fires a "removedoc" event.
	 */
	public String detachDocument(Hashtable Params, Context context) {
		
		try {
			// CORBA without NLS strings
			if (NLSActionRequired == false) {
				StringHolder exception = new StringHolder();

				String ActionUuid = "";
				if (Params.containsKey("Uuid") == true) {
					ActionUuid = (String) Params.get("Uuid");
				}

				String DocumentUuid = "";
				if (Params.containsKey("DocUuid") == true) {
					DocumentUuid = (String) Params.get("DocUuid");
				}
				
				String ObjectType = "";
				if (Params.containsKey("Type") == true) {
					ObjectType = (String) Params.get("Type");
				}

				String policy = "";
				if (Params.containsKey("ObjType") == true) {
					policy = (String) Params.get("ObjType");
				}


				String ObjectName = "";
				if (Params.containsKey("DocName") == true) {
					ObjectName = (String) Params.get("DocName");
				}

				vpmTrace.println("######################## IN DETACH DOC ################## 1");
				
				// The detach sends exactly one document entry.
				int ActionAssociatedDataLen = 1;
				com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData[] NewActionAssociatedDataSeq = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData[ActionAssociatedDataLen];
				vpmTrace.println("######################## IN DETACH DOC ################## 2");
				
				NewActionAssociatedDataSeq[0] = new ActionAssociatedData();
				stringToByteServices obj = new stringToByteServices();
				// DocUuid is turned into the byte form the server expects for partID.
				byte [] byteTab = obj.stringToSeq(DocumentUuid);
				
				vpmTrace.println("######################## IN DETACH DOC ################## 3");
				
				NewActionAssociatedDataSeq[0].partID= new byte[byteTab.length];
				vpmTrace.println("######################## IN DETACH DOC ################## 4 / length = "+byteTab.length);
				

				for (int i = 0; i < byteTab.length; i++) {
					NewActionAssociatedDataSeq[0].partID[i] = byteTab[i];
				}
				
				vpmTrace.println("######################## IN DETACH DOC ################## 6");
				
				// IO is sent as the fixed "0" here, while newDocument sends the first letter of
				// the IO parameter.
				NewActionAssociatedDataSeq[0].IO = "0";
				// The ObjType parameter fills the type field and DocName the name field.
				NewActionAssociatedDataSeq[0].type = policy;
				NewActionAssociatedDataSeq[0].name = ObjectName;
				NewActionAssociatedDataSeq[0].description = "";

				vpmTrace.println("######################## IN DETACH DOC ################## 7");
				
				
				// The product slot is filled with an empty structure and flag false so the
				// associated product is left unchanged.
				com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData EmptyActionAssociatedData = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData();

				EmptyActionAssociatedData.partID= new byte[0];
				EmptyActionAssociatedData.name = new String("");
				EmptyActionAssociatedData.IO = new String("");
				EmptyActionAssociatedData.type = new String("");
				EmptyActionAssociatedData.description = new String("");
				
				vpmTrace.println("######################## IN DETACH DOC ################## 8");
				
				StringHolder RelationTypeHolder = new StringHolder();
				StringHolder RelRoleHolder = new StringHolder();

				vpmTrace.println("######################## IN DETACH DOC ################## 9");
				
				// Only the identifier and the document list have true flags; Type is passed with
				// false and has no effect.
				int iRetCode = getActionManager().Write(true,
						ActionUuid, false,
						ObjectType, false,
						"", false, "", false, "", false,
						"", false, EmptyActionAssociatedData, true,
						NewActionAssociatedDataSeq, false,
						0, RelationTypeHolder, RelRoleHolder, exception);

				vpmTrace.println("######################## IN DETACH DOC ################## 10"+iRetCode);
				
				
				String response = "";

				// 0 means success; any other code gives a KO reply with the server message.
				if (0 == iRetCode) {		
					vpmTrace.println("######################## IN DETACH DOC ################## 11");
					
					PELeaf SActionCreated = getByUuid(ActionUuid);
					String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
							+ ActionUuid;

					dataObjectStore.put(SCreatedActionUri, SActionCreated);
					vpmTrace.println("######################## IN DETACH DOC ################## 12");
					
					// Both prefix strings are empty, so the event URI is just the store key plus
					// "&operation=removedoc".
					String catEvtType = new String("");
					String catEvtOwner = new String(catEvtType);
					String catEvtUri = new String(catEvtOwner + SCreatedActionUri);
					catEvtUri += "&operation=removedoc";
					String[] catEvtProps = new String[1];
					catEvtProps[0] = new String("ANY");
					Document[] catEvtDocs = new Document[1];
					catEvtDocs[0] = new URLDocument(catEvtUri);
					FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(catEvt);
					vpmTrace.println("######################## IN DETACH DOC ################## 13");
					
					response = "<Status>" + "OK"
							+ "</Status><Message>Successful detach of the document</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri>";

				} else {
					vpmTrace.println("######################## IN DETACH DOC ################## 14");
					
					response = "<Status>" + "KO" + "</Status><Message>" + exception.value
							+ "</Message><Uri>" + "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
							+ ActionUuid + "</Uri>";

				}

				// The plain branch returns here; the code below runs only in NLS mode.
				return response;
			}

			// CORBA->NLS

			
			NlsStringHolder exception = new NlsStringHolder();

			// The NLS branch reads the same parameters as the plain one and converts each to
			// NlsString.
			String ActionUuid = "";
			if (Params.containsKey("Uuid") == true) {
				ActionUuid = (String) Params.get("Uuid");
			}
			NlsString ActionUuidNlsString = CorbaServices
					.convertStringToCorbaString(ActionUuid);

			String DocumentUuid = "";
			if (Params.containsKey("DocUuid") == true) {
				DocumentUuid = (String) Params.get("DocUuid");
			}
			

			NlsString ObjectType = CorbaServices
					.convertStringToCorbaString("");
			if (Params.containsKey("Type") == true) {
				ObjectType = CorbaServices.convertStringToCorbaString((String) Params.get("Type"));
			}

			NlsString policy = CorbaServices
					.convertStringToCorbaString("");
			if (Params.containsKey("ObjType") == true) {
				policy = CorbaServices.convertStringToCorbaString((String) Params.get("ObjType"));

			}

			NlsString ObjectName = CorbaServices
					.convertStringToCorbaString("");
			if (Params.containsKey("DocName") == true) {
				ObjectName = CorbaServices.convertStringToCorbaString((String) Params.get("DocName"));
			}

			vpmTrace.println("######################## IN DETACH DOC ################## 1");
			
			int ActionAssociatedDataLen = 1;
			com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS[] NewActionAssociatedDataSeq = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS[ActionAssociatedDataLen];
			

			vpmTrace.println("######################## IN DETACH DOC ################## 2");
			
			NewActionAssociatedDataSeq[0] = new ActionAssociatedDataNLS();
			stringToByteServices obj = new stringToByteServices();
			// The byte conversion of DocUuid is the same as in the plain branch.
			byte [] byteTabNls = obj.stringToSeq(DocumentUuid);
			
			vpmTrace.println("######################## IN DETACH DOC ################## 3");
			
			NewActionAssociatedDataSeq[0].partID= new byte[byteTabNls.length];
			vpmTrace.println("######################## IN DETACH DOC ################## 4 / length = "+byteTabNls.length);
			

			for (int i = 0; i < byteTabNls.length; i++) {
				NewActionAssociatedDataSeq[0].partID[i] = byteTabNls[i];
			}
			
			vpmTrace.println("######################## IN DETACH DOC ################## 6");
			
			NewActionAssociatedDataSeq[0].name = ObjectName;
			// The fixed "0" IO value is sent here too, as NlsString.
			NewActionAssociatedDataSeq[0].IO = CorbaServices.convertStringToCorbaString("0");
			NewActionAssociatedDataSeq[0].type = policy;			
			NewActionAssociatedDataSeq[0].description = CorbaServices.convertStringToCorbaString("");			

			vpmTrace.println("######################## IN DETACH DOC ################## 7");
			
			com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS EmptyActionAssociatedData = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS();

			EmptyActionAssociatedData.partID= new byte[0];
			EmptyActionAssociatedData.name = CorbaServices.convertStringToCorbaString("");
			EmptyActionAssociatedData.IO = CorbaServices.convertStringToCorbaString("");
			EmptyActionAssociatedData.type = CorbaServices.convertStringToCorbaString("");
			EmptyActionAssociatedData.description = CorbaServices.convertStringToCorbaString("");

			vpmTrace.println("######################## IN DETACH DOC ################## 8");
			
			NlsStringHolder RelationTypeHolder = new NlsStringHolder();
			NlsStringHolder RelRoleHolder = new NlsStringHolder();

			vpmTrace.println("######################## IN DETACH DOC ################## 9");

			// Same flag layout as the plain Write: only the identifier and the one-entry document
			// list are marked for change.
			int iRetCode = getActionManagerNLS().Write(true,
					ActionUuidNlsString, false,
					ObjectType, false,
					CorbaServices.convertStringToCorbaString(""), false, CorbaServices.convertStringToCorbaString(""),
					false, CorbaServices.convertStringToCorbaString(""), false,
					CorbaServices.convertStringToCorbaString(""), false, EmptyActionAssociatedData, true,
					NewActionAssociatedDataSeq, false,
					0, RelationTypeHolder, RelRoleHolder, exception);

			vpmTrace.println("######################## IN DETACH DOC ################## 10"+iRetCode);
			
			String response = "";
			

			if (0 == iRetCode) {	
				vpmTrace.println("######################## IN DETACH DOC ################## 11");
				PELeaf SActionCreated = getByUuid(ActionUuid);
				String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
						+ ActionUuid;

				dataObjectStore.put(SCreatedActionUri, SActionCreated);
				vpmTrace.println("######################## IN DETACH DOC ################## 12");
				
				String catEvtType = new String("");
				String catEvtOwner = new String(catEvtType);
				String catEvtUri = new String(catEvtOwner + SCreatedActionUri);
			
				// The event URI is built the same way as in the plain branch.
				catEvtUri += "&operation=removedoc";
				String[] catEvtProps = new String[1];
				catEvtProps[0] = new String("ANY");
				Document[] catEvtDocs = new Document[1];
				catEvtDocs[0] = new URLDocument(catEvtUri);
				FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
				((classicVPM1Driver) from).fireFilesEvent(catEvt);

				vpmTrace.println("######################## IN DETACH DOC ################## 13");
				
				response = "<Status>" + "OK"
						+ "</Status><Message>Successful detach of the document</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri>";

			} else {
				vpmTrace.println("######################## IN DETACH DOC ################## 14");
				
				response = "<Status>" + "KO" + "</Status><Message>"
						+ CorbaServices.convertCorbaStringToString(exception.value) + "</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid + "</Uri>";

			}

			return response;

		} catch (Exception e) {
			vpmTrace.println("######################## IN DETACH DOC ################## 15");
			vpmTrace.println(e.toString());
			e.printStackTrace();
			// An exception in either mode gives this reply without a Uri element.
			return "<Status>KO</Status><Message>An error happened on the Server</Message>";
		}

	}

	/**
	 * Promote an Action
	 * 
	 * @param Params
	 * @param context
	 * @return String (XML)
	 */
	public String promoteAction(Hashtable Params, Context context) {
		// Checks first whether server-side validation is needed and refuses when it is; otherwise
		// it promotes the action and returns the new state in NewStatus.
		try {

			// CORBA without NLS strings
			if (NLSActionRequired == false) {
				StringHolder exception = new StringHolder();

				String ActionUuid = "";
				if (Params.containsKey("Uuid") == true) {
					ActionUuid = (String) Params.get("Uuid");
				}

				String uuidToupdate = null;
				
			    // With CheckStatusClosing present the check runs on the prefixed identifier, for
			    // example "CheckStatusClosingAC-7" for "AC-7", while Promote below always uses the
			    // bare identifier.
			    if (Params.containsKey("CheckStatusClosing") == true)
			    {
			   	  uuidToupdate = "CheckStatusClosing" + ActionUuid;
			    }
			    else {
			   	  uuidToupdate = ActionUuid;
			    }
				
				BooleanHolder checkHolder = new BooleanHolder();
				// The same exception holder is passed to both remote calls.
				int iReturnCode = getActionManager().IsValidationNeeded(uuidToupdate, checkHolder, exception);

				if (iReturnCode != 0) {
					return "<Status>" + "KO" + "</Status><Message>" + exception.value + "</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri><NewStatus></NewStatus>";
				} else {
					// A needed validation ends the request with a fixed message and empty Uri;
					// Promote is not called.
					if (true == checkHolder.value) {
						return "<Status>" + "KO"
								+ "</Status><Message>This promote cannot be done from this station: server validation is required</Message><Uri></Uri><NewStatus></NewStatus>";
					}
				}

				StringHolder newStateHolder = new StringHolder();
				String response = "";

				// newStateHolder receives the state reached, which is echoed in NewStatus on
				// success.
				iReturnCode = getActionManager().Promote(ActionUuid, newStateHolder, exception);
				if (iReturnCode == 0) {
					PELeaf SActionCreated = getByUuid(ActionUuid);
					String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
							+ ActionUuid;

					dataObjectStore.put(SCreatedActionUri, SActionCreated);

					String catEvtType = new String("");
					String catEvtOwner = new String(catEvtType);
					String catEvtUri = new String(catEvtOwner + SCreatedActionUri);

					// A promotion is announced as "changestatus", the same operation name used by
					// demote and reject.
					catEvtUri += "&operation=changestatus";
					String[] catEvtProps = new String[1];
					catEvtProps[0] = new String("ANY");
					Document[] catEvtDocs = new Document[1];
					catEvtDocs[0] = new URLDocument(catEvtUri);
					FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(catEvt);

					response = "<Status>" + "OK"
							+ "</Status><Message>Successful promotion of the action</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri><NewStatus>" + newStateHolder.value + "</NewStatus>";
				} else {
					// On failure NewStatus is empty and the Uri still names the action.
					response = "<Status>" + "KO" + "</Status><Message>" + exception.value + "</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri><NewStatus></NewStatus>";
				}

				return response;
			}

			// CORBA->NLS
			NlsStringHolder exception = new NlsStringHolder();

			String ActionUuid = "";
			if (Params.containsKey("Uuid") == true) {
				ActionUuid = (String) Params.get("Uuid");
			}
			NlsString ActionUuidNlsString = CorbaServices
					.convertStringToCorbaString(ActionUuid);

			String uuidToupdate = null;
			
		    // The NLS branch applies the same CheckStatusClosing prefix before converting.
		    if (Params.containsKey("CheckStatusClosing") == true)
		    {
		   	  uuidToupdate = "CheckStatusClosing" + ActionUuid;
		    }
		    else {
		   	  uuidToupdate = ActionUuid;
		    }
		    			
		    NlsString uuidUpdate = 
				       CorbaServices.convertStringToCorbaString(uuidToupdate);	
			
			BooleanHolder checkHolder = new BooleanHolder();
			int iReturnCode = getActionManagerNLS().IsValidationNeeded(uuidUpdate, checkHolder, exception);

			if (iReturnCode != 0) {
				return "<Status>" + "KO" + "</Status><Message>"
						+ CorbaServices.convertCorbaStringToString(exception.value) + "</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri><NewStatus></NewStatus>";
			} else {
				if (true == checkHolder.value) {
					return "<Status>" + "KO"
							+ "</Status><Message>This promote cannot be done from this station: server validation is required</Message><Uri></Uri><NewStatus></NewStatus>";
				}
			}

			NlsStringHolder newStateHolder = new NlsStringHolder();
			String response = "";

			// The NLS Promote also uses the bare identifier, like the plain branch.
			iReturnCode = getActionManagerNLS().Promote(ActionUuidNlsString, newStateHolder, exception);
			if (iReturnCode == 0) {
				PELeaf SActionCreated = getByUuid(ActionUuid);
				String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
						+ ActionUuid;

				dataObjectStore.put(SCreatedActionUri, SActionCreated);

				String catEvtType = new String("");
				String catEvtOwner = new String(catEvtType);
				String catEvtUri = new String(catEvtOwner + SCreatedActionUri);

				catEvtUri += "&operation=changestatus";
				String[] catEvtProps = new String[1];
				catEvtProps[0] = new String("ANY");
				Document[] catEvtDocs = new Document[1];
				catEvtDocs[0] = new URLDocument(catEvtUri);
				FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
				((classicVPM1Driver) from).fireFilesEvent(catEvt);

				response = "<Status>" + "OK"
						+ "</Status><Message>Successful promotion of the action</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri><NewStatus>"
						+ CorbaServices.convertCorbaStringToString(newStateHolder.value) + "</NewStatus>";
			} else {
				response = "<Status>" + "KO" + "</Status><Message>"
						+ CorbaServices.convertCorbaStringToString(exception.value) + "</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri><NewStatus></NewStatus>";
			}

			return response;

		} catch (Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			return "<Status>KO</Status><Message>An error happened on the Server</Message><Uri></Uri><NewStatus></NewStatus>";
		}

	}


    /**
     * Demotes an action after an optional invalidation check, then stores the re-read action and
     * fires a "changestatus" event. The four reply parts are set on each path and joined at the
     * end, while check failures return early.
     */
    public String demoteAction(Hashtable methodArguments, Context c) {
        String buildStatus, docURI, docNewStatus, message;

        try {
            if (true == NLSActionRequired) {
                ActionManagerNLS actionManagerNLS = getActionManagerNLS();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                // executing the method
                NlsStringHolder messageH = new NlsStringHolder();

                // check if invalidation is required
                NlsString uuidAsNlsString = CorbaServices.convertStringToCorbaString(Uuid);

                // With WithoutInvalidation present the check is skipped and Demote is called at
                // once.
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    int sc;
                    if (methodArguments.containsKey("CheckStatusObsoleting")) {
                        // The check mode is 2 when CheckStatusObsoleting is present and 0
                        // otherwise; rejectAction uses 1.
                        sc = actionManagerNLS.IsInvalidationNeeded(uuidAsNlsString, 2, isInvalidationNeededH, messageH);
                    } else {
                        sc = actionManagerNLS.IsInvalidationNeeded(uuidAsNlsString, 0, isInvalidationNeededH, messageH);
                    }

                    // A failed check returns the server message with the action Uri; a needed
                    // invalidation returns a fixed message with an empty Uri.
                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + CorbaServices.convertCorbaStringToString(messageH.value) + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This demote cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        }
                    }

                }

                // we may demote
                NlsStringHolder new_statusH = new NlsStringHolder();

                // new_statusH receives the state reached, which is echoed in NewStatus.
                int ret = actionManagerNLS.Demote(uuidAsNlsString, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful demotion of the action";
                    // The leaf is re-read after the demotion so the store holds the new state.
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    // repository is empty, so the event URI is the store key plus
                    // "&operation=changestatus".
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    docNewStatus = CorbaServices.convertCorbaStringToString(new_statusH.value);
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // On failure the server message is converted and NewStatus stays empty.
                    message = CorbaServices.convertCorbaStringToString(messageH.value);
                    docNewStatus = "";
                }

            } else {
                // The plain branch repeats the NLS logic with String arguments.
                ActionManager actionManager = getActionManager();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                // executing the method
                StringHolder messageH = new StringHolder();

                // check if invalidation is required
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    int sc;
                    if (methodArguments.containsKey("CheckStatusObsoleting")) {
                        // The same 2 or 0 mode choice as the NLS branch.
                        sc = actionManager.IsInvalidationNeeded(Uuid, 2, isInvalidationNeededH, messageH);
                    } else {
                        sc = actionManager.IsInvalidationNeeded(Uuid, 0, isInvalidationNeededH, messageH);
                    }

                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + messageH.value + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This demote cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        }
                    }
                }

                // we may demote
                StringHolder new_statusH = new StringHolder();

                int ret = actionManager.Demote(Uuid, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful demotion of the action";
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    // The plain new state needs no conversion.
                    docNewStatus = new_statusH.value;
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = messageH.value;
                    docNewStatus = "";
                }
            }
        } catch (Exception e1) {
            // On an exception the Uri and NewStatus are empty and a generic message is used.
            buildStatus = "KO";
            docURI = "";
            message = "An error happened on the Server";
            docNewStatus = "";
            vpmTrace.println(e1.toString());
            e1.printStackTrace();
        }

        // Every path that reaches here has set all four parts, which is why they are declared
        // without initial values.
        return "<Status>" + buildStatus + "</Status>"
                + "<Message>" + message + "</Message>"
                + "<Uri>" + docURI + "</Uri><NewStatus>" + docNewStatus + "</NewStatus>";

    }

    /**
     * Rejects an action after an optional invalidation check in mode 1; the reply has the same
     * shape and event as demoteAction.
     */
    public String rejectAction(Hashtable methodArguments, Context c) {
        String buildStatus, docURI, docNewStatus, message;

        try {
            if (true == NLSActionRequired) {
                ActionManagerNLS actionManagerNLS = getActionManagerNLS();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                NlsString uuidAsNlsString = CorbaServices.convertStringToCorbaString(Uuid);

                // executing the method
                NlsStringHolder messageH = new NlsStringHolder();

                // check if invalidation is required
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    // Mode 1 is used here, where demote passes 0 or 2.
                    int sc = actionManagerNLS.IsInvalidationNeeded(uuidAsNlsString, 1, isInvalidationNeededH, messageH);

                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + CorbaServices.convertCorbaStringToString(messageH.value) + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This reject cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        } else if (methodArguments.containsKey("ConfirmReject")) {
                            return "<Status>KO</Status><Message>ConfirmReject</Message><Uri></Uri><NewStatus></NewStatus>";
                        }

                    }

                }

                // we may reject
                NlsStringHolder new_statusH = new NlsStringHolder();

                // Only reached after a passing check without ConfirmReject, or when
                // WithoutInvalidation skipped the check.
                int ret = actionManagerNLS.Reject(uuidAsNlsString, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful rejection of the action";
                    // The re-read leaf replaces the stored one so the store shows the rejected
                    // state.
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    docNewStatus = CorbaServices.convertCorbaStringToString(new_statusH.value);
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = CorbaServices.convertCorbaStringToString(messageH.value);
                    docNewStatus = "";
                }

            } else {
                ActionManager actionManager = getActionManager();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                // executing the method
                StringHolder messageH = new StringHolder();

                // check if invalidation is required
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    // The plain check also uses mode 1.
                    int sc = actionManager.IsInvalidationNeeded(Uuid, 1, isInvalidationNeededH, messageH);

                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + messageH.value + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This reject cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        } else if (methodArguments.containsKey("ConfirmReject")) {
                            return "<Status>KO</Status><Message>ConfirmReject</Message><Uri></Uri><NewStatus></NewStatus>";
                        }
                    }

                }

                // we may reject
                StringHolder new_statusH = new StringHolder();

                int ret = actionManager.Reject(Uuid, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful rejection of the action";
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    // The plain state string goes straight into NewStatus.
                    docNewStatus = new_statusH.value;
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = messageH.value;
                    docNewStatus = "";
                }
            }

        } catch (Exception e1) {
            buildStatus = "KO";
            docURI = "";
            message = "An error happened on the Server";
            docNewStatus = "";
            vpmTrace.println(e1.toString());
            e1.printStackTrace();
        }

        return "<Status>" + buildStatus + "</Status>"
                + "<Message>" + message + "</Message>"
                + "<Uri>" + docURI + "</Uri><NewStatus>" + docNewStatus + "</NewStatus>";
    }


	/**
	 * Attaches something to an action in three client steps. Steps "1" and "2" only echo their
	 * parameters back. Step "3" attaches a file uploaded to the server temporary repository, or
	 * the last clipboard object of a matching type. Any other step or object type ends with the
	 * "No step" KO.
	 */
	public String newDocument(Hashtable p, Context context)
	{
		int ret=0;
		try 
		{
        	String uuid="";
        	String step="";
        	String objType="";
        	String filename="";
			String type="";
			String IO="";
			String path="";
			
            // Parameters missing from the table stay empty strings; an empty Step reaches the
            // final KO.
            if (p.containsKey("Uuid")) uuid=(String)p.get("Uuid");	
			if (p.containsKey("Step")) step=(String)p.get("Step");	
			if (p.containsKey("Type")) type=(String)p.get("Type");							

			if (step.equals("1"))
			{
			 		return "<Status>OK</Status><Message>Successful completion of step 1 in the object attachment process</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType></ObjType><IO></IO><Filename></Filename>"; 		
			}	
		
			if (step.equals("2"))
			{

				// ObjType is URL-decoded in steps 2 and 3, while IO is taken as it is.
				if (p.containsKey("ObjType")) objType=URLDecoder.decode((String)p.get("ObjType"));	
				if (p.containsKey("IO")) IO=(String)p.get("IO");	
			 		return "<Status>OK</Status><Message>Successful completion of step 2 in the object attachment process</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename></Filename>"; 		
			}

			if (step.equals("3"))
			{
				if (p.containsKey("ObjType")) objType=URLDecoder.decode((String)p.get("ObjType"));	
				if (p.containsKey("IO")) IO=(String)p.get("IO");	
				
				// Only the two file kinds take this path; object kinds are handled further down.
				if ( objType.equals("Internal file") || objType.equals("External file") )
				{
					if( p.containsKey( "Filename" ) ) filename = (String)p.get( "Filename" );
					
					String abspath = filename;
										
					String path_tmp	= "";
						
					String name		= "";
					boolean endWhile = false;;
					int position = 0;
					int previousPosition = 0;
					
					// find the last file separator to keep only the file name
					while( endWhile == false )
					{
						position = abspath.indexOf( System.getProperty( "file.separator" ), position+1 );
						if( position!=-1 ) 	previousPosition = position;
						else endWhile = true;
					}
			   		
			   		// previousPosition stays 0 when no separator was found, and then the whole
			   		// string is kept.
			   		if( previousPosition != 0 ) 
			   			name = abspath.substring( previousPosition + 1 ); 
			   		else 						
			   			name = abspath;
			   		// A second cut on both "/" and "\\" strips a path written with the other
			   		// separator, so "C:\\x\\a.txt" also gives "a.txt".
			   		name = name.substring( Math.max( name.lastIndexOf( '/' ), name.lastIndexOf( '\\' ) ) + 1 );
						
					path = new String("");
			   		// The server path is the temporary repository, "/" and the bare name, for
			   		// example "/tmp/a.txt" when the repository call failed.
			   		path_tmp = path + getTemporaryRepository();
			   		path = path_tmp;
			   		path_tmp = path + "/";
			   		path = path_tmp;
			   		path_tmp = new String("");
			   		path_tmp = path + name;
				
					path = path_tmp;					
					
					dataUpDownloader dataUpDownloader_d			= (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");	 
					String[] abs_files 				= new String[1];

	  	 		String[] names					= new String[1];
					Document[] documents 			= new Document[1];
					documents[0]=new FileDocumentV4(path);
					
					names[0] = filename;
					abs_files[0] = name;

					// The upload takes the client file name, the target server document and the
					// bare name, in the same order as attachMemo and attachMethodology.
					dataUpDownloader_d.upload(names, documents, abs_files);

					// The key is the bare name, "_" and the action identifier, cut to 50
					// characters. For example "a.txt" on "AC-7" gives "a.txt_AC-7", 10 characters,
					// kept whole.
					String keyValue = new String("");
					keyValue = keyValue + name;
					keyValue = keyValue + "_";
					keyValue = keyValue + uuid;
					
					String dictKey = new String("");
					if( keyValue.length() > 50 )
						dictKey = dictKey + keyValue.substring( 0, 50 );
					else
						dictKey = dictKey + keyValue;
					
					stringToByteServices converter			= new stringToByteServices();				
					// The key is hex-encoded and then turned into bytes for partID, so the same
					// file name on the same action gives the same partID.
					byte[] bytePartID				= converter.stringToSeq( converter.toHexaString( dictKey ) );
					vpmTrace.println("############### bytePartID.length= "+bytePartID.length);					

					if (!NLSActionRequired) 
					{			
						ActionAssociatedData					docAssociatedData;
						docAssociatedData               		= new ActionAssociatedData();

						docAssociatedData.partID        		= new byte[bytePartID.length];
						for (int i = 0; i  <bytePartID.length ; i ++)
							docAssociatedData.partID[i] 		= bytePartID[i];

						vpmTrace.println("############### bytePartID.length= "+bytePartID.length);					
					
						// External files keep the bare name; internal ones are named with the
						// action identifier, "_" and the bare name.
						if( objType.equals( "External file" ) )
							docAssociatedData.name		= name;

						if( objType.equals( "Internal file" ) )
							docAssociatedData.name		= uuid+"_"+name;
					
						// Only the first character of IO is sent; an empty IO makes substring
						// throw, and the catch answers with the generic error and code 0.
						docAssociatedData.IO				= new String("")+IO.substring(0,1);
						docAssociatedData.type        		= objType;
						// The server path is sent as the description.
						docAssociatedData.description     	= path;
						ActionAssociatedData[] docAssociatedDatas={docAssociatedData};

						// An empty product structure with flag false leaves the associated product
						// unchanged.
						ActionAssociatedData					Parent;
						Parent			= new ActionAssociatedData();
						Parent.partID   	= new byte[0];
						Parent.name     	= new String("");
						Parent.IO          	= new String("");
						Parent.type       	= new String("");
						Parent.description  = new String("");

						StringHolder         newUuid;
	 					StringHolder         errorPrms;
	 					StringHolder         newData;

	 					newUuid          	= new StringHolder();
	 					errorPrms       	= new StringHolder();
	 					newData          	= new StringHolder();
	 					// The error text for the KO reply is read from the third output holder,
	 					// newData.
	 					ret = getActionManager().Write(true,uuid,false,type,false,new String(""),false,new String(""),false,new String(""),false,new String(""),false, Parent, true, docAssociatedDatas, false, 0, newUuid, errorPrms, newData);
	 					if (ret==0)
						{		   
							// The re-read leaf replaces the stored one and an "adddoc" event
							// follows.
							PELeaf leaf = this.getByUuid(uuid);

		   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
							dataObjectStore.put(leafUri,leaf);
							String adddocuri=new String("");
							adddocuri=adddocuri+leafUri;
							adddocuri=adddocuri+"&operation=adddoc";
							
	   						String[] currentTypes = new String[1];
							currentTypes[0] = new String("ANY");
				
							Document[] documentss = new Document[1];
							documentss[0] = new URLDocument(adddocuri);						
	
							FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
							((classicVPM1Driver)from).fireFilesEvent(event);
							
		 					return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
	 					}
	 					else
	 					{
		 					// The server code and message are joined into the KO message, and the
		 					// step parameters are echoed.
		 					return "<Status>KO</Status><Message>Error "+ret+": "+newData.value+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
	 					}
					} 
					else 
					{
			 			ActionAssociatedDataNLS					docAssociatedDataNLS;
						docAssociatedDataNLS              		= new ActionAssociatedDataNLS();

						docAssociatedDataNLS.partID        		= new byte[bytePartID.length];
						for (int i = 0; i  < bytePartID.length ; i ++)
							docAssociatedDataNLS.partID[i] 		= bytePartID[i];
				
						if( objType.equals( "External file" ) )
							docAssociatedDataNLS.name 	= CorbaServices.convertStringToCorbaString( name );

						if( objType.equals( "Internal file" ) )
							docAssociatedDataNLS.name   	= CorbaServices.convertStringToCorbaString( uuid+"_"+name );

						// The NLS branch also sends only the first character of IO.
						docAssociatedDataNLS.IO				= CorbaServices.convertStringToCorbaString(""+IO.substring(0,1));
						docAssociatedDataNLS.type			= CorbaServices.convertStringToCorbaString(objType);
						docAssociatedDataNLS.description    = CorbaServices.convertStringToCorbaString(path);

						ActionAssociatedDataNLS[] docAssociatedDatasNLS	= { docAssociatedDataNLS };

						ActionAssociatedDataNLS					ParentNLS;
						ParentNLS             	= new ActionAssociatedDataNLS();
						ParentNLS.partID     	= new byte[0];
						ParentNLS.name       	= CorbaServices.convertStringToCorbaString("");	
						ParentNLS.IO            = CorbaServices.convertStringToCorbaString("");	 
						ParentNLS.type          = CorbaServices.convertStringToCorbaString("");	
						ParentNLS.description    = CorbaServices.convertStringToCorbaString("");

						NlsStringHolder         newUuid;
	 					NlsStringHolder         errorPrms;
	 					NlsStringHolder         newData;
	 					
	 					newUuid          	= new NlsStringHolder();
	 					errorPrms			= new NlsStringHolder();
	 					newData				= new NlsStringHolder();
	 					NlsString prdCorbaUuid	=  CorbaServices.convertStringToCorbaString(uuid);
					
	 					// Same argument layout as the plain Write; the error text again comes from
	 					// newData.
	 					ret=getActionManagerNLS().Write(true,prdCorbaUuid,false,CorbaServices.convertStringToCorbaString(type),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false, ParentNLS, true, docAssociatedDatasNLS, false, 0, newUuid, errorPrms, newData);

		 				if (ret==0) 
						{										
							PELeaf leaf = this.getByUuid(uuid);

		   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
							dataObjectStore.put(leafUri,leaf);
							String adddocuri=new String("");
							adddocuri=adddocuri+leafUri;
							adddocuri=adddocuri+"&operation=adddoc";
							
			   				String[] currentTypes = new String[1];
							currentTypes[0] = new String("ANY");
			
							Document[] documentss = new Document[1];
							documentss[0] = new URLDocument(adddocuri);
	
	 						FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
							((classicVPM1Driver)from).fireFilesEvent(event);
							
	 						return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
	 					}
	 					else
						{
							return "<Status>KO</Status><Message>Error "+ret+": "+CorbaServices.convertCorbaStringToString(newData.value)+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO>"+IO+"</IO><Filename>"+filename+"</Filename>"; 		
						}
					}
				}
			
				// Object attachments take the last clipboard entry of the matching kind.
				if (objType.equals("Part") || objType.equals("Product") || objType.equals("Document") || objType.equals("Model") || objType.equals("Feature") )
				{				
					DataDriverManager dataDriverManager			        = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");	 	
					PEType Action									= (PEType)dataDriverManager.getTypeByUuid(from.getName(),new defaultUuidImpl("default","ACTION"),null).getReturnValues()[0];
				
					PELeaf lastClipboardProduct			= null;
					DataClipboardManager clipboard 		= (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
						
					if ( objType.equals("Part") || objType.equals("Product") )
					{	
						// Part and Product look for the PART_LIST type, Model for the type with
						// ident CATIA_MODEL, and Document and Feature for the last entry whose
						// type starts with "DOC" or "FEAT".
						PEType prdType = (PEType)dataDriverManager.getTypeByUuid(from.getName(),new defaultUuidImpl("default","PART_LIST"),null).getReturnValues()[0];
						lastClipboardProduct=clipboard.getLastOfType(prdType);
					}	

					else if (objType.equals("Model"))
					{	
						PEType modelType = (PEType)dataDriverManager.getTypeByUuid(from.getName(),new defaultUuidImpl("default","CATIA_MODEL"),null).getReturnValues()[0];
						lastClipboardProduct=clipboard.getLastOfType(modelType);
					}	
					else if (objType.equals("Document"))
						lastClipboardProduct=clipboard.getLastOfTypeBegingWith("DOC");
					else if (objType.equals("Feature"))
						lastClipboardProduct=clipboard.getLastOfTypeBegingWith("FEAT");			
					
					// An empty match in the clipboard gives a KO naming the type, with empty IO
					// and Filename.
					if ( lastClipboardProduct == null )
					{
						return "<Status>KO</Status><Message>Nothing in the clipboard corresponding to Type : "+objType+".<BR>Attachment failed</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>";
					}
					else
					{
						vpmTrace.println("lastClipboardProduct.getName() = "+lastClipboardProduct.getName());
						byte[] bytePartID=null;
						if(lastClipboardProduct!=null)
							bytePartID= ((CDMAUuid)lastClipboardProduct.getUuid()).getPrivateUuid();
						if(!NLSActionRequired){					
							ActionAssociatedData docAssociatedData;
							docAssociatedData      = new ActionAssociatedData();
							docAssociatedData.partID           = new byte[bytePartID.length];
							for (int i = 0; i < bytePartID.length ; i ++)
								docAssociatedData.partID[i] = bytePartID[i];
							docAssociatedData.name     = new String("");
							// The full IO string is sent here, unlike the file path, which sends
							// only its first letter.
							docAssociatedData.IO          = new String(IO);
							docAssociatedData.type         = new String(objType);
							docAssociatedData.description     = new String("");
							ActionAssociatedData[] docAssociatedDatas={docAssociatedData};
	
							ActionAssociatedData	Parent;
							Parent             	= new ActionAssociatedData();
							Parent.partID     	= new byte[0];
							Parent.name       	= new String("");
							Parent.IO            = new String("");
							Parent.type         = new String("");
							Parent.description    = new String("");

							StringHolder         newUuid;
	 						StringHolder         errorPrms;
	 						StringHolder         newData;

	 						newUuid          	= new StringHolder();
	 						errorPrms           = new StringHolder();	
	 						newData         	= new StringHolder();	
							// The document list flag is true and the product flag false, as for
							// files.
							ret=getActionManager().Write(true,uuid,false,type,false,new String(""),false,new String(""),false,new String(""),false,new String(""),false, Parent, true, docAssociatedDatas, false, 0, newUuid, errorPrms, newData);
							if (ret==0) 				
							{
								PELeaf leaf = this.getByUuid(uuid);

			   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
								dataObjectStore.put(leafUri,leaf);
								String adddocuri=new String("");
								adddocuri=adddocuri+leafUri;
								adddocuri=adddocuri+"&operation=adddoc";
								
								String[] currentTypes = new String[1];
								currentTypes[0] = new String("ANY");
				
								Document[] documentss = new Document[1];
								documentss[0] = new URLDocument(adddocuri);
		
	 							FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
								((classicVPM1Driver)from).fireFilesEvent(event);
								
	 							// The reply leaves IO and Filename empty for object attachments.
	 							return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
	 						else
	 						{
	 							return "<Status>KO</Status><Message>Server error #"+ret+": "+newData.value+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
						}
						else
						{
							ActionAssociatedDataNLS					docAssociatedDataNLS;
							docAssociatedDataNLS              		= new ActionAssociatedDataNLS();
	
							docAssociatedDataNLS.partID        		= new byte[bytePartID.length];
							for (int i = 0; i  < bytePartID.length ; i ++)
								docAssociatedDataNLS.partID[i] 	    = bytePartID[i];
								
							docAssociatedDataNLS.name 				= CorbaServices.convertStringToCorbaString("");
							// The NLS object branch also sends the full IO value.
							docAssociatedDataNLS.IO					= CorbaServices.convertStringToCorbaString(IO);
							docAssociatedDataNLS.type				= CorbaServices.convertStringToCorbaString(objType);
							docAssociatedDataNLS.description		= CorbaServices.convertStringToCorbaString("");
							
							ActionAssociatedDataNLS[] docAssociatedDatasNLS	= { docAssociatedDataNLS };
									
							ActionAssociatedDataNLS					ParentNLS;
							ParentNLS             				= new ActionAssociatedDataNLS();
							ParentNLS.partID     				= new byte[0];
							ParentNLS.name       				= CorbaServices.convertStringToCorbaString("");	
							ParentNLS.IO        				= CorbaServices.convertStringToCorbaString("");	 
							ParentNLS.type        				= CorbaServices.convertStringToCorbaString("");	
							ParentNLS.description				= CorbaServices.convertStringToCorbaString("");	
		
							NlsStringHolder         newUuid;
	 						NlsStringHolder         errorPrms;
	 						NlsStringHolder         newData;
	
	 						newUuid          	= new NlsStringHolder();
	 						errorPrms           = new NlsStringHolder();	
	 						newData             = new NlsStringHolder();	
							NlsString prdCorbaUuid	= CorbaServices.convertStringToCorbaString(uuid);
							
	 						// Same flag layout as the plain object Write.
	 						ret=getActionManagerNLS().Write(true,prdCorbaUuid,false,CorbaServices.convertStringToCorbaString(type),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false,CorbaServices.convertStringToCorbaString(""),false, ParentNLS, true, docAssociatedDatasNLS, false, 0, newUuid, errorPrms, newData);
	 						if (ret==0) 				
							{
								PELeaf leaf = this.getByUuid(uuid);
	
			   					String leafUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid;
								dataObjectStore.put(leafUri,leaf);
								String adddocuri=new String("");
								adddocuri=adddocuri+leafUri;
								adddocuri=adddocuri+"&operation=adddoc";
								
		   						String[] currentTypes = new String[1];
								currentTypes[0] = new String("ANY");
					
								Document[] documentss = new Document[1];
								documentss[0] = new URLDocument(adddocuri);
		
	 							FilesEvent event = new FilesEvent(this, documentss, currentTypes, "GanttChart", 2);
								((classicVPM1Driver)from).fireFilesEvent(event);
								
	 							return "<Status>OK</Status><Message>Successful attach of the file in BLOB</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
	 						else
	 						{
	 							return "<Status>KO</Status><Message>Server error #"+ret+": "+CorbaServices.convertCorbaStringToString(newData.value)+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type>"+type+"</Type><ObjType>"+objType+"</ObjType><IO></IO><Filename></Filename>"; 		
	 						}
						}
					}
				}
			
				// Both types are accepted in step 3 but do nothing, so they end in the final KO.
				if (objType.equals("Technical publication")) 
				{		
				}
			
				if (objType.equals("Import/Export Doc"))
				{
					vpmTrace.println("$$$$$$$$$$$$ LE / NE POSE PAS DE PB: ON ENTRE DANS LE CAS IMPORT/EXPORT DOC");
				}
			}
			
			// Reached for an unknown step and for step 3 with an object type that wrote nothing.
			return "<Status>KO</Status><Message>No step has been indicated in the document attachment process</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+uuid+"</Uri><Type></Type><ObjType></ObjType><IO></IO><Filename></Filename>"; 		
		} 
		catch(Exception e) 
		{
			vpmTrace.println(e.toString());
			e.printStackTrace();
			// ret holds the last Write code, or 0 when the exception came before any Write.
			return "<Status>KO</Status><Message>An error ("+ret+") happened on the Server</Message><Uri></Uri><Type></Type><ObjType></ObjType><IO></IO><Filename></Filename>";
		}

	}


	/** Returns the last element of a path, whatever the separator used. */
	private static String fileNameOf(String path) {
		// Takes the larger of the last "/" and "\\" positions and the end of the last platform
		// separator. For example "dir\\sub/file.txt" cuts after "/" and gives "file.txt".
		int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		String sep = System.getProperty("file.separator");
		if (sep != null && sep.length() > 0) {
			int sepIndex = path.lastIndexOf(sep);
			// For a separator of several characters the cut moves to its last character, so the
			// name starts right after it.
			if (sepIndex >= 0) cut = Math.max(cut, sepIndex + sep.length() - 1);
		}
		// With no separator cut is -1 and the whole path is returned; a trailing separator gives
		// an empty name.
		return path.substring(cut + 1);
	}

	/**
	 * Uploads a client memo file to the server temporary repository, then records its server path
	 * on the action with WriteMemo.
	 */
	public String attachMemo(Hashtable parameters, Context context) {
		int corbaAnswer = 0;
		try {
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String tmpLoc = new String() ;
			if (parameters.containsKey("Filename")) tmpLoc =  (String)parameters.get("Filename");
			// Only the last path element is kept, whatever separator the client used.
			String memoLoc = fileNameOf(tmpLoc);
			// These two names are refused so the server path built below cannot name the
			// repository directory itself or its parent; an empty name is not refused and gives a
			// path ending in "/".
			if (memoLoc.equals(".") || memoLoc.equals(".."))
				return "<Status>KO</Status><Message>Invalid memo file name</Message>";

			/** Directory for the attachments: the temporary repository */
			String attachDir = new String("") ;
			attachDir = attachDir + getTemporaryRepository();

			/** Path of the memo in the attachments directory */ 
			String locMemo = attachDir;
			locMemo = locMemo +  "/" ;
			locMemo = locMemo + memoLoc;

			String[] doc = new String[1];
			Document[] transientdocument = new Document[1];
			String[] dest = new String[1];
			// The client path is the upload source, the FileDocumentV4 is the server target and
			// the bare name is the destination name.
			doc[0] = tmpLoc;
			transientdocument[0] = new FileDocumentV4(locMemo);	
			dest[0] = memoLoc;
			dataUpDownloader upLoader = ((dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader"));

			upLoader.upload(doc,transientdocument, dest);

			if (!this.NLSActionRequired){
				StringHolder outMsg =  new StringHolder();
				// WriteMemo is given the server path, not the client one.
				corbaAnswer = getActionManager().WriteMemo(idObj,locMemo,outMsg);
				if(corbaAnswer==0) return "<Status>OK</Status><Message>Successful update of the memo</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
				else return "<Status>KO</Status><Message>" + outMsg.value + "</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
			}
			else{
				// NLS Methods
				NlsStringHolder outMsg1 =  new NlsStringHolder();
				// The NLS call takes the same identifier and server path as NlsStrings.
				NlsString nlsObjId = CorbaServices.convertStringToCorbaString(idObj);
				NlsString nlsMemoName = CorbaServices.convertStringToCorbaString(locMemo) ;
				corbaAnswer = getActionManagerNLS().WriteMemo(nlsObjId,nlsMemoName,outMsg1);
				if(corbaAnswer==0) return "<Status>OK</Status><Message>Successful update of the memo</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
				else return "<Status>KO</Status><Message>" + CorbaServices.convertCorbaStringToString(outMsg1.value) + "</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
			}
		}
		catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			// corbaAnswer is 0 when the failure came before the WriteMemo call.
			return "<Status>KO</Status><Message>An error ("+ corbaAnswer + ") happened on the Server</Message>";
		}
	}
	/**
	 * Opens a document associated to an action.
	 */
	public String openDocument(Hashtable parameters, Context context) {
		// Only file documents are downloaded. An external file given as a URL is opened through a
		// PortalURLEvent, and others are fetched from the server into the "Objects" cache. The
		// download is then started with a completion handler that runs the open command.
		try {
			StringHolder outMsg =  new StringHolder();
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String docName = new String();
			if (parameters.containsKey("DocName")) docName =  (String)parameters.get("DocName");
			String docType = new String();
			if (parameters.containsKey("DocType")) docType =  (String)parameters.get("DocType");
			//==========================================================
			// Check the type of the document
			//==========================================================
			//
			if (docType.equals("Internal file") || docType.equals("External file")) {
				// Go the download of the documents
			} else {
				// For the other known types (part, product, document, model, feature) there is
				// no need to download the document, there is simply nothing more to do.
				if (docType.equals("Part") || docType.equals("Product") ||
						docType.equals("Document") || docType.equals("Model") || docType.equals("Feature")) {
					// Object kinds need no download and get an OK reply with an empty FileURL.
					return "<Status>OK</Status><Message>The object is being displayed</Message><Uri></Uri><FileURL></FileURL>";
				}
				else return "<Status>KO</Status><Message>No case has been entered</Message><Uri></Uri><FileURL></FileURL>";
			}
			//==========================================================
			// Case of an external file stored on the Web.
			//==========================================================
			//

			if (docType.equals("External file")) {
				// Check if the external file is stored on the Web.
				if (docName.startsWith("http:/") || docName.startsWith("https:/") || docName.startsWith("ftp:/") || docName.startsWith("file:/")) {
					try {
						// It is an external file stored on the Web. No need to download it on the server side.
						// It can then be simply opened with the dowload/open cartridge.
						String fileURL = docName;
						PortalURL portalURL[] = new PortalURL[1];
						// The URL is handed to the portal helper as a PortalURLEvent; nothing is
						// downloaded on the server.
						portalURL[0] = new PortalURL(fileURL);	
						new ApplicationPortalURLHelper().firePortalURLEvent(new PortalURLEvent(this,
								portalURL, 0));
						return
						"<Status>OK</Status><Message>The document is being displayed</Message>"
						+ "<Uri></Uri><FileURL>" + fileURL + "</FileURL>";
					}
					catch (Exception ex) {
						ex.printStackTrace();
						return "<Status>KO</Status><Message>Problem displaying the document</Message>";
					}
				}
			}

			//==========================================================
			// Download files located on the server.
			//==========================================================
			//
			int corbaAnswer=0;
			// Both holders are made so that each mode can fill one and the code below reads
			// serverFilePath0.
			StringHolder serverFilePath0 =  new StringHolder();
			NlsStringHolder serverFilePath =  new NlsStringHolder();
			NlsStringHolder nlsOutMsg =  new NlsStringHolder();
			if(!this.NLSActionRequired){
				// Download the document associated to the action
				ActionAssociatedData downloadDocument = new ActionAssociatedData();
				downloadDocument.partID =  new byte[0];
				downloadDocument.name =  new String(docName);
				downloadDocument.IO =  new String("");
				downloadDocument.type =  new String(docType);
				downloadDocument.description =  new String("");
				vpmTrace.println("downloadDocument = " + downloadDocument);

				// The second action manager looks the document up by name and type; partID is sent
				// empty.
				corbaAnswer = getActionManager2().DowloadAssociatedData(idObj,downloadDocument,serverFilePath0,outMsg);
				if(corbaAnswer!=0) return "<Status>KO</Status><Message>Server error number " + corbaAnswer +
				": " + outMsg.value + "</Message><Uri></Uri><FileURL></FileURL>";
			}
			else {
				ActionAssociatedDataNLS nlsDataFile = new ActionAssociatedDataNLS ();
				nlsDataFile.partID =  new byte[0];
				nlsDataFile.name =  CorbaServices.convertStringToCorbaString(docName);
				nlsDataFile.IO =  CorbaServices.convertStringToCorbaString("");
				nlsDataFile.type =  CorbaServices.convertStringToCorbaString(docType);
				nlsDataFile.description =  CorbaServices.convertStringToCorbaString("");
				vpmTrace.println("downloadDocument = " + nlsDataFile);
				// Download the file
				corbaAnswer = getActionManager2NLS().DowloadAssociatedData(CorbaServices.convertStringToCorbaString(idObj),nlsDataFile,serverFilePath,nlsOutMsg);
				if(corbaAnswer!=0) return "<Status>KO</Status><Message>Server error number " + corbaAnswer +
				": " + CorbaServices.convertCorbaStringToString(nlsOutMsg.value) + "</Message><Uri></Uri><FileURL></FileURL>";
				// The NLS server path is copied into the plain holder used below.
				serverFilePath0 =  new StringHolder(CorbaServices.convertCorbaStringToString(serverFilePath.value));
			}
			//==========================================================
			// Create the document FileURL on the client from the path
			// on the server: serverFilePath
			//==========================================================
			//

			String fileURL = "";
			String tmpLoc0 = new String(serverFilePath0.value);

			// Get the name of the document. The separators are the UNIX ones.

			int start = 0;
			int end =0;
			// The loop keeps the last "/" after index 0. For example "/srv/tmp/a.pdf" gives
			// "a.pdf"; server paths are taken to use "/".
			while (end != -1) {
				start = end;
				end = tmpLoc0.indexOf("/", end + 1);
			}
			String fileName = null;
			if (start!=0) fileName = tmpLoc0.substring(start + 1);
			else fileName = tmpLoc0;	

			dataUpDownloader upLoader = ((dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader"));

			Document[] lFileDoc = new Document[1];
			String[] nomFich = new String[1];
			String[] dest0 = new String[1];

			lFileDoc[0] = new FileDocumentV4(serverFilePath0.value);
			nomFich[0] = fileName ;

			// Creation of the temporary download directory
			dataCaching caching = (dataCaching)DataGlobalDirectoryServer.get ("DataCaching");
			// A failed cache directory creation ends the request before any download.
			if (!caching.createCacheEntry("Objects",""))
				return "<Status>KO</Status><Message>Unable to create objects cache directory</Message><Uri></Uri><FileURL></FileURL>";

			// Name of the file which will receive the downloaded document
			dest0[0] = caching.getRootCacheDirectory();
			dest0[0] = dest0[0] + System.getProperty("file.separator") ;
			dest0[0] = dest0[0] + "Objects" ;
			dest0[0] = dest0[0] + System.getProperty("file.separator") ;
			dest0[0] = dest0[0] + fileName ;

			//==========================================================
			// Define the command to execute after the document
			// is downloaded on the client: openCommand
			//==========================================================
			//
			String intermCommand = null;
			String openCommand = null;
			String command = null;
			// Extract the extension from fileName.
			String extension = "";

			end = 0;
			start = 0;
			// The extension is the text after the last "." past index 0: "a.pdf" gives "pdf",
			// "b.tar.gz" gives "gz", and ".profile" or "README" give an empty extension.
			while (end != -1) {
				start = end;
				end = fileName.indexOf(".", end + 1);
			}
			if (start!=0) extension = fileName.substring(start + 1);

			fileURL = intermCommand = "";
			// fileURL is "file:/" followed by the local target path.
			fileURL = intermCommand + "file:/" + dest0[0];

			// Search in the database of MIME types for the command
			// corresponding to the extension related to the document.
			// If the extension has no MIME type, then we open the binary
			// file in the Web browser.
			PortalMIMETypes aMIME = PortalRegistry.getMIMETypesForExtension(extension);
			// A known extension gives "?Command=" with the description of its first command, or an
			// empty name when it lists none; an unknown one gives "?NewInstance=Browser".
			// "&BrowserTempo=True" is then appended.
			if ( aMIME != null) {
				PortalMIMECommand[] availCommands = aMIME.getCommandsList();

				String commandName = new String();
				// Check that the list of available commands is not empty.
				if (availCommands.length > 0 ) {
					commandName = commandName + availCommands[0].getCommandDescription();
				}
				command = fileURL + "?Command=";
				command = command + commandName;
			}
			else  {
				command = fileURL + "?NewInstance=";
				command = command + "Browser";
			}
			// Note that we use a temporary Web browser instance
			openCommand = command + "&BrowserTempo=True";
			// Call to the download method of dataUpDownloader where we associate
			// at the same time a VPM1DownloadCompletedIF with the command
			// to execute after the download is completed.

			upLoader.download(lFileDoc, nomFich, dest0,new VPM1DownloadCompletedIF(openCommand,(FileDocumentV4)lFileDoc[0], from.getName()));

			//==========================================================
			return "<Status>OK</Status><Message>The document is being displayed</Message>"
			+ "<Uri></Uri><FileURL>" + openCommand + "</FileURL>";
		}
		catch (Exception t) {
			vpmTrace.println("Exception: ->" + t + "<-");
			t.printStackTrace();
			// The exception text itself is put in FileURL.
			return "<Status>KO</Status><Message>An error happened when trying to download/open the document</Message>" +
			"<Uri></Uri><FileURL>" + t + "</FileURL>";
		}

	}

	/**
	 * Downloads the document associated to an action on the server side
	 * and returns the path of the downloaded file on the server.
	 */
	public String extractDocument(Hashtable parameters, Context context) {
		// Asks the server to place an action document in a server file and returns that path in
		// ServerFilePath; nothing is copied to the client.
		try {
			StringHolder outMsg =  new StringHolder();
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String docName = new String();
			// Unlike openDocument, DocName and DocType are URL-decoded here.
			if (parameters.containsKey("DocName")) docName =  URLDecoder.decode((String)parameters.get("DocName"));
			String docType = new String();
			if (parameters.containsKey("DocType")) docType =  URLDecoder.decode((String)parameters.get("DocType"));
			//==========================================================
			// Check the type of the document
			//==========================================================
			//
			if (docType.equals("Internal file") || docType.equals("External file")) {
				// Go the download of the documents
			} else {
				// Only the two file kinds are handled; other types are refused without a server
				// call.
				return "<Status>KO</Status><Message>No case has been entered</Message><FileURL></FileURL>";
			}

			//==========================================================
			// Download files located on the server.
			//==========================================================
			//
			int corbaAnswer=0;
			StringHolder serverFilePath0 =  new StringHolder();

			// Download the document associated to the action
			ActionAssociatedData downloadDocument = new ActionAssociatedData();
			downloadDocument.partID =  new byte[0];
			downloadDocument.name =  new String(docName);
			downloadDocument.IO =  new String("");
			downloadDocument.type =  new String(docType);
			downloadDocument.description =  new String("");


			vpmTrace.println("downloadDocument = " + downloadDocument);

			// partID is sent empty; the server finds the document by name and type.
			corbaAnswer = getActionManager2().DowloadAssociatedData(idObj,downloadDocument,serverFilePath0,outMsg);

			if(corbaAnswer!=0) return "<Status>KO</Status><Message>Server error number " + corbaAnswer +
			": " + outMsg.value + "</Message><Uri></Uri><FileURL></FileURL>";
			String tmpLoc0 = new String(serverFilePath0.value);
			//==========================================================
			return "<Status>OK</Status><Message>The document is being displayed</Message>"
			+ "<ServerFilePath>" + tmpLoc0 + "</ServerFilePath>";
		}
		catch (Exception t) {
			vpmTrace.println("Exception: ->" + t + "<-");
			t.printStackTrace();
			return "<Status>KO</Status><Message>An error happened when trying to download/open the document</Message>" +
			"<FileURL>" + t + "</FileURL>";
		}
	}
	/**
	 * Fetches the memo server path with LoadMemo, downloads the memo into the "Memos" cache and
	 * returns the local path; MemoEditable is echoed as received.
	 */
	public String openMemo(Hashtable parameters, Context context) {
		StringHolder outMsg =  new StringHolder();
		int corbaAnswer = 0;
		try {
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String MemoEditable = new String();
			if (parameters.containsKey("MemoEditable")) MemoEditable =  (String)parameters.get("MemoEditable");
			StringHolder serverFilePath =  new StringHolder();
			NlsStringHolder serverFilePathNLS =  new NlsStringHolder();
			NlsStringHolder outMsgNLS =  new NlsStringHolder(); 
			if (!this.NLSActionRequired){
				// In plain mode LoadMemo fills the holders used below directly.
				corbaAnswer = getActionManager().LoadMemo(idObj,serverFilePath,outMsg);
			}
			else{
				// NLS Methods
				corbaAnswer = getActionManagerNLS().LoadMemo(CorbaServices.convertStringToCorbaString(idObj),serverFilePathNLS,outMsgNLS);
				// The NLS outputs are copied into plain holders so the rest of the method reads
				// one form.
				outMsg =  new StringHolder(CorbaServices.convertCorbaStringToString(outMsgNLS.value));
				serverFilePath =  new StringHolder(CorbaServices.convertCorbaStringToString(serverFilePathNLS.value));
			}
			if (corbaAnswer == 0) {
				String tmpLoc = serverFilePath.value;     // path of the memo on the server

				int start = 0;
				int end =0;
				// The same last-"/" search as openDocument; memoLoc keeps the full path when no
				// "/" is found after index 0.
				while (end != -1) {
					start = end;
					end = tmpLoc.indexOf("/", end + 1);
				}
				// Extract the file name
				String memoLoc = serverFilePath.value;
				if (start!=0) memoLoc = tmpLoc.substring(start + 1);

				dataCaching caching0 = (dataCaching)DataGlobalDirectoryServer.get ("DataCaching");
				if (!caching0.createCacheEntry("Memos",""))
					return "<Status>KO</Status><Message>Unable to create memos cache directory</Message>" +	
					"<Uri></Uri><MemoLoc></MemoLoc><MemoEditable></MemoEditable>";
				// Name of the file which will receive the memo
				String memoDest = caching0.getRootCacheDirectory();
				// The local target is the cache root, the separator, "Memos", the separator and
				// the memo file name.
				memoDest = memoDest + System.getProperty("file.separator") + "Memos" + System.getProperty("file.separator") + memoLoc;

				dataUpDownloader upLoader = ((dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader"));
				Document[] lDoc = new Document[1];
				String[] lAction = new String[1];
				String[] dest2 = new String[1];

				lDoc[0] = new FileDocumentV4(serverFilePath.value);
				// The second download argument here is a message text, as in openMethodology.
				lAction[0] = "Dowloading memo for action " + idObj;
				dest2[0] = memoDest;
				upLoader.download(lDoc, lAction, dest2);
				return
				"<Status>OK</Status><Message>The memo is being displayed</Message>"
				+ "<Uri></Uri><MemoLoc>" + memoDest + "</MemoLoc>"  + "<MemoEditable>" + MemoEditable + "</MemoEditable>";
			}
			else return
			"<Status>KO</Status><Message>" + outMsg.value + "</Message>" +
			"<Uri></Uri><MemoLoc></MemoLoc>" + "<MemoEditable>" + MemoEditable + "</MemoEditable>";
		}
		catch (Exception t) {
			vpmTrace.println(t.toString());
			t.printStackTrace();
			return "<Status>KO</Status><Message>An error happened when trying to download the memo</Message>" +
			"<Uri></Uri><MemoLoc></MemoLoc>" + "<MemoEditable></MemoEditable>";
		}
	}


	/**
	 * Replaces the five XML special characters with entities and passes null through. For example
	 * "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuffer buffer = new StringBuffer(value.length());
		for (int i = 0 ; i < value.length() ; i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': buffer.append("&amp;"); break; //$NON-NLS-1$
				case '<': buffer.append("&lt;"); break; //$NON-NLS-1$
				case '>': buffer.append("&gt;"); break; //$NON-NLS-1$
				case '"': buffer.append("&quot;"); break; //$NON-NLS-1$
				case '\'': buffer.append("&#39;"); break; //$NON-NLS-1$
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	
	
	
	/**
	 * Reads the documents associated to the action given by the "Uuid" parameter
	 * and returns them as a Status/Message/Uri reply followed by one Doc* block per document.
	 */
	public String getAssociatedData(Hashtable requestParameters,Context ctx)
	{
		
		// Reads the documents of an action and lists each as DocName, DocIO, DocType and
		// DocDescription elements after the Status, Message and Uri; zero documents give an OK
		// reply with no Doc elements.
		String reply = "";
		try
		{
			StringHolder error = new StringHolder();
			int iRcDCE = 0;
			String actionUuid = "";
			if (requestParameters.containsKey("Uuid")) //$NON-NLS-1$
            {
				actionUuid = (String)	requestParameters.get("Uuid"); //$NON-NLS-1$
            }
			
			if(!NLSActionRequired)
			{
				ActionAssociatedDataSeqHolder arrayOfDocument = new ActionAssociatedDataSeqHolder();
				// The plain manager fills arrayOfDocument; a non-zero code gives a KO reply
				// holding the code.
				iRcDCE = getActionManager().ReadAssociatedData(actionUuid, arrayOfDocument, error);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated data sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					// The identifier is escaped before going into the Uri.
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
					// The documents are listed in server order, not reversed as in fromSMtoPELeaf.
					for(int maxDocuments = 0 ; maxDocuments < arrayOfDocument.value.length ; maxDocuments++)
					{
					
						strDocuments += "<DocName>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].name;
						strDocuments += "</DocName>"; //$NON-NLS-1$
						
						strDocuments += "<DocIO>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].IO;
						strDocuments += "</DocIO>"; //$NON-NLS-1$

						strDocuments += "<DocType>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].type;
						strDocuments += "</DocType>"; //$NON-NLS-1$

						strDocuments += "<DocDescription>"; //$NON-NLS-1$
						strDocuments += arrayOfDocument.value[maxDocuments].description;
						strDocuments += "</DocDescription>"; //$NON-NLS-1$
					}
					reply = strDocuments;
				}
				else
				{
					reply =  "<Status>KO</Status>" + //$NON-NLS-1$
							 "<Message>An error ("+iRcDCE+") happened on the Server</Message>" + //$NON-NLS-1$ //$NON-NLS-2$
							 "<Uri></Uri>"; //$NON-NLS-1$
				}
			}
			
			else
			{
				NlsStringHolder error2 = new NlsStringHolder();
				ActionAssociatedDataSeqNLSHolder arrayOfDocument2 = new ActionAssociatedDataSeqNLSHolder();
				// The NLS call converts the identifier and each field of the reply.
				iRcDCE = getActionManagerNLS().ReadAssociatedData(CorbaServices.convertStringToCorbaString(actionUuid), arrayOfDocument2, error2);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated data sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
					for(int maxDocuments = 0 ; maxDocuments < arrayOfDocument2.value.length ; maxDocuments++)
					{
					
						strDocuments += "<DocName>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].name);
						strDocuments += "</DocName>"; //$NON-NLS-1$
						
						strDocuments += "<DocIO>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].IO);
						strDocuments += "</DocIO>"; //$NON-NLS-1$

						strDocuments += "<DocType>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].type);
						strDocuments += "</DocType>"; //$NON-NLS-1$
						
						strDocuments += "<DocDescription>"; //$NON-NLS-1$
						strDocuments += CorbaServices.convertCorbaStringToString(arrayOfDocument2.value[maxDocuments].description);
						strDocuments += "</DocDescription>"; //$NON-NLS-1$

					}
					reply = strDocuments;
				}
				else
				{
					reply =  "<Status>KO</Status>" + //$NON-NLS-1$
							 "<Message>An error ("+iRcDCE+") happened on the Server</Message>" + //$NON-NLS-1$ //$NON-NLS-2$
							 "<Uri></Uri>"; //$NON-NLS-1$
				}
			}
		}
		catch (Exception e)
		{			
			vpmTrace.println(e.toString());

			e.printStackTrace();
			// Exceptions give a KO reply without the server code.
			reply = "<Status>KO</Status>" + //$NON-NLS-1$
			 		"<Message>An exception happened on the Server</Message>"+  //$NON-NLS-1$
					"<Uri></Uri>"; //$NON-NLS-1$
		}
		return reply;
	}

	/**
	 * Returns the product associated to the action given by the "Uuid" parameter.
	 * In "update" mode the last product in the clipboard is first written as the
	 * action's associated product.
	 */
	public String openProduct(Hashtable requestParameters,Context ctx)
	{
		// In "update" mode the last PART_LIST object in the clipboard is first written as the
		// associated product. In every mode the product is then read back and returned with its
		// name and identifier.
		int iRcDCE = 0;
		StringHolder error = new StringHolder();


		String actionUuid = "";
		if (requestParameters.containsKey("Uuid")) //$NON-NLS-1$
		{
			actionUuid = (String)	requestParameters.get("Uuid"); //$NON-NLS-1$
		}
		
		String productEditable = "";
		if (requestParameters.containsKey("ProductEditable")) //$NON-NLS-1$
		{
			productEditable = (String)	requestParameters.get("ProductEditable"); //$NON-NLS-1$
		}

		String mode = "";
		if (requestParameters.containsKey("Mode")) //$NON-NLS-1$
		{
			mode = (String)	requestParameters.get("Mode"); //$NON-NLS-1$
		}
		
		try
		{
			// Only the exact mode "update" writes; any other value, or none, goes straight to the
			// read.
			if (mode.equals ("update"))
			{
				DataDriverManager pDatadriverManager		= (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

				PEType clActionType = (PEType) pDatadriverManager.getTypeByUuid (from.getName(), new defaultUuidImpl ("default", "ACTION"), null).getReturnValues()[0]; //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				PEType clProductType = (PEType) pDatadriverManager.getTypeByUuid (from.getName(), new defaultUuidImpl ("default", "PART_LIST"), null).getReturnValues()[0]; //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			
				DataClipboardManager pClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
				// An empty match means the association cannot be made, and the caller gets a KO
				// before any server call.
				PELeaf iProductId = pClipboardManager.getLastOfType (clProductType);
				
				if (iProductId == null)
				{
					String strErrorMessage = "<Status>KO</Status>" //$NON-NLS-1$
									  + "<Message>" 
									  + "Nothing in the clipboard corresponding to Type : Product." 
									  + "<BR>Association failed"
									  + "</Message>"
									  + "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" //$NON-NLS-1$
									  + escapeXml(actionUuid)
									  + "</Uri>" //$NON-NLS-1$
									  + "<ProductEditable>" //$NON-NLS-1$
									  + "</ProductEditable>"
									  + "<ProductName>" //$NON-NLS-1$
									  + "</ProductName>"
									  + "<ProductUuid>" //$NON-NLS-1$
									  + "</ProductUuid>"; //$NON-NLS-1$

					return strErrorMessage;
					
				}
				
				byte[] actionNewPartID = null;
				if (iProductId != null)
				{
					// The clipboard object must carry a CDMAUuid; its private bytes become the
					// product partID.
					actionNewPartID = ((CDMAUuid) iProductId.getUuid()).getPrivateUuid();
				}
				
				if(!NLSActionRequired)
				{
					ActionAssociatedData actionNewProductID;
					actionNewProductID = new ActionAssociatedData();
					actionNewProductID.partID = new byte[actionNewPartID.length];
					for (int name = 0 ; name < actionNewPartID.length ; name++)
					{
						actionNewProductID.partID[name] = actionNewPartID[name];
					}
				
					actionNewProductID.name	= new String("");
					// The product is always written as input "I" with type "Product".
					actionNewProductID.IO	= new String("I"); //$NON-NLS-1$
					actionNewProductID.type	= new String("Product"); //$NON-NLS-1$
					actionNewProductID.description	= new String("");
				
					ActionAssociatedData[] actionEmptyDocumentList = new ActionAssociatedData[0];

					StringHolder actionNewValue = new StringHolder();
					StringHolder actionOldValue = new StringHolder();
					// Only the identifier and the product pair are flagged; the document list is
					// empty with flag false.
					iRcDCE = getActionManager().Write(	true ,
														actionUuid,
														false ,
														new String(""),
														false ,
														new String(""),
														false ,
														new String(""),
														false,
														new String(""),
														false ,
														new String(""),
														true  ,
														actionNewProductID,
														false ,
														actionEmptyDocumentList,
														false,
														0,
														actionNewValue,
														actionOldValue,
														error);
					
					// A write failure returns the server message and skips the read.
					if (iRcDCE != 0)
					{
						String strErrorMessage = "<Status>KO</Status>" //$NON-NLS-1$
												  + "<Message>" 
												  + error.value
												  + "</Message>"
												  + "<Uri></Uri>" //$NON-NLS-1$
												  + "<ProductEditable></ProductEditable>" //$NON-NLS-1$
												  + "<ProductName></ProductName>" //$NON-NLS-1$
												  + "<ProductUuid></ProductUuid>"; //$NON-NLS-1$

							return strErrorMessage;
					}
				}
				else
				{
					ActionAssociatedDataNLS actionNewProductID;
					actionNewProductID = new ActionAssociatedDataNLS();
					actionNewProductID.partID = new byte[actionNewPartID.length];
					for (int name = 0 ; name < actionNewPartID.length ; name++)
					{
						actionNewProductID.partID[name] = actionNewPartID[name];
					}
					
					actionNewProductID.name	    = CorbaServices.convertStringToCorbaString("");
					actionNewProductID.IO		= CorbaServices.convertStringToCorbaString("I"); //$NON-NLS-1$
					actionNewProductID.type		= CorbaServices.convertStringToCorbaString("Product"); //$NON-NLS-1$
					actionNewProductID.description		= CorbaServices.convertStringToCorbaString("");
				
					ActionAssociatedDataNLS[] actionEmptyDocumentList = new ActionAssociatedDataNLS[0];

					NlsStringHolder actionNewValue = new NlsStringHolder();
					NlsStringHolder actionOldValue = new NlsStringHolder();
					NlsStringHolder error2 = new NlsStringHolder();
					// Same flag layout as the plain write.
					iRcDCE = getActionManagerNLS().Write(	true,
															CorbaServices.convertStringToCorbaString(actionUuid),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															false,
															CorbaServices.convertStringToCorbaString(""),
															false ,
															CorbaServices.convertStringToCorbaString(""),
															true  ,
															actionNewProductID,
															false ,
															actionEmptyDocumentList,
															false,
															0,
															actionNewValue,
															actionOldValue,
															error2);
					
					if (iRcDCE != 0)
					{
						String strErrorMessage = "<Status>KO</Status>" //$NON-NLS-1$
												  + "<Message>" 
												  + CorbaServices.convertCorbaStringToString(error2.value)
												  + "</Message>"
												  + "<Uri></Uri>" //$NON-NLS-1$
												  + "<ProductEditable></ProductEditable>" //$NON-NLS-1$
												  + "<ProductName></ProductName>" //$NON-NLS-1$
												  + "<ProductUuid></ProductUuid>"; //$NON-NLS-1$

						return strErrorMessage;
					}
				}
			}
			
			
			
			if(!NLSActionRequired)
			{
				ActionAssociatedDataHolder clActionProduct		= new ActionAssociatedDataHolder();
				// The product is read in both modes, whether or not it was just written.
				iRcDCE = getActionManager().ReadAssociatedProduct(actionUuid, clActionProduct, error);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated product sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
			
					strDocuments += "<ProductEditable>"; //$NON-NLS-1$
					// ProductEditable is echoed from the request after escaping.
					strDocuments += escapeXml(productEditable);
					strDocuments += "</ProductEditable>"; //$NON-NLS-1$
				
					strDocuments += "<ProductName>"; //$NON-NLS-1$
					strDocuments += clActionProduct.value.name;
					strDocuments += "</ProductName>"; //$NON-NLS-1$
				
					strDocuments += "<ProductUuid>"; //$NON-NLS-1$

					byte[] bytProId = new byte [clActionProduct.value.partID.length];
					for (int iIn = 0 ; iIn < bytProId.length ; iIn++)
					{
						bytProId[iIn] = clActionProduct.value.partID[iIn];
					}
					// partID is copied and turned into a string with seqToString for the
					// ProductUuid element.
					String stProId = new stringToByteServices().seqToString (bytProId);
					vpmTrace.println( "################ AFTER CONV PRODUCT UUID: "+stProId ); //$NON-NLS-1$
					strDocuments += stProId; 
				
					strDocuments += "</ProductUuid>"; //$NON-NLS-1$

					return strDocuments;
				}
				else
				{
					// When the read fails the reply is still OK, with empty product fields.
					String reply = "<Status>OK</Status>" + //$NON-NLS-1$
									"<Message>Ready to display history</Message>" + //$NON-NLS-1$
									"<Uri></Uri>" +	 //$NON-NLS-1$
									"<ProductEditable></ProductEditable>" + //$NON-NLS-1$
									"<ProductName></ProductName>" + //$NON-NLS-1$
									"<ProductUuid></ProductUuid>"; //$NON-NLS-1$

					return reply;
				}
			}
			
			else
			{
				ActionAssociatedDataNLSHolder clActionProduct2 = new ActionAssociatedDataNLSHolder();
				NlsStringHolder error2 = new NlsStringHolder();
				// The NLS read returns its name as an NlsString, converted below.
				iRcDCE = getActionManagerNLS().ReadAssociatedProduct(CorbaServices.convertStringToCorbaString(actionUuid), clActionProduct2, error2);
				if(iRcDCE==0)
				{
					String strDocuments = new String("");
					strDocuments += "<Status>OK</Status>"; //$NON-NLS-1$
					strDocuments += "<Message>Associated product sent</Message>";				   //$NON-NLS-1$
					strDocuments += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="; //$NON-NLS-1$
					strDocuments += escapeXml(actionUuid);
					strDocuments += "</Uri>"; //$NON-NLS-1$
			
					strDocuments += "<ProductEditable>"; //$NON-NLS-1$
					strDocuments += escapeXml(productEditable);
					strDocuments += "</ProductEditable>"; //$NON-NLS-1$
				
					strDocuments += "<ProductName>"; //$NON-NLS-1$
					strDocuments += CorbaServices.convertCorbaStringToString(clActionProduct2.value.name);
					strDocuments += "</ProductName>"; //$NON-NLS-1$
				
					strDocuments += "<ProductUuid>"; //$NON-NLS-1$

					byte[] bytProId = new byte [clActionProduct2.value.partID.length];
					for (int iIn = 0 ; iIn < bytProId.length ; iIn++)
					{
						bytProId[iIn] = clActionProduct2.value.partID[iIn];
					}
					String stProId = new stringToByteServices().seqToString (bytProId);
					vpmTrace.println( "################ AFTER CONV PRODUCT UUID: "+stProId ); //$NON-NLS-1$
					strDocuments += stProId; 
				
					strDocuments += "</ProductUuid>"; //$NON-NLS-1$

					return strDocuments;
				}
				else
				{
					// The NLS read failure gets the same OK reply with empty fields.
					String reply = "<Status>OK</Status>" + //$NON-NLS-1$
									"<Message>Ready to display history</Message>" + //$NON-NLS-1$
									"<Uri></Uri>" +	 //$NON-NLS-1$
									"<ProductEditable></ProductEditable>" + //$NON-NLS-1$
									"<ProductName></ProductName>" + //$NON-NLS-1$
									"<ProductUuid></ProductUuid>"; //$NON-NLS-1$
					
					return reply;
				}
			}
		}
		catch (Exception e)
		{
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String reply =  "<Status>KO</Status>" + //$NON-NLS-1$
							"<Message>An exception happened on the Server</Message>"+  //$NON-NLS-1$
							"<Uri></Uri>" + //$NON-NLS-1$
							"<ProductEditable></ProductEditable>" + //$NON-NLS-1$
							"<ProductName></ProductName>" + //$NON-NLS-1$
							"<ProductUuid></ProductUuid>"; //$NON-NLS-1$
			return reply;					
		}				
	}


	/**
	 * Reads the action context with ReadContext, builds a handler identifier from ProductUuid, and
	 * may ask the BOM model to position the PART_LIST environment. The reply status follows the
	 * ReadContext result.
	 */
	public String displayProduct(Hashtable p, Context c) {

		vpmTrace.println("----> displayProduct");
		StringHolder status = new StringHolder();
		int result = 0;
		String uuid = "";
		if (p.containsKey("Uuid"))
			uuid = (String) p.get("Uuid");
		String product_uuid = "";
		if (p.containsKey("ProductUuid"))
			product_uuid = (String) p.get("ProductUuid");
		try {
			String chUuid = new String("");
			String configId = new String("");

			if (!NLSActionRequired) {

				// Vectors
				StringSeqHolder orbix_familyHandlers = new StringSeqHolder();
				StringSeqHolder orbix_configIds = new StringSeqHolder();
				StringSeqHolder orbix_configNames = new StringSeqHolder();
				IntHolder current = new IntHolder(0);

				// ReadContext fills the family handlers, configuration identifiers and names, a
				// current index and a status message.
				result = getActionManager().ReadContext(uuid,
						orbix_familyHandlers, orbix_configIds,
						orbix_configNames, current, status);

				// Convert the new Orbix types to Java types
				String[] familyHandlers = fromOrbixStringSeqtoString(orbix_familyHandlers.value);
				String[] configIds = fromOrbixStringSeqtoString(orbix_configIds.value);
				String[] configNames = fromOrbixStringSeqtoString(orbix_configNames.value);

				configId = new String("");
				vpmTrace.println("configIds.length = " + configIds.length);
				vpmTrace.println("configIndex.value = " + current.value);
				// The index is used 1-based and only when it is above 0 and below the length; for
				// example 3 identifiers and index 2 pick the second.
				if (configIds.length > 0 && current.value > 0 && current.value < configIds.length)
					configId += configIds[current.value - 1];
			} else {
				// Vectors
				NLSStringSeqHolder orbix_familyHandlers = new NLSStringSeqHolder();
				NLSStringSeqHolder orbix_configIds = new NLSStringSeqHolder();
				NLSStringSeqHolder orbix_configNames = new NLSStringSeqHolder();
				NlsStringHolder orbix_status = new NlsStringHolder();
				IntHolder current = new IntHolder(0);

				result = getActionManagerNLS().ReadContext(
						CorbaServices.convertStringToCorbaString(uuid),
						orbix_familyHandlers, orbix_configIds,
						orbix_configNames, current, orbix_status);

				// Convert the new Orbix types to Java types
				String[] familyHandlers = vpmStringServices.fromNlsStringToString(orbix_familyHandlers.value);
				String[] configIds = vpmStringServices.fromNlsStringToString(orbix_configIds.value);
				String[] configNames = vpmStringServices.fromNlsStringToString(orbix_configNames.value);

				vpmTrace.println("configIds.length = " + configIds.length);
				vpmTrace.println("configIndex.value = " + current.value);
				if (configIds.length > 0 && current.value > 0 && current.value < configIds.length)
					configId += configIds[current.value - 1];
				// The NLS status text is copied into the plain holder used in the KO reply.
				status = new StringHolder(
						CorbaServices.convertCorbaStringToString(orbix_status.value));
			}
			vpmTrace.println("configHandlerId = " + configId);
			String partListHandler = new String("");

			// check if there is no rootHandler
			if (chUuid.length() == 0) {
				stringToByteServices stb = new stringToByteServices();
				partListHandler = new String(stb.stringToSeq(product_uuid));
			} else {
				int idx = chUuid.indexOf("&", 0);
				if (idx != -1)
					partListHandler = chUuid.substring(0, idx);
			}

			PEType type = null;
			returnValue back = null;
			PELeaf[] back1 = null;
			Object o = null;
			DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
			// The same emptiness test picks the PART_LIST type; the other type is only asked for
			// when chUuid has content.
			if (chUuid.length() == 0) {
				back = manager.getTypeByUuid(from.getName(),
						new defaultUuidImpl("default", "PART_LIST"), null);
			} else {
				back = manager.getTypeByUuid(from.getName(),
						new defaultUuidImpl("default", "CONFIG_HANDLER"),
						null);
			}
			back1 = back.getReturnValues();
			// A null answer leaves type null, and the attribute check below then throws into the
			// generic KO reply.
			if (back1 != null) {
				vpmTrace.println("back1[0]: " + back1[0]);
				type = (PEType) back1[0];
			}
			String head = partListHandler;

			vpmTrace.println("**************** value: " + head);
			// The handler text is cut to at most 58 characters before its bytes build the
			// CDMAUuid.
			if (head.length() > 58)
				head = head.substring(0, 58);
			vpmTrace.println("************** value length: " + head.length());
			byte[] byteUuid = head.getBytes();
			vpmTrace.println("************** byteUuid: " + byteUuid);
			CDMAUuid cdmaUuid = new CDMAUuid(byteUuid);
			vpmTrace.println("************** cdmaUuid: " + cdmaUuid.toFullString());
			// The environment and database names are read from that identifier and trimmed.
			String env0 = cdmaUuid.getEnv().trim();
			String base0 = cdmaUuid.getDBName().trim();
			// When the type has no attributes for this environment, the full environment name is
			// looked up and the BOM model positions PART_LIST on it; this needs both
			// vpm1QueryManager and qm set.
			if (type.getAttributes(env0) == null) {
				vpmTrace.println("----> " + ((PELeaf) type).getName()
						+ ": no att found in " + env0);
				String base = new String(base0);
				String env = vpm1QueryManager.getManagerModel().getEnvironmentfor2(env0);
				vpmTrace.println("************* envComplet: " + env);
				vpmTrace.println("----> qm.lightPositionEnvironment");
				qm.lightPositionEnvironment(env, "PART_LIST");
			}
			// The status depends only on ReadContext; CHUuid echoes chUuid, empty in the path
			// above.
			if (result == 0) {
				String buff = new String("");
				buff += "<Status>OK</Status>";
				buff += "<Message>Product displayed</Message>";
				buff += "<Uri></Uri>";
				buff += "<CHUuid>";
				buff += chUuid;
				buff += "</CHUuid>";
				return buff;
			} else {
				String buff = new String("");
				buff += "<Status>KO</Status>";
				buff += "<Message>";
				buff += "Error " + result + " on the server: " + status.value;
				buff += "</Message>";
				buff += "<Uri></Uri>";
				buff += "<CHUuid>";
				buff += "</CHUuid>";
				return buff;
			}
		} catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			String buff = new String("");
			buff += "<Status>KO</Status>";
			buff += "<Message>";
			buff += "An unidentified exception happened on the server";
			buff += "</Message>";
			buff += "<Uri></Uri>";
			buff += "<CHUuid>";
			buff += "</CHUuid>";
			return buff;
		}

	}

	/**
	 * Creates a child action on the server, re-reads and stores the child, and fires a "newchild"
	 * event on the parent.
	 */
	public String generateChildAction(Hashtable p, Context c) {
		int res;
		StringHolder reason = new StringHolder();
		StringHolder childuuid = new StringHolder();
		String Uuid = "";

		try {

			if (!NLSActionRequired) {

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				// The second action manager returns the new child identifier and a reason text.
				res = getActionManager2().GenerateChildAction(Uuid, childuuid,
						reason);

				if (res == 0) {
					// The child is stored under its own identifier, while the event URI below is
					// built from the parent identifier.
					PELeaf x = getByUuid(childuuid.value);
					dataObjectStore
							.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
									+ childuuid.value, x);
					String json = new String("");
					json += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
					json += "?Uuid=";
					json += Uuid;
					json += "&operation=newchild";
					String[] Filters = new String[1];
					Filters[0] = new String("ANY");
					Document[] f = new Document[1];
					f[0] = new URLDocument(json);
					FilesEvent event = new FilesEvent(this, f, Filters,
							"GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(event);
					// The Uri names only the action entity, and the child identifier goes in
					// ChildUuid.
					return "<Status>OK</Status>"
							+ "<Message>Child action "
							+ childuuid.value
							+ " created</Message>"
							+ "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>"
							+ "<ChildUuid>" + childuuid.value + "</ChildUuid>";
				} else {
					return "<Status>KO</Status>"
							+ "<Message>Server error #"
							+ res
							+ ": "
							+ reason.value
							+ "</Message>"
							+ "<Uri></Uri>"
							+ "<ChildUuid></ChildUuid>";
				}
			} else {
				NlsStringHolder orbix_reason = new NlsStringHolder();
				NlsStringHolder orbix_childuuid = new NlsStringHolder();

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				// In NLS mode the child identifier is converted before the lookup and the reply.
				res = getActionManager2NLS().GenerateChildAction(
						CorbaServices.convertStringToCorbaString(Uuid),
						orbix_childuuid, orbix_reason);
				if (res == 0) {
					// Convert the new Orbix types to Java types
					String sChilduuid = CorbaServices.convertCorbaStringToString(orbix_childuuid.value);
					PELeaf x = getByUuid(sChilduuid);
					dataObjectStore
							.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
									+ sChilduuid, x);
					String json = new String("");
					json += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
					json += "?Uuid=";
					json += Uuid;
					json += "&operation=newchild";
					String[] Filters = new String[1];
					Filters[0] = new String("ANY");
					Document[] f = new Document[1];
					f[0] = new URLDocument(json);
					FilesEvent event = new FilesEvent(this, f, Filters,
							"GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(event);
					return "<Status>OK</Status>"
							+ "<Message>Child action "
							+ sChilduuid
							+ " created</Message>"
							+ "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>"
							+ "<ChildUuid>" + sChilduuid + "</ChildUuid>";
				} else {
					// Convert the new Orbix types to Java types
					String sReason = CorbaServices.convertCorbaStringToString(orbix_reason.value);
					return "<Status>KO</Status>" + "<Message>Server error #"
							+ res + ": " + sReason + "</Message>" + "<Uri></Uri>"
							+ "<ChildUuid></ChildUuid>";
				}
			}
		} catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			return "<Status>KO</Status>"
					+ "<Message>An exception happened on the Server</Message>"
					+ "<Uri></Uri>" + "<ChildUuid></ChildUuid>";
		}
	}

	/**
	 * Lists the children of an action as Child elements and stores each child leaf; a successful
	 * call that returns no children gives a KO.
	 */
	public String displayChildrenList(Hashtable p, Context c) {

		StringHolder reason = new StringHolder();
		StringSeqHolder children = new StringSeqHolder();
		String Uuid = "";
		String[] childrenList;

		try {

			if (!NLSActionRequired) {

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				// GetChildren fills the children holder and the reason text.
				int res = getActionManager2()
						.GetChildren(Uuid, children, reason);
				childrenList = fromOrbixStringSeqtoString(children.value);
				if (res == 0) {
					String buff = new String("");
					if (children.value.length == 0) {
						buff += "<Status>KO</Status>";
						buff += "<Message>";
						buff += "This action does not have any children";
						buff += "</Message>";
						buff += "<Uri></Uri>";
						return buff;
					} else {
						buff += "<Status>OK</Status>";
						buff += "<Message>";
						buff += "Children actions retrieved";
						buff += "</Message>";
						buff += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>";
						// Each child costs one getByUuid lookup, with its detail calls, before it
						// is stored.
						for (int index = 0; index < childrenList.length; index++) {
							buff += "<Child>";
							buff += (childrenList[index]);
							buff += "</Child>";
							PELeaf x = getByUuid(childrenList[index]);
							dataObjectStore
									.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
											+ childrenList[index], x);
						}
						return buff;
					}
				} else {
					return "<Status>KO</Status>" + "<Message>" + reason.value
							+ "</Message>" + "<Uri></Uri>";
				}
			} else {

				NlsStringHolder orbix_reason = new NlsStringHolder();
				NLSStringSeqHolder orbix_children = new NLSStringSeqHolder();

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				// The NLS call takes the identifier as an NlsString; the list is converted right
				// after it.
				int res = getActionManager2NLS().GetChildren(
						CorbaServices.convertStringToCorbaString(Uuid),
						orbix_children, orbix_reason);

				// Convert the new orbix types to java types
				childrenList = vpmStringServices.fromNlsStringToString(orbix_children.value);

				if (res == 0) {
					String buff = new String("");
					if (orbix_children.value.length == 0) {
						buff += "<Status>KO</Status>";
						buff += "<Message>";
						buff += "This action does not have any children";
						buff += "</Message>";
						buff += "<Uri></Uri>";
						return buff;
					} else {
						buff += "<Status>OK</Status>";
						buff += "<Message>";
						buff += "Children actions retrieved";
						buff += "</Message>";
						buff += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>";
						for (int index = 0; index < childrenList.length; index++) {
							buff += "<Child>";
							buff += (childrenList[index]);
							buff += "</Child>";
							PELeaf x = getByUuid(childrenList[index]);
							dataObjectStore
									.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
											+ childrenList[index], x);
						}
						return buff;
					}
				} else {
					return "<Status>KO</Status>"
							+ "<Message>"
							+ CorbaServices.convertCorbaStringToString(orbix_reason.value)
							+ "</Message>" + "<Uri></Uri>";
				}
			}

		} catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			return "<Status>KO</Status>"
					+ "<Message>An exception happened on the Server</Message>"
					+ "<Uri></Uri>";
		}
	}


	/**
	* This operation retrieves the parent of an action and returns a String
	* contening an XML fragment describing the status of the call <br>
	* Optional hashtable entries are: <br>
	* <li> <b>Uuid</b> the uuid of the action <br>
	* The format is as follows:
	* <table>
	* <tr> <td> <b> Element        </b>  </td> <td> <b> Optionality  </b> </td> <td> <b> Comments </b> </td> <tr>
	* <tr> <td> Status             </td> <td> Mandatory        </td> <td> Either "OK" or "KO"  </td> </tr>
	* <tr> <td> Message	           </td> <td> Mandatory        </td> <td> Detailed message correponding to the status call </td> </tr>
	* <tr> <td>      Uri              </td> <td> Optional         </td> <td> the Uri if the procedure is OK </td> </tr>
	* <tr> <td> ParentAction       </td> <td> Optional         </td> <td> the uuid of the parent action if the procedure is OK </td> </tr>
	* </table>
	*/

	public String displayParentAction (
		Hashtable        in,
		Context          context
	) {
		// An empty parent identifier from a successful call is reported as KO "no parent";
		// otherwise the parent is returned and its leaf stored.
		int               ret3 = 0;
		try	{
			if (!NLSActionRequired) {
				StringHolder messageb = new StringHolder();
				String uuid = "";
				if (in.containsKey("Uuid"))
					uuid = (String)in.get("Uuid");
				StringHolder parentUuid = new StringHolder();
				// The second action manager returns the parent identifier and a message.
				int  statusb = getActionManager2().GetParent(uuid, parentUuid, messageb);
				if (statusb == 0) { // Success
					String result = new String("");
					String actionUuid = parentUuid.value;
					if ( actionUuid.equals("") )
					{
						result += "<Status>KO</Status>";
						result += "<Message>";
						result += "This action does not have any parent";
						result += "</Message>";
						result += "<Uri>";
						result += "</Uri>";
						result += "<ParentAction>";
						result += "</ParentAction>";
					} else {
						result += "<Status>OK</Status>";
						result += "<Message>";
						result += "Parent action retrieved";
						result += "</Message>";
						result += "<Uri>";
						result += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
						result += "</Uri>";
						result += "<ParentAction>";
						result += actionUuid;
						result += "</ParentAction>";
						// The parent leaf is re-read and stored so the client can open it by URI.
						PELeaf newLeaf = getByUuid(actionUuid);
						String url = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + actionUuid;
						dataObjectStore.put(url, newLeaf);
					}
					return result;
				} else {
					String result = new String("");
					result += "<Status>KO</Status>";
					result += "<Message>";
					result += "Server error #" + statusb + ": " + messageb.value;
					result += "</Message>";
					result += "<Uri>";
					result += "</Uri>";
					result += "<ParentAction>";
					result += "</ParentAction>";
					return result;
				}
			} else { // NLS action
				NlsStringHolder messageb = new NlsStringHolder();
				String uuid = "";
				if (in.containsKey("Uuid"))
					uuid = (String)in.get("Uuid");
				NlsStringHolder parentUuid = new NlsStringHolder();
				// The NLS call returns the parent as an NlsString, converted before the empty
				// check.
				int  statusb = getActionManager2NLS().GetParent(CorbaServices.convertStringToCorbaString(uuid), parentUuid, messageb);
				if (statusb == 0) { // Success
					String result = new String("");
					String actionUuid = CorbaServices.convertCorbaStringToString(parentUuid.value);
					if ( actionUuid.equals("") )
					{
						result += "<Status>KO</Status>";
						result += "<Message>";
						result += "This action does not have any parent";
						result += "</Message>";
						result += "<Uri>";
						result += "</Uri>";
						result += "<ParentAction>";
						result += "</ParentAction>";
					} else {
						result += "<Status>OK</Status>";
						result += "<Message>";
						result += "Parent action retrieved";
						result += "</Message>";
						result += "<Uri>";
						result += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
						result += "</Uri>";
						result += "<ParentAction>";
						result += actionUuid;
						result += "</ParentAction>";
						PELeaf newLeaf = getByUuid(actionUuid);
						String url = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + actionUuid;
						dataObjectStore.put(url, newLeaf);
					}
					return result;
				} else {
					String result = new String("");
					result += "<Status>KO</Status>";
					result += "<Message>";
					result += "Server error #" + statusb + ": " + CorbaServices.convertCorbaStringToString(messageb.value);
					result += "</Message>";
					result += "<Uri>";
					result += "</Uri>";
					result += "<ParentAction>";
					result += "</ParentAction>";
					return result;
				}
			}
		} catch(Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String result = new String("");
			result += "<Status>KO</Status>";
			result += "<Message>";
			result += "An exception happened on the Server";
			result += "</Message>";
			result += "<Uri>";
			result += "</Uri>";
			result += "<ParentAction>";
			result += "</ParentAction>";
			return result;
		}
	}

	/**
	 * Downloads the methodology document for an action type into the "Methodology" cache and
	 * returns the local path, echoing MethodologyEditable.
	 */
	public String openMethodology (
		Hashtable        in,
		Context          context
	) {
		StringHolder      messageb = new StringHolder();
		int               statusb = 0, ret3 = 0;
		try	{
			String uuid = "";
			if(in.containsKey("Uuid"))
				uuid = (String)in.get("Uuid");
			String type = "";
			if(in.containsKey("Type"))
				type = (String)in.get("Type");
			String methodologyEditable = "";
			if(in.containsKey("MethodologyEditable"))
				methodologyEditable = (String)in.get("MethodologyEditable");
			StringHolder methodologyPath = new StringHolder();
			if (!NLSActionRequired) {
				// The methodology is found by the Type parameter.
				statusb = getActionManager2().DownloadMethoDoc(type, methodologyPath, messageb);
			} else {
				NlsStringHolder methodologyPathb = new NlsStringHolder();
				NlsStringHolder messageNLSb = new NlsStringHolder();
				statusb = getActionManager2NLS().DownloadMethoDoc(CorbaServices.convertStringToCorbaString(type), methodologyPathb, messageNLSb);
				messageb = new StringHolder(CorbaServices.convertCorbaStringToString(messageNLSb.value));
				methodologyPath = new StringHolder(CorbaServices.convertCorbaStringToString(methodologyPathb.value));
			}
			if (statusb == 0) { // Success
				String methodologyDoc = methodologyPath.value;
				// Split the methodology path using the / as separator to get the filename
				String filename        = "";
				int currentIndex    = 0, lastIndex = 0;
				// The same last-"/" search as openDocument picks the file name from the server
				// path.
				while ( currentIndex != -1 ) {
					lastIndex = currentIndex;
					currentIndex = methodologyDoc.indexOf("/", lastIndex + 1);
				}
				if ( lastIndex != 0 )
					filename = methodologyDoc.substring(lastIndex + 1);
				else
					filename = methodologyDoc;
				String methodologyLoc = "";
				dataCaching dataCaching = (dataCaching)DataGlobalDirectoryServer.get("DataCaching");
				// A failed cache directory creation ends the request before downloading.
				if (!dataCaching.createCacheEntry("Methodology", ""))
				{
					String result = new String("");
					result += "<Status>KO</Status>";
					result += "<Message>";
					result += "Unable to create methodology cache directory";
					result += "</Message>";
					result += "<Uri>";
					result += "</Uri>";
					result += "<MethodologyLoc>";
					result += "</MethodologyLoc>";
					result += "<MethodologyEditable>";
					result += "</MethodologyEditable>";
					return result;
				}
				// The local path is the cache root, the separator, "Methodology", the separator
				// and the file name.
				methodologyLoc +=  dataCaching.getRootCacheDirectory();
				methodologyLoc += System.getProperty("file.separator");
				methodologyLoc += "Methodology";
				methodologyLoc += System.getProperty("file.separator");
				methodologyLoc += filename;
				dataUpDownloader updownloader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
				Document[] documents = new Document[1];
				String[]   filepaths = new String[1];
				String[]   messages = new String[1];
				documents[0] = new FileDocumentV4 (methodologyDoc);
				messages[0]  = "Dowloading methodology for action type" + type;
				filepaths[0] = methodologyLoc;
				updownloader.download(documents, messages, filepaths);
				String result = new String("");
				result += "<Status>OK</Status>";
				result += "<Message>";
				result += "The methodology is being displayed";
				result += "</Message>";
				result += "<Uri>";
				result += "</Uri>";
				result += "<MethodologyLoc>";
				result += methodologyLoc;
				result += "</MethodologyLoc>";
				result += "<MethodologyEditable>";
				result += methodologyEditable;
				result += "</MethodologyEditable>";
				return result;
			} else {
				String result = new String("");
				result += "<Status>KO</Status>";
				result += "<Message>";
				result += "Server error #" + statusb + ": " + messageb.value;
				result += "</Message>";
				result += "<Uri>";
				result += "</Uri>";
				result += "<MethodologyLoc>";
				result += "</MethodologyLoc>";
				result += "<MethodologyEditable>";
				// MethodologyEditable is echoed even on a server error, but not in the exception
				// reply.
				result += methodologyEditable;
				result += "</MethodologyEditable>";
				return result;
			}
		} catch(Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String result = new String("");
			result += "<Status>KO</Status>";
			result += "<Message>";
			result += "An error happened when trying to download the methodology";
			result += "</Message>";
			result += "<Uri>";
			result += "</Uri>";
			result += "<MethodologyLoc>";
			result += "</MethodologyLoc>";
			result += "<MethodologyEditable>";
			result += "</MethodologyEditable>";
			return result;
		}
	}

	/**
	 * Uploads a methodology file to the server temporary repository and records it for the action
	 * type with UploadMethoDoc.
	 */
	public String attachMethodology (
		Hashtable        in,
		Context          context
	) {
		int               ret3 = 0;
		try	{
			// Retrieves the parameters
			String uuid = "";
			if(in.containsKey("Uuid"))
				uuid = (String)in.get("Uuid");
			String type = "";
			if(in.containsKey("Type"))
				type = (String)in.get("Type");
			String filepath = "";
			if(in.containsKey("Filename"))
				filepath = (String)in.get("Filename");
			// We split the filename
			String filename  = "";
			int currentIndex = 0, lastIndex = 0;
			// The file.separator search is followed by fileNameOf, so both separators are
			// stripped; for example "C:\\m\\guide.doc" on a "/" system gives "guide.doc".
			while ( currentIndex != -1 ) {
				lastIndex = currentIndex;
				currentIndex = filepath.indexOf(System.getProperty("file.separator"), lastIndex + 1);
			}
			if ( lastIndex != 0 )
				filename = filepath.substring(lastIndex + 1);
			else
				filename = filepath;
			filename = fileNameOf(filename);
			// The same "." and ".." refusal as attachMemo keeps the server path from naming the
			// repository or its parent.
			if (filename.equals(".") || filename.equals(".."))
				return "<Status>KO</Status><Message>Invalid methodology file name</Message>";
			String Doc = new String("");
			// Upload the file
			Doc += getTemporaryRepository();
			Doc += "/";
			Doc += filename;
			dataUpDownloader updownloader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
			String[] messages = new String[1];
			Document[] documents = new Document[1];
			String[] filepaths = new String[1];
			messages[0] = filepath;
			documents[0] = new FileDocumentV4(Doc);
			filepaths[0]  = filename;
			// The arrays hold the client path, the server target and the bare name, in the same
			// order as the other uploads.
			updownloader.upload(messages, documents, filepaths);
			if (!NLSActionRequired) {
				StringHolder messageb = new StringHolder();
				// The methodology is recorded by action type; the Uuid only appears in the reply
				// Uri.
				int statusb = getActionManager2().UploadMethoDoc(type, Doc, messageb);
				if (statusb == 0) { // Success
					return "<Status>OK</Status><Message>Successful update of the methodology</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				} else {
					return "<Status>KO</Status><Message>Server error #" + statusb + ": " + messageb.value + "</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				}
			} else {
				NlsStringHolder messageb = new NlsStringHolder();
				int statusb = getActionManager2NLS().UploadMethoDoc(CorbaServices.convertStringToCorbaString(type), CorbaServices.convertStringToCorbaString(Doc), messageb);
				if (statusb == 0) { // Success
					return "<Status>OK</Status><Message>Successful update of the methodology</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				} else {
					return "<Status>KO</Status><Message>Server error #" + statusb + ": " + CorbaServices.convertCorbaStringToString(messageb.value) + "</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				}
			}
		} catch(Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String result = new String("");
			result += "<Status>KO</Status>";
			result += "<Message>";
			result += "An error happened on the Server";
			result += "</Message>";
			return result;
		}
	}

	/**
	* Getter for the Query
	*/

	private Query getQuery()
	{
		// The query is made once from the query manager and reused; a failed creation returns null
		// and leaves the field null for a retry.
		if (Query == null)
		{
			try
			{
				// A null query manager makes this call throw, which the catch turns into a null
				// return.
				Query = getQueryManager().Create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQuery");
				e.printStackTrace();
				return null;
			}
		}
		return Query;
	}

	/**
	 * The manager comes from the global factory by implementation name, narrowed to its factory
	 * interface and asked to create the manager; the second factory argument is the same in every
	 * getter.
	 */
	private QueryManager getQueryManager()
	{
		if (QueryManager == null)
		{
			try
			{
				CATFactoryIDL factoryDoc = globalFactory.createFactory("VPM_ActionQueryFactoryImplementation", "VD00AFL");
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryDoc.toString());
				VPM_ActionQueryFactory vpmFactoryDoc = VPM_ActionQueryFactoryHelper.narrow(factoryDoc);
				vpmTrace.println("Factory casted");
				vpmTrace.println(vpmFactoryDoc.toString());
				QueryManager = vpmFactoryDoc.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQuery");
				e.printStackTrace();
				return null;
			}
		}
		return QueryManager;
	}

	/**
	 * Same lazy pattern as getQueryManager; callers get null after a failure and then fail inside
	 * their own try.
	 */
	private ActionManager getActionManager()
	{
		if (ActionManager == null)
		{
			try
			{
				CATFactoryIDL factoryDoc = globalFactory.createFactory("VPM_ActionFactoryImplementation", "VD00AFL");
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryDoc.toString());
				VPM_ActionFactory vpmFactoryDoc = VPM_ActionFactoryHelper.narrow(factoryDoc);
				vpmTrace.println("Factory casted");
				vpmTrace.println(vpmFactoryDoc.toString());
				ActionManager = vpmFactoryDoc.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManager");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManager;
	}

	/**
	 * Same lazy creation for the second plain manager.
	 */
	private ActionManager2 getActionManager2()
	{
		if (ActionManager2 == null)
		{
			try
			{
				CATFactoryIDL factoryDoc = globalFactory.createFactory("VPM_Action2FactoryImplementation", "VD00AFL");
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryDoc.toString());
				VPM_Action2Factory vpmFactoryDoc = VPM_Action2FactoryHelper.narrow(factoryDoc);
				vpmTrace.println("Factory casted");
				vpmTrace.println(vpmFactoryDoc.toString());
				ActionManager2 = vpmFactoryDoc.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManager2");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManager2;
	}

	/**
	* Getter for the Query NLS
	*/

	private QueryNLS getQueryNLS()
	{
		// Same lazy pattern as getQuery, built on the NLS query manager.
		if (QueryNLS == null)
		{
			try
			{
				QueryNLS = getQueryManagerNLS().Create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQueryNLS");
				e.printStackTrace();
				return null;
			}
		}
		return QueryNLS;
	}

	/**
	* Getter for the Query Manager NLS
	*/

	private QueryManagerNLS getQueryManagerNLS()
	{
		// Same factory steps as getQueryManager, using the NLS implementation name.
		if (QueryManagerNLS == null)
		{
			try
			{
				CATFactoryIDL factoryDocNLS = globalFactory.createFactory("VPM_ActionQueryFactoryNLSImplementation", "VD00AFL");
				vpmTrace.println("nls Factory created");
				vpmTrace.println(factoryDocNLS.toString());
				VPM_ActionQueryFactoryNLS vpmFactoryDocNLS = VPM_ActionQueryFactoryNLSHelper.narrow(factoryDocNLS);
				vpmTrace.println("nls Factory casted");
				vpmTrace.println(vpmFactoryDocNLS.toString());
				QueryManagerNLS = vpmFactoryDocNLS.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQueryNLS");
				e.printStackTrace();
				return null;
			}
		}
		return QueryManagerNLS;
	}

	/**
	* Getter for the Action NLS
	*/
	private ActionManagerNLS getActionManagerNLS()
	{
		// Same factory steps for the NLS action manager.
		if (ActionManagerNLS == null)
		{
			try
			{
				CATFactoryIDL factoryDocNLS = globalFactory.createFactory("VPM_ActionFactoryNLSImplementation", "VD00AFL");
				vpmTrace.println("nls Factory created");
				vpmTrace.println(factoryDocNLS.toString());
				VPM_ActionFactoryNLS vpmFactoryDocNLS = VPM_ActionFactoryNLSHelper.narrow(factoryDocNLS);
				vpmTrace.println("nls Factory casted");
				vpmTrace.println(vpmFactoryDocNLS.toString());
				ActionManagerNLS = vpmFactoryDocNLS.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManagerNLS");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManagerNLS;
	}

	/**
	* Getter for the Action2 NLS
	*/

	private ActionManager2NLS getActionManager2NLS()
	{
		// Same factory steps for the second NLS manager.
		if (ActionManager2NLS == null)
		{
			try
			{
				CATFactoryIDL factoryDocNLS = globalFactory.createFactory("VPM_Action2FactoryNLSImplementation", "VD00AFL");
				vpmTrace.println("nls Factory created");
				vpmTrace.println(factoryDocNLS.toString());
				VPM_Action2FactoryNLS vpmFactoryDocNLS = VPM_Action2FactoryNLSHelper.narrow(factoryDocNLS);
				vpmTrace.println("nls Factory casted");
				vpmTrace.println(vpmFactoryDocNLS.toString());
				ActionManager2NLS = vpmFactoryDocNLS.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManagerNLS");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManager2NLS;
	}

	// Utility methods

	public String [] getListOfActionAttributes()
	{
		// No exception handling: a failed manager creation leaves getQueryManager returning null,
		// and this call then throws NullPointerException to the caller.
		return getQueryManager().GetListOfAttributes();
	}

	public String [] getListOfActionPriorities()
	{
		// Goes to the plain query manager whatever NLSActionRequired is set to.
		return getQueryManager().GetListOfActionPriorities();
	}

	public String [] getListOfActionStatus()
	{
		return getQueryManager().GetListOfActionPriorities();
	}

	public String [] getListOfActionAssociatedDataTypes()
	{
		return getQueryManager().GetListOfActionAssociatedDataTypes();
	}

	public void getListOfActionTypes(StringSeqHolder listofTypes, StringSeqHolder listofDescendantsTypes, StringSeqHolder stringSeqHolder)
	{
		// The three holders are filled by the remote call and read by the caller afterwards.
		getQueryManager().GetListOfActionTypes(listofTypes, listofDescendantsTypes, stringSeqHolder);
	}

	// Utility methods
	public NlsString [] getListOfActionAttributesNLS()
	{
		// The NLS lists always use the NLS query manager, whatever NLSActionRequired is set to.
		return getQueryManagerNLS().GetListOfAttributes();
	}

	public NlsString [] getListOfActionPrioritiesNLS()
	{
		return getQueryManagerNLS().GetListOfActionPriorities();
	}

	public NlsString [] getListOfActionStatusNLS()
	{
		return getQueryManagerNLS().GetListOfActionPriorities();
	}

	public NlsString [] getListOfActionAssociatedDataTypesNLS()
	{
		return getQueryManagerNLS().GetListOfActionAssociatedDataTypes();
	}

	public void getListOfActionTypesNLS(NLSStringSeqHolder listofTypes, NLSStringSeqHolder listofDescendantsTypes, NLSStringSeqHolder stringSeqHolder)
	{
		// Same holder use as getListOfActionTypes, with NLS sequences.
		getQueryManagerNLS().GetListOfActionTypes(listofTypes, listofDescendantsTypes, stringSeqHolder);
	}

}
