/*
 * Creates a new version of the selected item from a source part version, which comes either from
 * the clipboard or from a search dialog. start() checks the last selected cell, may build a date
 * chooser or an action chooser, then asks whether to use the part version on the clipboard; if
 * there is none, or the user says no, it opens the search dialog. actionPerformed handles the OK
 * and Cancel buttons of all three dialogs, and the creating paths end in executeNewVersionFrom,
 * which asks the model for the new version and marks it modified in the view. When the model
 * reports the created part version, partVerFromCreated records it on the catlet and captures it
 * against the current or chosen action. The selected cell and node, _fromRef and the two chooser
 * fields are shared state that ties start, the dialog callbacks and the creation event together.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.ActionChooser;
import com.lanvebex.vpm.config.command.view.CfgDateChooser;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener;

import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewVersionFromCommand extends Command implements ActionListener, ListSelectionListener, PartVerFromCreatedEventListener, WindowListener {
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersionFrom");
  
  private  String _pleaseSelectDate = VpmLanguage.VPMConfigRB.getString("pleaseSelectDate");

  private ItemInstanceModel myModel;
  private instanceClassView myView;
  private CommandManager myManager;
  private VpmApplicationCATlet myCatlet;
  private XNode mySelectedXNode;
  private CellTree mySelectedCell;

  /**
   * Object type passed to the search dialog when no clipboard source is used.
   */
  private String QueryObjectType = "ENOVIA_VPMPartVersion";
  private SearchController QueryCtrl;
  private OKCancelCommandDialog QueryDialog;
  private CfgDateChooser _dateChooser=null;
  private ActionChooser _actionChooser = null;
  
  /**
   * These defaults are overwritten from the model and catlet settings at the start of every run.
   */
  private boolean useDateChooser = true;
  private boolean useActionChooser = false;
  private Date date = null;
  private String action=null;
  private String priorActionName;

  /**
   * UUID of the last node in the selected XNode's path; setDateForNewVersion hands it to the
   * config model together with the chosen date.
   */
  private byte[] _iUidII = null;
  /**
   * Source part version for the new version, set from the clipboard in start or from the first
   * search result; every executeNewVersionFrom call passes it.
   */
  private XNode _fromRef = null;
  private XNode partcreatedxnode=null;

  private Trace cfgNewVersion = Trace.getInstance("CfgNewVersion");
//--------------------------------------------------------------
// Constructor
//--------------------------------------------------------------
  public NewVersionFromCommand() {
    // The inherited view and model arrays are sized for one entry each.
    views  = new ViewInterface[1];
    models = new Model[1];
    // start asks this manager whether the selected cell accepts a new version before doing
    // anything else.
    myManager = new CommandManager("version");
  }

//--------------------------------------------------------------
// initialize command
//--------------------------------------------------------------
  public void initialize() {
    cfgNewVersion.println("NewVersionFromCommand: initialize()",5);
    // initialize must run before start, because start and the callbacks use the model, view and
    // catlet fetched here without null checks; registering here lets partVerFromCreated receive
    // the model's creation events.
    myCatlet = (VpmApplicationCATlet) getMasterCATlet();
    myModel  = myCatlet.getItemInstanceModel();
    myView   = (instanceClassView) myCatlet.getSubView(instanceClassView.class);
    myModel.addPartVerFromCreatedEventListener(this);
  }
//--------------------------------------------------------------
// execute command
//--------------------------------------------------------------
  public void start()
  {
    cfgNewVersion.println("NewVersionFromCommand: start()",5);
    // Settings are read again on each start and both choosers are cleared, so a run never reuses
    // the previous run's dialogs.
    useDateChooser = myModel.getApplicDateSetting();
    useActionChooser = myCatlet.getPropertiesAutoPartVerCapture();
    _dateChooser = null;
    _actionChooser = null;

    cfgNewVersion.println("Use Date Chooser?  "+useDateChooser+" / Use Action Chooser?  "+useActionChooser,5);
    
    CellTree [] selectedCells = myModel.getCurrentSelection();
    
    // Only the last cell of the selection is used; with three selected cells that is index 2, and
    // an empty selection gives index -1 and an ArrayIndexOutOfBoundsException.
    mySelectedCell = selectedCells[selectedCells.length-1];
    
     if (myManager.isValidCommand(mySelectedCell)) {
        mySelectedXNode = mySelectedCell.getXNode();
               
       String actionName = myCatlet.getCurrentAction();

      // Three cases: no current action with auto capture on lets the user pick the action, through
      // the date chooser (last argument true) when dates are used or else the action-only chooser;
      // a current action gets its XNode resolved and only a date chooser if dates are used; no
      // action and no auto capture gives a date chooser only when dates are used. If no case
      // builds a chooser, the version is created directly later.
      if((useActionChooser)&&(actionName==null))
      {
        if(useDateChooser)
     	    _dateChooser = new CfgDateChooser((JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),true);
        
        else
          _actionChooser = new ActionChooser((JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName());
      }
      else if(actionName!=null)
      {
        // The action's XNode is fetched from the model only on first use and cached on the catlet;
        // partVerFromCreated relies on the same cache.
        XNode actionNameXNode=myCatlet.getCurrentActionXNode();
        if(actionNameXNode == null)
        {
          actionNameXNode = myModel.getActionXNode(actionName);
          myCatlet.setCurrentActionXNode(actionNameXNode);

        }
        myCatlet.setAutoCaptureVector(actionNameXNode);
        if(useDateChooser)
    	    _dateChooser = new CfgDateChooser((JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),actionName,false);
      }
      else if((!useActionChooser)&&(actionName == null)&&(useDateChooser)){
          
          _dateChooser = new CfgDateChooser((JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),false);
      }

      // This command listens to whichever chooser exists; actionPerformed tells the buttons apart
      // by event source.
      if(_dateChooser != null){
        _dateChooser.OKButton.addActionListener(this);
        _dateChooser.cancelButton.addActionListener(this);
      }
      else if(_actionChooser!=null){
        _actionChooser.OKButton.addActionListener(this);
        _actionChooser.cancelButton.addActionListener(this);
      }
      try {
        // A part version or part instance on the clipboard is offered as the source before any
        // search is opened.
        Transferable container = VPMClipboard.clipboard.getContents(this);
        if (container != null) {
          if (container.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
            XNodeFlavor xnodeFlv = (XNodeFlavor) container.getTransferData(VPMDatasFlavor.XnodeFlavor);
            
            if ((xnodeFlv.getType().equals("ENOVIA_VPMPartVersion"))||(xnodeFlv.getType().equals("VPMBOPartInstance"))) {
              NodeFlavor[] nodeFlv = xnodeFlv.getNodeFlavor();
              // For a part version the last NodeFlavor is used, for a part instance the one before
              // it; with four flavors that is index 3 or index 2. Its UUID is resolved by the
              // model into a part version XNode.
              int nbFlv = 1;
          	  if(xnodeFlv.getType().equals("VPMBOPartInstance"))
          	  	nbFlv =2;
              _fromRef = myModel.getXNode(nodeFlv[nodeFlv.length - nbFlv].s_uuid, "ENOVIA_VPMPartVersion");
              String message = VpmLanguage.VPMProductEditorRB.getString("UseCurrentQuestion1");

              Object[] objs = new Object[1];
              // The name of the last node in the source's path fills the question's single
              // placeholder.
              objs[0] = _fromRef.Nodes[_fromRef.Nodes.length - 1].Name;
              // yes/no question; 0 is the "yes" answer
              int ret = CATJOptionPane.showConfirmDialog(this.myCatlet, MessageFormat.format(message, objs), "", 0);
              // On yes, creation waits for the chooser's OK button, or happens at once when there
              // is no chooser; the command is then unselected and start returns, so the search
              // dialog is skipped.
              if (ret == 0)
              {
            	  if(_dateChooser != null)
            	  {
	            	  _dateChooser.centerDialog();
	                  _dateChooser.show();
            	  }
            	  else if(_actionChooser!=null)
            	  {
            	    _actionChooser.centerDialog();
          		    _actionChooser.show();	  
            	  }
            	  else
            		  executeNewVersionFrom(mySelectedXNode,_fromRef,mySelectedCell);
                  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
              }

            }
          }
        }
        /** ----------------------------------------------------------	**/
        /*	UI	: else the user has to select the XNode to use     	**/
        /** ----------------------------------------------------------	**/

        launchQueryPanel(QueryObjectType);
      }


      catch (Exception ie) {
        // Failures from the clipboard or the model are only printed, and on this path no
        // UNSELECTED event is fired.
        ie.printStackTrace();
      }
      
    }
    else
    {
      // An invalid cell gets a message and ends the command without opening any dialog.
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_object_norelease"));
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }
//--------------------------------------------------------------
//--------------------------------------------------------------
// PRIVATE
//--------------------------------------------------------------
  private void executeNewVersionFrom(XNode iXNode, XNode fromXNode, CellTree xnodeCellTree) {    
    cfgNewVersion.println("NewVersionFromCommand: executeNewVersionFrom()",5);
    XNode newVersion;
    
    try {

      // The model builds the new version of iXNode from fromXNode; marking the returned node in
      // the view shows it as changed.
      newVersion = myModel.newVersionFrom(iXNode, fromXNode, xnodeCellTree, 1);
      myView.setAsModified(newVersion);

      Object[] objs = new Object[1];
      objs[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersionFrom");
      // The command title is formatted into the status bar's success template.
      String flag_succes = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), objs);

      myCatlet.displayStatusBarMessage(flag_succes);
    }
    catch(Error err) {
      // Only Errors are caught here and shown in the status bar; exceptions pass on to the caller.
      myCatlet.displayStatusBarMessage(err.getMessage());
    }
  
  }

//--------------------------------------------------------------
// 	  launchQueryPanel
//		     -> opens the search dialog for the given object type
//--------------------------------------------------------------
  private void launchQueryPanel(String QueryObjectType) {
	  // Any date chooser built by start is closed and disposed before the search dialog opens.
	  if (_dateChooser != null) {
		  _dateChooser.hide();
		  _dateChooser.closeDialog();
    	  _dateChooser.setVisible(false);
    	  _dateChooser.dispose();
      }
    cfgNewVersion.println("NewVersionFromCommand: launchQueryPanel()",5);
    //	-- 
    //	1. create the query panel and its panel
    //	-- 
    QueryCtrl = new SearchController(this.myCatlet.getClientID(),this.myCatlet.getServerHost());

    
    // The search panel is sized at 700 by 450 pixels.
    QueryCtrl.setPreferredSize(new Dimension(700, 450));
    // listen to the SearchController in order to enable or disable the OKbutton
    QueryCtrl.addSelectionListener(this);
    //
    // set the current object type 
    //
    
    QueryCtrl.setCurrentObjectType(QueryObjectType);
    //	-- 
    //	2. create the dialog
    //	-- 
    QueryDialog = new OKCancelCommandDialog(this.myCatlet, "Search " + QueryObjectType);
    QueryDialog.add("Center", QueryCtrl.getGUI());

    QueryDialog.OKButton.addActionListener(this);
    // OK starts disabled; valueChanged enables it once the search has a selection.
    QueryDialog.OKButton.setEnabled(false);
    QueryDialog.OKButton.setDefaultCapable(true);

    QueryDialog.cancelButton.addActionListener(this);
    QueryDialog.addWindowListener(this);

    // The dialog is tied to the catlet and closing it stops this command; stop() later unlinks and
    // disposes it.
    QueryDialog.linkToComponent(this.myCatlet);
    QueryDialog.stopCommandOnClose(this);
    QueryDialog.centerDialog();

    //	-- 
    //	3. show the query panel
    //	-- 
    QueryDialog.show();
  }

  private void setDateForNewVersion(Date dateObj)
  {
    cfgNewVersion.println("NewVersionFromCommand: setDateForNewVersion()",5);   
    CfgModel cfgModel =  CfgStaticModel.getCfgModel();
    
    // If start never resolved a node, the last cell of the current selection is used instead.
    if(mySelectedXNode == null)
    {
      CellTree[] cellTree = myModel.getCurrentSelection();
      mySelectedCell = cellTree[cellTree.length - 1];
      mySelectedXNode = mySelectedCell.getXNode();
    }

    int numNodes = mySelectedXNode.Nodes.length;
    _iUidII = mySelectedXNode.Nodes[numNodes -1].UUID;

    // The date is registered with the config model for this UUID before the version is created.
    cfgModel.newVersion(dateObj,_iUidII);

    executeNewVersionFrom(mySelectedXNode,_fromRef,mySelectedCell);
  }
//--------------------------------------------------------------
//--------------------------------------------------------------
// EVENTS
//--------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {

    cfgNewVersion.println("NewVersionFromCommand: actionPerformed()",5);
    
    // The date chooser's OK needs a date: without one a warning is sent and the chooser is left
    // open; with one the version is created, the chooser's auto-capture vector is copied back to
    // the catlet and the chooser is closed.
    if ((_dateChooser!= null)&&(e.getSource().equals(_dateChooser.OKButton))) {
      date = _dateChooser.getDate();
      // The action is read only in the case where start built the chooser so the user could pick
      // an action.
      if((myCatlet.getCurrentAction()==null)&&(myCatlet.getPropertiesAutoPartVerCapture()))
          action = _dateChooser.getAction();
     

      if(date == null){
    	  CommonSupport.sendNonAckMessage(2, _pleaseSelectDate);
      }
      else
      {

    	  setDateForNewVersion(date);

    	  myCatlet.setAutoCaptureVector(_dateChooser.getAutoCaptureVector()); 
    	
          _dateChooser.closeDialog();
          _dateChooser.setVisible(false);
          _dateChooser.dispose();
          System.out.println("newVersionFrom successful");
        }
      }

    else if((_dateChooser!= null)&&(e.getSource().equals(_dateChooser.cancelButton)))
    {
      // Cancel restores the prior action name stored by the last capture in partVerFromCreated.
      myCatlet.setPriorActionName(priorActionName);
      _dateChooser.closeDialog();
      _dateChooser.setVisible(false);
      _dateChooser.dispose();
    }

    else if ((_actionChooser!= null)&&(e.getSource().equals(_actionChooser.OKButton)))
    {
      // The action chooser's OK creates the version at once, because this path has no date to
      // register.
      if((myCatlet.getCurrentAction()==null)&&(useActionChooser))
          action = _actionChooser.getAction();
      executeNewVersionFrom(mySelectedXNode,_fromRef,mySelectedCell);

      myCatlet.setAutoCaptureVector(_actionChooser.getAutoCaptureVector());
    	
      _actionChooser.closeDialog();
      _actionChooser.setVisible(false);
      _actionChooser.dispose();
    }
    else if ((_actionChooser!= null)&&(e.getSource().equals(_actionChooser.cancelButton)))
    {
      myCatlet.setPriorActionName(priorActionName);
      _actionChooser.closeDialog();
      _actionChooser.setVisible(false);
      _actionChooser.dispose();
    }
    else if (e.getSource() == this.QueryDialog.cancelButton) {
      if (_dateChooser != null) {
        _dateChooser.closeDialog();
      	_dateChooser.setVisible(false);
      	_dateChooser.dispose();
      }
      QueryDialog.cancelButton.removeActionListener(this);
      QueryDialog.removeWindowListener(this);

      CommonSupport.hideWaitingCursor();
     }
    else if (e.getSource() == this.QueryDialog.OKButton) {
      Vector lElement = QueryCtrl.getSelection();
      // Only the first selected search result becomes the source; if nothing is selected, nothing
      // happens apart from the final unselect.
      if (lElement.size() > 0) {
        _fromRef = (XNode) lElement.elementAt(0);
        if(_dateChooser != null)
        {
        	_dateChooser.centerDialog();
            _dateChooser.show();
        }
        else if(_actionChooser!=null)
        {
    	    _actionChooser.centerDialog();
    	    _actionChooser.show();	  
        }
        else
      	  executeNewVersionFrom(mySelectedXNode,_fromRef,mySelectedCell);
      }
    }
    // Every button path ends here, including the one that warned about a missing date.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void partVerFromCreated(PartVerFromCreatedEvent ev) {
    cfgNewVersion.println("NewVersionFromCommand: partVerFromCreated()",5);
    partcreatedxnode = ev.getXNode();
    if(partcreatedxnode==null)
      cfgNewVersion.println("partcreatedxnode is null");
    else
    {
      myCatlet.setPartCreatedXnode(partcreatedxnode);

      String actionName =myCatlet.getCurrentAction();
      // With a current action, the creation is captured against its XNode, which is resolved and
      // cached the same way as in start.
      if(actionName!=null)
      {
        cfgNewVersion.println("The value of actionName is " + actionName);
        XNode actionNameXNode=myCatlet.getCurrentActionXNode();
        if(actionNameXNode == null)
        {
          actionNameXNode = myModel.getActionXNode(actionName);
          myCatlet.setCurrentActionXNode(actionNameXNode);

        }
        myCatlet.capturePartCreation(actionNameXNode);
      }
      else if((actionName==null)&&(myCatlet.getPropertiesAutoPartVerCapture()))
      {
        System.out.println("The value of action is " + action);
        XNode actionXNode = null;
        if(_dateChooser!=null)
        {
          actionXNode = _dateChooser.getFirstXNode();
        }
        else if(_actionChooser!=null)
        {
          actionXNode = _actionChooser.getFirstXNode();
        }

        if(actionXNode!=null) {
          myCatlet.capturePartCreation(actionXNode);
          priorActionName = actionXNode.Name;
          myCatlet.setPriorActionName(priorActionName);
        }
      }
    }
  }

  /*
  / .. valueChanged on QueryCtrl
  */
  public void valueChanged(ListSelectionEvent e) {
    cfgNewVersion.println("NewVersionFromCommand: valueChanged()",5);
    // OK is enabled only while the search has at least one selected element, and focus then moves
    // to it.
    if (QueryCtrl.getSelection().size() == 0)
      QueryDialog.OKButton.setEnabled(false);
    else {
      QueryDialog.OKButton.setEnabled(true);
      QueryDialog.OKButton.requestFocus();
    }
  }

//--------------------------------------------------------------
// Command lifecycle
//--------------------------------------------------------------
  public void stop() {
    cfgNewVersion.println("NewVersionFromCommand: stop()",5);

    // QueryCtrl and QueryDialog are created together in launchQueryPanel, so a non-null QueryCtrl
    // means the dialog exists and must be released.
    if (QueryCtrl != null){
      QueryDialog.OKButton.removeActionListener(this);
      QueryDialog.cancelButton.removeActionListener(this);
      QueryDialog.unlinkToComponent(this.myCatlet);
      QueryDialog.dispose();
      QueryDialog.removeWindowListener(this);
    }
  }

  public void cleanup() {
  }

  public void suspend() {
  }

  public void resume() {
  }

  /*
  / .. Window listener
  */
  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  /**
   * Closing the search window does the same cleanup as its Cancel button.
   */
  public void windowClosing(WindowEvent e) {
    System.out.println("LCS windowClosed");
    if (_dateChooser != null) {
      _dateChooser.closeDialog();
      _dateChooser.setVisible(false);
      _dateChooser.dispose();

    }

    QueryDialog.cancelButton.removeActionListener(this);
    QueryDialog.removeWindowListener(this);

    CommonSupport.hideWaitingCursor();
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }


}
