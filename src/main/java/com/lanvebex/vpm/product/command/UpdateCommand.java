/*
 * Writes an edited attribute value back into an XNode and asks the item instance model to refresh
 * the matching tree cell. While enabled, which is the initial state, InstancePerformed stores the
 * cell and attribute event for type-1 UPDATE_XNODE events and fires SELECTED. start then finds the
 * first node whose Type equals the event's object name, replaces the named attribute in its
 * AttributeList or else in its ContextPropertiesList, and calls updateXNode when a replacement
 * happened. start always ends by firing UNSELECTED. actionPerformed turns handling off for
 * "pdmview" and "typebview" and back on for "treeview".
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.omg.CORBA.Any;

public class	UpdateCommand extends Command 
	implements InstanceEventListener, ActionListener
{
	private CellTreeNode selectedCell = null;
	private updateAttributEvent Attribut = null;

	protected instanceClassView myView;

	private boolean enable = true;
	static Class instanceClassViewClass;
	
	/**
	 * Holds a single model slot, filled with the item instance model once a master is set.
	 */
	public UpdateCommand()
	{
		models  =  new Model[1];
	}
	
	/**
	 * Does nothing; listener registration happens in setMasterCATlet, which must run before start
	 * or cleanup.
	 */
	public  void initialize()
	{
	}

	public void setMasterCATlet(ICATlet master)
	{
		super.setMasterCATlet(master);
		models[0] = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();

		((ItemInstanceModel)models[0]).addInstanceListener(this);
		myView = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassViewClass==null?(instanceClassViewClass=classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass);
		myView.addActionListener(this);
	}

	public void start()
	{
		// With no stored cell or attribute event, nothing is changed and only UNSELECTED is fired.
		if (selectedCell!=null&&Attribut!=null)
		{
			{
				XNode source = (XNode)Attribut.getSource();
				int index;
				
				if ((index = findOjectIndex(source,Attribut.getObjectName()))!=-1)
				{
					boolean find = false;
					// The context properties are searched only when the attribute list has no
					// entry with that name.
					find = replaceInAttributList(source.Nodes[index].AttributeList,Attribut.getAttributName(),Attribut.getValue());
					if (!find)  find = replaceInAttributList(source.Nodes[index].ContextPropertiesList,Attribut.getAttributName(),Attribut.getValue());
					if (find)
					{
						// mets a jour la representation du CellTreeNode
						((ItemInstanceModel)models[0]).updateXNode(source,selectedCell);	
					}
				}
			}
		}
		final CommandEvent cev = new CommandEvent(this,this, CommandEvent.UNSELECTED);
		fireCommandEvent(cev);
		
	}

	/**
	 * Replaces the value of only the first entry whose Name equals name, changing the array in
	 * place; an empty array returns false.
	 */
	protected boolean replaceInAttributList(ProductAttribute patb[],String name,Any value)
	{
		boolean trouve = false;
		int length = patb.length;
			for (int i=0;i<length&&trouve==false;i++)
			{
				if (patb[i].Name.equals(name))
				{
					patb[i].Value = value;
					trouve = true;
				}
			}
		return trouve;
	}
	
	/**
	 * Returns the index of the first node whose Type equals name, or -1; e.g. types [A, B, B] with
	 * name B give 1.
	 */
	final int findOjectIndex(XNode source,String name)
	{
		int index = -1, length;
		boolean trouve = false;
		length = source.Nodes.length;
		for (int i=0;i<length&&!trouve; i++)
		{
			if (source.Nodes[i].Type.equals(name))
			{
				trouve = true;
				index = i;
			}	
		}
		return index;
	}

	public void stop(){
		
	}
	
	public void suspend() 
	{
			stop();
	}
	
	public void resume() 
	{
	}

	/**
	 * Removes the listeners added in setMasterCATlet.
	 */
	public void cleanup() 
	{
			((ItemInstanceModel)models[0]).removeInstanceListener(this);
			myView.removeActionListener(this);
	}

	/**
	 * The stored cell and attribute are overwritten by every UPDATE_XNODE event while enabled, but
	 * SELECTED is fired only for type 1.
	 */
	public void InstancePerformed(InstanceEvent e) 
	{
		if (enable){
			switch(e.getType())
			{			
				case InstanceEvent.UPDATE_XNODE :
					selectedCell = (CellTreeNode)e.getSource();
					Object astemp = e.getObjectOfInstance();
					Attribut = (updateAttributEvent) astemp;
					if (Attribut.getTypeEvent()==1) 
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

	public void actionPerformed(ActionEvent e)
	{
		
		// Any command other than these three leaves the flag unchanged.
		if((!e.getActionCommand().equals("pdmview")) &&(!e.getActionCommand().equals("typebview")))
		{
			if (e.getActionCommand().equals("treeview"))
			{
				enable=true;
			}
		}
		else 
		{
			enable=false;
		}
		
	}

    /**
     * Not deletable.
     * @return
     */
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
        // Converts the checked ClassNotFoundException into a NoClassDefFoundError, as
        // UpdateBRefCommand does.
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
