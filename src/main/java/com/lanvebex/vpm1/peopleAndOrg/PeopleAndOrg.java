/*
 * Handles a query request against a VPM1 back end and returns its result rendered as HTML. perform
 * first makes sure the data driver is running, either by redirecting to a driver start URL or by
 * showing a start page, depending on the configured protocol. It then takes one of two paths. The
 * direct path runs when _qryStream, _type and _env are all given and sends those query lines to
 * the portal access model. The form path loads every type and its environments, optionally runs a
 * simple query built from _Object and _query, and turns the returned rows into PENode results.
 * Both paths store their inputs and outputs in one argument hashtable that the HTML renderer
 * reads. setOObject separately mirrors a PELeaf tree as ONode and OLeaf display nodes.
 */
package com.lanvebex.vpm1.peopleAndOrg;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <B> </B>Vpm1 Query Focus
 */
public class PeopleAndOrg extends RequestHelpers implements RequestPerform {

  /**
   * Static, so every instance writes to the same trace channel.
   */
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  /**
   * Command name used on the direct path, where it is looked up by type and environment to find a
   * hidden command key.
   */
  private String jvmCommandName = "ExecuteQuery.SU";

  /**
   * Shared start page singleton that perform updates with connection progress and error text.
   */
  StartPage startPage;

  private static String sortedColumn = "0";

  private static boolean ascending = true;

  private static PENode vAssociatedPart = null;

  private static boolean go = true;

  private static String sSelectedTypeOfObject = "";

  private static String sSelectedEnvironment = "";

  private static String str_closeWindow = "You can close the present window";

  /**
   * Text shown on the start page while connecting and again when the type list has loaded
   * (progress 100).
   */
  String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

  private static String Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");

  private static String Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");

  private static PEType typeDePapa = null;

  private static PENode papa = null;

  private static String graphId = null;

  private QueryServices qryServices = null;

  /**
   * Instance state that persists between calls: a value set on one call stays until
   * _portalCommandName or the direct path replaces it.
   */
  private String _CommandName = null;

  /**
   * Reloaded from the properties file on each form-path call, then forced to false by the code
   * level check. It decides whether the extension column is read from attribute values or from
   * attribute defaults.
   */
  private boolean MaskRequired = false;

  protected String EnvironmentChosen = null;

  protected PELeaf back[] = null;

  protected PEType type_chosen = null;

  /**
   * Start page text used when loading the type list throws or returns a nonzero error code.
   */
  String str_UnableToConnect = "Unable to connect to VPM1 server";

  /**
   * Only takes the StartPage singleton, so the constructor opens no connection; connecting happens
   * inside perform.
   */
  public PeopleAndOrg() {
    super();
    vpmTrace.println("Constructor PeopleAndOrg");
    startPage = StartPage.getInstance();
  }

  /**
   * Returns a redirect result when the driver still needs to start, null when the type list cannot
   * be loaded, and otherwise the renderer's output. It also returns null when the requested output
   * is not text/html.
   */
  public ResultObject perform(RequestObject ro) {
    ResultObject result = null;
    String parameters = ro.getParameters();
    System.out.println(" Query Perform : PARAMETERS " + parameters);
    Hashtable hashtable_args = getParametersAsHashtable(parameters);

    // The protocol setting picks one of two ways to check that the driver has started; any other
    // protocol value skips both.
    DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol = dataSettingManager.get("protocol");
    if (!protocol.startsWith("httpdriver")) {
      System.out.println("Query Perform :  authentification process");
      DataDriverManagerForServlet ddmfs = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
      // A non-null URL means the driver is not started yet. The current history URL is appended as
      // _url so the driver page can come back to this request.
      String url_to_start = ddmfs.checkDriverStarted("Classic VPM1");
      System.out.println("url_to_start:" + url_to_start);
      if (url_to_start != null) {
        String showStatus = (String) hashtable_args.get("ShowStatus");
        String tmp = "&_url=";
        if (showStatus != null) {
          // ShowStatus is matched against "true" ignoring case, and it is passed on in the
          // redirect URL only in that case.
          if ((showStatus.toLowerCase()).compareTo("true") == 0) {
            tmp = "&ShowStatus=true&_url=";
          }
        }
        url_to_start = url_to_start + tmp;
        url_to_start += ro.getHistory().getCurrent();
        vpmTrace.println("url_to_start:" + url_to_start);
        String arg = ro.getHeader("Style-Agent");
        // A JDialog client is redirected through the controller stored in its session, and HTML
        // output gets a CSS redirect page. Any other output type falls through and the request
        // goes on as if the driver were ready.
        if (arg != null && arg.compareTo("JDialog") == 0) {
          CATCastaController cASTACAProxy = (CATCastaController) (ro.getSession().getDataSession().getObject("JDialog.CATCastaController"));
          System.out.println(" Test perform controller :" + cASTACAProxy);
          return (cASTACAProxy.redirectTo(url_to_start));
        }
        else if (ro.getOutput().equals("text/html")) {
          String okOption = null;
          CSSRedirectPage redirect_to_driver = new CSSRedirectPage("Authentification", url_to_start);
          return (new ResultObject(null, redirect_to_driver.toString()));
        }
      }
    }
    else if (protocol.startsWith("httpdriver")) {
      DataDriverDirectory vsc = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
      CDriver vgDriver = vsc.getCDriver("Classic VPM1");
      vpmTrace.println(" Query Perform : State of the driver " + vgDriver.getState());
      // Removed rather than read, so ShowStatus and InstanceName never reach the command arguments
      // built later.
      String showStatus = (String) hashtable_args.remove("ShowStatus");
      if (showStatus != null) {
        // The start page is opened only when the driver is NON_RUNNING. It is opened through a
        // portal URL event on the local page file, with the decoded instance name as its query
        // argument.
        if ((showStatus.toLowerCase()).compareTo("true") == 0 && vgDriver.getState() == CDriver.NON_RUNNING) {
          System.out.println(" Query Perform : ShowStatus");
          String instanceName = URLDecoder.decode((String) hashtable_args.remove("InstanceName"));
          vpmTrace.println(" Start Page is launched ");
          startPage.downloadHTMLPage();
          startPage.change(0, str_ConnectServerVPM1);
          startPage.setAutoMode(90, 2500);
          String str_url_loading_page = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=" + instanceName;
          new ApplicationPortalURLHelper().firePortalURLEvent(str_url_loading_page);
        }
      }
    }

    // Decoding happens only after the status handling, so every lookup below sees decoded argument
    // values.
    hashtableDecode(hashtable_args);
    String _qryStream = (String) hashtable_args.get("_qryStream");
    String _type = (String) hashtable_args.get("_type");
    String _env = (String) hashtable_args.get("_env");
    // All three keys must be present for the direct path; if any is missing, control drops to the
    // form path.
    if (_qryStream != null && _type != null && _env != null) {

      System.out.println(" Query Perform : JDIALOG MODE :");

      // Values without the VPM prefix get it added, for example "PART" becomes "VPMPART".
      if (!_type.startsWith("VPM")) {
        _type = "VPM" + _type;
      }
      this._CommandName = this.jvmCommandName;
      PortalAccessModel pam = (PortalAccessModel) (PortalAccessManager.getPortalAccessManager()).getPortalAccessModel("Classic VPM1");

      // A failed connect is only printed, and the command lookup below still runs on the
      // unconnected model.
      if (!pam.isConnected()) {
        try {
          pam.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
        }
        catch (Throwable e) {
          e.printStackTrace();
        }
      }

      if (this._CommandName != null) {
        System.out.println(" Query Perform :getCommandOnObject ");
        // The command is looked up by type and environment with no object. Its hidden _commandKey,
        // when present, goes into the arguments so the execution targets that command.
        PACommandIF pacmd = pam.getCommandOnObject(null, _type, _env, this._CommandName);
        if (pacmd != null) {
          System.out.println(" Query Perform :getCommandOnObject:getHiddenAttributes");
          Hashtable ht_hiddenAttr = ((PACommand) pacmd).getHiddenAttributes();

          if (ht_hiddenAttr != null) {
            String cmdKey = (String) ht_hiddenAttr.get("_commandKey");
            if (cmdKey != null && cmdKey != "") hashtable_args.put("_commandKey", cmdKey);
          }
        }
      }

      // StringTokenizer skips empty tokens, so blank lines in the stream are dropped and
      // countTokens matches the number of lines copied.
      StringTokenizer st = new StringTokenizer(_qryStream, "\n", false);
      String[] queryLines = new String[st.countTokens()];
      int k2 = 0;
      System.out.println(" Query Perform : Parse _QueryStream before " + _qryStream);
      while (st.hasMoreTokens()) {
        String str1 = st.nextToken();
        System.out.println(" Query Perform : Parse _QueryStream " + str1);
        queryLines[k2] = str1;
        k2++;
      }

      hashtable_args.put("_QueryStream", new PAList(PAList.STRING, queryLines));

      String str_in_range = (String) hashtable_args.get("_range");
      String str_in_display = (String) hashtable_args.get("_display");

      String str_range_first_element = null;
      String str_range_last_element = null;

      // _display is the page size and _range is the 1-based page number. For example, _display 20
      // and _range 3 give 20*(3-1)+1 = 41 to 60. Without _range the span is 1 to _display, and a
      // missing or "ALL" display gives 1 to -1.
      if (str_in_display != null && (str_in_display == null || !str_in_display.equals("ALL"))) {
        System.out.println(" Query Perform : _dispplay :" + str_in_display);
        if (str_in_range != null) {
          int intvalue_display = new Integer((String) hashtable_args.get("_display")).intValue();
          int intvalue_range = new Integer(str_in_range).intValue();
          int int_tmp_range_first_element = intvalue_display * (intvalue_range - 1) + 1;
          int int_tmp_range_last_element = int_tmp_range_first_element + intvalue_display - 1;

          str_range_first_element = new String("") + int_tmp_range_first_element;
          str_range_last_element = new String("") + int_tmp_range_last_element;
          System.out.println("Query Perform : _Range________________" + str_range_first_element + "-" + str_range_last_element);
        }
        else {
          str_range_first_element = "1";
          str_range_last_element = str_in_display;
        }
      }
      else {
        str_range_first_element = "1";
        str_range_last_element = "-1";
      }

      String[] str_ranges = new String[2];
      str_ranges[0] = str_range_first_element;
      str_ranges[1] = str_range_last_element;

      hashtable_args.put("_Range", new PAList(PAList.STRING, str_ranges));
      // Rows are requested directly rather than as a count only.
      hashtable_args.put("_Count", "false");

      PAResult pare = null;
      try {
        System.out.println(" Query Perform :Execute Query:");
        pare = pam.executeCommand(hashtable_args);
      }
      catch (Throwable e) {
        e.printStackTrace();
      }

      // The raw XML answer is handed to the renderer through the same hashtable.
      hashtable_args.put("_XmlResponse", pare.getXml("Classic VPM1"));
      if (ro.getOutput().equals("text/html")) {
        System.out.println(" Query Perform :: getHTMLRender");
        HTMLrenderHelper HTMLRender_aux = HTMLStyleClass.getHTMLRenderHelper(this);
        result = HTMLRender_aux.render(hashtable_args, ro);
      }
      return result;
    }
    try {
      // Boolean.valueOf gives false for a missing property. If loading the file throws, the value
      // left from an earlier call on this instance stays.
      MaskRequired = Boolean.valueOf((new ExtendedProperties("CDMAConfiguration.properties")).getProperty("MaskRequired")).booleanValue();
    }
    catch (Throwable e2) {
      e2.printStackTrace();
    }

    String code_level = dataSettingManager.get("EnoviaVPM.VPM_CODE_LEVEL");

    // When versionComparator.compare returns 2 for this code level, the mask is turned off; the
    // same test later drops the first column of ACTION rows.
    if (versionComparator.compare(code_level, "01.05.08") == 2) MaskRequired = false;

    DataDriverManager dataDriverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

    returnValue rv2 = null;
    try {
      // Loading the type list also acts as the connection check: a throw or a nonzero error code
      // sets the failure text on the start page and returns null before anything is rendered.
      rv2 = dataDriverManager.getAllTypeFor("Classic VPM1", null);

    }
    catch (Throwable e1) {
      System.out.println(" An error occured during the Connection with Vpm1 Server");
      e1.printStackTrace();
      startPage.change(str_UnableToConnect);
      return null;
    }

    int errorcode = rv2.getErrorCode();
    if (errorcode != 0) {
      System.out.println(" An error occured during the Connection with Vpm1 Server");
      startPage.change(str_UnableToConnect);
      return null;
    }

    startPage.change(100, str_ConnectServerVPM1);
    System.out.println(" Query Perform : hashtable_args :" + hashtable_args.toString());

    Vector v_env = new Vector();
    // v_env runs parallel to pet_Types: element j is the environment array of type j, and both go
    // to the renderer as _Types and _Envs.
    PEType[] pet_Types = (PEType[]) (dataDriverManager.getAllTypeFor("Classic VPM1", null).getReturnValues());

    for (int j = 0; j < pet_Types.length; j++) {
      String str_vpmnameOfObject = pet_Types[j].getName();
      String[] v_enviromentable = pet_Types[j].getEnvironmentListforthisType();
      v_env.addElement(v_enviromentable);
    }
    hashtable_args.put("_Types", pet_Types);
    hashtable_args.put("_Envs", v_env);

    CATISpecObject theObject = null;
    PENode theNode = null;

    PACommandIF theCommand = null;
    // A given _portalCommandName replaces the command name. Otherwise the name left on this
    // instance by an earlier call is used, or null on a fresh instance.
    String _portalCommandName = (String) (hashtable_args.get("_portalCommandName"));
    if (_portalCommandName != null) {
      this._CommandName = _portalCommandName;
    }

    String hdle = null;
    String environment = (String) (hashtable_args.get("_Environment"));

    PortalAccessModel pam = null;
    // The access model is obtained only when _Environment is present. Without it pam stays null
    // and the query block below is skipped, because that block also needs an environment.
    if (environment != null) {
      System.out.println("_________________________5 :");

      pam = (PortalAccessModel) (PortalAccessManager.getPortalAccessManager()).getPortalAccessModel("Classic VPM1", environment);

      if (!pam.isConnected()) {
        try {
          pam.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
        }
        catch (Throwable e) {
          e.printStackTrace();
        }
      }

      String portalObject = (String) (hashtable_args.get("_portalObject"));

      if (portalObject != null) {
        System.out.println("_________________________6 :" + portalObject);
        portalObject = URLDecoder.decode(portalObject);
        System.out.println("_________________________6 :" + portalObject);
        // _portalObject, once URL-decoded, is a key into dataObjectStore. The stored leaf's UUID,
        // type name and environment fetch the spec object the command is then looked up on.
        PELeaf leaf = (PELeaf) dataObjectStore.get(portalObject);
        System.out.println("_________________________6 :" + leaf);
        theObject = pam.getObject(leaf.getUuid().toFullString(), leaf.getType().getName(), leaf.getUuid().getEnv());
        System.out.println("_________________________6 :" + theObject);
      }

      if (this._CommandName != null) {
        System.out.println("_________________________7 :");
        // theObject is still null here when no _portalObject was given, so the command is looked
        // up without an object.
        theCommand = pam.getCommandOnObject(theObject, this._CommandName);
      }

      if (theCommand != null) {
        System.out.println("_________________________8 :");
        Hashtable ht_hiddenAttr = ((PACommand) theCommand).getHiddenAttributes();
        if (ht_hiddenAttr != null) {
          String cmdKey = (String) ht_hiddenAttr.get("_commandKey");
          if (cmdKey != null && cmdKey != "") hashtable_args.put("_commandKey", cmdKey);
        }
      }
    }

    System.out.println("_________________________9 :");

    qryServices = new QueryServices();
    Hashtable ht = new Hashtable();
    String str_in_range = (String) hashtable_args.get("_range");
    String str_in_display = (String) hashtable_args.get("_display");
    String str_in_vtype = (String) hashtable_args.get("_Object");
    String query = (String) hashtable_args.get("_query");
    String str_range_first_element;
    String str_range_last_element;
    // The form query runs only with an environment, a _display size and an _Object type name;
    // otherwise the plain form is rendered at the end.
    if (environment != null && str_in_display != null && str_in_vtype != null) {
      System.out.println("_________________________10 :");
      str_range_first_element = null;
      str_range_last_element = null;
      // Here "ALL" is tested before _range, giving the unbounded span 1 to -1; otherwise the same
      // page arithmetic as the direct path applies.
      if (str_in_display.equals("ALL")) {
        str_range_first_element = "1";
        str_range_last_element = "-1";
      }
      else if (str_in_range != null) {
        int intvalue_display = new Integer((String) hashtable_args.get("_display")).intValue();
        int intvalue_range = new Integer(str_in_range).intValue();

        int int_tmp_range_first_element = intvalue_display * (intvalue_range - 1) + 1;
        int int_tmp_range_last_element = int_tmp_range_first_element + intvalue_display - 1;
        System.out.println("_________________OK________________" + intvalue_display + "-" + int_tmp_range_first_element + "-" + int_tmp_range_last_element);
        str_range_first_element = new Integer(int_tmp_range_first_element).toString();
        str_range_last_element = new Integer(int_tmp_range_last_element).toString();
        System.out.println("_________________OK________________" + str_range_first_element + "-" + str_range_last_element);
      }
      else {
        str_range_first_element = "1";
        str_range_last_element = str_in_display;
      }
      String[] str_ranges = new String[2];
      str_ranges[0] = str_range_first_element;
      str_ranges[1] = str_range_last_element;
      hashtable_args.put("_Range", new PAList(PAList.STRING, str_ranges));

      hashtable_args.put("_Count", "false");

      // The argument keeps the value as sent, "default" included. Only the local variable is
      // mapped to Static_VPM1 for the type lookups that follow.
      hashtable_args.put("_Environment", environment);
      if (environment.equals("default")) {
        environment = "Static_VPM1";
      }
      System.out.println("_________________________11 :");
      ElementOfQuery[] eqs = new ElementOfQuery[1];
      PEType type = null;

      // The search does not stop at a match, so the last type whose name equals _Object is used.
      // type stays null when no name matches.
      for (int i = 0; i < pet_Types.length; i++) {
        if (pet_Types[i].getName().equals(str_in_vtype)) {
          type = pet_Types[i];

        }
      }

      // In Static_VPM1 the type name fills the first field, elsewhere "*". For _Object PART and
      // query X this gives "PART;*;WITH;X;;".
      if (environment.equals("Static_VPM1")) {
        eqs[0] = new ElementOfQuery(new PEAttribute(".", "", type, 0), "querySimple", str_in_vtype + ";" + "*" + ";WITH;" + query + ";" + ";");
      }
      else {

        eqs[0] = new ElementOfQuery(new PEAttribute(".", "", type, 0), "querySimple", "*" + ";" + "*" + ";WITH;" + query + ";" + ";");
      }
      String str_vpmnameOfObject = "VPM" + type.getAlias(environment);
      String[] testQueryStream = { "test" };

      hashtable_args.put("_QueryStream", new PAList(PAList.STRING, testQueryStream));

      System.out.println("_________________________12 :");

      String QueryLines = null;

      String NbRecordsInDB = null;

      try {
        System.out.println("_________________________13 :");
        PAResult pare = pam.executeCommand(hashtable_args);
        PAMaskIF mask = pare.getMask();
        int k = mask.getNumberOfAttributes();
        PAAttribute attribute = null;

        // The mask is scanned for the _QueryInstance attribute, which carries the result XML and
        // the record count as strings; if it occurs more than once, the last one wins.
        for (int j = 0; j < k; j++) {
          attribute = mask.getAttribute(j);
          if (attribute.getAttributeName().equals("_QueryInstance")) {
            QueryLines = (String) attribute.getProperty("_QueryLines");
            NbRecordsInDB = (String) attribute.getProperty("_NbRecordsInDB");

          }

        }
        // The count is stored for the renderer before parsing, so even a zero-row answer reports
        // _nbRes.
        hashtable_args.put("_nbRes", NbRecordsInDB);

        if (new Integer(NbRecordsInDB).intValue() != 0) {

          ht = qryServices.parseXml(QueryLines);
          System.out.println(new StringBuffer("******\n\n").append(ht).append("\n\n******").toString());
        }
      }
      catch (PortalAccessException e) {
        e.printStackTrace();
      }

      System.out.println("_________________________14 :");
      PEType[] ta = null;
      // ht stays empty when there are no records or the query failed
      if (ht.get("_nbRes") != null && new Integer((String) ht.get("_nbRes")).intValue() != 0) {
        System.out.println("_________________________15 :");
        // _title holds the column headers and _result holds one Vector per row.
        Vector v_titles = (Vector) ht.get("_title");
        Vector v_values = (Vector) ht.get("_result");
        type.getAttributes(environment);
        Vector tmpVector;
        String[][] array = new String[v_values.size()][v_titles.size()];
        String[] arrayUuid = new String[v_values.size()];
        // One slot more than the row count: the last slot holds a node carrying only the record
        // count.
        PELeaf[] peleafs = new PELeaf[v_values.size() + 1];

        for (int ii = 0; ii < v_values.size(); ii++) {
          tmpVector = (Vector) v_values.elementAt(ii);
          if (versionComparator.compare(code_level, "01.05.08") == 2) {
            if (type.getName().equals("ACTION")) {
              tmpVector.removeElementAt(0);
            }
          }
          // The last element of each row is its UUID. Outside Static_VPM1 it is also removed from
          // the row so the values line up with the titles; in Static_VPM1 it stays as a data
          // column.
          arrayUuid[ii] = (String) tmpVector.lastElement();
          if (!environment.equals("Static_VPM1")) tmpVector.removeElement(tmpVector.lastElement());
          // copyInto needs each row to be no longer than the title count, or it throws
          // IndexOutOfBoundsException.
          tmpVector.copyInto(array[ii]);
        }

        for (int jj = 0; jj < peleafs.length - 1; jj++) {

          // Each row becomes a parentless PENode of the queried type, holding the row's values.
          peleafs[jj] = new PENode(null, type, array[jj], null);
          if (!environment.equals("Static_VPM1")) {
            CDMAUuid uuid = vpmDataServices.toCDMAUuid(arrayUuid[jj]);
            peleafs[jj].setUuid(uuid);
            String Extension = "none";
            // getPosExtension gives the column holding the extension, and -1 leaves the extension
            // as "none".
            int pos_extension = type.getPosExtension(environment);
            if (pos_extension != -1) {
              String tmp[] = null;
              // Without the mask the node's own values are read; with it, the default values of
              // the node's attributes are read at the same position.
              if (!MaskRequired) tmp = peleafs[jj].getAttributeValues();
              else {

                PEAttribute attributes[] = peleafs[jj].getAttributes();
                tmp = new String[attributes.length];
                for (int j = 0; j < attributes.length; j++) {
                  tmp[j] = attributes[j].getDefaultValue();
                }
              }
              Extension = tmp[pos_extension];
              int last_point = Extension.lastIndexOf(".");
              // Everything from the last dot on is cut off, so "part.model" becomes "part"; a
              // value without a dot is kept whole.
              if (last_point != -1) Extension = Extension.substring(0, last_point);
            }
            peleafs[jj].setExtension(Extension);
          }
        }
        String nbRes[] = new String[1];
        nbRes[0] = (String) ht.get("_nbRes");
        // For 2 rows the array has length 3: indices 0 and 1 hold results and index 2 holds the
        // count node.
        peleafs[peleafs.length - 1] = new PENode(null, type, nbRes, null);
        System.out.println("_________________________16 :");
        hashtable_args.put("_Result", peleafs);
        if (ro.getOutput().equals("text/html")) {

          HTMLrenderHelper HTMLRender_aux = HTMLStyleClass.getHTMLRenderHelper(this);
          result = HTMLRender_aux.render(hashtable_args, ro);
        }

        return result;
      }
    }
    System.out.println("_________________________17 :");
    // Reached when no query ran, when there were no records, or when execution failed, so the form
    // is rendered without _Result.
    if (ro.getOutput().equals("text/html")) {
      System.out.println("_________________________18 :");
      HTMLrenderHelper HTMLRender_aux = HTMLStyleClass.getHTMLRenderHelper(this);
      result = HTMLRender_aux.render(hashtable_args, ro);
    }
    return result;

  }

  /**
   * Returns the text after the last space, for example "Run Query Q12" gives "Q12". A key without
   * a space is returned whole, because lastIndexOf returns -1 and the substring starts at 0. A
   * null key throws NullPointerException.
   */
  protected String getIdentFromCommandKey(String commandKey) {
    return commandKey.substring(commandKey.lastIndexOf(' ') + 1);

  }

  /**
   * Builds a display node for each PELeaf and links it back through setsiblingTreeLeaf. A PENode's
   * ONode is attached to its father's display node, so every father must already be linked;
   * recursing into children only after linking a node makes this hold for each lower level.
   */
  protected void setOObject(PELeaf[] rootArray) {
    System.out.println("____________________leaf.length :" + rootArray.length);
    // The local array only holds the nodes as they are created; the lasting links are the
    // setsiblingTreeLeaf calls.
    Leaf[] oDatas = new Leaf[rootArray.length];
    for (int i = 0; i < rootArray.length; i++) {
      String name = rootArray[i].getName();
      System.out.println("__________________________name :" + name);
      if (rootArray[i] instanceof PENode) {
        PELeaf father = rootArray[i].getFather();

        oDatas[i] = new ONode(((PENode) father).getsiblingTreeLeaf2(), name, rootArray[i].getType().getLocationImage(), 0, null, (PENode) rootArray[i]);
        ((PENode) rootArray[i]).setsiblingTreeLeaf((ONode) oDatas[i]);

        if (((PENode) rootArray[i]).getChildren() != null) setOObject(((PENode) rootArray[i]).getChildren());
      }
      else {
        String extension = rootArray[i].getExtension();
        String icon = rootArray[i].getType().getLocationImage();
        // When the type has no image, the icon is looked up in PortalRegistry by the leaf's
        // extension. Plain leaves get no parent display node.
        if (icon == null || icon.equals("")) icon = PortalRegistry.getIconPathForExtension(extension);
        oDatas[i] = new OLeaf(null, name, icon, 0, rootArray[i]);
        rootArray[i].setsiblingTreeLeaf((OLeaf) oDatas[i]);
      }
    }
  }
}
