/*
 * Publishes the current 3D or 2D viewer contents as a web view, either as a grabbed image or as an
 * applet/CATlet page built from scripts. start checks the viewer code, asks annotation listeners
 * for context, and hands the work to a SnapshotCommandThread. startAfterThread runs SnapshotBegin,
 * which collects publishable documents, picks a saving policy, prompts for a view name when
 * licensed, creates the view through the temporary model, attaches extra tags, and shows the
 * resulting URL. The tag vector, context properties and annotation flag are shared per-run state
 * that stop resets. Every failure is funnelled through SnapshotCommandException into
 * handleException, which always ends by firing a command event.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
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
import com.lanvebex.catweb.catlet.view.ModellerPanel;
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
import com.lanvebex.catweb.visu.util.RawImage;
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
 * Besides publishing, it is the receiving end of annotation context: the constructor subscribes it
 * to AnnotToSnapshotListener events, and cleanup unsubscribes it.
 */
public class SnapshotCommand extends SnapshotIF 
		implements AnnotToSnapshotListener
{
	/**
	 * For Annotations
	 */
	private Vector m_SnapshotToAnnotListeners_;

	/**
	 * CATHashElement tags gathered during one publish (CWPAnnot, CWPURL, CWPStart).
	 * generateHashtable hands them to the view as an array in insertion order. stop empties the
	 * vector so tags do not pile up across runs, and cleanup sets it to null.
	 */
	private Vector m_AdditionnalTagsVector_;

	/**
	 * Context received through snapshotPerformed. A null value means no annotation context was
	 * supplied. It is cleared by stop and by cleanup.
	 */
	private Vector m_ContextProperties_;

	/**
	 * Set in start from the model, then possibly overwritten by snapshotPerformed while the
	 * annotation event is out. It is forced to false when that event fails, and again in stop.
	 */
	private boolean m_bIsAnnotation_;

	/**
	 * start joins any previous thread before creating a new one, so two runs never share the
	 * per-run fields at the same time.
	 */
	private Thread m_theThread_;

	private ScriptGenerator m_pScriptGenerator_;

	/**
	 * Created lazily by SnapshotAsk and reused on later runs. Only cleanup disposes it.
	 */
	private NewViewDialog m_pNewViewDialog_;

	/**
	 * Documents
	 * */
	private Document[] MyDocList;	

	/**
	 * Becomes true only in checkForMultiDocuments, for viewer code 4 with a SectionCutDocument in
	 * the list. It then drives the policy in setDefaultSavingPolicy and the file naming in
	 * SnapshotAsk.
	 */
	private boolean isSection = false;

	/**
	 * Filled by setView. While it is still 0, start refuses to run and reports "NOT YET
	 * IMPLEMENTED".
	 */
	private int m_iViewerCode_ = 0;
	private int viewNameMax = -1;

	/**
	 * Values passed to setStatus: BEGIN and END flash a localized label, and FINISHED clears the
	 * label.
	 */
	public static final int BEGIN = 0;
	public static final int END = 1;
	public static final int FINISHED = 2;

	public SnapshotCommand()
	{
		super();
		m_AdditionnalTagsVector_ = new Vector();
		m_ContextProperties_ = null;
		m_bIsAnnotation_ = false;

		m_pScriptGenerator_ = new ScriptGenerator();

		m_SnapshotToAnnotListeners_ = new Vector(0);
		
		m_pNewViewDialog_= null;

		// An empty array rather than null, so getMyDocList can be indexed for length before
		// getDocsFromManager has run.
		MyDocList = new Document[0];

		// Registration with Hookup is what lets snapshotPerformed receive replies. It must be
		// undone by cleanup.
		Hookup.subscribe(this, AnnotToSnapshotListener.class.getName());
		Hookup.addPublisher(this);
	}

	/**
	 * Depth-first search that stops at the first AnnotationLeaf found. A Group with no children,
	 * or a null node, yields false. For example, Group(Group(AnnotationLeaf)) returns true through
	 * two recursive calls.
	 */
	private boolean hasAnnotations(Node currentNode)
	{
		if (currentNode == null)
		{
			return false;
		}
		else if (currentNode instanceof Group)
		{
			Enumeration enumAllChildren = ((Group)currentNode).getAllChildren();
			while (enumAllChildren.hasMoreElements())
			{
				if (hasAnnotations((Node)enumAllChildren.nextElement()) )
					return true;
			}
			return false;
		}
		else if (currentNode instanceof AnnotationLeaf)
		{
			return true;
		}
		return false;
	}

	public void start()
	{
		super.start();

		
		// Waits for the previous snapshot thread to finish. If the join is interrupted, the old
		// reference is kept and a new thread is started anyway.
		if (m_theThread_ != null)
		{
			try
			{
				m_theThread_.join();
				m_theThread_ = null;
			}
			catch (InterruptedException iexp)
			{
			}
		}

		
		// A viewer code of 0, or an abort flag left set, ends the command at once: a message is
		// shown and a finishing event is fired, with no thread started.
		if (m_iViewerCode_ == 0 || getAbort()) 
		{
			CommonSupport.sendNonAckMessage(0, 
                			"NOT YET IMPLEMENTED");
			fireCommandEvent(new CommandEvent(this, this, 1, 1) );
		}
		else
		{
			// models[0] must be a CommonModel. The cast throws otherwise.
			m_bIsAnnotation_ = ((CommonModel)models[0]).areAnnotationsToDraw();

			if ( m_bIsAnnotation_ )
			{
				// Request the annotations from the listeners
				try
				{
					// Listeners may answer with an AnnotToSnapshotEvent, which snapshotPerformed
					// uses to set m_ContextProperties_ and m_bIsAnnotation_.
					fireAnnotEvent(new SnapshotToAnnotEvent(this));
				}
				catch (Exception exp)
				{
					CommonSupport.sendNonAckMessage(1, 
                				"Failed to get annotations. Java Exception is: "+exp);
					exp.printStackTrace();
					// When annotation retrieval fails, the snapshot still goes ahead, only without
					// annotations.
					m_bIsAnnotation_ = false;
				}
			}

			// All the publishing work happens on this separate thread, not on the caller's thread.
			m_theThread_ = new SnapshotCommandThread(this);
			m_theThread_.start();
		}
	}

	/**
	 * Resets only the per-run state. startAfterThread calls it at the end of every run.
	 */
	public void stop()
	{
		super.stop();

		if (m_AdditionnalTagsVector_ != null)
		{
			m_AdditionnalTagsVector_.removeAllElements();
		}

		m_bIsAnnotation_ = false;
		m_ContextProperties_ = null;
	}

	public void cleanup()
	{
		super.cleanup();

		// After cleanup, addSnapshotToAnnotListener recreates the listener vector on demand. The
		// tags vector and the script generator stay null.
		Hookup.unsubscribe(this, AnnotToSnapshotListener.class.getName());

		if (m_SnapshotToAnnotListeners_!= null)
		{
			m_SnapshotToAnnotListeners_.removeAllElements();
			m_SnapshotToAnnotListeners_ = null;
		}

		if (m_AdditionnalTagsVector_ != null)
		{
			m_AdditionnalTagsVector_.removeAllElements();
			m_AdditionnalTagsVector_ = null;
		}
		
		if (m_pNewViewDialog_ != null)
		{
			m_pNewViewDialog_.dispose();
			m_pNewViewDialog_ = null;
		}

		m_ContextProperties_ = null;
		m_pScriptGenerator_ = null;
		m_theThread_ = null;
	}

	// COMMAND IMPLEMENTATION
	public void runCommand() 
	{
		// This only fires a command event. The snapshot itself starts in start.
		fireCommandEvent(new CommandEvent(this, this, 0, 1) );
	}

	// ANNOTATIONS
	public void setView(ViewInterface view)
	{
		super.setView(view);

		// The viewer code read from the view instance selects the saving policy, the allowed
		// branches and the annotation URL variant used later.
		m_iViewerCode_ = ViewerCode.getViewerCodeFromInstance(view);
	}

	public void addSnapshotToAnnotListener(SnapshotToAnnotListener listener)
	{
		// The vector is recreated here because cleanup may have set it to null. Duplicates are not
		// filtered, so a listener added twice receives each event twice.
		if (m_SnapshotToAnnotListeners_ == null) {
		    m_SnapshotToAnnotListeners_ = new Vector();
		}
		m_SnapshotToAnnotListeners_.addElement(listener);
	}

	public void removeSnapshotToAnnotListener(SnapshotToAnnotListener listener)
	{
		if ( m_SnapshotToAnnotListeners_ != null )
		{
			m_SnapshotToAnnotListeners_.removeElement(listener);
		}
	}

	/**
	 * Registers views[0] as a property change listener on the temporary model before publishing.
	 * It then waits one second before SnapshotBegin and two seconds after it, ignoring
	 * interruptions. Finally it clears the status label, fires the finishing event and resets
	 * state through stop.
	 */
	public void startAfterThread()
	{
		(((ModelAbstract)(temporaryModel))).addPropertyChangeListener(views[0]);

		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ie)
		{
		}

		SnapshotBegin();

		try
		{
			Thread.sleep(2000);
		}
		catch (InterruptedException ie)
		{
		}

		setStatus(FINISHED);

		fireCommandEvent(new CommandEvent(this, this, 1, 1) );

		stop();
	}

	private void SnapshotBegin()
	{
		try
		{
			CWPViewIDL cwpview = null;

			String annotation = null;

			// Viewport sizes are narrowed to short, so widths or heights above 32767 wrap to
			// negative values.
			short sz_x_max = (short) ((ModellerViewerPanel)(views[0].getGUI())).getViewportSize().width;			
			short sz_y_max = (short) ((ModellerViewerPanel)(views[0].getGUI())).getViewportSize().height;
			String sMasterCATletClassName = super.getMasterCATlet().getClass().getName();
			
			// Fills MyDocList and, through checkForMultiDocuments, the chosen part, the selected
			// index and possibly isSection with policy 7.
			getDocsFromManager();

			setDefaultSavingPolicy();
			
			// A null chosen part means no publishable model was selected, or document selection
			// failed. The method returns without any status change.
			if (getChosenPart() == null)
			{
				return ;
			}

			// The loop runs once. It repeats only when the properties dialog is cancelled; every
			// other path breaks, returns or throws.
			while (true)
			{

				// Licensed users are prompted through SnapshotAsk. Unlicensed users are allowed
				// only on viewer codes 1 and 2, and are forced to policy 2. Everyone else gets the
				// license message and a finishing event.
				if (getLicense() == true)
				{
					SnapshotAsk();
				}
				else if (m_iViewerCode_ == 2 ||
						m_iViewerCode_ == 1)
					
				{
					setSavingPolicy(2);
				}
				else
				{
	                		Object[] armg = new Object[0];

					CommonSupport.sendNonAckMessage(0, 
                        		MessageFormat.format(PublisherLanguage.getMessagesString("License"), armg));

					fireCommandEvent(new CommandEvent(this, this, 1, 1) );

					return;
				}

				setChosenPart(LocationCode.extractPathFromName(getChosenPart()));

				setStatus(BEGIN);

				// Policies 2 and 7 publish a grabbed image, 6 publishes a CATlet start page, and 1
				// publishes an applet with a document list. Any other value aborts.
				switch(getSavingPolicy())
				{
				case 2:
				case 7:
					{
						RawRGBImage rawrgbimage = new RawRGBImage();
						View snapshotView = ((CommonView)(views[0])).getView3D();

						// Flushes pending drawing so the grabbed pixels match what is on screen.
						Toolkit.getDefaultToolkit().sync();

						if (snapshotView.grabRenderedImage(rawrgbimage))
						{
							CWPRGBImageIDL cwprgbimageIDL = new CWPRGBImageIDL();
							cwprgbimageIDL.m_Width_ = ((RawImage)rawrgbimage).getWidth();
							cwprgbimageIDL.m_Height_ = ((RawImage)rawrgbimage).getHeight();
							cwprgbimageIDL.m_Pixels_ = ((RawImage)rawrgbimage).getPixels();

							// The view is created with the literal policy 2, even when the current
							// policy is 7.
							cwpview = ((SnapshotTemporaryModel)(temporaryModel)).createImageView(getChosenPart(),
								 getViewName(), getTemplateChosenName(), getLicense(), getPersistence(),
								 (short)2, getModelLocation(), 
								 ((short)getImageQuality()), cwprgbimageIDL);

							// A null view aborts. AbortCommand_ throws, so control goes straight
							// to the catch at the end.
							if (cwpview == null)
							{
								AbortCommand_();
							}
						}
						else
						{
							throw new SnapshotCommandException("UNABLE_TO_GRAB");
						}
					}
					break;
				case 6:
					System.out.println("Publish as CATLet");
					
					// Get the annotation URL
					String annotationURL = null;
					// The placeholder URL is passed only when annotations are active; otherwise
					// the script gets null.
					if (m_bIsAnnotation_)
						annotationURL = "/szCWAPortalURL";

					String startcatlet = m_pScriptGenerator_.generateJSStartPortal(getMyDocList(),
						((CommonView)(views[0])).getView3D().getViewpoint(),
						ViewerCode.getViewerNameFromCode(m_iViewerCode_), getUserName(), getUserPassword(),
						annotationURL, true, super.getMasterCATletName(),
						sMasterCATletClassName);


					cwpview = ((SnapshotTemporaryModel)(temporaryModel)).createAppletView(getChosenPart(),
						getViewName(), getTemplateChosenName(), getLicense(), getPersistence(),
						(short)getSavingPolicy(), getModelLocation(),
						"", startcatlet);

					break;
				case 1:
					{
						int countDocs;
						String documentList = "";

						String script = m_pScriptGenerator_.generateJScriptApplet( sz_x_max, sz_y_max, m_bIsAnnotation_,
							((CommonView)(views[0])).getView3D().getViewpoint() );

						// In multibox mode, the cache names of all listed documents are joined
						// with "|", with no separator after the last one. For documents a, b and c
						// the result is "a|b|c". Otherwise only the selected document's cache name
						// is used.
						if (getCheckedMultibox() == true)  	
						{
							Document[] MyDocsList = getMyDocList();

							StringBuffer docListStrB = new StringBuffer(documentList);

							for ( countDocs=0; countDocs<MyDocsList.length; countDocs++ )
							{
								docListStrB.append(((CommonModel)models[0]).getCacheName(MyDocsList[countDocs]));

								if ( countDocs < MyDocsList.length-1 )
								{
									// On rajoute un separateur
									docListStrB.append("|");
								}
								
								System.out.println("*************");
								System.out.println(docListStrB.toString());
								System.out.println("*************");
							}
							documentList = docListStrB.toString();
						}
						else
						{
							 documentList = ((CommonModel)models[0]).getCacheName(getMyDocList()[getSelectedDocumentIndex()]);
						}
						
						System.out.println("*************");
						System.out.println("*"+script);
						System.out.println("**"+getViewName());
						System.out.println("*** "+getTemplateChosenName());
						System.out.println("**** "+getLicense());
						System.out.println("***** "+getPersistence());
						System.out.println("****** "+getModelLocation());
						System.out.println("******* "+documentList);

						// Only viewer code 3 yields an applet view. Code 4 and every other code
						// throw NOT_IMPLEMENTED, which handleExceptionMessages turns into a
						// message.
						if (m_iViewerCode_ == 3 || m_iViewerCode_ == 4)
						{
							if (m_iViewerCode_ == 4)
							{
								throw new SnapshotCommandException("NOT_IMPLEMENTED");
							}
							cwpview = ((SnapshotTemporaryModel)(temporaryModel)).createAppletView(getChosenPart(),
								getViewName(), getTemplateChosenName(), getLicense(), getPersistence(),
								(short)getSavingPolicy(), getModelLocation(), documentList, script);
						}
						else
						{
								throw new SnapshotCommandException("NOT_IMPLEMENTED");
						}
					}
					break;
				default:
						AbortCommand_();
					break;
				}

				// Unlicensed runs stop here: no properties dialog, no annotation tags, no CWPStart
				// tag and no index update.
				if (getLicense() == false)
				{
					break;
				}

				// Display Properties Box
				if (getModifyProperties() == true)
				{
					// The dialog receives a copy of the tag names, so edits to that array do not
					// touch the array returned by GetAllTags.
					String[] listOfTags=cwpview.GetAllTags();
					String[] listOfTagsCopy = new String[listOfTags.length];
					for (int cpt=0;cpt<listOfTags.length;cpt++)
					{
						listOfTagsCopy[cpt] = listOfTags[cpt];
					}

					String frameTitle = PublisherLanguage.getWidgetsString("Label_Properties");


					PropertiesDialog modeldialog = new PropertiesDialog(getApplicationParentFrame(), 
                	    	frameTitle,
							true, 
							cwpview, 
							listOfTagsCopy);

					// On cancel, the files just published are cleaned on the server and the loop
					// starts over. That means SnapshotAsk runs again and a new view is created.
					if (modeldialog.isCanceled() == true)
					{
						System.out.println("*** SnapshotCommand -> PropertiesDialog is canceled, continue in loop");
						cleanPublishMess(cwpview.UrlWhere());
						continue;
					}
					else
					{
						System.out.println("*** SnapshotCommand -> PropertiesDialog is OKed");
					}
				}

				if (m_bIsAnnotation_ == true)
				{
					// The scene's annotations are dumped and converted by the view into the string
					// embedded in CWPStart. If the dump is null, the annotation string stays null.
					byte[] annotationsbuffer = ((CommonModel)models[0]).getScene().getAnnotations().dump();

					if (annotationsbuffer != null)
					{
						byte [] bufCopy = new byte[annotationsbuffer.length];
						annotation = cwpview.dumpCWA(annotationsbuffer);
					}

					setAnnotationProperties();
				}

				// Build Start Portal TAG
				CATHashElement startportal = new CATHashElement("CWPStart",
						CorbaServices.convertStringToCorbaString(m_pScriptGenerator_.generateJSStartPortal(
						((CommonModel)models[0]).getListOfDocuments(),
						((CommonView)(views[0])).getView3D().getViewpoint(),
						ViewerCode.getViewerNameFromCode(m_iViewerCode_), getUserName(), getUserPassword(),
						annotation, false, super.getMasterCATletName(),
						sMasterCATletClassName)));

				// Unlike case 6, CWPStart uses the model's full document list rather than the
				// filtered MyDocList, and passes false instead of true.
				m_AdditionnalTagsVector_.addElement(startportal);

				
				// Update Index
				if (getPersistence() == false)
				{
					byte[] urlWhereBytes = cwpview.UrlWhere();
					String publishDir;
					String urlString = new URLBuffer(urlWhereBytes).getURL();
					publishDir = urlString.substring(7);

					int lastSlashIndex = publishDir.lastIndexOf('/');
					
					if (lastSlashIndex != -1) 
					{
						publishDir = publishDir.substring(0, lastSlashIndex);
					}

					cwpview.updateIndex(publishDir, (short)getSavingPolicy(), getModelLocation(), getViewName());
				}

				// All tags gathered during this run are pushed to the view in one call.
				cwpview.SetAdditionalTags(generateHashtable());

				break;
			}


			setStatus(END);

			showURL(cwpview);

			// Unlicensed users still get their view shown, followed by the license message.
			if (getLicense() == false)
			{
	                		Object[] armg = new Object[0];

				CommonSupport.sendNonAckMessage(0, 
                        		MessageFormat.format(PublisherLanguage.getMessagesString("License"), armg));
			}


		}
		catch (Throwable exp)
		{
			// Every failure ends up here, including deliberate aborts thrown by AbortCommand_.
			handleException(exp);
		}
	}

	private void SnapshotAsk() throws SnapshotCommandException
	{
		try
		{
			//To display the Dialog to set the view name

			if (getpTemplates().length==0) {
				PublisherLanguage.getWidgetsString("Label_Warning");
				CommonSupport.sendNonAckMessage(0, 
                		MessageFormat.format(PublisherLanguage.getWidgetsString("Label_NoTemplate"), null));
				AbortCommand_();
			}
			else {
				String docname = getMyDocList()[getSelectedDocumentIndex()].getPathName();
	
				//for sectionCut, the document name is null
				if (docname==null)
					docname="SectionCutSnapshot";
	
				String str_default2;
				String separator,docname2;
				int last_separator2 =-1;
				
				// The default name is built from the document path split on the local file
				// separator, with a ".model" suffix removed and "_" plus the formatted current
				// date-time appended. For example, "/data/parts/gear.model" gives "gear_" followed
				// by the date-time text.
				if ((System.getProperty("file.separator")).compareTo("/")==0)
					last_separator2 = docname.lastIndexOf("/");
				else
					last_separator2 = docname.lastIndexOf("\\");
				
				if (last_separator2!=-1){
        			docname2 = docname.substring(last_separator2+1);
        		}else{
					docname2=docname;
				}
				
				int pos=docname2.lastIndexOf(".model");
				if (pos!=-1){
					docname2=docname2.substring(0,pos);
				}
	
				Date  timeNow = new Date();
				
				String Today = new String();
				
				Today = DateFormat.getDateTimeInstance().format(timeNow);

				str_default2 = docname2.concat("_"+Today);
	
	
				if(m_pNewViewDialog_==null)
				{
					// The dialog is built once and reused. setData pre-fills the proposed view
					// name.
					m_pNewViewDialog_=new NewViewDialog(this);
				}
				m_pNewViewDialog_.setData(str_default2);
	            m_pNewViewDialog_.setVisible(true);

				String localPublishPath = CATGetV5ServerEnv.getInstance().getEnv("CATW3PublishPath");
				String catServerOS = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");

				Document doc_P2 = getMyDocList()[getSelectedDocumentIndex()];
				String chosenPart_P2 = getChosenPart();
	
				String fileName_P2 = new String();
				String dirName_P2 = new String();

				// The separator follows the server OS reported by CATServerOS, not the local JVM.
				if ("UNIX".equals(catServerOS)) separator="/";
				else separator = "\\";

				// For vpm URLs, section cuts, or remotefile parts with no '/', the file name is
				// the encoded chosen part plus "." plus USER, and the directory is the encoded
				// publish path. Otherwise the directory also gets the part's folder and model
				// name, and the file name is built from the view name. The condition checks
				// portalurl_P2 for null only in its first operand.
				PortalURL portalurl_P2 = new PortalURL(doc_P2.getPortalURLString());

				// we only need firstLevelName pour remote Catalog
				if ((portalurl_P2 != null && portalurl_P2.getProtocol().toLowerCase().equals("vpm")) || isSection == true
					|| (portalurl_P2.getProtocol().toLowerCase().equals("remotefile") && (chosenPart_P2.lastIndexOf('/')) == -1))
				{
					fileName_P2 = publishURLEncoder(chosenPart_P2);
					fileName_P2 += ".";
					fileName_P2 += CATGetV5ServerEnv.getInstance().getEnv("USER");

					dirName_P2 = publishURLEncoder(localPublishPath) + separator;
				}
				else
				{
					// lastSlash is -1 when there is no slash, so the model name then starts at
					// index 0. A chosen part with no '.' after the last slash makes substring
					// throw, and the catch below wraps that exception.
					int lastSlash = Math.max(chosenPart_P2.lastIndexOf('/'), chosenPart_P2.lastIndexOf('\\'));
					String modelName = chosenPart_P2.substring(lastSlash + 1, chosenPart_P2.lastIndexOf('.'));

					StringBuffer modifiedPublishPath = new StringBuffer(localPublishPath);
					StringBuffer modifiedDirectoryName = new StringBuffer(chosenPart_P2.substring(0, lastSlash+1));

					// On a non-UNIX server, forward slashes become backslashes. publishURLEncoder
					// keeps only the server separator unescaped, so they survive encoding.
					if ("UNIX".equals(catServerOS) == false)
					{
						for (int i = 0;  i < modifiedDirectoryName.length(); i++)
						{
							if (modifiedDirectoryName.charAt(i) == '/')
							{
								modifiedDirectoryName.setCharAt(i, '\\');
							}
						}
					}
					dirName_P2 = modifiedPublishPath.append(separator).append(publishURLEncoder(modifiedDirectoryName.toString())).append(publishURLEncoder(modelName)).append(separator).toString();

					//To replace the case when the view name contains a "/"
					StringBuffer changeName = new StringBuffer();
					String tmpViewName = getViewName();
		
					// An empty or null view name falls back to the proposed default name.
					if (tmpViewName == null || tmpViewName.length() == 0)
					{
						tmpViewName = str_default2;
					}

					// Every '/' is dropped from the view name, so "a/b" becomes "ab".
					for(int i=0;i<tmpViewName.length();i++)
					{
						char c = tmpViewName.charAt(i);
	
						if(c != '/')
						{
							changeName.append(c);
						}
					}

					fileName_P2 = publishURLEncoder(changeName.toString()) + ".";
					fileName_P2 += CATGetV5ServerEnv.getInstance().getEnv("USER");
				}
				System.out.println("**** PUBLISH : total path = "+dirName_P2+fileName_P2);
	
				// The path length plus a fixed allowance of 11 is checked against 250 on UNIX and
				// 220 elsewhere. For example, a 200-character directory and a 30-character file
				// give 241, which passes on UNIX but aborts on other servers.
				int totalLength = dirName_P2.length()+fileName_P2.length()+6+5;
				System.out.println("**** PUBLISH : total length = "+totalLength);
	
				String message = PublisherLanguage.getWidgetsString("Label_FileNameTooLong");

				if ("UNIX".equals(catServerOS))
				{
					if (totalLength > 250)
					{
						CommonSupport.sendNonAckMessage(0, 
                			MessageFormat.format(message, null));
						AbortCommand_();
					}
				}
				else
				{
					if (totalLength > 220)
					{
						CommonSupport.sendNonAckMessage(0, 
                			MessageFormat.format(message, null));
						AbortCommand_();
					}
				}

				// An abort flag already set at this point cancels the run.
				if (getAbort()==true){
					AbortCommand_();
				}
	
				Toolkit.getDefaultToolkit().sync();
		
				getApplicationParentFrame().toFront();
	
		 		// The chosen template is taken from the template array at the selected index. An
		 		// index outside the array throws and is wrapped below.
		 		setTemplateChosenName(getpTemplates()[getTemplateIndex()].szPath);
			}
		}
		catch (Throwable exp)
		{
			// SnapshotCommandException is rethrown unchanged so its type survives. Any other
			// Throwable is wrapped.
			if (exp instanceof SnapshotCommandException)
			{
				throw ((SnapshotCommandException)exp);
			}
			throw (new SnapshotCommandException(exp));
		}
	}

	/**
	 * Setting the flag also makes a later start refuse to run until the flag is cleared. Throwing
	 * guarantees that callers never continue past an abort.
	 */
	private void AbortCommand_() throws SnapshotCommandException
	{
		setAbort(true);
		throw (new SnapshotCommandException());
	}

	/**
	 * Adds a CWPAnnot and a CWPURL tag built from m_ContextProperties_. Each call appends new
	 * elements, so it is meant to run once per publish.
	 */
	public void setAnnotationProperties()
	{
		// Build Annotation Type
		CATHashElement annotype = new CATHashElement();
		annotype.TAGName = new String("CWPAnnot");

		annotype.TAGValue = CorbaServices.convertStringToCorbaString(
				m_pScriptGenerator_.generateAnnotations(m_ContextProperties_));

		m_AdditionnalTagsVector_.addElement(annotype);


		// Build Annoation URL
		CATHashElement annotationurl = new CATHashElement();
		annotationurl.TAGName = new String("CWPURL");

		// Viewer codes 2 and 4 get the 2D form of the annotation URL, and all other codes get the
		// default form.
		if (m_iViewerCode_ != 2 && m_iViewerCode_ != 4)
			annotationurl.TAGValue = CorbaServices.convertStringToCorbaString(
				m_pScriptGenerator_.generateAnnotationURL(m_ContextProperties_));
		else
			annotationurl.TAGValue = CorbaServices.convertStringToCorbaString(
				m_pScriptGenerator_.generateAnnotationURL2D(m_ContextProperties_));
		m_AdditionnalTagsVector_.addElement(annotationurl);
	}


	public void snapshotPerformed(AnnotToSnapshotEvent annotToSnapEvent)
	{
		// Only replies from a command with the same master CATlet name are taken, so annotations
		// belonging to other CATlets are ignored. The event source must be a Command, or the cast
		// throws.
		if ( getMasterCATletName().equals(((Command)(annotToSnapEvent.getSource())).getMasterCATletName()) )
		{
			m_ContextProperties_ = annotToSnapEvent.getContextProperties();

			if (m_ContextProperties_ != null)
			{
				m_bIsAnnotation_ = true;
			}
			else
			{
				m_bIsAnnotation_ = false;
			}
		}
	}

	private void fireAnnotEvent(SnapshotToAnnotEvent annotToSnapEvent)
	{
		// make a copy of the listener list so changes can be made
		Vector listeners = (Vector)m_SnapshotToAnnotListeners_.clone(); 
	    

		// deliver the event to each listener 
		for (int x = 0; x < listeners.size(); x++)  {
		    ((SnapshotToAnnotListener)listeners.elementAt(x)).annotPerformed(annotToSnapEvent);
		}	
	}
	// !ANNOTATIONS

	private CATHashElement [] generateHashtable()
	{
		// An empty tag vector gives a zero-length array, not null.
		CATHashElement [] arrayhash = new CATHashElement[m_AdditionnalTagsVector_.size()];
		m_AdditionnalTagsVector_.copyInto(arrayhash);

		return arrayhash;
	}

	private void handleException(Throwable exp)
	{
		// Only exceptions that are not SnapshotCommandException get a stack trace. Of those, type
		// 1 maps its message through handleExceptionMessages, type 2 prints its wrapped
		// exception's trace, and any other type stays silent.
		boolean dtraceToPerform = true;

		if (exp instanceof SnapshotCommandException)
		{
			dtraceToPerform = false;

			switch(((SnapshotCommandException)(exp)).getType())
			{
			case 1:
				handleExceptionMessages(((SnapshotCommandException)(exp)).getMessage());
				break;

			case 2:
				((SnapshotCommandException)(exp)).getException().printStackTrace();
				break;
			default:
				break;
			}
		}
		else if (exp instanceof FailInGetAllTag)
		{
			// The "where" text is both appended to the localized message and supplied as argument
			// {0}.
			String arm1st = ((FailInGetAllTag)(exp)).where;

			Object[] armg = {((FailInGetAllTag)(exp)).where.toString()};

			String tmpString = PublisherLanguage.getMessagesString(((FailInGetAllTag)(exp)).what);

			CommonSupport.sendNonAckMessage(0, 
                	MessageFormat.format(tmpString+" "+arm1st, armg));
		}
		else if (exp instanceof FailInSetTagValue)
		{
			String arm1st = ((FailInSetTagValue)(exp)).where;

			Object[] armg = {((FailInSetTagValue)(exp)).where.toString()};

			String tmpString = PublisherLanguage.getMessagesString(((FailInSetTagValue)(exp)).what);

			CommonSupport.sendNonAckMessage(0, 
                	MessageFormat.format(tmpString+" "+arm1st, armg));
		}
		else if (exp instanceof MalformedURLException)
		{
		}
		
		if (dtraceToPerform == true)
		{
			exp.printStackTrace();
		}

		// Every handled failure ends with this finishing event, so the command never stays open
		// after an error.
		fireCommandEvent(new CommandEvent(this, this, 1, 1) );
	}

	private void checkForMultiDocuments() throws SnapshotCommandException{

		// Reset on each call, so an earlier section-cut run does not leak into this one.
		isSection = false;

		if (m_iViewerCode_ == 4)
		{
			Document[] Docs = getMyDocList();

			for (int i=0;i< Docs.length;i++)
			{
				if (Docs[i] instanceof SectionCutDocument)
				{
					setSavingPolicy(7);
					isSection = true;
				}
			}
		}

		// With several documents, TooModelDialog lets the user pick one. A single document is
		// selected directly, with chosen part and location taken from the model's first listed
		// document.
		if (getMyDocList()!=null && getMyDocList().length!=0)
		{
			if (getMyDocList().length > 1)
			{
				String sLocalTitle=PublisherLanguage.getWidgetsString("Label_Selection_Title");

				new TooModelDialog(this, null,getMyDocList(), getApplicationParentFrame(), sLocalTitle,
					true);

				if (getAbort() == true)
				{
					AbortCommand_();
				}

			}
			else
			{
				setSelectedDocumentIndex(0);

				// Chosen Part
				setChosenPart(LocationCode.getNameFromInstance(((CommonModel)models[0]).getListOfDocuments()[0]));
				setModelLocation(LocationCode.getLocationCodeFromInstance(((CommonModel)models[0]).getListOfDocuments()[0]));
			}


		}
		else
		{
			// A null chosen part is the signal that makes SnapshotBegin return early.
			setChosenPart(null);
			String localMessage = PublisherLanguage.getWidgetsString("Label_NoModel_Selected");
			String LocalSelection = PublisherLanguage.getWidgetsString("Label_CATIA_Model");

			CommonSupport.sendNonAckMessage(0, 
                	MessageFormat.format(localMessage+" "+LocalSelection, null));
		}
	}

	private void handleExceptionMessages(String message)
	{
		// Only these two keys produce text, and any other message is ignored.
		if (message.equals("NOT_IMPLEMENTED"))
		{
			CommonSupport.sendNonAckMessage(0, 
                	"NOT YET IMPLEMENTED");
		}
		else if (message.equals("UNABLE_TO_GRAB"))
		{
			CommonSupport.sendNonAckMessage(0, 
                	"A problem occured during the grab of your screen");
                
		}
	}

	private void setDefaultSavingPolicy()
	{
		// A section cut always uses policy 7. A local "file" document always uses policy 2.
		// Otherwise viewer code 3 gives 1, and codes 1, 2 and 4 give 2.
		if (isSection)
		{
			System.out.println("***SnapshotCommand -> Document is a section");
			setSavingPolicy(7);
		}
		else
		{
			String pPortalURLStr = getMyDocList()[getSelectedDocumentIndex()].getPortalURLString();
			try
			{
				PortalURL purl = new PortalURL(pPortalURLStr);
				if (purl.getProtocol().equals("file"))
				{
					System.out.println("***SnapshotCommand ->Local Document, No Applet Mode");
					setSavingPolicy(2);

					return;
				}
			}
			catch (MalformedURLException exp)
			{
				// A malformed portal URL is only logged, and the policy is then chosen from the
				// viewer code.
				exp.printStackTrace();
			}

			switch(m_iViewerCode_)
			{
			case 3:
				setSavingPolicy(1);
				break;
			case 1:
			case 2:
			case 4:
				setSavingPolicy(2);
				break;
			// Other viewer codes leave whatever policy is already set.
			default:
				break;
			}
		}
	}

	
	private void setStatus(int status)
	{
		// views[0]'s GUI must be a ModellerViewerPanel that is also a ModellerPanel.
		ModellerPanel modellerpanel = ((ModellerPanel)((ModellerViewerPanel)(views[0].getGUI())));

		String message;

		if (status == FINISHED)
		{
			message = new String();
			modellerpanel.setStatusLabel(message);
			return;
		}
		else
		{
			// Any status other than BEGIN or FINISHED shows the end text.
			if (status == BEGIN)
			{
				message = PublisherLanguage.getWidgetsString("SnapshotBegin");
			} 
			else
			{
				message = PublisherLanguage.getWidgetsString("SnapshotEnd");
			}

			modellerpanel.setStatusFlashLabel(message);
		}

	}
	

	private void getDocsFromManager()
	{	
		Vector vet = new Vector();

		Document[] LocAccessibles = ((CommonModel)(models[0])).getListOfDocuments();
    

	    ((CommonModel)(models[0])).getDocumentManager();
	    
		// Null documents are skipped. Documents with both a path and a portal URL are kept. An
		// overlay is replaced by those of its components that have both. Section cuts are kept
		// even without them. Anything else is logged and dropped.
		for (int i=0;i<LocAccessibles.length;i++)
		{
			if (LocAccessibles[i] == null)
				System.out.println("*** getDocsFromManager -> this document is null and can not be published");
			else
			{
				if ((LocAccessibles[i].getPathName().equals("")) || (LocAccessibles[i].getPortalURLString() == null))
				{

					if (LocAccessibles[i] instanceof CatiaV5OverlayDocument)
					{
						System.out.println("*** getDocsFromManager -> Overlay document.");


						CatiaV5DrawingDocument[] CompDoc = 
							((CatiaV5OverlayDocument)LocAccessibles[i]).getComponents();
						if (CompDoc != null)
						{
							for (int j=0;j<CompDoc.length;j++)
							{
								if ((CompDoc[j] != null) && (!"".equals(CompDoc[j].getPathName())) && 
									(CompDoc[j].getPortalURLString() != null))
								{
									vet.addElement((Document)CompDoc[j]);
								}
							}
						}	
						else
							System.out.println ("*** getDocsFromManager -> No child node. This document cannot be published.");

					}
					else
					{
						if (LocAccessibles[i] instanceof SectionCutDocument)
						{
							System.out.println("*** getDocsFromManager -> this is a Section Cut");
							vet.addElement(LocAccessibles[i]);
						}
						else
						{
							System.out.println("*** getDocsFromManager -> this document can not be published : null PortalURL or path.");
							System.out.println("*** getDocsFromManager -> document pathname = "+ LocAccessibles[i].getPathName());
							System.out.println("*** getDocsFromManager -> document PortalURL = " +LocAccessibles[i].getPortalURLString());
							System.out.println("*** getDocsFromManager -> document Class = " + LocAccessibles[i].getClass());
							if (LocAccessibles[i].getPortalURLString() == null)
							{ 
							}
						}
					}
				}
				else
				{
					vet.addElement(LocAccessibles[i]);
				}
			}
		}
		// When nothing is publishable, MyDocList keeps its previous contents, and selection is not
		// rerun.
		if (vet.size()==0)
		{
			System.out.println("*** getDocsFromManager -> Documents can not be published, please retry");
    		CommonSupport.sendNonAckMessage(1, 
    				"Portal Internal Error \nType of Document can not be published in this RELEASE");
		}
		else
		{
			Document[] accessibles = new Document[vet.size()];
			vet.copyInto(accessibles);

			for (int i = 0; i< accessibles.length; i++)
			{
				System.out.println("accessibles["+i+"] = "+accessibles[i]);
			}

			setMyDocList(accessibles);

			try{
				checkForMultiDocuments();
			}
			catch (Throwable exp)
			{
				// Clearing the chosen part makes SnapshotBegin stop after the failure has been
				// reported.
				setChosenPart(null);
				handleException(exp);
			}
		}
	}

	private void cleanPublishMess(byte[] decomposeUrl)
	{
		// The bytes are decoded with the platform default charset. The first six characters are
		// then dropped and any ".html" or ".htm" suffix removed, so "x/view.html" becomes
		// "x/view".
		String localUrl = new String(decomposeUrl);

		System.out.println("*** cleanPublishMess -> URL = "+localUrl);

		String nameOfAEWfile  = localUrl.substring(6);

		if (nameOfAEWfile.endsWith(".html"))
		{
			nameOfAEWfile  = nameOfAEWfile.substring(0,nameOfAEWfile.length()-5);

		}
		else if (nameOfAEWfile.endsWith(".htm"))
		{
			nameOfAEWfile  = nameOfAEWfile.substring(0,nameOfAEWfile.length()-4);
		}

		System.out.println("*** cleanPublishMess -> URL with extension removed = "+nameOfAEWfile);

		try
		{
			// The server's cleanSnap.cgi script is called with the trimmed name. Its reply is only
			// logged, and any error is logged rather than thrown, so the retry loop keeps going.
			URL cleanURL = buildURL(nameOfAEWfile);
		
			System.out.println("*** cleanPublishMess -> cleanURL = "+cleanURL);

			URLConnection cleanURLCon = cleanURL.openConnection();
				
			BrowserServices.get().connect(cleanURLCon);
				
			int nbBytes = cleanURLCon.getContentLength();
				
			// A content length of -1 means unknown, and the body is then not read.
			if (nbBytes >= 0)
			{
				byte buffer[] = new byte[nbBytes];
				InputStream is = cleanURLCon.getInputStream();
				is.read(buffer);
				is.close();
				
				if (buffer != null)
				{
					String bufStr = new String(buffer);
					System.out.println("*** cleanPublishMess -> bufStr = "+bufStr);
				}
				else
				{
					System.out.println("*** cleanPublishMess -> buffer is null ");
				}
			}
			else
			{
				System.out.println("*** cleanPublishMess -> cleanURLCon.getContentLength() is KO, but that's OK");
			}		
		}
		catch(Exception exp)
		{
			System.out.println("*** cleanPublishMess -> exception = "+exp);
			exp.printStackTrace();
		}
	}



	private URL buildURL(String url)
	{
		URL newURL = null;

		if(url != null)
		{
			try
			{
				// Only the protocol, host and port of the code base are reused, and the path is
				// replaced. The name is form-encoded with the platform default, so "a b/c" becomes
				// "a+b%2Fc". A null input, or a malformed code base, returns null.
				URL codeBase = new URL(BrowserServices.codeBase);

				StringBuffer buf = new StringBuffer(url);

				String cleanedUrl = URLEncoder.encode(buf.toString());

				StringBuffer buf2 = new StringBuffer("/cgi-bin/cleanSnap.cgi?file=");
				buf2.append(cleanedUrl);

				newURL = new URL(codeBase.getProtocol(), codeBase.getHost(), codeBase.getPort(), buf2.toString());
			}
			catch (MalformedURLException exception)
			{
				exception.printStackTrace();
			}
		}

		return newURL;
	}

	public Document[] getMyDocList()
	{
		// Returns the stored array itself, not a copy.
		return MyDocList;
	}

	public void setMyDocList(Document[] myDocs)
	{
        // Copies the caller's array, so later changes to that array do not affect MyDocList. A
        // null argument throws.
        MyDocList = new Document[myDocs.length];

		System.arraycopy(myDocs, 0, MyDocList, 0, myDocs.length);
	}

	public String publishURLEncoder(String url)
	{
		StringBuffer buf = new StringBuffer();

		// The kept separator depends on the server OS: '/' on UNIX and '\' otherwise.
		char cLetter = '/';
		String catServerOS = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");

		if ("UNIX".equals(catServerOS) == false)
		{
			cLetter = '\\';
		}

		for (int i = 0; i < url.length(); i++)
		{
			char currentCharacter = url.charAt(i);
			// ASCII letters, digits and the separator are kept. Every other character becomes "%"
			// plus its code in lowercase hex without padding, so "." becomes "%2e", a tab becomes
			// "%9", and on non-UNIX servers "/" becomes "%2f".
			if ((currentCharacter >= 65 && currentCharacter <= 90)
    			|| (currentCharacter >= 97 && currentCharacter <= 122)
			    || (currentCharacter >= 48 && currentCharacter <= 57) 
				|| currentCharacter == cLetter)
			{
				buf = buf.append(currentCharacter);
			}
			else
			{
				String s_hex = Integer.toHexString(currentCharacter);
				buf = buf.append("%").append(s_hex);
			}
		}

		return buf.toString();
	}
}
