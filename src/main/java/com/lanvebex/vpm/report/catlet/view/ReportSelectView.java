/*
 * Lets the user choose, for each object type of a report, which attributes appear and in what
 * order: a combo box picks the type, the left list shows that type's attributes and the right list
 * shows the chosen ones. Choices live in a per-type working array of positions into the type's
 * attribute list, deep-copied from the report object at construction; the Add, Remove, Up and Down
 * buttons edit that array and then redraw the right list from it. getGUI must be called to build
 * and wire the widgets before any events arrive. An action from any other source writes the array
 * back into the report object and notifies the registered ReportSelectEventListener instances.
 */
package com.lanvebex.vpm.report.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.report.catlet.event.ReportSelectEvent;
import com.lanvebex.vpm.report.catlet.event.ReportSelectEventListener;
import com.lanvebex.vpm.report.catlet.object.ReportAdhocObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class defines the GUI for displaying Report Information.
 */
public class ReportSelectView extends JPanel implements ActionListener
{

   /**
    * Trace channel named "Report"; every public and private method logs its entry through it.
    */
   private Trace trace;

   /*
    *   Data Members
    */
   protected Vector   _reportSelectEventListeners;

   /*
    *   GUI Members
    */
   private JPanel _myPanel   = null;

   /**
    * Built lazily in getGUI from getTypeListNLS, so combo index i is the type index used both for
    * getAttributeListNLS and for row i of _selectedAttributeIndices.
    */
   private JComboBox  _comboBox   = null;
   private JLabel     _labelCombo = new JLabel();

   private JButton     _buttonUp     = new JButton();
   private JButton     _buttonDown   = new JButton();
   private JButton     _buttonRemove = new JButton();
   private JButton     _buttonAdd    = new JButton();

   /**
    * _list1 shows the available attributes of the current type, and its row positions are what
    * gets stored; _list2 shows the chosen attributes, with its row k displaying entry k of the
    * current type's row.
    */
   private JList       _list1        = new JList();
   private JList       _list2        = new JList();
   private DefaultListModel _listModel1 = new DefaultListModel();
   private DefaultListModel _listModel2 = new DefaultListModel();

   private JScrollPane _scrollPane1  = new JScrollPane();
   private JScrollPane _scrollPane2  = new JScrollPane();

   private ReportAdhocObject _reportAdhocObject = null;
   
   /**
    * Type currently shown; starts at 0 and then follows the combo box.
    */
   private int  _selectedTypeIndex = 0;
   /**
    * One row per type; each entry is a position in that type's attribute list, in display order,
    * and a null row means nothing chosen for that type. Add does no duplicate check, so the same
    * position can occur twice in a row.
    */
   private int[][] _selectedAttributeIndices = null;


   /**
    * Constructor
    * @param reportAdhocObject ReportAdhocObject associated with the Report.
    * An ReportAdhocObject attached to the Report will hold information such as
    * Report Type and associated Info.
    */
   public ReportSelectView(ReportAdhocObject reportAdhocObject)
   {
      trace = Trace.getInstance("Report");
      trace.println("ReportSelectView::ReportSelectView");

      // With a null argument every field keeps its default, including a null listener vector and a
      // null selection array.
      if(reportAdhocObject != null)
      {
        _reportSelectEventListeners = new Vector();

        _reportAdhocObject = reportAdhocObject;
        
        _selectedTypeIndex = 0;
        
        int selectedAttrs[][] = _reportAdhocObject.getSelectedAttributes();
        if (selectedAttrs != null)
        {
        	// Each row is copied as well, so the rows are not shared with the report object.
        	_selectedAttributeIndices = selectedAttrs.clone();
        	for (int k = 0; k < selectedAttrs.length; k++)
        	{
        		if (selectedAttrs[k] != null)
        		{
        			_selectedAttributeIndices[k] = selectedAttrs[k].clone();
        		}
        	}
        }
        else
        {
        	// No earlier selection: one row per type, every row null, which displays as an empty
        	// right list.
        	_selectedAttributeIndices = new int[_reportAdhocObject.getNbTypes()][];
        }
        
      }
   }

   /**
    * Returns the GUI Component associated with the ReportSelect Object.
    * @return   JPanel corresponding to the ReportSelect Object.
    */
   public Component getGUI()
   {
      trace.println("ReportSelectView::getGUI");
      // The panel is built once; later calls reuse it and only reselect the current type.
      if(_myPanel == null)
      {
         _myPanel = new JPanel(new BorderLayout());

         JPanel comboBoxPanel = new JPanel(new FlowLayout());

         String labelComboString = null;
         // Each text lookup below falls back to a fixed English string when the resource bundle
         // lookup throws anything.
         try {
            labelComboString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.labelCombo");
         } catch (Exception e) {
            labelComboString = new String("Object type:");
         }

         _labelCombo.setText(labelComboString);
         comboBoxPanel.add(_labelCombo);
         if (_comboBox == null)
         {
            _comboBox = new JComboBox(this._reportAdhocObject.getTypeListNLS());
         }
         comboBoxPanel.add(_comboBox);

         //create GUI components
         String buttonUpString = null;
         String tooltipUpString = null;
         try
         {
            buttonUpString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonUp");
            tooltipUpString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonUpToolTip");
         } catch (Exception e) {
            buttonUpString = new String("UP");
            tooltipUpString = new String("Move up selected attributes");
         }

         _buttonUp.setText(buttonUpString);
         _buttonUp.setToolTipText(tooltipUpString);

         String buttonDownString = null;
         String tooltipDownString = null;
         try
         {
            buttonDownString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonDown");
            tooltipDownString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonDownToolTip");
         } catch (Exception e) {
            buttonDownString = new String("DOWN");
            tooltipDownString = new String("Move down selected attributes");
         }

         _buttonDown.setText(buttonDownString);
         _buttonDown.setToolTipText(tooltipDownString);

         String buttonRemoveString = null;
         String tooltipRemoveString = null;
         try
         {
            buttonRemoveString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonRemove");
            tooltipRemoveString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonRemoveToolTip");
         } catch (Exception e) {
            buttonRemoveString = new String("REMOVE");
            tooltipRemoveString = new String("Remove attributes from selection");
         }

         _buttonRemove.setText(buttonRemoveString);
         _buttonRemove.setToolTipText(tooltipRemoveString);

         String buttonAddString = null;
         String tooltipAddString = null;
         try
         {
            buttonAddString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonAdd");
            tooltipAddString = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.buttonAddToolTip");
         } catch (Exception e) {
            buttonAddString = new String("ADD");
            tooltipAddString = new String("Add attributes to selection");
         }

         _buttonAdd.setText(buttonAddString);
         _buttonAdd.setToolTipText(tooltipAddString);

         // the button panel to display the buttons
         JPanel buttonPanel = new JPanel();
         // The buttons are stacked top to bottom in the order Up, Add, Remove, Down.
         buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

         // determine min, pref and max dimensions
         Dimension minBUp       = new Dimension(50, 30);
         Dimension prefBUp      = new Dimension(60, 80);
         Dimension maxBMaxUp    = new Dimension(100, 100);
         Dimension minBetweenUp = new Dimension(0, 0);

         Dimension prefBetween     = new Dimension(0, 5);
         Dimension maxBetween      = new Dimension(0, 5);
         // The first and last fillers have an unbounded maximum height and absorb spare vertical
         // space, so the four buttons stay centred with fixed 5-pixel gaps between them.
         Dimension maxBetweenFlexy = new Dimension(0, Short.MAX_VALUE);

         // --------------------------------------------------------------------------
         // Arrange buttons

         // vertically from head

         buttonPanel.add(new Box.Filler(minBUp, prefBUp, maxBetweenFlexy));

         _buttonUp.setMinimumSize(minBUp);
         _buttonUp.setPreferredSize(prefBUp);
         _buttonUp.setMaximumSize(maxBMaxUp);
         // An X alignment of 0.5 centres each button horizontally within the vertical box.
         _buttonUp.setAlignmentX(0.5f);
         buttonPanel.add(_buttonUp);

         buttonPanel.add(new Box.Filler(minBetweenUp, prefBetween, maxBetween));

         _buttonAdd.setMinimumSize(minBUp);
         _buttonAdd.setPreferredSize(prefBUp);
         _buttonAdd.setMaximumSize(maxBMaxUp);
         _buttonAdd.setAlignmentX(0.5f);
         buttonPanel.add(_buttonAdd);

         buttonPanel.add(new Box.Filler(minBetweenUp, prefBetween, maxBetween));

         _buttonRemove.setMinimumSize(minBUp);
         _buttonRemove.setPreferredSize(prefBUp);
         _buttonRemove.setMaximumSize(maxBMaxUp);
         _buttonRemove.setAlignmentX(0.5f);
         buttonPanel.add(_buttonRemove);

         buttonPanel.add(new Box.Filler(minBetweenUp, prefBetween, maxBetween));

         _buttonDown.setMinimumSize(minBUp);
         _buttonDown.setPreferredSize(prefBUp);
         _buttonDown.setMaximumSize(maxBMaxUp);
         _buttonDown.setAlignmentX(0.5f);
         buttonPanel.add(_buttonDown);

         buttonPanel.add(new Box.Filler(minBUp, prefBUp, maxBetweenFlexy));

         // define the JList components
         _listModel1.clear();
         _list1.setModel(_listModel1);
         // Multiple-interval selection is what lets Add, Remove, Up and Down act on several rows
         // at once.
         _list1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         _list1.setCellRenderer(new DefaultListCellRenderer());
         _scrollPane1.getViewport().setView(_list1);

         _scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         _scrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         _scrollPane1.setAlignmentX(0.5f);


         EtchedBorder etchedBorder1 = new EtchedBorder();
         String listTitle1 = null;
         try
         {
          listTitle1 = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.SelectableAttributesTitle");
         } catch (Exception e) {
          listTitle1 = new String("Attribute List:");
         }

         TitledBorder titled1  = new TitledBorder(etchedBorder1,listTitle1);

         _scrollPane1.setBorder(titled1);

         _listModel2.clear();
         _list2.setModel(_listModel2);
         _list2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         _list2.setCellRenderer(new DefaultListCellRenderer());
         _scrollPane2.getViewport().setView(_list2);

         _scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         _scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         _scrollPane2.setAlignmentX(0.5f);


         EtchedBorder etchedBorder2 = new EtchedBorder();
         String listTitle2 = null;
         try
         {
          listTitle2 = VpmLanguage.ReportingEditorRB.getString("ReportSelectDialog.SelectedAttributesTitle");
         } catch (Exception e) {
          listTitle2 = new String("Attributes displayed in Report:");
         }
         TitledBorder titled2  = new TitledBorder(etchedBorder2,listTitle2);

         _scrollPane2.setBorder(titled2);

         //
         // Split the Attributes Panel into two panels (List1, List2)
         //
         JPanel splitPanel1 = new JPanel();
         splitPanel1.setLayout(new BoxLayout(splitPanel1, BoxLayout.X_AXIS));

         // determine preferred list dimension
         Dimension prefList     = new Dimension(200, 300);

         // Both lists share one preferred size, with the button column placed between them.
         _scrollPane1.setPreferredSize(prefList);
         _scrollPane2.setPreferredSize(prefList);

         splitPanel1.add(_scrollPane1);
         splitPanel1.add(buttonPanel);
         splitPanel1.add(_scrollPane2);

         // Listeners are added inside the one-time block, so each control notifies this view only
         // once, however often getGUI runs.
         _comboBox.addActionListener(this);
         _buttonUp.addActionListener(this);
         _buttonDown.addActionListener(this);
         _buttonRemove.addActionListener(this);
         _buttonAdd.addActionListener(this);

         _myPanel.add(comboBoxPanel, BorderLayout.NORTH);
         _myPanel.add(splitPanel1, BorderLayout.CENTER);
       }

       // JComboBox.setSelectedIndex notifies the combo's action listeners, this view among them,
       // so this call fills both lists for the current type.
       this._comboBox.setSelectedIndex(this._selectedTypeIndex);
       
       return _myPanel;
   }

   /**
    * Processes updating the GUI.
    * @param ae Object containing the ActionEvent which triggered the event.
    */
   public void actionPerformed(ActionEvent ae)
   {
      trace.println("ReportSelectView::actionPerformed");

      Object source = ae.getSource();
      if(source == _comboBox)
      {
         trace.println("   ActionEvent Source = _comboBox");
         // Switching type redraws both lists from that type's row; selections in the right list
         // are lost.
         _selectedTypeIndex = _comboBox.getSelectedIndex();
         
         trace.println("      ComboBox Selected index= "+_selectedTypeIndex);
         displayAvailableAttributes(_selectedTypeIndex);
         displaySelectedAttributes(_selectedTypeIndex);
      }
      else if(source == _buttonUp)
      {
         trace.println("   ActionEvent Source = _buttonUp");
         int  [] list2SelectedIndices = _list2.getSelectedIndices();
         int nb = 0;
         int i, j;
         
         // JList returns an empty array when nothing is selected, leaving nb at 0 and the later
         // steps doing nothing.
         if(list2SelectedIndices != null)
         {
            nb = list2SelectedIndices.length;
         }
             
         // Sort list of selected indices from smallest to highest
         for(i=0; i < nb; i++)
         {
            for(j=0; j < nb; j++)
            {
               if(list2SelectedIndices[i] < list2SelectedIndices[j])
               {
                  int temp = list2SelectedIndices[i];
                  list2SelectedIndices[i] = list2SelectedIndices[j];
                  list2SelectedIndices[j] = temp;
               }
            }
         }
         
         // Modify attribute type indices
         int newIndexList [] = null;
         // A false flag means the selected block touches the top and cannot move; it stays false
         // while the following selected rows are consecutive.
         boolean spacedIndices = true;
         
         if (nb != 0)
         {
            newIndexList = list2SelectedIndices.clone();
            
         	//No action if selection is at the top of the list and selected attributes are not spaced
         	if ((list2SelectedIndices[0]) == 0)
        	{
        		spacedIndices = false;
        	}
         }
         
         
         for (i=0; i < nb; i++)
         {
         	// Once a gap appears, every later selected entry moves up as well, since the flag
         	// never returns to false.
         	if (!spacedIndices && (i > 0))
         	{
         		// Check if current distance between indices does not deny a swap
         		if((list2SelectedIndices[i] - list2SelectedIndices[i-1]) > 1)
         		{
         			spacedIndices  = true;
         		}
         	}
         	
         	if (spacedIndices)
         	{
         		// Each entry swaps with the one above it. Because lower indices are handled first,
         		// runs move as one block: rows a,b,c,d with 2 and 3 selected become a,c,d,b. With
         		// 0, 1 and 3 selected, rows 0 and 1 stay and 3 swaps with 2.
         		int temp = _selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]];
         		_selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]] = _selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]-1];
         		_selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]-1] = temp;
         		
         		// Tracks where each moved entry lands, so the selection follows the moved rows; in
         		// the second example above the new selection is 0, 1, 2.
         		newIndexList [i] = newIndexList [i] - 1;
         	}
         }
         
         if(nb != 0)
         {
	         // The redraw clears the list model, so the selection is set again afterwards from
	         // newIndexList.
	         displaySelectedAttributes(_selectedTypeIndex);
	         
         	_list2.clearSelection();
            _list2.setSelectedIndices(newIndexList); 
         }
      }
      else if(source == _buttonDown)
      {
         trace.println("   ActionEvent Source = _buttonDown");
         int  [] list2SelectedIndices = _list2.getSelectedIndices();
         int nb = 0;
         int i, j;
         
         if(list2SelectedIndices != null)
         {
            nb = list2SelectedIndices.length;
         }
         
         // Sort list of selected indices from smallest to highest
         for(i=0; i < nb; i++)
         {
            for(j=0; j < nb; j++)
            {
               if(list2SelectedIndices[i] < list2SelectedIndices[j])
               {
                  int temp = list2SelectedIndices[i];
                  list2SelectedIndices[i] = list2SelectedIndices[j];
                  list2SelectedIndices[j] = temp;
               }
            }
         }
         
         // Modify attribute type indices
         int newIndexList [] = null;
         
         if (nb != 0)
         {
            newIndexList = list2SelectedIndices.clone();
         }
         
         int selectedAttrsNb = 0;
         
         if (_selectedAttributeIndices != null && _selectedAttributeIndices[_selectedTypeIndex] != null)
         {
         	selectedAttrsNb = _selectedAttributeIndices[_selectedTypeIndex].length;
         }
                         
         boolean spacedIndices = true;
         
       	// No action if the selection is having the last position in the attribute type array and the indices are not spaced.
       	if ((nb >= 1) && (list2SelectedIndices [nb-1] == selectedAttrsNb - 1))
       	{
       		spacedIndices = false;
       	}
         	         
         // Walks from the highest index down, so runs of consecutive entries shift down as one
         // block. Example with five entries and 2 and 4 selected: 4 stays; the gap between 2 and 4
         // is 2, so 2 swaps with 3, and the new selection is 3 and 4.
         for (i=nb-1; i >= 0; i--)
         {
         	if (!spacedIndices && (i < nb-1))
         	{
         		// Check if current distance between indices does not deny a swap
         		if((list2SelectedIndices[i+1] - list2SelectedIndices[i]) > 1)
         		{
         			spacedIndices  = true;
         		}
         	}
         	
         	if (spacedIndices)
         	{
         		int temp = _selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]];
         		_selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]] = _selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]+1];
         		_selectedAttributeIndices[_selectedTypeIndex][list2SelectedIndices[i]+1] = temp;
         		
         		newIndexList [i] = newIndexList [i] + 1;
         	}
         }
         
   	     if(nb != 0)
         {
         	displaySelectedAttributes(_selectedTypeIndex);
         	
         	_list2.clearSelection();
            _list2.setSelectedIndices(newIndexList);
         }
      }
      else if(source == _buttonRemove)
      {
         trace.println("   ActionEvent Source = _buttonRemove");
         int  [] list2SelectedIndices = _list2.getSelectedIndices();
         int nb = 0;
         int[] initSelectedAttributeIndexList = null;
         int selectedAttrsNb = 0;
         int i;
         
         if(list2SelectedIndices != null)
         {
            nb = list2SelectedIndices.length;
         }
         
         if (_selectedAttributeIndices != null && _selectedAttributeIndices[_selectedTypeIndex] != null)
         {
         	selectedAttrsNb = _selectedAttributeIndices[_selectedTypeIndex].length;
         	// The clone keeps the old row while its slot is replaced by a shorter array.
         	initSelectedAttributeIndexList = _selectedAttributeIndices[_selectedTypeIndex].clone();
         }
         
         selectedAttrsNb -= nb;
     	
     	// Removing every entry sets the row to null, which displaySelectedAttributes shows as an
     	// empty list.
     	if (selectedAttrsNb > 0)
        {
     		_selectedAttributeIndices[_selectedTypeIndex] = new int[selectedAttrsNb];	
        }
     	else
     	{
     		_selectedAttributeIndices[_selectedTypeIndex] = null;
     	}
     	
     	// Mark the selected indices to be removed from the selected attributes list with an invalid value
     	for (i=0; i< nb; i++)
     	{
     		initSelectedAttributeIndexList[list2SelectedIndices[i]] = -1;
     	}
     	
     	// Copies the unmarked entries in order into the new row, for example [4, 7, 2] with
     	// position 1 removed gives [4, -1, 2] and then [4, 2].
     	if  (initSelectedAttributeIndexList != null)
     	{
     		int currentPosition = 0;
     		for (i=0; i<initSelectedAttributeIndexList.length; i++)
    		{
    			if(initSelectedAttributeIndexList[i] != -1)
    			{
    				_selectedAttributeIndices[_selectedTypeIndex][currentPosition] = initSelectedAttributeIndexList[i];
    				currentPosition++;
    			}
    		}
     	}
     	
	   	displaySelectedAttributes(_selectedTypeIndex);
       	
       	// The removed rows no longer exist, so no selection is kept.
       	_list2.clearSelection();
      }
      
      else if(source == _buttonAdd)
      {
         trace.println("   ActionEvent Source = _buttonAdd");
         int  [] list1SelectedIndices = _list1.getSelectedIndices();
         int nb = 0;
         int initNb = 0;
         int[] initSelectedAttributeIndexList = null;
         int i;
         
         if(list1SelectedIndices != null)
         {
            nb = list1SelectedIndices.length;
         }
         
         if (_selectedAttributeIndices != null)
         {
        	 if(_selectedAttributeIndices[_selectedTypeIndex] == null)
        	 {
        		 initSelectedAttributeIndexList = null;
        	 }
        	 else
        	 {
        		 initSelectedAttributeIndexList = _selectedAttributeIndices[_selectedTypeIndex].clone();
        		 initNb = _selectedAttributeIndices[_selectedTypeIndex].length;
        	 }
         }
         
         // initNb becomes the new row length: the old entry count plus the number of attributes
         // picked in the left list.
         initNb += nb;
     	
     	_selectedAttributeIndices[_selectedTypeIndex] = new int[initNb];	
     	
     	for (i=0; i < initNb - nb; i++)
     	{
     		_selectedAttributeIndices[_selectedTypeIndex][i] = initSelectedAttributeIndexList[i];
     	}
     	
     	// Picked positions are appended after the existing entries in left-list order; for example
     	// row [4, 2] with left rows 0 and 5 picked becomes [4, 2, 0, 5].
     	for (i=0; i < nb; i++)
     	{
     		_selectedAttributeIndices[_selectedTypeIndex][i+(initNb - nb)] = list1SelectedIndices[i];
     	}
     	   			
		displaySelectedAttributes(_selectedTypeIndex);
		_list1.clearSelection();
      	
     	if(nb != 0)
        {
     		// Selects the newly appended rows in the right list, positions 2 to 3 in the example
     		// above.
     		_list2.setSelectionInterval(initNb - nb, initNb - 1);
        }
     	  
      }
      else
      {
    	//Update Attribute Indices in Report Adhoc Object
         trace.println("   ActionEvent Source = OKButton");
         // Any source other than the combo box and the four buttons is treated as confirmation:
         // the working selection goes to the report object first, so listeners see the updated
         // object.
         _reportAdhocObject.setSelectedAttributes(_selectedAttributeIndices);

         //Fire the appropriate events.
         fireReportSelect(new ReportSelectEvent(this, _reportAdhocObject));
      }
      trace.println("ReportSelectView::actionPerformed END");
   }

   /**
    * Displays the available Attributes for the selected Type Index.
    * @param selectedTypeIndex int containing the Type Index selected.
    */
   private void displayAvailableAttributes(int selectedTypeIndex)
   {
      trace.println("ReportSelectView::displayAvailableAttributes");
      // A null attribute list shows as an empty left list.
      String [] availableList = _reportAdhocObject.getAttributeListNLS(selectedTypeIndex);
      int availableListLength = 0;
      
      int i;
            
      if(availableList != null)
      {
         availableListLength = availableList.length;
      }
      
      _listModel1.clear();      
      for(i=0; i < availableListLength; i++)
      {
         _listModel1.addElement(availableList[i]);
      }
      // The same model is set again, and the scroll pane is revalidated so its size follows the
      // new contents.
      _list1.setModel(_listModel1);
         
      _scrollPane1.revalidate();
   }
   
   /**
    * Displays the selected Attributes for the selected Type Index.
    * @param selectedTypeIndex int containing the Type Index selected.
    */
   private void displaySelectedAttributes(int selectedTypeIndex)
   {
      trace.println("ReportSelectView::displaySelectedAttributes");
      // Every stored position is looked up in the type's attribute names, so each entry must be a
      // valid index into that list.
      String [] availableList = _reportAdhocObject.getAttributeListNLS(selectedTypeIndex);
      int selectedListLength = 0;
      
      int i;
      
      if (_selectedAttributeIndices != null && _selectedAttributeIndices[selectedTypeIndex] != null)
      {
    	  selectedListLength = _selectedAttributeIndices[selectedTypeIndex].length;
      }
      
      _listModel2.clear();
      
      for(i=0; i < selectedListLength; i++)
      {
         _listModel2.addElement(availableList[_selectedAttributeIndices[selectedTypeIndex][i]]);
      }
      _list2.setModel(_listModel2);
      
      _scrollPane2.revalidate();

   }

   /**
    * This method adds an ReportSelectEventListener to the ReportSelectView
    * @param  rsel ReportSelectEventListener.
    */
   public void addReportSelectListener(ReportSelectEventListener rsel)
   {
      trace.println("ReportSelectView::addReportSelectListener");
      // Vector allows duplicates, so a listener added twice is notified twice.
      _reportSelectEventListeners.addElement(rsel);
   }

   /**
    * This method removes an ReportSelectEventListener from the ReportSelectView
    * @param  rsel ReportSelectEventListener.
    */
   public void removeReportSelectListener(ReportSelectEventListener rsel)
   {
      trace.println("ReportSelectView::removeReportSelectListener");
      // Vector.removeElement drops only the first matching occurrence.
      _reportSelectEventListeners.removeElement(rsel);
   }

   /**
    * This method informs all listeners that the ReportSelect(s) has been accepted.
    * @param  rse ReportSelectEvent containing the ReportSelect information.
    */
   private void fireReportSelect(ReportSelectEvent rse)
   {
      trace.println("ReportSelectView::fireReportSelect");
      // This null check covers a view built with a null report object, whose listener vector was
      // never created.
      if(_reportSelectEventListeners != null)
      {
         for(int i=0; i < _reportSelectEventListeners.size(); i++)
         {
            // Listeners run one after another on the calling thread, in the order they were added.
            ReportSelectEventListener rsesel = (ReportSelectEventListener)_reportSelectEventListeners.elementAt(i);
            rsesel.reportSelectPerformed(rse);
         }
      }
   }

}
