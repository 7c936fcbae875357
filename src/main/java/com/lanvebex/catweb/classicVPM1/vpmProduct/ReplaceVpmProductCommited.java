/*
 * Replaces one product leaf with another in a single request, reading the old and new leaves from
 * the data object store under keys passed in the request. When the ShowStatus flag is set, it
 * first launches a progress start page. Then it takes one of three paths. If a type is given
 * without ReplaceWith, it only flags whether the object is an action. If Save is pressed, it fills
 * the parameter table with the UUIDs, the CLink and the part-list father's UUID, then runs the
 * ReplaceVersion.SU command through the portal access model and renames the tree leaf on success.
 * Otherwise it takes the last clipboard leaf as the candidate. The same parameter table then
 * drives the HTML render helper.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

/**
 * Holds no per-request state apart from the shared start page; every value passed between steps
 * travels through the request's parameter Hashtable, which the renderer reads at the end.
 */
public class ReplaceVpmProductCommited implements RequestPerform {

    /**
     * Static trace channel shared by all instances; its active flag also decides whether stack
     * traces of failed commands are printed.
     */
    private static Trace vpmTrace = Trace.getInstance ("PRODUCT-VPM1");
    StartPage startPage;

    /**
     * Localized text shown on the start page when it is launched for this request.
     */
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String str_LoadingAction = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.LoadingAction");
    /**
     * Compared with the _portalButton parameter to pick the Save path; the match is exact and
     * case-sensitive.
     */
    String str_save = "Save";
    /**
     * Put into ReplaceWithMessage when the clipboard yields no leaf.
     */
    String str_notingInClipboard = "There is nothing in the clipboard";

    
    
    public ReplaceVpmProductCommited()
    {
        vpmTrace.println("Constructor ReplaceVpmProductCommited Object");
        // The start page singleton is kept so perform can update its progress both when launching
        // it and at the very end.
        startPage = StartPage.getInstance();
    }

    public ResultObject perform(RequestObject requestObject){

        String query = requestObject.getParameters();
        vpmTrace.println(" ReplaceVpmProductCommited Perform : PARAMETERS " + query);


        String strStartPageUrl = null;

        Hashtable parameters = requestObject.getParametersAsHashtable();

        String strShowStatus = (String)parameters.get("ShowStatus");
        // Only a value equal to "true", ignoring case, launches the start page; an absent or
        // different value skips it.
        if (strShowStatus!=null && strShowStatus.toLowerCase().compareTo("true")==0){
            String instanceName = (String)parameters.get("InstanceName");
            vpmTrace.println(" EditVpmProduct : StartPage is launched");
            startPage.downloadHTMLPage();
            startPage.change(0, str_ConnectServerVPM1);
            startPage.setAutoMode(90,2500);
            // Built as a file URL from the page's destination and name with the instance name as
            // query; a missing InstanceName is concatenated as the text "null".
            strStartPageUrl = "file:///"+startPage.getDestination() + startPage.getWebPageName()+ "?InstanceName="+instanceName;
            new ApplicationPortalURLHelper().firePortalURLEvent(strStartPageUrl);
        }

        PELeaf oldPELeaf = null;
        PELeaf newPELeaf = null;

        // _portalObject is the store key of the leaf being replaced; without it oldPELeaf stays
        // null.
        String dataStoreKey = (String)parameters.get("_portalObject");
        if (dataStoreKey!=null)
        {
            vpmTrace.println("dataStoreKey = "+dataStoreKey);
	    oldPELeaf = (PELeaf)dataObjectStore.get(dataStoreKey);
        }

        // On the clipboard path this value is later overwritten by the last clipboard leaf.
        String newPELeafStoreKey = (String)parameters.get("NewPELeafStoreKey");
        if (newPELeafStoreKey!=null)
        {
            vpmTrace.println("newPELeafStoreKey = "+newPELeafStoreKey);
	    newPELeaf = (PELeaf)dataObjectStore.get(newPELeafStoreKey);
        }

        String _portalButton = (String)parameters.get("_portalButton");
        String type = (String)parameters.get("type");
        String replaceWith = (String)parameters.get("ReplaceWith");

        vpmTrace.println("ReplaceVpmProductCommited Perform : none " + replaceWith );

        // A type without ReplaceWith only records ActionAttached; the comparison is exact, so a
        // lowercase "action" counts as not an action.
        if (type!=null && replaceWith==null)
        {
            // Check if the object is an action
            if (type.compareTo("ACTION") == 0)
            {
                parameters.put("ActionAttached" , new Boolean(true));
                vpmTrace.println("ReplaceVpmProductCommited Perform : ActionAttached");
            }
            else
            {
                parameters.put("ActionAttached" , new Boolean(false));
                vpmTrace.println("ReplaceVpmProductCommited Perform : ActionAttached but this is not an Action");
            }
        }
        else
        {
       
            // Both store keys must have resolved to leaves here, since their UUIDs are read before
            // the try block.
            if ((_portalButton != null) && ( _portalButton.equals(str_save) ) )
            {

                PortalAccessModel pam= vpmPAMServices.getPAM();
            
                String str_Uuid =  newPELeaf.getUuid().toFullString();
                parameters.put("UuidNew", str_Uuid );

                // str_Uuid is reused: from here on it holds the old leaf's UUID, which is also
                // used to look up the command object.
                str_Uuid =  oldPELeaf.getUuid().toFullString();
                parameters.put("_VpmUuid", str_Uuid );
                
                vpmTrace.println(" ReplaceVpmProductCommited Perform : getCATSpecObject "+ str_Uuid);
                
                // The old leaf's UUID is cast to CDMAUuid; its CLink bytes are turned into text by
                // byteToStringService for the command parameters.
                byte[] _uuidCLink = ((CDMAUuid)oldPELeaf.getUuid()).getCLink();
                vpmTrace.println(" ReplaceVpmProductCommited Perform : _uuidCLink byte  "+ _uuidCLink);
                byteToStringService bts = new byteToStringService();                
                parameters.put("CLink", bts.seqToString(_uuidCLink));
                vpmTrace.println(" ReplaceVpmProductCommited Perform : _uuidCLink " + bts.seqToString(_uuidCLink));
                vpmTrace.println(" ReplaceVpmProductCommited Perform : _uuidCLink new String " + new String(_uuidCLink));
                                
                PELeaf partFather = getPartFather(oldPELeaf);                       
      
                String str_UuidFather =  partFather.getUuid().toFullString();
                parameters.put("UuidFather", str_UuidFather );
                     
                // Cortege name
                String cortegeName = "ReplaceVersion.SU";
                
                // The command is resolved on the old object, identified by its UUID, its type
                // leaf's name and its environment, under the ReplaceVersion.SU cortege.
                PACommandIF paCommand = pam.getCommandOnObject(pam.getObject(str_Uuid,((PELeaf)oldPELeaf.getType()).getName(),oldPELeaf.getUuid().getEnv()),cortegeName);
                vpmTrace.println(" ReplaceVpmProductCommited Perform : command On Object " + paCommand);

                // The hidden attributes of the returned command supply the command key, which
                // executeCommand then reads from the parameter table.
                Hashtable ht = ((PACommand)paCommand).getHiddenAttributes();
                
                if (ht != null)
                {
                    // Key of the command to use
                    String commandKey = (String)ht.get("_commandKey");
                    // commandKey = null -> commandKey is not provided
                    parameters.put("_commandKey",commandKey);
                }
                
                try 
                {
                    // executeCommand receives the whole parameter table, including the UUIDs,
                    // CLink and command key set above.
                    PAResult result = pam.executeCommand(parameters);
                    vpmTrace.println(" PAResult on Command selected "+ result );

                    // The result is stored for rendering only on the last step or on a KO reply,
                    // and the leaf is renamed only when the last step reports OK. For example, a
                    // last step with KO stores the result but leaves the tree untouched, while a
                    // non-final OK stores nothing.
                    if (result.isLastStep() || result.getShortMessage().equals("KO"))
                    {
                        if (result.isLastStep()&& result.getShortMessage().equals("OK")) 
                        {
                            //replace the old link by this one
                            replaceLeaf(oldPELeaf,newPELeaf);
                            vpmTrace.println("ReplaceVpmProductCommited Perform : replaceLeaf done");
                        }
                        // last step of Power => print result
                        parameters.put("Result", result);
                        vpmTrace.println(" result on Command selected isLastStep() "+ result.isLastStep());
                    }
                    vpmTrace.println(" result on Command selected  ShortMessage "+ result.getShortMessage());
                    vpmTrace.println(" result on Command selected getLongMessage() "+ result.getLongMessage());                   
                } 
                catch(Throwable  t)
                {
                    // Any Throwable raised while executing or reading the result becomes page text
                    // rather than propagating; the stack trace is printed only when the trace is
                    // active.
                    parameters.put("ReplaceWithMessage" , t.toString());
                    if(vpmTrace.getActive()) {
                        t.printStackTrace();
                    }
                }
            }
            else
            {
                            
            // Neither Save nor the action check applies, so the most recent clipboard leaf becomes
            // the proposed replacement, replacing whatever NewPELeafStoreKey gave.
            DataClipboardManager selectionMgr = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
        	       
            newPELeaf = selectionMgr.getLast();
            vpmTrace.println(" ReplaceVpmProductCommited Perform :LAST LEAF in Clipboard " + newPELeaf );

            if (newPELeaf == null) 
            {
                parameters.put("ReplaceWithMessage" , str_notingInClipboard);
            }
            }
        }
        
        // Runs on every path, even when no start page was launched in this request.
        startPage.change(100, "Load object...");

        // Non-HTML output gets this empty result unchanged.
        ResultObject result = new ResultObject(null, "");

    if (requestObject.getOutput().equals("text/html"))
        {
            vpmTrace.println(" ActionBox Perform : running in text/html");
            HTMLrenderHelper helper  = HTMLStyleClass.getHTMLRenderHelper(this);

            // NewPELeaf is added only when a leaf was found, so otherwise the renderer sees no
            // entry for it.
            if (newPELeaf != null)
            {
                parameters.put("NewPELeaf",newPELeaf);
             }
            parameters.put("OldPELeaf",oldPELeaf);
            result = helper.render(parameters,requestObject);
        }

        return result;
    }

    /**
     * Changes only the displayed tree: the old leaf's sibling tree leaf takes the new leaf's name,
     * and the bookmark tree is then refreshed; neither PELeaf is modified.
     */
    private void replaceLeaf(PELeaf old, PELeaf newOne)
    {
        Leaf setSibling = old.getsiblingTreeLeaf();
        String nameLeaf = newOne.getName();
        setSibling.setValue(nameLeaf);
        vpmTrace.println("ReplaceVpmProductCommited Perform : replaceLeaf " + nameLeaf);
        BookmarkTreeManager treeMgr = BookmarkTreeManager.getInstance();
        treeMgr.update();
    }

    /**
     * Climbs from the leaf's direct father upward and returns the first ancestor whose type name
     * contains PART_LIST; the starting leaf itself is never tested. For example, if the father's
     * type is named X and the grandfather's is PART_LIST_A, one loop pass returns the grandfather.
     */
    private PELeaf getPartFather(PELeaf leaf)
    {
        PELeaf father = leaf.getFather();
        String name = ((PELeaf)father.getType()).getName();
        while ((name.indexOf("PART_LIST"))==-1)
        {
            father = father.getFather();
            name = ((PELeaf)father.getType()).getName();
        }
        vpmTrace.println("ReplaceVpmProductCommited Perform : getPartFather " + father.getName());
        vpmTrace.println(" ReplaceVpmProductCommited Perform : getPartFather Uuid "+ father.getUuid().toFullString());
        return father;
    }

}
