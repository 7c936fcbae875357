/*
 * Refreshes the vault copies of the documents currently selected in the document CATlet, for each
 * selected node where DocDirUtil finds an ENOVIA_VPMDocFile node. initialize must run before
 * start, because it stores the CATlet and its DocumentModel, which start reads. start binds each
 * vault document from the file node's V_VaultDoc octet value and refreshes it. When more than one
 * document is selected, the nested dialog shows progress meanwhile. The run ends by firing an
 * UNSELECTED command event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JProgressBar;

public class VaultSyncCommand extends Command  {
    private DocumentModel documentModel;    
    private DocumentNode[] documentNodes;
    /**
     * All three fields are set in initialize; calling start before it would dereference a null
     * CATlet.
     */
    private DocumentCATlet  documentCatlet;  

    public VaultSyncCommand()   {
         // This single slot is filled with the master CATlet's model in initialize.
         models = new Model[1]; 
    }

    public void initialize()     {
        DocumentCATlet.trace.println("Entering VaultSyncCommand::initialize()");
        models[0] = getMasterCATlet().getModel(); 
        documentCatlet = (DocumentCATlet)getMasterCATlet();
        documentModel = documentCatlet.getDocumentModel();        
    }   
      public void start()   {   
        // The command registers itself as the CATlet's active command before reading the current
        // selection.
        documentCatlet.setActiveCommand(this);        
        documentNodes = documentCatlet.getCurrentNodes();
        ENOVIVaultSession vaultSession = documentCatlet.getVaultSession();
        // Without a session nothing can be bound, so the user is told and start returns early,
        // without firing the UNSELECTED event at the end.
        if ( vaultSession == null )  {
            CommonSupport.sendNonAckMessage(1, "Vault Session is null");
            return;
        }
        // Progress is only shown when more than one document is synchronized
        ProgressMonitor progressMonitor = null;
        if ( documentNodes.length > 1 ) {
            progressMonitor = new ProgressMonitor(this, documentNodes.length);
        }
        for (int i = 0; i < documentNodes.length; i++) {
            DocumentNode primeFileNode = DocDirUtil.getDocumentNode(documentNodes[i].getXNode(),
                    "ENOVIA_VPMDocFile");
            // Selected nodes with no document-file node are skipped silently, and their position
            // never reaches the progress bar.
            if (primeFileNode != null) {
                try {
                    // The vault document is looked up by the octet-sequence value stored under
                    // V_VaultDoc on the file node, then refreshed.
                    ENOVIVaultDocument vaultDocument = vaultSession.bindDocument(documentModel.getOctetSeqValue(primeFileNode.getNode(), "V_VaultDoc"));
                    vaultDocument.refresh();
                    // The bar is set to the node's position, not a running count: with three nodes
                    // where only the second is not cached afterwards, it shows 1/3 and then 3/3.
                    if ( vaultDocument.isCached() && progressMonitor != null )
                        progressMonitor.setProgress(i+1);
                } catch (ENOVIVaultError e) {
                    // A vault error on one document is printed and reported, and the loop goes on
                    // to the next node.
                    e.printStackTrace();    
                    CommonSupport.sendNonAckMessage(1, e.getMessage());                    
                }
            }
        }
        // Event type 1 is fired whether or not individual documents failed; the progress dialog is
        // closed first.
        if ( progressMonitor != null )
            progressMonitor.close();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    } 
    public void suspend() {}
      public void resume() {}
      public void stop() {}
      public void cleanup() {}
      /**
       * This dialog, parented to the main frame, holds a bar ranging from 0 to the document count;
       * the constructor already makes it visible, so creating it is enough to show it.
       */
      public static class ProgressMonitor extends CommandDialog {
          private JProgressBar myBar;
          private int total;
          private final VaultSyncCommand command;
          public ProgressMonitor(VaultSyncCommand _command, int _total)
          {
              super(CommonSupport.getMainFrame(),"Synchronize Vault Cache");
              command = _command;
              Container mainpane = getContentPane();
              mainpane.setLayout(new FlowLayout());
              myBar = new JProgressBar(0,_total);
              myBar.setStringPainted(true);
              total   = _total;
              mainpane.add(myBar);
              centerDialog();
              setVisible(true);    
          }
          public void centerDialog()
          {
              validate();
              // pack must come before getSize below, so the centring uses the dialog's real size.
              pack();
              Frame maincommandialog = CommonSupport.getMainFrame();
              int dialogX = 0;
              int dialogY = 0;
              if (maincommandialog != null)
              {
                  Point defautlLoc = maincommandialog.getLocationOnScreen();
                  Dimension defaultDim = maincommandialog.getSize();
                  // The dialog is centred over the main frame: a frame at (100, 50) sized 800x600
                  // and a dialog sized 200x60 give (400, 320). Each coordinate is raised to at
                  // least 5.
                  dialogX = defautlLoc.x + defaultDim.width/2 - getSize().width/2;
                  if (dialogX < 5)
                      dialogX = 5;
                  dialogY = defautlLoc.y + defaultDim.height/2 - getSize().height/2;
                  if (dialogY < 5)
                      dialogY = 5;
                  setLocation(dialogX,dialogY);
              } 
          }
          public void setProgress(int i) 
          {
              myBar.setValue(i);
              // For i = 2 with five documents, the label reads 2/5 Cached.
              myBar.setString(new StringBuffer().append(i).append("/").append(total).append(" Cached").toString());
          }
           /**
            * dispose releases the window; start calls this once, after the loop.
            */
           public void close(){
              setVisible(false);
              dispose();
          }
          public boolean isCanceled() {
              return false;
          }
      }

}
