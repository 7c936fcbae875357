/*
 * Turns edits of an integer attribute on a child cell into instance changes under its father cell.
 * The attribute is handled as a count: a lower value cuts one child instance, and an equal or
 * higher value either creates an instance or pastes copies. actionPerformed sets the enable flag
 * from view-switch commands. While enabled, InstancePerformed stores the father cell and the
 * attribute event for type-3 UPDATE_XNODE events and fires SELECTED. start then reads those stored
 * fields, so it needs a prior event, and it always finishes by firing UNSELECTED. The father's
 * user object is an array whose second slot lists copies of child cells; start keeps those copies
 * in step with each change.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.defaultPDMRep;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class UpdateBRefCommand  extends defaultBRefCommand implements InstanceEventListener,ActionListener{

    
	protected instanceClassView myView;
	/**
	 * Defaults to false, so events are ignored until a "typebview" action arrives.
	 */
	private boolean enable;
	protected CellTreeNode fatherCell ;
	protected updateAttributEvent Attribut ;
	/**
	 * Shared cache of the view class, loaded on first use by initialize.
	 */
	static Class instanceClassViewClass;

    /**
     * Registers with the inherited model and with the view; the matching removals are in cleanup.
     */
    public  void initialize() {
		super.initialize();
		
        myModel.addInstanceListener(this);
		myView = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassViewClass==null?(instanceClassViewClass=classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass);
		myView.addActionListener(this);

    }

	public void start()
	{
		// The old and new values must print as decimal integers, otherwise Integer.valueOf throws
		// NumberFormatException.
		String old_ = Attribut.getOldValue().toString();
		String new_ = Attribut.getNewValue().toString();
		Integer oldtemp = Integer.valueOf(old_);
		Integer newtemp = Integer.valueOf(new_);
		int old = (int)oldtemp;
		int newv = (int)newtemp;
		CellTreeNode cell = (CellTreeNode)Attribut.getApplyOn();
		
		boolean change=false;
		// Only one instance is cut, whatever the size of the drop; old 5 and new 2 still cut a
		// single child.
		if (newv<old) 
		{
			// Both the father and the edited cell must pass the lock check before anything is
			// changed.
			if (checkLockOnObject(fatherCell)&&checkLockOnObject(cell))
			{
				// Slot 0 of the father's user object holds its node list, and slot 1 holds copies
				// of its child cells.
				Object obj[] = (Object [])fatherCell.getUserObject();
				// Selection du pere
				Vector vector = (Vector)obj[0];
				
				XNode father = getSelectionXNode(fatherCell,vector,"Select father",0);
				
				if (father!=null && obj[1]!=null)
				{
					int childIndex;
					// Selection de l'enfant
					Vector vector2 = (Vector)obj[1];		

					// The edited cell must already have a copy in the father's child list; the
					// copy's own node list supplies the child selection.
					if ((childIndex=vector2.indexOf(cell))!=-1)
					{
						CellTreeNode cellCopy2 = (CellTreeNode)vector2.elementAt(childIndex);
						Object obj2[] = (Object [])cellCopy2.getUserObject();
						Vector vector3 = (Vector)obj2[0];
						
						XNode child = getSelectionXNode(cellCopy2,vector3,"Select child",2);
						
						if (child!=null)
						{
							if(myModel.cut(child,father,true))
							{
								change=true;

								// Removes the entry at posIndexChild from the copy's node list so
								// that it matches the cut.
								vector3.removeElementAt(posIndexChild);


							}				
						}
					}
				}
			}
			// If any step failed or was refused, the editor is put back to the old value.
			if (!change) Attribut.getEditor().resetValue(old);
	
		}
		else 
		{
			// This branch also runs when the value is unchanged; only the father needs to pass the
			// lock check here.
			if (checkLockOnObject(fatherCell))
			{
				Object obj[] = (Object [])fatherCell.getUserObject();
				// Selection du pere
				Vector vector = (Vector)obj[0];
				
				XNode father = getSelectionXNode(fatherCell,vector,"Select father",0);
				
				if (father!=null)
				{
					Object obj2[] = (Object [])cell.getUserObject();
					// Selection de l'enfant
					Vector vector2 = (Vector)obj2[2];		
					XNode child = getSelectionXNode(cell,vector2,"Select child",2);
					if (child!=null)
					{
						// An empty UUID on the child's last node selects creation through
						// addItemInstance; otherwise the child is copied and pasted.
						if (child.Nodes[child.Nodes.length-1].UUID.length==0)
						{
							try
							{
								XNode  result = myModel.addItemInstance(father,child, false);
								XNode  result2 = null;

								/*	Build du XNODE just for the ChildrenCount */

								if (result.Type.equals("VPMBOPartInstance"))	
								{
									result2 = defaultPDMRep.buildXNode(result,3);
                                }
								else if (result.Type.equals("VPMBOProductInstance"))
								{
									result2 = defaultPDMRep.buildXNode(result,5);
								}
								if (result2!=null)
								{
									// Carries the old tree node's ChildrenCount and Level over to
									// the rebuilt node so the tree entry keeps its place.
									result2.Nodes[result2.Nodes.length-1].ChildrenCount = cell.getNode().ChildrenCount;
									result2.Nodes[result2.Nodes.length-1].Level = cell.getNode().Level;

									/* we have to update the CellTreeNode of the Tree (Treeview check) */
									cell.setXNode(result2);
									cell.setNode(result2.Nodes[result2.Nodes.length-1]);

									// add instance to the VPMInstance's vector (very important)
									Vector vector3 = (Vector)obj2[2];			
									// Overwrites the entry at posIndexChild with the newly created
									// instance node.
									vector3.setElementAt(result.Nodes[result.Nodes.length-1],posIndexChild);

									vector2 = (Vector)((Object[])fatherCell.getUserObject())[1];								
									
									int posIndexChild2;
									// If the father has no copy of this cell yet, one is made with
									// a fresh user object of {node list, empty list, node list};
									// otherwise the new node is appended to the existing copy's
									// node list.
									if ((posIndexChild2=vector2.indexOf(cell))==-1) {
										CellTreeNode cellCopy = (CellTreeNode)cell.copyObject();
										Vector vector4 = new Vector(1);
										Vector vector5 = new Vector(1);
										vector4.addElement(cellCopy.getNode());
										vector5.addElement(cellCopy.getNode());

										Object obj3[] = new Object[3];
										obj3[0]=vector4;
										obj3[1]=new Vector(0);
										obj3[2]=vector5;

										cellCopy.setUserObject(obj3);
										vector2.addElement(cellCopy);
									}
									else {										
										Vector vector4;
										CellTreeNode cellCopy = (CellTreeNode)vector2.elementAt(posIndexChild2);
										
										// A copy's user object may be either a plain Vector or the
										// three-slot array, so both forms are handled.
										if (cellCopy.getUserObject() instanceof Vector) {
											vector4 = (Vector)cellCopy.getUserObject();
										}
										else {
											Object obj3[] = (Object[])cellCopy.getUserObject();
										
											vector4 = (Vector)obj3[0];
										}
										vector4.addElement(result.Nodes[result.Nodes.length-1]);
									}
									change=true;
								}
							}
							catch (Error e)
							{
							}
						}
						else
						{
							copyObject(child,false);
							// Pastes newv minus old copies; e.g. old 2 and new 5 paste three,
							// while an unchanged value pastes zero.
							XNode xnodecol[] = myModel.pasteMultiple(father,0,newv-old,false);
							if (xnodecol!=null) 
							{		
								change = true;		

								int length = xnodecol.length;
								Object obj3[] = (Object[])fatherCell.getUserObject();
								Vector vector3 = (Vector)obj3[1];
								
								for (int i=0;i<length;i++)
								{
									XNode newnode = xnodecol[i];
									
									// Each pasted instance is appended to the edited cell's
									// instance list and to the father's copy of the cell.
									vector2.addElement(newnode.Nodes[newnode.Nodes.length-1]);
									int posIndexChild2;
									if ((posIndexChild2=vector3.indexOf(cell))==-1) 
									{
										CellTreeNode fcell = (CellTreeNode)cell.copyObject();
										Vector vector4 = new Vector(1);
										Vector vector5 = new Vector(1);
										vector4.addElement(fcell.getNode());
										vector5.addElement(fcell.getNode());
										Object newtab[] = new Object[3];
										newtab[0]=vector4;
										newtab[1]=new Vector(0);
										newtab[2]=vector5;
										fcell.setUserObject(newtab);
										vector3.addElement(fcell);
									}
									else {
										
										Vector vector4;
										CellTreeNode fcell = (CellTreeNode)vector3.elementAt(posIndexChild2);
										
										if (fcell.getUserObject() instanceof Vector) {
											vector4 = (Vector)fcell.getUserObject();
										}
										else {
											Object newtab[] = (Object[])fcell.getUserObject();
											vector4 = (Vector)newtab[0];
										}

										vector4.addElement(newnode.Nodes[newnode.Nodes.length-1]);

									}
								}
							}	
							
						}
					}
				}	
			}

			if (!change)  Attribut.getEditor().resetValue(old);
		}
		// UNSELECTED is fired on every path, whether or not anything changed.
		CommandEvent cev = new CommandEvent(this,this, CommandEvent.UNSELECTED);
		fireCommandEvent(cev);
		
	}


	public void stop(){
		
	}

	/**
	 * Suspending just delegates to stop, which does nothing.
	 */
	public void suspend()  
	{
			stop();
	}

	public void resume()
	{
		
	}

	public void cleanup()  
	{
			myModel.removeInstanceListener(this);
			myView.removeActionListener(this);
	}

	/**
	 * Events are handled only while enabled and only for UPDATE_XNODE; the father cell and
	 * attribute are stored for every such event, but only type 3 triggers the command.
	 */
	public void InstancePerformed(InstanceEvent e) 
	{
		if (enable)
		{
			switch(e.getType()){			
				case InstanceEvent.UPDATE_XNODE :
					
					fatherCell = (CellTreeNode) (e.getSource());
					Object astemp = e.getObjectOfInstance();
					Attribut = (updateAttributEvent) astemp;
					if (Attribut.getTypeEvent()==3) 
					{							
						final CommandEvent cev = new CommandEvent(this,this, CommandEvent.SELECTED);
						fireCommandEvent(cev);
						
					}
					break;
				}
		}
	}

	public boolean isEnable()
	{
		return enable;
	}

	/**
	 * "typebview" turns handling on and "treeview" or "pdmview" turn it off; any other command
	 * leaves the flag as it is.
	 */
	public void actionPerformed(ActionEvent e)
	{
		
		if(e.getActionCommand().equals("typebview"))
		{
			enable=true;
		}
		else if (e.getActionCommand().equals("treeview")||(e.getActionCommand().equals("pdmview")))
		{
			enable=false;
		}
		
	}

	public boolean isDeletable()
	{
		return false;
	}

    /**
     * Implements <tt>Class.forName</tt> but without
     * checked exceptions.
     * @param name
     * @return
     */
    static Class classForName(String name)
    {
        // Converts the checked ClassNotFoundException into a NoClassDefFoundError so that callers
        // need no try block.
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
}
