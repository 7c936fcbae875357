/*
 * Builds the clash results tree that ClashTreeView shows: a root with a count, one node per model
 * pair, and under each up to three category nodes (clash, contact, clearance) whose leaves name
 * single results. The three-argument setList groups consecutive results that share name and
 * description and writes each result's 1-based position into its leaf text, which ClashTreeCATlet
 * parses back into indices. openNode and closeNode flip a node's open flag and pass the unchanged
 * root to setRootNode again.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.util.Vector;

public class ClashTreeModel extends TreeModel 
{

  protected static Trace trace = Trace.getInstance("Clash");

  // Constructor
  public ClashTreeModel()
  {
    super("", "");
  }
  
  // Methods
  public void setList(String str[], // Model name
                       String str2[]) // Model description
  {
    // The root label counts the models; these model nodes get no children, and str2 must be at
    // least as long as str.
    rootNode = new Node(null,new String(""+str.length+" "+StaticDataClash.LISTE_ROOT),"Resources/interference1.gif",0, null);
    Node item[] = new Node[str.length];

    for ( int i=0; i<str.length; i++ )
    {  		
      item[i] =	new Node(rootNode,new String(""+str[i]+" << >> "+str2[i]),
                         "Resources/imodel01.gif",0, null);
      item[i].setVisible(true);
    }
    rootNode.setLeafList(item);
    openNode(this.getRootNode());
  }
    
  /**
   * The three arrays run in parallel, one entry per result, and must be at least menu.length long;
   * equal name and description pairs must be adjacent, because only consecutive runs merge and a
   * pair seen twice apart yields two nodes.
   */
  public void setList(String str[], // Model name
                       String str2[], // Model description
                       int menu[]) // Contains the Clash results value
  {
    trace.println("setList");
    // Start and end indices of each run of results sharing the same model pair
    Vector startVec = new Vector(0);
    Vector endVec = new Vector(0);
    //
    for ( int i=0; i<menu.length; i++ )
    {
      if ( i==0 )
      {
        startVec.addElement(new Integer(0));
      }
      if ( i>0 )
      {
        // A run starts wherever either string differs from the previous entry; names A, A, B with
        // descriptions X, X, Y give starts 0, 2 and ends 1, 2, and an empty menu leaves the root
        // childless.
        if ( ( str[i].compareTo(str[i-1])!=0) || ( str2[i].compareTo(str2[i-1])!=0) )
        {
          startVec.addElement(new Integer(i));
          endVec.addElement(new Integer(i-1));
        }
      }
      if ( i==(menu.length-1) )
      {
        endVec.addElement(new Integer(i));
      }
    }
    //
    rootNode = new Node(null,new String(""+menu.length+" "+StaticDataClash.LISTE_ROOT),"Resources/interference1.gif",0, null);
    Node item[] = new Node[startVec.size()];
    Vector leaf[] = null;
    for ( int i=0; i<startVec.size(); i++ )
    {
      // Setting leafs
      leaf =new Vector[3];
      leaf[0]=new Vector(0);
      leaf[1]=new Vector(0);
      leaf[2]=new Vector(0);
      for ( int j=((Integer)startVec.elementAt(i)).intValue(); j<((Integer)endVec.elementAt(i)).intValue()+1; j++ )
      {
        if ( menu[j] == ClashCommand.RESULT_CLASH )
        {
          leaf[0].addElement(new Integer(j)); // Clash
        }
        if ( menu[j] == ClashCommand.RESULT_CONT )
        {
          leaf[1].addElement(new Integer(j)); // Contact
        }
        if ( menu[j] == ClashCommand.RESULT_CLEAR )
        {
          leaf[2].addElement(new Integer(j)); // Clearance
        }
      }
      //
      item[i] = new Node(rootNode,new String(""+str[((Integer)startVec.elementAt(i)).intValue()]+" << >> "+str2[((Integer)startVec.elementAt(i)).intValue()]),"Resources/imodel01.gif",0, null);
      item[i].setVisible(true);
      // Pair nodes start open; their category nodes are not opened here.
      item[i].setOpen(true);
      //
      int nbLeaf = 0;
      if ( leaf[0].size() != 0 )
      {
        nbLeaf ++;
      }
      if ( leaf[1].size() != 0 )
      {
        nbLeaf ++;
      }
      if ( leaf[2].size() != 0 )
      {
        nbLeaf ++;
      }
      Node itemChild[] = new Node[nbLeaf];
      int lastPos = 0;
      if ( leaf[0].size() != 0 )
      {
        itemChild[lastPos]=new Node(item[i],new String(""+leaf[0].size()+" "+StaticDataClash.CLASH_CLASH),"Resources/clash1.gif",0, null);
        Leaf leafMenu[] = new Leaf[leaf[0].size()];
        for ( int j=0; j<leaf[0].size(); j++ )
        {
          // The leaf text ends with the index plus one in parentheses, so index 4 becomes (5);
          // updateResults in ClashTreeCATlet subtracts the one again.
          leafMenu[j] = new Leaf(itemChild[lastPos], new String(""+StaticDataClash.CLASH_CLASH+" ("+(((Integer)leaf[0].elementAt(j)).intValue()+1)+")"));
        }
        itemChild[lastPos].setLeafList(leafMenu);
        itemChild[lastPos].setVisible(true);
        lastPos++;
      }
      if ( leaf[1].size() != 0 )
      {
        itemChild[lastPos]=new Node(item[i],new String(""+leaf[1].size()+" "+StaticDataClash.CLASH_CONTACT),"Resources/contact1.gif",0, null);
        Leaf leafMenu[] = new Leaf[leaf[1].size()];
        for ( int j=0; j<leaf[1].size(); j++ )
        {
          leafMenu[j] = new Leaf(itemChild[lastPos],new String(""+StaticDataClash.CLASH_CONTACT+" ("+(((Integer)leaf[1].elementAt(j)).intValue()+1)+")"));
        }
        itemChild[lastPos].setLeafList(leafMenu);
        itemChild[lastPos].setVisible(true);
        lastPos++;
      }
      if ( leaf[2].size() != 0 )
      {
        itemChild[lastPos]=new Node(item[i],new String(""+leaf[2].size()+" "+StaticDataClash.CLASH_CLEAR),"Resources/clearance1.gif",0, null);
        Leaf leafMenu[] = new Leaf[leaf[2].size()];
        for ( int j=0; j<leaf[2].size(); j++ )
        {
          leafMenu[j] = new Leaf(itemChild[lastPos],new String(""+StaticDataClash.CLASH_CLEAR+" ("+(((Integer)leaf[2].elementAt(j)).intValue()+1)+")"));
        }
        itemChild[lastPos].setLeafList(leafMenu);
        itemChild[lastPos].setVisible(true);
        lastPos++;
      }
      // Setting childs       
      item[i].setLeafList(itemChild);
    }
    rootNode.setLeafList(item);
    openNode(this.getRootNode());
  }    

  public void closeNode(Node node)
  {
    node.setOpen(false);
    // After the flag flips the same root is set again; ClashTreeView rebuilds its tree on each
    // rootNode property change.
    this.setRootNode(this.getRootNode());
  }    

  public void openNode(Node node)
  {
    node.setOpen(true);
    this.setRootNode(this.getRootNode());
  }
  
  public void cleanup()
  {
    rootNode = null;
  }  

}
