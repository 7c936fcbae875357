package com.lanvebex.catweb.publisher.pesnapshotcommand;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.bookmarktree.DriverServicesModel;
import com.lanvebex.catweb.bookmarktree.ExportHTMLIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotCommandException;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotIF;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotTemporaryModel;
import com.lanvebex.catweb.publisher.commonsnapshot.URLBuffer;
import com.lanvebex.catweb.publisher.idlif.CATHashElement;
import com.lanvebex.catweb.publisher.idlif.CWPViewIDL;
import com.lanvebex.catweb.publisher.idlif.FailInSetTagValue;
import com.lanvebex.catweb.publisher.panels.NewViewDialog;
import com.lanvebex.catweb.publisher.panels.PEModelSelectionDialog;
import com.lanvebex.catweb.publisher.panels.PENewViewDialog;
import com.lanvebex.catweb.publisher.util.LocationCode;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
* This class represents a PE snapshot Command
*/
public class PESnapshotCommand extends SnapshotIF implements ExportHTMLIF {

    /**
     * The model's path for the opening command.
     */
    private String m_szModelPath_ = null;

 /**
     * Ordered tags, ready to be sent to the CWPViews
     */
    private Vector m_AdditionnalTagsVector_;

    /**
     * Maps part names to their master Document, as filled from the DriverServicesModel in
     * setdocuments.
     */
    private Hashtable m_pMasterDocumentHashtable_ = null;

    private NewViewDialog m_pNewViewDialog_ = null;

    private static final int DBACCESS_VIEWER = 10;


/**
 * PESnapshotCommand.
 */
 public PESnapshotCommand () 
 {
	super(); 
    m_AdditionnalTagsVector_ = new Vector();
  }

    /**
     * Starts the command and the snapshot.
     */
    public void start() {
        super.start();
        if (getAbort()) return;

        // Views[0] must exist and is registered before the snapshot runs so it sees the temporary
        // model's property changes.
        temporaryModel.addPropertyChangeListener(views[0]);
        
        // Snapshot PE part!
        SnapshotBegin();
    }

/**
 * Stop Method for the snapshot command
 */

    public void stop() {
        // The tag vector is emptied but kept, so a later start can reuse it; cleanup is what
        // releases it.
        super.stop();
        m_pMasterDocumentHashtable_=null;

        if(m_AdditionnalTagsVector_!=null)
             m_AdditionnalTagsVector_.removeAllElements();
    }


    /**
     * cleanup Method for the snapshot command
     */

     public void cleanup()
     {
        super.cleanup();
        m_szModelPath_ = null;


        // After this the vector is null, so setPEInfo or generateHashtable must not run again
        // without a new instance.
        if(m_AdditionnalTagsVector_ != null){
           m_AdditionnalTagsVector_.removeAllElements();
           m_AdditionnalTagsVector_ = null;
         }

	 if (m_pNewViewDialog_ != null)
	 {
		m_pNewViewDialog_.dispose();
		m_pNewViewDialog_ = null;
	 }

         m_pMasterDocumentHashtable_ = null;
     }


	/**
	 * runs the snapshot command.
	 * 
	 */
   public void runCommand()
   {
    
	// creates and fires an event to be handled by the corresponding listener
       fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT));
   }

/**
 * SnapshotBegin method. This method actually starts the snapshot mechanism    
 */
  private void SnapshotBegin() 
  {
	// Every failure, including the "abort" exception from AbortCommand_, ends up in
	// handleException.
	try 
	{
		// gets the selected document associated with the selected part
		setdocuments();

		// AbortCommand_ always throws, so the remaining steps are skipped once the abort flag is
		// set.
		if (getAbort() ) AbortCommand_();
	
		// A null chosen part means no master document was found; the user was already told in
		// setdocuments.
		if ( getChosenPart() == null ) return;

		// Check the license
		if( !getLicense() )
		{
			Object[] ArgsLang = new Object[0];
			CommonSupport.sendNonAckMessage(0, MessageFormat.format(PublisherLanguage.getMessagesString("License"), ArgsLang));
			return;
		}
		// gets the necessary information to create a new view
		SnapshotAsk();

		// gets the CWPViewIDL. It creates the corresponding view.
		CWPViewIDL view = ((SnapshotTemporaryModel) temporaryModel).createPEView(  m_szModelPath_, 
															 getViewName(), 
															 getModelLocation(), 
	                                                                                                         getTemplateChosenName(), 
															 getLicense(), 
															 getPersistence(), 
															 (short)getSavingPolicy());
			// Index and script generation run before the URL is shown, so the extra tags are in
			// place when the browser opens the view.
			if (view != null)
			{
				// Some other work with the view
				indexAndScriptGeneration(view);
				// Going to the browser with the view
				showURL(view);
			}
	}
	catch(Throwable t) 
	{
		handleException(t);
	}
}

/**
 * Asking the informations to snapshot 
 */
    private void SnapshotAsk() throws SnapshotCommandException {
          // With no template at all the user is warned and the command aborts.
          if ((getpTemplates().length != 0)) {

            // ---------------------
            //  Creating the dialog
            // ---------------------

			// model chosen into the tree view

			String partTmp = getChosenPart();

			//Gets the current date
			Date d = new Date();
			// this data will be inserted into the default view name
			String strTmp = new String();
			DateFormat df = DateFormat.getDateTimeInstance();
			String strSpecialTmpString = df.format(d);
			// The default name is the part name, an underscore, then the local date and time, e.g.
			// "Part1_" followed by the formatted timestamp.
			String strDefaultViewName = partTmp.concat("_" + strSpecialTmpString);
			String szTitle = PublisherLanguage.getWidgetsString("Label_ViewCreation");

			// Saving policy 4 uses the NewViewDialog and takes the template the user picked by
			// index.
			if (getSavingPolicy() == 4)
			{
				// The dialog is created once and reused; only setData and setVisible run on every
				// pass, as the indentation does not reflect the single-statement if.
				if (m_pNewViewDialog_ == null)
					m_pNewViewDialog_ = new NewViewDialog(this);
					m_pNewViewDialog_.setData(strDefaultViewName);
					m_pNewViewDialog_.setVisible(true);

				if ( getAbort() ) AbortCommand_();

				setTemplateChosenName(getpTemplates()[ getTemplateIndex() ].szPath);
			}
			else
			{
				PENewViewDialog  NewView = null;
				
                           // when the view name specified is empty, we restart to get a new viewname.
                           do
                           {
                             // The dialog is modal, so the view name is set by the time the
                             // constructor returns.
                             NewView = new PENewViewDialog(getApplicationParentFrame(), szTitle, true, strDefaultViewName, this);

                             // Aborting leaves the loop here; the abort check after the loop then
                             // throws.
                             if ( getAbort() ) break;


                             if (getViewName() == null || getViewName().trim().length() == 0) 
				           noModelSelected(); 

					}while(getViewName() == null || getViewName().trim().length() == 0);

					if ( getAbort() ) AbortCommand_();

					 // looking for a ProductExplorer template for snapshoting
					for (int i=0; i<getpTemplates().length;i++) {
						// If several template paths contain "ProductExplorer", the last one found
						// wins; if none do, the chosen template stays unchanged.
						if (getpTemplates()[i].szPath.indexOf(new String("ProductExplorer")) != -1){
							setTemplateChosenName(getpTemplates()[i].szPath);
				        }
				     }
				}
          }
          else
          {
			String  nowarning=PublisherLanguage.getWidgetsString("Label_Warning");
			String message=PublisherLanguage.getWidgetsString("Label_NoTemplate");
			Object[] ArgsLang = null; 
			CommonSupport.sendNonAckMessage(0,MessageFormat.format(message,ArgsLang));
			AbortCommand_();
          }
     }

    private void noModelSelected() { 
        String message = PublisherLanguage.getWidgetsString("Label_ForgetNamingView_message");
        String title   = PublisherLanguage.getWidgetsString("Label_Warning"); 

                   // creates a dialog box
        Label    pMessage = null;
        DialogBox pDialog = null;
        Dimension screenSize = null;

              // Creates a label for the dialog message
        pMessage = new Label();
        pMessage.setText(message);

        pDialog = new DialogBox(getApplicationParentFrame(), title, true);
        pDialog.setButtonsCombination(3);
        pDialog.add(pMessage);
        pDialog.setResizable(false);

       // Centering the dialog
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Puts the top-left corner near the screen centre before pack, so the dialog itself is not
        // centred.
        pDialog.setLocation((screenSize.width/2)-10, (screenSize.height/2)-10);
        pDialog.pack();

       // displays the dialog
        pDialog.show();

       // Closing the dialog
        pDialog.dispose();
    }


  /**
   * Sets the documents and the master document of the command.
   */
  private void setdocuments() throws SnapshotCommandException
  { 
        // retrieves the hashtable of the documents accessible through the DriverServicesModel
        setListOfDocuments( ((DriverServicesModel) models[0]).getListOfDocuments() );

        m_pMasterDocumentHashtable_ = ( (DriverServicesModel) models[0]).getMasterDocument();

        if( m_pMasterDocumentHashtable_ != null && !m_pMasterDocumentHashtable_.isEmpty())
	{
			// With several master documents the user chooses the part, and the model path comes
			// from that choice.
			if (m_pMasterDocumentHashtable_.size() > 1)
			{
			    // Create a dialog for choosing the Product in the Product Structure
			    String szTitle = PublisherLanguage.getWidgetsString("Label_PESelectionModelDialog_Title"); 

			    PEModelSelectionDialog    pModelSelectionDialog = null;

                	    pModelSelectionDialog = new PEModelSelectionDialog(this, m_pMasterDocumentHashtable_,getApplicationParentFrame(),szTitle,true);

			    if ( getAbort() ) AbortCommand_();

                            // Relies on the selection dialog having set a chosen part that is a
                            // key in the table; otherwise get returns null.
                            m_szModelPath_ = LocationCode.getNameFromInstance((Document)m_pMasterDocumentHashtable_.get(getChosenPart()));
                            m_szModelPath_ = LocationCode.extractPathFromName(m_szModelPath_); 
			}
                        else
                        {
			     // With exactly one master document it is chosen without asking, using its only
			     // key.
			     setSelectedDocumentIndex(0);
			     String szKey = (String)(m_pMasterDocumentHashtable_.keys().nextElement());

			     setChosenPart(szKey);

			     setModelLocation(LocationCode.getLocationCodeFromInstance((Document)m_pMasterDocumentHashtable_.get(szKey)));

                             m_szModelPath_ = LocationCode.getNameFromInstance((Document)m_pMasterDocumentHashtable_.get(szKey));
                             m_szModelPath_ = LocationCode.extractPathFromName(m_szModelPath_);
                        }
                }
                else
                { 
                       // No master document available
                       setChosenPart(null);

                       String message1 = PublisherLanguage.getWidgetsString("Label_NoModel_Selected");

                       String szModel = PublisherLanguage.getWidgetsString("Label_CATIA_Model");

                       message1 = message1.concat(" " + szModel);

                       Object[] ArgsLang = null; 
                       CommonSupport.sendNonAckMessage(0,MessageFormat.format(message1,ArgsLang));
                 }
  }

  /**
   * Method called to stop something wrong.
   */
  public void AbortCommand_() throws SnapshotCommandException {
      // The flag is set before throwing so that later getAbort checks also see the abort.
      setAbort(true);
      throw new SnapshotCommandException("abort");
  }

  /**
   * Method to transfer some additional information relative to the PE to the ProductExplorer
   * writer
   */
  public void setPEInfo(String AdditionnalValue) {
    // This forces the saving policy to 5, so the script-wrapping branch below is always the one
    // taken.
    checkSavingPolicy();
    CATHashElement CATHashtableItem = new CATHashElement();

    CATHashtableItem.TAGName = new String("CWPDBAccess");

    if (getSavingPolicy() == 5)
    {
          CATHashtableItem.TAGValue = CorbaServices.convertStringToCorbaString("<SCRIPT TYPE=\"text/javascript\">" + AdditionnalValue + "</SCRIPT>");
    }
    else
    {
      CATHashtableItem.TAGValue = CorbaServices.convertStringToCorbaString(AdditionnalValue);
    }

    // Tags keep insertion order, and generateHashtable sends them in that order.
    m_AdditionnalTagsVector_.addElement(CATHashtableItem);
  }

  private CATHashElement[] generateHashtable() {
    // Copies the current tags into an array of the same size; an empty vector gives an empty
    // array.
    CATHashElement[] CATHashtable = new CATHashElement[m_AdditionnalTagsVector_.size()];
    m_AdditionnalTagsVector_.copyInto(CATHashtable);
    return CATHashtable;
  }

    private void indexAndScriptGeneration( CWPViewIDL pView )
    {
		try
		{
		// Create the index
		byte[] url = pView.UrlWhere();
		URLBuffer url_buffer_snapshot = new URLBuffer(url);

		String szExtract = 	url_buffer_snapshot.getURL();
		// Removing the first 6 characters of the URL
		szExtract = szExtract.substring(6);
		int k=0;
		// Removes the last path segment, e.g. ".../views/a.html" becomes ".../views".
		if ((k = szExtract.lastIndexOf('/')) != -1) {
			szExtract = szExtract.substring(0,k);
		}
		
		pView.updateIndex(szExtract,(short)getSavingPolicy(),getModelLocation(),getViewName());
		pView.SetAdditionalTags( generateHashtable() );
		}
		catch (FailInSetTagValue ex)
		{
			String what = ex.where;
			Object[] ArgsLang = { ex.where.toString() };
			String message = PublisherLanguage.getMessagesString(ex.what); 
			// The message pattern gets ex.where as argument {0}, and where is also appended after
			// it.
			CommonSupport.sendNonAckMessage(0,MessageFormat.format(message.concat(" " + what), ArgsLang));
			// the trace
			ex.printStackTrace();
		}
                catch (SystemException SystemEx) 
                {
			SystemEx.printStackTrace();
                }
    }

	private void checkSavingPolicy()
	{
	  setSavingPolicy(5);
    }

    public void handleException(Throwable e )
    {
                  if ( e instanceof SnapshotCommandException ) {
                                       String  message = e.getMessage();
                                       // Only the "abort" exception stops the command; any other
                                       // SnapshotCommandException is ignored without a trace.
                                       if (message.equals("abort")) stop();
                  }
                  else e.printStackTrace();
    }
}
