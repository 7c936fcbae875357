/*
 * Replaces each selected tree link with a clone of the clipboard's last leaf when that leaf is of
 * type PART_LIST. perform reads the selection from dataObjectStore and the leaf from the global
 * clipboard, then sends one Replace command per selected link through the portal access model.
 * Links that succeed are stored under a new temporary key, and the tree is changed later on the
 * Swing event thread. The response is then a close, a rendered result page, or a redirect to
 * SendReplaceToCATIAServlet when at least one link succeeded. The treeManager field is set in
 * perform before the deferred Runnable reads it.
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
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/*
  Replaces the selected links with the last element of the clipboard (must be a PART_LIST).<br>
  Sends the replace command to the portal access model for each selected link.<br>
  Updates the tree asynchronously and redirects to SendReplaceToCATIAServlet when links were replaced.<br>
*/
public class ReplaceVpmProduct extends RequestHelpers implements RequestPerform
{
	/**
	 * Shared trace channel; every instance logs under the "PRODUCT-VPM1" name.
	 */
	private static Trace vpmTrace  = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * The four messages below are loaded once, when the class initialises, and every request
	 * shares them.
	 */
	private static String notingInClipboardMessage = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.NotingInClipboard");
	private static String typeNotAllowedMessage    = ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.TypeNotAllowed");
	private static String resultOKMessage          = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
	private static String resultKOMessage          = ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.Result_KO");

	/**
	 * Read again from the settings on each pass of the replace loop; it is only kept in a field,
	 * not carried between requests.
	 */
	boolean xmlExpandRequired = false;
	/**
	 * Set at the start of each non-cancelled perform and read later by the Runnable queued with
	 * invokeLater, so the Runnable depends on perform having set it.
	 */
	private BookmarkTreeManager treeManager = null;
	
	public ReplaceVpmProduct()
	{
	vpmTrace.println("Constructor ReplaceVpmProduct Object");
	}
	
	/**
	 * Cancels, renders a message page, fails on a 3DCOM error, or replaces links and then closes,
	 * renders or redirects. Returns close when no leaves are selected.
	 */
	public ResultObject perform(RequestObject requestObject) 
	{
		String vpmResultKOMessage = resultKOMessage;
	
		// This table is both the input and the command payload: the loop below writes per-link
		// keys into it before each executeCommand.
		Hashtable parameters = getDecodedParametersAsHashtable(requestObject.getParameters());
	
		vpmTrace.println(" ReplaceVpmProduct / PARAMETERS : " + parameters);
	
		/* we store client encoded parameter to be used after in client request composition */
		String encodedParameters = getHashtableAsEncodedURLParameters(parameters);
	
		// "_commandKey" is only examined when a "_portalButton" value is present, so a request
		// without that button never takes the cancel path.
		String encodedCommandKey = (String)parameters.get("_portalButton");
		String commandKey = null;
	
		if (encodedCommandKey != null)
		{
		encodedCommandKey.replace('+',' ');
		commandKey	= getIdentFromCommandKey((String)parameters.get("_commandKey"));
		}
	
		// The trace labels "-1" and "-9" as cancel; either one closes the request before the
		// clipboard or the store is touched.
		if((commandKey != null) && (commandKey.equals("-1") || commandKey.equals("-9")))
		{
		vpmTrace.println(" ReplaceWithVpmProduct Perform CANCEL ");
		return close(requestObject);
		}
	
		treeManager = BookmarkTreeManager.getInstance();
	
		PELeaf cbLeaf = null;
	
		// option 'to same position'
		String to_same_position = (String)parameters.get("_portalSamePosition");
		// Case-insensitive, so "TRUE" and "True" also turn the option on; a missing parameter
		// means false.
		boolean toSamePosition = ((to_same_position != null) && (to_same_position.toLowerCase().compareTo("true") == 0)) ? true : false;
	
		// Type de l'action DataAction
		int typeAction = (toSamePosition ? -128 : 32);
	
		// Option de commit systematique
		boolean newCommitMode = vpmSettingsServices.isNewCommitModification();
	
		// The store entry may hold a PELeaf[] or a single PELeaf; a single leaf is wrapped into a
		// one-element array so the loop handles both the same way.
		String portalObjectName = (String)parameters.get("_portalObject");
		PELeaf[] selectedLeaves = null;
	
		if(portalObjectName != null)
		{		
		vpmTrace.println("dataStoreKey = " + portalObjectName);
		
		if(dataObjectStore.get(portalObjectName) instanceof PELeaf[])
		{
		selectedLeaves = (PELeaf[])dataObjectStore.get(portalObjectName);
		}

		if((selectedLeaves == null) && (dataObjectStore.get(portalObjectName) != null))
		{
		selectedLeaves = new PELeaf[1];
		selectedLeaves[0] = (PELeaf)dataObjectStore.get(portalObjectName);
		}
		}	
	
		// Recuperation du presse papier global

		DataClipboardManager clipboardDirectoryServer = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
	
		// Only the most recently added clipboard element is used, whatever else the clipboard
		// holds.
		cbLeaf = clipboardDirectoryServer.getLast();
	
		vpmTrace.println(" ReplaceVpmProduct Perform :LAST LEAF in Clipboard " + cbLeaf);
	
		if (cbLeaf == null) //pas de liens
		{
		parameters.put("LinkWithMessage",notingInClipboardMessage);
		}
	
		// A clipboard leaf of any other type is dropped and the message is swapped, so the
		// selection branch below renders this message instead of replacing anything.
		if ((cbLeaf != null) && cbLeaf.getType().getName().compareTo("PART_LIST") != 0) //le type doit etre PART_LIST
		{
		parameters.put("LinkWithMessage",typeNotAllowedMessage);
		cbLeaf=null;
		}
	
		if(cbLeaf != null)
		{
			vpmTrace.println("Replace identical case");
			// needs to clone the leaf that might be replaced later
			if(cbLeaf instanceof PENode)
			{
				cbLeaf = ((PENode)cbLeaf).PENodeClone();
			}
			else
			{
				cbLeaf = cbLeaf.PELeafClone();
			}
		}
	
		// With no selection the request just closes, even if the clipboard holds a valid leaf.
		if (selectedLeaves != null && selectedLeaves.length > 0)
		{
		        if(cbLeaf == null)
		        {
				ResultObject renderResult = HTMLStyleClass.getHTMLRenderHelper(this).
				render(parameters,requestObject);
				return renderResult;
			}
	
			// Leaves whose command succeeded go in linkOK and failed ones in linkKO. A leaf lands
			// in neither when the version or XML-expand check below fails.
			Vector linkOK = new Vector();
			Vector linkKO = new Vector();
	
			vpmTrace.println(" Link replace with : " + cbLeaf.getName());
	
			PAResult paResult 	= null;
			// Every pass sends and extends the clipboard leaf's original uuid, not the one the
			// previous pass extended.
			String baseUuid = cbLeaf.getUuid().toFullString();
	
			// Each pass overwrites the same parameter keys, so values from one link never reach
			// the next link's command, except _commandKey when the mask lookup throws.
			for(int i=0;i < selectedLeaves.length; i++)
			{
			PELeaf leaf = selectedLeaves[i];
	
			vpmTrace.println(" ==> Replace Link [" + i + "] on " + leaf.getName());
	
			xmlExpandRequired = vpmSettingsServices.isXMLExpandRequired();
	
			// Work is done only when compare returns 1 for the current VPM level against
			// "01.05.08" and XML expand is on; otherwise the pass skips the leaf entirely.
			if((versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.08") == 1) && (xmlExpandRequired == true))
			{
			
			String envName = null;
	
			if (cbLeaf != null)
			{
			envName  = cbLeaf.getUuid().getEnv();
			}
			else
			{
			envName = "default";
			}
	
			String roleNameValue = null;
			String roleNameTransfered = (String)parameters.get("_portalCommandName");
	
			if(roleNameTransfered != null)
			{
			roleNameValue = roleNameTransfered;
			}
	
			PortalAccessModel pam = vpmPAMServices.getPAM();
	
			try
			{
			// A failed lookup is ignored, leaving whatever "_commandKey" already held in the
			// request.
			PAResult maskResult = pam.getMaskOfstaticCommand("UpdateGraph");
			if (maskResult != null)
			{
			parameters.put("_commandKey",maskResult.getIdent());
			}
			}
			catch(Throwable any)
			{
			}
	
			String graphId="";
			Vector vClink = new Vector();
			// getGraphInfo returns the graph id and fills vClink; an empty result is sent as an
			// empty string instead of a PAList.
			graphId = vpmTreeServices.getGraphInfo(leaf,vClink);
			parameters.put("_graphId",graphId);
	
			if (vClink.size() != 0)
			{
			String[] tab_clinks = new String[vClink.size()];
			vClink.copyInto(tab_clinks);
			parameters.put("_clink",new PAList(PAList.STRING,tab_clinks));
			}
			else
			{
			parameters.put("_clink","");
			}
	
			parameters.put("_VpmUuid",baseUuid);
			parameters.put("_modificationType","Replace");
			parameters.put("_XMLVersion","1.00");
			parameters.put("_insertLog","1");
	
			double [] matrix = null;
	
			// With "same position" the clipboard leaf keeps its own relative placement; otherwise
			// the new link takes the placement of the link it replaces.
			if (toSamePosition)
			{
			matrix = cbLeaf.getRelativeTransformation();
			}
			else
			{
			matrix = leaf.getRelativeTransformation();
			}
	
			String [] cgmatrix = vpmMatrixServices.getStringMatrix(matrix);
			parameters.put("_matrix",new PAList(PAList.STRING,cgmatrix));
			String computedClink = "";
			try
			{
			paResult = pam.executeCommand(parameters);
	
			// Search for UE3DComActivated hidden attr
			String className = null;
	
			if (paResult != null)
			{
			PAMaskIF objectMask = paResult.getMask();
	
			if (objectMask != null)
			{
			Hashtable hiddenAttrs = objectMask.getHiddenAttributes();
			if (hiddenAttrs != null)
			{
			className = (String)hiddenAttrs.get("_UE3dcomActivated");
			}
			}
			}
	
			// An error with the hidden 3DCOM attribute ends the whole request here: the parameters
			// are rebuilt from scratch, the error page is returned, remaining leaves are not
			// processed, and no tree update or redirect is queued for leaves already in linkOK.
			if	((paResult.getError() != 0) && (className != null))
			{
			vpmTrace.println("\n Error et 3DCOM UE active");
	
			parameters.clear();
			parameters.put("_portalObject",portalObjectName);
			parameters.put("_portalResult",paResult);
	
			HTMLrenderHelper htmlRenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
		
			PAMaskIF objectMask = paResult.getMask();
	
			if(objectMask != null)
			{
			PACommandsIF commandsOnObject = null;
	
			parameters.put("_portalMaskOnObject", objectMask);
			commandsOnObject = objectMask.getCommands();
	
			vpmTrace.println("commandsOnObject = " + commandsOnObject);
	
			if(commandsOnObject != null)
			{
			parameters.put("_portalCommandsOnObject", commandsOnObject);
			}
	
			vpmTrace.println("commandsOnObject = " + commandsOnObject);
			}
			parameters.put("_RenderError", className);
			return htmlRenderHelper.render(parameters,requestObject);
			}
			else
			{
			if(paResult.getError() == 0)
			{
			vpmTrace.println("\n OK replace");
			linkOK.addElement(leaf);
	
			PAMaskIF changeMaskResult = paResult.getMask();
			// The scan stops at the attribute named "_ClinkInstance"; the computed clink and the
			// uncommitted-change count are read from that attribute's properties.
			int NbAttr = changeMaskResult.getNumberOfAttributes();
			PAAttribute paAttribute = null;
	
			for (int k=0;k<NbAttr;k++)
			{
			paAttribute = changeMaskResult.getAttribute(k);
			if (paAttribute.getAttributeName().equals("_ClinkInstance"))
			{
			break;
			}
			}
	
			computedClink = (String)paAttribute.getProperty("_ComputedClink");
	
			if (newCommitMode)
			{
			// In the new commit mode the returned count drives the commit and rollback icons for
			// this leaf.
			int count_modif = ((Integer) paAttribute.getProperty("_NbModifNotCommited")).intValue();
			vpmTrace.println("\n replace OK nb modif :" + count_modif);
			vpmTreeServices.updateCommitAndRollbackIcons(leaf, count_modif);
			}
			}
			else
			{
			vpmTrace.println("\n replace KO !");
			// Each failure appends "<BR>short: long<BR>", so with two failures the base message is
			// followed by two such blocks in loop order.
			vpmResultKOMessage = vpmResultKOMessage+"<BR>";
			vpmResultKOMessage = vpmResultKOMessage+paResult.getShortMessage();
			vpmResultKOMessage = vpmResultKOMessage+": ";
			vpmResultKOMessage = vpmResultKOMessage+paResult.getLongMessage();
			vpmResultKOMessage = vpmResultKOMessage+"<BR>";
					 
			vpmTrace.println("  message KO = "+vpmResultKOMessage);
			linkKO.addElement(leaf);
	
			}
			}
			}
			catch(Throwable ex)
			{
			// Any throwable counts as a failure; removeElement does nothing when the leaf was
			// never added to linkOK.
			ex.printStackTrace();
			linkOK.removeElement(leaf);
			linkKO.addElement(leaf);
			}
	
			String uuidstr = baseUuid;
	
			// computedClink stays "" when the command threw or failed, so the uuid then comes from
			// baseUuid alone. Each pass rebuilds it from baseUuid rather than chaining from the
			// previous pass.
			cbLeaf.setUuid(vpmDataServices.toCDMAUuid(uuidstr+computedClink));
			}
			}
			String resultDataStoreKey = null;
	
	
			PELeaf[] linkOKArray = new PELeaf[linkOK.size()];
	
			// nanoTime only feeds a temporary store key here; "_portalObject" is updated even when
			// nothing is stored under it.
			resultDataStoreKey = new String("temp"+String.valueOf(java.lang.System.nanoTime()));
	
			vpmTrace.println(" new dataStoreKey = " + resultDataStoreKey);
	
			// put new key on Html parameters
			parameters.put("_portalObject",resultDataStoreKey);
	
			if(linkOK.size() > 0)
			{
			linkOK.copyInto(linkOKArray);
			dataObjectStore.put(resultDataStoreKey,linkOKArray);
			}
	
			ResultObject renderResult = null;
	
			// Cloned after the loop, so src carries the uuid set on the last processed pass. The
			// clone keeps the deferred tree work apart from cbLeaf, which is still placed in the
			// page parameters below.
			final PELeaf src = (cbLeaf instanceof PENode) ? ((PENode)cbLeaf).PENodeClone() : cbLeaf.PELeafClone();
			final int fTypeAction = typeAction;
			final boolean fNewCommitMode = newCommitMode;
			final boolean fToSamePosition = toSamePosition;
	
			// Runs later on the Swing event thread and walks linkOK there, after perform has
			// already returned its result.
			Runnable doHere = new Runnable()
			{
			public void run()
			{
				vpmTrace.println(" === ReplaceVpmProduct::invokeLater === ");
				vpmTrace.println("                 START                  ");
	
				DataActionRecorder actionRecorder = null;
	
				// An undo action is recorded only in the old commit mode; the recorder comes from
				// the global directory server.
				if( !fNewCommitMode )
				{
					// Recuperation de l'actionRecorder pour l'undo futur
					DataGlobalDirectoryServer directoryServer = null;
					actionRecorder = (DataActionRecorder) directoryServer.get("DataActionRecorder");
				}
	
				// Replace de liens sur chaque noeud du presse papier
				for( int i=0; i<linkOK.size(); i++)
				{
					PELeaf selectionTarget = (PELeaf)linkOK.elementAt(i);
					PELeaf replacedLink	= treeManager.replaceNoCommittedLink(selectionTarget, src);
	
					// Mirrors the matrix choice sent to the server: either the clipboard leaf's
					// relative matrix, or both matrices copied from the replaced target.
					if( fToSamePosition )
					{
						double[] newMatrix = src.getRelativeTransformation();
						replacedLink.setRelativeTransformation(newMatrix);
					}
					else
					{
						double[] newMatrix = selectionTarget.getRelativeTransformation();
						replacedLink.setRelativeTransformation(newMatrix);
	
						newMatrix = selectionTarget.getTransformation();
						replacedLink.setTransformation(newMatrix);
					}
	
					if( !fNewCommitMode )
					{
						// on eregistre la cmd undo pour l'action ...
						actionRecorder.record(new RecordableDataAction((byte) fTypeAction, selectionTarget, replacedLink));				
					}
	
					vpmTypeServices.getIconColorAndAttributes(replacedLink);
	
					treeManager.update(replacedLink);
	
					VPM1PSNTreeNode psnfather = null;
					// The parent's "PSNRep" property holds the graph node to refresh; a missing
					// parent or property just skips the refresh.
					if (replacedLink.getFather()!= null)
					{
						psnfather = (VPM1PSNTreeNode)replacedLink.getFather().getSystemProperty("PSNRep");
					}
	
					if (psnfather != null)
					{
						psnfather.updateFromPELeaf(true,true);
					}
	
					// tous les clones...
					PELeaf[] similarLinks = vpmTreeServices.ReplaceAllSimilarLinks(selectionTarget, replacedLink);
					// Every other link found to be similar to the target is replaced too, and each
					// one and its parent graph node are refreshed the same way.
					for( int j=0; j<similarLinks.length; j++)
					{
						treeManager.update(similarLinks[j]);
	
						VPM1PSNTreeNode clonepsnfather = null;
						if (similarLinks[j].getFather()!= null)
						{
							clonepsnfather = (VPM1PSNTreeNode)similarLinks[j].getFather().getSystemProperty("PSNRep");
						}
	
						if (clonepsnfather != null)
						{
							clonepsnfather.updateFromPELeaf(true,true);
						}
					}
				}
	
				vpmTrace.println("                  END                   ");				
				vpmTrace.println(" === ReplaceVpmProduct::invokeLater === ");				
			}
			};
			
			SwingUtilities.invokeLater(doHere);
			
	
			// paResult is the result from the last processed leaf, so only that result decides
			// whether the confirmation page can be skipped.
			if(linkKO.size() == 0 && vpmSettingsServices.isConfirmationPageNotRequired() && IsConfirmationPageRemovable(paResult))
			{
				renderResult = close(requestObject);
			}
			else
			{
			vpmTrace.println("  generation du output render ");
			// Output types other than "text/html" get this empty result object.
			renderResult = new ResultObject(null,"");
	
			if(requestObject.getOutput().equals("text/html"))
			{
			// The page gets both lists and the OK message; the KO message is added only when at
			// least one link failed.
			parameters.put("LeafObject", cbLeaf);
	
			vpmTrace.println(" ReplaceVpmProduct Perform : running in "+"text/html");
	
			HTMLrenderHelper htmlRenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
	
			parameters.put("linkOK",linkOK);
			parameters.put("linkKO",linkKO);
			parameters.put("ResultOK", resultOKMessage);
	
			if(linkKO.size() > 0)
			{
			parameters.put("ResultKO", vpmResultKOMessage);
			}
	
			renderResult = htmlRenderHelper.render(parameters, requestObject);
	
			}
			}
	
			// The redirect replaces whatever was rendered above; the rendered result is stored so
			// the next servlet can read it by its key.
			if(linkOK.size() > 0)
			{
			// Redirect towards SendReplaceToCATIA servlet
	
			// between request running in this servlet and request for
			// running in SendReplaceToCATIAServlet, data from java context may
			// have changed ...
			// We need to compose data to be send via url parameters only.
	
			// Compose a new id datastore
			// recaputate parameters from original query
			Hashtable parm = getDecodedParametersAsHashtable(encodedParameters);
	
			// Update the new object name
			parm.put("_portalObject",resultDataStoreKey);
	
			// Encode parameter on a string to be sent on url.
			encodedParameters = getHashtableAsEncodedURLParameters(parm);
	
			String resultRedirectDataStoreKey = new String("temp"+String.valueOf(java.lang.System.nanoTime()));
	
			dataObjectStore.put(resultRedirectDataStoreKey,renderResult);
	
			DataSettingManager settingServer = null;
			settingServer = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			String protocol = settingServer.get("protocol");
	
			StringBuffer urlString= new StringBuffer();
			// The URL is the configured protocol value, then the servlet path, then the encoded
			// parameters, then "_replaceOutput" holding the key of the stored render result.
			urlString.append(protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.SendReplaceToCATIAServlet");
			urlString = urlString.append(encodedParameters);
			urlString = urlString.append("&_replaceOutput=");
			urlString = urlString.append(resultRedirectDataStoreKey);
	
			vpmTrace.println(" URL send = \n\t" + urlString.toString());
			renderResult = redirectTo(requestObject, urlString.toString());
			}
	
			return renderResult;
		}
		else
		{
			// Reached when no leaf was selected or the store held nothing under the given key.
			return close(requestObject);
		}
	}	
}
