package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.ProcessWatcher;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 *	Sends the expanded product structure to 3DVIA Composer as smgXml files.
 */
public class SendTo3DViaComposer implements PortalURLHandler, ActionListener
{

	// Traces
	private static Trace ThreeDVIATrace = Trace.getInstance("3DVIAComposer");

	private SendTo3DVIAComposerDlg myStoDlg = null;
	private boolean _isCDV = false;
	private String _ForOdtReplay	= null;
	
	//Local folder where the 3DVIA files are stored
	private String _SdT3DVIAPath	= 	null;
	/**
	 * Selected multilength line of the structure tree
	 */
	private Vector _Nodes			=	null;

	private XNode[] _xNodes			=	null;

	private Hashtable _PartsAndDocs	=	null;

	// Hashtable to save the NlS names...
	private Hashtable myNlsCache;

	/**
	 * The three placeholders are filled by generateSmgXMLFile. %PROPERTIES_DEFINITION% is replaced
	 * only after all children have added their definitions.
	 */
	private static String smgXMLBegin	=	new String("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
																"<DocumentSMG Version=\"6.100000\" VersionSeemage=\"6.3.0.1379\">" + 
																"<Server Type=\"PropertyDefinitions\">" +
																	 "<MetaProperties>%PROPERTIES_DEFINITION%</MetaProperties>" +
																"</Server>");

	private static String smgXMLAssyRoot = 		new String("<Server Type=\"CLitServerModifiable\"><CLitAssyRoot Ident=\"-1\">" +
																		"<Neutral>" + 
																			"<Actor.Name Value=\"%Name%\"/>" +
																			"<Assy.TreeOrder Value=\"0\"/>" +
																			"<Assy.NodeType Value=\"2\" />" +
																			"%PROPERTIES_VALUE%</Neutral><Tracks/>");

	/**
	 * %MAT1-3% is the Origin, %MAT4-6% the first axis (VX) and %MAT7-9% the second axis (VY), in
	 * the father's frame when it has a transform.
	 */
	private static String smgXMLAssyGroup = 	new String("<CLitAssyGroup Ident=\"%Ident%\" IsInstanceOf=\"%Doc%\" NodeType=\"2\"><Neutral>" + 
																		"<Actor.Location><Frame><Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/>"+
																		"<VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/><VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/></Frame><Pivot/></Actor.Location>"+
																		"<Actor.Name Value=\"%Name%\"/><Assy.TreeOrder Value=\"1\"/><Assy.NodeType Value=\"2\"/>%PROPERTIES_VALUE%</Neutral><Tracks/></CLitAssyGroup>");

	private static String smgXMLAssyRootEnd 	= 	new String("</CLitAssyRoot></Server>");
	private static String smgXMLEnd 		= 	new String("</DocumentSMG>\n");

	private static String smgXMLdefProperties =	new String("<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
	private static String smgXMLvalProperties =	new String("<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>");

	private static String defPropertiesInst	=	new String("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");

	private static String defPropertiesDef	=	new String("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ProductDescription\" Type=\"String\" DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ProductReference\" Type=\"String\" DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ProductRevision\" Type=\"String\" DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ProductSource\" Type=\"String\" DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.ReferenceName\" Type=\"String\" DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.StatusRepository\" Type=\"String\" DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.StatusStatus\" Type=\"String\" DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
																  "</MetaProperties>");

	private static String defPropertiesInstance= 	new String("<Meta.ProductSource Value=\"Unknown\"/><Meta.ReferenceName Value=\"%NAME%\"/><Meta.InstanceName Value=\"%NAME%.%POS%\"/>");
	private static String defPropertiesReference= 	new String("<Meta.ProductSource Value=\"Unknown\"/><Meta.ReferenceName Value=\"%NAME%\"/>");

	static Class class$com$lanvebex$vpm$product$catlet$view$instanceClassView;

	/**
	 *	Constructor
	 */
	public SendTo3DViaComposer()
	{
		ThreeDVIATrace.println("Beginning of SendTo3DViaComposer()");
		
		// Use of an hashtable ...
		myNlsCache = new Hashtable(30);
		
		// End ...
		ThreeDVIATrace.println("Ouput SendTo3DViaComposer()");
	}

	/**
	 *	called when an URL is clicked
	 *
	 *	@param	Array of PortalURL catched
	 */
	public void handlePortalURL(PortalURL [] portalURLs){

		ThreeDVIATrace.println("Beginning of handlePortalURL");
		
		//Recovering of the multilength line of the structure tree
		_Nodes = getTree();
		//The line of the multilength line of the structure tree is empty or NULL
		if(_Nodes == null || (_Nodes != null && _Nodes.size() == 0))
		{
			//Recovering the text "No supported yet"
			String notSupported = EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage");
			//Recovering the name 3DVIA.
			String replaceToken =	EditorLanguage.getWidgetsString("TOKEN_3DVIA");
			//"No supported yet" is replace by 3DVIA and sending the message up to the web
			CommonSupport.sendNonAckMessage(2, MessageFormat.format(notSupported, (Object[]) new String [] {replaceToken}));
			ThreeDVIATrace.println("Output handlePortalURL");
			return;
		}
		
		// To determine the mode (server or ProductSupplier/Interactive by odt)
		try
		{	
			// getenv may throw, for example a SecurityException; the catch treats that like an
			// unset variable. Any value, even empty, selects the no-dialog replay mode.
			_ForOdtReplay = System.getenv("ForOdtReplay");	
		}
		catch(Throwable error)
		{
			ThreeDVIATrace.println("ERROR: the runtime variable not defined");	
			_ForOdtReplay = null;
		}	
		
		//With ProductSupplier	
		if (_ForOdtReplay != null)
		{
			ThreeDVIATrace.println("Odt Replay Context");
			
			//Recovering the folder where the 3DVia files are stored
			_SdT3DVIAPath = System.getenv("ADL_ODT_TMP");
			
			//Creates of all the 3DVia data files from being addressed from ENOVIA VPM
			sendTo3DVIAComposerFromEnoviaVPM();
			ThreeDVIATrace.println("Output handlePortalURL");
			return;
		} //End with ProductSupplier
				
		//Without ProductSupplier
		//Creation of the dialog box allowing to select the folder where the 3DVIA files will be stored
		myStoDlg = new SendTo3DVIAComposerDlg();

		//Controls the actions 'OK' and 'Cancel' clicks.
		myStoDlg.bOk.removeActionListener(myStoDlg);
		myStoDlg.bCancel.removeActionListener(myStoDlg);
		myStoDlg.bOk.addActionListener(this);
		myStoDlg.bCancel.addActionListener(this);
		
		//Display the dialog box
		myStoDlg.setVisible(true);
		
		ThreeDVIATrace.println("Output handlePortalURL");
	}

	//To know if the view is a view without Documents
	private boolean isViewWithoutDocuments(){
		//Recovering the catlet
		ApplicationController applicationcontroller = ApplicationController.getInstance();
		//The catlet exists
		if(applicationcontroller != null)
		{
			//Recovering the view
			ICATlet activeCatlet = applicationcontroller.getActiveCATlet();
			if(activeCatlet instanceof VpmApplicationCATlet)
			{
				//Recovering the instanceClassView
				instanceClassView _view = (instanceClassView)((VpmApplicationCATlet)activeCatlet).getSubView(class$com$lanvebex$vpm$product$catlet$view$instanceClassView == null ? (class$com$lanvebex$vpm$product$catlet$view$instanceClassView = SendTo3DViaComposer.class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : class$com$lanvebex$vpm$product$catlet$view$instanceClassView);
				
				//Recovering the view mode
				int mode = _view.getExpandDocMode();
				ThreeDVIATrace.println(" _expandDocMode  : " + mode);	
				
				//In case of view without Documents
				if (mode == -15){
					return true;
				}
				
				//In case of view with Documents
				if (mode == 15){
					return false;
				}
			}
		}
		
		return false;
	} //End To know if the view is a view without Documents
	
	//To recover the multilength line of the structure tree
	private Vector getTree(){
		ThreeDVIATrace.println("Beginning of getTree()");
		//Recovering of the multilength line of the structure tree
		Vector _Nodes = null;
		
		//Recovering the catlet
		ApplicationController applicationcontroller = ApplicationController.getInstance();
		//The catlet exists
		if(applicationcontroller != null)
		{
			//Recovering the view
			ICATlet activeCatlet = applicationcontroller.getActiveCATlet();
			if(activeCatlet instanceof VpmApplicationCATlet)
			{
				//Recovering of the multilength line from the instanceClassView
				instanceClassView _view = (instanceClassView)((VpmApplicationCATlet)activeCatlet).getSubView(class$com$lanvebex$vpm$product$catlet$view$instanceClassView == null ? (class$com$lanvebex$vpm$product$catlet$view$instanceClassView = SendTo3DViaComposer.class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : class$com$lanvebex$vpm$product$catlet$view$instanceClassView);
			
				//Recovering the only the expanded nodes
				_Nodes = _view.getStructureTree(true);
			}
		}//End of Recovering of the multilength line from the instanceClassView
		
		//Ouput to indicate if the Multilength is empty
		ThreeDVIATrace.println((_Nodes == null) ? " Number of nodes in the instance view : NULL" : " Number of nodes in the instance view: " + _Nodes.size());	
		
		ThreeDVIATrace.println("Output getTree()");

		return _Nodes;
	}

	//Controls the actions 'OK' and 'Cancel' clicks.
	public void actionPerformed(ActionEvent evt)
	{
		ThreeDVIATrace.println("Beginning of actionPerformed");
		//The 'Ok' button was clicked
		if (evt.getSource().equals(myStoDlg.bOk))
		{
			// Always-on-top is dropped while validating and restored only when the folder is
			// rejected, so the dialog stays in front for a new entry.
			myStoDlg.setAlwaysOnTop(false);
			
			// Recover the real path
			String myPath = myStoDlg.getFile();

			// A one-character path passes the check but skips directory creation. Only an empty
			// path reopens the dialog.
			boolean returnValue = (myPath.length() > 0);
			ThreeDVIATrace.println(" the local folder will be " + myPath);	

			// Create the dir if necessary
			if (myPath.length() > 1) {
				File dir = new File(myPath);
				if (!dir.exists() && !DocDirUtil.createNewDir(myPath)){
					returnValue = false;
				} //End Create the dir if necessary
			} 
				
			if (returnValue) {
				_SdT3DVIAPath = myStoDlg.getFile();
				
				//Checks whether "Complete Document View" is selected
				_isCDV = myStoDlg.isCompleteDocumentViewSelected();
							
				myStoDlg.setFile(_SdT3DVIAPath);
				myStoDlg.bOk.removeActionListener(this);
				myStoDlg.bCancel.removeActionListener(this);
				myStoDlg.dispose();
				
				//Creates all the 3DVia data files from being addressed from ENOVIA VPM
				sendTo3DVIAComposerFromEnoviaVPM();
			}
			else {
				myStoDlg.setAlwaysOnTop(true);
			}
		} //End The 'Ok' button was clicked
		else //The 'Cancel' button was clicked
		{
		    if (evt.getSource().equals(myStoDlg.bCancel))
			{
		    	myStoDlg.bCancel.removeActionListener(this);
		    	myStoDlg.bOk.removeActionListener(this);
		    	myStoDlg.dispose();				
			}
		}
		ThreeDVIATrace.println("Output actionPerformed");
	}

	/* Creation all the 3DVia data files from being addressed from ENOVIA VPM
	 */
	private void sendTo3DVIAComposerFromEnoviaVPM(){
		ThreeDVIATrace.println("Beginning of sendTo3DVIAComposerFromEnoviaVPM");
		
		//Check if the local path folder is valid
		if (_SdT3DVIAPath == null || _SdT3DVIAPath.length() == 0) {
			//Recovering "the error in creating a directory"
			String errorDirectory = VpmLanguage.VPMProductEditorRB.getString("SendToFailedToCreateDirectory");
			//The string is sent to the user
			CommonSupport.sendNonAckMessage(1, errorDirectory);
			//Ouput
			ThreeDVIATrace.println("Output SendTo3DViaComposer:sendTo3DVIAComposerFromEnoviaVPM");
			return;
		} //Check if the local path folder is valid 
		
		ThreeDVIATrace.println(" 3DVIA data will locally stored in folder "+  _SdT3DVIAPath);
		
		//Recovers the nodes in the multilength line of the Structure Tree. 
		Vector XNodesUUIDs = null;
		
		//Checks whether "Complete Document View" was selected
		if (_isCDV){
			// In CDV mode, areAssociatedWith must run before the tree walk, because it builds
			// _PartsAndDocs, which the walk reads.
			areAssociatedWith();
			XNodesUUIDs = keepItemInstancesAndDocuments();
		}
		else { //Complete Document View NOT was selected
			XNodesUUIDs = keepItemInstancesAndDocuments();
		}
		
		//Recovers the Xnodes and saves them in the table _xNodes
		getXNodes(XNodesUUIDs);
		
		//Saves in a smgXMLfile the line of the tree Structure
		//Recovers the nodes in the multilength line of the Structure Tree.
		Vector myListOfXNodes =new Vector();
		Vector myListOfXNodesForDocument =new Vector();
		
		//Recovers the nodes in the multilength line of the Structure Tree.
		keepNodesToCreateInSmgXml(myListOfXNodes);
		
		String smgXMLFile = null;
		
		// For all the CellTreeNodes
		for(int nbNode=0; nbNode<myListOfXNodes.size(); nbNode++)
		{
			//Find all data CellTreeNode	  	
			if(myListOfXNodes.elementAt(nbNode) instanceof CellTreeNode)
		  	{
				int IsType = ((CellTreeNode)myListOfXNodes.elementAt(nbNode)).getType();
				ThreeDVIATrace.println(nbNode+" is a CellTreeNode");
				ThreeDVIATrace.println(" Its Type: "+ IsType);
				int nbOfChildXnodes = 0;
			
		    	//Find all XNode leading to an item (part or document)
				if (IsType == 4 || IsType == 3 || IsType == 5 || IsType ==2)
				{
		    			CellTreeNode father = ((CellTreeNode)myListOfXNodes.elementAt(nbNode));	//father: current node in the TreeCell
		    			nbOfChildXnodes = father.getChildNumber();	//nbOfChildXnodes : Number of child O the current node
		    			//2 par ligne : 1° le node ita sur l'instance, 2° le node eita pour le document lie
		    			//Adding a second row to the table to be set to null if no document linked
		    			ThreeDVIATrace.println(" Number of ChildNodes: "+ nbOfChildXnodes);
		    			
		    			// Each row pairs the instance node (column 0) with its linked document
		    			// (column 1). Both start as null, and null means "no group" or "no
		    			// document" respectively.
		    			XNode childNodes[][] = new XNode[nbOfChildXnodes][2]; //childNodes
		    			//original used by the Composer
		    			boolean isExpandedTable[] = new boolean[nbOfChildXnodes];
		    			for(int j=0; j<nbOfChildXnodes;j++)
		    			{
		    				childNodes[j][0] = null;
		    				childNodes[j][1] = null;
		    				isExpandedTable[j] = false;
		    			} 
		    			// For all the Xnodes : keep Parts and associated Docs 
		    			for(int j=0; j<nbOfChildXnodes; j++)
		    			{
		    				//Recovers the CellTreeNode child
		    				CellTree myChild = father.getChildren(j);
		    				int IsType2 = myChild.getType();
		    				ThreeDVIATrace.println(" Treechildnode "+j+", its Type: "+ IsType2);
		    				// The expansion state is kept per child, because an expanded child
		    				// without a document points to its own generated file instead.
		    				isExpandedTable[j] = myChild.isExpandedNode();
		    				//Checks whether the child is a document
							if(IsType2== 7)
								childNodes[j][0] = null;
							//Checks whether the child is not a document
							else {
								if(IsType2== 4 || IsType2== 3 || IsType2== 5)
								{
				    				//For CDV we just need one XNOde for each father
									//IF CDV, Level 2 will be taken into account
									if (_isCDV)
									{
										childNodes[j][0] = myChild.getXNode();
										int nbOfChildChildXnodes = myChild.getNumberOfChildren(false);
										ThreeDVIATrace.println("  Number of ChildChildNodes: "+ nbOfChildChildXnodes);
										// In CDV mode, a child that has at least one part below it
										// takes no document. A document is attached only when all
										// of the child's children are non-parts, or when it has
										// none.
										if(nbOfChildChildXnodes >0)
										{
											boolean parent = true;
											//does not need doc since one of his childchild is a part 
											childNodes[j][1] = null;			
											// The children are scanned from the last one
											// backwards. The first part met settles the answer, so
											// the order only changes which child is traced.
											for(int k=nbOfChildChildXnodes-1; k>=0; k--)
											{
												CellTree myChildChild = myChild.getChildren(k);
												int IsType3 = myChildChild.getType();
												ThreeDVIATrace.println("  Treechildchildnode "+k+", its Type: "+ IsType3);
												if (IsType3 == 4 || IsType3 == 3 || IsType3 == 5)	
												{
													parent = false;
													childNodes[j][1] = null; //does not need doc since one of his brothers is a part
													break;													
												}
											}
											if (parent)
											{
												//check if there is a associated doc
												Object des = _PartsAndDocs.get(childNodes[j][0]);
												// The value mapped to a part is used as its document
												// only when its hashCode is not 1. _PartsAndDocs is
												// filled only by areAssociatedWith, so this branch
												// requires the CDV path to have run with success;
												// otherwise the get call fails.
												if (des != null && des.hashCode() != 1)
												{
													childNodes[j][1] = (XNode)des;
													ThreeDVIATrace.println("   childNodes[j][1] "+childNodes[j][1]);
													childNodes[j][1] = getMore(childNodes[j][1]);
												}
											}
										}
										else //Finds no child  child, try to find an associated document and if it's a part the smg will be empty
										{
											if (nbOfChildChildXnodes == 0) 
											{
												Object des = _PartsAndDocs.get(childNodes[j][0]);
												if (des.hashCode() != 1)
												{
													childNodes[j][1] = (XNode)des;
													childNodes[j][1] = getMore(childNodes[j][1]);												
												}

											}	
										}
									}//End IF CDV, Level 2 will be taken into account
									
									//NON CDV
									else
									{
										childNodes[j][0] = myChild.getXNode();
										//Finds all the childNodes of the CellTreeNode child
										int nbOfChildChildXnodes = myChild.getNumberOfChildren(false);
										ThreeDVIATrace.println("  Number of ChildChildNodes: "+ nbOfChildChildXnodes);
										//Checks whether the CellTreeNode child has only one child 
										if(nbOfChildChildXnodes == 1) //only one childchild
											{
												CellTree myChildChild = myChild.getChildren(0);
												int IsType3 = myChildChild.getType();
												ThreeDVIATrace.println("  Only One Treechildchildnode , its Type: "+ IsType3);
												if(IsType3 == 7)
												{
													XNode cur = getMore(myChildChild.getXNode());
													// getMore returns the full node when one exists.
													// Nodes[1] is read for the PVR attribute, so the
													// document node must carry at least two nodes.
													String pvr = VpmUtilities.getAttributeValue("V517_PVR", cur.Nodes[1]);
													if((pvr.length() == 0) || (pvr.equals("PVR") == false))
														childNodes[j][1] = cur;
													else
														childNodes[j][1] = null;	//if pvr 'no document'
													ThreeDVIATrace.println("    childNodes[j][1]: "+ childNodes[j][1]);
												}
												else
												{
													childNodes[j][1] = null; //Because myChildChild is Not a Doc but is a father again 
													ThreeDVIATrace.println("    childNodes[j][1]= null; ");
												}
											}
										else //more than one childchild
										{
											if (nbOfChildChildXnodes > 1)
											{ 
												childNodes[j][1] = null;
												// With several children, any part among them cancels
												// the document. Otherwise the last qualifying
												// document seen while scanning downward wins, which
												// is the lowest-index document with a 3D extension
												// (CATPart, CATProduct, cgr, CATShape or model).
												for(int k=nbOfChildChildXnodes-1; k>=0; k--)
												{
													CellTree myChildChild = myChild.getChildren(k);
													int IsType3 = myChildChild.getType();
													ThreeDVIATrace.println("  Treechildchildnode "+k+", its Type: "+ IsType3);
													if (IsType3 == 4 || IsType3 == 3 || IsType3 == 5)	
														{
															childNodes[j][1] = null; //does not need doc since one of his brothers is a part
															break;													
														}
													else
														if (IsType3 == 7)					
															{			
																XNode cur = getMore(myChildChild.getXNode());
																String pvr = VpmUtilities.getAttributeValue("V517_PVR", cur.Nodes[1]);
																if((pvr.length() == 0) || (pvr.equals("PVR") == false))
																{
																	String docType = VpmUtilities.getAttributeValue("V_extension", cur.Nodes[1]);
																	if(	docType.equals("CATPart") ||
																		docType.equals("CATProduct") ||
																		docType.equals("cgr") ||
																		docType.equals("CATShape") ||
																		docType.equals("model") )
																		childNodes[j][1] = cur;
																}
																
															}
												}
												ThreeDVIATrace.println("    childNodes[j][1]: "+ childNodes[j][1]);
											} //end else > 1
										} //end else > 1
									} //End NON CDV
								} //end  IsType== 4 || IsType== 3 || IsType== 5
							}// end else != 7
		    			}// end for j
		    			// End For all the Xnodes : keep Parts and associated Docs 
		    			
		    			//To obtain greater information relating to the element for which the tree structure is selected
		    			XNode treeXNode = getMore(father.getXNode());
		    			
		    			// Only the instance slot is replaced by the full node. The document slot
		    			// was already resolved by getMore when it was set.
		    			XNode childNodesMore[][] = new XNode[nbOfChildXnodes][2];				
		    			
		    			//To obtain greater information relating to the childNodesMore
		    			for (int i2=0; i2<childNodes.length; i2++)
		    			{
		    				if (childNodes[i2][0] != null)
		    					childNodesMore[i2][0] = getMore(childNodes[i2][0]);
		    				if (childNodes[i2][1] != null)
		    					childNodesMore[i2][1] = childNodes[i2][1];
		    				// Each document is collected once across all fathers, so it is
		    				// extracted only once.
		    				if (childNodesMore[i2][1] != null && !myListOfXNodesForDocument.contains(childNodesMore[i2][1]))
		    					myListOfXNodesForDocument.add(childNodesMore[i2][1]);
		    			}
		    			
		    			//Checks whether the CellTreeNode type is the root
		    			if(IsType == 2)
		    			{
		    				//Create a smgXmlFile
		    				smgXMLFile = generateSmgXMLFile(treeXNode, childNodesMore, isExpandedTable, _SdT3DVIAPath);
			    			ThreeDVIATrace.println("   -> ProductRootClass generated");
		    			}
		    			else
		    			{
		    				//Create a smgXmlFile
		    				generateSmgXMLFile(treeXNode, childNodesMore, isExpandedTable, _SdT3DVIAPath);
			    			ThreeDVIATrace.println("   -> Instance generated");
		    			}
		    		} //End Find all XNode leading to an item (part or document) 	
		  	} //End Find all data CellTreeNode
		}// end for
		
		//To extract the file associated documents
		extract3DVIAData(_SdT3DVIAPath, myListOfXNodesForDocument);
		
		//Files _SdT3DVIAPath\myFileName***.smgXml  and BbSdT3DVIAPath\***.* are created
		launch3DVIAComposer(_SdT3DVIAPath+File.separator+smgXMLFile);
		
		ThreeDVIATrace.println("Output sendTo3DVIAComposerFromEnoviaVPM");
	}

	/**
	 *  Returns the UUIDs of the item instances and document revisions of the CellTreeNodes
	 */
	private Vector keepItemInstancesAndDocuments()
	{
		System.out.println(" DS -- VDK0Appli.jar modified ");
		ThreeDVIATrace.println("Beginning of keepItemInstancesAndDocuments()");
		Vector XNodesUUIDs = new Vector();
		//Saves the number of CellTreeNodes of the Multilength Line
		int myListOfXNodesSize = _Nodes.size();
		ThreeDVIATrace.println(" Number of CellTreeNodes: "+ myListOfXNodesSize);
		boolean b_gco = false;

		//Find all item instances of each CellTreeNode, stored in Xnodes[] object
		for(int i=0; i<myListOfXNodesSize; i++)
		{	
			//Find all data CellTreeNode
	  		if(_Nodes.elementAt(i) instanceof CellTreeNode)
	  		{
	  			ThreeDVIATrace.println(i+" is a CellTreeNode");
	  			CellTreeNode theCellTreeNode = (CellTreeNode)_Nodes.elementAt(i);
		   		//To know what type of node
	  			int IsType = theCellTreeNode.getType(); 
				ThreeDVIATrace.println(" its Type: "+ IsType);
				// Type 1 marks a GCO. It is not exported itself, and once one is met, nodes whose
				// path[1] is a GCO are skipped. This assumes the GCO appears earlier in _Nodes
				// than its children.
				if( IsType == 1)
				{
					b_gco = true;
				}
				else
				{
					boolean keepIt = true;
					if( b_gco == true )
					{
						CellTree [] theNodesPathInTreeCell = theCellTreeNode.getPath();
						// path[1] is read as the father. Paths of length 1 are always kept.
						if(theNodesPathInTreeCell.length > 1)
						{
							int IsType2 = theNodesPathInTreeCell[1].getType();
							if(IsType2 ==1)
							{
								// theFather is a GCO => keepIt = false
								ThreeDVIATrace.println(" Father treenode is a GCO");
								keepIt = false;
							}
							else
							{
								keepIt = true;
							}
						}
					}
					if(keepIt)
					{
						//Find all XNodes (PartVersion, Document ...) of this current CellTreeNode, stored in _xNodes[] object
						XNode xnode = theCellTreeNode.getXNode();
						int xnodeSize = xnode.Nodes.length;
				  		ThreeDVIATrace.println(" Number of nodes: "+ xnodeSize);
				  		//Find all data in each xNode, seek for only the item instances and document revisions
				  		for(int j=0; j<xnodeSize; j++)
				  		{
				  			ThreeDVIATrace.println(" Node "+ j);
				  			ThreeDVIATrace.println("  its Type: "+ xnode.Nodes[j].Type);
				  			ThreeDVIATrace.println("  its DerivedType: "+ xnode.Nodes[j].DerivedType);
				  			
				  			if(xnode.Nodes[j].Type.equals("ENOVIA_VPMItemInstance") || xnode.Nodes[j].Type.equals("ENOVIA_VPMTempoItemInstance") || xnode.Nodes[j].Type.equals("ENOVIA_VPMDocumentRevision"))
				  			{
								XNodesUUIDs.addElement(xnode.Nodes[j].UUID);	
								ThreeDVIATrace.println(" -> Keep it");
					  		}
				  		}// end for j
					}// end if keepIt
				}// end if not IsType == 1
	  		}// end find all data of this current  CellTreeNode
	  		else
	  		{
	  			ThreeDVIATrace.println(i+" is NOT a CellTreeNode");
	  		}
		}// end for i
		ThreeDVIATrace.println(" Number of UUIDs kept: "+ XNodesUUIDs.size());
		
		ThreeDVIATrace.println("Output keepItemInstancesAndDocuments()");
		return XNodesUUIDs;	
	}
	
	/**
	 *  Find associated Docs with parts
	 */
	private boolean areAssociatedWith()
	{
		ThreeDVIATrace.println("Beginning of areAssociateWith()");		
		
		Vector XNodesUUIDs = new Vector();
		Vector ListOfParent = new Vector();
		//Saves the number of CellTreeNodes of the Multilength Line
		int myListOfXNodesSize = _Nodes.size();
		ThreeDVIATrace.println(" Number of CellTreeNodes: "+ myListOfXNodesSize);
		//Find all PartVersion of each CellTreeNode, stored in Xnodes[] object
		boolean b_gco = false;

		for(int i=0; i<myListOfXNodesSize; i++)
		{	
			//Find all data CellTreeNode
	  		if(_Nodes.elementAt(i) instanceof CellTreeNode)
	  		{
	  			CellTreeNode theCellTreeNode = (CellTreeNode)_Nodes.elementAt(i);
		   		//To know what type of node
	  			int IsType = theCellTreeNode.getType(); 
				ThreeDVIATrace.println(i+" is a CellTreeNode, its Type: "+ IsType);
	  			
				if( IsType ==1)
				{
					b_gco = true;
				}
				else
				{
					boolean keepIt = true;
					if( b_gco )
					{
						CellTree [] theNodesPathInTreeCell = theCellTreeNode.getPath();
						if(theNodesPathInTreeCell.length > 1)
						{
							int IsType2 = theNodesPathInTreeCell[1].getType();
							if(IsType2 ==1)
							{
								// theFather is a GCO => keepIt = false
								keepIt = false;
							}
							else
							{
								keepIt = true;
							}
						}
					}
					if(keepIt)
					{
						if (IsType == 4 || IsType == 3 || IsType == 5)
						{
					  		//Find all XNodes (PartVersion, Document ...) of this current CellTreeNode, stored in _xNodes[] object
							XNode xnode = theCellTreeNode.getXNode();
							boolean isExpanded = theCellTreeNode.isExpandedNode();
							boolean isLeaf = false;
							if (isExpanded)
								isLeaf = theCellTreeNode.isLeaf();
							ThreeDVIATrace.println(" isExpanded "+isExpanded+" isLeaf "+isLeaf);
							if (!isExpanded || (isExpanded && isLeaf))
							{
								int xnodeSize = xnode.Nodes.length;
						  		//Find all data in each xNode, seek for only the PartVersion
						  		for(int j=0; j<xnodeSize; j++)
						  		{
						  			if(xnode.Nodes[j].Type.equals("ENOVIA_VPMPartVersion"))
						  			{
										XNodesUUIDs.addElement(xnode.Nodes[j].UUID);	
										// ListOfParent receives the owning XNode once per
										// PartVersion node. Its index matches the UUID index, so
										// result[i] belongs to ListOfParent[i].
										ListOfParent.addElement(xnode); 
										ThreeDVIATrace.println(" -> Keep it");
									}
						  		}// end for j
							}
						}
					} // end if keepit
				}// end if not IsType== 1
	  		}// end find all data of this current  CellTreeNode
		}// end for i
		
		int nbNodes = XNodesUUIDs.size();
		ThreeDVIATrace.println(" Number of UUIDs kept: "+ nbNodes);
		//Recovers an occurrence of the Query of the command following to the connection to the environment. 
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetChilds");
		try
		{
			String nomServer = "3DVIAComposer";
			//nbNodes : Number of Nodes (parts).
			BObjectKey[] simpleObjects = new BObjectKey[nbNodes];
			for(int i=0;i<nbNodes;i++)
			{
				// Elements that are not byte[] leave a null key in the array, while the array
				// length still counts them.
				if(XNodesUUIDs.elementAt(i) instanceof byte[])
				{
					byte [] uuid = (byte[])XNodesUUIDs.elementAt(i);
					simpleObjects[i] = new BObjectKey(nomServer, uuid);					
				}
			}
			//Recovers the Keys
			BObjectKeySeqStreamerLT p = new BObjectKeySeqStreamerLT(simpleObjects);
			//The keys are stored in the parameter "Param0"
			command.setParameter("Param0",p);				

		}catch(ENOVDefinitionAlreadyExistsException e)
		{
			ThreeDVIATrace.println(e.getMessage());
			e.printStackTrace();
			ThreeDVIATrace.println("-> ERROR!!!");
			return false;
		}
		//Executes the orders
		boolean b = command.execute(); 
		ThreeDVIATrace.println("b "+b);
		
		if(!b)	
		{
			ThreeDVIATrace.println("Erreur de VDPFolderGetChilds");
			ENOVIMessage[] err = command.getMessages();
			if (err != null && err.length > 0)
				VpmUtilities.displayVPMErrorDialog(err);			
		}
		else 	
		{
			//Recovering the children of the folder if neither error nor exceptions occurred
			XNode[] XNodesContent= command.getXNodeSeqResult("Result"); 

			//Recovering Documents associated to the parts
			_PartsAndDocs = new Hashtable(ListOfParent.size());
			for (int i=0; i<ListOfParent.size();i++)
			{
				if(ListOfParent.elementAt(i) instanceof XNode)
				{
					XNode xNode1 = (XNode)ListOfParent.elementAt(i);
					// The result array is assumed to have one entry per request, in request order.
					// A shorter result throws, and a duplicate parent key keeps only its last
					// document.
					_PartsAndDocs.put(xNode1, XNodesContent[i]);
				}
			}	
		} // END Recovering the children of the folder
		ThreeDVIATrace.println("Output areAssociatedWith()");
		return true;
	}

	
	/**
	 *  Get XNodes of XNodes UUIDs
	 */
	private boolean getXNodes(Vector XNodesUUIDs)
	{
		ThreeDVIATrace.println("Beginning of getXNodes()");
		
		//Counting XNodesUUID number
		String nomServer = "3DVIAComposer";
		int nbParts = XNodesUUIDs.size();	
		ThreeDVIATrace.println(" Number of UUIDs: "+ nbParts);
		
		//To Create a Command
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
		
		BObjectKey[] simpleObjects = new BObjectKey[nbParts];
		for(int i=0;i<nbParts;i++)
		{
			if(XNodesUUIDs.elementAt(i) instanceof byte[])
			{
				byte [] uuid = (byte[])XNodesUUIDs.elementAt(i);
				simpleObjects[i] = new BObjectKey(nomServer, uuid);					
			}
		}
		
		BObjectKeySeqStreamerLT p = new BObjectKeySeqStreamerLT(simpleObjects);
		try
		{
			command.setParameter("Param0",p);
		}catch(ENOVDefinitionAlreadyExistsException e)
		{
			ThreeDVIATrace.println(e.getMessage());
			e.printStackTrace();
			ThreeDVIATrace.println("-> ERROR!!!");
			return false;
		}
		boolean b = command.execute(); 

		if(!b)
		{
			VpmUtilities.displayVPMErrorDialog(command.getMessages());
			ThreeDVIATrace.println("-> ERROR!!!");
			return false;
		}		
		_xNodes = command.getXNodeSeqResult("result");
		ThreeDVIATrace.println(" Number of XNodes returned: "+ _xNodes.length);

		ThreeDVIATrace.println("Output getXNodes()");
		return true;
	}

	/*
	 * Returns only CellTreeNodes which need to be created in the smgXml file
	 */
	private void keepNodesToCreateInSmgXml(Vector myListOfXNodes){
		ThreeDVIATrace.println("Beginning of keepNodesToCreateInSmgXml()");
		
		//Saves the number of CellTreeNodes of the Multilength Line
		int myListOfXNodesSize = _Nodes.size();
		ThreeDVIATrace.println(" Number of CellTreeNodes: "+ myListOfXNodesSize);
		boolean b_gco = false;

		//Find all those xnodes[] which can lead to a part, 
		for (int i=0; i<myListOfXNodesSize; i++)
		{
			//Find all data CellTreeNode
	  		if(_Nodes.elementAt(i) instanceof CellTreeNode)
	  		{
	  			CellTreeNode theCellTreeNode = (CellTreeNode)_Nodes.elementAt(i);
		   		//To know what type of node 
	  			int IsType = theCellTreeNode.getType(); 
				ThreeDVIATrace.println(i+" is a CellTreeNode");
				ThreeDVIATrace.println(" Its Type: "+ IsType);
	  			
				boolean IsKeptInTheVector = false;
				//If a GCO was met
				if( b_gco == true )
				{
					CellTree [] theNodesPathInTreeCell = theCellTreeNode.getPath();
					if(theNodesPathInTreeCell.length > 1)
					{
						int IsType2 = theNodesPathInTreeCell[1].getType();
						//Checks whether the father is a GCO
						if(IsType2 ==1)
						{
							// theFather is a GCO => keepIt = false
							ThreeDVIATrace.println(" Father treenode: GCO");
							// A child of a GCO is skipped entirely, which also stops a nested GCO
							// from being flagged.
							continue;
						}
					}
				}
					
				//Checks whether the CellTreeNode type is a part
				if(	IsType== 4 ||
					IsType== 3 ||
					IsType== 5 )
				{	
					ThreeDVIATrace.println( (theCellTreeNode.isExpandedNode())? " Node is expanded " : " Node is NOT expanded ");
					if(theCellTreeNode.isExpandedNode())
					{
						int nbOfChildXnodes = theCellTreeNode.getNumberOfChildren(false);
						ThreeDVIATrace.println(" Number of ChildNodes: "+ nbOfChildXnodes);
						for(int j=0; j<nbOfChildXnodes;j++)
						{
							int IsType2 = theCellTreeNode.getChildren(j).getType();
							ThreeDVIATrace.println("   Type of "+j+" child: "+IsType2);
							//Kept as soon as one child is not a document
							if(IsType2 != 7) 
							{
								IsKeptInTheVector = true;
								ThreeDVIATrace.println("   -> Kept");
								break;
							} 
						}
					}
				} 
				else if(IsType== 2) //root product
				{
					IsKeptInTheVector = true;
					ThreeDVIATrace.println("   -> Kept");
				}
				else if(IsType==1)  //GCO
				{
					b_gco = true;
				}
				
				if(IsKeptInTheVector)
				{
					//CellTreeNode needed for the smgxml creation
		    		myListOfXNodes.addElement(theCellTreeNode);
				}		
	  		}
		}//end for i
		
		ThreeDVIATrace.println(" Number of CellTreeNodes: "+ myListOfXNodesSize);
		ThreeDVIATrace.println(" Number of XNodes kept to create smgXml File: "+ myListOfXNodes.size());
		ThreeDVIATrace.println("Output keepNodesToCreateInSmgXml()");
	}
	 
	 
	 // Get More Informations
	 // The _xNodes get in one shot by getXNodes do have all the information while the nodes get by CATIA do have only the "Keys"
	 // The same applies for the _PartAndDocs()
	 // This function searches a node in _xNodes, and return it if successful.
	private XNode getMore(XNode temp)
	{
		ThreeDVIATrace.println("Beginning of getMore()");
		
		int size = _xNodes.length;
		ThreeDVIATrace.println(" Number of XNodes: "+ size);
		for(int i = 0;i<size; i++)
		{
			if(_xNodes[i] != null && temp.equals(_xNodes[i]))
			{
				ThreeDVIATrace.println(" -> found");
				ThreeDVIATrace.println("Output getMore()");
				return _xNodes[i];
			}
		}
		ThreeDVIATrace.println(" NOT found");
		ThreeDVIATrace.println("Output getMore()");
		return temp;
	}

	/**
	 *  Creation and construction of the smgXmlFile file 
	 */
	private String generateSmgXMLFile(	XNode treeXNode,	// the father 
												XNode [][] childNodes,	// the [  [childXNode][childDoc]  ]
												boolean[] isExpandedTable,
												String BbSdT3DVIAPath)
	{
		ThreeDVIATrace.println("Beginning of generateSmgXMLFile()");
		//Recovering father baseType
		String baseType = treeXNode.getBaseType(); 
		ThreeDVIATrace.println(" BaseType "+ baseType);

		String smgXMLContent;
		//Recovering the beginning of the smgXml description
		smgXMLContent = smgXMLBegin;
		ThreeDVIATrace.println(" smgXMLContent, smgXMLBegin"+ smgXMLContent);	 
		
		//Recovering the beginning of the Assy Root
		String smgXMLContentTmp = smgXMLAssyRoot;
		
		//Recovering the father Name
		smgXMLContentTmp = smgXMLContentTmp.replace("%Name%",Matcher.quoteReplacement(escapeXml(VpmUtilities.getAttributeValue("V_ID",treeXNode.Nodes[0]))));
		
		//Recovering the file propertiesDef
		Vector listNodeName = new Vector();
		// A ProductRootClass father exposes the attributes of Nodes[0] only. Other fathers also
		// expose Nodes[1], so they must carry at least two nodes.
		int GetMax = 0;
		if (baseType.equals("ENOVIA_VPMProductRootClass"))
			GetMax = 1;
		else
			GetMax = 2;
		// getPropertiesDef must run before getPropertiesRef, because it fills myNlsCache.
		// getPropertiesRef writes values only for labels already in the cache.
		String myPropertiesDef = getPropertiesDef(treeXNode, GetMax, listNodeName);
		
		//Recovering the file propertiesRef
		smgXMLContentTmp = smgXMLContentTmp.replace("%PROPERTIES_VALUE%",Matcher.quoteReplacement(getPropertiesRef(treeXNode, GetMax)));
		
		//Concatening the end of the files
		smgXMLContent += smgXMLContentTmp;
		ThreeDVIATrace.println(" smgXMLContent, AssyRootXML"+ smgXMLContent);
		
		//approach : the father matrix is taken into account into the son, but the new matrix has to be inverted...
		int nbOfChildXnodes = childNodes.length;
		ThreeDVIATrace.println(" nbOfChildXnodes "+ nbOfChildXnodes);
	    int dimRow = 4;	    	// 3x3  -> 4x4
	    int dimCol = 4;
	    double[][] matFather = new double[dimRow][dimCol];
	    double[][] matFatherInv = new double[dimRow][dimCol];
	    boolean result;
        // Only a father of base type VPMBOPartInstance gets its own placement removed from the
        // children. For other fathers, matFatherInv stays all zeros and is not read, because the
        // child branch tests the same base type.
        if (baseType.equals("VPMBOPartInstance"))// Checks whether the father is an instance which contains a matrix
        {
		// The matrix attributes are read column-major. V_matrix_1..3 form the first rotation
		// column, 4..6 the second, 7..9 the third, and 10..12 the translation. The bottom row is
		// forced to 0 0 0 1 so the matrix can be applied to homogeneous points with w = 1.
		matFather[0][0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_1",treeXNode.Nodes[2])); 
		matFather[1][0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_2",treeXNode.Nodes[2]));
		matFather[2][0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_3",treeXNode.Nodes[2]));
		matFather[3][0] = 0.0;
		matFather[0][1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_4",treeXNode.Nodes[2]));
		matFather[1][1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_5",treeXNode.Nodes[2]));
		matFather[2][1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_6",treeXNode.Nodes[2]));		
		matFather[3][1] = 0.0;
		matFather[0][2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_7",treeXNode.Nodes[2]));
		matFather[1][2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_8",treeXNode.Nodes[2]));
		matFather[2][2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_9",treeXNode.Nodes[2]));
		matFather[3][2] = 0.0;
		matFather[0][3] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_10",treeXNode.Nodes[2]));
		matFather[1][3] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_11",treeXNode.Nodes[2]));
		matFather[2][3] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_12",treeXNode.Nodes[2]));
		matFather[3][3] = 1.0;
		
		//Recovering the inverted matrix		
		result = inversion(matFather, dimRow, dimCol, matFatherInv);
		ThreeDVIATrace.println(" result "+ result);
	
		for (int i = 0; i < dimRow ; i++)
		{
			for (int j =0; j< dimRow ; j++)
			{
				ThreeDVIATrace.println(" matFatherInv["+ j +"]["+ i +"] = " + matFatherInv[j][i]);
			}
		}
        }
        else
			ThreeDVIATrace.println(" Level "+ treeXNode.getLevel());

		for (int i = 0; i < nbOfChildXnodes; i++)
		{
			ThreeDVIATrace.println(" Child "+ i);
			// Rows whose instance slot is null (document children, or types other than 3/4/5)
			// produce no group. Their document slot is ignored.
			if (childNodes[i][0] != null)
			{
				// TEST DUMP XNODE
				VpmUtilities.dumpXNode(childNodes[i][0]);
				if (childNodes[i][1] != null)
					VpmUtilities.dumpXNode(childNodes[i][1]);
				
				//RECOVERING THE BEGINNING OF THE ASSYGROUP
				String smgXMLGroup = smgXMLAssyGroup;
				
				//RECOVERING THE NAME OF THE PART OR THE DOCUMENT
				String name = VpmUtilities.getAttributeValue("V_ID",childNodes[i][0].Nodes[0]);	
				name += "(";
				name += VpmUtilities.getAttributeValue("V_instance_ID",childNodes[i][0].Nodes[2]);	
				name += ")";
				
				ThreeDVIATrace.println(" name "+ name);
	
				smgXMLGroup = smgXMLGroup.replace("%Name%",Matcher.quoteReplacement(escapeXml(name)));
				
				//RECOVERING THE IDENT OF THE PART OR THE DOCUMENT
				String ident = "I" + VpmUtilities.getAttributeValue("V_ID",childNodes[i][0].Nodes[0]);				
				ident += VpmUtilities.getAttributeValue("V_instance_ID",childNodes[i][0].Nodes[2]);
	
				ThreeDVIATrace.println(" ident "+ ident);
				smgXMLGroup = smgXMLGroup.replace("%Ident%",Matcher.quoteReplacement(escapeXml(ident)));
				
				//RECOVERING THE DOCUMENT OF THE PART OR THE DOCUMENT
				String doc = "";
				// IsInstanceOf must equal the name under which the referenced file is written. A
				// linked document gives V_ID + version + "_" + extension + ".smgXML", matching the
				// names that extract3DVIAData builds.
				if (childNodes[i][1] != null) 	// if there's a doc
				{
					doc = VpmUtilities.getAttributeValue("V_ID",childNodes[i][1].Nodes[0]);
					String revision = VpmUtilities.getAttributeValue("V_version",childNodes[i][1].Nodes[1]);
					String fileExt = VpmUtilities.getAttributeValue("V_extension",childNodes[i][1].Nodes[1]);
					
					doc += revision;
					doc += "_";
					doc += fileExt;
					doc += ".smgXML";
				}
				else if (childNodes[i][0] != null && isExpandedTable[i])
				{
					//expanded child: refers to its own generated smgXml file
					doc = VpmUtilities.getAttributeValue("V_ID",childNodes[i][0].Nodes[0]);				
					String revision = VpmUtilities.getAttributeValue("V_version",childNodes[i][0].Nodes[1]); 
					if (revision == null) revision = "";
					doc += revision;
					doc += "_";
					doc += "CATProduct";
					doc += ".smgXML";
				}
				
				ThreeDVIATrace.println(" doc "+ doc);
				smgXMLGroup = smgXMLGroup.replace("%Doc%",Matcher.quoteReplacement(escapeXml(doc)));
				
				//RECOVERING THE MATRIX TO THE PART 
				double [] matSMG = new double[9];
	
				if (baseType.equals("VPMBOPartInstance")) {
				    // The child origin (V_matrix_10..12, w = 1) is mapped into the father frame
				    // and written as the Origin of the smg Frame.
				    double origin[] = new double[4];
				    origin[0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_10",childNodes[i][0].Nodes[2]));
				    origin[1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_11",childNodes[i][0].Nodes[2]));
				    origin[2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_12",childNodes[i][0].Nodes[2]));
				    origin[3] = 1;
				    
				    double res[] = new double[4];
				    res[0] = 0;
					for (int k = 0; k < 4; k++) {
						res[k] = 0;
						for (int l = 0; l < 4; l++) {
							res[k] += matFatherInv[k][l] * origin[l];
						}
					}
					matSMG[0] = res[0];
					matSMG[1] = res[1];
					matSMG[2] = res[2];
					
					// To re-express a direction, the code maps two points, origin + axis and
					// origin, and subtracts the results, so the father translation cancels. For
					// example, with the father at translation (10,0,0) and identity rotation, a
					// child origin (12,0,0) and an axis (1,0,0) give Origin (2,0,0) and VX
					// (1,0,0).
					double opoint[] = new double[4];
					opoint[0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_1",childNodes[i][0].Nodes[2]));
					opoint[1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_2",childNodes[i][0].Nodes[2]));
					opoint[2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_3",childNodes[i][0].Nodes[2]));
					opoint[3] = 1;
					opoint[0] += origin[0];
					opoint[1] += origin[1];
					opoint[2] += origin[2];
					opoint[3] = 1;
					for (int k = 0; k < 4; k++) {
						res[k] = 0;
						for (int l = 0; l < 4; l++) {
							res[k] += matFatherInv[k][l] * opoint[l];
						}
					}
					// matSMG[3..5] holds the child's first rotation column (V_matrix_1..3) as seen
					// from the father. It fills the VX element of the template.
					matSMG[3] = res[0]-matSMG[0];
					matSMG[4] = res[1]-matSMG[1];
					matSMG[5] = res[2]-matSMG[2];
					
					double opx[] = new double[4];
					opx[0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_4",childNodes[i][0].Nodes[2]));
					opx[1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_5",childNodes[i][0].Nodes[2]));
					opx[2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_6",childNodes[i][0].Nodes[2]));
					opx[3] = 1;
					opx[0] += origin[0];
					opx[1] += origin[1];
					opx[2] += origin[2];
					opx[3] = 1;
					for (int k = 0; k < 4; k++) {
						res[k] = 0;
						for (int l = 0; l < 4; l++) {
							res[k] += matFatherInv[k][l] * opx[l];
						}
					}
					// matSMG[6..8] holds the child's second column (V_matrix_4..6) and fills VY.
					// The third column is never written, so the template carries only two axes.
					matSMG[6] = res[0]-matSMG[0];
					matSMG[7] = res[1]-matSMG[1];
					matSMG[8] = res[2]-matSMG[2];
				} else {
							// With no father transform, the child matrix is copied as is:
							// translation to Origin, column 1 to VX, column 2 to VY.
							matSMG[0] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_10",childNodes[i][0].Nodes[2]));
							matSMG[1] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_11",childNodes[i][0].Nodes[2]));
							matSMG[2] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_12",childNodes[i][0].Nodes[2]));

							matSMG[3] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_1",childNodes[i][0].Nodes[2]));
							matSMG[4] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_2",childNodes[i][0].Nodes[2]));
							matSMG[5] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_3",childNodes[i][0].Nodes[2]));

							matSMG[6] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_4",childNodes[i][0].Nodes[2]));
							matSMG[7] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_5",childNodes[i][0].Nodes[2]));
							matSMG[8] = convertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_6",childNodes[i][0].Nodes[2]));
						
						}
				for (int k = 0; k < 9; k++) {
					ThreeDVIATrace.println(" matSMG["+k+"] "+ matSMG[k]);
				}
				
				// The values are written with Double.toString, so they always use '.' as the
				// decimal separator, whatever the locale.
				smgXMLGroup = smgXMLGroup.replace("%MAT1%",Matcher.quoteReplacement(Double.toString(matSMG[0]))); 
				smgXMLGroup = smgXMLGroup.replace("%MAT2%",Matcher.quoteReplacement(Double.toString(matSMG[1])));
				smgXMLGroup = smgXMLGroup.replace("%MAT3%",Matcher.quoteReplacement(Double.toString(matSMG[2])));
				smgXMLGroup = smgXMLGroup.replace("%MAT4%",Matcher.quoteReplacement(Double.toString(matSMG[3])));
				smgXMLGroup = smgXMLGroup.replace("%MAT5%",Matcher.quoteReplacement(Double.toString(matSMG[4])));
				smgXMLGroup = smgXMLGroup.replace("%MAT6%",Matcher.quoteReplacement(Double.toString(matSMG[5])));
				smgXMLGroup = smgXMLGroup.replace("%MAT7%",Matcher.quoteReplacement(Double.toString(matSMG[6])));
				smgXMLGroup = smgXMLGroup.replace("%MAT8%",Matcher.quoteReplacement(Double.toString(matSMG[7])));
				smgXMLGroup = smgXMLGroup.replace("%MAT9%",Matcher.quoteReplacement(Double.toString(matSMG[8])));
				
				//Collecting the property definitions of the child (or of its document)
				if (childNodes[i][1] == null)
				{
					String tmp = getPropertiesDef(childNodes[i][0], 2, listNodeName);
					myPropertiesDef += tmp;
				}
				else
				{
					String tmp = getPropertiesDef(childNodes[i][1], 2, listNodeName);
					myPropertiesDef += tmp;
				}
	
				//The property values of the children are left empty
				String propertiesRef="";
				
				smgXMLGroup = smgXMLGroup.replace("%PROPERTIES_VALUE%",Matcher.quoteReplacement(propertiesRef));
				
				//Concatences the generated strings
				smgXMLContent += smgXMLGroup;
			}
		}  //End for
		
		//Final concatens
		smgXMLContent = smgXMLContent.replace("%PROPERTIES_DEFINITION%",Matcher.quoteReplacement(myPropertiesDef));
		smgXMLContent += smgXMLAssyRootEnd;
		smgXMLContent += smgXMLEnd;
		
		// The file name is V_ID, plus the version when a second node exists, plus
		// "_CATProduct.smgXml". Two fathers with the same V_ID and version overwrite each other's
		// file.
		String myFileName = VpmUtilities.getAttributeValue("V_ID",treeXNode.Nodes[0]);
		ThreeDVIATrace.println( " treexnode.Nodes.length "+ treeXNode.Nodes.length);
		if (treeXNode.Nodes.length >= 2)
		{
			String rev = VpmUtilities.getAttributeValue("V_version",treeXNode.Nodes[1]); 
			if (rev == null) rev = "";
			myFileName += rev;
		}
		myFileName +="_CATProduct.smgXml"; 
		try
		{
			ThreeDVIATrace.println( " basicPath "+ BbSdT3DVIAPath+ " myFileName "+ myFileName);
			File myFile = new File(BbSdT3DVIAPath, myFileName);
			// Write failures are only printed. The caller still receives the file name and goes on
			// to launch the viewer with it.
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(myFile), "UTF-8");
			out.write(smgXMLContent); 
			out.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		ThreeDVIATrace.println("Output generateSmgXMLFile()");
		return myFileName;		
	}

	/**
	 * This builds one Meta definition per attribute of Nodes[0..level-1], keyed by
	 * "DerivedType.AttributeName". Labels already in listNodeName are skipped, and new ones are
	 * appended to it. It requires xN.Nodes.length >= level.
	 */
	private String getPropertiesDef(XNode xN, int level, Vector listNodeName )
	{
		String propertiesDef = new String();
		
		//Recovering the modeler
		String NameOfModeler;
		CompoundQueryObject myCompoundQueryObjectPart = null;
		String type;
		long lTemps = System.currentTimeMillis();
		
		NameOfModeler = xN.Environment;
		ThreeDVIATrace.println("Environment "+ xN.Environment );
		myCompoundQueryObjectPart = new CompoundQueryObject();
		
		myCompoundQueryObjectPart.NameOfModeler = NameOfModeler;
	
		//To recovery the type	
		type = xN.Type;
		
		ThreeDVIATrace.println( "Type "+ type );
	
		myCompoundQueryObjectPart.name = type;
		myCompoundQueryObjectPart.alias = type;
		
		//To fill the table of the simple objects.
		int nbnodes = xN.Nodes.length;
		
		myCompoundQueryObjectPart.simpleObjects = new String[nbnodes];
		ThreeDVIATrace.println("nbnodes "+ nbnodes );
		
		for(int j=0; j<nbnodes; j++)
		{
			myCompoundQueryObjectPart.simpleObjects[j] = xN.Nodes[j].DerivedType;
			ThreeDVIATrace.println( j+" DerivedType "+ xN.Nodes[j].DerivedType );
		}
		//Working on this node		
		//Recovers the attribute of the selected node.
		AttributeIDL myAttribute = null;
		
		ThreeDVIATrace.println( "level "+ level);
		
		for (int k = 0; k < level; k++) {
			int LengthNodes = xN.Nodes[k].AttributeList.length;
			ThreeDVIATrace.println("AttributeList.length "+ LengthNodes);
			for(int j=0; j<LengthNodes; j++)
			{
				//Nom of classe+Attribute to store the attribute in list of listNodeName
				String nodesLabel = xN.Nodes[k].DerivedType+".";
				
				//Nom of attribute
				nodesLabel += xN.Nodes[k].AttributeList[j].Name;
				ThreeDVIATrace.println(k+" DerivedType "+ xN.Nodes[k].DerivedType);
				ThreeDVIATrace.println( " ["+nodesLabel+"]");
				
				// Checks in the propertyDef that the node is not already in the Xml
				boolean insertNewNode = false;
				for(int l=0; l<listNodeName.size(); l++)
				{
					if (listNodeName.elementAt(l) instanceof String)
					{
						String theType = (String)listNodeName.elementAt(l);
						if ((theType).equals(nodesLabel))
						{
							insertNewNode = true;
							break;
						}
					}	
				}
				
				if (!insertNewNode)
				{
					boolean isFind = false;	
					// Use of an hashtable ...
					Object obj = myNlsCache.get(nodesLabel);
					if(obj != null) {
						myAttribute = (AttributeIDL)obj;
						isFind = true;
						ThreeDVIATrace.println(" Found in hashtable");
					} else {
						//Recovers the description of attributes in order to browse all attributes to find the name of the node.
						DescriptionIDL[] _DescriptionList = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(myCompoundQueryObjectPart,"read");
						
						// To obtain translatable names for the attributes 
						int numberOf_DescriptionIDL = _DescriptionList.length;
						ThreeDVIATrace.println(" Nb of DescriptionIDL "+ numberOf_DescriptionIDL);
						for (int num= 0; num< numberOf_DescriptionIDL; num++)
						{
						 	//Find the node in _DescriptionList
							int nbAttribute = _DescriptionList[num].description.length;
							ThreeDVIATrace.println(" Nb of attributes "+ nbAttribute);
							for( int l =0; l<nbAttribute; l++)
							{
								String Name3 = _DescriptionList[num].description[l].getObjectTypeOwner();
								Name3 +=".";
								Name3 +=_DescriptionList[num].description[l].getName();
								String alias = _DescriptionList[num].description[l].getAlias();
								ThreeDVIATrace.println( " Attribute "+ Name3);
								if (Name3.equals(nodesLabel))
								{
									// Use of an hashtable ...
									myNlsCache.put(nodesLabel, _DescriptionList[num].description[l]);
									myAttribute = _DescriptionList[num].description[l];
									isFind = true;
									break;
								}
							}
							if (isFind)
								break;
						}
					}
				
					String propertiesDef_tmp = smgXMLdefProperties;
					
					String propertyType = "String";
					
					propertiesDef_tmp = propertiesDef_tmp.replaceFirst("%ATTRIBUTE%",Matcher.quoteReplacement(nodesLabel)); 
			
					propertiesDef_tmp = propertiesDef_tmp.replaceFirst("%TYPE%",propertyType); 
	
					// Check if translation in the form : NODE .ATTRIBUTE.. is found
					if (!isFind){
						//No translation found
						propertiesDef_tmp = propertiesDef_tmp.replaceFirst("%LABEL%",Matcher.quoteReplacement(xN.Nodes[k].AttributeList[j].Name));
					}
					else{
						propertiesDef_tmp = propertiesDef_tmp.replaceFirst("%LABEL%",Matcher.quoteReplacement(myAttribute.getAlias()));
					}
				
					propertiesDef = propertiesDef+propertiesDef_tmp;
	
					//Recording to prevent later the same writing of the same node
					listNodeName.addElement(nodesLabel);
					
				}
			}
		}
		
		ThreeDVIATrace.println( " propertiesDef "+ propertiesDef);
		return propertiesDef;
	}
	
	/**
	 * Only attributes that already have a cached description get a value element. The rest are
	 * silently left out of the root properties.
	 */
	private String getPropertiesRef(XNode xN, int level)
	{
		String propertiesRef = new String();
		
		//Working on this node		
		//Recovers the attribute of the selected node.
		AttributeIDL myAttribute = null;
		for ( int k = 0; k < level; k++) {
			int LengthNodes = xN.Nodes[k].AttributeList.length;
			ThreeDVIATrace.println("AttributeList.length "+ LengthNodes);
			for(int j=0; j<LengthNodes; j++)
			{
				//Name of the class + Attribute to store the attribute in list listNodeName
				String nodesLabel = xN.Nodes[k].DerivedType+".";
				
				//Nom of attribute
				nodesLabel += xN.Nodes[k].AttributeList[j].Name;
				
				// Use of an hasthable ...
				Object obj = myNlsCache.get(nodesLabel);
				if(obj != null)
				{
					myAttribute = (AttributeIDL)obj;
					String attrValue;
					if (myAttribute.isDate())
					{
						ThreeDVIATrace.println( " ["+nodesLabel+"] = ");
						String attrValueBefore = VPMNLSUtils.convertAnyToString(xN.Nodes[k].AttributeList[j].Value);
						ThreeDVIATrace.println( " attrValueBefore = " + attrValueBefore);
						if (attrValueBefore == null)
							ThreeDVIATrace.println( " attrValueBefore NULL");
						else
							ThreeDVIATrace.println( " attrValueBefore.length = " + attrValueBefore.length());
						Date myDate = VPMNLSUtils.convertAnyToDate(xN.Nodes[k].AttributeList[j].Value);
						ThreeDVIATrace.println( " myDate "+ myDate);
						if (myDate != null)
						{
							// Pattern "kk" gives hours 1-24, so midnight prints as 24.
							SimpleDateFormat myDateFormated = new SimpleDateFormat ("yyyy-MM-dd kk:mm:ss");
							ThreeDVIATrace.println( " myDateFormated "+ myDateFormated);
							attrValue = myDateFormated.format(myDate);
							// In the ODT replay mode, dates are written empty, so the output does
							// not depend on when it was generated.
							if (_ForOdtReplay != null)
								attrValue = "";
						}
						else
							attrValue = "";
						ThreeDVIATrace.println( " attrValue ");
					}
					else
					{
						attrValue = VPMNLSUtils.convertAnyToString(xN.Nodes[k].AttributeList[j].Value);
						attrValue = VPMNLSUtils.getExternalStringValue(attrValue, myAttribute);
					}
					ThreeDVIATrace.println( " ["+nodesLabel+"] = "+ attrValue);
					
					String propertiesRef_tmp = smgXMLvalProperties;
					
					propertiesRef_tmp = propertiesRef_tmp.replaceFirst("%ATTRIBUTE%",Matcher.quoteReplacement(nodesLabel)); 
					propertiesRef_tmp = propertiesRef_tmp.replaceFirst("%VALUE%",Matcher.quoteReplacement(escapeXml(attrValue)));
					
					//Concaten the string
					propertiesRef = propertiesRef + propertiesRef_tmp;
				}
			}
		}
		ThreeDVIATrace.println( " propertiesRef "+ propertiesRef);
		return propertiesRef;
	}
	
	// Escapes the XML special characters of a value written inside an attribute
	private static String escapeXml(String s)
	{
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
	}

	/**
	 * Values may come with a comma as the decimal separator. For example, "1,5" becomes "1.5" and
	 * then 1.5. A null, empty or non-numeric string throws and aborts the whole export.
	 */
	private double convertStringToDouble(String chaine)
	{
		ThreeDVIATrace.println( "Beginning of convertStringToDouble() "+ chaine);
		chaine = chaine.replace(",",".");
		Double unDouble = Double.parseDouble(chaine);
		double unDouble2 = unDouble.doubleValue();
		ThreeDVIATrace.println( "Output convertStringToDouble() "+ unDouble2);
		return unDouble2;
	}

	/**********************************************************************/
	/* matrix inversion: A= mat_in[m,n], B=inv(A)= mat_out[k,l]      */
	/**********************************************************************/
	private boolean inversion(double[][] mat_in, int m, int n, double mat_out[][])
	{
		// Only the square check is enforced. The body always fills a 4x4 result and assumes mat_in
		// is a rigid transform: a 3x3 rotation in [0..2][0..2] and a translation in column 3.
		if (m != n)
		{
			ThreeDVIATrace.println( "Matrice non carr\u00e9e");
			return(false);
		}

		// The inverse of a rigid transform is built directly. The rotation part is transposed, and
		// the translation becomes -transpose(R)*t. This is exact only when the rotation is
		// orthonormal; scaled or sheared matrices give a wrong result without any error.
		mat_out[0][0] = mat_in[0][0];
		mat_out[1][0] = mat_in[0][1];
		mat_out[2][0] = mat_in[0][2];
		mat_out[3][0] = 0.;

		mat_out[0][1] = mat_in[1][0];
		mat_out[1][1] = mat_in[1][1];
		mat_out[2][1] = mat_in[1][2];
		mat_out[3][1] = 0.;

		mat_out[0][2] = mat_in[2][0];
		mat_out[1][2] = mat_in[2][1];
		mat_out[2][2] = mat_in[2][2];
		mat_out[3][2] = 0.;

		// The translation is negated first, then rotated by the transposed block below. For
		// example, with R = identity and t = (10, 0, 5), the result is (-10, 0, -5).
		mat_out[0][3] = -mat_in[0][3];
		mat_out[1][3] = -mat_in[1][3];
		mat_out[2][3] = -mat_in[2][3];
		mat_out[3][3] = 1.;

		// The three sums are computed into x, y and z before any write. Writing column 3 in place
		// would corrupt the later sums, which still read the negated translation.
		double x = mat_out[0][3]*mat_out[0][0] + mat_out[1][3]*mat_out[0][1] + mat_out[2][3]*mat_out[0][2];
		double y = mat_out[0][3]*mat_out[1][0] + mat_out[1][3]*mat_out[1][1] + mat_out[2][3]*mat_out[1][2];
		double z = mat_out[0][3]*mat_out[2][0] + mat_out[1][3]*mat_out[2][1] + mat_out[2][3]*mat_out[2][2];

		mat_out[0][3] = x;
		mat_out[1][3] = y;
		mat_out[2][3] = z;
		// This always returns true for a 4x4 input. Singular matrices are not detected.
		return(true);
    }

	/**
	 * extracts the files associated with the doc PLMDOCUMENTS
	*/
	private void extract3DVIAData(String myPath,Vector myListOfXDocuments)
	{
		ThreeDVIATrace.println("Beginning of extract3DVIAData()");
		//Checks if the number of nodes is null or not
		int nbPLMDocument = myListOfXDocuments.size();
		if (nbPLMDocument == 0)
		{
			ThreeDVIATrace.println(" No documents to extract");
			ThreeDVIATrace.println("Output extract3DVIAData()");
			return;	
		}
		
		//To extract the files from a list of documents
		XNode[] oPLMDocumentX = new XNode[myListOfXDocuments.size()];
		
		//Saves all the XNode of the vector in an array
		for(int j=0; j<myListOfXDocuments.size(); j++)
		{
			if(myListOfXDocuments.elementAt(j) instanceof XNode)
			{
				oPLMDocumentX[j] = (XNode)myListOfXDocuments.elementAt(j);
			
			}
		}
		XNode[] oPLMDocumentsInfo = null;
		
		try
		{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetBBRelatedDocuments");
			command.setXNodeSeqParameter("Param0",oPLMDocumentX);
			
			// A failed command is only traced. The result is still read, and a null result ends
			// the method with an exception.
			if(!command.execute())
			{
				ThreeDVIATrace.println("Erreur .. :-(");
				ENOVIMessage[] m = command.getMessages();
				if(m != null && m.length > 0)
				{
				}
			}
			ThreeDVIATrace.println("de retour.. :-)");
			oPLMDocumentsInfo = command.getXNodeSeqResult("result");
		}
		catch(Exception e)
		{	
			ThreeDVIATrace.println("Exception .. :-(");
			e.printStackTrace();
			ThreeDVIATrace.println("Output extract3DVIAData()");
			return;
		}
		
		int nbFilesToExtract = oPLMDocumentsInfo.length;
		ThreeDVIATrace.println(" Number of DocXNodes "+ nbFilesToExtract);
		if(nbFilesToExtract == 0)//no element 
		{
			ThreeDVIATrace.println("Output extract3DVIAData()");
			return;
		}

		// Document model used to extract the files from the vault
		String adm = CommonSupport.getClientId();
		String tmp = CommonSupport.getServerHost();
		String markerServer = new StartingModel(adm,tmp).getMarkerServer();
		DocumentModel myTreeModel=new DocumentModel(adm, tmp, markerServer, false);
		
		String separateur = File.separator;
		// for all the oPLMDocumentsInfo
		for(int i = 0;i<nbFilesToExtract; i++){
			ThreeDVIATrace.print(" oDocXNodes "+i);
			String format = VpmUtilities.getAttributeValue("V_format_type",oPLMDocumentsInfo[i].Nodes[3]);
			String FileName = null;
			
			if (format.endsWith("smgXml"))
			{
				FileName = VpmUtilities.getAttributeValue("V_ID",oPLMDocumentsInfo[i].Nodes[0]);
				ThreeDVIATrace.println(" FileName, V_ID "+ FileName);
				FileName += VpmUtilities.getAttributeValue("V_version",oPLMDocumentsInfo[i].Nodes[1]);
				ThreeDVIATrace.println(" FileName, V_version "+ FileName);
				FileName += "_";
				FileName += VpmUtilities.getAttributeValue("V_extension",oPLMDocumentsInfo[i].Nodes[1]);
				FileName +=".smgXml"; 
			}
			else if (format.endsWith("smgGeom"))
   			{
   				FileName = VpmUtilities.getAttributeValue("V_ID",oPLMDocumentsInfo[i].Nodes[0]);
				ThreeDVIATrace.println(" FileName, V_ID "+ FileName);
				FileName += VpmUtilities.getAttributeValue("V_version",oPLMDocumentsInfo[i].Nodes[1]);
				ThreeDVIATrace.println(" FileName, V_version "+ FileName);
				FileName += "_";
				FileName += VpmUtilities.getAttributeValue("V_extension",oPLMDocumentsInfo[i].Nodes[1]);
				FileName +=".smgGeom"; 
    		}
			else
			{
				ThreeDVIATrace.print(" No smgXml, smgGeom");
			}
			
			if (FileName != null)
			{
				FileName=myPath+separateur+FileName;
				ThreeDVIATrace.println(" FilePath, Name "+ FileName);
				DocumentNode myDoc = new DocumentNode(oPLMDocumentsInfo[i],oPLMDocumentsInfo[i].Nodes[4],"","");
				// V514_LastModified is in seconds. For example, 1000 becomes 1,000,000 ms, to
				// compare with File.lastModified.
				Long date = Long.parseLong(VpmUtilities.getAttributeValue("V514_LastModified",oPLMDocumentsInfo[i].Nodes[4]));
				long lDocModificationTime = date.longValue()*1000;
				
				boolean extract = true;
				File tmpFile = new File(FileName);
				long lFileModificationTime = 0;
				if (tmpFile.exists()){
					lFileModificationTime = tmpFile.lastModified();
					
					// A local copy is kept unless it is older than the vault document. After
					// extraction, the file's time is set to the vault time, so an unchanged
					// document is not fetched again.
					if (lFileModificationTime < lDocModificationTime)
						extract = true;
					else
						extract = false;
					}
					ThreeDVIATrace.println((extract?"Extract file from Vault is necessary.":"File already stored on local disk. It has the same LastModified Date and Time. It will not updated from Vault."));
				
				if(extract){
					myTreeModel.extractFile(myDoc,FileName);
					tmpFile.setLastModified(lDocModificationTime);
				}
			}
		}
		ThreeDVIATrace.println("Output extract3DVIAData()");
	}
	
	/**
	 * To launch the shell run3DViaComposerFromLCA.bat
	 * @param filepath : File to load
	*/
	private void launch3DVIAComposer(String filepath) 
	{
		ThreeDVIATrace.println("Beginning of launch3DVIAComp()");		
			
		//uses the variable CATCommandPath that was put into env
		String command = null;
		String environmentVar;
		
		try
			{
				environmentVar = System.getenv("CATCommandPath");
				ThreeDVIATrace.println(" the CATCommandPath is "+ environmentVar);
			}
		catch (Throwable e)
			{
				ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");	
				return;
			}
		if (environmentVar == null)
			{
				ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");	
				return;
			}
		
		//search in all the command path where is the shell
		String variable;

		int i1 = 0;
		int i2 = 0;

		boolean isFind =false;
		boolean isExist = true;

		while ( !isFind && i2 < environmentVar.length() )
			{
				// When no ';' is left, i2 becomes the length. That ends the loop after the last
				// entry even if nothing was found.
				i2 = environmentVar.indexOf(";",i1);
				if (i2 == -1)
					i2 = environmentVar.length();
		
				variable = environmentVar.substring(i1,i2);
				command = variable+"\\"+"run3DViaComposerFromLCA.bat";
				ThreeDVIATrace.println(" search the shell "+ command);
		
				File tmpFile = new File(command);
				try
					{
						isExist = tmpFile.exists();
					}
	
				catch (SecurityException e)
					{
						ThreeDVIATrace.println(" WARNING: Exception");
					}
		
				if (isExist)	
					isFind = true;
				else		// pour le prochain tour
					i1 = i2+1;
			}
	
		if (!isFind)
			{
				ThreeDVIATrace.println(" ERROR: the shell run3DViaComposerFromLCA.bat not found");
				ThreeDVIATrace.println("Output SendTo3DViaComposer:launch3DVIAComp()");
				return ;
			}
		
		Runtime rt = Runtime.getRuntime( );
		
		try 
		{
			String[] cmdArray = new String[2];
			cmdArray[0] = command;
			cmdArray[1] = filepath;
			ThreeDVIATrace.print(" Shell "+ command);
			ThreeDVIATrace.print(" File "+ filepath);
			// An argument array is used, so a path with spaces reaches the script as one argument.
			Process processus = rt.exec(cmdArray);
			// ProcessWatcher receives the process handle; this method does not wait for it.
			new ProcessWatcher(command,processus,false);
		}
		catch(IOException e)
		{
			ThreeDVIATrace.println("Oo Exception"+e);
			e.printStackTrace( );
		}
		ThreeDVIATrace.println("Output launch3DVIAComp()");
	}

	// for tracking
	private void dumpVectorByte(Vector myUUIDs ){
	ThreeDVIATrace.println("Beginning of  SendTo3DViaComposer:dumpVectorByte()");
	//Saves the number of nodes of the vector
	int nbElementInTheVector = myUUIDs.size();
	ThreeDVIATrace.println("Number of Items : "+ nbElementInTheVector);
	
	//Traces all the byte[] elements of the vector
	for(int j = 0; j<nbElementInTheVector; j++)
	{
		ThreeDVIATrace.print("Vector Number "+ j);
		//Testing whether byte[]    
		if(myUUIDs.elementAt(j) instanceof byte[])
		{
			ThreeDVIATrace.println(" is a byte[]");
			byte [] uuid = (byte[])myUUIDs.elementAt(j);
			ThreeDVIATrace.println(" uuid : "+ uuid);
		}
	}
	ThreeDVIATrace.println("Output SendTo3DViaComposer:dumpVectorByte()");
}
	
	// for tracking
	private void dumpXNodes(XNode[] myUUIDs )
	{
		ThreeDVIATrace.println("Beginning of  SendTo3DViaComposer:dumpXNodes()");
		
		//Saves the number of nodes of the array
		int nbElementInTheVector = myUUIDs.length;
		ThreeDVIATrace.println("Number of XNodes : "+ nbElementInTheVector);
		
		for(int j = 0; j<nbElementInTheVector; j++)
	    	{
	    		ThreeDVIATrace.println("XNodes Number "+ j);
	    		VpmUtilities.dumpXNode(myUUIDs[j]);
	    	}
	    	ThreeDVIATrace.println("Output SendTo3DViaComposer:dumpXNodes()");
	}
	
	// Resolves a class by its name
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
