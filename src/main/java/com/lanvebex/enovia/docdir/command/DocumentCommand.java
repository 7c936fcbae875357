/*
 * Base class for document-director commands that show a form in the notebook view's glass pane,
 * with OK, an optional Create button and Cancel. Call order matters: initialize builds the button
 * panel and a modal OK/Cancel dialog, then start calls the subclass's startCommand and, if it
 * returns true, showView. showView asks the subclass for its form, wraps it in a titled panel,
 * finds the DocumentNtbkView subview, paints both panels there and applies the subclass defaults.
 * Button clicks come back to actionPerformed, which validates the form, calls finishCommand and
 * fires an UNSELECTED event to end the command.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * DocumentCommand class
 *
 */
public abstract class DocumentCommand extends Command implements java.awt.event.ActionListener
{
    /**
     * Label for command question Yes button
     */
    protected static final String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
    /**
     * Label for command question No button
     */
    protected static final String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
    /**
     * Label for command OK button
     */
    protected static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
    /**
     * Label for command Cancel button
     */
    protected static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
    /**
     * Command OK Cancel dialog
     */
    protected OKCancelCommandDialog mDialog;

    /**
     * Cached catlet, set by setMasterCATlet or filled lazily by getDocumentCATlet.
     */
    private DocumentCATlet docCATlet = null;
    private JPanel cmdPanel_;
    private JPanel viewPanel_;
    private JPanel buttonPanel_;
    private JButton okButton_;
    private JButton cancelButton_;
    private JButton addButton_;
    /**
     * Set only by the boolean constructor; it decides whether initialize and createButtonsPanel
     * add the Create button and whether actionPerformed reacts to it.
     */
    private boolean addButtonFlag_ = false;
    /**
     * Lets a finishCommand implementation tell a Create click from an OK click through
     * isAddButtonSelected; only a Create click that passes validation sets it to true.
     */
    private boolean addButtonSelected_ = false;
    private DocumentNtbkView myDocumentNtbkView;
    /**
     * When true, OK switches the notebook to the properties view and fires UNSELECTED; when false,
     * OK only calls finishCommand(true).
     */
    private boolean bDefaultAction_ = true;

    /**
     * Default Constructor
     */
    public DocumentCommand()
    {
        // The constructor's button panel is empty; initialize replaces it with the real buttons.
        cmdPanel_ = new JPanel();
        viewPanel_ = new JPanel();
        buttonPanel_ = new JPanel();
    }

    /**
     * Constructor with an Add button
     */
    public DocumentCommand(boolean addButton)
    {
        this();
        // Runs after this() so the three panels exist whatever the flag.
        addButtonFlag_ = addButton;
    }

    /**
     * Method to get the DocumentCATlet.
     *
     * @return DocumentCATlet
     */
    protected DocumentCATlet getDocumentCATlet()
    {
        // Casts the master catlet on first use, so the master catlet must be a DocumentCATlet.
        if (docCATlet == null)
            docCATlet = (DocumentCATlet)getMasterCATlet();
        return docCATlet;
    }

    /**
     * Method to set the DocumentCATlet.
     * 
     * @param cat
     *            DocumentCatlet
     */
    public void setMasterCATlet(ICATlet cat)
    {
        super.setMasterCATlet(cat);
        // Keeps the cached cast in step with the catlet stored by the superclass.
        docCATlet = (DocumentCATlet)cat;
    }

    /**
     * Method to get current DocumentModel of the DocumentCatlet
     * 
     * @return DocumentModel
     */
    protected DocumentModel getDocumentModel()
    {
        return (DocumentModel) getDocumentCATlet().getModel();
    }

    /**
     * Method to get active XNode.
     *
     * @return XNode
     */
    protected XNode getSelectedXNode()
    {
        // Reads the cached field directly; it holds a value only after setMasterCATlet or an
        // earlier getDocumentCATlet call.
        return docCATlet.getCurrentXNode();
    }

    /**
     * Returning false makes start fire UNSELECTED without showing any form.
     */
    abstract protected boolean startCommand();

    /**
     * Receives true from OK and Create, and false from Cancel.
     */
    abstract protected void finishCommand(boolean completed);

    /**
     * Returning null makes showView stop before anything is painted.
     */
    abstract protected JPanel getViewPanel();

    /**
     * Called last in showView, after the form is painted in the notebook view.
     */
    abstract protected void setViewDefaults();

    /**
     * Guards both OK and Create; returning false leaves the form open and calls nothing further.
     */
    abstract protected boolean validateViewPanel();

    /**
     * Initialize method (Implementation of Command class method).
     */
    public void initialize()
    {
        // Must run before showView so the painted button panel holds the OK, Create and Cancel
        // buttons.
        buttonPanel_ = createButtonsPanel();
        mDialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), getName());
        mDialog.setModal(true);
        // The dialog's own listener is swapped for this command, so its clicks reach
        // actionPerformed.
        mDialog.OKButton.removeActionListener(mDialog);
        mDialog.OKButton.addActionListener(this);
        addButtonSelected_ = false;

        // The dialog's middle button is wired and shown only for commands built with the Create
        // flag.
        if (addButtonFlag_)
        {
            mDialog.middleButton.removeActionListener(mDialog);
            mDialog.middleButton.addActionListener(this);
            mDialog.middleButton.setVisible(true);
        }
        mDialog.cancelButton.removeActionListener(mDialog);
        mDialog.cancelButton.addActionListener(this);
        mDialog.OKButton.setFocusPainted(true);
        mDialog.OKButton.setBorderPainted(true);
        ((DocumentCATlet) getMasterCATlet()).setActiveCommand(this);

        ((DocumentCATlet) getMasterCATlet()).displayStatusBarMessage("");

        // A divider location of 550 or more is moved to 190, for example 600 becomes 190, while
        // 549 is kept.
        int Dvdrloc = docCATlet.getDvdrLoc();    
        DocumentCATlet.trace.println("***-----------------> Vertical Divider Location = " + Dvdrloc);
        if (Dvdrloc >= 550)
            docCATlet.setDvdrLoc(190);    
    }

    /**
     * actionPerformed method. This method captures events on the command
     * buttons.
     * 
     * @param event
     *            ActionEvent
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
        Object selectedButton = event.getSource();
        // Reset on every click, so only a Create click in this event reports true.
        addButtonSelected_ = false;

        if (selectedButton == okButton_)
        {
            if (validateViewPanel())
            {
                if (bDefaultAction_)
                {
                    // The notebook is switched to the properties view before finishCommand runs.
                    myDocumentNtbkView.setView("propertiesNtbkView");
                    finishCommand(true);
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                }
                else
                    finishCommand(true);
            }
        }
        else if (selectedButton == cancelButton_)
        {

            // Cancel first puts the notebook back on the model's selected node, then ends with
            // finishCommand(false).
            myDocumentNtbkView.setNode(getDocumentModel().getSelectedNode());
            finishCommand(false);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else if (addButtonFlag_ && (selectedButton == addButton_ ))
        {
            // Create completes the entry with finishCommand(true) but fires no UNSELECTED event
            // here.
            if (validateViewPanel())
            {
                DocumentCATlet.trace.println("***-----------------> ADD button selected");
                addButtonSelected_ = true;
                finishCommand(true);
            }    
        }
    }

    /**
     * Start the command and show its view. This method is part of the
     * Command class implementation.
     */
    public void start()
    {
        if (startCommand())
            showView();
        else
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    protected void showView()
    {
        // The subclass form is fetched on each call and added to the titled command panel.
        viewPanel_ = getViewPanel();
        if (viewPanel_ == null)
            return;
        cmdPanel_.setBorder(new javax.swing.border.TitledBorder(getName()));
        cmdPanel_.add(viewPanel_);

        try {
            // The notebook subview is looked up by its class object; an exception here is only
            // printed.
            Class commVWclass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
            myDocumentNtbkView = (DocumentNtbkView) getDocumentCATlet().getSubView(commVWclass);
            
        } catch (Exception e) {  e.printStackTrace(); }
        // Paints the titled form and the button panel into the notebook view's glass pane.
        myDocumentNtbkView.paintGlassView(cmdPanel_, buttonPanel_);
               
        setViewDefaults();
    }

    /**
     * Stop the command by unlinking the command dialog from the catlet and
     * hiding it. This method is part of the Command class implementation.
     */
    public void stop()
    {
        // The dialog exists only after initialize and is null again after cleanup, so the check
        // skips both cases.
        if (mDialog != null)
        {
            mDialog.unlinkToComponent(getMasterCATlet());
            mDialog.setVisible(false);
        }
    }

    /**
     * Clean up object references and listeners. This method is part of the
     * Command class implementation.
     */
    public void cleanup()
    {
        DocumentCATlet.trace.println("Entering DocumentCommand :: cleanup");
        if (mDialog != null)
        {
            // Listeners are removed before dispose, and the field is nulled so a later stop does
            // nothing.
            mDialog.OKButton.removeActionListener(this);
            mDialog.cancelButton.removeActionListener(this);
            mDialog.dispose();
            mDialog = null;
        }
        DocumentCATlet.trace.println("Exiting DocumentCommand :: cleanup");
    }

    public void suspend()
    {}

    public void resume()
    {}

    protected void sendErrorMessage(java.lang.String message)
    {
        // Shows an error box with the command dialog as its parent.
        CATJOvalButtonPane.showMessageDialog((java.awt.Component) mDialog, message,
                com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Messages_Error"),
                JOptionPane.ERROR_MESSAGE);
    }

    protected boolean sendAcceptMessage(java.lang.String message)
    {
        // Cancel is the preselected choice; only index 0 (OK) gives true, and any other result,
        // such as Cancel at index 1, gives false.
        String[] obj = { okLabel, cancelLabel };
        int ret = CATJOvalButtonPane.showOptionDialog(mDialog, message,
                com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Messages_Warning"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, obj, obj[1]);
        if (ret == 0)
            return true; // 0 == jButton[0] == OK
        return false;
    }

    protected int sendAcceptMessageYesNoCancel(java.lang.String message)
    {
        // No is preselected; 0, 1 and 2 map to Yes, No and Cancel, and any other result, such as
        // closing the box, gives -1.
        String[] obj = { yesLabel, noLabel, cancelLabel };
        int ret = CATJOvalButtonPane.showOptionDialog(mDialog, message,
                com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Messages_Warning"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, obj, obj[1]);
        if (ret == 0)
            return 0; // 0 == jButton[0] == Yes
        if (ret == 1)
            return 1; // 1 == jButton[1] == No
        if (ret == 2)
            return 2; // 2 == jButton[2] == Cancel
        return -1;
    }

    /**
     * Buttons are added in the order OK, Create (only with the flag), Cancel, each reporting to
     * actionPerformed.
     */
    private JPanel createButtonsPanel()
    {
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new java.awt.GridBagLayout());
        CATJZoneSeparator sepPanel2 = new CATJZoneSeparator();
        okButton_ = new CATJOvalButton(okLabel);
        okButton_.addActionListener(this);
        sepPanel2.add(okButton_);
        if (addButtonFlag_)
        {
            addButton_ = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));
            addButton_.addActionListener(this);
            addButton_.setVisible(true);
            sepPanel2.add(addButton_);
        }
        cancelButton_ = new CATJOvalButton(cancelLabel);
        cancelButton_.addActionListener(this);
        sepPanel2.add(cancelButton_);
        aPanel.add(sepPanel2);
        return aPanel;
    }

    /**
     * Takes effect only if called after initialize, which overwrites the field, and before
     * showView paints it.
     */
    public void setButtonPanel (JPanel panel)
    {
        buttonPanel_ = panel;
    }

    public DocumentNtbkView getDocumentNtbkView()
    {
        return myDocumentNtbkView;
    }
    
    /**
     * okButton_ is created in initialize, so these OK-button setters must be called after it.
     */
    public void setTextOkButton(String text)
    {
        okButton_.setText(text);
    }
    public void showDefaultButtonOK()
    {
        okButton_.setVisible(true);
    }
    
    public void hideDefaultButtonOK()
    {
        okButton_.setVisible(false);
    }
    
    public boolean isAddButtonSelected()
    {
        return addButtonSelected_;
    }
    public void setOkButtonEnabled(boolean bEnable)
    {
        okButton_.setEnabled(bEnable);
    }
    /**
     * addButton_ exists only when the command was built with the Create flag.
     */
    public void setAddButtonEnabled(boolean bEnable)
    {
        addButton_.setEnabled(bEnable);
    }
    public boolean getDefaultBehaviour()
    {
        return bDefaultAction_;
    }
    public void setDefaultBehaviour(boolean bDefaultBehaviour)
    {
        this.bDefaultAction_ = bDefaultBehaviour;
    }
}
