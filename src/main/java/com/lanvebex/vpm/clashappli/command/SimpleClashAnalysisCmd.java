/*
 * Runs a clash analysis on the instances selected in the product editor and shows the result to
 * the user. The constructor binds to the clash services and reads the clearance once. start checks
 * that binding, then checks the configuration context: it calls getCurrentConfig unless the
 * services enable the command everywhere. It then turns each selected node into the UUID of the
 * last entry of its XNode's Nodes array and passes those UUIDs and the clearance to a new
 * ClashServicesProxy. Returned jobs go to the feedback services, and the proxy's message, or a
 * fallback text, is displayed through the clash services. Every return from start fires an
 * UNSELECTED command event. initialize builds the dialog that stop detaches and cleanup disposes,
 * so it must run before them.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.VPMClashServices;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Command which runs a clash analysis on the instances
 * selected in the product editor
 */
public class SimpleClashAnalysisCmd extends Command
       implements ActionListener {
   
   /**
    * One static trace named ClashTrace, shared by every instance of the command.
    */
   private static Trace ClashTrace = Trace.getInstance("ClashTrace");
   
   // The proxy used to get the clash services
   private VPMClashServices _clashServices = null;
   
   protected LogonEvent logon;
   /**
    * Created in initialize, detached in stop and disposed in cleanup; stop and cleanup dereference
    * it, so initialize must have run first.
    */
   protected OKCancelCommandDialog dialog;
   /**
    * Read from the configuration resource bundle when the command is built; used both as the
    * command name and as the dialog title.
    */
   protected final String TITLE = 
      VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle");
    
   // The clearance value used for the clash analysis.
   private float _ClashClearance = (float)0.0;
   
   /*
    * Constructor: Get the Vpm Clash Services
    */
   public SimpleClashAnalysisCmd() {
      
      ClashTrace.println(
         "SimpleClashAnalysisCmd.SimpleClashAnalysisCmd BEGIN ");
    
      ClashTrace.println("Get the VPMClashServices...");
      
      try {
         // If getClashServices throws, the catch leaves the field null and returns before the
         // clearance is read, so _ClashClearance stays 0.0 and start later reports the connection
         // error instead of running.
         _clashServices = VPMClashServices.getClashServices();
      } 
      catch(Exception e){
         ClashTrace.println(
            "ERROR: Cannot get the VPMClashServices");
         ClashTrace.println( e.getMessage() );
         _clashServices = null;
         return;
      }
         
      ClashTrace.println("VPMClashServices OK");
      
      ClashTrace.println("Read the default clearance value");
      
      // This test also covers a getClashServices call that returns null without throwing; the
      // clearance then keeps its 0.0 default as well.
      if (_clashServices != null)
         _ClashClearance =  _clashServices.getClashClearance();
    
      ClashTrace.println("Clearance Clash: " +_ClashClearance);
      
      ClashTrace.println(
         "SimpleClashAnalysisCmd.SimpleClashAnalysisCmd END");
               
   }
    
   // Command can't be deleted
   public boolean isDeletable() {		
      ClashTrace.println(
         "SimpleClashAnalysisCmd.isDeletable");
      return(false);
   }
	
   // The name of the Command
   public String getName() {
      ClashTrace.println(
         "SimpleClashAnalysisCmd.getName");
      return(TITLE);
   }
    
    
   public void initialize() {
      ClashTrace.println(
    	  "SimpleClashAnalysisCmd.initialize BEGIN");
      // The master CATlet is cast to SubstituteInstanceCATlet here and to Component below, so this
      // command only works under a master that is both; any other master throws
      // ClassCastException.
      logon = ((SubstituteInstanceCATlet) 
            getMasterCATlet()).getLogonEvent();
    
      dialog = new OKCancelCommandDialog(
            (Component) getMasterCATlet(),
            TITLE);
      dialog.getContentPane().validate();
      dialog.stopCommandOnClose(this);
      // The command listens to both buttons; cleanup removes these same two listeners before it
      // disposes the dialog.
      dialog.OKButton.addActionListener(this);
      dialog.cancelButton.addActionListener(this);
      ClashTrace.println(
            "SimpleClashAnalysisCmd.initialize END");
   }

   /*
    * Create the report if the IDL connection is OK
    * and if the configuration is correct.
    * Send error messages else.
    */
   public void start() {
	   
      ClashTrace.println(
         "SimpleClashAnalysisCmd.start BEGIN");
	        
      ClashTrace.println("Check if the connection is done "
            +"with the enovia server through the clash idl...");
    
      // A failed bind in the constructor ends the command here: the user gets a message, the
      // command is unselected, and no wait cursor needs hiding because it has not been shown yet.
      if( _clashServices==null) {
         ClashTrace.println("ERROR: The VPMClashServices is null, "
               +"the bind on the clash idl failed");
         CommonSupport.sendNonAckMessage(
            1,
            VpmLanguage.VPMClashRB.getString(
                  "clash.error.connectToServer"));                 
         fireCommandEvent(
            new CommandEvent(this, this, CommandEvent.UNSELECTED));
         ClashTrace.println(
            "SimpleClashAnalysisCmd.start END with ERROR");                
         return;
      }
                     
      // Display a wait cursor
      CommonSupport.showWaitingCursor();
             
      // Check the configuration context
      int currentConfigContext;
      
      // When the services enable the command in every context, the context check is skipped by
      // forcing 0; otherwise getCurrentConfig yields 1 to 4, or -1 when it cannot read the
      // context.
      if (_clashServices.clashAnalysisCommandEnable()==true){
         currentConfigContext = 0;
      }
      else{	 
         currentConfigContext = getCurrentConfig();
      }
		 
      // Contexts 0, 1 and 4 go on to the analysis. Contexts 2 and 3 stop with the
      // configurable-context warning, sent with first argument 1 for case 2 and 0 for case 3. Any
      // other value, including -1, stops with the cannot-read error. Each stopping branch hides
      // the wait cursor shown above before it returns.
      switch (currentConfigContext) {
         // The command is enable in all the context
         case 0:  {
            ClashTrace.println(
               "The command is enable whatever the configuration context");
            break;
         }
            
         // Root Product without configuration 
         case 1:  {
            ClashTrace.println(
               "Config Context mode 1: Root Product without config");
            break;
         }
            
         // Root Product with configuration
         case 2:  {
            ClashTrace.println(
               "Config Context mode 2: Root Product with config");
            CommonSupport.sendNonAckMessage(
               1,
               VpmLanguage.VPMClashRB.getString(
                  "clash.simple.warning.configurableContext"));
            fireCommandEvent(
               new CommandEvent(this,this,CommandEvent.UNSELECTED));
            CommonSupport.hideWaitingCursor();
            return;
         }

         // Configurable View
         case 3:  {
            ClashTrace.println(
               "Config Context mode 3: Configurable View");
            CommonSupport.sendNonAckMessage(
               0,
               VpmLanguage.VPMClashRB.getString(
                 "clash.simple.warning.configurableContext"));
            fireCommandEvent(
               new CommandEvent(this,this,CommandEvent.UNSELECTED));
            CommonSupport.hideWaitingCursor();
            return;
         }

         // Configuration Handler
         case 4:  {
            ClashTrace.println(
               "Config Context mode 4: Configuration Handler");
            break;
         }

         // Default: the configuration context cannot be read
         default:  {
            ClashTrace.println(
               "The current configuration context of the product editor "
               +"cannot be read");
            CommonSupport.sendNonAckMessage(
               1,
               VpmLanguage.VPMClashRB.getString(
                  "clash.simple.error.cannotReadConfigContext"));        
            fireCommandEvent(
               new CommandEvent(this,this,CommandEvent.UNSELECTED));
            CommonSupport.hideWaitingCursor();
            return;
         }
      } //end of switch
      
           
      // To display the return message of the clash analysis
      _listOfMessages = new Vector();
     
      // Get the instances currently selected
      // and transform it into XNode sequence
      int i;
      
      // With an empty selection both arrays below are empty and the proxy is still called, with an
      // empty UUID vector.
      SubstituteInstanceTreeNode nodes[] = ((SubstituteInstanceCATlet) 
      getMasterCATlet()).getSubstituteInstanceModel().getSelectedNodes();
    
      int nbSelectedInstance = nodes.length;
      ClashTrace.println("Number of selected instances:"
         +nbSelectedInstance);
         
      XNode[] XNodeSeq = new XNode[nbSelectedInstance];
    
      for (i=0 ; i<nbSelectedInstance ; i++) {
         XNodeSeq[i] = nodes[i].getXNode();
      }
		  
      // Return value from the method clashAnalysisOnPartList
      StringBuffer returnMessage = new StringBuffer();
      // Starts at -1 and only becomes 0 when the proxy itself returns 0.
      short CallResult = -1;
      
      try {
         // The analysis is requested with no option bytes, an empty job vector and mode 0; only
         // the UUIDs and the clearance change from run to run.
         byte[] options = new byte[0];
             
         Vector jobs = new Vector();
         int mode = 0;
         // A holder used as an out parameter: after the call, results.value carries the job
         // sequence the proxy produced.
         ClashJobObjSeqHolder results = new ClashJobObjSeqHolder();

         // A default proxy is needed to call clash services
         ClashServicesProxy proxy = new ClashServicesProxy();
          
         Vector UUIDVector = new Vector();
         
         // Convert the sequence of XNode into a vector of Uuid
         int size;
        
         ClashTrace.println("Convert the XNode seq "
         +"into UUID vector...");
            
         for (i=0 ; i<nbSelectedInstance ; i++) {
            size = XNodeSeq[i].Nodes.length;
            // Only the last Node of each XNode is kept. For example, an XNode whose Nodes array
            // has three entries contributes Nodes[2].UUID.
            UUIDVector.addElement(XNodeSeq[i].Nodes[size-1].UUID);
  	 }
        
       // Call the method on the default clash proxy
       ClashTrace.println(
         "Calling proxy ClashAnalysisOnPartList...");
       
        // returnMessage is passed as a StringBuffer so the proxy can write its text into it. That
        // text is shown after the try whether or not the call succeeded.
        CallResult = 
           proxy.clashAnalysisOnPartList(UUIDVector,
               options,
               jobs, 
               mode, 
               _ClashClearance,
               returnMessage,
               results);
  
        ClashTrace.println("CallResult : "+CallResult);
      
        // Regarder si cet appel doit etre traite 
        // par le catalyst ou non ??
        if (CallResult!=0 || results == null
                || results == null){
           // A non-zero result is turned into an exception so control jumps to the generic catch
           // and the feedback step is skipped; the message display after the try still runs.
           ClashTrace.println(
             "Error in proxy.clashAnalysisOnPartList");
           throw new Exception(
             "Error in proxy.clashAnalysisOnPartList");
        }
         
        else 
        {        
           // A successful call with a null job array is only traced: no feedback starts, but the
           // return message is still shown.
           if (results.value != null) {
              ClashTrace.println(
                 "ClashJobObjSeq Size : "+results.value.length);
              
              // Call the feedback services 
              // after having received the reports
              _clashServices.startAnalysisFeedbacks(results);
           } 
           else{
              ClashTrace.println(
                  "ClashJobObjSeqHolder.value is null !!!");  
           }
         }
    }
 
    catch(VPMServerException e){
       // Server, CORBA system and other failures are only traced. Each falls through to the
       // message display, which uses the generic error text when the proxy wrote nothing.
       ClashTrace.println(
          "SimpleClashAnalysisCmd.start END with ERROR");
       String Error = e.toString();
       ClashTrace.println("VPMServerException : "+Error);
    }
       
    catch(SystemException e){
       String Error = e.toString();
       ClashTrace.println("SystemException : "+Error);
    }
    
    catch(Exception e){
       String Error = e.toString();
       ClashTrace.println("Exception : "+Error);
    }
      
   String rMessage = null;
   Object listOfContent=null;
   Object listOfRelation=null;
 
   // After the clash analysis, on a success or on a failure,
   // a string is sent back to display this result.
   // No string to display: create a specific error message
   if (returnMessage == null || returnMessage.length() == 0) {
      // returnMessage is created before the try and never reassigned, so this branch runs when
      // the buffer is still empty.
      ClashTrace.println(
          "The return message was empty");
      rMessage = 
        "An error occured during the clash analysis process";
   }else{		  
      rMessage = returnMessage.toString();
      ClashTrace.println("Return Message: <<"+rMessage+">>");
   }
			
   // Build the warning message
   _listOfMessages.addElement(new String(rMessage+"\n\n"));
    
   // Then display the warning message
   _clashServices.displayReportMessage(_listOfMessages);
    	    
   // Change the state of the CommandEvent 
   fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	    	    
   // Restore the default cursor
   CommonSupport.hideWaitingCursor();
	   
   ClashTrace.println(
      "SimpleClashAnalysisCmd.start END");
   }
    
   public void stop() {
      ClashTrace.println(
         "SimpleClashAnalysisCmd.stop BEGIN");
      // Only detaches the dialog from the master CATlet; the dialog stays alive until cleanup
      // disposes it.
      dialog.unlinkToComponent(getMasterCATlet());
      ClashTrace.println(
         "SimpleClashAnalysisCmd.stop END");
   }
    
   public void cleanup() {
      ClashTrace.println(
         "SimpleClashAnalysisCmd.cleanup BEGIN");
      // Removing the listeners added in initialize before dispose leaves the dialog holding no
      // reference to this command.
      dialog.OKButton.removeActionListener(this);
      dialog.cancelButton.removeActionListener(this);
      dialog.dispose();
      ClashTrace.println(
         "SimpleClashAnalysisCmd.cleanup END");
   }
    
   public void suspend() {
      ClashTrace.println(
         "SimpleClashAnalysisCmd.suspend");
   }
	
   public void resume() {
      ClashTrace.println(
         "SimpleClashAnalysisCmd.resume");
   }
	
   public void actionPerformed(ActionEvent event) {
      ClashTrace.println(
         "SimpleClashAnalysisCmd.ActionEvent BEGIN");
      ClashTrace.println(
         "SimpleClashAnalysisCmd.ActionEvent END");
   }
	
   /**
    * Determines the Current Configuration Context.
    * 
    * @return Configuration Context
    */
   protected int getCurrentConfig() {
      // Classifies the editor's configuration context. It returns 4 when a configuration handler
      // name is set. With no configurable object it returns 1 or 2, depending on whether the root
      // product's config tree is empty. It returns 3 when the configurable object has an XNode,
      // and -1 when any read fails. The checks run in that order, so a non-empty handler name
      // gives 4 even when a configurable object also exists.
      ClashTrace.println(
         "SimpleClashAnalysisCmd.getCurrentConfig()");
           	             
      // Every early exit below returns this -1, which start treats as a context that cannot be
      // read.
      int configContext = -1;
           	
      VPMCurrentConfigContext current = 
         ((SubstituteInstanceCATlet) getMasterCATlet()).getCurrentConfigContext();
      
      String CHName = "";
           	
      // Verify if the reading of the current config context works fine
      if (null == current) {          		
         ClashTrace.println(
            "Error in reading the current config context");
         return configContext;
      }
         	    	
      CHName = current.getCHName();
      // A null or empty name counts as no handler; for example, a CHName of length 0 falls through
      // to the configurable-object test.
      if (null != CHName && CHName.length() > 0) {          			
          ClashTrace.println("CASE 4");
          ClashTrace.println("PE open on a CH");
          ClashTrace.println("CH name: >"+CHName+"<");
          return 4;
         }//endif 
                  
         VpmXNodeInterface confObj = current.getConfigurableObject();
         
         // No configurable object: the editor is open on a product
         if (null == confObj) {          		
           ClashTrace.println("CASE 1 or 2");               
           ClashTrace.println("PE open on a PRC");               
           
           models = new Model[1];
           models[0] = ((SubstituteInstanceCATlet) getMasterCATlet()).getConfigModel();
           
             VpmXNodeInterface currentProduct = current.getCurrentProduct();
               if (currentProduct == null) {
                  ClashTrace.println("Error in reading the current product");
                  return configContext;
               }

               XNode product = currentProduct.getXNode();
               // The root product is the last entry of the current product's Nodes array; its
               // config tree is then fetched through a new ConfigServer.
               Node rootProduct = product.Nodes[product.Nodes.length-1];  
               
               try {
                  ConfigServer configServer = new ConfigServer();
                            
                  // Only the tree's length matters: 0 entries gives context 1, and any other count
                  // gives 2, which start refuses.
                  int size = configServer.getConfigTree(rootProduct).length;
                  ClashTrace.println("Size of the config Tree: "+size);
                  
                  // The current product without config tree
                  if (size == 0) {
                     ClashTrace.println("CASE 1");
                     ClashTrace.println("PE open on a PRC without CVs");
                     configContext = 1; 
                  }
                  else{
                        ClashTrace.println("CASE 2");
                        ClashTrace.println("PE open on a PRC with CVs");
                        configContext = 2;
                     }

                  return configContext;
                  
               } catch (ENOVGeneralException e) {
                   // A failure while reading the tree leaves configContext at -1.
                   String Error = e.toString();
                     ClashTrace.println(
                        "ENOVGeneralException : "+Error);
                   return configContext;
               }
               catch(SystemException e){
                 String Error = e.toString();
                 ClashTrace.println("SystemException : "+Error);
                 return configContext;
              }
                              
         } //endif  
    	         
        XNode xConfObj = confObj.getXNode();
           	             
        // A configurable object without an XNode yields -1, not 3.
        if (null == xConfObj) {          		    		
           ClashTrace.println("problem getting Xnode");
           return configContext;    		
        }
           	    	
        // Configurable View
        ClashTrace.println("CASE 3");
        ClashTrace.println("PE open on a CV");
        ClashTrace.println("CV name: >"+xConfObj.Name+"<");
           	    	
        configContext = 3;
           	                                                 
        ClashTrace.println("SimpleClashAnalysisCmd.configContext END");
           	    
        return configContext;
   } //end of method
     
   /**
    * Recreated by start each time the context checks pass; it holds the single return message
    * passed to displayReportMessage.
    */
   private Vector   _listOfMessages;
}
