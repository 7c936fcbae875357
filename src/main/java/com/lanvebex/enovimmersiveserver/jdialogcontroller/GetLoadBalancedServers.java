/*
 * Gets a server list ordered by a load balancer and sends it to the client dialog as one message.
 * onCreate first stores the dialog, session and logon token and builds a message catalog for the
 * default locale. It then calls initHostList, which searches the install path for
 * LoadBalancing.properties and fills _buffer with the ordered URLs. notifyCATIA then sends _buffer
 * as bytes. The dialog is always unstacked and released, so it lives only for this one callback.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catweb.base.catlet.model.LoadBalancingBox;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.File;
import java.util.Locale;

public class GetLoadBalancedServers
{
    //Immersive Server Controller statics
    private static final String TRACE_NAME = "ImmersiveLCAServer";
    
    //Immersive Server Controller members
    private CATDialog _dialog;  
    private CATSession _session;
    private CATMessageCatalog _msgCatalog;
    /**
     * initHostList creates this buffer and notifyCATIA reads it, so initHostList has to run first.
     */
    private StringBuffer _buffer;
    private Locale locale;
    private ENOVILogonToken _token;
    /**
     * Every URL is followed by this separator, including the last one.
     */
    static String COL_SEPARATOR = ";";
    
    //**************************************************
    // Immersive Server Controller methods
    //**************************************************
    
    // Creation callback
    public void onCreate(CATDialog dialog, CATNotification dialogNotification, Object oData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EV5Logon::onCreate()");
        try {
            trace.println("IN: onCreate()");
            _dialog = dialog;  
            _session = dialog.getSession();
            
            _token = EV5Logon.getLogonToken(_dialog);
            
            //set the locale
            locale = Locale.getDefault();
    
            //Create message catalog which can read the local specific messages
            _msgCatalog = new CATMessageCatalog(_session.getEnv(), locale.getLanguage());    
            
            // Must come before notifyCATIA, which would otherwise read a _buffer that has not been
            // set.
            initHostList();
            notifyCATIA();
            
        } finally {
            // This runs whether or not building or sending the list throws, so the dialog is
            // always popped from the document manager and marked for destruction.
            CATDocumentManager.getDocumentManager(dialog).unstack();
            dialog.requestDestruction();
            
            trace.endMethod();
        }
    }
    
    
    // initHostList, construct the host list data
    private void initHostList()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EV5Logon::initHostList");
        String [] urls = null;
        _buffer = new StringBuffer();
        
        // The install path is the root for the file search; if it is not set, null is returned.
        String svrpath = _session.getEnv().getValue( "CATInstallPath", null );
        trace.println( "CATInstallPath= " + svrpath );
        
        // Load-balance
        String lburl = File.separator
                        + "docs" + File.separator
                        + "java" + File.separator
                        + "LoadBalancing.properties";
        
        trace.println( "lburl = " + lburl );
        
        // A null result means the file was not found under the install path.
        File lbFile = CATUtilities.searchFile( svrpath, lburl );
        if ( lbFile != null)
        {
            trace.println( "**File Path= " + lbFile.getPath() );
            // get the server list ordered by the load balancer
            trace.println( "Begining load balancing scan..." );
            LoadBalancingBox lbBox = new LoadBalancingBox();
            // The file is passed as a "file:"-prefixed string built from its path.
            urls = lbBox.getOrderedServerList( "file:" + lbFile );
            trace.println( "Finished load balancing scan..." );
            
            // The URLs are joined with a trailing separator, so {"a","b"} becomes "a;b;".
            for(int i=0; i< urls.length; i++ )
            {
                _buffer.append(urls[ i ]);
                _buffer.append(COL_SEPARATOR);
            }

        }
        else
        {
            // With no file, _buffer stays empty, so notifyCATIA still sends a message, but an
            // empty one.
            trace.println( "**ERROR: File is null!" );
        } 
                   
        trace.endMethod();
    }
        
    // notifyCATIA, send the server list to the client dialog
    private void notifyCATIA() 
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EV5Logon::notifyCATIA");
        // The message is sent under this name.
        String URLName = "EV5Logon";
        try
        {
            // Notify callback
            trace.println("The Server String is: " + _buffer);
            // The buffer is converted to a byte array by ImmersiveServices.getBytes and used as
            // the message payload.
            byte [] req = ImmersiveServices.getBytes(_buffer);
            
            trace.println("Calling sendMessage...");
            CATXMLRenderer.sendMessage(_dialog, URLName, req);
        }
        finally
        {       
            trace.endMethod();
        }
    } 
}
