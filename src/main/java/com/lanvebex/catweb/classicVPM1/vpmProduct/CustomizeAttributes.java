/*
 * Serves the Classic VPM1 settings page and returns it as a ResultObject. It first decodes the
 * request parameters and makes sure the Classic VPM1 driver is running: on non-httpdriver
 * protocols it may redirect to a start URL, and on httpdriver it may open a progress start page.
 * It then checks the server connection and the server level. If those pass, it runs a
 * PortalAccessModel command chosen by _commandKey (falling back to a static command) and puts the
 * returned mask, commands, result and object into the parameter table. That table is then rendered
 * as HTML. The shared StartPage shows connection progress, and a command key ending in -1
 * short-circuits to a close-page redirect.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Acts as a RequestPerform command, so the framework calls perform once per request; the inherited
 * RequestHelpers supply parameter parsing, date conversion and hashtable decoding.
 */
public class CustomizeAttributes extends RequestHelpers implements RequestPerform {

    private static Trace vpmTrace  = Trace.getInstance("PRODUCT-VPM1");

    StartPage startPage;
    /**
     * Localized progress text shown on the start page while connecting, at both the initial and
     * the final progress update.
     */
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String Str_Settings_Value = PELanguage.getWidgetsString("Settings_Str");
    /**
     * Hard-coded, not localized, text put on the start page whenever the type query fails.
     */
    String str_UnableToConnect = "Unable to connect to VPM1 server";

    /**
     * The short and long messages are loaded once per class and shown when the server-level check
     * fails; the long one is a MessageFormat pattern filled with the required level.
     */
    private static String Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");
    private static String Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");

    /**
    * Constructor of the class
    */
    public CustomizeAttributes(){
        vpmTrace.println("CustomizeAttributes constructor");
        // Keeps the StartPage instance so that perform can update its progress text from several
        // places.
        startPage = StartPage.getInstance();
    }

    public ResultObject perform(RequestObject request){

        vpmTrace.println("CustomizeAttributes::perform");

        // Raw, still URL-encoded parameter string; it is parsed here and decoded only after the
        // driver check.
        String s_Parameters = request.getParameters();

        vpmTrace.println("CustomizeAttributes::perform : request object Parameters = "+s_Parameters);

        // We store all the given parametrers in an HashTable
        // in order to use them during the execution of the command

        Hashtable ht_Parameters = getParametersAsHashtable(s_Parameters);

        // Convert the date fields of the parameters

        convertDates(ht_Parameters);


        // The protocol setting picks the way the driver is started: a start URL and redirect, or a
        // locally opened start page when it begins with httpdriver.
        DataSettingManager dsm =
            (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

        String protocol = dsm.get("protocol");


        if (!protocol.startsWith("httpdriver")) {
            DataDriverManagerForServlet ddm = (DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");

            // A non-null result means the driver still has to be started through that URL, and the
            // user is sent there before anything else runs.
            String url_to_start = ddm.checkDriverStarted("Classic VPM1");
            vpmTrace.println("url_to_start:" + url_to_start);
            if (url_to_start != null) {
                String ShowStatus = (String)ht_Parameters.get("ShowStatus");

                String tail = "&_url=";
                                // The comparison ignores case, so TRUE or True also forward
                                // ShowStatus to the start URL.
                                if ((ShowStatus != null) && (ShowStatus.toLowerCase().compareTo("true") == 0)){
                                    tail = "&ShowStatus=true&_url=";
                                 }
                String url_to_start_1 = url_to_start + tail;
                // Appending the current history entry as _url lets the start page return to this
                // same request once the driver is up.
                url_to_start = url_to_start_1 + request.getHistory().getCurrent();
                vpmTrace.println("url_to_start:" + url_to_start);

                // Only HTML requests are redirected; for other outputs execution continues even
                // though the driver reported it needs starting.
                if ((request.getOutput()).equals("text/html")) {
                    CSSRedirectPage redirect =
                        new CSSRedirectPage("Authentification",url_to_start);
                    return new ResultObject(null, redirect.toString());
                }
            }
        }
        else if (protocol.startsWith("httpdriver")) {

                com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory cdd =
                    (com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory)DataGlobalDirectoryServer.get
                    ("DataDriverDirectory");

                com.lanvebex.catweb.databackend.resourcemanager.CDriver vCDriver = cdd.getCDriver("Classic VPM1");

                vpmTrace.println("CustomizeAttributes::Perform : State of the driver "+vCDriver.getState());
                // ShowStatus is removed, not just read, so it is not passed on to the server
                // command later.
                String ShowStatus = (String)ht_Parameters.remove("ShowStatus");

                // The start page opens only when the caller asked for status and the driver is in
                // the NON_RUNNING state.
                if( (ShowStatus != null) && (ShowStatus.toLowerCase().compareTo("true") == 0 ) &&
                    (vCDriver.getState() ==  com.lanvebex.catweb.databackend.resourcemanager.CDriver.NON_RUNNING ) ){

                    // InstanceName is also removed and decoded here on its own, and then forwarded
                    // on the start page URL.
                    String instanceName = URLDecoder.decode((String)ht_Parameters.remove("InstanceName"));
                    vpmTrace.println( "CustomizeAttributes::perform  Start Page is launched ");
                    startPage.downloadHTMLPage();
                    startPage.change(0,str_ConnectServerVPM1 );
                    startPage.setAutoMode(90,2500);
                    String urlToShow = "file:///" + startPage.getDestination()+startPage.getWebPageName() ;
                    urlToShow = urlToShow + "?InstanceName="+instanceName;

                    // Asks the portal to display the locally written start page; perform carries
                    // on and connects at the same time.
                    new ApplicationPortalURLHelper().firePortalURLEvent(urlToShow);
                }
        }


        // Decoding happens after both driver branches, so the redirect and start page logic saw
        // the encoded values.
        hashtableDecode(ht_Parameters);

        // From now on, ht_Parameters contains the decoded parameters

        DataDriverManager v_DataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");

        returnValue v_returnValue =null;
        try{
            // Asking for all types acts as the connection test; any throwable sets the start page
            // to the failure text, and null is returned.
            v_returnValue = v_DataDriverManager.getAllTypeFor("Classic VPM1",null);
        }
        catch(Throwable err) {
                System.out.println("CustomizeAttributes::perform 1 : An error occured during the Connection with Vpm1 Server");
                err.printStackTrace();
            startPage.change(str_UnableToConnect);
            return null;
        }
        vpmTrace.println("CustomizeAttributes::perform : Connect retVal.getReturnValues():"+v_returnValue.getReturnValues());
        vpmTrace.println("CustomizeAttributes::perform : Connect retVal.getErrorCode()   :"+v_returnValue.getErrorCode());
        vpmTrace.println("CustomizeAttributes::perform : Connect retVal.getStatus()      :"+v_returnValue.getStatus());

        // A non-zero error code is handled the same way as an exception: failure text on the start
        // page, and a null result.
        if (v_returnValue.getErrorCode() != 0 ) {
                System.out.println("CustomizeAttributes::perform 2 : An error occured during the Connection with Vpm1 Server");
            startPage.change(str_UnableToConnect);
            return null;

        }

        // Moves the start page to 100 with the connect text, marking the connection as done.
        startPage.change( 100,str_ConnectServerVPM1);


        ResultObject vResultToReturn = null;

        /** Compare the level of the VPM1 server with 01.05.20 **/
        if( versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.20") == 2 ){

            // Non-HTML callers get this empty result; HTML callers get the error page rendered
            // from the parameter table.
            vResultToReturn = new ResultObject(null,"");

            if((request.getOutput()).equals("text/html")) {

                Object[] substitutions = new Object[1];
                substitutions[0] = new String("01.05.20");
                // The level 01.05.20 is substituted as argument {0} into the long message pattern.
                String str_multipleSensorsError = new String(MessageFormat.format(Str_longErrorMessage, substitutions)) ;

                HTMLrenderHelper vHTMLrenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

                ht_Parameters.put("ShortErrorMessage",Str_shortErrorMessage);
                ht_Parameters.put("LongErrorMessage",str_multipleSensorsError);

                vResultToReturn = vHTMLrenderHelper.render(ht_Parameters,request);
            }
            return vResultToReturn;

        }

        PAMaskIF pamIF = null;
        CATISpecObject specObject = null;
        PAResult eResult = null;
        PACommandsIF vCommandForObject = null;


        String driver_name = "Classic VPM1";



        // We will use the PortalAccessModel in order to execute a command

        PortalAccessModel vPAM = vpmPAMServices.getPAM(driver_name);


        // Connect to the PortalAccessModel if it is not connected yet

        if( vPAM.isConnected() == false ){
            // A failed connect is only printed; executeCommand below then runs within its own try,
            // so the error shows up as null results.
            try{
                vPAM.connect(CommonSupport.getServerHost(),CommonSupport.getClientId());
            }
            catch( Throwable connect_e ){
                connect_e.printStackTrace();
            }
        }

        String _commandKey = (String)ht_Parameters.get("_commandKey");

        // When no command key is given, the key comes from the mask of a static command, which
        // defaults to Settings. This ident is also stored back into the table so executeCommand
        // and the later ident check see it.
        if( _commandKey == null ){
            try{
                String _serverCommand = (String)ht_Parameters.get("_serverCommand");
                if( _serverCommand == null) _serverCommand = "Settings";
                PAResult staticRes = vPAM.getMaskOfstaticCommand(_serverCommand);
                if (staticRes != null ){
                    _commandKey = staticRes.getIdent();
                    ht_Parameters.put("_commandKey",_commandKey );
                    vpmTrace.println("CustomizeAttributes::perform : _commandKey = "+_commandKey);
                }
            }
            catch(Throwable staticExc){
            }
        }

        // Any failure in executing or reading the mask leaves pamIF, specObject and eResult as
        // they were, null possibly, and the page is still rendered with whatever was set.
        try {

            // The command is launched ...

            eResult = vPAM.executeCommand(ht_Parameters);

            pamIF =eResult.getMask();
            specObject = eResult.getObject();


            // Look in the mask for the attribute "_Order_Result", whose
            // default value gives the sort order

            int _nber = pamIF.getNumberOfAttributes();

            PAAttribute attribute = null;

            // Only the first attribute named _Order_Result is used; its default value becomes the
            // sort order for this driver's types, and the loop then stops.
            for( int i=0 ;i < _nber ; i++ ){

                attribute = pamIF.getAttribute(i);

                if( attribute.getAttributeName().equals("_Order_Result") ){
                    String str_Order = (String)attribute.getProperty("_DefaultValue");
                    vpmTypeServices.get(driver_name).setOrder(str_Order);
                    break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A null _commandKey gives a null ident.
        String ident = (_commandKey != null) ? getIdentFromCommandKey(_commandKey) : null;

        // For example a key ending in a space then -1 gives ident -1; the page is then replaced by
        // a redirect to the close-page servlet, built on the configured protocol prefix.
        if ((ident!= null) && (ident.equals("-1"))){   // Means Cancel button has been clicked

            vpmTrace.println("CustomizeAttributes::perform : CANCEL button detected");

            String closePageURL = protocol + "casta/type."+ "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            CSSRedirectPage crp = new CSSRedirectPage("wait...", closePageURL);

            // The waiting cursor is hidden before returning, because no page is rendered on this
            // path.
            CommonSupport.hideWaitingCursor();
            return new ResultObject( crp.toString());
        }

        // The mask is cast to PAMask to reach its commands; its commands are added only when
        // present, so the renderer must treat _portalCommandsOnObject as optional.
        if (pamIF != null){
                ht_Parameters.put("_portalMaskOnObject",pamIF);
                vCommandForObject = ((PAMask)pamIF).getCommands();
                vpmTrace.println("CustomizeAttributes::perform : command On Object "+vCommandForObject);
            if (vCommandForObject != null)
                ht_Parameters.put("_portalCommandsOnObject",vCommandForObject);

        }

        if (eResult != null)
                ht_Parameters.put("_portalResult",eResult);

        if (specObject != null)
                ht_Parameters.put("_portalSpecObject",specObject);

        // The title uses the same Settings_Str key as Str_Settings_Value.
        ht_Parameters.put("_portalPageTitle", PELanguage.getWidgetsString("Settings_Str") );

        HTMLrenderHelper vHTMLrenderHelper = null;

        // For non-HTML output vResultToReturn is still null here, so perform returns null.
        if((request.getOutput()).equals("text/html")) {
                vHTMLrenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

                /** render the page from the parameters and the request */

                vResultToReturn = vHTMLrenderHelper.render(ht_Parameters,request);


        }

        return vResultToReturn;
   }


/**
* Get the ident from a command key String: the part after its last space
* @param commandKey
* @return String
*/
  protected String getIdentFromCommandKey(String commandKey)
  {
    vpmTrace.println("CustomizeAttributes::getIdentFromCommandKey");
    // Takes the text after the last space: "cmd 42" gives 42. With no space lastIndexOf gives -1,
    // so the whole key is returned.
    int pos = commandKey.lastIndexOf(' ');
    return commandKey.substring(pos+1);
  }



}
