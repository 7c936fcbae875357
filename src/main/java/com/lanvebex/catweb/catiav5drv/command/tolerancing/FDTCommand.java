package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Vector;

/** FDT client. */
public class FDTCommand extends DataCommand {
  // A host describes the application which communicates
  // with the CATLet (here, it is V5)
  private Model[] models = null ;
     
  /**
   * Shared by all instances: the message strings below are fetched from TPSLanguage by the first
   * constructor only, then reused.
   */
  private static boolean initTPSStrings = true ;
    
  protected static String loadingSetMessage = null ;
  protected static String loadingSetErrorMessage = null ;
  protected static String downloadingSetsMessage = null ;
  protected static String noSetFoundErrorMessage = null ;
  protected static String noSetToDownloadMessage = null ;
  protected static String tolerancingSetsForModelMessage = null ;
  protected static String selectAModelMessage = null ;
  protected static String notAV5ModelErrorMessage = null ;
  
  /** Constructor */
  public FDTCommand() 
  {
    // Slot 0 holds the host CommonModel and slot 1 the TPSModel built from it; start() casts both,
    // so setModel must have run first.
    models = new Model[2] ; views = new ViewInterface[1] ;
    
    // downloadingSetsMessage is never filled here, so it stays null.
    if (initTPSStrings == true) {
      loadingSetMessage = TPSLanguage.getMessagesString("LoadingSetMessage") ;
      loadingSetErrorMessage = TPSLanguage.getMessagesString("LoadingSetErrorMessage") ;
      noSetFoundErrorMessage = TPSLanguage.getMessagesString("NoSetFoundErrorMessage") ;
      noSetToDownloadMessage = TPSLanguage.getMessagesString("NoSetToDownloadMessage") ;
      tolerancingSetsForModelMessage = 
                                 TPSLanguage.getMessagesString("TolerancingSetsForModelMessage") ;
      selectAModelMessage = TPSLanguage.getMessagesString("SelectAModelMessage") ;
      notAV5ModelErrorMessage = TPSLanguage.getMessagesString("NotAV5ModelErrorMessage") ;
      
      initTPSStrings = false ;
    }
  }

  //------------------------------------------------------------------------------
  //      start() (BEGIN)
  //------------------------------------------------------------------------------

  /** This command entry point */
  public void start()  {
    /*
     * A) Compute the list of Selected Nodes in the Master CATLet
     * B) For each Selected node, find the Leaf Nodes that may have 
     *    an attached SETS (getTerminalProducts())
     * C) If a Leaf Node has already a set, don't download the
     *    Geometry.
     */
    
    CommonModel dataHost = (CommonModel)models[0] ;
    // Every setModel call builds a new TPSModel, which drops the record of which products were
    // already loaded.
    TPSModel model = ((TPSModel)models[1]) ;
    
    DocumentNode rootNode = dataHost.getDocumentManager().getRootNode() ;
    
    // 4 : the selected nodes
    Vector selectedNodes = rootNode.getTree(4) ;
    // Nothing selected: tell the user to pick a model and do nothing else.
    if (selectedNodes.size() == 0) {
      CommonSupport.sendNonAckMessage(1, 
                                      selectAModelMessage) ;
      return ;
    }
        
    // Terminal products gathered from all selections, without duplicates, so a product shared by
    // two selections is handled once.
    Vector terminalProducts = new Vector() ;
    DocumentNode selectedNode ;
    int i = 0 ; 
    
    while (i < selectedNodes.size()) {
        // Test verifications
      selectedNode = (DocumentNode)selectedNodes.elementAt(i) ;
      // Only V5 nodes can carry sets; the first other node stops the scan, but terminals gathered
      // before it are still processed.
      if (selectedNode instanceof CatiaV5DocumentNode) {
          // Compute the terminal nodes from the selected ones
        Vector tmpTerminals = ((CatiaV5DocumentNode)selectedNode).getTerminalProducts() ;
        
          // Add them
        for (int j = 0; j < tmpTerminals.size(); j++) {
          CatiaV5DocumentNode aNode = (CatiaV5DocumentNode)tmpTerminals.elementAt(j) ;
          // contains() relies on the nodes' equals().
          if (terminalProducts.contains(aNode) == false) {
            terminalProducts.addElement(aNode) ;
          }
        }
      }
      else {
        // The message names the document path if there is one, else the node's display name.
        Document doc = selectedNode.getDocument() ;
        Object [] tmpObj = new Object[1] ;
        if (doc != null)  {
          tmpObj[0] = selectedNode.getDocument().getPathName() ;
        }
        else { 
          tmpObj[0] = selectedNode.getDisplayName() ;
        }
        // break, not continue: later selected nodes are skipped.
        CommonSupport.sendNonAckMessage(1, 
                                        MessageFormat.format(notAV5ModelErrorMessage, tmpObj)) ;
        break ;
      }
      ++i ;
    }
    
    // At this point, we have the list of terminal CatiaV5DocumentNode that
    // may have a SETS.
    if (model.mayHaveSomethingToLoad(terminalProducts) == true) {
      // Counts products that yielded at least one set, not the sets themselves; it only decides
      // whether to start a download.
      int numberOfSetsToLoad = 0 ; Vector setsNodes ;
      CatiaV5DocumentNode documentNode ;
      for (int j = 0; j < terminalProducts.size(); j++) {
        documentNode = (CatiaV5DocumentNode)terminalProducts.elementAt(j) ;
        // Products already in the TPSModel table are skipped, so each product is loaded once per
        // TPSModel.
        if (model.hasAlreadyBeenLoaded(documentNode) == false) {
          
          Model3DGroup sceneGroup = (Model3DGroup)documentNode.getSceneNode() ;
          
          String modelName = documentNode.getDisplayName() ;
          Object[] args = {modelName} ;
          
          // loadTPSSets makes a blocking remote call under the application lock, hence the wait
          // cursor around it.
          CommonSupport.showWaitingCursor() ;
          setsNodes = model.loadTPSSets((CatiaV5DocumentNode)terminalProducts.elementAt(j)) ;
          CommonSupport.hideWaitingCursor() ;
          
          // null means the remote query failed; an empty vector means the product has no sets. The
          // product is recorded in both cases and is not retried.
          if (setsNodes == null) {
            CommonSupport.sendNonAckMessage(1, 
                                            MessageFormat.format(loadingSetErrorMessage, args)) ;
          }
          else if (setsNodes.size() == 0) {
            CommonSupport.sendNonAckMessage(1, 
                                            MessageFormat.format(noSetFoundErrorMessage, args)) ;
          }
          else {
            ++numberOfSetsToLoad ;
            for (int k = 0; k < setsNodes.size(); k++) {
              CatiaV5DocumentNode node = (CatiaV5DocumentNode)setsNodes.elementAt(k) ;
              // Each set gets its own TPSModel3DGroup under the product's scene group, so its
              // visibility can be toggled alone and it draws with the extra mode flag.
              TPSModel3DGroup group = new TPSModel3DGroup() ;
              sceneGroup.addChild(group) ; node.setSceneNode(group) ;
                
              // Create a HCG Decoder, for hierarchical structure (Gr2Gr)
              HCGDecoder decoder = new HCGDecoder(group) ; 
              // Set the trapdoor unique name
              String downloadName = 
                         MessageFormat.format(tolerancingSetsForModelMessage, args) ;
              
              // Queued only; nothing is streamed until startDownload runs after the loop.
              dataHost.addTask(decoder, 
                            new TPSDownloaderThread((CatiaV5DocumentNode)setsNodes.elementAt(k), 
                                                    downloadName, 
                                                    getMasterCATletName())) ;
            }
          }
        }
      }
      // Start the download - *ALL* Sets !
      if (numberOfSetsToLoad != 0) { dataHost.startDownload(true) ; }
      else { CommonSupport.sendNonAckMessage(1, noSetToDownloadMessage) ; }
    }
    else {  // RAZ show Set(s)
      // Every product is already loaded, so the command toggles visibility instead: products with
      // a null or empty set list are reported first.
      for (int j = 0; j < terminalProducts.size(); j++) {
        CatiaV5DocumentNode product = (CatiaV5DocumentNode)terminalProducts.elementAt(j) ;
        // hasTPSSets returns 1 only for a non-empty list; 0 and -1 both lead to the message.
        if (model.hasTPSSets(product) != 1) {
          String modelName = product.getDisplayName() ;
          Object[] args = {modelName} ;
          CommonSupport.sendNonAckMessage(1, 
                                          MessageFormat.format(noSetFoundErrorMessage, args)) ;
        }
      }
      
      // Invert all sets visibility attribute
      model.toggleSetsVisibility(terminalProducts) ;        
      
      ((CommonView)views[0]).getSceneViewer().refreshAll() ;
    }
  }

  //------------------------------------------------------------------------------
  //      start() (END)
  //------------------------------------------------------------------------------
  
  //------------------------------------------------------------------------------
  //      stop() (BEGIN)
  //------------------------------------------------------------------------------
  
  /** Stops the command. */
  public void stop() {
  }

  //------------------------------------------------------------------------------
  //      stop() (END)
  //------------------------------------------------------------------------------

  /** 
   * Attaches this data used by this command to the view (2D or 3D).
   * We work for a single model/view, so we may accept to free any 
   * previous reference. 
   */
  public void setView(ViewInterface view) { views[0] = view ;  }

  /** 
   * Attaches this data used by this command to the model.
   * We work for a single model/view, so we may accept to free any 
   * previous reference. 
   * Only a CommonModel is accepted.
   */
  public void setModel(Model model) {
    if (model instanceof CommonModel) {
      models[0] = model ;
      models[1] = new TPSModel((CommonModel)model) ;
    }
  }

  /** 
   * Execute the command. The command received all the informations
   * it needs (view, model and parameters).<br>method called by the system 
   * (use the <b>start()</b> method in development).
   */
  public void runCommand() {
    // Notifies the system to start the command
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT));
  }
  
  /** 
   * Initialize command specific parameters<br>
   *  method called by the system (use <b>start()</b> method in development).<br>
   *  Add initialization actions for parameters here.
   */
  public void initialize() {
  }
  
  /** 
   * Defines wether the command is valid or not.<br>
   * The command is valid when the browser can connect.
   */
  public boolean isValid() {
    return (BrowserServices.get().canConnect() == true);
  }
  
  /** 
   * Clean command specific parameters when the command unloaded
   * (aka nothing loaded).<br>
   * method called by the system (use <b>stop()</b> in development).<br>
   *  Add cleanup actions for parameters here.
   */
  public void cleanup() {
    // views is not cleared; start() after cleanup would fail on models[0].
    models = null ;
  }
  
  /**
   * Changes the color of all TPS rendered geometries.
   * @param color the new color.
   */
  public void setColor(Color color) {
    // Static in TPSShape, so the color applies to every TPS shape, not to this command only.
    TPSShape.setColor(color);
  }

  /**
   * Gets the color used in rendering TPS rendered geometries.
   * @return the current color.
   */
  public Color getColor() {
    return TPSShape.getColor();
  }

  /**
   * Gets the anti-aliasing state used in rendering TPS rendered geometries.
   * @return the current anti-aliasing state.
   */
  public boolean getAntialiasing() {
    return TPSShape.getAntialiasing();
  }

  /**
   * Changes the anti-aliasing state of all TPS rendered geometries.
   * @param antialiasing the new anti-aliasing state.
   */
  public void setAntialiasing(boolean antialiasing) {
    // Static in TPSShape like the color: it changes every TPS shape.
    TPSShape.setAntialiasing(antialiasing);
  }
}
