/*
 * Refreshes the currently selected instance cells through a dialog: start opens a
 * GenericRefreshDialog, and actionPerformed handles its OK and cancel buttons. On OK, the item
 * instance model's selection is checked against a size limit and for emptiness. It is then
 * refreshed either from cache or, for the save option, after committing pending product context
 * changes. initialize must run before actionPerformed, since it fills models[0] with the item
 * instance model and models[1] with the product context model. Each finished, cancelled or
 * rejected run ends by firing an UNSELECTED command event, and stop disposes the dialog.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class RefreshSelectedInstancesCommand extends Command 
                    implements ActionListener {
    private static final Trace trace = Trace.getInstance("RefreshSelectedInstance");

    final static String   refreshTitle      = VpmLanguage.VPMInstanceEditorRB.getString("refreshTitle");
    final static String   refreshTitleNew = VpmLanguage.VPMInstanceEditorRB.getString("refreshSelectedTitle");
    final static String   RefreshSuccess = VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
    final static String   RefreshFailed = VpmLanguage.GenericRefreshRB.getString("RefreshFailed");
    final static String   RefreshCancelled = VpmLanguage.GenericRefreshRB.getString("RefreshCancelled");

    public      SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");
    private static final String ENOVIA_DISABLE_COMPRESS = "ENOVIA_DISABLE_COMPRESS";
    /**
     * Selections larger than this are rejected with a message before any refresh; 254 cells pass,
     * 255 do not.
     */
    private static final int MAX_SELECTION_ALLOWED = 254;

    private
    instanceClassView myView = null;

    public
    RefreshSelectedInstancesCommand() {
        // Two slots: index 0 holds the item instance model and index 1 the product context model,
        // both filled by initialize.
        models = new Model[2];
    }

    public
    void initialize() {
        models[0] = ((VpmApplicationCATlet)getMasterCATlet()).
            getItemInstanceModel();
        models[1] = ((VpmApplicationCATlet)getMasterCATlet()).
            getProductContextModel();
        myView = (instanceClassView)
                      ((VpmApplicationCATlet)getMasterCATlet())
                      .getSubView(instanceClassViewClass != null ? instanceClassViewClass : (instanceClassViewClass = class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")));

    }

    public GenericRefreshDialog getRefreshDiaPanel() {
	return myPanel;
    }

    public void actionPerformed(ActionEvent evt) {
	// Events arriving before start has built the dialog are ignored.
	if (myPanel != null) {
	    boolean result = false;
	    theCATlet = (VpmApplicationCATlet) getMasterCATlet();
	    // Only the OK button triggers a refresh; any other source, such as the cancel button, is
	    // reported as cancelled.
	    if (evt.getSource() == myPanel.OKButton) { 
                trace.println("Start: Refresh Selected Instances");
                long t1 = System.currentTimeMillis();
                CellTree[] currentSelection = theCATlet.getItemInstanceModel().getCurrentSelection();
                // Check whether more than 254 items are selected.
                if (currentSelection.length > MAX_SELECTION_ALLOWED) {
                    CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("MAX_SELECTED"));
                    // Both early exits fire UNSELECTED themselves, because their return skips the
                    // shared event at the end; the dialog is not hidden on these paths.
                    fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
                    return;
                }                
                if (currentSelection.length == 0) {
                    theCATlet.displayStatusBarMessage(RefreshFailed);
                    fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
                    return;
                }
	        // Reads the first selected cell; the selection is known to be non-empty here.
	        CellTreeNode node = (CellTreeNode)currentSelection[0].getPath()[0];
		// The dialog is hidden before the refresh so it does not stay on screen while the model
		// works.
		myPanel.setVisible(false);
                 // The cache option passes false to refreshData and the save option passes true.
                 // If neither option is selected, no refresh runs, result stays false and the
                 // failed message is shown.
                 if(myPanel.cacheOpt.isSelected()) {
                    result = ((ItemInstanceModel)models[0]).refreshData(false, currentSelection);
                }
                else if(myPanel.saveOpt.isSelected()) {
                    // With unsaved product context changes, a commit is attempted first. If it
                    // fails, the user is told and no refresh runs, so result stays false and the
                    // failed message follows.
                    if(((ProductContextModel)models[1]).isDatasChanged()) {
                        if (!((ProductContextModel)models[1]).commitDB()) {
                            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("ProductEditor.CannotCommit.DialogItem")); 
                        }
                        else {
                            result = ((ItemInstanceModel)models[0]).refreshData(true, currentSelection);
			   }
                    }
                    else {
                        result = ((ItemInstanceModel)models[0]).refreshData(true, currentSelection);
                    }
                }
		if (result) {
                    theCATlet.displayStatusBarMessage(RefreshSuccess);
                }
                else {
                    theCATlet.displayStatusBarMessage(RefreshFailed);
            }
                long t2 = System.currentTimeMillis();
                // Logs elapsed wall-clock milliseconds for the whole OK path; for example, t1 =
                // 1000 and t2 = 3500 logs 2500.
                trace.println("XAQ #################### Total Time for refresh selected HL : " + (t2 - t1));
	    }
            else {
		theCATlet.displayStatusBarMessage(RefreshCancelled);
            }
            trace.println("End: Refresh Selected Instances");
            fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
        }
    }

    public
    void start() {
        // A new dialog is built on every start, parented to the master CATlet component, and this
        // command listens to both of its buttons.
        myPanel = new GenericRefreshDialog((Component)this.getMasterCATlet(), refreshTitleNew);
        myPanel.setWarningMessage();

        myPanel.OKButton.addActionListener(this);
        myPanel.cancelButton.addActionListener(this);
        
        myPanel.show();
    }

    public
    void stop() {
	// Disposes the dialog, unlinks it from the master CATlet component and detaches this command
	// from the OK button.
	myPanel.dispose();
        myPanel.unlinkToComponent((Component)getMasterCATlet());
        myPanel.OKButton.removeActionListener(this);
    }

    public
    void cleanup() {
    }

    public
    void suspend() {
    }

    public
    void resume() {
    }

    private VpmApplicationCATlet theCATlet= null;
    /**
     * Set by start and read by actionPerformed and getRefreshDiaPanel; null until start runs.
     */
    GenericRefreshDialog myPanel = null;
    JRadioButton fromMemory;
    JRadioButton fromDatabase;
    JCheckBox  pcotreeRefresh;
    static Class instanceClassViewClass;
    /**
     * Returns the Class for the given name, turning ClassNotFoundException into
     * NoClassDefFoundError with the same message.
     */
    static Class class$(String s)
      {
        try
        {
          return Class.forName(s);
        }
        catch (ClassNotFoundException x)
        {
          throw new NoClassDefFoundError(x.getMessage());
        }
        }
}
