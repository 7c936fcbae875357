/*
 * Abstract one-shot command that opens a browser page showing the snapshot index of exactly one
 * selected document. start drives the flow: the subclass's setDocuments fills the document array
 * or aborts, the selection count is checked, and a SnapshotTemporaryModel confirms an index exists
 * for the document's path and location code. buildURL then assembles a cgi-bin address on the
 * server host. A null passed to setModel or setView sets the abort flag that start checks first,
 * and stop clears it again.
 */
package com.lanvebex.catweb.publisher.commonsnapshot;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.publisher.util.LocationCode;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.net.MalformedURLException;
import java.net.URL;

/** ABSTRACT COMMAND: SHOWS THE SNAPSHOT INDEX OF THE SELECTED DOCUMENT */
public abstract class CommonIndexCommand extends DataCommand
{
    /** FIELDS */
    private boolean m_bAbort_;
    /**
     * Documents chosen by setDocuments through setm_pDocument_; start accepts only a non-null
     * array of length one.
     */
    private Document[] m_pDocument_;

    /** WARNING MESSAGES */
    private static final int NO_MODEL_SELECTED = 0;
    private static final int TOO_MODEL_SELECTED = 1;
    private static final int NO_INDEX = 2;

	
	public CommonIndexCommand ()
	{
		// models, views and temporaryModel are inherited; each array holds one slot, filled by
		// setModel and setView before start uses them.
		models = new Model[1];
		views = new ViewInterface[1];
		m_bAbort_ = false;
		m_pDocument_ = null;
		temporaryModel = null;		
	}
	
    @Override
	public void start()
    {
        if (m_bAbort_) return;

		setDocuments();
		// setDocuments may itself abort, so the flag is checked again after it.
		if (m_bAbort_) return;

		if (m_pDocument_==null || m_pDocument_.length == 0)
		{
			warningMessages(NO_MODEL_SELECTED);
			return;
		} 
		
		if (m_pDocument_.length > 1)
		{
		    warningMessages(TOO_MODEL_SELECTED);
		    return;
		}
    
        
		// The temporary model is created once and reused until cleanup clears it; the view is
		// registered as a listener on each start and removed in stop.
		if (temporaryModel==null)
			temporaryModel = new SnapshotTemporaryModel(models[0].getClientID(),models[0].getServerHost());

		temporaryModel.addPropertyChangeListener(views[0]);

        
		String path = LocationCode.extractPathFromName(LocationCode.getNameFromInstance(m_pDocument_[0]));

		if (!((SnapshotTemporaryModel) temporaryModel).isIndexExist(path,LocationCode.getLocationCodeFromInstance(m_pDocument_[0])))
		{
		    warningMessages(NO_INDEX);
		    return;			
		}
        
		URL url = buildURL();

		if (url!=null) CommonSupport.showURL(url);
    }    

    @Override
	public void stop()
    {
        m_bAbort_ = false;
		if (temporaryModel!=null)
			temporaryModel.removePropertyChangeListener(views[0]);
    }

    @Override
	public void cleanup()
    {
    	temporaryModel = null;
    }

    @Override
	public void initialize()
    {
    }

    @Override
	public void setModel(Model md)
    {
		if (md!=null) models[0] = md;
		else
		{
			models[0] = null;
			m_bAbort_ = true;
		}
    }

    @Override
	public void setView(ViewInterface vw)
    {
		if (vw!=null) views[0] = vw;
		else
		{
			views[0] = null;
			m_bAbort_ = true;
		}
    }

    @Override
	public void runCommand()
    {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT));
    }

	/** PRIVATE METHODS */
	private URL buildURL()
	{
		System.out.println("**** ENTERING buildURL");
    	URL theURL=null;
    	URL codeBaseURL=null;
		String szFile=null;
		Document document = m_pDocument_[0];
		if (document != null)
		{
			String path = LocationCode.extractPathFromName(LocationCode.getNameFromInstance(document));

	       	String server_type = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");

			if (path != null)
			{
				try
				{
					// Fabrication de la CHAINE codeBaseURL qui contiendra le prot://host:port
					String encodedPath = new SnapshotTemporaryModel(models[0].getClientID(),models[0].getServerHost()).getEncodedString(path,path,LocationCode.getLocationCodeFromInstance(document));

					StringBuffer sb = new StringBuffer();			
					sb.append("/cgi-bin/SnapIndx.cgi?file=");
					// UNIX servers get the file parameter and any other server type gets the Nfile
					// parameter, both carrying the encoded path.
					if ( "UNIX".equals(server_type) )
					{
						sb.append(encodedPath);
						szFile = sb.toString();
					}
					else
					{
						szFile = "/cgi-bin/SnapIndx.cgi?Nfile=" + encodedPath;
					}

					String szCodeBase = null;
		
					// codeBase looks like "http://host:port/path"
					szCodeBase = BrowserServices.codeBase;
					if( szCodeBase.charAt(6+CommonSupport.getServerHost().length()+1)==':') {
						int pos_debut=szCodeBase.indexOf(":",5);
						int pos_fin=szCodeBase.indexOf("/",pos_debut+1);
						String numPort = szCodeBase.substring(pos_debut+1, pos_fin);
					    codeBaseURL= new URL("http://"+CommonSupport.getServerHost()+":"+numPort);
					}
					else {
						codeBaseURL= new URL("http://"+CommonSupport.getServerHost() );
					}
					
		        	System.out.println("buildURL() : codeBaseURL = "+codeBaseURL);
		
					theURL = new URL( codeBaseURL.getProtocol(),
									  codeBaseURL.getHost(),
									  codeBaseURL.getPort(),
									  szFile
									  );
		        	System.out.println("buildURL() : codeBaseURL.getProtocol() = "+codeBaseURL.getProtocol());
		        	System.out.println("buildURL() : codeBaseURL.getHost() = "+codeBaseURL.getHost());
		        	System.out.println("buildURL() : codeBaseURL.getPort() = "+codeBaseURL.getPort());
		        	System.out.println("buildURL() : szFile = "+szFile);
				}
				catch( MalformedURLException e ){
					e.printStackTrace();
				}
			}
		}
   	System.out.println("buildURL() : theURL = "+theURL);
        
		return theURL;
    }

	/**
	 * Each known code shows a localized non-acknowledged message; any other code does nothing.
	 */
	private void warningMessages(int warningNum)
    {
  	  	String mesg = null;    	

	  	switch(warningNum)
	  	{
	  		case NO_MODEL_SELECTED :
	  			CommonSupport.sendNonAckMessage(0, PublisherLanguage.getWidgetsString ("Label_SelectModelFirst"));				
	  			break;
	  		case TOO_MODEL_SELECTED :
	  			CommonSupport.sendNonAckMessage(0, PublisherLanguage.getWidgetsString ("Label_TooManyModel_Selected"));				
	  			break;
	  		case NO_INDEX :
	  			CommonSupport.sendNonAckMessage(0, PublisherLanguage.getWidgetsString ("Label_NoIndex"));				
	  			break;

	  		default :
	  			// Nothing
	  			break;    	  			
	  	}    	
    }		    

	/** ABSTRACT METHODS */

	public abstract void setDocuments();


	/** GETTERS / SETTERS */
	public void setm_pDocument_(Document[] m_pDocument_)
	{
		this.m_pDocument_ = m_pDocument_;
	}
    
	public Document[] getm_pDocument_()
	{
		return this.m_pDocument_;
	}

    public void AbortCommand()
    {
        m_bAbort_ = true;
    }

	public void setAbort(boolean flag)
	{
		m_bAbort_ = flag;
	}

    public boolean getAbort()
    {
        return m_bAbort_;
    }

	/**
	 * The command is valid only while the browser services report that they can connect.
	 */
	public boolean isValid()
	{
        return BrowserServices.get().canConnect();
	}
}
