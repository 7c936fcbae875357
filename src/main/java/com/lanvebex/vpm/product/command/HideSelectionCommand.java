/*
 * Hides the current instance selection in the instance class view by replacing the selected cells
 * with collapse nodes under their fathers. start captures the selection, clears it in the view,
 * drops cells that have a selected ancestor, groups the rest by father in tmpHide objects, sorts
 * the groups, and then for each group either lets the view remove the children and report counts
 * (client PCS optimization) or cuts each subtree itself and merges the father's existing collapse
 * nodes. With the send-to-PE optimization, counts for the new collapse node come from
 * getCurrentCollapseCount and getVisibleChildrenCount. Finally refreshConfigMatrixOnClient is
 * called and an UNSELECTED command event is fired.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QSortAlgorithm;

import java.util.Vector;

public class HideSelectionCommand extends Command {
  VpmApplicationCATlet myCatlet;
  instanceClassView myView;
  QSortAlgorithm QSort;
  private Trace trace ;

  public HideSelectionCommand() {
    super();
  }

  /**
   * Must run before start, which uses trace, myCatlet and myView directly.
   */
  public void initialize() {
    trace= Trace.getInstance( "TimerTrace");
    myCatlet = (VpmApplicationCATlet)getMasterCATlet();
    myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass==null?(instanceClassViewClass=classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass);
  }

  public void start() {
    trace.println( " =>=>=>=>=>=>=>=>=>=> Start Command: Hide selection");
    double t1 = System.currentTimeMillis();
    int i;

    // Captured before unselectSelection is called, so the cells to hide are held first.
    CellTree currentSelection[] = myCatlet.getItemInstanceModel().getCurrentSelection();
    myView.unselectSelection();
    myView.removeEmptyTreeCellNodes();
    if (currentSelection != null) {
    CellTree[] pSelected = currentSelection;
    int nbSelected = currentSelection.length;

    // step1: drop every selected node whose ancestor is in the root list
    int nbRemoved=0;
    int nb=0;
    int nbShrinked=currentSelection.length;
    int     nbNot_Full = 0; 
    Vector rootList = new Vector( nbShrinked );

    // with the client PCS optimization only nodes having children are candidate ancestors
    long st1 = System.currentTimeMillis();
    if (ENOVServerFlags.isClientPCSOptActivated()){
          for ( i=0; i < nbShrinked; ++i ) {
              if (pSelected[i].getNbChild() >0)
                  rootList.addElement(pSelected[i]);
          }
          trace.println("Total time for Adding parent node New Logic :: " + (System.currentTimeMillis() - st1) + " in ms");
    }else{
          for ( i=0; i < nbShrinked; ++i ) {
                  rootList.addElement(pSelected[i]);
            }
            trace.println("Total time for Adding parent node OLD Logic :: " + (System.currentTimeMillis()-st1) + " in ms");
    }
    long stw = System.currentTimeMillis();

    // A cell is dropped when any of its ancestors is in rootList, since hiding that ancestor takes
    // its subtree with it. For example, selecting A and its grandchild C removes C and leaves
    // nbRemoved at 1.
    for (i=0; i<nbSelected; ++i) {
      if (isFatherInList(pSelected[i],rootList)) {
        pSelected[i] = null;
        ++nbRemoved;
      }
    }
     trace.println("Total time for parent calculation is :: "+(System.currentTimeMillis() - stw)+" in ms");
    // step2: compact the remaining selection
    int nbFull = 0;  
    int nbLeft = 0;
    // nb is the number of surviving cells, so pFull is filled exactly, with no null slots.
    nb=nbSelected-nbRemoved; 
    CellTree[] pFull = new CellTree[nb];
    for (i=0; i<nbSelected; ++i) {
      if (pSelected[i] != null) 
            pFull[nbFull++] = pSelected[i];
      trace.println("p55+ : TRACE :: My values are " + pSelected[i]);
    }
     
    int     nbNode = 0;
    // step3: group the nodes to hide by father
    CellTree pH[] = new CellTree [ pFull.length ];
    System.arraycopy(pFull, 0, pH, 0, pFull.length);
    nbNode = nbSelected - nbRemoved;
    Vector hides = new Vector(1);
    CellTree h = null;
    // One probe object reused through setFather, so indexOf, which relies on tmpHide.equals, finds
    // an existing group with the same father without allocating a new one per cell.
    tmpHide hide = new tmpHide(h);

    for (i=0; i<nbNode; ++i) {
      // Cells of type 7 or 11 join no group and are therefore not hidden.
      if (pH[i].getType() != 7 && pH[i].getType() != 11) {
      hide.setFather(pH[i].getFather());
        int idx = hides.indexOf(hide); 
        if (idx == -1) {
          tmpHide newHide = new tmpHide(pH[i].getFather());
          newHide.addChild(pH[i]);
          hides.addElement(newHide);
        }
        else
        ((tmpHide)hides.elementAt(idx)).addChild(pH[i]);
      } 
    }
    // sort the groups by their father
    if(QSort == null)  QSort = new QSortAlgorithm();
      int size = hides.size();
      tmpHide[] tmp = new tmpHide[size];
      for (i=0; i<size; ++i) {
        tmp[i] = (tmpHide)hides.elementAt(i);
      }
       try {
          // A sorting exception is only printed, and processing continues with the array as it
          // stands.
          QSort.sort(tmp, QSortAlgorithm.getObjectsComparisonMethod());
                      
      } catch(Exception e) {e.printStackTrace();}
      // step4: hide the children of each father behind a collapse node

    for (i=0; i<size; ++i) {
         // Fresh for each group; it receives every cell that ends up behind this father's collapse
         // node.
         Vector collapsed = new Vector();

        if (ENOVServerFlags.isClientPCSOptActivated()){
            int[] tmpDisplayOtherCount = removeChildrenAndBuildCollapseNode(tmp[i], collapsed);
            // A collapse node is inserted only when index 1 of the view's result is positive;
            // index 0 is passed on as the display count.
            if(tmpDisplayOtherCount[1] >0){
                CollapseNode col_Node = new CollapseNode(true, tmp[i].getFather(), collapsed);
                // The visible children are counted under the father of this group.
                if(ENOVServerFlags.isSendToPEOptimActivated()) col_Node.setCountDetails(tmpDisplayOtherCount[0], getVisibleChildrenCount(tmp[i]), 0);
                if(col_Node != null) myView.insertChild(tmp[i].getFather(), col_Node);
           }
        }else{
            int[] tmpCount = new int[2];
            int visibleCount = 0;
            int displayCount = 0, otherCount = 0;
            if(ENOVServerFlags.isSendToPEOptimActivated()){
               // displayCount and otherCount are still zero here, so the result is the father's
               // existing immediate collapse-node counts plus the counts taken over this group's
               // children.
               tmpCount=getCurrentCollapseCount(tmp[i],displayCount, otherCount);
               visibleCount = getVisibleChildrenCount(tmp[i]);
            }
            // Cutting the children first and then merging the father's old collapse nodes leaves
            // one collapse node per father, holding both the earlier and the newly hidden cells.
            buildCollapseNode(tmp[i], collapsed);
            // merge the collapse nodes already under the father
            addCollapseNode(tmp[i].getFather(), collapsed);
            CollapseNode col_Node = new CollapseNode(true, tmp[i].getFather(), collapsed);
            if(ENOVServerFlags.isSendToPEOptimActivated()) col_Node.setCountDetails(tmpCount[0],visibleCount,tmpCount[1]);
            myView.insertChild(tmp[i].getFather(), col_Node);
        }
    }
  }
  
    
   // Runs even when there was no selection, as does the UNSELECTED event fired next.
   myView.refreshConfigMatrixOnClient();
   trace.println( " =>=>=>=>=>=>=>=>=>=> Total time for hide selection = "+(System.currentTimeMillis() - t1));
   fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      
  }
    
  /**
   * Hides each child of the group in turn, each together with its whole subtree.
   */
  protected void buildCollapseNode(tmpHide me, Vector vCollapse) {
    Vector tables = me.getChildren();
    int size = tables.size();
    for (int i=0;i<size; ++i) {
      buildCollapseNode((CellTree)(tables.elementAt(i)), vCollapse);
    }
  }
  // moves the content of the father's collapse nodes into vCollapse and cuts those nodes
  protected void  addCollapseNode(CellTree myNode,Vector vCollapse){
     int i=0;
     // i advances only past non-collapse children; after a cut, the same index is checked again.
     while (i< myNode.getNumberOfChildren(false)){
           CellTree child=myNode.getChildren(i);
           if (child.getType()==7771){
               Vector vTmp=((CollapseNode)child).getCollapseNode();
               if (vTmp!=null)
                 for (int j=0;j<vTmp.size();j++)
                      vCollapse.addElement((CellTree)vTmp.elementAt(j));
               myView.cutChild(child);
           }
           else
             i++;
     }
  };
  // negates the node level, collects the subtree into vCollapse and cuts it from the view
  protected void buildCollapseNode(CellTree me, Vector vCollapse) {
    if (me.getFather() == null && me.getLevel() != 0)
      return;
    if (me.getXNode() != null) {
      // Negates the level of the last XNode entry and writes the same value into the first context
      // representation, so level 3 becomes -3.
      short level = (short) ((me.getXNode().Nodes[me.getXNode().Nodes.length - 1].Level) * -1);
      me.getXNode().Nodes[me.getXNode().Nodes.length - 1].Level = level;
      if (me.getCtxtXRep() != null)
        me.getCtxtXRep()[0].Nodes[me.getCtxtXRep()[0].Nodes.length - 1].Level = level;

    }
   vCollapse.addElement(me);
   // Child 0 is handled each time, and the loop ends only when the cell reports no children,
   // relying on each recursive call cutting the child it was given; vCollapse thus lists a cell
   // before its descendants, depth first.
   while(me.getNumberOfChildren(false) != 0) {
      buildCollapseNode(me.getChildren(0), vCollapse);
   };
    myView.cutChild(me);

  }

  public void stop() {
	
  }

  public void cleanup() {
  
  }

  /**
   * Suspending does nothing beyond the empty stop, while resuming reruns the whole hide on
   * whatever is selected at that moment.
   */
  public void suspend() {
    stop();
  }

  public void resume() {
    start();
  }

  /**
   * Walks up through every ancestor, not just the direct father, so a cell is matched even when
   * the selected ancestor is several levels above it.
   */
  public boolean isFatherInList(CellTree node, Vector rootList) {
    while (node.getFather() != null) {
      if (rootList.contains(node.getFather()))
        return true;
      node = node.getFather();
    }
    return false;
  }
  /**
   * The int parameters are passed by value and only seed the totals. Part and product instances
   * count as displayed unless their last XNode entry has a V_issubstitute attribute reading true;
   * other instance types count as other, and children that are not CellTreeNode add nothing. For
   * example, seeds 0 and 0, an immediate collapse node with counts 2 and 1, and children made of
   * one part, one substitute product and one other type give {3, 2}.
   */
  public int[] getCurrentCollapseCount(tmpHide me,int idisplayCount,int iotherCount){
    CellTree finalFather=me.getFather();
    if (finalFather instanceof CellTreeNode){
       CollapseNode imedLevelNode= (CollapseNode)((CellTreeNode)finalFather).getImmediateLevelCollapseNode();
       if (imedLevelNode!=null){
          idisplayCount=idisplayCount + imedLevelNode.getDisplayCount();
          iotherCount=iotherCount + imedLevelNode.getOtherObjectCount();
       }
    }
    boolean isSubstitute = false;
    String node_Type = null;
    ProductAttribute[]	attributes = null;
    String strSubstitute="";
    for  (int i=0;i<me.getChildren().size();i++ ) {
      CellTree child=(CellTree) me.getChildren().elementAt(i);
      if (child instanceof CellTreeNode){
           node_Type = ((CellTreeNode) child).getXNode().Type;     
           if  (node_Type.equals("VPMBOPartInstance") || node_Type.equals("VPMBOProductInstance")) {
            isSubstitute = false;   
            attributes = ((CellTreeNode) child).getXNode().Nodes[((CellTreeNode) child).getXNode().Nodes.length - 1].AttributeList; 
            for ( int j=0;j < attributes.length && !isSubstitute;j++) {
               if ( attributes[j].Name.equals("V_issubstitute") ) {
               strSubstitute = VpmUtilities.convertAnyToString(attributes[j].Value);
               // Only the text true, in any letter case, marks the instance as a substitute.
               isSubstitute = new Boolean(strSubstitute).booleanValue();
               break; 
                }
            }
            if (!isSubstitute) { 
              idisplayCount++;  
            } 
         }   
         else  
         if  (!node_Type.equals("VPMBOPartInstance") && !node_Type.equals("VPMBOProductInstance")) {
            iotherCount++;
          }
      }
     }
    int counts[] = new int [2];
    counts[0]= idisplayCount;
    counts[1]=iotherCount;
    return counts;
  }
    /**
     * Zero when the father is not a CellTreeNode, a null father included.
     */
    public int getVisibleChildrenCount(tmpHide me){
      int visibleChildrencount = 0;
      CellTree father = me.getFather();
      if (father instanceof CellTreeNode){
         visibleChildrencount = ((CellTreeNode) father).getNumberOfOneLevelVisibleChildren();
      }
      return visibleChildrencount;
  }
    private int[] removeChildrenAndBuildCollapseNode(tmpHide me, Vector vCollapse) {
      // Resets the view's removed-node counter before asking it to remove this group's children
      // from the father and fill vCollapse.
      myView.setCountOfNodesRemoved(0);
      int[] counts =  myView.removeChildrenOfCellNodeSelected(me.getFather(), me.getChildren(), vCollapse);
      return counts;
  }
    private int getVisibleChildrenCount( CellTree pCellTree){
  int visibleChildrencount = 0;
      if (pCellTree instanceof CellTreeNode)
      	visibleChildrencount = ((CellTreeNode)pCellTree).getNumberOfOneLevelVisibleChildren();
      return visibleChildrencount;
  }

  /**
   * Groups selected cells that share one father; children stays null until the first addChild.
   */
  private class tmpHide {
    CellTree myFather;
    Vector children;

    tmpHide(CellTree father) {
      myFather = father;
    }

    public void setFather(CellTree f) {
      myFather = f;
    }

    public void addChild(CellTree child) {
      if (children == null) {
        children = new Vector();
        children.addElement(child);
      }
      else
      children.addElement(child);
    }

    public Vector getChildren() {
      return children;
    }

    /**
     * Equality looks only at the father, which is what lets Vector.indexOf find a group by its
     * father.
     */
    public boolean equals(Object obj) {
      // A null father only equals another null father.
      if (obj instanceof tmpHide)
        return myFather == null ? ((tmpHide)obj).getFather() == null : myFather.equals(((tmpHide)obj).getFather());
      else
        return false;
    }
    public CellTree getFather() {
      return myFather;
    }
    /**
     * Both fathers must be non-null; the father with the higher level sorts first, so levels 4 and
     * 2 give -1.
     */
    public int compareGenericObjects(tmpHide father1,tmpHide father2) {
       if (father1.getFather().getLevel()>father2.getFather().getLevel())
         return -1;
       else
          return 1;
    }
  }
  /**
   * Holds the view class after its first lookup in initialize.
   */
  static Class instanceClassViewClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }
}
