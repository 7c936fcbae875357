/*
 * Gives a CATweb model access to remote VPM services and forwards attribute queries for part
 * lists, CATIA models, documents, saving and locking to them. Each service object comes from
 * globalFactory.createFactory with a factory name and context string, is narrowed through a
 * CORBA-style Helper, and is then created. The result is cached in a field on first request, so
 * later calls reuse it. Plain and NLS variants run side by side with separate caches. Most getters
 * log a failure and return null, and the factory and query getters leave their field null so that
 * the next call retries.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgr;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContext;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLS;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.ctxGraphMgr.Classicvpm1_ContextGraphMgr;
import com.lanvebex.catweb.ctxGraphMgr.Classicvpm1_ServicesCFactory;
import com.lanvebex.catweb.ctxGraphMgr.Classicvpm1_ServicesCFactoryHelper;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import org.omg.CORBA.SystemException;

public class vpm1QueryManagerModel extends Model implements MetadataIF {

	/**
	 * Logger shared by every instance; vpmDictionnaryModel asks Trace for the same name,
	 * "VPM1-Driver".
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	private String markerServerCATIA;
	private String shellServerCATIA = null;

	private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";

	private QueryServices qryServices = null;

	/**
	 * Remote objects created on first use by getQuery, getQueryManager, getQueryNLS,
	 * getQueryManagerNLS and getContextGraphMgr; null means not yet created or the last attempt
	 * failed.
	 */
	Query Query = null;
	QueryManager QueryManager = null;
	QueryNLS QueryNLS = null;
	QueryManagerNLS QueryManagerNLS = null;
	Classicvpm1_ContextGraphMgr ctxMgr = null;

	/**
	 * Cached service factories and manager wrappers; the two factories are reset to null when
	 * their creation throws, while the wrappers are built once by getInstanceManager and
	 * getCSBManager.
	 */
	Classicvpm1_ServicesAFactory ServicesAFactory = null;
	Classicvpm1_ServicesAFactoryNLS nlsServicesAFactory = null;
	InstMgr neutralInstMgr = null;
	CSBMgr neutralCSBMgr = null;

	private boolean local;
	/**
	 * Length unit read once in the constructor from the setting EnoviaVPM.VPM_LENGTH_UNIT and
	 * passed on to the CSB manager.
	 */
	private String Unit = null;
	/**
	 * Owning manager model, handed back unchanged by getManagerModel.
	 */
	vpm1ManagerModel MM = null;
	vpm1QueryModel QM = null;
	DriverServicesIF dis = null;
	String Alias_Extension = "";
	boolean multiEnvironment = false;
	boolean initalizeConfig = false;
	boolean query_catia_model = false;
	boolean query_document = false;
	String transformQuery = null;
	String transformResult = null;
	DataSettingManager dsm = null;
	String vpm_level = null;
	private boolean XMLCommunication = false;
	private boolean xmlActionRequired = false;
	private boolean NLSRequired = false;
	private boolean NLSActionRequired = false;
	private boolean IconRules = false;	
	private boolean MaskRequired = false;
	private boolean xmlQueryRequired = false;	
	private CATGlobalFactoryIDL globalFactory;
	/**
	 * Driver whose name keys the type lookup in getTypes and the CSB manager; both call
	 * from.getName(), so it must be non-null before either runs.
	 */
	Driver from = null;
	PEType[] type = null;

	/*
	 * Create the model.
	 *
	 * @param name the name of the model.
	 * @param id the id of the model.
	 * @param logging unused.
	 */
	public vpm1QueryManagerModel(
		String name,
		String id,
		boolean logging,
		String ShellServerCATIA,
		CATGlobalFactoryIDL factory,
		vpm1ManagerModel MM,
		String alias,
		boolean multi,
		DriverServicesIF disIF,
		boolean query_catia_model,
		boolean query_document,
		String transformQuery,
		String transformResult,
		Driver from) {

		super(name, id);
		
      	// The settings flags are read only here, so later changes to the settings are not seen by
      	// this instance.
      	XMLCommunication	= vpmSettingsServices.isXMLCommunication();
		IconRules			= vpmSettingsServices.isIconRulesRequired();
		MaskRequired		= vpmSettingsServices.isMaskRequired();
		NLSRequired			= vpmSettingsServices.isNLSRequired();
		NLSActionRequired	= vpmSettingsServices.isNLSActionRequired();
		vpm_level = vpmDataServices.getVPMLevel();		
			
		qryServices = new QueryServices();
		local = false;
		shellServerCATIA = ShellServerCATIA;
		Alias_Extension = alias;

		multiEnvironment = multi;
		this.query_catia_model = query_catia_model;
		this.query_document = query_document;
		this.transformQuery = transformQuery;
		this.transformResult = transformResult;
		this.dis = disIF;
		this.from = from;
		this.MM = MM;

		globalFactory = factory;

		try {

			// The setting manager is looked up by the same name vpmDictionnaryModel uses, and that
			// class's constructor writes the key EnoviaVPM.VPM_LENGTH_UNIT; Unit is assigned only
			// here, so a later write does not reach this instance.
			dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

			Unit = dsm.get("EnoviaVPM.VPM_LENGTH_UNIT");
			dsm.get("SecondaryIdMode");

			vpmTrace.println("all interfaces created");
		} catch (SystemException ex) {
			Object[] args = { ex.toString()};
			ex.printStackTrace();
		}

	}
	
	/**
	 * Runs the part-list attribute query for the given context through the plain query manager;
	 * the returned array is not kept.
	 */
	public void setContext(Context context) {
		getAttributeListForPartList(context);

    }
    
	/**
	 * Same as setContext, through the NLS query manager.
	 */
	public void setContextNLS(NLSContext context) {
		getAttributeListForPartList(context);

    }

	/**
	 * If getServicesAFactory returns null after a failed creation, the dereference throws
	 * NullPointerException, which this catch turns into a log line and a null result; getLock,
	 * getData, getUuid, getUuidNLS, getTransaction, getBOMWhere and getInputList follow the same
	 * pattern.
	 */
	public Classicvpm1_ObjectLifeMgr getObjectLife() {

		Classicvpm1_ObjectLifeMgr _objectlife = null;

		try {
			_objectlife = getServicesAFactory().getObjectLifeMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in getObjectLife()" + ex);
		}

		return _objectlife;

	}

	public Classicvpm1_LockMgr getLock() {

		Classicvpm1_LockMgr _Lock = null;

		try {
			_Lock = getServicesAFactory().getLockMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in getLock()" + ex);
		}

		return _Lock;

	}

	public Classicvpm1_DataMgr getData() {

		Classicvpm1_DataMgr _Data = null;

		try {
			_Data = getServicesAFactory().getDataMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in getData()" + ex);
		}

		return _Data;

	}	

	public Classicvpm1_UuidMgrNLS getUuidNLS() {

		Classicvpm1_UuidMgrNLS _Uuid = null;

		try {
			_Uuid = getServicesAFactoryNLS().getUuidMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in getUuidMgr" + ex);
		}

		return _Uuid;

	}

	public Classicvpm1_UuidMgr getUuid() {

		Classicvpm1_UuidMgr _Uuid = null;

		try {
			_Uuid = getServicesAFactory().getUuidMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in ServicesAFactory" + ex);
		}

		return _Uuid;

	}

	public Classicvpm1_ContextGraphMgr getContextGraphMgr() {

		// Built once and cached. This getter reports errors on standard output, and the field
		// stays null after a failure so that the next call tries again. The factory's create()
		// runs before the manager is fetched, the same order getServicesAFactory uses.
		if (ctxMgr == null)
			try {
				Classicvpm1_ServicesCFactory facto =
					Classicvpm1_ServicesCFactoryHelper.narrow(
						globalFactory.createFactory(
							"Classicvpm1_ServicesCFactoryImplementation",
							"L80ORBWB"));
				System.out.println(" ServicesCFactory " + facto.toString());
				facto.create();
				System.out.println("ServicesCFactory.create();" + facto.toString());
				ctxMgr = facto.getContextGraphMgr();
			} catch (Exception ex) {
				System.out.println("DBAccess : Error in ServicesCFactory" + " getContextGraphMgr" + ex);
			}

		return ctxMgr;

	}

	public Classicvpm1_TransactionMgr getTransaction() {

		Classicvpm1_TransactionMgr _Transaction = null;

		try {
			_Transaction = getServicesAFactory().getTransactionMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in ServicesAFactory" + ex);
		}

		return _Transaction;

	}

	public Classicvpm1_BOMWhereMgr getBOMWhere() {

		Classicvpm1_BOMWhereMgr _BOMWhere = null;

		try {
			_BOMWhere = getServicesAFactory().getBOMWhereMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in ServicesAFactory" + ex);
		}

		return _BOMWhere;

	}

	public Classicvpm1_InputListMgr getInputList() {

		Classicvpm1_InputListMgr _InputList = null;

		try {
			_InputList = getServicesAFactory().getInputListMgr();
		} catch (Exception ex) {
			vpmTrace.println("DBAccess : Error in ServicesAFactory" + ex);
		}

		return _InputList;

	}

	/**
	 * Types come from the type services registered under this driver's name, not from the type
	 * field.
	 */
	public PEType[] getTypes() {
		return vpmTypeServices.get(from.getName()).getTypes(true);
	}

	public void setTypes(PEType[] types) {
	}

	/**
	 * Retrieve the instance manager
	 */
	public InstMgr getInstanceManager() {
		vpmTrace.println("returning neutralInstMgr:" + neutralInstMgr);
		// Nothing is caught here, so a failed factory call propagates to the caller and
		// neutralInstMgr stays null until a later call succeeds; the remote InstancesMgr is
		// wrapped once and the same wrapper is returned afterwards.
		if (neutralInstMgr == null) {

			CATFactoryIDL factoryInst;
			Classicvpm1_InstancesFactory factory = null;

			factoryInst =
				globalFactory.createFactory("Classicvpm1_InstancesFactoryImplementation", /* factoryID */
				"VD00INST"); /* context */
			vpmTrace.println("Factory created");
			vpmTrace.println(factoryInst.toString());

			factory = Classicvpm1_InstancesFactoryHelper.narrow(factoryInst);
			vpmTrace.println("Factory casted");
			vpmTrace.println(factory.toString());

			InstancesMgr inst = factory.create();
			neutralInstMgr = new InstMgr(inst);
			vpmTrace.println("Constructor netralInst:" + neutralInstMgr);
		}

		return neutralInstMgr;
	}

	public CSBMgr getCSBManager() {
		// Created once with the global factory, this driver's name and the NLS flag from the
		// settings; the unit read in the constructor is applied right after construction.
		if (neutralCSBMgr == null) {
			neutralCSBMgr = new CSBMgr(globalFactory, from.getName(),NLSRequired);
			vpmTrace.println("Unit:" + getUnit());
			neutralCSBMgr.setUnit(getUnit());
		}
		return neutralCSBMgr;
	}

	/**
	 * Get the model manager
	 *
	 */
	public vpm1ManagerModel getManagerModel() {
		return MM;
	}

	public String getUnit() {
		return Unit;
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes attached to part
	 *lists.
	 *
	 *@param ctx - Context
	 */
	public Attribute[] getAttributeListForPartList(Context ctx) {
	    
        //Obtain the list of attibutes of a part list
        return getQueryManager().getAttributeListForPartList(ctx);
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes attached to part
	 *lists.
	 *
	 *@param ctx - Context
	 */
	public NLSAttribute[] getAttributeListForPartList(NLSContext ctx) {
	    
        //Obtain the list of attibutes of a part list
        return getQueryManagerNLS().getAttributeListForPartList(ctx);
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes attached to Catia Model.
	 *
	 *@param ctx - Context
	 */
	public Attribute[] getAttributeListForCatiaModel(Context ctx) {
	    
        //Obtain the list of attibutes 
        return getQueryManager().getAttributeListForCatiaModel(ctx);
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes attached to Catia Model.
	 *
	 *@param ctx - Context
	 */
	public NLSAttribute[] getAttributeListForCatiaModel(NLSContext ctx) {
	    
        //Obtain the list of attibutes 
        return getQueryManagerNLS().getAttributeListForCatiaModel(ctx);
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes attached to Documents.
	 *
	 *@param ctx - Context
	 */
	public Attribute[] getAttributeListForDocument(Context ctx) {
	    
        //Obtain the list of attibutes 
        return getQueryManager().getAttributeListForDocument(ctx);
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes attached to Documents.
	 *
	 *@param ctx - Context
	 */
	public NLSAttribute[] getAttributeListForDocument(NLSContext ctx) {
	    
        //Obtain the list of attibutes 
        return getQueryManagerNLS().getAttributeListForDocument(ctx);
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes for a given document
	 *to display in the save frame.
	 *
	 *@param ctx - Context
	 */
	public Attribute[] getSaveAttributeListForDocument(Context ctx) {    
	    
	    // The data manager comes from the shared services factory. This method has no catch, so a
	    // remote failure or a null factory raises to the caller instead of yielding null.
	    Attribute[] attrList = null;
	    
	    //Obtain the list of attibutes 
        attrList = getServicesAFactory().getDataMgr().getSaveAttributeListForDocument(ctx);
        
        //Return the list of attributes
        return attrList; 
	}
	
	public Attribute[] getLockAttributeList(Context ctx) {    	    	    	    
	    // The caller's context is changed in place: its object field is still "$LOCK" after this
	    // returns.
	    Classicvpm1_LockMgr lockMgr = getServicesAFactory().getLockMgr();
	    // The lock manager expects the "$LOCK" object in the context
	    ctx.object = "$LOCK";
	    //Obtain the list of attibutes 
        Attribute[] ointList = lockMgr.getLockAttributeList(ctx);

		return ointList;
	}
	
	/**
	 *This method sends a query to VPM and obtains attibutes for a given document
	 *to display in the save frame.
	 *
	 *@param ctx - Context
	 */
	public NLSAttribute[] getSaveAttributeListForDocument(NLSContext ctx) {    
	    
	    // Same path as the plain version, through the NLS services factory and its data manager.
	    NLSAttribute[] attrList = null;
	    
	    //Obtain the list of attibutes 
        attrList = getServicesAFactoryNLS().getDataMgr().getSaveAttributeListForDocument(ctx);
        
        //Return the list of attributes
        return attrList; 
	}

	public NLSAttribute[] getLockAttributeList(NLSContext ctx) {    	    	    	    
		return null;
	}
	
	/**
	 * Obtain the query manager, created on first use
	 * 
	 * @return the query manager
	 */
	private QueryManager getQueryManager() {
	    
	    // Only the final assignment fills the cache, so a SystemException at any step leaves
	    // QueryManager null and the method returns null.
	    if (QueryManager == null) {
	        try{

				CATFactoryIDL factoryInst = null;
				VPM_Catweb2QueryManagerFactory factory = null;

				factoryInst =
					globalFactory.createFactory("VPM_Catweb2QueryManagerFactoryImplementation", /* factoryID */
					"L80ORBWB"); /* context */
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryInst.toString());

				factory = VPM_Catweb2QueryManagerFactoryHelper.narrow(factoryInst);
				vpmTrace.println("Factory casted");
				vpmTrace.println(factory.toString());

                QueryManager = factory.create();
		        
	        }catch (SystemException ex) {
		        vpmTrace.println("DBAccess : Error in getQueryManager");
		        ex.printStackTrace(); 
		        return null;
	        }
	    }
	    
	    return QueryManager;
	} 	

	/**
	 * Obtain the NLS query manager, created on first use
	 * 
	 * @return the query manager
	 */
	private QueryManagerNLS getQueryManagerNLS() {
	    
	    // Same three-step creation as getQueryManager, against the NLS factory and with its own
	    // cache.
	    if (QueryManagerNLS == null) {
	        try{

				CATFactoryIDL factoryInst = null;
				VPM_Catweb2QueryManagerFactoryNLS factory = null;

				factoryInst =
					globalFactory.createFactory("VPM_Catweb2QueryManagerFactoryNLSImplementation", /* factoryID */
					"L80ORBWB"); /* context */
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryInst.toString());

				factory = VPM_Catweb2QueryManagerFactoryNLSHelper.narrow(factoryInst);
				vpmTrace.println("Factory casted");
				vpmTrace.println(factory.toString());

                QueryManagerNLS = factory.create();
		        
	        }catch (SystemException ex) {
		        vpmTrace.println("DBAccess : Error in getQueryManagerNLS");
		        ex.printStackTrace(); 
		        return null;
	        }
	    }
	    
	    return QueryManagerNLS;
	}
	
	/**
	 * Obtain the query, created on first use  
	 * 
	 * @return the query
	 */
	public Query getQuery() {
	    
	    // A single Query is created from the query manager and reused; a SystemException from
	    // create() returns null and leaves the cache empty for a retry.
	    if (Query == null) {
	        try{
				
                Query = getQueryManager().create();
		        
	        }catch (SystemException ex) {
		        vpmTrace.println("DBAccess : Error in getQueryManager");
		        ex.printStackTrace(); 
		        return null;
	        }
	    }
	    
	    return Query;
	}
	
	/**
	 * Obtain the NLS query, created on first use  
	 * 
	 * @return the query
	 */
	public QueryNLS getQueryNLS() {
	    
	    // NLS counterpart of getQuery, built from the NLS query manager.
	    if (QueryNLS == null) {
	        try{
				
                QueryNLS = getQueryManagerNLS().create();
		        
	        }catch (SystemException ex) {
		        vpmTrace.println("DBAccess : Error in getQueryManagerNLS");
		        ex.printStackTrace(); 
		        return null;
	        }
	    }
	    
	    return QueryNLS;
	}
	

	
	private Classicvpm1_ServicesAFactory getServicesAFactory() {
	    
	    // The narrowed factory is stored before create() runs, so the catch must reset it to null;
	    // without that, a factory whose create() failed would be cached and returned on later
	    // calls.
	    if (ServicesAFactory == null) {
	        try{
		        
				CATFactoryIDL factoryInst = null;

				factoryInst =
					globalFactory.createFactory("Classicvpm1_ServicesAFactoryImplementation", /* factoryID */
					"L80ORBWB"); /* context */
				vpmTrace.println(factoryInst.toString());

				ServicesAFactory = Classicvpm1_ServicesAFactoryHelper.narrow(factoryInst);
				vpmTrace.println("Factory Classicvpm1_ServicesAFactory casted");
				vpmTrace.println(ServicesAFactory.toString());

		        ServicesAFactory.create();	
	        }catch (SystemException ex) {
		        ServicesAFactory = null;
		        vpmTrace.println("DBAccess : Error in getQueryManagerNLS");
		        ex.printStackTrace(); 
		        return null;
	        }
	    }
	    
	    return ServicesAFactory;
	}
	
	private Classicvpm1_ServicesAFactoryNLS getServicesAFactoryNLS() {
	    
	    // Mirrors getServicesAFactory for the NLS factory, including the reset to null when
	    // create() throws.
	    if (nlsServicesAFactory == null) {
	        try{
		        
				CATFactoryIDL factoryInst = null;

				factoryInst =
					globalFactory.createFactory("Classicvpm1_ServicesAFactoryNLSImplementation", /* factoryID */
					"L80ORBWB"); /* context */
				vpmTrace.println(factoryInst.toString());

				nlsServicesAFactory = Classicvpm1_ServicesAFactoryNLSHelper.narrow(factoryInst);
				vpmTrace.println("Factory Classicvpm1_ServicesAFactoryNLS casted");
				vpmTrace.println(nlsServicesAFactory.toString());

		        nlsServicesAFactory.create();	
	        }catch (SystemException ex) {
		        nlsServicesAFactory = null;
		        vpmTrace.println("DBAccess : Error in getQueryManagerNLS");
		        ex.printStackTrace(); 
		        return null;
	        }
	    }
	    
	    return nlsServicesAFactory;
	}
	
}
