/*
 * Publishes a snapshot of the current 3D view as an image view or an applet view through the
 * temporary model. start() waits for any earlier snapshot thread, asks annotation listeners for
 * context properties with a synchronous SnapshotToAnnotEvent, and then starts a
 * SnapshotCommandThread built on this command. startAfterThread pauses, runs SnapshotBegin, and
 * then clears the status, fires UNSELECTED and calls stop(). SnapshotBegin filters the publishable
 * documents, picks a saving policy, asks the user for a name and template, creates the view, and
 * attaches the accumulated extra tags. Every failure ends in handleException, which reports it and
 * fires UNSELECTED so the GUI is unlocked.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5OverlayDocument;
import com.lanvebex.catweb.catlet.annot.AnnotToSnapshotEvent;
import com.lanvebex.catweb.catlet.annot.AnnotToSnapshotListener;
import com.lanvebex.catweb.catlet.annot.SnapshotToAnnotEvent;
import com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerViewerPanel;
import com.lanvebex.catweb.catlet.view.ViewerCode;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotCommandException;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotIF;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotTemporaryModel;
import com.lanvebex.catweb.publisher.commonsnapshot.URLBuffer;
import com.lanvebex.catweb.publisher.idlif.CATHashElement;
import com.lanvebex.catweb.publisher.idlif.CWPRGBImageIDL;
import com.lanvebex.catweb.publisher.idlif.CWPViewIDL;
import com.lanvebex.catweb.publisher.idlif.FailInGetAllTag;
import com.lanvebex.catweb.publisher.idlif.FailInSetTagValue;
import com.lanvebex.catweb.publisher.jscript.ScriptGenerator;
import com.lanvebex.catweb.publisher.panels.NewViewDialog;
import com.lanvebex.catweb.publisher.panels.PropertiesDialog;
import com.lanvebex.catweb.publisher.panels.TooModelDialog;
import com.lanvebex.catweb.publisher.util.LocationCode;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.annot.AnnotationLeaf;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Registered through Hookup both as a subscriber to AnnotToSnapshotListener and as a publisher.
 * Annotation components can therefore answer its SnapshotToAnnotEvent by calling
 * snapshotPerformed. cleanup() removes only the subscription.
 */
public class SnapshotCommand extends SnapshotIF
                             implements AnnotToSnapshotListener {

    /**
     * Vector of listeners
     */
    private Vector m_SnapshotToAnnotListeners_;

    /**
     * Vector of additionnal tags
     */
    private Vector m_AdditionnalTagsVector_;

    /**
     * Context properties which are the annotations in Hashtable mode
     */
    private Vector m_ContextProperties_;

    /**
     * Are there annotations to publish
     */
    private boolean m_bIsAnnotation_;

    /**
     * Unique SnapshotCommand Thread
     */
    private Thread m_theThread_;

    /**
     * JavaScript generator
     */
    private ScriptGenerator m_pScriptGenerator_;

    /**
     * Creation of the group of data and parameters to publish
     */
    private NewViewDialog   m_pNewViewDialog_;

    /**
     * Documents that may be published, as filtered by getDocsFromManager. It starts as an empty
     * array, and setMyDocList always stores a fresh copy of the array it is given. SnapshotAsk,
     * setDefaultSavingPolicy and the applet branch index it with getSelectedDocumentIndex().
     */
    private Document[] MyDocList; 

    /**
     * Reset and then set by checkForMultiDocuments when the viewer code is 4 and the list holds a
     * SectionCutDocument. It forces saving policy 7 in setDefaultSavingPolicy and selects the
     * USER-suffixed naming branch in SnapshotAsk.
     */
    private boolean isSection = false;

    // Viewer code set when the view is attached
    private int m_iViewerCode_ = 0;


    /**
     * Maximum length of file names.
     */
    private int viewNameMax;



    /**
     * Values for setStatus. BEGIN and END flash a localized status message in the viewer panel,
     * and FINISHED clears the status label.
     */
    public static final int BEGIN = 0;
    public static final int END = 1;
    public static final int FINISHED = 2;



    /**
     * Constructor
     */
    public SnapshotCommand() {
        // The inherited state is built before this command registers itself with Hookup at the end
        // of the constructor.
        super();
        m_AdditionnalTagsVector_ = new Vector() ;
		m_ContextProperties_ = null;
        m_bIsAnnotation_ = false;
        m_pScriptGenerator_ = new ScriptGenerator();
        // Zero initial capacity; addSnapshotToAnnotListener grows it on demand.
        m_SnapshotToAnnotListeners_ = new Vector(0);
        m_pNewViewDialog_ = null;
        viewNameMax = -1;

        // An empty array rather than null, so getMyDocList().length is safe before any snapshot
        // has run.
        MyDocList = new Document[0];
        
        // The subscribed interface is the one this class implements, so annotation answers reach
        // snapshotPerformed.
        Hookup.subscribe(this, "com.lanvebex.catweb.catlet.annot.AnnotToSnapshotListener");
    	Hookup.addPublisher(this);

    }

    /**
     * Tells whether the given node or one of its children is an annotation
     */
    private boolean hasAnnotations(Node node) {
    	// Depth-first search that stops at the first AnnotationLeaf. For example, a Group that
    	// holds a Group that holds a leaf returns true after two recursive calls, while an empty
    	// Group returns false.
    	if (node == null) {
    		return false;
    	}
    	else if (node instanceof Group) {
    		// Each child is searched fully before the next child is looked at, so the cost is at
    		// most one visit per node of the subtree.
    		Enumeration e = ((Group)node).getAllChildren();
    		while (e.hasMoreElements()) {
    			if (hasAnnotations((Node)e.nextElement())) {
                    return true;
                }
    		}
            return false;
    	}
    	else if  (node instanceof AnnotationLeaf) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }

    /**
     * Starts the snapshot in its own thread, after collecting the annotations if any.
     */
    public void start() {

        // The inherited start runs first. The abort flag and the models and views used below come
        // from that base class.
        super.start();

        // Waits for a previous snapshot thread to finish
        if( m_theThread_ != null )
        {
            try
            {
                // join blocks the caller until the earlier snapshot thread ends, so two threads
                // never share the tag vector. If the wait is interrupted, the old reference is
                // simply overwritten below.
                m_theThread_.join();
                m_theThread_ = null;
            }
            catch (InterruptedException e) {  }
        }

        // A snapshot runs only after setView has stored a non-zero viewer code and while the abort
        // flag is clear. Otherwise a message is shown and UNSELECTED is fired, so the command does
        // not stay selected.
        if (m_iViewerCode_ != 0 && !getAbort())
        {
            // A first guess from the model. snapshotPerformed can overwrite it while
            // fireAnnotEvent runs.
            m_bIsAnnotation_ = ((CommonModel)models[0]).areAnnotationsToDraw();

            // Gets the ContextProperties
            if (m_bIsAnnotation_)
            {
                // fireAnnotEvent calls each listener in this thread. Any answer that comes back
                // through snapshotPerformed has therefore already set m_ContextProperties_ before
                // the snapshot thread starts.
                try
                {
                    // Is there a listener to answer properly
                    fireAnnotEvent(new SnapshotToAnnotEvent(this));
                }
                catch (Exception e)
                {
                    // If annotation retrieval fails, the snapshot still runs, but without
                    // annotations.
                    CommonSupport.sendNonAckMessage(
                        1,
                        "Failed to get annotations. Java Exception is: " + e);

                    e.printStackTrace();
                    m_bIsAnnotation_ = false;
                }
            }

            // The thread receives this command, and the reference is kept so the next start() can
            // join it.
            m_theThread_ = new SnapshotCommandThread(this);
            m_theThread_.start();

        }
        else
        {
            CommonSupport.sendNonAckMessage(
               0, "NOT YET IMPLEMENTED");
            fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
        }
            
    }

    /**
     * Stops the command and clears the collected tags and annotations.
     */
    public void stop() {
        // Tags and context are cleared so the next snapshot does not carry the CWPStart, CWPAnnot
        // or CWPURL tags of this one.
        super.stop();

        // The null check covers a call after cleanup(), which drops the vector.
        if (m_AdditionnalTagsVector_ != null) m_AdditionnalTagsVector_.removeAllElements();
        m_bIsAnnotation_ = false;
		m_ContextProperties_ = null;
    }

    /**
     * Releases the listeners, the dialog and the other resources of the command.
     */
    public void cleanup() {

        // cleanup must be the last call on the command: afterwards the tag vector, the script
        // generator and the listener vector are null, and the snapshot path uses all three.
        super.cleanup();

        // Undoes the constructor's subscription, so later annotation answers no longer reach
        // snapshotPerformed.
        Hookup.unsubscribe(this, "com.lanvebex.catweb.catlet.annot.AnnotToSnapshotListener");

        if (m_SnapshotToAnnotListeners_ != null) {
            m_SnapshotToAnnotListeners_.removeAllElements();
            m_SnapshotToAnnotListeners_ = null;
        }

        if (m_AdditionnalTagsVector_ != null) {
            m_AdditionnalTagsVector_.removeAllElements();
            m_AdditionnalTagsVector_ = null;
        }

        if (m_pNewViewDialog_ != null) {
            // The naming dialog is kept across snapshots by SnapshotAsk and is released only here.
            m_pNewViewDialog_.dispose();
            m_pNewViewDialog_ = null;
        }

        m_ContextProperties_ = null;
        m_pScriptGenerator_ = null;
        m_theThread_ = null;
    }

    /**
     * Snapshot command executed.
     */
    public void runCommand() {

        // Only announces the selection. The snapshot work begins in start(), not here.
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
    }

    /**
     * Attaches the command to a view and keeps the code of its viewer.
     */
    public void setView(ViewInterface v)
	{
		// The viewer code is derived from the view instance. start() refuses to run while it is 0,
		// and the saving policy, script and annotation URL choices all switch on it.
		super.setView(v);
		m_iViewerCode_ = ViewerCode.getViewerCodeFromInstance(v);
	}

    /**
     * Adds a new <code>SnapshotToAnnotListener</code> to the list of objects
     * listening for snapshot events.
     * @param listener <code>SnapshotToAnnotListener</code> to be added.
     */
    public void addSnapshotToAnnotListener(SnapshotToAnnotListener listener) {
        // The vector is created again if cleanup() has cleared it.
        if (m_SnapshotToAnnotListeners_ == null) m_SnapshotToAnnotListeners_ = new Vector();

        // Duplicates are kept, so a listener added twice is notified twice and must be removed
        // twice.
        m_SnapshotToAnnotListeners_.addElement(listener);
    }

    /**
     * Removes an existing <code>SnapshotToAnnotListener</code> from the list of objects
     * listening for snapshot events.
     * @param listener <code>SnapshotToAnnotListener</code> to be removed.
     */
    public void removeSnapshotToAnnotListener(SnapshotToAnnotListener listener) {
       // Removes only the first occurrence of the listener; an unknown listener leaves the list
       // unchanged.
       if (m_SnapshotToAnnotListeners_ != null) m_SnapshotToAnnotListeners_.removeElement(listener);
    }

    /**
     * Snapshot command
     */
    public void startAfterThread(){

        // Prepare the temporary model for a snapshot
        temporaryModel.addPropertyChangeListener(views[0]);


        // Short pause before the snapshot
        try
        {
           // Waits one second before the grab. An interrupt only shortens the wait.
           Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            /* Do nothing */
        }

        // A snapshot is begun
        SnapshotBegin();

        // Short pause after the snapshot
        try
        {
           // Waits two seconds before the status is cleared, so the END message stays visible.
           Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
            /* Do nothing */
        }

        // End of Snapshot Command
        setStatus(FINISHED);
        // Fired even after a failed or aborted SnapshotBegin, so the GUI is always released.
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
        // Resets the tags and the annotation state for the next run.
        stop();

    }

    /**
     * Called at the beginning of the snapshot method.
     */
    private void SnapshotBegin(){

        // Any Throwable, including the SnapshotCommandException thrown by AbortCommand_, goes to
        // handleException.
        try
        {
            // Stays null until a saving-policy branch creates the view.
            CWPViewIDL tempView = null;
            String szCWAnnot = null;

            // Retrieves the current viewport size
            ModellerViewerPanel pEditor = (ModellerViewerPanel)views[0].getGUI();
            // Sizes are narrowed to short for the applet script; a dimension above 32767 would
            // wrap to a negative value.
            short viewportH = (short) (pEditor.getViewportSize()).height;
            short viewportW = (short) (pEditor.getViewportSize()).width;

            // Retrieves the Master CATlet class name
            String masterCATletClassName = super.getMasterCATlet().getClass().getName();

            // Fills MyDocList and the chosen part, and may show the model selection dialog. An
            // abort inside it sets the abort flag instead of throwing.
            getDocsFromManager();
            // Returns quietly when the user aborted or nothing is publishable; startAfterThread
            // still fires UNSELECTED afterwards.
            if (getAbort() || getChosenPart() == null) return;


            // Must come after getDocsFromManager, because it reads isSection and the selected
            // document.
            setDefaultSavingPolicy();

            // Always true here, because of the return just above.
            if( getChosenPart() != null )
            {

                // Loops only when the properties dialog is canceled, which sends the user back
                // through SnapshotAsk. Every other path leaves with break, return or an exception.
                while (true) {

                    if( getLicense() )
                    {
                        // Shows the naming dialog and records the chosen template; it throws when
                        // the user aborts or the path is too long.
                        SnapshotAsk();
                    }
                    else
                    {
                       // Without a license, only viewers 1 and 2 can still publish an image
                       if (m_iViewerCode_==2 ||
                           m_iViewerCode_==1)
                                setSavingPolicy(2);
                             else
                               {
                                 // The License message takes no arguments.
                                 Object[] data = new Object[0];
                                 CommonSupport.sendNonAckMessage(
                                           0,
                                           MessageFormat.format(
                                            PublisherLanguage.getMessagesString("License"),
                                                 data));
                                 // Fires UNSELECTED and returns without publishing anything.
                                 fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT) );
                                 return;
                               }
                    }

                   // Cleanup to filename
                    setChosenPart(LocationCode.extractPathFromName(getChosenPart()));

                    // Set after the naming dialog, so the BEGIN message flashes while the view is
                    // being created.
                    setStatus(BEGIN);

                    // Policy 2 or 7 grabs pixels, 6 and 1 build applet views, and any other value
                    // aborts.
                    switch(getSavingPolicy())
                    {

                        // Both policies grab the rendered 3D image and publish it as an image
                        // view.
                        case 2:
                        case 7: {
                                View glView = ((CommonView)views[0]).getView3D();
                                RawRGBImage image = new RawRGBImage();
                                Toolkit tk = Toolkit.getDefaultToolkit();
                                tk.sync(); // Flush the buffer prior to grab
                                // A failed grab throws UNABLE_TO_GRAB, which
                                // handleExceptionMessages turns into a user message.
                                if( glView.grabRenderedImage(image) )
                                {
                                    // The grabbed width, height and pixels are copied into the IDL
                                    // structure sent to createImageView.
                                    CWPRGBImageIDL CWPRGBImage = new CWPRGBImageIDL();
                                    CWPRGBImage.m_Width_ = image.getWidth();
                                    CWPRGBImage.m_Height_ = image.getHeight();
                                    CWPRGBImage.m_Pixels_ = image.getPixels();
                                    // The policy argument is always 2 here, even when the current
                                    // saving policy is 7.
                                    tempView = ((SnapshotTemporaryModel)temporaryModel).createImageView(
                                            getChosenPart(), getViewName(), getTemplateChosenName(), getLicense(),
                                            getPersistence(), (short)2,  getModelLocation(),
                                            (short)getImageQuality(), CWPRGBImage);
                                    // A null view aborts: AbortCommand_ sets the abort flag and
                                    // throws.
                                    if (tempView == null) AbortCommand_();
                                }
                                else
                                {
                                    throw new SnapshotCommandException("UNABLE_TO_GRAB");
                                }

                                break;
                        }

                        case 6: {

                                        // Console trace only.
                                        System.out.println( "Publish as CATLet" );

                                        // Stays null without annotations. With annotations, the
                                        // literal below is passed instead of dumped annotation
                                        // data.
                                        String szAnnot = null;

                                        // generate the startup string
                                        if(m_bIsAnnotation_) {
                                            szAnnot = "/szCWAPortalURL";
                                        }

                                        // Built from the filtered MyDocList with true as the
                                        // seventh argument. The tag script built after the switch
                                        // uses the model's full document list and false.
                                        String szJSStart = m_pScriptGenerator_.generateJSStartPortal(
                                           this.getMyDocList(),
                                           ((CommonView)views[0]).getView3D().getViewpoint(),
                                                ViewerCode.getViewerNameFromCode(m_iViewerCode_),
                                           getUserName(),
                                           getUserPassword(), szAnnot, true, super.getMasterCATletName(),
                                           masterCATletClassName );

                                    // The model list argument is empty for this policy; the
                                    // startup script carries the documents.
                                    tempView = ((SnapshotTemporaryModel)temporaryModel).createAppletView(
                                            this.getChosenPart(),
                                            this.getViewName(),
                                                this.getTemplateChosenName(),
                                                this.getLicense(),
                                            this.getPersistence(),
                                                (short)this.getSavingPolicy(),
                                                this.getModelLocation(),
                                            "",
                                            szJSStart );
                               }
                               break;
 
                        // The applet script is sized to the current viewport and receives the
                        // annotation flag and the current viewpoint.
                        case 1: {
                                String szJavaScript = m_pScriptGenerator_.generateJScriptApplet(
                                        viewportW,
                                        viewportH,
										m_bIsAnnotation_,
                                        ((CommonView)views[0]).getView3D().getViewpoint());

                                // Cache names of the documents to load, taken from the first
                                // model.
                                String modList = "";
 
                                /* if multidocument */
                                if (getCheckedMultibox()) {
                                        // Names are joined with '|' and no trailing separator.
                                        // Documents a, b and c give "a|b|c".
                                        Document[] mymodel = this.getMyDocList();
                                        StringBuffer strtmp = new StringBuffer(modList);
                                        for (int i=0 ; i < mymodel.length; i++) {
                                                 strtmp.append(((CommonModel)models[0]).getCacheName(mymodel[i])); 
                                                 if (i < (mymodel.length)-1)
  		                                     strtmp.append("|");
                                                 // Prints the partial list after each document.
                                                 System.out.println("*************");
                                                 System.out.println(strtmp.toString());
                                                 System.out.println("*************");
                                         }
                                // Replaces the empty default with the joined list.
                                modList = strtmp.toString();
                                } else {
                                // Without the multi-document box, only the selected document's
                                // cache name is used.
                                modList = ((CommonModel)models[0]).getCacheName(
                                        this.getMyDocList()[getSelectedDocumentIndex()]);
                                }

                                // Console trace of the values passed to createAppletView.
                                System.out.println("*************");

								System.out.println("*"+szJavaScript);

								System.out.println("**"+this.getViewName());
                                System.out.println("*** "+this.getTemplateChosenName());
								System.out.println("**** "+this.getLicense());
								System.out.println("***** "+this.getPersistence());
								System.out.println("****** "+this.getModelLocation());
								System.out.println("******* "+modList);

                                // Need to check if the viewer is able to handle this
                                if( m_iViewerCode_ != 3
                                    && m_iViewerCode_ != 4)
                                {
                                    throw new SnapshotCommandException("NOT_IMPLEMENTED");
                                }
                                else if( m_iViewerCode_ == 4 )
                                {
                                    // Code 4 is rejected as well, with the same message.
                                    throw new SnapshotCommandException("NOT_IMPLEMENTED");
                                }
                                else
                                {
                                    // Unlike policy 6, this call passes the model list, and the
                                    // generated applet script is the last argument.
                                    tempView = ((SnapshotTemporaryModel)temporaryModel).createAppletView(
                                            this.getChosenPart(),
                                            this.getViewName(),
                                            this.getTemplateChosenName(),
                                            this.getLicense(),
                                            this.getPersistence(),
                                            (short)this.getSavingPolicy(),
                                            this.getModelLocation(),
                                            modList,
                                            szJavaScript );

                               }
                               break;
							  }

                        // Any other saving policy, including one left unset by
                        // setDefaultSavingPolicy, ends the snapshot through AbortCommand_.
                        default:
							AbortCommand_();// error
							break;
                      
                    }

                     // An unlicensed snapshot skips the properties dialog, annotations and extra
                     // tags, and goes straight to showing the URL.
                     if ( !getLicense() ) {
                             break;
                     }

                             // When the user asked to edit properties, the new view's tags are
                             // listed in a dialog.
                             if (getModifyProperties()) {
                                     // A FailInGetAllTag thrown here is reported by
                                     // handleException, which adds the view location to the
                                     // message.
                                     String[] myStrings = tempView.GetAllTags();
                                     int myListSize = 0;
                                     // Every tag is copied, so myListSize ends equal to
                                     // myStrings.length.
                                     String[] myStringListRedux = new String[myStrings.length];
                                     // Used for listing tags in property dialogue
                                     for (int i=0; i < myStrings.length ; i++) {
                                            myStringListRedux[myListSize] = myStrings[i];
                                            myListSize++;
                                        }
                                            
                                     String _sz_ = PublisherLanguage.getWidgetsString("Label_Properties");

                                     // The dialog is given the view itself, so OK applies the
                                     // edited tag values to it.
                                     PropertiesDialog dialog = new PropertiesDialog(this.getApplicationParentFrame(), 
                                                   _sz_, true, tempView, myStringListRedux);
                                     //  Ok ?
                                     if (dialog.isCanceled()) {
                                             System.out.println("*** SnapshotCommand -> PropertiesDialog is canceled, continue in loop");
                                             // On cancel, the files already published at the
                                             // view's location are removed on the server. The loop
                                             // then restarts from SnapshotAsk and creates a new
                                             // view.
                                             cleanPublishMess(tempView.UrlWhere());
                                             continue;
                                        } else {
                                                System.out.println("*** SnapshotCommand -> PropertiesDialog is OKed");
                                        }
                                    }
    
                                    // Annotations management 
                                    if(m_bIsAnnotation_) {
                                        // The scene's annotations are dumped to bytes and
                                        // converted by the view. The result goes into the CWPStart
                                        // script below.
                                        byte[] b=((CommonModel)models[0]).getScene().
                                                getAnnotations().dump();

                                        // With no dumped bytes, szCWAnnot stays null and the
                                        // script is built without it.
                                        if (b!=null) {
                                            byte[] myByte = new byte[b.length];
                                            szCWAnnot = tempView.dumpCWA(b);

                                        }

                                        // Adds the CWPAnnot and CWPURL tags from
                                        // m_ContextProperties_.
                                        setAnnotationProperties();
                                    }
		
									// This script becomes the CWPStart tag, so the published page
									// starts with every document of the model and the current
									// viewpoint.
									String szJSStart = m_pScriptGenerator_.generateJSStartPortal(
									   ((CommonModel)models[0]).getListOfDocuments(),
									   ((CommonView)views[0]).getView3D().getViewpoint(),
                                            ViewerCode.getViewerNameFromCode(m_iViewerCode_),
									   getUserName(),
									   getUserPassword(), szCWAnnot, false, super.getMasterCATletName(),
									   masterCATletClassName );

									// The string is converted to the CORBA form required by the
									// tag value.
									CATHashElement tags = new CATHashElement( "CWPStart", 
													   CorbaServices.convertStringToCorbaString( szJSStart ) );
									// Tags accumulate in this vector until stop() clears it after
									// the snapshot.
									m_AdditionnalTagsVector_.addElement( tags );
									
                                    // In this case we have a temporary view and it may not exist in the index
                                    // So we want to add in the index information
                                    if ( !getPersistence() ) {
                                            // A non-persistent view must be added to the index
                                            // explicitly, using the directory part of its
                                            // location.
                                            byte[] bWhere = tempView.UrlWhere();
                                            // Drops the scheme prefix of the URL
                                            String whereStr = (new URLBuffer(bWhere)).getURL().substring(7);

                                            int lastFileSep = whereStr.lastIndexOf('/');
                                            // A string with no slash is passed unchanged.
                                            if (lastFileSep != -1) { whereStr=whereStr.substring(0, lastFileSep); }

                                            tempView.updateIndex(whereStr,(short)getSavingPolicy(), getModelLocation(), getViewName());
                                    
                                    }
                                    // Sends every accumulated tag (CWPStart, and CWPAnnot and
                                    // CWPURL when annotations exist) in one call.
                                    tempView.SetAdditionalTags(generateHashtable());
                                    // The only normal exit from the loop for a licensed snapshot.
                                    break;
                      }
      
                    setStatus(END);
                    // Shown for both licensed and unlicensed snapshots.
                    showURL(tempView);
                    // An unlicensed user also gets the License message after the image is
                    // published.
                    if ( !getLicense()) {
                        Object[] data = new Object[0];
                        CommonSupport.sendNonAckMessage(
                            0,
                            MessageFormat.format( PublisherLanguage.getMessagesString("License"),
                            data ));
                    }

                    return;

            }


        } catch (Throwable e) {
            // handleException also fires UNSELECTED, and startAfterThread fires it again
            // afterwards.
            handleException(e);
        }
    }

    /**
     * Snapshot command asked
     */
    private void SnapshotAsk() throws SnapshotCommandException{

        // Any other Throwable is wrapped, so SnapshotBegin always receives a
        // SnapshotCommandException from here.
        try
        {
            // Without any template nothing can be published, so the user is told and the command
            // aborts.
            if ( (this.getpTemplates()).length == 0 )
            {
                PublisherLanguage.getWidgetsString("Label_Warning");
                Object[] data = new Object[0];
                String szTheMessage = MessageFormat.format(PublisherLanguage.getWidgetsString("Label_NoTemplate"), data); 
                CommonSupport.sendNonAckMessage( 0, szTheMessage);
                AbortCommand_();
            }
            else {

                // The default view name comes from the selected document's path, or from the fixed
                // fallback when the path is null.
                String modelTitle = this.getMyDocList()[getSelectedDocumentIndex()].getPathName();
                String myRef =  "SectionCutSnapshot";

                if (modelTitle != null) {
                        myRef =  modelTitle;
                        }

                int lastFileSep = -1;       

                // The client's file separator picks the character used to cut the path. On a "/"
                // system, "/models/engine.model" gives "engine.model", and the extension step then
                // gives "engine".
                String lineSeparator = System.getProperty("file.separator");
                if(lineSeparator.compareTo("/")==0) {
                        lastFileSep = myRef.lastIndexOf("/");
                } else {
                        lastFileSep = myRef.lastIndexOf("\\");
                }

                if (lastFileSep != -1)
                    myRef = myRef.substring(lastFileSep+1);

                // Strip the .model extension
                int lastDot = myRef.lastIndexOf(".model");
                // Only the last ".model" occurrence is cut, together with anything after it.
                if (lastDot != -1) { 

                    myRef = myRef.substring(0, lastDot);
                }

                Date myDate = new Date();
                String dateTrial = new String();
                // The date and time use the default locale format, giving a name such as "engine_"
                // followed by the formatted date.
                dateTrial = DateFormat.getDateTimeInstance().format(myDate);
                
                String dateDef = myRef.concat("_" + dateTrial);
                    
                // Created once and reused; the dialog is given this command and receives the
                // proposed name.
                if (m_pNewViewDialog_ == null) m_pNewViewDialog_ = new NewViewDialog(this);
                m_pNewViewDialog_.setData(dateDef);
                m_pNewViewDialog_.setVisible(true);

                /* set the path depending on the os */
                String sEnvPath = (CATGetV5ServerEnv.getInstance()).getEnv("CATW3PublishPath");
                // The server OS decides the separator. Only the exact value "UNIX" selects '/',
                // and a missing variable selects '\'.
                String sServerOS=(CATGetV5ServerEnv.getInstance()).getEnv("CATServerOS"); 

                Document currentdoc = this.getMyDocList()
                            [getSelectedDocumentIndex()];
                String szModel = getChosenPart();
                String remplaceValue = new String();
                String szCompleteModelsPath = new String();
                int remplaceChar = '/';
                if ( !"UNIX".equals(sServerOS)) remplaceChar = '\\';

                // The document's portal URL decides how the published path and file name are
                // built.
                PortalURL purl = new PortalURL( currentdoc.getPortalURLString() );



                // The name becomes the model name plus "." plus USER, placed directly under the
                // publish path, for vpm documents, section cuts, and remotefile documents whose
                // name has no '/'. For example, model "part" with USER "u1" gives "part.u1".
                if (  		(   // if model managed and URL=vpm://
                                                (purl != null) && 
                                                purl.getProtocol().toLowerCase().equals( "vpm" )
                                             )
    						|| 
                                                        //if section cut
                                                        isSection
                                                        || 
                                                        // if remoteFile and file name is local path
                                                        (
                                                                   purl.getProtocol().toLowerCase().equals( "remotefile" ) 
                                                                && szModel.lastIndexOf('/')==-1
                                                        )
                    )
                {  
                       /**
                        * The user name is read from the env variable USER.
                        **/
                        remplaceValue = new StringBuffer().append(publishURLEncoder(szModel)).append
                                (".").append((CATGetV5ServerEnv.getInstance()).getEnv("USER")).toString();
                        // In this branch the publish path is encoded before the separator is
                        // appended.
                        szCompleteModelsPath = new StringBuffer().append(publishURLEncoder(sEnvPath)).append
                                                ((char)remplaceChar).toString();
               }    
               else
                    {
                        // take only the filename
                        //
                        int lastSeparator = java.lang.Math.max( szModel.lastIndexOf('/'), szModel.lastIndexOf('\\') );
    						
                        // Takes the text between the last separator and the last dot.
                        // "dir/sub/wheel.model" gives "wheel", while a name with no dot makes the
                        // end index -1 and throws.
                        remplaceValue = szModel.substring (lastSeparator +1, (szModel.lastIndexOf('.')) );
                        // szPath
                        StringBuffer ppp = new StringBuffer(sEnvPath);

                        // Keeps the directory part with its trailing separator, for example
                        // "dir/sub/".
                        StringBuffer localPath = new StringBuffer(szModel.substring(0,lastSeparator+1));

                        // Off UNIX, forward slashes become backslashes so they survive
                        // publishURLEncoder, which keeps only the server separator.
                        if ( !"UNIX".equals(sServerOS)) {
							for(int i=0; i<localPath.length(); i++){
                                if(localPath.charAt(i)=='/') localPath.setCharAt( i, '\\' );
                            }
                        }

                        // On UNIX, with publish path "/pub", this gives "/pub/dir/sub/wheel/". The
                        // publish path itself is not encoded in this branch.
                        ppp.append( (char)remplaceChar); 
                        ppp.append( publishURLEncoder(localPath.toString()) );
                        ppp.append( publishURLEncoder(remplaceValue) );
                        ppp.append( (char)remplaceChar ); 

                        szCompleteModelsPath=ppp.toString();
    				   
                        StringBuffer szViewNameBuf =  new StringBuffer();
                        String szViewName = this.getViewName();

                        // An empty or missing view name falls back to the proposed default name.
                        if (szViewName == null || szViewName.length() == 0) szViewName = dateDef;

                        char chsep;
                        for (int i = 0; i < szViewName.length(); i++) {
                            chsep = szViewName.charAt(i);

                            // Slashes are dropped so the view name stays a single path segment.
                            if (chsep != '/') szViewNameBuf.append(chsep);
                        }

                        // The '.' is appended after encoding, so it stays literal while any dot
                        // inside the view name becomes "%2e".
                        remplaceValue = new StringBuffer().append(publishURLEncoder(szViewNameBuf.toString())).
                            append(".").append((CATGetV5ServerEnv.getInstance()).getEnv("USER")).toString();
                    }

                 System.out.println("**** PUBLISH : total path = " + szCompleteModelsPath + remplaceValue);
                 // A fixed 11 is added to the path and file name lengths. A 200-character path
                 // with a 30-character name gives 241, which passes on UNIX and aborts elsewhere.
                 int szFullPathLen = ((szCompleteModelsPath.length() + remplaceValue.length())) + 6 + 5;

                 System.out.println("**** PUBLISH : total length = " + szFullPathLen);
                 String szLongPathError = PublisherLanguage.getWidgetsString("Label_FileNameTooLong");

                 // The limit is 250 on UNIX and 220 otherwise. The abort check makes sure the
                 // message is shown at most once.
                 if ("UNIX".equals(sServerOS)) {
                    if (szFullPathLen>250 && !getAbort() ) {
                        CommonSupport.sendNonAckMessage( 0,
                                MessageFormat.format(szLongPathError, null));
                          AbortCommand_();
                    }
                 } else if (szFullPathLen>220 && !getAbort()) {
                            CommonSupport.sendNonAckMessage( 0,
                               MessageFormat.format(szLongPathError, null));
                                 AbortCommand_();
                 }

                 // Also ends the command when the abort flag was set earlier, for example by the
                 // naming dialog.
                 if (getAbort()) AbortCommand_();


                 // Do not forget to flush Swing buffer
                 Toolkit.getDefaultToolkit().sync();
                 // The Swing buffer is flushed first so the parent frame is repainted in front.
                 getApplicationParentFrame().toFront();

                 // We need to know now which template has been selected
                 setTemplateChosenName
                     (getpTemplates()[getTemplateIndex()].szPath);
             }
        }
        catch (Throwable e)
        {
            if( e instanceof SnapshotCommandException )
                  throw (SnapshotCommandException) e;
              else
                  throw new SnapshotCommandException(e);
        }
  }

    /**
     * Generate an Exception Snapshot
     * @exception it is snapshot exception
     */
    private void AbortCommand_() throws SnapshotCommandException
    {
        // The flag is set before throwing, so code that catches the exception, such as
        // getDocsFromManager, can still see the abort through getAbort().
        setAbort(true);
        throw new SnapshotCommandException();
    }

	
 
    /* AnnotationProperties */
    public void setAnnotationProperties() {

        // Generate the AnnotationContainer
        CATHashElement tags = new CATHashElement();
        // The annotation script is generated from m_ContextProperties_, which may be null when
        // only the model reported annotations.
        tags.TAGName = new String ("CWPAnnot");
          tags.TAGValue = CorbaServices.convertStringToCorbaString(
            m_pScriptGenerator_.generateAnnotations(m_ContextProperties_));
        m_AdditionnalTagsVector_.addElement(tags);

        // A new element is created rather than reusing the first, which is already stored in the
        // vector.
        tags = new CATHashElement();
        tags.TAGName = new String ("CWPURL");
        // Viewers 2 and 4 use the 2D annotation URL
        if (   m_iViewerCode_==2
            || m_iViewerCode_==4)
            tags.TAGValue = CorbaServices.convertStringToCorbaString(
              m_pScriptGenerator_.generateAnnotationURL2D(m_ContextProperties_));
        else
            tags.TAGValue = CorbaServices.convertStringToCorbaString(
              m_pScriptGenerator_.generateAnnotationURL(m_ContextProperties_));

        // Both tags stay in the vector until stop() clears it.
        m_AdditionnalTagsVector_.addElement(tags);
    }

    /**
     * Set the annotation
     */
    public void snapshotPerformed(AnnotToSnapshotEvent event) {

         // Only answers from a command with the same master CATlet name are used, so snapshots in
         // different CATlets do not take each other's annotations. The event source must be a
         // Command.
         if (getMasterCATletName().equals(
            ((Command)((Command)event.getSource())).getMasterCATletName()))
        {
            // A null context turns annotations off, overriding the model's areAnnotationsToDraw
            // result.
            m_ContextProperties_ = event.getContextProperties();
            if (m_ContextProperties_ != null) m_bIsAnnotation_ = true;
            else m_bIsAnnotation_ = false;
        }

    }


    /**
     * Notifies listeners of the possible events that can happen.
     */
    private void fireAnnotEvent(SnapshotToAnnotEvent event) {
        int i;

        // Listeners are iterated over a copy, so one that adds or removes a listener during the
        // call does not disturb the loop. The vector must not be null.
        Vector listeners = (Vector)m_SnapshotToAnnotListeners_.clone();

        for (i = 0; i < listeners.size(); i++) {
            ((SnapshotToAnnotListener)listeners.elementAt(i)).annotPerformed(event);
        }
    }

    private CATHashElement[] generateHashtable()
    {
        // The array has exactly the vector's size; an empty vector gives an empty array.
        CATHashElement[] p = new CATHashElement[m_AdditionnalTagsVector_.size()];
        m_AdditionnalTagsVector_.copyInto(p);
        return p;
    }

    /**
    * Handles the exceptions encountered during execution of this thread.
    * @param e the exception to handle.
    */
    private void handleException(Throwable e)
    {

        // Stack traces are printed for everything except SnapshotCommandException.
        boolean bStacktrace = true;

        // Handles SnapshotCommandException
        if( e instanceof SnapshotCommandException )
        {
            bStacktrace = false;
            // Type 1 turns the exception message into a user message, and type 2 prints the
            // wrapped exception's trace. Any other type, such as a plain abort, stays silent.
            switch( ((SnapshotCommandException)e).getType() )
            {
                case 1 :
                    handleExceptionMessages(
                        ((SnapshotCommandException)e).getMessage());
                    break;

                case 2 :
                    ((SnapshotCommandException)e).getException().printStackTrace();
                    break;

                default :
                    // No Stacktrace here !
                    break;
            }
        }
        // Handles FailInGetAllTag
        else if( e instanceof FailInGetAllTag )
        {
            // The localized text keyed by what is followed by the location. The same location also
            // fills the {0} placeholder in the MessageFormat pattern.
            String messRaw = new String (
                PublisherLanguage.getMessagesString(((FailInGetAllTag)e).what) + " " +
                    ((FailInGetAllTag)e).where);

            Object[] data = new Object[1];
            data[0] = ((FailInGetAllTag)e).where.toString();

            CommonSupport.sendNonAckMessage(
                0, MessageFormat.format( messRaw, data ));
        }
        // Handles FailInSetTagValue
        else if( e instanceof FailInSetTagValue )
        {
            // Same reporting as for FailInGetAllTag, for a failed tag update.
            String messRaw = new String (
                PublisherLanguage.getMessagesString(((FailInSetTagValue)e).what) + " " +
                    ((FailInSetTagValue)e).where);

            Object[] data = new Object[1];
            data[0] = ((FailInSetTagValue)e).where.toString();

            CommonSupport.sendNonAckMessage(
                0, MessageFormat.format(messRaw, data));
        }
        // Handles other Exceptions
        else if( e instanceof MalformedURLException )
        {
        }
        // A MalformedURLException shows no message, but its stack trace is still printed here.
        if (bStacktrace) e.printStackTrace();

        // Unlocks the GUI
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT) );
    }


    /**
     * Check if multiple document
     */
    private void checkForMultiDocuments() throws SnapshotCommandException{

        // Reset on every call, so a previous section-cut snapshot does not leak into this one.
        isSection =  false;
        // Only viewer code 4 looks for section cuts; any SectionCutDocument in the list switches
        // the policy to 7.
        if (m_iViewerCode_ == 4) {
            Document[] mydoclist =  this.getMyDocList();
            for (int i=0; i< mydoclist.length; i++) {
                if ( mydoclist[i] instanceof SectionCutDocument ) {
                    this.setSavingPolicy(7);
                    isSection = true;
                }
            }
        }// end if



        // Reports that no model is selected and clears the chosen part, which makes SnapshotBegin
        // return.
        if (this.getMyDocList() == null || this.getMyDocList().length == 0) {
            // If there is no models in the list
            this.setChosenPart(null);
            String szTheErrorRaw = PublisherLanguage.getWidgetsString("Label_NoModel_Selected");
            String szModel = PublisherLanguage.getWidgetsString("Label_CATIA_Model");
            szTheErrorRaw += (" " + szModel);

            CommonSupport.sendNonAckMessage(
                0,
                MessageFormat.format(szTheErrorRaw, null));
        }
        else
        {
            //if there is more than one model in the list
            if (this.getMyDocList().length > 1) {
                // So we opens a dialog
                String szTitle = PublisherLanguage.getWidgetsString("Label_Selection_Title");

                // The dialog receives this command and the document list; the abort flag is
                // checked once its constructor returns.
                new TooModelDialog(this,
                                   null,
                                   this.getMyDocList(),
                                   this.getApplicationParentFrame(),
                                   szTitle,
                                   true);

                // An abort during selection becomes an exception, which getDocsFromManager catches
                // and reports.
                if (this.getAbort()) AbortCommand_();

            } else {
                //There is only one model
                this.setSelectedDocumentIndex(0);
                this.setChosenPart(LocationCode.getNameFromInstance(this.getMyDocList()[0]));
                this.setModelLocation(LocationCode.getLocationCodeFromInstance(this.getMyDocList()[0]));
            }
        }// end else
    }



    /**
     * Handles the exceptions messages
     */
    private void handleExceptionMessages(String szMess)
    {
        // Only these two texts produce a message; any other type-1 message is ignored.
        if( szMess.equals("NOT_IMPLEMENTED") )
        {
            CommonSupport.sendNonAckMessage(
               0, "NOT YET IMPLEMENTED");
        }
        else if( szMess.equals("UNABLE_TO_GRAB") )
        {
            CommonSupport.sendNonAckMessage(
               0, "A problem occured during the grab of your screen");
        }
    }


    /**
     * Set the SnapSHot saving policy
     */
    private void setDefaultSavingPolicy() {

             // Section cuts always use policy 7, whatever the viewer.
             if (isSection) {
                      System.out.println("***SnapshotCommand -> Document is a section" );
                      setSavingPolicy(7);
                      return;
             }

    
        // Reads the selected document, so the selected index must already be valid.
        String portal = this.getMyDocList()[getSelectedDocumentIndex()].getPortalURLString();
        try {
            PortalURL purl = new PortalURL( portal );
            // A document on a local "file" URL is always published as an image (policy 2). The
            // protocol test is case-sensitive here, unlike in SnapshotAsk.
            if ( purl.getProtocol().equals( "file" ) ) {
                System.out.println( "***SnapshotCommand ->Local Document, No Applet Mode" );
                this.setSavingPolicy(2);
                return;
            }
        } catch ( MalformedURLException e ) {
            // A malformed portal URL is only logged, and the policy is then chosen by viewer code.
            e.printStackTrace();
        }

        // Viewer codes 1, 2 and 4 give policy 2 and code 3 gives policy 1. Any other code leaves
        // the policy unchanged.
        switch ( m_iViewerCode_ ) {

            case 1 :
            case 2 :
            case 4 : {
                    setSavingPolicy(2);
                    break;
            }

			case 3:
					setSavingPolicy(1);
					break;

			default : {
						break;
                    }

		}
    }

    /**
     * Set the snapshot status
     */
    private void setStatus(int status)
    {
        ModellerViewerPanel pEditor =
            (ModellerViewerPanel)views[0].getGUI();

        if( status == FINISHED ) pEditor.setStatusLabel("");
        else
        {
            String szMessTitle;
            // Any status other than BEGIN and FINISHED shows the END text.
            if (status==BEGIN)
                szMessTitle = PublisherLanguage.getWidgetsString("SnapshotBegin");
            else
                szMessTitle = PublisherLanguage.getWidgetsString("SnapshotEnd");

            pEditor.setStatusFlashLabel(szMessTitle);
        }
    }


    /**
     * Get docs from manager 
     */
    private void getDocsFromManager() {

        // Collects, in order, the documents and overlay components that have a path and a portal
        // URL, plus every section cut.
        Vector accessibles = new Vector();
        // The list comes from the first model only.
        Document[] docs =  ((CommonModel)models[0]).getListOfDocuments();
        ((CommonModel)models[0]).getDocumentManager();

            // Verify accessibility
            for (int i = 0 ; i < docs.length; i++) {
                    // Null entries are skipped with a console message.
                    if ( docs[i] != null) {
                        // A document with a non-empty path and a portal URL is added as it is; all
                        // others go through the cases below.
                        if (docs[i].getPathName().equals("") || 
                                docs[i].getPortalURLString() == null) {
                             // An overlay is replaced by those of its drawing components that have
                             // a path and a URL, so an overlay with two valid components adds two
                             // entries.
                             if ((docs[i] instanceof CatiaV5OverlayDocument)) {
                               System.out.println("*** getDocsFromManager -> Overlay document.");
                               CatiaV5DrawingDocument[] v5doc =
                                  ((CatiaV5OverlayDocument)docs[i]).getComponents();
                               if (v5doc != null) {
                                 for (int j=0; j < v5doc.length; j++) {
                                         if (v5doc[j] != null) {
                                                 if (! "".equals(((Document)v5doc[j]).getPathName()) &&
                                                     ((Document)v5doc[j]).getPortalURLString() != null)
                                                          accessibles.addElement(v5doc[j]);
                                         }
                                 }
                               } else
                                 System.out.println("*** getDocsFromManager -> No child node. This document cannot be published.");
                             } else if ((docs[i] instanceof SectionCutDocument)) {
                                  // Section cuts are kept even without a path or URL.
                                  System.out.println("*** getDocsFromManager -> this is a Section Cut");
                                  accessibles.addElement(docs[i]);
                             } else {
                                 System.out.println("*** getDocsFromManager -> this document can not be published : null PortalURL or path.");
                                 System.out.println("*** getDocsFromManager -> document pathname = " + docs[i].getPathName());
                                 System.out.println("*** getDocsFromManager -> document PortalURL = " + docs[i].getPortalURLString());
                                 System.out.println("*** getDocsFromManager -> document Class = " + docs[i].getClass());
                                 // Either way, this document is not added.
                                 if (docs[i].getPortalURLString() == null)  continue;
                             }
                        } else
                           accessibles.addElement(docs[i]);
                    } else
                      System.out.println("*** getDocsFromManager -> this document is null and can not be published");
            } // end for

            // With nothing publishable, the list is emptied and the chosen part is cleared, so
            // SnapshotBegin stops at its null check.
            if (accessibles.size()==0) {
                System.out.println("*** getDocsFromManager -> Documents can not be published, please retry");
                CommonSupport.sendNonAckMessage(
                           1,
                           "Portal Internal Error \nType of Document can not be published in this RELEASE");
               this.setMyDocList(new Document[0]);
               this.setChosenPart(null);
               return;
            }

            Document[] mydoclist =  new Document[accessibles.size()];
            accessibles.copyInto(mydoclist);
            for (int i=0; i < mydoclist.length ; i++)
                System.out.println("accessibles[" + i + "] = " + mydoclist[i]);
            // setMyDocList copies the array again.
            this.setMyDocList(mydoclist);
            try {
                // Exceptions from the model selection, including an abort, are reported here and
                // not passed on. SnapshotBegin then sees the abort flag and returns.
                checkForMultiDocuments();
            } catch (Throwable e){
                handleException(e);
            }
            return;
    }


    private void cleanPublishMess(byte[] bWhere) {

          // The bytes are decoded with the platform default charset.
          String urlStr = new String(bWhere);
          System.out.println("*** cleanPublishMess -> URL = " + urlStr);
          // For example, "file:/pub/a/v.html" becomes "pub/a/v.html", and the extension step below
          // then gives "pub/a/v".
          String urlStr2 = urlStr.substring(6); // to remove 'file:/'
          // we need a file name without .html end mask
          if (urlStr2.endsWith(".html")) {
              // Only one extension is removed: ".html" is tested before ".htm".
              urlStr2 = urlStr2.substring(0,(urlStr2.length()-5));
          } else if (urlStr2.endsWith(".htm")) {
               urlStr2 = urlStr2.substring(0,(urlStr2.length()-4));
          }

          System.out.println("*** cleanPublishMess -> URL with extension removed = " + urlStr2);



          try {
                // Builds the server cleanup request for this location.
                URL cleanURL = buildURL(urlStr2);
                System.out.println("*** cleanPublishMess -> cleanURL = " + cleanURL);
                /* run it on the server side where publication folder exists */
                URLConnection cleanURLCon = cleanURL.openConnection();
                // The connection is opened through BrowserServices.
                BrowserServices.get().connect(cleanURLCon);

                // Reads the server answer
                int conLen = cleanURLCon.getContentLength();

                byte buffer[] = null;

                // A length of -1 means the server gave none; the reply is then not read, and
                // cleanup is still treated as done.
                if (conLen >= 0)
                {
                    // A single read call fills up to conLen bytes, and the text is only logged.
                    buffer = new byte[conLen];
                    InputStream urlStream = cleanURLCon.getInputStream();
                    urlStream.read(buffer);
                    urlStream.close();
                    if (buffer != null) {
                       String bufStr = new String(buffer);
                       System.out.println("*** cleanPublishMess -> bufStr = " + bufStr);
                    } else {
                            System.out.println("*** cleanPublishMess -> buffer is null ");
                    }

                } else {
                    System.out.println("*** cleanPublishMess -> cleanURLCon.getContentLength() is KO, but that's OK");
                }
            } catch (Exception ee) {
                 // Failures are only logged, and the properties loop in SnapshotBegin continues
                 // either way.
                 System.out.println("*** cleanPublishMess -> exception = " + ee);
                 ee.printStackTrace();
            }
    }

    private URL buildURL(String where) {

          URL myURL = null;
          // A null location gives a null URL.
          if (where != null) {
               URL urlCodeBase;
               try {
                     urlCodeBase = new URL(BrowserServices.codeBase);
                     // The whole location is encoded as one query value, so "pub/a/v" becomes
                     // "pub%2Fa%2Fv". The one-argument encode uses the platform default encoding.
                     String euid = URLEncoder.encode(where);
                     String path = "/cgi-bin/cleanSnap.cgi?file=" + euid;
                     // The request keeps the codebase's protocol, host and port and replaces its
                     // path with the cleanup script and its file parameter.
                     myURL = new URL(urlCodeBase.getProtocol(),
                                          urlCodeBase.getHost(),
                                          urlCodeBase.getPort(),
                                          path);
               } catch (MalformedURLException em) {
                       // A malformed codebase is logged and null is returned, which makes
                       // openConnection in cleanPublishMess throw into its catch.
                       em.printStackTrace();
               }
          }
                 
          return (myURL);
     } 



     /**
      * Gets the modellist contained in the <code>ModellerViewerPanel</code> from this <code>Snapshot Command</code>.
      * @return the list of selected model in the <code>ModellerViewerPanel</code> if any.
      */
     public Document[] getMyDocList() {return MyDocList;}

     /**
      * Sets the modellist contained in the <code>ModellerViewerPanel</code>.
      * @param docs the docs selected in the <code>ModellerViewerPanel</code>.
      */
     public void setMyDocList(Document[] docs) {
     // Stores a copy, so later changes to the caller's array do not affect the list. A null
     // argument throws at docs.length.
     this.MyDocList = new Document[docs.length];
     System.arraycopy(docs, 0, MyDocList, 0, docs.length);
     }
			  


    /**
     * Escapes a path segment for the server. ASCII letters, digits and the server separator are
     * kept, and every other character becomes '%' followed by its lowercase hex code without
     * padding.
     */
    public String publishURLEncoder(String str) {
       StringBuffer buf = new StringBuffer();

       // Uses the same server OS rule as SnapshotAsk: '/' only for "UNIX", '\' otherwise.
       int remplaceChar = '/';
       if ( !"UNIX".equals((CATGetV5ServerEnv.getInstance()).getEnv("CATServerOS") ))
           remplaceChar = '\\';

       for (int i = 0 ; i < str.length() ; i++) {
           char c = str.charAt(i);
           // Every character is encoded, except letters, digits and the path separator
           if(
              (c >= 'A' && c <= 'Z') || 
              (c >= 'a' && c <= 'z') || 
              (c >= '0' && c <= '9') 
              || (c == (char)remplaceChar) 
             )

                          {
                                  buf.append(c);
                          } else {
                                  // Examples: space gives "%20", '.' gives "%2e", a newline gives
                                  // "%a", and 'é' gives "%e9". On UNIX a backslash gives "%5c".
                                  String str2 = Integer.toHexString(c);
                                  buf.append( "%" ).append(str2);
                          }
       }
                // An empty input gives an empty string.
                return buf.toString(); 
    }
}
