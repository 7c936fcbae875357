package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.VPMClashServices;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * This class implements the New Clash Analysis Command.
 */
public class ClashAnalysisCmd extends Command implements ActionListener,
                                                         InstanceSelectedEventListener {

  // Trace to control what message are traced...

  private static Trace ClashTrace = Trace.getInstance("ClashTrace");

  // Clash services used to run the analysis and display its feedback
  private VPMClashServices _clashServices = null;
  /**
   * Set from the latest instance selection event; only InstanceSelected writes it, and start never
   * reads it.
   */
  protected boolean readOnly = false;

  protected LogonEvent logon;

  protected OKCancelCommandDialog dialog;
  protected final String TITLE 
      = VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle");

  // Current Value of ClashClearance in Preferences tree
  private float _ClashClearance  = 0.0f;

  // For info display
  private Vector _listOfMessages;


  /**
    * The Empty Constructor function
    *
    */
  public ClashAnalysisCmd() {

      // The constructor never throws: if the clash services cannot be obtained the field stays
      // null and start reports a connection error instead.
      ClashTrace.println("ClashAnalysisCmd.ClashAnalysisCmd BEGIN ");

      // Get the clash services
      ClashTrace.println("Get the VPMClashServices...");
      try {
        _clashServices = VPMClashServices.getClashServices();

      } catch (Exception e) {
        ClashTrace.println("ERROR: Cannot get the VPMClashServices");
        ClashTrace.println(e.getMessage());
        _clashServices = null;
        // Returning here leaves _ClashClearance at 0.0f, so no default clearance is read.
        return;
      }

      ClashTrace.println("VPMClashServices OK");

      // Get the Clearance default values from VPMClashServices...
      ClashTrace.println("Read the default clearance value");
      // Always true once the try succeeded unless getClashServices itself returned null, in which
      // case the clearance also stays 0.0f.
      if (_clashServices != null) {
        _ClashClearance = _clashServices.getClashClearance();
      }

      ClashTrace.println("Clearance Clash: " + _ClashClearance);

      ClashTrace.println("ClashAnalysisCmd.ClashAnalysisCmd END");

  } // end of constructor

  /**
   * This method returns the delete status.
   * @return <code>false</code>, this command object is not deletable.
   */
  public boolean isDeletable() {
    ClashTrace.println("ClashAnalysisCmd.isDeletable");
    return false;
  }

  /**
   * This method returns the actual name of the command object.
   */
  public String getName() {
    ClashTrace.println("ClashAnalysisCmd.getName");
    return TITLE;
  }

  /**
   * Creates the command dialog and registers this command on its buttons.
   */
  public void initialize() {

    ClashTrace.println("ClashAnalysisCmd.initialize BEGIN");
    // Cached here because checkLock compares lock owners against this logon's user name; checkLock
    // must not run before initialize.
    logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();

    // The dialog is built once per command and released in cleanup; stop only unlinks it from the
    // master catlet.
    dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),TITLE);
    dialog.getContentPane().validate();
    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.cancelButton.addActionListener(this);
   
    ClashTrace.println("ClashAnalysisCmd.initialize END");
  }

  /**
   * The Start method. Runs the clash analysis on the selected instances
   * and displays the report.
   */
  public void start() {

    ClashTrace.println("ClashAnalysisCmd.start BEGIN");

    // Check if the proxy is not null
    // Otherwise, we have a problem during the bind on the clash idl
    ClashTrace.println("Check if the connection is done with"
		       + " the enovia server through the clash idl...");
    // Must come before any use of _clashServices, since start later calls startAnalysisFeedbacks
    // and displayReportMessage on it.
    if (_clashServices == null) {
      ClashTrace.println("ERROR: The VPMClashServices is null, the bind on the clash idl failed");

      // Display a message to inform the user
      CommonSupport.sendNonAckMessage(1, 
                      VpmLanguage.VPMClashRB.getString("clash.error.connectToServer"));

      // Every exit path fires the same CommandEvent so the command always ends, even on error.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

      ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
      return;
    }

    // After this point every return must call hideWaitingCursor, or the cursor stays busy.
    CommonSupport.showWaitingCursor();


    // Filter the context in which the command can be used...
    // Mode 0: the command is ALWAYS enable
    // Mode 1: Root Product without config => the analysis is run
    // Mode 2: Root Product with config => ERROR message, the command stops
    // Mode 3: Configurable View => WARNING message, the command stops
    // Mode 4: Configuration Handler => the analysis is run
    int configMode = 0;

    // Check if the Clash Analysis Command must be enable in all mode...
    if (VPMClashServices.clashAnalysisCommandEnable()) {
        configMode = 0;
    } else {
        // Returns 1 to 4 for a known context, or -1 when the context cannot be read.
        configMode = getCurrentConfig();
    }

    switch(configMode) {

    case 0:
        ClashTrace.println("The command is enable whatever the configuration context");
        break;

    case 1:
        ClashTrace.println("Config Context mode 1: Root Product without config");
        break;

    case 2:
        ClashTrace.println("Config Context mode 2: Root Product with config");

        // Display a message to inform the user
        CommonSupport.sendNonAckMessage(1,
                            VpmLanguage.VPMClashRB.getString(
                                         "clash.simple.warning.configurableContext"));

        // Mode 2 sends the message at level 1 and mode 3 at level 0; both use the same text key.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        CommonSupport.hideWaitingCursor();
        return;
        
    case 3:
        ClashTrace.println("Config Context mode 3: Configurable View");

        // Display a message to inform the user
        CommonSupport.sendNonAckMessage(0,
                            VpmLanguage.VPMClashRB.getString(
                                         "clash.simple.warning.configurableContext"));

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        CommonSupport.hideWaitingCursor();
        return;

    case 4:
        ClashTrace.println("Config Context mode 4: Configuration Handler");
        
        break;

    // Any value other than 0 to 4 ends up here as well as -1.
    case -1:
    default:
        ClashTrace.println("The current configuration context of the product editor "
            + "cannot be read");

        // Display a message to inform the user
        CommonSupport.sendNonAckMessage(1,
                            VpmLanguage.VPMClashRB.getString(
                                         "clash.simple.error.cannotReadConfigContext"));

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        CommonSupport.hideWaitingCursor();
        return;
    }


    // for info display
    _listOfMessages = new Vector();

    CellTree[] instances = null;

    // Returns null when nothing is selected; the command then ends without running the
    // analysis.
    instances = _getFiltrableObjects();
    if (instances == null) {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      CommonSupport.hideWaitingCursor();
      return;
    }
    // Number of Selected Instances
    int numSelInstances = instances.length;
    ClashTrace.println("Number of selected instances:" + numSelInstances);
    // Converts the part uuids...
    XNode[] xNodesOfSelectedInstances = new XNode[numSelInstances]; 
    for(int i=0; i<numSelInstances; i++){
      xNodesOfSelectedInstances[i] = instances[i].getXNode();
    }

    // First get the return messages...
    StringBuffer errorMsg = new StringBuffer();

    // Every failure inside this block is only traced; execution always falls through to the report
    // display below.
    try {

        // Call the function with the 2 vectors
        byte[] returnMessage =  new byte[0];
        Vector objectsToProcess = new Vector();
        int numOfFirstSelectedVector = 0;
        ClashJobObjSeqHolder partsInErrRef = new ClashJobObjSeqHolder();

        // Create the proxy
        ClashServicesProxy clashServicesProxy = new ClashServicesProxy();

        Vector _allPartUuid  = new Vector();

        // The Part( or Product) uuids (NOT the unselected product)
        ClashTrace.println("Convert the XNode seq into UUID vector...");
        for (int i = 0; i < numSelInstances; i++) {

            // The UUID sent is that of the last node of each instance path, so for a path of 3
            // nodes it is Nodes[2].
            int lenXNode = xNodesOfSelectedInstances[i].Nodes.length;
        
            // Get Last node
            _allPartUuid.addElement(xNodesOfSelectedInstances[i].Nodes[lenXNode - 1].UUID);
        }

        // Call the method with the 2 vectors (Not the unselected product)
        ClashTrace.println("Calling proxy ClashAnalysisOnPartList...");

        // returnMessage, objectsToProcess and numOfFirstSelectedVector are passed empty or zero;
        // only errorMsg and partsInErrRef are read back afterwards.
        short callResult = clashServicesProxy.clashAnalysisOnPartList(
                                                _allPartUuid,
                                                returnMessage,
                                                objectsToProcess,
                                                numOfFirstSelectedVector,
                                                _ClashClearance,
                                                errorMsg,
                                                partsInErrRef);

        // Check the external return message
        ClashTrace.println("CallResult : " + callResult);

        // Check the internal return message
        if ((callResult != 0 )||( partsInErrRef == null )||( errorMsg == null )) {
            ClashTrace.println("Error in proxy.clashAnalysisOnPartList");
            throw new Exception("Error in proxy.clashAnalysisOnPartList");
        }

        // A null value with a zero callResult is treated as no feedback and not as an error.
        if (partsInErrRef.value != null) {

            // Parts in Error are filled
            ClashTrace.println("ClashJobObjSeq Size : "+partsInErrRef.value.length);
            // And call the feedback
            _clashServices.startAnalysisFeedbacks(partsInErrRef);

        } else {
            ClashTrace.println("ClashJobObjSeqHolder.value is null !!!");
        } 

     } catch(VPMServerException e) {
        ClashTrace.println("ClashAnalysisCmd.start END with ERROR");

         String erMess = e.toString();  
        ClashTrace.println("VPMServerException : "+erMess);

     } catch (SystemException e) {
         String erMess = e.toString();  
        ClashTrace.println("SystemException : "+erMess);

     } catch (Exception e) {
         String erMess = e.toString();  
        ClashTrace.println("Exception : "+erMess);
     }
     
    byte[] returnEnoviaLinkServer = null;


    String errMess;

    // errorMsg is created before the try and never reassigned, so this branch is taken when the
    // buffer is still empty.
    if (errorMsg == null || errorMsg.length() == 0)  {
      ClashTrace.println("The return message was empty");
      errMess="An error occured during the clash analysis process";     
    }
    else {
      errMess = errorMsg.toString();
      ClashTrace.println("Return Message: <<"+ errMess + ">>");
    }

    // The message is displayed even after an exception, holding whatever text the proxy had
    // appended before failing.
    _listOfMessages.addElement(new String(errMess + "\n\n"));
    _clashServices.displayReportMessage(_listOfMessages);

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    CommonSupport.hideWaitingCursor();

    ClashTrace.println("ClashAnalysisCmd.start END");

  } // end of start()

  public void stop() {
    ClashTrace.println("ClashAnalysisCmd.stop BEGIN");
    // Undoes the link made by the dialog, which stopCommandOnClose set up in initialize.
    dialog.unlinkToComponent(getMasterCATlet());
    ClashTrace.println("ClashAnalysisCmd.stop END");
  }

  /**
   * This method is called when the command is disposed.
   */
  public void cleanup() {
    ClashTrace.println("ClashAnalysisCmd.cleanup BEGIN");
    // Listener removal mirrors initialize; dialog must not be null here, so initialize has to have
    // run.
    dialog.OKButton.removeActionListener(this);
    dialog.cancelButton.removeActionListener(this);
    dialog.dispose();
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()
                                             .removeInstanceSelectedListener(this);
    ClashTrace.println("ClashAnalysisCmd.cleanup END");
  }

  public void suspend() { 
    ClashTrace.println("ClashAnalysisCmd.suspend");

  }

  public void resume() {
    ClashTrace.println("ClashAnalysisCmd.resume");
  }


  // ############ ACTION LISTENER ########################
  // #####################################################
  public void actionPerformed(ActionEvent event) {

    ClashTrace.println("ClashAnalysisCmd.ActionEvent BEGIN");

    ClashTrace.println("ClashAnalysisCmd.ActionEvent END");
  }

  // ################ INSTANCE SELECTION LISTENER ########
  //#####################################################


  public void InstanceSelected(InstanceSelectedEvent event) {
    ClashTrace.println("ClashAnalysisCmd.InstanceSelected BEGIN");
    CellTree[] CellsSelected = null;
    // Type 1 is a selection change; type 2 clears readOnly unconditionally.
    switch (event.getType()) {
      case InstanceSelectedEvent.SELECTED :
          CellsSelected = event.getCellsSelected(); 
          // when there is only one insertion point in the PE
          if (CellsSelected == null 
                  || CellsSelected.length != 1 
                  || !checkLock(CellsSelected[0],1,2)) 
          {
              // Anything other than exactly one selected cell whose lock check passes makes the
              // command read-only.
              readOnly = true;
          } else {            
            // Even a selectable cell stays read-only unless its type is 3 or 4.
            if (CellsSelected[0].getType() == 3
                || CellsSelected[0].getType() == 4) 
            {
               readOnly = false;
            } else {
                readOnly = true;
            }
  
          }
          break;

      case InstanceSelectedEvent.UNSELECTED:
          readOnly = false;
          break;
      default :
          break;
    }
    
    ClashTrace.println("ClashAnalysisCmd.InstanceSelected END");
  }

  // #### A part is selectable when the requested lock substatus
  // is set and the part is either unlocked or locked
  // by the current user.
  protected boolean checkLock(CellTree node, int bit1, int bit2) {
    ClashTrace.println("ClashAnalysisCmd.checkLock BEGIN");
    boolean isSelectable = false;
    if (node.getLockStatus() != null) {
       // bit1 and bit2 are substring bounds, so (1,2) reads the single character at index 1; a
       // shorter substatus throws StringIndexOutOfBoundsException.
       String substatus =  node.getLockStatus().substatus.substring(bit1, bit2);
       if (node.getLockStatus().owner.length() == 0 
           && substatus.equals("1"))
      {
           isSelectable = true;
      }
      else if ((node.getLockStatus().owner.toLowerCase()).equals(logon.getUserName().toLowerCase()) 
                && substatus.equals("1"))
      {
           isSelectable = true;
      }
    }  
    ClashTrace.println("ClashAnalysisCmd.checkLock END");
    return isSelectable;
  }

  // ############## Protected Methods   ##################
  // #####################################################

  protected ConfigModel getConfigModel() {
    return ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel();
  }
 
  /**
   * The same selection array is returned as is; callers get null, not an empty array, when nothing
   * is selected.
   */
  protected CellTree[] _getFiltrableObjects() {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()
                                                 .getCurrentSelection() != null) {
      return ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()
                                                      .getCurrentSelection();
    }
    return null;    
  }
 
  protected Node getFiltrableObject() {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()
                                                 .getCurrentSelection() != null)
    {
      CellTree[] tabNode = ((VpmApplicationCATlet)getMasterCATlet())
                                .getItemInstanceModel().getCurrentSelection();
      // Only the first selected cell is used, and it must have at least one node in its path.
      XNode xnode=tabNode[0].getXNode();
      int   lg=xnode.Nodes.length; 
      return xnode.Nodes[lg-1]; //return the last node of the path
    }
    return null;
  }

  /**
   * Method created to retrieve the current configuration context(CH, CV or nothing  )
   * in order to allow or not the usage of the command
   */
  protected int getCurrentConfig()
  {
      ClashTrace.println("ClashAnalysisCmd.configContext BEGIN");
      // Cases
      // 1 - PE open on a PRC, without CV 
      // 2 - PE open on a PRC, WITH CVs 
      // 3 - PE open on a CV 
      // 4 - PE open on a CH


      // The catlet gives access to the product context model (for CH)
      // and to the configurable object (for CV)
      VpmApplicationCATlet catlet = (VpmApplicationCATlet) this.getMasterCATlet();

      // Test 4 : Configuration Handler is NOT null in that case : 
      String chName = catlet.getProductContextModel().getCurrentCH();
      
      // A configuration handler takes priority: when one is set, the other contexts are not
      // examined.
      if ((null != chName) && (chName.length() > 0)) {
          ClashTrace.println("CASE 4");
          ClashTrace.println("PE open on a CH");
          ClashTrace.println("CH name: >" + chName + "<");
          return 4;
      }

      //Other cases, using the VPMCurrentConfigContext
      VPMCurrentConfigContext configContext = (VPMCurrentConfigContext) catlet;
      if (null == configContext) {
           ClashTrace.println("Error in reading the current config context");
           return -1;
      }

      // Test 3 : Configurable View is NOT null in that case
      VpmXNodeInterface reducedView = configContext.getConfigurableObject();	
      // A null configurable object means the editor is on a root product, so the config tree
      // decides between case 1 and case 2.
      if (null == reducedView) {
        ClashTrace.println("CASE 1 or 2");
        ClashTrace.println("PE open on a PRC");
      } else {
        
        XNode myXNode = reducedView.getXNode();
        if (null == myXNode) {
          ClashTrace.println("problem getting Xnode");
          return -1;
        }

        ClashTrace.println("CASE 3");
        ClashTrace.println("PE open on a CV");
        ClashTrace.println("CV name: >" + myXNode.Name +"<");
        ClashTrace.println("ClashAnalysisCmd.configContext END");
        return 3;
      }
     

      // This assigns the inherited models field as a side effect of reading the context.
      models = new Model[1];
      ((Object[]) models)[0] = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel();

      // Use the ConfigServer to read the config tree of the root product
      Node tabNode= (((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass())
                           .getNode();
         // size > 0 with CVs, 0 without CV

      try {
           ConfigServer myConfigServer = new ConfigServer();
           // An empty config tree gives case 1 and any non-empty tree gives case 2.
           int size = myConfigServer.getConfigTree(tabNode).length;  
           ClashTrace.println("Size of the config Tree: " + size);

           if (size == 0) {
            ClashTrace.println("CASE 1");
            ClashTrace.println("PE open on a PRC without CVs");
           return 1;
           }

           ClashTrace.println("CASE 2");
           ClashTrace.println("PE open on a PRC with CVs");
           return 2;

      } catch (ENOVGeneralException g) {
          String erMess = g.toString();
          ClashTrace.println("ENOVGeneralException : "+erMess);

      } catch (SystemException s) {
          String erMess = s.toString();
          ClashTrace.println("SystemException : "+erMess);
      }
          
      // Reached only when the config server throws one of the caught exceptions.
      return -1;

  } // end of getCurrentConfig()

}
