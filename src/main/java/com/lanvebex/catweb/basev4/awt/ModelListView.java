package com.lanvebex.catweb.basev4.awt;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.Document;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

////////////////////////////////////////////////////////////////////////
// ModelListView
///////////////////////////////////////////////////////////////////////
public class ModelListView extends CATletDialog
                       implements ViewInterface, 
                                  ItemListener,
                                  PropertyChangeListener, 
                                  MouseListener
{
    //******************************************************************
    //--- ATTRIBUTES ---
    //******************************************************************
    private JList listModelName;
    /**
     * Both tables are kept in step so names and documents can be looked up either way.
     */
    private Hashtable nameToDocument = new Hashtable();
    private Hashtable documentToName = new Hashtable();
    private Model model;
    /**
     * Names last known as selected; compared with the list on each mouse release to find what
     * changed.
     */
    private Vector selectedNames = new Vector(0);
  
  //Trace-------------------------------------------------------------
  //------------------------------------------------------------------
  private static Trace trace = Trace.getInstance("Brouzhouf");

  public ModelListView(Frame mainFrame, String title) 
  {
      super(mainFrame,title);

      //Create the main panel
      JPanel mainPanel = new JPanel();
      mainPanel.setBorder(new TitledBorder(new EtchedBorder(),BaseV4Language.getWidgetsString("List_Model_Title")));
      
      //and set his layout manager
      mainPanel.setLayout(new GridLayout(1,1));

      //Put the main panel on the center 
      add("Center", mainPanel);

      int nbOfElement = 1;

      // Create the list of model names
      listModelName = new JList();

      listModelName.setBackground(Color.white);

    	//Finalize and connect
    	listModelName.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      
      // Same mode set on the selection model directly; the list call above already forwards it.
      listModelName.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      mainPanel.add(listModelName);
      mainPanel.validate();
      
      listModelName.addMouseListener(this);

    	Point p = mainFrame.getLocation();
    	
      setLocation(p.x,p.y);
      setSize(450, 200);        
      validate();
  }

  public Component getGUI() {
  	return this;
  }

  /**
   * Called when the model sends a new list of documents; all name tables and the remembered
   * selection are rebuilt from scratch.
   */
  private void refreshDialog(Model model) {
    trace.println("Refresh dialog");
    
    this.model = model;

    //Clean the dialog box
    documentToName.clear();
    nameToDocument.clear();
    selectedNames.removeAllElements();

    //Get the list of modelName and load it in listModelName
    Document[] documents;

    int i = 0;

    documents = ((Modeller3DModel)this.model).getListOfDocuments();

    PickStructure [] picks = ((Modeller3DModel)this.model).getSelection();
    
    String[] def_colors = new String[documents.length];
    
    trace.println("nb document loaded: " + documents.length);

    for (i = 0;i < documents.length;i++)
    {
        String cid = null;

        try {
          // A failing name lookup is reported and leaves cid null, so that document is missing
          // from both tables.
          cid = ((Modeller3DModel)this.model).getDocumentName(documents[i]);
        }
        catch (Exception e) {
          String[] args = {e.toString()};
          CommonSupport.sendNonAckMessage(0,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"),args));
        }
    	
        if (cid != null)
        {
          //Two hash tables are used
          
          //The first is here to get the name from a document----------------
          //----------------------------------------------------------------
          documentToName.put(documents[i],new String(cid));
          //----------------------------------------------------------------
          
          //and the second to get a document from a name----------------------
          //------------------------------------------------------------------
          nameToDocument.put(new String(cid),documents[i]);
          //-------------------------------------------------------------------
        }

        trace.println("Name of document: " + cid);

        // A null cid is concatenated into a String here, so the list can show an entry with no
        // matching document.
        def_colors[i] = "" + cid;
    }
    
    listModelName.setListData(def_colors);

    trace.println("Length of selection: " + picks.length);
    
    String selectedNam = null;

    //Select picks in the dialog box
    //---------------------------------------------------------------
    for (i = 0; i< picks.length;i++)
    {
        // Only picks whose document is in the list are selected; the others are traced and
        // ignored.
        selectedNam = (picks[i].getPickedDocument() == null) ? null : (String)(documentToName.get(picks[i].getPickedDocument()));

        if (selectedNam != null)
        {
          //Add the selection in the list
  	      int index = getIndexItem(selectedNam);
  	      listModelName.getSelectionModel().addSelectionInterval(index,index);

          //Remember the selected names, so that a later list event
          //can tell a selection from a deselection
          selectedNames.addElement(selectedNam);
        }
        else
          trace.println("A selected document is not in list !!!");
    }
    
    repaint();
}

private int getIndexItem(String item) {
  int i=0;
  int index = -1;

  ListModel lmodel = listModelName.getModel();

  //Study all the list item to see if the target items is listed
  for (i= 0; i < lmodel.getSize();i++) {
    // Only String entries are compared; the first equal one wins, so duplicate names map to the
    // first index.
    if (lmodel.getElementAt(i) instanceof String) {
      //If the list item is a String
      if (((String)lmodel.getElementAt(i)).compareTo(item) == 0) {
        //If the object is the object you want
        index = i;
  
        trace.println("Index of " + item + " is " + i);
  
        return i;
      }
    }
  }

  //If we are here we doesn't find the object
  trace.println("Name " + item + " is not in JList !!!");

  // -1 when not found; callers pass it straight to the selection model.
  return index;
}

  // Add the document of the given name to the model selection
private void selectItem(String item)
  {
      trace.println("Select document of name " + item);
      
      //Find the document in the hashTable
      Document name = (Document)(nameToDocument.get(item));
      
      if (name == null)
        {
          trace.println("There is no document of that name !!!");
          return;
        }
      try
      {
        // A new pick structure is built for the document; the model decides what counts as the
        // same pick on removal.
        PickStructure struct = new PickStructure(name,(Modeller3DModel)model);
        //Add the pick structure to the model selection
        //---------------------------------------------------------------
        ((Modeller3DModel)model).addPickInSelection(struct);
      }
      
      catch (Exception e) {
        CommonSupport.sendNonAckMessage(0,BaseV4Language.getMessagesString("Message_11"));
      }
  }
  
  private void deselectItem(String item)
  {
      trace.println("Deselect document of name " + item);
     
      //Find the document in the hashTable
      Document name = (Document)(nameToDocument.get(item));
      
      if (name == null)
        {
          trace.println("There is no document of that name !!!");
          return;
        }

      try
     {      
        PickStructure struct = new PickStructure(name,(Modeller3DModel)model);
        //Remove the pick structure from the model selection
        //----------------------------------------------------------------
          
        ((Modeller3DModel)model).removePickFromSelection(struct);              
     }
     
     catch (Exception e) {
       CommonSupport.sendNonAckMessage(0,BaseV4Language.getMessagesString("Message_11"));
     }
  }

  private void selectItemInList(String item) {
    trace.println("Select " + item + " in JList" );

    int index = getIndexItem(item);
    // Already selected rows return early so selectedNames never holds the same name twice.
    if (listModelName.isSelectedIndex(index))
      return;

    //Put the item in selectedNames
    selectedNames.addElement(item);

    // Adding to the selection model keeps the other selected rows, unlike setSelectedValue.
    listModelName.getSelectionModel().addSelectionInterval(index,index);

    return;
  }

  private void deselectItemInList(String item) {
    trace.println("Deselect " + item + " in JList" );

    int index = getIndexItem(item);
    // Nothing is removed when the row is not selected, keeping selectedNames and the list in step.
    if (!listModelName.isSelectedIndex(index))
      return;

    //Remove the item from selectedNames
    selectedNames.removeElement(item);

    listModelName.getSelectionModel().removeSelectionInterval(index,index);

    return;
  }

  /**
     * Called when a mouse button is released after being pressed in the list.
     *
     * @param e A MouseEvent with the mouse event state information.
     */
  public void mouseReleased(MouseEvent e)
  {
    // The list is compared on mouse release, so selection changes made with the keyboard are not
    // sent to the model.
    trace.println("Something happened on the list");

    //Get the selection that has happen and see what is different with the previous selection
    int [] indices = listModelName.getSelectedIndices();
    Vector selection = new Vector();

    int index;

    //Find all the model name that correspond to the index
    for (int i=0; i<indices.length; i++) {
      index = indices[i];
      selection.addElement(listModelName.getModel().getElementAt(index));
    }
    
    trace.println("number of previous selection: " + selectedNames.size());
    trace.println("number of current selection: " + selection.size());

    //Look for the items that have been deselect---------------------------
    //---------------------------------------------------------------------
    {
      // A copy is walked because selectedNames is changed inside the loop.
      Vector v = (Vector)(selectedNames.clone());

      for (int i=0; i<v.size(); i++) {
        if (!selection.contains(v.elementAt(i))) {
          //If we are here we have detect a deselection
          selectedNames.removeElement(v.elementAt(i));
          deselectItem((String)v.elementAt(i));
        }
      }
    }

    // Deselections are sent before selections, and the model is told the scene changed once after
    // both.
    for (int i=0; i<selection.size(); i++) {
      if (!selectedNames.contains(selection.elementAt(i))) {
        //An item has been selected in the list
        selectedNames.addElement(selection.elementAt(i));

        selectItem((String)selection.elementAt(i));
      }
    }

    ((Modeller3DModel)model).sceneHasChanged();
  }
  
  public void mousePressed(MouseEvent e)
  {}

  public void mouseClicked(MouseEvent e)
  {}

  public void mouseEntered(MouseEvent e)
  {}
  
  public void mouseExited(MouseEvent e)
  {}
  
  public void itemStateChanged(ItemEvent e)
  {
      // Only model events are handled; events for documents not in the list are ignored.
      if (!(e.getSource() instanceof Model))
          return;
      
      if (e.getItem() instanceof PickStructure)
      {
          Document cid = ((PickStructure)e.getItem()).getPickedDocument();

          if (cid == null) {
            return;
          }

          String itemName = (String)(documentToName.get(cid));

          if (itemName == null) {
            return;
          }
          
          if (e.getStateChange() == ItemEvent.SELECTED) {
            //Update the list with a selection-------------------------
            //---------------------------------------------------------
            selectItemInList(itemName);
          }
          else {
            //Update the list with a deselection-----------------------
            //---------------------------------------------------------
            deselectItemInList(itemName);
          }
      }
  }

  //******************************************************************
  //--- VIEWINTERFACE METHODS ---
  //******************************************************************
  public void propertyChange(PropertyChangeEvent evt)
  {
      if (!(evt.getSource() instanceof Model))
          return;

      // Compared by reference, so only the same interned string constant as the sender matches.
      if ((evt.getPropertyName() == "listOfModels"))
      {
        refreshDialog((Modeller3DModel)evt.getNewValue());
      }
  }
   
   
}
