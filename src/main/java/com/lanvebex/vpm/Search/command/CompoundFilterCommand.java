package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InvalidClassException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * CompoundFilterCommand is the command to build a Compound Filter.
 */
public class CompoundFilterCommand extends Command
{

    /**
     * cmdTrace contains all traces of the command.
     */
    protected Trace cmdTrace = null;

    /**
     * Name of the repository holding the predefined query sets.
     */
    private final String STR_PRE_SETS_NAME = VpmLanguage.VPMQueryRB.getString("pre_sets_name");

    /**
     * String to display the root node of the tree
     */
    private final String STR_COMPOUND = VpmLanguage.VPMGenericSaveRB.getString("Compound");

    /**
     * String managed by SearchBookMark.properties
     */
    private String STR_NAME_SETS;

    /**
     * String managed by SearchBookMark.properties
     */
    private String STR_NAME_QRY;

    /**
     * String to display when no query set is defined.
     */
    private final String STR_NO_QUERY = VpmLanguage.VPMGenericSaveRB.getString("NoSetDefined");

    /**
     * String to display for menu in the tree
     */
    private final String STR_ADD_QRY = VpmLanguage.VPMGenericSaveRB.getString("AddQuery");

    /**
     * String to display for the button to add the operator "AND"
     */
    private final String STR_AND = VpmLanguage.VPMGenericSaveRB.getString("And");

    /**
     * String to display for the button to add the operator "OR"
     */
    private final String STR_OR = VpmLanguage.VPMGenericSaveRB.getString("Or");

    /**
     * String managed by CompoundFilter.properties
     */
    private String STR_ARROW;

    /**
     * String managed by CompoundFilter.properties
     */
    private String STR_PARENTOPEN;

    /**
     * String managed by CompoundFilter.properties
     */
    private String STR_PARENTCLOSE;

    /**
     * String displayed as information in dialog
     */
    private final String STR_INFORMATION = VpmLanguage.VPMGenericSaveRB.getString("Information");

    /**
     * String to display for the dialog
     */
    private final String STR_ENTER_COM_NAME = VpmLanguage.VPMGenericSaveRB.getString("EnterCompName");

    /**
     * Message string when initializing the compound's name
     */
    private final String STR_COMPOUND_EXIST = VpmLanguage.VPMGenericSaveRB.getString("CompoundExist");

    /**
     * Names of the query sets read from the settings.
     */
    private Vector setList = null;

    /**
     * The dialog of the command.
     */
    private OKCancelCommandDialog dialog = null;

    /**
     * The tree to display the Queries
     */
    private VpmJTree setsTree = null;

    /**
     * The menu of the tree of predefined Queries.
     */
    private JPopupMenu treeMenu = null;

    /**
     * The menu to add the query
     */
    private JMenuItem addQryMenu = null;

    /**
     * The root node of the tree
     */
    private DefaultMutableTreeNode predefRoot = null;

    /**
     * The expression panel
     */
    private JPanel expressionPanel = null;
    /**
     * The And button
     */
    private JButton buttonAnd = new JButton(STR_AND);
    /**
     * The OR button
     */
    private JButton buttonOr = new JButton(STR_OR);
    /**
     * The ParentClose button
     */
    private JButton buttonParentClose;
    /**
     * The ParentOpen button
     */
    private JButton buttonParentOpen;
    /**
     * The ADD button
     */
    private JButton buttonAdd;
    
    /**
     * vectCompoundExp vector containing all the elements thecompound expression
     */
    private Vector vectCompoundExp = null;

    /**
     * vectCompoundName vector containing all compound names previously
     * created (if updatable)
     */
    private Vector vectCompoundName = null;

    /**
     * for Compound Filter Services
     */
    private CompoundFilterServices   CFS = null;

    /**
     * whether we are updating an existing compound
     */
    private boolean updatedCompound = false;

    /**
     * Listeners of the dialog, the tree and the buttons
     */
    private DialogActionListener dialogActionListener = new DialogActionListener();
    private TreeSelectionChanged treeSelectionChanged = new TreeSelectionChanged();
    private TreeMenuActionListener treeMenuActionListener = new TreeMenuActionListener();
    /**
     * This listener is static and holds an explicit pointer to the command instead of being an
     * inner class.
     */
    private TreeMouseListener treeMouseListener = new TreeMouseListener(this);
    private ButtonListener buttonListener = new ButtonListener();

    /**
     * Default constructor.
     */
 
 public CompoundFilterCommand()
	{

		/*
		 * We retrieve the SearchBookMark properties file. We are looking after
		 * the strings In the properties file : KeyWordQuery : Keyword for a
		 * query KeyWordSet : Keyword for a queries set
		 *  
		 */

		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println("CompoundFilterCommand::CompoundFilterCommand", 10);
		try
		{
			// Both property files are read before the parenthesis and arrow buttons are built,
			// because their labels come from them. Any failure is only printed and leaves these
			// buttons null. removeCompoundFilterListeners and allButtonOff would then throw.
			ExtendedProperties name = new ExtendedProperties("SearchBookMark.properties");
			STR_NAME_SETS = name.getProperty("KeyWordSet");
			STR_NAME_QRY = name.getProperty("KeyWordQuery");

			ExtendedProperties name1 = new ExtendedProperties("CompoundFilter.properties");
			STR_PARENTOPEN = name1.getProperty("ParentOpen");
			STR_PARENTCLOSE = name1.getProperty("ParentClose");
			STR_ARROW = name1.getProperty("Arrow");

			this.buttonParentClose = new JButton(this.STR_PARENTCLOSE);
			this.buttonParentOpen = new JButton(this.STR_PARENTOPEN);
			this.buttonAdd = new JButton(this.STR_ARROW);

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

	}
    /**
     * Set the catlet which launch the command.
     * 
     * @param catlet the catlet that instantiate the command.
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        this.cmdTrace.println("CompoundFilterCommand::setMasterCATlet( ICATlet catlet )", 10);

    }

    /**
     * Cleanup the memory.
     */
    public void cleanup()
    {
        this.cmdTrace.println("CompoundFilterCommand:cleanup(", 10);
        removeCompoundFilterListeners();
    }

    /**
     * Remove all the listeners originally added during the start routine.
     */
    public void removeCompoundFilterListeners()
    {
        this.cmdTrace.println("CompoundFilterCommand:removeGenericSaveListeners", 10);
        // These listeners are only added in buildDialog and createSetsTree. Before start() has
        // run, dialog is still null and there is nothing to remove.
        if (this.dialog == null)
            return;
        this.dialog.OKButton.removeActionListener(this.dialogActionListener);
        this.dialog.cancelButton.removeActionListener(this.dialogActionListener);
        this.setsTree.removeTreeSelectionListener(this.treeSelectionChanged);
        this.setsTree.removeMouseListener(this.treeMouseListener);
        this.addQryMenu.removeActionListener(this.treeMenuActionListener);
        this.buttonAnd.removeActionListener(this.buttonListener);
        this.buttonOr.removeActionListener(this.buttonListener);
        this.buttonParentClose.removeActionListener(this.buttonListener);
        this.buttonParentOpen.removeActionListener(this.buttonListener);
        this.buttonAdd.removeActionListener(this.buttonListener);

        //At the end of the operation, the window is not visible
        dialog.setVisible(false);
        // Both stop and the OK/Cancel handler call this, so it can run twice. Removal of a
        // listener that is absent has no effect.
        dialog.dispose();
    }

    /**
     * Initiate the catlet.
     */
    public void initialize()
    {
        this.cmdTrace.println("CompoundFilterCommand::initialize", 10);
    }

    /**
     * Start the current command.
     */
    public void start()
    {
        this.cmdTrace.println("CompoundFilterCommand::start", 10);

        this.predefRoot = new DefaultMutableTreeNode(this.STR_COMPOUND);
        this.vectCompoundExp = new Vector();
     
    
        this.CFS = new CompoundFilterServices();        

        // Can be null. The null case is traced and replaced by an empty list, because buildDialog
        // calls contains on it and applyChanges appends to it.
        this.vectCompoundName = CFS.getCompoundFilterList();
        if (vectCompoundName == null)
        {
            System.out.println("  --> Compound Filter List = NULL");
            vectCompoundName = new Vector();
        }
        else
        {
            System.out.println("  --> Compound Filter List = "+vectCompoundName.size());
        }

        initSettings();
        // buildDialog already fires the end event on each false return, so the command fires it a
        // second time here.
        if (this.buildDialog() == false)
        {
            //In case of problem with the message box, we close the command
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else if (this.predefRoot.getChildCount() == 0)
        {
//        	 No predefined search.
            CommonSupport.sendNonAckMessage(2, this.STR_NO_QUERY);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    /**
     *An local internal system to read all the setting informations
     * for each user.
     */
    private void initSettings()
    {
        this.cmdTrace.println("CompoundFilterCommand::initSettings", 10);

        Vector setsList = getQuerySetList();
        // getSettings returns an empty vector on a read failure, but if readSetting returns null,
        // size() throws here.
        this.setList = new Vector(setsList.size());
       
        for (int index = 0; index < setsList.size(); index++)
        {
            this.cmdTrace.println("Processing the set of query : " + (String) setsList.elementAt(index));
            Vector vectQry = getQueryList((String) setsList.elementAt(index));
            this.setList.addElement((String) setsList.elementAt(index));

            DefaultMutableTreeNode setNode = new DefaultMutableTreeNode(setsList.elementAt(index));
            for (int qryIndex = 0; qryIndex < vectQry.size(); qryIndex++)
            {

                this.cmdTrace.println("Processing the query : " + (String) vectQry.elementAt(qryIndex));

                GenericContainer filterGC = null;
                if( CFS != null )
                {
                    filterGC = CFS.getFilterGenericContainer((String) setsList.elementAt(index), (String) vectQry.elementAt(qryIndex));

                    if (filterGC != null)
                    {
                        // Only filters whose type passes validateFilterType are dropped. A query
                        // with no stored filter container, or any query when CFS is null, is still
                        // listed.
                        if( !validateFilter(filterGC) )
                        {
                            cmdTrace.println("\n\n ==>initSettings: Not a valid filter .. skipping",10);
                            // The continue skips the setNode.add below, so the set node is still
                            // added even if all its queries were rejected.
                            continue;
                        }
                        else
                        {
                            cmdTrace.println("\n\n ==>initSettings:  Valid filter ..Adding to the list",10);
                        }
                    }
                }
                setNode.add(new DefaultMutableTreeNode(vectQry.elementAt(qryIndex)));
            }
            // Set nodes are added even when empty. start only treats the case of no set at all as
            // "no predefined search".
            this.predefRoot.add(setNode);
        }
    }

    /**
     * Created a dialog with the tree and the expression panel.
     * @return boolean true if the dialog has been displayed.
     */
    private boolean buildDialog()
    {
        this.dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), this.STR_COMPOUND);
        JScrollPane selectionPanel = createSetsTree();
        JPanel rootPanel = new JPanel();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        rootPanel.setLayout(gbl);

        //Adding the tree to the general panel
        gbc.insets = new java.awt.Insets(6, 6, 6, 6);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbl.setConstraints(selectionPanel, gbc);
        rootPanel.add(selectionPanel);

        //Adding the information label to the dialog
        JLabel info = new JLabel(this.STR_INFORMATION);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(info, gbc);
        rootPanel.add(info);

        //Adding the first button AND
        this.buttonAnd.setActionCommand(this.STR_AND);
        this.buttonAnd.addActionListener(this.buttonListener);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(this.buttonAnd, gbc);
        rootPanel.add(this.buttonAnd);

        //Adding the second button OR
        this.buttonOr.setActionCommand(this.STR_OR);
        this.buttonOr.addActionListener(this.buttonListener);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbl.setConstraints(this.buttonOr, gbc);
        rootPanel.add(this.buttonOr);

        //Adding the third button PARENT OPEN
        this.buttonParentOpen.setActionCommand(this.STR_PARENTOPEN);
        this.buttonParentOpen.addActionListener(this.buttonListener);
        gbc.gridx = 1;
        gbc.gridy = 2;
        // Parenthesis buttons get constraints but are never added to rootPanel, so they are not
        // displayed.
        gbl.setConstraints(this.buttonParentOpen, gbc);

        //Adding the fourth button PARENT CLOSE
        this.buttonParentClose.setActionCommand(this.STR_PARENTCLOSE);
        this.buttonParentClose.addActionListener(this.buttonListener);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbl.setConstraints(this.buttonParentClose, gbc);

        //Adding the button ADD
        this.buttonAdd.setActionCommand(this.STR_ARROW);
        this.buttonAdd.addActionListener(this.buttonListener);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weighty = 1.0;
        gbl.setConstraints(this.buttonAdd, gbc);
        rootPanel.add(this.buttonAdd);

        // Nothing can be added until a query is selected in the tree.
        this.allButtonOff();

        //Processing up the dialog
        String compoundName = CATJOvalButtonPane.showInputDialog(
            dialog,
            this.STR_ENTER_COM_NAME,
            VpmLanguage.VPMGenericSaveRB.getString("CompoundFilter.Title"));

        // A null result means the input box was cancelled. Either null or an empty name ends the
        // command.
        if (compoundName == null || compoundName.equals(""))
        {
        	//In case of problem with the message box, we close the command
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return false;
        }

        updatedCompound = false;
        // Reusing an existing name needs a confirmation. Anything other than Yes (0) ends the
        // command without change.
        if ((vectCompoundName.contains(compoundName)) && (!compoundName.equals("")))
        {
            if (CATJOvalButtonPane.showConfirmDialog(
                dialog,
                this.STR_COMPOUND_EXIST,
                VpmLanguage.VPMGenericSaveRB.getString("VPMGenericSave.CompoundExistTitle"),
                JOptionPane.YES_NO_OPTION) != 0)
            {
                //In case of problem with the message box, we close the command
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return false;
            }
            else
            {
                updatedCompound = true;
            }
        }

        // Must be the first element: applyChanges reads the name back from index 0.
        vectCompoundExp.addElement(compoundName);
        JLabel compoundNameLabel = new JLabel(compoundName);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbl.setConstraints(compoundNameLabel, gbc);
        rootPanel.add(compoundNameLabel);

        //Adding the panel expression
        expressionPanel = new JPanel();
        expressionPanel.setLayout(new BoxLayout(expressionPanel, BoxLayout.Y_AXIS));
        this.expressionPanel.setMinimumSize(new java.awt.Dimension(200, 250));
        this.expressionPanel.setPreferredSize(new java.awt.Dimension(200, 250));
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbl.setConstraints(expressionPanel, gbc);
        rootPanel.add(expressionPanel);

        //Adding listener to the dialog.
        this.dialog.OKButton.addActionListener(this.dialogActionListener);
        this.dialog.cancelButton.addActionListener(this.dialogActionListener);

        this.dialog.getContentPane().add("Center", rootPanel);
        this.dialog.getContentPane().validate();
        this.dialog.pack();
        this.dialog.centerDialog();

        // Applied after pack, so this fixed size overrides the packed size.
        this.dialog.setSize(new Dimension(350, 450));
        this.dialog.show();

        return true;
    }

    /**
     * Created the tree and it is menu.
     * 
     * @return javax.swing.JScrollPane JScrollPane receiver of the jtree.
     */
    private JScrollPane createSetsTree()
    {
        // Created a listener on the tree to know if the user select a set,
        // Creation of the tree

        this.setsTree = new VpmJTree(new DefaultTreeModel(this.predefRoot));
        // The hidden root makes set nodes the top level. Query leaves are their children.
        this.setsTree.setRootVisible(false);
        // Single selection lets getSelectedSet and getSelectedQry rely on one selection path.
        this.setsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setsTree.addTreeSelectionListener(this.treeSelectionChanged);
        this.setsTree.addMouseListener(this.treeMouseListener);
        this.setsTree.setShowsRootHandles(true);

        JScrollPane treePane = new JScrollPane(this.setsTree);
        treePane.setMinimumSize(new java.awt.Dimension(200, 250));
        treePane.setPreferredSize(new java.awt.Dimension(200, 250));

        // Creation of a popup menu
        this.addQryMenu = new JMenuItem(this.STR_ADD_QRY);
        this.addQryMenu.setEnabled(true);
        this.addQryMenu.addActionListener(this.treeMenuActionListener);

        this.treeMenu = new JPopupMenu();
        this.treeMenu.add(this.addQryMenu);

        return treePane;
    }

    /**
     * Required as we derive from Command.
     * This command cannot be deleted.
     */
    public boolean isDeletable()
    {
        // This command cannot be deleted.
        return false;
    }

    /**
     * Perform all the final treatment when the command is stopped.
     */
    public void stop()
    {
        this.cmdTrace.println("CompoundFilterCommand::stop", 10);
        this.removeCompoundFilterListeners();
    }

    /**
     * Method called when the command is suspended.
     */
    public void suspend()
    {
        this.cmdTrace.println("CompoundFilterCommand::suspend", 10);
    }

    /**
     * Method called when the command is resumed.
     */
    public void resume()
    {
        this.cmdTrace.println("CompoundFilterCommand::resume", 10);
    }

    /**
     * To Retrieve the list of predefined Query Sets.
     * 
     * @return vector of the queries sets.
     */
    private Vector getQuerySetList()
    {
        this.cmdTrace.println("CompoundFilterCommand::getQuerySetList", 10);
        return getSettings(this.STR_PRE_SETS_NAME, this.STR_NAME_SETS);
    }

    /**
     * To Retrieve the list of predefined Query for a given Query Set.
     * 
     * @param setName the name of the query set.
     * @return vector of the queries.
     */
    private Vector getQueryList(String setName)
    {
        this.cmdTrace.println("CompoundFilterCommand::getQueryList", 10);
        return getSettings(setName, this.STR_NAME_QRY);
    }

    /**
     * Method calling the method of the Setting to read the saved informations.
     * 
     * @param pRepository String the repository to read the setting.
     * @param pSettingNode String the node setting to get.
     * @return listSettingName the vector of sub tree node.
     */
    private Vector getSettings(String pRepository, String pSettingNode)
    {
        this.cmdTrace.println("CompoundFilterCommand::getSetting(" + pRepository + "," + pSettingNode + ")", 10);

        Vector listSettingName = new Vector(0);
        //Getting the repository
        SettingRepository repository = SettingRepository.getRepository(pRepository);
        try
        {
            // On SettingException or InvalidClassException the empty vector from above is
            // returned. This way callers can iterate without a failure check.
            listSettingName = (Vector) repository.readSetting(pSettingNode);
        }
        catch (SettingException e)
        {
            this.cmdTrace.println("Failling to get the setting" + e);
        }
        catch (InvalidClassException e)
        {
            this.cmdTrace.println("Failling to get the setting" + e);
        }

        // The repository is released on both the success and the failure path, since both
        // exceptions are caught above.
        repository.release();

        return listSettingName;
    }

    /**
     * Method called to know the set of the current selected query.
     * 
     * @return the selected set node, or null.
     */
    private DefaultMutableTreeNode getSelectedSet()
    {

        if (this.setsTree.getSelectionPath() == null)
        {
            return null;
        }

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.setsTree.getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode selectedParent = (DefaultMutableTreeNode) selectedNode.getParent();

        if (selectedParent == null)
        {
            return null;
        }

        // A node whose parent is the root is a set. A leaf below a set is a query, and its set is
        // its parent.
        if (selectedNode.isRoot())
        {
            return null;
        }

        if (selectedParent.isRoot())
        {
            return selectedNode;
        }

        if (selectedNode.isLeaf())
        {
            return selectedParent;
        }

        return null;
    }

    /**
     * Method called to know the name of the current selected query.
     * 
     * @return the selected query node, or null.
     */
    private DefaultMutableTreeNode getSelectedQry()
    {
        if (this.setsTree.getSelectionPath() == null)
        {
            return null;
        }

        DefaultMutableTreeNode selectedNode =
            (DefaultMutableTreeNode) this.setsTree.getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode selectedParent = (DefaultMutableTreeNode) selectedNode.getParent();

        if (selectedParent == null)
        {
            return null;
        }

        if (selectedNode.isRoot())
        {
            return null;
        }

        // Only a leaf below a set counts as a query; set nodes return null.
        if (!selectedParent.isRoot())
        {
            if (selectedNode.isLeaf())
            {
                return selectedNode;
            }
        }
        return null;
    }

    /**
     * Method called when the user click on the " OK " button.
     * Create the compound.
     */
    private void applyChanges()
    {

        this.cmdTrace.println("CompoundFilterCommand::applyChanges", 10);

        this.cmdTrace.println("Filter composition:", 10);
        for (int i = 0; i < vectCompoundExp.size(); i++)
        {
            this.cmdTrace.println("vectCompoundExp [" + i + "] = " + vectCompoundExp.elementAt(i), 10);
        }
        // We build the filter.
        GenericContainer gc = new GenericContainer();
        gc.setInTheList(STR_COMPOUND, vectCompoundExp);

        // Element 0 is always the compound name, added in buildDialog before any query or
        // operator. Every later element is the expression itself.
        String compoundName = (String) vectCompoundExp.elementAt(0);

        // An existing compound is deleted and announced to the views as "Delete" before being
        // rewritten under the same name. Its name is already in vectCompoundName, so the name list
        // is not rewritten.
        if (updatedCompound)
        {
            CFS.deleteCompoundInformations(compoundName);
            JNavigatorCATlet cat = (JNavigatorCATlet) this.getMasterCATlet();
            Vector names = new Vector();
            names.addElement(compoundName);
            cat.updateViews(names, "Delete");
        }
        else
        {
            // A new name is appended and the whole name list is written back before the compound's
            // contents are stored.
            vectCompoundName.addElement(compoundName);
            CFS.writeCompoundFilterNames(vectCompoundName);
        }
        CFS.writeCompoundInformations(compoundName, gc);

        JNavigatorCATlet cat = (JNavigatorCATlet) this.getMasterCATlet();
        cat.updateViews(compoundName);
    }

    /**
     * Method to add selected query into the expression panel.
     * 
     * @param paramString the string to add in the panel.
     */
    private void addInExpressionPanel(String paramString)
    {
        this.cmdTrace.println("CompoundFilterCommand::addInExpressionPanel", 10);

        //ADD THE QUERY SET
        if ((paramString.compareTo(this.STR_AND) != 0) && (paramString.compareTo(this.STR_OR) != 0))
        {
            // A query node's own parent is its set, so for a query entry this adds the set name
            // first, then the query name. The expression vector then holds pairs set, query
            // between the operators. For example, name, S1, Q1, And, S2, Q2. getSelectedSet must
            // not be null here, or this throws.
            vectCompoundExp.addElement((String) getSelectedSet().getUserObject());
        }
        
        //ADD THE OPERATOR
        vectCompoundExp.addElement(paramString);

        //UPDATE THE EXRESSION PANEL
        this.expressionPanel.add(new JLabel(paramString));
        this.expressionPanel.validate();
        this.expressionPanel.repaint();
        this.dialog.validate();
        this.dialog.repaint();
    }

    /**
     * Method to deactivate all the buttons.
     */
    private void allButtonOff()
    {
        this.cmdTrace.println("CompoundFilterCommand::allButtonOff", 10);
        this.buttonAnd.setEnabled(false);
        this.buttonOr.setEnabled(false);
        this.buttonParentOpen.setEnabled(false);
        this.buttonParentClose.setEnabled(false);
        this.buttonAdd.setEnabled(false);
        this.addQryMenu.setEnabled(false);
    }

    /**
     * Method to activate the button ADD.
     */
    private void buttonAddActivated()
    {

        this.cmdTrace.println("CompoundFilterCommand::ButtonAddActivated", 10);
        this.addQryMenu.setEnabled(true);
        this.buttonAnd.setEnabled(false);
        this.buttonOr.setEnabled(false);
        this.buttonParentOpen.setEnabled(false);
        this.buttonParentClose.setEnabled(false);
        this.buttonAdd.setEnabled(true);
    }

    /**
     * Method to activate the button OPERATOR.
     */
    private void buttonOperatorActivated()
    {

        this.cmdTrace.println("CompoundFilterCommand::ButtonOperatorActivated", 10);
        this.buttonAnd.setEnabled(true);
        this.buttonOr.setEnabled(true);
        this.buttonParentOpen.setEnabled(false);
        this.buttonParentClose.setEnabled(false);
        this.buttonAdd.setEnabled(false);
        this.addQryMenu.setEnabled(false);

    }
    /**
     * Validating the filter
     * @param filterGC imported filter
     */

    public boolean validateFilter(GenericContainer filterGC)
    {
        cmdTrace.println("\n ==> validateFilter()",10);

        boolean valid = true;
        
        // An explicit "ObjectType" entry takes precedence; the stored query is then not examined.
        String objtype = (String) filterGC.getInTheList("ObjectType");
        cmdTrace.println("\n objectType = "+objtype,10);

        if(objtype != null)
        {
            valid = validateFilterType(objtype);
            return valid;
        }

        QueryStorage tmpQS = (QueryStorage) filterGC.getInTheList("QueryStorage");

        // A container without a QueryStorage is accepted as valid.
        if (tmpQS == null)
        {
            cmdTrace.println("\n ==> validateFilter:: Not a simple Search ",10);
            return valid;
        }

        CompoundQueryObject obj = tmpQS.myCompound;

        if (obj != null)
        {
            String compoundObjType = obj.name;

            if (compoundObjType != null)
            {
                valid = validateFilterType(compoundObjType);
            }
        }
        
        return valid;
  
    }
  
    /**
     * Returns true only when the basic type of the given type is one of the listed part, item,
     * product instance or product types, or has no basic type at all.
     */
    private boolean validateFilterType(String colorType)
    {
        cmdTrace.println("\n ==> validateFilterType()",10);

        boolean valid = true;
        ENOVTypesManager typesManager = new ENOVTypesManager();
        String basicType = typesManager.getBasicType(colorType);
        // A type unknown to the types manager is accepted rather than rejected.
        if(basicType == null)
        {
            return valid;
        }
        
        cmdTrace.println("\n basicType="+basicType,10);
        
        // Trimmed because the comparison below is exact and case sensitive.
        basicType = basicType.trim();

        if(basicType.equals("ENOVIA_VPMPartMaster") ||
           basicType.equals("ENOVIA_VPMPartVersion") ||
           basicType.equals("ENOVIA_VPMItemInstance") ||
           basicType.equals("VPMBOPartInstance") ||
           basicType.equals("VPMBOProductInstance") ||
           basicType.equals("ENOVIA_VPMProductSpecification") ||
           basicType.equals("ENOVIA_VPMProductRootClass"))
            {
                cmdTrace.println("Valid query type ",10);
           }
           else
           {
                cmdTrace.println("InValid query type ",10);
                cmdTrace.println("\n <== validateFilterType()",10);
                valid = false;
           }
        
        return valid;
    }

    ///////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////
    //
    // INNER CLASS
    //
    ///////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Class listening to the dialog buttons
     */
    protected class DialogActionListener implements ActionListener
    {
        /**
         * Perform the appropriate action when the user Click on button.
         * 
         * @param e the action event on the button.
         */
        public void actionPerformed(ActionEvent e)
        {
            cmdTrace.println("DialogActionListener::actionPerformed()", 10);
            // Both buttons end the command, and only OK stores the compound.
            if ((e.getSource() == dialog.OKButton) || (e.getSource() == dialog.cancelButton))
            {
                if (e.getSource() == dialog.OKButton)
                {
                    cmdTrace.println("dialog.OKButton selected", 10);
                    applyChanges();
                }
                else // (e.getSource() == dialog.cancelButton)
                {
                    cmdTrace.println("dialog.cancelButton selected", 10);
                }

                //Critical we must ALWAYS remove these listeners
                removeCompoundFilterListeners();

                fireCommandEvent(new CommandEvent(CompoundFilterCommand.this, CompoundFilterCommand.this, CommandEvent.UNSELECTED));
            }
        }
    }

    /**
     * Mouse listener on the tree allowing to display the predefines menu.
     */
    protected static class TreeMouseListener extends MouseAdapter
    {
        /**
         * Pointer on the command that has created the sets tree mouse listener.
         */
        private final CompoundFilterCommand owner;

        /**
         * Build a new mouse listener on the tree of the given command.
         */
        protected TreeMouseListener(CompoundFilterCommand paramOwner)
        {
            super();
            this.owner = paramOwner;
        }

        /**
         * Called when the user click on the JTree.
         * We display the menu if necessary.
         *
         * @param e MouseEvent the mouse event.
         */
        public void mouseClicked(MouseEvent e)
        {
            owner.cmdTrace.println("TreeMouseListener::mouseClicked()", 10);
            // Either the platform popup trigger or a plain right click with no other modifier
            // shows the menu.
            if ((e.isPopupTrigger()) || (e.getModifiers() == InputEvent.BUTTON3_MASK))
            {
                this.owner.treeMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Class that have to be implemented to listen to the set selection
     */
    protected class TreeSelectionChanged implements TreeSelectionListener
    {
        /**
         * Change the state of the Add button when the tree selection changed.
         * 
         * @param e the tree selection event.
         */
        public void valueChanged(TreeSelectionEvent e)
        {
            cmdTrace.println("TreeSelectionChanged::valueChanged()", 10);

            // The selection only drives the buttons while an operand is expected. After a query
            // has been added, And and Or are both enabled, so a new selection leaves the
            // operator-only state unchanged. This keeps the expression alternating between queries
            // and operators.
            if((!buttonAnd.isEnabled())||(!buttonOr.isEnabled()))
            {
                if (getSelectedQry() == null)
                {
                    allButtonOff();
                }
                else
                {
                    buttonAddActivated();
                }
            }
        }
    }

    /**
     * Class that have to be implemented to listen the adding informations.
     */
    protected class TreeMenuActionListener implements ActionListener
    {
        /**
         * Perform the appropriate action when the user Click on button.
         * 
         * @param e the action event on the button.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == addQryMenu)
            {
                cmdTrace.println("TreeMenuActionListener::actionPerformed()", 10);
            }
            // The menu entry is enabled only by buttonAddActivated, which runs when getSelectedQry
            // is non-null. If the selection is then cleared, qrySelected is null here and the cast
            // throws.
            DefaultMutableTreeNode qrySelected = getSelectedQry();
            addInExpressionPanel((String) qrySelected.getUserObject());
            buttonOperatorActivated();
        }
    }

    /**
     * Listener treatment button
     */
    protected class ButtonListener implements ActionListener
    {
        /**
         * Add the selected query or the chosen operator to the expression.
         * 
         * @param ev the action event on the button.
         */
        public void actionPerformed(ActionEvent ev)
        {
            cmdTrace.println("actionPerformed::" + ev.getActionCommand(), 10);

            if( ev.getActionCommand().equals(STR_ARROW) )
            {
                cmdTrace.println("Action 1",10);
                // The arrow button is enabled under the same rule as the menu entry, so a query is
                // normally selected here.
                DefaultMutableTreeNode qrySelected = getSelectedQry();
                addInExpressionPanel((String) qrySelected.getUserObject());
                // After a query the next element must be an operator, so only And and Or are
                // enabled.
                buttonOperatorActivated();
            }
            
            if( ev.getActionCommand().equals(STR_AND) || ev.getActionCommand().equals(STR_OR))
            {
                cmdTrace.println("Action 2",10);
                addInExpressionPanel(ev.getActionCommand());
                // After an operator the next element must be a query, so only the add controls are
                // enabled.
                buttonAddActivated();
            }
            
            // These branches only trace. Parenthesis buttons are never added to the panel and
            // always stay disabled, so nothing reaches the expression from them.
            if( ev.getActionCommand().equals(STR_PARENTCLOSE) )
            {
                cmdTrace.println("Action 3",10);
            }
            
            if( ev.getActionCommand().equals(STR_PARENTOPEN))
            { 
                cmdTrace.println("Action 4",10);
            }
          }
    }
}
