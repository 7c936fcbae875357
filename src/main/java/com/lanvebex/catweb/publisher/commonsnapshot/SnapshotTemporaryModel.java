package com.lanvebex.catweb.publisher.commonsnapshot;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL;
import com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDLHelper;
import com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL;
import com.lanvebex.catweb.publisher.idlif.CWPAppletDataIDL;
import com.lanvebex.catweb.publisher.idlif.CWPCommonSnapshotStructIDL;
import com.lanvebex.catweb.publisher.idlif.CWPModelIDL;
import com.lanvebex.catweb.publisher.idlif.CWPRGBImageIDL;
import com.lanvebex.catweb.publisher.idlif.CWPTemplateIDL;
import com.lanvebex.catweb.publisher.idlif.CWPViewIDL;
import com.lanvebex.catweb.publisher.idlif.FailInCreate;
import com.lanvebex.catweb.publisher.idlif.FailInCreateView;
import com.lanvebex.catweb.publisher.idlif.FailInGetTemplate;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * SnapshotTemporaryModel is the model used by the publisher server to manipulate and generate 
 * view files. CORBA communications are used to communicate with this model.
 *
 */
public class SnapshotTemporaryModel extends Model {
	
	private CATWebPubModelIDL viewModelStub;
	private CATWebPubModelFactoryIDL viewFactory;
	private String markerServerCATIA;
	/**
	 * Name of the server setting that launchServer starts; its marker identifies the server used
	 * for every CORBA call below.
	 */
	private static final String shellServerCATIA= new String("runServerSetting");

	/**
	 * Creates the model to be used. Marker server is registered to access individual objects.
	 * @param clientID user registration name, required to establish client/server communication
	 * @param serverHost server name, machine the client is registered to
	 */
     public SnapshotTemporaryModel(String clientID, String serverHost)
	{
		super();
		setClientID(clientID);
		setServerHost(serverHost);

		// If the server cannot be launched, construction stops and viewModelStub stays null, so
		// later calls fail inside their own try blocks and are reported through handleExceptions.
		markerServerCATIA= launchServer( shellServerCATIA ) ;
		if ( markerServerCATIA == null )
		{
			return;
		}
		// 2000 is passed to connectServer as given; its unit is defined there.
		connectServer( markerServerCATIA, 2000 );

                try
                {
                   // Asks the global factory on the marker server for the publisher model factory,
                   // then creates the model stub every view method uses.
                   viewFactory = CATWebPubModelFactoryIDLHelper.narrow
                            (
                             CATGlobalFactoryIDLHelper.bind (markerServerCATIA, getServerHost()).createFactory ("CATWebPubModelFactoryIDLImplementation", "CW0PUB")
                             );
                   viewModelStub = viewFactory.create();
                   // The waiting message is hidden only on success; on a CORBA failure it is left
                   // to handleExceptions' message.
                   CommonSupport.hideWaitingMessage();
               }
               catch (SystemException ex)
               {
                      handleExceptions(ex);
               }
	}

	/**
	 * Creates the view applet file on the server.
	 * @param viewName view name
	 * @param specName name of the view specification file corresponding to the dump [snapshotInfo.specName()]
	 * @param viewTitle html page title
	 * @param withHLines display hidden lines?
	 * @param withAxes display axes?
	 * @param selectedPart not used
	 * @param whereToSave snapshot location on the client (file or server)
	 * @param dataTitle title of the second page containing the nls string
	 * @param dataURL url for the second page containing a string in nls encoding
	 * @return view stub
	 */
	public CWPViewIDL createAppletView( String viewName, String   specName,
                              String   viewTitle, boolean withHLines, boolean withAxes,
                              short    selectedPart, short whereToSave,   
                              String dataTitle, String dataURL 
              )
	{
		CWPViewIDL viewStub = null;


		try{
                   String state = "false";
                   CWPModelIDL anyModelStub = viewModelStub.create(CorbaServices.convertStringToCorbaString(viewName),whereToSave);
                   // create the view
                   CWPCommonSnapshotStructIDL snapshotInfos =
                                              new CWPCommonSnapshotStructIDL(

                                                         CorbaServices.convertStringToCorbaString( viewName ),
                                                         CorbaServices.convertStringToCorbaString( specName ),
                                                         whereToSave, 
                                                         viewTitle, 
                                                         withHLines,
                                                         withAxes,
                                                         selectedPart);

                     // An empty dataTitle disables the second NLS page; a null dataTitle throws
                     // and is reported as an error.
                     boolean bNlsCheck = (!dataTitle.equals(""));

                     NlsString urlNls = CorbaServices.convertStringToCorbaString( dataURL );
                     NlsString titleNls = CorbaServices.convertStringToCorbaString( dataTitle );
                     CWPAppletDataIDL appletdata=new CWPAppletDataIDL(titleNls,urlNls, bNlsCheck);

                     NlsStringHolder nlsHolder = new NlsStringHolder();

                     // The server fills nlsHolder with the name of a tree file, used below for CCE
                     // publishing.
                     viewStub = anyModelStub.createAppletView(snapshotInfos, appletdata, nlsHolder);

                     try
                     {
			// CCE publishing runs only when useCCE.properties sets useCCE to exactly "true"; a
			// missing file leaves state as "false".
			state = new FileProperties("useCCE.properties").getProperties().getProperty("useCCE");

                     }
                     catch (IOException e)
                     {
			System.out.println ( "*** CCE error : " );
			System.out.println ( "CCE mode not activated : properties file not present or unreadeable" );
                     }

                     String strTreeFile = CorbaServices.convertCorbaStringToString(nlsHolder.value);

                     if ( "true".equals(state) )
                     {
                        System.out.println("*** PROCESS CCE LANCE : " );

                        new CCEPublish( strTreeFile );
                     }
                     else
                     {
                         System.out.println("*** PROCESS CCE NON LANCE ");
                     }

                 }



                 catch (Throwable e)
                 {
                       handleExceptions(e);
                 }             

		return viewStub;

	}

	/**
	 * Creates the view link file on the server.
	 * @param viewName view name
	 * @param specName name of the view specification file corresponding to the dump [snapshotInfo.specName()]
	 * @param viewTitle html page title
	 * @param withHLines display hidden lines?
	 * @param withAxes display axes?
	 * @param whereToSave snapshot location on the client (file or server)
	 * @param Idl rgb data stored in the CWPRGBImageIDL structure
	 * @return view stub
	 */
	public CWPViewIDL createImageView( String viewName,       String  specName,
                             String viewTitle,      boolean withHLines,
                             boolean withAxes,      short   selectedPart,
                             short whereToSave,     short   quality, CWPRGBImageIDL Idl                           
		     )
	{
		CWPViewIDL viewStub = null;

		try
		{
                   CWPModelIDL anyModelStub = viewModelStub.create(CorbaServices.convertStringToCorbaString(viewName),whereToSave);
                   CWPCommonSnapshotStructIDL snapshotInfos =
                                              new CWPCommonSnapshotStructIDL(

                                                         CorbaServices.convertStringToCorbaString( viewName ),
                                                         CorbaServices.convertStringToCorbaString( specName ),
                                                         whereToSave, 
                                                         viewTitle, 
                                                         withHLines,
                                                         withAxes,
                                                         selectedPart);

                   // quality is forwarded unchanged to the server for the image encoding.
                   System.out.println("TemporaryModel : imageQuality = "+quality);
                   
                   viewStub = anyModelStub.createImageView(snapshotInfos, quality, Idl);
		}
		catch ( Throwable exception ) 
		{    		
    			handleExceptions(exception);
		}

		return viewStub;
	}

	/**
	 * Creates the dbtable file on the server.
	 * @param viewName view name
	 * @param specName name of the view specification file corresponding to the dump [snapshotInfo.specName()]
	 * @param whereToSave snapshot location on the client (file or server)
	 * @param viewTitle html page title
	 * @param withHLines display hidden lines?
	 * @param withAxes display axes?
	 * @param selectedPart not used
	 * @return view stub
	 */
	public CWPViewIDL createPEView( String viewName,        String  specName,
                             short whereToSave,      String  viewTitle,
                             boolean withHLines,     boolean withAxes,
                             short   selectedPart
		     )
	{

		CWPViewIDL viewStub = null;

		try
		{
			CWPModelIDL anyModelStub = viewModelStub.create(CorbaServices.convertStringToCorbaString(viewName),whereToSave);
                        CWPCommonSnapshotStructIDL snapshotInfos =
                                                   new CWPCommonSnapshotStructIDL(

                                                                  CorbaServices.convertStringToCorbaString( viewName ),
                                                                  CorbaServices.convertStringToCorbaString( specName ),
                                                                  whereToSave,
                                                                  viewTitle,
                                                                  withHLines,
                                                                  withAxes,
                                                                  selectedPart);
			// Unlike the applet and image views, this one takes only the snapshot description.
			viewStub = anyModelStub.createPEView(snapshotInfos);
		}
		catch ( Throwable exception )
		{
                        handleExceptions(exception);
		}

		return viewStub;
	}
  
  /**
   * return the templates ( HTML) availables on the server
   */
    
  public CWPTemplateIDL[] getObjTemplates()
  {
    CWPTemplateIDL[] objTemplate = null;
    try
    {
       objTemplate = viewModelStub.getTemplates();
		}
		catch ( Throwable exception ) 
		{    	
    			handleExceptions(exception);
		}
            return objTemplate;

  }
  
  /**
   * Asks the server model for fileWhere whether an index already exists there; false when the call
   * fails.
   */
  public boolean isIndexExist(String fileWhere, short PolicyType)
  {
    boolean isExist = false;
    try 
    {
       isExist = viewModelStub.create(CorbaServices.convertStringToCorbaString(fileWhere),PolicyType).isIndexExist (); 
    }
    catch ( Throwable exception ) 
    {    	
      handleExceptions(exception);
    }
    return isExist;
  }
    
  /**
   * Shows a non-blocking message for the known server exceptions and always prints the stack
   * trace; other throwables are only printed.
   */
  private void handleExceptions( Throwable exception )
  {
    
	if ( exception instanceof FailInCreate )
	{
		String strNlsBasic = ((FailInCreate)exception).where;
		Object tabObj [] = {((FailInCreate)exception).where.toString()};
		String strNlsAdd = PublisherLanguage.getMessagesString(((FailInCreate)exception).what); 
		
		// The localized text of what is followed by where, with where also passed as argument {0}
		// to the format.
		CommonSupport.sendNonAckMessage( 0 , MessageFormat.format( strNlsAdd+" "+strNlsBasic, tabObj) );
	}
	else
		if ( exception instanceof SystemException )
		{
			Object tabObj [] = {((SystemException)exception).toString()};
			CommonSupport.sendNonAckMessage(0, MessageFormat.format(PublisherLanguage.getMessagesString("MESSAGE_CORBA_EXCEPTION") , tabObj) );
		}
		else     
			if ( exception instanceof FailInCreateView )
			{
				String strNlsBasic = ((FailInCreateView)exception).where;
				String strNlsAdd = PublisherLanguage.getMessagesString(((FailInCreateView)exception).what); 
				Object tabObj [] = {((FailInCreateView)exception).toString()};	   	    	 
				// Only these two location codes are themselves message keys; other locations are
				// shown as given.
				if ( strNlsBasic.equals("BUFFER_FILE") || strNlsBasic.equals("IMAGE_FILE") )
					strNlsBasic = PublisherLanguage.getMessagesString(((FailInCreateView)exception).where);
				CommonSupport.sendNonAckMessage( 0 , MessageFormat.format( strNlsAdd+" "+strNlsBasic, tabObj) );
			}
			else
          if ( exception instanceof FailInGetTemplate )
          {
            String basicNls= ((FailInGetTemplate)exception).where;
            Object tabObj [] = {((FailInGetTemplate)exception).where.toString()};	   	    	 
            String addNls= PublisherLanguage.getMessagesString(((FailInGetTemplate)exception).what);						   	    	 
            CommonSupport.sendNonAckMessage( 0 , MessageFormat.format( addNls+" "+basicNls, tabObj) );
          }
      
 exception.printStackTrace() ;
	                 
  
  }
    /**
     * Returns the string as encoded by the server model.
     * @param basicString The String to encode
     * @param viewName The view name used to reach the server model
     * @param PolicyType The snapshot location
     */
    public String getEncodedString (String basicString, String  viewName, short PolicyType)
    {
      String encodedString = null;
      try
      {
        encodedString = CorbaServices.convertCorbaStringToString(viewModelStub.create(CorbaServices.convertStringToCorbaString(viewName),PolicyType).getEncodedString (CorbaServices.convertStringToCorbaString(basicString)));
        System.out.println("TemporaryModel.getEncodedString : result = "+encodedString);
      }
      catch (Throwable exception)
      {
            handleExceptions(exception);
      }
      return encodedString;
    }
}
