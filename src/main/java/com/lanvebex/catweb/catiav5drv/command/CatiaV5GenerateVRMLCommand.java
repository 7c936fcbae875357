/*
 * Asks the CATIA V5 server for a VRML export of the loaded V5 documents and saves it as a local
 * .wrl file chosen through a save dialog. setModel supplies the CommonModel, and setView supplies
 * the CommonView and decides isValid; both are read by start. runCommand fires a SELECTED one-shot
 * event. start gathers the path elements of unselected V5 nodes, checks the connection, calls
 * generateVRML, and writes the returned packets to the file. Its return paths hide the waiting
 * cursor and call endCommand, which fires UNSELECTED.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.FileOutputStream;
import java.text.MessageFormat;

public class CatiaV5GenerateVRMLCommand extends DataCommand
{

    /**
     * This is an instance field, so each new command reloads the shared static messages.
     */
    private boolean _init_static_strings = true ;
    private static String genMessage = null;
    private static String genError = null;
    private static String badServer = null;
    private static String doneMessage = null;

    // flag status de la commande.
    private boolean isValid = false ;

    private CommonModel cModel = null ;

    private CommonView cView = null ;

    /**
     * Constructeur de Classe.
     */

    public CatiaV5GenerateVRMLCommand()
    {
        // Two model slots are allocated, but setModel fills only slot 0.
        models = new Model[2];
        views  = new ViewInterface[1];
        if (_init_static_strings) {
	 genMessage = ViewerLanguage.getMessagesString("VRML_Message");
	 doneMessage = BaseLanguage.getMessagesString("Message_VRML_V5_Generated"); 
     genError = BaseLanguage.getMessagesString("Message_10_1");
     badServer = ViewerLanguage.getMessagesString("SERVER_V5_NEEDED");
	 _init_static_strings = false;
    }
    }

    /**
     * Initialisation
     */

    public void initialize()
    {

        // rien a faire

    }

    /**
     * Teste si la commande est valide
     *
     */

    public boolean isValid()
    {

        return isValid ;

    }

    /**
     * Execution de la command
     *
     */

    public void start()
    {

        CommonSupport.showWaitingCursor();

        // recuperation du modele associe.
        Document[] all = cModel.getListOfDocuments();
        // With no document list, the generic error is shown and the command ends.
        if(all == null) {
		CommonSupport.hideWaitingCursor();
		CommonSupport.sendNonAckMessage(0,genError);	
				endCommand();
				return;
		}

		// Sized to all documents, this is an upper bound on the unselected V5 path elements; cpt
		// counts how many slots are filled.
		CATIAPathElementORB[] vistobelisted = new CATIAPathElementORB[all.length] ;
		int cpt = 0 ;
		int nbOfV5Doc = 0;
		CatiaV5Document catDoc = null;
		// On recherche le nombre de documents V5
		for(int i=0; i<all.length; i++){
			if (all[i] instanceof CatiaV5Document){
				nbOfV5Doc ++;
				catDoc = (CatiaV5Document)all[i];
		  		CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) cModel.getDocumentManager().findDocumentNode(catDoc.getPathName());
		  		// Only V5 nodes that are not selected contribute a path element.
		  		if (!docNode.isSelected()){			  		
		  			vistobelisted[cpt] = docNode.getAssociatedPathElement(); 
		  			cpt ++ ;
		  		}
			}
		}

		// catDoc stays null when no V5 document is loaded, which gives the server-needed message.
		if (catDoc == null) {
				CommonSupport.hideWaitingCursor();
				CommonSupport.sendNonAckMessage(1,badServer);	
				endCommand();
				return;
		}
		CATIAPathElementORB[] vistobe = null;
		// vistobe stays null when every V5 node is selected (cpt == 0) or none is (cpt ==
		// nbOfV5Doc). For example, 3 V5 documents with 1 selected give cpt = 2 and a two-element
		// array.
		if ((cpt > 0) && (cpt != nbOfV5Doc)) {
				vistobe = new CATIAPathElementORB[cpt] ;
				for (int j=0;j<cpt;j++)
						vistobe[j] = vistobelisted[j];
		} 
			
  		CatiaV5Model mod = null ;
		// The model comes from the node of the last V5 document found in the loop.
		CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) cModel.getDocumentManager().findDocumentNode(catDoc.getPathName());
		mod = docNode.getModel() ; // chaque node posede son model

		try
		{
			// A failed connection check skips straight to hiding the cursor and ending the
			// command.
			if (mod.checkConnection())
			{

					// appel de la methode V5 generate VRML.
					CATStreamerNlsIDL nls =  mod.generateVRML(vistobe) ;
					if (nls == null)
					{
						CommonSupport.hideWaitingCursor();
						CommonSupport.sendNonAckMessage(0,genError);	
						endCommand();
						return;
					}
					else {
					        cView.getStatusBar().clearMessage();
					}
                    
					// Preparation de la FileDialog
					Component currentComponent = cView.getView3D();
					// Walks up the parent chain to the enclosing Frame, which the file dialog
					// needs as its owner.
					while ( (currentComponent != null) && (! (currentComponent instanceof Frame)) ) {
						currentComponent = currentComponent.getParent();
					}
					if (currentComponent == null)
					{
						CommonSupport.hideWaitingCursor();
						CommonSupport.sendNonAckMessage(0,genError);	
						endCommand();
						return;
					}
					BrowserServices services = BrowserServices.get();
					FileDialog fileDlg = services.newFileDialog((Frame) currentComponent,
												"Save As VRML",FileDialog.SAVE) ;
					// On donne le nom du doc V5.catpart en lui ajontant le wrl
					String fileName = catDoc.getPathName();
					int idxPoint = fileName.lastIndexOf(".");
					// The extension is cut only when the dot is neither first nor last:
					// "dir/a.CATPart" becomes "dir/a.wrl", but "a." becomes "a..wrl".
					if ((idxPoint < fileName.length()-1)
						&& (idxPoint != -1)
						&& (idxPoint != 0) )
							fileName = fileName.substring(0,idxPoint);
					fileName = fileName + ".wrl" ;
					
					// extraction nom d'origine
					int lastIndex = fileName.lastIndexOf("/");
					// Keeps only the text after the last slash, then after the last backslash, so
					// "C:\x\a.wrl" gives "a.wrl".
					if ((lastIndex >= 0)
						&& (lastIndex < fileName.length()) )
							fileName = fileName.substring(lastIndex+1);
					lastIndex = fileName.lastIndexOf("\\");
					if ((lastIndex >= 0)
						&& (lastIndex < fileName.length()) )
							fileName = fileName.substring(lastIndex+1);
					fileDlg.setFile(fileName);
					fileDlg.show();
					
					// Recuperation du nom et du path.
					String path = fileDlg.getDirectory();
					// A cancelled dialog leaves these null, and nothing is written.
					String name = fileDlg.getFile();
					
					// Test sur valeur du nom
					if ((path!=null) && (name!=null)) {
							
							// Construction du fichier WRL sur le poste client.
							String completeName = path + name ;
							FileOutputStream file = services.newFileOutputStream(BrowserServices.getBrowserServices().getFile(completeName));
							// On recupere tout et on le colle
							nls.getTotalLength();
							// The packets are fetched in order with getNextPacket, and each is
							// appended to the file.
							int nbOfPacket = nls.getNumberOfPackets() ;
							nls.getSizeOfPackets();
							for (int k=0;k<nbOfPacket;k++) {
								byte[] seq = nls.getNextPacket() ;
								file.write(seq);
							}
							file.close();
	                        StringBuffer message = new StringBuffer("");
	                        message.append(completeName);
	                        Object[] args = new Object[1];
	                        args[0] = message.toString();
	
					      	// Severity 2 is used to report success, with the full saved path as
					      	// {0}.
					      	CommonSupport.sendNonAckMessage(2,MessageFormat.format(doneMessage,args));
					}
            }// End If Connection

		} // End Try
		catch(Exception ex)
		{
			// Failures from the server call or the file writing are only printed; execution
			// continues to the cursor reset and endCommand.
			ex.printStackTrace();
		}

        CommonSupport.hideWaitingCursor();
        endCommand();

    }

    /**
     * Arret de la command
     *
     */

    public void stop() {}

    /**
     * CleanUp de la commande
     *
     */

    public void cleanup()
    {
        // Only references are dropped; the model and view themselves stay alive.
        Hookup.removePublisher(this);

        // Ne pas detruire le modele ou la vue.
        cModel = null;
        cView  = null;

    }

    /**
     * Envoie d'un CommandEvent
     *
     */
    private void endCommand()
    {

        // The PERMANENT UNSELECTED event tells listeners that the command has finished.
        fireCommandEvent(new CommandEvent(this,
                                          this,
                                          CommandEvent.UNSELECTED,
                                          CommandEvent.PERMANENT)) ;

    }

    /**
     * Definition des vues
     *
     */
    public void setView(ViewInterface vue)
    {

        views[0] = vue ;

        // Test de la vue ....
        if (vue instanceof CommonView)
        {

            cView = (CommonView)vue ;

            // recuperation du code
            int code = ((CommonView)vue).getViewCode() ;

            // Test de ce code.
            if ((code == 1) || (code == 3))
            {
                isValid = true ;
            }
            else
            {
                isValid = false ;
            }

        } // End Test sur type CommonView

    }

    /**
     * Definition du modele
     *
     */
    public void setModel(Model m)
    {

        // Model de la commande
        models[0] = m ;

        // Conversion
        cModel = (CommonModel)m ;

    }

    /**
     * Execution de la commande
     *
     */
    public void runCommand()
    {

	    System.out.println("runCommand");
	// Only a SELECTED ONESHOT event is fired here; the export itself happens in start.
	fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT)) ;

    }

}
