/*
 * Builds the client-side type model of one data driver and serves node icons and preview paths
 * computed from it. Each vpmTypeServices instance registers itself under its driver id, then on
 * first use fills a name-to-PEType table with built-in types through Types_Initialize.
 * addEnvironment extends that table for each loaded environment, either from server masks of
 * startups in XML mode or from query-manager attribute lists through addEnvironment2. After an
 * environment is loaded, icon rules and attribute order are attached to the registered types;
 * getIconLoc and getIconColorAndAttributes later evaluate the rules against a leaf to choose its
 * icon, colour and label. The static preview methods collect representation leaves by uuid, ask
 * the server command RetrieveRepresentationFile for their HTTP paths, and store 2D and 3D preview
 * paths as leaf system properties, while static tables (driver registry, object-name map, PO
 * type/table maps, cached 3D source path) are shared by all instances.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.ACTIONQueryModel;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContext;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.vpm1ManagerModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryManagerModel;
import com.lanvebex.catweb.cdmaBOM.vpmAttribute;
import com.lanvebex.catweb.cdmaBOM.vpmContext;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.collections.ComparatorFactory;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance is tied to one driver id and holds that driver's type table, settings flags and
 * manager models; the static members serve all drivers and find an instance again through
 * get(driver_id).
 */
public class vpmTypeServices
{
    // Query Result mask when actives
    private final static String RESULTMASK= "Result";

    // Query PSN mask
    private final static String PSNMASK= "PSN";

    /** Trace **/
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    // the attribute used as keys by representation path management for VPM non Web
    private static String PREVIEW_2D_HTTP_PATH = "Preview2DHTTPPath";
    /**
     * Leaf system-property keys for the 3D preview: set3DPreviewHTTPPath writes the full URL under
     * this key and the bare file name under PREVIEW_3D_FILE_NAME, and get3DPreviewHTTPPath and
     * get3DPreviewFileName read them back.
     */
    private static String PREVIEW_3D_HTTP_PATH = "Preview3DHTTPPath";
    private static String PREVIEW_3D_FILE_NAME = "Preview3DFileName";

    /**
     * Key of the leaf system property written next to the 2D path by set2DPreviewHTTPPath; its
     * value is one of the PREVIEW_ERROR_* strings built by Get2DPreviewErrorFromCode, or null when
     * the server sent no error list.
     */
    public static final String PREVIEW_2D_HTTP_PATH_ERROR = "Preview2DHTTPPathError";

    // the errors for 2DRMS Preview
    public static final String PREVIEW_ERROR_UNKNOWN                = "m_PreviewPathError_Unknown"; // not supposed to happen
    /**
     * Get2DPreviewErrorFromCode maps server codes to these strings and Get2DPreviewPathFromError
     * maps them back to a placeholder image; NOT_EXISTS and FORMAT_NOT_SETUP share the not-found
     * image, the others have their own.
     */
    public static final String PREVIEW_ERROR_NOT_EXISTS             = "m_PreviewPathError_NotExist";
    public static final String PREVIEW_ERROR_NOT_ACCESSIBLE         = "m_PreviewPathError_NotAccessible";
    public static final String PREVIEW_ERROR_ACCESS_DENIED_FOR_USER = "m_PreviewPathError_AccessDeniedForUser";
    public static final String PREVIEW_ERROR_FORMAT_NOT_SETUP       = "m_PreviewPathError_FormatNotSetupForRepType"; // no viewer associated with this type of doc !

    // the source of representation
    private static String path3D = null;

    // minimum set of modified representations format
    public static final String MODEL_REPRESENTATION_JPG     = "jpg";
    public static final String MODEL_REPRESENTATION_CGR     = "cgr";

    private static final String point = ".";

    // mapping table between Dataservices DRIVERS and their TypeServices
    private static Hashtable DriverToTypeServices = new Hashtable();

    // mapping table between pel String types and PEL Types
    private Hashtable StringTypeToType  = null;

    // mapping table between VPM objects and their PEType
    private static Hashtable VPMV4NameToType = new Hashtable();

    // to order the typelist
    private PEType orderedList[] = null;

    /**
     * Icons loaded once by Types_Initialize and null before it: image is the PART_LIST icon,
     * image1 FEAT, image2 documents and the fallback, image3 CATIA_MODEL, image4 CONFIG_HANDLER,
     * image5 organization, image6 person, image7 role and the other PO types, image8 ACTION,
     * image9 TEMP_CONFIG_HANDLER; image666 serves CLASH types.
     */
    private Image image,image1,image2,image3,image4,image5,image6,image7,image8,image9; 
    // clash image
    private Image image666 = null;
    
    // settings flags
    private  boolean multiEnvironment          = false;
    /**
     * Settings flags all keep their false defaults until the first Types_Initialize call reads
     * them; getType, getTypes, addEnvironment and getValue call it first, so values read through
     * them are settled.
     */
    private  boolean query_document            = false;
    /**
     * query_document and query_catia_model are the second PEType constructor argument of the
     * DOCUMENT and CATIA_MODEL types, where the other built-in types pass true.
     */
    private  boolean query_catia_model         = false;
    /**
     * When set, the person, organisation and action types take their attributes from server masks
     * through poValues instead of the fixed lists in the Initialize_* methods.
     */
    private  boolean xmlQueryRequired          = false;
    /**
     * When false, Initialize_ACTION stores the list of action data types as the ListDataTypes
     * system property of the ACTION type.
     */
    private  boolean xmlActionRequired         = false;
    /**
     * Chooses in getIconRules where rule text comes from: the server command GetPSNRules when
     * true, the resource named by the IconRulesRequired property when false.
     */
    private  boolean IconRules                 = false;
    /**
     * With masks, addEnvironment and poValues read separate PSN, query and result masks and derive
     * each attribute's tree, query and sheet positions from them; without, positions follow the
     * attribute index.
     */
    private  boolean MaskRequired              = false;
    /**
     * Picks the Context or NLSContext overloads in the non-XML paths of addEnvironment and
     * getValue.
     */
    private  boolean NLSRequired               = false;
    /**
     * Picks the NLS calls of AQM in getActionAttribute and getListOfActionAssociatedDataTypes.
     */
    private  boolean NLSActionRequired         = false;
    /**
     * Main mode switch: it decides which built-in types Types_Initialize registers and whether
     * addEnvironment reads startup masks from the server or attribute lists from the query
     * manager.
     */
    private  boolean XMLCommunication          = false;
        // Extension table to seek for
    private  String  Alias_Extension           = "";

    // the root driver id
    private String driver_id = vpmPAMServices.CLASSIC_VPM1;

    // the manager models / reflect the drivers
    private vpm1ManagerModel MM = null;
    /**
     * QMM answers the attribute-list queries of the private getValue overloads; MM handles
     * environments and contexts (lists, creation, current values).
     */
    private vpm1QueryManagerModel QMM = null;
    /**
     * AQM supplies the action attribute names, priorities, status values, action types and
     * associated data types used to build the ACTION type.
     */
    private ACTIONQueryModel AQM = null;

    // the project management if Database driver is running in VCP mode
    private Hashtable env4Prj = null;
    /**
     * env4Prj maps a project to a Vector of its environment names, prj4Env maps an environment
     * back to its project, and projectList keeps project names in first-seen order; all three stay
     * null until buildProjectList runs and are then rebuilt together.
     */
    private Hashtable prj4Env = null;
    /**
     * getProjectList copies this Vector into a fresh array on each call, so callers cannot alter
     * the stored list through the result.
     */
    private Vector    projectList = null;

    // Here are the constant describing node type from automatic preview management point of view
    public static final int OBJECT_TYPE_PART         = 1;
    /**
     * Values returned by GetVpmNodeType and getVpmNodeTypeFromTable; OBJECT_TYPE_UNKNOWN (999) is
     * the answer for null input or a name that matches none of the four patterns.
     */
    public static final int OBJECT_TYPE_CATIA_MODEL  = 2;
    public static final int OBJECT_TYPE_DOCUMENT     = 3;
    public static final int OBJECT_TYPE_FEATURE      = 4;
    public static final int OBJECT_TYPE_UNKNOWN      = 999;

    // Here the PO types
    public static String site_type = "SITE";
    /**
     * These type names are both the keys under which Types_Initialize stores the
     * person/organisation types and the values of the table maps built by getPOType and
     * getPOTable, so changing one changes both lookups.
     */
    public  static String org_type = "ORGANIZATION";
    public static String role_type = "ROLE";
    public static String person_type = "PERSON";
    /**
     * poValues replaces an alias equal to PEOPLE by PERSON before forming mask names, so masks are
     * always read under the person name.
     */
    public static String people_type = "PEOPLE";
    public static String process_type = "PROCESS";
    public static String profile_type = "PROFILE";
    public static String datagroup_type = "DATAGROUP";
    public static String privilege_type = "PRIVILEGE";
    public static String licence_type = "LICENCE";
    public static String expression_type = "EXPRESSION";

    /**
     * Table names paired one to one with the type names above by getPOType and getPOTable;
     * people_type, licence_type and expression_type have no table entry.
     */
    public static String site_table = "organizationsite";
    public  static String org_table = "organization";
    public static String role_table = "role";
    public static String person_table = "person";
    public static String process_table = "process";
    public static String profile_table = "profile";
    public static String datagroup_table = "data_group";
    public static String privilege_table = "privilege";


    /**
     * Filled lazily on first lookup: getPOTable fills type-to-table and getPOType fills
     * table-to-type, each only while its table is empty, so later calls reuse the first fill.
     */
    private static Hashtable _POTypeTable = new Hashtable();
    private static Hashtable _POTableType = new Hashtable();


    // some static string to be used as key of hash table
    public static String DB_String             = "STRING";
    public static String DB_Boolean            = "BOOLEAN";
    public static String ApplicationVPM        = "VPM";
    public static String ApplicationExtern     = "Extern";
    public static String ApplicationProcessGroup     = "ProcessGroup";
    public static String ApplicationStandard   = "STANDARD";
    public static String ApplicationCluster   = "CLUSTER";
    /**
     * Class of java.lang.String, resolved once through classForName by getTypes(true) to fetch the
     * comparator used to sort aliases.
     */
    static Class stringClass;

    /**
     * return the vpmTypeServices associated to the driver_id !
     */
    public static vpmTypeServices get(String driver_id)
    {
        // Returns null for a driver id whose vpmTypeServices was never constructed; constructing
        // another instance with the same id replaces the registered one.
        return (vpmTypeServices)DriverToTypeServices.get(driver_id);
    }

    /**
     * return the string array containing the icon location and the
     * background color used in Ramp
     */
    public static String[] getIconLoc(PELeaf iLeaf)
    {
        // The result has two slots: [0] the icon path and [1] the background colour or null.
        // Custom values stored on the leaf take priority over the type's icon rules, which take
        // priority over the type's default image.
        PEType type = iLeaf.getType();
        String env = iLeaf.getUuid().getEnv();
        // An empty rule table skips rule evaluation entirely; otherwise the rule list is read from
        // it under the key _Rules.
        Hashtable vHAttRu = type.getAttrRules();
        boolean hasRules = !vHAttRu.isEmpty();
        vpmTrace.println("vpmTypeServices::getIconLoc"           + '\n'
                         + "\t ----> Type = " + type             + '\n'
                         + "\t ----> Env = "  + env              + '\n'
                         + "\t ----> hasRules = " + hasRules);

        // Both slots start null, so a caller can tell a colour that was never chosen from a chosen
        // one.
        String[] PSNColor = new String[2];
        PSNColor[0] = null;
        PSNColor[1] = null;


        // get the file extension
        String fileName = iLeaf.getExtension();

        // set the default color status
        PSNColor[0] = type.getLocationImage();

        // A leaf with a file extension other than the literal none gets the registry icon for that
        // extension; only the custom branch below keeps it, since every path of the rule branch
        // writes slot 0 again.
        if (fileName != null && ! fileName.equals("none") ) {
          PSNColor[0] = PortalRegistry.getIconPathForExtension(fileName);
        }

        vpmTrace.println("______________PSNColor[0] = " + PSNColor[0]);
        vpmTrace.println("______________PSNColor[1] = " + PSNColor[1]);

        // now reset to the custom attribute value manage by CBP
        Object customizedIcon = iLeaf.getInternalProperty("VPMCustomAttrIconPath");
        // getIconColorAndAttributes writes these two properties from the server answer or from
        // this method's own result; either one being present switches to the custom branch and
        // skips the rules.
        Object customizedBackground = iLeaf.getInternalProperty("VPMCustomAttrBgColor");
        boolean applyCustomizedAtt = false;

        if ((customizedIcon != null) ||(customizedBackground != null))
        {
          // custom icon and background are applied automaticly
          applyCustomizedAtt = true;
        }

        // if no definition of application specific customized attr, search the generic one in rules
        if (!applyCustomizedAtt)
        {
            if (hasRules)
            {
                // decision carries the combined outcome of the current rule; it is seeded from the
                // rule's first condition result and then combined with the following ones.
                boolean decision = false;
                // Attributes and values are paired by index, iAtt[i] naming vAtt[i]; only the
                // first min(iAtt.length, vAtt.length) pairs are examined.
                PEAttribute[] iAtt = iLeaf.getAttributes();
                String[] vAtt = iLeaf.getAttributeValues();

                // get the rules
                Vector vecRules = (Vector)vHAttRu.get("_Rules");


                // Each rule is read positionally: element 0 the environment (empty string for
                // any), 1 a Hashtable with _Line (ElementOfQuery[]) and _Op (Vector of AND/OR), 2
                // the icon, 3 the colour; setIconRules fills the elements in the order the CAENV,
                // QUERY, ICON and ACTION entries appear in the rule text.
                vpmTrace.println("__________ Nb Rules defined  = " + vecRules.size());

                // inspect the rules array
                int indexRules;

                // A _Rules entry that holds no rule gives the type's default image with no colour
                // at once.
                if(vecRules.size() == 0){
                	PSNColor[0] = type.getLocationImage();
                    PSNColor[1]=null;
                return PSNColor;
                }

                // Rules are tried in list order and the first one whose conditions combine to true
                // wins; its icon and colour are returned immediately, so later rules never
                // override an earlier match.
                for (indexRules = 0; indexRules < vecRules.size(); indexRules++) {
                  Vector vecRules2 = (Vector)vecRules.elementAt(indexRules);

                  // log the rules
                  if (vpmTrace.getActive())
                  {
                      int indexObj = 0;
                      if (vecRules2 != null)
                      {
                          for (indexObj = 0; indexObj < vecRules2.size(); indexObj++)
                          {
                              vpmTrace.println("\t vecRules[" +  indexObj + "] = " +  vecRules2.elementAt(indexObj).toString());
                          }
                      }
                  }

                  // evaluate the rule when it applies to this environment
                  if (vecRules2.elementAt(0).equals("") || vecRules2.elementAt(0).equals(env) )
                  {
                   // get Vector and Hastable containing rules
                   Hashtable HTFilter = (Hashtable)vecRules2.elementAt(1);
                   // _Line holds one ElementOfQuery per condition (attribute, operator, operand)
                   // and _Op the connectors between consecutive conditions; connector k joins
                   // condition result k and result k+1.
                   ElementOfQuery[] vEOQ = (ElementOfQuery[])HTFilter.get("_Line");
                   Vector vOper = new Vector();
                   vOper = (Vector)HTFilter.get("_Op");
                   // Collects "true"/"false" strings, one per condition whose attribute was found
                   // on the leaf with a non-null value; a condition whose attribute is not found
                   // contributes no entry.
                   Vector iconDecision = new Vector();
                   String attrName = null;
                   String attrOper = null;
                   String attrVal = null;
                   // create the vector of operator to be reach for icon decision
                   for (int aIndex = 0; aIndex < vEOQ.length; aIndex++)
                   {
                       // Create the vector
                       attrName = vEOQ[aIndex].getAttribute().getName();
                       attrOper = vEOQ[aIndex].getOperator();
                       attrVal = vEOQ[aIndex].getOperand();

                       vpmTrace.println("\tEOQ[" + aIndex + "] = { " + attrName + ", " +
                                        attrOper + ", " + attrVal + " }");

                       // Leaf attribute names are qualified by the type name, so a rule on
                       // attribute REV of type DOCUMENT is compared with DOCUMENT.REV.
                       attrName = type.getName() + '.' + attrName;

                       boolean trouve = false;
                       // The search stops at the first matching attribute through trouve, so each
                       // condition yields at most one result.
                       for (int i= 0, max = Math.min(iAtt.length,vAtt.length);  (!trouve)  && (i< max); i++)
                       {
                           vpmTrace.println("\t fullName = " +  attrName + " / (" + iAtt[i].getName() +	 ", " +  vAtt[i] + ")");

                           // A null value is treated like a non-matching name and the search goes
                           // on to later attributes.
                           if (!attrName.equals(iAtt[i].getName()) || vAtt[i]==null)
                               continue;
                           trouve = true;

                           // WITH and LIKE are plain substring tests with no wildcard handling: a
                           // value PN-1234 satisfies LIKE 12 because indexOf finds it at position
                           // 3.
                           if(attrOper.equals("WITH") || attrOper.equals("LIKE"))
                            {
                               vpmTrace.println("\t\t iconDecision Initialized for operator : " + attrOper +
                                                " with the value = " + (vAtt[i].indexOf(attrVal) != -1));
                               if(vAtt[i].indexOf(attrVal) != -1)
                                   {
                                   iconDecision.addElement("true");
                                  }
                               else
                                  {
                                   iconDecision.addElement("false");
                                  }
                            }
                           else if(attrOper.equals("WITHOUT") || attrOper.equals("NOT LIKE"))
                            {
                              // WITHOUT and NOT LIKE are the negation of the same substring test,
                              // so PN-1234 fails NOT LIKE 12.
                              vpmTrace.println("\t\t iconDecision Initialized for operator : " + attrOper +
                                                " with the value = " + (vAtt[i].indexOf(attrVal) == -1));
                               if(vAtt[i].indexOf(attrVal) != -1)
                                   {
                                   iconDecision.addElement("false");
                                  }
                               else
                                   {
                                   iconDecision.addElement("true");
                                  }
                           }
                           else if(attrOper.equals("STARTWITH"))
                            {
                               // STARTWITH is a case-sensitive prefix test: PN-1234 satisfies
                               // STARTWITH PN but not STARTWITH pn.
                               vpmTrace.println("\t\t iconDecision Initialized for operator : " + attrOper +
                                                " with the value = " + (vAtt[i].startsWith(attrVal)));
                               if(vAtt[i].startsWith(attrVal))
                                   {
                                   iconDecision.addElement("true");
                                  }
                               else
                                   {
                                   iconDecision.addElement("false");
                                  }
                            }
                           else if (attrOper.equals("=")
                                    || attrOper.equals("<>")
                                    || attrOper.equals(">")
                                    || attrOper.equals(">=")
                                    || attrOper.equals("<")
                                    || attrOper.equals("<="))
                            {
                               // When comparing , try to get valuse as numerical ones if
                               // possible
                               // otherwise, continue to suppose that these are strings

                               int EOQValue   = 0; int attrValue = 0;
                               // Comparison operators first parse both sides as integers; if that
                               // fails, each side loses its last character and is parsed again, so
                               // 12m against 10m compares 12 with 10; only when the second parse
                               // fails too does the comparison fall back to string order.
                               boolean isNum  = true;

                               // Try to get values as numerical ones
                               try { EOQValue   = new Integer(attrVal).intValue(); attrValue = new Integer(vAtt[i]).intValue();   }
                               catch(NumberFormatException e)
                               {
                                   // if this is an axes or a mm, it means
                                   // the string is not yet parsed
                                   // parse if possible, but keep in mind that this is
                                   // finally NOT a numerical value
                                   try {
                                       // Exactly one trailing character is removed from each side;
                                       // an empty leaf value leaves attrValue at 0 instead of
                                       // being parsed.
                                       EOQValue = new Integer(attrVal.substring(0, attrVal.length()-1)).intValue();
                                       // protect the case where value is only "mm" or "deg" ...
                                       if (vAtt[i].length() > 0) attrValue = new Integer(vAtt[i].substring(0, vAtt[i].length()-1)).intValue();
                                   }
                                   catch(NumberFormatException e2)
                                   {
                                       isNum = false;
                                   }
                               }
                               vpmTrace.println("_______________EOQValue : " + EOQValue + ", attrValue : " + attrValue);
                               // isNum stays true when either parse attempt succeeded, and the
                               // integer comparison then applies; e.g. operand 5 against leaf
                               // value 12 under > adds "true".
                               if (isNum)
                               {

                               if(attrOper.equals("="))
                               {
                                   if(attrValue == EOQValue)
                                   {
                                       iconDecision.addElement("true");
                                   }
                                   else
                                   {
                                       iconDecision.addElement("false");
                                   }
                               }
                               else if(attrOper.equals("<>"))
                               {
                                   if(attrValue != EOQValue)
                                   {
                                       iconDecision.addElement("true");
                                   }
                                   else
                                   {
                                       iconDecision.addElement("false");
                                   }
                               }
                               else if(attrOper.equals(">"))
                               {
                                   // Strict greater-than on the parsed integers: operand 10
                                   // against leaf value 10 adds "false", while >= below adds
                                   // "true" for the same pair.
                                   if(attrValue > EOQValue)
                                   {
                                       iconDecision.addElement("true");
                                   }
                                   else
                                   {
                                       iconDecision.addElement("false");
                                   }
                               }
                               else if(attrOper.equals(">="))
                               {
                                   if(attrValue >= EOQValue)
                                   {
                                       iconDecision.addElement("true");
                                   }
                                   else
                                   {
                                       iconDecision.addElement("false");
                                   }
                               }
                               else if(attrOper.equals("<"))
                               {
                                   if(attrValue < EOQValue)
                                   {
                                       iconDecision.addElement("true");
                                   }
                                   else
                                   {
                                       iconDecision.addElement("false");
                                   }
                               }
                               else if(attrOper.equals("<="))
                               {
                                   if(attrValue <= EOQValue)
                                   {
                                       iconDecision.addElement("true");
                                   }
                                   else
                                   {
                                       iconDecision.addElement("false");
                                   }
                               }
                               } else

                               // by default, apply the string compare
                               {
                                   // String fallback: = and <> use equals, the ordering operators
                                   // use String.compareTo, so "B10" > "A9" is true because B sorts
                                   // after A, whatever the digits; an operator outside the listed
                                   // ones adds "false".
                                   if(attrOper.equals("="))
                                   {
                                       if(vAtt[i].equals(attrVal))
                                       {
                                           iconDecision.addElement("true");
                                       }
                                       else
                                       {
                                           iconDecision.addElement("false");
                                       }
                                   }
                                   else if(attrOper.equals("<>"))
                                   {
                                       if(vAtt[i].equals(attrVal))
                                       {
                                           iconDecision.addElement("false");
                                       }
                                       else
                                       {
                                           iconDecision.addElement("true");
                                       }
                                   }
                                   else if(attrOper.equals(">"))
                                   {
                                       if(vAtt[i].compareTo(attrVal) > 0)
                                       {
                                           iconDecision.addElement("true");
                                       }
                                       else
                                       {
                                           iconDecision.addElement("false");
                                       }
                                   }
                                   else if(attrOper.equals(">="))
                                   {
                                       if(vAtt[i].compareTo(attrVal) >= 0)
                                       {
                                           iconDecision.addElement("true");
                                       }
                                       else
                                       {
                                           iconDecision.addElement("false");
                                       }
                                   }
                                   else if(attrOper.equals("<"))
                                   {
                                       if(vAtt[i].compareTo(attrVal) < 0)
                                       {
                                           iconDecision.addElement("true");
                                       }
                                       else
                                       {
                                           iconDecision.addElement("false");
                                       }
                                   }
                                   else if(attrOper.equals("<="))
                                   {
                                       if(vAtt[i].compareTo(attrVal) <= 0)
                                       {
                                           iconDecision.addElement("true");
                                       }
                                       else
                                       {
                                           iconDecision.addElement("false");
                                       }
                                   }
                                   else
                                   {
                                       // operator not supported
                                       iconDecision.addElement("false");
                                   }

                            }
                            }
                           } // attribute loop
                   } // eoq loop

                   // display the icon decision
                   if (vpmTrace.getActive())
                   {
                       for (int iIndex = 0; iIndex < iconDecision.size(); iIndex++)
                       {
                           vpmTrace.println("\t iconDecision[" + iIndex + "] = " +
                                            ((String)iconDecision.elementAt(iIndex)).toString());
                       }
                   }

                   // The first result seeds decision and each following result k is combined with
                   // connector k-1, strictly left to right with no precedence: results true,
                   // false, true with AND, OR give (true AND false) OR true = true.
                   if (iconDecision.size()!=0)
                   {
                       decision=(new Boolean((String)iconDecision.elementAt(0)).booleanValue());
                   }

                   int theLine;
                   // A connector other than AND or OR leaves decision unchanged for that result.
                   for(theLine=1; theLine<iconDecision.size(); theLine++)
                   {
                     if(((String)vOper.elementAt(theLine - 1)).equals("AND"))
                        {
                           decision&=(new Boolean(((String)iconDecision.elementAt(theLine))).booleanValue());
                        }
                     else if(((String)vOper.elementAt(theLine - 1)).equals("OR"))
                        {
                           decision|=(new Boolean(((String)iconDecision.elementAt(theLine))).booleanValue());
                        }
                   }     

                   vpmTrace.println("____________________decision = " + decision);

                   // if the rule matches
                     if (decision)
                       {
                       vpmTrace.println("______________vecRules.size() = " + vecRules2.size());
                       // set the image and the background color
                       String image = (String)vecRules2.elementAt(2);
                       String color = (String)vecRules2.elementAt(3);
                       vpmTrace.println("______________iconPath = " + image);
                       vpmTrace.println("______________background = " + color);
                       // An icon containing .gif is used as a path as it stands, any other
                       // non-empty name becomes Resources/<name>.gif (ICON1 gives
                       // Resources/ICON1.gif), and an empty or missing one leaves no icon; the
                       // colour is taken as is in both cases.
                       if (image.indexOf(".gif") != -1) {
                         PSNColor[0] = image;
                         PSNColor[1] = color;
                       }
                       else
                       {
                         // compute the path from Resources ....
                         if (image != null && image.length() > 0) PSNColor[0] = "Resources/" + image + ".gif";
                         else
                           PSNColor[0] = null;
                         PSNColor[1] = color;
                       }

                         vpmTrace.println("______________PSNColor[0] = " + PSNColor[0]);
                         vpmTrace.println("______________PSNColor[1] = " + PSNColor[1]);
                         return PSNColor;
                     }
                  }
                } // rules loop

                // no rule matched ==> keep the default one for the type !
                PSNColor[0] = type.getLocationImage();
                // No rule matched this leaf: fall back to the type's image and no colour,
                // replacing any extension icon chosen above.
                PSNColor[1] = null;
            }
            else {
            	PSNColor[0] = type.getLocationImage();
            	PSNColor[1] = null;
            }
        }
        else
        {
          // set the custo Icon
          String aIconPath = null;
          // Custom branch: only non-empty strings override, so a custom colour without a custom
          // icon keeps the extension or type icon chosen above.
          if (customizedIcon != null)
          {
            aIconPath = (String)customizedIcon;
            vpmTrace.println("\t Custo / VPMCustomAttrIconPath = " + aIconPath + " / " + PSNColor[0]);
          }
          if (aIconPath != null && aIconPath.length() > 0)
          {
            // try to force the download into the custo path
            BrowserServices bs = BrowserServices.getBrowserServices();
            // The file is requested through BrowserServices before its path is returned as the
            // icon; the return value of getFile is not inspected, so the path is used even if the
            // request fails.
            bs.getFile(aIconPath);
            PSNColor[0] = aIconPath;
          }

          // set the custo Color
          String aBackColor = null;
          if (customizedBackground != null) aBackColor = (String)customizedBackground;
          vpmTrace.println("\t Custo / VPMCustomAttrBgColor = " + aBackColor + " / " + PSNColor[1]);
          // An empty colour string leaves slot 1 null, which callers treat as the default
          // background.
          if (aBackColor!=null && aBackColor.length() > 0)
          {
            PSNColor[1] = aBackColor;
          }

        }

        vpmTrace.println("______________PSNColor[0] = " + PSNColor[0]);
        vpmTrace.println("______________PSNColor[1] = " + PSNColor[1]);

        return PSNColor;
    }


    /**
     * Constructor.
     */
    public vpmTypeServices(String  driver_id,
                           vpm1ManagerModel MM,
                           vpm1QueryManagerModel QMM,
                           ACTIONQueryModel AQM )
    {
        super();
        this.MM = MM;
        this.QMM = QMM;
        this.AQM = AQM;

        this.driver_id = driver_id;
        // Registration happens in the constructor, so the instance is reachable through get and
        // LoadEnvironment as soon as it exists; a second instance for the same driver_id replaces
        // the first.
        DriverToTypeServices.put(driver_id, this);
    }


    /**
     * Get all the environments
     */
    public String[] getEnvList()
    {
        vpmTrace.println("vpmTypeServices::getEnvList");
        // MM.getAllEnvironments is called once for tracing and again for the return value, so the
        // caller receives the second answer.
        String[] env = MM.getAllEnvironments();
        int imax = env.length;
        for (int i = 0; i < imax; i++)
        {
            vpmTrace.println("getAllEnvironments = " + env[i]);
        }
        return (MM.getAllEnvironments());
    }

    /**
     * Get the loaded environments not multi-level
     */
    public String[] getLoadedEnvList()
    {
        vpmTrace.println("vpmTypeServices::getLoadedEnvList");
        String[] env = MM.getEnvironmentList();
        int imax = env.length;
        String[] rep = new String[imax];
        for (int i = 0; i < imax; i++)
        {
            // Keeps only the part after the last colon, e.g. a:b:ENV1 becomes ENV1; a name without
            // a colon is kept whole because lastIndexOf returns -1 and substring starts at 0.
            rep[i] = env[i].substring(env[i].lastIndexOf(":")+1);

        }
        return rep;
    }

    /**
     * Get all the projects
     */
    public String[] getProjectList()
    {
        vpmTrace.println("vpmTypeServices::getProjectList");
        // Returns null rather than an empty array when project management is off; otherwise the
        // tables are built on first use and a fresh copy of the project names is returned.
        if (!vpmSettingsServices.isProjectManagementRequired()) return null;
        if (projectList == null) buildProjectList();
        String[] projects = new String[projectList.size()];
        projectList.copyInto(projects);
        return projects;
    }

    /**
     * return all the project environments
     */
    public String[] getEnvListForProject(String project)
    {
        vpmTrace.println("vpmTypeServices::getEnvListForProject");

        // verify the project management is setup on server side
        if (!vpmSettingsServices.isProjectManagementRequired()) return null;

        // verify it's a valid project name
        if (project == null || project.length() <= 0) return null;

        // Builds the maps on first use; a project unknown to the server list, or one with no
        // environments, gives null.
        if (env4Prj == null) buildProjectList();
        Vector enviro = (Vector)env4Prj.get(project);
        if (enviro == null || enviro.isEmpty()) return null;
        String[] env = new String[enviro.size()];
        enviro.copyInto(env);
        return env;
    }

    /**
     * returns the project associated with this environment
     * null if the project management is not activated ...
     */
    public String getProjectForEnv(String env)
    {
        vpmTrace.println("vpmTypeServices::getProjectForEnv : " + env);
        // verify the project management is setup on server side
        if (!vpmSettingsServices.isProjectManagementRequired()) return null;

        // verify it's a valid environment name
        if (env == null || env.length() <= 0) return null;

        // Builds the maps on first use; an environment absent from the server list gives null.
        if (prj4Env == null) buildProjectList();

        return ((String)prj4Env.get(env));
    }

    /**
     * Build the project list
     */
    private void buildProjectList()
    {
        vpmTrace.println("vpmTypeServices::getProjectForEnv");

        if (!vpmSettingsServices.isProjectManagementRequired()) return;

        // build the projects list
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        // Runs the server command Init on BasicContainer with the crypted _Info parameter; the
        // server fills _ProjectEnvironmentList in the output table, which is pre-seeded with an
        // empty array so an answer without that entry reads as zero projects.
        Hashtable vHPrm = new Hashtable();                                // input parameters
        Hashtable vHResults = new Hashtable();                            // output parameters

        vHPrm.put("_Info", CryptBlackBox.cryptPassword("PEL"));
        vHResults.put("_ProjectEnvironmentList", new String[] {});
        pam.executeCommand("Init", "BasicContainer", vHPrm, vHResults);

        // get the server response
        String[] vpmEnvList = (String[])vHResults.get("_ProjectEnvironmentList");

        String prjName = new String();
        String envName = new String();

        // store the string
        int vpmEnvLenght = vpmEnvList.length;
        String crtPrjName = new String();
        Vector enviro = null;
        // All three tables are replaced, so a rebuild drops whatever was stored before.
        env4Prj = new Hashtable();
        prj4Env = new Hashtable();
        projectList = new Vector();

        // each entry is "project.environment"
        for (int i = 0; i < vpmEnvLenght; i++) {

          // get the project name
          int index = vpmEnvList[i].indexOf(".");
          // Each entry must contain a dot and is split at the first one: P1.ENV.A gives project P1
          // and environment ENV.A; an entry without a dot makes substring(0, -1) throw
          // StringIndexOutOfBoundsException.
          prjName = vpmEnvList[i].substring(0, index);
          // prj4Env keeps the last project seen for an environment name, so an environment listed
          // under two projects maps to the later one.
          envName = vpmEnvList[i].substring(index + 1, vpmEnvList[i].length());

          // add to the list if it's a new project
          if (crtPrjName.compareTo(prjName) != 0) {
            // crtPrjName holds the previous entry's project, so consecutive entries of one project
            // reuse the same Vector; a project that reappears later fetches its existing Vector
            // again from env4Prj, so the server list need not be grouped.
            crtPrjName = prjName;
            if (!projectList.contains(prjName)) projectList.addElement(prjName);

            // manage the environments for this project
            enviro = (Vector) env4Prj.get(prjName);
            if (enviro == null) enviro = new Vector();
            env4Prj.put(prjName, enviro);
          }

          // add the environment
          enviro.addElement(envName);

          // manage the project for this env
          prj4Env.put(envName, prjName);
        }


        return;
    }

    /**
     * Return the PEType idendified the iNode, should be nodeType ....
     */
    public PEType fromNodetoPEtype(Node iNode)
    {
        // Resolves by the node's nodetype string; null when no type of that name was registered.
        return getType(iNode.nodetype);
    }

    public PEType fromNodetoPEtype(NLSNode iNode)
    {
        // The NLS node carries its type as a CORBA string, converted first and then resolved like
        // a plain node.
        return getType(CorbaServices.convertCorbaStringToString(iNode.nodetype));
    }

    /**
     * Return the PEType idendified the iTypName
     */
    public PEType getType(String iTypName)
    {
        // Every lookup goes through Types_Initialize, so the first call fills the built-in types
        // and settings; types created by addEnvironment are found afterwards under their
        // type_name.
        Types_Initialize();
        return (PEType)(StringTypeToType.get(iTypName));
    }

    /**
     * return all the types
     */
    public PEType[] getTypes()
    {
        return getTypes(false);
    }

    /**
     * returns all the types
     */
    public PEType[] getTypes(boolean sort)
    {
        Types_Initialize();
        // Without sorting, the array follows the Hashtable enumeration order, which is
        // unspecified; sort=true gives alias order with PART_LIST moved to the front.
        PEType[] vectPETypes = new PEType[StringTypeToType.size()];
        Enumeration enumTypes = StringTypeToType.elements();
        for (int i = 0; i < StringTypeToType.size(); i++)
            vectPETypes[i] = (PEType)enumTypes.nextElement();

        if (!sort)
            return vectPETypes;

        // if ordered is asked, just perform the same cooking !
        if (orderedList!=null && orderedList.length == vectPETypes.length)
            return orderedList;

        // build the ordered list ...
        orderedList = new PEType[vectPETypes.length];
        // The cached orderedList is reused while the number of types matches its length; otherwise
        // aliases are sorted with the String comparator and each sorted alias is mapped back to
        // the first type carrying it, so two types with one alias both resolve to that first type.
        String[] aliases = new String[vectPETypes.length];
        for (int i = 0; i<vectPETypes.length; i++) aliases[i] = vectPETypes[i].getAlias();
        ArrayServices.sort(aliases, ComparatorFactory.getInstance().getComparatorForClass((stringClass == null) ?
    (stringClass = classForName("java.lang.String")):stringClass));

        // retreive associated PEType for each alias entry
        int[] listOfPartList = new int[vectPETypes.length];
        // partListCount is the last used index of listOfPartList, so -1 means no PART_LIST type
        // was found; in that case the unsorted array is cached and returned instead.
        int partListCount = -1;
        boolean error = false;
        for (int i = 0; i<aliases.length; i++)
        {
            orderedList[i] = null;
            for (int j = 0; j<vectPETypes.length; j++)
            {
                if (vectPETypes[j].getAlias().equals(aliases[i]))
                {
                    orderedList[i] = vectPETypes[j];
                    if (orderedList[i].getName().equals("PART_LIST"))
                     {partListCount++; listOfPartList[partListCount]=i;}
                    break;
                }
            }
            if (orderedList[i] == null)
            {error = true; break;}
        }

        // if problem, reset to initial list
        if (error == true || partListCount < 0)
            orderedList = vectPETypes;
        else
        {
            // replace the part list to the top ....
            for (int i = 0; i<partListCount+1; i++)
            {
                // Each PART_LIST entry is rotated to index 0 by shifting the entries before it
                // down one place: sorted [A, PART_LIST, C] becomes [PART_LIST, A, C].
                int indice = listOfPartList[i];
                PEType replace = orderedList[indice];
                for (int j = indice; j>0; j--) orderedList[j] = orderedList[j-1];
                orderedList[0] = replace;
            }
        }

        return orderedList;
    }


    /**
     * Utility to create a new context
     */
    public void createContext(String database, String project, String environment)
    {
        // Delegates to MM; LoadEnvironment calls it with database CATCON and project All to load
        // an environment that is not loaded yet.
        MM.createContext(database, project, environment);
    }

    /**
     * Add the context between NLS or non-NLS environments
     */
    public void addEnvironment(vpmContext vCtx)
    {
    // force the initialisation if necessary
    Types_Initialize();

    // XML mode: each startup of the environment creates or extends a PEType from server masks; the
    // other modes read attribute lists from the query manager through addEnvironment2.
    if (XMLCommunication)
    {
        // DBTypeRequired decides whether each attribute's database type is copied from the mask
        // onto its PEAttribute.
        boolean StartUpRequired =cdmaProperties.getBoolean("DBTypeRequired");

        // add context, get StartUpList
            PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        try {

            String startup = vCtx.getenvironment();
            // A null startup list is treated as empty, so the loop is skipped and only the icon
            // rules and attribute order are fetched.
            String[] startup_array = pam.getStartUpList(startup);
            if (startup_array == null) {
                startup_array = new String[0];
            }
            String[] add_startup_array = new String[startup_array.length];

            vpmTrace.println("\n\n\n\n**************** "+startup + " *****************************");
            for(int mes=0;mes<startup_array.length;mes++){
                vpmTrace.println("mes startup :"+startup_array[mes]);
            }
            vpmTrace.println("*********************************************\n\n\n\n");

            // startupAdded turns true once some startup created a new PEType and stays true for
            // the remaining startups of this environment.
            boolean startupAdded = false;
            for(int mes=0;mes<startup_array.length;mes++){

                //Hashtable associated to mask and VPM visibility
                Hashtable hash_psnVisibility = new Hashtable();
                // Each visibility table maps a VPM attribute name to its 1-based position in that
                // mask, stored as a string: the third attribute of the PSN mask maps to "3"; the
                // tables are rebuilt for every startup.
                Hashtable hash_queryVisibility = new Hashtable();
                Hashtable hash_resultVisibility = new Hashtable();

                // Drops the last three characters of the startup name, e.g. XYZPART.SU gives
                // XYZPART; the suffix .SU is appended again when the startup is looked up by
                // retrieveVPMObjectName.
                String startup_name = startup_array[mes].substring(0,startup_array[mes].length()-3);
                vpmTrace.println("\n\nCurrent startup: "+ startup_name + "\n");

                //Retrieve attributes of VPM objects
                PAMaskIF tempMaskPSN = null;
                PAMaskIF tempMaskQuery = null;
                PAMaskIF tempMaskResult = null;

                //Data models call
                // Retrieve the PEL object name of StartUp
                String vpmObjectName = retrieveVPMObjectName(startup_name + ".SU", startup);
                PAMaskIF tempMask = null;
                // With masks required, the complete mask defines the attribute set and the PSN,
                // query and result masks only their positions; without, the result mask alone
                // defines the attributes.
                if(MaskRequired){
                    tempMask = pam.getMask(startup_name,startup,"_COMPLETEMASK.SU");

                    tempMaskPSN = pam.getMask(startup_name,startup,"_PSNMASK.SU");
                    tempMaskQuery = pam.getMask(startup_name,startup,"_QUERYMASK.SU");
                    tempMaskResult = pam.getMask(startup_name,startup,"_RESULTMASK.SU");

                }
                else
                {
                    tempMask = pam.getMask(startup_name,startup,"_RESULTMASK.SU");
                }

                //If PSN Mask is active
                if(tempMaskPSN!=null)
                {
                    // A failing attribute read is skipped but its index is still consumed, so the
                    // stored positions keep matching the order of the mask.
                    int attSize = tempMaskPSN.getNumberOfAttributes();
                    for(int j=0;j<attSize;j++)
                    {
                        try {
                            hash_psnVisibility.put(tempMaskPSN.getAttribute(j).getAttributeName(), new Integer(j+1).toString());
                        }catch(Throwable e){
                            if (vpmTrace.getActive()) e.printStackTrace();
                        }
                    }

                    vpmTrace.println("hash_psnVisibility :" + hash_psnVisibility.toString());
                }

                //If Quer Mask is active
                if(tempMaskQuery!=null)
                {
                    int attSize = tempMaskQuery.getNumberOfAttributes();
                    for(int j=0;j<attSize;j++)
                    {
                        try {
                            hash_queryVisibility.put(tempMaskQuery.getAttribute(j).getAttributeName(), new Integer(j+1).toString());
                        }catch(Throwable e){
                            if (vpmTrace.getActive()) e.printStackTrace();
                        }
                    }

                    vpmTrace.println("hash_queryVisibility :" + hash_queryVisibility.toString());
                }

                //If Result Mask is active
                if(tempMaskResult!=null)
                {
                    int attSize = tempMaskResult.getNumberOfAttributes();
                    for(int j=0;j<attSize;j++)
                    {
                        try {
                            hash_resultVisibility.put(tempMaskResult.getAttribute(j).getAttributeName(), new Integer(j+1).toString());
                        }catch(Throwable e){
                            if (vpmTrace.getActive()) e.printStackTrace();
                        }
                    }
                    vpmTrace.println("hash_resultVisibility :" + hash_resultVisibility.toString());
                }

                //At this stage, we have three hashtable with Attribute VPM name and position

                // memo, this value is the alias of PEType
          String alias_startup = startup_array[mes].substring(3,startup_array[mes].length()-3);

                //We create the PEType with the alias and Attribute alias
                String type_name = null;

                // A startup without the requested mask is skipped.
                if (tempMask == null) continue;
                // attSize counts the attributes of the defining mask; a startup whose defining
                // mask came back null was skipped just above.
                int attSize = tempMask.getNumberOfAttributes();

                // if these is only PART_LIST ==> root !
                boolean isRoot = true;
                boolean hasDoc = false;
                boolean hasCAT = false;
                boolean hasFT = false;

                // Each attribute name has the form TYPE.ATTRIBUTE; the type prefix of the last
                // attribute not starting with PART_LIST becomes type_name, and a startup whose
                // attributes all start with PART_LIST is treated as the PART_LIST root.
                for(int j=0;j<attSize;j++)
                {
                    try {
                        PAAttribute att = tempMask.getAttribute(j);

                        String attName = att.getAttributeName();

                         if(!attName.startsWith("PART_LIST"))
                         {
                             // no longer root !
                             isRoot = false;
                             // A name without a dot makes indexOf return -1 and substring throw;
                             // the surrounding catch then skips only that attribute.
                             type_name = attName.substring(0,attName.indexOf("."));
                             if(type_name.startsWith("DOC"))
                               hasDoc = true;
                             else if(type_name.equals("CATIA_MODEL"))
                               hasCAT = true;
                             else if(type_name.startsWith("FEAT"))
                               hasFT = true;

                         }

                        vpmTrace.println("Reading Attribute["+j+"]"+" name = "+att.getAttributeName()+"\t alias = "+att.getAlias(),2);
                    }catch(Throwable e){
                        if (vpmTrace.getActive()) e.printStackTrace();
                    }
                }
                // manage of root as PART_LIST for startup containing only PART_LIST
                if(isRoot)
              type_name = "PART_LIST";

                vpmTrace.println("---> Treating :" + alias_startup);
            vpmTrace.println("---> table_name :" + type_name);

                PEType typ;
                if(StringTypeToType.containsKey(type_name))
                {

                    // Type already known (a built-in or one created for an earlier startup or
                    // environment): only its alias and object name for this environment are added,
                    // and its icon and driver data stay as they were.
                    vpmTrace.println("Already registered");
                    typ = (PEType)StringTypeToType.get(type_name);
                    // Alias and object name are stored per environment, so one PEType can show a
                    // different alias in each loaded environment.
                    typ.setAlias(startup, alias_startup);
                    setVPMV4ObjectName(typ, startup, vpmObjectName);
                }
                else
                {
                    vpmTrace.println("creating It");

                    startupAdded = true;

                    //PART_LIST Type is created (with icon not active)
                    Image isymb = getImageFromTypeName(type_name);
                    String image_location = getImageLocationFromTypeName(type_name);
                    vpmTrace.println("************************* image_location :" + image_location);
                    // force the matrix capabality for catia model
                    typ = new PEType(type_name, true, isymb, image_location, true);
                    typ.setAlias(startup, alias_startup);
                    setVPMV4ObjectName(typ, startup, vpmObjectName);
                    typ.putSystemProperty("System.Alias", alias_startup);
                    // A new type accepts the query kinds 0 and 1, is flagged as root, starts with
                    // no child types and appears in the matrix column; it may receive the
                    // HasChildren marker further down.
                    int supp[] = new int[2];
                    supp[0]=0;
                    supp[1]=1;
                    typ.setSupportedQueries (supp);
                    typ.setRoot(true);    //Root value

                    String children[]= new String[0];
                    typ.setTypesofChildren(children);


                    typ.setMatrixColumn(true);
                    StringTypeToType.put(typ.getName(),typ);

                    // store the driver information in the type
                    DataDriverDirectory driverDirectory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
            vpmTrace.println("ddd = " + driverDirectory);
                    // When the global driver directory and the CDriver of driver_id both exist,
                    // the type is stamped with the driver's type, label and driver; if either
                    // lookup returns null the type stays without them.
                    if (driverDirectory != null)
                    {
                        CDriver driver = driverDirectory.getCDriver(driver_id);
                        vpmTrace.println("cdriver = " + driver);
                        if (driver != null)
                        {
                            typ.setDriverTypeUuid(driver.getType());
                            typ.setDriverInstanceUuid(driver.getLabel());
                            typ.setFrom(driver.getDriver());
                        }
                    }
                }


                //In all cases, mask attributes are retrived and put into PEType
                PEAttribute[] vect_peatt = new PEAttribute[0];
                // vect_peatt is left empty; vect_nlspeatt gets one PEAttribute per mask attribute,
                // and a slot stays null when reading that attribute throws.
                PEAttribute[] vect_nlspeatt = new PEAttribute[attSize];

                for(int j=0;j<attSize;j++)
                {
                    try {
                        PAAttribute att = tempMask.getAttribute(j);

                        vpmTrace.println("Adding Attribute["+j+"]"+" name = "+att.getAttributeName()+"\t alias = "+att.getAlias()+"\t Type = "+(StartUpRequired? att.getDBType():"?"),2);
                        vect_nlspeatt[j]  = new PEAttribute(att.getAttributeName(), att.getAlias(), typ, 0);

                    //DBTYPE retrieval
                        if(StartUpRequired) {
                            vect_nlspeatt[j].setDBType(att.getDBType());
                        }

                        // Without masks every attribute is visible: tree position is its index +
                        // 1, and sheet and query visibility are 1.
                        if(!MaskRequired){
                            // set visibility for ramp, query and search
                            vect_nlspeatt[j].setTreeVisibility(j+1);
                            vect_nlspeatt[j].setSheetVisibility(1);
                            vect_nlspeatt[j].setQueryVisibility(1);
                        }
                        else{
                            //TREE visibility
                            if(hash_psnVisibility.size()>0){
                                // With masks, a table that has entries gives each attribute its
                                // position in that mask, or 0 (hidden) when absent from it; an
                                // empty table falls back to index + 1. E.g. PSN mask [A, C] over
                                // complete mask [A, B, C] gives tree positions 1, 0, 2.
                                String value = (String)hash_psnVisibility.get(vect_nlspeatt[j].getName());
                    //In some cases default values coould not be provided
                    //store not active position in Hashtable for Tree
                    //test below will be used to discriminate active
                    //and non active attributes
                                if(value!=null){
                                    int visib = new Integer(value).intValue();
                                    vpmTrace.println("********** PSN visibility :" + visib);
                                    vect_nlspeatt[j].setTreeVisibility(visib);
                                }
                                else{
                                    vect_nlspeatt[j].setTreeVisibility(0);
                                    vpmTrace.println("***pas** PSN visibility ");
                                }
                            }
                            else
                                vect_nlspeatt[j].setTreeVisibility(j+1);

                            //QUERY visibility
                            if(hash_queryVisibility.size()>0){
                                String value = (String)hash_queryVisibility.get(vect_nlspeatt[j].getName());
                                if(value!=null){
                                    int visib = new Integer(value).intValue();
                                    vpmTrace.println("********** Query visibility :" + visib );
                                    vect_nlspeatt[j].setQueryVisibility(visib);
                                }
                                else
                                    vect_nlspeatt[j].setQueryVisibility(0);
                            }
                            else
                                vect_nlspeatt[j].setQueryVisibility(j+1);

                            //RESULT visibility
                            if(hash_resultVisibility.size()>0){
                                String value = (String)hash_resultVisibility.get(vect_nlspeatt[j].getName());
                                if(value!=null){
                                    int visib = new Integer(value).intValue();
                                    vpmTrace.println("********** Result visibility :" + visib );
                                    vect_nlspeatt[j].setSheetVisibility(visib);
                                }
                                else
                                    vect_nlspeatt[j].setSheetVisibility(0);
                            }
                            else
                                vect_nlspeatt[j].setSheetVisibility(j+1);

                        } //MaskRequired

                        String tablename =typ.getName();
                        // For types named DOC*, FEAT* or ALTERNATE_SHAPE*, the attribute whose
                        // alias equals the configured Attribute_alias value is recorded per
                        // environment with setPosExtension as the extension column.
                        if(tablename.startsWith("DOC") ||
                           tablename.startsWith("FEAT") ||
                           tablename.startsWith("ALTERNATE_SHAPE"))
                        {

                            if(Alias_Extension.equals(att.getAlias()))
                            {
                                vpmTrace.println("=================================>setPosExtension("+startup+","+j+")");

                                typ.setPosExtension(startup, j);
                            }
                        }

            //we get operators
                        try
                        {
                            // Each optional list (operators, help, authorised and synonym values)
                            // is read in its own try block, so a missing list yields an empty
                            // array without losing the rest of the attribute.
                            String result[] = (String[])att.getQueryOperators().getValues();
                            vect_nlspeatt[j].setOperators((String[])att.getQueryOperators().getValues());
                        }
                        catch(Exception e){
                            vect_nlspeatt[j].setOperators(new String[0]);
                        }


            //we get helpValues
                        try
                        {
                            vect_nlspeatt[j].setHelpValues((String[])att.getHelpValues().getValues());
                        }
                        catch(Exception e){
                            vect_nlspeatt[j].setHelpValues(new String[0]);
                        }

            //we get Authorized Values
                        try
                        {
                            vect_nlspeatt[j].setAuthorizedValues((String[])att.getAuthorizedValues().getValues());
                        }
                        catch(Exception e){
                            vect_nlspeatt[j].setAuthorizedValues(new String[0]);
                        }

						try
						{
							String[] test = (String[])att.getSynonymValues().getValues();
							for(int jj =0; jj < test.length; jj++){
								vpmTrace.println("********* " + test[jj]);
							}
							vect_nlspeatt[j].setSynonymValues((String[])att.getSynonymValues().getValues());
						}
						catch(Exception e){
							vect_nlspeatt[j].setSynonymValues(new String[0]);
						}
                    }catch(Throwable e){
                        if (vpmTrace.getActive()) e.printStackTrace();
                    }
                }
        // Root types and types with document or CATIA_MODEL attributes receive the single marker
        // child HasChildren; other types keep the children set earlier, which is empty for a new
        // type.
        if(isRoot == true || (hasDoc == true || hasCAT==true))
        {
            vpmTrace.println("Has Children true");
            String[] typesofChildren = new String[1];
            typesofChildren[0] = "HasChildren";
        typ.setTypesofChildren(typesofChildren);
        }
        else
        {
            vpmTrace.println("Has Children false");
        }
        // The attribute array replaces any earlier one for this environment, so when several
        // startups of one environment resolve to the same type, the last one decides its
        // attributes.
        vpmTrace.println(" ==> Environment = " + startup);
                //Attributes are loaded
                typ.setAttributes(startup,vect_nlspeatt);

        vpmTrace.println("TypeAdded:"+startupAdded);

                //If new type are added in StartUpList
                if(startupAdded){
                    PEType result_types[]= new PEType[StringTypeToType.size()];
                    Enumeration enumTypes = StringTypeToType.elements();
                    for(int k=0;k<StringTypeToType.size();k++)
                        result_types[k] = (PEType)enumTypes.nextElement();
                }
            }

            // Icon rules and order are read only after all startups, because both attach data to
            // registered types: setIconRules looks types up by name and setOrder ignores types not
            // yet loaded.
            getIconRules(startup);
            getOrder(startup);
        }
        catch(PortalAccessException e){
            // A failure while reading the startup list or a mask ends processing of this
            // environment; types handled before it stay registered, but the icon rules and order
            // are not fetched.
            e.printStackTrace();
        }
    }
    else
    {
    if (!NLSRequired)
    {
        // Non-XML mode: the vpmContext fields are copied into a query-manager Context, or into an
        // NLSContext of converted CORBA strings when NLS is required.
        addEnvironment2 (new Context(vCtx.database, vCtx.project, vCtx.environment, vCtx.object));
    }
    else
    {
        NlsString corbaDatabase = CorbaServices.convertStringToCorbaString(vCtx.database);
        NlsString corbaProject = CorbaServices.convertStringToCorbaString(vCtx.project);
        NlsString corbaEnvironment = CorbaServices.convertStringToCorbaString(vCtx.environment);
        NlsString corbaObject = CorbaServices.convertStringToCorbaString(vCtx.object);
        addEnvironment2 (new NLSContext(corbaDatabase, corbaProject, corbaEnvironment, corbaObject));
    }
    }

    }

    /**
     * Return the value for VPM levels
     */
    public vpmAttribute[] getValue(String iType, vpmContext vCtx)
    {

    // force the initialisation if necessary
    Types_Initialize();


    // The public overload returns null on every path; the array fetched through the private
    // overloads is not passed on, and in XML mode only DOCUMENT_NEW reaches the query.
    if (XMLCommunication){

        // only the new document attributes are requested in XML mode
        if (!iType.equals("DOCUMENT_NEW") && !iType.equals("DOCUMENT_NEW")){
            return null;
        }

        getValue(iType, new Context(vCtx.database, vCtx.project, vCtx.environment, vCtx.object));

        return(null);

    }
    else{

        if (!NLSRequired)
        {
            getValue(iType, new Context(vCtx.database, vCtx.project, vCtx.environment, vCtx.object));
            return null;
        }
        else
        {
            NlsString corbaDatabase = CorbaServices.convertStringToCorbaString(vCtx.database);
            NlsString corbaProject = CorbaServices.convertStringToCorbaString(vCtx.project);
            NlsString corbaEnvironment = CorbaServices.convertStringToCorbaString(vCtx.environment);
            NlsString corbaObject = CorbaServices.convertStringToCorbaString(vCtx.object);
            getValue(iType, new NLSContext(corbaDatabase, corbaProject, corbaEnvironment, corbaObject));
            return null;
        }
    }
  }



    /**
     * Reorder the tree order
     */
    public void setOrder(String iORDER)
    {
        vpmTrace.println("vpmTypeServices::setOrder");
        vpmTrace.println("input string = " + iORDER);

        // verify setOrder is enabled
        if (!isOrderActivated()) return;

        // build the name string
        int  len = iORDER.length();
        // The order string carries its own separator as its last character: with
        // ENV1;DOCUMENT;Result;NAME;REV; the separator is ; and the tokens are ENV1, DOCUMENT,
        // Result, NAME, REV. Empty fields disappear because StringTokenizer merges consecutive
        // separators.
        if  (len > 0)
        {
            // the last character is the separator
            String separator = iORDER.substring(len-1);
            StringTokenizer tokenizer =
            new StringTokenizer(iORDER, separator);
            int nbTokens = tokenizer.countTokens();
            Vector values = new Vector();
            while (tokenizer.hasMoreTokens())
                values.addElement(tokenizer.nextToken());
            int nbValues = values.size();
            // At least four tokens are needed: environment, object table, mask name, then one or
            // more attribute names in the wanted order; fewer gives only a trace.
            if (nbValues > 3)
            {
                String environment = (String)values.elementAt(0);
                String objectTable = (String)values.elementAt(1);
                String mask        = (String)values.elementAt(2);
                vpmTrace.println("Values retrieved from order string");
                vpmTrace.println("Environment  =" + environment);
                vpmTrace.println("Object table =" + objectTable);
                vpmTrace.println("Mask         =" + mask);
                String[] names = new String[nbValues-3];
                int i = 3;
                for (; i < nbValues; i++)
                    names[i - 3] = (String)values.elementAt(i);


                // getType never creates data types, so an order line for a type that no startup or
                // built-in registered is ignored.
                PEType currentPEType = getType(objectTable);
                // avoid the loading of non already loaded Types ...
                if (currentPEType == null)
                {
                    vpmTrace.println("currentPEType = " + currentPEType);
                    vpmTrace.println("PEType not Found not loaded - no order update required");
                    return;
                }

                // get the concerned attributes
                PEAttribute objAttr[] = currentPEType.getAttributes(environment);
                if (objAttr == null)
                {
                    vpmTrace.println("objAttr = " + objAttr);
                    vpmTrace.println("No Attributes found for object " + objectTable + " - no order update required");
                    return;
                }

                int attsize = objAttr.length;
                int count   = names.length;

                // verify the mask you're running on ==> should be result ==> set order
                if (mask.equals(RESULTMASK)) {
                    vpmTrace.println("Setting sheet visibility");

                    // Result mask: all sheet positions are saved and cleared, then each listed
                    // name gets its position in the list, and attributes not listed end hidden at
                    // 0; e.g. attributes [A, B, C] with names [C, A] give A=2, B=0, C=1.
                    int initialOrder[] = new int[attsize];

                    for (i = 0; i < attsize; i++)
                    {
                        initialOrder[i] = objAttr[i].getSheetVisibility();
                        objAttr[i].setSheetVisibility(0);
                    }

                    // update order
                    boolean  error = false;
                    for (i=0; i < count; i++)
                    {
                        boolean found = false;
                        for (int j = 0; j < attsize; j++)
                        {
                            if (names[i].equals(objAttr[j].getName()))
                            {
                                objAttr[j].setSheetVisibility(i+1);
                                found = true;
                                break;
                            }

                        }

                        // A listed name unknown to the type restores every saved position and
                        // stops, undoing the assignments already made; this branch does not write
                        // the array back with setAttributes.
                        if (!found)
                        {
                            // something wrong happend ...
                            vpmTrace.println("Order setting problem. Restoring previous one");
                            for (i = 0; i < attsize; i++)
                            {
                                objAttr[i].setSheetVisibility(initialOrder[i]);
                            }
                            break;
                        }
                    }

                //mask is PSN -> set tree visibility
                } else if (mask.equals(PSNMASK)){
                    vpmTrace.println("Setting tree visibility");

                    // PSN mask: the same procedure applied to tree positions, with the saved
                    // values kept in initialOrder for the restore on failure.
                    int initialOrder[] = new int[attsize];
                    for (i = 0; i < attsize; i++)
                    {
                        initialOrder[i] = objAttr[i].getTreeVisibility();
                        objAttr[i].setTreeVisibility(0);
                    }

                    // update order
                    boolean  error = false;
                    // Here error is set on each match and cleared on a miss, so after the loop it
                    // is true only when at least one name was given and every name was found; only
                    // then are the attributes written back for the environment.
                    for (i=0; i < count; i++)
                    {
                        boolean found = false;
                        for (int j = 0; j < attsize; j++)
                        {
                            if (names[i].equals(objAttr[j].getName()))
                            {
                                objAttr[j].setTreeVisibility(i+1);
                                found = true;
                                error = true;
                                break;
                            }
                        }

                        if (!found)
                        {
                            // something wrong happend ...
                            vpmTrace.println("Order setting problem. Restoring previous one");
                            for (i = 0; i < attsize; i++)
                            {
                                objAttr[i].setTreeVisibility(initialOrder[i]);
                            }
                            error = false;
                            break;
                        }
                    }
                    // set the order ?
                    if (error == true)
                    {
                        vpmTrace.println("Setting the PSN attributes in the PEType");
                        currentPEType.setAttributes(environment, objAttr);
                    }
                }
                else { vpmTrace.println("Unknown mask"); }
            }
            else
            {
                vpmTrace.println("Invalid order");
            }
        }

    }

    /**
     * To avoid the early initialisation, the loading of basic PEType is performed only
     * when needed.
     */
    private void Types_Initialize()
    {

        // The null table is the one-time guard: every setting and icon below is read only on the
        // first call, so later changes to the properties are not seen by this instance.
        if (StringTypeToType == null)
        {
            StringTypeToType   = new Hashtable();
            multiEnvironment   = cdmaProperties.getBoolean("MultiEnvironment");
            query_document     = cdmaProperties.getBoolean("Query_Document");
            query_catia_model  = cdmaProperties.getBoolean("Query_CATIAModel");
            xmlQueryRequired          = vpmSettingsServices.isXMLQueryRequired();
            xmlActionRequired = vpmSettingsServices.isXMLActionRequired();
            IconRules                 = vpmSettingsServices.isIconRulesRequired();
            MaskRequired              = vpmSettingsServices.isMaskRequired();
            NLSRequired               = vpmSettingsServices.isNLSRequired();
            NLSActionRequired         = vpmSettingsServices.isNLSActionRequired();
            XMLCommunication          = vpmSettingsServices.isXMLCommunication();
            // The configured alias that marks a document's extension attribute for
            // setPosExtension; it defaults to the empty string when the property is unset.
            Alias_Extension= cdmaProperties.getString("Attribute_alias","");

            image = ImageLoader.loadImagefromClassRoot("Resources/I_Body.gif");
            image1 = ImageLoader.loadImagefromClassRoot("Resources/iDBfeature01.gif");  //FEAT
            
            image2 = ImageLoader.loadImagefromClassRoot("Resources/iDBdocument01.gif");
            image3 = ImageLoader.loadImagefromClassRoot("Resources/iDBmodel01.gif");
            image4 = ImageLoader.loadImagefromClassRoot("Resources/I_Conf24.gif");
            image5 = ImageLoader.loadImagefromClassRoot("Resources/Organization.gif");
            image6 = ImageLoader.loadImagefromClassRoot("Resources/People.gif");
            image7 = ImageLoader.loadImagefromClassRoot("Resources/Role.gif");
            image8 = ImageLoader.loadImagefromClassRoot("Resources/A_Action.gif");
            image9 = ImageLoader.loadImagefromClassRoot("Resources/I_Conf25.gif");
            
            image666 = ImageLoader.loadImagefromClassRoot("Resources/iDBclash01.gif"); // clash icon

            // PNO support adds the SITE, PROFILE, PROCESS, PRIVILEGE and DATAGROUP types, and
            // outside XML mode also ORGANIZATION, which XML mode registers in every case.
            boolean PNO = vpmSettingsServices.isPNOSupported();

            // XML mode registers only the configuration, person/organisation, action and
            // affected-object types; PART_LIST, CATIA_MODEL, documents and other data types are
            // created later from startups by addEnvironment.
            if (XMLCommunication)
            {
                PEType typ = Initialize_CONFIG_HANDLER();
                typ.setMatrixColumn(true);
                StringTypeToType.put("CONFIG_HANDLER",typ);

              typ = Initialize_PEOPLE();
              StringTypeToType.put(person_type, typ);

            typ = Initialize_ROLE();
              StringTypeToType.put(role_type, typ);

            typ = Initialize_ORGANIZATION();
              StringTypeToType.put(org_type, typ);

            if (PNO){

                typ =  Initialize_SITE();
                StringTypeToType.put(site_type, typ);

                typ =  Initialize_PROFILE();
                StringTypeToType.put(profile_type, typ);

                typ =  Initialize_PROCESS();
                StringTypeToType.put(process_type, typ);

                typ =  Initialize_PRIVILEGE();
                StringTypeToType.put(privilege_type, typ);

                typ =  Initialize_DATAGROUP();
                StringTypeToType.put(datagroup_type, typ);
            }

                typ = Initialize_ACTION();
                StringTypeToType.put("ACTION", typ);

                typ = Initialize_TEMP_CONFIG_HANDLER();
                typ.setMatrixColumn(true);
                StringTypeToType.put("TEMP_CONFIG_HANDLER", typ);

        typ = Initialize_AFFOBJECT_CONTAINER();
                StringTypeToType.put("AFFOBJECT_CONTAINER", typ);

        typ = Initialize_AFFECTED_OBJECT();
                StringTypeToType.put("AFFECTED_OBJECT", typ);

            }
            else {

            // Non-XML mode: the fixed data types are registered without attributes, which
            // addEnvironment2 adds per environment; TEMP_CONFIG_HANDLER is added only when the
            // level comparison with 01.03.06 returns 1.
            int versionCompatibility = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.03.06");

            PEType typ = Initialize_PART_LIST();
            typ.setMatrixColumn(true);
            StringTypeToType.put("PART_LIST",typ);

            typ = Initialize_CATIA_MODEL();
            typ.setMatrixColumn(true);
            StringTypeToType.put("CATIA_MODEL",typ);

            typ = Initialize_DOCUMENT();
            typ.setMatrixColumn(true);
            StringTypeToType.put("DOCUMENT",typ);

            typ = Initialize_CONFIG_HANDLER();
            typ.setMatrixColumn(true);
            StringTypeToType.put("CONFIG_HANDLER",typ);

          typ = Initialize_PEOPLE();
          StringTypeToType.put(person_type, typ);

        typ = Initialize_ROLE();
          StringTypeToType.put(role_type, typ);

            if (PNO){
                typ =  Initialize_SITE();
                StringTypeToType.put(site_type, typ);

                typ =  Initialize_PROFILE();
                StringTypeToType.put(profile_type, typ);

                typ =  Initialize_ORGANIZATION();
                StringTypeToType.put(org_type, typ);

                typ =  Initialize_PROCESS();
                StringTypeToType.put(process_type, typ);

                typ =  Initialize_PRIVILEGE();
                StringTypeToType.put(privilege_type, typ);

                typ =  Initialize_DATAGROUP();
                StringTypeToType.put(datagroup_type, typ);
            }

            //Generic SC type to get list of available action STARTUPs
            typ = Initialize_ACTION();
            StringTypeToType.put("ACTION", typ);


            // needed for actions ....
            if ( versionCompatibility == 1) {
                typ = Initialize_TEMP_CONFIG_HANDLER();
                typ.setMatrixColumn(true);
                StringTypeToType.put("TEMP_CONFIG_HANDLER", typ);
            }

            }

        }



    }


    /**
     * the configuration handler
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_CONFIG_HANDLER()
    {
        vpmTrace.println("Initializing enovia.vpm1.config_handler");
        // Supports query kind 0 only and can only have PART_LIST children; its single attribute is
        // shown in the tree at position 1 and hidden in the sheet.
        PEType typ = new PEType("CONFIG_HANDLER", true, image4, "Resources/I_Conf24.gif");
        int supp[] = new int[1];
        supp[0]=0;
        typ.setSupportedQueries(supp);
        String[] childrenTypes = new String[1];
        childrenTypes[0]="PART_LIST";
        typ.setTypesofChildren(childrenTypes);
        PEAttribute vat[] = new PEAttribute[1];
        vat[0] = new PEAttribute("Config Handler Name", "Config Handler Name", typ, 0);
        vat[0].setTreeVisibility(1);
        vat[0].setSheetVisibility(0);
        typ.setAttributes(vat);
        return typ;
    }

    /**
     * the Temp configuration handler ==> need for actions ....
     */
    private PEType Initialize_TEMP_CONFIG_HANDLER()
    {
        vpmTrace.println("Initializing enovia.vpm1.temp_config_handler");
        // Built with an empty supported-query array, so it advertises no query kind, and with no
        // child types; Based On is hidden in both tree and sheet.
        PEType typ = new PEType("TEMP_CONFIG_HANDLER", true, image9, "Resources/I_Conf25.gif");

        // not queryable
        int supp[] = new int[0];
        typ.setSupportedQueries(supp);

        // no children
        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        // set the attributes
        PEAttribute vat[] = new PEAttribute[2];
        vat[0] = new PEAttribute("Temp Config Handler Name", "Temp Config Handler Name", typ, 0);
        vat[0].setTreeVisibility(1);
        vat[0].setSheetVisibility(0);
        vat[1] = new PEAttribute("Based On", "Based On", typ, 0);
        vat[1].setTreeVisibility(0);
        vat[1].setSheetVisibility(0);

        typ.setAttributes(vat);
        return typ;
    }


    /**
     * PART_LIST root node which is the only selectable one.
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_PART_LIST()
    {
        vpmTrace.println("Initializing enovia.vpm1.part_list");
        // The last constructor argument passes the MultiEnvironment setting; PART_LIST may hold
        // PART_LIST, CATIA_MODEL and DOCUMENT children, and its attributes come per environment
        // from addEnvironment2.
        PEType typ = new PEType("PART_LIST", true, image, "Resources/I_Body.gif",multiEnvironment);
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);
        String[] childrenTypes = new String[3];
        childrenTypes[0]="PART_LIST";
        childrenTypes[1]="CATIA_MODEL";
        childrenTypes[2]="DOCUMENT";
        typ.setTypesofChildren(childrenTypes);

        // The attributes should be set when environment will be loaded not BEFORE ....
        return typ;
    }

    /**
     * the catia model
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_CATIA_MODEL()
    {
        vpmTrace.println("Initializing enovia.vpm1.catia_model");


        // Query_CATIAModel supplies the second constructor argument here, where most other types
        // pass true; the model has no child types.
        PEType typ = new PEType("CATIA_MODEL", query_catia_model, image3, "Resources/iDBmodel01.gif", multiEnvironment);
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);
        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        // The attributes should be set when environment will be loaded not BEFORE ....
        return typ;
    }

    /**
     * the Document
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_DOCUMENT()
    {
        vpmTrace.println("Initializing enovia.vpm1.document");
        // Query_Document plays the same part for documents, which also have no child types.
        PEType typ = new PEType("DOCUMENT", query_document, image2, "Resources/iDBdocument01.gif", multiEnvironment);
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);
        // The attributes should be set when environment will be loaded not BEFORE ....
        return typ;
    }
    /**
     * the people
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_PEOPLE()
    {
        vpmTrace.println("Initializing enovia.vpm1.people");
        PEType typ = new PEType(person_type, true, image6, "Resources/People.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        // With XML queries the attributes come from the server result mask through poValues in the
        // Static_VPM1 environment, and setAlias then gives the type its type name as alias.
        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_PEOPLE()");
            poValues(typ, "Static_VPM1");
            typ.setAlias(person_type);
        }
        else
        {
            // Fixed attributes used without XML queries: first and last name shown in the tree at
            // positions 1 and 2, email, phone number and ID hidden; all accept LIKE and EQUAL and
            // none appears in the sheet.
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[5];


            // attention , modifier les key names si on change ici ...

            vat[0] = new PEAttribute("FIRSTNAME", "First Name", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("LASTNAME", "Last Name", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);

            vat[2] = new PEAttribute("email", "Email", typ, 0);
            vat[2].setTreeVisibility(0);
            vat[2].setSheetVisibility(0);
            vat[2].setOperators(operators);

            vat[3] = new PEAttribute("phone_number", "Phone Number", typ, 0);
            vat[3].setTreeVisibility(0);
            vat[3].setSheetVisibility(0);
            vat[3].setOperators(operators);

            vat[4] = new PEAttribute("ID", "ID", typ, 0);
            vat[4].setTreeVisibility(0);
            vat[4].setSheetVisibility(0);
            vat[4].setOperators(operators);

            typ.setAttributes(vat);

        }

        return typ;
    }

    /**
     * the Role
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_ROLE()
    {
        vpmTrace.println("Initializing enovia.vpm1.people");
        PEType typ = new PEType(role_type, true, image7, "Resources/Role.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        // Same scheme as the person type: server mask through poValues with XML queries, otherwise
        // NAME and DESC at tree positions 1 and 2.
        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_ROLE()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[2];
            vat[0] = new PEAttribute("NAME", "Name", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("DESC", "Description", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);

            typ.setAttributes(vat);
        }

        return typ;
    }

    private PEType Initialize_SITE(){
        vpmTrace.println("Initializing enovia.vpm1.site");
        // Uses the role icon image7; without XML queries ID and DESC are shown at tree positions 1
        // and 2.
        PEType typ = new PEType(site_type, true, image7, "Resources/Role.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_SITE()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[2];
            vat[0] = new PEAttribute("ID", "Id", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("DESC", "Description", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);
            typ.setAttributes(vat);
        }
        return typ;

    }

    private PEType Initialize_PROFILE(){
        vpmTrace.println("Initializing enovia.vpm1.profile");
        PEType typ = new PEType(profile_type, true, image7, "Resources/Role.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_PROFILE()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            // Three fixed attributes PROJECT, ENVIRONMENT and PROFILE at tree positions 1 to 3,
            // all hidden in the sheet.
            PEAttribute []vat = new PEAttribute[3];
            vat[0] = new PEAttribute("PROJECT", "Project", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("ENVIRONMENT", "Environment", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);

            vat[2] = new PEAttribute("PROFILE", "Profile", typ, 0);
            vat[2].setTreeVisibility(3);
            vat[2].setSheetVisibility(0);
            vat[2].setOperators(operators);
            typ.setAttributes(vat);
        }
        return typ;

    }

    private PEType Initialize_ORGANIZATION(){
        vpmTrace.println("Initializing enovia.vpm1.organization");
        // Uses the organisation icon image5; NAME and DESC at tree positions 1 and 2 without XML
        // queries.
        PEType typ = new PEType(org_type, true, image5, "Resources/Organization.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_ORGANIZATION()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[2];
            vat[0] = new PEAttribute("NAME", "Name", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("DESC", "Description", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);
            typ.setAttributes(vat);

        }

        return typ;
    }

    private PEType Initialize_PROCESS(){
        vpmTrace.println("Initializing enovia.vpm1.process");
        // Reuses the role icon; ID and DESC at tree positions 1 and 2 without XML queries.
        PEType typ = new PEType(process_type, true, image7, "Resources/Role.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);

        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_PROCESS()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[2];
            vat[0] = new PEAttribute("ID", "Id", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("DESC", "Description", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);
            typ.setAttributes(vat);
        }
        return typ;

    }

    private PEType Initialize_DATAGROUP(){
        vpmTrace.println("Initializing enovia.vpm1.datagroup");
        // Reuses the role icon; ID and DESC at tree positions 1 and 2 without XML queries.
        PEType typ = new PEType(datagroup_type, true, image7, "Resources/Role.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);


        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_DATAGROUP()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[2];
            vat[0] = new PEAttribute("ID", "Id", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("DESC", "Description", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);
            typ.setAttributes(vat);
        }
        return typ;
    }

    private PEType Initialize_PRIVILEGE(){
        vpmTrace.println("Initializing enovia.vpm1.privilege");
        // Reuses the role icon; ID and DESC at tree positions 1 and 2 without XML queries.
        PEType typ = new PEType(privilege_type, true, image7, "Resources/Role.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[0];
        typ.setTypesofChildren(childrenTypes);


        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_PRIVILEGE()");
            poValues(typ, "Static_VPM1");
        }
        else
        {
            String operators[] = {"LIKE", "EQUAL"};

            PEAttribute []vat = new PEAttribute[2];
            vat[0] = new PEAttribute("ID", "Id", typ, 0);
            vat[0].setTreeVisibility(1);
            vat[0].setSheetVisibility(0);
            vat[0].setOperators(operators);

            vat[1] = new PEAttribute("DESC", "Description", typ, 0);
            vat[1].setTreeVisibility(2);
            vat[1].setSheetVisibility(0);
            vat[1].setOperators(operators);
            typ.setAttributes(vat);
        }

        return typ;
    }


    /**
     * the Action Root PEType
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_ACTION()
    {
        vpmTrace.println("Initializing enovia.vpm1.action");
        // ACTION may hold ACTION children, so actions nest; the attributes come from poValues with
        // XML queries, otherwise from the action lists of AQM through getActionAttribute.
        PEType typ = new PEType("ACTION", true, image8, "Resources/A_Action.gif");
        int querySupported[] = new int[2];
        querySupported[0] = 0;querySupported[1] = 1;
        typ.setSupportedQueries(querySupported);

        String[] childrenTypes = new String[1];
        childrenTypes[0]= "ACTION";
        typ.setTypesofChildren(childrenTypes);

        // ListDataTypes is stored only when actions are not XML-driven; getActionDataTypes gives
        // an empty array when the query manager throws.
        if (!xmlActionRequired)
        {
            typ.putSystemProperty("ListDataTypes", getActionDataTypes());
        }

        if (xmlQueryRequired)
        {
            vpmTrace.println("_____xmlQueryRequired Initialize_ACTION()");
            poValues(typ, "Static_VPM1");
            // In XML mode the alias ACTION is set for the Static_VPM1 environment, where poValues
            // also stores the attributes as the type's default set.
            typ.setAlias("Static_VPM1", "ACTION");
        }
        else
        {
            typ.setAttributes(getActionAttribute(typ));
        }
        return typ;
    }

    /**
     * the AFFOBJECT_CONTAINER PEType
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_AFFOBJECT_CONTAINER()
    {
        vpmTrace.println("Initializing enovia.vpm1.action.affectedObjectContainer");

        // composite node
        PEType typ = new PEType("AFFOBJECT_CONTAINER", false, "Resources/iDBdirectory01.gif");
        // Container node whose only child type is AFFECTED_OBJECT; it is built with the
        // constructor taking an icon path and no Image, and shows its Type attribute in the tree.
        String[] childrenTypes = new String[1];
        childrenTypes[0] = "AFFECTED_OBJECT";
        typ.setTypesofChildren(childrenTypes);
              // we need the attribute name ...
        PEAttribute []vat = new PEAttribute[1];
        vat[0] = new PEAttribute("Type", "Type", typ, 0);
        vat[0].setTreeVisibility(1);
        typ.setAttributes(vat);
        vpmTrace.println("enovia.vpm1.action.affectedObjectContainer initialized ");
        return typ;
    }

    /**
     * the AFFECTED_OBJECT PEType
     * To avoid the early initialisation, it's dynamically loaded ....
     */
    private PEType Initialize_AFFECTED_OBJECT()
    {
        vpmTrace.println("Initializing enovia.vpm1.action.affectedObject");
        PEType typ = new PEType("AFFECTED_OBJECT", false, "Resources/iDBdocument01.gif");
        // Tree positions put Type first, then Name and Description; I/O is hidden at 0.
        PEAttribute []vat = new PEAttribute[4];
        vat[0] = new PEAttribute("Name", "Name", typ, 0);
        vat[0].setTreeVisibility(2);
        vat[1] = new PEAttribute("Description", "Description", typ, 0);
        vat[1].setTreeVisibility(3);
        vat[2] = new PEAttribute("I/O", "I/O", typ, 0);
        vat[2].setTreeVisibility(0);
        vat[3] = new PEAttribute("Type", "Type", typ, 0);
        vat[3].setTreeVisibility(1);
        typ.setAttributes(vat);
        vpmTrace.println("enovia.vpm1.action.affectedObject initialized ");
        return typ;
    }


    /**
     * returns the image associated to a table name
     */
    private Image getImageFromTypeName(String type_name)
    {
        vpmTrace.println("***************************type_name :"+type_name);
        // Prefix tests run in order, so CATIA_MODEL_X gets the model icon and DOCUMENT the
        // document icon; an unmatched name falls back to the document icon.
        // getImageLocationFromTypeName must return the path of the same image.
        if(type_name.startsWith("PART_LIST"))
            return image;
        else if(type_name.startsWith("CATIA_MODEL"))
            return image3;
        else if(type_name.startsWith("DOC"))
            return image2;
        else if(type_name.startsWith("FEAT"))
            return image1;
        else if(type_name.startsWith("CLASH"))
            return image666;
        
        else return image2;
    }

    private String getImageLocationFromTypeName(String type_name)
    {
        vpmTrace.println("*****************type_name2 :"+type_name);
        // Path counterpart of getImageFromTypeName with the same prefixes, order and fallback; a
        // new PEType stores both the Image and this path.
        if(type_name.startsWith("PART_LIST"))
            return "Resources/I_Body.gif";
        else if(type_name.startsWith("CATIA_MODEL"))
            return "Resources/iDBmodel01.gif";
        else if(type_name.startsWith("DOC"))
            return "Resources/iDBdocument01.gif";
        else if(type_name.startsWith("FEAT"))
            return "Resources/iDBfeature01.gif";

        
        else if(type_name.startsWith("CLASH"))
            return "Resources/iDBclash01.gif";
        
        else return "Resources/iDBdocument01.gif";
    }


   /**
     * add the environment
     */
    private void addEnvironment2(Context pContext)
    {
        // m_VpmLevel is the comparison of the server level with 01.03.06; when it is 1 the MM
        // calls are skipped and the private getValue renames the object to PART or MODEL itself.
        int m_VpmLevel = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.03.06");

        vpmTrace.println(pContext.database +":"+pContext.project+":"+pContext.environment);
        String CATPARTNAME = pContext.database;
        String CATPRODNAME= pContext.project;
        String CATMODELNAME = pContext.environment;
        String CATCONNAME ="CATCON";

        if(m_VpmLevel == 1){
          //do nothing
        }
        else{
          // For other levels MM is given the Database, Project, Environment and Object values
          // before each attribute query.
          MM.getValue("Database",CATCONNAME);
          MM.getValue("Project",CATPRODNAME);
        }

        // The context object is set again before each query because the private getValue may
        // overwrite it with PART or MODEL.
        pContext.object = new String("CATIA_MODEL");

        if(m_VpmLevel == 1){
          //do nothing
        }
        else{
            MM.getValue("Environment",CATMODELNAME);
            MM.getValue("Object","CATIA_MODEL");
            String ssDB = MM.getLastValue("Database");
            String ssPrd = MM.getLastValue("Project");
            String ssEnv = MM.getLastValue("Environment");
            String ssObj = MM.getLastValue("Object");
        }

        Attribute[] at = getValue("CATIA_MODEL", pContext);

        pContext.object = new String("CATIA_MODEL");

        //add the environment ...
        if(m_VpmLevel == 1){
          //do nothing
        }
        else{
            MM.getValue("Environment",CATMODELNAME);
            MM.getValue("Object","CATIA_MODEL");
            String ssDB = MM.getLastValue("Database");
            String ssPrd = MM.getLastValue("Project");
            String ssEnv = MM.getLastValue("Environment");
            String ssObj = MM.getLastValue("Object");
        }
        Attribute[] attributeListModel = getValue("CATIA_MODEL", pContext);

        vpmTrace.println("ATTRIBUTE ModelAttr[].length="+ attributeListModel.length);

        pContext.object = new String("DOCUMENT");

        vpmTrace.println("ATTRIBUTE FOR DOCUMENT");
        if(m_VpmLevel == 1){
        //do nothing
        }
        else{
            MM.getValue("Object","DOCUMENT");
            String ssDB = MM.getLastValue("Database");
            String ssPrd = MM.getLastValue("Project");
            String ssEnv = MM.getLastValue("Environment");
            String ssObj = MM.getLastValue("Object");
        }

    // Existing document attributes come from the DOCUMENT query and the extra ones from
    // DOCUMENT_NEW, answered by getSaveAttributeListForDocument.
    Attribute[] attributeListDocument = getValue("DOCUMENT", pContext);

    vpmTrace.println("ATTRIBUTE DocumentAttr[].length="+ attributeListDocument.length);

        Attribute[] attributeListNewDocument = getValue("DOCUMENT_NEW", pContext);

        pContext.object = new String("PART_LIST");

        vpmTrace.println("ATTRIBUTE FOR PART_LIST");
        if(m_VpmLevel == 1){
        //do nothing
        }
        else{
            MM.getValue("Object","PART_LIST");
            String ssDB = MM.getLastValue("Database");
            String ssPrd = MM.getLastValue("Project");
            String ssEnv = MM.getLastValue("Environment");
            String ssObj = MM.getLastValue("Object");
        }
    Attribute[] attributeListPartList = getValue("PART_LIST", pContext);

    vpmTrace.println("ATTRIBUTE PartAttr[].length="+ attributeListPartList.length);

        vpmTrace.println("Ending.............");

        PEType typPartList = getType("PART_LIST");
        // PART_LIST attributes: tree position is index + 1, sheet visibility comes from the server
        // answer, and the type code is the value of vpmtype.
        PEAttribute[] vat = new PEAttribute[attributeListPartList.length];

        vpmTrace.println("PartAttr.length:"+attributeListPartList.length+":for Env:"+CATMODELNAME);

        for (int i = 0; i < attributeListPartList.length; i++)
        {
      vpmTrace.println("-------------"+i+"----------------");
          vpmTrace.println( "PartAttr[i].attributename:"+attributeListPartList[i].attributename);
          vpmTrace.println( "PartAttr[i].alias:"+attributeListPartList[i].alias);



            vat[i] = new PEAttribute(attributeListPartList[i].attributename, attributeListPartList[i].alias, typPartList, attributeListPartList[i].vpmtype.value());
            vat[i].setTreeVisibility(i+1);
      vpmTrace.println(String.valueOf(attributeListPartList[i].treevisibility));
            vat[i].setSheetVisibility(attributeListPartList[i].sheetvisibility);
          vpmTrace.println("--sheetvisibility="+attributeListPartList[i].sheetvisibility);

            vat[i].setOperators(fromStringSeqtoString(attributeListPartList[i].operators));
            vat[i].setHelpValues(fromStringSeqtoString(attributeListPartList[i].helpvalues));
            vat[i].setAuthorizedValues(fromStringSeqtoString(attributeListPartList[i].authorizedvalues));


        }
        // Attributes are stored under the environment name only, so loading the same environment
        // again replaces them.
        typPartList.setAttributes(CATMODELNAME, vat);

    //----------------------------- Document Attributes -------------------------------


    PEType typDocument = getType("DOCUMENT");
        // The document array holds the existing attributes, then the new-document attributes, then
        // one File Location slot: 5 existing and 2 new give 8 slots with File Location at index 7.
        PEAttribute[] vat3 = new PEAttribute[attributeListDocument.length + attributeListNewDocument.length + 1];

        vpmTrace.println("DocumentAttr.length:"+attributeListDocument.length);
        vpmTrace.println("DocumentAttr2.length:"+attributeListNewDocument.length);

        for (int i = 0; i < attributeListDocument.length; i++)
        {
            vat3[i] = new PEAttribute(attributeListDocument[i].attributename, attributeListDocument[i].alias, typDocument, attributeListDocument[i].vpmtype.value());

            // The extension position is the index among the existing attributes, which is also its
            // index in vat3 because they come first.
            if(Alias_Extension.equals(attributeListDocument[i].alias))
            {
                typDocument.setPosExtension(CATMODELNAME, i);

                vpmTrace.println("=================================>setPosExtension("+CATMODELNAME+","+i+")");
            }


            vat3[i].setTreeVisibility(i+1);
            vat3[i].setSheetVisibility(attributeListDocument[i].sheetvisibility);

            vat3[i].setOperators(fromStringSeqtoString(attributeListDocument[i].operators));
            vat3[i].setHelpValues(fromStringSeqtoString(attributeListDocument[i].helpvalues));
            vat3[i].setAuthorizedValues(fromStringSeqtoString(attributeListDocument[i].authorizedvalues));


      vpmTrace.println("forDocument.Name["+i+"]"+":"+vat3[i].getName());
            vpmTrace.println("forDocument.Alias["+i+"]"+":"+vat3[i].getAlias());
      vpmTrace.println("forDocument.AuthorizedValues["+i+"]"+":"+vat3[i].getAuthorizedValues());
      if(vat3[i].getAuthorizedValues()!=null)
               vpmTrace.println("forDocument.AuthorizedValues.length["+i+"]"+":"+vat3[i].getAuthorizedValues().length);
      vpmTrace.println("forDocument.HelpValues["+i+"]"+":"+vat3[i].getHelpValues());
      if(vat3[i].getAuthorizedValues()!=null)
        vpmTrace.println("forDocument.HelpValues.length["+i+"]"+":"+vat3[i].getHelpValues().length);
        }

        // Treat new attributes ....
        for (int i = 0; i < attributeListNewDocument.length; i++)
        {
          vat3[attributeListDocument.length+i] = new PEAttribute(attributeListNewDocument[i].attributename, attributeListNewDocument[i].alias, typDocument, attributeListNewDocument[i].vpmtype.value());
          // New-document attributes are hidden in tree and sheet and flagged with
          // setAsInsertValue(1).
          vat3[attributeListDocument.length+i].setTreeVisibility(0);
      vat3[attributeListDocument.length+i].setSheetVisibility(0);

          vat3[attributeListDocument.length+i].setOperators(fromStringSeqtoString(attributeListNewDocument[i].operators));
          vat3[attributeListDocument.length+i].setHelpValues(fromStringSeqtoString(attributeListNewDocument[i].helpvalues));
      vat3[attributeListDocument.length+i].setAuthorizedValues(fromStringSeqtoString(attributeListNewDocument[i].authorizedvalues));

      vat3[attributeListDocument.length+i].setAsInsertValue((short)1);

      vpmTrace.println("forDocument.Name["+(attributeListDocument.length+i) +"]"+":"+vat3[attributeListDocument.length+i].getName());
      vpmTrace.println("forDocument.Alias["+(attributeListDocument.length+i) +"]"+":"+vat3[attributeListDocument.length+i].getAlias());
      vpmTrace.println("forDocument.AuthorizedValues["+(attributeListDocument.length+i) +"]"+":"+vat3[attributeListDocument.length+i].getAuthorizedValues());
      if(vat3[attributeListDocument.length+i].getAuthorizedValues()!=null)
              vpmTrace.println("forDocument.AuthorizedValues.length["+(attributeListDocument.length+i) +"]"+":"+vat3[attributeListDocument.length+i].getAuthorizedValues().length);
      vpmTrace.println("forDocument.HelpValues["+(attributeListDocument.length+i) +"]"+":"+vat3[i].getHelpValues());
      if(vat3[attributeListDocument.length+i].getAuthorizedValues()!=null)
        vpmTrace.println("forDocument.HelpValues.length["+(attributeListDocument.length+i) +"]"+":"+vat3[attributeListDocument.length+i].getHelpValues().length);

        }

    // the last attribute holds the file location


        int fileLocationIndex = attributeListDocument.length + attributeListNewDocument.length;
        // File Location is built with type code 5, no operators, hidden, and flagged as an insert
        // value like the new-document attributes.
        vat3[fileLocationIndex] = new PEAttribute("File Location", "File Location", typDocument, 5);
        vat3[fileLocationIndex].setTreeVisibility(0);
        vat3[fileLocationIndex].setSheetVisibility(0);
        vat3[fileLocationIndex].setOperators(new String[0]);
        vat3[fileLocationIndex].setAsInsertValue((short)1);
        typDocument.setAttributes(CATMODELNAME, vat3);


        //----------------------------- CATIA_MODEL Attributes -------------------------------


    PEType typcatiamodel = getType("CATIA_MODEL");
        // CATIA_MODEL attributes follow the PART_LIST rule: tree position index + 1, sheet
        // visibility and value lists from the server.
        PEAttribute[] vat2 = new PEAttribute[attributeListModel.length];

        vpmTrace.println("ModelAttr.length:"+attributeListModel.length);

        for (int i = 0; i < attributeListModel.length; i++)
        {
            vat2[i] = new PEAttribute(attributeListModel[i].attributename, attributeListModel[i].alias, typcatiamodel, attributeListModel[i].vpmtype.value());
            vat2[i].setTreeVisibility(i+1);
            vat2[i].setSheetVisibility(attributeListModel[i].sheetvisibility);
            vat2[i].setOperators(fromStringSeqtoString(attributeListModel[i].operators));
            vat2[i].setHelpValues(fromStringSeqtoString(attributeListModel[i].helpvalues));
            vat2[i].setAuthorizedValues(fromStringSeqtoString(attributeListModel[i].authorizedvalues));
        }
        typcatiamodel.setAttributes(CATMODELNAME, vat2);
        vpmTrace.println("add Context metadata Done");
    }


    /**
     * Converts String sequence to String array.
     *
     * @param stringSeq string sequence to be converted
     * @return String array containing the received string sequence
     */
    private String[] fromStringSeqtoString(String[] stringSeq)
    {
        // Copies into a new array of the same length; a null argument throws NullPointerException
        // at the length read.
        int nbString = stringSeq.length;
        String[] stringArray = new String[nbString];
        for (int i = 0; i < stringSeq.length; i++)
        {
            stringArray[i] = stringSeq[i];
        }
        return stringArray;
    }

    /**
     * add the environment
     */
    private void addEnvironment2(NLSContext pContext)
    {
        // NLS counterpart of the Context version: no level checks, no MM calls and no new-document
        // or File Location attributes; names, aliases and value lists are converted from CORBA
        // strings.
        String CATPARTNAME = CorbaServices.convertCorbaStringToString(pContext.database);
        String CATPRODNAME= CorbaServices.convertCorbaStringToString(pContext.project);
        String CATMODELNAME = CorbaServices.convertCorbaStringToString(pContext.environment);
        String CATCONNAME ="CATCON";

        // Object names are converted to CORBA strings and set before each query.
        pContext.object = CorbaServices.convertStringToCorbaString("CATIA_MODEL");
        NLSAttribute[] at = getValue("CATIA_MODEL", pContext);

        pContext.object = CorbaServices.convertStringToCorbaString("DOCUMENT");
        NLSAttribute[] att1 = getValue("DOCUMENT", pContext);

        pContext.object = CorbaServices.convertStringToCorbaString("PART_LIST");
        NLSAttribute[] att2 = getValue("PART_LIST", pContext);

        PEType typ = getType("PART_LIST");
        PEAttribute[] vat = new PEAttribute[att2.length];
        for (int i = 0; i < att2.length; i++)
        {
            String ssVatName = CorbaServices.convertCorbaStringToString(att2[i].attributename);
            String ssVatAlias = CorbaServices.convertCorbaStringToString(att2[i].alias);
            vat[i] = new PEAttribute(ssVatName, ssVatAlias, typ, att2[i].vpmtype.value());
            vat[i].setTreeVisibility(i+1);
            vat[i].setSheetVisibility(att2[i].sheetvisibility);
            vat[i].setOperators(vpmStringServices.fromNlsStringToString(att2[i].operators));
            vat[i].setHelpValues(vpmStringServices.fromNlsStringToString(att2[i].helpvalues));
            vat[i].setAuthorizedValues(vpmStringServices.fromNlsStringToString(att2[i].authorizedvalues));
        }
        typ.setAttributes(CATMODELNAME, vat);

        typ = getType("DOCUMENT");
        PEAttribute[] vat3 = new PEAttribute[att1.length];

        for (int i = 0; i < att1.length; i++)
        {
            String ssVatName = CorbaServices.convertCorbaStringToString(att1[i].attributename);
            String ssVatAlias = CorbaServices.convertCorbaStringToString(att1[i].alias);
            vat3[i] = new PEAttribute(ssVatName, ssVatAlias, typ, att1[i].vpmtype.value());

            // The extension position is found by comparing the converted alias with
            // Attribute_alias.
            if(Alias_Extension.equals(ssVatAlias))
                typ.setPosExtension(CATMODELNAME, i);

            vat3[i].setTreeVisibility(i+1);
            vat3[i].setSheetVisibility(att1[i].sheetvisibility);
            vat3[i].setOperators(vpmStringServices.fromNlsStringToString(att1[i].operators));
            vat3[i].setHelpValues(vpmStringServices.fromNlsStringToString(att1[i].helpvalues));
            vat3[i].setAuthorizedValues(vpmStringServices.fromNlsStringToString(att1[i].authorizedvalues));
        }
        typ.setAttributes(CATMODELNAME, vat3);

        typ = getType("CATIA_MODEL");
        PEAttribute[] vat2 = new PEAttribute[at.length];

        for (int i = 0; i < at.length; i++)
        {
            String ssVatName = CorbaServices.convertCorbaStringToString(at[i].attributename);
            String ssVatAlias = CorbaServices.convertCorbaStringToString(at[i].alias);
            vat2[i] = new PEAttribute(ssVatName, ssVatAlias, typ, at[i].vpmtype.value());
            vat2[i].setTreeVisibility(i+1);
            vat2[i].setSheetVisibility(at[i].sheetvisibility);
            vat2[i].setOperators(vpmStringServices.fromNlsStringToString(at[i].operators));
            vat2[i].setHelpValues(vpmStringServices.fromNlsStringToString(at[i].helpvalues));
            vat2[i].setAuthorizedValues(vpmStringServices.fromNlsStringToString(at[i].authorizedvalues));
        }
        typ.setAttributes(CATMODELNAME, vat2);
        vpmTrace.println("addEnvironment " + CATMODELNAME + " from NLSContext  Done");
    }


  private void poValues(PEType typ, String anEnv){

    // Mask names are VPM followed by the type's alias, PEOPLE being renamed PERSON: alias ROLE
    // reads the masks of VPMROLE.
    String poType = typ.getAlias();
    vpmTrace.println("typeName = " + poType);

    if(poType.equals("PEOPLE")) poType = "PERSON";

        // force the attribute of 'driver' context ....
    if (typ.getFrom() == null)
    {
        // Driver data is copied from the CDriver of driver_id only when the type has none yet.
        DataDriverDirectory driverDirectory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
      vpmTrace.println("ddd = " + driverDirectory);
      CDriver driver = driverDirectory.getCDriver(driver_id);
      vpmTrace.println("cdriver = " + driver);
      if (driver != null)
      {
          typ.setDriverTypeUuid(driver.getType());
          typ.setDriverInstanceUuid(driver.getLabel());
          typ.setFrom(driver.getDriver());
      }
        }

    Vector vAtt = new Vector();

      PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);

      Hashtable hash_psnVisibility = new Hashtable();
      Hashtable hash_queryVisibility = new Hashtable();
      Hashtable hash_resultVisibility = new Hashtable();

      PAMaskIF tempMaskPSN = null;
      PAMaskIF tempMaskQuery = null;
      PAMaskIF tempMask = null;

      // != compares references; the literal Static_VPM1 passed by the Initialize_* methods is the
      // same interned String, so those calls take the else branch and read only the result mask.
      if(MaskRequired && anEnv!="Static_VPM1"){
          tempMaskPSN = pam.getMask("VPM"+poType,anEnv,"_PSNMASK.SU");
          tempMaskQuery = pam.getMask("VPM"+poType,anEnv,"_QUERYMASK.SU");
          tempMask = pam.getMask("VPM"+poType,anEnv, "_RESULTMASK.SU");

      }
      else{
          tempMask = pam.getMask("VPM"+poType,anEnv,"_RESULTMASK.SU");
      }


      //If PSN Mask is active
      if(tempMaskPSN!=null)
      {
          // Same position tables as in addEnvironment: attribute name to its 1-based position in
          // each mask, as a string.
          int attSize = tempMaskPSN.getNumberOfAttributes();
          for(int j=0;j<attSize;j++)
          {
              try {
                  hash_psnVisibility.put(tempMaskPSN.getAttribute(j).getAttributeName(), new Integer(j+1).toString());
              }catch(Throwable e){
                  if (vpmTrace.getActive()) e.printStackTrace();
              }
          }

          vpmTrace.println("___________hash_psnVisibility :" + hash_psnVisibility.toString());
      }

      //If Quer Mask is active
      if(tempMaskQuery!=null)
      {
          int attSize = tempMaskQuery.getNumberOfAttributes();
          for(int j=0;j<attSize;j++)
          {
              try {
                  hash_queryVisibility.put(tempMaskQuery.getAttribute(j).getAttributeName(), new Integer(j+1).toString());
              }catch(Throwable e){
                  if (vpmTrace.getActive()) e.printStackTrace();
              }
          }

          vpmTrace.println("___________hash_queryVisibility :" + hash_queryVisibility.toString());
      }

      //If Result Mask is active
      if(tempMask!=null)
      {
          int attSize = tempMask.getNumberOfAttributes();
          for(int j=0;j<attSize;j++)
          {
              try {
                  hash_resultVisibility.put(tempMask.getAttribute(j).getAttributeName(), new Integer(j+1).toString());
              }catch(Throwable e){
                  if (vpmTrace.getActive()) e.printStackTrace();
              }
          }

          vpmTrace.println("___________hash_resultVisibility :" + hash_resultVisibility.toString());
      }

      PAAttribute[] pAtt = null;
      int numberOfAttributes = 0;

      if (tempMask != null) numberOfAttributes = tempMask.getNumberOfAttributes();
      // pAtt stays null when the mask is missing or empty; the loop then does not run and the type
      // receives an empty attribute array.
      if (numberOfAttributes > 0) pAtt = new PAAttribute[numberOfAttributes];

      for (int i = 0; i < numberOfAttributes; i++) {
        try {
          pAtt[i] = tempMask.getAttribute(i);
        }
        catch(Throwable e){
          e.printStackTrace();
        }

        // The PEAttribute name drops the TYPE. prefix: PERSON.LASTNAME gives LASTNAME, and a name
        // without a dot is kept whole since indexOf returns -1.
        PEAttribute peAtt = new PEAttribute(pAtt[i].getAttributeName().substring(pAtt[i].getAttributeName().indexOf(".") + 1, pAtt[i].getAttributeName().length()),pAtt[i].getAlias(), typ, 0);

        // Hack, all attributes have same type for now ....

        // Insure the attributes is OK for PO :
        PAList qops = pAtt[i].getQueryOperators();
        if ( qops!=null) peAtt.setOperators((String[])qops.getValues());


        PAList values = pAtt[i].getAuthorizedValues();
        if (values != null) peAtt.setAuthorizedValues((String[])values.getValues());

        PAList helpValues = pAtt[i].getHelpValues();
        if ( helpValues!=null) peAtt.setHelpValues((String[])helpValues.getValues());


        peAtt.setAlias(pAtt[i].getAlias());
        // Tree, sheet and query positions all follow the mask order.
        peAtt.setTreeVisibility(i+1);
        peAtt.setSheetVisibility(i+1);
        peAtt.setQueryVisibility(i+1);

        vAtt.addElement(peAtt);
      }

      // The attributes are stored for anEnv and, for Static_VPM1, also as the type's default
      // attribute set.
      PEAttribute[] pAt = new PEAttribute[vAtt.size()];
      vAtt.copyInto(pAt);

        // copie des attributs
        typ.setAttributes(anEnv, pAt);

        // required for ActionMeta data
        if (anEnv.equals("Static_VPM1")) typ.setAttributes(pAt);

  return;

  }
    /**
     * retrieve the PSN rules, from the server or from the client "rule_file"
     */
    private void getIconRules(String theEnv)
    {
        vpmTrace.println("----------------IconRules :"+IconRules);
        String rules= null;

        // Server mode: the GetPSNRules command is run with _XMLVersion and _Env, and the rule
        // lines arrive as the _PSNRulesList property of the _PSNRulesInstance attribute.
        if( IconRules == true)
        {
            vpmTrace.println("-----------SERVER");
            Hashtable vHPrm = new Hashtable();                        // input parameters
            String commandKey = (String)vHPrm.get("_commandKey");
            PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
            if (commandKey == null) {

              try {
                // A failed command-key lookup is swallowed, and the command then runs without
                // _commandKey.
                PAResult params = pam.getMaskOfstaticCommand("GetPSNRules");
                if ( params!=null) vHPrm.put("_commandKey", params.getIdent());
              }
              catch(Throwable e)
              {
              }

            }

            vHPrm.put("_XMLVersion", "1.00");
            vHPrm.put("_Env",theEnv);

            // arrays object
            PAList threedates = null;

            try{
                PAResult rep = pam.executeCommand(vHPrm);
                PAMaskIF mask  = rep.getMask();
                PAAttribute att;
                int numberOfAttributes = mask.getNumberOfAttributes();
                for (int i = 0; i < numberOfAttributes; i++)
                {
                    att = mask.getAttribute(i);

                    // get the list of mapping per environment
                    if (att.getAttributeName().equals("_PSNRulesInstance"))
                    {
                        threedates = (PAList)att.getProperty("_PSNRulesList");
                        if(threedates == null)
                          {
                              // A rules attribute without a list ends the method before
                              // setIconRules, so the types keep whatever rules they had.
                              return;
                          }
                    }
                }
            }
            catch (Throwable t)
            {
                // A failure of the command is printed and processing continues with threedates
                // null, which returns just below.
                t.printStackTrace();
            }

            // The lines are joined, each followed by the separator character built from the
            // unicode escape, the same character setIconRules splits on.
            rules ="";
            Character pSeparator = new Character('\u00d6');
            String    separator  = pSeparator.toString();

      if (threedates == null || threedates.getValues() == null) return;
      String threeModes[] = (String[])threedates.getValues();
            for( int i=0 ; i < threeModes.length ; i++)
            {
                rules = rules + threeModes[i] + separator;
            }

            StringTokenizer stRules = new StringTokenizer(rules, separator);

            vpmTrace.println("SERVER_____rulesText :"+rules);
        }
        //---------------------CLIENT
        else if(IconRules==false)
        {
            // if no icon rules file specified, avoid all the try/catch of file opening
            String rules_fileName = cdmaProperties.getString("IconRulesRequired", "false");
            // Client mode: the IconRulesRequired property names a resource file; a value starting
            // with false, the default, disables rules.
            vpmTrace.println("----------------rules :"+rules_fileName);
            if (rules_fileName.startsWith("false")) {
                return;
            }

            BufferedInputStream bis = null;

            try{

                rules ="";

                bis = ResourceServices.getInstance().getResourceAsBufferedStream(rules_fileName);

                // Reads in chunks sized by the first available() value; the loop ends at end of
                // stream or on a read of 0 bytes, and with available() 0 at the start nothing is
                // read.
                int maxSize = bis.available();
                vpmTrace.println("CLIENT_____maxSize = " + maxSize);
                int nbRead = maxSize;
                while(nbRead > 0){
                    byte buffer[] = new byte[maxSize];
                    nbRead = bis.read(buffer);
                    vpmTrace.println("\t CLIENT_____nbRead = " + nbRead);
                    if(nbRead != -1) {
                      String readString = new String(buffer,0,nbRead);
                      rules     = rules + readString;
                    }
                }

            }catch(Exception e){
                // An exception while opening or reading is printed and the text read so far is
                // kept for setIconRules.
                e.printStackTrace();
            }

            vpmTrace.println("CLIENT_____rulesText :"+rules);
        }

         // Client mode with an unreadable file still reaches here, and an empty rule text is
         // ignored by setIconRules.
         setIconRules(rules);

    }


    /**
     * Parse the rules and store them into the types.
     */
    private void setIconRules(String rules)
    {

        vpmTrace.println("CLIENT_____rulesText :"+rules);
        QueryServices qserv = new QueryServices();

        Character pSeparator = new Character('\u00d6');
        String    separator  = pSeparator.toString();

        Hashtable vHMainRules = new Hashtable();
        Vector vecRules = new Vector();
        StringTokenizer stRules;
        // The text is split on the unicode separator when it contains one, otherwise on
        // semicolons, so a client file may separate its entries with ;.
        if(rules.indexOf(separator) == -1)
        {
            stRules = new StringTokenizer(rules, ";");
        }
        else
        {
            stRules = new StringTokenizer(rules, separator);
        }

      int i;

        Vector vecLLRules = new Vector();
        while (stRules.hasMoreTokens())
        {
            vecLLRules.addElement(stRules.nextToken());
        }
        // Empty text returns here and leaves the types' rules untouched.
        if (vecLLRules.isEmpty()) return;
        String firstTokenLLRules = (String)vecLLRules.elementAt(0);
        vecLLRules.removeElementAt(0);
        String llRules[] = new String[vecLLRules.size()];
        vecLLRules.copyInto(llRules);

        // The first token lists the active rule ids between its first and last single quote,
        // comma-separated, e.g. ='R1,R2' activates R1 and R2; it must contain quotes, otherwise
        // substring(0, -1) throws.
        String validRules = firstTokenLLRules.substring(firstTokenLLRules.indexOf("'")+1, firstTokenLLRules.lastIndexOf("'"));

        vpmTrace.println("&&&&&&&&&&&&&&&&&&&&&&&&&& validRules :"+validRules);

        StringTokenizer sTValidRules = new StringTokenizer(validRules, ",");

        String llRulesValue = null;

        while (sTValidRules.hasMoreTokens())
        {
            PEType theType = null;
            Hashtable vHInRules = new Hashtable();
      Vector vecRules2 = new Vector();

            String ruleN = sTValidRules.nextToken();

            vpmTrace.println("&&&&&&&&&&&&&&&&&&&&&&&&&& ruleN :"+ruleN);

            String objectType = "none";

            // Every other token mentioning the id as (id). or .id. supplies its quoted value, and
            // the keyword after the id decides its use: CATAB the type, QUERY a query, CAENV the
            // environment, ICON the icon, ACTION the next element.
            for(i=0; i<llRules.length; i++)
            {
                llRulesValue = llRules[i];
                if((llRulesValue.indexOf("(" + ruleN + ").") != -1) || (llRulesValue.indexOf("." + ruleN + ".") != -1))
                {
                    String value2 = llRulesValue.substring(llRulesValue.indexOf("'")+1, llRulesValue.lastIndexOf("'"));
                    vpmTrace.println("\t ==> value2 = "+value2);
                    if((llRulesValue.indexOf("(" + ruleN + ").CATAB") != -1) || (llRulesValue.indexOf("." + ruleN + ".CATAB") != -1))
                    {
                        // CATAB both groups the rule under that type name and supplies the PEType
                        // given to decodeQRY, so the CATAB entry must precede the QUERY entry of
                        // the same rule for the query to be decoded against its type.
                        objectType = value2;

                        if (StringTypeToType.containsKey(objectType))
                            theType = (PEType)StringTypeToType.get(objectType);

                    }
                    else if((llRulesValue.indexOf("(" + ruleN + ").QUERY") != -1) || (llRulesValue.indexOf("." + ruleN + ".QUERY") != -1))
                    {

                        Hashtable vQueryForm = null;

                        // An inline query uses #endl# as line break, replaced by another unicode
                        // separator that decodeQRY is told to split on; any other value is a
                        // resource name whose content is read and split on newlines.
                        if (value2.indexOf("#endl#") != -1)
              {
                Character ch = new Character('\u00d7');
                vQueryForm = qserv.decodeQRY(vpmStringServices.replace(value2, "#endl#", ch.toString()), theType, ch.toString());
              }
                        else
                        {
                            String str2 = "";
                            try
                            {
                                InputStream is = ResourceServices.getInstance().getResourceAsBufferedStream(value2);
                                int maxSize= is.available();
                                while (maxSize>0)
                                {
                                    byte buffer[] = new byte[maxSize];
                                    int nbRead = is.read(buffer);
                                    if(nbRead == -1)
                                        break;
                                    // Each read appends its chunk to str2.
                                    str2 = str2 + new String(buffer, 0, nbRead) ;
                                }

                            }
                            catch(Exception e){e.printStackTrace();}

                            // A resource that cannot be read leaves str2 empty or partial, and
                            // that text is still decoded.
                            vQueryForm = qserv.decodeQRY(str2, theType, "\n");

                        }

                        vecRules2.addElement(vQueryForm);

                    }
                    else if((llRulesValue.indexOf("(" + ruleN + ").CAENV") != -1) || (llRulesValue.indexOf("." + ruleN + ".CAENV") != -1))
                    {
                        vecRules2.addElement(value2);
                    }
                    else if((llRulesValue.indexOf("(" + ruleN + ").ICON") != -1) || (llRulesValue.indexOf("." + ruleN + ".ICON") != -1))
                    {
                        vecRules2.addElement(value2);
                    }
                    else if((llRulesValue.indexOf("(" + ruleN + ").ACTION") != -1) || (llRulesValue.indexOf("." + ruleN + ".ACTION") != -1))
                    {
                        vecRules2.addElement(value2);
                    }
                }
            }

            // Rules are grouped by type name; a rule without a CATAB entry is grouped under none
            // and reaches no registered type below.
            Vector sRule2 = (Vector)vHMainRules.get(objectType);

            if(sRule2==null)
            {
                Vector vecRules3 = new Vector();
                vecRules3.addElement(vecRules2);
                vHMainRules.put(objectType, vecRules3);
            }
            else
            {
                sRule2.addElement(vecRules2);
                vHMainRules.put(objectType, sRule2);
            }

        }

        PEType theType = null;
        Enumeration enumTypes = StringTypeToType.elements();

        // Each registered type whose name has a group receives that whole Vector of rules, in the
        // order the ids were listed; types with no group keep their earlier rules.
        for(i=0; i < StringTypeToType.size(); i++)
        {
            theType = (PEType)enumTypes.nextElement();
            if((Vector)vHMainRules.get(theType.getName()) != null)
            {

                Vector tmpVec = (Vector)vHMainRules.get(theType.getName());

                if (vpmTrace.getActive() && tmpVec!=null) {
                  vpmTrace.println("" + " ----> theType = " + theType);
                  vpmTrace.println("" + " ----> theType Name = " + theType.getName());
                  for(int j = 0; j<tmpVec.size();j++)
                     vpmTrace.println("\t Setted Rules[" + j + "] = " +  tmpVec.elementAt(j).toString());
                }
                theType.setIconRules(tmpVec);
            }
        }
    }

    /**
     * to get the order parameters on server side
     * and update PEType
     */
    private void getOrder(String environment)
    {

        vpmTrace.println("vpmTypeServices::getOrder");
        // verify setOrder is enabled
        if (!isOrderActivated()) return;

        Hashtable vHPrm = new Hashtable();                        // input parameters
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        try
        {
          // Same command-key pattern as getIconRules, with the GetOrder command and the
          // _environment parameter; the order lines come from the _DefaultValue property of the
          // _Order_Result attribute.
          PAResult params = pam.getMaskOfstaticCommand("GetOrder");
          if ( params!=null)
          {
            vHPrm.put("_commandKey", params.getIdent());
          }
        } catch(Throwable t ){}

        vHPrm.put("_environment", environment);
        PAList order= null;

        try{
          PAResult rep = pam.executeCommand(vHPrm);
          PAMaskIF mask  = rep.getMask();
          PAAttribute att;
          int numberOfAttributes = mask.getNumberOfAttributes();
          for (int i = 0; i < numberOfAttributes; i++)
          {
            att = mask.getAttribute(i);
            if (att.getAttributeName().equals("_Order_Result"))
            {
              order = (PAList)att.getProperty("_DefaultValue");
            }
          }
        }
        catch(Throwable e)
        {
          e.printStackTrace();
        }

        if (order == null || order.getValues() == null)
        {
            vpmTrace.println("No order values found for " + environment + ".");
            return;
        }

        // try to set the attribute visibility from the server ...
        String threeModes[] = (String[])order.getValues();

        // Each line is a complete order string for setOrder, which checks isOrderActivated again
        // and applies the line to the type it names.
        for( int i=0 ; i < threeModes.length ; i++)
        {
            // it is a string respecting the Catia Order format
            // envname,objtyp,mask,att_1,att2,att3 ....
            String rules = threeModes[i];
            setOrder(rules);
        }
    }

    public static boolean isOrderActivated()
    {
        vpmTrace.println("vpmTypeServices::isOrderActivated()");

        // get the order parameters on server side
        // only if AttributeOrderSetting is required
        int vpmLevel = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.20");
        // Only a comparison result of 2 against 01.05.20 disables ordering; every other result
        // counts as a sufficient level.
        boolean isVPM1_05_20 = true;
        if (vpmLevel == 2) isVPM1_05_20 = false;

        // impose the 01.05.20 xml_query_version
        if (!isVPM1_05_20)
        {
            vpmTrace.println( "Cannot get order from server; insufficient VPM version");
            return false;
        }

        boolean AttributeOrderSettingRequired = false;

        AttributeOrderSettingRequired = cdmaProperties.getBoolean("AttributeOrderSettingRequired");

        boolean xmlExpandRequired = vpmSettingsServices.isXMLExpandRequired();
        boolean maskRequired              = vpmSettingsServices.isMaskRequired();
        boolean xmlQueryRequired          = vpmSettingsServices.isXMLQueryRequired();

        // Ordering needs all four settings: the AttributeOrderSettingRequired property, masks, XML
        // query and XML expand; any one missing returns false after tracing all four.
        boolean canUse =    AttributeOrderSettingRequired
                            && maskRequired
                            && xmlQueryRequired
                            && xmlExpandRequired;

        // verify that it's allowed
        if (!canUse)
        {
            vpmTrace.println("Cannot get order from server, because :");
            vpmTrace.println("orderRequired     = " + AttributeOrderSettingRequired);
            vpmTrace.println("maskRequired      = " + maskRequired);
            vpmTrace.println("XMLQueryRequired  = " + xmlQueryRequired);
            vpmTrace.println("XMLExpandRequired = " + xmlExpandRequired);
            return false;
        }

        vpmTrace.println("Order is activated.");
        return true;
    }


  /**
  * Lists all Supported Action DATATypes
  *
  */
  private String[] getActionDataTypes(){

        // Delegates to getListOfActionAssociatedDataTypes.
        return getListOfActionAssociatedDataTypes();

    }

    /**
     * Get the action PEAttributes
     */
    private PEAttribute[] getActionAttribute(PEType typ)
    {
        // Starts as an empty array, which is what the caller receives if any step below throws.
        PEAttribute []vat = new PEAttribute[0];
        try{
            Object values[] = null;
        Object priorities[] = null;
            Object status[] = null;
            Object names[] = null;
            Object preFixes[] = null;
            Object methodologyFilePaths[] = null;

            if( !NLSActionRequired )
            {
                // Non-NLS branch: attribute names, priorities and status values come straight from
                // AQM.
                values = fromStringSeqtoString(AQM.getListOfActionAttributes());
                if(values == null){
                    vpmTrace.println("values was null");
                    values = new String[0];
                }
                for(int i=0; i< values.length; i++){
                    vpmTrace.println("values[" + i + "]:" + values[i]);
                }

                priorities = fromStringSeqtoString(AQM.getListOfActionPriorities());
                if(priorities == null){
                    vpmTrace.println("priorities was null");
                    priorities = new String[0];
                }
                for(int i=0; i< priorities.length; i++){
                    vpmTrace.println("priorities[" + i + "]:" + priorities[i]);
                }

                status = fromStringSeqtoString(AQM.getListOfActionStatus());
                if(status == null){
                    vpmTrace.println("priorities was null");
                    status = new String[0];
                }
                for(int i=0; i< status.length; i++){
                    vpmTrace.println("status[" + i + "]:" + status[i]);
                }

                Object dataTypes[] = fromStringSeqtoString(AQM.getListOfActionAssociatedDataTypes());

                StringSeqHolder nameHolder = new StringSeqHolder();
                StringSeqHolder prefixHolder = new StringSeqHolder();
                StringSeqHolder pathHolder = new StringSeqHolder();
                names = fromStringSeqtoString(nameHolder.value);
                preFixes = fromStringSeqtoString(prefixHolder.value);
                methodologyFilePaths = fromStringSeqtoString(pathHolder.value);
            }
            else
            {
                values = vpmStringServices.fromNlsStringToString(AQM.getListOfActionAttributesNLS());
                if (values == null)
                {
                    vpmTrace.println("values was null");
                    values = new String[0];
                }
                for(int i=0; i< values.length; i++){
                    vpmTrace.println("values[" + i + "]:" + values[i]);
                }

                priorities = vpmStringServices.fromNlsStringToString(AQM.getListOfActionPrioritiesNLS());
                if (priorities == null)
                {
                    vpmTrace.println("priorities was null");
                    priorities = new String[0];
                }
                for(int i=0; i< priorities.length; i++){
                    vpmTrace.println("priorities[" + i + "]:" + priorities[i]);
                }

                status = vpmStringServices.fromNlsStringToString(AQM.getListOfActionStatusNLS());
                if (status == null)
                {
                    vpmTrace.println("priorities was null");
                    status = new String[0];
                }
                for(int i=0; i< status.length; i++){
                    vpmTrace.println("status[" + i + "]:" + status[i]);
                }
                Object dataTypes[] = vpmStringServices.fromNlsStringToString(AQM.getListOfActionAssociatedDataTypesNLS());

                NLSStringSeqHolder nameHolder = new NLSStringSeqHolder();
                NLSStringSeqHolder prefixHolder = new NLSStringSeqHolder();
                NLSStringSeqHolder pathHolder = new NLSStringSeqHolder();
                // NLS branch: AQM fills the three holders with action type names, prefixes and
                // methodology paths.
                AQM.getListOfActionTypesNLS(nameHolder, prefixHolder, pathHolder);
                names = vpmStringServices.fromNlsStringToString(nameHolder.value);
                preFixes = vpmStringServices.fromNlsStringToString(prefixHolder.value);
                methodologyFilePaths = vpmStringServices.fromNlsStringToString(pathHolder.value);
            }

            // The trace loop indexes preFixes and methodologyFilePaths by the length of names, so
            // the three lists must be at least as long as names.
            for(int i=0; i< names.length; i++){
                vpmTrace.println("nameList[" + i + "]=" + names[i]);
                vpmTrace.println("prefixList[" + i + "]=" + preFixes[i]);
                vpmTrace.println("methodologyFilePaths[" + i + "]=" + methodologyFilePaths[i]);
            }

            //create peattributes
            vat = new PEAttribute[values.length];
            for (int i = 0; i < vat.length; i++)
            {
                vpmTrace.println("New Attribute[" + i + "]:" + values[i]);

                vat[i]=new PEAttribute((String)values[i], (String)values[i], typ, 0);
                vat[i].setTreeVisibility(i+1);
                vat[i].setSheetVisibility(i+1);
                String operators[] = {"LIKE", "EQUAL"};
                vat[i].setOperators(operators);
                if (((String)values[i]).equals("priority"))
                    vat[i].setAuthorizedValues((String[])priorities);
                else if (((String)values[i]).equals("status"))
                    vat[i].setAuthorizedValues((String[])status);
                else if (((String)values[i]).equals("action_type"))
                    vat[i].setAuthorizedValues((String[])names);

            }
        }
        catch(Exception e)
        {
            vpmTrace.println(e.toString());
        }
        return vat;
    }


  /**
  * Lists all Supported Action DATATypes
  *
  */
  private String[] getListOfActionAssociatedDataTypes(){

        String typeList[] = null;

        try
        {
            // A thrown exception gives an empty array; a null answer from AQM in the non-NLS
            // branch is returned as null.
            if( !NLSActionRequired )
                typeList = AQM.getListOfActionAssociatedDataTypes();
            else
                typeList = vpmStringServices.fromNlsStringToString(AQM.getListOfActionAssociatedDataTypesNLS());
        }
        catch(Exception e)
        {
            vpmTrace.println(e.toString());
            typeList = new String[0];
        }

        return typeList;

    }


    /**
     * Get the attributes using the manager ...
     */
  private Attribute[] getValue(String iType, Context pContext)
    {
        String vpmLevel = vpmDataServices.getVPMLevel();

        try{
          Attribute[] rep = null;
          // Dispatches on iType to the matching QMM query; PART_LIST and CATIA_MODEL rename the
          // context object to PART and MODEL when the level comparison returns 1, and any unlisted
          // type name is queried as a document.
          if(iType.equals("PART_LIST")){
            if(versionComparator.compare(vpmLevel, "01.03.06") == 1){
                pContext.object = new String("PART");
            }
          rep = QMM.getAttributeListForPartList(pContext);
          }
          else if (iType.equals("CATIA_MODEL")){
        if(versionComparator.compare(vpmLevel, "01.03.06") == 1){
                pContext.object = new String("MODEL");
            }
          rep = QMM.getAttributeListForCatiaModel(pContext);
          }
          else if (iType.equals("DOCUMENT"))
        rep = QMM.getAttributeListForDocument(pContext);
          else if (iType.equals("DOCUMENT_NEW"))
        rep = QMM.getSaveAttributeListForDocument(pContext);
          else if (iType.equals("$LOCK"))
        rep = QMM.getLockAttributeList(pContext);
          else
        rep = QMM.getAttributeListForDocument(pContext);

          // A null answer becomes an empty array; an exception is traced and null returned, so
          // callers get null only on failure.
          if(rep == null)rep = new Attribute[0];

          int imax = rep.length;
          Attribute[] at = new Attribute[imax];
          for (int i = 0; i < imax; i++)
          {
            at[i] = rep[i];
          }

          return (at);
        }
        catch(Exception e)
        {
            vpmTrace.println("DBAccess : Error in getValue" + e);
        }

        return null;
    }

    /**
     * Get the attributes using the manager ...
     */
    private NLSAttribute[] getValue(String iType, NLSContext pContext)
    {
        vpmTrace.println("NLS getValue:" + iType);

    String vpmLevel = vpmDataServices.getVPMLevel();
        try{
          NLSAttribute[] rep = null;
          // Same dispatch as the Context overload, with object names converted to CORBA strings.
          if(iType.equals("PART_LIST")){
            if(versionComparator.compare(vpmLevel, "01.03.06") == 1){
        pContext.object = CorbaServices.convertStringToCorbaString("PART");
            }
            rep = QMM.getAttributeListForPartList(pContext);
          }
          else if (iType.equals("CATIA_MODEL")){
        if(versionComparator.compare(vpmLevel, "01.03.06") == 1){
        pContext.object = CorbaServices.convertStringToCorbaString("MODEL");
            }
          rep = QMM.getAttributeListForCatiaModel(pContext);
          }
          else if (iType.equals("DOCUMENT"))
        rep = QMM.getAttributeListForDocument(pContext);
          else if (iType.equals("DOCUMENT_NEW"))
        rep = QMM.getSaveAttributeListForDocument(pContext);
          else if (iType.equals("$LOCK"))
        rep = QMM.getLockAttributeList(pContext);
          else
        rep = QMM.getAttributeListForDocument(pContext);

          if(rep == null)rep = new NLSAttribute[0];

          int imax = rep.length;
          NLSAttribute[] at = new NLSAttribute[imax];
          for (int i = 0; i < imax; i++)
          {
            at[i] = rep[i];
          }

          return (at);
        }
        catch(Exception e)
        {
            vpmTrace.println("DBAccess : Error in getValue" + e);
        }

        return null;
    }

    /**
     * return the accessable managers
     */
    public vpm1QueryManagerModel getQueryManagerModel()
    {
        vpmTrace.println("vpmTypeServices::getQueryManagerModel");
        vpmTrace.println("returning : " + QMM);
        return QMM;
    }

    public static int GetVpmNodeType(PELeaf iLeaf)
    {
        if (iLeaf == null)
            return OBJECT_TYPE_UNKNOWN;
        // Exact names PART_LIST and CATIA_MODEL are tested before the DOC and FEAT prefixes:
        // DOCUMENT and DOC_X are documents, FEATURE_Y a feature.
        if (iLeaf.getType().getName().equals("PART_LIST"))
            return OBJECT_TYPE_PART;
        else if (iLeaf.getType().getName().equals("CATIA_MODEL"))
            return OBJECT_TYPE_CATIA_MODEL;
        else if (iLeaf.getType().getName().startsWith("DOC"))
            return OBJECT_TYPE_DOCUMENT;
        else if (iLeaf.getType().getName().startsWith("FEAT"))
            return OBJECT_TYPE_FEATURE;
        else
            return OBJECT_TYPE_UNKNOWN;
    }

    /**
     * Manage the icons of VPM tree.
     */
  public static void getIconColorAndAttributes(PELeaf iLeaf)
  {
          // return if you can't get graph id because the directory does not exist !
          // this sometimes happened during the load of an environment .....
          String graphId = vpmTreeServices.getGraphId(iLeaf);
          // Leaves the leaf untouched when the graph id is the literal 0; == compares references,
          // so only that same String object matches.
          if (graphId == "0") return;

        vpmTrace.println( "vpmTypeServices::getIconColorAndAttributes");

        // get the string delimiter for customized Att name and val
        String custoSep = vpmSettingsServices.getCustoAttrSeparatorKey();

        // def
        String[] PSNColor = null;

        String iconPath = null;
        String bkColor  = null;
        String nodeStatus = null;
        String[] names = null;
        String[] values = null;

        // Neither server nor local rules: the server is asked for this node's icon, colour,
        // modification status and custom attributes, provided icon colours are supported;
        // otherwise only the label is refreshed.
        if (!vpmSettingsServices.isIconRulesRequired() && !vpmSettingsServices.isIconRulesInLocalFile()) {
      // get the icon color from the server ....
      if (!vpmSettingsServices.isIconColorSupported()) {
        vpmTrace.println( "No icon rules defined");
            // set back the appropriate label, graphId is no longer required ...
            vpmDataServices.refreshPELeafLabel(iLeaf, null);
        return;
      }

            vpmTrace.println( "Calling the icon rules from server");

          Hashtable vHPrm = new Hashtable();                        // input parameters
          String commandKey = (String)vHPrm.get("_commandKey");
          // The PAM is chosen by the leaf's own driver name, since this static method has no
          // instance driver id.
          PortalAccessModel pam = vpmPAMServices.getPAM(iLeaf.getFrom().getName());
          if (commandKey == null)
          {
            try
            {
              PAResult params = pam.getMaskOfstaticCommand("GetPSNRules");
              if ( params!=null)
              {
                vHPrm.put("_commandKey", params.getIdent());
              }
            }
            catch(Throwable e) {}
          }

          vpmTrace.println("graphId = " + graphId);
          // The node is identified by graph id, its chain of clinks up to the root, and its full
          // uuid.
          vHPrm.put("_GraphId", graphId);

          // get the list of clink from leaf until root
          String clinks = "";
          clinks = vpmTreeServices.getClinkArrayAsString(iLeaf);
          vpmTrace.println("clinks = " + clinks);
          vHPrm.put("_Clink", clinks);

          // get the vpmuuid
              String vpmUuid = iLeaf.getUuid().toFullString();
          vpmTrace.println("vpmUuid = " + vpmUuid);
              vHPrm.put("_VpmUuid", vpmUuid);

              // set the custo separator if possible .. if doesn'tm the server will use the default one ..
              if (custoSep!=null)
          {
            // Sent only when a separator is configured; otherwise the parameter is left out.
            vHPrm.put("_customAttSeparator",custoSep);
          }

          // arrays object
          try
          {
            PAResult rep = pam.executeCommand(vHPrm);
            PAMaskIF mask = rep.getMask();
            int numberOfAttributes = mask.getNumberOfAttributes();
            PAAttribute att;
            for (int i = 0; i < numberOfAttributes; i++)
            {
              att = mask.getAttribute(i);

              // get the list of mapping per environment
              if (att.getAttributeName().equals("_NodeAttributesInstance"))
              {
                // get the attributes associated to mask
                iconPath = (String)att.getProperty("_Icon");
                bkColor  = (String)att.getProperty("_Color");
                nodeStatus = (String)att.getProperty("_ModificationStatus");
                PAList apNames = null;
                PAList apValues = null;
                apNames = (PAList)att.getProperty("_CustoAttrNameList");
                apValues = (PAList)att.getProperty("_CustoAttrValList");
                if (apNames!=null) names =(String[])apNames.getValues();
                if (apValues!=null) values =(String[])apValues.getValues();
              }
            }
          }

          catch(Throwable e){  e.printStackTrace();}
        } else {

      // the rules are defined already on the client side, get them !
          vpmTrace.println( "Calling the icon rules from client");
      // Rules available: getIconLoc evaluates them locally, but it reads the leaf's current custom
      // properties first, so a custom icon stored by an earlier call takes priority over the
      // rules.
      PSNColor = getIconLoc(iLeaf);
      if((PSNColor != null) && (PSNColor.length == 2)){
        iconPath = PSNColor[0];
        bkColor  = PSNColor[1];
      }

            // set back the appropriate label, graphId is no longer required ...
            vpmDataServices.refreshPELeafLabel(iLeaf, null);
        }

    // The VPM1PSN properties are removed on every call that gets this far.
    iLeaf.removeInternalProperty("VPM1PSNIconPath");
        iLeaf.removeInternalProperty("VPM1PSNColor");

        vpmTrace.println("icon retrieved = [" + iconPath + "]");
        // A non-empty icon becomes the custom icon property that getIconLoc gives priority to; an
        // empty answer removes it so the rules or default apply next time.
        if (iconPath != null && iconPath.length() > 0) {

          iLeaf.putInternalProperty("VPMCustomAttrIconPath", iconPath);
        }
	else
	{
          vpmTrace.println("icon is null - let the default icon");
		  iLeaf.removeInternalProperty("VPMCustomAttrIconPath");
	}

        vpmTrace.println("color retrieved = [" + bkColor + "]");
    if (bkColor != null && bkColor.length() > 0) {
      // Colours are stored as Color-<value>: a prefixed value is kept, a number such as 12 becomes
      // Color-12, a negative number stores nothing, and a non-numeric unprefixed value makes
      // Integer.valueOf throw NumberFormatException out of this method.
      if( bkColor.startsWith("Color-") ){
        iLeaf.putInternalProperty("VPMCustomAttrBgColor", bkColor);

      }
      else
      {
        int coloridx = Integer.valueOf(bkColor).intValue();
        if( coloridx >= 0){
          iLeaf.putInternalProperty("VPMCustomAttrBgColor", "Color-" + bkColor);
        }
		}
    }
    else
    {
        vpmTrace.println("color is null - let the default color");
		iLeaf.removeInternalProperty("VPMCustomAttrBgColor");
	}

      if (nodeStatus != null && nodeStatus.length()>0)
      {
        try
        {
          // A non-numeric status is printed and ignored, leaving the modification unchanged.
          iLeaf.setModification(Integer.valueOf(nodeStatus).intValue());
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
          vpmTrace.println("Cannot set the modifcation to the PELeaf");
        }
      }

      // Custom attributes apply only when both lists are present, non-empty and of equal length.
      if (names != null && values != null && names.length > 0 && names.length == values.length)
      {
        // manage the dynamic attributes
        // need to add the keys into the peleaf before changing the name ....
        String rootName = iLeaf.getNodeIdentifyingString();
        // The name is reset to the identifying string, the dynamic properties are replaced, and
        // each value is appended as " - value" except for the entry named like the separator key;
        // root P1 with values A and B gives P1 - A - B.
        iLeaf.setName(rootName);

        // declare the dynamic attributes
        iLeaf.removeDynamicProperties();
        for (int i = 0; i < names.length; i++)
        {
          if (names[i] != null)
          {
            String val = "";
            if (values[i] != null) val = values[i];
            iLeaf.addDynamicProperty(new KeywordValue(names[i], val));
            if (custoSep == null || custoSep.compareTo(names[i]) != 0)
            {
              rootName = rootName + " - " + val;
            }
          }
        }

        // set the name with the dynamic customized value
        iLeaf.setName(rootName);
      }
      else {
        vpmTrace.println("customizedAttr is null - no customized attributes added");
      }

  }

    /**
     * Load the environment if it is not already loaded
     */
  public static boolean LoadEnvironment(String driver_id, String env)
    {
        String[] ENV_LIST= null;
        // A driver id with no registered vpmTypeServices makes get return null and the next call
        // throw NullPointerException.
        vpmTypeServices typeServices = vpmTypeServices.get(driver_id);

        ENV_LIST=typeServices.getEnvList();
        boolean found=false;
        String[] LoadedEnv=typeServices.getLoadedEnvList();
        int size=LoadedEnv.length;
        // env is compared with the short names of getLoadedEnvList, so it must be the part after
        // the last colon.
        for(int l=0;l<size;l++){
            if(LoadedEnv[l].equals(env)){
                found=true;
                break;
            }
        }

        // A missing environment is created through MM with database CATCON and project All under
        // the wait cursor; a failure hides the cursor and returns false, and true means loaded
        // before or created now.
        if(!found){
            String rdbms="CATCON";
            CommonSupport.showWaitingCursor();
            try {
                typeServices.createContext(rdbms, "All", env);
            }
            catch(Throwable t){t.printStackTrace();CommonSupport.hideWaitingCursor();return false;}

            CommonSupport.hideWaitingCursor();
        }

        return true;
    }

  /******************************************************************/
  /*       HTTP representation path management                      */
  /*        NEW for VPM Classic CSB Integration                     */
  /******************************************************************/

  /**
   * Return the 2D Preview HTTP path for a selection.
   */
  public static String[] retrieveRepHTTPPath(PELeaf iLeaf, String iPreferedFormat,
                                             boolean includeOld, boolean includeDefaultCgr)
  {
      // Two slots, [0] the HTTP path and [1] the error string; both stay null when the call fails
      // or the server returns other than exactly one path.
      String[] rep = new String[2];

      vpmTrace.println("vpmTypeServices::retrieveRepHTTPPath 1");

      // verify the given node and format
      if (iLeaf == null || iPreferedFormat == null) return rep;

      // to store the uuid
      Vector uuids = new Vector();
      // to store the error
      Vector vErrors = new Vector();
      // to store the path and if exists old path as well
      Vector vPaths = new Vector();
      Vector vOldPath = new Vector();
      // to store default cGR path
      Vector vDefaultCgr = new Vector();

      // to store the uuid to be recovered
      String[] uuidToF = new String[1];
      uuidToF[0] = iLeaf.getUuid().toFullString();

      // verify the path retrieving proceeded on server side has not crashed
      if (! retrieveRepHTTPPath(uuidToF, iPreferedFormat, uuids, vPaths, includeOld, vOldPath, vErrors, includeDefaultCgr, vDefaultCgr)) {
        vpmTrace.println("HTTP path not retrieved");
        return rep;
      }

      // how was it going on server ?
      // some variables
      int nbIds = uuids.size();
      int nbPath = vPaths.size();

      vpmTrace.println("nbIds  = " + nbIds);
      vpmTrace.println("nbPath = " + nbPath);

      // store the path and the error string
      String path  = null;
      String error = null;

      // Only a single-path answer is used, with its error taken when the server sent an error
      // list.
      if (nbPath == 1) {
        // get the first one ...
        path = (String)vPaths.elementAt(0);
        // no problem if no error recieved from the server !
        if (vErrors.size()>0) error = (String)vErrors.elementAt(0);
      }

      // return the result
      if (path!=null) {
        rep[0] = path;
        rep[1] = error;
      }

      return rep;
    }

    /**
     * Return the Preview HTTP path for a selection.
     */
    public static boolean retrieveRepHTTPPath(PELeaf[] iLeaves, String iPreferedFormat, Vector oUuids,
                                              Vector oHTTPPaths, boolean recoverOldPath, Vector oOldHttpPaths,
                                              Vector oErrors, boolean getdefaultCgr,Vector oDefaultCgr)
    {
      // Null leaves, format, oUuids, oHTTPPaths or oErrors give false without a server call;
      // oOldHttpPaths and oDefaultCgr are passed on as given.
      vpmTrace.println("vpmTypeServices::retrieveRepHTTPPath 2");

      // verify the punch of parameters
      if (iLeaves!=null && iPreferedFormat!=null &&
          oUuids!=null && oHTTPPaths!=null && oErrors!=null)
      {
        // number of concerned elements
        int len = iLeaves.length;

        // to store the uuid to be recovered
        String[] uuidToF = new String[len];

        // gather the uuids ...
        for (int i = 0; i<len; i++) uuidToF[i] = iLeaves[i].getUuid().toFullString();

        // now call ...
        return retrieveRepHTTPPath(uuidToF, iPreferedFormat, oUuids, oHTTPPaths, recoverOldPath, oOldHttpPaths, oErrors, getdefaultCgr,oDefaultCgr);
      }

      return false;
    }

  /**
   * Translate the uuid into path on implicit server side.
   */
  public static boolean retrieveRepHTTPPath(String[] iVpmUuids, String iPreferedFormat, Vector oUuids,
                                            Vector oHTTPPaths, boolean recoverOldPath, Vector oOldHttpPaths,
                                            Vector oErrors, boolean getdefaultCgr,Vector oDefaultCgr)
    {
      vpmTrace.println("vpmTypeServices::retrieveRepHTTPPath 3");

      // verify if this is supported before to perform it, as it can be called blindely
      if (!vpmSettingsServices.isHTTPRepPathSupported()) return false;

      // the output parameter;
      Hashtable vHParamsOut  = new Hashtable();
      // the input parameters
      Hashtable vHParamsIn   = new Hashtable();

      // clean the results
      oUuids.removeAllElements();
      // The output vectors are cleared first so they hold only this answer; oDefaultCgr is not
      // cleared here.
      oHTTPPaths.removeAllElements();
      oErrors.removeAllElements();
      oOldHttpPaths.removeAllElements();

      // set the parameters for the query
      vHParamsIn.put("_VpmUuid", new PAList(PAList.STRING, iVpmUuids));
      // The uuids go as a STRING PAList; old paths and the default cgr are requested only when old
      // document management is supported.
      vHParamsIn.put("_PreferedFormat",iPreferedFormat);
      vHParamsIn.put("_GetHTTPPath","True");
      if(vpmSettingsServices.isCSBOldDocMngtSupported()){
        if(recoverOldPath) vHParamsIn.put("_GetOldHTTPPath","True");
        if(getdefaultCgr)  vHParamsIn.put("_GetDefaultCGR","True");
      }
      // call the remote command RetrieveRepresentationFile
      PortalAccessModel pam = vpmPAMServices.getPAM();
      // Uses the default PAM and the Static_VPM1 environment, whatever driver the leaves come
      // from.
      PAResult rep = pam.executeCommand("RetrieveRepresentationFile", "Static_VPM1", vHParamsIn, vHParamsOut);

      // verify the call succeeds
      if (rep!=null && rep.getError()!=0 && rep.getLongMessage() != null) return false;

      // now get the mask to retrieve the paList
      PAMaskIF mask = rep.getMask();     // the mask ...
      // A non-null result with a non-zero error and a long message was treated as failure just
      // above.
      int nbAtt = mask.getNumberOfAttributes();
      PAAttribute att = null;
      PAList pUuid = null;
      PAList pPath = null;
      PAList pErr  = null;
      PAList pOldPath = null;
      try  {
        for (int i = 0; i < nbAtt; i++) {

          att = mask.getAttribute(i);

          // get informations related to INST :
          if (att.getAttributeName().equals("_HTTPPathInstance")) {

            // All lists come from the _HTTPPathInstance attribute: uuids, paths and errors, plus
            // old paths and the default cgr when requested.
            pUuid = (PAList)att.getProperty("_DocUUIDList");
            if (pUuid!=null) vpmTrace.println("docUuidList = " + pUuid.toString()); else vpmTrace.println("docUuidList is null");
            pPath = (PAList)att.getProperty("_DocHTTPPathList");
            if (pPath!=null) vpmTrace.println("docHttpPathList = " + pPath.toString()); else vpmTrace.println("docHttpPathList is null");
            pErr  = (PAList)att.getProperty("_DocErrorList");
            if (pErr!=null) vpmTrace.println("docErrorList = " + pErr.toString()); else vpmTrace.println("docErrorList is null");

            if(vpmSettingsServices.isCSBOldDocMngtSupported()){
              if(recoverOldPath){
                pOldPath = (PAList)att.getProperty("_DocOldHTTPPathList");
                if (pOldPath!=null) vpmTrace.println("docOldHttpPathList = " + pOldPath.toString());
                else vpmTrace.println("docOldHttpPathList is null");
              }
              if(getdefaultCgr){
                     // The default cgr is one string added per matching attribute, not one value
                     // per uuid.
                     String DocDefaultCGR = (String)att.getProperty("_DocDefaultCGR");
                     if (DocDefaultCGR!=null) {
                         vpmTrace.println("defaultCGR = ["+DocDefaultCGR+"]");
                         oDefaultCgr.addElement(DocDefaultCGR);
                     }
                     else vpmTrace.println("defaultCGR is null");
              }

            }

          }

        }
      }

      catch(PortalAccessException t){
        t.printStackTrace();
      }

      // store the result if vectors seems really containing data
      if (pUuid == null || pUuid.getValues()==null || pPath==null || pPath.getValues()==null) return false;

      // some local variables already returned !
      Object[] vUuid = pUuid.getValues();
      // Uuids and paths must pair one to one; errors and old paths are copied by the same index,
      // so they must be at least as long.
      Object[] vPath = pPath.getValues();
      Object[] vErrors = null;
      Object[] vOldPath = null;
      if (pErr!=null && pErr.getValues()!=null) vErrors = pErr.getValues();
      if (pOldPath!=null && pOldPath.getValues()!=null) vOldPath = pOldPath.getValues();

      // everybody should have the same size
      int nbIds = vUuid.length;

      // must have the same size ....
      if (nbIds != vPath.length) {
        vpmTrace.println( "Inconsistent server response the number of ID does not match the number of path");
        return false;
      }

      for (int i = 0; i<nbIds; i++) {
        oUuids.addElement(vUuid[i]);
        oHTTPPaths.addElement(vPath[i]);

        if (vErrors!=null) {
          // Error codes are translated to PREVIEW_ERROR_* strings while they are copied.
          oErrors.addElement(Get2DPreviewErrorFromCode((String)vErrors[i]));
        }

        if (vOldPath!=null) {
          oOldHttpPaths.addElement(vOldPath[i]);
        }


      }

      return true;
    }


    /**
     * Loop on the PELeaves aimed to be 2D previewed ....
     */
    public static boolean set2DPreviewPathToTree(PELeaf iLeaf, String iPreferedFmt)
    {

      // if nul return false
      if (iLeaf == null) return false;

      // first construct the representation table
      Hashtable vRepPElmts = new Hashtable();
      Vector vec = new Vector();

      // Collects every representation leaf under iLeaf into a uuid-to-leaves table; ok is replaced
      // afterwards by the result of the server call.
      boolean ok = getRepresentationList(iLeaf, vRepPElmts, vec);

      // get the list of uuid directly from the hashtable ...
      Enumeration keys = vRepPElmts.keys();
      Vector v = new Vector();
      while (keys.hasMoreElements()) {
          Object o = keys.nextElement();
          v.addElement(o);
      }
      String[] keyUuid = new String[v.size()];
      v.copyInto(keyUuid);

       // get the associated HTTP path to display
       Vector oHPaths = new Vector();
       Vector oUPaths = new Vector();
       Vector oError  = new Vector();

       // don't get old path, default cgr because the list are not used..
       ok = vpmTypeServices.retrieveRepHTTPPath(keyUuid, iPreferedFmt, oUPaths, oHPaths, false, new Vector(), oError,false,new Vector());

       // number of ids
       int nbIds = oUPaths.size();
       vpmTrace.println("nbUUIDs = " + nbIds);

       // the current uuid, http path, and error
       String uuid, path, error;

       // Each returned uuid fans out to every leaf stored under it, so one server path serves
       // every copy of that document in the tree.
       for (int i = 0; i<nbIds; i++) {
         uuid    = (String)oUPaths.elementAt(i);
         path    = (String)oHPaths.elementAt(i);
         error   = null;
         // The error list may be shorter or absent; a missing entry gives a null error.
         if (oError.size()>i) error = (String)oError.elementAt(i);

         vpmTrace.println("uuid [" + i + "]  = " + uuid);
         vpmTrace.println("path [" + i + "]  = " + path);
         vpmTrace.println("error [" + i + "]  = " + error);

         Object obj = vRepPElmts.get(uuid);
         if (obj != null && obj instanceof Vector) {

           vpmTrace.println("obj is a vector = " + obj);

           Vector vLef = (Vector)obj;
           int nbDoc = vLef.size();

           vpmTrace.println("obj is a vector of [" + nbDoc + "]");

           for (int k = 0; k < nbDoc; k++) {
             Object objLeaf = vLef.elementAt(k);

             vpmTrace.println("objLeaf [" + k + "] is a vector of [" + objLeaf + "]");

             if (objLeaf != null && objLeaf instanceof PELeaf) {

               vpmTrace.println("objLeaf [" + k + "] is OK setting path [" + path + "]");
               vpmTypeServices.set2DPreviewHTTPPath((PELeaf)objLeaf,path,error);


             }

           }

         }

       }

      return ok;

    }


    /**
     * Create the set of representation path either from a selection
     * or from the full tree.
     * This function manage the old document representation of classic nodes
     * as well.
     *
     * It constructs the table containing all the leaves
     * associated to a given representation uuid.
     */
  public static Vector set3DPreviewPathToSelection(PELeaf[] iLeaves,String iPreferedFmt, boolean forceSetting) {

         vpmTrace.println("vpmTypeServices::set3DPreviewPathToSelection");

         // the nodes selected by user
         Vector selectNode = new Vector();

         if (iLeaves!=null && iLeaves.length>0) {
           // number of element or elements
           int len = iLeaves.length;

           // first construct the representation table
           Hashtable vRepPElmts = new Hashtable();
           Vector vec = new Vector();

           // Wait messages bracket the two slow steps, the tree walk and the server call.
           CommonSupport.showWaitingMessage("Retrieving the representation list ");
           for (int i = 0; i<len;i++) {
             getRepresentationList(iLeaves[i], vRepPElmts, vec);
           }
           CommonSupport.hideWaitingMessage();


           // get the list of uuid directly from the hashtable ...
           Enumeration keys = vRepPElmts.keys();
           Vector v = new Vector();
           while (keys.hasMoreElements()) {
               Object o = keys.nextElement();
               v.addElement(o);
           }
           String[] keyUuid = new String[v.size()];
           v.copyInto(keyUuid);

           // if you get the old one representation too, to recover old cgr ...
           boolean getOldPath = vpmSettingsServices.isCSBOldDocMngtSupported();

           // get the associated HTTP path to display
           Vector oHPaths = new Vector();
           Vector oUPaths = new Vector();
           Vector oError  = new Vector();
           Vector oOldHTTPPaths = new Vector();
           Vector oDefaultCgr = new Vector();

           CommonSupport.showWaitingMessage("Retrieving the representation Path");

           // The settings decide whether old paths and the default cgr are requested; for the CGR
           // format vpmCGRSelector.manageOldCGR then receives all the lists.
           vpmTypeServices.retrieveRepHTTPPath(keyUuid, iPreferedFmt, oUPaths, oHPaths, getOldPath, oOldHTTPPaths, oError,getOldPath,oDefaultCgr);

           CommonSupport.hideWaitingMessage();

           // manage old path ...
           if (getOldPath && iPreferedFmt.equalsIgnoreCase("CGR"))
           {
              vpmCGRSelector.manageOldCGR(keyUuid, iPreferedFmt, oUPaths, oHPaths, oOldHTTPPaths, oError,oDefaultCgr);
           }

           // number of ids
           int nbIds = oUPaths.size();
           vpmTrace.println("nbUUIDs = " + nbIds);

           // the current uuid, http path, and error
           String uuid, path, error;

           for (int i = 0; i<nbIds; i++) {
             uuid    = (String)oUPaths.elementAt(i);
             path    = (String)oHPaths.elementAt(i);
             error = null;
             vpmTrace.println("uuid [" + i + "]  = " + uuid);
             vpmTrace.println("path [" + i + "]  = " + path);

             Object obj = vRepPElmts.get(uuid);
             if (obj != null && obj instanceof Vector) {

               vpmTrace.println("obj is a vector = " + obj);

               Vector vLef = (Vector)obj;
               int nbDoc = vLef.size();

               vpmTrace.println("obj is a vector of [" + nbDoc + "]");

               for (int k = 0; k < nbDoc; k++) {
                 Object objLeaf = vLef.elementAt(k);

                 vpmTrace.println("objLeaf [" + k + "] is a vector of [" + objLeaf + "]");

                 if (objLeaf != null && objLeaf instanceof PELeaf) {

                   vpmTrace.println("objLeaf [" + k + "] is OK setting path [" + path + "]");
                   PELeaf leafDoc = (PELeaf)objLeaf;
                   String currentPath = vpmTypeServices.get3DPreviewHTTPPath(leafDoc);

                   // A leaf without a path gets the new one; a leaf with a path is updated only
                   // with forceSetting and only when the path differs. Every leaf reached is
                   // returned, updated or not.
                   if (currentPath == null) { // no path previously set
                     vpmTypeServices.set3DPreviewHTTPPath(leafDoc,path);
                   }
                   else if (forceSetting){ // replace the path only if it changed
                     if(currentPath.compareTo(path)!=0)
                        vpmTypeServices.set3DPreviewHTTPPath(leafDoc,path);
                   }

                   selectNode.addElement(leafDoc);


                 }

               }

             }

          }
         return selectNode;
       }
       // null only when no leaf was given; otherwise a Vector that may be empty.
       return null;
    }

    /**
     * Same as set3DPreviewPathToSelection(PELeaf[], String, boolean), with the recovery of the
     * representations of the old document management given by the caller instead of read in the
     * settings.
     * @param iLeaves the selected nodes, searched recursively
     * @param iPreferedFmt the representation format
     * @param forceSetting true to replace a path already set when it changed
     * @param getOldPath true to recover the old representations too
     * @return the document leaves processed, or null when no leaf is given
     */
  public static Vector set3DPreviewPathToSelection(PELeaf[] iLeaves, String iPreferedFmt, boolean forceSetting, boolean getOldPath) {

         vpmTrace.println("vpmTypeServices::set3DPreviewPathToSelection " + getOldPath);

         // Unlike the three-argument version, the caller decides whether old paths and the default
         // cgr are requested.
         if (iLeaves == null || iLeaves.length == 0)
           return null;

         Vector selectNode = new Vector();
         Hashtable vRepPElmts = new Hashtable();
         Vector vec = new Vector();
         for (int i = 0; i < iLeaves.length; i++)
           getRepresentationList(iLeaves[i], vRepPElmts, vec);

         String[] keyUuid = new String[vRepPElmts.size()];
         Enumeration keys = vRepPElmts.keys();
         // Keys are copied straight into an array sized by the table.
         for (int i = 0; keys.hasMoreElements(); i++)
           keyUuid[i] = (String) keys.nextElement();

         Vector oHPaths = new Vector();
         Vector oUPaths = new Vector();
         Vector oError  = new Vector();
         Vector oOldHTTPPaths = new Vector();
         Vector oDefaultCgr = new Vector();
         vpmTypeServices.retrieveRepHTTPPath(keyUuid, iPreferedFmt, oUPaths, oHPaths, getOldPath, oOldHTTPPaths, oError, getOldPath, oDefaultCgr);
         if (getOldPath && iPreferedFmt.equalsIgnoreCase("CGR"))
           vpmCGRSelector.manageOldCGR(keyUuid, iPreferedFmt, oUPaths, oHPaths, oOldHTTPPaths, oError, oDefaultCgr);

         for (int i = 0; i < oUPaths.size(); i++) {
           String path = (String) oHPaths.elementAt(i);
           Object obj = vRepPElmts.get(oUPaths.elementAt(i));
           if (!(obj instanceof Vector))
             continue;
           Vector vLef = (Vector) obj;
           for (int k = 0; k < vLef.size(); k++) {
             if (!(vLef.elementAt(k) instanceof PELeaf))
               continue;
             PELeaf leafDoc = (PELeaf) vLef.elementAt(k);
             String currentPath = vpmTypeServices.get3DPreviewHTTPPath(leafDoc);
             // Same update rule as the three-argument version: set when unset, replace only with
             // forceSetting and a different path.
             if (currentPath == null || (forceSetting && currentPath.compareTo(path) != 0))
               vpmTypeServices.set3DPreviewHTTPPath(leafDoc, path);
             selectNode.addElement(leafDoc);
           }
         }
         return selectNode;
    }

    /**
     * Get all the children that require a representation
     * @param  iLeaves PELeaf[] represents the selected nodes
     * @return Vector : contains the retrieved node.
     */

    public static Vector getRepresentationChildren(PELeaf[] iLeaves){
      vpmTrace.println("vpmTypeServices::getRepresentationListForSelection");

      if (iLeaves!=null && iLeaves.length!=0) {
         Vector vecPelLeaves=new Vector();

         for(PELeaf iLeaf:iLeaves){
           // Only direct children of each selected node are examined, the selected leaves being
           // treated as PENode.
           PELeaf[] children = ((PENode)iLeaf).getChildren();
           if (children != null){
            for (int kk = 0; kk < children.length ; kk++) {
              String type = children[kk].getType().getName();
              // Representation leaves are CATIA_MODEL or any type starting with DOC.
              if (type.equals("CATIA_MODEL") || type.startsWith("DOC"))
              {
                vecPelLeaves.addElement(children[kk]);
              }
            }
           }
         }

         // An empty result is returned as null, not as an empty Vector.
         if(vecPelLeaves.size()<1){
            return null;
         }
         return vecPelLeaves;
      }
      return null;
    }




    /**
     * Constructs the table containing all the leaves
     * associated to a given representation uuid, for a selection.
     * @param iLeaves
     * @param vRepPElmts
     * @param vecPelLeaves
     */
  public static boolean getRepresentationListForSelection(PELeaf[] iLeaves, Hashtable vRepPElmts, Vector  vecPelLeaves){

         vpmTrace.println("vpmTypeServices::getRepresentationListForSelection");

         if (iLeaves!=null && iLeaves.length>=1) {
           int len = iLeaves.length;
           boolean ok = false;
           for (int i = 0; i<len;i++) {
                 // ok keeps only the result of the last leaf.
                 ok = getRepresentationList(iLeaves[i],vRepPElmts, vecPelLeaves);
              }
           return ok;
          }
          return false;
    }

    /**
     * Constructs the table containing all the leaves
     * associated to a given representation uuid, recursively from a node.
     * @param iLeaf
     * @param vRepPElmts
     * @param vecPelLeaves
     */
    public static boolean getRepresentationList(PELeaf iLeaf, Hashtable vRepPElmts, Vector vecPelLeaves){
        // default return
        vpmTrace.println("vpmTypeServices::getRepresentationList");
        boolean toReturn = true;

        // get the type
        String type = iLeaf.getType().getName();
        String  uuid = iLeaf.getUuid().toFullString();

        // to store related leaves
        Vector vLeaves = null;
          // A representation leaf is added to vecPelLeaves and to the Vector kept under its uuid,
          // so leaves sharing a uuid share one entry listing every leaf that must receive the
          // path.
          if (type.equals("CATIA_MODEL") || type.startsWith("DOC"))  {

            // get uuid
          uuid = iLeaf.getUuid().toFullString();
            Object obj = vRepPElmts.get(uuid);

            // prepare to store the leaves
            if (obj !=null && obj instanceof Vector) vLeaves = (Vector)obj;
            else vLeaves = new Vector();
            vecPelLeaves.addElement(iLeaf);
            vLeaves.addElement(iLeaf);

            // store the vector
            vRepPElmts.put(uuid, vLeaves);
          }


          // Recursion descends into every PENode, representation leaves included; toReturn starts
          // true and is only replaced by recursive results, so the method always returns true.
          if (iLeaf instanceof PENode) {
            PELeaf[] vLeaf = ((PENode)iLeaf).getChildren();

      		if (vLeaf!=null) {
      		  // call recursively
      		  for (int i = 0; i<vLeaf.length;i++)	toReturn = getRepresentationList(vLeaf[i],vRepPElmts, vecPelLeaves);
      		}
          }

          return toReturn;
    }


    /**
     * store the 2D Preview HTTP path
     */
    public static boolean set2DPreviewHTTPPath(PELeaf iLeaf, String iHTTPPath, String iError) {

      // Spaces become %20 before storing, and path and error are stored side by side under their
      // two keys.
      vpmTrace.println("vpmTypeServices::set2DPreviewHTTPPath");

      // replace string by %20
      String path = (iHTTPPath == null) ? null : vpmStringServices.replace(iHTTPPath, " ", "%20");

      // set the path String path
      iLeaf.putSystemProperty(PREVIEW_2D_HTTP_PATH,path);
      // manage the error messages
      iLeaf.putSystemProperty(PREVIEW_2D_HTTP_PATH_ERROR,iError);

      return true;
    }


    /**
     * get the 2D Preview HTTP path.
     */
    public static String[] get2DPreviewHTTPPath(PELeaf iLeaf) {

      vpmTrace.println("vpmTypeServices::get2DPreviewHTTPPath");

      // to return the 2DPreviewPath and error classes
      String[] rep = new String[2];


      Object obj = iLeaf.getSystemProperty(PREVIEW_2D_HTTP_PATH);
      Object err = iLeaf.getSystemProperty(PREVIEW_2D_HTTP_PATH_ERROR); // used by tree and PreviewPanel

      // The error is returned only with a path; with no path both slots are null.
      if (obj != null) {

        rep[0] = (String)obj;
        rep[1] = (String)err;
      }

      return rep;
    }


    /**
     * retrieve the error string associated to an error code
     */
    public static String Get2DPreviewErrorFromCode(String iErrorCode) {

      // null or non-numeric codes and codes outside the listed values give PREVIEW_ERROR_UNKNOWN;
      // 20525 to 20528 and 20555 to 20561 are the ranges mapped to access denied.
      if (iErrorCode == null) return PREVIEW_ERROR_UNKNOWN;
      int code = -1;
      try {
        code= Integer.parseInt(iErrorCode);

        // non existing
        if (code == 20512) return PREVIEW_ERROR_NOT_EXISTS;
        if (code == 20601)  return PREVIEW_ERROR_NOT_ACCESSIBLE;
        if (((code >= 20525) && (code <= 20528))|| ((code >= 20555) && (code <= 20561)) ) {
          // access denied
          return PREVIEW_ERROR_ACCESS_DENIED_FOR_USER ;
        }
        if (code == 20615) return PREVIEW_ERROR_FORMAT_NOT_SETUP;


      }
      catch (Exception e) {

        e.printStackTrace();
        return PREVIEW_ERROR_UNKNOWN;
      }


      return PREVIEW_ERROR_UNKNOWN;
    }


    /**
     * returns the HTTP path of a replacement found for the image.
     */
    public static String Get2DPreviewPathFromError(String iErrorString) {

      // Maps an error string to a placeholder image; any other string, null and UNKNOWN included,
      // gets the not-accessible image.
      if (iErrorString != null &&
          (iErrorString.equals(vpmTypeServices.PREVIEW_ERROR_NOT_EXISTS) ||
           iErrorString.equals(vpmTypeServices.PREVIEW_ERROR_FORMAT_NOT_SETUP))) return "Resources/VPM1Tree_PreviewNotFound.gif";

      if (iErrorString != null &&
          iErrorString.equals(vpmTypeServices.PREVIEW_ERROR_ACCESS_DENIED_FOR_USER) ) return "Resources/VPM1Tree_PreviewAccessDenied.gif";

      if (iErrorString != null &&
          iErrorString.equals(vpmTypeServices.PREVIEW_ERROR_NOT_ACCESSIBLE) ) return "Resources/VPM1Tree_PreviewNotAccessible.gif";

      return "Resources/VPM1Tree_PreviewNotAccessible.gif";
    }


    /**
     * store the 3D Preview HTTP path
     */
    public static String set3DPreviewHTTPPath(PELeaf iLeaf, String iHTTPPath) {

      vpmTrace.println("vpmTypeServices::set3DPreviewHTTPPath");

      vpmTrace.println( "   iPath = [" + iHTTPPath +"]");
      vpmTrace.println( "   iLeaf = [" + iLeaf.getNodeIdentifyingString() +"]");

      // get the File Name
      String filename = null;
      // iHTTPPath must not be null; the file name is the part after the last slash (a/b/part.cgr
      // gives part.cgr), and an empty path leaves it null.
      if (iHTTPPath.length() > 0) {
        filename = iHTTPPath.substring(iHTTPPath.lastIndexOf("/")+1, iHTTPPath.length()) ;
        vpmTrace.println("   filename = [" + iLeaf.getNodeIdentifyingString() +"]");
      }



      // replace string by %20
      String path = vpmStringServices.replace(iHTTPPath, " ", "%20");

      // check if the path is relative
      if (path.length() > 0 && !path.startsWith("http://")
          && !path.startsWith("https://")
          && !path.startsWith("file://")) path = get3DSourcePath() + path;

      // Paths not starting with the http, https or file scheme were prefixed with
      // get3DSourcePath(); the code-base value ends with host and port and no slash, so such a
      // path needs its own leading slash.
      vpmTrace.println( "   computed URL = [" + path +"]");
      // set the path String path
      iLeaf.putSystemProperty(PREVIEW_3D_HTTP_PATH,path);
      // The returned URL is also what get3DPreviewHTTPPath returns afterwards.
      iLeaf.putSystemProperty(PREVIEW_3D_FILE_NAME,filename);
      return path;
    }


    /**
     * return the beginning of path necessary for representation files
     */
    public static String get3DSourcePath() {

      // Computed once and cached in the static path3D for all instances: the SB3DPath system
      // property first, then the SB3DPath configuration entry, then protocol, host and port of the
      // first class-loader code base, finally http with the server host.
      if (path3D != null) return path3D;

      // first try System property
      if (path3D == null) {
        String def = System.getProperty("SB3DPath");
        if (def != null && def.length() > 0) {
          path3D = def;
          return path3D;
        }
      }

      // second try configuration file
      if (path3D == null) {
        String prop = cdmaProperties.getString("SB3DPath");
        if (prop != null && prop.length() > 0) {
          path3D = prop;
          return path3D;
        }
      }

      // finally host and port from code base
      if (path3D == null) {

        // construct data from host et port
        URL[] bases = ClassLoaderServices.getCodeBases();
        if (       bases != null
            && bases.length > 0
        && bases[0] != null
        && bases[0].toString().length() > 0
                ) {
          String port = ":" + bases[0].getPort();
          // getPort returns -1 when the URL has no explicit port, so no colon is added.
          if (bases[0].getPort() == -1) port = new String("");
          path3D = bases[0].getProtocol() + "://"
          + bases[0].getHost()
          + port;
        }
        else {
          path3D = "http://" + CommonSupport.getServerHost();
        }

        vpmTrace.println( "computed path for representation = [" + path3D +"]");
      }

      // return the found path for representation
      return path3D;
    }

    /**
     * get the 3D Preview HTTP path.
     */
    public static String get3DPreviewHTTPPath(PELeaf iLeaf) {

      vpmTrace.println("vpmTypeServices::get3DPreviewHTTPPath");

      String rep = null;

      Object obj = iLeaf.getSystemProperty(PREVIEW_3D_HTTP_PATH);
      if (obj != null) {
        rep = (String)obj;
      }

      vpmTrace.println( " returned URL = [" + rep +"]");

      return rep;
    }


    /**
     * get the 3D Preview file name.
     * This is to check the selected file is the one seen in 3D
     */
    public static String get3DPreviewFileName(PELeaf iLeaf) {

      vpmTrace.println("vpmTypeServices::get3DPreviewFileName");

      String rep = null;

      Object obj = iLeaf.getSystemProperty(PREVIEW_3D_FILE_NAME);
      if (obj != null) {
        rep = (String)obj;
      }

      vpmTrace.println( " returned File name  = [" + rep +"]");

      return rep;
    }





    /**
     * Returns the PO type ...
     */
    public static String getPOType(String iTable) {

      vpmTrace.println("vpmTypeServices::getPOType iTable = " + iTable);

      // Filled on first use; an unknown table name gives null.
      if(_POTableType.isEmpty()){

        _POTableType.put(site_table,  site_type);
        _POTableType.put(org_table,  org_type);
        _POTableType.put(role_table,  role_type);
        _POTableType.put(person_table,  person_type);
        _POTableType.put(process_table,  process_type);
        _POTableType.put(profile_table,  profile_type);
        _POTableType.put(datagroup_table,  datagroup_type);
        _POTableType.put(privilege_table,  privilege_type);

      }

      String rep = (String)_POTableType.get(iTable);

      vpmTrace.println("Type = " + rep);
      return rep;
    }

    /**
     * Returns the PO table ...
     */
    public static String getPOTable(String iType) {

      vpmTrace.println("vpmTypeServices::getPOTable iType = " + iType);

      // Filled on first use; an unknown type name gives null.
      if(_POTypeTable.isEmpty()){

        _POTypeTable.put(site_type, site_table);
        _POTypeTable.put(org_type,  org_table);
        _POTypeTable.put(role_type,  role_table);
        _POTypeTable.put(person_type,  person_table);
        _POTypeTable.put(process_type,  process_table);
        _POTypeTable.put(profile_type,  profile_table);
        _POTypeTable.put(datagroup_type,  datagroup_table);
        _POTypeTable.put(privilege_type,  privilege_table);

      }

      String rep = (String)_POTypeTable.get(iType);

      vpmTrace.println("Table = " + rep);
      return rep;

    }



    /**
     * store the VPM V4 Object Name.
     */
    private static void setVPMV4ObjectName(PEType iPEType, String iEnv,
                                           String iVpmObjectName) {

      vpmTrace.println("vpmTypeServices::setVPMV4ObjectName env = [" +
                       iEnv +
                       "] - VPMV4 Name = [" +
                       iVpmObjectName + "]");

      // Stored twice: on the type as System.VPMV4ObjectName.<env>, read by getVPMV4ObjectName, and
      // in the static map under env and name concatenated (ENV1 and PART give ENV1PART), read by
      // getPETypeFromVPMV4ObjectName.
      if (iPEType == null) return;

      // set inside the PEType
      iPEType.putSystemProperty("System.VPMV4ObjectName." + iEnv, iVpmObjectName);

      // set inside the internal mapping table, keyed by environment and object name
      VPMV4NameToType.put(iEnv + iVpmObjectName, iPEType);
    }


    /**
     *
     * @param iPEType PEType the searched PEType
     * @param iEnv String the related environment used for the hastable
     * @return String the associated VPMU V4 Object Name
     */
    public static String getVPMV4ObjectName(PEType iPEType, String iEnv) {

      vpmTrace.println("vpmTypeServices::getVPMV4ObjectName");
      if (iPEType == null) return null;
      vpmTrace.println("env         = [" + iEnv +"]");
      vpmTrace.println("PEType Name = [" + iPEType.getName() +"]");
      String vpmObjectName  = (String)iPEType.getSystemProperty("System.VPMV4ObjectName."+ iEnv);


      vpmTrace.println("retrieved VPMV4 Object Name =  [" + vpmObjectName +"]");

      return vpmObjectName;
    }

    /**
     * the PEType associated to a VPM V4 object name in an environment
     * @param iObjectName String the VPM V4 PEL object name
     * @param iEnv String the environment
     */
    public static PEType getPETypeFromVPMV4ObjectName(String iObjectName, String iEnv) {

      vpmTrace.println("vpmTypeServices::getPETypeFromVPMV4ObjectName");

      // Uses the same concatenated key as setVPMV4ObjectName; null when either argument is null or
      // nothing was registered.
      if (iObjectName == null || iEnv==null) return null;

      vpmTrace.println("Object Name = [" + iObjectName +"]");
      vpmTrace.println("Env         = [" + iEnv +"]");

      // try to get object
      PEType type = (PEType)VPMV4NameToType.get(iEnv + iObjectName);

      if (type!=null) vpmTrace.println("retrieved PEType =  [" + type.getName() +"]");

      return type;
    }

    /**
     * the PEL object name associated to a startup
     * @param iStartUpName String the Name of the startup name
     * @param iEnv String the environment name
     */
    private String retrieveVPMObjectName(String iStartUpName, String iEnv) {

      vpmTrace.println("vpmTypeServices::retrieveVPMObjectName SU = [" +
                       iStartUpName + "] - env = [" + iEnv + "]");

      // get the PAM
      PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);

      // first retrieve the container ....
      CATSpecContainer ctr = null;
      // Resolves the environment's container through the PAM, finds the startup of kind
      // CATPDMObject in its session and returns its late type; a missing container or startup
      // gives null.
      try {
        ctr =
          (CATSpecContainer) pam.getEnvironment(iEnv);
      }
      catch (PortalAccessException t) {
        if (vpmTrace.getActive()) t.printStackTrace();
        vpmTrace.println("Container not found for the environment: " + iEnv);
        return null;
      }

      // The container is cast to CATISessionManagment to reach the session that searches startups.
      CATSession session =
        ((CATISessionManagment)ctr).getSession();
      CATSpecObject su = null;
      try {
        su = (CATSpecObject)
          session.findStartUp(iStartUpName, "CATPDMObject", ctr);
      }
      catch (CATSpecStartUpNotFoundException e) {
        if (vpmTrace.getActive()) e.printStackTrace();
        vpmTrace.println("Startup [" + iStartUpName + "] not found in [" +
                         iEnv + "].");
        return null;
      }

      // retrieve the late type of this object
      String vpmObjectName = su.getLateType();

      vpmTrace.println("vpmObjectName = [" + vpmObjectName + "] ");

      // remove the 3-character prefix
      if (vpmObjectName.length() > 3)
        vpmObjectName = vpmObjectName.substring(3);

      // The first three characters are dropped only from a longer late type: ABCDEF gives DEF,
      // while a three-character one is returned whole.
      vpmTrace.println("vpmObjectName returned = [" + vpmObjectName + "] ");

      return vpmObjectName;

    }

    static Class classForName(String p1) {
     try {
       // A missing class becomes NoClassDefFoundError, an Error rather than a checked exception.
       return Class.forName(p1);
           }
           catch (ClassNotFoundException e) {
       throw new NoClassDefFoundError(e.getMessage());
           }
    }

    /** Original context of a leaf that is not known. */
    public static final int ORIGINAL_CONTEXT_UNKNOWN = 0;
    /** Original context of a leaf of a product structure (under a configuration handler). */
    public static final int ORIGINAL_CONTEXT_PSN     = 1;
    /** Original context of a leaf outside any product structure (query result, relations). */
    public static final int ORIGINAL_CONTEXT_OBJECT  = 2;

    /**
     * Gives the context a leaf comes from: ORIGINAL_CONTEXT_PSN for a leaf of
     * a product structure (it has a graph, see vpmTreeServices.getGraphId),
     * ORIGINAL_CONTEXT_OBJECT for a leaf outside any product structure, whose
     * children and parents are reached through relations.
     *
     * @param iLeaf the leaf
     * @return the original context, ORIGINAL_CONTEXT_UNKNOWN for a null leaf
     */
    public static int getOriginalContext(PELeaf iLeaf)
    {
        if (iLeaf == null)
            return ORIGINAL_CONTEXT_UNKNOWN;
        // Any graph id other than null or NULL_GRAPH_ID_STR counts as a product-structure leaf.
        String graphId = vpmTreeServices.getGraphId(iLeaf);
        if (graphId == null || graphId.equals(vpmTreeServices.NULL_GRAPH_ID_STR))
            return ORIGINAL_CONTEXT_OBJECT;
        return ORIGINAL_CONTEXT_PSN;
    }

    /**
     * Classifies a table (catab) as GetVpmNodeType classifies a leaf: exact
     * PART_LIST and CATIA_MODEL names, then the DOC* and FEAT* prefixes.
     *
     * @param iTable the table name, blanks around it ignored
     * @return the OBJECT_TYPE_* constant, OBJECT_TYPE_UNKNOWN for a null table
     */
    public static int getVpmNodeTypeFromTable(String iTable)
    {
        if (iTable == null)
            return OBJECT_TYPE_UNKNOWN;
        String table = iTable.trim();
        // CATIA_MODEL is matched exactly, so CATIA_MODEL_2 is unknown while DOC_X is a document.
        if (table.equals("PART_LIST"))
            return OBJECT_TYPE_PART;
        else if (table.equals("CATIA_MODEL"))
            return OBJECT_TYPE_CATIA_MODEL;
        else if (table.startsWith("DOC"))
            return OBJECT_TYPE_DOCUMENT;
        else if (table.startsWith("FEAT"))
            return OBJECT_TYPE_FEATURE;
        else
            return OBJECT_TYPE_UNKNOWN;
    }

    /**
     * Sets the 2D preview path of the representations of the selected leaves
     * (as set2DPreviewPathToTree does for a whole tree).
     *
     * @param iLeaves the selected leaves
     * @param iPreferedFmt the preferred format of the preview
     * @param forceSetting whether a path already set is replaced when it changed
     * @return the representation leaves processed, null when there is no leaf
     */
    public static Vector set2DPreviewPathToSelection(PELeaf[] iLeaves, String iPreferedFmt, boolean forceSetting)
    {
        vpmTrace.println("vpmTypeServices::set2DPreviewPathToSelection");

        if (iLeaves == null || iLeaves.length == 0)
            return null;

        Vector selectNode = new Vector();
        Hashtable vRepPElmts = new Hashtable();
        Vector vec = new Vector();
        for (int i = 0; i < iLeaves.length; i++) {
            // All selected leaves fill one shared uuid table, so a uuid reached from several
            // selected nodes is requested once.
            getRepresentationList(iLeaves[i], vRepPElmts, vec);
        }

        Enumeration keys = vRepPElmts.keys();
        Vector v = new Vector();
        while (keys.hasMoreElements()) {
            v.addElement(keys.nextElement());
        }
        String[] keyUuid = new String[v.size()];
        v.copyInto(keyUuid);

        Vector oHPaths = new Vector();
        Vector oUPaths = new Vector();
        Vector oError  = new Vector();
        // Only current paths and errors are requested; the old-path and default-cgr vectors are
        // fresh and discarded.
        vpmTypeServices.retrieveRepHTTPPath(keyUuid, iPreferedFmt, oUPaths, oHPaths, false, new Vector(), oError, false, new Vector());

        int nbIds = oUPaths.size();
        for (int i = 0; i < nbIds; i++) {
            String uuid  = (String)oUPaths.elementAt(i);
            String path  = (String)oHPaths.elementAt(i);
            String error = null;
            if (oError.size() > i) error = (String)oError.elementAt(i);

            Object obj = vRepPElmts.get(uuid);
            if (obj instanceof Vector) {
                Vector vLef = (Vector)obj;
                for (int k = 0; k < vLef.size(); k++) {
                    Object objLeaf = vLef.elementAt(k);
                    if (objLeaf instanceof PELeaf) {
                        PELeaf leafDoc = (PELeaf)objLeaf;
                        // get2DPreviewHTTPPath always returns a two-slot array, so the test comes
                        // down to slot 0 being null or forceSetting being set.
                        String[] current = vpmTypeServices.get2DPreviewHTTPPath(leafDoc);
                        // A leaf that already has a path keeps it unless forceSetting is set.
                        if (current == null || current.length == 0 || current[0] == null || forceSetting) {
                            vpmTypeServices.set2DPreviewHTTPPath(leafDoc, path, error);
                        }
                        selectNode.addElement(leafDoc);
                    }
                }
            }
        }
        // Every representation leaf with a server answer is returned, whether or not its path was
        // replaced.
        return selectNode;
    }
}
