/*
 * Refreshes the product component tree after asking the user through a refresh dialog. initialize
 * must run before start: it caches the master CATlet, gathers three of its models and builds the
 * dialog with this command listening to both buttons. On OK the dialog hides and, if the save
 * option is ticked, pending context changes are committed and a cache-flush application command is
 * run before the view refreshes its tree; the outcome goes to the status bar. Either button ends
 * the command by firing an unselected event, and cleanup detaches the button listeners.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshPCOTree extends Command
	implements ActionListener
{
	/**
	 * Created in initialize; start and cleanup dereference it directly, so both assume initialize
	 * has already run.
	 */
	private GenericRefreshDialog m_dialog;
	private PCoCATlet m_catlet;
	private static final String TITLE_REFRESH = VpmLanguage.VPMProductComponentRB.getString("Refresh");
	private static final String STATUS_REFRESH = VpmLanguage.VPMProductComponentRB.getString("SBRefresh");
	private static final String ERROR_DB_COMMIT = "Could not commit data to the database.";
	private static final String REFRESH_SUCCESS = VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
	private static final String REFRESH_FAILED = VpmLanguage.GenericRefreshRB.getString("RefreshFailed");
    
    public RefreshPCOTree() {
        m_dialog = null;
        m_catlet = null;
    }

    public void initialize() {
        m_catlet = (PCoCATlet)getMasterCATlet();
		initializeModels();
        initializeDialog();
    }

	//
	// This method initialize the models related of the command.
	//
	private void initializeModels() {
		// The order of the slots matters: commitDatabase casts slot 1 to the product context
		// model, so the three entries must stay in this order.
		models = new Model[3];
		((Object[])models)[0] = m_catlet.getItemInstanceModel();
        ((Object[])models)[1] = m_catlet.getProductContextModel();
        models[2] = m_catlet.getProductComponentModel();
	}

    private void initializeDialog() {
    	m_dialog = new GenericRefreshDialog(m_catlet, TITLE_REFRESH);
       	m_dialog.setWarningMessage();
        // Both buttons route to actionPerformed, which tells them apart by event source.
        m_dialog.OKButton.addActionListener(this);
        m_dialog.cancelButton.addActionListener(this);
    }

    public void stop() {
    }

    public void start() {
        m_dialog.show();
    }

    public void actionPerformed(ActionEvent e) {
		if(m_dialog != null)
			if(e.getSource() == m_dialog.OKButton) {
				m_dialog.setVisible(false);
                // The save checkbox decides whether data is committed and the cache flushed first;
                // the tree view is refreshed in either case.
                if(refreshData(m_dialog.saveOpt.isSelected()))
                    m_catlet.displayStatusBarMessage(REFRESH_SUCCESS);
                else
                    m_catlet.displayStatusBarMessage(REFRESH_FAILED);
            }
        // Fired after either button, so the command ends whether it ran or was cancelled.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

	//
	// This method commit data contained in DB.
	//
	private boolean commitDatabase() {
		boolean committed = true;
		// When the context model reports no changes nothing is committed, committed stays true and
		// the refresh can go on to the flush.
		if(((ProductContextModel)(Object)models[1]).isDatasChanged()) {
			committed = ((ProductContextModel)(Object)models[1]).commitDB();
			// A failed commit is reported to the user, and the false result makes refreshData skip
			// the cache flush.
			if(committed == false)
				CommonSupport.sendNonAckMessage(1, ERROR_DB_COMMIT);
		}
		return committed;
	}

	//
	// This method flushes the cache.
	//
	private boolean refreshContextFromDB() {
		boolean refreshed;
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDSFlushCache");
			// A false result shows the command's messages in an error dialog and clears the
			// waiting cursor; an exception is only printed; both cases return false.
			if(cmd.execute() == false) {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				CommonSupport.hideWaitingCursor();
				refreshed = false;
			}
			else
				refreshed = true;
		}
		catch(Exception exc) {
			exc.printStackTrace();
			refreshed = false;
		}
		return refreshed;
	}

    private boolean refreshData(boolean savingData) {
        boolean refreshed = true;
        // With saving on, && stops at a failed commit so the flush never runs; e.g. commit false
        // gives true & false = false. Without saving the result stays true.
        if(savingData)
            refreshed &= commitDatabase() && refreshContextFromDB();
        //
        // Refresh view
        //
        ((productComponentView)m_catlet.getView()).refreshPCOTree();
        return refreshed;
    }

    public void cleanup() {
        m_dialog.OKButton.removeActionListener(this);
        m_dialog.cancelButton.removeActionListener(this);
    }

    public void suspend() {
    }

    public void resume() {
    }
}
