/*
 * Supplies a BOM briefcase menu for a selected leaf and, when a menu entry is chosen, turns the
 * chosen tag path into portal URLs, one per selected leaf. The constructor reads a flag from
 * Briefcase.properties, and that flag decides whether the Export submenu offers an xml entry.
 * start must run before getSecurityIF returns anything but null. askFor builds the menu tree for
 * kind 1 only, from the same label fields that actionSelected later compares against the incoming
 * tags, so the two methods must stay in step. actionSelected stores each leaf in dataObjectStore
 * under a temporary key and fires a URL that carries that key.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.net.URLEncoder;

/**
 * BriefcaseServicesApplicationDriver driver class implementation.
 * 
 */
public class
BriefcaseServicesApplicationDriver
    implements
        ApplicationDriver
{
    /**
     * A single static trace is shared by every instance; each method writes entry markers to it.
     */
    private static Trace trace = Trace.getInstance("BriefcaseServicesApplicationDriver");

    /**
     * Starts as "Begin" and is only changed through setStatus.
     */
    private String                  stat                 = "Begin";
    private String                  label                = "";
    /**
     * Stays null until start is called, so getSecurityIF returns null before that.
     */
    private SecurityIF              interfaceSecurity    = null;

    String Str_ExportBOM           = "Export BOM briefcase";

    /**
     * These labels serve two purposes: they name the menu nodes built in askFor, and
     * actionSelected matches them with equals against tags[0..2]. Renaming one without the other
     * stops the matching branch from firing.
     */
    String Str_BomBc               ="BOM briefcase";
    String Str_ExportBom           ="Export";
    String Str_ImportBom           ="Import";
    String Str_XmlBom              ="xml";
    String Str_StBom               ="SmartBOM";
    String Str_StBomBc             ="SmartBOM briefcase";

    // "SmartBomBriefcase" setting read from Briefcase.properties
    String strBriefcaseIxf         = null;

  public
  BriefcaseServicesApplicationDriver() {
        trace.println ("BriefcaseServicesApplicationDriver::BriefcaseServicesApplicationDriver");
        //Check if button for Smart briefcase Export-Import is to be enabled
        try {
                // If reading fails for any Throwable, the stack trace is printed and
                // strBriefcaseIxf stays null. askFor treats null the same as any value other than
                // "true" and builds the smaller Export menu.
                FileProperties browserProps = new FileProperties("Briefcase.properties");
                // Only the exact, case-sensitive value "true" enables the xml Export entry.
                strBriefcaseIxf =  browserProps.getProperties().getProperty("SmartBomBriefcase");

        } catch (Throwable ex) {
                System.out.println("Cannot read Briefcase.properties 1");
                ex.printStackTrace();
        }       

  }

  /**
   * Called when the ApplicationDriver is started.
   */
  public  void
  start(InformationObject object) {
    trace.println ("------> BriefcaseServicesApplicationDriver Driver Is Starting");

    // A new defaultSecurityIFImpl is created on every start, replacing any earlier one.
    interfaceSecurity = new  defaultSecurityIFImpl();

    trace.println ("------> BriefcaseServicesApplicationDriver Has started");
  }

  /**
   * Returns the name.
   */
  public  String
  getName() {
    return "BriefcaseServicesApplicationDriver";
  }

  /**
   * Returns the label.
   */
  public  String
  getLabel() {
    return  label;
  }

  /**
   * Sets the label.
   */
  public  void
  setLabel(String label) {
    this.label = label;
  }

  /**
   * Used to know the status of the handler.
   */
  public  String
  getStatus() {
    return  stat;
  }

  /**
   * Used to fill the status of the handler.
   */
  public  void
  setStatus(String stat) {
    this.stat = stat;
  }

  /**
   *  Returns the associated SecurityIF.
   */
  public  SecurityIF
  getSecurityIF() {
    return  interfaceSecurity;
  }

  /**
   * Returs the status of the licensing
   */
  public  boolean
  isLicensingOK() {
    // Returns true unconditionally, with no check made.
    return  true;
  }

  /**
   * Returns the supported types for the given kind; only kind 1 supports "Casta.All".
   */
  public String[]
  getSupportedFor(int kind) {
    trace.println ("--------------->BriefcaseServicesApplicationDriver::getSupportedFor");
    // Kind 0, kind 2 and any other kind all get an empty array; only kind 1 reports a supported
    // type.
    if (kind == 0) {
      return new String[0];
    } else if (kind == 1) {
      trace.println ("--------------->BriefcaseServicesApplicationDriver::getSupportedFor");
      return
        new String[] {
          "Casta.All"
        };
    } else if (kind == 2) {
      return new String[0];
    }
    return new String[0];
  }

  /**
   * Multi-selection is allowed only for kind 1. This matches actionSelected, which loops over
   * every passed leaf.
   */
  public boolean
  allowsMultiSelection(int kind) {

    trace.println ("--------------->BriefcaseServicesApplicationDriver::allowsMultiSelection");

    if (kind == 0) {
       return  false;
    } else if (kind == 1) {
      return  true;
    } else if (kind == 2) {
      return  false;
    }
       return  false;
  }

  // AskFor Services

    public elementPath[]
    askFor(int kind, PELeaf[] leafs)
    {

        trace.println (
            "--------------->BriefcaseServicesApplicationDriver::askFor 1"
            );

        // A null return means no menu; only kind 1 can produce one.
        if (kind == 0) {
            return  null;
        }
        else if (kind == 1)
        {

            // Only the first leaf is inspected. If its type carries a driver type uuid, that uuid
            // must equal the expected literal. Otherwise the name of the leaf's source must equal
            // it.
            if (leafs.length<1 || leafs[0] == null) {
                return null;
            }
            else if (leafs[0].getType ().getDriverTypeUuid() != null) {
                if (!leafs[0].getType ().getDriverTypeUuid().equals("Classic VPM1")) {
                    return null;
                }
            } else if (!leafs[0].getFrom().getName().equals("Classic VPM1")) {
                return null;
            }

            trace.println (
                    "--------------->BriefcaseServicesApplicationDriver::askFor 2"
                   );


            DataSettingManager propertyManager =
                (DataSettingManager)
                DataGlobalDirectoryServer.get("DataSettingManager");
            // The code level string comes from the global settings and is fed to both version
            // comparisons below.
            String VpmCodeLevel = propertyManager.get("EnoviaVPM.VPM_CODE_LEVEL");
            int compareResult = -1;
            // The menu is offered only when the first leaf's type name contains CONFIG_HANDLER;
            // every other type gets null.
            String beforeStarting = ((PELeaf)leafs[0].getType ()).getName();
            if (beforeStarting.indexOf("CONFIG_HANDLER") != -1)
            {
                // The whole menu depends on this first comparison returning 1; any other result
                // returns null.
                compareResult = versionComparator.compare (VpmCodeLevel, "01.05.06");
                if (compareResult == 1)
                {
                     // compareResult is reused for the second threshold. Together with the
                     // properties flag, it chooses between the two tree shapes below.
                     compareResult = versionComparator.compare (VpmCodeLevel, "01.05.13");
                     elementPath[] tree = new elementPath[1];
                     // For example, if the second comparison returns 1 and the flag is "true",
                     // Export gets three leaves (xml, SmartBOM, SmartBOM briefcase) and Import
                     // gets two. Choosing xml then yields the tag path BOM briefcase / Export /
                     // xml, which actionSelected matches.
                     if (compareResult==1 &&  strBriefcaseIxf!=null && strBriefcaseIxf.equals("true")) {
                        tree[0] = new elementPath(Str_BomBc, elementPath.Node);
                        elementPath[] temp = new elementPath[2];

                        tree[0].setChild(temp);
                        temp[0] = new elementPath(Str_ExportBom, elementPath.Node);
                        temp[1] = new elementPath(Str_ImportBom, elementPath.Node);

                        elementPath[] temp11 = new elementPath[3];
                        temp[0].setChild(temp11);

                        temp11[0]=new elementPath(Str_XmlBom, elementPath.Leaf);
                        temp11[1]=new elementPath(Str_StBom, elementPath.Leaf);
                        temp11[2]=new elementPath(Str_StBomBc, elementPath.Leaf);

                        elementPath[] temp12 = new elementPath[2];
                        temp[1].setChild(temp12);

                        temp12[0]=new elementPath(Str_StBom, elementPath.Leaf);
                        temp12[1]=new elementPath(Str_StBomBc, elementPath.Leaf);

                     }
                     else {
                        // This tree is the same as the one above except that Export has no xml
                        // leaf.
                        tree[0] = new elementPath(Str_BomBc, elementPath.Node);
                        elementPath[] temp = new elementPath[2];
                        tree[0].setChild(temp);
                        temp[0] = new elementPath(Str_ExportBom, elementPath.Node);
                        temp[1] = new elementPath(Str_ImportBom, elementPath.Node);

                        elementPath[] temp11 = new elementPath[2];
                        temp[0].setChild(temp11);

                        temp11[0]=new elementPath(Str_StBom, elementPath.Leaf);
                        temp11[1]=new elementPath(Str_StBomBc, elementPath.Leaf);

                        elementPath[] temp12 = new elementPath[2];
                        temp[1].setChild(temp12);

                        temp12[0]=new elementPath(Str_StBom, elementPath.Leaf);
                        temp12[1]=new elementPath(Str_StBomBc, elementPath.Leaf);
                      }
                     return  tree;
                 }else { 
                        return  null;
                 }
            }
            else
            {
                return  null;
            }
        }
        else if (kind == 2) {
            return  null;
        }

        return  null;
  }


  // ActionSelected Services
  public  boolean
  actionSelected (int kind, String[] tags, PELeaf[] leafs) {

      // A null tags or leafs array fires nothing and returns false.
      if (tags == null || leafs == null) {
          return false;
      }
      else
      {

                  trace.println (
                    "--------------->BriefcaseServicesApplicationDriver::actionSelected"
                   );

        DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get ("DataDriverManager");
        DataSettingManager propertyManager    = (DataSettingManager)DataGlobalDirectoryServer.get ("DataSettingManager"); 
        // The "protocol" setting is concatenated directly in front of the servlet path, so it must
        // supply everything before that path.
        String enoviaURL = propertyManager.get ("protocol");


        // The first leaf's type name is used only for the trace line below.
        String typeName = ((PELeaf)leafs[0].getType()).getName();

        trace.println(
                new StringBuffer(" actionSelected / type = ").
                append(typeName).
                append(", alias = ").
                append(leafs[0].getType().getAlias()).
                toString()
                );

        String url = "";

        ApplicationPortalURLHelper ApplicationPortalURLHelper = new ApplicationPortalURLHelper();

        // Each leaf is handled on its own: it gets its own store key, its own URL and its own
        // fired event.
        for(int i=0;i<leafs.length;i++) 
        {

            // The single-argument URLEncoder.encode uses the platform default charset.
            String LeafName = URLEncoder.encode(leafs[i].getName());
            String uniqueKey = "";

            if (leafs[i] != null) {

                // put the leaf in the objectStore under a temporary key
                uniqueKey = new String("temp"+String.valueOf(System.currentTimeMillis()+i));
                // The key is sent as _portalObject so that the receiving servlet can look the leaf
                // up in the store.
                dataObjectStore.put (uniqueKey, leafs[i]);

            }

            // This branch matches a single combined tag of the form "xml BOM briefcase", which is
            // checked before the three-part path form.
            if ( tags[0].equals(Str_XmlBom+" "+Str_BomBc) ) {

                    // The environment is always read from the first leaf, even while building the
                    // URL for leafs[i].
                    String envUUID = leafs[0].getUuid().getEnv();

                    url = enoviaURL +
                                "casta/type.com.lanvebex.catweb" +
                                ".classicVPM1.vpmProduct.ExportBomBriefcase" +
                                "?_portalObject="   + uniqueKey +
                                "&_Env="            + envUUID +
                                "&toolbar=false" +
                                "&InstanceName=" + LeafName;

                ApplicationPortalURLHelper.firePortalURLEvent(url);
            }

            else if ( tags[0].equals(Str_BomBc) && tags[1].equals(Str_ExportBom) && tags[2].equals(Str_XmlBom) ) {

                    // The BOM briefcase / Export / xml path produces the same ExportBomBriefcase
                    // URL as the combined tag above.
                    String envUUID = leafs[0].getUuid().getEnv();

                    url = enoviaURL +
                                 "casta/type.com.lanvebex.catweb" +
                                ".classicVPM1.vpmProduct.ExportBomBriefcase" +
                                "?_portalObject="   + uniqueKey +
                                "&_Env="            + envUUID +
                                "&toolbar=false" +
                                "&InstanceName=" + LeafName;

                ApplicationPortalURLHelper.firePortalURLEvent(url);
            } else if ( tags[0].equals(Str_BomBc) && tags[1].equals(Str_ExportBom) && tags[2].equals(Str_StBomBc) ) {

                    // This export servlet tells its two variants apart by _portalType: 1 for
                    // SmartBOM briefcase here, and 0 for SmartBOM in the next branch.
                    String envUUID = leafs[0].getUuid().getEnv();

                    url = enoviaURL +
                                "casta/type.com.lanvebex.catweb" +
                                ".classicVPM1.briefcase.ExportIXFServlet" +
                                "?_portalObject="   + uniqueKey +
                                "&_portalEnv="            + envUUID +
                                "&_portalType=1" +
                                "&ShowStatus=true" +
                                "&toolbar=false" +
                                "&InstanceName=" + LeafName;

                    ApplicationPortalURLHelper.firePortalURLEvent(url);
            } else if ( tags[0].equals(Str_BomBc) && tags[1].equals(Str_ExportBom) && tags[2].equals(Str_StBom) ) {

                    // This is the SmartBOM export, which uses the same servlet as the previous
                    // branch but sends _portalType=0.
                    String envUUID = leafs[0].getUuid().getEnv();

                    url = enoviaURL +
                                "casta/type.com.lanvebex.catweb" +
                                ".classicVPM1.briefcase.ExportIXFServlet" +
                                "?_portalObject="   + uniqueKey +
                                "&_portalEnv="            + envUUID +
                                "&_portalType=0" +
                                "&ShowStatus=true" +
                                "&toolbar=false" +
                                "&InstanceName=" + LeafName;

                    ApplicationPortalURLHelper.firePortalURLEvent(url);
            } else if ( tags[0].equals(Str_BomBc) && tags[1].equals(Str_ImportBom) && tags[2].equals(Str_StBomBc) ) {

                    // Both import variants send _portalType=0, so ImportIXFServlet receives the
                    // same parameters whichever import leaf was chosen.
                    String envUUID = leafs[0].getUuid().getEnv();

                    url = enoviaURL +
                                "casta/type.com.lanvebex.catweb" +
                                ".classicVPM1.briefcase.ImportIXFServlet" +
                                "?_portalObject="   + uniqueKey +
                                "&_portalEnv="            + envUUID +
                                "&_portalType=0" +
                                "&ShowStatus=true" +
                                "&toolbar=false" +
                                "&InstanceName=" + LeafName;

                    ApplicationPortalURLHelper.firePortalURLEvent(url);
            } else if ( tags[0].equals(Str_BomBc) && tags[1].equals(Str_ImportBom) && tags[2].equals(Str_StBom) ) {

                    String envUUID = leafs[0].getUuid().getEnv();

                    url = enoviaURL +
                                "casta/type.com.lanvebex.catweb" +
                                ".classicVPM1.briefcase.ImportIXFServlet" +
                                "?_portalObject="   + uniqueKey +
                                "&_portalEnv="            + envUUID +
                                "&_portalType=0" +
                                "&ShowStatus=true" +
                                "&toolbar=false" +
                                "&InstanceName=" + LeafName;

                    // Only the first matching branch fires for each leaf, and tags with no match
                    // fire nothing.
                    ApplicationPortalURLHelper.firePortalURLEvent(url);
            }

        }
    // Returns false whether or not any URL was fired.
    return false;
 }
}
}
