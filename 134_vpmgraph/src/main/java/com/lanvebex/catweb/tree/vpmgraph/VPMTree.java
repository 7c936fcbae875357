/*
 * Holds a tree of VPMTreeNode objects and manages focus, selection, layout, drawing and
 * hit-testing for it. compute() lays the tree out left to right: each child column starts at the
 * parent's x plus a column width plus VPMTreeNode.interNodeX, and children are stacked vertically
 * around the parent's centre. Layout runs only while the needCompute flag is set, and drawTree()
 * calls compute() before painting the nodes parent-first. select() follows total boxes down from
 * the root to build the path to the hit node, and keyboard-style focus moves go through
 * getNeighborNode().
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;

 public class VPMTree 
 {

  public VPMTreeNode rootNode=null;
  private Dimension treeDim=null;

  private boolean needCompute=true;
  private boolean needRedraw=true;
    private boolean allRedraw=true;
  public Graphics2D g2=null;

  public boolean packed=false;


  public String getName()
  {
       return Integer.toString(hashCode());
  }

      public void setG2(Graphics2D g)
  {
      g2=g;
  }
     public Graphics2D g2()
   {
	  return g2;
   }
  HashSet selectedNodes=new HashSet();



  /**
   * Clears the selected flag on each node in the set, then empties the set.
   */
  public void reinitSel()
    {
        Object objSelectionFixe[]=null;

        objSelectionFixe=selectedNodes.toArray();

        for(int i=0;objSelectionFixe!=null&&i<objSelectionFixe.length;i++)
        {
            VPMTreeNode node=(VPMTreeNode)objSelectionFixe[i];
            node.setSelected(false);

        }
        selectedNodes.clear();
    }

  VPMTreeNode focusNode=null;
  /**
   * Returns the node one step before or after fromNode at the same depth, or null at the root or
   * at the edge of that depth. When there is no sibling in that direction, it recurses on the
   * father to find the father's neighbour. Neighbours with no children are skipped, and the result
   * is the last child when moving back and the first child when moving forward. For example,
   * moving forward from the last child of A, where A's next sibling B has no children and C comes
   * after it, returns C's first child.
   */
  public VPMTreeNode getNeighborNode(VPMTreeNode fromNode,boolean isBefore)
  {
      int iProc=isBefore ? -1:+1;

      if(fromNode.getFather()!=null)
      {
          int iPosChildren=fromNode.getFather().getPosChildren(fromNode);
          VPMTreeNode [] others=fromNode.getFather().getChildren();

          if((iPosChildren+iProc)>=0&&(iPosChildren+iProc)<others.length)
              return others[iPosChildren+iProc];
          else
          {
              VPMTreeNode newFather=getNeighborNode(fromNode.getFather(),isBefore);
              VPMTreeNode[] children=null;
              if(newFather!=null)
                  children=newFather.getChildren();

              while(newFather!=null&&(newFather.getChildren()==null||newFather.getChildren().length==0))
              {
                   newFather=getNeighborNode(newFather,isBefore);
                   if(newFather!=null)
                        children=newFather.getChildren();
              }
              if(children!=null&&children.length>0)
              {
                  if(isBefore)
                    return children[children.length-1];
                  else
                    return children[0];

              }

          }

      }

      return null;

  }




   /**
    * Maps a direction code to a focus move: -2 to the father, -1 to the previous and 1 to the next
    * node at the same depth, and 2 to the middle child. Any other value does nothing, and nothing
    * happens while there is no focus.
    */
   public void setFocus(int iProc)
   {
       if(getFocus()==null)
           return;

       switch(iProc)
       {
           case -2:
               if(focusNode.getFather()!=null)
                setFocus(focusNode.getFather());
               break;
           case -1:
           {
               VPMTreeNode previous=this.getNeighborNode(focusNode,true);
               if(previous!=null)
                   setFocus(previous);

           }
               break;
           case 1:
               {
               VPMTreeNode next=this.getNeighborNode(focusNode,false);
               if(next!=null)
                   setFocus(next);

           }
               break;
           case 2:
               {
               VPMTreeNode[] children=focusNode.getChildren();
               // For 5 children, index 5/2 = 2 is the exact middle; for 4 children, it is index 2,
               // the lower of the two middle ones.
               if(children.length>0)
                   setFocus(children[children.length/2]);
           }
               break;

       }

    }

   /**
    * Clears the focus flag of the old node before setting it on the new one, so at most one node
    * carries the flag.
    */
   public void setFocus(VPMTreeNode node)
   {
    if(focusNode!=null)
      focusNode.setFocus(false);
    focusNode=node;
    focusNode.setFocus(true);
  }
   private int linksStyle=2;

   public VPMTreeNode getFocus()
   {
     return focusNode;
  }

  public void addSelection(VPMTreeNode node)
  {
    selectedNodes.add(node);
    node.setSelected(true);
  }

  public void removeSelection(VPMTreeNode node)
  {
    selectedNodes.remove(node);
    node.setSelected(false);
  }

  /**
   * Returns a new list, so changing it does not change the selection; its order follows the
   * HashSet's order.
   */
  public ArrayList getSelection()
  {
        ArrayList listReturn=new ArrayList();
        Object objSelectionFixe[]=null;
        objSelectionFixe=selectedNodes.toArray();

        for(int i=0;objSelectionFixe!=null&&i<objSelectionFixe.length;i++)
        {
            VPMTreeNode node=(VPMTreeNode)objSelectionFixe[i];
            listReturn.add(node);
        }


        return listReturn;
    }
    public void needCompute()
  {
    needCompute=true;
  }

  public boolean isComputeNeeded()
  {
    return needCompute;
  }

  public void needRedraw()
  {
    needRedraw=true;
  }

  public void redrawDone()
  {
    needRedraw=false;
  }

  public boolean isRedrawNeeded()
  {
    return needRedraw;
  }

  public void setAllRedraw(boolean redraw)
  {
      this.allRedraw=redraw;
  }

  public boolean allRedraw()
  {
    return allRedraw;
  }
  public VPMTree(VPMTreeNode root)
  {
    rootNode=root;
     rootNode.setTree(this);
  }

  public VPMTreeNode getRootNode()
  {
    return rootNode;
  }

  /**
   * Widest node width seen at each depth, indexed by depth. When the tree is not packed, these
   * widths align all nodes of one depth in a single column.
   */
  private ArrayList maxWidth=new ArrayList();
  public void updateMaxWidth(int iDepth,double width)
  {
      // Pads with zeros up to iDepth. For example, size 1 and depth 3 adds three entries, and only
      // then is the maximum kept.
      while(maxWidth.size()<=iDepth)
          maxWidth.add(new Double(0));
      if(width > ((Double)maxWidth.get(iDepth)).doubleValue())
          maxWidth.set(iDepth,new Double(width));
  }

    public double getMaxWidth(int iDepth)
    {
        if(maxWidth.size()<=iDepth)
          return (double)0;
         return ((Double)maxWidth.get(iDepth)).doubleValue();
    }

  /**
   * Sizes are requested before positions. The flag is cleared afterwards, so later calls skip
   * layout until needCompute() is called again.
   */
  public void compute()
  {
    if(needCompute)
      computeSize();
    if(needCompute)
      computePosition();
    needCompute=false;
  }


  public void setLinksStyle(int style)
  {
      linksStyle=style;
  }

  public int getLinksStyle()
  {
      return linksStyle;
  }
  private VPMDimension computeSize()
  {
    return rootNode.getTotalSize();
  }


  private void computePosition()
  {
     computePosition(rootNode,0,0);
  }

  private void computePosition(VPMTreeNode node,double x,double y)
  {


    node.setPosition(x,y);
    VPMTreeNode[] children=node.getChildren();

    if(children==null||children.length==0)
        return;

    double totalHeight;
    double newX;
    double curY, price;
    boolean EvalSpecific=false;
    totalHeight=node.getTotalSize().getHeight();
    VPMDimension nodeDim=node.getSize();
    double widthToUse=0;

    VPMTreeNode father=node.getFather();


    // An unpacked tree uses the widest node at this depth. A zero width, as when none was
    // recorded, falls back to the node's own width.
    if(!this.packed)
     widthToUse=getMaxWidth(node.getDepth());

    if(widthToUse==0)
       widthToUse=nodeDim.getWidth();


    newX=x+widthToUse+VPMTreeNode.interNodeX;
    // curY starts at the parent's vertical centre and is moved up by half the children's total
    // height, so the children are centred on the parent.
    curY=y+nodeDim.getHeight()/(double)2;

    boolean isFather=false;
     // Example: the node is at y=0 with height 20 and total height 100, so curY = 0 + 10 - 50 =
     // -40.
     if(totalHeight>nodeDim.getHeight())
     {
          isFather=true;
         curY-=totalHeight/(double)2;
    }
    else{
        totalHeight=0;
        for(int i=0;i<children.length;i++)
          totalHeight+=children[i].getTotalSize().getHeight();
        curY-=totalHeight/(double)2;
    }

    boolean addSpacing = children.length>1?true:false;

    for(int i=0;i<children.length;i++)
    {
        if(children[i].addInterNodeY)
            if(isFather  || addSpacing)
                curY+=VPMTreeNode.interNodeY/(double)2;

        // price is the child's top edge, which centres its own box within its band of total
        // height. For a child with total height 50 and height 20, price = -40 + 25 - 10 = -25.
        price=curY+children[i].getTotalSize().getHeight()/(double)2-children[i].getSize().getHeight()/(double)2;

      computePosition(children[i],newX,price);

      // Moves curY to the bottom of the child's band. In the example, -25 + 10 + 25 = 10, which is
      // where the next sibling starts.
      curY=price+children[i].getSize().getHeight()/(double)2+children[i].getTotalSize().getHeight()/(double)2;

       if(children[i].addInterNodeY)
            if(isFather || addSpacing)
                curY+=VPMTreeNode.interNodeY/(double)2;


    }
  }

  public void drawTree(Graphics g,Rectangle clip)
  {
    compute();
      // The two-argument form always draws in update mode.
      drawTree(g,clip,true);
  }
   public void drawTree(Graphics g,Rectangle clip,boolean updateOnly)
  {
    compute();
    drawTree(rootNode,g,clip,updateOnly);
    redrawDone();
  }

  /**
   * Draws the tree pre-order, so each parent is painted before its children.
   */
  private void drawTree(VPMTreeNode node,Graphics g,Rectangle clip, boolean update)
  {
    node.draw(g,clip,update);

    VPMTreeNode[] children=node.getChildren();
    for(int i=0;i<children.length;i++)
       drawTree(children[i],g,clip,update);
  }

  public ArrayList select(Point p)
  {
    return select(rootNode,p);
  }
  /**
   * Returns the path from node down to the node whose own box contains p, or null if there is
   * none. Children are searched only when p lies inside the total box but outside the node's own
   * box. The first child that hits stops the search, and each level prepends itself, so index 0 is
   * the start node.
   */
  public ArrayList select(VPMTreeNode node,Point p)
  {
    ArrayList pathRet=null;

    if(node.getTotalBox().contains(p))
    {
      if(node.getBox().contains(p))
      {
        pathRet=new ArrayList();
        pathRet.add(node);
        return pathRet;
      }
      else
      {
        VPMTreeNode[] children=node.getChildren();
        for(int i=0;i<children.length&&pathRet==null;i++)
          pathRet=select(children[i],p);
        if(pathRet!=null)
          pathRet.add(0,node);
      }
    }
    return pathRet;
  }
  public void clean()
  {
      focusNode=null;
      rootNode=null;
  }

}
