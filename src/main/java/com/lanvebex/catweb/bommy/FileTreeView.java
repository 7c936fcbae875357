/*
 * Displays a tree in a TreeBean inside a panel and passes the bean's leaf selections on to this
 * view's own LeafListeners. The model reaches the view through propertyChange and through
 * itemStateChanged. A rootNode change that carries a TreeCellArray, directly or as Transferable
 * data, replaces the displayed tree. itemStateChanged frames or unframes the cell whose origin
 * object is the changed leaf. User selections arrive in leafStateChanged, which rebuilds the
 * selection vector from the bean's selected cells and forwards a new LeafEvent with this view as
 * its source.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tree.view.TreeBean;
import com.lanvebex.catweb.tree.view.TreeView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class FileTreeView extends TreeView implements LeafListener,
ActionListener
{
	private Panel topPanel;
	private TreeBean treeBean;
	/**
	 * Origin objects of the currently selected tree cells; replaced on each leaf event and on each
	 * root change.
	 */
	private Vector selection;
	private TreeCellArray tree;
	private String rootValue;
	public FileTreeView()
	{
		this.topPanel = new Panel();
		topPanel.setSize(200,350);
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		this.topPanel.setLayout(gridBag);
                this.treeBean = new TreeBean(false);
		gridBagConstraints.gridx = 0 ;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Single-cell grid in which the bean fills the whole panel in both directions and takes
		// all extra space.
		gridBag.setConstraints( this.treeBean,gridBagConstraints);
		this.topPanel.add(this.treeBean);
		topPanel.validate();
		// Listen to the TreeBean
		this.treeBean.addLeafListener(this);
		this.selection =new Vector(0);
		this.tree = null;
		// Starts empty, so the first setRootValue call with any non-empty name counts as a change.
		this.rootValue = new String();
	}//Fin FileTreeView

	/**
	 * Keeps its own reference so that itemStateChanged and setRootValue can search the cells; null
	 * clears the displayed tree.
	 */
	public void setTree(TreeCellArray tree)
	{
		this.tree = tree;
		this.treeBean.setTree(tree);
	}//Fin setTree

	public TreeCellArray getTree()
	{
		return this.tree;
	}//Fin getTree()

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only rootNode events sent by a Model are handled; any other property or source is
		// ignored.
		if((evt.getPropertyName().compareTo("rootNode")== 0) &&
		(evt.getSource() instanceof Model))
		{
                    Object o = evt.getNewValue();
                    TreeCellArray tc ;
                    if (o instanceof TreeCellArray)
        		tc = (TreeCellArray)o; 
        	    else
                      if (o instanceof Transferable)
        	      {
                       try{
       			   // Any failure to extract the data, including a flavor the transferable lacks,
       			   // leaves the view with a null tree.
       			   tc = (TreeCellArray)((Transferable)o).getTransferData(CATIADataFlavor.treeCellArrayFlavor);
       		       } catch(Exception e) {tc = null;}
		      }
		    else tc = null;
		// Runs for every handled rootNode event, so a new value of any other type clears the tree.
		this.setTree(tc);
		} //Fin  instance of Model
    }//Fin propertyChange(PropertyChangeEvent evt)

    /**
     * Does nothing when the name equals the current one. Otherwise it copies the icon name and
     * mode from the first tree cell's origin leaf and creates a fatherless node with the new name.
     * That node becomes the only selection, and a LeafEvent with state code 2 is fired. The tree
     * must already be set and not empty.
     */
    public  void setRootValue(String rootValue)
    {
	if (this.rootValue.compareTo(rootValue) != 0) 
	{
           String iconName = ((Leaf)tree.getArray()[0].getOriginObject()).getIconName();
	    int  mode = ((Leaf)tree.getArray()[0].getOriginObject()).getMode(); 		   
	    this.rootValue = rootValue; 
	    Node nd = new Node(null,rootValue,iconName,mode,null);
	    selection.removeAllElements();
	    selection.addElement(nd);
	    this.fireLeafEvent(new LeafEvent(this,nd,2));
	}//Fin (this.rootvalue.compareTo(rootValue) != 0) 
    }//Fin void setRootValue(String rootValue)

    public String getRootValue()
    {
	return this.rootValue;
    }//Fin  String getRootValue()

    public Object[] getSelectedObjects()
    {
	// Returns a new array on each call, so changing it does not alter the selection vector.
	Leaf[] la = new Leaf[this.selection.size()];
	this.selection.copyInto (la);
	return la;
    }//Fin getSelectedObject();

	public java.awt.Component getGUI()
	{
		return this.topPanel;
	}//Fin getGUI()


	//******************************** ActionListener ***************************
	public void actionPerformed(ActionEvent evt)
	{
	}//Fin actionPerformed(ActionEvent e)

	//******************************** Fin ActionListener ************************
	//******************************** ItemListener ******************************
	public void itemStateChanged(ItemEvent evt) 
	{
	    if(evt.getSource() instanceof Model)
	    {
		Leaf l = (Leaf)evt.getItem();
		Object c = null;
		boolean find = false;
		// Cells are matched by identity against the event's item and the loop stops at the first
		// match, so a leaf that is not in the tree causes no change.
		for(int i = 0 ; i < this.getTree().getArray().length && !find;i++)
		{
		      c = this.getTree().getArray()[i].getOriginObject(); 
		      if(c == l)
		      {
				  find = true;
				  if(evt.getStateChange() == ItemEvent.SELECTED)
				  { // Reframe
					  this.frameItem(i);
				  }//Fin evt.getStateChange() == ItemEvent.SELECTED 
		    
				  else
				  { // DESELECTED
		          this.unframeItem(i);
				  }
		      }//Fin c == l
		}//Fin for 
	}//Fin evt.getSource() instanceof Model 
    }//Fin itemStateChanged(ItemEvent evt)

    //******************************** Fin ItemListener **************************
    //******************************** LeafListener ******************************
    public void leafStateChanged(LeafEvent e)
    {
	// Reads the bean's whole current selection, not only the changed item, so the vector mirrors
	// the bean after every event, including multi-selections.
	Object[] o = e.getItemSelectable().getSelectedObjects();
	Leaf l=null;
	// A null item still forwards an event, with a null leaf and the same state code.
	if(e.getItem() != null)
	    l = (Leaf)((TreeCell)e.getItem()).getOriginObject(); 
	LeafEvent a = new LeafEvent(this,l,e.getStateChange());

	this.selection.removeAllElements();
				    
	for(int i = 0 ; i < o.length ;i++)
	{
	    this.selection.addElement( ((TreeCell)o[i]).getOriginObject() );
	}
	this.fireLeafEvent(a);
    }//Fin leafStateChanged(LeafEvent e)
    
public void fireLeafEvent(LeafEvent e)
{
    Vector tmp = new Vector();
    synchronized(this){
    // leafListeners is inherited; copying it under the view's lock lets listeners be called
    // outside the lock and change the list without disturbing the loop.
    tmp= (Vector)this.leafListeners.clone();
    }
    for(int i = 0 ; i < tmp.size() ;i++)
        ((LeafListener)tmp.elementAt(i)).leafStateChanged(e);
}//Fin  fireLeafEvent(LeafEvent e)

/**
 * index is a position in the tree cell array, as found by itemStateChanged.
 */
public void frameItem(int index){

  this.treeBean.frameItem(index);

}//Fin frameItem(int index)

public void unframeItem(int index){

  this.treeBean.unframeItem(index);

}//Fin unframeItem(int index)

//******************************** contextualMenuListener*******************

public void contextualMenuSelected(ContextualMenuEvent cme)
{
}//Fin contextualMenuSelected(ContextualMenuEvent cme)

public void contextualMenuDisplayAsked(ContextualMenuEvent cme)
{
}//Fin contextualMenuDisplayAsked(ContextualMenuEvent cme)

public void contextualMenuCreationAsked(ContextualMenuEvent cme)
{
}//Fin contextualMenuCreationAsked(ContextualMenuEvent cme)

//*****************************Fin contextualMenuListener*******************
 private String MESSAGE_NO_DATA = 
     BaseLanguageRep.getMessagesString("Message_5");

 /**
  * Resolved from the widgets resource once for each view, when its fields initialise;
  * MESSAGE_NO_DATA comes from the messages resource instead.
  */
 private String MESSAGE_LABEL_MULTISEL = 
     BaseLanguageRep.getWidgetsString("Message_Label_Multisel");
 private String MESSAGE_LABEL_CLASS = 
     BaseLanguageRep.getWidgetsString("Message_Label_ClassAEC");

}//Fin FileTreeView
