/*
 * Toggles the lock state of the document CATlet's current nodes. Catalog nodes are handled one by
 * one through the catalog model, each locked or unlocked according to its own is_locked attribute.
 * All other nodes are locked or unlocked together through DocumentModel server calls, chosen from
 * the first node's is_locked value. When the SAVE_BEFORE_UNLOCK parameter is set and the server
 * reports changes, a modal dialog asks whether to save before unlocking. initialize must fill the
 * models and views slots before start runs, and actionPerformed records the dialog answer that
 * start reads once the dialog closes.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

/**
 * Runs as a one-shot command: start does the work and then signals UNSELECTED.
 */
public class LockUnlockCommand extends Command implements ActionListener
{
  private Node[] selections;
  /**
   * Status-bar messages for lock and unlock outcomes, read from the document-director resource
   * bundle.
   */
  private static final String lsuccessMsg = EnoviaLanguage.DocumentDirectorRB.getString("lockSuccess");
  private static final String lfailMsg = EnoviaLanguage.DocumentDirectorRB.getString("lockFailed");
  private static final String ulsuccessMsg = EnoviaLanguage.DocumentDirectorRB.getString("unlockSuccess");
  private static final String ulfailMsg = EnoviaLanguage.DocumentDirectorRB.getString("unlockFailed");
  /**
   * Result of the unlock call, used to choose the unlock status message.
   */
  boolean cmdSuccess =false;
  
  private OKCancelCommandDialog cmdDlg  = null;
  public DocumentCATlet catlet = (DocumentCATlet) getMasterCATlet();
  /**
   * Set to "1" by the dialog's OK button and to "0" by any other button; passed as the third
   * argument of the save-and-unlock server call.
   */
  private String doWeSave = "0";
  
  private final String str_yes    = BaseLanguage.getWidgetsString("Button_Yes");
  private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");

  private final String [] actions = {
                                        str_yes,
                                        str_cancel
                                    };
                                
  /**
   * Allocates single-slot model and view arrays, which initialize fills.
   */
  public LockUnlockCommand() {
    DocumentCATlet.trace.println("Entering LockUnlockCommand::LockUnlockCommand()");
    models = new Model[1];
    views = new ViewInterface[1];
    DocumentCATlet.trace.println("Exiting LockUnlockCommand::LockUnlockCommand()");
  }

  /**
   * The notebook sub-view is resolved by class, and the master model goes in models[0], which
   * start casts to DocumentModel.
   */
  public void initialize() {
    DocumentCATlet.trace.println("Entering LockUnlockCommand::initialize()");
    Class viewClass = null;
    try{
        viewClass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
    } catch(Exception e){
        System.out.println("Exception while processing initialize");
        e.printStackTrace();
    }
    views[0] = ((DocumentCATlet)getMasterCATlet()).getSubView(viewClass);
    models[0] = getMasterCATlet().getModel();
    DocumentCATlet.trace.println("Exiting LockUnlockCommand::initialize()");
  }


  /**
   * Registers itself as the active command, collects the XNodes of the current nodes and picks the
   * catalog or document branch from the first node.
   */
  public void start() 
  {
     DocumentCATlet.trace.println("Entering LockUnlockCommand::start()");
     ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
     XNode[] thisXNodes = null;
     try{
            DocumentCATlet.trace.println("Entering CheckDocumentCommand::startCommand()");
            DocumentCATlet masterCATlet = (DocumentCATlet)(this.getMasterCATlet());
            DocumentNode[] nodes = masterCATlet.getCurrentNodes();
            // The first node alone decides the branch and, for documents, whether lock or unlock
            // is sent for all nodes.
            DocumentNode status = nodes[0];
            System.out.println("XXXXX"+status.getStringValue("is_locked"));
            System.out.println("XXXXX"+status.getStringValue("V_IsCheckedIn"));
            thisXNodes = new XNode[nodes.length];

            for (int iK = 0; iK<nodes.length; iK++) {
               thisXNodes[iK] = nodes[iK].getXNode();
            }
            
            // These three node types are routed to the catalog model instead of DocumentModel.
            if(status.getNode().Type.equals("displaytypenodecatalog") || status.getNode().Type.equals("CATCatalogDescription")||status.getNode().Type.equals("CATCatalogChapter") )
            {
                CatalogModel catalogModel = ((DocumentCATlet)getMasterCATlet()).getCatalogController().getCatalogModel();
            XNode[] result=null;      
            // Keeps the first XNode returned for each node; only tmpResult[0] decides below
            // whether the change event is sent.
            XNode[] tmpResult = new XNode[nodes.length];
        	for (int iK = 0; iK<nodes.length; iK++) 
        	{
        	              // if it is not locked
        	            if(getAttributeValue(nodes[iK].getNode(),"is_locked").equals("0"))
        	            {
        	              // An is_locked value of "0" means unlocked, so the chapter gets locked;
        	              // any other value unlocks it.
        	              result=catalogModel.lockChapter(thisXNodes[iK]);
        	              // A call counts as successful when it returns an array whose first
        	              // element is not named "NO_DATA".
        	              if( result != null && !result[0].Name.equals("NO_DATA")) 
        	        	  {
        	    			  masterCATlet.displayStatusBarMessage(lsuccessMsg);
        	            	  
        	        	  } 
        	        	  else 
        	        	  {
        	        		  masterCATlet.displayStatusBarMessage(lfailMsg);
        	            	     
        	          	  }
        	             }
        	            else // it is already locked
        	            {
        	              result=catalogModel.unlockChapter(thisXNodes[iK]);
        	              if( result != null && !result[0].Name.equals("NO_DATA")) 
        	        	  {
        	    			  masterCATlet.displayStatusBarMessage(ulsuccessMsg);
        	            	   
        	        	  } 
        	        	  else 
        	        	  {
        	        		  masterCATlet.displayStatusBarMessage(ulfailMsg);    	            	     
        	          	  }
          	              			        	           
        	            }
        	            // A null result leaves this node's entry empty and the loop continues.
        	            if (result != null)
        	            {
        	              tmpResult[iK]=result[0];
        	            }
        	        }   
        	// The catalog change event carries every collected result, but only the first node's
        	// result decides whether it is sent.
        	if(tmpResult[0] != null && !tmpResult[0].Name.equals("NO_DATA")) 
        	{
        	 ((DocumentCATlet)getMasterCATlet()).catalogDataChanged(new CatalogDataChangeEvent(this,tmpResult,2,203)); 
      	     }        	           
        	else
        	{
            	DocumentCATlet.trace.println("error in lock/unlock catalogs");
        	}
      	}      	
            else
            {
            // Any is_locked value other than "1" is treated as unlocked, so a lock is requested.
            if(!status.getStringValue("is_locked").equals("1"))
            {
            boolean lockSuccess = ((DocumentModel) models[0]).makeServerCall(thisXNodes, "lock", "ENOVIA_VPMDocumentRevision");

            if ( lockSuccess ) {
                masterCATlet.displayStatusBarMessage(lsuccessMsg);
            }
            else {
                masterCATlet.displayStatusBarMessage(lfailMsg);
               DocumentCATlet.trace.println("QPR: lock failed");

               // If locking a revision fails, its preferred iteration is fetched and sent to
               // document-model listeners as a DOCUMENT_MODIFIED event.
               if ( "ENOVIA_VPMDocumentRevision".equals(thisXNodes[0].Type) ) {
                  XNode[] itXNode = new XNode[1];
                  XNode[] prefIt = ((DocumentModel)models[0]).makeServerCall(thisXNodes, "getPreferred", "ENOVIA_VPMDocumentIteration", true);

                  if ( prefIt != null ) {
                        DocumentModel dm = ((DocumentCATlet)getMasterCATlet()).getDocumentModel();
                        DocDirEvent dde = null;
                        dde = new DocDirEvent(this, prefIt, DocDirEvent.DOCUMENT_MODIFIED);
                        dde.setSubType(203);
                        dm.fireDocDirActionPerformed(dde);
                        DocumentCATlet.trace.println("QPR: after fireDocDirActionPerformed");
                  }
               }
            }
          }
          else
          {

            String SAVE_BEFORE_UNLOCK = CommonSupport.getParameter("SAVE_BEFORE_UNLOCK");
            // Only a parameter value equal to "TRUE", in any case, turns on the save prompt.
            if( null !=  SAVE_BEFORE_UNLOCK && SAVE_BEFORE_UNLOCK.equalsIgnoreCase("TRUE") )
            {
              // isModifiedObj returns false when the server reports changes, so the prompt appears
              // only for modified objects.
              if( false == isModifiedObj(thisXNodes) ) 
              {
                 cmdDlg = new OKCancelCommandDialog (CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("UnLocktitle"));
                cmdDlg.OKButton.addActionListener(this);
                cmdDlg.cancelButton.addActionListener(this);
                String unLockLbl1 = EnoviaLanguage.DocumentDirectorRB.getString("UnLocklbl1");
                String unLockLbl2 = EnoviaLanguage.DocumentDirectorRB.getString("UnLocklbl2");
                String unLockLbl3 = EnoviaLanguage.DocumentDirectorRB.getString("UnLocklbl3");
                CATJPanel textPanel = new CATJPanel( new GridLayout(3,2) );
                CATJLabel unLockLbl_1 = new CATJLabel(unLockLbl1);
                CATJLabel unLockLbl_2 = new CATJLabel(unLockLbl2);
                CATJLabel unLockLbl_3 = new CATJLabel(unLockLbl3);
                textPanel.add(unLockLbl_1);
                textPanel.add(unLockLbl_2);
                textPanel.add(unLockLbl_3);
                cmdDlg.getContentPane().add(textPanel, "Center");
                cmdDlg.linkToComponent((DocumentCATlet)getMasterCATlet());
                cmdDlg.centerDialog();
               // Being modal, show() returns only after a button has been pressed, so doWeSave
               // already holds the answer when it is checked below.
               cmdDlg.setModal(true);
                cmdDlg.pack();
                cmdDlg.show();

                // With Cancel no unlock is sent at all.
                if(doWeSave.equals("1"))
                {
                  // After a save-and-unlock the model's data-changed flag is cleared.
                  cmdSuccess =((DocumentModel) models[0]).makeServerCall(thisXNodes, "unlock", doWeSave);
                  ((DocumentModel)models[0]).setDataChanged(false);
                }
              }
              else
              {
                cmdSuccess =((DocumentModel)models[0]).makeServerCall(thisXNodes, "unlock", "ENOVIA_VPMDocumentRevision");
              }
            }
            else
            {    
                DocumentCATlet.trace.println("R/T flag SAVE_BEFORE_UNLOCK is not set");
                cmdSuccess =((DocumentModel)models[0]).makeServerCall(thisXNodes, "unlock", "ENOVIA_VPMDocumentRevision");       
            } 
            if(cmdSuccess)
            {
              masterCATlet.displayStatusBarMessage(ulsuccessMsg);
            }
            else
            {
              masterCATlet.displayStatusBarMessage(ulfailMsg);      
            }
              }
            
            }

         fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

         }
         catch (Exception ex){
            System.out.println("Exception while in LockUnlockCommand");
            ex.printStackTrace();
         }
         finally {
         // The finally block sends UNSELECTED even when an exception cut the work short.
         fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
         }
         DocumentCATlet.trace.println("Entering LockUnlockCommand::start()");
  }

  /**
   * The command can never be deleted.
   */
  public boolean isDeletable()
  {
    return (false);
  }

  /**
   * A "stopCommand" property change ends the command by sending UNSELECTED.
   */
  public void propertyChange(PropertyChangeEvent aE)
  {
    if (aE.getPropertyName().equals("stopCommand")) {
            // Send a signal to the Central Model that the command
            // is terminated
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

  }


  /**
  * ask the command to stop.
  * write message
  *
  */
  public void stop() {
    DocumentCATlet.trace.println("Createrev stop()");
  }

  public void stateChanged(ChangeEvent aE) {

  }

  /**
   * Always valid, whatever the selection.
   */
  public boolean isValid()
  {
    return true;
  }

  public void cleanup()
  {

  }
  
  
  public void suspend() {

  }
    
  public void resume() {

  }
  
  /**
   * Scans the attribute list for the first name match and converts its value to a string. Returns
   * null when the name is absent or the conversion throws.
   */
  private String getAttributeValue(Node iNode, String iAttributeName)
  {
      for (int j = 0; j < iNode.AttributeList.length; j++)
      {
        ProductAttribute prodAtt = iNode.AttributeList[j];
        if (iAttributeName.equals(prodAtt.Name))
        {
          try
          {
            return VpmUtilities.convertAnyToString(prodAtt.Value);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return null;
          }
        }
      }
      return null;
    }

   /**
    * Any source other than the OK button, Cancel included, stores "0".
    */
   public void actionPerformed(ActionEvent ae) {
        Object target = ae.getSource();
        if ( (cmdDlg != null)
                    && (target == cmdDlg.OKButton) ) { // If OK button then process the request
        doWeSave = "1";
        }  else  {
            //reseting the modification set
            doWeSave = "0";
        }
    }

    // Returns true when the server reports the objects as not modified
    private boolean isModifiedObj( XNode[] XNodes ) 
    {
      // Starts true, so when creating or running the server command throws, the method returns
      // true and start unlocks without showing the prompt.
      boolean modifiedFlag = true ;
      ENOVIAppCommand isModidObj = null ;
      try 
      {
          isModidObj = ENOVAppCommandFactory.createCommand("EDD_IsModified");
          isModidObj.setXNodeSeqParameter("iXNodeSeq", XNodes );
          modifiedFlag = isModidObj.execute();
        if ( modifiedFlag )
            DocumentCATlet.trace.println("Object is not modified");
        else 
            DocumentCATlet.trace.println("Object is modified");
      } 
      catch ( Exception ex ) 
      {
          ex.printStackTrace();
      }
      catch ( Throwable th ) 
      {
          th.printStackTrace();
      }
      return modifiedFlag ;
    }
    
}
