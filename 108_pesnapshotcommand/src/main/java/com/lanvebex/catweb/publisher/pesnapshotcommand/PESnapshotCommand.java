package com.lanvebex.catweb.publisher.pesnapshotcommand;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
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

/**
 * This class allows the user to create a Product Explorer view files
 * <br>It can be cancelled.  If there is only one MasterDocument available, no selection window is opened.
 * <br>The command first takes back the list of documents and the master documents from the selection model.
 * <br>Then the user names the view to create, the view is created by the temporary model, the index is updated
 * with the link to the PE files and the URL of the view is shown.
 */

public class PESnapshotCommand extends SnapshotIF implements ExportHTMLIF 
{
    //--
    // Fields.
    //--

    /**
     * The path of the model to process.
     */
    private String m_szModelPath_ = null;//retieve model path

    /**
     * The local vector of tags.
     */
    private Vector m_AdditionnalTagsVector_;

    /**
     * An Hashtable storing the master documents of the selection, keyed by part name.
     */
    private Hashtable m_pMasterDocumentHashtable_ = null;

    /**
     * link to the newViewDialog in case of Html Template selection
     */
    private NewViewDialog m_pNewViewDialog_ = null;

    //--------------------------------------------------------------------------------------------------

    private static final int DBACCESS_VIEWER = 10;

    //--
    // Constructors, initializers and destructors.
    //--

    /**
     * This constructor creates the vector of additional tags.
     */
    public PESnapshotCommand()
    {
        super();
        // Created here rather than at declaration; setPEInfo appends to this vector and cleanup
        // sets it to null, so the command cannot gather tags after cleanup.
        m_AdditionnalTagsVector_ = new Vector();
    }

    /**
     * This method is called just before the command scheduling.
     */
    public void start()
    {
        // The parent start may already mark the command aborted; in that case neither the listener
        // nor the snapshot run.
        super.start();
        if (getAbort())
        {
            return;
        }
        /**
         * Attaches the first view to the temporary model to handle its property changes
         */
        //Add a PropertyChangeListener to the TemporarySnapshotModel
        ModelAbstract temptemporary = (ModelAbstract)temporaryModel;
        // The first view must listen to the temporary model before SnapshotBegin, so that it
        // receives the property changes fired while the view is created.
        temptemporary.addPropertyChangeListener(views[0]);
        
        SnapshotBegin();
    }

    /**
     * This method is called just before the command unscheduling.
     * <br>It clears obsolete objects.
     */
    public void stop()
    {
        super.stop();
        // Frees memory allocated both objects.
        if(m_pMasterDocumentHashtable_ != null)
        {
            m_pMasterDocumentHashtable_ = null;
        }

        //Delete created vector
        if (m_AdditionnalTagsVector_ != null)
        {
            // Only emptied, not nulled: a later start on the same command can still collect tags,
            // while tags from the previous run are not sent again.
            m_AdditionnalTagsVector_.removeAllElements();
        }
    }

    /**
     * This method is called before the command destruction.
     */
    public void cleanup()
    {
        super.cleanup();

        m_szModelPath_ = null;
        if (m_AdditionnalTagsVector_ != null)
        {
            m_AdditionnalTagsVector_.removeAllElements();
            // Nulled after clearing, so any setPEInfo call after cleanup fails with
            // NullPointerException.
            m_AdditionnalTagsVector_ = null;
        }
        if (m_pNewViewDialog_ != null)
        {
            // The dialog is reused across runs in SnapshotAsk, so it is disposed only here, when
            // the command is destroyed.
            m_pNewViewDialog_.dispose();
            m_pNewViewDialog_ = null;
        }
        m_pMasterDocumentHashtable_ = null;
    }

    /**
     * This method fires a command event at the end of the command scheduling.
     */
    public void runCommand()
    {
        fireCommandEvent(new CommandEvent(this, this, 0, 0));
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * This method launch the Snapshot. It carry on  :
     * <ul>
     * <li> Get the model to load, if there are several models
     * <li> Ask the name of the view to create
     * <li> Create the view, update the index and show its URL.
     * </ul>
     */
    private void SnapshotBegin()
    {
        try
        {
            // When there are no master documents, setdocuments leaves the chosen part null; the
            // null check below then skips the whole snapshot after the message is shown.
            setdocuments();
            if (getAbort())
            {
                // Throws SnapshotCommandException, which is caught below and handled as an abort.
                AbortCommand_(); //No available document
            }

            if (getChosenPart() != null)
            {
                // With no license the command returns without aborting, so stop is not called
                // here.
                if(getLicense() == false)
                {
                    Object[] arguments = {};
                    CommonSupport.sendNonAckMessage(
                        0,
                        MessageFormat.format(PublisherLanguage.getMessagesString("License"), arguments));
                    return;
                }
                //  Ask the name of the view to be created.
                //-----------------------------------------------------------------
                SnapshotAsk();

                // Creates the view and returns it.
                //---------------------------------------------------------------

                CWPViewIDL pView = null;
                // Argument order must match createPEView; the saving policy is narrowed to short,
                // so it must fit in 16 bits.
                pView = (CWPViewIDL)(((SnapshotTemporaryModel)temporaryModel).createPEView(
                                m_szModelPath_,
                                getViewName(),
                                getModelLocation(),
                                getTemplateChosenName(),
                                getLicense(),
                                getPersistence(),
                                (short)getSavingPolicy()));
                // A null view means creation failed; no index update and no URL are produced.
                if(pView != null)
                {
                    indexAndScriptGeneration(pView);

                    //Display the URL
                    //------------------------------------------------------------------------
                    showURL(pView);
                }
            }
        }
        catch (Throwable t)
        {
            // Catches Throwable, so abort exceptions and unexpected errors both end up in
            // handleException.
            handleException(t);
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * The method shows a new view dialog to enter the view name
     */
    private void SnapshotAsk() throws SnapshotCommandException
    {
        // If there are not html templates, stop the usual process.
        //---------------------------------------------------------
        if (getpTemplates().length == 0)
        {
            String szTitle = PublisherLanguage.getWidgetsString("Label_Warning");
            CommonSupport.sendNonAckMessage(
                0,
                MessageFormat.format(PublisherLanguage.getWidgetsString("Label_NoTemplate"), null));
            AbortCommand_();
        }
        else
        {
            //Create a name for the view dialog
            String partname = getChosenPart();
            Date now = new Date();
            String ext = new String();
            String complement = DateFormat.getDateTimeInstance().format(now);
            // The proposed default name is the part name, an underscore and the localized current
            // date and time, for example "Engine_" followed by that timestamp.
            ext = ext.concat(partname + "_" + complement);
            //  Creation dialog to enter the name of the view to be created
            String ViewCreationTitle = PublisherLanguage.getWidgetsString("Label_ViewCreation");
            // Policy 4 uses the reusable template-selection dialog; every other policy uses the
            // modal PENewViewDialog and then picks the Product Explorer template by path.
            if (getSavingPolicy() != 4)
            {
                // Ask the view name until a non-empty one is given or the user cancels.
                //--------------------------------------------------------------------------------
                do
                {
                    // Show the Dialog
                    new PENewViewDialog(
                        getApplicationParentFrame(),
                        ViewCreationTitle,
                        true, //modal
                        ext,
                        this);
                    // A cancel leaves the loop even though the name is still empty; the abort
                    // check after the loop then stops the command.
                    if (getAbort())
                    {
                        break;
                    }
                    if ((getViewName() == null) || (getViewName().trim().length() == 0))
                    {
                        // Warns and shows the dialog again, so an empty or whitespace-only name is
                        // never accepted.
                        noModelSelected();
                    }
                }
                while ((getViewName() == null) || (getViewName().trim().length() == 0));

                //  If user Cancel the snapshot, stop the command
                //-----------------------------------------------------------------------------
                if (getAbort())
                {
                    AbortCommand_();
                }
                // If several template paths contain "ProductExplorer", the last one found is used;
                // if none does, the chosen template stays unchanged.
                for(int k = 0;k<getpTemplates().length;k++)
                {//retrieve the Product Explorer template name
                    if(getpTemplates()[k].szPath.indexOf(new String("ProductExplorer")) != -1)
                    {
                        setTemplateChosenName(getpTemplates()[k].szPath);
                    }
                 }
            }
            else
            {
                if (m_pNewViewDialog_ == null)
                {
                    m_pNewViewDialog_ = new NewViewDialog(this);
                }
                m_pNewViewDialog_.setData(ext);
                // Relies on setVisible blocking until the dialog closes, so that the abort flag
                // and the template index are set by the time they are read.
                m_pNewViewDialog_.setVisible(true);
                //  If user Cancel the snapshot, stop the command
                //-----------------------------------------------------------------------------
                if (getAbort())
                {
                    AbortCommand_();
                }
                int templateIndex=getTemplateIndex();
                // The index comes from the dialog; a value outside the templates array throws
                // ArrayIndexOutOfBoundsException.
                setTemplateChosenName(getpTemplates()[templateIndex].szPath);
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * The method shows the warning dialog when the user try to continue with an empty string
     */
    private void noModelSelected()
    {
        String szMessage = PublisherLanguage.getWidgetsString("Label_ForgetNamingView_message");
        String szTitle = PublisherLanguage.getWidgetsString("Label_Warning");

        Label pLabel = new Label();
        pLabel.setText(szMessage);

        // Modal box: show blocks until the user closes it, and it is disposed right after.
        DialogBox m_pWarningDialog_ = new DialogBox(getApplicationParentFrame(),szTitle,true);
        m_pWarningDialog_.setButtonsCombination(3);
        m_pWarningDialog_.add(pLabel);
        m_pWarningDialog_.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the top-left corner near the centre of the screen; pack runs afterwards, so the
        // size is not included in this position.
        m_pWarningDialog_.setLocation(screenSize.width/2-10,screenSize.height/2-10);
        m_pWarningDialog_.pack();
        m_pWarningDialog_.show();
        m_pWarningDialog_.dispose();
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * The setdocuments method gets the list of documents and the hashtable of master documents from the selection model,
     * then determines the model to process.
     */
    private void setdocuments() throws SnapshotCommandException
    {
            setListOfDocuments(((DriverServicesModel)models[0]).getListOfDocuments());
            m_pMasterDocumentHashtable_ = ((DriverServicesModel)models[0]).getMasterDocument();

            // A null table and an empty table are treated the same: no model to process.
            if ((m_pMasterDocumentHashtable_ != null) && (!m_pMasterDocumentHashtable_.isEmpty()))
            {
                if(m_pMasterDocumentHashtable_.size() > 1)
                {
                    // Open a dialog box, to chose the document to process
                    String szTitle = PublisherLanguage.getWidgetsString("Label_PESelectionModelDialog_Title");
                    // Modal; the dialog sets the chosen part through this command, or marks it
                    // aborted if the user cancels.
                    new PEModelSelectionDialog(
                        this,
                        m_pMasterDocumentHashtable_,
                        getApplicationParentFrame(),
                        szTitle,
                        true);
                    if(getAbort())
                    {
                        AbortCommand_(); //the user has pressed cancel.
                    }
                    // Looks up the selected document by part name, which is the key of the master
                    // document table.
                    Document theDoc=(Document)(m_pMasterDocumentHashtable_.get(getChosenPart()));
                    String szSelectedLocationPath = LocationCode.getNameFromInstance(theDoc);  // get the modelPath
                    m_szModelPath_ = LocationCode.extractPathFromName(szSelectedLocationPath);
                }
                else
                { // There is only one CATIA model
                    //Retrieve model path
                    setSelectedDocumentIndex(0);
                    // With exactly one entry the first key is the only part, so no selection
                    // dialog is needed.
                    String szKey = (String)m_pMasterDocumentHashtable_.keys().nextElement();
                    setChosenPart(szKey);
                    setModelLocation(LocationCode.getLocationCodeFromInstance((Document)m_pMasterDocumentHashtable_.get(szKey)));

                    String szSelectedLocationPath = LocationCode.getNameFromInstance((Document)m_pMasterDocumentHashtable_.get(szKey));  // get the modelPath
                    m_szModelPath_ = LocationCode.extractPathFromName(szSelectedLocationPath);
                }
            }
            else
            {
                // The null chosen part makes SnapshotBegin skip the snapshot without going through
                // the abort exception.
                setChosenPart(null); // Set the chosenPart to null, to simulate an abort, but trigger  the good message box.
                String szMsg1 = PublisherLanguage.getWidgetsString("Label_NoModel_Selected");
                String szMsg2 = PublisherLanguage.getWidgetsString("Label_CATIA_Model");
                CommonSupport.sendNonAckMessage(
                    0,
                    MessageFormat.format(szMsg1 + " " + szMsg2, null));
            }
    }

    /**
     * When the user cancels, the command is marked as aborted.
     * <br>In order to notify the upper-level classes, an exception is raised.
     * The main effect of this abortion is that no URL is shown, because it is not necessary.
     */
    public void AbortCommand_() throws SnapshotCommandException
    {
        setAbort(true);   // to prevent all next treatment
        // Always throws, so code after any AbortCommand_ call never runs in that case; the "abort"
        // message is what handleException looks for.
        throw new SnapshotCommandException("abort");
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * The setPEInfo method stores the argument string as a tag in the tag handler..
     * @param PEInfo the string to store.
     */
    public void setPEInfo(String PEInfo)
    {
        // Forces policy 5 before checking it, so the information is always wrapped in a script
        // element here.
        checkSavingPolicy();
        CATHashElement VectorElement = new CATHashElement();
        VectorElement.TAGName = new String("CWPDBAccess");
        if(getSavingPolicy() == 5)
        {
            PEInfo = "<SCRIPT TYPE=\"text/javascript\">" + PEInfo +"</SCRIPT>"; 
        }
        VectorElement.TAGValue = CorbaServices.convertStringToCorbaString(PEInfo);
        // Inserts the PE information in the vector of Tags to be handled.
        //--------------------------------------------------------------------------
        m_AdditionnalTagsVector_.addElement(VectorElement);
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * The generateHashtable method creates the array of tags corresponding to the Vector of tags.
     */
    private CATHashElement[] generateHashtable()
    {
        CATHashElement DataHashTable[] = new CATHashElement [m_AdditionnalTagsVector_.size()];
        // Copies the tags in insertion order into an array of exactly that size; an empty vector
        // gives an empty array.
        m_AdditionnalTagsVector_.copyInto(DataHashTable);

        return DataHashTable;
    }

    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * The method updates the index with the link to the PE files and sets the additional tags of the view.
     * @param pView the created view.
     */
    private void indexAndScriptGeneration(CWPViewIDL pView)
    {
        try
        {
            byte[] byteView = pView.UrlWhere();
            URLBuffer urlbuffer = new URLBuffer(byteView);
            // Drops the first six characters of the URL, the length of a "file:/" style prefix,
            // then cuts at the last '/' so only the containing directory is passed to updateIndex.
            String url = urlbuffer.getURL().substring(6);
            int m_szEndURL = url.lastIndexOf('/');
            if(m_szEndURL != -1)
            {
                url = url.substring(0,m_szEndURL);
            }
                // The index is updated before the tags are set, so a tag failure below does not
                // undo the index link.
                pView.updateIndex(url,(short)getSavingPolicy(),getModelLocation(),getViewName());


                // Creates the corresponding array of tags.
                //-----------------------------------------------------------------------
                CATHashElement DataHashTable[] = generateHashtable();
                // Define additionnal properties within the view.
                //-----------------------------------------------------------------------
                pView.SetAdditionalTags(DataHashTable);
        }
        catch  (FailInSetTagValue e)
        {
            // Print in Text Window : one or many data elements could't be set in the html file.
            //----------------------------------------------------------------------------------
            String szWhere = e.where;
            // Supplies the location as argument {0} for the localized message; the location is
            // also appended to the text.
            Object[] delim = delim = new Object[] {e.where.toString()};
            String szMessage = PublisherLanguage.getMessagesString(e.what);
            CommonSupport.sendNonAckMessage(
                0, 
                MessageFormat.format(szMessage + " " + szWhere, delim));
            e.printStackTrace();
        }
        catch (org.omg.CORBA.SystemException excep)
        {
            excep.printStackTrace();
        }
    }

    /**
     * This method sets the saving policy used by this command.
     */
    private void checkSavingPolicy()
    {
        // Always uses policy 5, which setPEInfo relies on for the script wrapping.
        setSavingPolicy(5);
    }

    /**
     * The method is called by throw methods to process the exception.
     * @param exception the thrown exception.
     */
    public void handleException(Throwable exception)
    {
        if (exception instanceof SnapshotCommandException)
        {
            // Only the "abort" message triggers stop; any other snapshot exception is ignored
            // without a trace.
            if (exception.getMessage().equals("abort"))
            {
                stop();
            }
        }
        // its not an abortion exception : process the error
        //------------------------------------------------------------------------------
        else
        {
            exception.printStackTrace();
        }
    }
}
