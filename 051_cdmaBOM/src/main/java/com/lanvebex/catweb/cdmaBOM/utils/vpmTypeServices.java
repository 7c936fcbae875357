/*
 * Keeps one vpmTypeServices per driver id in a static table, and each instance builds the PEType
 * catalogue its driver shows. Fixed types are registered on first use by Types_Initialize.
 * Per-environment attributes are added by addEnvironment, either from server masks or from QMM
 * attribute lists in plain or NlsString form. On the mask path, an attribute's position in the
 * PSN, query and result masks becomes its tree, query and sheet visibility, and icon rules and
 * attribute order are then loaded for that environment. The static getIconLoc tests a leaf's
 * attribute values against its type's attribute rules to choose an icon and a background.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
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
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** <b>Module description:</b><p>
  * The class <b>vpmTypeServices</b> provides all required functions
  * to build the DriverType according to VPM metadata.
  * </p>
  * 
  * <b>Module variables:</b>
  * <ul>
  * <li>multiEnvironment</li>
  * <li>query_document</li>
  * <li>query_catia_model</li>
  * <li>xmlQueryRequired</li>
  * <li>IconRules</li>
  * </ul>
  * <p>
  * <b>Module methods:</b>
  * </p>
  * <ul>
  * <li>getEnvList()</li>
  * <li>getProjectList()</li>
  * <li>getEnvListForProject(String prj)</li>
  * <li>getProjectForEnv(String branch)</li>
  * <li>buildProjectList()</li>
  * <li>addEnvironment(vpmContext)</li>
  * <li>setOrder(String)</li>
  * <li>getOrder(String)</li>
  * <li>fromNodetoPEtype(Node a_node)</li>
  * <li>getType(String type_name)</li>
  * <li>getTypes()</li>
  * <li>getTypes(boolean)</li>
  * <li>createContext(String db,String prj,String env)</li>
  * <li>getValue(String type,vpmContext)</li>
  * <li>addEnvironment2(Context)</li>
  * </ul>
  */

public class vpmTypeServices
{
  /** Trace of the current class. */
  private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");
  /**
   * Mask names that setOrder accepts in the third field of an order string. The PSN name reorders
   * tree visibility and the Result name reorders sheet visibility; any other name is only traced.
   */
  private static final String PSNMASK    = "PSN";
  private static final String RESULTMASK = "Result";

  /** HashTable of typeServices table*/
  private static Hashtable DriverToTypeServices = new Hashtable();
  /** Get the services for the driver id passed as parameter.
    */
  public static vpmTypeServices get(String driver_id){ return (vpmTypeServices) DriverToTypeServices.get(driver_id); }

  /** get the iconpath (1st element) and  Background color (2nd element) for a particular leaf node.
    */
  public static String[] getIconLoc(PELeaf leaf)
  {
    // Returns a two-slot array: the icon path first and the background color second. Sources are
    // tried in this order: the leaf's custom icon and color properties, then the attribute rules
    // of the leaf's type, then the registry icon for the leaf's file extension, then the type's
    // default image. The environment taken from the leaf's uuid decides which rules apply.
    PEType type = (PEType) leaf.getType();
    String env = leaf.getUuid().getEnv();
    Hashtable attrRules = type.getAttrRules();
    boolean hasRules = !attrRules.isEmpty(); // test for emptyness of the Hash table

    vpmTrace.println("vpmTypeServices::getIconLoc\n"
                       +"\t ----> Type = "+type
                       +"\n\t ----> Env = "+env
                       +"\n\t ----> hasRules = "+hasRules
                     );

    String[] PSNColor = new String[2];
    // back is only set from a custom property or from a matching rule, so every default branch
    // returns a null background.
    String back = null;
    String iconPath = null;
    String extension = leaf.getExtension();
    
    // if custo VPM attributes have been found, we set the icon path and/or the bg color
    // with the ones provided by the end user
    Object vpmIconPath = null;
    Object vpmBGColor  = null;
    vpmIconPath = leaf.getInternalProperty("VPMCustomAttrIconPath");
    vpmBGColor  = leaf.getInternalProperty("VPMCustomAttrBgColor");
    // Either custom property alone is enough to take this branch, and the other slot keeps its
    // default. For example, a custom icon with no custom color yields the custom icon and a null
    // background.
    if ((vpmIconPath != null) || (vpmBGColor != null))
    {
      // Slot 0 starts as the type's default image, so a custom color with no custom icon keeps the
      // normal icon.
      PSNColor[0] = type.getLocationImage(); // default ones
      PSNColor[1] = back;
      
      iconPath = (String)vpmIconPath;
      vpmTrace.println("\t Custo / VPMCustomAttrIconPath = "+iconPath
                        +" / "+PSNColor[0]);
      if (iconPath!=null && iconPath.length()>0)
      {
        // The custom path is passed to the browser services' getFile before it is stored. An empty
        // or null path leaves the type's default image in slot 0.
        BrowserServices.getBrowserServices().getFile(iconPath);
        PSNColor[0] = iconPath;
      }
      back = (String) vpmBGColor;
      vpmTrace.println("\t Custo / VPMCustomAttrBgColor = "+back
                      +" / "+PSNColor[1]);
      // An empty color string is treated like a missing one, so slot 1 stays null.
      if (back!=null && back.length()>0)
      {
        PSNColor[1] = back;
      }
    }
    else // Standard behavior
    {
      if (hasRules)
      {	
        boolean decision = false;
	      PEAttribute []peattributes = leaf.getAttributes();
	      String []peattVal = leaf.getAttributeValues();
	
        // Each rule, as read here, is a Vector. Element 0 is the environment. Element 1 is a
        // Hashtable with the criteria under "_Line" and the joining operators under "_Op". Element
        // 2 is the icon and element 3 is the background.
        Vector vecRules = (Vector) attrRules.get("_Rules"); // vecRules store all the rules defined
        vpmTrace.println("__________ Nb Rules defined  = "+vecRules.size());
        // An empty rule list falls back to the type's default image with no background.
        if (vecRules.size() == 0)
        {
	        PSNColor[0] = type.getLocationImage(); // default ones
	        PSNColor[1] = null;
          return PSNColor;
        }     
        for(int i = 0; i < vecRules.size(); i++)
        {
          Vector vecRulei = (Vector) vecRules.elementAt(i);
          if (vpmTrace.getActive() && vecRulei != null)
          {
            for(int j = 0; j < vecRulei.size(); j++)
            {
              vpmTrace.println("\t vecRules["+j+"] = "+ vecRulei.elementAt(j).toString());
            }
          }
          // A rule with an empty environment field applies in every environment. Otherwise the
          // field must equal the leaf's environment exactly, case included.
          if(vecRulei.elementAt(0).equals("") || vecRulei.elementAt(0).equals(env))
          {     
            Hashtable hash = (Hashtable) vecRulei.elementAt(1);
            // "_Line" holds the criteria as ElementOfQuery entries, each read as attribute,
            // operator and operand. "_Op" holds the AND or OR that joins neighbouring criteria.
            ElementOfQuery []EOQ = (ElementOfQuery []) hash.get("_Line"); // Store Criterions
            Vector vecOp = new Vector();
            vecOp = (Vector) hash.get("_Op"); // logical operator between criterions

            // One "true" or "false" entry is added for each criterion whose attribute is found on
            // the leaf with a non-null value. A criterion with no such attribute adds nothing, so
            // this list can be shorter than EOQ.
            Vector iconDecision = new Vector();
            for(int j = 0; j < EOQ.length; j++) // For each criterion
            {
              String attrName = EOQ[j].getAttribute().getName();
              String operator = EOQ[j].getOperator();
              String EOQValue = EOQ[j].getOperand();

              // Leaf attribute names are compared in qualified form: the type name, a dot, then
              // the criterion's attribute name. For example, a criterion on NAME of a PART_LIST
              // leaf is compared as PART_LIST.NAME.
              String fullName = ((PELeaf)type).getName()+"."+attrName;
              vpmTrace.println("\tEOQ["+j+"] = { "+attrName+", "+operator+", "+EOQValue+" }");
              boolean bAttFound = false;
              // The shorter of the two arrays bounds the scan, so a leaf with fewer values than
              // attributes cannot index past its value array.
              int maxLenth = Math.min(peattributes.length, peattVal.length);
              // The scan stops at the first name match that carries a non-null value. A match with
              // a null value is passed over and the search goes on.
              for (int l=0; l<maxLenth  && (bAttFound==false); l++)
              {
                vpmTrace.println("\t fullName = "+fullName+" / ("+peattributes[l].getName()+", "+peattVal[l]+")");
                if (fullName.equals(peattributes[l].getName()))
                {
                  if (peattVal[l]!=null)
                  {
                    bAttFound = true;
                    // WITH and LIKE test plain substring containment, with no wildcard handling.
                    // For example, value "AB-125" against operand "B-1" gives true.
                    if((operator.equals("WITH")) || (operator.equals("LIKE")))
                    {
                     	vpmTrace.println("\t\t iconDecision Initialized for operator : "+operator+" with the value = "+((peattVal[l].indexOf(EOQValue) != -1)));
                      if (peattVal[l].indexOf(EOQValue)!=-1)
                      {
                        iconDecision.addElement("true");
                      }
                      else
                      {
                        iconDecision.addElement("false");
                      }
                    }
                    else if((operator.equals("WITHOUT")) || (operator.equals("NOT LIKE")))
                    {
                     	// WITHOUT and NOT LIKE are the exact negation of the containment test
                     	// above.
                     	vpmTrace.println("\t\t iconDecision Initialized for operator : "+operator+" with the value = "+((peattVal[l].indexOf(EOQValue) == -1)));
                      if (peattVal[l].indexOf(EOQValue)!=-1)
                      {
                        iconDecision.addElement("false");
                      }
                      else 
                      {
                        iconDecision.addElement("true");
                      }
                    }
                    else if(operator.equals("STARTWITH"))
                    {
                     	// STARTWITH compares only the value's leading characters. For example,
                     	// "AB-125" with operand "AB" gives true.
                     	vpmTrace.println("\t\t iconDecision Initialized for operator : "+operator+" with the value = "+((peattVal[l].startsWith(EOQValue))));
                      if(peattVal[l].startsWith(EOQValue))
                      {
                        iconDecision.addElement("true");
                      }
                      else
                      {
                        iconDecision.addElement("false");
                      }
                    }
                    else if((operator.equals("=")) || (operator.equals("<>"))
                             || (operator.equals(">"))
                             || (operator.equals(">=")) || (operator.equals("<"))
                             || (operator.equals("<=")))
                    {
                      // Comparison operators try a numeric comparison first. As numbers, "9" >
                      // "10" is false, whereas the string fallback would rank "9" higher because
                      // '9' sorts after '1'.
                      int EOQValue_i=0;
                      int peattVal_i=0;
                      boolean intConversionOK = true;
                      try
	                    {
                        EOQValue_i = (new Integer(EOQValue)).intValue();
                        peattVal_i = (new Integer(peattVal[l])).intValue();
                      }
                      catch(NumberFormatException exc)
                      {
                        // The retry drops the last character of the strings before parsing. For
                        // example, operand "15s" and value "20s" compare as 15 and 20.
                        try
                        {
                          EOQValue_i = (new Integer(EOQValue.substring(0,EOQValue.length()-1))).intValue();
                          // peattVal_i keeps its initial 0 when the value is empty, because
                          // trimming an empty string would fail.
                          if (peattVal[l].length()>0)
	                          peattVal_i = (new Integer(peattVal[l].substring(0,peattVal[l].length()-1))).intValue();
                        }
                        catch(NumberFormatException ex)
                        {
                          intConversionOK = false;
                        }	
                      }
                      vpmTrace.println("_______________EOQValue : "+EOQValue_i+", attrValue : "+peattVal_i);
                      // When either side still fails to parse, the raw strings are compared with
                      // String.equals and compareTo, which is lexicographic. For example, "B2" >
                      // "A9" is true.
                      if (intConversionOK==false)
                      {
                        if (operator.equals("="))
                        {
                          if (peattVal[l].equals(EOQValue))
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals("<>"))
                        {
                          if (peattVal[l].equals(EOQValue))
                            iconDecision.addElement("false");
                          else
                            iconDecision.addElement("true");
                        }
                        else if (operator.equals(">")) 
                        {
                          if ((peattVal[l].compareTo(EOQValue)) > 0 )
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals(">=")) 
                        {
                          if ((peattVal[l].compareTo(EOQValue)) >= 0 )
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals("<")) 
                        {
                          if ((peattVal[l].compareTo(EOQValue)) < 0 )
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals("<=")) 
                        {
                          if ((peattVal[l].compareTo(EOQValue)) <= 0 )
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else
                          iconDecision.addElement("false");
                      }
                      else // int conversion is OK
                      {
                        // Both sides parsed here, so "=" and "<>" compare integers, and the
                        // ordering operators put the leaf value on the left, e.g. ">" asks whether
                        // the value exceeds the operand.
                        if (operator.equals("="))
                        {
                          if (EOQValue_i == peattVal_i)
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals("<>"))
                        {
                          if (EOQValue_i != peattVal_i)
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals(">"))
                        {
                          if (peattVal_i > EOQValue_i)
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals(">="))
                        {
                          if (peattVal_i >= EOQValue_i)
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals("<"))
                        {
                          if (peattVal_i < EOQValue_i)
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                        else if (operator.equals("<="))
                        {
                          if (peattVal_i <= EOQValue_i)
                            iconDecision.addElement("true");
                          else
                            iconDecision.addElement("false");
                        }
                      }
                    } // end if operator
                  } // end if peattVal
                } // end if fullName
              } // end parse peattributes & peattVal
            }  // end parse EOQ

            if (vpmTrace.getActive())
            {
              for(int z = 0; z < iconDecision.size(); z++)
              {
                vpmTrace.println("\t iconDecision["+z+"] = "+((String)iconDecision.elementAt(z)).toString());
              }
            }

            // The first result seeds the decision, and later ones are folded in from left to right
            // with the operator before them, with no precedence. For example, results true, false,
            // true joined by AND then OR give (true AND false) OR true, which is true.
            if(iconDecision.size() != 0)
              decision = (new Boolean((String) iconDecision.elementAt(0))).booleanValue();

            // An operator other than AND or OR leaves the decision unchanged. With no found
            // criteria the decision keeps its false value and the rule does not match.
            for(int k=1; k<iconDecision.size(); k++)
            {
              if(((String) vecOp.elementAt(k-1)).equals("AND"))
              {
                decision &= (new Boolean((String) iconDecision.elementAt(k))).booleanValue();
              }		    
              else if(((String) vecOp.elementAt(k-1)).equals("OR"))
              {
                decision |= (new Boolean((String) iconDecision.elementAt(k))).booleanValue();
              }
            }
            vpmTrace.println("____________________decision = "+decision);
           
            // The first matching rule in list order wins, and later rules are not evaluated.
            if(decision)
            {
              vpmTrace.println("______________vecRules.size() = "+vecRulei.size());
              iconPath = (String) vecRulei.elementAt(2);
              back     = (String) vecRulei.elementAt(3);

              vpmTrace.println("______________iconPath = "+iconPath);
              vpmTrace.println("______________background = "+back);

              // A value containing ".gif" is used as a path as given. Any other value is taken as
              // a bare icon name and resolved under Resources, so "Red" becomes
              // "Resources/Red.gif".
              if (iconPath.indexOf(".gif")!=-1)  // format provided in option : path + extension
              {
                PSNColor[0] = iconPath;
                PSNColor[1]= back;
              }
              else  // icon name only : taken from Resources
              {
                PSNColor[0] = "Resources/"+iconPath+".gif";
                PSNColor[1] = back;
              }
              vpmTrace.println("______________PSNColor[0] = "+PSNColor[0]);
              vpmTrace.println("______________PSNColor[1] = "+PSNColor[1]);
              return PSNColor;
            }
          }	
        } // end parse Hashtables
        // Reached when no rule matched. back is still null here, because it is only assigned
        // inside a matching rule.
        PSNColor[0] = type.getLocationImage(); //default ones
        PSNColor[1] = back;
      } // end if hasIconrules
      else if (extension!=null && extension.equals("none")==false)
      {
         // The extension "none" is handled as no extension, so such leaves get the type's default
         // image.
         PSNColor[0] = PortalRegistry.getIconPathForExtension(extension);
         PSNColor[1] = back;
      }
      else // no usable extension
      {
        PSNColor[0] = type.getLocationImage(); //default ones
        PSNColor[1] = back;
      }
    }  
    return PSNColor;
  } // end getIcon

  /** Initialize one instance of vpmTypeSevices per driver id in input
    */
  public vpmTypeServices(String driver_id, vpm1ManagerModel MM, vpm1QueryManagerModel QMM, ACTIONQueryModel AQM)
  { 
	  // Stores the three models this instance delegates to and registers the instance under
	  // driver_id. Any earlier instance for the same id is replaced, so get returns the latest
	  // one. Types are not built here but on the first call that runs Types_Initialize.
	  this.MM=MM;
	  this.QMM=QMM;
	  this.AQM=AQM;
    this.driver_id = driver_id;
    DriverToTypeServices.put(driver_id, this);
  }
  
  /** getEnvList()
    */
  public String[] getEnvList()
  { 
    // Returns MM's complete environment list; the loop only feeds the trace.
    vpmTrace.println("vpmTypeServices::getEnvList");
    String[] vpmEnvList = MM.getAllEnvironments();
    int nbEnv = vpmEnvList.length;
    for (int i=0;i<nbEnv; i++)
    {
      vpmTrace.println("getAllEnvironments = "+vpmEnvList[i]); 
    }
    return MM.getAllEnvironments();
  }
  
  /** get the list of currently loaded vpm environments
    */
  public String[] getLoadedEnvList()
  {
    vpmTrace.println("vpmTypeServices::getLoadedEnvList"); 
    String[] vpmEnvList = MM.getEnvironmentList();
    int nbEnv = vpmEnvList.length;
    String[] vpmEnvListToDisplay = new String[nbEnv];
    for (int i=0;i<nbEnv; i++)
    {
      // Keeps the text after the last colon of each loaded environment, so "DB:PRJ:ENV1" becomes
      // "ENV1". A name with no colon is kept whole, because lastIndexOf returns -1 and the
      // substring starts at 0.
      String vpmEnvListTemp1 = vpmEnvList[i].substring(vpmEnvList[i].lastIndexOf(":")+1);
      vpmEnvListToDisplay[i]=vpmEnvListTemp1;
    }  
    return vpmEnvListToDisplay;
  }
  
  /** get the list of projects
    */
  public String[] getProjectList()
  { 
    // When project management is off, this and the other project lookups return null rather than
    // an empty result, so callers must test for null.
    vpmTrace.println("vpmTypeServices::getProjectList");
    
    /** Execute getProjectList only if project management required */
    if (vpmSettingsServices.isProjectManagementRequired()==false)
    {
      return null;
    }
    
    // The caches are built once, on first need, and then reused. A copy of the cached Vector is
    // returned so that callers cannot change it.
    if (projectList==null)
      buildProjectList();
     
    String[] pl = new String[projectList.size()];
    projectList.copyInto(pl);
    return pl;
  }
  
  /** get the list of environments of the "prj" project.
    */
  public String[] getEnvListForProject(String prj)
  {
    vpmTrace.println("vpmTypeServices::getEnvListForProject"); 
    /** Execute getEnvListForProject only if project management required */
    if (vpmSettingsServices.isProjectManagementRequired()==false)
    {
    return null;
    }
    String[] el = null;
  
    // A null or empty project name, an unknown project, or a project with no environments all give
    // null.
    if (prj!=null && prj.length()>0)
    {
    	if (env4Prj==null)
        buildProjectList();
      Vector envList = (Vector)env4Prj.get(prj);
      if (envList!=null && envList.isEmpty() == false)
      {
        el = new String[envList.size()];
        envList.copyInto(el);
      }
    }
    return el;
  }
  
  /** get the project name for a given environment, or null if unknown
    */
  public String getProjectForEnv(String pr)
  {
    vpmTrace.println("vpmTypeServices::getProjectForEnv : "+pr); 
    /** Execute getProjectForEnv only if project management required */
    if (vpmSettingsServices.isProjectManagementRequired()==false)
    {
      return null;
    }
    
    String exc = null;
  
    // A null or empty environment name gives null, and so does a name the server did not list.
    if (pr!=null && pr.length()>0)
    {
      if (prj4Env==null)
        buildProjectList();
      exc = (String)prj4Env.get(pr);
    }
    return exc;
  }
  
  /** Builds the project list and the project/environment lookup tables
    * from the "project.environment" list returned by the server.
    */
  private void buildProjectList()
  {
    // Fills the three project caches from a single "Init" command on "BasicContainer". The empty
    // array put under "_ProjectEnvironmentList" is read back after the command, so the command is
    // expected to replace it. If it does not, the loop runs zero times and the caches are left
    // empty but non-null, so they are not rebuilt.
    vpmTrace.println("vpmTypeServices::getProjectForEnv");     
    /** Execute buildProjectList only if project management required */
    if (vpmSettingsServices.isProjectManagementRequired()==false)
    {
      return;
    }
    
    Object obj = null;
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    Hashtable params   = new Hashtable();
    Hashtable inParams = new Hashtable();
    String key = new String("PEL");
    // The fixed key goes through CryptBlackBox.cryptPassword before it is sent as "_Info".
    key = CryptBlackBox.cryptPassword(key);
    inParams.put("_Info", key);
    String []projEnv = new String[0];
    params.put("_ProjectEnvironmentList", projEnv);
    pam.executeCommand("Init","BasicContainer",inParams,params);
    String []projectEnv = (String[])params.get("_ProjectEnvironmentList");

    int sz = projectEnv.length;
    String lastProject = new String();
    Vector currentList = null;
    String projectName = null;
    String environmentName = null;
    env4Prj  = new Hashtable();
    prj4Env  = new Hashtable();
    projectList = new Vector();
    for (int i =0; i< sz; i++)
    {
      // Each entry is split at its first dot into project and environment, so "P1.ENV.A" gives
      // project "P1" and environment "ENV.A". Every entry must contain a dot, since substring
      // fails on an index of -1.
      int dotPosition = projectEnv[i].indexOf(".");
      projectName     = projectEnv[i].substring(0,dotPosition);
      environmentName = projectEnv[i].substring(dotPosition+1,projectEnv[i].length());
      // Treatment for project list
      if (lastProject.compareTo(projectName) != 0)
      {
        lastProject = projectName;
        if ((projectList.contains(projectName)) == false)
          projectList.addElement(projectName);        
        currentList = (Vector)env4Prj.get(projectName);
        if (currentList==null)
          currentList = new Vector();
        env4Prj.put(projectName, currentList);
      }
      // Treatment for environment list
      currentList.addElement(environmentName);
      // An environment listed under two projects maps to the one listed last.
      prj4Env.put(environmentName,projectName);
    }
  }
  
  /** Returns the type of a node.
    */
  public PEType fromNodetoPEtype(Node a_node)
  {
    // The node's type name is looked up as it is; an unregistered name gives null.
    PEType node_type = getType(a_node.nodetype);
    return node_type;
  }
  
  public PEType fromNodetoPEtype(NLSNode a_node)
  {
    // Same lookup, after converting the node's NlsString type name to a Java String.
    PEType node_type = getType(CorbaServices.convertCorbaStringToString(a_node.nodetype));
    return node_type;
  }
  
  /** Returns the type registered under the given name.
    */
  public PEType getType(String type_name)
  {
    // Keys are type names such as PART_LIST or a table name registered by addEnvironment, not
    // aliases. An unknown name gives null.
    Types_Initialize();
    PEType node_type = (PEType) StringTypeToType.get(type_name);
		return node_type;
	}

  /** Returns all the registered types.
    */
  public PEType[] getTypes(){ return getTypes(false); }
     
  /** Returns all the registered types, optionally sorted by alias
    * with the PART_LIST types first.
    */
  public PEType[] getTypes(boolean orderedByAlias)
  {
    // Hashtable enumeration order is unspecified, so the unordered result may come back in any
    // order. A fresh array is built on each call.
    Types_Initialize();
    PEType[] listOfPETypes=new PEType[StringTypeToType.size()];
    Enumeration enumTypes = StringTypeToType.elements();
    for (int i=0; i<StringTypeToType.size(); i++) 
    {
      listOfPETypes[i] = (PEType) enumTypes.nextElement();
    }   
    if (orderedByAlias == false)
    {
      return listOfPETypes;
    }
    else
      {
      // The sorted list is cached and rebuilt only when the number of registered types changes. An
      // alias change that keeps the count the same does not refresh it.
      if (orderedList==null || orderedList.length!=listOfPETypes.length)
      {
        orderedList = new PEType[listOfPETypes.length];
        String[] aliases = new String[listOfPETypes.length];
        for (int mc=0; mc<listOfPETypes.length; mc++)
        {
          aliases[mc] = listOfPETypes[mc].getAlias();    
        }
        // Aliases are sorted with the comparator registered for String. class$ loads that Class
        // once and keeps it in class$java$lang$String.
        ArrayServices.sort(
          aliases, 
          ComparatorFactory.getInstance().getComparatorForClass(vpmTypeServices.class$java$lang$String==null ? (vpmTypeServices.class$java$lang$String=vpmTypeServices.class$("java.lang.String")) : vpmTypeServices.class$java$lang$String));
        
        int posPartLis[] = new int[listOfPETypes.length]; 
        int k = -1;
        boolean notOrdered = false;
        // Each sorted alias is matched back to the first type whose alias equals it, which fills
        // orderedList in alias order. The positions of PART_LIST types are noted in posPartLis
        // along the way.
        for (int i = 0; i<aliases.length; i++)
        {
          orderedList[i] = null;
	        int j = 0;
	        while (j<listOfPETypes.length)
	        {
	   	      if (listOfPETypes[j].getAlias().equals(aliases[i]))
	          {
		          orderedList[i] = listOfPETypes[j];
              if (((PELeaf)orderedList[i]).getName().equals("PART_LIST"))
              {
              	k++;
                posPartLis[k]=i;
              }
	            break;
	          }
	          else
	          {
		          j++;
            }
	        }
	        // If an alias finds no type, the sort is abandoned.
	        if (orderedList[i] == null)
	        {
            notOrdered = true;
            break;
	        }
        }
        // If there is no PART_LIST type, or the sort was abandoned, the cache is simply the
        // unsorted array.
        if (notOrdered || (k<0))
          orderedList = listOfPETypes;
        else
        {
          // Each noted PART_LIST is moved to the front by shifting the entries before it one place
          // right, so sorted [A, P, Z], with P the PART_LIST type, becomes [P, A, Z]. Positions
          // are recorded in rising order and a move only shifts entries before it, so later
          // positions stay valid.
          for (int z=0;z<(k+1);z++)
          {
            int indexToChange = posPartLis[z];
            PEType valueToChange = orderedList[indexToChange];
            for (int t=indexToChange; t>0; t--)
            {
              orderedList[t]=orderedList[t-1];
            }
            orderedList[0]=valueToChange;
          }
        }
      }
      return orderedList;      
    }
  }  

  /**
   * Passes the three names straight to MM; the type table is not touched.
   */
  public void createContext(String db, String prj, String env)
  {
    MM.createContext(db, prj, env);
  }

  /** <b>Message 1 : addEnvironment.</b><br>
    * Loads the types and attributes of an environment.
    */
  public void addEnvironment(vpmContext context)
  {
    // Takes one of three paths, chosen by flags captured in Types_Initialize. With
    // XMLCommunication the types come from the environment's startup masks. Otherwise the context
    // is copied into a plain or an NlsString Context for addEnvironment2. Only the mask path loads
    // icon rules and attribute order.
    Types_Initialize();  
    if (XMLCommunication)
    {
      // Read on every call, unlike the flags cached by Types_Initialize.
      boolean dbTypeRequired = cdmaProperties.getBoolean("DBTypeRequired");
      PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
      try
      {
        String environment = context.getenvironment();
        // A null startup list is treated as empty. No type gets attributes, but icon rules and
        // order are still loaded for the environment.
        String[] startUpList = pam.getStartUpList(environment);
        if (startUpList==null)
          startUpList = new String[0];
        String[] startUpList2 = new String[startUpList.length];

        // quick debug
        vpmTrace.println("\n\n\n\n**************** "+environment+" *****************************");
        for (int j=0; j<startUpList.length; j++)
        {
          vpmTrace.println("mes startup :"+startUpList[j]);
        }
        vpmTrace.println("*********************************************\n\n\n\n");
        
        boolean TypeAdded = false;
        for (int i=0; i<startUpList.length; i++)
        {
          // visibility of the attributes in each mask
          Hashtable hash_psnVisibility     = new Hashtable();
          Hashtable hash_queryVisibility   = new Hashtable();
          Hashtable hash_resultVisibility  = new Hashtable();
          
          // Each entry minus its last three characters names its masks. Minus its first three and
          // last three characters, it gives the object alias, so entries need at least six
          // characters. For example, "ABCPART.SU" gives "ABCPART" and the alias "PART".
          String startUpMP = startUpList[i].substring(0,startUpList[i].length()-3);
          vpmTrace.println("\n\nCurrent startup: "+startUpMP+"\n");
          PAMaskIF resultMask = null;
          PAMaskIF psnMask    = null;
          PAMaskIF queryMask  = null;
          PAMaskIF attributeMask;
          // With MaskRequired, the complete mask supplies the attributes and the other three masks
          // supply visibilities. Without it, the result mask supplies the attributes and the
          // visibility tables stay empty.
          if (MaskRequired)
          {
            attributeMask = pam.getMask(startUpMP, environment, "_COMPLETEMASK.SU");
            psnMask    = pam.getMask(startUpMP, environment, "_PSNMASK.SU");
            queryMask  = pam.getMask(startUpMP, environment, "_QUERYMASK.SU");
            resultMask = pam.getMask(startUpMP, environment, "_RESULTMASK.SU");
          }
          else
          {
            attributeMask = pam.getMask(startUpMP, environment, "_RESULTMASK.SU");
          }
          
          // the position of an attribute in a mask gives its visibility
          if (psnMask!=null)
          {
            // A mask position becomes a 1-based visibility rank stored as a String. A PSN mask
            // listing T.B then T.A gives T.B=1 and T.A=2. An attribute that cannot be read is
            // skipped.
            int  nb_psnAttr   = psnMask.getNumberOfAttributes();
            for (int r=0; r<nb_psnAttr;r++)
            {
              try
              {
                hash_psnVisibility.put(psnMask.getAttribute(r).getAttributeName(),(new Integer(r+1)).toString());
              }
              catch(Throwable e)
              {
                if (vpmTrace.getActive()) e.printStackTrace();
              }		
            }
            vpmTrace.println("hash_psnVisibility :"+hash_psnVisibility.toString());
          }
          
          if (queryMask != null)
          {
            int  nb_queryAttr = queryMask.getNumberOfAttributes();
            for (int j=0; j<nb_queryAttr;j++)
            {
              try
              {
                hash_queryVisibility.put(queryMask.getAttribute(j).getAttributeName(),(new Integer(j+1)).toString());	
              }
              catch(Throwable e)
              {
                if (vpmTrace.getActive()) e.printStackTrace();
              }
            }
            vpmTrace.println("hash_queryVisibility :"+hash_queryVisibility.toString());	
          }
          if (resultMask != null)
          {
            int  nb_resultAttr  = resultMask.getNumberOfAttributes();
            for (int s=0; s<nb_resultAttr;s++)
            {
              try
              {
                hash_resultVisibility.put(resultMask.getAttribute(s).getAttributeName(),(new Integer(s+1)).toString());
              }
              catch(Throwable e)
              {
                if (vpmTrace.getActive()) e.printStackTrace();
              }
            }
            vpmTrace.println("hash_resultVisibility :"+hash_resultVisibility.toString());
          }
          String object_alias = startUpList[i].substring(3,startUpList[i].length()-3) ; 
    
          String table_name = null;
          int nbAttribute = attributeMask.getNumberOfAttributes();
  
          // The type's table is the part before the first dot of the last attribute that does not
          // start with PART_LIST. If every attribute starts with PART_LIST, or the mask is empty,
          // the type is PART_LIST. The flags note whether a DOC, CATIA_MODEL or FEAT table was
          // seen.
          boolean only_part_list = true;
          boolean contain_document = false;
          boolean contain_catia_model = false;
          boolean contain_feature = false;
          for (int compt = 0; compt < nbAttribute; compt ++)
          {
            try
            {
              PAAttribute attribute = attributeMask.getAttribute(compt);
              String attribute_name = attribute.getAttributeName();
              if (!(attribute_name.startsWith("PART_LIST")))
              {
               only_part_list = false;
               // A name without a dot makes substring fail; the Throwable catch below logs it and
               // moves on to the next attribute.
               table_name = attribute_name.substring(0, attribute_name.indexOf("."));
               if (table_name.startsWith("DOC"))
                 contain_document = true;
               else if (table_name.equals("CATIA_MODEL"))
                 contain_catia_model = true;
               else if (table_name.startsWith("FEAT"))
                 contain_feature = true;
              }
              vpmTrace.println("Reading Attribute["+compt+"]"+" name = "+attribute.getAttributeName()+"\t"+" alias = "+attribute.getAlias(),2);
            }
            catch(Throwable e)
            {
              if (vpmTrace.getActive()) e.printStackTrace();
            }
          }
          if(only_part_list)
            table_name = "PART_LIST";
          PEType  currentPEType = null;
          vpmTrace.println("---> Treating :"+object_alias);
          vpmTrace.println("---> table_name :"+table_name);
          // A type already registered under this table name only gains the alias for this
          // environment. A new type is created with its image, queries 0 and 1, and no children
          // yet. It also gets the driver uuids when the driver directory and the CDriver are
          // found.
          if (StringTypeToType.containsKey(table_name))
          {
            vpmTrace.println("Already registered");
            currentPEType = (PEType)StringTypeToType.get(table_name);
            currentPEType.setAlias(environment, object_alias);
          }
          else 
          {
            vpmTrace.println("creating It");
            TypeAdded = true;  
            Image i_image = getImageFromTypeName(table_name);
            String image_location_name2 = getImageLocationFromTypeName(table_name);
            vpmTrace.println("************************* image_location :"+image_location_name2);
            currentPEType = new PEType(table_name, true, i_image, image_location_name2, true);
            currentPEType.setAlias(environment, object_alias);
            ((PELeaf)currentPEType).putSystemProperty("System.Alias", object_alias);
            int[] queries = new int[2];
            queries[0] = 0;
            queries[1] = 1;
            currentPEType.setSupportedQueries(queries);
            currentPEType.setRoot(true);
            currentPEType.setTypesofChildren(new String[] {});
            currentPEType.setMatrixColumn(true);
            // Registered under its own name, which is table_name, so later environments and
            // getType find it by that name.
            StringTypeToType.put(((PELeaf)currentPEType).getName(),currentPEType);
      
            DataDriverDirectory dataDriverDirectory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
            vpmTrace.println("ddd = "+dataDriverDirectory);
            if (dataDriverDirectory!=null)
            {
              CDriver cdriver = dataDriverDirectory.getCDriver(driver_id);
              vpmTrace.println("cdriver = "+cdriver);
              if (cdriver!=null)
              {
                currentPEType.setDriverTypeUuid(cdriver.getType());
                currentPEType.setDriverInstanceUuid(cdriver.getLabel());
                ((PELeaf)currentPEType).setFrom(cdriver.getDriver());
              }
            }
          } 
          PEAttribute[] objAttr = new PEAttribute[0];
          // One PEAttribute per mask attribute, at the same index. A slot stays null when building
          // that attribute throws.
          PEAttribute[] attributes = new PEAttribute[nbAttribute];
          for(int j=0; j<nbAttribute;j++)
          {
            try
            {
              PAAttribute attribute = attributeMask.getAttribute(j);
              vpmTrace.println("Adding Attribute["+j+"]"+" name = "+attribute.getAttributeName()+"\t"+" alias = "+attribute.getAlias()+"\t"+" Type = "+(dbTypeRequired?attribute.getDBType():"?"),2);
              attributes[j] = new PEAttribute(attribute.getAttributeName(), attribute.getAlias(), currentPEType, 0);
              if (dbTypeRequired)
                attributes[j].setDBType(attribute.getDBType());
              // Without masks, the tree rank follows mask position, while every attribute gets
              // sheet and query visibility 1.
              if (!MaskRequired)
              {
                attributes[j].setTreeVisibility(j + 1);
                attributes[j].setSheetVisibility(1);
                attributes[j].setQueryVisibility(1);
              }
              else
              {
                // A non-empty visibility table gives the attribute its rank there, or 0 when it is
                // absent; an empty table falls back to mask position. For example, a complete mask
                // T.A, T.B, T.C with a PSN mask T.C, T.A gives tree ranks A=2, B=0, C=1.
                if (hash_psnVisibility.size()>0)
	              {
	                String getPsnVisibility = (String) hash_psnVisibility.get(attributes[j].getName());
	                if (getPsnVisibility != null)
	                {
	                  int intPsnVisibility = (new Integer(getPsnVisibility)).intValue();
	                  vpmTrace.println("********** PSN visibility :"+intPsnVisibility);
                    attributes[j].setTreeVisibility(intPsnVisibility);
                  }
	                else // attribute not in the PSN mask
	                {
                    attributes[j].setTreeVisibility(0);
                    vpmTrace.println("***pas** PSN visibility ");
                  }		
	              }
                else // no PSN mask
                {
                  attributes[j].setTreeVisibility(j + 1);
                }
                if (hash_queryVisibility.size()>0)
                {
                  String getQueryVisibility = (String) hash_queryVisibility.get(attributes[j].getName());
                  if (getQueryVisibility != null)
                  {
                    int intQueryVisibility = (new Integer(getQueryVisibility)).intValue();
                    vpmTrace.println("********** Query visibility :"+intQueryVisibility);
                    attributes[j].setQueryVisibility(intQueryVisibility);
                  }
	                else
                  {
                    attributes[j].setQueryVisibility(0);
                  }
                }
                else
	              {
                  attributes[j].setQueryVisibility(j + 1);
                }
	              if (hash_resultVisibility.size()>0)
	              {
	                String getResultVisibility = (String) hash_resultVisibility.get(attributes[j].getName());
	                if (getResultVisibility != null)
	                {
	                  int intResultVisibility = (new Integer(getResultVisibility)).intValue();
	                  vpmTrace.println("********** Result visibility :"+intResultVisibility);
                    attributes[j].setSheetVisibility(intResultVisibility);
                  }
	                else
                  {
                    attributes[j].setSheetVisibility(0);
                  }
                }
	              else
	              {
                  attributes[j].setSheetVisibility(j + 1);                 
                }	
              }	

              String aNameType = ((PELeaf)currentPEType).getName();
              // For DOC, FEAT and ALTERNATE_SHAPE tables, the attribute whose alias equals the
              // Attribute_alias property records its index as this environment's extension
              // position.
              if ((aNameType.startsWith("DOC")||aNameType.startsWith("FEAT")||aNameType.startsWith("ALTERNATE_SHAPE")) 
                    && this.Alias_Extension.equals(attribute.getAlias()))
              {
                vpmTrace.println("=================================>setPosExtension("+environment+","+j+")");
                currentPEType.setPosExtension(environment, j);
              }
              try
              {
                // Each value list is read on its own. A missing list or a failed read gives an
                // empty array for that list without dropping the attribute.
                String [] values = (String[]) attribute.getQueryOperators().getValues();
                attributes[j].setOperators((String[])attribute.getQueryOperators().getValues());
              }
              catch (Exception ex)
              {
    	          attributes[j].setOperators(new String[0]);
              }
              try
              {
                attributes[j].setHelpValues((String[])attribute.getHelpValues().getValues());
              }
              catch (Exception ex)
              {
                attributes[j].setHelpValues(new String[0]);
              }  
              try
              {
                attributes[j].setAuthorizedValues((String[])attribute.getAuthorizedValues().getValues());
              }
              catch (Exception ex)
              {
                attributes[j].setAuthorizedValues(new String[0]);
              }
              try
              {
      	        String [] values = (String[]) attribute.getSynonymValues().getValues();
      	        for (int i1=0;i1<values.length; i1++ )
                  vpmTrace.println("********* "+values[i1]);
                attributes[j].setSynonymValues((String[])attribute.getSynonymValues().getValues());
              }
              catch (Exception ex)
              {
                attributes[j].setSynonymValues(new String[0]);
              }
            }
            catch(Throwable e)
            {
              if (vpmTrace.getActive()) e.printStackTrace();
            }
          }
          // Types made only of PART_LIST attributes, or with DOC or CATIA_MODEL columns, get the
          // "HasChildren" child marker. Other types keep the children set earlier.
          if(only_part_list || contain_document || contain_catia_model)
          {
            vpmTrace.println("Has Children true");
            String[] children = new String[1];
            children[0] = "HasChildren";
            currentPEType.setTypesofChildren(children);
          }
          else
            vpmTrace.println("Has Children false");
          vpmTrace.println(" ==> Environment = "+environment);
          // The array replaces any earlier attribute set of this type for the environment.
          currentPEType.setAttributes(environment, attributes);
          vpmTrace.println("TypeAdded:"+TypeAdded);
          if (TypeAdded)
          {
            PEType[] listOfPETypes_temp=new PEType[StringTypeToType.size()];
            Enumeration enumTypes_temp = StringTypeToType.elements();
            for (int k=0; k<StringTypeToType.size(); k++) 
            {
              listOfPETypes_temp[k] = (PEType) enumTypes_temp.nextElement();
            }
          }
        }
        // Runs after the loop because setOrder looks up the registered types and their attributes
        // for this environment.
        getIconRules(environment);
        getOrder(environment);
      }
      catch (PortalAccessException pae)
      {
        // A failure stops the remaining startup entries and skips icon rules and order. Types
        // registered so far stay in the table.
        pae.printStackTrace();
      }
    }
    else if (NLSRequired==false) // OLDVERSION
    {
      // The plain Context is a fresh copy, so the queries' rewrites of its object field do not
      // reach the caller's vpmContext.
      Context old_cont = new Context(context.database,
                                     context.project,
                                     context.environment,
                                     context.object);
      addEnvironment2(old_cont);
    }
    else
    {
      // Each of the four fields is converted to NlsString before the NLSContext is built.
      NlsString db_x   = CorbaServices.convertStringToCorbaString(context.database);
      NlsString prj_x  = CorbaServices.convertStringToCorbaString(context.project);
      NlsString env_x  = CorbaServices.convertStringToCorbaString(context.environment);
      NlsString type_x = CorbaServices.convertStringToCorbaString(context.object);
      NLSContext old_cont = new NLSContext(db_x, prj_x, env_x, type_x);
      addEnvironment2(old_cont);
    }
  }

  /** <b>Message 2 : getValue.</b><br>
    * Queries the attribute list of an object; always returns null.
    */
  public vpmAttribute[] getValue(String p_object, vpmContext context)
  {
    Types_Initialize();
    vpmAttribute[] Att = null;
    if (XMLCommunication)
    {
      // On the mask path only a DOCUMENT_NEW object leads to a query; any other object does
      // nothing.
      if (p_object.equals("DOCUMENT_NEW") 
          || p_object.equals("DOCUMENT_NEW"))
      {
      	Context old_cont = new Context(context.database,
		                                   context.project,
		                                   context.environment,
		                                   context.object);
      	getValue(p_object, old_cont);
      }
    }
    else if (NLSRequired==false) // OLDVERSION
    {
      Context old_cont = new Context(context.database,
                                     context.project,
                                     context.environment,
                                     context.object);
      getValue(p_object, old_cont);
    }
    else
    {
      NlsString db_x   = CorbaServices.convertStringToCorbaString(context.database);
      NlsString prj_x  = CorbaServices.convertStringToCorbaString(context.project);
      NlsString env_x  = CorbaServices.convertStringToCorbaString(context.environment);
      NlsString type_x = CorbaServices.convertStringToCorbaString(context.object);
      NLSContext old_cont = new NLSContext(db_x, prj_x, env_x, type_x);
      getValue(p_object, old_cont);
    }
    return Att;
  }
  
  /** <b>Message 3 : setOrder.</b><br>
    * Applies an order string "env|object|mask|attr1|attr2..." whose last
    * character is the delimiter.
    */
  public void setOrder(String input_string)
  {
    vpmTrace.println("vpmTypeServices::setOrder");
    vpmTrace.println("input string = "+input_string); 
    
    /** Execute setOrder only if order activated */
    if (isOrderActivated()==false)
    {
      return;
    }
    
    // An empty string does nothing. For example, "ENV1|PART_LIST|Result|PART_LIST.A|PART_LIST.B|"
    // uses "|" as the delimiter and gives sheet ranks A=1, B=2, and 0 for every other attribute.
    int iptStrLength = input_string.length();
    if (iptStrLength >0)
    {
      String delimiter = input_string.substring(iptStrLength - 1);
      // StringTokenizer merges consecutive delimiters, so an empty field disappears and shifts the
      // fields after it.
      StringTokenizer strTok = new StringTokenizer(input_string, delimiter);
      int nb = strTok.countTokens();
      Vector vecRetrievedValues = new Vector();
      // store each piece of information in a Vector
      while (strTok.hasMoreTokens())
      {
        vecRetrievedValues.addElement(strTok.nextToken());
      }
      
      int sz = vecRetrievedValues.size();
      // At least one attribute name must follow the three header fields.
      if (sz > 3)
      {
        String environment = (String)vecRetrievedValues.elementAt(0);
        String object_alias = (String)vecRetrievedValues.elementAt(1);
        String maskName  = (String)vecRetrievedValues.elementAt(2);
        vpmTrace.println("Values retrieved from order string");
        vpmTrace.println("Environment  ="+environment);
        vpmTrace.println("Object table ="+object_alias);
        vpmTrace.println("Mask         ="+maskName);

        // The attribute names are everything after the three header fields, in the order they
        // should be shown.
        String[] results = new String[sz-3];
        for (int i=3; i<sz; i++)
          results[i-3] = (String)vecRetrievedValues.elementAt(i);
        // The second field is looked up as a type name, which is the key of the type table. A type
        // not yet loaded ends the call with only a trace line.
        PEType currentPEType = getType(object_alias);
        if (currentPEType == null)
        {
          vpmTrace.println("currentPEType = "+currentPEType);
          vpmTrace.println("PEType not Found not loaded - no order update required");
          return;
        }
        PEAttribute []objAttr = currentPEType.getAttributes(environment);
        if (objAttr==null)
        {
          vpmTrace.println("objAttr = "+objAttr);
          vpmTrace.println("No Attributes found for object "+object_alias+" - no order update required");
          return;
        }
        int nbAttr0 = objAttr.length;
        int nbAttr1 = results.length;
        // All sheet ranks are cleared, then each listed attribute gets its 1-based list position.
        // If any listed name is unknown, every rank is restored from origOrder, which undoes the
        // partial update.
        if (maskName.equals(RESULTMASK)) // display order
        {
          vpmTrace.println("Setting sheet visibility");
          int[] origOrder = new int[nbAttr0];
          for (int i=0; i<nbAttr0; i++)
          {
            origOrder[i] = objAttr[i].getSheetVisibility();
            objAttr[i].setSheetVisibility(0);
          }
          for (int i=0; i<nbAttr1; i++)
          {
            boolean attributesOK = false;
            for (int j=0; j<nbAttr0;j++)
            {
              if (results[i].equals(objAttr[j].getName()))
              {
                objAttr[j].setSheetVisibility(i+1);
                attributesOK = true;
                break;
              }
            }
            if (attributesOK == false)
            {
              vpmTrace.println("Order setting problem. Restoring previous one");
              for (int j=0; j<nbAttr0;j++)
                objAttr[j].setSheetVisibility(origOrder[j]);
              break;
            }
          }
        }
        else if (maskName.equals(PSNMASK))
        {
          vpmTrace.println("Setting tree visibility");
          int[] origOrder = new int[nbAttr0];
          for (int i=0; i<nbAttr0; i++)
          {
            origOrder[i] = objAttr[i].getTreeVisibility();
            objAttr[i].setTreeVisibility(0);
          }
          // Tree ranks go through the same clear, assign and restore steps. The array is stored
          // back for the environment only when every listed name was found.
          boolean objectOK = false;
          for (int i=0; i<nbAttr1; i++)
          {
            boolean attributesOK = false;
            for (int j=0; j<nbAttr0;j++)
            {
              if (results[i].equals(objAttr[j].getName()))
              {
                objAttr[j].setTreeVisibility(i+1);
                attributesOK = true;
                break;
              }
            }
            if (attributesOK)
              objectOK = true;
            else
            {
              vpmTrace.println("Order setting problem. Restoring previous one");
              for (int j=0; j<nbAttr0;j++)
                objAttr[j].setTreeVisibility(origOrder[j]);
              objectOK = false;
              break;
            }
          }
          if (objectOK == true)
          {
            vpmTrace.println("Setting the PSN attributes in the PEType");
            currentPEType.setAttributes(environment,objAttr);
          }
        }
        else
        {
          vpmTrace.println("Unknown mask");  
        }
      }
      else
      {
        vpmTrace.println("Invalid order");
      }
    }
  }

  /** <b>Message 4 : getOrder.</b><br>
    * Reads the attribute orders of an environment from the server.
    */
  private void getOrder(String environment)
  {
    vpmTrace.println("vpmTypeServices::getOrder");
    /** Execute getOrder only if order activated */
    if (isOrderActivated()==false)
    {
      return;
    }
    
    Hashtable inParams = new Hashtable();
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    // Building mask for command "GetOrder"
    try
    {
      // The command key comes from the static "GetOrder" mask. If that lookup fails, the command
      // is sent without it.
      PAResult result = pam.getMaskOfstaticCommand("GetOrder");
      if (result!=null)
        inParams.put("_commandKey",result.getIdent());
    }
    catch(Throwable e)
    {
    }
    PAMaskIF mask = null;
    // The environment goes in as "_environment", and the reply mask is then searched for the order
    // list.
    inParams.put("_environment", environment);
    
    PAList orderList = null;
    try
    {
      // The "_DefaultValue" of the last "_Order_Result" attribute wins. Any failure leaves
      // orderList null, and the method returns after the trace.
      mask = pam.executeCommand(inParams).getMask();
      int nbAttribute = mask.getNumberOfAttributes();
      PAAttribute object = null;
      for (int i=0; i < nbAttribute; i++)
      {
        object = mask.getAttribute(i);
        if (object.getAttributeName().equals("_Order_Result"))
        {
          orderList = (PAList) object.getProperty("_DefaultValue");
        }
      }
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }
    if ((orderList == null) || (orderList.getValues() == null))
    {
      vpmTrace.println("No order values found for "+environment+".");
      return;
    }
    // Each value is one order string handed to setOrder, so a later string for the same type and
    // mask overrides an earlier one.
    String [] oList = (String[])orderList.getValues();
    for (int i=0; i<oList.length; i++)
      setOrder(oList[i]);
  }
  
  /**
   * Maps type names to PEType. It stays null until Types_Initialize runs, which uses the null as
   * its run-once test.
   */
  private Hashtable StringTypeToType = null;
  /**
   * Cache for getTypes(true), kept while the number of types is unchanged.
   */
  private PEType[] orderedList = null;
  
  /** <b>Message 6 : Types_Initialize.</b><br>
    * Reads the settings and registers the static types on first call.
    */
  private void Types_Initialize()
  {
    int cmpVer;
    // Runs once per instance, and settings read here are not read again, so property changes after
    // the first call are not seen. The flags are set before the Initialize_ calls because PEOPLE,
    // ROLE, ORGANIZATION and ACTION consult xmlQueryRequired, and poValues reads MaskRequired.
    if (StringTypeToType==null)
    {
	    StringTypeToType = new Hashtable();
      // Three settings come from cdmaProperties and seven from vpmSettingsServices.
      multiEnvironment = cdmaProperties.getBoolean("MultiEnvironment");
      query_document = cdmaProperties.getBoolean("Query_Document");
      query_catia_model = cdmaProperties.getBoolean("Query_CATIAModel");    
      
      xmlQueryRequired    = vpmSettingsServices.isXMLQueryRequired();
      xmlActionRequired   = vpmSettingsServices.isXMLActionRequired();
      IconRules           = vpmSettingsServices.isIconRulesRequired();
      MaskRequired        = vpmSettingsServices.isMaskRequired();
      NLSRequired         = vpmSettingsServices.isNLSRequired();
      NLSActionRequired   = vpmSettingsServices.isNLSActionRequired();
      XMLCommunication    = vpmSettingsServices.isXMLCommunication();
      
      Alias_Extension  = cdmaProperties.getString("Attribute_alias","");          
      //Images to use for all the types
      bodyImage      = ImageLoader.loadImagefromClassRoot("Resources/I_Body.gif");
      featureImage   = ImageLoader.loadImagefromClassRoot("Resources/iDBfeature01.gif");
      documentImage  = ImageLoader.loadImagefromClassRoot("Resources/iDBdocument01.gif");
      modelImage     = ImageLoader.loadImagefromClassRoot("Resources/iDBmodel01.gif");
      configImage    = ImageLoader.loadImagefromClassRoot("Resources/I_Conf24.gif");
      organizationImage = ImageLoader.loadImagefromClassRoot("Resources/Organization.gif");
      peopleImage       = ImageLoader.loadImagefromClassRoot("Resources/People.gif");
      roleImage         = ImageLoader.loadImagefromClassRoot("Resources/Role.gif");
      actionImage       = ImageLoader.loadImagefromClassRoot("Resources/A_Action.gif");
      tempConfigImage   = ImageLoader.loadImagefromClassRoot("Resources/I_Conf25.gif");
      clashImage        = ImageLoader.loadImagefromClassRoot("Resources/iDBclash01.gif");
      // This path registers eight fixed types and no PART_LIST, CATIA_MODEL or DOCUMENT; those
      // come from startup masks in addEnvironment.
      if (XMLCommunication)
	    {
	      PEType CONFIG_HANDLER = Initialize_CONFIG_HANDLER();
        CONFIG_HANDLER.setMatrixColumn(true);
	      StringTypeToType.put("CONFIG_HANDLER", CONFIG_HANDLER);
	      PEType PEOPLE = Initialize_PEOPLE();
	      StringTypeToType.put("PEOPLE",PEOPLE);
	      PEType ROLE = Initialize_ROLE();
	      StringTypeToType.put("ROLE",ROLE);
	      PEType ORGANIZATION = Initialize_ORGANIZATION();
	      StringTypeToType.put("ORGANIZATION",ORGANIZATION);
	      PEType ACTION = Initialize_ACTION();
	      StringTypeToType.put("ACTION",ACTION);
	      PEType TEMP_CONFIG_HANDLER = Initialize_TEMP_CONFIG_HANDLER();
        TEMP_CONFIG_HANDLER.setMatrixColumn(true);
	      StringTypeToType.put("TEMP_CONFIG_HANDLER",TEMP_CONFIG_HANDLER);
	      PEType AFFECTED_OBJECT_CONTAINER = Initialize_AFFOBJECT_CONTAINER();
	      StringTypeToType.put("AFFOBJECT_CONTAINER",AFFECTED_OBJECT_CONTAINER);
	      PEType AFFECTED_OBJECT = Initialize_AFFECTED_OBJECT();
	      StringTypeToType.put("AFFECTED_OBJECT",AFFECTED_OBJECT);
	    }
      else 
	    {
	      // The other path registers eight fixed types, including PART_LIST, CATIA_MODEL and
	      // DOCUMENT. TEMP_CONFIG_HANDLER is added only when this version compare returns 1.
	      cmpVer = versionComparator.compare(vpmDataServices.getVPMLevel(),"01.03.06");
	      PEType PART_LIST = Initialize_PART_LIST();
        PART_LIST.setMatrixColumn(true);
	      StringTypeToType.put("PART_LIST",PART_LIST);
	      PEType CATIA_MODEL = Initialize_CATIA_MODEL();
        CATIA_MODEL.setMatrixColumn(true);
	      StringTypeToType.put("CATIA_MODEL",CATIA_MODEL);
	      PEType DOCUMENT = Initialize_DOCUMENT();
        DOCUMENT.setMatrixColumn(true);
	      StringTypeToType.put("DOCUMENT",DOCUMENT); 
	      
        PEType CONFIG_HANDLER = Initialize_CONFIG_HANDLER();
        CONFIG_HANDLER.setMatrixColumn(true);
	      StringTypeToType.put("CONFIG_HANDLER",CONFIG_HANDLER);
        PEType PEOPLE = Initialize_PEOPLE();
        StringTypeToType.put("PEOPLE",PEOPLE);
        PEType ROLE = Initialize_ROLE();
        StringTypeToType.put("ROLE",ROLE);
        PEType ORGANIZATION = Initialize_ORGANIZATION();
        StringTypeToType.put("ORGANIZATION",ORGANIZATION);
        PEType ACTION = Initialize_ACTION();
        StringTypeToType.put("ACTION",ACTION);
        if (cmpVer == 1)
        {
          PEType TEMP_CONFIG_HANDLER = Initialize_TEMP_CONFIG_HANDLER();
          TEMP_CONFIG_HANDLER.setMatrixColumn(true);
          StringTypeToType.put("TEMP_CONFIG_HANDLER",TEMP_CONFIG_HANDLER);
        }
	    }
    }
	}

  /** <b>Method 1 : Initialize_CONFIG_HANDLER.</b><br>
    * <li> called by Types_Initialize.<br>
    */
	private PEType Initialize_CONFIG_HANDLER()
	{
    vpmTrace.println("Initializing enovia.vpm1.config_handler"); 
	  // Has a single attribute, shown first in the tree and hidden in the sheet. It supports query
	  // 0 only and lists PART_LIST as its child type.
	  PEType CONFIG_HANDLER = new PEType("CONFIG_HANDLER", true, configImage, "Resources/I_Conf24.gif");
    int[] queries01 = new int[1];
    queries01[0] = 0;
    CONFIG_HANDLER.setSupportedQueries(queries01);
	  
    CONFIG_HANDLER.setTypesofChildren(new String[]{"PART_LIST"});
    PEAttribute[] CONFIG_HANDLEROnPEOPLE = new PEAttribute[1];
    CONFIG_HANDLEROnPEOPLE[0] = new PEAttribute("Config Handler Name", "Config Handler Name", CONFIG_HANDLER, 0);
    CONFIG_HANDLEROnPEOPLE[0].setTreeVisibility(1);
    CONFIG_HANDLEROnPEOPLE[0].setSheetVisibility(0);
    CONFIG_HANDLER.setAttributes(CONFIG_HANDLEROnPEOPLE);      
    return CONFIG_HANDLER;
	}

  /** <b>Method 1 : Initialize_TEMP_CONFIG_HANDLER.</b><br>
    * <li> called by Types_Initialize.<br>
    */
  private PEType Initialize_TEMP_CONFIG_HANDLER()
  {
    vpmTrace.println("Initializing enovia.vpm1.temp_config_handler");
    // Has no supported queries and no children. "Based On" is kept but hidden in both the tree and
    // the sheet.
    PEType TEMP_CONFIG_HANDLER = new PEType("TEMP_CONFIG_HANDLER", true, tempConfigImage, "Resources/I_Conf25.gif");
    int[] queries01 = new int[0];
    TEMP_CONFIG_HANDLER.setSupportedQueries(queries01);
    TEMP_CONFIG_HANDLER.setTypesofChildren(new String[]{});
    PEAttribute[] TEMP_CONFIG_HANDLEROnPEOPLE = new PEAttribute[2];
    TEMP_CONFIG_HANDLEROnPEOPLE[0] = new PEAttribute("Temp Config Handler Name", "Temp Config Handler Name", TEMP_CONFIG_HANDLER, 0);
    TEMP_CONFIG_HANDLEROnPEOPLE[0].setTreeVisibility(1);
    TEMP_CONFIG_HANDLEROnPEOPLE[0].setSheetVisibility(0);
    TEMP_CONFIG_HANDLEROnPEOPLE[1] = new PEAttribute("Based On", "Based On", TEMP_CONFIG_HANDLER, 0);
    TEMP_CONFIG_HANDLEROnPEOPLE[1].setTreeVisibility(0);
    TEMP_CONFIG_HANDLEROnPEOPLE[1].setSheetVisibility(0);
    TEMP_CONFIG_HANDLER.setAttributes(TEMP_CONFIG_HANDLEROnPEOPLE);
    return TEMP_CONFIG_HANDLER;
  }

  /** <b>Method 1 : Initialize_PART_LIST.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_PART_LIST()
  {
    vpmTrace.println("Initializing enovia.vpm1.part_list"); 
    // Lists PART_LIST, CATIA_MODEL and DOCUMENT as child types, itself included. Its attributes
    // are added per environment later.
    PEType PART_LIST = new PEType("PART_LIST", true, bodyImage, "Resources/I_Body.gif", multiEnvironment);
    int[] queries01 = new int[2];
    queries01[0] = 0;
    queries01[1] = 1;
    PART_LIST.setSupportedQueries(queries01);
    String[] children01 = new String[3];
    children01[0] = "PART_LIST";
    children01[1] = "CATIA_MODEL";
    children01[2] = "DOCUMENT";
    PART_LIST.setTypesofChildren(children01);
    return PART_LIST;
  }
  
  /** <b>Method 1 : Initialize_CATIA_MODEL.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_CATIA_MODEL()
  {
    vpmTrace.println("Initializing enovia.vpm1.catia_model"); 
    // Takes the Query_CATIAModel setting in the slot where most types pass true. Attributes are
    // added later, per environment.
    PEType CATIA_MODEL = new PEType("CATIA_MODEL", query_catia_model, modelImage, "Resources/iDBmodel01.gif", multiEnvironment);
    int[] queries02 = new int[2];
    queries02[0] = 0;
    queries02[1] = 1;
    CATIA_MODEL.setSupportedQueries(queries02);
    CATIA_MODEL.setTypesofChildren(new String[]{});
    return CATIA_MODEL;
  }
  
  /** <b>Method 1 : Initialize_DOCUMENT.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_DOCUMENT()
  {
    vpmTrace.println("Initializing enovia.vpm1.document"); 
    // Same layout as CATIA_MODEL, with the Query_Document setting in that slot.
    PEType DOCUMENT = new PEType("DOCUMENT", query_document, documentImage, "Resources/iDBdocument01.gif", multiEnvironment);
    int[] queries03 = new int[2];
    queries03[0] = 0;
    queries03[1] = 1;
    DOCUMENT.setSupportedQueries(queries03);
    DOCUMENT.setTypesofChildren(new String[]{});
    return DOCUMENT;
  }
  
  /** <b>Method 1 : Initialize_PEOPLE.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_PEOPLE()
  {
    vpmTrace.println("Initializing enovia.vpm1.people"); 
    PEType PEOPLE = new PEType("PEOPLE", true, peopleImage, "Resources/People.gif");
    int[] queries04 = new int[2];
    queries04[0] = 0;
    queries04[1] = 1;
    PEOPLE.setSupportedQueries(queries04); 
    PEOPLE.setTypesofChildren(new String[]{ });
    String operators[];
    // With XML queries, the attributes come from server masks of the "Static_VPM1" environment and
    // the alias becomes PERSON. Otherwise five fixed attributes are defined, and only first and
    // last name appear in the tree, at ranks 1 and 2.
    if (xmlQueryRequired == true)
    {
     vpmTrace.println("_____xmlQueryRequired Initialize_PEOPLE()");
      poValues(PEOPLE, "Static_VPM1");	
      PEOPLE.setAlias("PERSON");
    }
    else
    {
      // One operator array is shared by all five attributes.
      operators = new String[2];
      operators[0] = "LIKE";
      operators[1] = "EQUAL";

      PEAttribute[] PEOPLEUser = new PEAttribute[5]; 
      PEOPLEUser[0] = new PEAttribute("FIRSTNAME", "First Name", PEOPLE, 0);
      PEOPLEUser[0].setTreeVisibility(1);
      PEOPLEUser[0].setSheetVisibility(0);
      PEOPLEUser[0].setOperators(operators);
      PEOPLEUser[1] = new PEAttribute("LASTNAME", "Last Name", PEOPLE, 0);
      PEOPLEUser[1].setTreeVisibility(2);
      PEOPLEUser[1].setSheetVisibility(0);
      PEOPLEUser[1].setOperators(operators);
      PEOPLEUser[2] = new PEAttribute("email", "Email", PEOPLE, 0);
      PEOPLEUser[2].setTreeVisibility(0);
      PEOPLEUser[2].setSheetVisibility(0);
      PEOPLEUser[2].setOperators(operators);
      PEOPLEUser[3] = new PEAttribute("phone_number", "Phone Number", PEOPLE, 0);
      PEOPLEUser[3].setTreeVisibility(0);
      PEOPLEUser[3].setSheetVisibility(0);
      PEOPLEUser[3].setOperators(operators);
      PEOPLEUser[4] = new PEAttribute("ID", "ID", PEOPLE, 0);
      PEOPLEUser[4].setTreeVisibility(0);
      PEOPLEUser[4].setSheetVisibility(0);
      PEOPLEUser[4].setOperators(operators);
      PEOPLE.setAttributes(PEOPLEUser);
    }
    return PEOPLE;
  }

  /** <b>Method 1 : Initialize_ROLE.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_ROLE()
  {
    vpmTrace.println("Initializing enovia.vpm1.people"); 
    // Same scheme as PEOPLE, with two fixed attributes, name and description, both listed in the
    // tree.
    PEType ROLE = new PEType("ROLE", true, roleImage, "Resources/Role.gif");
    int[] queries04 = new int[2];
    queries04[0] = 0;
    queries04[1] = 1;
    ROLE.setSupportedQueries(queries04); 
    ROLE.setTypesofChildren(new String[]{ });
    String operators[];
    if (xmlQueryRequired == true)
    {
      vpmTrace.println("_____xmlQueryRequired Initialize_ROLE()");
      poValues(ROLE, "Static_VPM1");	
    }
    else
    {
      operators = new String[2];
      operators[0] = "LIKE";
      operators[1] = "EQUAL";
      PEAttribute[] ROLEUser = new PEAttribute[2]; 
      ROLEUser[0] = new PEAttribute("NAME", "Name", ROLE, 0);
      ROLEUser[0].setTreeVisibility(1);
      ROLEUser[0].setSheetVisibility(0);
      ROLEUser[0].setOperators(operators);
      ROLEUser[1] = new PEAttribute("DESC", "Description", ROLE, 0);
      ROLEUser[1].setTreeVisibility(2);
      ROLEUser[1].setSheetVisibility(0);
      ROLEUser[1].setOperators(operators);
      ROLE.setAttributes(ROLEUser);
    }
    return ROLE;
	}

  /** <b>Method 1 : Initialize_ORGANIZATION.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_ORGANIZATION()
  {
    vpmTrace.println("Initializing enovia.vpm1.organization"); 
    // Same scheme as ROLE; on the XML path the mask name is built from the type's alias in
    // poValues.
    PEType ORGANIZATION = new PEType("ORGANIZATION", true, organizationImage, "Resources/Organization.gif");
    int[] queries04 = new int[2];
    queries04[0] = 0;
    queries04[1] = 1;
    ORGANIZATION.setSupportedQueries(queries04); 
    ORGANIZATION.setTypesofChildren(new String[]{ });
    String operators[];
    if (xmlQueryRequired == true)
    {
      vpmTrace.println("_____xmlQueryRequired Initialize_ORGANIZATION()");
      poValues(ORGANIZATION, "Static_VPM1");	
    }
    else
    {
      operators = new String[2];
      operators[0] = "LIKE";
      operators[1] = "EQUAL";
      PEAttribute[] ORGANIZATIONUser = new PEAttribute[2]; 
      ORGANIZATIONUser[0] = new PEAttribute("NAME", "Name", ORGANIZATION, 0);
      ORGANIZATIONUser[0].setTreeVisibility(1);
      ORGANIZATIONUser[0].setSheetVisibility(0);
      ORGANIZATIONUser[0].setOperators(operators);
      ORGANIZATIONUser[1] = new PEAttribute("DESC", "Description", ORGANIZATION, 0);
      ORGANIZATIONUser[1].setTreeVisibility(2);
      ORGANIZATIONUser[1].setSheetVisibility(0);
      ORGANIZATIONUser[1].setOperators(operators);
      ORGANIZATION.setAttributes(ORGANIZATIONUser);
    }
    return ORGANIZATION;
	}
  
  /** <b>Method 1 : Initialize_ACTION.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_ACTION()
  {
    vpmTrace.println("Initializing enovia.vpm1.action"); 
    PEType ACTION = new PEType("ACTION", true, actionImage, "Resources/A_Action.gif");
    int[] queries04 = new int[2];
    queries04[0] = 0;
    queries04[1] = 1;
    ACTION.setSupportedQueries(queries04);	
    
    // ACTION lists ACTION as its own child type.
    ACTION.setTypesofChildren(new String[]{"ACTION"});
    
    // Without XML actions, the associated data types from AQM are stored as the "ListDataTypes"
    // system property.
    if (xmlActionRequired == false)
     ((PELeaf)ACTION).putSystemProperty("ListDataTypes",getActionDataTypes());
    
    // With XML queries, the attributes come from masks and the alias ACTION is set for
    // "Static_VPM1". Otherwise getActionAttribute builds them from AQM.
    if (xmlQueryRequired == true)
    {
      vpmTrace.println("_____xmlQueryRequired Initialize_ACTION()");
      poValues(ACTION, "Static_VPM1");
      ACTION.setAlias("Static_VPM1","ACTION");
    }
    else
      ACTION.setAttributes(getActionAttribute(ACTION));
    return ACTION;
	}
  
  /** <b>Method 1 : Initialize_AFFOBJECT_CONTAINER.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_AFFOBJECT_CONTAINER()
  {
    vpmTrace.println("Initializing enovia.vpm1.action.affectedObjectContainer"); 
    // Built with the three-argument constructor, with false in the slot where most types pass
    // true. Its only child type is AFFECTED_OBJECT.
    PEType AFFOBJECT_CONTAINER = new PEType("AFFOBJECT_CONTAINER", false, "Resources/iDBdirectory01.gif");
    
    AFFOBJECT_CONTAINER.setTypesofChildren(new String[]{"AFFECTED_OBJECT"});
    
    PEAttribute[] Att = new PEAttribute[1];
    Att[0] = new PEAttribute("Type","Type",AFFOBJECT_CONTAINER,0);
    Att[0].setTreeVisibility(1);
    AFFOBJECT_CONTAINER.setAttributes(Att);
      
    vpmTrace.println("enovia.vpm1.action.affectedObjectContainer initialized "); 
    return AFFOBJECT_CONTAINER;
	}

  /** <b>Method 1 : Initialize_AFFECTED_OBJECT.</b><br>
    * <li> called by Types_Initialize<br>
    */
  private PEType Initialize_AFFECTED_OBJECT()
  {
    vpmTrace.println("Initializing enovia.vpm1.action.affectedObject"); 
    PEType AFFECTED_OBJECT = new PEType("AFFECTED_OBJECT", false, "Resources/iDBdocument01.gif");
    // Tree order is Type, then Name, then Description; I/O is hidden from the tree.
    PEAttribute[] Att = new PEAttribute[4];
    Att[0] = new PEAttribute("Name","Name",AFFECTED_OBJECT,0);
    Att[0].setTreeVisibility(2);
    Att[1] = new PEAttribute("Description","Description",AFFECTED_OBJECT,0);
    Att[1].setTreeVisibility(3);
    Att[2] = new PEAttribute("I/O","I/O",AFFECTED_OBJECT,0);
    Att[2].setTreeVisibility(0);
    Att[3] = new PEAttribute("Type","Type",AFFECTED_OBJECT,0);
    Att[3].setTreeVisibility(1);

    AFFECTED_OBJECT.setAttributes(Att);
    vpmTrace.println("enovia.vpm1.action.affectedObject initialized "); 
    return AFFECTED_OBJECT;
	}
  
  /** Returns the image matching a table name.
    */
  private Image getImageFromTypeName(String type_name)
  {
  	Image i_image = null;
    vpmTrace.println("***************************type_name :"+type_name);
    
    // Prefix tests run in order, so a name is matched by its first listed prefix, and any unlisted
    // name gets the document image. These prefixes and the fallback must stay in step with
    // getImageLocationFromTypeName, which returns the path of the same image.
    if(type_name.startsWith("PART_LIST"))
    {
      i_image = bodyImage;
    }
    else if (type_name.startsWith("CATIA_MODEL"))
    {
      i_image = modelImage;
    }
    else if (type_name.startsWith("DOC"))
    {
      i_image = documentImage;
    }
    else if (type_name.startsWith("FEAT"))
    {
      i_image =  featureImage;
    }
    else if (type_name.startsWith("CLASH"))
    {
      i_image =  clashImage;
    }
    else
    {
      // an unrecognized extension for the moment we put the document image
      i_image =  documentImage;
    }
    return i_image;
  }
  
  /** Returns the image location matching a table name.
    */
  private String getImageLocationFromTypeName(String type_name)
  {
  	String image_location_name = null;
    vpmTrace.println("*****************type_name2 :"+type_name);
    // Mirrors getImageFromTypeName prefix for prefix, returning the resource path each image was
    // loaded from in Types_Initialize.
    if(type_name.startsWith("PART_LIST"))
    {
      image_location_name = "Resources/I_Body.gif";
    }
    else if (type_name.startsWith("CATIA_MODEL"))
    {
      image_location_name = "Resources/iDBmodel01.gif";
    }
    else if (type_name.startsWith("DOC"))
    {
      image_location_name = "Resources/iDBdocument01.gif";
    }
    else if (type_name.startsWith("FEAT"))
    {
      image_location_name =  "Resources/iDBfeature01.gif";
    }
    else if (type_name.startsWith("CLASH"))
    {
      image_location_name =  "Resources/iDBclash01.gif";
    }
    else
    {
      // an unrecognized extension for the moment we put the document image
      image_location_name =  "Resources/iDBdocument01.gif";
	}
    return image_location_name;
  }

  /** Loads the PART_LIST, DOCUMENT and CATIA_MODEL attributes of an environment.
    * @param c the context of the environment
    */
  private void addEnvironment2(Context c)
  {
    // Queries the CATIA_MODEL, DOCUMENT, DOCUMENT_NEW and PART_LIST attribute lists and stores
    // them, per environment, on the three fixed types. cv is the compare of the server level
    // against "01.03.06". Unless it is 1, a series of MM getValue and getLastValue calls precedes
    // each query.
    int cv = versionComparator.compare(vpmDataServices.getVPMLevel(),"01.03.06");
	  vpmTrace.println(c.database+":"+c.project+":"+c.environment);
    String db_name = c.database;
    String prj_name = c.project;
	  String env_name = c.environment;
    String  catia = "CATCON";
    String type_catia_model = "CATIA_MODEL";
    String type_document = "DOCUMENT";

    
    if (cv != 1)
    {
      MM.getValue("Database", catia);
      MM.getValue("Project",  prj_name);
    }
  	// c.object is reset before each query because getValue may rewrite it to PART or MODEL.
  	c.object = new String(type_catia_model);
  	if (cv != 1)
    {
      MM.getValue("Environment",env_name);
      MM.getValue("Object",type_catia_model);  	
      MM.getLastValue("Database");
      MM.getLastValue("Project");
      MM.getLastValue("Environment");
      MM.getLastValue("Object");
    }
		  
    Attribute[] ModelAttr = getValue(type_catia_model, c);
	
    c.object = new String(type_catia_model);
    if (cv != 1) 
    {
      MM.getValue("Environment",env_name);
      MM.getValue("Object",type_catia_model);  	
      MM.getLastValue("Database");
      MM.getLastValue("Project");
      MM.getLastValue("Environment");
      MM.getLastValue("Object");
    }
		  
  	ModelAttr = getValue(type_catia_model, c);
    // Lengths are read at once, so each query is expected to succeed; getValue gives null only
    // when its query throws.
    vpmTrace.println("ATTRIBUTE ModelAttr[].length="+ModelAttr.length);

    c.object = new String(type_document);
	  vpmTrace.println("ATTRIBUTE FOR DOCUMENT");
    if (cv != 1)
    {
      MM.getValue("Object",type_document);  	
      MM.getLastValue("Database");
      MM.getLastValue("Project");
      MM.getLastValue("Environment");
      MM.getLastValue("Object");
  	}
    Attribute[] Attr = getValue(type_document, c);
	  vpmTrace.println("ATTRIBUTE DocumentAttr[].length="+Attr.length);
   	Attribute[] Attr2 = getValue("DOCUMENT_NEW", c);

    c.object = new String("PART_LIST");
	  vpmTrace.println("ATTRIBUTE FOR PART_LIST");
    if (cv != 1)
    {
      MM.getValue("Object","PART_LIST");
      MM.getLastValue("Database");
      MM.getLastValue("Project");
      MM.getLastValue("Environment");
      MM.getLastValue("Object");
    }
    Attribute[] Attr3 = getValue("PART_LIST", c);
	  vpmTrace.println("ATTRIBUTE PartAttr[].length="+Attr3.length);
  	vpmTrace.println("Ending.............");
  	PEType PART_LIST = getType("PART_LIST");
    PEAttribute[] partlistAttr = new PEAttribute[Attr3.length];
  	vpmTrace.println("PartAttr.length:"+Attr3.length+":for Env:"+env_name);
    for(int i=0; i<Attr3.length;i++)
    {
      vpmTrace.println("-------------"+i+"----------------");
      vpmTrace.println("PartAttr[i].attributename:"+Attr3[i].attributename);
      vpmTrace.println("PartAttr[i].alias:"+Attr3[i].alias);	
      vpmTrace.println(String.valueOf(Attr3[i].treevisibility));	
      vpmTrace.println("--sheetvisibility="+Attr3[i].sheetvisibility);	
      // Tree rank follows server order and sheet visibility comes from the server; the operator,
      // help and authorized lists are copied.
      partlistAttr[i] = new PEAttribute(Attr3[i].attributename, Attr3[i].alias, PART_LIST, Attr3[i].vpmtype.value());
      partlistAttr[i].setTreeVisibility(i+1);
      partlistAttr[i].setSheetVisibility(Attr3[i].sheetvisibility);
      partlistAttr[i].setOperators(fromStringSeqtoString(Attr3[i].operators));
      partlistAttr[i].setHelpValues(fromStringSeqtoString(Attr3[i].helpvalues));
      partlistAttr[i].setAuthorizedValues(fromStringSeqtoString(Attr3[i].authorizedvalues));
    }
    
    PART_LIST.setAttributes(env_name,partlistAttr);
    
    //we assign attributes to type

  	PEType DOCUMENT = getType("DOCUMENT");
    // Document attributes are laid out as the query attributes, then the save attributes, then one
    // "File Location" entry. For example, 4 query and 2 save attributes give indexes 0-3, 4-5 and
    // 6.
    PEAttribute[] docAttr = new PEAttribute[Attr.length+Attr2.length+1];

	  vpmTrace.println("DocumentAttr.length:"+Attr.length);
  	vpmTrace.println("DocumentAttr2.length:"+Attr2.length);
    for(int j=0; j<Attr.length; j++)
    {
      docAttr[j] = new PEAttribute(Attr[j].attributename,Attr[j].alias, DOCUMENT,Attr[j].vpmtype.value());

      // Only the query attributes are checked for the extension alias, so the recorded position
      // indexes the first block.
      if (Alias_Extension.equals(Attr[j].alias))
      {
        DOCUMENT.setPosExtension(env_name, j);
        vpmTrace.println("=================================>setPosExtension("+env_name+","+j+")");
      }
      docAttr[j].setTreeVisibility(j+1);
      docAttr[j].setSheetVisibility(Attr[j].sheetvisibility);
      docAttr[j].setOperators(fromStringSeqtoString(Attr[j].operators));
      docAttr[j].setHelpValues(fromStringSeqtoString(Attr[j].helpvalues));
      docAttr[j].setAuthorizedValues(fromStringSeqtoString(Attr[j].authorizedvalues));
      vpmTrace.println("forDocument.Name["+j+"]"+":"+docAttr[j].getName());
      vpmTrace.println("forDocument.Alias["+j+"]"+":"+docAttr[j].getAlias());
      vpmTrace.println("forDocument.AuthorizedValues["+j+"]"+":"+docAttr[j].getAuthorizedValues());
      if (docAttr[j].getAuthorizedValues()!=null)
        vpmTrace.println("forDocument.AuthorizedValues.length["+j+"]"+":"+docAttr[j].getAuthorizedValues().length);
      vpmTrace.println("forDocument.HelpValues["+j+"]"+":"+docAttr[j].getHelpValues());
      if (docAttr[j].getAuthorizedValues()!=null)
        vpmTrace.println("forDocument.HelpValues.length["+j+"]"+":"+docAttr[j].getHelpValues().length);
    }

    // Save attributes are hidden in both tree and sheet and flagged with insert value 1.
    for(int k=0; k<Attr2.length; k++)
    {
	  	docAttr[Attr.length + k] = new PEAttribute(Attr2[k].attributename,Attr2[k].alias, DOCUMENT,Attr2[k].vpmtype.value());
      docAttr[Attr.length + k].setTreeVisibility(0);
      docAttr[Attr.length + k].setSheetVisibility(0);
      docAttr[Attr.length + k].setOperators(fromStringSeqtoString(Attr2[k].operators));
      docAttr[Attr.length + k].setHelpValues(fromStringSeqtoString(Attr2[k].helpvalues));
      docAttr[Attr.length + k].setAuthorizedValues(fromStringSeqtoString(Attr2[k].authorizedvalues));
      docAttr[Attr.length + k].setAsInsertValue((short) 1);
      vpmTrace.println("forDocument.Name["+(Attr.length + k)+"]"+":"+docAttr[Attr.length + k].getName());
      vpmTrace.println("forDocument.Alias["+(Attr.length + k)+"]"+":"+docAttr[Attr.length + k].getAlias());
      vpmTrace.println("forDocument.AuthorizedValues["+(Attr.length + k)+"]"+":"+docAttr[Attr.length + k].getAuthorizedValues());
      if (docAttr[Attr.length + k].getAuthorizedValues()!=null)
        vpmTrace.println("forDocument.AuthorizedValues.length["+(Attr.length + k)+"]"+":"+docAttr[Attr.length + k].getAuthorizedValues().length);
      vpmTrace.println("forDocument.HelpValues["+(Attr.length + k)+"]"+":"+docAttr[Attr.length + k].getHelpValues());
      if (docAttr[Attr.length + k].getAuthorizedValues()!=null)
        vpmTrace.println("forDocument.HelpValues.length["+(Attr.length + k)+"]"+":"+docAttr[Attr.length + k].getHelpValues().length);
    }
    // The extra entry is created with type 5 and no operators, hidden in both tree and sheet, and
    // flagged as an insert value.
    docAttr[Attr.length + Attr2.length] = new PEAttribute("File Location", "File Location", DOCUMENT, 5);
    docAttr[Attr.length + Attr2.length].setTreeVisibility(0);
    docAttr[Attr.length + Attr2.length].setSheetVisibility(0);
    docAttr[Attr.length + Attr2.length].setOperators(new String[0]);
    docAttr[Attr.length + Attr2.length].setAsInsertValue((short) 1);
  	DOCUMENT.setAttributes(env_name,docAttr);

    //add the model Attr
   	PEType CATIA_MODEL = getType("CATIA_MODEL");
    PEAttribute[] modelAttr = new PEAttribute[ModelAttr.length];
	  vpmTrace.println("ModelAttr.length:"+ModelAttr.length);

    for(int i=0; i<ModelAttr.length; i++)
    {
	    modelAttr[i] = new PEAttribute(ModelAttr[i].attributename,ModelAttr[i].alias, CATIA_MODEL, ModelAttr[i].vpmtype.value());
	    modelAttr[i].setTreeVisibility(i+1);
      modelAttr[i].setSheetVisibility(ModelAttr[i].sheetvisibility);
      modelAttr[i].setOperators(fromStringSeqtoString(ModelAttr[i].operators));
      modelAttr[i].setHelpValues(fromStringSeqtoString(ModelAttr[i].helpvalues));
      modelAttr[i].setAuthorizedValues(fromStringSeqtoString(ModelAttr[i].authorizedvalues));
    }

    CATIA_MODEL.setAttributes(env_name,modelAttr);

    vpmTrace.println("add Context metadata Done");
	}
  
  /** Returns a copy of a string sequence.
    */
  private String[] fromStringSeqtoString(String[] Strseq) 
  {  
  	// Copies element by element; Strseq must not be null.
  	String[] str = new String[Strseq.length];
    for (int i = 0; i < Strseq.length; i++)
    {
      str[i] = Strseq[i];
    }
    return str;
  }
  
  /** Loads the PART_LIST, DOCUMENT and CATIA_MODEL attributes of an environment (NLS version).
    */
  private void addEnvironment2(NLSContext c)
  {
    // NLS counterpart of the other addEnvironment2, with the same PART_LIST, DOCUMENT and
    // CATIA_MODEL layout. It makes no MM calls and adds no save attributes or "File Location"
    // entry, and every NlsString is converted before use.
    String db_name = CorbaServices.convertCorbaStringToString(c.database);
    String prj_name = CorbaServices.convertCorbaStringToString(c.project);
    String env_name = CorbaServices.convertCorbaStringToString(c.environment);
    String catia = "CATCON"; //$NON-NLS-1$
    String type_catia_model = "CATIA_MODEL";
    String type_document = "DOCUMENT";

    // c.object is set before each query because getValue may rewrite it.
    c.object = CorbaServices.convertStringToCorbaString(type_catia_model);
	  NLSAttribute[] ModelAttr = getValue(type_catia_model, c);
  	c.object = CorbaServices.convertStringToCorbaString(type_document);
	  NLSAttribute[] Attr = getValue(type_document, c);
    c.object = CorbaServices.convertStringToCorbaString("PART_LIST");
	  NLSAttribute[] Attr3 = getValue("PART_LIST", c);

    //we assign attributes to type
  	PEType PART_LIST = getType("PART_LIST");
    PEAttribute[] partlistAttr = new PEAttribute[Attr3.length];

    for(int i=0; i<Attr3.length;i++)
    {
      String nl_name_x = CorbaServices.convertCorbaStringToString(Attr3[i].attributename);
      String nl_alias_x = CorbaServices.convertCorbaStringToString(Attr3[i].alias);
      partlistAttr[i] = new PEAttribute(nl_name_x, nl_alias_x, PART_LIST, Attr3[i].vpmtype.value());
      partlistAttr[i].setTreeVisibility(i+1);
      partlistAttr[i].setSheetVisibility(Attr3[i].sheetvisibility);
      partlistAttr[i].setOperators(vpmStringServices.fromNlsStringToString(Attr3[i].operators));
      partlistAttr[i].setHelpValues(vpmStringServices.fromNlsStringToString(Attr3[i].helpvalues));
      partlistAttr[i].setAuthorizedValues(vpmStringServices.fromNlsStringToString(Attr3[i].authorizedvalues));
    }
    PART_LIST.setAttributes(env_name,partlistAttr);

  	PEType DOCUMENT = getType("DOCUMENT");
    PEAttribute[] docAttr = new PEAttribute[Attr.length];
    for(int j=0; j<Attr.length; j++)
    {
      String nl_name_x = CorbaServices.convertCorbaStringToString(Attr[j].attributename);
      String nl_alias_x = CorbaServices.convertCorbaStringToString(Attr[j].alias);
      docAttr[j] = new PEAttribute(nl_name_x, nl_alias_x, DOCUMENT,Attr[j].vpmtype.value());

      if (Alias_Extension.equals(nl_alias_x))
      {
        DOCUMENT.setPosExtension(env_name, j);
      }
      docAttr[j].setTreeVisibility(j+1);
      docAttr[j].setSheetVisibility(Attr[j].sheetvisibility);
      docAttr[j].setOperators(vpmStringServices.fromNlsStringToString(Attr[j].operators));
      docAttr[j].setHelpValues(vpmStringServices.fromNlsStringToString(Attr[j].helpvalues));
      docAttr[j].setAuthorizedValues(vpmStringServices.fromNlsStringToString(Attr[j].authorizedvalues));
    }
    DOCUMENT.setAttributes(env_name,docAttr);

    //add the model Attr
   	PEType CATIA_MODEL = getType("CATIA_MODEL");
    PEAttribute[] modelAttr = new PEAttribute[ModelAttr.length];
    for(int i=0; i<ModelAttr.length; i++)
	  {
      String nl_name_x = CorbaServices.convertCorbaStringToString(ModelAttr[i].attributename);
      String nl_alias_x = CorbaServices.convertCorbaStringToString(ModelAttr[i].alias);
	    modelAttr[i] = new PEAttribute(nl_name_x,nl_alias_x, CATIA_MODEL, ModelAttr[i].vpmtype.value());
	    modelAttr[i].setTreeVisibility(i+1);
      modelAttr[i].setSheetVisibility(ModelAttr[i].sheetvisibility);
      modelAttr[i].setOperators(vpmStringServices.fromNlsStringToString(ModelAttr[i].operators));
      modelAttr[i].setHelpValues(vpmStringServices.fromNlsStringToString(ModelAttr[i].helpvalues));
      modelAttr[i].setAuthorizedValues(vpmStringServices.fromNlsStringToString(ModelAttr[i].authorizedvalues));
    }
    CATIA_MODEL.setAttributes(env_name,modelAttr);

    vpmTrace.println("addEnvironment "+env_name+" from NLSContext  Done");
  }

  /** Builds the attributes of a type from its "VPM"+alias masks on the server.
    */
  private void poValues(PEType pet, String env_name)
  {
    // Mask names are "VPM" followed by the type's alias, with an alias of PEOPLE sent as PERSON.
    // The driver uuids are copied from the CDriver only while the type has no source driver.
    String type = pet.getAlias();
    if (type.equals("PEOPLE"))
      type = "PERSON";
    if (((PELeaf)pet).getFrom()==null)
    {
      DataDriverDirectory dataDriverDirectory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
      vpmTrace.println("ddd = "+dataDriverDirectory);
      CDriver cdriver = dataDriverDirectory.getCDriver(driver_id);
      vpmTrace.println("cdriver = "+cdriver);
      if (cdriver!=null)
      {
        pet.setDriverTypeUuid(cdriver.getType());
        pet.setDriverInstanceUuid(cdriver.getLabel());
        ((PELeaf)pet).setFrom(cdriver.getDriver());
      }
    }
    
    Vector PEAttr = new Vector();

    // Each mask is looked up by "VPM" plus type, the environment, and a mask name.
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    Hashtable hash_psnVisibility    = new Hashtable();
    Hashtable hash_queryVisibility  = new Hashtable();
    Hashtable hash_resultVisibility = new Hashtable();
    PAMaskIF psnMask   = null;
    PAMaskIF queryMask = null;
    PAMaskIF resultMask;
    // The result mask is fetched on both branches, since it supplies the attribute list below.
    if (MaskRequired)
    {
      psnMask    = pam.getMask("VPM"+type, env_name, "_PSNMASK.SU");
      queryMask  = pam.getMask("VPM"+type, env_name, "_QUERYMASK.SU");
      resultMask = pam.getMask("VPM"+type, env_name, "_RESULTMASK.SU");
    }
    else
    {
      resultMask = pam.getMask("VPM"+type, env_name, "_RESULTMASK.SU");
    }
    if (psnMask!=null)
    {
      int nb_psnAttr = psnMask.getNumberOfAttributes();
      for (int r=0; r<nb_psnAttr; r++)
      {
        try
        {
          hash_psnVisibility.put(psnMask.getAttribute(r).getAttributeName(),(new Integer(r+1)).toString());
        }
        catch(Throwable e)
        {
          if (vpmTrace.getActive()) e.printStackTrace();
        }
      }
      vpmTrace.println("___________hash_psnVisibility :"+hash_psnVisibility.toString());
    }
    if (queryMask!=null)
    {
      int nb_queryAttr = queryMask.getNumberOfAttributes();
      for (int r=0; r<nb_queryAttr; r++)
      {
        try
        {
          hash_queryVisibility.put(queryMask.getAttribute(r).getAttributeName(),(new Integer(r+1)).toString());
        }
        catch(Throwable e)
        {
          if (vpmTrace.getActive()) e.printStackTrace();
        }
      }
      vpmTrace.println("___________hash_queryVisibility :"+hash_queryVisibility.toString());
    }
    if (resultMask!=null)
    {
      int nb_resultAttr = resultMask.getNumberOfAttributes();
      for (int r=0; r<nb_resultAttr; r++)
      {
        try
        {
          hash_resultVisibility.put(resultMask.getAttribute(r).getAttributeName(),(new Integer(r+1)).toString());
        }
        catch(Throwable e)
        {
          if (vpmTrace.getActive()) e.printStackTrace();
        }
      }
      vpmTrace.println("___________hash_resultVisibility :"+hash_resultVisibility.toString());
    }

    int nbAttribute = resultMask.getNumberOfAttributes();
    PAAttribute [] pea_tab = new PAAttribute[nbAttribute];
    // Each attribute name loses the text up to its first dot, so "T.NAME" becomes "NAME". A name
    // without a dot is kept whole.
    for (int j=0; j<nbAttribute; j++)
    {
      try
      {
        pea_tab[j] = resultMask.getAttribute(j);
      }
      catch(Throwable e)
      {
        e.printStackTrace();
      }
      // attribute name without the table prefix
      PEAttribute attribute = new PEAttribute(pea_tab[j].getAttributeName().substring(pea_tab[j].getAttributeName().indexOf(".")+1,pea_tab[j].getAttributeName().length()),
                                              pea_tab[j].getAlias(), pet, 0);
      // A null operator, authorized or help list leaves the PEAttribute default in place.
      PAList opv = pea_tab[j].getQueryOperators();
      if (opv!=null)
        attribute.setOperators((String[])opv.getValues());
      PAList atv = pea_tab[j].getAuthorizedValues();
      if (atv!=null)
        attribute.setAuthorizedValues((String[])atv.getValues());
      PAList hlv = pea_tab[j].getHelpValues();
      if (hlv!=null)
        attribute.setHelpValues((String[])hlv.getValues());
      attribute.setAlias(pea_tab[j].getAlias());
      // Every attribute gets its result-mask position as its tree, sheet and query rank; the third
      // attribute gets 3 for all three.
      attribute.setTreeVisibility(j + 1);
      attribute.setSheetVisibility(j + 1);
      attribute.setQueryVisibility(j + 1);
      PEAttr.addElement(attribute);
    }
    PEAttribute[] attr = new PEAttribute[PEAttr.size()];
    PEAttr.copyInto(attr);
    pet.setAttributes(env_name, attr);
    // "Static_VPM1" also sets the environment-independent attribute set; each caller in this class
    // passes that environment.
    if (env_name.equals("Static_VPM1"))
      pet.setAttributes(attr);
  } // function poValues(pet, env_name)

  /** Get rules for defining icon, border color and background color
    * following the values fo attributes for each particular node.
    */
  private void getIconRules(String env)
  {
    // Collects the icon rule text, then hands it to setIconRules. The text comes from the server
    // when the IconRules setting is on, and otherwise from a client resource named by the
    // IconRulesRequired property.
    String rulesText = null;
    vpmTrace.println("----------------IconRules :"+IconRules);
    if (IconRules==true) // rules read from the server
    {
      vpmTrace.println("-----------SERVER");

      Object obj = null;
      PAList oListOfPSNRules = null;
      int nbAttr = 0;
      Hashtable inParams = new Hashtable();
      PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
      // Building mask for command "GetPSNRules"
      String theKey = (String)inParams.get("_commandKey");
      if (theKey==null)
      {
        try
        {
    	    // The command key comes from the static "GetPSNRules" mask. If that lookup fails, the
    	    // command goes out without a key.
    	    PAResult result = pam.getMaskOfstaticCommand("GetPSNRules");
          if (result!=null)
            inParams.put("_commandKey",result.getIdent());
        }
        catch(Throwable e)
        {
        }
      }
      // The request names an XML version and the environment.
      inParams.put("_XMLVersion","1.00");
      inParams.put("_Env",env);
      PAMaskIF mask = null;
      try
      {
    	  mask = pam.executeCommand(inParams).getMask();
        nbAttr = mask.getNumberOfAttributes();
        PAAttribute object = null;
        for (int i=0; i < nbAttr; i++)
        {
          object = mask.getAttribute(i);
          // A "_PSNRulesInstance" attribute with no "_PSNRulesList" ends the method with no rules
          // set.
          if (object.getAttributeName().equals("_PSNRulesInstance"))
          {
            obj = object.getProperty("_PSNRulesList");
            if (obj == null)
              return;
            else
              oListOfPSNRules =  (PAList)obj;
          }
        }
      }
      catch(Throwable e)
      {
        e.printStackTrace();
      }
      rulesText = "";
      // Server rule strings are joined with a separator character after each one, so r1 and r2
      // become r1, separator, r2, separator. setIconRules splits on the same character.
      String seperator = (new Character('\u00d6')).toString();
      if (oListOfPSNRules == null || oListOfPSNRules.getValues() ==null)
        return;
      String [] vectRules = (String[])oListOfPSNRules.getValues();
      int sv = vectRules.length;
      for ( int c = 0; c < sv; c++)
      {
        rulesText = rulesText + vectRules[c] + seperator;
      }
      StringTokenizer st = new StringTokenizer(rulesText,seperator);
      vpmTrace.println("SERVER_____rulesText :"+rulesText);
    }
    else if (IconRules==false)  // rules read from a client resource
    {
      String rules = cdmaProperties.getString("IconRulesRequired","false"); 
      vpmTrace.println("----------------rules :"+rules);
      // A property value starting with "false" disables client rules; any other value is taken as
      // the resource name.
      if (rules.startsWith("false"))
        return;
      try
      {
        rulesText = "";
        BufferedInputStream bufInputStream = ResourceServices.getInstance().getResourceAsBufferedStream(rules);
        int maxSize = bufInputStream.available();
        vpmTrace.println("CLIENT_____maxSize = "+maxSize);
        int nbRead = maxSize;
        // Reads chunks sized by available() until read returns -1, converting the bytes with the
        // platform default charset. If available() is 0 at the start, nothing is read and the text
        // stays empty.
        while (nbRead > 0)
        {
          byte theToBeRead [] = new byte[maxSize];
          nbRead = bufInputStream.read(theToBeRead);
          vpmTrace.println("\t CLIENT_____nbRead = "+nbRead);
          if (nbRead != -1)
          {
            rulesText = rulesText + (new String(theToBeRead, 0, nbRead));
          }
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      vpmTrace.println("CLIENT_____rulesText :"+rulesText);
    }
    // On the server path, text is only passed on when rule strings were found. The client path
    // passes whatever was read, even after a read error.
    setIconRules(rulesText);
  } // function getIconRules
  
  /** Set the rules for displaying icon and customized colors for the nodes
    * corresponding to the attributes found as criterions.
    */
  private void setIconRules(String rulesText)
  {
    // Parses rule text into rule lists grouped by type. Tokens are split on the separator
    // character when it is present, and on ';' otherwise. The first token lists the valid rule
    // names between its first and last single quote, separated by commas. Every other token is one
    // rule line, whose value lies between its first and last quote.
    vpmTrace.println("CLIENT_____rulesText :"+rulesText);
    Vector RULE = null;
    QueryServices queryServices = new QueryServices();
    String seperator = (new Character('\u00d6')).toString();
    // treat the rules
    Hashtable RULES = new Hashtable();
    Enumeration enumRULES = null;
    RULE = new Vector();
    StringTokenizer st1;
    // Text containing no separator character is split on semicolons instead.
    if (rulesText.indexOf(seperator)==-1)
      st1 = new StringTokenizer(rulesText,";");  
    else
      st1 = new StringTokenizer(rulesText,seperator);
    Vector listOfTokens = new Vector();
    while (st1.hasMoreTokens())
        listOfTokens.addElement(st1.nextToken());
    // The first token must exist. It is removed so that final_rules holds only rule lines.
    String firstElem = (String)listOfTokens.elementAt(0);
    listOfTokens.removeElementAt(0);
    String [] final_rules = new String[listOfTokens.size()];
    listOfTokens.copyInto(final_rules);
    // the first element lists the valid rule names between quotes
    String sub1 = firstElem.substring(firstElem.indexOf("'")+1, firstElem.lastIndexOf("'"));
    vpmTrace.println("&&&&&&&&&&&&&&&&&&&&&&&&&& validRules :"+sub1);
    StringTokenizer st = new StringTokenizer(sub1,",");            
    Vector commands = null;
    String ruleN = null;
    // A line belongs to rule R when it contains "(R)." or ".R.", and the keyword after that marker
    // says what the quoted value is. For example, ".R1.CATAB='PART_LIST'" sets R1's type to
    // PART_LIST.
    while (st.hasMoreTokens())
    {
      PEType theType = null;
      commands = new Vector();
      ruleN = st.nextToken();
      vpmTrace.println("&&&&&&&&&&&&&&&&&&&&&&&&&& ruleN :"+ruleN);
      // Rules with no CATAB line are grouped under the key "none".
      String type = "none";
      for (int counter=0; counter<final_rules.length; counter++)
      {
        String str= (String)final_rules[counter];
        
        if (str.indexOf("("+ruleN+").")!=-1 || str.indexOf("."+ruleN+".")!=-1)
        {
          String value2 = str.substring(str.indexOf("'")+1, str.lastIndexOf("'"));
          vpmTrace.println("\t ==> value2 = "+value2);
          // theType is only set by a CATAB line that names a registered type. A QUERY line must
          // therefore come after the CATAB line, or decodeQRY receives null for the type.
          if (str.indexOf("("+ruleN+").CATAB")!=-1 || str.indexOf("."+ruleN+".CATAB")!=-1)
          {
            type = value2;
            if (StringTypeToType.containsKey(type))
            {
              theType = (PEType)StringTypeToType.get(type);
            }
          }
          else if (str.indexOf("("+ruleN+").QUERY")!=-1 || str.indexOf("."+ruleN+".QUERY")!=-1)
          {
            Hashtable query =  null;
            // An inline query marks its line breaks with "#endl#". These are replaced by a second
            // separator character, which decodeQRY uses as its line delimiter. Any other value is
            // a resource path whose text is decoded with "\n".
            if (value2.indexOf("#endl#")!=-1)
            {
              String StrEnd = (new Character('\u00d7')).toString();
              value2 = vpmStringServices.replace(value2,"#endl#",StrEnd);
              query = queryServices.decodeQRY(value2,theType,StrEnd);
            }
            else
            {
              String qryStr = "";
              try
              {
                InputStream inputStream = ResourceServices.getInstance().getResourceAsBufferedStream(value2);
                int sz = inputStream.available();
                // Reads the query resource in chunks sized by available() until it reports zero or
                // read returns -1. A read error keeps the text read so far.
                while (sz > 0)
                {
                  byte [] byteTable = new byte[sz];
                  int maxSize = inputStream.read(byteTable);
                  if (maxSize == -1)
                    break;
                  qryStr= qryStr + new String(byteTable, 0, maxSize);
                }
              }
              catch(Exception io)
              {
                 io.printStackTrace();
              }
              query = queryServices.decodeQRY(qryStr,theType,"\n");
            }
            // Command entries keep the order of their lines in the text. QUERY adds the decoded
            // table, and CAENV, ICON and ACTION add their raw values.
            commands.addElement(query);
          }
          else if (str.indexOf("("+ruleN+").CAENV")!=-1 || str.indexOf("."+ruleN+".CAENV")!=-1)
          {
            commands.addElement(value2);
          }
          else if (str.indexOf("("+ruleN+").ICON")!=-1 || str.indexOf("."+ruleN+".ICON")!=-1)
          {
            commands.addElement(value2);
          }
          else if (str.indexOf("("+ruleN+").ACTION")!=-1 || str.indexOf("."+ruleN+".ACTION")!=-1)
          {
            commands.addElement(value2);
          }
        }
      }
      // Each rule's command list is appended under its type name, in the order the rule names
      // appear in the first token.
      Vector allRulesForThatType = (Vector)RULES.get(type);
      if (allRulesForThatType==null)
      {
        allRulesForThatType = new Vector();
        allRulesForThatType.addElement(commands);
        RULES.put(type,allRulesForThatType);
      }
      else
      {
      	allRulesForThatType.addElement(commands);
        RULES.put(type,allRulesForThatType);
      }
    }
    Object objRule = null;
    Vector objVect = null;
    // Each registered type whose name has rules receives them; types without rules keep whatever
    // rules they had.
    enumRULES = StringTypeToType.elements();         
    for (int z=0; z<StringTypeToType.size(); z++)
    {
      PEType ob = (PEType)enumRULES.nextElement();
      // Types are matched by name, so a CATAB value must be a registered type name such as
      // PART_LIST to take effect.
      if (RULES.get(((PELeaf)ob).getName())!=null)
      {
        objVect = (Vector)RULES.get(((PELeaf)ob).getName());
        if (vpmTrace.getActive() && objVect != null)
        {
          vpmTrace.println(" ----> theType = "+ob);
          vpmTrace.println(" ----> theType Name = "+((PELeaf)ob).getName());
          for(int j = 0; j < objVect.size(); j++)
              vpmTrace.println("\t Setted Rules["+j+"] = "+ objVect.elementAt(j).toString());
        }
        ((PEType)ob).setIconRules(objVect);
      }
    }
  } // end function setIconRules

  /** <b>Message 5 : isOrderActivated.</b><br>
    * Tells whether the attribute order can be read from the server.
    */
  static public boolean isOrderActivated()
  {
    vpmTrace.println("vpmTypeServices::isOrderActivated()");
    boolean order_command_available = false;
    String  vpm_level = vpmDataServices.getVPMLevel();
    // A compare result of 2 against "01.05.20" disables ordering; any other result lets the
    // setting checks below decide.
    int cmpVers = versionComparator.compare(vpm_level,"01.05.20");
    /*Order not available before 01.05.20*/
    if (cmpVers == 2)
    {
      order_command_available = false; 
    }
    else // Order available from 01.05.20
    {
      order_command_available = true;
    }
    
    if (order_command_available==false)
    {
      vpmTrace.println("Cannot get order from server; insufficient VPM version");
      return false;
    }
    
    boolean orderNeeded  = false;
    boolean property     = cdmaProperties.getBoolean("AttributeOrderSettingRequired" );
    boolean XMLExpand    = vpmSettingsServices.isXMLExpandRequired();
    boolean maskRequired = vpmSettingsServices.isMaskRequired();
    boolean XMLQuery     = vpmSettingsServices.isXMLQueryRequired();
  
    // All four settings must be true. For example, with XML expand off, ordering stays disabled
    // even when the property asks for it.
    if (property==true && maskRequired==true &&  XMLQuery==true && XMLExpand==true )
      orderNeeded = true;
    if (orderNeeded==false)
    {
    	vpmTrace.println("Cannot get order from server, because :");
      vpmTrace.println("orderRequired     = "+property);
      vpmTrace.println("maskRequired      = "+maskRequired);
      vpmTrace.println("XMLQueryRequired  = "+XMLQuery);
      vpmTrace.println("XMLExpandRequired = "+XMLExpand);
      return false;
    }
  
    vpmTrace.println("Order is activated.");
  
    return true;
  }

  /** getActionDataTypes() 
   */
	private String []getActionDataTypes()
  {
    // Delegates, so errors come back as an empty array rather than as an exception.
    return getListOfActionAssociatedDataTypes();
  }
    
  /** getActionAttribute() 
   */
  private PEAttribute []getActionAttribute(PEType actionType)
  {
   //called only if XMLQueryRequired()==false otherwise use corresponding mask
   PEAttribute []actionAttr = new PEAttribute[0];
   // Builds one attribute per action attribute name from AQM, each named and aliased by that name.
   // An exception before the array is allocated returns an empty array. One during the fill
   // returns the array with its remaining slots null.
   try
   {
     String [] values       = null;
     String [] priorities   = null;
     String [] status       = null;
     String [] actionList   = null;
     String [] prefixList   = null;
     String [] pathList     = null;
     
     if (NLSActionRequired==false)
     {
       values = fromStringSeqtoString(AQM.getListOfActionAttributes());
       if (values == null)
       {
         vpmTrace.println("values was null");
         values = new String[0];
       }
       for (int i=0; i <values.length; i++)
         vpmTrace.println("values["+i+"]:"+values[i]);
       
       priorities = fromStringSeqtoString (AQM.getListOfActionPriorities());
       if (priorities == null)
       {
         vpmTrace.println("priorities was null");
         priorities = new String[0];
       }
       for (int i=0; i<priorities.length; i++)
         vpmTrace.println("priorities["+i+"]:"+priorities[i]);
     
       status = fromStringSeqtoString(AQM.getListOfActionStatus());
       if (status == null)
       {
         vpmTrace.println("priorities was null");
         status = new String[0];
       }       
       for (int i=0; i<status.length; i++)
         vpmTrace.println("status["+i+"]:"+status[i]);
  
       actionList     = fromStringSeqtoString(AQM.getListOfActionAssociatedDataTypes());
       
       StringSeqHolder actionSeqHolder = new StringSeqHolder();
       StringSeqHolder prefixSeqHolder = new StringSeqHolder();
       StringSeqHolder pathSeqHolder   = new StringSeqHolder();

       actionList    = fromStringSeqtoString(actionSeqHolder.value);
       prefixList    = fromStringSeqtoString(prefixSeqHolder.value);
       pathList      = fromStringSeqtoString(pathSeqHolder.value);
     }
     else // if NLS Required 
     {
       values = vpmStringServices.fromNlsStringToString(AQM.getListOfActionAttributesNLS());
       if (values == null)
       {
         vpmTrace.println("values was null");
         values = new String[0];
       }
       for (int i=0; i <values.length; i++)
         vpmTrace.println("values["+i+"]:"+values[i]);
       
       priorities = vpmStringServices.fromNlsStringToString(AQM.getListOfActionPrioritiesNLS());
       if (priorities == null)
       {
         vpmTrace.println("priorities was null");
         priorities = new String[0];
       }
       for (int i=0; i<priorities.length; i++)
         vpmTrace.println("priorities["+i+"]:"+priorities[i]);
     
       status = vpmStringServices.fromNlsStringToString(AQM.getListOfActionStatusNLS());
       if (status == null)
       {
         vpmTrace.println("priorities was null");
         status = new String[0];
       }       
       for (int i=0; i<status.length; i++)
         vpmTrace.println("status["+i+"]:"+status[i]);
  
       actionList    = vpmStringServices.fromNlsStringToString(AQM.getListOfActionAssociatedDataTypesNLS());
       
       NLSStringSeqHolder actionSeqHolder = new NLSStringSeqHolder();
       NLSStringSeqHolder prefixSeqHolder = new NLSStringSeqHolder();
       NLSStringSeqHolder pathSeqHolder   = new NLSStringSeqHolder();

       AQM.getListOfActionTypesNLS(actionSeqHolder,prefixSeqHolder,pathSeqHolder);
       actionList    = vpmStringServices.fromNlsStringToString(actionSeqHolder.value);
       prefixList    = vpmStringServices.fromNlsStringToString(prefixSeqHolder.value);
       pathList      = vpmStringServices.fromNlsStringToString(pathSeqHolder.value);
     } 
     // prefixList and pathList are indexed by actionList's positions, so they must be at least as
     // long as actionList.
     for (int i=0; i < actionList.length; i++)
     {
       vpmTrace.println("nameList["+i+"]="+actionList[i]);
       vpmTrace.println("prefixList["+i+"]="+prefixList[i]);
       vpmTrace.println("methodologyFilePaths["+i+"]="+pathList[i]);
     }
     // Setting action attributes
     actionAttr = new PEAttribute[values.length];
     for (int z=0; z < actionAttr.length; z++)
     {   
       vpmTrace.println("New Attribute["+z+"]:"+values[z]);
       actionAttr[z] = new PEAttribute(values[z],values[z],actionType,0); // attribute + alias
       actionAttr[z].setTreeVisibility(z+1);
       actionAttr[z].setSheetVisibility(z+1);
 
       String [] operatorTemp = new String[2];
       operatorTemp[0] = "LIKE";
       operatorTemp[1] = "EQUAL";
       actionAttr[z].setOperators(operatorTemp);

       // Only attributes named priority, status and action_type get authorized value lists.
       if (values[z].equals("priority"))
       {
         actionAttr[z].setAuthorizedValues(priorities);
       }
       else if (values[z].equals("status"))
       {
         actionAttr[z].setAuthorizedValues(status);
       }
       else if (values[z].equals("action_type"))
       {
         actionAttr[z].setAuthorizedValues(actionList); 
       }
     }
   }
   catch(Exception e)
   {
     vpmTrace.println(e.toString());  
   } 
   return actionAttr;
  }

  /** getListOfActionAssociatedDataTypes() 
   */
  private String [] getListOfActionAssociatedDataTypes()
  {
    // Returns an empty array on any exception.
    String [] values       = new String[0];
    try
    {
      if (NLSActionRequired==false)
        values = AQM.getListOfActionAssociatedDataTypes();
      else // if NLS Required 
        values = vpmStringServices.fromNlsStringToString(AQM.getListOfActionAssociatedDataTypesNLS());
    }
    catch(Exception e)
    {
      vpmTrace.println(e.toString());  
    } 
    return values;
  }
  
  /** Queries the attribute list of an object type; null on error.
   */
	private Attribute[] getValue(String type, Context c)
  {
    // Dispatches on the type name to the matching QMM list. "$LOCK" gives the lock list, and any
    // unlisted type falls back to the document list. When the level compare against "01.03.06"
    // returns 1, PART_LIST and CATIA_MODEL queries first rewrite the caller's c.object to "PART"
    // or "MODEL". A null result becomes an empty array, and any exception returns null.
    Attribute[] Att = null;
    String vpm_level = vpmDataServices.getVPMLevel();
    try
    {
    	int sz;
    	if (type.equals("PART_LIST"))
    	{
        if(versionComparator.compare(vpm_level,"01.03.06") == 1)
        	c.object = new String("PART");
        Att = QMM.getAttributeListForPartList(c);
      }
      else if (type.equals("CATIA_MODEL"))
    	{
        if (versionComparator.compare(vpm_level,"01.03.06") == 1)
          c.object = new String("MODEL");
        Att = QMM.getAttributeListForCatiaModel(c);
      }
      else if (type.equals("DOCUMENT"))
    	{
        Att = QMM.getAttributeListForDocument(c);
      }
      else if (type.equals("DOCUMENT_NEW"))
    	{
        Att = QMM.getSaveAttributeListForDocument(c);
      }
      else if (type.equals("$LOCK"))
    	{
        Att = QMM.getLockAttributeList(c);
      }
      else
      {
        Att = QMM.getAttributeListForDocument(c);
      }
      if (Att == null)
        Att=new Attribute[0];
      sz = Att.length;
      // The result is copied into a new array of the same length, so the returned array is not the
      // one QMM handed back.
      Attribute[] Attinit = new Attribute[sz];
      for (int i=0; i<sz; i++)
      {
        Attinit[i] = Att[i];
      }
      Att=Attinit;      
      return (Attinit);
    }
    catch(Exception e)
    {
      vpmTrace.println("DBAccess : Error in getValue"+e); 
      return null;
    }
  }

  /** Queries the attribute list of an object type (NLS version); null on error.
   */
	private NLSAttribute[] getValue(String type, NLSContext c)
  {
    // Same dispatch as the Context version, with NlsString object names and NLSAttribute results.
    vpmTrace.println("NLS getValue:"+type);
    NLSAttribute[] Att = null;
    NLSAttribute[] Attinit;
    String vpm_level = vpmDataServices.getVPMLevel();
    try
    {
    	int sz;
    	if (type.equals("PART_LIST"))
    	{
        if(versionComparator.compare(vpm_level,"01.03.06") == 1)
        	c.object = CorbaServices.convertStringToCorbaString("PART");
        Att = QMM.getAttributeListForPartList(c);
      }
      else if (type.equals("CATIA_MODEL"))
    	{
        if (versionComparator.compare(vpm_level,"01.03.06") == 1)
          c.object = CorbaServices.convertStringToCorbaString("MODEL");
        Att = QMM.getAttributeListForCatiaModel(c);
      }
      else if (type.equals("DOCUMENT"))
    	{
        Att = QMM.getAttributeListForDocument(c);
      }
      else if (type.equals("DOCUMENT_NEW"))
    	{
        Att = QMM.getSaveAttributeListForDocument(c);
      }
      else if (type.equals("$LOCK"))
    	{
        Att = QMM.getLockAttributeList(c);
      }
      else
      {
        Att = QMM.getAttributeListForDocument(c);
      }
      if (Att==null)
        Att=new NLSAttribute[0];
      sz = Att.length;
      Attinit = new NLSAttribute[sz];
      for (int i=0; i<sz; i++)
      {
        Attinit[i]=Att[i];
      }
      Att=Attinit;      
      return (Attinit);
    }
    catch(Exception e)
    {
      vpmTrace.println("DBAccess : Error in getValue"+e); 
      return null;
    }
  }

  /**
   * Settings flags. The defaults here are overwritten in Types_Initialize on first use.
   */
  private boolean multiEnvironment    = false;
  private boolean query_document      = false;
  private boolean query_catia_model   = false;
  private boolean xmlQueryRequired    = false;
  private boolean xmlActionRequired   = false;
  private boolean IconRules           = false;
  private boolean MaskRequired        = false;
  private boolean NLSRequired         = false;
  private boolean NLSActionRequired   = false;
  private boolean XMLCommunication    = false;
  
  /**
   * Images loaded once in Types_Initialize and shared by the fixed types and by the types created
   * in addEnvironment.
   */
  private Image bodyImage; 
  private Image featureImage;
  private Image documentImage;
  private Image modelImage;
  private Image configImage;
  private Image organizationImage;
  private Image peopleImage;
  private Image roleImage;
  private Image actionImage;
  private Image tempConfigImage;
  private Image clashImage;
  
  /**
   * Alias of the attribute that holds a document's extension, from the Attribute_alias property.
   */
  private String  Alias_Extension               = "";
  /**
   * Replaced by the constructor argument. Selects the PAM and the CDriver used by this instance.
   */
  private String  driver_id                     =  vpmPAMServices.CLASSIC_VPM1;
  private vpm1ManagerModel         MM           = null;
  private vpm1QueryManagerModel    QMM          = null;
  private ACTIONQueryModel         AQM          = null;
  /**
   * Project name to a Vector of its environment names, in server order; null until
   * buildProjectList runs.
   */
  private Hashtable                env4Prj      = null;
  /**
   * Environment name to project name; null until buildProjectList runs.
   */
  private Hashtable                prj4Env      = null;
  /**
   * Distinct project names in first-seen order; null until buildProjectList runs.
   */
  private Vector                   projectList  = null;

 /**
  * Holds the java.lang.String Class once getTypes has looked it up.
  */
 static Class class$java$lang$String;
 /**
  * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
  */
 static Class class$(String className)
 {
  try
  {
   return Class.forName(className);
  }
  catch(ClassNotFoundException classnotfoundexception)
  {
   throw new NoClassDefFoundError(classnotfoundexception.getMessage());
  }
 }
}
