/*
 * Refreshes the DocumentCATlet's document nodes after asking the user to either reload from the
 * local cache or save the session first. start marks the current node as being refreshed and shows
 * a dialog built by createPanel. actionPerformed records the user's choice in flag and refFlg.
 * start then collects the XNodes of the catlet's document nodes and asks the DocumentModel for a
 * "refresh" or "refreshCache" server call. Last, it clears the refresh flag and the data-changed
 * state and fires UNSELECTED.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;

/**
 *  Class  RefreshCommand refreshes the document nodes, either from the local cache
 *  or after saving the session.
 */
public class RefreshCommand extends com.lanvebex.catweb.base.catlet.command.Command implements ActionListener{


        private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("RefreshSuccess");
        private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("RefreshFailed");
	/**
	 * Loaded once per command instance from the image path stored under the refreshGif key.
	 */
	private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("refreshGif"));
	private final String iMsg = EnoviaLanguage.DocumentDirectorRB.getString("refreshInfoMsg");
	private final String msg1 = EnoviaLanguage.DocumentDirectorRB.getString("refreshMsg1");
	private final String msg2 = EnoviaLanguage.DocumentDirectorRB.getString("refreshMsg2");
	private final String wMsg = EnoviaLanguage.DocumentDirectorRB.getString("refreshWarnMsg");
	private final String ttl = EnoviaLanguage.DocumentDirectorRB.getString("refreshDlgTitle");
  /**
   * Recreated on each start; actionPerformed detaches its listeners and disposes it.
   */
  private OKCancelCommandDialog refDlg = null;
/**
 * Set true by actionPerformed when OK is pressed; without it start skips the whole refresh.
 */
private boolean flag = false;
	/**
	 * True once the save option was confirmed, which selects the "refresh" server call over
	 * "refreshCache".
	 */
	private boolean refFlg = false;
  private DocumentCATlet dCATlet;

	CATJRadioButton cacheOpt;
	CATJRadioButton saveOpt;
	ButtonGroup btnGroup;

    DocumentCATlet catlet = null;
    
    // Catalog tree controller of the master CATlet
    private CatalogTreeController controller_;

  
  /**
   *  Constructor
   */
  public RefreshCommand() {
    models = new Model[1];
    views = new ViewInterface[1];
    // Runs in exclusive activation mode.
    setActivationMode(com.lanvebex.catweb.base.catlet.command.Command.EXCLUSIVE_MODE);
  }

  /**
   *  Initialize the model, the master CATlet and the catalog controller
   */
  public void initialize() {

          DocumentCATlet.trace.print("initialize()");
    models[0] = getMasterCATlet().getModel();

    catlet = (DocumentCATlet) getMasterCATlet();
    // Read only by fireCatalogDataChangeEvent.
    controller_ = catlet.getCatalogController();    
    
  }

  /**
   *  Asks the user how to refresh, then refreshes the document nodes.
   */
  public void start() {
  ((DocumentCATlet) getMasterCATlet()).setActiveCommand(this);

  // countVar stays 0, so whenever refFlg is false and some XNode is loaded, the "refreshCache"
  // branch runs.
  int countVar = 0;
  XNode[] inputXNodes = new XNode[0];

  // Get the current node name and set the refreshFlag
  DocumentNode[] CurrentNodes = catlet.getCurrentNodes();
  // The refresh flag is set from the first current node's name only, and is skipped when there is
  // no current node array or its first entry is null.
  if(CurrentNodes != null && CurrentNodes[0] != null)
  {
	String ObjName = catlet.getCurrentNodes()[0].getNode().Name;
	if ( ObjName != null )
		catlet.setRefreshFlag( true, ObjName );
  }

  // Dialog asking the user whether to refresh the local cache
  // or to save all the modifications.
  XNode[] inputXNodes1 = null;

	// Both buttons report to actionPerformed, which records the choice before closing the dialog.
	refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ttl);	
        refDlg.OKButton.addActionListener(this);
        refDlg.cancelButton.addActionListener(this);	
	refDlg.getContentPane().add(createPanel(), "Center");
	refDlg.OKButton.setFocusPainted(true);
	refDlg.OKButton.setBorderPainted(true);
	refDlg.linkToComponent(catlet);
	refDlg.setSize(200,100);
        refDlg.centerDialog();

	// While modal, show blocks until actionPerformed disposes the dialog; with the Script system
	// property set, show returns at once and flag is read as it stands then.
	refDlg.setModal(true);
	if(System.getProperty("Script") != null)
	{
		refDlg.setModal(false);
	}

	refDlg.show();

  // Only entered after OK was pressed; a cancel falls through to the final reset.
  if(flag)
  {
  	DocumentNode[] SelectedNodes = catlet.getCurrentNodes();
  	DocumentNode[] childNodes = catlet.getDocumentNodes();  

    	// Holds one XNode per document node; an entry may be null.
    	inputXNodes = new XNode[childNodes.length];

    	for(int ii=0; ii<childNodes.length; ii++)
    	{
		inputXNodes[ii] = childNodes[ii].getXNode();
    	}

	// With zero document nodes, inputXNodes1 stays null and loadedNode stays false.
	if (inputXNodes.length > 0)
		inputXNodes1 = inputXNodes;
	else
		DocumentCATlet.trace.println("Failed to get XNode from tree, object is probably deleted\n");

	boolean loadedNode = false;
	if (null != inputXNodes1)
	{
		int inputXNodesSize = inputXNodes1.length;
	    	DocumentCATlet.trace.print("Length of XNodes = "+inputXNodesSize);
		// A single non-null entry is enough: for example [null, x] sets loadedNode to true.
		for(int i=0; i<inputXNodesSize; i++)
		{
			if (null != inputXNodes1[i])
			{
				loadedNode = true;
				break;
			}
		}
	}

	// With nothing to refresh, the success message is shown and start returns early, skipping the
	// refresh-flag and data-changed resets at the end.
	if (!loadedNode)
	{
		// no XNode to refresh
	    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		catlet.displayStatusBarMessage(successmsg);
		return;
	}
	else if(refFlg)
	{
		// The save path asks the server for "refresh" of all nodes, and the boolean result chooses
		// the status message.
		if(((DocumentModel)models[0]).makeServerCall(inputXNodes1, "refresh", "ALL_NODES_FLAG=TRUE"))
        catlet.displayStatusBarMessage(successmsg);
		else
        catlet.displayStatusBarMessage(failmsg);
	}
	else if(countVar == 0)
	{
     	// The cache path asks the server for "refreshCache" of all nodes.
     	if(((DocumentModel)models[0]).makeServerCall(inputXNodes1, "refreshCache", "ALL_NODES_FLAG=TRUE"))
        catlet.displayStatusBarMessage(successmsg);
		else
        catlet.displayStatusBarMessage(failmsg);
	}
  }

  // Runs after a cancel as well as after a refresh, clearing the flag set at the top of start.
  catlet.setRefreshFlag( false, null );
  ((DocumentModel)models[0]).setDataChanged(false);
  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
  
 
  public void stop() {
  DocumentCATlet.trace.print("stop()");
  
  }

  public void stateChanged(ChangeEvent e) {
  }

  public boolean isValid() {
    return true;

  }
  
  public void cleanup() {

  }

  public void suspend() {

  }

  public void resume() {
  
  }


	/**
	 * Builds a single GridBag column of four rows: icon with info text, the cache option, the save
	 * option and the warning text. The ButtonGroup keeps the two options mutually exclusive, and
	 * the cache option starts selected.
	 */
	private CATJPanel createPanel()
	{
		CATJPanel panel = new CATJPanel();

		CATJLabel infoMsg = new CATJLabel(iMsg);

		ImageIcon icon = new ImageIcon(image);
		CATJLabel picLabel = new CATJLabel(icon);

		btnGroup = new ButtonGroup();

		cacheOpt = new CATJRadioButton(msg1, true);
		btnGroup.add(cacheOpt);
		saveOpt = new CATJRadioButton(msg2, false);
		btnGroup.add(saveOpt);
		cacheOpt.setSelected(true);

		CATJLabel warnMsg = new CATJLabel(wMsg);

		GridBagLayout layout = new GridBagLayout();
		panel.setLayout( layout );

		// Make icon and info message panel
		CATJPanel topPanel = new CATJPanel();
		topPanel.setLayout(new FlowLayout());

		topPanel.add(picLabel);
                topPanel.add(infoMsg);

		// Add the topPanel in the first row
		GridBagConstraints c_top = new GridBagConstraints();

		c_top.gridx = 0;
		c_top.gridy = 0;
		c_top.weightx = 0.0;
		c_top.weighty = 0.0;
		c_top.gridwidth = 1;
		c_top.gridheight = 1;
		c_top.insets = new Insets(4,4,4,4);
		c_top.anchor = GridBagConstraints.WEST;
		c_top.fill = GridBagConstraints.NONE;
		// setConstraints stores a copy of the constraints, so changing gridy for the next row does
		// not move the components already placed.
		layout.setConstraints( topPanel, c_top );
		panel.add( topPanel );	
		
		// Add the cacheOpt button in the second row
		c_top.gridy = 1;
		layout.setConstraints( cacheOpt, c_top );
		panel.add( cacheOpt );

		// Add the saveOpt button in the third row
		c_top.gridy = 2;
		layout.setConstraints( saveOpt, c_top );
		panel.add( saveOpt );

		// Add the warning message in the last row
		c_top.gridy = 3;
		layout.setConstraints( warnMsg, c_top);
		panel.add( warnMsg );

		// Sets a preferred size of 650 by 150 for the panel.
		panel.setPreferredSize(new Dimension(650,150));
		panel.revalidate();
		panel.repaint();

        return panel;
	}
	
	
    /**
     * OK records the selected option and sets flag, while cancel only closes the dialog. Either
     * button detaches both listeners and disposes the dialog, which lets a modal show in start
     * return.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource() == refDlg.OKButton)
        {
			// Mark the coming reload as a local refresh
			if ( cacheOpt.isSelected() )
			{
				// A static field, so the local-refresh mark is shared by every catalog tree
				// controller.
				CatalogTreeController.fromLocalRefresh = true;
				System.out.println("cache selected");
			}
			else if( saveOpt.isSelected() )
			{
				System.out.println("save selected");
				// The session is saved here inside the button handler, before the dialog closes
				// and before start runs the refresh call.
				ENOVGenericSession.saveSession();	
				refFlg = true;
			}
			else
			{
				DocumentCATlet.trace.println(" Selection not recognizable ");
			}

			refDlg.OKButton.removeActionListener(this);
			refDlg.cancelButton.removeActionListener(this);
			refDlg.dispose();

			// Set even when neither option reads as selected; refFlg then stays false, so the
			// "refreshCache" path runs.
			flag = true;  
        }
	else if (e.getSource()== refDlg.cancelButton)
	{
	    // Cancel leaves flag unchanged.
	    refDlg.OKButton.removeActionListener(this);
	    refDlg.cancelButton.removeActionListener(this);
	    refDlg.dispose();
	}
	else
	{
		DocumentCATlet.trace.println(" Selection not recognizable ");
	}
    }
    
    /**
     * Depends on initialize having assigned controller_.
     */
    private void fireCatalogDataChangeEvent(CatalogDataChangeEvent ev)
    {
    	controller_.fireChangeEvent(ev);
    }

  
}
