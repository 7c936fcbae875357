package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents a <code>Catlet</code> component
 * that displays a window and ask user to choose a date.
 */
public class CfgDateChooser extends OKCancelCommandDialog implements  ActionListener, ListSelectionListener, KeyListener	{
			

	/**
	* variable used for log traces
	*/
	protected CfgTraces cfgTraces = CfgTraces.getInstance("CfgDateChooser");

    /**
     * Root Panel for Dialog box components
     */
     private JPanel _content = null;

    /**
     * <code>JCalendarTextField</code> object that represents the selected date.
     */
    private CATJCalendarTextField _dateField = null;

	private String priorActionName;

	/**
	  * Action List
	  */
	protected JComboBox actionsList;

	/**
	 * Search Dialog
	 */
	public OKCancelCommandDialog searchDialog = null;

	/**
	 * Search Results Selection Button.
	 */
	private JButton searchButton;

	/**
	 * Search Controller.
	 */
	public SearchController srchCtrl;

	/**
	 * XNode for collecting Action adds 
	 */
	protected XNode firstxnode = null;

	/**
	 * Auto Capture Vector 
	 */
	protected Vector autoCaptureVector = null;

	/**
	 * Component instance for Storing the non-Mandatory component to be focused
	 */
	private Component compNonMandToReceiveFocus;

	/**
	 * XNode used for Action-ActionVect association 
	 */
	private XNode partcreatedxnode = null;


    static private final String _chooseDate = CfgNLS.getNLS("pleaseChooseDate");
    private static JLabel _PEActName=new JLabel(VpmLanguage.VPMPartEditorRB.getString("ActionName")+":");
   
    /**
     * Catlet Parent
     */    
    private java.awt.Component parent;

    /**
     * Name of Action to display in Combo
     */    
    private String actionName;

    /**
     * Selection of Action Flag
     */    
    private boolean enableAction = true;

	/**
	 * CfgDateChooser|dateChoose, Dialog Title when Date Value is specified along with action
	 */	
	private static final String _dateChoose = CfgNLS.getNLS("DateChoose");
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------
    
    /**
     * Defauld Contructor
     *
     * @param parent The Catlet responsible for creating this dialog. 
     */
    public CfgDateChooser(JCATlet parent)	{
        // Casts the window ancestor to Frame, so the parent must sit inside a Frame, not a Dialog,
        // or this throws ClassCastException.
        super((Frame) SwingUtilities.windowForComponent(parent),_dateChoose);
    }

    /**
     * Contructor
     *
     * @param parent The Catlet responsible for creating this dialog. 
     * @param autoCaptureVector XNode Vector conatinig list of Nodes
     * @param actionName string Action Name 
     */
    public CfgDateChooser(JCATlet parent,Vector autoCaptureVector,String actionName)	{
        this(parent, autoCaptureVector, actionName, true);
    }

	/**
     * Contructor
     *
     * @param parent The Catlet responsible for creating this dialog. 
     * @param autoCaptureVector XNode Vector conatinig list of Nodes
     * @param actionName string Action Name 
     * @param enable boolean Enable/Disable Action 
     */
	public CfgDateChooser(JCATlet parent,Vector autoCaptureVector,String actionName, boolean enable)	{
        this(parent, autoCaptureVector, actionName, enable, _dateChoose);
    }


    /**
     * Constructor
     *
     * @param parent The Catlet responsible for creating this dialog. 
     * @param autoCaptureVector XNode Vector conatinig list of Nodes
     * @param actionName string Action Name 
     * @param enableAction boolean Enable/Disable Action 
     * @param title The title for the dialog box.
     */
    public CfgDateChooser(JCATlet parent,Vector autoCaptureVector,String actionName, boolean enableAction, String title)	{
        super((Frame) SwingUtilities.windowForComponent(parent),title);
        cfgTraces.trace_in("CfgDateChooser-X1");
        cfgTraces.trace("enableAct is :  "+enableAction);
		this.enableAction = enableAction;

        setModal(false);

        this.parent = parent;
        // Links the dialog to the parent before anything else; cleanup() later reverses this with
        // unlinkToComponent on the same parent.
        linkToComponent(this.parent);
        pack();
        this.autoCaptureVector = autoCaptureVector;
        this.actionName = actionName;
        // Preselects the node whose name equals actionName; autoCaptureVector must not be null and
        // each element must be an XNode with a non-null Name. With duplicates, the last match is
        // kept.
        Enumeration enm = autoCaptureVector.elements(); 
        while (enm.hasMoreElements())
        {
        	XNode xnode = (XNode) enm.nextElement();
        	if (xnode.Name.equals(this.actionName))
        	{
        		firstxnode=xnode;        		
        	}   	
        } 
        // The date panel is inserted at index 0; ActionChooser depends on this and removes index 0
        // to hide it.
        getContentPane().add(createTopDialogComponent(), "North", 0);
        getContentPane().add(createBottomDialogComponent(), "Center", 1);

        centerDialog();     
        OKButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // OK starts disabled and is enabled only once the date field reports a non-null date.
        OKButton.setEnabled(false);
        if(this.enableAction){
        	cfgTraces.trace("1. enableAction is :  "+this.enableAction);
			searchButton.setVisible(true);
			actionsList.setVisible(true);
			_PEActName.setVisible(true);
			// Initial focus goes to the combo when there are actions, and otherwise to the search
			// button, the only useful control.
			if(this.autoCaptureVector.isEmpty())
				compNonMandToReceiveFocus = searchButton;
			else
				compNonMandToReceiveFocus = actionsList;
			// Called after the components exist, because forceFocus dispatches its event to
			// compNonMandToReceiveFocus.
			forceFocus();
        }
		else {
			cfgTraces.trace("2. enableAction is :  "+this.enableAction);
			// Hidden components are still created and still listen, so actionsList and
			// searchButton are never null after construction.
			searchButton.setVisible(false);
			actionsList.setVisible(false);
			_PEActName.setVisible(false);
		}
		cfgTraces.trace_out();    
    }
    
    
    
    //------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------
    
    
    /**
     * Returns the selected date.
     * 
     * @return <code>Date</code> object.
     */
    public Date getDate()	
    {
        // Returns null when no date has been entered, and throws if the date panel was never
        // built.
        return _dateField.getDate();
    }
    
    /**
     * Returns the <code>JCalendarTextField</code> object that holds the selected date.
     * 
     * @return <code>CATJCalendarTextField</code> object.
     */
    public CATJCalendarTextField getDateTextField()	
    {
        return _dateField;
    }
    
   /**
    * Returns the XNode Values of the action the user has chosen
    * 
    * @return XNode of the action the user choose
    *
    */
    public XNode getFirstXNode()
    {
		return firstxnode;	
    }


   /**
    * Returns the name of the action the user has chosen in case of check-in
    * 
    * @return namne of the action the user choose
    *
    */
   public String getAction()	
   {
	  if(actionsList==null){
		  cfgTraces.trace("actionsList is null.");
		  return null;
	  }
	  // Compares references, not contents, so this catches only the same "" literal that
	  // createComboBox inserts as the blank entry; other empty strings are returned as they are.
	  if((String)actionsList.getSelectedItem() == ""){
		  System.out.println("DNO...Selected Item for list is null");
		  return null;
	  }
	  else
		return (String)actionsList.getSelectedItem();
   	}
    
    
    //------------------------------------------------------------
    // Protected methods
    //------------------------------------------------------------
   
   /**
     * Subclassed Method, To Display "Select Date" String
     */ 
    protected JPanel createTopDialogComponent ()	{
        cfgTraces.trace_in("createDialogComponent");
        JPanel dateTimeCompPanel = null;
        dateTimeCompPanel  = new JPanel(new GridBagLayout());        
        Insets insets = new Insets(5,5,5,5);

        GridBagConstraints c = new GridBagConstraints();

        // Create CfgDate Label
        JLabel resourceString = new JLabel(_chooseDate);
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 2;
        c.ipady = 8;
		c.insets = insets;
        dateTimeCompPanel.add(resourceString, c);


        // CfgDate Field
        _dateField = new CATJCalendarTextField();
		_dateField.addActionListener(this);    	
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.ipady = 0;
        dateTimeCompPanel.add(_dateField, c);

        
     cfgTraces.trace_out();
     return dateTimeCompPanel;
    }
    
    /**
     * Subclassed Method to create Bottom Dialog Components.
     */
    protected JPanel createBottomDialogComponent()	{
        cfgTraces.trace_in("createDialogComponent");
    	JPanel panel = new JPanel(new GridBagLayout());        
        Insets insets = new Insets(5,5,5,5);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 2;
        c.ipady = 8;
		c.insets = insets;
        panel.add(_PEActName, c);

		// An empty vector gets an empty combo with a fixed preferred size, since a combo without
		// items has no width of its own.
		if (!autoCaptureVector.isEmpty()){
		Enumeration enm = autoCaptureVector.elements(); 
		  while (enm.hasMoreElements()){ 
		  	XNode xnode = (XNode) enm.nextElement();
			VpmUtilities.dumpXNode(xnode);
		  }
		  createComboBox(autoCaptureVector);
		  }
		else
		{
			cfgTraces.trace("!!!!!!!!!autoCaptureVector are EMPTY.");
			actionsList = new JComboBox();
			cfgTraces.trace("Combo Size before setPreferredSize : "+actionsList.getPreferredSize());
			actionsList.setPreferredSize(new Dimension(125,21));
			cfgTraces.trace("Combo Size After setPreferredSize : "+actionsList.getPreferredSize());
					
	    }
		// The listener must be added after actionsList is created; createComboBox replaces the
		// field, so a listener added earlier would be lost.
		actionsList.addActionListener(this);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(actionsList,c); 
		
		searchButton = new JButton();
		ImageIcon icon=new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/findActions.gif"));
		searchButton.setIcon(icon);
		searchButton.setToolTipText(VpmLanguage.VPMPartEditorRB.getString("SearchActions"));
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill =  GridBagConstraints.NONE;
		c.ipady = 0;
		panel.add(searchButton,c);
		searchButton.addActionListener(this);		  
		searchButton.setEnabled(true);

		cfgTraces.trace_out();
		return panel;
    }

     /**
     * Handles the actions of the date field, the action list, the dialog buttons
     * and the search dialog.
     */
    public void actionPerformed(ActionEvent evt)	{
        cfgTraces.trace_in("actionPerformed");
        Object compType = evt.getSource();
		if(compType == _dateField) {	
			if(_dateField.getDate() == null){
			OKButton.setEnabled(false);
			}
			else{
			OKButton.setEnabled(true);
			}
		}
    if(compType == actionsList){
		cfgTraces.trace("!!!!!!!!!JComboBox actionsList is called.");
		String selectedActionName = (String)((JComboBox)evt.getSource()).getSelectedItem();
		  if(selectedActionName != null){
			Enumeration enm = autoCaptureVector.elements(); 
			while (enm.hasMoreElements()){ 
			XNode xnode = (XNode) enm.nextElement();
			if (xnode.Name.equals(selectedActionName))
				{
				 firstxnode=xnode;
				 VpmUtilities.dumpXNode(firstxnode);
				}
			}
		  }		          
    }
		if (compType == OKButton || compType == cancelButton)	{
       		// Listeners are detached before dispose so that no further events reach this chooser
       		// once it is closed.
       		OKButton.removeActionListener(this);
        	cancelButton.removeActionListener(this);
			actionsList.removeActionListener(this);
			_dateField.removeActionListener(this);
            dispose();
	}
	// The search button is ignored when actions are disabled, even if it still fires.
	if (compType == searchButton && enableAction) {   
		createSearchDialog();
		// Sends a synthetic focus-lost event to the control that last received the forced
		// focus-gained event, so its state is reset while the search dialog opens.
		FocusEvent tmpEvent = new FocusEvent(compNonMandToReceiveFocus,FocusEvent.FOCUS_LOST);
		compNonMandToReceiveFocus.dispatchEvent(tmpEvent); 
	}
	// Check in case Search Dialog has been created 
	if(searchDialog != null){
		if(compType == searchDialog.OKButton) {				
				// Takes only the first selected result; the OK button is enabled only while the
				// selection is not empty (see valueChanged).
				firstxnode=(XNode) srchCtrl.getSelection().firstElement();
				// Overwrites the node's own Name with the name of its first child node, so Nodes
				// must contain at least one element.
				firstxnode.Name = firstxnode.Nodes[0].Name;
					if (firstxnode.Name != null)	{
						// contains() uses XNode equality; if that compares references, a node
						// found again by a new search is added again under the same name.
						if (!autoCaptureVector.contains(firstxnode)){
							VpmUtilities.dumpXNode(firstxnode);
							autoCaptureVector.addElement(firstxnode); 
							priorActionName = firstxnode.Name;
							actionsList.addItem(firstxnode.Name);
							// Selecting the newly added last item fires actionPerformed on the
							// combo, which looks the name up and sets firstxnode again.
							actionsList.setSelectedItem(actionsList.getItemAt(actionsList.getItemCount()-1));  
						}
						else{
							actionsList.setSelectedItem(firstxnode.Name);
						}
					}
            searchDialog.unlinkToComponent(parent);
            searchDialog.closeDialog();
            // Unlike the cancel branch, searchDialog is not reset to null here, so later events
            // are still checked against this disposed dialog's buttons.
            searchDialog.setVisible(false);
            searchDialog.dispose();
			}
			else if (compType == searchDialog.cancelButton) {								
            searchDialog.unlinkToComponent(parent);
		    searchDialog.dispose();
			searchDialog = null;	
			}
		
		}
	cfgTraces.trace_out();
    }




    /**
     * KeyListener
     */
    public void keyTyped(KeyEvent evt)	{
    
    }

    /**
     * KeyListener
     */
    public void keyReleased(KeyEvent evt)	{
    
    }
 
    /**
     * KeyListener
     */
    public void keyPressed(KeyEvent evt)	{
    	cfgTraces.trace_in("keyPressed");
        // Escape removes only the OK and Cancel listeners; Enter removes none before dispose.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)	{
            	OKButton.removeActionListener(this);
        		cancelButton.removeActionListener(this);
            	dispose();
        	}
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
            	dispose();
        	}
    	cfgTraces.trace_out();
    }
    

	


    /**
     * Creating Search Dialog
     */
    
	protected void createSearchDialog() {
		
		srchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
        String[] listOfTarget = new String[1];
	        listOfTarget[0] = "ENOVIA_AFLBaseAction"; 
        srchCtrl.setListOfTypes(listOfTarget);
        srchCtrl.addSelectionListener(this);
		// The lookup of the Frame class is cached in the static frameClass on first use;
		// getAncestorOfClass returns null if parent has no Frame ancestor.
		searchDialog = new OKCancelCommandDialog((Frame) SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = classForName("java.awt.Frame")) : frameClass, parent),VpmLanguage.VPMPartEditorRB.getString("SearchCatlet"));
		searchDialog.OKButton.addActionListener(this);
		searchDialog.OKButton.setEnabled(false);   
		searchDialog.cancelButton.addActionListener(this);
		searchDialog.add("Center",srchCtrl.getGUI());
		searchDialog.linkToComponent(parent);
		searchDialog.centerDialog();
		searchDialog.setSize(new Dimension(800, 500)); 
        searchDialog.setModal(false);
		searchDialog.show();

	}

    
    /**
     * Called when List Selection of Search Panel changes.
     */
    
	public void valueChanged(ListSelectionEvent event)	{
		 if (srchCtrl.getSelection().size() == 0) {
			searchDialog.OKButton.setEnabled(false);   
		} else {
			searchDialog.OKButton.setEnabled(true);	
		}
	}



    public void initialize() 	{
    }


	/**
    * For Loading Combo with Action list 
    */
    	
	public void createComboBox(Vector autoCaptureVector)	{
		 cfgTraces.trace_in("createComboBox");
		 // One extra slot holds a trailing blank entry. Example: 3 actions give an array of length
		 // 4, with "" at index 3.
		 String [] actionArray = new String[autoCaptureVector.size()+1];
		 int i=0;
		 Enumeration enm = autoCaptureVector.elements(); 
		 	while (enm.hasMoreElements()){ 
				XNode xnode = (XNode) enm.nextElement();
		 		actionArray[i] = xnode.Name;
		 		i++;
		 	}
		 // Provide Blank for unmanaged actions in list of Capture Actions 	
	   		 if(actionArray.length>1)
	   		 	actionArray[i] = "";
		 	     
		  // Every pass builds a new combo from the same array; only the last one survives, so the
		  // result is a single combo.
		  for (int j=0;j<actionArray.length;j++){	  
		  		actionsList = new JComboBox(actionArray);
		  }	  		
		  // If actionName is not among the items, the combo keeps its default selection of the
		  // first item.
		  actionsList.setSelectedItem(actionName);
		  cfgTraces.trace_out();
	}


	public void start() {
		searchButton.requestFocus();
	if(autoCaptureVector.isEmpty())
		compNonMandToReceiveFocus = searchButton;
	else
		compNonMandToReceiveFocus = actionsList;
	forceFocus();
	}
	/**
	 * Suspends component control by hiding component.
	 */ 
	public void stop() {
			setVisible(false);
			if (searchDialog!=null){
				searchDialog.setVisible(false);
			}
	}

	/**
	 * Cleans up component and removes it from its parent.
	 */ 
	public void cleanup() {
		// Unlinks from parent; the search dialog is unlinked as well, but not disposed.
		unlinkToComponent(parent);
		if (searchDialog!=null){
    	    	searchDialog.unlinkToComponent(parent);
		}
		searchDialog = null;
		// After cleanup, getAction() returns null, and any handler that touches actionsList would
		// throw.
		actionsList = null;
	}

    /**
     * Suspends component control by hiding component.
     */ 
    public void suspend() {
		setVisible(false);		
		if (searchDialog!=null){
			searchDialog.setVisible(false);
		}
	}

	/**
     * Resumes component control by displaying component.
     */ 
    public void resume() {		
		setVisible(true);		
		if (searchDialog!=null){
			searchDialog.setVisible(true);
		
		}


	}

   /**
     * method for forcefully generating the focus gained event on the component to be focused
     */
	 public void forceFocus(){	
		 cfgTraces.trace_in("forceFocus");

	
	 Runnable lostFocus = new Runnable() {
		public void run() {
			try {
				// Waits 250 ms on a separate thread so the dialog can become visible first; an
				// event sent to a hidden component is skipped by the visibility check.
				Thread.sleep(250);			
				if((compNonMandToReceiveFocus != null) && (compNonMandToReceiveFocus.isVisible())) { 					
					FocusEvent tmpFocusEvent = new FocusEvent(compNonMandToReceiveFocus,FocusEvent.FOCUS_GAINED,false);
					// dispatchEvent is called from this worker thread, not the Swing event thread.
					compNonMandToReceiveFocus.dispatchEvent(tmpFocusEvent); 		
				}
				else
					cfgTraces.trace("compMandToReceiveFocus and compNonMandToReceiveFocus are null");
			} catch (Exception ex) {   }
		}
	 };

	new Thread(lostFocus).start();
	cfgTraces.trace_out();
	} 
  
  /**
     * @return AutoCapture Vector of XNode
     */
    public Vector getAutoCaptureVector(){
    cfgTraces.trace_in("getAutoCaptureVector");
	cfgTraces.trace_out();
	return autoCaptureVector;
	}
  
static Class frameClass;

static Class classForName(String className) {
	try {
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
	    // A missing core class is a fatal linkage error, so the checked exception is turned into
	    // an Error.
	    throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
