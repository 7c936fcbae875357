/*
 * Table cell editor that is itself a centered check box for Boolean cells. The table calls
 * getTableCellEditorComponent, which records the cell's current value. A click then fires the
 * check box action, which tells CellEditorListeners that editing stopped. The table finally reads
 * getCellEditorValue, which returns the inverse of the recorded value. Listeners are kept in a
 * local Vector, which fireStopped and fireCancel walk, and also in the inherited listenerList.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class SelectionEditor 
   extends    JCheckBox 
   implements TableCellEditor 
{
   private Trace trace = Trace.getInstance("SelectionEditor");

   protected ChangeEvent changeEvent = new ChangeEvent(this);
   private Vector listeners = new Vector();
   /**
    * Cell value recorded at the start of an edit; getCellEditorValue derives the new value from
    * it, so getTableCellEditorComponent must run first.
    */
   boolean isSelected; 
   /**
    * Lazily loaded key for listenerList entries, filled on the first add or remove.
    */
   static Class cellEditorListenerClass;
   
   
   public SelectionEditor()
   {
      super();

      setHorizontalAlignment(SwingConstants.CENTER);

      // Each click ends the edit at once, so one click commits one toggle without focus having to
      // leave the cell.
      addActionListener(  
         new ActionListener() {
            public void actionPerformed(
               ActionEvent actionEvent)
            {
               fireStopped();
            }
         }
      );
      
   }//end constructor


   public void addCellEditorListener(CellEditorListener listener)
   {     
      listeners.addElement(listener);
      // Both lists must stay in step, and removal mirrors this add; a listener added twice is
      // removed from the Vector one copy at a time.
      listenerList.add(
         (cellEditorListenerClass == null ? (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass), 
         listener
      );
   }
   
   public void removeCellEditorListener(CellEditorListener listener)
   {      
      listeners.removeElement(listener);
      listenerList.remove(
         (cellEditorListenerClass == null ? (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass), 
         listener
      );
   }
   
   public Component getTableCellEditorComponent(
      JTable jt, 
      Object transData, 
      boolean isSel, 
      int row, 
      int col)
   {
      trace.println("SelEditor::getTableCellComponent");
      // The cell value must be a Boolean: another type throws ClassCastException and null throws
      // NullPointerException.
      isSelected = ((Boolean)transData).booleanValue();
      
      trace.println("The cell value is " + isSelected);
      return this;
   }

   public void cancelCellEditing()
   {
      fireCancel();
   }//end cancelCellEditing()


   public Object getCellEditorValue()
   {      
      trace.println("SelEditor::getCellEditorValue");
      trace.println(
         "Returning value of " + 
         (!isSelected)
      );
      
      // Example: a cell that was true records isSelected true, so the committed value is false;
      // setSelected keeps the check box display matching what was committed.
      boolean retVal = !isSelected;
      
      this.setSelected(retVal);
      
      return new Boolean(retVal);
   }//end getCellEditorValue()


   public boolean isCellEditable(EventObject eventObject)
   {
      return true;
   }//end isCellEditable()
   

   public boolean shouldSelectCell(EventObject eventObject)
   {
      return true;
   }//end shouldSelectCell()

   
   public boolean stopCellEditing()
   {
      fireStopped();
      
      return true;
   }//end stopCellEditing()


   public void fireCancel()
   {
      Enumeration listenerEnum;
      
      // With no listeners, nothing is fired and no event is built.
      if (listeners.size() <= 0)
         return;

      listenerEnum = listeners.elements();      
      ChangeEvent changeEvent = new ChangeEvent(this);
      
      while (listenerEnum.hasMoreElements())
         ((CellEditorListener) listenerEnum.nextElement()).editingCanceled(changeEvent);
         
   }//end fireCancel()


   public void fireStopped()
   {
      Enumeration listenerEnum;
      
      if (listeners.size() <= 0)
         return;

      listenerEnum = listeners.elements();      
      ChangeEvent changeEvent = new ChangeEvent(this);
      
      // Listeners are notified in the order they were added.
      while (listenerEnum.hasMoreElements())
         ((CellEditorListener) listenerEnum.nextElement()).editingStopped(changeEvent);
         
   }//end fireStopped()


   /**
    * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    */
    static Class classForName(String s) 
    {
      try 
      {
         return Class.forName(s);
      } 
      catch (ClassNotFoundException e) 
      {
         // Turning the checked exception into an Error lets the lazy lookup sit inside an
         // expression without a try block.
         throw new NoClassDefFoundError(e.getMessage());
      } 
    }
	 

}//end class SelectionEditor
