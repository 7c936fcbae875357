package com.lanvebex.vpm.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJExpandableText;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSXNodeUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.PanelAttribut;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.base.util.VPMFilterAttributeOrder;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.ENOVIAttributsCustoModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;

/**
 * This object manages and display CAA attributes in a view.
 * The view can be linked to others AttributCustoView. Internally, it registers all listeners to the different AttributInterface.
 * It can be coupled with a AttributsManager object to verify attributes dependencies.
 */

public class AttributCustoView extends JPanel
		implements  attributListener, ActionListener {

	public static final int NEW_MODE = 15;
	public static final int OLD_MODE = 30;

  // Mode: "NEW_MODE" or "OLD_MODE".
  private int _currentMode = OLD_MODE;


	// objectType: type of the edited object.
	private String objectType;
	
	// Compound query object describing the edited object.
	private 
    CompoundQueryObject localcqo = null;

	private String myMask	= null;


	/*
	* Description of the attributes shown in the view.
	* It is set only in the constructor.
	*/
	protected objectDescription describe;

	private VPMFilterAttributeOrder FilterAttributeOrder = null;
	
	/*
	* This variable represents the type of the compound document put in the Description View. It will be used to put the
	* correct icons.
	*/
	private String[] documentComponents;

	// okCancelPanel: Panel containing "ok" and "cancel" buttons.
	protected OKCancelCommandDialog validPanel = null;

	private JComponent[] validButtons = null;

	/**
	* putXNode: XNode used in pasting/resetting operations.
	*/
	protected XNode putXNode = null;

	// myToolBar: ToolBar containing "paste", "query" and "reset" buttons.
	protected JToolBar myToolBar;
	
	private JButton paste = null;
	private JButton undo  = null;
	private JButton query = null;

    private transient PropertyChangeSupport propSupport ;
	/**
	* myManager: manager supervising attributs and controling OK button.
	*/
	public AttributsManager myManager = null;

	/**
	* listOflisten: vector listening attributListener (according to mode).
	*/
	private Vector listOflisten;

	/**
	* listOfMandatory: vector listening mandatory attributListener.
	*/
	private Vector listOfMandatory;

	/**
	* resetFields: To reset all fields when ok/cancel, as set by setControlers.
	*/
	private boolean resetFields = true;

	/**
	* ifScrollPaneEnabled: If true and if there are attributes to edit, an associated scrollPane is used in the AttributCustoView.
	* If false and if there are attributes to edit, only the editor panel is used in the AttributCustoView.
	*/
	private boolean isScrollPaneEnabled = true;

	/**
	* custoModel: Model part associated to this view (AttributCustoView).
	*/
	protected AttributsCustoModel custoModel;

	/**
	* If a node is in a specified block, MethodCall is the CustoStep to call.
	*/
	protected String methodCall;

	/**
	* If a node is in a specified block, OnTypecall is the OnType to call.
	*/
	protected String onTypeCall;

	private boolean buttonsEnable = false;

	/**
	* UUDIobj : The E.T.O.S. key of the actual object.
	*/
	protected byte[] uuidObj = null;

	/**
	* The size is equal to the size of the Nodes array below the compoundDocument.
	*/
	public String[] derivedType = null;

	private Trace myTrace = Trace.getInstance("IdentityCardTrace");
	private ENOVTrace perfo = ENOVTrace.getInstance("Performance");

	private Component compNonMandToReceiveFocus;
	private Component compMandToReceiveFocus;

	// To know if objects are already share the focus
	private boolean isFirstCompMand = false;
	private boolean isFirstCompNonMand = false;

  /**
   * This constructeur with deprecated parameters.
   *
   * @param visualizationMask
   * @param customizationModel
   * @param entityType
   * @param stepName
   * @param onTypeMethodName
   */
  public AttributCustoView(String visualizationMask, AttributsCustoModel customizationModel, String entityType, String stepName, String onTypeMethodName)
  {
    this(visualizationMask, null, customizationModel, entityType, entityType, stepName, onTypeMethodName);
  }

  public AttributCustoView(String visualizationMask, XNode nodeDescriptor, AttributsCustoModel customizationModel, String entityType, String stepName, String onTypeMethodName)
  {
    this(visualizationMask, nodeDescriptor, customizationModel, entityType, entityType, stepName, onTypeMethodName);
  }
  // Compatibility
  public AttributCustoView(AttributsCustoModel custoModel, String custoType, String objectType, String stepCall, String onTypeCall) {
     this("read", null, custoModel, custoType, objectType, stepCall, onTypeCall);
  }
  // Compatibility
  public AttributCustoView(String mask, AttributsCustoModel custoModel, String custoType, String objectType, String stepCall, String onTypeCall) {
    this(mask, null, custoModel, custoType, objectType, stepCall, onTypeCall);
  }

  /**
   * This constructor is kept for compatibility reasons.
   *
   * @param visualizationMask
   * @param nodeDescriptor	  The initial model XNode
   * @param customizationModel
   * @param entityType		  Type of the object
   * @param stepName		    Name of the step that has triggered the edit process
   * @param onTypeMethodName	      OnType of the edition
   * @throws InstantiationException thrown when the user exit puts a veto
   */
  public AttributCustoView(String visualizationMask, XNode nodeDescriptor, AttributsCustoModel customizationModel, String entityType, String stepName, String onTypeMethodName, int compatibilityFlags) throws InstantiationException {
    this(null, visualizationMask, nodeDescriptor, customizationModel, entityType, entityType, stepName, onTypeMethodName,compatibilityFlags);
  }

  /**
   * This constructor is kept for compatibility reasons.
   *
   * @param localcqo				     The Compound query of the object
   * @param visualizationMask
   * @param nodeDescriptor       The initial model XNode
   * @param customizationModel
   * @param entityType		         Type of the object
   * @param stepName		         Name of the step that has triggered the edit process
   * @param onTypeMethodName	     OnType of the edition
   * @throws InstantiationException thrown when the user exit puts a veto
   */
  public AttributCustoView(CompoundQueryObject localcqo, String visualizationMask, XNode nodeDescriptor, AttributsCustoModel customizationModel,
                           String entityType, String stepName, String onTypeMethodName, int compatibilityFlags) throws InstantiationException {
    this(localcqo, visualizationMask, nodeDescriptor, customizationModel, entityType, entityType, stepName, onTypeMethodName,compatibilityFlags);
  }

  public AttributCustoView(String visualizationMask, XNode nodeDescriptor, AttributsCustoModel customizationModel, String customizationType, String entityType, String stepName, String onTypeMethodName)
  {
    myTrace.println("AttributCustoView.constructor 1");
    myTrace.println("AttributCustoView(): objType= " + entityType + ", custoType= " + customizationType);
    this.myMask		  	= visualizationMask;
    this.custoModel     = customizationModel;
	this.objectType		= entityType;
	this.methodCall	    = stepName;
	this.onTypeCall		= onTypeMethodName;

	CompoundQueryObject localcqo = null;
	if ( nodeDescriptor != null )
	{
		localcqo = nodeDescriptor.convertToCompoundQueryObject();
	}
	else
	{
		//this is the case that we tell we update a new object
		localcqo = new CompoundQueryObject();
		localcqo.name = entityType;
		localcqo.alias = entityType;
		localcqo.NameOfModeler = "--";
		localcqo.simpleObjects = new String[1];
		localcqo.simpleObjects[0] = entityType;
	}
	this.localcqo = localcqo;

	if(nodeDescriptor!=null) {
		// The last node of the descriptor is taken as the edited object, so its UUID becomes the
		// object key passed to the model and to every user-exit call. The descriptor must have at
		// least one node.
		uuidObj = nodeDescriptor.Nodes[nodeDescriptor.Nodes.length - 1].UUID;
		derivedType = new String[nodeDescriptor.Nodes.length];
		for (int i = 0; i < nodeDescriptor.Nodes.length; i++)
			derivedType[i] = nodeDescriptor.Nodes[i].DerivedType;
	}

	myTrace.println(" custoType = " + customizationType + " avec le mask " + this.myMask);
	// A null description means the user exit refused the edit. This constructor then returns
	// quietly, leaving the filter, document components and both listener vectors null. Callers
	// must test getDescription() before calling InitializeView or any other method.
	describe = this.custoModel.getAttributeList(nodeDescriptor, myMask, customizationType, uuidObj, methodCall, onTypeCall, localcqo);

	if (describe == null) {
      return; // User exit veto
    }

    FilterAttributeOrder= new VPMFilterAttributeOrder(describe);

    // Get the list of compound document components
	documentComponents = custoModel.getDerivedCompoundObject();
	myTrace.println("AttributCustoView -> initialisation de documentComponents");
    // Initialize attribut listeners
	listOflisten = new Vector(20);
	listOfMandatory = new Vector(10);
	myTrace.println("   => FocusMgr: " +
					FocusManager.getCurrentManager().getClass().getName());
  }

	/**
	* Same as the full constructor, without a compound query object.
	*/
  public AttributCustoView(String mask, XNode originalXNode, AttributsCustoModel custoModel, String custoType, String objectType, 
                           String stepCall, String onTypeCall, int compatibilityFlags) 
	  throws InstantiationException
  {
	  this(null, mask, originalXNode, custoModel, custoType, objectType, stepCall, onTypeCall, compatibilityFlags);
  }

  /**
   *
   * @param localcqo
   * @param mask
   * @param originalXNode
   * @param custoModel
   * @param custoType
   * @param objectType
   * @param methodCall
   * @param onTypeCall
   * @param compatibilityFlags
   * @throws InstantiationException thrown when the user exit puts a veto
   */
  public AttributCustoView(CompoundQueryObject localcqo,
                           String mask,
                           XNode originalXNode,
                           AttributsCustoModel custoModel,
                           String custoType,
                           String objectType,
                           String methodCall,
                           String onTypeCall,
                           int compatibilityFlags) 
	  throws InstantiationException
  {
	  myTrace.println("AttributCustoView.constructor 2");
	  myTrace.println("AttributCustoView() : objType = " + objectType + ", custoType = " + custoType);
	  perfo.printlnIn("AttributCustoView.constructor 2");
	  perfo.println("AttributCustoView() : objType = " + objectType + ", custoType = " + custoType);
	  this.myMask		  = mask;
	  this.custoModel	  = custoModel;
	  this.objectType	  = objectType;
	  this.methodCall	  = methodCall;
	  this.onTypeCall	  = onTypeCall;

	  XNode[] eltin = new XNode[1];

	  if ( originalXNode != null ) {
		  uuidObj = originalXNode.Nodes[originalXNode.Nodes.length-1].UUID;

		  // Warning: do not change originalXNode, use eltin instead
		  eltin[0] = VpmUtilities.deepCopyXNode( originalXNode );
		  myTrace.println("VRO: AttributsCustoView.constructor 2 - before call to translation ");
		  perfo.println("before call to translation");
		  VPMNLSXNodeUtility.translateXNodeToExternalValues( eltin, mask );
		  perfo.println("after call to translation");
	  } // if (originalXNode != null)

	  myTrace.println("   => custoType = " + custoType + " avec le mask " + this.myMask);
	  perfo.println("   => custoType = " + custoType + " avec le mask " + this.myMask);

	  if ( localcqo == null ) {
		  myTrace.println("CQO is null");
		  // A "create" mask builds the one-object query from objectType even when an XNode was
		  // given. The translated XNode is then only used for getAttributeList.
		  if ( (eltin[0] == null) || mask.equals("create") ) {
			  myTrace.println("and the XNode is null too");
			  // Case of Instance Creation: objectType is the standard type
			  localcqo = new CompoundQueryObject();
			  localcqo.name = objectType;
			  localcqo.alias = objectType;
			  localcqo.NameOfModeler = "--";
			  localcqo.simpleObjects = new String[1];
			  localcqo.simpleObjects[ 0 ] = objectType;
		  }
		  else
			  localcqo = eltin[0].convertToCompoundQueryObject();
	  }
	  this.localcqo = localcqo;

	  int cqosize = localcqo.simpleObjects.length;
	  int i;

	  myTrace.println("CQO name : " + localcqo.name);
	  myTrace.println("CQO envi : " + localcqo.NameOfModeler);
	  perfo.println("CQO name : " + localcqo.name);
	  perfo.println("CQO envi : " + localcqo.NameOfModeler);
	  for (i=0; i<cqosize; i++)
		  myTrace.println("CQO simple : " + localcqo.simpleObjects[i]);

	  myTrace.println("calling custoModel.getAttributeList");
	  perfo.println("calling custoModel.getAttributeList");
	  // For "ENOVIA_AFLAction" the simple object list has no matching value,
	  // so the first simple object of the CQO is used instead.
      if ( this.onTypeCall.equals( "ENOVIA_AFLAction" ) && (localcqo.simpleObjects.length > 0) ) {
		  this.onTypeCall = localcqo.simpleObjects[0];
	  }

	  // This notification allow the using of an AttributeCustoView without any XNode as a parameter.
	  // To do so, if the XNode is null we use the CQO.
	  describe = custoModel.getAttributeList(eltin[0], myMask, custoType, uuidObj, this.methodCall, this.onTypeCall, localcqo);
	  perfo.println("called custoModel.getAttributeList");

	  if (describe == null) {
	    // Unlike the non-throwing constructors, a veto here aborts construction, so a built view
	    // always has a description.
	    throw new InstantiationException("The user exit put a veto");
    } // User exit veto

	  // Fill the derivedType member
	  if(localcqo.simpleObjects != null) {
		  derivedType = new String[localcqo.simpleObjects.length];
		  for (i = 0; i < localcqo.simpleObjects.length; i++)
			  derivedType[i] = localcqo.simpleObjects[i];
	  }

    FilterAttributeOrder= new VPMFilterAttributeOrder(describe);

    // Get the list of compound document components

    documentComponents = custoModel.getDerivedCompoundObject();
	myTrace.println("   => documentComponents initialized");
	perfo.println("   => documentComponents initialized");
    // Initialize attribut listeners
	listOflisten = new Vector(20);
	listOfMandatory = new Vector(10);
	myTrace.println("   => FocusMgr: " +
					FocusManager.getCurrentManager().getClass().getName());
	perfo.printlnOut();
  }

	/*
	* At the moment ignored.
	*/
	public void setAttributsCustoModel(ENOVIAttributsCustoModel custoModel) {

	} // setAttributsCustoModel()

	public ENOVIAttributsCustoModel getAttributsCustoModel() {
		return null;

	} // getAttributsCustoModel()

	public void setUseMode(int mode)
	{
		myTrace.println("AttributsCustoView.setUseMode");
		if (mode==NEW_MODE)
			_currentMode = mode;
		else
			_currentMode = OLD_MODE;
	}




  /**
   * Get the list of derived types of the compound document
   * @return the names of the derived types
   */
  public String[] getDerivedCompoundObject()
  {
    myTrace.println("AttributsCustoView.getDerivedCompoundObject");
      return documentComponents;
  }

	/**
	* Get all members implied in attributs management.
	*/
	public objectDescription getDescription() {
		myTrace.println("AttributsCustoView.getDescription");
    return describe;
	} // getDescription()

	public JToolBar getToolBar() {
		myTrace.println("AttributsCustoView.getToolBar");
    return myToolBar;
		} // getToolBar()

	public void setVisibleToolBar(boolean visible) {
		myTrace.println("AttributsCustoView.setVisibleToolBar");
		if (myToolBar!=null)
			myToolBar.setVisible(visible);

	} // setVisibleToolBar()

	/**
	* Set the validation panel (OKCancelPanel).
	*/
	public void setControlers(OKCancelCommandDialog valid,
		AttributsManager manager,
		boolean resetFields, JComponent[] buttons)
	{
		myTrace.println("AttributsCustoView.setControlers");
    this.validButtons = buttons;
		if(manager!=null) 
			this.setManager(manager);
		this.validPanel = valid;
		this.resetFields = resetFields;
	}


	/*
	* Set command dialog (for ok/cancel buttons) to enable/disable users actions.
	*/
	public void setControlOnDialog(OKCancelCommandDialog dialog) {
	myTrace.println("AttributsCustoView.setControlOnDialog");
		this.validPanel = dialog;
		// Needed in the case of several CAA panel managed by an only one view
		checkMandatoryAttributes();
	} // setControlOnDialog()

	public void setManager(AttributsManager manager) {
    myTrace.println("AttributsCustoView.setManager");
    // Withdraw old manager from listener list
    if (manager != myManager) {
      if (myManager != null) {
        if (myManager.getMode() == 2 ||
            myManager.getMode() == 1) {
          int nb = listOfMandatory.size();
          for (int i=0; i<nb; i++) {
            ((AttributInterface)listOfMandatory.elementAt(i)).
              removeAttributListener(myManager);

          } // for ...
        } // if (( )
        if (myManager.getMode() == 1) {
          int nb = listOflisten.size();
          for (int i=0; i<nb; i++)
            ((AttributInterface)listOflisten.elementAt(i)).
              removeAttributListener(myManager);
        }
      } // if (myManager != null)
    } // if (manager != myManager)

    // Set new manager
		myManager = manager;
		if (myManager != null) {
      if (myManager.getMode() == 2 ||
          myManager.getMode() == 1) {
        int nb = listOfMandatory.size();
        for (int i=0; i<nb; i++)
          ((AttributInterface)listOfMandatory.elementAt(i)).addAttributListener(myManager);
      } // if ((myManager.getMode() == ...
      if (myManager.getMode() == 1) {
        int nb = listOflisten.size();
        for (int i=0; i<nb; i++)
          ((AttributInterface)listOflisten.elementAt(i)).addAttributListener(myManager);
      }
    } // if (myManager != null)
	} // setManager()


	/**
	* Remove listeners on view if OK or Cancel is pressed.
	*/
	public void actionPerformed(ActionEvent e) {
    myTrace.println("AttributsCustoView.actionPerformed");
		// Case validPanel != null: listeners have to be removed
		if (validPanel != null) {
			if (e.getSource()==validPanel.OKButton ||
				e.getSource()==validPanel.cancelButton ) {
				// OK and Cancel both detach all listeners and may reset the fields. The buttons
				// themselves keep this view as their listener.
				removeAllListener(true);
			} // if (e.getSource()== ....
		}
	} // actionPerformed()

	/**
		* Remove all listeners on attributs (but not on buttons!).
		* Reset fields if resetField==true.
		*/
  	private void removeAllListener(boolean resetAttribut) {
  		myTrace.println("AttributsCustoView.removeAllListener");
  		setManager(null);
  		int nb = listOflisten.size();
			for (int i=0; i<nb; i++) {
				AttributInterface att = (AttributInterface) listOflisten.elementAt(i);
				att.removeAttributListener(this);
				// Values are reset only when both the flag set by setControlers and the caller's
				// flag are true. CloseView passes false, so closing never clears the entered
				// values.
				if (resetFields && resetAttribut)
					att.resetValue();
			}
			// After the view is closed or validated, later XNode builds no longer reuse the pasted
			// ids.
			resetPasteXNode();
  	} // removeAllListener


	/**
		* Closes this view and cleans depending objects (AttributInterface, ...).
		*/
	public void CloseView() {
		myTrace.println("AttributsCustoView.CloseView");
		removeAllListener(false);
  	} // CloseView()

	/**
		* Get the AttributInterface which first requests the focus when the view is displayed.
		*/
	public Component getFirstInputComponent() {
		myTrace.println("AttributsCustoView.getFirstInputComponent");
		return compMandToReceiveFocus;
	} // getFirstAttFocusComponent()



	/**
	* Initialize the view.
	*/
	public void InitializeView() {

		myTrace.println("AttributsCustoView.InitializeView");
		setLayout(new BorderLayout());

		// Tollbars
		myToolBar = new JToolBar();
	    
		ImageIcon myIcon1 = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cmdPaste.gif"));
		paste = new JButton(myIcon1);
		paste.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		paste.addActionListener(new AttributCustoView.pasteAction(this));
		ImageIcon myIcon3 = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cmdRemove.gif"));
		undo = new JButton(myIcon3);
		undo.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_reset"));
		undo.addActionListener(new AttributCustoView.undoAction(this));
		ImageIcon myIcon2 = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/find.gif"));
		query = new JButton(myIcon2);
		query.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_findPart"));

		myToolBar.add(paste);
		myToolBar.add(undo);
		myToolBar.add(query);

		// Attribut components
		String newGroupAttribute="";
		boolean pbAs=false;
                String tempGroupAttribute="";
                boolean separatorremaining = false;
		int nb = FilterAttributeOrder.getAttributeNumber();
		for (int i=0; i<nb; i++) {

			describeAttribut att= FilterAttributeOrder.getAttributeFromViewIndex(i);
			String objtype= FilterAttributeOrder.getObjectNameFromViewIndex(i);

			// Attribute separator

			if ( ENOVServerFlags.isAttributeSeparatorActivated() ) {
				tempGroupAttribute = FilterAttributeOrder.getGroupNameFromViewIndex(i);

				// The current attribute belongs to another block.

				pbAs = false;
				// A separator is wanted only when the group name rises in compareTo order, or when
				// a named group is followed by an unnamed one. Example: last visible group "A",
				// current "B" gives a separator; "B" followed by "A" gives none, and "" followed
				// by "A" gives none.
				if (!tempGroupAttribute.equals("") && !newGroupAttribute.equals("") ) {
					int diffs = tempGroupAttribute.compareTo(newGroupAttribute);
					if (diffs > 0) {
						pbAs = true;
						// Clearing the flag lets the next visible line draw the separator, even
						// when the attribute that changed group is hidden.
						separatorremaining = false;
					}
				} else {
					if (!newGroupAttribute.equals("") && (tempGroupAttribute.equals("")) ) {
						pbAs = true;
						separatorremaining = false;
					}
				}
			} // if ( ENOVServerFlags.isAttributeSeparatorActivated() )

      AttributComponent rep = new AttributComponent(att.getAttribut(),objtype);
      // The returned flag decides whether the component is registered for attribute events below.
      // It does not affect whether the line is shown.
      boolean keepComponent = describe.putAttributRep(objtype,att,rep);

      rep.getLabel().setVisible(att.getAttribut().visible);
      rep.getInputRep().setVisible(att.getAttribut().visible);

      // Check if the line separator for attribut groups must be drawn.
      boolean lineVisible = false;
      if ( rep.getInputRep().isVisible() == true )
      {
          lineVisible = true;
      }

      if (lineVisible == true && pbAs == true && separatorremaining == false) {
        ((PanelAttribut)describe.getRep()).addSeparator();
        separatorremaining = true;
      }

      if (lineVisible == true) {
        // The group name advances only on visible lines, so group changes are measured against the
        // last visible attribute.
        newGroupAttribute = tempGroupAttribute;

      }
			// Put focus on first visible/non mandatory component
			if (!isFirstCompNonMand) {
				compNonMandToReceiveFocus = rep.getInputRep();
				isFirstCompNonMand = true;
			}

      // In the query mode, required is not applied to updatable attributes
      // and combos with authorized or help values get the generic values.
      if (myMask=="query")
      {
        // In query mode, required-and-updatable attributes lose their required flag before
        // registration below. They are therefore never added to the mandatory list.
        if (att.getAttribut().required && att.getAttribut().updatable)
          att.getAttribut().required = false;
        if (rep.getTypeRep() == 20) {
          if (att.getAttribut().authorizedvalues.length > 0 ||
              att.getAttribut().helpvalues.length > 0) {
              // Enable generic key on authorized value combo.
              JComboBox combo = (JComboBox)rep.getInputRep();
              combo.setEditable( true );
              // Both inserts go to index 0, so the combo reads "", "*", then the original values,
              // and the empty entry is selected.
              combo.insertItemAt(new String("*"), 0);
              combo.insertItemAt(new String(""), 0);
              combo.setSelectedIndex(0);
          } // if (att.getAttribut().authorizedValues.length ...
        } // if (rep.getTypeRep() == 20
        else
        if (rep.getTypeRep() == 10 )
          rep.setValue("");
      }
      // Register listener if it can trigger attributEvent(s)
      if (keepComponent) {
        listOflisten.addElement(rep);
        rep.addAttributListener(this);
        // we have also to see if it memorised inside the list of mandatory attribute
        if (att.getAttribut().required && att.getAttribut().updatable)
          listOfMandatory.addElement(rep);
            } // if (keepComponent)

            // We have to keep the first mandatory components.
            if (att.getAttribut().required) {
              // The focus target is the first required attribute, even one that is not updatable
              // or not visible. forceFocus checks visibility later.
              if (!isFirstCompMand)
              {
                  compMandToReceiveFocus = rep.getInputRep();
                  isFirstCompMand = true;
              }

              ((PanelAttribut)describe.getRep()).addLine(rep, att.getAttribut().required && att.getAttribut().updatable);
            }
            else {
              ((PanelAttribut)describe.getRep()).addLine(rep, att.getAttribut().required && att.getAttribut().updatable);
            }
			if (ENOVServerFlags.isAttributeSeparatorActivated())
			{
                           // If the last component is hidden, the last visible one gets the closing layout constraints.
                           if( nb - i == 1 ) {
                                 if (rep.getInputRep().isVisible() == false && ((PanelAttribut)describe.getRep()).getPrevVisibleComponent() != null )
                                    ((PanelAttribut)describe.getRep()).updateLayoutConstraintsOfLastVisibleObject(((PanelAttribut)describe.getRep()).getPrevVisibleComponent());
                            }

                        }
		} // for (int i=0; i<nb ...

                JComponent panel = describe.getRep();
                
		// A panel without components, or a disabled scroll option, is added directly. Otherwise
		// the panel is wrapped in a scroll pane.
		if (!((PanelAttribut)panel).areThereComponent || !isScrollPaneEnabled) {
			add(panel, BorderLayout.CENTER);
		} else {
			JScrollPane scroll = new JScrollPane(panel);
			add(scroll, BorderLayout.CENTER);
		}

		add(myToolBar, BorderLayout.NORTH);
	} // InitializePanel


	public void forceFocus()
        {
            Runnable forceT = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The focus request runs on a separate thread after a 250 ms pause, so the
                        // view can be shown first. Every exception is swallowed, so a failed focus
                        // attempt is silent.
                        Thread.sleep(250);
                        if (compMandToReceiveFocus != null && compMandToReceiveFocus.isVisible())
                        {
                            compMandToReceiveFocus.requestFocus();

                            FocusEvent fe;
                            // An expandable text field receives a synthetic FOCUS_LOST and the
                            // other components a FOCUS_GAINED, after the real requestFocus.
                            if (compMandToReceiveFocus instanceof CATJExpandableText)
                                fe = new FocusEvent(compMandToReceiveFocus, FocusEvent.FOCUS_LOST);
                            else
                                fe = new FocusEvent(compMandToReceiveFocus, FocusEvent.FOCUS_GAINED);

                            compMandToReceiveFocus.dispatchEvent(fe);
                        }
                        else
                            if (compNonMandToReceiveFocus != null && compNonMandToReceiveFocus.isVisible())
                            {
                                FocusEvent fe = new FocusEvent(compNonMandToReceiveFocus, FocusEvent.FOCUS_GAINED);

                                compNonMandToReceiveFocus.dispatchEvent(fe);

                            }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            };
            Thread refresh = new Thread(forceT);
            int OSID = BrowserServices.getBrowserServices().getOSID();
            // Priority is lowered only for OS ids other than 6, 7 and 2. Those ids keep the
            // default priority.
            if (OSID != BrowserServices.OS_WINDOWS_95 && OSID != BrowserServices.OS_WINDOWS_NT && OSID != BrowserServices.OS_SOLARIS)
                refresh.setPriority(Thread.MIN_PRIORITY);
            refresh.start();
	}




	/**
		* Enable or not a scroll pane in the AttributCustoView when its built.
		* Default=true: we have a scroll pane (if there are attributes)
		*/
	public void setEnableScrollPane(boolean value) {
		myTrace.println("AttributsCustoView.setEnableScrollPane");
		isScrollPaneEnabled = value;
	} // setEnableScrollPane()

	public JButton getQueryButton() {
		myTrace.println("AttributsCustoView.getQueryButton");
		return query;
	} // getQueryButton()

	/**
		* Remove the query button (when "find one part" button for example in AttributsPanel
		* is not required)
		*/
	public void removeQueryButton() {
		myTrace.println("AttributsCustoView.removeQueryButton");
  		if (query!=null) {
			query.setVisible(false);
				myToolBar.remove(query);
			query=null;
		}
	} // removeQueryButton()

	/**
		* Add the query button if it is not present.
		*/
	public void addQueryButton() {

		myTrace.println("AttributsCustoView.addQueryButton");
		if (query==null) {
	    ImageIcon myIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/find.gif"));
			query = new JButton(myIcon);
			query.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_findPart"));
			myToolBar.add(query);
		}
	} // addQueryButton()

	public void setEnabledUndoCmd(boolean value) {
		myTrace.println("AttributsCustoView.setEnabledUndoCmd");
		if (undo!=null)
			undo.setEnabled(value);
	} // setEnableUndoCmd()

	public void removeUndoCmd() {
		myTrace.println("AttributsCustoView.removeUndoCmd");
		if (undo!=null) {
			undo.setVisible(false);
			myToolBar.remove(undo);
			undo = null;
		}
	} // removeUndoCmd()

	public void setEnabledPasteCmd(boolean value) {
		myTrace.println("AttributsCustoView.setEnabledPasteCmd");
		if (paste!=null)
			paste.setEnabled(value);
	} // setEnablePasteCmd()

	public void removePasteCmd() {
		myTrace.println("AttributsCustoView.removePasteCmd");
		if (paste!=null) {
			paste.setVisible(false);
				myToolBar.remove(paste);
			paste=null;
		}
	} // removePasteCmd()

	public void fillFields(String type, ProductAttribute[] value) {
    myTrace.println("AttributsCustoView.fillFields 2 parameters");
		// The public variant always enables the edited fields, then refreshes the OK state.
		fillFields(type, value, true);
    checkMandatoryAttributes();
	}

	/**
	* Fill fields.
	* Enable non attributes field depending on enableNonPropertiesAttributs.
	*/
	private final void fillFields(String type, ProductAttribute[] value, boolean enableNonPropertiesAttributs) {
    myTrace.println("AttributsCustoView.fillFields 3 parameters");
		myTrace.println(" Le type de l object est : " + type);
		DescribeTable table = describe.getListOfAttributs(type);
		if (table != null) {
			int length = value.length;
			for (int i=0; i<length; i++) {
				myTrace.println("     attribut : " + value[i].Name);
myTrace.println("DNO1 DNO1 ATTRIBUTE NAME: "+ value[i].Name + 
"ATTIBUTE VALUE IS:"+VPMNLSUtils.convertAnyToString(value[i].Value));
				describeAttribut attComp = findRepInList(table, value[i]);
				if (attComp != null && attComp.getRep() != null) {
					myTrace.println("         attribut a ete trouve");
					// vpmtype 2 values hold an octet sequence that is resolved through the model
					// into an XNode. The field shows that XNode's name and keeps the XNode.
					if (attComp.getAttribut().vpmtype == 2){
						myTrace.println("the attribute is of type 2.");
						XNode curXNode = null;
						byte[] transferArray = getOctSeqFromAny(value[i].Value);
						// An empty sequence skips the model lookup. The field then shows "" and
						// its XNode is cleared to null.
						if(transferArray.length != 0){
						curXNode = (custoModel).getXNode(transferArray, "");
						}
						String name = (curXNode==null)? "" : curXNode.Name;
						myTrace.println("the value is " + name);
						perfo.println("the value is "+ name);
						attComp.getRep().setValue( name, false );
						attComp.getRep().setXNode(curXNode);
					} else {
					  	myTrace.println("         attribut set Value");
						// Don't change value for enable attribut with value read from ETOS
						if (!(attComp.getAttribut().enabled)) {
							attComp.getRep().setValue(value[i].Value, false);
						}
					}
					// The lock status is applied even when the value was not changed.
					setEnabledAttribut(type, value[i].Name, enableNonPropertiesAttributs);
				}
			} // for (int i=0 ; i<length ; i++)
		}
	} //fillFields(....)

	private byte[] getOctSeqFromAny( Any _any )
	{
			byte[] rawBytes = new byte[0];
			// A null Any, a non-sequence type or a failed extraction all give an empty array,
			// never null. Callers can test length without a null check.
			if (_any != null && _any.type()!=null && _any.type().kind()!=null )
			{
				if(_any.type().kind()==TCKind.tk_sequence )
				{
					try
					{
						rawBytes = OctetSeqHelper.extract(_any);
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
				}
			}

			return rawBytes;

	} // getOctSeqFromAny

	private void enableAttributs(String type, ProductAttribute[] value, boolean enable) {
myTrace.println("AttributsCustoView.enableAttributs");
		DescribeTable table = describe.getListOfAttributs(type);
		if (table != null) {
			int length = value.length;
			for (int i=0 ; i<length ; i++) {
				describeAttribut attComp = findRepInList(table,value[i]);
				if (attComp != null && attComp.getRep() != null)
					setEnabledAttribut(type, value[i].Name, enable);
			} // for (int i=0 ; i<length ; i++)
		}
	} // enableAttributs

	/** Check if mandatory attributes of all objects have been filled.
		* Return True only if all mandatory attributes are filled.
		* In this case and if validPanel is set, enable OK button.
		* Don't do that if validPanel is not set since the view can be included to an
		* on partVersionView, thus there is not necesseraly any button.
		*/
	public final boolean checkMandatoryAttributes()  {
		myTrace.println("AttributsCustoView.checkMandatoryAttributs");
		boolean enableObject = true;

		// Count the attributes of all components in the model
		Enumeration keysdesc = describe.getComponentsKeys();
		int nbkey =0;
		while (keysdesc.hasMoreElements()) {
			String type = (String) keysdesc.nextElement();
			DescribeTable childTable = describe.getListOfAttributs(type);
			if (childTable!=null)
				nbkey = nbkey + childTable.size();
		}
		if (nbkey == 0)
			enableObject = false;
		int nb = listOfMandatory.size();
		// The scan stops at the first unfilled mandatory field. Hidden or non-updatable components
		// never block validation.
		for (int count=0; (count<nb && enableObject); count++) {
			AttributInterface att = (AttributInterface) listOfMandatory.elementAt(count);
			if (att.getInputRep().isVisible() && att.getDescribe().updatable) {
				switch(att.getTypeRep()) {
					case 10:
					case 20:
						// Whitespace-only text counts as empty. Example: "  " trims to "" and
						// disables OK.
						if ((((String)att.getValue()).trim()).length()==0)
							enableObject=false;
						break;
					case 15:
						Object[] res = (Object[]) (att.getValue());
						if (res.length==0)
							enableObject=false;
						// Besides an empty array, a one-element array holding "" also counts as
						// unfilled.
						if (res.length ==1) {
							if (res[0].equals(""))
								enableObject=false;
						}
						break;
					case 25:
						CATJCalendarTextField dat = (CATJCalendarTextField) (Object) att.getInputRep();
						if (dat!=null) {
							if (dat.getDate() ==null)
								enableObject=false;
							else {
								// Check for bad input.
								boolean isDateOk=dat.isDisplayedDateValid();
								// Setting true here cannot undo an earlier failure, because the
								// loop has already stopped on false.
								if (isDateOk)
									enableObject=true;
								else
									enableObject=false;
							}
						}
						break;
				} // case ...
			}
		}
		// The OK buttons, the valid panel and "enableButtons" listeners are updated on every
		// check, not only when the state changes.
		enableObjects(enableObject);
		return enableObject;
	} // checkMandatoryAttributs

	private String[] askUserPasteOption() {
		myTrace.println("AttributsCustoView.askUserPasteOption");
		String[] result = new String[2];
		Object[] message = new Object[3];
		message[0] = VpmLanguage.VPMInstanceEditorRB.getString("PastePurposalObjectIdent.DialogItem");
		ButtonGroup optionGroup = new ButtonGroup();

		String messString = VpmLanguage.VPMInstanceEditorRB.getString("PasteIncludingObjectIdent.DialogItem");
		JRadioButton buttonOid1 = new JRadioButton(messString, true);
		optionGroup.add(buttonOid1);
		message[1] = buttonOid1;

		messString = VpmLanguage.VPMInstanceEditorRB.getString("PasteExceptObjectIdent.DialogItem");
		JRadioButton buttonOid2 = new JRadioButton(messString);
		optionGroup.add(buttonOid2);
		message[2] = buttonOid2;

		String[] tabButtonString = { "OK" };
		String defaultButton = "OK";

		int sbb = JOptionPane.showOptionDialog(this, message
			, VpmLanguage.VPMInstanceEditorRB.getString("PastePurposalTitle.DialogTitle")
			, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, tabButtonString, defaultButton);

		// Any other result, including closing the window, falls back to keeping the ids. Only
		// result[1] is read by the caller, so the "Ok" spelling there does not matter.
		if ( sbb == 0 ) { // 0 <==> OK_OPTION
			result[0] = "OK";
			if (buttonOid1.isSelected()) {
				myTrace.println("*-- Option with ids is selected.");
				result[1] = "WITH_OBJ_IDS";
			} // if (buttonOid1.isSelected())
            else {
				myTrace.println("*-- Option without ids is selected.");
				result[1] = "WITHOUT_OBJ_IDS";
			}
		}
		else { // The dialog has been closed.
			myTrace.println("*-- Option with ids is selected by default.");
			result[0] = "Ok";
			result[1] = "WITH_OBJ_IDS";
		}

		return result;
	} // askUserPasteOption()

	/**
	* Fill all fields with readWrite Attributes list (Vector of strings).
	*/
	public void fillFields(XNode eltin, Vector readwrite) {
		myTrace.println("AttributsCustoView.fillFields XNode Vector");
		boolean goodXNode = true;
		boolean withIds = false;
		XNode localXNode;
    if (eltin == null) {
			myTrace.println(">>eltin is null<<");
			return;
		}
    
    // Without a derived type on the first node or an environment, the node is only cloned and not
    // translated, and derivedType keeps its previous value.
    if( (eltin.Nodes[0].DerivedType == null || eltin.Nodes[0].DerivedType.equals("") ) ||
        (eltin.Environment == null || eltin.Environment.equals("" ) ) )
    {
      localXNode = (XNode) eltin.clone();
    }
    else
    {
      // derivedType is replaced by the pasted node's types, so later getXNode calls translate with
      // these types.
      derivedType = new String[eltin.Nodes.length];
      for (int i = 0; i < eltin.Nodes.length; i++) {
        derivedType[i] = eltin.Nodes[i].DerivedType;
      }
      // Only a copy of this structure has to be translated.
      // Warning: do not change eltin, use translatedXNode instead
      XNode [] translatedXNode = new XNode[1];
      translatedXNode[0] = VpmUtilities.deepCopyXNode(eltin);
      VPMNLSXNodeUtility.translateXNodeToExternalValues(translatedXNode,
          myMask);


      localXNode = translatedXNode[0];
    }


		if (readwrite == null) {
			myTrace.println("readwrite == null");
			String[] result = askUserPasteOption();
			// Choosing to paste without ids stops the XNode from being kept as the paste source,
			// so the built XNode gets fresh ids.
			if (result[1].equals("WITHOUT_OBJ_IDS")) {
				withIds = true;
				goodXNode = false;
			} // if (result[1].equals(...
		} // if (readwrite == null ...

		int len = localXNode.Nodes.length;

		for (int i=0; i<len; i++) {

			Node node = localXNode.Nodes[i];
			// A single node without UUID is enough to keep the whole XNode from being reused as
			// the paste source.
			if (node.UUID.length == 0)
				goodXNode = false;
			boolean enable = false;
			// With a null readwrite list nothing is enabled. fillFields(XNode) and the paste path
			// therefore fill every field as locked, while the other variant enables only node
			// types in the list.
			if (readwrite != null) {
				if (readwrite.contains(node.Type))
					enable = true;
			}

			if (node.ContextPropertiesList.length >0) {
				myTrace.println("AttributsCustoView.fillFields ->fillFields of ContextPropertiesList");
				fillFields(node.Type, node.ContextPropertiesList, enable);
			}
			if (node.AttributeList.length >0) {
				myTrace.println("AttributsCustoView.fillFields ->fillFields of AttributeList");
				fillFields(node.Type, node.AttributeList, enable);
			}
		} // for ...
		// Only XNodes with ids everywhere become putXNode, and the last node's UUID then becomes
		// the object key.
		if (goodXNode)
			copyXNode(localXNode);
		else
			resetPasteXNode();
		checkMandatoryAttributes();
	} // fillFields

	/**
	* Enable attributs of Xnode depending on readwrite vector.
	*/
	public void enableXNode(XNode eltin, Vector readwrite) {
		myTrace.println("AttributsCustoView.enableXNode");
		int len = eltin.Nodes.length;
		for (int i=0; i<len; i++) {
			Node node = eltin.Nodes[i];
			// This enablement rule is the reverse of fillFields: a null list enables everything
			// here.
			boolean enable = true;
			if (readwrite != null) {
				if (!readwrite.contains(node.Type))
					enable = false;
			}
			if (node.AttributeList.length >0)
				enableAttributs(node.Type, node.AttributeList, enable);
			if (node.ContextPropertiesList.length >0)
				enableAttributs(node.Type, node.ContextPropertiesList, enable);
		} // for ...
	} // enableXNode

	/**
	* Fill all fields with generic attributes stored in which XNode.
	* After that user can edit values.
	*/
	public void fillFields(XNode eltin) {
		myTrace.println("AttributsCustoView.fillFields(XNode elt)");
		fillFields(eltin, (Vector)null);
	} // fillFields(XNode)

	private describeAttribut findRepInList(DescribeTable table,Object object) {
		myTrace.println("AttributsCustoView.describeAttribut");
		int nb = table.size();
		for (int i=0; i<nb; i++) {
			// The match relies on the describeAttribut's equals accepting a ProductAttribute. The
			// first equal entry wins.
			if (table.elementAt(i).equals(object))
				return table.elementAt(i);
		}
		return null;
	} //findRepInList

	/**
	* Fill XNode used in pasting operations.
	*/
	private void copyXNode(XNode eltin){
		myTrace.println("AttributsCustoView.copyXNode");
		if (eltin != null) {
			// The new XNode shares the Nodes array of the given XNode, so later edits to those
			// nodes show in the paste source.
			putXNode = new XNode(eltin.Name,eltin.Type, eltin.Nodes);
			uuidObj = eltin.Nodes[eltin.Nodes.length-1].UUID;
		}
	} // copyXNode()

	/**
	* Get XNode used in pasting operations.
	*/
	public XNode getPasteXNode(){
		myTrace.println("AttributsCustoView.getPasteXNode");
		return putXNode;
	}

	/**
	* Reset XNode used in pasting operations.
	*/
	public void resetPasteXNode(){
		myTrace.println("AttributsCustoView.resetPasteXNode");
		putXNode = null;
	}

	public void resetAllFields(){
		myTrace.println("AttributsCustoView.resetAllFields");

		Enumeration keysdesc = describe.getComponentsKeys();
		while (keysdesc.hasMoreElements()) {
			String type = (String) keysdesc.nextElement();
			DescribeTable table = describe.getListOfAttributs( type );
			int nb = table.size();
			for (int i=0; i<nb; i++)
			{
				( table.elementAt(i)).resetDefaultValue();
				( table.elementAt(i)).getAttribut().value =
				( table.elementAt(i)).getDefaultValue();

			}
		}
		putXNode = null;
	}

	public void setEnabledAttribut(String object,String name, boolean enable) {
    myTrace.println("AttributsCustoView.setEnabledAttribut");
    DescribeTable table = describe.getListOfAttributs( object );
    int nb = table.size();
    for (int i=0; i<nb; i++)
    {
      describeAttribut attComp = table.elementAt(i);
      // Only the first attribute with that name is changed.
      if (attComp.getAttribut().attributename.equals(name)) {
        attComp.getRep().setRWLockStatus(enable);
        break;
      }
    } // for (int i=0; i<nb; i++){
	} // setEnabledAttribut

	public String[] getDisabledAttributeNames(String type) {
        Vector v = new Vector();
        String[] result = null;
        // Get the description of the object
        DescribeTable table = describe.getListOfAttributs(type);
		if (table == null) {
			return null;
		}
        int nb = table.size();
        for (int i=0; i<nb; i++) {
            describeAttribut attComp = table.elementAt(i);
            if (!attComp.getRep().getRWLockStatus()) {
				v.addElement(attComp.getAttribut().attributename);
            }
        } // for (int i=0; i<nb; i++) {
        nb = v.size();
		// A known type with no locked attributes gives an empty array. An unknown type gives null.
		result = new String[nb];
		for (int i=0; i<nb; i++) {
            result[i] = (String)v.elementAt(i);
        }
		return result;
    }

    public Any[] getDisabledAttributeValues(String type) {
		Vector v = new Vector();
		Any[] result = null;
		// Get the description of the object
		DescribeTable table = describe.getListOfAttributs(type);
        if (table == null) {
            return null;
        }
        int nb = table.size();
        for (int i=0; i<nb; i++) {
            describeAttribut attComp = table.elementAt(i);
            if (!attComp.getRep().getRWLockStatus()) {
                v.addElement(attComp.getRep().getAnyValue());
            }
        } // for (int i=0; i<nb; i++) {
        nb = v.size();
		result = new Any[nb];
		for (int i=0; i<nb; i++) {
			result[i] = (Any)v.elementAt(i);
String valStr =VpmUtilities.convertAnyToString(result[i]);
myTrace.println("The value of any is" +valStr);
		}
		return result;

    } // getDisabledAttributeValues


	public void setDisabledAttrValue (String type, String attributeName, Any value) {
    DescribeTable table = describe.getListOfAttributs(type);
    if (table == null) {
      return;
    }
    int nb = table.size();
		String valStr =VpmUtilities.convertAnyToString(value);

    // There is no break, so every attribute with that name receives the value.
    for (int i=0; i<nb; i++) {
      describeAttribut attComp = table.elementAt(i);
      if (attComp.getAttribut().attributename.equals(attributeName)) {
        attComp.getRep().setValue(value);
      }
    } // for (int i=0; i<nb; i++) {
	}

	/**
		* Create an XNode with attributs of all objects in the panel AND occurrence
		* properties associated to each component of the mask.
		* The returned object can be void (no attribut onto ids) for Product.
		*/

	public XNode getModifyXNode(String[] componentsList) {
		myTrace.println("AttributsCustoView.getModifyXNode String[]");
		return getModifyXNode(componentsList, true);
	} // getModifyXNode

	public XNode getModifyXNode(String[] componentsList, boolean control) {
		myTrace.println("AttributsCustoView.getModifyXNode String[] boolean");
		return getModifyXNode(componentsList, control, true);
	} // getModifyXNode

	public XNode getModifyXNode(String[] componentsList, boolean control, boolean userExit) {
		myTrace.println("AttributsCustoView.getModifyXNode String[] boolean");
		XNode result = null;
		// With both flags set, the user exit must accept the values first. A veto, or no answer at
		// all, returns null.
		if ((userExit && control) && closeAttributs())
			return null;
		String nodename = "";
		int nb = componentsList.length;
		Node[] nodes = new Node[nb];
		int globAttCounter=0;
		for (int i=0; i<nb; i++) {
			// Nodes[i] ids are set with the pasted values, if any.
			nodes[i] = new Node();
			nodes[i].Type = componentsList[i];
			// Pasted ids are copied by position, so componentsList must list the types in the
			// pasted node order. Extra components get empty ids.
			if (putXNode!=null && i<putXNode.Nodes.length) {
			nodes[i].UUID = putXNode.Nodes[i].UUID;
			nodes[i].Ref = putXNode.Nodes[i].Ref;
			nodes[i].Name = putXNode.Nodes[i].Name;
			nodes[i].Level = putXNode.Nodes[i].Level;
			}  else {
			nodes[i].UUID = new byte[0];
			nodes[i].Ref = new byte[0];
			nodes[i].Name = "";
			}
			nodes[i].AttributeList = new ProductAttribute[0];
			nodes[i].ContextPropertiesList = new ProductAttribute[0];
			nodes[i].ExpandedStatus = expandedType.EXPANDED;
			DescribeTable table = describe.getListOfAttributs( componentsList[i] );
			if ( table != null )
			{
			int size = table.size();

			for (int j=0; j<size; j++)
			{
				// Attributes are taken in the order defined by the model.
				describeAttribut attribute = (FilterAttributeOrder.getAttributeFromModelIndex(globAttCounter));
				globAttCounter++;
				if (attribute.isUseIt()) {
				if (attribute.getAttribut().family.equals("CONTEXT")) {
				int anb = nodes[i].ContextPropertiesList.length;
				// The array grows by one per attribute. Order in the node follows model order.
				ProductAttribute[] temp = new ProductAttribute[anb+1];
				System.arraycopy(nodes[i].ContextPropertiesList,0,temp,0,anb);
				nodes[i].ContextPropertiesList = temp;
				try {
					Any myvalue = null;
					if ((attribute.getRep() != null) && (attribute.getRep().getInputRep() != null)) {
						myvalue = attribute.getRep().getAnyValue();
					} // if ( ...
					else {
						Any generic = ORB.init().create_any();
						myvalue = VpmUtilities.convertStringToAny("");
					} // else
					nodes[i].ContextPropertiesList[anb] = new ProductAttribute((attribute.getAttribut().attributename), myvalue);
				} catch (SystemException e) {
					e.printStackTrace();
				}
			} // if (attribute.getAttribut().family
			else {
				int anb = nodes[i].AttributeList.length;
				ProductAttribute[] temp = new ProductAttribute[anb+1];
				System.arraycopy(nodes[i].AttributeList,0,temp,0,anb);
				nodes[i].AttributeList = temp;
				try {
					Any myvalue = null;
					if ((attribute.getRep() != null) && (attribute.getRep().getInputRep() != null)) {
						myvalue = attribute.getRep().getAnyValue();
					} // if ( ...
					else {
						Any generic = ORB.init().create_any();
						myvalue = VpmUtilities.convertStringToAny("");
					} // else
					nodes[i].AttributeList[anb] = new ProductAttribute(attribute.getAttribut().attributename, myvalue);
				} catch (SystemException e) {
					e.printStackTrace();
				}
			}
			} // if (attribute.isUseIt()
			} // for (int j=0 ...
			} // if (table ...
		}

		result = new XNode(nodename,objectType,nodes);
		// if the derived type is set we have to convert the values

		if(derivedType != null && derivedType.length >= result.Nodes.length) {
			for (int i=0; i< result.Nodes.length; i++)
				result.Nodes[i].DerivedType = derivedType[i];

			XNode [] translatedXNode = new XNode[1];
			translatedXNode[0] = result;
			VPMNLSXNodeUtility.translateXNodeToInternalValues(translatedXNode,
				myMask);


			result = translatedXNode[0];
		} else {
			myTrace.println("GetXNode: The DerivedType has not been set so the XNode will not be translated");
		}


		return result;
	} // getModifyXNode

	public Node getNode(String value) {
		myTrace.println("AttributsCustoView.getNode");
		String[] test = new String[1];
		test[0] = value;

		XNode node = getXNode(test, true);
		if (node==null)
			return null;
		return node.Nodes[0];
	} // getNode

	/**
		* Create an XNode with attributs of all objects in the panel and occurrence
		* properties associated to each component of the mask.
		* The returned object can be void (no attribut onto ids) for Product.
		*/
	public XNode getXNode(String[] compo, String nodename)
	{
	  return getXNode(compo, true, nodename);
	}

	public XNode getXNode(String[] compo)
	{
	  myTrace.println("AttributsCustoView.getXNode String[]");
	  return getXNode(compo, true);
	}

    protected XNode getXNode( String[] compo, boolean userExit )
    {
      return getXNode( compo, userExit, "PRODUCT" );
    }

  	protected XNode getXNode( String[] compo, boolean userExit, String nodename )
    {
	  	myTrace.println("AttributCustoView.getXNode( String[] components, boolean checkWithUE, String environment )");
	  	return ( getXNode( compo, userExit, nodename, true ) );
    }

	public XNode getXNode(String[] compo, boolean userExit, String nodename, boolean innerCall)
    {
        myTrace.println("AttributCustoView.getXNode( String[] components, boolean checkWithUE, String environment, boolean checkWithNewReference )");

        Enumeration keysdesc = describe.getComponentsKeys();
	    while (keysdesc.hasMoreElements()) {
		    String type = (String) keysdesc.nextElement();
		    myTrace.println("key in getXNode(0)=" + type);
	    } // while (keysdesc.hasMorElements())
        int nb = compo.length;
        for (int count = 0; count < nb; count++) {
            myTrace.println("Name of entity fo fill : " + compo[count]);
        }

        // The user-exit check runs only when both innerCall and userExit are true. A veto returns
        // null.
        if (innerCall)
        {
            if ( userExit == true )
            {
                if( closeAttributs() )
                {
                    return null;
                }
            }
        }

        XNode result = null;
	    String nodeName = "";
	    nb = compo.length;
	    Node[] nodes = new Node[nb];

	    if( putXNode != null )
        {
		    // The pasted name is kept only when the pasted XNode has the edited type.
		    if( putXNode.Type.equals(objectType) )
			    nodeName = putXNode.Name;

		    int temp = putXNode.Nodes.length;
		    // Pasted nodes are reused as they are, with their own attribute lists. Values typed in
		    // the view are not collected for those positions. Pasted nodes beyond the length of
		    // compo are left out.
		    for( int i = 0; i < temp && i < nb; i++)
            {
		        nodes[i] = putXNode.Nodes[i];
		    } // for (...)

	    } // if (putXNode != null)

		int nbAttr =0;

	    ENOVTypesManager typesManager = new ENOVTypesManager();

	    for( int i = 0; i < nb; i++ )
        {
		    if( nodes[i] == null )
            {
			    // This creation mode can be used only for topological nodes
			    nodes[i] = new Node();
			    nodes[i].Type = compo[i];
			    nodes[i].UUID = new byte[0];
			    nodes[i].Ref = new byte[0];
			    nodes[i].Name = "";
			    nodes[i].AttributeList = new ProductAttribute[0];
			    nodes[i].ContextPropertiesList = new ProductAttribute[0];
			    nodes[i].ExpandedStatus = expandedType.EXPANDED;
			    // Attributes are looked up by the basic type of each component, while the node
			    // keeps the given type.
			    String basicType = typesManager.getBasicType(compo[i]);

			    DescribeTable table = describe.getListOfAttributs(basicType);
			    int size = 0;
			    if (table != null)
				    size = table.size();

			    for( int j = 0; j < size; j++)
                {
				    describeAttribut attribute =
					    table.elementAt(j);
				    if( attribute.isUseIt() )
                    {
					    if( attribute.getAttribut().family.equals("CONTEXT") )
                        {
						    int anb = nodes[i].ContextPropertiesList.length;
						    ProductAttribute[] temp = new ProductAttribute[anb + 1];
						    System.arraycopy(nodes[i].ContextPropertiesList, 0, temp, 0, anb);
						    nodes[i].ContextPropertiesList = temp;
						    try {
							    Any myvalue = null;
							    if ((attribute.getRep() != null) && (attribute.getRep().getInputRep() != null)) {
								    myvalue = attribute.getRep().getAnyValue();
							    } // if ( ...
							    else {
								    Any generic = ORB.init().create_any();
								    myvalue = VpmUtilities.convertStringToAny("");
							    } // else
							    nodes[i].ContextPropertiesList[ anb ] = new ProductAttribute((attribute.getAttribut().attributename), myvalue);
						    } catch (SystemException e) {
							    e.printStackTrace();
						    }
					    } // if (attribute.getAttribut().family ...
					    else
                        {
						    // Store attribute value in Node.AttributeList and not in ContextPropertiesList.

						    int anb = nodes[i].AttributeList.length;
						    ProductAttribute[] temp = new ProductAttribute[anb + 1];
						    System.arraycopy(nodes[i].AttributeList, 0, temp, 0, anb);
						    nodes[i].AttributeList = temp;
							try {
							    Any myvalue = null;
							    if ((attribute.getRep() != null) && (attribute.getRep().getInputRep() != null)) {
								    myvalue = attribute.getRep().getAnyValue();
							    } // if ( ...
							    else {
								    Any generic = ORB.init().create_any();
								    myvalue = VpmUtilities.convertStringToAny("");
							    } // else
							    nodes[i].AttributeList[ anb ] = new ProductAttribute((attribute.getAttribut().attributename), myvalue);
						    } catch (SystemException e) {
							    e.printStackTrace();
						    }
						} // else: if (attribute.getAttribut().family ...
				    } // if (attribute.isUseIt() ...
			    } // for (int j=0; j<size; j++) {
		    } // if (nodes[i] == null) {
		    else
            {
				//this is the case where we tell we update a node nested inside a compounddocument
				DescribeTable table = describe.getListOfAttributs(compo[i]);
				if (table != null)
					nbAttr =nbAttr +table.size();
				} // if (nodes[i] == null)
			} //for (int i=0; i<nb; i++) {

	    // When a name is given it goes into the four-argument XNode. nodeName, from the pasted
	    // node or "", is always the first argument.
	    if(nodename != null)
            result = new XNode(nodeName, objectType, nodename, nodes);
	    else
		    result = new XNode(nodeName, objectType, nodes);

	    // if the derived type is set we have to convert the values

	    if(derivedType != null) {
		    if(derivedType.length == result.Nodes.length) {

			    // If there's no DerivedType for instance!
			    if( derivedType[0] == null || derivedType[0].equals(""))
			    {
				    return result;
			    }

			    for (int i=0; i< result.Nodes.length; i++)
				    result.Nodes[i].DerivedType = derivedType[i];

			    XNode [] translatedXNode = new XNode[1];
			    translatedXNode[0] = result;
			    VPMNLSXNodeUtility.translateXNodeToInternalValues(translatedXNode,
				    myMask);


			    result = translatedXNode[0];
		    }  // if(derivedType.length == result.Nodes.length)
			else {
				myTrace.println("GetXNode: The DerivedType list does not match the NodeList");
			} // else
	    } // if(derivedType != null)

	    return result;

	} // getXNode

	/*
	* Abstracts for AttributsCustoModel management.
	* Implementation's left to ourself.
	*/
	public void removeAttributInMandatoryList(Object object) {
	} // removeAttributInManadoryList

	public void attributPerformed(attributEvent event) {

		myTrace.println("AttributsCustoView.attributPerformed");
	    myTrace.println("<-- AttributCustoView: AttEvent received...type= "+event.getType()+", source= "+event.getSource().toString());
	    myTrace.println("      Focus mgr: "+ FocusManager.getCurrentManager().getClass().getName()  );
	    AttributInterface att = (AttributInterface) event.getSource();
	    myTrace.println("    - att sensible? "+att.getDescribe().sensible+", att required? "+att.getDescribe().required);

    AttributeIDL attributeIDL = att.getDescribe();
    
    // Keep the length strictly up to the maximum specified length

myTrace.println(" DBLength = "+ attributeIDL.DBLength );
    if( att.getValue() instanceof String )
    {
      String value = (String) att.getValue();
      if (null == value)
      {
        return;
      }

      boolean bHasAuthValues = (attributeIDL.internalauthorizedvalues != null) && (attributeIDL.internalauthorizedvalues.length > 0);

      // Free text longer than DBLength is cut, unless authorized values exist or the event type is
      // 40. Example: DBLength 8 and "ABCDEFGHIJ" show a message, then keep "ABCDEFGH".
      if( ( (attributeIDL.DBLength > 0) && (bHasAuthValues == false) ) && (value.length() > attributeIDL.DBLength) && ( event.getType() != 40 ))
      {
		// Show an error message, then set the truncated value.

		Integer lgth = new Integer( attributeIDL.DBLength );
		Object[] arguments = {
		lgth.toString()
		};
		String message = MessageFormat.format( VpmLanguage.VPMInstanceEditorRB.getString("attribute_size"), arguments );
		myTrace.println(message);

		CommonSupport.sendNonAckMessage(1, message);

		att.setValue(value.substring(0, attributeIDL.DBLength));
      }
    }

    if (
         (att.getValue() instanceof String) && (event.getType() == 40)
       )
    {
      String value = (String) att.getValue();

      // The number check runs only for vpmtype 4 with a non-empty value on event type 40. A parse
      // failure clears the field and disables OK.
      boolean bIsNumber = ( attributeIDL.vpmtype == 4 ) && ( value.equals("") == false );
      
      if ( bIsNumber )
      {
        try
        {
          if ( attributeIDL.vpmtype == 4 )
          {
              Integer nb = new Integer(value);
          }

          if ( attributeIDL.vpmtype == 8 )
          {
              Float nb = new Float(value);
          }
        }
        catch (NumberFormatException e)
        {
					if ( myTrace.getActive() )
					{
                                          e.printStackTrace();
                                        }
					myTrace.println("unable to parse int/float value from edit-field");
          String errMsg = VpmLanguage.VPMInstanceEditorRB.getString("invalid_number");
          CommonSupport.sendNonAckMessage(1,errMsg);
          enableObjects(false);
          att.setValue("");
        } // catch ( NumberFormatException )
      } // if ( bIsNumber )
    }

	// Allow this view to open another AttributCustoView.
    if (event.getType() == 50) {
		AttributCustoView view = null;
		final AttributComponent componentAttribute = (AttributComponent) event.getSource();

		try {
			view = new AttributCustoView("read", componentAttribute.getXnode(), custoModel, componentAttribute.getXnode().Type, "", "",0);
		} catch (InstantiationException ie) {
			ie.printStackTrace();
			firePropertyChange ("SetMaskError", null, ie.getMessage());
		} // catch (...
		if (view != null) {
		view.InitializeView();
		view.setVisibleToolBar(false);

		OKCancelCommandDialog dialog = new OKCancelCommandDialog(this, "");
		dialog.OKButton.setEnabled(true);
		dialog.cancelButton.setVisible(false);
		dialog.add(BorderLayout.CENTER, view);
		dialog.linkToComponent(this);
		dialog.centerDialog();
		dialog.toFront();

		view.setControlers(dialog,null,true,null);
		// An empty readwrite vector fills the nested view with every field locked.
		view.fillFields(componentAttribute.getXnode(), new Vector(0));
		dialog.show();
		} // if (view != null)
	} // if (event.getType() ...

    // Events other than 40, 10 and 60 only refresh the OK state, except on components of type 15.
    // Those fall through to the sensible and required checks.
    if (event.getType() != 40 && event.getType() != 10 && event.getType() != 60)
    {
      if (event.getType() == 30 && buttonsEnable) {
        myTrace.println("  -> DELETE... checkMandatoryAttributes()");
        checkMandatoryAttributes();
        return;
      }
      // Case: the buttons are disabled but a value is set...
      if (_currentMode == NEW_MODE && event.getType() == 20 && !buttonsEnable) {
        myTrace.println("  -> INSERT... checkMandatoryAttributes()");
        checkMandatoryAttributes();
        return;
      }
      if (((AttributInterface)event.getSource()).getTypeRep() != 15) {
        checkMandatoryAttributes();
        return;
      }
    }

    // Case: a sensible attribut has been changed -> check attributs and all mandatories.
    if (((AttributInterface)event.getSource()).getDescribe().sensible
        && (event.getType() == 40 || event.getType() == 60)) {
      myTrace.println("  -> sensible... checkAttributs()+checkMandatoryAttributes()");
      checkAttributs((AttributInterface)event.getSource());
      updateView();
      checkMandatoryAttributes();
      return;
    }
    if (((AttributInterface)event.getSource()).getDescribe().required) {
      myTrace.println("  -> required...checkMandatoryAttributes()");
      checkMandatoryAttributes();
    }

	} // attributPerformed

	/**
	* Build a list of AttributeIDL from the universe of component (or the specified components).
	* The second argument is usefull if the list is expected to built without
	* a give AttributInterface among all the list elements (case of initializing the user exit validation
	* list, for instance).
	*/
	private final AttributeIDL[] buildListOfAttribute(AttributInterface att) {
		myTrace.println("AttributsCustoView.buildListOfAttribute");
		Enumeration keysdesc = describe.getComponentsKeys();
		Hashtable nlsTable = new Hashtable(20);
		Vector nlsVector = new Vector();
		while (keysdesc.hasMoreElements()) {
			String type = (String) keysdesc.nextElement();
			DescribeTable table = describe.getListOfAttributs( type );
			int nb = table.size();
			for (int i=0; i<nb; i++)
		    {
			    describeAttribut attComp = table.elementAt(i);
			    boolean useInCheck = true;
			    // The changed attribute is left out of the deduplicated set and placed first in
			    // the list. Each other attribute takes its current component value before the list
			    // is built.
			    if (att != null) {
					if (attComp.getAttribut().objectindex.equals(att.getDescribe().objectindex) &&
				        attComp.getAttribut().attributename.equals(att.getDescribe().attributename))
						useInCheck = false;
			    }
			    if (useInCheck) {
					attComp.getAttribut().value = attComp.getRep().getAnyValue();
					// Entries are deduplicated by "objectindex.attributename". The first one wins,
					// and the vector keeps the discovery order.
					String indexName = attComp.getAttribut().objectindex + "." + attComp.getAttribut().attributename;
					if(!nlsTable.containsKey(indexName)) {
						nlsTable.put(indexName, attComp.getAttribut());
						nlsVector.addElement(indexName);
					}
				} else
					att.getDescribe().value = attComp.getRep().getAnyValue();
		    } // for (int i=0; i<nb; i++)
		}
		int sizecompt =0;
		if (att != null)
			 sizecompt =1;

		AttributeIDL[] list = new AttributeIDL[nlsTable.size()+sizecompt];

		nlsTable.keys();
		int compt =0;
		if (att != null) {
			list[0] = att.getDescribe();
			compt =compt + 1;
		}
		for (int index = 0; index < nlsVector.size(); index ++, compt++) {
			list[compt] = (AttributeIDL)nlsTable.get((String)nlsVector.elementAt(index));
		}

		return list;
	} // buildListOfAttribute

	/**
		* Call user exit and enable/disable buttons depending on attributs.
		* Verify dependent attributs to update view.
		*/
	private final void checkAttributs(AttributInterface att) {
		myTrace.println("AttributsCustoView.checkAttributs");
		AttributeIDL[] list = buildListOfAttribute(att);

		String classificationName="";
		if(localcqo!=null) classificationName= localcqo.NameOfModeler;

		userExit ret = custoModel.check( methodCall, onTypeCall, uuidObj, list, classificationName );
		if (ret != null)
		    updateAttributCustoView(ret);
	} // checkAttributs

	/**
		* Select all modified attribut and send them to user exit.
		* @return true if there is an error, false otherwise.
		*/
	private final boolean closeAttributs()
  {
		myTrace.println("AttributsCustoView.closeAttributs");
		AttributeIDL[] list = null;
		list = buildListOfAttribute(null);

		String classificationName="";
		if(localcqo!=null) classificationName= localcqo.NameOfModeler;

		userExit ret = custoModel.close( methodCall, onTypeCall, uuidObj, list, classificationName );

		boolean result = true;
		if (ret != null) {
			updateAttributCustoView(ret);
			// A null answer from the model counts as an error, so callers treat it like a veto.
			result = ret.isError();
		}
		return result;
	} // closeAttributs


	/**
	* Call the attribute model which will call the last process of the user exit.
	*/
	public boolean lastProcess(byte[] _uuidOBJ)
  {
		myTrace.println("AttributsCustoView.lastProcess");
		AttributeIDL[] list = null;
		list = buildListOfAttribute(null);

		String classificationName="";
		if(localcqo!=null) classificationName= localcqo.NameOfModeler;

		userExit ret;
		if (_uuidOBJ!=null)
			ret = custoModel.lastProcess( methodCall, onTypeCall, _uuidOBJ, list, classificationName );
		else
			ret = custoModel.lastProcess( methodCall, onTypeCall, uuidObj, list, classificationName );
        // Only the presence of an answer is reported. Its error flag is ignored.
        if (ret == null) {
			return false;
        } else
			return true;
	} // lastProcess



public XNode updateBrowsing(XNode elt, Vector readWrite)
{
    // The refresh always uses the "read" mask and the "CATVpmVDABrowse" step. The object key is
    // the last node's UUID.
    userExit ret = custoModel.getAttributeListForRefresh(elt, "read", elt.Type, elt.Nodes[elt.Nodes.length -1].UUID, "CATVpmVDABrowse", VpmConstants.getTypeObjectCall(elt.Type), elt.convertToCompoundQueryObject());

    if (ret != null)
    {
        updateAttributCustoView(ret);
    }

    fillFields(elt, readWrite);

    return elt;
} //updateBrowsing

	/**
		* Update the view from modifications while user exit's running.
		* Change requireds components.
		*/
	public final void updateAttributCustoView (userExit ret) {
		myTrace.println("AttributCustoView.updateAttributCustoView");

		if (ret.isError()) {
			if (ret.getError()!=null && (!ret.getError().equals(""))) {
				JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),
					ret.getError(), "", JOptionPane.ERROR_MESSAGE);
			}
		}

		// Update the description.
		AttributeIDL[] list = ret.getAttributes();
		int nb = list.length;
		describeAttribut attComp = null;

		for (int i=0; i<nb; i++) {

			attComp = describe.getComponent(list[i].objectindex,list[i]);
			boolean currentValue = (attComp != null) && attComp.getRep().getDescribe().updatable;
			// An attribute that becomes read-only stops being listened to by this view.
			// currentValue is read from the component before the replacement.
			if (!list[i].updatable &&  currentValue && attComp != null) {
				attComp.getRep().removeAttributListener(this);
				listOflisten.removeElement(attComp.getRep());
			}
			describeAttribut replaced = describe.replaceComponent(list[i].objectindex, list[i]);
			AttributComponent rp = replaced.getRep();

			// Required and updatable attributes enter the mandatory list once. Required but
			// read-only ones leave it and are then checked only by the user exit. The manager
			// follows those changes only in mode 2.
			if (list[i].required) {
	            int index = listOfMandatory.indexOf(rp);
				if (list[i].updatable) {
	                if (index==-1) {
	                    listOfMandatory.addElement(rp);
	                    if (myManager!=null && myManager.getMode()== 2)
				    rp.addAttributListener(myManager);
					} // if (index == -1)
				} else {
			    // Remove object if it exists in mandatory, so it will be only
			    // listened by the user exit.
			    if (index!=-1) {
					listOfMandatory.removeElementAt(index);
					if (myManager!=null && myManager.getMode()== 2)
						rp.removeAttributListener(myManager);
				} // if (index != -1)
	        } // else
			} else{
	        if (!list[i].required) {
                int index = listOfMandatory.indexOf(rp);
				if (index!=-1) {
	                listOfMandatory.removeElementAt(index);
					if (myManager!=null && myManager.getMode()== 2)
						rp.removeAttributListener(myManager);

				} // if (index != -1)
	        } // if (!list[i].required
	    } // else
			// The reverse transition, read-only to updatable, registers the replacement component
			// again.
			if (list[i].updatable && !currentValue && replaced != null) {
				rp.addAttributListener(this);
				listOflisten.addElement(rp);
		}

	} // for (...)

	} // updateAttributCustoView()

	/**
	* Enable/disable objects depending on enableObject.
	* It affect all attributs part and controls view attributs are registered to.
	*/
	private final void enableObjects(boolean result) {
		myTrace.println("AttributCustoView.enableObjects");
		buttonsEnable = result;

		if (validButtons != null)
		{
			// enable the OK buttons
			int nb = validButtons.length;
			for (int index = 0; index < nb; index ++)
				validButtons[index].setEnabled(result);
		}

		if (validPanel!=null) {
			myTrace.println("  -> Valid panel: enable OK button");
			validPanel.OKButton.setEnabled(result);
			validPanel.validate();
		}

		// Property listeners receive "enableButtons" with a null old value, so the event fires
		// every time.
		firePropertyChange("enableButtons", null, new Boolean(result));
	} //enableObjects


	/**
		* Actions for paste and reset button.
		*/
	static class pasteAction extends AbstractAction {
		private final AttributCustoView attView;
		pasteAction(AttributCustoView vw) {

			attView = vw;
		}
		public void actionPerformed(ActionEvent e) {
			attView.functionPasteCmd();

		}
	} // class pasteAction

	static class undoAction extends AbstractAction {
		private final AttributCustoView attView;
		undoAction(AttributCustoView vw) {

			attView = vw;
		}
		public void actionPerformed(ActionEvent e) {
			attView.resetAllFields();
		}
	} // class undoAction

	/**
	* Insert clipboard content in the fields.
	*/
	public void fillWithClipboard()
	{
		functionPasteCmd();
	}

	/**
		* Paste function for paste button or paste cmd.
		*/
	protected void functionPasteCmd() {
		myTrace.println("AttributCustoView.functionPasteCmd");
		Transferable t = VPMClipboard.clipboard.getContents(this);
		if (t != null) {
			if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				try {
				XNodeFlavor nodeFlvr = (XNodeFlavor) t.getTransferData(VPMDatasFlavor.XnodeFlavor);

				XNode eltaux;
				// The last flavor node's UUID is used, so the model returns that object's own
				// XNode.
				int index =nodeFlvr.getNodeFlavor().length;

		// Use the declination of the selected object to fill the instance editor fields
		eltaux = custoModel.getXNode(nodeFlvr.getNodeFlavor()[index-1].s_uuid, nodeFlvr.getType());

				fillFields(eltaux);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}  // if (t.isDataFlavorSupported(...
			// When both flavors are present, the fields are filled twice and the sequence fill,
			// from its first element, wins.
			if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				try {
				XNodeFlavor[] nodeFlvr = (XNodeFlavor[]) t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				XNode eltaux;

				int index =nodeFlvr[0].getNodeFlavor().length;
		// Use the declination of the selected object to fill the instance editor fields
		        eltaux = custoModel.getXNode(nodeFlvr[0].getNodeFlavor()[index-1].s_uuid, nodeFlvr[0].getType());

				fillFields(eltaux);
				} catch(Exception e) {
					e.printStackTrace();
				}
			} // if (t.isDataFlavorSupported(...
		} // if (t !=null)
	} // functionPasteCmd()

public String[] getHiddenAttributeNames() {

	myTrace.println("AttributCustoView.getHiddenAttributeNames");


	Vector v = new Vector();
	String result[] = null;
	// Get all attributes of all objects.

	Enumeration keysdesc = describe.getComponentsKeys();

	while (keysdesc.hasMoreElements()) {
		String type = (String) keysdesc.nextElement();
		DescribeTable table = describe.getListOfAttributs( type );
		int nb = table.size();

		for (int i=0; i < nb; i++) {
			describeAttribut attComp = table.elementAt(i);
			if (! (attComp.getAttribut().visible)) {

				v.addElement(attComp.getAttribut().attributename);
			}
		}
	}
	int nb = v.size();
	// No hidden attribute gives null, not an empty array.
	if (nb > 0) {
		result = new String[nb];
		v.copyInto(result);

		for (int i=0; i < nb; i++)
			myTrace.println("Hidden attr #"+i+": "+result[i]);
		}

	return result;


} // End getHiddenAttributeName


	/** For property change firing
	*/
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// propSupport is never assigned in this class, so these methods always delegate to
		// JComponent.
		if (propSupport!=null)
			propSupport.addPropertyChangeListener(listener);
		else
			super.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propSupport!=null)
			propSupport.removePropertyChangeListener(listener);
		else
			super.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName,Object oldValue, Object newValue){
		if (propSupport!=null)
			propSupport.firePropertyChange(propertyName, oldValue, newValue);
		else
			super.firePropertyChange(propertyName,oldValue,newValue);

	}



  /**
   * Update the call method
   * @param nextStepName The new method to be called
   */
	public void updatemethodCall(String nextStepName) {
		this.methodCall = nextStepName;
		return ;
	} // updatestepCall



	public void setUpdatableAttribut(String[] type,boolean _visible)
	{
			myTrace.println("AttributsCustoView.setUpdatableAttribut");
			myTrace.println("AttributsCustoView.setUpdatableAttribut-types="+type);
			myTrace.println("AttributsCustoView.setUpdatableAttribut-updatable="+_visible);
			if (type==null || type.length ==0 )
				return;

		int nb = FilterAttributeOrder.getAttributeNumber();
		for (int i=0; i<nb; i++)
		{
			describeAttribut att= FilterAttributeOrder.getAttributeFromViewIndex(i);
			String objTyp = att.getAttribut().realtype;
			myTrace.println("AttributsCustoView.setUpdatableAttribut-alias="+att.getAttribut().alias);
			myTrace.println("AttributsCustoView.setUpdatableAttribut-type="+objTyp);

			for (int count =0; count<type.length;count++)
			{
				// Matching is by real type and changes only the description flag. The components
				// are not rebuilt, so call updateView to show the change.
				if (objTyp.compareTo(type[count])==0)
				{
					att.getAttribut().updatable = _visible;
					myTrace.println("AttributsCustoView.setUpdatableAttribut-updatable="+att.getAttribut().updatable);
					break;
				}
			}
		}
	}

	public void updateView()
	{
			myTrace.println("AttributsCustoView.updateView");
			FilterAttributeOrder= null;
			FilterAttributeOrder = new VPMFilterAttributeOrder(describe);
			String newGroupAttribute="";
			// Unlike InitializeView, a separator is drawn on every group rise even before a hidden
			// line, and the group name advances on every attribute.
			boolean pbAs=true;
                        String tempGroupAttribute="";
                        int nb = FilterAttributeOrder.getAttributeNumber();

			//clean the view
			((PanelAttribut)describe.getRep()).reinit();
			// The mandatory list is rebuilt from the current description, while listOflisten and
			// the manager registrations are kept.
			listOfMandatory.removeAllElements();

			for (int i=0; i<nb; i++)
			{
				describeAttribut datt= FilterAttributeOrder.getAttributeFromViewIndex(i);
				// Attribute separator.
				if ( ENOVServerFlags.isAttributeSeparatorActivated() )
				{
					tempGroupAttribute = FilterAttributeOrder.getGroupNameFromViewIndex(i);

					// The current attribute belongs to another block.

					pbAs = false;
					if (!tempGroupAttribute.equals("") && !newGroupAttribute.equals("") ) {
						int diffs = tempGroupAttribute.compareTo(newGroupAttribute);
						if (diffs > 0) {
							pbAs = true;
						}
					} else {
						if (!newGroupAttribute.equals("") && (tempGroupAttribute.equals("")) ) {
							pbAs = true;
						}
					}
					if (pbAs){
						((PanelAttribut)describe.getRep()).addSeparator();
					}
					newGroupAttribute = tempGroupAttribute;
				} // if ( ...

				AttributeIDL tmpAtt = datt.getAttribut();
				AttributComponent rep = datt.getRep();
				// Attributes added by the user exit get a component here. Those components are
				// never registered as listened components.
				if (rep ==null)
				{
					String tmpobj = FilterAttributeOrder.getObjectNameFromViewIndex(i);
					rep = new AttributComponent(datt.getAttribut(),tmpobj);
					describe.putAttributRep(tmpobj,datt,rep);
					rep.getLabel().setVisible(datt.getAttribut().visible);
					rep.getInputRep().setVisible(datt.getAttribut().visible);
				}

				//the same computation that in initialize
				if (tmpAtt.required && tmpAtt.updatable) {
					listOfMandatory.addElement(rep);
				}
				if(rep != null )
					((PanelAttribut)describe.getRep()).addLine(rep, tmpAtt.required && tmpAtt.updatable);

				if (ENOVServerFlags.isAttributeSeparatorActivated())
					{
			
                           if( nb - i == 1 ) {
                                 if (rep.getInputRep().isVisible() == false && ((PanelAttribut)describe.getRep()).getPrevVisibleComponent() != null )
                                    ((PanelAttribut)describe.getRep()).updateLayoutConstraintsOfLastVisibleObject(((PanelAttribut)describe.getRep()).getPrevVisibleComponent());
                            }

                        }


				}
	}
	  public VPMFilterAttributeOrder getFilterAttributeOrder() {
			   return FilterAttributeOrder;
		    }

}
