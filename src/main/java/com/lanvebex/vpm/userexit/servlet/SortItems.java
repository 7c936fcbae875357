/*
 * Serves the page for reordering menu items, after the same start-page step and back-end
 * connection check as the customization page. Cancel redirects back to CustomizeMenu and discards
 * any posted order. Save gathers the ordered labels posted as _MenuList0, _MenuList1 and so on,
 * saves that order, and then redirects to CustomizeMenu. Any other request renders the items in
 * their saved order under AllMenuItems.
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;

import java.util.Hashtable;
import java.util.Vector;

public class SortItems extends RequestHelpers implements RequestPerform
{
    private static Trace vpmTrace = Trace.getInstance( "UserExitVPM1" );

    /**
     * Static, yet overwritten by every constructor from the DataSettingManager protocol setting;
     * it prefixes each redirect URL.
     */
    private static String protocol = " ";
    private StartPage    startPage;

    private static String sortedColumn = "0";
    private static boolean ascending = true;

    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString( "classicVPM1_Global.ConnectServerVPM1" );
    String str_Loading    = PELanguage.getWidgetsString( "Loading_Str" );
    String str_UnableToConnect =" ...";
    
    public SortItems()
    {
        super();
        vpmTrace.println("Constructor SortItems Object");
        this.startPage      = StartPage.getInstance(false);

        DataSettingManager dataSettingMgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"); // $NON-NLS-0$
        protocol = dataSettingMgr.get("protocol");   // $NON-NLS-0$

    }

    public ResultObject perform(RequestObject ro)
    {
        this.vpmTrace.println(" SortItems Perform" );
        
        // Get Parameters
        Hashtable parameters = getDecodedParametersAsHashtable( ro.getParameters() );
        // Convert date parameters
        convertDates(parameters);
       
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
            // str_UnableToConnect on the start page and returns null.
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
    
      // Click on Button
      String commandKey = (String) parameters.get( "_commandKey" );
      vpmTrace.println(" SortItems Perform : commandKey = "+commandKey);
      String ident = null;
      // ident stays null when no _commandKey was sent; then neither button branch matches and the
      // list is rendered.
      if (commandKey != null)
          ident = getIdentFromCommandKey(commandKey);
      vpmTrace.println(" SortItems Perform : ident = "+ident);
      
      if(ident!= null && ident.equals("Cancel"))
      {
          String servletAndParameters = protocol + "casta/type."+"com.lanvebex.vpm.userexit.servlet.CustomizeMenu";// $NON-NLS-0$
          CSSRedirectPage rp = new CSSRedirectPage("wait...", servletAndParameters);// $NON-NLS-0$
          this.vpmTrace.println(" SortItems Perform : redirect "+servletAndParameters );

          return new ResultObject( rp.toString() );
      }
      else if(ident!= null && ident.equals("Save"))
      {
          String prefix = "_MenuList";// $NON-NLS-0$
          int i = 0;
          String s = (String) parameters.get(prefix+i);
          Vector v = new Vector();
          // Reads consecutive indices from 0 and stops at the first missing one, so a gap drops
          // every later entry. For example, with _MenuList0, _MenuList1 and _MenuList3 posted,
          // only the first two are kept.
          while(s!= null)
          {
              this.vpmTrace.println(" Menu "+i+" = "+s );
              v.addElement(s);
              i++;
              s = (String) parameters.get(prefix+i);
          }
          // Create an array from my vector
          String[] menuSorted = new String[ v.size() ];
          // When _MenuList0 is absent the array is empty, and it is still passed to saveOrder.
          v.copyInto( menuSorted );
          MenuItemWizardProperties.saveOrder(menuSorted);
          String servletAndParameters = protocol + "casta/type."+"com.lanvebex.vpm.userexit.servlet.CustomizeMenu";// $NON-NLS-0$
          CSSRedirectPage rp = new CSSRedirectPage("wait...", servletAndParameters);// $NON-NLS-0$
          this.vpmTrace.println(" SortItems Perform : redirect "+servletAndParameters );

          return new ResultObject( rp.toString() );
      }

      
      // Launch rendering     
        ResultObject rop = new ResultObject( null, "" );// $NON-NLS-0$
        // Display menu list 
        parameters.put("AllMenuItems", MenuItemWizardProperties.getAllMenuItemWizardsSorted());// $NON-NLS-0$
        // Items are fetched in saved order before this check, but only text/html output renders
        // them; other output types get the empty result.
        if( ro.getOutput().equals( "text/html" ) )
        {
           this.vpmTrace.println(" Customize Perform : running in text/html" );
           HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper( ( RequestPerform ) this );
           rop = helper.render( parameters, ro );
        }

        return rop;
    }
}
