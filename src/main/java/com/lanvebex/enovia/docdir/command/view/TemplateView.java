/*
 * Shows the template tabs of a TemplateModel as a tabbed pane, each tab a scrollable, left-aligned
 * row of buttons with one button per template icon. Pressing a button records its icon as the
 * selected template, and a second mouse listener on the button is given the same icon. Tabs and
 * buttons can also be added after construction. The controller and the tabs-found flag are static,
 * so the most recently built view sets them for every reader, such as TabbedButtonMouseListener.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.Tab;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.template.TemplateIcon;
import com.lanvebex.enovia.docdir.command.template.TemplateModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The Template Panel: one tab per template tab of the model, one button per template in it.
 * Releasing a template button creates a document from the template; a right click on a tab
 * panel asks for a new template name. The last template button pressed is the selected template.
 */
public class TemplateView extends JPanel implements ViewInterface {

    /** Controller the template buttons send their requests to. */
    public static TemplateController templateController = null;
    /** Whether template tabs were found. */
    public static boolean areTabsFound = false;

    private TemplateModel templateModel;
    private JTabbedPane tabbedPane = new JTabbedPane();
    private OKCancelCommandDialog dialog;
    private TemplateIcon selectedTemplate = null;

    public TemplateView(TemplateController controller, TemplateModel model) {
        templateController = controller;
        templateModel = model;
        // A null model counts as no tabs found and gives a view without tabs.
        areTabsFound = model != null && model.getIsTabsFound();
        setLayout(new BorderLayout());
        tabbedPane.addChangeListener(new TabbedPaneListener());
        add(tabbedPane, BorderLayout.CENTER);
        Vector tabs = model == null ? new Vector() : model.getTabNameVector();
        for (int i = 0; i < tabs.size(); i++)
            insertTab((Tab) tabs.elementAt(i));
        // The dialog is created on the main frame and handed out through getDialog; this class
        // never shows it itself.
        dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                EnoviaLanguage.DocumentDirectorRB.getString("TemplateCommand"));
    }

    /** Adds a tab for the template tab, with a button for each of its templates. */
    public void insertTab(Tab tab) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.addMouseListener(new TemplatePanelMouseListener());
        Vector icons = tab.getTemplateIcons();
        for (int i = 0; i < icons.size(); i++)
            panel.add(createButton((TemplateIcon) icons.elementAt(i)));
        // Each tab component is a JScrollPane around the button panel. addATemplateToATab relies
        // on exactly this nesting to find the panel again.
        tabbedPane.addTab(tab.getTabname(), new JScrollPane(panel));
        revalidate();
    }

    /** Adds the button of a template to the tab of the given name. */
    public void addATemplateToATab(String tabName, TemplateIcon icon) {
        // Tabs are found by title, so with two tabs of the same name only the first one gets the
        // button; an unknown name is traced and ignored.
        int index = tabbedPane.indexOfTab(tabName);
        if (index < 0) {
            DocDirUtil.trace.println("TemplateView: no tab named " + tabName);
            return;
        }
        JPanel panel = (JPanel) ((JScrollPane) tabbedPane.getComponentAt(index)).getViewport().getView();
        panel.add(createButton(icon));
        panel.revalidate();
        panel.repaint();
    }

    private JButton createButton(final TemplateIcon icon) {
        JButton button = new JButton(icon.getDocumentName(),
                icon.getImageIcon() != null ? icon.getImageIcon() : (javax.swing.Icon) icon);
        button.setToolTipText(icon.getDocDescription());
        button.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The selection is set on press, which always comes before the release that the
                // other listeners react to.
                selectedTemplate = icon;
            }
        });
        button.addMouseListener(new TemplateButtonMouseListener(icon));
        return button;
    }

    /** @return the template last pressed, or null */
    public TemplateIcon getSelectedTemplate() {
        return selectedTemplate;
    }

    public OKCancelCommandDialog getDialog() {
        return dialog;
    }

    public Component getGUI() {
        return this;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}
