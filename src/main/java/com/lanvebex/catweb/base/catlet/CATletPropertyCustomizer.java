/*
 * Panel that edits the properties of an ICATlet and of its commands and aggregated beans.
 * setObject builds a tree rooted at the CATlet name, with one leaf per sub-object that has bean
 * info, and lays out the tree on the left, a PropertySheetPanel at top right and a hidden editor
 * panel below it. Selecting a leaf switches the sheet to the object whose display name matches.
 * Edits made in the sheet are gathered in a ConfigBuffer shared with the sheet; commit writes them
 * to the beans through their setters, and rollback throws them away. setEditor shows a
 * Component-based property editor in the lower panel.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ConfigBuffer;
import com.lanvebex.catweb.base.util.ConfigTarget;
import com.lanvebex.catweb.base.util.ConfigValue;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * This is the CATletPropertyCustomizer class. It is used to customize
 * CATlet's properties.
 * 
 * It delegates most of the behavior to instances of <code>PropertySheetPanel</code>.
 */

public class CATletPropertyCustomizer extends Panel implements Customizer,LeafListener {
	protected PropertySheetPanel propertyPanel;
	private TreeCanvasBean treeCanvas;
	private BorderPanel panelLeft;
	private BorderPanel panelRight;
	private BorderPanel panelEditor;
	/**
	 * Object given to the last setObject call that reached the panel-building step; the tree root
	 * label and name matching are taken from it.
	 */
	protected Object target;
    /**
     * Tree cell currently framed; it is unframed on the next selection and reset to null by
     * setObject.
     */
    private TreeCell   oldSelectedObject; 
    /**
     * Editor now shown in panelEditor; it is set only in the Component branch of setEditor, so the
     * casts to Component hold.
     */
    private PropertyEditor currentEditor;

    private GridBagLayout       gbLayout;
    /**
     * One constraints object is changed before each setConstraints call; GridBagLayout keeps a
     * copy, so later changes do not affect components already added.
     */
    private GridBagConstraints  gbConstr;
    private Trace               trace = Trace.getInstance("CATletPropertyCustomizer");
    /**
     * A single buffer for the customizer's lifetime: each new PropertySheetPanel writes into it,
     * commit reads it, rollback and setObject clear it.
     */
    private ConfigBuffer        configBuffer;

	public CATletPropertyCustomizer() 
	{
	    
	    oldSelectedObject=null;

	    // Set the background and foreground of the component.
	    setBackground(PortalColors.getColor("Dialog.Background"));
	    setForeground(PortalColors.getColor("Dialog.Text"));

		// Create the GridBagLayout and its GridBagConstraints.
		// We further customize the GridBagConstraints instance where needed.
		gbLayout = new GridBagLayout();
		gbConstr = new GridBagConstraints();
		// Two-pixel margin on every side of each grid cell.
		gbConstr.insets = new Insets(2, 2, 2, 2);
		setLayout(gbLayout);
		configBuffer = new ConfigBuffer();
	}
	
	// checks whether the object is appropriate for this customizer
	protected boolean isPaintableObject(Object obj) 
	{
		// Null also fails this test, so setObject(null) stops after clearing the panel.
		if (!( obj instanceof ICATlet)) 
		{
			trace.println("don't have an instance of CATlet");
			return false;
		}
		return true;
	}

    protected Node createTreeForObject(Object obj)
    {
		// The label comes from target, not obj, so target must already be set; setObject assigns
		// it before calling this method.
		String name = ((ICATlet)target).getCATletName();
		Node rootTreeNode = new Node(null, name,null);
		Leaf[] tabList = null;
		
		// Command leaves are collected first and aggregated-bean leaves after them.
		if (obj instanceof ExtendableCATlet)
		{
		  Command [] commandList = ((ExtendableCATlet)obj).getCommandList();		
		
		  if(commandList!=null)
		  {
			Vector vector = new Vector(commandList.length);
			for(int i=0;i<commandList.length;i++)
			{
			  if(commandList[i]!=null)
			  {
				BeanInfo binfo = CATIntrospector.getBeanInfo(commandList[i].getClass());
				// Null entries and classes without bean info or property descriptors get no leaf,
				// so the array can be shorter than the command list.
				if(binfo!=null && binfo.getPropertyDescriptors()!= null)
				{
				  Leaf leaf = new Leaf(rootTreeNode, binfo.getBeanDescriptor().getDisplayName());
				  vector.addElement(leaf);
				}
			
			  }
			}
			tabList = new Leaf[vector.size()];
			vector.copyInto(tabList);
		  }
		}
		
		if (obj instanceof BeanAggregateInterface)
		{
		  Leaf[] tabList2=null;
		  Object[] commandBeans = ((BeanAggregateInterface)obj).getBeans();
		  if(commandBeans!=null && commandBeans.length>0)
		  {		 
			Vector vector = new Vector(commandBeans.length);
			for(int i=0;i<commandBeans.length;i++)
			{
			  if(commandBeans[i]!=null)
			  {
				BeanInfo binfo = CATIntrospector.getBeanInfo(commandBeans[i].getClass());
				if(binfo!=null && binfo.getPropertyDescriptors()!= null)
				{
				  Leaf leaf = new Leaf(rootTreeNode, binfo.getBeanDescriptor().getDisplayName());
				  vector.addElement(leaf);
				}
			
			  }
			}
			tabList2 = new Leaf[vector.size()];
			vector.copyInto(tabList2);
			
			// Example: two command leaves and one bean leaf give an array of three, with the
			// commands at 0 and 1 and the bean at 2; with no command leaves the bean leaves are
			// used alone.
			if(tabList!=null && tabList.length>0)
			{
			  Leaf[] result = new Leaf[tabList2.length+tabList.length];
			  System.arraycopy(tabList, 0, result, 0, tabList.length);
 			  System.arraycopy(tabList2, 0, result, tabList.length, tabList2.length);
			  tabList =  result;
			}
			else
			  tabList = tabList2;
		  }
		}
 
		// The root is opened and given leaves only when at least one sub-object qualified;
		// otherwise the tree shows the root alone.
		if(tabList!=null && tabList.length>0)
		{		
		  rootTreeNode.setLeafList(tabList);

		  rootTreeNode.setOpen(true);
		}
		
		return rootTreeNode;
    }    
    
    /** sets the target to the param object, removes all components from
     * the customizer panel, and adds the components for the new object
     *
     * @param obj the new target object of this customizer
     */
	public void setObject(Object obj) 
	{
	  // Values left over from the previous target are discarded, not applied.
	  if (!configBuffer.isEmpty())
	  {
		trace.println("ERROR: previous object still had unflushed configuration values!!!");
		configBuffer.reinitialize();
	  }
	
	  // Drops the tree and panels built for the previous object before new ones are added.
	  removeAll();
	  oldSelectedObject=null;

      // A null object releases the sheet and detaches this listener from the old tree canvas.
      if (obj==null)
      {
        propertyPanel = null;
		if(treeCanvas!=null)
		{
		  treeCanvas.removeLeafListener(this);
          treeCanvas = null;
		}
      }
      
      if (!isPaintableObject(obj))
        return;
      
        // create the property panel
      
		propertyPanel = new PropertySheetPanel();
		// Edits made in this sheet go into the shared buffer, where commit and rollback can reach
		// them.
		propertyPanel.setConfigBuffer(configBuffer); 
		propertyPanel.setObject(obj);

		target = obj;

        Node rootTreeNode = createTreeForObject(obj);

				
		// create the subcomponents
		
		Object array = null;
		TreeCell[] tabList =null;	
			
		try 
		{
          // The tree is turned into a flat TreeCellArray through its data-transfer flavor; on
          // failure the method returns with the panel empty, though target and propertyPanel
          // already refer to the new object.
          array = (TreeCellArray) rootTreeNode.getTransferData(CATIADataFlavor.treeCellArrayFlavor);
		} 
		catch (Exception e) 
		{
		  array = null ;
		  trace.println("Problem with data transfert: ");		  
		  if (trace.getActive())
		    e.printStackTrace();
		  return;
		}

		TreeCellArray tca = (TreeCellArray) array;
		tabList = tca.getArray();
	
		treeCanvas = new TreeCanvasBean(false);
		if(target instanceof ICATlet)
		  treeCanvas.setName("SelectTree[" + ((ICATlet)this.target).getCATletName() + "]");
		
		treeCanvas.setTree(tabList);
		// Registering here routes leaf selections to leafStateChanged.
		treeCanvas.addLeafListener(this);
		
		// add the first panel for tree canvas and properties panel
		
		panelLeft = new BorderPanel();
		panelLeft.setDALBorder();
		panelLeft.setBackground( PortalColors.getColor("Background"));		
		panelLeft.add(treeCanvas);
		
		// Tree in column 0 spanning both rows, growing only vertically.
		gbConstr.fill = GridBagConstraints.VERTICAL;
		gbConstr.weightx = 0.0;
		gbConstr.weighty = 1.0;
		gbConstr.gridx = 0;
		gbConstr.gridy = 0;
		gbConstr.gridheight = 2;
		gbLayout.setConstraints(panelLeft, gbConstr);
		add(panelLeft);
		
		panelRight = new BorderPanel();
		panelRight.setLayout(new BorderLayout());
		panelRight.setDALBorder();
	    panelRight.setBackground(PortalColors.getColor("Dialog.Background"));
	    panelRight.setForeground(PortalColors.getColor("Dialog.Text"));
 		panelRight.add( BorderLayout.NORTH, propertyPanel );
		// Property sheet in column 1, row 0, taking all extra width and height.
		gbConstr.fill = GridBagConstraints.BOTH;
		gbConstr.weightx = 1.0;
		gbConstr.weighty = 1.0;
		gbConstr.gridx = 1;
		gbConstr.gridy = 0;
		gbConstr.gridheight = 1;
		gbLayout.setConstraints(panelRight, gbConstr);
		add(panelRight);

		panelEditor = new BorderPanel();
		panelEditor.setVisible(false);
		panelEditor.setLayout(new BorderLayout());
		panelEditor.setDALBorder();
	    panelEditor.setBackground(PortalColors.getColor("Dialog.Background"));
	    panelEditor.setForeground(PortalColors.getColor("Dialog.Text"));
		// Editor panel in column 1, row 1, growing only horizontally and hidden until setEditor
		// shows it.
		gbConstr.fill = GridBagConstraints.HORIZONTAL;
		gbConstr.weightx = 0.0;
		gbConstr.weighty = 0.0;
		gbConstr.gridx = 1;
		gbConstr.gridy = 1;
		gbConstr.gridheight = 1;
		gbLayout.setConstraints(panelEditor, gbConstr);
		add(panelEditor);
				
		validate();
	}

	/**
	 * These listener methods are empty, so listeners passed in are never kept or notified.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}
    
    protected void changeTargetForRightPanel(LeafEvent e) 
	{
	  // Removes the editor of the previously shown property so it does not stay visible for
	  // another object.
	  if (currentEditor != null) 
	  {
		panelEditor.remove( (Component)currentEditor);
		currentEditor = null;
	  }

	  String nameObject = ((TreeCell)e.getItem()).getValue();
	  
	  // A selected root label shows the CATlet's own properties.
	  if(nameObject.compareTo(((ICATlet)target).getCATletName()) == 0)
	  {
		trace.println("Target is selected");
		propertyPanel.setObject(target);
	  }
	  else
	  {
		if(target instanceof ExtendableCATlet)
		{
		  Command[] commands = ((ExtendableCATlet)target).getCommandList();
		  for ( int i=0; commands != null && i<commands.length ;i++){
			if (commands[i] == null) continue;
			BeanInfo binfo = CATIntrospector.getBeanInfo(commands[i].getClass());
			if (binfo == null) continue;
			String nameCommand = binfo.getBeanDescriptor().getDisplayName();
			// The loops do not stop at a match, so when display names repeat, the last matching
			// command or bean, with beans checked after commands, is shown.
			if (nameObject.compareTo(nameCommand) == 0){
				propertyPanel.setObject(commands[i]);
			}
		  }
		}

		// If nothing matches, the sheet keeps showing the object it had before.
		if(target instanceof BeanAggregateInterface)
		{
		  Object []aux = ((BeanAggregateInterface)target).getBeans();
		  for ( int i=0; i<aux.length ;i++){
				if (aux[i] == null) continue;
				BeanInfo binfo = CATIntrospector.getBeanInfo(aux[i].getClass());
				if (binfo == null) continue;
				String nameBean = binfo.getBeanDescriptor().getDisplayName();
				if (nameObject.compareTo(nameBean) == 0){
					propertyPanel.setObject(aux[i]);
				}
		  }
		}
	  }
    }

    
    /** is called to notify that the state of a given leaf has changed.
     * On a selection (state change 0) the selected leaf is framed and
     * its properties are shown in the right panel.
     * 
     * @param e the leaf event
     */
	public void leafStateChanged(LeafEvent e) 
	{
	  // Only state change 0 is handled; all other leaf events are ignored.
	  if (e.getStateChange() == 0)
	  {
		// Unframing the old cell first leaves at most one framed cell.
		if(oldSelectedObject!=null)
		  treeCanvas.unframeItem(oldSelectedObject);
		  
		oldSelectedObject = (TreeCell)e.getItem();
		treeCanvas.frameItem(oldSelectedObject);

		changeTargetForRightPanel(e);

		// Packing the enclosing window lets it resize to the new sheet's size.
		if (getParent() instanceof java.awt.Window) 
        {
           ((java.awt.Window)getParent()).pack();
        }
	  } 
    }
 
	public void commit()
	{
	  ConfigTarget[] targetsList = configBuffer.getTargetsList();
	  
	  // Each target in the buffer is the bean that the edited properties belong to.
	  for (int i=0; i<targetsList.length; i++)
	  {
		Object currentTarget = targetsList[i].getID();
		ConfigValue[] valuesList = targetsList[i].getValuesList();
		
		for (int j=0; j<valuesList.length; j++)
		{
		  PropertyDescriptor info = (PropertyDescriptor)valuesList[j].getInfo();
		  Object value = valuesList[j].getValue();
		  //property raw update
		  Method setter = info.getWriteMethod();
		  // Properties without a write method are skipped.
		  if (setter != null)
		  { 
			Method getter = info.getReadMethod();
			try 
			{
                // Call the getter method to see if there is a need to
                // call the setter method. Prevents calling the setter needlessly.
                Object readvalue = getter.invoke(currentTarget);
                // The setter runs only when the value changes or the getter returns null; for
                // example, current "A" and buffered "A" skip the call, buffered "B" makes it.
                if (readvalue != null && readvalue.equals(value)) {
                    //do nothing
                } else {
                    setter.invoke(currentTarget, value);
                }
			}
			catch (Exception e)
			{
                // A failure is logged and the loop moves on to the next property, so one bad value
                // does not block the rest.
                trace.println("ERROR: Exception while updating "+info.getName());
			}
		  }
		}
		//repaint check
		if (Beans.isInstanceOf(currentTarget, Component.class))
		{
		  Component currentTargetComponent = (Component)Beans.getInstanceOf(currentTarget, Component.class);
		  currentTargetComponent.repaint();
		}
	  }
	}
    
	public void rollback()
	{
	  // The buffered edits are discarded and the sheet reloads its displayed values.
	  configBuffer.reinitialize();
	  propertyPanel.resetValues();
	}	

    /** to set a graphic editor for a property. 
     * If the editor is not a Component no editor will be involved.
     *
     * @param propertyEditor the new editor for a property
     */
	public void setEditor(PropertyEditor propertyEditor) 
	{
	  // A non-Component editor cannot be placed in the panel, so any current editor is removed and
	  // the panel hidden.
	  if (!(propertyEditor instanceof Component)) 
	  {
		if (currentEditor != null) 
		{
		  panelEditor.remove( (Component)currentEditor);
		  currentEditor = null;
		}

		panelEditor.setVisible(false);
		validate();
	  } 
	  else 
	  {
		// Passing the editor already shown adds nothing and only revalidates.
		if (propertyEditor != currentEditor) 
		{
		  if (currentEditor != null) 
		  {
			panelEditor.remove( (Component)currentEditor);
		  }

		  currentEditor = propertyEditor;

		  panelEditor.add( BorderLayout.CENTER, (Component)currentEditor);
		  panelEditor.setVisible(true);
		 
		  // The window is packed before validate so it can grow to fit the editor that was just
		  // shown.
		  if (getParent() instanceof java.awt.Window) 
	      {
	         ((java.awt.Window)getParent()).pack();
          }
		  validate();
		}
	  }
	  // The editor panel is validated as well as the customizer so its new child is laid out.
	  panelEditor.validate();
	  validate();
	}

}
