package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * <B>PTAuthTreePane</B>
 * Tree pane listing the specifications authorized by a PT,
 * grouped by category.
 */
public class PTAuthTreePane extends JPanel 
                            implements TreeWillExpandListener,
                                       TreeSelectionListener, PropertyChangeListener{
 
    private Trace trace = Trace.getInstance("PTAuthTreePane");
    
    /**
     * The swing JTree instance contained within this auth pane.
     */
    protected VpmJTree tree;
    
    /**
     * The model of this tree.
     */
    private DefaultTreeModel treeModel;
    
    /** the Node of the PT XNode. Used to retrieve the applicability information
     */
     private Node ptNode;
     
     private boolean isStartedFromAContext = false;
                             
    /** the instance of PClass for each PT tree is created */
    private productClass PClass;
    
    /** the prcNode is used to retrieve all the specifications associated to the PC*/
    private Node prcNode;
    
    /** the configModel is used for accessing the server and takes care of all corba calls
     */
    private ConfigModel configModel;
    
    /** This JPopupMenu holds all the Menu Items for our Pane*/
    private JPopupMenu popupMenu;

    /**  The MouseListener is used for the mouse events done on our Pane */   
    private MouseListener mouseListener;
   
    /** The PTEditApplicability is used for editing the Applicability Information for some specifications */  
    private PTEditApplicability ptEditAppli;
    
    private String validationURL = "http://xml.org/sax/features/validation";

    private errorParser errorHandler;
    Vector                              lstListener;
    private JDialog ptDialog;
    private PCEditorCATlet masterCatlet;
    private String DeAuthMesg="";
    private boolean applicabilityFailed = false;

    /** 
     * Builds the tree of the specifications authorized by the PT.
     * @param cm is ConfigModel
     * @param pc is the product class
     * @param ptNode is PT
     */
    public PTAuthTreePane(ConfigModel cm,productClass pc,Node ptNode)
     {
        trace.println("PTAuthPane::PTAuthTreePane()",10);
        configModel = cm;
        this.ptNode = ptNode;
        PClass = pc;
        this.prcNode = pc.getNode();
        errorHandler = new errorParser();

        treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
        tree         = new VpmJTree(treeModel);
        tree.setCellRenderer(new AppliIconableRenderer());
        tree.setShowsRootHandles(true);
        tree.setRootVisible(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setVisibleRowCount(5);
        tree.addTreeWillExpandListener(this);
        tree.addTreeSelectionListener(this);
        ToolTipManager.sharedInstance().registerComponent(tree);

        loadPTTree();

        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }
    
    /**
     * Creates a pane without a model and without loading any specification.
     */
    public PTAuthTreePane(){
        // The tree here wraps a null model, and no listeners, layout or scroll pane are set up.
        tree     = new VpmJTree(treeModel);
        
    }
    
    /**
    * Stops managing this table. Makes sure that this instance
    * won't be called anymore.
    */
    public void cleanup() {
        // After cleanup the tree is null, so any method that uses it throws. The selection
        // listener and any mouse listener stay attached.
        if ( tree != null ) {
            tree.removeTreeWillExpandListener(this);
            ToolTipManager.sharedInstance().unregisterComponent(tree);
            tree = null;
        }
        
        if( ptEditAppli != null)
        	ptEditAppli.removePropertyChangeListener(this);
    }
    
       
    /**
     * 
     * @return this object as a Component
     */
    public JComponent getGUI() { return this; }
    
    /** This method is called for enabling the Panel for Editing and
     * along the listener the  mouse events can be raised.
     * @param editable is the boolean value for Editing
     */
    public void setEditingEnabled(boolean editable) {
        trace.println("PTAuthTreePane::setEditing enabled");
        
        if(editable) {
            // Each call with true adds a new listener, but only the last one is kept in the field,
            // so calling this twice and then disabling leaves the earlier popup listener in place.
            mouseListener = new AuthTreePaneListener(this);
            tree.addMouseListener(mouseListener);

        } else {
            if ( mouseListener != null )
                tree.removeMouseListener(mouseListener);
        }
    }
    
  public static class AuthTreePaneListener extends MouseAdapter {
         private JPopupMenu popup;
         private JMenuItem editA;
         private final PTAuthTreePane owner;       
 
         /** This Constructor is to create the MenuItems for the popup Menu and to add a listener for that
          *Menu items. 
          * @param ptTreePane 
          */   
         public AuthTreePaneListener(PTAuthTreePane ptTreePane) {
             owner = ptTreePane;
             owner.trace.println("AuthTreePaneListener constructor");
                          
             popup= new JPopupMenu();
             
             String strEdit = ProductClassLanguage.getWidgetsString("EditApplicability");
             editA = new JMenuItem(strEdit);
             editA.addActionListener(owner.new EditAppliPaneActionListener());
             popup.add(editA);
             
             String strAuthorize = ProductClassLanguage.getWidgetsString("DeAuthorize");
             editA = new JMenuItem(strAuthorize);
             editA.addActionListener(owner.new DeAuthorizeActionListener());
             popup.add(editA);
         }
 
         /** Only logs a click on a specification.
          * @param e 
          */
         public void mouseClicked(MouseEvent e) {
        	 owner.trace.println("AuthTreePaneListener - mouseClicked");
             if ((e.getClickCount() > 0 ) && SwingUtilities.isLeftMouseButton(e)) {
                 Object obj = owner.getObjectForLocation(e);
                 if ((obj != null) && (obj instanceof Specif))
                 {
                 	owner.trace.println("Object is specification");
             	}
             }
         }
 
        /**  This method is for selection of mouse events like Left button or right button
         * @param e
         */
        public void mousePressed(MouseEvent e) {
        	owner.trace.println("AuthTreePaneListener - mousePressed");
            if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            	owner.trace.println("AuthTreePaneListener - Right mouse button click");
                // The popup opens only when at least one specification is selected, so a right
                // click on a category alone shows nothing.
                if (owner.getSpecSelectionCount() > 0)
                    showPopup(e);
            }
        }
 
        /** This method creates the PopupMenu for the mouse events made
         * @param e is mouseevent
         */
         public void showPopup(MouseEvent e) {
        	 owner.trace.println("AuthTreePaneListener - showPopup");
             int x = e.getX();
             int y = e.getY();
             int row = owner.tree.getRowForLocation(x, y);

             if (row < 0)
                 return ;
             TreePath tp = owner.tree.getPathForRow(row);
             if (tp == null)
                 return;
             // The clicked row is added to the selection rather than replacing it, so the menu
             // actions work on everything that is selected.
             if (!owner.tree.isRowSelected(row)) 
             {
                 owner.tree.addSelectionRow(row);
             }
             Object obj = tp.getLastPathComponent();
             boolean contains = (obj != null) && (obj instanceof com.lanvebex.vpm.pctree.catlet.command.view.Specif);
             popup.show(owner.tree, x, y);
	  		 popup.repaint();
         }
         
     }
    
  /** Returns the number of selected specifications */
  protected int getSpecSelectionCount() {
      TreePath[] tpaths = tree.getSelectionPaths();
      if (tpaths == null) {
          return 0;
      }
      int count = 0;
      for (int i = 0; i < tpaths.length; i++) 
      {
          if (tpaths[i].getLastPathComponent() instanceof com.lanvebex.vpm.pctree.catlet.command.view.Specif) 
          {
              ++count;
          }
      }
      return count;
  }

  /** This method get the Sepecification selection */
  protected Specif[] getSpecSelection() {
      int count = getSpecSelectionCount();
      if (count == 0) 
      {
          return null;
      }
      Specif[] obj = new Specif[count];
      TreePath[] tpaths = tree.getSelectionPaths();
      int index = 0;
      // The index bound guards the array size in case the selection grew after it was counted.
      for (int i = 0; i < tpaths.length && index < count; i++) {
          Object o = tpaths[i].getLastPathComponent();
          if (o instanceof com.lanvebex.vpm.pctree.catlet.command.view.Specif) 
          {
              obj[index++] = (Specif) o;
          }
      }
      return obj;
  }
 
    /**
     * This method is for valueChanged Event of the specification and it calls fire messages when the 
     * valueChanged is not equal to the objects
     * @param e is TreeSelectionEvent
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent e) {
    	trace.println("PTAuthTreePane::valueChanged()",9);
    	TreePath leadP = e.getNewLeadSelectionPath();
        Object newleadObj = (leadP == null) ? 
        		null : leadP.getLastPathComponent();
          
        TreePath oldleadP = e.getOldLeadSelectionPath();
        Object oldleadobj = (oldleadP == null) ? null : oldleadP.getLastPathComponent();
        // When the lead did not change, for example when a row is added to a multi-selection, the
        // old value is set to null so that listeners still see the selectevent as a change.
        if (oldleadobj == newleadObj) {
            oldleadobj = null;
        }
        if (newleadObj instanceof Specif) 
        {
        	try 
        	{
        		trace.println("The object is a specfication");
        		Specif spec = (Specif)newleadObj;
        		getApplicability(spec);
        		
 	           	// The veto is ignored, so a listener cannot cancel the selection change. The
 	           	// applicability has already been fetched and fired before this call.
 	           	fireVetoableChange("selectevent",oldleadobj,newleadObj);
        	} catch (PropertyVetoException pe) {}
        }
        else if(newleadObj instanceof Catgy) 
        {
        		firePropertyChange("ClearView",null,newleadObj);
        }
        
        // Any de-authorization status message is hidden on every selection change, whatever kind
        // of node is selected.
        if(masterCatlet != null)
        	masterCatlet.hideStatusBarMessage(DeAuthMesg);
    }
  
  /** This method is to get the object at the mouse location
     * @return object is obj
     */
    public Object getObjectForLocation(MouseEvent e){
    	trace.println("PTAuthTreePane - getObjForlocatin");
        TreePath tp  = tree.getPathForLocation(e.getX(),e.getY());
        if ( tp == null )
            return null;
        return tp.getLastPathComponent();
    }

  /** This method is to get Lead selection Object */
  public Object getLeadSelectionObject() {
	  trace.println("PTAuthTreePane- getLeadSelectionObject");
      TreePath tp = tree.getLeadSelectionPath();
      if (tp == null) 
      {
          return null;
      }
      return tp.getLastPathComponent();
  }

 /**
  * Method to get all The Selection paths.
  * @return all The selection paths.
  */
 public TreePath[] getSelectionPaths() { return tree.getSelectionPaths(); }

 /**
  * Method to get all The Lead Selection Path.
  * @return Lead Selection Path.
  */
 public TreePath getLeadSelectionPath() { return tree.getLeadSelectionPath(); }

 /** This method is to add the TreeSelection listener
  * @param tsl is TreeSelectionListener
  */
 public void addTreeSelectionListener(TreeSelectionListener tsl) {
     tree.addTreeSelectionListener(tsl);
 }
 
 /**
   * Remove the tree selection listener.
   */
  public void removeTreeSelectionListener(TreeSelectionListener tsl) {
  	tree.removeTreeSelectionListener(tsl);
  }

 /** THis method is to add the keyListener
  * @param kl is Keylistener
  */
 public void addKeyListener(KeyListener kl) { tree.addKeyListener(kl); }

  /**
   * Remove the key listener.
   */
  public void removeKeyListener(KeyListener kl) {
  	tree.removeKeyListener(kl);
  }

 /** Returns the underlying tree
  * @return the tree
  */
 public VpmJTree getTree() { return tree; }

 /**
  * method to tree will'collapse
  * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
  */
 public void treeWillCollapse(TreeExpansionEvent tee) throws ExpandVetoException{
    trace.println("PTAuthTreePane::treeWillCollapse()",9);
 }

 /**
  * Method to treeWillExpand
  * @param tee
  */
 public void treeWillExpand(TreeExpansionEvent tee) throws ExpandVetoException {
    trace.println("PTAuthTreePane::treeWillExpand()",9);
    Object expObj = tee.getPath().getLastPathComponent();
 }
 
 	/**
     * This method adds the changed property and assigning to a Vector.
     * 
     * @param listener is PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        trace.println("PTAuthTreePane:: addPropertyChangeListener");
        // The Vector is created lazily. Before the first add, firing events and removing listeners
        // do nothing.
        if (lstListener == null) 
            lstListener = new Vector(1);
        
        lstListener.addElement(listener);
    }

    /**
     * This method Fires the property Name, with the oldValue and the newValue
     * for example propertyname is ClearView and It will have the respected value 
     * @param propertyName is name of property
     * @param oldValue is Old Value
     * @param newValue is New Value
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

        if (lstListener == null) 
            return;
        
        int count = lstListener.size();
        
        // The listener count is read once before the loop, so a listener removed during dispatch
        // can cause an index error. A new event object is created for each listener.
        for (int i = 0; i < count; i++) {
            ((PropertyChangeListener) lstListener.elementAt(i)).
                propertyChange(new PropertyChangeEvent(this, propertyName, 
                                                       oldValue, newValue));
        }
    }

    /**
     * This removes the property change listener from the Vector
     * @param pcl is the PropertyChangeListener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
        
        if (lstListener == null) 
            return;

        lstListener.removeElement(pcl);
    }
    /**This method is to check the PropertyChangeEvent and retrieves the ApplicabilityInformation for that
	 * @param evt is PropertyChangeEvent
	 * 
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		trace.println("PTAuthTreePane:: propertyChange");
		trace.println("The propertyName is "+evt.getPropertyName());
		// A ShowEffectivityInfo event from the edit pane fetches the applicability of the current
		// lead specification again. Multi-selected specifications other than the lead are not
		// refreshed.
		if(evt.getPropertyName().equals("ShowEffectivityInfo"))
		{
			TreePath leadP = getLeadSelectionPath();
	        if (leadP != null)
	        {
	            Object selObj = leadP.getLastPathComponent();
	            if (selObj instanceof Specif) {
	            	Specif spec = (Specif)selObj;
	            	getApplicability(spec);
	            }
	        }
		}
		
	}
  	/**
     * This returns the model for this tree.
     * @return the treemodel for this tree.
     */
    public TreeModel getTreeModel() {
    	trace.println("PTAuthTreePane::getTreeModel()");
        return treeModel;
    }
    
	/**
	 * This method  load the PT Table
     */
    public void loadPTTree(){
    
            trace.println("PTAuthTreePane::loadPTTable");
            XNode []catList = null;
            if( trace.getActive() ) {
                trace.println("");
                trace.println("------The input to getPTTypeSpecs call-----");
                VpmUtilities.dumpNode(ptNode);
            }
            // The server result is passed straight to buildTree. When tracing is active, the loop
            // dumps every entry first.
            catList = configModel.getPTAuthSpecs(ptNode);
            if( trace.getActive() ) {
                trace.println("");
                trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
                for(int i=0;i< catList.length;i++)
               { 	
                	VpmUtilities.dumpXNode(catList[i]);
               }	
                trace.println("------------------------------------------");
                trace.println("");
            }
         buildTree(catList);
    }
    
  	/** 
     * This is used for building a complete specfication tree.
     * In this the categories and the sub categories are added as defaultmutable nodes to tree model.
     * @param catList is XNode list
     */
    public void buildTree(XNode[]catList){
    	 trace.println("PTAuthTreePane::buildTree");
       if(trace.getActive()){
        	System.out.println("PTAuthTreePane.buildTree() - input XNode[]");
        	for(int i =0; i< catList.length;i++)
        	{
        		 VpmUtilities.dumpXNode(catList[i]);
        	}
        }
        // An empty catList leaves the tree with only its blank root. A null catList throws before
        // this point, while the trace is active, or at this length test.
        if(catList.length == 0 ){
        	trace.println("PTAuthTreePane - catList length is zero");
            return;
        }
        MutableTreeNode root = getRoot();
        
        Catgy catgy = null;
            // Only the first XNode of catList is read. A specification is attached to the most
            // recent category seen before it, so the server order must put each category ahead of
            // its specifications.
            for(int j =0;j <catList[0].Nodes.length;j++){
            	trace.println("PTAuthTreePane: Traversing through list "+j);
                if(catList[0].Nodes[j].Type.equals("ENOVIA_CATEGORYSPEC")){
                	trace.println("PTAuthTreePane - adding Category");
                	catgy = new Catgy(catList[0].Nodes[j]);
                    treeModel.insertNodeInto(catgy, root,
                                         root.getChildCount());
                }
                // A specification that comes before any category leaves catgy null, and
                // insertNodeInto would then be handed a null parent.
                if(catList[0].Nodes[j].Type.equals("ENOVIA_SPECIFICATION")){
                	trace.println("PTAuthTreePane - adding Specification");
                    // Only specifications whose PTAuthorized attribute equals "true" are shown.
                    // Any other value hides the specification.
                    String isAuth = AppliUtilities.getStringValue(catList[0].Nodes[j], "PTAuthorized");
                    if(isAuth.equals("true")){
                    	trace.println("PTAuthTreePane - Specification is authorized");
                        Specif specif = new Specif(catList[0].Nodes[j]);
                        treeModel.insertNodeInto(specif,(MutableTreeNode)catgy,
                                             catgy.getChildCount());
                    }
                    
                }
            }
    }
    	 
	/** Retrieves the applicability of the given specification for the PT and fires it as an XML document */
    public void getApplicability(Specif spec)
    {
    	CommonSupport.showWaitingCursor();
    	applicabilityFailed = false;
    	
        trace.println("PTAuthTreePane::calling displayApplicability");
        byte[] data=null;
        try{
            XNode ndList= new XNode();
            ndList.Name = spec.getNode().Name;
            ndList.Type = spec.getNode().Type;
            
            // The request holds a single XNode named and typed after the specification. Its two
            // nodes must be the PT first and the specification second.
            ndList.Nodes = new Node[2];
            ndList.Nodes[0] = ptNode;
            ndList.Nodes[1] = spec.getNode();
            
            XNode []ndListArray = new XNode[1];
            ndListArray[0] = ndList;

            try{
            	trace.println("PTAuthTreePane::before displayApplicability call");
            	data = configModel.displayPtApplicability(ndListArray);
            	trace.println("PTAuthTreePane::after displayApplicability call");
            }catch(ENOVGeneralException vce){vce.printStackTrace();}
            // A failed server call is printed, so data stays null and the method records the
            // failure and returns without firing ShowXMLDoc.
            if (data == null) {
                // nothing to display when the server call failed
                applicabilityFailed = true;
                CommonSupport.hideWaitingCursor();
                return;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            XMLReader xmlReader = new XMLReader();
            Document document = null;

            try {
                try {
                    // Validation is asked for, but the error handler set below ignores every
                    // error, and parsing continues after fatal errors. A document is therefore
                    // fired even when the XML is invalid.
                    xmlReader.setFeature(validationURL, true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                xmlReader.setErrorHandler(errorHandler);
                xmlReader.setNodeExpansion(0);
                xmlReader.setContinueAfterFatalError(true);
                xmlReader.setAllowJavaEncodingName(true);

                // call one of the parse methods to read document
                InputSource inputSource = new InputSource(bais);
                xmlReader.parse(inputSource);
                document = xmlReader.getDocument();
            	
                trace.println("Firing property change");
                // Listeners receive the parsed DOM as the new value, with null as the old value,
                // so every firing counts as a change.
                firePropertyChange("ShowXMLDoc", null,
                           (Object)document);

            } catch (Exception ee) {
                // The waiting cursor is hidden again after the catch, so on a parse failure
                // hideWaitingCursor runs twice.
                CommonSupport.hideWaitingCursor();
                ee.printStackTrace(System.err);
                
            }
           CommonSupport.hideWaitingCursor();
        } catch (SystemException nr) {
            CommonSupport.hideWaitingCursor();
            nr.printStackTrace();
        }
    }
              
    /**
     * Used for retrieving the Root Tree node.
     * @return the root tree node.
     */
    public DefaultMutableTreeNode getRoot() {
    	trace.println("PTAuthTreePane::getTreeModel()");
        return (DefaultMutableTreeNode)treeModel.getRoot();
    }
    
    public void setMasterCatlet(PCEditorCATlet masterCatlet) {
        this.masterCatlet = masterCatlet;
    }
    
    /**
     * Every parse error, fatal error and warning is dropped silently.
     */
    private class errorParser implements ErrorHandler {

    public errorParser() {
    }
    public void error(SAXParseException spe) {
    	
    }
    public void fatalError(SAXParseException spe) {
    	
    }
    public void warning(SAXParseException spe) {
    	
    }
}
    protected class EditAppliPaneActionListener implements ActionListener, QuestionSource
	 {
    	public void actionPerformed(ActionEvent e) 
    	{
    		mayShowEditPane();
    		
    	}      //end of actionPerformed
		
    	private void mayShowEditPane() 
    	{
    		//specSelectionCount is the number of selected specifications
    		int specSelectionCount = getSpecSelectionCount();
    		if (specSelectionCount == 0) 
    		{
    			return;
    		}
    		// When more than one specification is selected, the user must confirm, and
    		// userAnswered opens the edit pane only on Yes.
    		if (specSelectionCount > 1) 
    		{
    			CommonSupport.sendAckMessage(0, ProductClassLanguage.getWidgetsString("WarningChgAllApplicabilities"), ProductClassLanguage.getWidgetsString("Yes"), ProductClassLanguage.getWidgetsString("No"), this);
    		} else {
    			showEditPane();
    		}
    	}
        
        public void userAnswered(java.lang.String answer)
        {
        	// The answer is compared with the localized Yes string, so both sides must come from
        	// the same ProductClassLanguage lookup.
        	if (answer.equals(ProductClassLanguage.getWidgetsString("Yes")))
        		showEditPane();
        }

        private void showEditPane()
        {
    		//obj is the specification tree node
			Specif[] obj = getSpecSelection();
			// Each edit replaces the earlier pane reference, and only the latest pane is detached
			// in cleanup.
			ptEditAppli = new PTEditApplicability(PTAuthTreePane.this,configModel,obj,PClass,ptNode);
			ptEditAppli.addPropertyChangeListener(PTAuthTreePane.this);
	   }
	 }           
    
    private class DeAuthorizeActionListener implements ActionListener 
    {
 	    public void actionPerformed(ActionEvent evt) 
 	    {
 	    			Specif[] specArray = getSpecSelection();
 	    			// getSpecSelection returns null when no specification is selected, so reading
 	    			// length here throws before the null test on the next line can run.
 	    			int specSelectionCount = specArray.length;
 	    		    if (specArray == null || specSelectionCount == 0) {
 	    		        return;
 	    		    }
 	    		    if(specSelectionCount > 1) 
 	    		    {
 	    		    	CommonSupport.sendNonAckMessage(2,ProductClassLanguage.getWidgetsString("DeAuthLastOnly"));
 	    		    }
 	    		    // Only the last selected specification is de-authorized: it is flagged with
 	    		    // DEAUTHORIZE_CUT, its applicability is fetched with the flag set, and then
 	    		    // the flag is removed. This order means the server call sees the flag and
 	    		    // later calls do not.
 	    		    specArray[specSelectionCount-1].setAttribute("DEAUTHORIZE_CUT", "1");
 	    		    getApplicability(specArray[specSelectionCount-1]);
 	    		   // The flag is removed even when getApplicability returned early, because
 	    		   // getApplicability catches its own failures and always returns normally.
 	    		   specArray[specSelectionCount-1].removeAttribute("DEAUTHORIZE_CUT");
 	    		   if(masterCatlet != null && !applicabilityFailed)
 	    		   {
 	    			   // The message is kept in a field so that valueChanged can hide the same
 	    			   // text on the next selection change.
 	    			   DeAuthMesg = ProductClassLanguage.getWidgetsString("DeAuthMessage");
 	    			   masterCatlet.displayStatusBarMessage(DeAuthMesg);
 	    		   }
        }
        
  }
    
    
    
}
