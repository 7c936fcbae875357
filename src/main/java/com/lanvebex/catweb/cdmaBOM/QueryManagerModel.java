/*
 * Launches and binds a server through a global CORBA factory, then obtains a query manager and a
 * matrix manager from it, and turns the server's attribute lists into client-side type metadata.
 * The constructor does the connecting. getValue fetches raw attribute lists per object kind.
 * Types_Initialize builds the type array lazily on the first getTypes or addEnvironment call, and
 * addEnvironment then fills those types with per-environment attributes, using the shared
 * ManagerModel to hold the current environment and object. The type array is pushed into the last
 * QueryModel returned by Create whenever types are built or refreshed.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

import org.omg.CORBA.SystemException;

/**
 * This class describes the QueryManager 
 */
public class QueryManagerModel
    extends Model
    implements MetadataIF
{
    /**
     * Tracer
     */
    private static Trace      cdmaTrace = Trace.getInstance("CDMA-Driver");
    /**
     * Remote query manager created in the constructor; it stays null if the server marker is null
     * or binding throws, and every later getValue or Create call then fails into its catch and
     * returns null.
     */
    QueryManager              QueryManager;
    VPM_Catweb2QueryManagerFactory QueryManagerFactory;
    MatrixMgr                 MatrixMgr;
    Classicvpm1_MatrixFactory MatrixFactory;
    private String            markerServerCATIA;
    private String            shellServerCATIA = null;
    private String            MESSAGE_CORBA_EXCEPTION = "Message corba exception";
    private boolean           local;
    String                    cid = null;
    String                    sht = null;
    boolean                   first = true;                                         // types not yet initialized
    PEType                    type[] = null;
    Image                     image, image2, image3, image4;
 ManagerModel MM = null;
 QueryModel QM=null;
 
    String Alias_Extension = "";
boolean multiEnvironment=false;
boolean initalizeConfig =false;
DriverServicesIF dis=null;
boolean query_catia_model=false,query_document=false;
    /**
     * cid and sht go both to the base Model and to each QueryModel built by Create.
     * query_catia_model and query_document later become the queryable flags of the CATIA_MODEL and
     * DOCUMENT types, and shellServerCATIA decides whether a fourth CONFIG_HANDLER type exists.
     */
    public QueryManagerModel(String cid, String sht, boolean local,String shellServerCATIA,com.lanvebex.catweb.cdmaBOM.ManagerModel  MM,String Alias_Ext,boolean multiEnvironment,DriverServicesIF dis,boolean query_catia_model,boolean query_document,String transform)
    {
        super(cid, sht);
        this.cid = cid;
        this.sht = sht;
        this.local = false;
        this.shellServerCATIA=shellServerCATIA;
this.Alias_Extension=Alias_Ext;
this.multiEnvironment=multiEnvironment;
this.query_catia_model=query_catia_model;
this.query_document=query_document;
this.transformQuery=transform;
		cdmaTrace.println("QueryDocument="+query_document);
this.dis=dis;
        
// loading the icons
        image = ImageLoader.loadImagefromClassRoot("Resources/I_Body.gif");
        image2 = ImageLoader.loadImagefromClassRoot("Resources/iDBdocument01.gif");
        image3 = ImageLoader.loadImagefromClassRoot("Resources/iDBmodel01.gif");
        image4 = ImageLoader.loadImagefromClassRoot("Resources/I_Conf24.gif");
        this.MM=MM;      
        // A null marker means no server was launched, so construction stops here with the query
        // manager, the factories and matmgr all left null.
        markerServerCATIA = launchServer(shellServerCATIA);
        if (markerServerCATIA == null)
            return;
        connectServer(markerServerCATIA, 150);
        try {
            // The order matters: bind the global factory, create each generic factory by
            // implementation name, narrow it to the typed factory, then call create. A
            // SystemException at any step leaves the later fields null.
            CATGlobalFactoryIDL globalFactory = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost());
            cdmaTrace.println("Binded on global factory");
            cdmaTrace.println(globalFactory.toString());
            CATFactoryIDL genericFactory =
                globalFactory.createFactory("VPM_Catweb2QueryManagerFactoryImplementation", "L80ORBWB");
            cdmaTrace.println("Factory created");
            cdmaTrace.println(genericFactory.toString());
            QueryManagerFactory = VPM_Catweb2QueryManagerFactoryHelper.narrow(genericFactory);
            cdmaTrace.println("Factory casted");
            cdmaTrace.println(QueryManagerFactory.toString());
            QueryManager = QueryManagerFactory.create();
            CATFactoryIDL genericMatrixFactory =
                globalFactory.createFactory("Classicvpm1_MatrixFactoryImplementation", "VD0MATX");
            cdmaTrace.println("Factory created");
            cdmaTrace.println(genericMatrixFactory.toString());
            MatrixFactory = Classicvpm1_MatrixFactoryHelper.narrow(genericMatrixFactory);
            cdmaTrace.println("Factory casted");
            cdmaTrace.println(MatrixFactory.toString());
            com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr Mat_Mgr = MatrixFactory.create();
            cdmaTrace.println("MatrixMgr:"+Mat_Mgr);
            // Wraps the remote matrix manager so getMatrixMgr can hand it out.
            matmgr= new MatrixMgr(Mat_Mgr);
        } catch (SystemException e) {
            Object args[] = new Object[1];
            args[0] = e.toString();
            e.printStackTrace();
        }
    }
 
    /**
     * Picks the server call by object kind. Any name other than PART_LIST, CATIA_MODEL or DOCUMENT
     * falls back to the document list, so "FOO" returns the same list as "DOCUMENT". Any
     * exception, including a null name or a null query manager, is traced and yields null rather
     * than an array.
     */
    public Attribute[] getValue(String Object, Context context)
    {
        Attribute idlattr[] = null;
        Attribute ret[] = null;
        try {
            if (Object.equals("PART_LIST"))
                idlattr = QueryManager.getAttributeListForPartList(context);
            else if (Object.equals("CATIA_MODEL"))
                idlattr = QueryManager.getAttributeListForCatiaModel(context);
            else if (Object.equals("DOCUMENT"))
                idlattr = QueryManager.getAttributeListForDocument(context);
            else
                idlattr = QueryManager.getAttributeListForDocument(context);
            
            // Copies the returned attributes into a new array of the same length, so callers get
            // their own array holding the same Attribute objects.
            ret = new Attribute[idlattr.length];
            
            for (int i = 0; i < ret.length; i++) {
                ret[i] = idlattr[i];
            }
            return ret;
        } catch (Exception e) {
            cdmaTrace.println("DBAccess : Error in getValue" + e);
            
        }
        
        return null;
    }
    /**
     * Creates a remote query, wraps it with the current type array (null if types were never
     * initialized) and remembers it, so later type changes reach it through setType. Returns null
     * if the remote create fails.
     */
    public QueryModel Create()
    {
        Query idlQuery = null;
        QueryModel QM = null;
        try {
            idlQuery = QueryManager.create();
            QM= new QueryModel(cid, sht, local,idlQuery,MM,this,type,shellServerCATIA,transformQuery);
            this.QM=QM;
            return QM;
        } catch (Exception e) {
            cdmaTrace.println("DBAccess : Error in create Query " + e);
        }
        return null;
    }
    

    public PEType[] getTypes()
    {
int position=0;
       // first is cleared before initializing, so initialization runs at most once even if it
       // leaves an empty array.
       if (first) {
       		first=false;
            Types_Initialize();              
             position=1;
    	}
        if (QM!=null)
            QM.setType(type);
        	
        return type;
    }
    
    /**
     * Requires a non-empty environment list: an empty list leaves type with length 0, and the
     * indexed accesses below assume slots 0 to 2, plus slot 3 for runServerVPM.
     */
    public void addEnvironment(Context context)
    {
        if (first)
        {
            first=false;
            Types_Initialize();
        }
        if (shellServerCATIA.equals("runServerVPM")&&(!initalizeConfig))
        {
// For the runServerVPM shell, the config handler type gets one attribute shown in the tree and
// hidden in the sheet.
PEAttribute[] variables=new PEAttribute[1];
variables[0]=new PEAttribute("COnfig Handler Name","Config Handler Name",type[3],0);
variables[0].setTreeVisibility(1);
variables[0].setSheetVisibility(0);
	type[3].setAttributes(variables);
        }
        Attribute ModelAttr[] = null;
        Attribute DocumentAttr[] = null;
        Attribute PartAttr[] = null;
        String environment=context.environment;
		cdmaTrace.println("Setting Environment for getting the Attributes");
        context.object = new String("CATIA_MODEL");
        // ManagerModel holds the current environment and object, and it is set before each
        // attribute fetch so that the traced last values match the request being made.
        MM.getValue("Environment", environment);
        MM.getValue("Object", "CATIA_MODEL");
cdmaTrace.println("..........."+ MM.getLastValue("Database"));
cdmaTrace.println("..........."+ MM.getLastValue("Project"));
cdmaTrace.println("..........."+ MM.getLastValue("Environment"));
cdmaTrace.println("..........."+ MM.getLastValue("Object"));
        ModelAttr = getValue("CATIA_MODEL", context);
		cdmaTrace.println("End of Setting Environment for getting the Attributes");
//metadata
cdmaTrace.println("Beginning....");
cdmaTrace.println("ATTRIBUTE FOR CATIA MODEL");
        context.object = new String("CATIA_MODEL");
        MM.getValue("Environment", environment);
        MM.getValue("Object", "CATIA_MODEL");
cdmaTrace.println("..........."+ MM.getLastValue("Database"));
cdmaTrace.println("..........."+ MM.getLastValue("Project"));
cdmaTrace.println("..........."+ MM.getLastValue("Environment"));
cdmaTrace.println("..........."+ MM.getLastValue("Object"));
        ModelAttr = getValue("CATIA_MODEL", context);
        // A failed fetch becomes an empty array, so the loops below run zero times and the type
        // still gets an empty attribute set for this environment.
        if (ModelAttr == null)
            ModelAttr = new Attribute[0];
cdmaTrace.println("ATTRIBUTE ModelAttr[].length="+ModelAttr.length);
        context.object = new String("DOCUMENT");
cdmaTrace.println("ATTRIBUTE FOR DOCUMENT");
        MM.getValue("Object", "DOCUMENT");
cdmaTrace.println("..........."+ MM.getLastValue("Database"));
cdmaTrace.println("..........."+ MM.getLastValue("Project"));
cdmaTrace.println("..........."+ MM.getLastValue("Environment"));
cdmaTrace.println("..........."+ MM.getLastValue("Object"));
        DocumentAttr = getValue("DOCUMENT", context);
        if (DocumentAttr == null)
            DocumentAttr = new Attribute[0];
cdmaTrace.println("ATTRIBUTE DocumentAttr[].length="+DocumentAttr.length);
 context.object = new String("PART_LIST");
cdmaTrace.println("ATTRIBUTE FOR PART_LIST");
MM.getValue("Object", "PART_LIST");
cdmaTrace.println("..........."+ MM.getLastValue("Database"));
cdmaTrace.println("..........."+ MM.getLastValue("Project"));
cdmaTrace.println("..........."+ MM.getLastValue("Environment"));
cdmaTrace.println("..........."+ MM.getLastValue("Object"));
 PartAttr = getValue("PART_LIST", context);
        if (PartAttr == null)
            PartAttr = new Attribute[0];
cdmaTrace.println("ATTRIBUTE PartAttr[].length="+PartAttr.length);
cdmaTrace.println("Ending.............");
        // ajout des parts
        PEAttribute[] cont = new PEAttribute[PartAttr.length];
cdmaTrace.println("PartAttr.length:"+PartAttr.length);
        for (int i = 0; i < PartAttr.length; i++) {
            cont[i] = new PEAttribute(PartAttr[i].attributename, PartAttr[i].alias,
                                      type[0], PartAttr[i].vpmtype.value());
            cont[i].setTreeVisibility(PartAttr[i].treevisibility);
            cont[i].setSheetVisibility(PartAttr[i].sheetvisibility);
            cont[i].setOperators(fromStringSeqtoString(PartAttr[i].operators));
            cont[i].setHelpValues(fromStringSeqtoString2(PartAttr[i].helpvalues));
            cont[i].setAuthorizedValues(fromStringSeqtoString2(PartAttr[i].authorizedvalues));
        }
        type[0].setAttributes(environment, cont);
        // ajout des attributes document
        PEAttribute[] cont3= new PEAttribute[DocumentAttr.length];
cdmaTrace.println("DocumentAttr.length:"+DocumentAttr.length);
    	for (int i=0;i<DocumentAttr.length;i++)
    	{
    		cont3[i]=new PEAttribute(DocumentAttr[i].attributename, DocumentAttr[i].alias,
    				type[2], DocumentAttr[i].vpmtype.value());
    				
    		// Records the index of the document attribute whose alias equals Alias_Extension. For
    		// example, aliases Name, Ext, Size with Alias_Extension "Ext" store position 1. If
    		// several aliases match, the last one wins.
    		if (Alias_Extension.equals(DocumentAttr[i].alias))
    			type[2].setPosExtension(environment,i);
    		cont3[i].setTreeVisibility(DocumentAttr[i].treevisibility);
    		cont3[i].setSheetVisibility(DocumentAttr[i].sheetvisibility);
    		cont3[i].setOperators(fromStringSeqtoString(DocumentAttr[i].operators));
    		cont3[i].setHelpValues(fromStringSeqtoString(DocumentAttr[i].helpvalues));
    		cont3[i].setAuthorizedValues(fromStringSeqtoString(DocumentAttr[i].authorizedvalues));
    	}
    	type[2].setAttributes(environment,cont3);
    		
// ajout des attributes CATIA Model
    	PEAttribute[] cont2= new PEAttribute[ModelAttr.length];
cdmaTrace.println("ModelAttr.length:"+ModelAttr.length);
    	for (int i=0;i<ModelAttr.length;i++)
    	{
    		cont2[i]=new PEAttribute(ModelAttr[i].attributename, ModelAttr[i].alias,
    				type[1], ModelAttr[i].vpmtype.value());
    			cont2[i]	.setTreeVisibility(ModelAttr[i].treevisibility);
    		cont2[i].setSheetVisibility(ModelAttr[i].sheetvisibility);
    		cont2[i].setOperators(fromStringSeqtoString(ModelAttr[i].operators));
    		cont2[i].setHelpValues(fromStringSeqtoString(ModelAttr[i].helpvalues));
    		cont2[i].setAuthorizedValues(fromStringSeqtoString(ModelAttr[i].authorizedvalues));
    	}
    	// Slot order is fixed by Types_Initialize: 0 is PART_LIST, 1 is CATIA_MODEL, 2 is
    	// DOCUMENT.
    	type[1].setAttributes(environment,cont2);
        // Pushes the updated types into the last created QueryModel, if there is one.
        if (QM!=null)
            QM.setType(type);
cdmaTrace.println("add Cotnext metadatDone");
    }
    /**
     * Returns a new array holding the same strings. A null sequence throws NullPointerException.
     */
    private String[] fromStringSeqtoString(String[] stringseq)
    {
        String[] string2 = new String[stringseq.length];
        for (int i = 0; i < stringseq.length; i++) {
            string2[i] = stringseq[i];
        }
        return string2;
    }
    private String[] fromStringSeqtoString2(String[] stringseq)
    {
        String[] string2 = new String[stringseq.length];
        for (int i = 0; i < stringseq.length; i++) {
            string2[i] = stringseq[i];
        }
        return string2;
    }

	/**
	 * An empty or null environment list gives a zero-length type array. Otherwise there are 3
	 * types, or 4 when the shell is runServerVPM, where the extra CONFIG_HANDLER is queryable,
	 * supports only query 0 and has PART_LIST as its only child.
	 */
	private void Types_Initialize()
	{
String[] environmentTab;
environmentTab=MM.getEnvironmentList();
if ((environmentTab==null)||(environmentTab.length==0))
{
	 type=new PEType[0];
	 return;
}
if (shellServerCATIA.equals("runServerVPM"))
        {
    type=new PEType[4];
    type[3]= new  PEType ("CONFIG_HANDLER",true,image4,"Resources/I_Conf24.gif");
int[] listofqueries=new int[1];
listofqueries[0]=0;
type[3].setSupportedQueries(listofqueries);

String []childrentypes=new String[1];
childrentypes[0]="PART_LIST";

type[3].setTypesofChildren(childrentypes);

}
else
{
 type=new PEType[3];
}
//supported queries
int listofqueries[]=new int[2];
listofqueries[0]=0;
listofqueries[1]=1;

// PART_LIST is always queryable. CATIA_MODEL and DOCUMENT take their queryable flags from the
// constructor arguments. All three support queries 0 and 1 and share one array.
type[0] = new PEType("PART_LIST", true, image,
                               "Resources/I_Body.gif",multiEnvironment);
type[0].setSupportedQueries(listofqueries);

type[1] = new PEType("CATIA_MODEL", query_catia_model, image3,
                               "Resources/iDBmodel01.gif",multiEnvironment);
    type[2] = new PEType("DOCUMENT", query_document, image2,
                               "Resources/iDBdocument01.gif",multiEnvironment);
                               
//Document and model are leaves
type[2].setTypesofChildren(new String[0]);
type[1].setTypesofChildren(new String[0]);

type[1].setTypesofChildren(new String[0]);
type[1].setSupportedQueries(listofqueries);
type[2].setSupportedQueries(listofqueries);
String []childrentypes=new String[3];
//children of type
childrentypes[0]="PART_LIST";
childrentypes[1]="CATIA_MODEL";
childrentypes[2]="DOCUMENT";
type[0].setTypesofChildren(childrentypes);
return ;
    }

	/**
	 * Transform setting handed to every QueryModel created by Create.
	 */
	private String transformQuery=null;
    /**
     * Ignores the given types; the array is only ever built by Types_Initialize.
     */
    public void setTypes(PEType[] cont)
    {
return;
    }

    /** Convert shell attributes to IDL attributes
     * @param attrs Shell attributes
     * @param table table name set on each IDL attribute
     * @return IDL attributes
     */
    public Attribute[] fromPEAttrtoIDLAttr(PEAttribute[] attrs, String table)
    {
        // Keeps only the table, name, alias and both visibilities from the shell attribute. The
        // type is always CWSMALLINT, the string sequences are non-null empty arrays, and the
        // visibility ints are narrowed to short.
        Attribute ret[] = new Attribute[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            ret[i] = new Attribute();
            ret[i].table = table;
            ret[i].attributename = attrs[i].getName();
            ret[i].alias = attrs[i].getAlias();
            ret[i].vpmtype = VPMType.CWSMALLINT;
            ret[i].operators = new String[0];
            ret[i].helpvalues = new String[0];
            ret[i].authorizedvalues = new String[0];
            ret[i].sheetvisibility = (short) attrs[i].getSheetVisibility();
            ret[i].treevisibility = (short) attrs[i].getTreeVisibility();
        }
        return ret;
    }
/**
 * Returns null when the constructor stopped early or binding failed.
 */
public MatrixMgr getMatrixMgr()
{
return matmgr;
}
MatrixMgr matmgr=null;
}
