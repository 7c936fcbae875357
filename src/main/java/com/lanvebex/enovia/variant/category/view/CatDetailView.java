/*
 * Shows a category object in a tabbed pane: tab 0 holds an identity card, and tab 1 holds an
 * attach view. Tab 1 is kept only for Cat and Spec objects, and its views are cached by object
 * name. Each display call rebuilds the VarUEDialogPanel that fills the identity card, then sets
 * editability from the object's kind and category type. Edits made in the identity card come back
 * as a getResult property change, which writes the new XNode into the current object and asks the
 * model to store it. If validation or the model rejects the edit, the old XNode is put back and
 * the editor stays open. A separate sheet table lists a node's children and lets one row be opened
 * through display.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarIdentityCardMain;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatAttributsCustoModel;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Detail view of a category object: an identity card tab and an attached objects tab.
 */
public class CatDetailView implements PropertyChangeListener, 
                                             ActionListener,
											  ChangeListener 
{
   /**
    * Model that supplies the StartingModel and performs the validation and modify calls for edits.
    */
   private      CategoryModel 		model;
   private      Trace        			trace = Trace.getInstance("Category_View");
   /**
    * Object most recently passed to display; propertyChange writes edited XNodes into it and
    * stateChanged refreshes its attach view.
    */
   private      CatEdObject    		    currObj;
   private      JTabbedPane  		    tabPane;
   /**
    * Attach views keyed by object name, so objects with the same name share one view;
    * catAttachmentsModified drops entries so they get rebuilt.
    */
   private      Hashtable                 attachViewTable;
   /**
    * When true, display hands objects to testView instead of building the identity card panel.
    */
   private      boolean 				isTest = TestModeController.isTestMode("CatAttributeView");
   private      CatEdObjectPane           testView;
   /**
    * Dialog panel of the identity card, replaced on each display; propertyChange calls blockClose
    * on whichever instance is current.
    */
   private      VarUEDialogPanel          dp;
   private      VarIdentityCardMain       mainIdentityCard = null;
   
   /**
    * Filled from the model on the first display and kept; the constructor builds its own local
    * StartingModel instead and leaves this field null.
    */
   private      StartingModel             sm = null;
   
   /**
    * Set when a row of the sheet view is opened for editing.
    */
   
   private                  boolean  wasSheetModeRowEdited = false;
   
   private VPMSheetEditor           sheetView = null;
   /**
    * Node whose children fill the sheet rows.
    */
   private CatEdObject              currentTreeNode;
   /**
    * Recorded as the parent when a sheet row is opened for editing.
    */
   private CatEdObject              parentTreeNode;
   private CatEdObject              selectedRowTreeNode;
   
   private JPanel                   sheetPanel = null;
   private JButton                  editRowButton;
   
   private JPanel                   cardDeck;
   private CardLayout               cardLayout;
   
   /**
    * Title reused when the attach tab has to be added again after a VarSpace-type object removed
    * it.
    */
   private String                   attachTitle = null;
   
   public CatDetailView(CategoryModel model)
   {
      this.model     = model;
      tabPane        = new JTabbedPane();
      // Registering here lets stateChanged fill the attach view only when its tab is selected.
      tabPane.addChangeListener(this);
      StartingModel sm = new StartingModel(CommonSupport.getClientId(),  
													  CommonSupport.getServerHost());

      mainIdentityCard = new VarIdentityCardMain(sm.getMarkerServer(), 
										CommonSupport.getServerHost());

      // The card's getResult events arrive in propertyChange, which stores the edited XNode.
      mainIdentityCard.addPropertyChangeListener(this);

      String identityTitle = CategoryCATlet.getString("identityTab");
      tabPane.add(identityTitle, mainIdentityCard.getUI());

      attachTitle = CategoryCATlet.getString("attachObjTitle");
      // Placeholder only; display swaps in a scroll pane around the real attach view at index 1.
      tabPane.add(attachTitle, new JPanel());

      attachViewTable = new Hashtable(10);
   }
   
   public void display(CatEdObject cobj)
   {
      display(cobj, true);
   } 
   
   public void display(CatEdObject cobj, boolean flag)
   {
      display(cobj, flag, false);
   }

   /**
    * Shows cobj in the identity card, switching it to modify mode and to tab 0 when editModeFlag
    * is true, then fixes which tabs exist and whether the panel is editable.
    */
   public void display(CatEdObject cobj, boolean flag, boolean editModeFlag)
   {
      trace.println("CatDetailView.display(CatEdObject, boolean, boolean)");
      currObj = cobj;
      
      if (isTest)
      {
         testView.display(currObj);
      }
      else
      {
         trace.println("CatDetailView.display(..) --> Replacing instance of VarUEDialogPanel");
         // Fetched once from the model and kept for later calls.
         if (sm == null) sm = model.getStartingModel();
         
         // A fresh customization model per call; for a Spec it is given the parent category before
         // the identity card is initialized, and a null parent is skipped.
         CatAttributsCustoModel attCustoModel = new CatAttributsCustoModel();

         dp = new VarUEDialogPanel(sm.getMarkerServer(), CommonSupport.getServerHost(), attCustoModel);
     
         if(cobj instanceof Spec){
        	 Cat cat = (Cat) ((Spec)cobj).getParent();
        	 if(cat != null){
        		 attCustoModel.setSelectedCategory(cat);
        	 }
		}
	
         mainIdentityCard.InitializeIdentityCard(dp, cobj.getXNode(), cobj.getType(), "", "");
         // A non-null derived type is passed as the last browse argument; otherwise an empty
         // string is passed.
         String derivedType = cobj.getDerivedType();
         if(derivedType != null) {
           dp.browseModePanel(cobj.getXNode(), cobj.getXNode(), cobj.getType(), "", derivedType);
	     } else {
           dp.browseModePanel(cobj.getXNode(), cobj.getXNode(), cobj.getType(), "", "");
	     }
         
         
         if (editModeFlag)
         {
           trace.println("CatDetailView.display(CatEdObject, boolean, boolean) -> editMode == true");
           dp.modifyModePanel();
           // Index 0 is the identity tab, so the user lands on the panel just switched to modify
           // mode.
           tabPane.setSelectedIndex(0);
         }
         
         
      }
      
      // Cat and Spec objects keep both tabs.
      if (cobj instanceof Cat || cobj instanceof Spec) 
      {
          if (tabPane.getTabCount() == 1)			// First time for a category, add an attach objects tab.
          {
              tabPane.addTab(attachTitle, new JPanel());
          }
              
          CatAttachObjectsView attView = getAttachView(cobj);
          if (attView != null)
          {
             // The cached view is filled only when its tab is already showing; otherwise
             // stateChanged fills it once the user selects the tab.
             if (tabPane.getSelectedIndex() == 1)
             {
                attView.display(cobj);	
             }
             // A new scroll pane wraps the cached view each time, replacing whatever component was
             // at index 1.
             tabPane.setComponentAt(1, new JScrollPane(attView.getGUI()));
          }
      }
      else if (cobj instanceof VarSpace || cobj instanceof VsModification || cobj instanceof VsCfgHandler)
      {
    	  if (tabPane.getTabCount() == 2)			// These objects have no attach objects tab.
          {
              
              tabPane.removeTabAt(1);

          }
		  // These object kinds are always shown read only.
		  dp.setEditable(false);
      }
      
	   
	   // A Cat whose first node has VCATTYPE equal to "Product" is made read only; any other
	   // value, or a missing attribute, leaves editability as set above.
	   if( (cobj instanceof Cat))  
	   { 
		XNode cobjXNode = cobj.getXNode();
		if(null !=  cobjXNode) 
		{
		  String categoryType = VpmUtilities.getAttributeValue("VCATTYPE", cobjXNode.Nodes[0]);
		  if(null != categoryType )
		  {
			  if(categoryType.equals("Product")) 
			  {
				trace.println("CatDetailView.display Product Type detected, set not editable");
				dp.setEditable(false);
			  }
		  }
		  else 
		  {
             trace.println("CatDetailView.display categoryType == null");
		  }
		}
         else 
		{
		 trace.println("CatDetailView.display cobjXNode == null ");
		}
	   }
         
      if (flag)
      {
         Cat cat = null;

         if (currObj instanceof Cat) // The user selected a category from left side.
         {
            cat = (Cat) currObj;
         }
         else if (currObj instanceof Spec && currObj.getParent() instanceof Cat) // User selected a spec from left.
         {
            cat = (Cat) currObj.getParent();
         }
      }
      return;
   }
   
   /**
    * Returns the cached attach view for the object's name, creating it on first use: a Cat gets a
    * view built with false and a Spec one built with true.
    */
   protected CatAttachObjectsView getAttachView(CatEdObject cobj)
   {		
   		String name = cobj.getName();

      CatAttachObjectsView attView = (CatAttachObjectsView) attachViewTable.get(name);
      if (attView == null)
      {
         if (cobj instanceof Cat)
         {
            attView = new CatAttachObjectsView(model, false);
         }
         else if (cobj instanceof Spec)
         {
            attView = new CatAttachObjectsView(model, true);
         }

         attachViewTable.put(name, attView);
      }

      return attView;
   }

   /**
    * Drops the cached view for cobj's name so the next getAttachView builds a new one. When the
    * current object has that name, it is redisplayed, which rebuilds the identity card and the
    * attach tab.
    */
   public void catAttachmentsModified(CatEdObject cobj)
   {	 		
   		String name = cobj.getName();
   		attachViewTable.remove(name);
   		if (currObj != null && currObj.getName().equals(name))
   		{
   		   display(currObj);
   		}
      
   }


   public JComponent getGUI()
   {
    	return tabPane;
   }

    
    public void cleanup()
    {
    }
   
   /**
    * Builds the sheet panel with a single-selection table and an Edit button below it.
    * AUTO_RESIZE_OFF keeps column widths, so the scroll pane scrolls sideways. The button stays
    * disabled until setSheetViewMode finds rows.
    */
   public void initSheetView()
   {
     sheetPanel = new JPanel();
     sheetPanel.setLayout(new BorderLayout());
      
     sheetView = new VPMSheetEditor();
     sheetView.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
     sheetView.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      
     JScrollPane scrollPane = new JScrollPane(sheetView);
     sheetPanel.add(scrollPane, "Center");
      
     JPanel panel = new JPanel();
     panel.setLayout(new FlowLayout());
      
     editRowButton = 
        new CATJOvalButton(VariantLanguage.getString("EditButton"));
     editRowButton.setEnabled(false);
     // Button clicks reach actionPerformed, which opens the selected row.
     editRowButton.addActionListener(this);
      
     panel.add(editRowButton);
      
     sheetPanel.add(panel, "South");
           
   }
   
   /**
    * Wraps each child of currentTreeNode, in child order, as a one-node XNode of type CATEGORY;
    * for example, three children give three XNodes, each holding one child's Node. Returns null
    * when there is no current node, it has no Node, or it has no children.
    */
   private XNode[] createXNodesForSheetRows()
   {
     if (currentTreeNode == null)
       return null;
     
     if (currentTreeNode.getNode() == null)
       return null;
     
     int childCount = currentTreeNode.getChildCount();
     if (childCount < 1)
       return null;
  
     XNode[] nodeArray = new XNode[childCount];
   
     if (currentTreeNode instanceof CatEdObject)
     {
       Node node = null;
       for (int i=0; i<childCount; i++)
       {
         node = ((CatEdObject)currentTreeNode.getChildAt(i)).getNode();
         nodeArray[i] = new XNode();
         nodeArray[i].Type = "CATEGORY";
         nodeArray[i].Nodes = new Node[1];
         nodeArray[i].Nodes[0] = node;
       }
     }
     return nodeArray;
   }

   private void setSheetViewMode()
   {
     if (currentTreeNode == null)
     {
       display(currentTreeNode);
     }
     else
     {
        // With rows, the sheet is refilled and Edit enabled; without rows, it is cleared and Edit
        // disabled; the sheetView card is shown either way.
        XNode[] XnodeArray = createXNodesForSheetRows();
        if (XnodeArray == null)
        {
           sheetView.clear();
           editRowButton.setEnabled(false);
        }
        else
        {
           sheetView.clear();
           
           editRowButton.setEnabled(true);
           sheetView.add(XnodeArray);
           // Row 0 is preselected so Edit has a selection to act on right away.
           sheetView.setRowSelectionInterval(0, 0);
        }
        cardLayout.show(cardDeck, "sheetView");
     }
   }
   
   /**
    * 
    * This utility method is used by actionPerformed in order to specifically associate
    * a given row in the sheet view to an instance of object CatEdObject by
    * matching UUIDs.
    */
   private CatEdObject getSelectedChildOfCurrentTreeNode(XNode selectedXNode)
   {
      // get the selected XNode's UUID
      byte[] uuid = null;
      String uuidSelectedString = new String(UUIDObject.seqToString(selectedXNode.Nodes[0].UUID));
      
      // Children are scanned in order; the first one whose UUID string equals the selected one is
      // returned, and null when none matches.
      for (int i=0; i<currentTreeNode.getChildCount(); i++)
      {
         uuid = null;
         // get this Category's children 
         // and compare against the selected node's UUID
         uuid = ((CatEdObject)currentTreeNode.getChildAt(i)).getNode().UUID;
         
         if (uuidSelectedString.equals(new String(UUIDObject.seqToString(uuid))))
         {
           System.out.println("The UUIDs matched!");
           return ((CatEdObject)currentTreeNode.getChildAt(i));
         }
      }
      return null;
   }
   
   /**
    * Reacts only to getResult events from the identity card: the new XNode replaces the current
    * object's XNode and is stored through model.modify.
    */
   public void propertyChange(PropertyChangeEvent pce)
   {
      if (pce.getPropertyName().equals("getResult"))
      {

          System.out.println("Handling getResult propertyChange event within CatDetailView.");

          // A null result leaves everything unchanged.
          XNode newXNode = (XNode) pce.getNewValue();
          if (newXNode == null)
             return;

          XNode oldXNode = new XNode();
    
          try
          {
             // No current object: build one from the result
             if (currObj == null)
             {
                // With no current object, one is built from the result so the result can still be
                // stored.
                currObj = CategoryFactory.createCatEdObject(newXNode);
             }
             // Garder l'XNode original pour le remettre en cas d'erreur.
             oldXNode = currObj.getXNode();
    
             currObj.setXNode(newXNode);
    
             // Only categories go through the mutual-exclusion check; other objects are stored
             // directly.
             if (currObj instanceof Cat)
    	    {
               // Compare the old and new mutually exclusive values to decide
    	       // whether a validation process is needed.
                XNode oldMutuallyExclusiveAttributeValue = oldXNode;
                String _originalMutexString = 
			VpmUtilities.getAttributeValue("C507_SPECEXCLUB", 
					"ENOVIA_CATEGORYSPEC", oldMutuallyExclusiveAttributeValue);
                
                trace.println("VRO 050405:  the original mutex value = [" + _originalMutexString + "]");

                //retrieve the new modified value of Mutex attribute of XNode						
    	       XNode newMutuallyExclusiveAttributeValue = newXNode;
    	       String _modifiedMutexString = 
			VpmUtilities.getAttributeValue("C507_SPECEXCLUB", 
					"ENOVIA_CATEGORYSPEC", newMutuallyExclusiveAttributeValue);
               trace.println("VRO 050405:  the modified mutex value = [" + _modifiedMutexString + "]");
			   

				VpmLanguage.baseWidgetsRB.getString("True");
				VpmLanguage.baseWidgetsRB.getString("False");
				
			   // Validate when the value changes from false to true
			   if (_originalMutexString.equalsIgnoreCase("FALSE") && 
				   _modifiedMutexString.equalsIgnoreCase("TRUE"))
    		   {
                   trace.println("VRO 050405: Mutex value being changed to TRUE...validation pending... ");
				   model.validateMutuallyExclusive((Cat) currObj);
    			   model.modify(currObj,false);
           }
           else
           {
    		         model.modify(currObj,false);
	       }
            }
		else
            {
    		       model.modify(currObj,false);
            }  
         }
         catch (RulesValidationException rve)
         {
           // Puts back the XNode saved before the edit, and blockClose keeps the dialog open so
           // the user can correct it.
           currObj.setXNode(oldXNode);
           dp.blockClose();
         }
         catch (ENOVGeneralException e) 
         {   
            trace.println("Error in modify, displaying message and blocking editor close.");
            currObj.setXNode(oldXNode);
            // The model's message is shown to the user before the dialog is held open.
            CommonSupport.sendNonAckMessage(0, e.getMessage());
            dp.blockClose();
         } 
      }
   }
  
  /**
   * Opens the selected sheet row: its XNode is matched by UUID to a child of currentTreeNode, the
   * current node is kept as parent, and the child is displayed. The instanceof test also skips a
   * null match.
   */
  public void actionPerformed(ActionEvent action)
  {
    if (action.getSource() == editRowButton)
    {
       XNode[] XNodeArray;
       
       XNodeArray = sheetView.getSelectedXNodes();
       
       if (XNodeArray == null) 
         return;
       
       // Single selection mode means only the first selected XNode matters.
       selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(XNodeArray[0]);
       
       wasSheetModeRowEdited = true;
       parentTreeNode = currentTreeNode;
       if (selectedRowTreeNode instanceof CatEdObject)
          display(selectedRowTreeNode);
    }
  }

    
   private boolean isMutexChange(XNode oldXnode, XNode newXNode)
   {
      return false;
   }

   /**
    * Listeners added here register on the identity card, so they get the same getResult events as
    * this view.
    */
   public void addPropertyChangeListener(PropertyChangeListener pcl)
   {
      mainIdentityCard.addPropertyChangeListener(pcl);
   }

   public void removePropertyChangeListener(PropertyChangeListener pcl)
   {
      mainIdentityCard.removePropertyChangeListener(pcl);
   }


   /**
    * Selecting the attach tab refreshes the current object's attach view, which is filled in lazily.
    */
   public void stateChanged( ChangeEvent ce ) 
   {
      // Each selection of tab 1 redisplays the current object's view and wraps it in a new scroll
      // pane.
      if ((ce.getSource() == tabPane) && (tabPane.getSelectedIndex() == 1) && (currObj != null))
      {
		CatAttachObjectsView attView = getAttachView(currObj);
		if (attView != null)
		{
		   attView.display(currObj);
		   tabPane.setComponentAt(1, new JScrollPane(attView.getGUI()));
		}
      }
   }

}
