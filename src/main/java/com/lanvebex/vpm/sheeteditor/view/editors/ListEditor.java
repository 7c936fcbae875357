/*
 * Edits a cell that holds a list of strings by turning the cell into a blank button that opens a
 * modal list dialog. The constructor builds the button. A press on it runs
 * createAndShowListDialog, which fills the list from the initial values, builds the add,
 * add-from-list and delete buttons, and lays them out in the shared dialog. OK copies the list
 * model into currentValues, which getList returns. When the dialog closes, editing is stopped.
 */
package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.SimpleList;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * this cell editor defines a list of attributes 
 *
 */
public class ListEditor extends DefaultCellEditor implements ActionListener{
	
	/**
	 * Stays null until the OK listener of the list dialog runs, so getList returns null if the
	 * user never confirmed the dialog.
	 */
	private String[] currentValues= null;
	private String[] initialValues= null;
	private String[] authorizedValues= null;
	private String[] helpValues= null;
	
	/**
	 * Created once per editor and reused each time the cell button is pressed, since
	 * createAndShowListDialog adds its content to this same instance.
	 */
	private OKCancelCommandDialog listDialog= new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Edit List");
	private JList listOfValues= new JList();
	
	private ImageIcon addNewImage= new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/new.gif"));
	private ImageIcon deleteImage= new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cut.gif"));
	private ImageIcon addFromListImage= new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_New.gif"));
	
	private JButton addNewButton= null;	
	private JButton deleteButton= null;
	private JButton addFromListButton= null;
	
	/**
	 * Replaced by each call to showListOfPredefinedValues; SelectValueOKListener reads the
	 * selection from whichever instance is current.
	 */
	private SimpleList valuesToChoose= null;
	
	/**
	 * Build a list Editor, and initialize its cell editor
	 * @param values String[]: the values to display in the list
	 * @param autoValues String[]: the authorized values for the attribute(all those values will appear when clicking on the "add from List" button
	 * @param suggestedValues String[]: the suggested values for the attribute(all those values will appear when clicking on the "add from List" button
	 */
	public ListEditor(String[]values, String[] autoValues, String[] suggestedValues) 
    { 
    	// DefaultCellEditor needs a component at construction; the checkbox is replaced by the
    	// button built in initializeEditorComponent.
    	super(new JCheckBox());
    	
    	initialValues= values;
    	authorizedValues= autoValues;
    	helpValues= suggestedValues;
    	
    	initializeEditorComponent();
    	
    	// Editing starts only on a double click, so a single click just selects the cell.
    	this.setClickCountToStart(2);
    	
    }  
    
    
    /*
     * initialize the Editor Component
     */
    private void initializeEditorComponent()
    {
    	// A white, borderless, zero-margin button fills the cell. Its listener is this editor,
    	// which opens the dialog.
    	editorComponent = new JButton();
    	editorComponent.setBackground(Color.white);
    	editorComponent.setForeground(Color.white);
    	((JButton)editorComponent).setBorderPainted(false);
    	((JButton)editorComponent).setMargin(new Insets(0, 0, 0, 0));
    	((JButton)editorComponent).addActionListener(this);
    }
    
    /*
     * the action on the cell changed
     */
    public void actionPerformed(ActionEvent evt)
    {
	  	//we only react on this editorComponent as a receiver
    	if(evt.getSource()==editorComponent)
    		createAndShowListDialog();
    }
    
    /*
     * create the Dialog Box used to edit the list
     */
    private void createAndShowListDialog()
    {
        // The model is rebuilt from initialValues on every opening, not from a previously
        // confirmed currentValues.
        populateList();      
        
        // The buttons must exist before createButtonPanel reads them. Buttons whose condition
        // fails stay null and are skipped by the panel.
        initializeAddNewButton();   
        initializeDeleteButton();
        initializeAddFromListButton();
        
        listDialog.add(BorderLayout.CENTER, new JScrollPane(listOfValues));
        listDialog.add(BorderLayout.EAST, createButtonPanel());
        
        listDialog.setModal(true);
        
        // Only OK is shown, so the list is saved only through OK; closing the window leaves
        // currentValues unchanged.
        listDialog.cancelButton.setVisible(false);
        
        // The cast to String holds because every path that adds to the model adds a String. For
        // example, a model holding "a" and "b" becomes the array {"a", "b"}.
        listDialog.OKButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	//we transform the new list into an array of string
            	Object[] modifiedlist= ((DefaultListModel)listOfValues.getModel()).toArray();
            	String[] newList= new String[modifiedlist.length];
            	for(int i=0; i<modifiedlist.length; i++)
            	{
            		newList[i]= (String)modifiedlist[i];
            	}
                currentValues= newList;
            	listDialog.dispose();
            }
        });
        listDialog.centerDialogNoPack();
        listDialog.setSize(250, 250);
        
        // The dialog is modal, so this call blocks until it is disposed. Editing is then stopped
        // whether or not OK was pressed.
        listDialog.show();
        
        fireEditingStopped();
    
   }
    
    /*
     * populate the list of values
     */
    private void populateList()
    {
    	listOfValues.setModel(new DefaultListModel());
       	
        // A null initialValues gives an empty list instead of failing.
        for(int i=0; initialValues!=null && i<initialValues.length; i++)
        ((DefaultListModel)listOfValues.getModel()).addElement(initialValues[i]);
    }
        
    /*
     * add the listener to the new button
     */
    private void initializeAddNewButton()
    {
    	// Free-text entry is offered only when no authorized values exist, so typed values cannot
    	// bypass an authorized set.
    	if(authorizedValues==null || authorizedValues.length==0)
    	{
    		addNewButton = new JButton(addNewImage);
            addNewButton.setToolTipText("Add");
            addNewButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                   	String newValue= CATJOvalButtonPane.showInputDialog(CommonSupport.getMainFrame(), "New Value");
                	// A cancelled input (null) or an all-blank entry adds nothing; other text is
                	// added as typed, untrimmed.
                	if(newValue!=null && !newValue.trim().equals(""))
                		((DefaultListModel)listOfValues.getModel()).addElement(newValue);
                }
            });
    	}
    }
    
    /*
     * add the listener to the delete button
     */
    private void initializeDeleteButton()
    {
            deleteButton= new JButton(deleteImage);
            deleteButton.setToolTipText("Delete");
            deleteButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                	// removeElement drops the first equal element for each selected value, so
                	// selecting one of two equal "x" entries leaves a single "x".
                	Object[] selectedValues= listOfValues.getSelectedValues();
                	for(int i=0; selectedValues!=null && i<selectedValues.length; i++)
                		((DefaultListModel)listOfValues.getModel()).removeElement(selectedValues[i]);
                }
            });
    }
    
    /*
     * add the listener to the "add from list" button
     */
    private void initializeAddFromListButton()
    {
    	// Authorized values take precedence over suggested ones. When both are null or empty, no
    	// add-from-list button is created.
    	if(authorizedValues!=null && authorizedValues.length>0)
    	{
	    	addFromListButton= new JButton(addFromListImage);
	        addFromListButton.setToolTipText("Select");
	        addFromListButton.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent evt)
	            {
	            	showListOfPredefinedValues(authorizedValues);	            	
	            }
	        });
    	}
    	else if(helpValues!=null && helpValues.length>0)
    	{
	    	addFromListButton= new JButton(addFromListImage);
	        addFromListButton.setToolTipText("Select");
	        addFromListButton.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent evt)
	            {
	            	showListOfPredefinedValues(helpValues);
	            }
	        });
    	}
    }
    
    /*
     * show the the list of available values
     */
    private void showListOfPredefinedValues(String[] availability)
    {
	    	// A fresh chooser is built on each call, so earlier selections do not carry over.
	    	valuesToChoose= new SimpleList();
			valuesToChoose.setLeftDatas(availability);
			OKCancelCommandDialog dlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMInstanceEditorRB.getString("SelectValue"));
			dlg.OKButton.addActionListener(new SelectValueOKListener());
			dlg.add(BorderLayout.CENTER, valuesToChoose);
			dlg.setModal(true);
			dlg.centerDialog();
			dlg.pack();
			
			// Blocks while the modal chooser is open; SelectValueOKListener adds the selection
			// before it returns.
			dlg.show();
			dlg.dispose();
    }
    
    class SelectValueOKListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
        	// Each selected item is appended through toString without a duplicate check, so
        	// choosing a value already in the list adds it again.
        	Object[] datas= valuesToChoose.getLeftSelectedDatas();
        	String[] sdatas= new String[datas.length];
        	for (int i= 0; i<datas.length; i++)
        	{
        		String value= datas[i].toString();
        		((DefaultListModel)listOfValues.getModel()).addElement(value);
        	}
        }
    }
    
    /*
     * create the button panel
     */
    private JPanel createButtonPanel()
    {
        // Buttons are stacked vertically: add, add from list, then delete, which is always
        // present.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        
        if(addNewButton!=null)
        	buttonPanel.add(addNewButton);
        
        if(addFromListButton!=null)
        	buttonPanel.add(addFromListButton);
        
        buttonPanel.add(deleteButton);
        
        return buttonPanel;
    }
    
    /*
     * return the new list of values
     */
    public String[] getList()
    {
    	return currentValues;
    }
    
    /**
     * The button text is cleared, so the cell shows nothing while editing, whatever its value.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
                                                 int row, int column) 
    { 
    	((JButton)editorComponent).setText("");    	
    	return editorComponent;
    } 
    
    /* 
     * editing was stopped 
     */ 
    public boolean stopCellEditing() 
    { 
        // No validation is done; stopping always succeeds and notifies listeners.
        fireEditingStopped();
        return true; 
    } 
    
    /* 
     * editing was stopped 
     */ 
    protected void fireEditingStopped() 
    { 
        super.fireEditingStopped(); 
    } 
    
}
