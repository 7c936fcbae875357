package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle.HTMLStyleReplaceVpmProduct;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Replaces a link of the product by another object.
 */
public class ReplaceFromList extends RequestHelpers implements RequestPerform{

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  /**
   * Attribute Protocol
   */
  private static String protocol = " ";

  private StartPage startPage;

	// Strings to be displayed on the page

	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

	private static String str_Result_OK                 = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
	private static String str_Result_KO                 = ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.Result_KO");


String str_loading = "Loading...";

  	private BookmarkTreeManager treeManager=null;


/**
 * <b>Operation name:             </b>  <i>ReplaceFromList</i>
 * <b>Description of the operation:</b>
 * Initializes the start page and the protocol
 */

public ReplaceFromList(){
    super();
    vpmTrace.println("Constructor ReplaceFromList Object");
    startPage=StartPage.getInstance(false);
    DataSettingManager settingManager=(DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol is kept in a static field, so each new instance resets it for all instances.
    protocol = settingManager.get("protocol");
}

public ResultObject perform(RequestObject request) {

  // local copy so that the shared label is not altered by error messages
  String str_Result_KO = ReplaceFromList.str_Result_KO;

  ResultObject resultObject = null;

  String parameters = request.getParameters();
  vpmTrace.println(" ReplaceFromList Perform : PARAMETERS "+parameters);
  Hashtable parametersHashtable = getDecodedParametersAsHashtable(parameters);
  convertDates(parametersHashtable);

  String cmdPrivilege="LogReplaceFromList.SU";

  PELeaf part = null;
  PELeaf[] parts = null;
  String uuid = null;
  String objectParameter = (String)parametersHashtable.get("_portalObject");


  if (objectParameter != null) {
	// Restore the PELeaf objects from the data object store
	objectParameter = URLDecoder.decode(objectParameter);
    Object leafParameter = dataObjectStore.get(objectParameter);

    if (leafParameter instanceof PELeaf) {
	  parts=new PELeaf[1];
	  parts[0]=(PELeaf)leafParameter;
	}
	else {
	  parts=(PELeaf [])leafParameter;
	}
  // A stored single leaf is wrapped in a one-element array, so later code can always treat the
  // selection as an array; part is its first element, or stays null when the alias is missing.
  vpmTrace.println(" Leaves length = "+ (parts==null?0:parts.length) );
  if (parts != null) part=parts[0];

  }


  vpmTrace.println(" ReplaceFromList Perform : part = "+part);




  String env = null;
  if (part != null) {
	env = (part.getUuid()).getEnv();
  }
  else {
	// Without a selected leaf the environment falls back to "default".
	env = "default";
  }


  // We need the PortalAccesModel to execute the command selected by the end-user
  PortalAccessModel pam = vpmPAMServices.getPAM();

  String cmdKey = (String)parametersHashtable.get("_portalButton");
  vpmTrace.println(" ReplaceFromList Perform : commandAlias = "+cmdKey);
  // Below are the attributes that have to be communicated to the following commands

  CATISpecObject cmdObject = null;
  PACommandIF cmd = null;
  PACommandsIF cmds = null;

  PAMaskIF maskOnObject = null;

	//TILL THIS POINT, ONLY ONE LEAF SELECTED


	/**
	 * This case happen when there is no end-user choice to do ...
	 * The command have to be executed first

	 */
	if (cmdKey==null && part!=null) {
		vpmTrace.println(" ReplaceFromList Perform : Run a special command for INIT mode");
		uuid=part.getUuid().toFullString();
		parametersHashtable.put("_VpmUuid",uuid);
		cmdObject = pam.getObject(uuid,part.getType().getName(),part.getUuid().getEnv());

		if (cmdPrivilege!= null) {
		  cmd = pam.getCommandOnObject(cmdObject,cmdPrivilege);
		}
		vpmTrace.println(" ReplaceFromList Perform : commandOnObject = "+cmd);
		if (null!=cmd){
			Hashtable hiddenAttributes = ((PACommand)cmd).getHiddenAttributes();
			if (hiddenAttributes!=null) {
				String strValue=(String)hiddenAttributes.get("_commandKey");
				if (strValue!=null && !strValue.equals("")){
					vpmTrace.println(" ReplaceFromList Perform : _commandKey.value = "+strValue);
					parametersHashtable.put("_commandKey",strValue);
				}
			}
		}

	}

  vpmTrace.println("_uuidObject = "+uuid );
  if (uuid != null) {
			parametersHashtable.put("_VpmUuid",uuid );
  }

  // Set the Clink on the Hastable
  String clink = getCLink(part);
  vpmTrace.println("clink = "+clink );  
  if (clink != null) {
			parametersHashtable.put("_CLink",clink );
  }

  // set the source node uuid on the Hastable
  String fatherUuid = getFatherUuid( part );
  vpmTrace.println("fatheruuid = "+fatherUuid );
  if (null != fatherUuid) {
		parametersHashtable.put("_UuidFather",fatherUuid );
  }


  // Get the ident of the command
  String ident = null;
  PAResult result = null;

  /**
   * This case happens when the end-user has selected a button
   */
  if (cmdKey!= null) {
	// This value is read again at once from _commandKey; the button only says that a choice was
	// made.
	cmdKey = cmdKey.replace('+',' ');

	// We search for the command that have to be executed
	cmdKey = (String)parametersHashtable.get("_commandKey");
	vpmTrace.println(" ReplaceFromList Perform : commandKey = "+cmdKey);
	ident=getIdentFromCommandKey(cmdKey);
	vpmTrace.println(" ReplaceFromList Perform : ident = "+ident);

  }

	// An ident of "-1" from the chosen command key means the user cancelled, so the window is
	// closed without running any command.
	if (null != ident && ident.equals("-1")) {
		// Here , we view that we are in the cancel case
		vpmTrace.println(" ReplaceFromList Perform CANCEL ");

		String nextPage = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
		CSSRedirectPage p = new CSSRedirectPage("wait...", nextPage);
		resultObject = new ResultObject(p.toString());
		return resultObject;
	}



  vpmTrace.println(" ReplaceFromList Perform : Loop on the next command");
  //------------------------------------
  // Execute the command
  //------------------------------------
  try {
	  result = pam.executeCommand(parametersHashtable);

	  vpmTrace.println(" PAResult on Command selected "+result);
	  if (null!=result) {

		// The result is enought to go on to the next step
		// Get the maskOnObject returned (to check if it is the waited one)
		maskOnObject = result.getMask();

		// Get the object on which the command have to be executed ...

		try {
			cmdObject = result.getObject();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		vpmTrace.println(" ReplaceFromList Perform: result ShortMessage "+result.getShortMessage());
		vpmTrace.println(" ReplaceFromList Perform: result getLongMessage() "+result.getLongMessage());
		vpmTrace.println(" ReplaceFromList Perform: result omaskOnObject() "+maskOnObject);		vpmTrace.println(" ReplaceFromList Perform: result result.getObject(); () "+cmdObject);
		vpmTrace.println(" ReplaceFromList Perform: result result.haveToRefreshTree(); () "+result.haveToRefreshTree());
		vpmTrace.println(" ReplaceFromList Perform: result _CommandName :"+cmdPrivilege);

		// If the command is finish, then just do the update needed
		if (result.haveToRefreshTree() && (cmdObject!=null)) {

			treeManager= BookmarkTreeManager.getInstance();

			boolean newCommit = vpmSettingsServices.isNewCommitModification();

			// Lists of links for displaying success or failure in the confirmation page.
			Vector newLinkOk=new Vector();
			Vector koLinks=new Vector();

			vpmTrace.println(" Refresh tree ");

		    DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

			PELeaf newSuccessor;

			// Replace the object
			if (((part != null) && (part.getFather()==null))|| (cmdObject == null))
			{
			  // Possible if top (Root) node

			  String envin = part.getUuid().getEnv();
			  String uuidin = part.getUuid().toFullString();
			  String strType = part.getType().toString();

			  if (cmdObject==null)
			  {
			    cmdObject = pam.getObject(uuidin, strType, envin);
		      }

			  newSuccessor = vpmDataServices.fromSPCToPELeaf(cmdObject,(String)parametersHashtable.get("_VpmUuid"));

			  newSuccessor.getAttributeValues();

			}
			else
			{
			  // Get the new leaf (used when we have selected a newLeaf)
			  newSuccessor = vpmDataServices.fromSPCToPELeaf(cmdObject);
			}

			//updateGraph
			PELeaf partInit = null;

			// parts must not be null here: the array size is read before the loop checks for null,
			// so a request without _portalObject that still reaches this point fails on this line.
			PELeaf[] replaceLeaves = new PELeaf[parts.length];
			String successorUuid = newSuccessor.getUuid().toFullString();
			Vector newNodes = new Vector();

			for (int i = 0; (parts!=null) && (i < parts.length); i++) {

			  //-------------------------------
			  // call Update Graph
			  //-------------------------------

			  partInit = parts[i];

			  // One UpdateGraph command runs per selected leaf, and all of them use the same
			  // newSuccessor; a failure on one leaf does not stop the others.
			  newSuccessor.setUuid(vpmDataServices.toCDMAUuid(successorUuid));
			  PAResult resultGraph=executeUpdateGraph(pam, partInit, newSuccessor);

			  if (resultGraph.getError() !=0) {

					// ******* Case Table KO ******
					vpmTrace.println(" Update Graph ");
				 String scKey =(String)parametersHashtable.get("_portalObject");

				 // The request parameters are replaced by the key and the failed result only, so
				 // any later use of the table sees just these two entries.
				 parametersHashtable.clear();
				parametersHashtable.put("_portalObject",scKey);
				parametersHashtable.put("_portalResult", resultGraph);
					// Messages add up, so with two failures the label holds the base text followed
					// by both short and long messages, each ending with a line break.
					String str_TempResult_KO = str_Result_KO + "<BR>";
					str_TempResult_KO +=resultGraph.getShortMessage();
					str_TempResult_KO +=": ";
					str_TempResult_KO +=resultGraph.getLongMessage();
					str_TempResult_KO +="<BR>";
					str_Result_KO = str_TempResult_KO;
					vpmTrace.println("  message KO = "+str_Result_KO);

					koLinks.addElement(partInit);

			  }
			  else {
				newLinkOk.addElement(partInit);
				// Each link gets its own copy, with the uuid of its computed CLink, fixed when this
				// request finishes for the deferred tree update below.
				newNodes.addElement((newSuccessor instanceof PENode)?  ((PENode)newSuccessor).PENodeClone()	 :newSuccessor.PELeafClone());
			  }


			   int nbModifNotCommited = 0;

			   // display commit and rollback symbols in the new commit mode
			   if (newCommit){
				   PAMaskIF maskTemp=resultGraph.getMask();
				   int nbAttr = maskTemp.getNumberOfAttributes();
				   PAAttribute attribute = null;
				   // The scan stops on _ClinkInstance; if no attribute has that name, attribute is
				   // left on the last one, or stays null when the mask is empty.
				   for (int j =0;j< nbAttr;j++){
					  attribute=maskTemp.getAttribute(j);
					  if (attribute.getAttributeName().equals("_ClinkInstance")){
						break;
					  }
				   }

				   // update the icon
				   vpmTreeServices.updateCommitAndRollbackIcons(partInit, (Integer)attribute.getProperty("_NbModifNotCommited"));
			   }


			}



		  // Tree changes are deferred to the Swing event thread, so they run after this method has
		  // returned its page; the confirmation page and the redirect below do not wait for the
		  // tree to be updated.
		  SwingUtilities.invokeLater(new Runnable() {
				public void run() {

				  vpmTrace.println(" === ReplaceFromList::invokeLater === ");
				  vpmTrace.println("                START                 ");
				  DataActionRecorder recorder = null;
				   if (!newCommit){
				   	 recorder = (DataActionRecorder)DataGlobalDirectoryServer.get("DataActionRecorder");
				   }
				  for (int j=0;j<newLinkOk.size();j++)
				  {
					PELeaf initPart=(PELeaf)newLinkOk.elementAt(j);

					VPM1PSNTreeNode prepsn;


					// Only links whose graph update returned error 0 reach this loop; failed links
					// stay in koLinks and their tree nodes are left unchanged.
					PELeaf newLeaf = treeManager.replaceNoCommittedLink(initPart, (PELeaf)newNodes.elementAt(j));

					// update with transformation
					newLeaf.setRelativeTransformation(initPart.getRelativeTransformation());
					// In the new commit mode no action is recorded; the commit and rollback icons
					// set earlier stand in for the recorded action.
					if (!newCommit){
					 	recorder.record(new RecordableDataAction((byte) 32,initPart,newLeaf));
				 	}

				 	vpmTypeServices.getIconColorAndAttributes(newLeaf);
					treeManager.update(newLeaf);

					if(newLeaf.getFather()!=null)
					{
	 					prepsn=(VPM1PSNTreeNode) newLeaf.getFather().getSystemProperty("PSNRep");
	 					if(prepsn!=null)  prepsn.updateFromPELeaf(true, true);
					}
					//change all the simillar nodes when replace or reconnect

					PELeaf[] sucLeaves = vpmTreeServices.ReplaceAllSimilarLinks(initPart, newLeaf);

					// Every other link pointing at the same object is replaced too, and each
					// parent representation is refreshed so all similar nodes show the new object.
					for (int k=0;k<sucLeaves.length;k++) {
									treeManager.update(sucLeaves[k]);
									if(newLeaf.getFather()!=null)
									{
										prepsn=(VPM1PSNTreeNode) sucLeaves[k].getFather().getSystemProperty("PSNRep");
										if(prepsn!=null)  prepsn.updateFromPELeaf(true, true);
									}
					}

			  	}
			 	vpmTrace.println("                 END                  ");
			 	vpmTrace.println(" === ReplaceFromList::invokeLater === ");
		  	}
			});


		PELeaf[] addedSuc = new PELeaf[newLinkOk.size()];
		newLinkOk.copyInto(addedSuc);
		//save the "replace" table.
		String dataKey_SUCLeaf = new String("temp"+String.valueOf(System.nanoTime()));
  		vpmTrace.println(" new dataStoreKey = "+ dataKey_SUCLeaf);
		parametersHashtable.put("_portalObject", dataKey_SUCLeaf);

		// Nothing is stored when every link failed, and the redirect below then does not happen
		// either.
		if (newLinkOk.size()> 0) {
			dataObjectStore.put(dataKey_SUCLeaf, addedSuc);
		}

	 //2.  verify if there is a need to open a confirmation page
		//check all conditions : KOLinks and confirmation page removable
		if (  (koLinks.size()==0)
			 &&	(vpmSettingsServices.isConfirmationPageNotRequired())
			 && (IsConfirmationPageRemovable(result) )
			 )
		{
		  resultObject = close(request);
		}
		else
		{
			/**
			 *  Display the result of the replacement
			 */

			 vpmTrace.println("  generation du output render ");
			 ResultObject outputObject = new ResultObject(null,"");
			 parametersHashtable.put("LeafObject", newSuccessor);

			  parametersHashtable.put("linkOK", newLinkOk);		// List of new links

			  parametersHashtable.put("linkKO", koLinks);			// List of failed links


			 parametersHashtable.put("ResultOK", str_Result_OK);		// Label of the result page
			 if (koLinks.size()>0) {
				parametersHashtable.put("ResultKO", str_Result_KO);		// Label of the result page
			 }



			  HTMLrenderHelper htmlRenderHelper = new HTMLStyleReplaceVpmProduct();
			  vpmTrace.println(" ReplaceVpmProduct html page ");
			  resultObject = htmlRenderHelper.render(parametersHashtable, request);
		}

			// When at least one link succeeded, the page built above is not returned straight
			// away; it is stored and passed by key to the servlet that sends the new tree lines to
			// CATIA, together with the key of the replaced leaves.
			if(addedSuc.length>0){

				 ResultObject output_ = resultObject;
				 resultObject=null;

				//Save the current generated ResultObject to be used in the redirectTo URL for SendReplaceToCATIAServlet
				String dataKey_output = new String("temp"+String.valueOf(System.nanoTime()));
				dataObjectStore.put(dataKey_output, output_);

				// Redirection to send the new set of tree lines to Catia.
				String url = settingManager.get("protocol") + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.SendReplaceToCATIAServlet";

				 url = url + "?_replaceOutput=" + dataKey_output
										 + "&_portalObject="+ dataKey_SUCLeaf;

				vpmTrace.println(" URL send = \n\t" + url);
				resultObject = redirectTo(request, url);

			}
			return resultObject;
		 }
	  // Reached only when the tree needs no refresh or no object came back; the result is passed
	  // to the page when the command is finished or failed, and the commands offered come from the
	  // mask first and the object second.
	  if ((result.isLastStep()) || (result.getError()!=0))
	  {
		parametersHashtable.put("_portalResult",result);
	  }
			if (cmds==null && maskOnObject!= null ) {
				cmds = maskOnObject.getCommands();

				// Call the proxy To get the commands that can be executed on the object
				vpmTrace.println(" ReplaceFromList Perform : commandsOnObject = "+cmds);
			}
			if (cmds==null && cmdObject!= null ) {

					// Call the proxy To get the commands that can be executed on the object
					cmds = pam.getAllCommandsOnObject(cmdObject);
					vpmTrace.println(" ReplaceFromList Perform : commandsOnObject = "+cmds);
				}

	  }
	}catch(Throwable e) {
	  e.printStackTrace();
	}


	vpmTrace.println(" fin ... generate output");

  startPage.change(100,str_loading);
  ResultObject outputObject = new ResultObject(null,"");
  if (request.getOutput().equals("text/html")) { //$NON-NLS-1$

		vpmTrace.println(" ReplaceFromList Perform : running in text/html");
		HTMLrenderHelper htmlRenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

		if (part != null) {
		  parametersHashtable.put("_portalObject", objectParameter);
		}

		if (cmdObject != null) {
		  parametersHashtable.put("_portalSpecObject", cmdObject);
		}

		if (cmds != null) {
		  parametersHashtable.put("_portalCommandsOnObject", cmds);
		}

		vpmTrace.println("commandsOnObject = "+cmds );

		if (maskOnObject != null) {
		  parametersHashtable.put("_portalMaskOnObject", maskOnObject);
		}

	  outputObject = htmlRenderHelper.render(parametersHashtable, request);



  }

  return outputObject;

}
/**
 * Return the uuid link of the current Leaf
 * @return JavaObject the identifier
 */
protected String getCLink(PELeaf leaf)
{
	//the CLink holds the rel. ID
	if(leaf!=null)
	{
		// The CLink of a CDMAUuid holds the relation identifier, converted to a string here; a
		// null leaf gives null, so no _CLink parameter is set.
		byte[] relID= ((CDMAUuid) (leaf.getUuid())).getCLink();
		byteToStringService conv= new byteToStringService();
		return conv.seqToString(relID);
	}
	return null;
}

private PAResult executeUpdateGraph(PortalAccessModel pam, PELeaf toReplace, PELeaf newLeaf){
  //Build the hastable parameters
	PAResult result = null;
	Hashtable updateGraphParams = new Hashtable();

	try {
		// If the static command cannot be found, the call goes ahead without a _commandKey.
		PAResult resCommand = pam.getMaskOfstaticCommand("UpdateGraph");
		if (resCommand != null)
			updateGraphParams.put("_commandKey",resCommand.getIdent());
	} catch (Throwable e1) {
	}

	Vector<String> links = new Vector<String>();
	String clinkInstanceId = vpmTreeServices.getGraphInfo(toReplace,links);

	updateGraphParams.put("_graphId",clinkInstanceId);

	// With no graph links an empty string is sent in place of a list.
	if (links.size() != 0) {
	  String[] infoLinksTable = new String[links.size()];
	  links.copyInto(infoLinksTable);
	  updateGraphParams.put("_clink", new PAList(PAList.STRING, infoLinksTable));
	} else
	  updateGraphParams.put("_clink", "");

	updateGraphParams.put("_VpmUuid",newLeaf.getUuid().toFullString());
	updateGraphParams.put("_modificationType","Replace");

	updateGraphParams.put("_insertLog" , "1");

	try {
	  result = pam.executeCommand(updateGraphParams);

	  vpmTrace.println(" PAResult on Command selected "+result);
	  if (null != result) {

		if (result.getError()==0){
		  PAMaskIF maskOnObject = result.getMask();

		  vpmTrace.println(" ==> ReplaceFromList / Update Graph");
		  vpmTrace.println(" Error = "+result.getError());
		  vpmTrace.println(" ShortMessage = "+result.getShortMessage());
		  vpmTrace.println(" getLongMessage = "+result.getLongMessage());
		  vpmTrace.println(" maskOnObject = "+maskOnObject);
		  //---------------------

		  PAAttribute attribute=null;
				int nbAttr = maskOnObject.getNumberOfAttributes();
				int i=0;
				// The attribute found by this scan gives the computed CLink; when none is named
				// _ClinkInstance, the last attribute read is used.
				while (i < nbAttr){
				  attribute=maskOnObject.getAttribute(i);
				  if (attribute.getAttributeName().equals("_ClinkInstance")){
					break;
				  }
				  i=i+1;
				}


		  String uuid =  newLeaf.getUuid().toFullString();
		  vpmTrace.println("\t\t _ComputedClink = "+(String)attribute.getProperty("_ComputedClink"));

		  // The new leaf's uuid becomes its full uuid followed by the computed CLink, so the leaf
		  // shown in the tree names the new link instance and not only the object.
		  uuid = uuid + (String)attribute.getProperty("_ComputedClink");
		  vpmTrace.println("\t\t uuid = "+uuid);

		  newLeaf.setUuid(vpmDataServices.toCDMAUuid(uuid));
		  }
	}
	} catch (Throwable e) {
	  e.printStackTrace();
	}


	return result;

}



}
