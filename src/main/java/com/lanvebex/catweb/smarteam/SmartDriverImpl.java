/*
 * Implements the SmarTeam back-end driver: setParameter reads six connection settings into fields,
 * start builds one SmartBridge from them and wires the security, metadata, data, persistent-data
 * and portal-extraction objects around that bridge, and stop hands shutdown to the bridge. The
 * getters and getSupportedInterface return those objects, so setParameter must run before start,
 * and start must run before any getter or stop. The metadata object is shared by the data,
 * persistent-data and extraction objects, and the bridge is shared by all of them except the
 * environment object.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;
import java.util.Hashtable;

public class SmartDriverImpl implements Driver2 
{
    private Model[] models = new Model[0];
    private String stat = "Begin";
    private DriverServicesIF ServicesIF = null;
    private SmartSecurityIFImpl          Simpl    = null;
    private defaultEnvironmentIFImpl     Eimpl    = null;
    private SmartMetaDataImpl            MDimpl   = null;
    private SmartDataImpl                Dimpl    = null;
    private SmartpersistantDataIFImpl    PDimpl   = null;
    private SmartextractToPortalServerIFImpl      ETPSimpl = null;
    private SmartBridge     _SB  = null;
  
    private static Trace _trace = Trace.getInstance( "SmarTeam" );
    
    // Attributes value from Driver.properties file
    private String _url;
    private String _Database;
    private String _DocumentsClass;
    private String _urlIcon;
    private String _remoteFtpDir;
    private String _remoteDir;
    
    
    public SmartDriverImpl()  
    { 
        _trace.println("QMT: C'tor SmartDriverImpl"); 
    }
    
  
    /**
     * Frame and DriverServices are optional properties of io; with a null io or a missing property
     * the security object gets a null frame, ServicesIF stays null and no status text is shown.
     */
    public void start(InformationObject io) 
    {
        _trace.println("QMT: SmartDriverImpl::start");
        Frame  frame =null;
        Object frameFromIO = null;
        if (io!=null)
        {
            if ( null != (frameFromIO = io.getProperty("Frame")) )
            {
                frame=(Frame)frameFromIO;
                _trace.println("QMT: SmartDriverImpl::start. Frame retrieved");
            }
            if ( null != (frameFromIO = io.getProperty("DriverServices")) )
            {
                ServicesIF = (DriverServicesIF)frameFromIO;
                ServicesIF.setText("SmarTeam driver started");
                _trace.println("QMT: SmartDriverImpl::start. DriverServicesIF retrieved");
            }
        }

        // Built from the fields set by setParameter; any setting not supplied there reaches the
        // bridge as null.
        _SB = new SmartBridge(_url, _Database, _DocumentsClass, _urlIcon, _remoteFtpDir, _remoteDir);
        
        Simpl    = new SmartSecurityIFImpl( frame,_SB);
        
        Eimpl    = new defaultEnvironmentIFImpl();
        
        MDimpl   = new SmartMetaDataImpl(_SB);
        
        // Dimpl must exist before PDimpl, which takes both it and the same MDimpl instance.
        Dimpl    = new SmartDataImpl(MDimpl, _SB);
        
        PDimpl   = new SmartpersistantDataIFImpl(MDimpl, Dimpl, _SB);
        
        ETPSimpl = new SmartextractToPortalServerIFImpl(MDimpl, _SB);
        
        _trace.println("QMT: SmartDriverImpl::start finished");
        return ;
    }


    /**
     * Delegates shutdown to the bridge, so it requires start to have run first.
     */
    public void stop()
    {
        _trace.println("SmartDriverImpl::stop()");
        _SB.stop();
    }
    



    public void setParameter(KeywordValue[] parameters)
    {
        _trace.println("QMT: SmartDriverImpl::setParameter");
        
        // Collects the keyword/value pairs; a repeated keyword keeps the last value, and since
        // Hashtable rejects null keys and values, a pair with either null throws
        // NullPointerException.
        Hashtable table = new Hashtable(parameters.length);
        
        for (int i = 0; i < parameters.length; i++)
        {
            table.put(parameters[i].getKeyword(), parameters[i].getValue());
        }

        // Keys are case-sensitive: for example, a 'Database' entry would not be found, since only
        // 'database' is looked up, leaving _Database null.
        _url             = (String)table.get("url");
        _Database        = (String)table.get("database");
        _DocumentsClass  = (String)table.get("DocumentsClass");
        _urlIcon         = (String)table.get("urlIcon"); 
        _remoteFtpDir    = (String)table.get("remoteFtpDir"); 
        _remoteDir       = (String)table.get("remoteDir"); 
            
        _trace.println("QMT: url               ="+ _url);
        _trace.println("QMT: database          ="+ _Database);
        _trace.println("QMT: DocumentsClass    ="+ _DocumentsClass);
        _trace.println("QMT: urlIcon           ="+ _urlIcon);
        _trace.println("QMT: remoteFtpDir      ="+ _remoteFtpDir);
        _trace.println("QMT: remoteDir         ="+ _remoteDir);
        
        
        // Missing settings are only traced; nothing is thrown, and start still runs with the null
        // fields.
        boolean error = false;
        
        if (_url            ==null) error=true;
        if (_Database       ==null) error=true;
        if (_DocumentsClass ==null) error=true;
        if (_urlIcon        ==null) error=true;
        if (_remoteFtpDir   ==null) error=true;
        if (_remoteDir      ==null) error=true;
        
        if (error)
        {
            _trace.println ("QMT: ERROR");
            _trace.println ("QMT: There are missing parameters in Driver.properties file");
        } 
    }


    /**
     * The name is fixed and matches the trace category used by this class and SmartDocument.
     */
    public String getName() 
    {
        _trace.println("QMT: SmartDriverImpl::getName returns: SmarTeam");
        return "SmarTeam";
    }


    /**
     * Reports licensing as satisfied unconditionally; no check is performed.
     */
    public boolean isLicensingOK() 
    {
        return true;
    }


    /**
     * Returns null until start has created the environment object; the same holds for the three
     * getters below.
     */
    public EnvironmentIF getEnvironmentIF()
    {
        _trace.println("QMT: SmartDriverImpl::getEnvironmentIF");
        return Eimpl;
    }


    public SecurityIF getSecurityIF()
    {
        _trace.println("QMT: SmartDriverImpl::getSecurityIF");
        return Simpl;
    }


    public MetadataIF getMetadataIF()
    {
        _trace.println("QMT: SmartDriverImpl::getMetadataIF");
        return MDimpl;
    }


    public DataIF getDataIF()
    {
        _trace.println("QMT: SmartDriverImpl::getDataIF");
        return Dimpl;
    }


    /**
     * Matches fully qualified interface names exactly; for example, 'persistantDataIF' alone,
     * without its package, falls through to null.
     */
    public Object getSupportedInterface(String interfaceName)
    {
         if (interfaceName.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF" ))
        {
            _trace.println("QMT: SmartDriverImpl::getSupportedInterface(persistantDataIF)");
            return PDimpl;
        }
        if (interfaceName.equals ("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF"))
        {
            _trace.println("QMT: SmartDriverImpl::getSupportedInterface(extractToPortalServerIF)");
            return ETPSimpl;
        }

        _trace.println("QMT: SmartDriverImpl::getSupportedInterface(** not supported interface **)");
        return null;
    }

    
    /**
     * Stays the empty array it was initialised with; nothing shown adds models.
     */
    public Model[] getModels() 
    {
        return models;
    }
    
    
    public Uuid getUuid() 
    {
        return null;
    }

    
    /**
     * Stores the given text unchanged; getStatus reports 'Begin' until this is first called.
     */
    public void setStatus(String status) 
    {
        stat=status;
    }
    
    
    public String getStatus() 
    {
        return stat;
    }
    
    public void openDocument(PELeaf[] leaves) 
    {
    }

    /**
     * Exposes the bridge created by start, and returns null before start has run.
     */
    public SmartBridge getSmartBridge()
    {
        return _SB;
    }
}
