package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;

public class GetContext  extends RequestHelpers implements RequestPerform {

    private static  Trace    vpmTrace = Trace.getInstance("VPMGetContext");
    
    /**  the protocol used in server communication: https, http... */
    private static String protocol = " ";

	
	private StartPage startPage;
	/**  Name of the command to perform */ 
	private String _CommandName = null;
	
    /** The string "Loading" in the good language */
    private String str_Loading =PELanguage.getWidgetsString("Loading_Str");
   
    private String Str_Context_For =" Context for ";
    
    /** Created virtual config node */
	private PENode virtualCfgNode=null;
	/** Created virtual root node */
	private PENode virtualRootNode=null;
	/**
	 * Constructor
	 */
	public GetContext() {
		super();
        vpmTrace.println("Constructor GetContext Object");
		startPage=StartPage.getInstance();
		 /** Get the MasterSettingManager */
        DataSettingManager MasterSettingManager = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"));
        /** Get the protocol */
        protocol = MasterSettingManager.get("protocol");
	}
	
public ResultObject perform(RequestObject rqo) {
        
        CommonSupport.showWaitingCursor();
        
        vpmTrace.println("==>GetContext::Perform");

        /** Get the parameters that were passed to the execute() method */
        Hashtable hashtable_args = getDecodedParametersAsHashtable(rqo.getParameters());
        
        /////////////////////////
        // Start Page
        /////////////////////////
        ResultObject res = launchStartPage(startPage, str_Loading, rqo, hashtable_args);
        // A non-null result means the start page handled this request, and the command is not
        // executed.
        if (res != null) return res;
        
        /** Get the Command selected */
        String commandName=(String)hashtable_args.get("_portalCommandName");
        // The command name is kept on the instance, so a request without _portalCommandName reuses
        // the name from an earlier request.
        if (commandName != null) {
            this._CommandName = commandName;
        }
        vpmTrace.println("_CommandName = "+_CommandName);
        
        /** Get the Portal Selection */
        PELeaf part = null;
        /** Get the QuerySource Object */
        String dataStoreKey = (String)hashtable_args.get("_portalObject");
        if (dataStoreKey != null) {
            // The key is decoded before lookup. The decoded form is what gets stored back under
            // _portalObject for rendering.
            dataStoreKey= URLDecoder.decode(dataStoreKey);
            part = (PELeaf) dataObjectStore.get(dataStoreKey);
        }
        vpmTrace.println(" part = "+part
                +" ( dataStoreKey = "+dataStoreKey+" )");
        
        // There may not be any selected object, in such case, we'll just get the PAM
        // and execute a command to the top
        String strPamName = vpmPAMServices.CLASSIC_VPM1;
        // The PAM is chosen from the selected part's source. Without a selection, the CLASSIC_VPM1
        // PAM is used.
        if( part != null )
        {
            strPamName = part.getFrom().getName();
        }
        PortalAccessModel pam = vpmPAMServices.getPAM(strPamName);
        
        /** Get the Command selected */
        String commandAlias = (String)hashtable_args.get("_portalButton");
        vpmTrace.println(" commandAlias = "+commandAlias);
        vpmTrace.println("\n\n");
        
        /** define Portal Result parameters */
        CATISpecObject specObject=null;
        PACommandIF commandOnObject=null;
        PACommandsIF commandsOnObject=null;
        PAMaskIF maskOnObject=null;
        
        /** Init mode */
        if (commandAlias == null && part != null) {
            vpmTrace.println("## Run a special command for INIT mode");
            String module_uuid = part.getUuid().toFullString();
            /** Set module UUID */
            hashtable_args.put("_VpmUuid",module_uuid);
            String _rqoruid = module_uuid;
            String type_name = ((PELeaf)part.getType()).getName();
            String env = part.getUuid().getEnv();
            /** Get the Spec Object corresponding to the selected uuid */
            specObject = pam.getObject(_rqoruid, type_name, env);
            /** Get the GraphId */
            String graphId=vpmTreeServices.getGraphId(part);
            if (graphId!=null){
                hashtable_args.put("_GraphId",graphId);
            }
            /** Create a virtual Root Node */
            if (this.virtualRootNode==null){
                PEType	typ=vpmTypeServices.get(strPamName).getType("PART_LIST");
                PEType	cfgTyp=vpmTypeServices.get(strPamName).getType("TEMP_CONFIG_HANDLER");
                String[] attr = new String[0];
                this.virtualRootNode= new PENode(null,typ,attr,null);
                this.virtualCfgNode= new PENode(null,cfgTyp,attr,null);
                // The new graph id comes from the virtual config node's hash, so it stays stable
                // for as long as this instance keeps that node. The virtual nodes are created only
                // once per GetContext instance.
                String _GraphIdNew=new Integer(Math.abs(this.virtualCfgNode.hashCode())).toString();
                hashtable_args.put("_GraphIdNew",_GraphIdNew);
               }
            /** Get the InitCommand */
            vpmTrace.println("_CommandName = "+_CommandName);
            if (_CommandName!=null){
                // Without a command name, no init command is looked up and no _commandKey is
                // added.
                commandOnObject = pam.getCommandOnObject(specObject, _CommandName);  
            }
            vpmTrace.println(" commandOnObject = "+commandOnObject);
            if (commandOnObject != null) {
                /** Get the Hidden Attributes */
                Hashtable hashtable = ((PACommand)commandOnObject).getHiddenAttributes();
                if (hashtable != null) {
                    /** Get the _commandKey hidden attributes */
                    String str = (String) hashtable.get("_commandKey");
                    // An empty _commandKey is not forwarded.
                    if (str != null && str.length() != 0) {
                        vpmTrace.println("_commandKey.value = " + str);
                        hashtable_args.put("_commandKey", str);
                    }
                }
            } else {
                vpmTrace.println(" specObject = "+specObject);
            }
            boolean maskRequired = cdmaProperties.getBoolean("MaskRequired");
            if(maskRequired) {
            	// This is only set when the MaskRequired property is on.
            	hashtable_args.put("_XMLVersion","1.00");
            }
        }
        
        /** Next command mode */
        if (commandAlias != null) {
            String s = commandAlias.replace('+', ' ');
            
            /** Get the _commandKey hidden attributes */
            String commandKey=(String) hashtable_args.get("_commandKey");
            vpmTrace.println("commandKey = "+commandKey);
            String ident=getIdentFromCommandKey(commandKey);
            vpmTrace.println("ident = "+ident);
        }
        vpmTrace.println("\n\n");
        
        vpmTrace.println("## Loop on the next command");
        try {
            vpmTrace.println(" >> Before accessModel).executeCommand()");
            vpmTrace.println(" hashtable_args = "+hashtable_args);
            vpmTrace.println("\n");
            long timeDiffExeCbeg=System.currentTimeMillis();
            /** Get the PAResult corresponding to the arguments hashtable_args */
            PAResult result = pam.executeCommand(hashtable_args);
            long timeDiffExeCend=System.currentTimeMillis();
            vpmTrace.println("\t executeCommand / ellapsed time = "+ ((float)(timeDiffExeCend-timeDiffExeCbeg))/1000.0+" sec");
            vpmTrace.println(" PAResult on Command selected "+result);
            if (result != null) {
                /** Get the mask on object */
                maskOnObject = result.getMask();
                // A failure reading the result object leaves specObject as it was, which is the
                // init-mode object or null.
                try{
                /** Get the object */
                specObject = result.getObject();
                } catch(Throwable e){
                    e.printStackTrace();
                }
                
                vpmTrace.println(" result on Command selected :");
                vpmTrace.println("\t ShortMessage = "+result.getShortMessage());
                vpmTrace.println("\t getLongMessage()= "+result.getLongMessage());
                vpmTrace.println("\t maskOnObject() = "+maskOnObject);
                vpmTrace.println("\t getObject() = "+specObject);
                vpmTrace.println("\t haveToRefreshTree() = "+result.haveToRefreshTree());
                vpmTrace.println("\t _CommandName = "+_CommandName);
                vpmTrace.println(" result on Command selected isLastStep() = "+result.isLastStep()
                        +",  getError() = "+result.getError());
                
                // Error codes 0 and -2 are not treated as errors. With -2 the result still goes
                // through the last-step handling.
                if (result.getError()!=0 && result.getError()!=-2){
                    /** Error case, set the result so that the render
                     * can show the right error page
                    */
                    hashtable_args.put("_portalResult", result);
                } else if (result.isLastStep()) {
                    BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();
                    /** Set The Result */
                    hashtable_args.put("_portalResult", result);
                    PAMaskIF maskContext = result.getMask();
                    /** Get Root Node of the Tree */
                    PENode rootLeaf=getRootForContext(part,maskContext,virtualRootNode,virtualCfgNode);
                    
                    /** Build the Tree */
                    if (rootLeaf!=null ){
                        ExpandTree expandTree = new ExpandTree(null);
                        /** Set the children of the Root Node to null*/
                        rootLeaf.setChildren(null);
                        /** Set the children of the Leaf Node to null*/
                        ((Node)rootLeaf.getsiblingTreeLeaf2()).setLeafList(null);
                        int numberOfAttributes = maskContext.getNumberOfAttributes();
                        /** Get the anAttr */
                        PAAttribute anAttr = null;
                        /** Number of children to expand */
                        Vector newChildren=null;
                        // Only the first _ExpandDependenciesInstance attribute is expanded. Later
                        // ones are ignored.
                        for (int i=0 ; i< maskContext.getNumberOfAttributes() ; i++){
                            anAttr = maskContext.getAttribute(i);
                            vpmTrace.println("\t anAttr["+i+"] = "+anAttr.getAttributeName());
                            if (anAttr.getAttributeName().equals("_ExpandDependenciesInstance")){
                                /** Get the children corresponding to the dependency to the current part */
                                newChildren= expandTree.buildTree(rootLeaf, anAttr,"_ExpandedDependencies",true);
                                /** Stop the loop */
                                break;
                            }
                        }
                        if (newChildren!=null ){
                            Object[] objTab;
                            PELeaf[] newChildtab;
                            PELeaf[] nodesToSelect;
                            // buildTree returns a Vector whose element 0 holds the new children
                            // and element 1 holds the nodes to select.
                            objTab=(Object[])newChildren.elementAt(0);
                            newChildtab=(PELeaf[]) objTab;
                            if (newChildtab!=null && newChildtab.length>0){
                                vpmTrace.println("\t newChildren.length = "+newChildtab.length);
                                if (vpmTrace.getActive()) vpmTreeServices.dumpTree(newChildtab[0].getFather());
                            
                                /** If the root is open close it */
                                if(bookmarkTreeManager.isOpen((PELeaf)rootLeaf)){
                                    bookmarkTreeManager.closeNode((PELeaf)rootLeaf, true);
                                }
                                /** Expand the first level of the Root */
                                vpmTreeServices.expandRoot(bookmarkTreeManager,rootLeaf);
                                objTab=(Object[])newChildren.elementAt(1);
                                nodesToSelect =(PELeaf[]) objTab;
                                nodesToSelect=vpmTreeServices.getNodesToSelect(rootLeaf,nodesToSelect);
                                int len = nodesToSelect.length;
                            
                                // Update the tree to get correct display
                                bookmarkTreeManager.update();
                                // Select nodes
                                bookmarkTreeManager.setSelection(nodesToSelect);
                            }
                        }
                    }
                    // No message when no root was found; the command setup below still runs.
                    if (rootLeaf!=null) bookmarkTreeManager.displayMessage(PELanguage.getWidgetsString("Context_Found")
                                                       +((PELeaf)rootLeaf).getNodeIdentifyingString());
                    
                    /** Get the list of commands if any */
                    if (commandsOnObject == null && maskOnObject != null) {
                        commandsOnObject = maskOnObject.getCommands();
                        vpmTrace.println("commandsOnObject && maskOnObject = "+commandsOnObject);
                    }
                    /** Set the maskOnObject to null */
                    maskOnObject=null;
                }
                
                // This is the fallback for non-last steps. Commands come from the mask if there is
                // one, otherwise from the spec object.
                if (commandsOnObject == null && maskOnObject != null) {
                    commandsOnObject = maskOnObject.getCommands();
                    vpmTrace.println("commandsOnObject && maskOnObject = "+commandsOnObject);
                }else if (commandsOnObject == null && specObject != null) {
                    commandsOnObject = pam.getAllCommandsOnObject(specObject);
                    vpmTrace.println("commandsOnObject && specObject = "+commandsOnObject);
                }
            }
               
        } catch (Throwable e) {
        	// Any failure while executing is swallowed. Rendering still goes on with whatever
        	// part, specObject and commands were gathered before the failure.
        	if (vpmTrace.getActive()) e.printStackTrace();
        }
        
        startPage.change(100, str_Loading);
        ResultObject rso = new ResultObject(null, "");
        // Only text/html output is rendered. Any other output type gets an empty ResultObject.
        if (rqo.getOutput().equals("text/html") ) {
            vpmTrace.println(" GetContext Perform : running in text/html");
            
            /** Call the right HTML helper */
            HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
            
            vpmTrace.println("\n\n\n\n\n part = "+part);
            vpmTrace.println(" specObject = "+specObject);
            vpmTrace.println(" commandsOnObject = "+commandsOnObject);
            vpmTrace.println(" maskOnObject = "+maskOnObject);
            
            /** Store the _portalObject in the hash table so that
             * it can be retrieve by the next render function
             */
            if (part != null) {
                hashtable_args.put("_portalObject",dataStoreKey);
            }
            /** Store the _portalSpecObject in the hash table so that
             * it can be retrieve by the next render function
             */
            if (specObject!=null){
                hashtable_args.put("_portalSpecObject",specObject);
            }
            /** Store the _portalCommandsOnObject in the hash table so that
             * it can be retrieve by the next render function
             */
            if (commandsOnObject!=null){
                hashtable_args.put("_portalCommandsOnObject",commandsOnObject);
            }
            /** Store the _portalMaskOnObject in the hash table so that
             * it can be retrieve by the next render function
             */
            if (maskOnObject!=null){
                hashtable_args.put("_portalMaskOnObject",maskOnObject);
            }
                rso = helper.render(hashtable_args, rqo);           
           
        }

        // The waiting cursor is hidden on every path that reaches here. An early return at the
        // start page leaves it as the start page set it.
        CommonSupport.hideWaitingCursor();
        return rso;
    }
	
	/**
	 * Gets the root node of the context described by the mask. When the context belongs
	 * to another graph than the selected leaf, the given virtual nodes are filled and
	 * added to the bookmark tree.
	 * @param selectedLeaf the selected leaf
	 * @param m the mask returned by the context command
	 * @param tmpPEnodeRoot the virtual root node
	 * @param tmpPEnodeCfg the virtual config node
	 * @return the root node of the context, or null
	 */
	private PENode getRootForContext(PELeaf selectedLeaf,PAMaskIF m, PENode tmpPEnodeRoot, PENode tmpPEnodeCfg){


		PAAttribute anAttr = null;
		PENode product=null;
		String graphIdSelectedObject=null;
		String graphIdContext=null;
		String rootFile=null;
		try{
			/** Loop on the attributes of the mask */
			int noa = m.getNumberOfAttributes();
			// If several attributes are named _ExpandDependenciesInstance, the last one's _Root
			// and _GraphId win.
			for (int i=0 ; i< noa ; i++){
				anAttr = m.getAttribute(i);
				vpmTrace.println("--- "+i+".att = "+anAttr.toString());
				if (anAttr.getAttributeName() .
						equals("_ExpandDependenciesInstance")){
					rootFile=(String)anAttr.getProperty("_Root");
					vpmTrace.println("\n --- RootFile =  "+rootFile);
	
					graphIdContext=(String)anAttr.getProperty("_GraphId");
					vpmTrace.println("\n --- GraphID = "+graphIdContext);
				}
			}
	}catch(PortalAccessException pae){
		pae.printStackTrace();
	}
    
		/** Get the  GraphId of the selectedLeaf*/
		graphIdSelectedObject=vpmTreeServices.getGraphId(selectedLeaf);
		// If the mask carries no _GraphId, null is returned. The caller then builds no tree.
		if (graphIdContext!=null){
			/** Compare the 2 Id */
			if(graphIdContext.equals(graphIdSelectedObject)){
				/** The same */
				product=(PENode) vpmTreeServices.getRootNode(selectedLeaf);
	
			} else{
				/** different, Get the selectedLeaf Root */
	
				vpmTrace.println("--- RootFile = "+rootFile);
				// For a different graph with no _Root property, product stays null.
				if (rootFile!=null){
					//get the UUID from Root File 
					product= tmpPEnodeRoot;
	
						/** Parse the delimited root file: the first character is the delimiter, every other field is kept */
						Vector vec = new Vector();
						// The first character of the root file is its delimiter, and the rest is
						// split on it. Only fields at even positions (0, 2, 4…) are kept. For
						// example, "|A|x|B|y|" gives st = "A|x|B|y|", and vec = [A, B]. Text after
						// the last delimiter is never read, because the loop stops at
						// st.lastIndexOf(delimiter).
						String delimiter = rootFile.substring(0, 1);
						String st = rootFile.substring(rootFile.indexOf(delimiter)+1, rootFile.length());
						int begin = 0;
						int count = 0;
						int end;
						while (begin < st.lastIndexOf(delimiter)) {
							end = st.indexOf(delimiter, begin);
							if (count % 2 == 0) {
								vec.addElement(st.substring(begin, end));
							}
							begin = end + 1;
							count++;
						}
	
						vpmTrace.println("______________vec :"+vec.toString());
						// The first kept field is taken as the root UUID. The remaining kept
						// fields become the display name.
						CDMAUuid rootUuid= vpmDataServices.toCDMAUuid((String)vec.elementAt(0));
	
						/** Sets the UUID for Root */
						product.setUuid(rootUuid);
	
						/** Remove First Element */
						vec.removeElementAt(0);
						// Each remaining field is prefixed by a space, so [B, C] becomes " B C",
						// with a leading space.
						String conCatenatedString ="";
						for (int k=0;	k < vec.size(); k++) {
							String element = (String)vec.elementAt(k);
							conCatenatedString += " " + element;
						}
						/** Sets the Name for Root */
						product.setName(conCatenatedString);
	
						tmpPEnodeCfg.setName(Str_Context_For+selectedLeaf.getNodeIdentifyingString());
	
						// make uuid string from the UUID object then make UUId from the string 
						String str = "NONE%";
						str += rootUuid.getDBName().trim() + "%";
						str += rootUuid.getCDMEnv().trim() + "%";
						str += rootUuid.getCatab().trim() + "%";
						byteToStringService stringFactory=new byteToStringService();
						str += stringFactory.seqToString(rootUuid.getCoid()).trim() + "%";
						str += stringFactory.seqToString(rootUuid.getCompid()).trim();
						
						/** Sets the UUID for the config node */
						tmpPEnodeCfg.setUuid(new UriUuid(str));
	
						/** Add product(Root) to Bookmark tree */
						BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();
						TreeIF currentTree = bookmarkTreeManager.getCurrentTreeIF();
						CommonSupport.addBookmarkInProject(product,CommonSupport.getCurrentProjectName());
	
						// The config node must be a child of the root before the two explode calls
						// below, so the tree walks root, then config, then content.
						TreeServices.addPELeafToChildren(product,tmpPEnodeCfg);
	
						if (!vpmSettingsServices.isDisplayConfigurationRequired()) { // Config display management
							ConfigDisplayManager configDisplay = ConfigDisplayManager.get(product);
							if (!configDisplay.isConfigDisplayed()) {
								configDisplay.initConfigDisplayed();
							}
						}
						// The root is exploded before the config node, because the config node's
						// tree leaf only takes part in the tree once its parent is expanded.
						currentTree.explode(product,1);
						currentTree.explode(tmpPEnodeCfg,1);
	
						// After the config node is exploded, its first child stands in for the
						// context root. This assumes explode produced at least one child.
						product = (PENode) tmpPEnodeCfg.getChildren()[0];
	
				} 
				return product;
			} 
		} 
		return product;
	
	}
	}
