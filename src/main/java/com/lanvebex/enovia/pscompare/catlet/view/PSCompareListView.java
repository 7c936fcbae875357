/*
 * Shows the result list of a product-structure comparison in a table backed by the list submodel.
 * A static flag, read once from a client parameter, picks one of two modes. Plain mode shows only
 * the scrolling table. Flag mode puts the table in a tab pane, allows single row selection and
 * adds a right-click menu item that opens a second properties tab with an identity card for the
 * selected row's node. The constructor must call initComponents before either layout method,
 * because both layouts wrap tableList.
 */
package com.lanvebex.enovia.pscompare.catlet.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareListSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class PSCompareListView extends vpmApplicationSubView implements ActionListener{    
        
    protected Trace viewTrace = Trace.getInstance("PS_Compare_View");
       
    protected PSCompareListSubModel listSubModel;
    protected JTable tableList;
    public JMenuItem launchMenuItem;    
    
    private JPopupMenu jpopupmenu;
    private JTabbedPane tbPane;
    private UEDialogPanel ueDlgPanel;
    private StartingModel startModel;    
    private IdentityCardMain2 myView;
    /**
     * True whenever the parameter is present, whatever its value; set once when the class loads
     * and shared by every instance.
     */
    private static boolean GRAPH_COMPARE_PERFO = (CommonSupport.getParameter("ENOVIA_R16_GraphComparePerfo")!=null);
            
    public PSCompareListView(PSCompareListSubModel psCompareListSubModel){        
        this.listSubModel = psCompareListSubModel;
        
        System.out.println ("GRAPH_COMPARE_PERFO ="+GRAPH_COMPARE_PERFO);
        
        
        // In flag mode the title is empty because the first tab carries the same title text.
        if (GRAPH_COMPARE_PERFO)
            this.setTitle("");
        else
            this.setTitle(EnoviaLanguage.PSCompareRB.getString("PSCompareListView_Title"));
        // Builds tableList first; initLayout and initLayoutNew only wrap it, and tbPane exists
        // only after initLayoutNew.
        this.initComponents();
        if (GRAPH_COMPARE_PERFO)
        {
            this.initLayoutNew();    
            tbPane.setSelectedIndex(0);
        }
        else
            this.initLayout();    
                    
    }
    
    public void initComponents(){

        tableList = new JTable(listSubModel);
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls wider
        // tables horizontally.
        tableList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        if (GRAPH_COMPARE_PERFO)
        {
            tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The propertyChange method below only traces "newSelection" events and changes no
            // state.
            tableList.addPropertyChangeListener(this);
            makePopup();

            tableList.addMouseListener(new MouseAdapter() {                    
                public void mouseClicked(MouseEvent e) {
                    // The modifier test needs an exact match, so a right click with another
                    // modifier held opens the menu only if the platform reports it as a popup
                    // trigger.
                    if (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK)
                        showPopupMenu(e);
                }
            });
            
            // The starting model and identity card are built once per view and reused for every
            // row shown.
            startModel = new StartingModel (CommonSupport.getClientId(), CommonSupport.getServerHost());
            myView = new IdentityCardMain2 (startModel.getMarkerServer(), CommonSupport.getServerHost ());
        }
        
    }
            
    final void showPopupMenu(MouseEvent e) {

        
        // Shows the menu at the click point in the coordinates of the clicked component.
        jpopupmenu.show(e.getComponent(), e.getX(), e.getY());
        launchMenuItem.setEnabled(true);
    }
    
   
    public void makePopup () 
    {
        jpopupmenu = new JPopupMenu();

        launchMenuItem = new JMenuItem(EnoviaLanguage.PSCompareRB.getString("CmdDisplayProperties"));
        jpopupmenu.add (launchMenuItem);

        launchMenuItem.addActionListener((ActionListener)this);
        
    }

    public void actionPerformed(ActionEvent e) {
        
        
        // A tab count of 1 means only the list tab exists, so the properties tab is added on first
        // use and then reused at index 1.
        if (tbPane.getTabCount() == 1)
        {
            JPanel scPanel = new JPanel(new BorderLayout());        
            scPanel.add (myView.getUI());
            
            tbPane.addTab(EnoviaLanguage.PSCompareRB.getString("CmdTitle_Properties"), scPanel);
        }
        
        tbPane.setSelectedIndex(1);
        // getSelectedRow returns -1 when no row is selected.
        int row = tableList.getSelectedRow();        
        
        EnovigatorNode node = listSubModel.getXNodeAtRow(row);
        
        if (node != null ) {
            // The node is fetched again by its UUID so the identity card shows the server's
            // current XNode. If that fetch fails, xnode is null and the identity card is left as is.
            XNode xnode = getXNode(node.getNode().UUID);
            if (xnode == null)
                return;
        
            String str = "CATVpmVDABrowse";
            
            ImageIcon ic1 = null;            
            myView.InitializeIdentityCard (xnode, xnode.Type , str, xnode.Type);
            
            // No Edit button in the identity card
            myView.getUEDialogPanel().getEDITButton().setVisible(false);
            System.out.println ("xnode.Type="+xnode.Type);
        }
        else
        System.out.println ("XNODE IS NULL");
    } 
    /**
     * Runs the "VDPGetXNode" command with the UUID bytes as an octet list in "read" mode and
     * returns its "Result" XNode. If the command fails, it shows the command's messages in an
     * error dialog, hides the waiting cursor and returns null. An Exception is printed and gives
     * null, and any other Throwable also gives null without output.
     */
    private XNode getXNode(byte uid[])
    {
        XNode xnode = null;
        try
        {            
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(uid));
            cmd.setParameter("Param1", "read");
            if (cmd.execute())
            {
                XNode result = cmd.getXNodeResult("Result");
                xnode = result;
                return xnode;
            } else
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch(Throwable t)
        {
            return xnode;
        }
        return xnode;
    }    
        
    /**
     * One grid cell with weights 1 and fill BOTH, so the scroll pane takes all of the view's space
     * less a 10-pixel inset on each side.
     */
    public void initLayout(){
		
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        
        JScrollPane scPanel = new JScrollPane(tableList);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        
        gbl.setConstraints(scPanel, gbc);
        this.add(scPanel);
	
    }
    
    /**
     * Uses the same one-cell constraints as initLayout, placed around the tab pane. The list is
     * tab 0 and the properties tab is added later by actionPerformed.
     */
    public void initLayoutNew(){

        tbPane = new JTabbedPane();
        
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
                
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        
        gbl.setConstraints(tbPane, gbc);
        
        JScrollPane scPanel = new JScrollPane(tableList);
        tbPane.addTab(EnoviaLanguage.PSCompareRB.getString("PSCompareListView_Title"), scPanel);
        
        this.add(tbPane);
	
    }
  
    /**
     * No resources are released here; the identity card and popup stay alive as long as the view
     * does.
     */
    public void cleanup() {}
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Only logs at trace level 3 and takes no further action.
        if ("newSelection".equals(evt.getPropertyName())) {
            viewTrace.println("listView::propertyChange --- PROPERTY_NEW_SELECTION", 3);
        }
    }
}
