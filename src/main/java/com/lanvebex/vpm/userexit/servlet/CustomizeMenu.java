/*
 * Serves the menu-customization page. Each request first passes through the start page, then
 * checks that the back end answers for the type name Classic VPM1. It then either records a
 * column-header click, acts on a button, or renders the list of menu items. The button idents Add,
 * Modify and Sort answer with a redirect page to AddMenuItem or SortItems. Remove deletes the item
 * named by _UUID and falls through to rendering. Sort column and direction are static fields, so
 * they persist between requests and are shared by every instance and user.
 */
package com.lanvebex.vpm.userexit.servlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.PELanguage;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;

import java.net.URLEncoder;
import java.util.Hashtable;

public class CustomizeMenu extends RequestHelpers implements RequestPerform
{
    private static Trace vpmTrace = Trace.getInstance( "UserExitVPM1" );

    /**
     * Static, yet overwritten by every constructor from the DataSettingManager protocol setting;
     * it prefixes each redirect URL.
     */
    private static String protocol = " ";
    private StartPage    startPage;

    private static String sortedColumn = "0";
    /**
     * Starting from true, each header click inverts it, whatever the column: the first click makes
     * it false, the second true again.
     */
    private static boolean ascending = true;

    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString( "classicVPM1_Global.ConnectServerVPM1" );
    String str_Loading    = PELanguage.getWidgetsString( "Loading_Str" );
    String str_UnableToConnect =" ...";
    
    public CustomizeMenu()
    {
        super();
        vpmTrace.println("Constructor CustomizeMenu Object");
        this.startPage      = StartPage.getInstance(false);

        DataSettingManager dataSettingMgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"); // $NON-NLS-0$
        protocol = dataSettingMgr.get("protocol");   // $NON-NLS-0$

    }

    public ResultObject perform(RequestObject ro)
    {
        this.vpmTrace.println(" CustomizeMenu Perform" );
        
        // Get Parameters
        Hashtable parameters = getDecodedParametersAsHashtable( ro.getParameters() );
        
        this.vpmTrace.println("----------------------------");// $NON-NLS-0$
        this.vpmTrace.println( " PARAMETERS = "+parameters.toString()); // $NON-NLS-0$
        this.vpmTrace.println("----------------------------");// $NON-NLS-0$
        
        // Launch StartPage
        ResultObject ro1 = launchStartPage(startPage, str_Loading, ro, parameters);
        // A non-null result from the start-page step is returned as is, and nothing below runs.
        if (ro1!= null)
            return ro1;
        
        // Try to connect the VPM server
        DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");// $NON-NLS-0$
        
        returnValue r0 = null;
        try
        {
            // Serves as a connection check: a throw here, or a non-zero error code below, shows
            // str_UnableToConnect on the start page and returns null instead of a page.
            r0 = dataDriverManager.getAllTypeFor( "Classic VPM1", null );
        } catch( Throwable t )
        {
            System.out.println(" An error occured during the Connection with Vpm1 Server"); // $NON-NLS-0$
            t.printStackTrace();
            startPage.change( str_UnableToConnect );
            return null ;
        }

        this.vpmTrace.println(" Connect r0.getReturnValues():"+r0.getReturnValues()); // $NON-NLS-0$
        this.vpmTrace.println(" Connect r0.getErrorCode():"+r0.getErrorCode()); // $NON-NLS-0$
        this.vpmTrace.println(" Connect r0.getStatus():"+r0.getStatus()); // $NON-NLS-0$
        
        if( r0.getErrorCode()!=0)
        {
            System.out.println(" An error occured during the Connection with Vpm1 Server"); // $NON-NLS-0$
            startPage.change( str_UnableToConnect );
            return null ;
        }

        // Stays true except after a header click; passed to the renderer as RefreshAll.
        boolean refresh = true;

        // Click on Header
        String s = (String) parameters.get("SortedColumn");// $NON-NLS-0$
        // A SortedColumn parameter marks a header click. It replaces the stored column and inverts
        // the direction, and AllMenuItems is not put into the parameters.
        if(s != null)
        {
            sortedColumn = s;
            ascending = !ascending;
            refresh = false;
        } else    // Click on Button
        {
 
          String uid = (String) parameters.get("_UUID");// $NON-NLS-0$
          String commandKey = (String) parameters.get( "_commandKey" );
          vpmTrace.println(" CustomizeMenu Perform : commandKey = "+commandKey);
          String ident = null;
          if (commandKey != null)
              ident = getIdentFromCommandKey(commandKey);
          vpmTrace.println(" CustomizeMenu Perform : ident = "+ident);
          
          if(ident!= null && ident.equals("Remove"))
          {
              // After removal, control falls through to reload and render the remaining items in
              // this same request.
              MenuItemWizardProperties.removeMenuItem(uid);
          }
          else if(ident!= null && ident.equals("Add"))
          {
              String servletAndParameters = protocol + "casta/type."+"com.lanvebex.vpm.userexit.servlet.AddMenuItem";// $NON-NLS-0$
              CSSRedirectPage rp = new CSSRedirectPage("wait...", servletAndParameters);// $NON-NLS-0$
              this.vpmTrace.println(" Customize Menu : redirect "+servletAndParameters );

              return new ResultObject( rp.toString() );
          }
          else if(ident!= null && ident.equals("Modify"))
          {
              String servletAndParameters = protocol + "casta/type."+"com.lanvebex.vpm.userexit.servlet.AddMenuItem";// $NON-NLS-0$
              // The UUID is URL-encoded for the query string, then escaped for use as a JavaScript
              // string in HTML.
              String encodedUid = HtmlUtilEncode.encodeAsJsStringInHTML( URLEncoder.encode( uid ) );// $NON-NLS-0$
              servletAndParameters +="?"+"menuItemUuid="+encodedUid;// $NON-NLS-0$
              CSSRedirectPage rp = new CSSRedirectPage("wait...", servletAndParameters);// $NON-NLS-0$
              this.vpmTrace.println(" Customize Menu : redirect Edit "+servletAndParameters );

              return new ResultObject( rp.toString() );
          }
          else if(ident!= null && ident.equals("Sort"))
          {
              String servletAndParameters = protocol + "casta/type."+"com.lanvebex.vpm.userexit.servlet.SortItems";// $NON-NLS-0$
              CSSRedirectPage rp = new CSSRedirectPage("wait...", servletAndParameters);// $NON-NLS-0$
              this.vpmTrace.println(" Customize Menu : redirect Edit "+servletAndParameters );

              return new ResultObject( rp.toString() );
          }
          // Display menu list 
          parameters.put("AllMenuItems", MenuItemWizardProperties.getAllMenuItemWizards());// $NON-NLS-0$     
        }

        ResultObject rop = new ResultObject( null, "" );// $NON-NLS-0$
        // Only text/html requests are rendered; any other output type gets the empty ResultObject
        // built just above.
        if( ro.getOutput().equals( "text/html" ) )
        {
           this.vpmTrace.println(" Customize Perform : running in text/html" );
           HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper( ( RequestPerform ) this );
           
           // The shared sort state and refresh flag go to the renderer along with the request
           // parameters.
           parameters.put("SortedColumn", sortedColumn); // $NON-NLS-0$
           parameters.put("Ascending", new Boolean(ascending)); // $NON-NLS-0$
           parameters.put("RefreshAll", new Boolean(refresh)); // $NON-NLS-0$
           
           rop = helper.render( parameters, ro );

        }

        return rop;
    }
}
