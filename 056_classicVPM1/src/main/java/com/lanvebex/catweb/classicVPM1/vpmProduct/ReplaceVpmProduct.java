/*
 * Replaces each selected tree link with a copy of the last PART_LIST leaf on the installation
 * clipboard, then renders the outcome. perform resolves the selection from dataObjectStore, checks
 * and copies the clipboard leaf, and for each selected leaf optionally runs the UpdateGraph portal
 * command to obtain a computed clink that becomes part of the new UUID. The bookmark tree then
 * swaps the link, keeps either the old or the new placement, refreshes parent PSN nodes, and
 * propagates the change to every similar link. The shared parameter hashtable carries both the
 * command inputs and the render inputs.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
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
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class replaces a CATALOG link by the CATALOG Link chosen
 * in the intallation clipboard
 *
 */


public class ReplaceVpmProduct extends RequestHelpers implements RequestPerform
{
  /**
   * Static resources are created once per class load; the strings are localized messages and
   * labels placed in the render hashtable.
   */
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  private static String str_save = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Save");
  private static String str_notingInClipboard = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.NotingInClipboard");
  private static String str_typeNotAllowed    = ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.TypeNotAllowed");
  private static String str_Result_OK = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
  private static String str_Result_KO = ClassicVPM1Language.getWidgetsString("HTMLStyleReplace.Result_KO");
  /**
   * Instance state refreshed from settings on every loop pass and read only within that pass.
   */
  boolean xmlExpandRequired = false;

  public ReplaceVpmProduct()
  {
    vpmTrace.println("Constructor ReplaceVpmProduct Object");
  }

  /**
   * perform the replace command and generates the output 
   * @param requestObject
   * @return the output to send back to the client
   */
  public ResultObject perform(RequestObject requestObject)
  {
    // The raw parameter string is used only for tracing; values are read from the hashtable form.
    String parameters = requestObject.getParameters();

    vpmTrace.println(" ReplaceVpmProduct Perform : PARAMETERS "+parameters);

    Hashtable hashtable = requestObject.getParametersAsHashtable();
    PELeaf pe = null;
    String dataKey = (String) hashtable.get("_portalObject");

    PELeaf[] ActivePELeafAddress = null;

    if (dataKey != null)
    {
      vpmTrace.println("dataStoreKey = " + dataKey);

      // The store entry may hold a multi-selection array or a single leaf; a single leaf is
      // wrapped into a one-element array so the loop below handles both cases alike.
      if (dataObjectStore.get(dataKey) instanceof PELeaf[])
      {
        ActivePELeafAddress = (PELeaf[]) dataObjectStore.get(dataKey);
      }
      if (ActivePELeafAddress == null)
      {
        ActivePELeafAddress = new PELeaf[1];
        ActivePELeafAddress[0] = (PELeaf) dataObjectStore.get(dataKey);
      }
      
    }

       DataClipboardManager installationManager = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");

    // will be use in replace method from Bookmark Manager
    PELeaf newPELeaf = installationManager.getLast();

    vpmTrace.println(" ReplaceVpmProduct Perform :LAST LEAF in Clipboard "+newPELeaf);

    // Both messages go into the same key, so the type check below overwrites the empty-clipboard
    // message only when a leaf exists.
    if(newPELeaf==null)
      hashtable.put("LinkWithMessage", str_notingInClipboard);
      
    // Only a clipboard leaf whose type name is exactly PART_LIST is accepted; any other type
    // clears newPELeaf, which later forces the KO result.
    if(newPELeaf!=null && newPELeaf.getType().getName().compareTo("PART_LIST") != 0)
    {
      hashtable.put("LinkWithMessage", str_typeNotAllowed);
      newPELeaf = null;
    }

    vpmTrace.println("ReplaceVpmProduct Perform : replaceLeaf done");

    if(newPELeaf!=null)
    {
      vpmTrace.println("Replace identical case");
      // From here on the command works on the value returned by duplicateBranch rather than on the
      // clipboard entry itself.
      newPELeaf = TreeServices.duplicateBranch(newPELeaf);
    }
    
    // All three conditions must hold; otherwise nothing is replaced and the else branch records a
    // KO result.
    if ((ActivePELeafAddress != null)&& (ActivePELeafAddress.length>0)  && newPELeaf != null)
    {
      PAResult pr = null;
      String baseUuid = null;
      for (int i = 0; i < ActivePELeafAddress.length; i++) 
      {
          pe = ActivePELeafAddress[i];	

      
          vpmTrace.println("In the save : Replace the link");

          String samePositionStr = (String)hashtable.get( "_portalSamePosition" );
          // Case-insensitive match: "TRUE" or "True" also selects same-position mode; null or any
          // other text means keep the old leaf's position.
          boolean samePositionOld = ((samePositionStr != null) && (samePositionStr.toLowerCase().compareTo("true")==0)) ? true : false;

          xmlExpandRequired = vpmSettingsServices.isXMLExpandRequired();
          // The graph-update command runs only when the VPM level compares above the given level
          // and XML expand is enabled; otherwise the leaf is swapped locally without a portal
          // call.
          if ((versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.08")==1)  && xmlExpandRequired)
	        {
             if (newPELeaf != null)
             {
                newPELeaf.getUuid().getEnv();
                if (baseUuid == null) baseUuid = newPELeaf.getUuid().toFullString();
             }

                // set command key
             PortalAccessModel pam = vpmPAMServices.getPAM();          
             try
             {
		     // A failure to look up the UpdateGraph mask is swallowed, so executeCommand then runs
		     // with whatever _commandKey the hashtable already holds.
		     PAResult pad = pam.getMaskOfstaticCommand("UpdateGraph");
                if ( pad != null ) {
      		      hashtable.put( "_commandKey", pad.getIdent() );
                }
                } catch (Throwable ignored) {
                }        
          
              String ClinkList;
              Vector tempClinkList = new Vector();
 
              // Fills tempClinkList with clinks of the old leaf's graph as a side effect and
              // returns the graph id.
              ClinkList = vpmTreeServices.getGraphInfo(pe, tempClinkList);
              hashtable.put("_graphId", ClinkList);

              if(tempClinkList.size()!=0)
              {
                 String vector[] = new String[tempClinkList.size()];
                 tempClinkList.copyInto(vector);
                 // A non-empty clink list is sent as a PAList; an empty one is sent as an empty
                 // string.
                 hashtable.put("_clink", new PAList(10, vector));
              }else
              {
                hashtable.put("_clink", "");
              }
  
              hashtable.put("_VpmUuid", baseUuid);
              hashtable.put("_modificationType", "Replace");
              hashtable.put("_XMLVersion","1.00");
              hashtable.put("_insertLog", "1");
              double[] MNew = null;
              // Same-position mode sends the clipboard leaf's relative matrix; otherwise the
              // replaced leaf's matrix is sent.
              if(samePositionOld)
              {
                MNew = newPELeaf.getRelativeTransformation();
              }else
              {
                MNew = pe.getRelativeTransformation();
              }
              hashtable.put("_matrix", new PAList(10, vpmDataServices.getStringMatrix(MNew)));
              String computedClink ="";
              
              try
              {
                pr = pam.executeCommand(hashtable);
    
                // A non-zero error code aborts the whole request: the hashtable is reduced to the
                // object key and the result, and any remaining selected leaves are not processed.
                if ( pr.getError() != 0 ) {
                    hashtable.clear();
                    hashtable.put("_portalObject", dataKey);
                    hashtable.put("_portalResult", pr);        
                    return (HTMLStyleClass.getHTMLRenderHelper(this) .render(hashtable,requestObject));
                }
                else 
                {
                  PAMaskIF mask = pr.getMask();
                  int maxAttr = mask.getNumberOfAttributes();
                  PAAttribute attrCLINK=null;

                  // Scans the result mask for the _ClinkInstance attribute; the loop leaves
                  // attrCLINK at the matching attribute when one is found.
                  for (int k=0;k <maxAttr ; k++)
                  {
                    attrCLINK = mask.getAttribute(k);
                    if (attrCLINK.getAttributeName().equals("_ClinkInstance")) break;
                  }
                  computedClink   = (String)attrCLINK.getProperty("_ComputedClink");

                  if(vpmSettingsServices.isNewCommitModification())
                  {
                    vpmTreeServices.updateCommitAndRollbackIcons(newPELeaf,(Integer)attrCLINK.getProperty("_NbModifNotCommited"));
                  }
                }
              }
              catch(Throwable th)
              {
                th.printStackTrace();
                hashtable.put("Result",str_Result_KO);
                return (HTMLStyleClass.getHTMLRenderHelper(this) .render(hashtable,requestObject));
              }
              String str = baseUuid;
              // The new UUID is the original base UUID followed by the computed clink; for example
              // base "U1" and clink "C7" give toCDMAUuid("U1C7").
              newPELeaf.setUuid(vpmDataServices.toCDMAUuid(str + computedClink));
          }

          BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();

          // An expanded clipboard node is collapsed before it is placed in the tree.
          if (newPELeaf instanceof PENode && bookmarkTreeManager.isOpen((PENode) newPELeaf))
          {
              // if CATALOG opened, collapse product before instanciating
              vpmTreeServices.collapseNode((PENode) newPELeaf);
          }

          PELeaf theOldPELeaf = pe;

          // The returned leaf, not newPELeaf, is the instance now in the tree, so later updates
          // target theNewPELeaf.
          PELeaf theNewPELeaf = bookmarkTreeManager.replaceNoCommittedLink(theOldPELeaf, newPELeaf);

          // The recorded action code differs between same-position and keep-old-position mode.
          int actionKey = (samePositionOld ? 0xFFFFFF80 : 0x00000020);

          if(samePositionOld)
          {
            // Same-position mode keeps only the clipboard leaf's relative matrix; the other mode
            // copies both the relative and the absolute transformation from the replaced leaf.
            theNewPELeaf.setRelativeTransformation(newPELeaf.getRelativeTransformation());
          }else
          {
            theNewPELeaf.setRelativeTransformation(theOldPELeaf.getRelativeTransformation());
            theNewPELeaf.setTransformation(theOldPELeaf.getTransformation());
          }

        if(!vpmSettingsServices.isNewCommitModification())
         ((DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder")).record(new RecordableDataAction((byte) actionKey, theOldPELeaf, theNewPELeaf));

          vpmTypeServices.getIconColorAndAttributes(theNewPELeaf);
          bookmarkTreeManager.update(theNewPELeaf);

          VPM1PSNTreeNode fatherPSNRep = null;
          // The parent's PSN representation is refreshed only when the leaf has a father that
          // carries a PSNRep property.
          if( theNewPELeaf.getFather()!= null) fatherPSNRep = (VPM1PSNTreeNode) theNewPELeaf.getFather().getSystemProperty("PSNRep");
          if (fatherPSNRep != null)
            fatherPSNRep.updateFromPELeaf(true,true);

          // Replace all the links in the tree which are identical to the
          // oldLink
          // with the newLink
          PELeaf[] oldleaves = null;
          // Returns the other leaves that received the same replacement; each is updated in the
          // bookmark tree and its parent PSN node refreshed like the main leaf.
          oldleaves = vpmTreeServices.ReplaceAllSimilarLinks(theOldPELeaf,theNewPELeaf);

          for (int j= 0; j < oldleaves.length; j++) 
          {
              bookmarkTreeManager.update(oldleaves[j]);
              VPM1PSNTreeNode fatherPSNRepBis = null;
              if( oldleaves[j].getFather()!= null) fatherPSNRepBis = (VPM1PSNTreeNode) oldleaves[j].getFather().getSystemProperty("PSNRep");
              if (fatherPSNRepBis != null) 
                fatherPSNRepBis.updateFromPELeaf(true,true);
          }
        
      }
      hashtable.put("Result",str_Result_OK);

      if(vpmSettingsServices.isConfirmationPageNotRequired())
      {
          // pr holds the result of the last executed command, or null when the XML branch never
          // ran; when the page can be skipped the request ends with close instead of a rendered
          // page.
          if(IsConfirmationPageRemovable(pr)) return close(requestObject);
      }
    }
    else
    {
      hashtable.put("Result",str_Result_KO);
    }
    // For any output type other than text/html this empty result object is returned unrendered.
    ResultObject outPage = new ResultObject(null,"");
    if (requestObject.getOutput().equals("text/html")) {
      vpmTrace.println(" ReplaceVpmProduct Perform : running in text/html");
      HTMLrenderHelper render = HTMLStyleClass.getHTMLRenderHelper(this);
         
         // pe is the last leaf handled in the loop, or null when nothing was selected.
         if (newPELeaf != null) {
             hashtable.put( "NewPELeaf", newPELeaf );
         }

         if (pe != null) {
             hashtable.put( "OldPELeaf", pe );
         }         
         
         outPage = render.render(hashtable,requestObject);
      }

      return outPage;
  }   
}
