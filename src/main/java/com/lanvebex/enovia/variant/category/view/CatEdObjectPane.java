/*
 * Shows a category object's attributes as rows of a label and a text field, one row per attribute
 * name, with the object's icon and text above. Rows are created on first use and reused
 * afterwards. attribTable maps names to fields, and its size gives the next grid row. Field texts
 * can be read back into a clone of the object's XNode or into a new node, and action listeners can
 * be registered and fired.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Simple panel showing the attributes of a category object as labelled text fields.
 */
public class CatEdObjectPane extends JPanel implements CatEdObjectView,
                                                       ActionListener
{
   /**
    * Attribute name to text field; its size is the grid row for the next new row.
    */
   private Hashtable          attribTable = new Hashtable();
   /**
    * Shared constraints, changed before each add; GridBagLayout copies them on add, so reuse does
    * not move rows already placed.
    */
   private GridBagConstraints gbc;
   private JPanel             attribPanel = new JPanel(new GridBagLayout());
   private JLabel             objLabel = new JLabel();
   /**
    * Object last passed to display; getModifiedXNode clones its XNode.
    */
   private CatEdObject        currentObject;
   private Vector             actionListeners;

   public CatEdObjectPane()
   {
      super(new BorderLayout());

      add(objLabel, "North");
      add(new JScrollPane(attribPanel), "Center");

      gbc            = new GridBagConstraints();
      gbc.gridx      = 0;
      gbc.gridy      = 0;
      gbc.gridwidth  = 1;
      gbc.gridheight = 1;
      gbc.weightx    = 0;
      gbc.weighty    = 0;
      gbc.anchor     = GridBagConstraints.WEST;
      gbc.fill       = GridBagConstraints.NONE;
      gbc.insets     = new Insets(5,5,5,5);
      gbc.ipadx      = 0;
      gbc.ipady      = 0;
   }
   
   /**
    * Starts with empty ID and DESCRIPTION rows so those fields exist before any object is shown.
    */
   public CatEdObjectPane(String objType)
   {
      this();

      display("ID", "");
      display("DESCRIPTION", "");
   }

   public JComponent getGUI()
   {
      return this;
   }

   /**
    * Blanks the label and every field but keeps the rows, so attributes of an earlier object still
    * appear as empty fields.
    */
   public void clearValues()
   {
      currentObject = null;
      objLabel.setIcon(null);
      objLabel.setText("");

      Enumeration elements = attribTable.elements();

      while (elements.hasMoreElements())
      {
         ((JTextField)elements.nextElement()).setText("");
      }
   }

   /**
    * Sets the existing field for attribName, or appends a new label and field row at gridy equal
    * to the current row count; for example, with two rows, a new attribute goes on row 2.
    */
   protected void display(String attribName, String value)
   {
      JTextField field = (JTextField) attribTable.get(attribName);
      if (field != null)
      {
         field.setText(value);
      }
      else
      {
         gbc.gridy = attribTable.size();

         field = new JTextField(value, 30);
         field.addActionListener(this);

         attribTable.put(attribName, field);

         gbc.fill = GridBagConstraints.NONE;
         gbc.gridx = 0;
         attribPanel.add(new JLabel(attribName), gbc);

         // Fields fill their cell in column 1 while labels in column 0 keep their natural size.
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.gridx = 1;
         attribPanel.add(field, gbc);
      }
   }

   public void display(CatEdObject obj)
   {
      clearValues();

      currentObject = obj;

      if (obj == null)
         return;

      objLabel.setIcon(obj.getLargeIcon(false, false, false, false));
      objLabel.setText(obj.toString());

      XNode objXNode = obj.getXNode();
      if (objXNode == null || objXNode.Nodes == null)
         return;

      Node[] nodes = objXNode.Nodes;

      // Nodes are walked from last to first and later writes overwrite earlier ones. For a name
      // found in several nodes, the lowest index wins: ID "A" in Nodes[1] and "B" in Nodes[0]
      // shows "B".
      for (int i = objXNode.Nodes.length - 1; i >= 0; i--)
      {
         if (nodes[i].AttributeList != null)
         {
            ProductAttribute[] attribList = nodes[i].AttributeList;

            int attribCount = nodes[i].AttributeList.length;

            for (int k = 0; k < attribCount; k++)
            {
               String attribName = attribList[k].Name;

               if (attribName != null)
               {
                  String attribValue;

                  // A missing value shows as an empty field.
                  if (attribList[k].Value == null)
                  {
                     attribValue = "";
                  }
                  else
                  {
                     attribValue = VpmUtilities.convertAnyToString(attribList[k].Value);
                  }

                  display(attribName, attribValue);
               }
            }
         }
      }
   }
   
   /**
    * Clones the current object's XNode and writes each field's trimmed text into the clone's last
    * node.
    */
   public XNode getModifiedXNode()
   {
      XNode objXNode = (XNode)currentObject.getXNode().clone();

      Node node = objXNode.Nodes[objXNode.Nodes.length - 1];
	 
      if (attribTable != null)
      {
         Enumeration keys = attribTable.keys();

         while (keys.hasMoreElements())
         {
            String attribName = (String) keys.nextElement();

            JTextField field = (JTextField) attribTable.get(attribName);
 
            String newAttribValue = field.getText().trim();
         
            NodeUtilities.setStringValue(node, attribName, newAttribValue);
         }
      }	

      return objXNode;
   }

   
   /**
    * Builds a new node from the first entry of catNames and fills it with the trimmed field texts;
    * names after the first are not used, and a null or empty array gives null.
    */
   public XNode getCatXNode(String[] catNames)
   {
      if (catNames == null || catNames.length == 0)
         return null;

      Node node = NodeUtilities.createNode("", catNames[0]);

      if (attribTable != null)
      {
         Enumeration keys = attribTable.keys();

         while (keys.hasMoreElements())
         {
            String attribName = (String) keys.nextElement();

            JTextField field = (JTextField) attribTable.get(attribName);
 
            String newAttribValue = field.getText().trim();
         
            NodeUtilities.setStringValue(node, attribName, newAttribValue);
         }
      }	

      return NodeUtilities.createXNode(node);
   }
   
   public void addContextualMenuListener(ContextualMenuListener cmListener)
   {
   }

   public void removeContextualMenuListener(ContextualMenuListener cmListener)
   {
   }

   /**
    * Removes all rows, so the next display recreates them.
    */
   public void cleanup()
   {
      attribTable.clear();
      attribPanel.removeAll();
   }
   
   public void actionPerformed(ActionEvent e)
   {
   }

   /**
    * The list is created on first registration; a listener added twice is called twice.
    */
   public synchronized void addActionListener(ActionListener listener)
   {
      if (actionListeners == null)
         actionListeners = new Vector();
      
      actionListeners.addElement(listener);
   }
  
   public void removeActionListener(ActionListener listener)
   {
      if (actionListeners != null)
         actionListeners.removeElement(listener);
   }
  
   /**
    * Calls listeners in registration order with the same event; does nothing when none were ever
    * added.
    */
   public void fireActionEvent(ActionEvent e)
   {
      if (actionListeners == null)
         return;
      
      Enumeration e1 = actionListeners.elements();
      
      while(e1.hasMoreElements() == true)
      {
         ((ActionListener)e1.nextElement()).actionPerformed(e);
      }
   }
}
