/*
 * Holds the shared state and lifecycle of a publisher snapshot command. A subclass picks a saving
 * policy, template, document and view name through the setters, while start, stop and cleanup
 * manage the server-side temporary model and reset state between runs. The constructor reads
 * publisher.properties and subscribes to logon events, so logonPerformed records the user name
 * and, only when integratepassword is true, the password. start creates a SnapshotTemporaryModel
 * and fetches the server templates only once a model has been passed to setModel. showURL turns
 * the server path of a generated view into an HTTP URL on the server host and opens it through
 * CommonSupport.
 */
package com.lanvebex.catweb.publisher.commonsnapshot;

import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.publisher.idlif.CWPTemplateIDL;
import com.lanvebex.catweb.publisher.idlif.CWPViewIDL;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Random;

import org.omg.CORBA.SystemException;

/**
 *  Abstract class for all different publisher snapshots.
 */

public abstract class SnapshotIF extends DataCommand implements LogonListener 
{
    /**
     * One of the PUBLISH_AS_* codes; it stays UNDEFINED_POLICY until setSavingPolicy is called,
     * and showURL compares it with PUBLISH_AS_APPLET.
     */
    private int                 m_iSavingPolicy_;
    private int                 m_iTemplateIndex_;
    private int                 m_iDocumentIndex_;
    private short               m_iModelType_;
    private int 				imageQuality;
    private String              m_szViewName_;
    private String              m_szChosenModelName_;    
    private String              m_szUserName_;
    private String              m_szUserPassword_;
    private String              m_szTemplateChosen_;
    /**
     * Read back through getPersistence; it starts true and stop sets it true again, and showURL
     * appends a random query only while it and m_bLicense_ are both true.
     */
    private boolean             m_bTemporary_;
    private boolean             m_bModifyProperties_;    
    private boolean             m_bAbort_;
    /**
     * Set once in the constructor from the integratepassword property; it is false when the file
     * cannot be read or the property is absent, since new Boolean(null) is false.
     */
    private boolean             m_bDumpPassword_;
    /**
     * Becomes true when start creates the temporary model; stop leaves it unchanged.
     */
    private boolean             m_bLicense_;
    private boolean             m_bChecked_;
    private Document[]          m_pListOfDocuments_;
    /**
     * Server templates, fetched by start and kept across stop; only cleanup clears them.
     */
    private CWPTemplateIDL[]    m_pTemplates_;
    private java.awt.Frame      m_parentFrame_;

	public static final int UNDEFINED_POLICY          = 0;
	public static final int PUBLISH_AS_APPLET         = 1;
	public static final int PUBLISH_AS_IMAGE          = 2;
	public static final int PUBLISH_AS_DBTABLE        = 3;
	public static final int PUBLISH_AS_SHEET           = 4;
	public static final int PUBLISH_AS_PRODUCT_STRUCTURE = 5;
    public static final int PUBLISH_AS_CATLET         = 6;
	public static final int PUBLISH_AS_SECTION        = 7;

    int browserTypeToBeRestored;

	public SnapshotIF() 
	{    
        // Single-slot arrays for the inherited models and views; setModel and setView write slot
        // 0, so they must not be called after cleanup sets the arrays to null.
        models=new Model[1];
        views =new ViewInterface[1];
		temporaryModel=null;
        m_iTemplateIndex_            = 0;         
        m_iDocumentIndex_            = 0;
        m_iModelType_                = 0;
		m_iSavingPolicy_             = UNDEFINED_POLICY;
        m_szViewName_                = null;
        m_parentFrame_               = null;
        m_szChosenModelName_         = null;
        m_szUserName_                = null;
        m_szUserPassword_            = null;
        m_szTemplateChosen_          = null;
        m_pListOfDocuments_          = null;
        m_pTemplates_                = null;
        m_bTemporary_                = true;
        m_bModifyProperties_         = false;
        m_bAbort_                    = false;
        m_bLicense_                  = false;       
        FileProperties publisherProp = null;
        try 
        {
            publisherProp  = new FileProperties("publisher.properties");
            m_bDumpPassword_ = (new Boolean(publisherProp.getProperties().getProperty("integratepassword"))).booleanValue();
        }
        catch (IOException e) 
        {
            m_bDumpPassword_ = false;
        }        
        // Registers for logon events so logonPerformed receives them; cleanup removes the
        // subscription.
        Hookup.subscribe(this,"com.lanvebex.catweb.base.event.LogonListener");        
	}

    public void initialize() {}

	public void start() 
	{        
System.out.println("start  model="+models[0]);
        // Without a model nothing is created, so the templates stay null and the license flag
        // stays false.
        if(models[0] !=null)
        {
            // The temporary model connects to the server, so it is built only on the first start
            // and reused by later runs until cleanup.
            if (temporaryModel==null) 
            {
                temporaryModel =new SnapshotTemporaryModel(models[0].getClientID(),models[0].getServerHost());
				m_bLicense_ = true;
            }
			// Templates are fetched once; getObjTemplates returns null when its call fails, in
			// which case the next start tries again.
			if( m_pTemplates_== null)
				m_pTemplates_ = ((SnapshotTemporaryModel) temporaryModel).getObjTemplates();
		}
	}

	public void stop() 
	{
		if (temporaryModel!=null)
		{
            // Detaches the view from the temporary model's property changes; the per-run fields
            // below are then reset to their constructor values, while the temporary model,
            // templates and logon data stay for the next start.
            temporaryModel.removePropertyChangeListener(views[0]);
		}    
        setModifyProperties(false);
        setPersistence(true);
        setViewName(null); 
        setModelLocation((short) 0);         
        setSelectedDocumentIndex(0);
        setCheckedMultibox(false);
        setAbort(false);
        setListOfDocuments(null);
        setChosenPart(null);
        setTemplateChosenName(null);
	}

	public void cleanup() 
	{
        // Final teardown: afterwards setView, setModel and start fail on the null arrays, so the
        // command cannot be reused.
        Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.LogonListener");
        models        = null;
        views         = null;
        temporaryModel= null;
        m_szViewName_           = null;   
        m_parentFrame_          = null;
        m_szChosenModelName_    = null;
        m_szUserName_           = null;
        m_szUserPassword_       = null;
        m_szTemplateChosen_     = null;
        m_pListOfDocuments_     = null;
        m_pTemplates_           = null;
	}

    /**
     * Also captures the application main frame, which getApplicationParentFrame returns until
     * setApplicationParentFrame replaces it.
     */
    public        void    setView(ViewInterface view)                   { views[0] = view; m_parentFrame_ = CommonSupport.getMainFrame(); } 

    public        void    setModel(Model modelIn)                       
    { 
        // A null model marks the command as aborted; a non-null model does not clear an earlier
        // abort.
        models[0]=modelIn; 
		if (modelIn==null)
			m_bAbort_ = true;
    } 

	public   void setSavingPolicy(int PolicyType_)               { m_iSavingPolicy_=PolicyType_; }
	public        void setImageQuality(int quality) { imageQuality = quality; }
	public    int getSavingPolicy()                             { return m_iSavingPolicy_;      }
	public        int getImageQuality() { return imageQuality; }

    public        void    setTemplateIndex(int tplIndex_)               { m_iTemplateIndex_=tplIndex_;  } 
    public        int     getTemplateIndex()                            { return m_iTemplateIndex_;     } 

    public        void    setViewName(String viewName_)                 { m_szViewName_=viewName_;      } 
    public        String  getViewName()                                 { return m_szViewName_;         } 

    public        void    setPersistence(boolean tempValue_)            { m_bTemporary_= tempValue_;             } 
    public        boolean getPersistence()                              { return m_bTemporary_;                } 

    public        void    setModifyProperties(boolean modifyValue_)     { m_bModifyProperties_= modifyValue_;    } 
    public        boolean getModifyProperties()                         { return m_bModifyProperties_;           } 

    public        void    AbortCommand()                                { m_bAbort_=true;               } 

    public        void    setAbort(boolean abort_)                      { m_bAbort_=abort_;             } 
    public        boolean getAbort()                                    { return m_bAbort_;             } 


    public        Frame   getApplicationParentFrame()                   { return m_parentFrame_;        } 

    public        void    setApplicationParentFrame(Frame parentFrame_) { m_parentFrame_ = parentFrame_;} 

    public        void    setChosenPart(String modelName_)              { m_szChosenModelName_= modelName_;    } 

    public        String  getChosenPart()                               { return m_szChosenModelName_;   } 

    public        void    setModelLocation(short modelType_)            { m_iModelType_= modelType_;    } 

    public        short   getModelLocation()                            { return m_iModelType_;         } 

    public        void    setCheckedMultibox(boolean checked_)          {m_bChecked_ = checked_;        } 

    public        boolean getCheckedMultibox()                          {return m_bChecked_;            } 

    public        void    setSelectedDocumentIndex(int docIndex_)       {m_iDocumentIndex_= docIndex_;  } 

    public        int     getSelectedDocumentIndex()                    {return m_iDocumentIndex_;      } 

    public        void    logonPerformed(LogonEvent logonEvent)          
    {
        m_szUserName_     = logonEvent.getUserName();

        // Without integratepassword the password is dropped, which also clears one kept from an
        // earlier logon.
        if (m_bDumpPassword_)
        {
            m_szUserPassword_ = logonEvent.getPassword();
        }
        else
        {
            m_szUserPassword_ = null;
        }
    }



    public        String  getUserPassword()                             {return m_szUserPassword_;      } 

    public        String  getUserName()                                 {return m_szUserName_;          } 

    public        void    setLicense(boolean license_)                  {m_bLicense_ = license_;        } 

    public        boolean getLicense()                                  {return m_bLicense_;            } 

    public        void    setTemplateChosenName(String name_)           {m_szTemplateChosen_= name_;    } 

    public        String  getTemplateChosenName()                       {return m_szTemplateChosen_;    } 

    public        void    setListOfDocuments(Document[] list_)          {m_pListOfDocuments_= list_;   } 
    
    public        Document[]  getListOfDocuments()                      {return m_pListOfDocuments_;    } 

    public        CWPTemplateIDL[]  getpTemplates()                     {return m_pTemplates_;          } 


/**
 *  Creates an URL on the generated file of the server and displays it in a window.
 *  @param launchedView_ The stub on the view to be displayed.
 *  @exception java.net.MalformedURLException Unabled to create an URL.
 */


	public void showURL(CWPViewIDL launchedView_) throws MalformedURLException, SystemException
	{
		URL                       cmdURL;
		// UrlWhere returns raw bytes; URLBuffer.getURL percent-encodes every character that is not
		// a letter, digit or '/'.
		URLBuffer urlSpecified = new URLBuffer( launchedView_.UrlWhere() );
		// *** Url Http qui contient le serveur du serveur ***
		cmdURL = new URL("http://" + CommonSupport.getServerHost());
		// *** URL qui contient le fichier exporte sur le serveur   ***
		String s = urlSpecified.getURL();
		
                // Appends '?' and a number from a time-seeded Random cast to short, e.g.
                // '/pub/v.html?-1234', so repeated calls usually give different URLs.
                if ( getPersistence() && getLicense() )
                {
			Date today = new Date();
			java.util.Random random=new java.util.Random(today.getTime());
			String str = ""; 
			String str2 = new java.lang.Short((short) random.nextInt()).toString();
			s = new String(s.concat("?").concat(str2));
		} 
			// Collapses only the first double slash, so '/pub//v.html' becomes '/pub/v.html' and
			// any later '//' stays.
			int i = s.indexOf("//");
			if (i != -1 )
			{
				String s1 = s.substring(0,i);
				String s2 = s.substring(i+1);
				s = new String( s1.concat(s2)); 
			}
                     
		// Protocol, host and port come from the server host, and the port is -1 when getServerHost
		// carries none; the path goes through URLDecoder.decode after URLBuffer encoded it.
		URL dingo =  new  URL(cmdURL.getProtocol(),cmdURL.getHost(),cmdURL.getPort(),URLDecoder.decode(s));
		System.out.println("dingo="+dingo);


	EmbeddedBrowserServices services = EmbeddedBrowserServices.get();

//FIXME - Ignore preferred browser for Applet Snapshot
	if ( getSavingPolicy() == SnapshotIF.PUBLISH_AS_APPLET )
		{
		// Applet snapshots switch the preferred embedded browser to type 4, first recording the
		// previous type in services.browserTypeToBeRestored and setting appletSnapshotRequired;
		// nothing changes when type 4 is already preferred.
		if ( services.getPreferredEBrowser() != 4 )
			{
			services.appletSnapshotRequired = true;
			services.browserTypeToBeRestored = services.getPreferredEBrowser();
			services.setPreferredEBrowser(4);
			}
		}

     String s_codeBase = BrowserServices.codeBase;

     String host = dingo.getHost();
     int host_L = host.length();

     boolean contains_PORT = false;
     // A port is borrowed from the applet code base only for an http URL that has no explicit
     // port.
     if ( dingo.getProtocol().equals("http") && dingo.getPort() == -1 )
     {
          if ( s_codeBase.charAt(6+host_L+1) == ':')
          {
               contains_PORT = true;
               String sURL = dingo.toString();
               String _3WS = sURL.substring(0, sURL.indexOf("/", sURL.indexOf("//")+2) );
               int idx = s_codeBase.indexOf(":", 5);      // Skip http:
               String _port = s_codeBase.substring(idx+1, s_codeBase.indexOf("/", idx+1) );
               CommonSupport.showURL(new URL(_3WS+":"+_port+sURL.substring(_3WS.length())));
          }
     }

     // Reached when the URL already has a port, is not http, or the code base has no port after
     // the host.
     if ( !contains_PORT )
	      CommonSupport.showURL(dingo);
	}  


   public boolean isValid()
   {
       // Valid only while BrowserServices reports that it can connect.
       return BrowserServices.get().canConnect();
   }

}
