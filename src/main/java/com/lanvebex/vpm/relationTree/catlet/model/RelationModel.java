/*
 * Runs server commands, created through ENOVAppCommandFactory, that read, add, update and remove
 * links between XNodes, and relays tree selection changes to registered listeners. Most operations
 * build a named command, set its parameters and execute it, show the command's messages in an
 * error dialog when execution fails, then read a named result. valueChanged turns a JTree
 * selection into a RelationNode array, keeps it in selectedNodes and broadcasts it as a
 * RelationEvent through fireRelationEvent. setOrigin must be called before OktoEditRelation, which
 * probes that node. Once loaded, the alias table sits in a static field shared by every instance.
 */
package com.lanvebex.vpm.relationTree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/** Model to represent the relations
  */
public class RelationModel extends Model implements javax.swing.event.TreeSelectionListener {
    /**
     * Holds registered RelationEventListeners as class/listener pairs; the add and remove methods
     * edit it and fireRelationEvent walks it.
     */
    private   javax.swing.event.EventListenerList listenerList  =   new javax.swing.event.EventListenerList();

    /**
     * Last selection computed by valueChanged; null when no path is selected or when no selected
     * path ends in a RelationNode.
     */
    private   RelationNode[] selectedNodes;
    private   XNode selectedFather;
    /**
     * Node probed by OktoEditRelation; set only through setOrigin.
     */
    private   XNode origin;
    /**
     * Marker passed to the constructor and returned unchanged by getMarker.
     */
    protected String markerServer;

    /**
     * Alias table shared by all instances. While it is null, each getAlias call tries to load it
     * again.
     */
    private static CompoundQueryObject[] aliases=null;

    /**
     * Shared trace channel; getActive gates the costlier node dumps so they run only when tracing
     * is on.
     */
    protected static Trace relationTrace = Trace.getInstance("Relations");

 public RelationModel(String relation, String machineName,String marker) {
        super(relation, machineName);
        this.markerServer=marker;
 }

    public String getMarker(){
        return markerServer;
    }

    public String[] getRelationTypes(XNode xNode) {
        // Runs VDPEvol_GetLinkTypes and copies its string list into a String array of the same
        // size. The method returns null when the command fails or any exception is raised.
        String[] relationsTypes = null;
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                               "VDPEvol_GetLinkTypes");
             if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
             } else {
                CATStringList tmp = command.getStringListResult("result");
                relationsTypes = new String[tmp.size()];
                relationsTypes = (String [])(tmp.toArray(relationsTypes));

             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return relationsTypes;
   }

   public String getAlias(String strName){
       /* on recupere les alias */

        if (aliases == null) {
          try{
            VPMNLSQueryObjectsFactory tmp = new VPMNLSQueryObjectsFactory();

            aliases =tmp.getQueryObjectsModel().getCompoundQueryObjects();
          }
          catch(Exception e){
            e.printStackTrace();
          }
        }

        if(aliases != null){
          relationTrace.println("+++++++++ String recherchee=ENOVIA_"+strName);
          // Linear scan for an entry whose name is exactly ENOVIA_ followed by strName; the first
          // match's alias wins. For strName "X", an entry named "ENOVIA_X" with alias "Y" yields
          // "Y"; with no such entry, or no table, "X" itself comes back.
          for(int i =0 ; i<aliases.length; i++){
              if(aliases[i].name.equals("ENOVIA_"+strName)){
                relationTrace.println("+++++++++"+i+"eme alias de "+aliases[i].name+" =="+aliases[i].alias);
                return aliases[i].alias;
              }
          }
        }
       return strName;
    }

     /**
      * Returns a two-row array. Row 0 holds the link XNodes found for xSon and relation; row 1
      * holds, at the same index, the XNode read as result1 from
      * VDPEvol_GetChildAndFatherFromEvolutionLink for that link. A failed execute shows the dialog
      * and throws an Error; since Error is not an Exception, it escapes both catch blocks and
      * reaches the caller. With no links, both rows stay null.
      */
     public XNode[][] getRelationNodes(XNode xSon, String relation) {
         ENOVIAppCommand command = null;
         Object result1 =null;
         XNode[][] xFatherXSon = new XNode[2][];
         try {
            if (relationTrace.getActive()) {
              relationTrace.println("+++++++++Appel de getEvolutionLinks sur relation:"+relation+" et objet:");
              VpmUtilities.dumpXNode(xSon);
              relationTrace.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            }
             // The second command parameter is a blank XNode with empty name and type and a
             // zero-length node array.
             XNode xNodeTMP =new XNode();
             xNodeTMP.Name="";
             xNodeTMP.Type="";
             xNodeTMP.Nodes=new Node[0];
             command = ENOVAppCommandFactory.createCommand(
                                    "VDPEvol_GetEvolutionLinks");
             command.setXNodeParameter("Param0", xSon);
             command.setXNodeParameter("Param1", xNodeTMP);
             command.setParameter("Param2",relation);
             if (!command.execute()) {
                 VpmUtilities.displayVPMErrorDialog(command.getMessages());
                  throw new Error(VpmLanguage.VPMInstanceEditorRB.
                 getString("flag_erreur_statusbar"));
             }
             // Only the j == 0 pass does any work, so the result sequence is read once.
             for(int j=0;j<2;j++){
               if(j==0){
                 xFatherXSon[0]=command.getXNodeSeqResult("result");
                 if (relationTrace.getActive()) {
                   if(xFatherXSon[0]!=null)
                     relationTrace.println("+++++++++nb de fils trouves pour la relation de type"+relation+" = "+xFatherXSon[0].length);
                   else
                     relationTrace.println("+++++++++nb de fils trouves pour la relation de type"+relation+" = 0");

                 }
               }
             }
             if(xFatherXSon[0]!=null){
               // Row 1 is sized to match row 0, so index i pairs each link with its looked-up
               // node. A slot stays null if its lookup throws an Exception, and the loop moves on
               // to the next link.
               xFatherXSon[1]=new XNode[xFatherXSon[0].length];
               for (int i = 0; i < xFatherXSon[0].length; i++) {
                if (relationTrace.getActive()) {
                  relationTrace.println("+++++++++++++"+i+"eme relation+++++++++++");
                  VpmUtilities.dumpXNode(xFatherXSon[0][i]);
                  relationTrace.println("+++++++++FIN "+i+"eme relation+++++++++++");
                }
                 String colNumber = null;
                 String index = null;
                  String columnNumber="";
                  try {
                    ENOVIAppCommand opiCommander1 =
                      ENOVAppCommandFactory.createCommand(
                        "VDPEvol_GetChildAndFatherFromEvolutionLink");
                    opiCommander1.setXNodeParameter("Param0",
                      xFatherXSon[0][i]);
                    if (!opiCommander1.execute()) {
                      VpmUtilities.displayVPMErrorDialog(opiCommander1.
                        getMessages());
                      throw new Error(VpmLanguage.VPMInstanceEditorRB.
                         getString("flag_erreur_statusbar"));
                    }
                    result1 = 
                      opiCommander1.getXNodeResult("result1");

                    // The cast assumes result1 is an XNode; a ClassCastException here is caught
                    // per link like any other Exception.
                    xFatherXSon[1][i]=(XNode)result1;
                } catch (Exception e) {
                  e.printStackTrace();
                }
               }
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return xFatherXSon;
     }

   public void setOrigin(XNode xOrig){
      this.origin = xOrig;
   }

   public XNode getOrigin(){
      return this.origin ;
   }

   /**
    * Called by Swing when the watched tree's selection changes; the cast requires the event source
    * to be a JTree.
    */
   public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
        Vector node = new Vector();

       TreePath[] paths = ((JTree) event.getSource()).getSelectionModel().
                               getSelectionPaths();
       // A null path array means nothing is selected. The stored selection is cleared and
       // listeners get NODE_UNSELECTED with null nodes.
       if (paths == null) {
           selectedNodes = null;
           this.fireRelationEvent(new RelationEvent(this,null,RelationEvent.NODE_UNSELECTED));
           return;
    }

       // Keeps only paths whose last component is a RelationNode, in selection order. For example,
       // three selected paths of which two end in a RelationNode give a two-element array.
       for (int i = 0; i < paths.length; i++) {
           Object current = paths[i].getLastPathComponent();
           if (current instanceof RelationNode) {
               if (node == null)
                   node = new Vector();
               node.addElement(current);
           }
       }
       if (node.size()==0)
           selectedNodes=null;
       else {
           selectedNodes= new RelationNode[node.size()];
           node.copyInto(selectedNodes);
       }

       // NODE_SELECTED is fired even when no path ended in a RelationNode; in that case the event
       // carries null.
       this.fireRelationEvent(new RelationEvent(this,selectedNodes,RelationEvent.NODE_SELECTED));


    }

    public RelationNode[] getSelectedNodes() {
            return selectedNodes; 
       }
    /* Add a new link */
    public XNode addRelation(XNode XFather, XNode XSon, String relation) {
       // Sends father, son and relation type to VDPEvol_AddEvolutionLink and returns the command's
       // result XNode. A failed execute shows the messages and returns null. An exception is
       // printed and rethrown as an Error carrying the status-bar message.
       Object result = null;
       try {
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
              "VDPEvol_AddEvolutionLink");
           command.setXNodeParameter("Param0", XFather);
           command.setXNodeParameter("Param1", XSon);
           command.setParameter("Param2", relation);
           if (!command.execute()) {
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
           }
           else
             result=command.getXNodeResult("result");
       } catch (Exception e) {
           e.printStackTrace();
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
       }

       return (XNode) result;
    }

     /** update a link */
    public XNode updateRelation(XNode xn) {
         // Sends xn to VDPUpdateXNode and returns its Result XNode, or null when execution fails
         // or an exception is caught.
         Object result = null;
         try {
             ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(
                "VDPUpdateXNode");
             command.setXNodeParameter("Param0", xn);
             if (!command.execute()) {

                 VpmUtilities.displayVPMErrorDialog(command.getMessages());
             }
             else {
               result=command.getXNodeResult("Result");
               // When the freeze override flag is 1, the updated node is still returned, but the
               // command's messages are also shown.
               if (command.getIntResult("ResultFreezeOverride") == 1) {
                 VpmUtilities.displayVPMErrorDialog(command.getMessages());
               }
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return (XNode) result;
      }
    
    /** Delete a link */
    public boolean cutRelation(XNode xLink) {
           // Wraps the single link in a one-element sequence for VDPRemoveXNodes. The return value
           // is the execute status; it stays false if an exception occurs before execution.
           boolean result = false;
            try {
                XNode[] xNodes= new XNode[1];
                xNodes[0]=xLink;
                 ENOVIAppCommand command = ENOVAppCommandFactory.
                                           createCommand("VDPRemoveXNodes");
                 command.setXNodeSeqParameter("Param0", xNodes);
                 result=command.execute();
                 if (!result) {
                     VpmUtilities.displayVPMErrorDialog(command.getMessages());
                 }else
                 {
                   // On success the command's messages are still shown, through displayErrorMsg
                   // rather than the error dialog.
                   VpmUtilities.displayErrorMsg((command.getMessages()));
                 }

            } catch (Exception e) {
                e.printStackTrace();
            }
          return result;     
      }
      
    /**
     * Fetches one XNode by its key, built from tnrHashCode and rawId and streamed to VDO_GetXNodes
     * as a one-element sequence. Returns the first element of the streamed result.
     */
    public XNode getXNode(byte[] rawId, String tnrHashCode){
       Object result = null;
       ENOVIAppCommand command = ENOVAppCommandFactory.
                                 createCommand("VDO_GetXNodes");
       BObjectKey key = new BObjectKey(tnrHashCode, rawId);
       BObjectKey[] keys = new BObjectKey[1];
       keys[0]=key;
       BObjectKeySeqStreamerLT streamerin = new BObjectKeySeqStreamerLT(keys);
       try {
         command.setParameter("Param0", streamerin);
       } catch (ENOVDefinitionAlreadyExistsException ex) {
         System.out.println(ex.getMessage());
         ex.printStackTrace();
         return null;
       }
       boolean statusCode = command.execute();
       // An execution failure shows the messages and yields null.
       if (!statusCode) {
           VpmUtilities.displayVPMErrorDialog(command.getMessages());
           return null;
       }
       XNodeSeqStreamerLT streamerout = null;
       try {
         streamerout =
             (XNodeSeqStreamerLT) command.getStreamableResult("result");
       } catch (ENOVNoSuchDefinitionException ex) {
         System.out.println(ex.getMessage());
         ex.printStackTrace();
         return null;
       }
       // The result sequence must hold at least one element; an empty one raises
       // ArrayIndexOutOfBoundsException.
       return ( (XNode[]) streamerout.getObject())[0];
    }    

    /**
     * Probes editability by running VDPUpdateXNode on origin, so setOrigin must be called first.
     * Returns false only when execute reports failure; an exception leaves the result true.
     */
    public boolean OktoEditRelation(){
      relationTrace.println("RelationModel::OktoEditRelation");
      boolean successFull=true;
      try{
        ENOVIAppCommand command = ENOVAppCommandFactory.
                                  createCommand("VDPUpdateXNode");
        command.setXNodeParameter("Param0", origin);
        if (!command.execute()) {
           successFull=false;
           relationTrace.println("Part not editable");
        }else{
          relationTrace.println("Part editable");
        }
      }catch(Exception e){
                    e.printStackTrace();
      }
      return successFull;
    }
    
    public void addRelationEventListener(RelationEventListener  l) {
    
        // The listener type's Class is resolved by name through class$ on first use and cached in
        // the static field, so add, remove and fire all compare against the same key.
        listenerList.add( (class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener == null ? (class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener = class$("com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener")) : class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener), l);
     }

    public void removeRelationEventListener(RelationEventListener  l) {
        
           listenerList.remove( (class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener == null ? (class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener = class$("com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener")) : class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener), l);
    }


    protected void fireRelationEvent(RelationEvent evt) {
                    
               // Guaranteed to return a non-null array
               Object[ ] listeners = listenerList.getListenerList();
               // Process the listeners last to first, notifying
               // those that are interested in this event
               for (int i = listeners.length-2; i>=0; i-=2) {
                   // Entries come in class/listener pairs, so i steps by two over the class slots.
                   // For example, listeners A then B give [cls, A, cls, B] of length 4: i = 2
                   // notifies B, then i = 0 notifies A.
                   if (listeners[i]== (class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener == null ? (class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener = class$("com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener")) : class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener)) {
                       ((RelationEventListener)listeners[i+1]).relationPerformed(evt);
                  }
               }
          }

    /**
     * Loads a class by its fully qualified name; a missing class is rethrown as
     * NoClassDefFoundError carrying the original message.
     */
    static Class class$(String x0) {
       try {
           return Class.forName(x0);
       } catch (ClassNotFoundException x1) {
           throw new NoClassDefFoundError(x1.getMessage());
       }
    }

    /**
     * Cache for the listener Class; null until class$ first resolves it.
     */
    static Class class$com$lanvebex$vpm$relationTree$catlet$event$RelationEventListener;

}
;
