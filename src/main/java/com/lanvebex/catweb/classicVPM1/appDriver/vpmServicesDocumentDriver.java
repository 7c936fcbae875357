package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.Frame;
import java.net.URLEncoder;

/**
 * Application driver offering document actions on Classic VPM1 objects.
 */

public class vpmServicesDocumentDriver
    implements ApplicationDriver {
  private String stat = "Begin";
  private String label = "";
  private SecurityIF interfaceSecurity = null;
  InformationObject InfObj = null;
  Frame frame = null;
  private static Trace trace = Trace.getInstance(
      "VPMServicesApplicationDriver");

  String Str_AddDoc = PELanguage.getWidgetsString("AddnewDoc_Str");
  String Str_UpdateCon = PELanguage.getWidgetsString("UpdateCon_str");
  /**
   * Constructor.
   */
  public vpmServicesDocumentDriver() {
    trace.println("VPMServicesDocumentDriver::VPMServicesDocumentDriver");
  }

  /**
   * Allows you to set information for the Application which it uses
   * when executed.
   * @param p_info Information object containing the informations :
   * <ul>
   * <li><DT><b>ClientID</b><dd>
   * Returns the string that identifies the client.
   * <dt><b>Host</b><dd>
   * Returns the name of the host on which the server is located
   * <dt><b>userName</b><dd>
   * Returns the name of the user
   * </ul>
   * @see InformationObject
   */
  public void start(InformationObject p_info) {

    trace.println("------> VPMServicesDocumentDriver Driver Is Starting");
    // Retrieves basic parameters
    String clientID = (String) p_info.getProperty("ClientID");
    String host = (String) p_info.getProperty("Host");
    String userName = (String) p_info.getProperty("userName");

    InfObj = p_info;

    // Handle to the internal security implementation
    interfaceSecurity = new defaultSecurityIFImpl();

    // The frame may be absent from the information object, in which case it stays null.
    this.frame = (Frame) p_info.getProperty("Frame");

    trace.println("------> VPMServicesDocumentDriver Has started");
  }

  /**
   * Returns the application name.
   * <br> Constant "VPMServicesDocumentDriver".
   */
  public String getName() {
    // The name is a fixed constant, independent of the label set through setLabel.
    return new String("VPMServicesDocumentDriver");
  }

  /**
   * Returns the application label, used when listing applications in
   * context menu.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Sets the application label, used when listing applications in
   * context menu.
   */
  public void setLabel(String p_label) {
    label = p_label;
  }

  /**
   * Gets the application Status string.
   */
  public String getStatus() {
    return stat;
  }

  /**
   * Sets the application status string.
   */
  public void setStatus(String p_stat) {
    stat = p_stat;
  }

  /**
   * Retrieve SecurityIF Object.
   * @return SecurityIF InformationObject
   */
  public SecurityIF getSecurityIF() {
    return interfaceSecurity;
  }

  /**
   * Returns the licensing information.
   * <br> Constant returning true.
   */
  public boolean isLicensingOK(){
    return true;
  }

  /**
   * Returns the objects supported object by that Application.
   * <br> Specifies whether the application needs a specific data or zero or
   * many data to operate properly. See askFor.
   *
   */

  public String[]getSupportedFor(int whatFor) {
    trace.println("--------------->VPMServicesDocumentDriver::getSupportedFor");
    // Only call type 1 registers for "Casta.All"; every other call type gets an empty list,
    // matching askFor, which only answers type 1.
    if (whatFor == 0)
      return new String[] {};
    if (whatFor == 1) {
      trace.println("We have registered");
      return new String[] {
          "Casta.All"};
    }
    if( whatFor == 2)
      return new String[] {};
    return new String[] {};
  }

  /**
   * Specifies whether the application is able to process many
   * elements or not. <br> Always returns false.
   * @see getSupportedFor
   * @param whatFor type of ApplicationDriver call.
   */
  public boolean allowsMultiSelection(int whatFor) {
    trace.println("--------------->VPMServicesDocumentDriver::allowsMultiSelection");
    if (whatFor == 0)
      return false;
    if (whatFor == 1)
      return false;
    if( whatFor == 2)
      return false;
    return false;
  }

  /**
   * Calls the application by passing data as parameters. <br>Returns
   * the actions offered for the selected element, if any.
   * @param whatFor type of ApplicationDriver call.
   * @param pelList objects to be processed.
   * @see elementPath
   */
  public elementPath[] askFor(int whatFor, PELeaf[] pelList) {
    trace.println(" ---------------> vpmServicesDocumentDriver::askFor(type = " + whatFor +
                               ")");
    // pelList[0] is read here before any check, so an empty or null selection throws before
    // whatFor is examined.
    trace.println(" ---------------> selection = " + pelList.length +
                               ", " +
                               pelList[0]);

    if (whatFor == 0)
      return null;
    if( whatFor == 2)
      return null;
    if (whatFor == 1) {

      // Actions are offered only for a single non-null selection; any other selection size gives
      // no menu entry.
      if (pelList.length == 1 && pelList[0] != null) {

        // Objects whose source is not active get no action at all.
        if( ! vpmDataServices.isActive(pelList[0].getFrom())) {
          return null;
        }

        trace.println("\t getDriverTypeUuid() = " +
                                   pelList[0].getType().getDriverTypeUuid());
        // Only objects whose driver type is exactly "Classic VPM1" are considered; the type's own
        // name then picks the action.
        if (pelList[0].getType().getDriverTypeUuid().equals("Classic VPM1")) {
          trace.println("\t getName() = " +
                                     ( (PELeaf) pelList[0].getType()).getName());
          // Any type name starting with "DOC", and CATIA_MODEL, share the update-content action,
          // so actionSelected must handle both in the same branch.
          if ( ( (PELeaf) pelList[0].getType()).getName().startsWith("DOC") ||
              ( (PELeaf) pelList[0].getType()).getName().equals("CATIA_MODEL") ) {
            return new elementPath[] {
                new elementPath(Str_UpdateCon,
                                elementPath.Leaf)};
          } else if (( (PELeaf) pelList[0].getType()).getName().equals("CLASH") ) {
            String ShowInPSN_Str = PELanguage.getWidgetsString("ShowInPSN_Str");
        return new elementPath[] {
            new elementPath(ShowInPSN_Str,
                            elementPath.Leaf)};
          }
        }
      }
      return null;
    }
    return null;

  }

  /**
   * Process of the elements. This method returns the result of the
   * application's processing of the elements.
   * @param whatFor type of ApplicationDriver call.
   * @param values result of preceding user selection.
   * @param pelList result of main initial search, if appropriate.
   * @see askFor
   */
  public boolean actionSelected(int whatFor, String[] values,
                                PELeaf[] pelList) {
    // A missing choice or selection is treated as nothing done, so the caller sees false.
    if (values == null || pelList == null) {
      return false;
    }
    String prot = ( (DataSettingManager)
                   DataGlobalDirectoryServer.get("DataSettingManager")).
        get("protocol");

    String sVPMLevel = vpmDataServices.getVPMLevel();
    // A result of 1 is taken to mean the server level is above 01.05.01; only then are creatable
    // types requested from the access model.
    int iVersionsCompared = versionComparator.compare(sVPMLevel,"01.05.01");

    trace.println(
        "--------------->VPMServicesApplicationDriver::actionSelected");

    String rslt = "";

    // The chosen values are joined with " / ", for example {"A","B"} gives "A / B"; the creatable
    // type is matched against this joined string later on.
    for (int i = 0; i < values.length; i++) {
      if (rslt.trim() != "") {
        rslt += " / ";
      }

      rslt += values[i];
    }

    trace.println("value = " +
                               rslt);


    // The type name of the first element alone decides the branch; any further elements are
    // ignored.
    if ( ( (PELeaf) pelList[0].getType()).getName().equals("PART_LIST")) {
      ApplicationPortalURLHelper webtopURLHelper = new ApplicationPortalURLHelper();

      byteToStringServices btss = new byteToStringServices();
      String temps = btss.seqToString( ( (CDMAUuid) pelList[0].getUuid()).
                                      getPrivateUuid());
      // The current time in milliseconds is the key under which the element is stored, and it is
      // also passed in the URL so the opened page can fetch the element.
      String timestamp = String.valueOf(System.currentTimeMillis());
      dataObjectStore.put(timestamp, pelList[0]);
      String suffix = null;
      String ename = URLEncoder.encode(pelList[0].getName());
        String env = pelList[0].getUuid().getEnv();
        // It starts empty so that, when the level is too low or the lookup fails, the flow falls
        // back to the plain new-document page.
        String[] creatables = new String[0];
        trace.println("\n\n\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // Retrieves the object types the user may create in the environment

        if( iVersionsCompared == 1){
          PortalAccessModel pam =
              vpmPAMServices.getPAM(pelList[0].getFrom().getName());
          try {
            creatables = pam.getCreatableObjects(env);
          }
          catch (PortalAccessException ex1) {
            ex1.printStackTrace();
          }

        }

        if (creatables != null && creatables.length > 0) {
          trace.println(
              "2-creatable length:" + creatables.length);
          String type = null;
          for (int i = 0; i < creatables.length; i++) {
            trace.println("       " +
                               creatables[i]);

            int pos = creatables[i].indexOf(".SU");
            // Characters 3 up to ".SU" of each creatable name are searched for in the joined
            // selection; the first match sets the type, everything before ".SU" being kept. If
            // nothing matches, type stays null and the URL carries "null".
            if (pos != -1 && rslt.indexOf(creatables[i].substring(3, pos)) != -1) {
              type = creatables[i].substring(0, pos);
              break;
            }
          }
          trace.println("startup:" +
                             type);

          suffix = prot + "casta/type.com.lanvebex.catweb" +
              ".classicVPM1.vpmProduct.RunCommandVpmProduct" +
              "?_portalObject=" + timestamp + "&_Env=" + env
              + "&_ObjType=" + type + "&ShowStatus=true" +
              "&toolbar=false" +
              "&InstanceName=" + ename +
              "&_portalCommandName=Create.SU";
        } else {
          suffix = prot + "casta/type.com.lanvebex.catweb" +
              ".classicVPM1.vpmProduct.newDocument" +
              "?temp_uuid=" + timestamp + "&toolbar=false";
        }
      trace.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n\n\n");

      if( suffix != null) {
        trace.println("url:" +
                           suffix);

        webtopURLHelper.firePortalURLEvent(suffix);

      }
      return true;
    }

    else if ( ( (PELeaf) pelList[0].getType()).getName().equals("CLASH")) {
      // The CLASH action only runs above level 01.05.11; at lower levels nothing is opened and
      // false is returned.
      if( versionComparator.compare(sVPMLevel,"01.05.11") == 1){
        ApplicationPortalURLHelper webtopURLHelper = new ApplicationPortalURLHelper();
        String ename = URLEncoder.encode(pelList[0].getName());
        String timestamp = "";
        if (pelList[0] != null)
        {
          // Here the key is prefixed with "temp", unlike the PART_LIST and older document paths,
          // which use the bare time.
          timestamp = new String("temp" + String.valueOf(System.currentTimeMillis()));
          dataObjectStore.put(timestamp, pelList[0]);
        }
        String suffix = prot+"casta/type.com.lanvebex.catweb"+
            ".classicVPM1.vpmProduct.Clash" +
            "?_portalObject="+timestamp+
            "&ShowStatus=true" +                   
            "&toolbar=false"+
            "&InstanceName="+ename+
            "&_portalCommandName=GetPartsFromClash.SU";
        webtopURLHelper.firePortalURLEvent(suffix);
        return true;
     }
     else{
       return false;
     }
    }

    else if (( (PELeaf) pelList[0].getType()).getName().startsWith("DOC") ||
               ( (PELeaf) pelList[0].getType()).getName().equals("CATIA_MODEL")) {

      // Above level 01.05.04 the update goes through the generic command page; otherwise the older
      // updateDocument page is opened.
      if( versionComparator.compare(sVPMLevel,"01.05.04") == 1){
        ApplicationPortalURLHelper webtopURLHelper = new ApplicationPortalURLHelper();
        String ename = URLEncoder.encode(pelList[0].getName());
        String timestamp = "";
        if (pelList[0] != null)
        {
          timestamp = new String("temp" + String.valueOf(System.currentTimeMillis()));
          dataObjectStore.put(timestamp, pelList[0]);
        }
        String suffix = prot+"casta/type.com.lanvebex.catweb"+
            ".classicVPM1.vpmProduct.RunCommandVpmProduct" +
            "?_portalObject="+timestamp+
            "&ShowStatus=true" +
            "&toolbar=false"+
            "&InstanceName="+ename+
            "&_portalCommandName=UpdateContent.SU";
        webtopURLHelper.firePortalURLEvent(suffix);
        return true;
     }
     else{
        trace.println(
        "Updating content");
      ApplicationPortalURLHelper webtopURLHelper = new ApplicationPortalURLHelper();

      byteToStringServices btss = new byteToStringServices();
      String temps = btss.seqToString( ( (CDMAUuid) pelList[0].getUuid()).
                                      getPrivateUuid());
      String timestamp = String.valueOf(System.currentTimeMillis());
      dataObjectStore.put(timestamp, pelList[0]);
      String suffix =  prot+"casta/type.com.lanvebex.catweb"+
          ".classicVPM1.vpmProduct.updateDocument" +
          "?temp_uuid="+timestamp+
          "&toolbar=false";

      trace.println(
          "url:" +
          suffix);

      webtopURLHelper.firePortalURLEvent(suffix);
      return true;
     }
    }

    return false;
  }
}
