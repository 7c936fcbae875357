package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.view.ButtonsPanel;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Base command: builds its UI lazily, routes ButtonsPanel OK/Cancel to doOkAction/stopCmd, and
 * notifies a VariantCommandListener on lifecycle changes.
 */
public abstract class VariantCommand extends Command implements ActionListener {

    private String classname;
    private boolean stopped = false;
        private boolean applyRunning = false;
    private boolean initFailed = false;

    protected JComponent ui = null;

    private String title = null;

    protected Trace trace = Trace.getInstance("VariantCommand");

    public VariantCommand() {

        trace.println( getClassName() + "()", 10);
    }

    /**
     * Cached simple class name for trace output, e.g. "a.b.SortCommand" gives "SortCommand".
     */
    private String getClassName() {
        if (classname == null) {
            classname = getClass().getName();
            int dotIndx = classname.lastIndexOf(".");
            classname = classname.substring(dotIndx + 1);
        }
        return classname;
    }

    /**
     * Derived class can override this method.  Create and return the UI for this command.
     */
    protected JComponent buildUI() {
        return null;
    }

    /**
     * Derived class can override this method to return false to prevent a
     * ScrollPane wrapper from being placed around the GUI buildUI() displays
     */
    protected boolean useScrollPane() {
        return true;
    }

    /**
     * Derived can override and return false to prevent the ButtonsPanel from being
     * placed around the GUI created by buildUI.
     */
    protected boolean useButtonsPanel() {
        return true;
    }

    protected void setUI( JComponent ui) {
        this.ui = ui;
    }

    public JComponent getGUI() {
        // The UI is built once and cached until cleanup clears it; a null build result is retried
        // on the next call.
        if (ui == null) {
            try {
                CommonSupport.showWaitingCursor();

                ui = buildUI();

                // When wrapped, the ButtonsPanel becomes the cached UI and this command listens to
                // its OK/Cancel buttons.
                if (ui != null && useButtonsPanel() ) {
                    ButtonsPanel btnsPanel = new ButtonsPanel(ui,useScrollPane());
                    btnsPanel.addActionListener(this);
                    ui = btnsPanel;
                }

                // Reapplies the title so the new panel gets its titled border.
                setTitle( getTitle());

            } finally {
              CommonSupport.hideWaitingCursor();
            }
        }
        return ui;
    }

    public boolean isApplyRunning() {
        return applyRunning;
    }

    /**
     * Set the enabled state of the OK button on this command's ButtonsPanel.
     * Does nothing if the toplevel UI component is not a ButtonsPanel.
     */
    public void setOkEnabled(boolean enabled) {
        // Calling this builds the UI if it does not exist yet.
        JComponent ui = getGUI();
        if (ui instanceof ButtonsPanel)
            ((ButtonsPanel) ui).setOkEnabled(enabled);
    }

    /**
     * Sets the title from a resource key with one parameter.
     */
    protected void setTitleKey( String key, String param) {
        setTitle( getString (key, new String[]{param}));
    }

    /**
     * Sets the title from a resource key.
     */
    protected void setTitleKey(String key) {
        setTitle( getString (key, null));
    }

    /**
     * Sets the title of this command
     */
    protected void setTitle( String title) {
        this.title = title;
        // In case the UI has already been constructed, and its in a border then we should change
        // the Border Title to reflect the new Title.
        if (ui instanceof JPanel) {
            JPanel pan = (JPanel) ui;
            if (this.title != null) {
                Border titledBorder = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), this.title);
                pan.setBorder(titledBorder);
            }
            else
                pan.setBorder(null);
        }
    }

    /**
     * Returns the title of this command.  Title will be supplied to the buildUI() panel.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Stops this command after displaying a non ack message box with the text of the supplied key and parameter
     */
    protected void stopCmdKey( String key, String param) {
        stopCmd ( getString ( key, new String[]{param}));
    }

    /**
     * Stops this command after displaying a non ack message box with the text of the supplied key
     */
    protected void stopCmdKey( String key) {
        stopCmd ( getString ( key, null));
    }


    /**
     * Stops this command after displaying a non ack message box with the supplied text
     */
    protected void stopCmd( String endMsg) {
        // A null or empty message skips the message box but still stops the command.
        if (endMsg != null && !"".equals(endMsg))
            CommonSupport.sendNonAckMessage( 0, endMsg);
        this.stopCmd();
    }

    /**
     * Notify this command to stop immediately
     */
    public void stopCmd() {
        trace.println( getClassName() + "::stopCmd", 10);
        // Once stop() has run, no further stop event is fired.
        if (stopped)
            return;
        // Asks the framework to stop this command; the stopped flag is set later in stop().
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /** Derived classes implement the ok action of the command.
     */
    public abstract void okAction() throws ENOVGeneralException;

    /**
      * Derived class implements command specific initialization
      */
    public abstract boolean subInitialize();
    public abstract VariantCommandListener getCommandListener();


    public abstract String getString( String key, String[] params);
    /**
     * Perform onetime initialization of this command
     */
    public void initialize() {
        trace.println( getClassName() + "::initialize", 10);
        try {
            CommonSupport.showWaitingCursor();
            // Remembered so start() can stop the command at once instead of showing its UI.
            initFailed = (!subInitialize ());
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Called when this command is executed.
     */
    public void start() {
        trace.println( getClassName() + "::start", 10 );

        if (initFailed) {
            stopCmd();
            return;
        }
        VariantCommandListener listener = getCommandListener();
        if ( listener != null )
            listener.commandStarted( this );

        // A command with no UI runs its OK action immediately on start.
        if ( getGUI() == null)
            doOkAction();
    }

    /**
     * Called when this command is suspended
     */
    public void suspend() {
        trace.println( getClassName() + "::suspend", 10 );
        VariantCommandListener listener = getCommandListener();
        if (listener != null)
            listener.commandSuspended( this );
    }

    /**
     * Called when this command is resumed
     */
    public void resume() {
        trace.println( getClassName() + "::resume", 10 );
        VariantCommandListener listener = getCommandListener();
        if (listener != null)
            listener.commandResumed( this );
    }

    /**
     * Called when this command is stopped
     */
    public void stop() {
        trace.println( getClassName() + "::stop", 10 );
        // Guards against notifying the listener of a stop more than once.
        if ( !stopped ) {
            stopped = true;
            VariantCommandListener listener = getCommandListener();
            if (listener != null)
                listener.commandStopped( this );
        }
    }

        /**
         * Releases the UI of this command
         */
        public void cleanup() {
                // The next getGUI call rebuilds the UI.
                this.ui = null;
        }

    /**
     * Runs okAction, then stops the command; errors are reported in a message box.
     */
    public void doOkAction() {
        try {
                // isApplyRunning reports true only while okAction runs; finally resets it on any
                // outcome.
                applyRunning=true;
            okAction();
            // The command stops only when okAction succeeds; on error a command with a UI stays
            // open for another try.
            stopCmd();
        } catch (ENOVGeneralException ex) {
            String exMessage = ex.getMessage();
            // ENOVGeneralException messages are shown with message type 1, other exceptions with
            // type 0 plus a stack trace.
            if ( exMessage != null)
                CommonSupport.sendNonAckMessage( 1, exMessage );
            // A UI-less command has no dialog to return to, so it stops after reporting the error.
            if (getGUI() == null)
                stopCmd();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            String exMessage = ex.getMessage();
            if ( exMessage != null)
                CommonSupport.sendNonAckMessage( 0, exMessage);
            if (getGUI() == null)
                stopCmd();
            return;
        } finally {
                applyRunning=false;
        }
    }

    public void actionPerformed( ActionEvent e) {
        trace.println( getClassName() + "::actionPerformed()", 10);
        if ( ButtonsPanel.isOkAction( e)) {
            doOkAction();
        } else if (ButtonsPanel.isCancelAction(e)) {
            stopCmd();
        }
    }
    protected CATJRadioButton btnRefreshLocal = null;
    protected CATJRadioButton btnRefreshDB = null;
    
    protected void showRefreshDialog() {
        // Local refresh is preselected; the ButtonGroup keeps the two choices exclusive.
        btnRefreshLocal = new CATJRadioButton( VariantLanguage.getString("refreshLocal"), true);
        btnRefreshDB = new CATJRadioButton( VariantLanguage.getString("refreshDatabase"), false);
        CATJLabel warning = new CATJLabel( VariantLanguage.getString("refreshDBWarning"));
        
        ButtonGroup bg = new ButtonGroup();
        bg.add(btnRefreshLocal);
        bg.add(btnRefreshDB);
        
        JPanel refreshPanel = new JPanel(new GridLayout(3,1,5,5));
        refreshPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        refreshPanel.add(btnRefreshLocal);
        refreshPanel.add(btnRefreshDB);
        refreshPanel.add(warning);
        
        String refreshTitle = VariantLanguage.getString("refreshDialogTitle");
        OKCancelCommandDialog refreshDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(), refreshTitle);
        
        // OK runs this command's okAction, which can read btnRefreshLocal/btnRefreshDB to pick the
        // refresh kind.
        refreshDialog.OKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doOkAction();
            }
        });
        
        refreshDialog.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopCmd();
            }
        });
        
        refreshDialog.getContentPane().add( refreshPanel, "Center");
        refreshDialog.linkToComponent( getMasterCATlet());
        refreshDialog.stopCommandOnClose(this);
        refreshDialog.centerDialog();
        // Modal, so show() blocks until the user closes the dialog.
        refreshDialog.setModal(true);
        refreshDialog.show();
        
    }
    
    
    
}
