/*
 * Turns the node selected in the document model into a template, using a TemplateController built
 * over that model. initialize must run first: it fetches the master CATlet and its DocumentModel
 * and creates the controller that startCommand relies on. startCommand checks that template tabs
 * exist and that the selected node resolves to an ENOVIA_VPMDocFile document node, and shows a
 * modal message dialog when either check fails. Otherwise it lets the controller pick a tab and
 * hands that tab to beginConvertToTemplate. The selected node is kept in a field between
 * startCommand and the conversion call, and the command ends itself by firing an UNSELECTED event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.Tab;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.view.ConvertToTemplateView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

public class ConvertToTemplateCommand extends DocumentCommand implements PropertyChangeListener
{
    private DocumentCATlet masterCATlet = null;
    private ConvertToTemplateView mView = null;
    private TemplateController templateController = null;
    private OKCancelCommandDialog dialog = null;
    private DocumentModel docModel = null;
    private DocumentNode selectedNode = null;

    public ConvertToTemplateCommand()
    {
        DocumentCATlet.trace.println("Entering TemplateCommand::TemplateCommand()");
        // Sizes the inherited models array for a single model; this constructor leaves that one
        // slot empty.
        models = new Model[1];
        DocumentCATlet.trace.println("Exiting TemplateCommand::TemplateCommand()");
    }

    public void initialize()
    {
        DocumentCATlet.trace.println("Entering TemplateCommand::initialize()");
        super.initialize();
        masterCATlet = (DocumentCATlet) getMasterCATlet();
        // The master's model is cast to DocumentModel, so a master whose model is of another type
        // fails here with a ClassCastException.
        docModel = (DocumentModel) masterCATlet.getModel();

        // Created once per initialize; startCommand, getViewPanel and beginConvertToTemplate all
        // go through this controller, so they depend on initialize having run.
        templateController = new TemplateController(docModel);
        DocumentCATlet.trace.println("Exiting AddSheetCommand::initialize()");
    }

    protected boolean startCommand()
    {
        DocumentCATlet.trace.println("Entering TemplateCommand::startCommand()");

        // With no template tabs the selected node is never inspected; the no-tabs dialog is shown
        // instead and startCommand returns false.
        if(templateController.getTabCount() > 0)
        {
            // Kept in a field because beginConvertToTemplate reads it later rather than taking it
            // as a parameter.
            selectedNode = docModel.getSelectedNode();

            // A null result from the lookup for the ENOVIA_VPMDocFile type sends control to the
            // no-file dialog, so only nodes that resolve to a file object reach the conversion.
            if(DocDirUtil.getDocumentNode(selectedNode.getXNode(), "ENOVIA_VPMDocFile") != null)
            {
                // Conversion runs only when this call returns true; either way the command still
                // fires UNSELECTED and returns true below.
                if(templateController.displayAndSetSelectedTemplateTab())
                {
                    beginConvertToTemplate(templateController.getSelectedTab());
                }

                DocumentCATlet.trace.println("Exiting TemplateCommand::startCommand()");
                // Ends the command straight away, so nothing of it stays selected once the
                // conversion call has returned.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

                return true;
            }
            else
            {
                DisplayFileObjectNotFound();
                return false;
            }
        }
        else
        {
            DisplayErrorPanel();
            return false;
        }
    }

    public void finishCommand(boolean status)
    {
        DocumentCATlet.trace.println("Entering TemplateCommand::finishCommand(boolean)");
        DocumentCATlet.trace.println("Exiting TemplateCommand::finishCommand(boolean)");
    }

    public boolean isDeletable()
    {
        return false;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        DocumentCATlet.trace.println("Entering TemplateCommand::propertyChange(evt)");

        String name = event.getPropertyName();

        // Only a property named stopCommand has an effect; it closes the command with the same
        // UNSELECTED event that startCommand fires.
        if(name.equals("stopCommand"))
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }

        DocumentCATlet.trace.println("Exiting TemplateCommand::propertyChange(evt)");
    }

    public void stateChanged(ChangeEvent event)
    {
    }

    public boolean isValid()
    {
        // for now I will just act as if it was valid
        return true;
    }

    public void suspend()
    {
    }

    public void resume()
    {
        // Resuming reruns the whole start sequence, including both checks and any dialogs, with a
        // freshly read selected node.
        startCommand();
    }

    protected void setViewDefaults()
    {
        // Until a view has been set there is nothing to refresh; the guard keeps the three calls
        // below from running on null.
        if(mView == null)
        {
            return;
        }

        mView.revalidate();
        mView.repaint();
        mView.updateUI();
    }

    protected JPanel getViewPanel()
    {
        // The panel comes from the controller rather than mView; the cast throws
        // ClassCastException if the controller's view is not a JPanel.
        return (JPanel) templateController.getTemplateView();
    }

    /**
     * returns true if the view has been validated for commission
     */
    public boolean validateViewPanel()
    {
        DocumentCATlet.trace.println("Entering TemplateCommand::validateViewPanel()");
        DocumentCATlet.trace.println("Exiting TemplateCommand::validateViewPanel()");
        return true;
    }

    private void DisplayFileObjectNotFound()
    {
        // Replaces any dialog this command created earlier, since all the dialog methods share one
        // field.
        dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                EnoviaLanguage.DocumentDirectorRB.getString("noFileAssocTag"));

        dialog.addToSouthPanel(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("noFileAssocTag2")));
        // Modal, so show() blocks the caller until the user closes the dialog; startCommand
        // returns false only after that.
        dialog.setModal(true);
        dialog.centerDialog();
        dialog.pack();
        dialog.show();
    }

    private void DisplayErrorPanel()
    {
        // Same modal layout as the no-file dialog, but with the no-template-tabs messages as the
        // title and the south-panel label.
        dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag"));

        dialog.addToSouthPanel(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag2")));
        dialog.setModal(true);
        dialog.centerDialog();
        dialog.pack();
        dialog.show();
    }

    private void DisplaySelectionPanel()
    {
    }

    private void DisplaySelectionPanel_old()
    {
        String title = null;
        JList templateTabList = new JList();
        JPanel panel = new JPanel();

        // Final so the OK listener below can read it; its size chooses the title here and guards
        // the conversion inside that listener.
        final Vector tabVector = templateController.getTabNameVector();

        if (tabVector.size() > 0)
        {
            title = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag4");
        }
        else
        {
            title = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag5");
        }

        dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);

        dialog.OKButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        if (tabVector.size() > 0)
                        {
                            // Maps the list's selected index back to the Tab at the same position
                            // in tabVector.
                            beginConvertToTemplate((Tab) tabVector.elementAt(templateTabList.getSelectedIndex()));
                        }
                    }
                });

        dialog.cancelButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        System.out.println("Cancel has been selected");
                    }
                });

        if (tabVector.size() > 0)
        {
            Vector tabName = new Vector();

            // Collects each Tab's name in tabVector order, so index i in the name list stands for
            // tabVector element i.
            for (int i = 0; i < tabVector.size(); i++)
            {
                Tab t = (Tab) tabVector.elementAt(i);
                tabName.addElement(t.getTabname());
            }

            JComboBox tempCB = new JComboBox(tabName);

            templateTabList.setListData(tabName);
            templateTabList.setPreferredSize(new Dimension(120, 20));
            panel.add(tempCB);

            panel.setPreferredSize(new Dimension(180, 100));
            dialog.addToSouthPanel(panel);
        }
        else
        {
            String noTabsText = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag3");
            JTextArea mText = new JTextArea(noTabsText);

            dialog.addToSouthPanel(mText);
        }

        dialog.setModal(true);
        dialog.centerDialog();
        dialog.centerDialog();
        dialog.pack();
        dialog.show();

    }


    /**
     * Converts the selected node to a template using the given tab.
     *
     * @param t the template tab to use
     */

    public void beginConvertToTemplate(Tab t)
    {
        // A null tab ends the call without touching the controller.
        if (t == null)
        {
            return;
        }

        System.out.println("You Selected " + t.getTabname());

        // Uses the node stored by startCommand, so a useful call follows a startCommand run that
        // got past the tab and file checks.
        templateController.convertDocumentToTemplate(t, selectedNode);
    }
}
