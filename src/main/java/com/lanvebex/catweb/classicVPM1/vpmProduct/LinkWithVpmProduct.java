/*
 * Performs a "link with" request on the classic VPM1 product structure. It takes the leaves stored
 * under the _portalObject key of dataObjectStore and the clipboard's last selection, whose first
 * entry must be of type PART_LIST. For every selected leaf and every PART_LIST clipboard leaf, it
 * runs the static UpdateGraph command as a Paste of nbPaste copies with a position matrix. It then
 * gives each copy a new uuid from the command's answer and inserts the copies as uncommitted
 * links, both under the leaf and under every other leaf that refers to the same component. The PSN
 * tree of the single selected leaf is locked while this runs and unlocked on the exits, and the
 * answer is a result page, a quantity step page or a closed page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

public class LinkWithVpmProduct
	extends RequestHelpers
	implements RequestPerform 
{
	
/**
 * The labels below are looked up once, when the class is loaded, in ClassicVPM1Language.
 */
private static Trace vpmTrace = Trace.getInstance("LinkWithVpmProduct");

String str_ConnectServerVPM1 	= ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
String str_LoadingAction		= ClassicVPM1Language.getWidgetsString("classicVPM1_Global.LoadingAction");

private static String str_save					= ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Save");
private static String str_Next					= ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Next");
private static String str_notingInClipboard		= ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.NotingInClipboard");
private static String str_typeNotAllowed		= ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.TypeNotAllowed");
private static String str_Result_OK				= ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
private static String str_Result_KO				= ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_KO");


boolean xmlExpandRequired = false;
    
public LinkWithVpmProduct(){
	super();
	vpmTrace.println("Constructor LinkWithVpmProduct Object");
}

public ResultObject perform(RequestObject reqObject) {

	// Starts as the failure label; each failed paste appends its leaf name and messages separated
	// by <BR>, and the result goes into Result when anything failed.
	String result_KO = str_Result_KO;
	Vector failedLeafs = new Vector();
	
	Hashtable paramList = getDecodedParametersAsHashtable(reqObject.getParameters());
	vpmTrace.println(" LinkWithVpmProduct / PARAMETERS : "+paramList);

	// -------------------			
	// Cmd perform
	// -------------------   
	String pressedButton = (String) paramList.get("_portalButton");
	// commandKey is read only when a portal button was pressed, and it goes through
	// getIdentFromCommandKey before being compared.
	String commandKey = null;
	String nextCommandKey = null;
	if( pressedButton != null ) {
		pressedButton.replace('+',' ');
		commandKey  = (String) paramList.get("_commandKey");  
		commandKey  = getIdentFromCommandKey(commandKey);  
	}	
	
	 // -------------------			
	 // Cancel perform
	 // -------------------   
	if( commandKey != null && ( commandKey.equals("-1") || commandKey.equals("-9") ) ) {  
		// A commandKey of -1 or -9 closes right away, before any lock is taken, so no unlock is
		// needed on this path.
		vpmTrace.println( " LinkWithVpmProduct Perform CANCEL ");	
	    return close( reqObject );
	}

	// -------------------
	// Command done 
	// -------------------
	PortalAccessModel portalAccessModel = vpmPAMServices.getPAM();	
	PAResult command = null;

	try {
		// The ident of the static UpdateGraph command replaces _commandKey, so the later
		// executeCommand calls run that command. If this lookup fails, the trace is printed and
		// _commandKey keeps its request value.
		command = portalAccessModel.getMaskOfstaticCommand("UpdateGraph");
		if(command != null) {
			paramList.put("_commandKey", command.getIdent());
		}    
	} catch (java.lang.Throwable e) {
		e.printStackTrace();
	}
	
	// Every command run below carries these fixed values: a Paste modification, XML version 1.00
	// and a log insertion flag.
	paramList.put("_modificationType", "Paste");
	paramList.put("_XMLVersion", "1.00");
	paramList.put("_insertLog", "1");
	BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
	boolean isValid = true;

  	// -------------------
	// Retrieve selected object
	// -------------------
	PELeaf object[] = null;
	PELeaf peLeaf  = null;
	PELeaf pasteLeaf = null;
	int size=0;
	String dataStoreKey = (String) paramList.get("_portalObject");
	
	if(dataStoreKey!=null){ 
		vpmTrace.println("dataStoreKey = "+dataStoreKey);
		// The store may hold either an array of leaves or one leaf; a single leaf is wrapped in a
		// one-element array, so the code below only deals with arrays.
		Object object1 = dataObjectStore.get(dataStoreKey);
		if(object1 instanceof PELeaf[])
	  		object = (PELeaf[])dataObjectStore.get(dataStoreKey);	
	  	if(object == null && object1 != null){
		  	object = new PELeaf[1];
		  	object[0] = (PELeaf)dataObjectStore.get(dataStoreKey);
	  	}
	}
	if(object != null) size = object.length;

	// With nothing selected, the request is marked invalid and ends with Result set to the failure
	// label.
	if(size == 0) {
		paramList.put("Result",str_Result_KO);    		
		isValid = false;
	}
	// peLeaf is set here only for a single selection. With several, it stays null, so lockTree
	// below does nothing, and the link loop later sets it to each selected leaf in turn.
	if(object != null && size == 1) {
		peLeaf = object[0];	
	}
	

	//Lock graph
	lockTree(peLeaf);
	// -------------------
	//Retrieve pasting object
	// -------------------
	PELeaf clipboardPELeafs[] = null;
	try {

		DataClipboardManager manager = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");	
		// Only the first clipboard leaf is type-checked here; the link loop checks each entry
		// again and skips the ones that are not PART_LIST.
		clipboardPELeafs = manager.getLastSelection();	

		if(clipboardPELeafs==null || clipboardPELeafs.length == 0) {
		 	paramList.put("LinkWithMessage" ,str_notingInClipboard);
		 	isValid = false;
		} else {
			String type0 = clipboardPELeafs[0].getType().getName();
			if(type0.compareTo("PART_LIST") !=  0) {
				paramList.put("LinkWithMessage", "( "+ clipboardPELeafs[0].getType().getName()+ " ) " + str_typeNotAllowed);
				isValid = false;
			}
		}
		// pasteLeaf here is only a default for the page; the loop below works on clones.
		if(isValid && clipboardPELeafs!=null && clipboardPELeafs.length >= 1) { 
			pasteLeaf = clipboardPELeafs[0];
		}
		
		DataSettingManager sManager = 
		  (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		  
		// -------------------			
		// Cancel perform
		// -------------------   
		if( paramList.get("_portalCancel") != null ) {  
			// Cancel from the form unlocks the tree and answers with a redirect page to
			// ClosePageServlet, before any link is made.
			vpmTrace.println("\n\n Perform CANCEL : " );
			String pageUrl =  sManager.get("protocol") +
						"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
			String redirectionPage =
				new CSSRedirectPage(
					"wait...",
					pageUrl).toString();
					
			unlockTree(peLeaf);
			return new ResultObject(redirectionPage);				
		}

		// Pressing the button whose label equals the localized Next text asks for the quantity
		// step; while _portalQuantity is set, no link is created and the quantity renderer is
		// chosen.
		if(paramList.get("_portalSubmit") != null) {
			String submit = (String)paramList.get("_portalSubmit");
			if(submit.equals(str_Next))
				paramList.put("_portalQuantity", "true");
		}

		// _portalNbPaste, when present, takes precedence over _quantity, and an unparsable value
		// leaves nbPaste at 1. A negative value, such as "-2", adds the message " Invalid value :
		// -2", removes the parameter and sends the user back to the quantity step.
		int nbPaste     = 1;	
		if (paramList.get("_portalNbPaste") != null) {
			try {
				nbPaste = new Integer((String)paramList.get("_portalNbPaste")).intValue();
			} catch (NumberFormatException e)  {
				e.printStackTrace();
			}
			if (nbPaste < 0) {
				paramList.put("LinkWithMessage" ," Invalid value : "
							+(String)paramList.get("_portalNbPaste"));	
				paramList.put("_portalQuantity", "true");
				paramList.remove("_portalNbPaste");
			}
		} else {
			if (paramList.get("_quantity") != null) {
				try {
					nbPaste = new Integer((String)paramList.get("_quantity")).intValue();
				} catch (NumberFormatException e)  {
					e.printStackTrace();
				}
				if (nbPaste < 0) {
					paramList.put("LinkWithMessage" ," Invalid value : "+ (String)paramList.get("_quantity"));	
					paramList.put("_portalQuantity", "true");	
					paramList.remove("_quantity");			
				}
			}
		}

		String param = (String)paramList.get("_portalSamePosition");
		// Only a value equal to "true", ignoring case, turns samePosition on; a missing or other
		// value leaves it off.
		boolean samePosition = param != null && param.compareToIgnoreCase("true") == 0;
	
		// -------------------
		//  create links
		// -------------------
	    
		if(isValid && paramList.get("_portalQuantity") == null) { 
			// result keeps the answer of the last command run, which IsConfirmationPageRemovable
			// inspects after the loop.
			PAResult result = null;
			for(int i = 0; i < object.length; i++) {
				peLeaf = object[i];
				// A leaf whose children are not loaded is expanded one level before links are
				// added under it.
				if( ((PENode)peLeaf).getChildren() == null || 
					((PENode)peLeaf).getChildren().length == 0) {
					vpmTreeServices.expandNode((PENode)peLeaf, 1);
				}
				for(int j = 0; j< clipboardPELeafs.length; j++) {

					pasteLeaf = clipboardPELeafs[j];
					// Entries nulled after an earlier failure, or not of type PART_LIST, are
					// skipped, so a clipboard leaf that failed once is not tried again for later
					// selected leaves.
					if(pasteLeaf == null || pasteLeaf.getType().getName().compareTo("PART_LIST") != 0) 
						continue;
						
					// The clipboard leaf is cloned, so the copies made below are set up without
					// changing the clipboard entry itself.
					if (pasteLeaf instanceof PENode)
						pasteLeaf = ((PENode)pasteLeaf).PENodeClone();
					else
						pasteLeaf = pasteLeaf.PELeafClone();
							
					vpmTrace.println(" LinkWithVpmProduct / \n\t oldPeleaf = "+peLeaf+"\n\t newPeLeaf = "+pasteLeaf);
	
					vpmTrace.println(" LinkWithVpmProduct / LAST LEAF in Clipboard "+pasteLeaf);
					paramList.put("_quantity", String.valueOf(nbPaste));
					vpmTrace.println("LinkWithVpmProduct : create " + nbPaste + " links");
					// One clone per requested copy; each becomes one new link. For example,
					// nbPaste 3 gives three clones of the same PART_LIST leaf.
					PELeaf[] pasteLeafs = new PELeaf[nbPaste];
					boolean isNode = (pasteLeaf instanceof PENode);
					for( int iL = 0; iL < nbPaste; iL++) 
					  pasteLeafs[iL] = isNode ? ((PENode)pasteLeaf).PENodeClone() : pasteLeaf.PELeafClone();
					
					Vector tmp = new Vector();
					// getGraphInfo returns the graph id and fills tmp with strings, which are sent
					// as a STRING PAList in _clink, or as an empty string when tmp stays empty.
					String graphId = vpmTreeServices.getGraphInfo(peLeaf,tmp);
					paramList.put("_graphId", graphId);
					if(tmp.size() != 0) {
						String[] newPropValue = new String[tmp.size()];
						tmp.copyInto(newPropValue);
						paramList.put("_clink", new PAList(PAList.STRING, newPropValue));
					} else {
						paramList.put("_clink", "");
					}
					
					paramList.put("_VpmUuid", pasteLeaf.getUuid().toFullString());

					double[] relativeMatrix = null;
					double[] to = null;
					// With samePosition, each clone keeps the paste leaf's own transformation, and
					// its relative matrix is multiply(from, invertRotationMatrix(to)), with the
					// identity used for any missing transformation. Otherwise the clones take the
					// parent's transformation and an identity relative matrix.
					if(samePosition) {
						double[] from = pasteLeaf.getTransformation();
						if(from == null) from = vpmMatrixServices.getIdentity();
						to = peLeaf.getTransformation();
						if(to == null) to = vpmMatrixServices.getIdentity();
					
						relativeMatrix = vpmMatrixServices.multiply(from,vpmMatrixServices.invertRotationMatrix(to));
						for( int iL = 0; iL < nbPaste; iL++){
							pasteLeafs[iL].setRelativeTransformation(relativeMatrix);
							pasteLeafs[iL].setTransformation(from);
						}
					} else {
						relativeMatrix = vpmMatrixServices.getIdentity();
						for( int iL = 0; iL < nbPaste; iL++){
							pasteLeafs[iL].setTransformation(peLeaf.getTransformation());
							pasteLeafs[iL].setRelativeTransformation(relativeMatrix);
						}		
					}
					
					// The first 12 values of the relative matrix go to the command as strings in
					// _matrix, so vpmMatrixServices must return at least 12 values.
					String[] newPropValue = new String[12];
					for(int k=0; k<12; k++) {
						newPropValue[k] = String.valueOf(relativeMatrix[k]);
					}
					paramList.put("_matrix", new PAList(PAList.STRING, newPropValue));
					
					String renderError = null;
					try {
						// A hidden _UE3dcomActivated attribute in the answer is kept as
						// renderError; it decides below whether a failure switches to the error
						// page.
						result = portalAccessModel.executeCommand(paramList);

						if(result != null) {
							PAMaskIF mask = result.getMask();
							if(mask != null) {
							  Hashtable attributes = mask.getHiddenAttributes();
							  if(attributes != null)
								renderError = (String)attributes.get("_UE3dcomActivated");
							}
						}

						if(result.getError() == 0) { 
							PAMaskIF mask = result.getMask();
							PAAttribute attr = null;
							int nbAttr = mask.getNumberOfAttributes();
							// The loop stops on the _ClinkInstance attribute, and its
							// _ComputedClink property is then read from attr.
							for(int k = 0; k < nbAttr; k++) {
								attr = mask.getAttribute(k);
								if(attr.getAttributeName().equals("_ClinkInstance")) break;
							}
							String filter[] = new String[nbPaste];
							String computedClinks = (String)attr.getProperty("_ComputedClink");
							vpmTrace.println("\n\n\n\t  Number of Computed Links = " + (computedClinks.length()/16) + "\n\n");
							// _ComputedClink is cut into 16-character pieces, one per copy. If it
							// is too short, the whole string is appended nbPaste - 1 more times.
							// For nbPaste 3 and 32 characters, it grows to 96 characters, and the
							// copies get the pieces at 0, 16 and 32, so the third copy reuses the
							// first piece.
							if(computedClinks.length() < (nbPaste * 16)) {
								for(int k = 1; k < nbPaste; k++)
									computedClinks += (String)attr.getProperty("_ComputedClink");
							}

							int pos = 0;
							for(int k = 0; k < nbPaste; k++) {
								filter[k] = computedClinks.substring(pos, pos + 16);
								pos += 16;
							}

							if (vpmSettingsServices.isNewCommitModification()) {
								// In the new commit mode, the tree icons are refreshed with the
								// command's count of modifications not yet committed.
								vpmTreeServices.updateCommitAndRollbackIcons(peLeaf, (Integer)attr.getProperty("_NbModifNotCommited"));				
							}

							CDMAUuid newLKUuid =  null;
							for(int k = 0; k < nbPaste; k++) {							
								String oldUuid = pasteLeafs[k].getUuid().toFullString();
								// Each copy's new uuid is its old full uuid string followed by its
								// own 16-character piece.
								newLKUuid =  vpmDataServices.toCDMAUuid(oldUuid + filter[k]);
								pasteLeafs[k].setUuid(newLKUuid);
							}						
							
							PELeaf[] newLinks = new PELeaf[nbPaste];
							Vector linksInsertedCache = new Vector();
							for(int k = 0; k < nbPaste; k++) {							
							  Vector refpaths = new Vector();
							  // The copy is added as an uncommitted link under peLeaf. Every other
							  // leaf that findRefLeaf finds for the same CoId and CompId under the
							  // root also gets a link, and its data is copied from the first link
							  // so that all occurrences match.
							  newLinks[k] = treeManager.addNoCommittedLink(peLeaf, pasteLeafs[k]);	
							  vpmTypeServices.getIconColorAndAttributes(newLinks[k]);
							  linksInsertedCache.add(newLinks[k]);
							  String[] coidcompid = vpmDataServices.GetCoIdCompId(peLeaf);
							  Vector refLeafs = vpmTreeServices.findRefLeaf(vpmTreeServices.getRootNode(peLeaf),
							                       coidcompid[0], coidcompid[1], refpaths);
						      for(int l = 0; l < refLeafs.size(); l++) {							                       
						  			if(peLeaf == refLeafs.get(l)) continue;
									PELeaf newLk = treeManager.addNoCommittedLink((PELeaf)refLeafs.get(l), pasteLeafs[k]);
									newLinks[k].CopyInto(newLk);
									linksInsertedCache.add(newLk);
						  		}							
							}
							
							// Outside the new commit mode, one recordable action per primary link
							// is recorded, with code 8, or 64 when samePosition is on. The extra
							// links under the referring leaves are not recorded.
							if(!vpmSettingsServices.isNewCommitModification()) {
								DataActionRecorder actionRecorder = (DataActionRecorder)DataGlobalDirectoryServer.get("DataActionRecorder");
								byte dataAction = 8;
								if(samePosition) dataAction = 64;
								for(int l = 0; l < newLinks.length; l++) {
								  RecordableDataAction action = new RecordableDataAction(dataAction,peLeaf, newLinks[l]);
								  actionRecorder.record(action);
								}
							}
						} else {
							// On a command error the tree is unlocked first. With renderError set,
							// the parameters are replaced by the result and its mask and commands,
							// and the error page is returned at once, so the remaining leaves are
							// not processed.
							unlockTree(peLeaf);
							 if ( renderError != null ) { // UE 3dcom activated
								paramList.clear();
								paramList.put("_portalObject", dataStoreKey);												paramList.put("_portalResult", result);
								PAMaskIF mask = result.getMask();
								if(mask != null) {
									paramList.put("_portalMaskOnObject", mask );
									PACommandsIF commandsOnObject = mask.getCommands();
									vpmTrace.println("commandsOnObject = "+commandsOnObject);
									if( commandsOnObject != null )
										paramList.put("_portalCommandsOnObject", commandsOnObject );
									vpmTrace.println("commandsOnObject = "+commandsOnObject);
								}
								HTMLrenderHelper rendererHelper = HTMLStyleClass.getHTMLRenderHelper(this);
								paramList.put("_RenderError", renderError );				
								return rendererHelper.render(paramList, reqObject);
							}
							
							result_KO = result_KO +"<BR>";
							
							// The failure text names the clipboard leaf, then gives the short and
							// long messages of the result.
							result_KO = result_KO + clipboardPELeafs[j].getNodeIdentifyingString();
							result_KO = result_KO +"<BR>";		
							result_KO = result_KO + result.getShortMessage();							
							result_KO = result_KO +"<BR>";
							result_KO = result_KO + result.getLongMessage();
							result_KO = result_KO +"<BR><BR>";
								
							// Nulling the clipboard entry makes the check at the top of the inner
							// loop skip it for the next selected leaves.
							clipboardPELeafs[j] =null;              
							vpmTrace.println("KO Detected.. we continue.");
							failedLeafs.addElement( peLeaf);
						}
					}catch (java.lang.Throwable e) {
						// Any throwable from the command or the tree update counts the selected
						// leaf as failed, and the loop goes on with the next clipboard leaf.
						e.printStackTrace();
						failedLeafs.addElement( peLeaf);
					}
					
				}
			}
			paramList.put("Result", failedLeafs.size()>0 ? result_KO : str_Result_OK);
			// The page is skipped and the window closed only when the setting allows it, the last
			// result permits it and no leaf failed.
			if ( vpmSettingsServices.isConfirmationPageNotRequired() &&
			     IsConfirmationPageRemovable(result) &&
			     failedLeafs.size() <= 0 ) {
				unlockTree(peLeaf);
			    return close( reqObject );
			}
		} else {	// error case 	
			// This branch covers both an invalid request and the quantity step; in the latter case
			// the quantity renderer is still chosen below.
			paramList.put("Result", str_Result_KO);  
		}
	}catch (Exception e) {
		e.printStackTrace();
		unlockTree(peLeaf);
	}

	unlockTree(peLeaf);

	//
	// at this time, we must do an update graph 
	// on the peLeaf Node
	//
	VPM1PSNTreeNode node = peLeaf != null ? (VPM1PSNTreeNode)peLeaf.getSystemProperty("PSNRep") : null;
	// The PSN node of peLeaf is refreshed from the leaf so that the new links appear in the tree.
	if( node != null ) {
		node.updateFromPELeaf(true,true); 
	}

	// --------------------
	// Make Result rendering
	// --------------------

	ResultObject resultOutput = new ResultObject (null,"");	

	// Only text/html requests get a rendered page; any other output type gets an empty
	// ResultObject.
	if( reqObject.getOutput().equals("text/html")) {
		vpmTrace.println(" LinkWithVpmProduct Perform : running in text/html");
		
		HTMLrenderHelper rendererAsStep = null;
		if(paramList.get("_portalQuantity") != null) {
			rendererAsStep = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Quantity");
		} else {
			rendererAsStep = HTMLStyleClass.getHTMLRenderHelper(this);
		}
		// The renderer receives the selected leaf, the default paste leaf and the clipboard array
		// under OldPELeaf, NewPELeaf and MultiPELeaf. In the clipboard array, entries that failed
		// are null.
		if(peLeaf != null)  paramList.put("OldPELeaf", peLeaf);
		if(pasteLeaf != null)  paramList.put("NewPELeaf", pasteLeaf);
		if(clipboardPELeafs != null && clipboardPELeafs.length != 0)  paramList.put("MultiPELeaf", clipboardPELeafs);
			
		resultOutput = rendererAsStep.render(paramList, reqObject);
	}
	
	return resultOutput;
}
/**
 * The lock acts on the VPM1PSNTreeNode stored as the leaf's PSNRep system property. A null leaf,
 * or a leaf without that property, is left as is; every lockTree needs a matching unlockTree on
 * the same leaf.
 */
private void lockTree(PELeaf leaf) {
	if(leaf == null) return;
	VPM1PSNTreeNode node = (VPM1PSNTreeNode) leaf.getSystemProperty("PSNRep");
	if(node != null) {
		node.lockTree();
	}
}
private void unlockTree(PELeaf leaf) {
	if(leaf == null) return;
	VPM1PSNTreeNode node = (VPM1PSNTreeNode) leaf.getSystemProperty("PSNRep");
	if(node != null) {
		node.unlockTree();
	}
}

}
