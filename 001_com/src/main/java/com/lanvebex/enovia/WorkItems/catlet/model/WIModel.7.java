package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.util.HashMap;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

  public void getAllAffectedObjects(WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  getAllAffectedObjects  ++++++++++",5);
    String [] parentprcarray = null;
    XNode[] AffObjXNodeSeq = new XNode[1];
    EnovXNode enx = new EnovXNode(nodes[0]);
    // Work on a clone so that setting Type to the action type leaves the xnode of the selected
    // tree node unchanged.
    XNode tempx = (XNode)((XNode)enx.xnode).clone();
    tempx.Type = "ENOVIA_AFLAction";
    AffObjXNodeSeq[0] = tempx;
    Utilities.DumpXnodeSeq(AffObjXNodeSeq, " XNodeSeq for sending to the model getAllAffectedObjects");
    String[] aoSubTypes = new String[0];
    CommonSupport.showWaitingCursor();
    WIModelTrace.println("WIModel.getAllAffectedObjects():  firing WIStatusEvent",4);


    // When the count flag is active, hm collects per-subtype counts, and the tree labels get "(n)"
    // suffixes further down.
    boolean bstunnedModFormatActive=ENOVServerFlags.isAffectedObjectsCountActivated();
    HashMap hm=new HashMap(1);
   
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects")));
    try {
        int disableCMDFlag = 0;
        String prefLoc = CommonSupport.getParameter("ENOVIA_DisableCMDGetAllAffectedObjectsOfAction");
        // When the preference is TRUE, no string list is sent or read back. Modeler, type and
        // process name then come from getXNode and GetParentPrcNameOfII instead of the parsed
        // "modeler|subtype?process" entries.
        if(prefLoc != null && prefLoc.equalsIgnoreCase("TRUE")) disableCMDFlag = 1;
        String[] oldAffSubNames = null;
        String [] oldAffSubTypes = null;
        String [] oldPrcNames = null;
        int CWAFO_Status = 3;
        String errorString = null;
        WIModelTrace.println("\n##### ECW_CWAffectedObjectsGetAll #####");
        ENOVIAppCommand SERcmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
        CATStringList cat = new CATStringList();
        try {
          SERcmd.setXNodeSeqParameter("Param0", AffObjXNodeSeq);
          if(disableCMDFlag == 0)
            SERcmd.setParameter("Param1",cat);
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }

      boolean SERrc = SERcmd.execute();
      ENOVIMessage[] CWAFO_Messages = new ENOVIMessage[0];
        CWAFO_Messages = SERcmd.getMessages();
        if(!SERrc)
          System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
        else {
          try {
            // If the server call fails, CWAFO_Status keeps its initial value and AffObjXNodeSeq
            // keeps the locally built request sequence.
            CWAFO_Status = SERcmd.getIntResult("result");
            AffObjXNodeSeq = SERcmd.getXNodeSeqResult("Param0");
            if(disableCMDFlag == 0)
              cat = SERcmd.getStringListResult("Param1");
          }
          catch (ENOVNoSuchDefinitionException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        }
        if(disableCMDFlag != 0) {
          oldPrcNames = GetParentPrcNameOfII(AffObjXNodeSeq);
        }
        else {
          aoSubTypes = new String[0];
          if(cat.size()>0)
            aoSubTypes = (String[])(String [])cat.toArray(new String[cat.size()]);
          int numNewSubtypeRoots = aoSubTypes.length;
          if(aoSubTypes != null && numNewSubtypeRoots > 0){
            int strcount = 0;
            oldPrcNames = new String[numNewSubtypeRoots];
            oldAffSubNames = new String[numNewSubtypeRoots];
            oldAffSubTypes = new String[numNewSubtypeRoots];
            // each entry reads "modeler|subtype" or "modeler|subtype?process"
            for (int i = 0; i < numNewSubtypeRoots; i++) {
              String prcname = "";
              String modname = "";
              String subtypename = "";
              String curaoSubtyps = aoSubTypes[i];
              int aoTypDel     = curaoSubtyps.indexOf("|");
              int aoTypDel2     = curaoSubtyps.indexOf("?");
              // Example: "MOD|PartType?PRC1" gives modeler "MOD", subtype "PartType" and process
              // "PRC1". Without "?", as in "MOD|PartType", the process name stays "" and the whole
              // rest becomes the subtype.
              String strmodname  = curaoSubtyps.substring(0, aoTypDel);
              if(aoTypDel2 == -1)
                subtypename = curaoSubtyps.substring(aoTypDel+1);
              else {
                subtypename = curaoSubtyps.substring(aoTypDel+1, aoTypDel2);
                prcname = curaoSubtyps.substring(aoTypDel2+1);
              }
              oldPrcNames[i] = prcname;
              oldAffSubNames[i] = strmodname;
              oldAffSubTypes[i] = subtypename;
            }
          }
        }
        String [] aliasPrcNames = null;
        String [] uniqueSubTypes = null;
        if( (oldPrcNames != null) && (oldPrcNames.length > 0) ) {
          int cntT = 0;
          Vector<String> aoSTypesVec = new Vector();
          Vector<String> PRCAliasNamesVec = new Vector();
          for(int i=0; i<oldPrcNames.length; i++) {
            if(!oldPrcNames[i].equals("")){
              // Process names line up with the returned nodes shifted by one, because node 0 of
              // the sequence is the action itself and affected objects start at index 1.
              WITreeNode onewitn = new WITreeNode(AffObjXNodeSeq[0].Nodes[i+1]);
              // Key is process name + V_type + "|delimiter|" + modeler. Each distinct key adds one
              // alias entry, so aliasPrcNames[k] and uniqueSubTypes[k] always describe the same
              // group.
              String oldWayStr = oldPrcNames[i] + onewitn.getValue("V_type")+"|delimiter|"+onewitn.getValue("X_nameofmodeler");
              if(!aoSTypesVec.contains(oldWayStr)){
                aoSTypesVec.addElement(oldWayStr);
                PRCAliasNamesVec.addElement(oldPrcNames[i]);
              }
            }
          }
          aliasPrcNames = new String[PRCAliasNamesVec.size()];
          uniqueSubTypes = new String[aoSTypesVec.size()];
          for(int i=0;i<PRCAliasNamesVec.size();i++){
            aliasPrcNames[i] = (String)PRCAliasNamesVec.elementAt(i);
            uniqueSubTypes[i]  = (String)aoSTypesVec.elementAt(i);
          }
        }
        // Grouping and event firing happen only when checkForError accepts the status and
        // messages. Otherwise the method just logs and ends.
        if(checkForError(CWAFO_Status, CWAFO_Messages)) {
          Vector aoSubTypes2 = new Vector();
          Vector aoSTypesNodes = new Vector();
          Vector afObjXNodeVec = new Vector();
          Vector new_affObjVec = new Vector();
          Vector aoSubTypesStr = new Vector();
          System.out.println("Printing AffObjXNode");
          VpmUtilities.dumpXNode(AffObjXNodeSeq[0]);
          System.out.println("Printing AffObjXNode End");
          for (int j = 1; j < AffObjXNodeSeq[0].Nodes.length; j++) {
            if ( (AffObjXNodeSeq[0].Nodes[j].Type.equals("ENOVIA_AFLAffected_Object")) || (Utilities.isaKindofAffSubType(AffObjXNodeSeq[0].Nodes[j].Type)) ) {
              WITreeNode relTWNode = new WITreeNode(AffObjXNodeSeq[0].Nodes[j]);
              String strmodname  = "";
              String subtypename = "";
              if(disableCMDFlag != 0) {
                XNode tempX = getXNode(AffObjXNodeSeq[0].Nodes[j].Ref);
                relTWNode.addNewAttribute("X_nameofmodeler", tempX.Environment);
                relTWNode.addNewAttribute("X_type", tempX.Type);
                subtypename = tempX.Type;
              } else {
                // The string list from the server is read as one entry per node after node 0, so
                // entry j-1 describes node j. This relies on the list and the node sequence having
                // the same order and length.
                relTWNode.addNewAttribute("X_nameofmodeler", oldAffSubNames[j-1]);
                relTWNode.addNewAttribute("X_type", oldAffSubTypes[j-1]);
                subtypename = oldAffSubTypes[j-1];
              }
              String aoSubTypeFrmJC = relTWNode.getValue("V_type");
              WITreeNode cwn        = relTWNode.cloneNode();
              // The count key is "V_type|subtype". It is the same form rebuilt from V_type and
              // X_type further down when the root labels get their totals.
              String aoTypToServer = aoSubTypeFrmJC+"|"+subtypename;
              // The dedupe key includes the modeler, so the same V_type and subtype under two
              // modelers make two subtype roots.
              String seq = aoSubTypeFrmJC + "|delimiter|"+relTWNode.getValue("X_nameofmodeler") +subtypename;
              Vector y;
              if( !aoSubTypes2.contains(seq) ) {
                System.out.println("Added into aoSubTypes" +seq);
                aoSubTypes2.addElement(seq);
                aoSubTypesStr.addElement(subtypename);
                relTWNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
                aoSTypesNodes.addElement(relTWNode);
                if(bstunnedModFormatActive==true){
                  hm.put(aoTypToServer,new Integer(1));
                } 
              }
              else{
                 
                  if(bstunnedModFormatActive==true)
                  {
                    // A count is only increased for a key already stored by a first occurrence.
                    // Later duplicates of a seq add 1 to that stored value.
                    Integer oldCount=(Integer)hm.get(aoTypToServer);
                    if(null!=oldCount){
                      int count=oldCount.intValue();
                      Integer count2=new Integer(++count);
                      hm.remove(aoTypToServer);
                      hm.put(aoTypToServer,count2);
                    }
                
                  }
              }
              // Every affected object is kept here, including duplicates. Its position matches the
              // process name at the same index in oldPrcNames.
              afObjXNodeVec.addElement(cwn);
            }
          }
          if(!aoSubTypes2.isEmpty() ){
            int numNewSubtypeRoots = aoSubTypes2.size();
            int numSubTypes = numNewSubtypeRoots;
            String [] aoTypDel = new String[1];
            String SubTypeStr;
            Vector aliasDataVec = new Vector();
            for(int z=0; z<numNewSubtypeRoots; z++) {
              aoTypDel[0] = (String)aoSubTypes2.elementAt(z);
              // Cut off the "|delimiter|..." tail, leaving only the V_type to pass to
              // Utilities.toAliases.
              aoTypDel[0] = aoTypDel[0].substring(0, aoTypDel[0].indexOf("|delimiter|") );
              SubTypeStr = (String)aoSubTypesStr.elementAt(z);
              System.out.println("The typelist is " + aoTypDel[0]);
              CompoundQueryObject[] cqos = new CompoundQueryObject[1];
              cqos = Utilities.toAliases(aoTypDel,SubTypeStr);
              aliasDataVec.addElement(cqos);
            }
            WITreeNode wsubTn;
            Vector newSubtypeRoots = new Vector();
            for( int i=0; i<numNewSubtypeRoots; i++ )
            {
              new_affObjVec.addElement(new Vector());
              // Subtype roots already present under WI_AFF_OBJ_ROOT are reused. Only missing ones
              // are added to newSubtypeRoots and sent in the event.
              wsubTn = nodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot( (WITreeNode)aoSTypesNodes.elementAt(i) );
              if(wsubTn == null)
                newSubtypeRoots.addElement(aoSTypesNodes.elementAt(i));
            }
            numNewSubtypeRoots = newSubtypeRoots.size();
            XNode[] x3 = new XNode[1];
            Node[] newNodeArray = new Node[ numNewSubtypeRoots + 1 ];
            newNodeArray[0] = nodes[0].getNode();
            WITreeNode [] subTnodes = new WITreeNode[numNewSubtypeRoots];
            System.out.println("numNewSubtypeRoots "+numNewSubtypeRoots);
            for(int i = 0; i < numNewSubtypeRoots; i++) {
              subTnodes[i] = (WITreeNode)newSubtypeRoots.elementAt(i);
  
              System.out.println("subTnodes dump");
              subTnodes[i].dump();
              System.out.println("subTnodes dump end");
  
              CompoundQueryObject [] datcol = (CompoundQueryObject[])(CompoundQueryObject[])aliasDataVec.elementAt(i);
  
              for(int p = 0; p < datcol.length; p++) {
                System.out.println("Modeler is "+datcol[p].NameOfModeler );
                System.out.println("CQO Name is "+datcol[p].name );
  
                // Only aliases from the node's own modeler rename the root. For
                // ENOVIA_VPMItemInstance the alias name must also equal X_type.
                if(datcol[p].NameOfModeler.equals(subTnodes[i].getValue("X_nameofmodeler")))
                {
                  if(subTnodes[i].getValue("V_type").equals("ENOVIA_VPMItemInstance")) {
                    if( datcol[p].name.equals(subTnodes[i].getValue("X_type")) )
                    {
                      subTnodes[i].setName(datcol[p].alias);
                      System.out.println("The Name1 is "+subTnodes[i].getValue("X_type"));
                    }
                  }
                  else {
                    subTnodes[i].setName(datcol[p].alias);
                    System.out.println("The Name2 is "+datcol[p].alias);
                  }
                }
              }
              newNodeArray[i+1] = subTnodes[i].getNode();
            }
            // Slot 0 holds the action node as parent, and the children follow from slot 1. The
            // XNode takes its name and type from the first child.
            x3[0] = new XNode(newNodeArray[1].Name, newNodeArray[1].Type, newNodeArray);
            WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_ROOT");
            fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x3, nodes[0], "WI_AFF_OBJ_SUBTYPE_ROOT"));
            if(oldPrcNames != null)
            {
            for(int ii = 0; ii < oldPrcNames.length; ii++) {
              WITreeNode[] inwi = new WITreeNode[1];
              inwi[0] = (WITreeNode)afObjXNodeVec.elementAt(ii);
              // Only VPMBOPartInstance objects receive their process name as X_NameOfPrc. This
              // attribute is later used to group them by process.
              if(inwi[0].getValue("X_type").equals("VPMBOPartInstance")) {
                inwi[0].addNewAttribute("X_NameOfPrc", oldPrcNames[ii]);
              }
            }
            Vector vpmpartRoots = new Vector();
            Vector vecInGrSubTypePRCrootVec = new Vector();
            numNewSubtypeRoots = newSubtypeRoots.size();
            for( int i=0; i<numNewSubtypeRoots; i++ ) {
              if ( subTnodes[i].getValue("X_type").equals("VPMBOPartInstance") ) {
                vpmpartRoots.addElement(subTnodes[i]);
                vecInGrSubTypePRCrootVec.addElement(new Vector());
              }
            }
            int sizeAffObjGrVec  = afObjXNodeVec.size();
            for(int i = 0; i < vpmpartRoots.size(); i++ ) {
              String type = ((WITreeNode)vpmpartRoots.elementAt(i)).getValue("V_type");
              String instTyp = ((WITreeNode)vpmpartRoots.elementAt(i)).getValue("X_type");
              Vector vecIngrPRCnames = new Vector();
              for(int j=0; j<sizeAffObjGrVec; j++ ) {
                String aftype = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("V_type");
                String afinst = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("X_type");
                // Within one part-instance subtype, only one PRC root is built per distinct
                // process name. vecIngrPRCnames records the names already used.
                if ( aftype.equals(type) && afinst.equals(instTyp) && !vecIngrPRCnames.contains(oldPrcNames[j]) ) {
                  WITreeNode[] subtypeTNrootArr = new WITreeNode[1];
                  WITreeNode[] parentnode = new WITreeNode[1];
                  parentnode[0] = (WITreeNode)afObjXNodeVec.elementAt(j);
                  subtypeTNrootArr[0] = parentnode[0].cloneNode();
                  subtypeTNrootArr[0].setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
                  subtypeTNrootArr[0].setName(oldPrcNames[j]);
                  vecIngrPRCnames.addElement(oldPrcNames[j]);
                  ((Vector)vecInGrSubTypePRCrootVec.elementAt(i)).addElement(subtypeTNrootArr[0]);
                }
              }
            }
            for(int i = 0; i < vpmpartRoots.size(); i++ ) {
              int numofPRCaofT = ((Vector)vecInGrSubTypePRCrootVec.elementAt(i)).size();
              if(numofPRCaofT>0) {
                WITreeNode[] aoSubTypePRCroot = new WITreeNode[numofPRCaofT];
                XNode[] x5 = new XNode[1];
                Node[] nodesP = new Node[numofPRCaofT + 1];
                nodesP[0] = nodes[0].getNode();
                Vector vecInPrc = (Vector)vecInGrSubTypePRCrootVec.elementAt(i);
                for(int k = 0; k < numofPRCaofT; k++) {
                  aoSubTypePRCroot[k] = (WITreeNode)vecInPrc.elementAt(k);
                  nodesP[k+1] = aoSubTypePRCroot[k].getNode();
                }
                x5[0] = new XNode(nodesP[1].Name, nodesP[1].Type, nodesP);
                WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
                fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x5, nodes[0], "WI_AFF_OBJ_SUBTYPE_PRC_ROOT"));
              }
            }
            }
            Vector allPRCNames = new Vector();
            if(aliasPrcNames != null)  {
            for(int i=0; i<aliasPrcNames.length; i++)  {
              if(!aliasPrcNames.equals(""))
                allPRCNames.addElement(new Vector());
            }}
            int sizeAffObjGrVec2 = afObjXNodeVec.size();
            for(int i=0; i<numSubTypes; i++ ) {
              String type = ((WITreeNode)aoSTypesNodes.elementAt(i)).getValue("V_type");
              String instTyp = ((WITreeNode)aoSTypesNodes.elementAt(i)).getValue("X_type");
              for(int j=0; j<sizeAffObjGrVec2; j++ ) {
                String aftype = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("V_type");
                String afinst = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("X_type");
                if ( aftype.equals(type) && afinst.equals(instTyp) ) {
                  if(afinst.equals("VPMBOPartInstance") ) {
                    String nameATTRstr = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("X_NameOfPrc");
                    WITreeNode[] inwi = new WITreeNode[1];
                    inwi[0] = (WITreeNode)afObjXNodeVec.elementAt(j);
                    String prcaoTypTostr = nameATTRstr+inwi[0].getValue("V_type")+"|delimiter|"+inwi[0].getValue("X_nameofmodeler");
                    int ss;
                    ss = 0;
                    if(aliasPrcNames != null) {
                      // Finds the alias slot whose process name and full key both match.
                      // allPRCNames was built with one vector per alias entry, so ss selects the
                      // group this object belongs to.
                      for(ss=0; ss<aliasPrcNames.length; ss++) {
                        if(  nameATTRstr.equals(aliasPrcNames[ss]) ) {
                          if(  prcaoTypTostr.equals(uniqueSubTypes[ss]) )
                            break;
                        }
                      }
                      ((Vector)allPRCNames.elementAt(ss)).addElement(afObjXNodeVec.elementAt(j));
                    }
                  }
                  else
                    ((Vector)new_affObjVec.elementAt(i)).addElement(afObjXNodeVec.elementAt(j));
                }
              }
            }
            if(oldPrcNames != null){
            int numSTypeGrp = allPRCNames.size();
            // Counter order is Add, Cut, Extension, Set. This matches the order of the labels in
            // strArr, so intArr[o] is shown next to strArr[o].
            int [] intArr = new int[] {0,0,0,0};
            String adiffyString = VpmLanguage.VPMConfigRB.getString("Add");
            String diffyString = VpmLanguage.VPMConfigRB.getString("Cut");
            String disString = VpmLanguage.VPMConfigRB.getString("Extend");
            String dirString = VpmLanguage.VPMConfigRB.getString("Rst");
            String[] strArr = new String[] {adiffyString,diffyString,disString,dirString};
            for(int i = 0; i < numSTypeGrp; i++) {
              int size = ((Vector)allPRCNames.elementAt(i)).size();
              if(size > 0) {
                WITreeNode[] relNodesArray = new WITreeNode[size];
                XNode[] x4 = new XNode[1];
                Node[] newNodes = new Node[size + 1];
                newNodes[0] = nodes[0].getNode();
                for(int k = 0; k < size; k++) {
                  relNodesArray[k] = (WITreeNode)((Vector)allPRCNames.elementAt(i)).elementAt(k);
                  if(bstunnedModFormatActive==true){
                    String typ=relNodesArray[k].getValue("C_changeType");
                    if(  typ.equals("Add") )
                      intArr[0]++;
                    else if( typ.equals("Cut") )
                      intArr[1]++;
                    else if( typ.equals("Extension") )
                      intArr[2]++;
                    else if( typ.equals("Set") )
                      intArr[3]++;
                    
                  }
                  newNodes[k+1] = relNodesArray[k].getNode();
                }
                x4[0] = new XNode(newNodes[1].Name, newNodes[1].Type, newNodes);
                WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
                fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x4, nodes[0], "ENOVIA_AFLAffected_Object"));
                if(bstunnedModFormatActive==true){
                  WITreeNode [] n1=new WITreeNode[1];
                  n1[0]=new WITreeNode(x4[0].Nodes[1]);
                  if(n1[0].getValue("X_type").equals("VPMBOPartInstance")){
  
                    String subStr=";";
                    for(int o=0;o<intArr.length ;o++){
                      if(intArr[o]!=0){
                        subStr+=strArr[o]+"="+intArr[o];
                      }
                      // Counters are reset after each group, so every process root shows only its
                      // own changes.
                      intArr[o]=0;
                    }
                    WITreeNode prcRoot=n1[0];
                    WITreeNode rootAOSubType = nodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot((WITreeNode)prcRoot);
                    if(rootAOSubType!=null){
                      String par_vtype = prcRoot.getValue("V_type");
                      String par_xtyp    = prcRoot.getValue("X_type");
                      String par_name  = prcRoot.getValue("X_NameOfPrc");
                      WITreeNode [] child_prc_nodes = rootAOSubType.getAOSubtypePrcRoots();
                      for(int m=0;m<child_prc_nodes.length;m++){
                        String v_typ = child_prc_nodes[m].getValue("V_type");
                        String x_typ = child_prc_nodes[m].getValue("X_type");
                        String name=child_prc_nodes[m].getValue("X_NameOfPrc");
                        // The process root is matched on V_type, X_type and process name, so only
                        // the root for this group is relabelled.
                        if(par_vtype.equals( v_typ) && par_xtyp.equals(x_typ) &&  par_name.equals(name)){
                           int q=child_prc_nodes[m].getChildCount();
                           Node parrrrr = child_prc_nodes[m].getNode();
                           StringBuffer sb = new StringBuffer();
                           // Example: a process root named "PRC1" with 3 children, 2 Add and 1
                           // Cut, becomes "PRC1 (3;Add=2Cut=1)", using the localized labels.
                           sb.append(parrrrr.Name).append(" (").append(q).append(subStr).append(")");
                           parrrrr.Name=sb.toString();
                           break;
                        }
                      }
                    }
                  }
                }
              }
            }}
            int numChilds=0;
            if(bstunnedModFormatActive==true){ 
                WITreeNode tn = nodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
                for(int kk=0 ;kk<tn.getChildCount();kk++){
                  WITreeNode subSRoot=( WITreeNode ) tn.getChildAt(kk) ;
                  subSRoot.getStringValue("X_type");
                  String parStr= subSRoot.getStringValue("X_type") ;
                  parStr=  subSRoot.getStringValue("V_type")+"|"+parStr ;
                  // Each child of WI_AFF_OBJ_ROOT is looked up by its "V_type|X_type" key in hm to
                  // get its object count.
                  int intCount = ((Integer)hm.get(parStr)).intValue();
                  Node par = subSRoot.getNode();
                  StringBuffer sb = new StringBuffer();
                  // Example: a subtype root "Parts" with count 4 becomes "Parts (4)". The parent
                  // then shows the sum over all its children, for example "Affected (7)".
                  sb.append(par.Name).append(" (").append(intCount).append(")");
                  par.Name=sb.toString();
                  numChilds+=intCount;
                }
                StringBuffer sb1 = new StringBuffer();
                sb1.append(tn.getName()).append(" (").append(numChilds).append(")");
                tn.setName(sb1.toString());
            }
            for(int i=0; i<numSubTypes; i++ ) {
              int size = ((Vector)new_affObjVec.elementAt(i)).size();
              if(size > 0) {
                WITreeNode[] relNodesArray = new WITreeNode[size];
                XNode[] x4 = new XNode[1];
                Node[] newNodes = new Node[size + 1];
                newNodes[0] = nodes[0].getNode();
                for(int k = 0; k < size; k++) {
                  relNodesArray[k] = (WITreeNode)((Vector)new_affObjVec.elementAt(i)).elementAt(k);
                  newNodes[k+1] = relNodesArray[k].getNode();
                }
                x4[0] = new XNode(newNodes[1].Name, newNodes[1].Type, newNodes);
                WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
                fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x4, nodes[0], "ENOVIA_AFLAffected_Object"));
              }
            }
          }
          else if(bstunnedModFormatActive==true){
            WITreeNode subSRoot=nodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
            String x = subSRoot.getName();
            System.out.println("Tomas Index Is: "+x.indexOf("("));
            // The count is appended only when the label has no "(" yet. This keeps a repeated call
            // from adding "(0)" twice.
            if((x.indexOf("("))==-1) {
              StringBuffer sb = new StringBuffer(x);
              sb.append(" (").append(0).append(")");
              subSRoot.setName(sb.toString());
            }
          }
        }
        else
          System.out.println("WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
      }
      catch(Exception ee) {
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getAllAffectedObjects()");
      }
      // The cursor is hidden after the catch, so it is restored on both success and exception.
      CommonSupport.hideWaitingCursor();
    
  }


  private Trace                             WIModelTrace                     = Trace.getInstance("ActionModel");
  



}
