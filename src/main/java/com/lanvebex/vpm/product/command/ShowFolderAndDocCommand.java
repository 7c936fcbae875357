/*
 * Shows the folders and documents attached to the selected cells of the instance-class view. start
 * builds an options dialog: scope, relation type and father type. When the view shows the document
 * box, the dialog is preloaded from the DocumentsSettings repository and displayed; otherwise the
 * OK path runs at once with the default choices. actionPerformed keeps OK enabled only for valid
 * choices. On OK it saves the settings, gathers XNodes from the current selection and calls
 * ExpandDocs, which asks the model for documents and switches off the action flag of cells left
 * unmatched.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
* Command showing the folders and documents linked to the selected tree cells.
*/
public class ShowFolderAndDocCommand extends DefaultCommand implements ActionListener
{
    /**
     * Built again on each start; actionPerformed ignores all events while it is still null.
     */
    private OKCancelCommandDialog dialog;
    /**
     * Relation-type options; OK is enabled only while at least one of these and at least one
     * father-type option is checked.
     */
    private JCheckBox Rep, Doc;
    /**
     * Father-type options, under the same enabling rule as the relation-type options.
     */
    private JCheckBox Ref, Inst;
    /**
     * Scope choice, grouped so that only one can be selected at a time; Under selection is the
     * default.
     */
    private JRadioButton all,select;

    /**
     * Snapshot of the model's current selection, taken when OK is handled.
     */
    private CellTree[] selections;
    /**
     * Collects the cells whose XNodes buildXNodeChild adds; it is non-null only inside the
     * show-all loop, once for each selected cell.
     */
    private CellTable  extendSelections;

    private Trace trace = Trace.getInstance("ShowDocsCmd");

    public ShowFolderAndDocCommand()
    {}

    public void initialize()
    {
        super.initialize();

    }

    /**
     * Null until start has built the dialog.
     */
    public java.awt.Component getGUI()
    {
        return dialog;
    }

    public void start()
    {
        JPanel t = new JPanel();
        //Composant de dialogue général
        t.setBorder(BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("settings.titledBorderShow")));
        t.setLayout(new BoxLayout(t,BoxLayout.X_AXIS));
        ButtonGroup group = new ButtonGroup();
        all = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("settings.titledBorderShow.All"));
        // Under selection starts selected, and Rep and Ref below start checked, matching the
        // fallback getSettings uses when the stored values cannot be read.
        select = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("settings.titledBorderShow.UnderSelection"),true);
        all.setName("All");
        select.setName("Select");
        group.add(all);
        group.add(select);
        t.add(all);
        t.add(select);

        JPanel t2 = new JPanel();
        t2.setBorder(BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("settings.relationType")));

        t2.setLayout(new BoxLayout(t2,BoxLayout.X_AXIS));
        Rep = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.relationType.representation"),true);
        Doc = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.relationType.documentation"));
        Rep.setName("Representation");
        Doc.setName("Documentation");

        t2.add(Rep);
        t2.add(Doc);
        // Only the checkboxes report here, so changing the scope never changes the OK button
        // state.
        Rep.addActionListener(this);
        Doc.addActionListener(this);

        JPanel t3 = new JPanel();
        t3.setLayout(new BoxLayout(t3,BoxLayout.X_AXIS));
        t3.setBorder(BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("settings.fatherType")));

        Ref = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.fatherType.reference"),true);
        Inst = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.fatherType.instance"));
        Ref.setName("Reference");
        Inst.setName("Instance");
        t3.add(Ref);
        t3.add(Inst);
        Ref.addActionListener(this);
        Inst.addActionListener(this);

        JPanel t4 = new JPanel();
        t4.setLayout(new GridLayout(3,1));
        t4.add(t);
        t4.add(t2);
        t4.add(t3);

        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),VpmLanguage.VPMProductEditorRB.getString("settings.DocumentShowDailogBoxLabel"));
        dialog.add( BorderLayout.CENTER, t4 );
        // OK clicks return to actionPerformed through this listener.
        dialog.OKButton.addActionListener(this);

        dialog.stopCommandOnClose( this );

        dialog.linkToComponent((Component)getMasterCATlet());
        dialog.centerDialog();

        // With the document box hidden, the dialog is never shown and the OK branch runs
        // immediately with the defaults: under selection, representation, reference.
        if(myView.getDocBoxVisibility())
        {
            // Stored choices replace the defaults before the OK button state is worked out.
            getSettings();

            // For example, Rep checked while neither Ref nor Inst is checked disables OK.
            if ( (!Rep.isSelected() && !Doc.isSelected()) || ( !Ref.isSelected() && !Inst.isSelected()) )
                dialog.OKButton.setEnabled(false);
            else
                dialog.OKButton.setEnabled(true);

            dialog.show();
        }
        else
            actionPerformed(new ActionEvent(dialog.OKButton,0,""));
    }

    /**
     * Detaches the dialog and the OK listener; the checkbox listeners are removed in
     * actionPerformed instead.
     */
    public void stop()
    {
        if( dialog != null )
        {
            dialog.unlinkToComponent( (Component) getMasterCATlet() );
            dialog.OKButton.removeActionListener(this);
        }
    }

    public void suspend()
    {
        stop();
    }

	/**
	 * Releases the selection snapshot, the cell collector and the view reference.
	 */
	public void cleanup()
	{
        selections = null;
        extendSelections = null;
        myView = null;
    }


    public void actionPerformed(ActionEvent e)
    {
        // Events that arrive before start has built the dialog are ignored.
        if (dialog==null)
            return;

        // Both checkbox branches apply the same rule as start: OK stays enabled only while each
        // group has a checked box.
        if ( e.getSource() == Rep || e.getSource() == Doc )
        {
            if ( (!Rep.isSelected() && !Doc.isSelected()) || ( !Ref.isSelected() && !Inst.isSelected()) )
                dialog.OKButton.setEnabled(false);
            else
                dialog.OKButton.setEnabled(true);
        }
        else if ( e.getSource() == Ref || e.getSource() == Inst )
        {
            if ( (!Ref.isSelected() && !Inst.isSelected()) || ( !Rep.isSelected() && !Doc.isSelected()) )
                dialog.OKButton.setEnabled(false);
            else
                dialog.OKButton.setEnabled(true);
        }

        else if ( e.getSource()==dialog.cancelButton )
        {
            Rep.removeActionListener(this);
            Doc.removeActionListener(this);
            Ref.removeActionListener(this);
            Inst.removeActionListener(this);

            // Cancel only ends the command; no settings are saved and nothing is expanded.
            fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }
        else if ( e.getSource()==dialog.OKButton )
        {
            Rep.removeActionListener(this);
            Doc.removeActionListener(this);
            Ref.removeActionListener(this);
            Inst.removeActionListener(this);

			// Settings are saved only when the dialog could have been shown, so the automatic path
			// never overwrites the stored choices.
			if(myView.getDocBoxVisibility())
				setSettings();

            XNode[] xiRdoTab = null;
			XNode lastNode = null;

            // The selection is read from the model at OK time, not when the dialog opened.
            selections = myModel.getCurrentSelection();

            trace.println("There are " + selections.length + " tree cells selected.");
            int opt=0;

            // Under selection, each non-collapse cell is expanded separately with opt 0, so its
            // children are not dropped first.
            if (select.isSelected())
            {
                trace.println("Show Documents Under Selected enabled.");
                int nbSelectedElements = selections.length;
                Vector vxn = new Vector(nbSelectedElements);

                for (int i = 0; i<nbSelectedElements;i++)
                {
                    // 7771: collapse cell
                    if (selections[i].getType()!=7771)
                    {
                            XNode[] xn = {selections[i].getXNode()};
                            CellTree[] ct = {selections[i]};
                            ExpandDocs(xn,ct,opt);
                    }
                }
            }
            else
            {
                trace.println("Show all Documents selected.");
                // Show all uses opt 1, so ExpandDocs drops the children first; each selected cell
                // is sent with the XNodes of its whole visible subtree.
                opt =1;
                for (int i=0;i<selections.length ;i++ )
                {
                      CellTree[] ct = {selections[i]};
                      ct[0].setActionOn(true);

                      // A fresh collector for each selected cell, so each ExpandDocs call receives
                      // only the cells of that cell's subtree.
                      extendSelections = new CellTable(0);
                      XNode[] xn = buildSelections(ct);
                      CellTree[] ect = extendSelections.buildArray();
                      ExpandDocs(xn,ect,opt);
                      extendSelections=null;
                      ect = null;
                }
            }

            // The dialog is closed and disposed after the expansion, even on the automatic path
            // where it was never shown.
            dialog.closeDialog();
            dialog.setVisible(false);
            dialog.dispose();

            fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }

    }

    /**
     * Turns on the action flag of every given cell, clears the old folders and documents and asks
     * the model for new ones. A cell keeps the flag only if the UUID of the last node in its XNode
     * equals that of some returned node whose type is not one of the three folder or document
     * types skipped below. Returns at once if either array is null.
     */
    private void ExpandDocs(XNode[] Rdo, CellTree[] ct, int opt)
    {
        XNode[] xiRdoTab = Rdo;

        if (xiRdoTab==null || ct == null)
            return ;

        // set the Actions on for the headers from the current one
        for (int j=0;j<ct.length;j++)
            ct[j].setActionOn(true);

        trace.println("JDO: there are " +ct.length+" elements in extendSelections");

        if (opt==1) // show All -> clear the sub-folders
            myView.dropChildren(ct);

        // Before finding the documents, delete only folders and documents of the current sub-path
        myView.dropFolderAndDocument(ct);
        myView.setCommandDoc(true);

        // The options are packed as bit flags: Rep 1, Doc 2, Inst 4, Ref 8; for example Rep with
        // Ref gives 9, and all four give 15.
        int val = 0;
        if ( Rep.isSelected() )
            val+=1;
        if (Doc.isSelected() )
            val+=2;

        if ( Inst.isSelected() )
            val+=4;
        if ( Ref.isSelected() )
            val+=8;

		XNode[] enoDocTab = null;

        int typeView = myView.getTypeView();
		// The last argument to expandDocument is 1 only for view type 1, logged as the sheet
		// representation, and 0 otherwise.
		if ( typeView == 1 )
		{
			trace.println("Tree Representation is VIEWSHEET");
			enoDocTab = myModel.expandDocument(xiRdoTab,"",val,1,1);
		}
		else
		{
			trace.println("Tree Representation is NOT VIEWSHEET ("+typeView+")");
			enoDocTab = myModel.expandDocument(xiRdoTab,"",val,1,0);
		}
		// The document-command flag on the view is set only around the model call.
		myView.setCommandDoc(false);

        for (int i=0;i<ct.length ;i++ )
        {
            boolean found=false;
            for (int j = 0;j<enoDocTab.length;j++ )
            {
                // Folder, document and TOC nodes are skipped during matching, so only other
                // returned nodes can keep a cell's action on.
                if (
                    enoDocTab[j].Type.equals("ENOVIA_VPMTPFolderVersion")
                    || enoDocTab[j].Type.equals("ENOVIA_VPMDocumentRevision")
                    || enoDocTab[j].Type.equals("ENOVIA_VPMTOCVersion"))
                    continue;
				if(ct[i].getXNode() == null)
			 		continue;
                // A match compares the UUID of the last entry in each Nodes path; an empty UUID on
                // either side never matches.
                byte[] a1 = ct[i].getXNode().Nodes[ct[i].getXNode().Nodes.length-1].UUID;
                byte[] a2 = enoDocTab[j].Nodes[enoDocTab[j].Nodes.length-1].UUID;
                if (a1.length ==0 || a2.length == 0)
                    continue;

                if (UUIDObject.compareOctetSeq(a1,a2))
                // if the Displayed Document is in the list of those found, keep it
                {
                    found = true;
                    break;
                }
            }

            // if not found, set the action off (don't open on it)
            if (!found)
                ct[i].setActionOn(false);
        }
    }

    /**
     * Flattens each cell's subtree, as built by buildXNodeChild, into one array and drops XNodes
     * whose type name is ENOVIA_V514TechPackVersion. buildXNodeChild adds to extendSelections, so
     * that field must be non-null before this is called.
     */
    private XNode[] buildSelections(CellTree[] ct)
    {
        XNode[] tmpxn = null;

        int size=ct.length;

        Vector Selections = new Vector(size);

        for (int i=0;i<size ;i++ )
        {
            // making the tree structure
            tmpxn = buildXNodeChild(ct[i]);

            // adding the xnode to the list
            for (int j=0;j<tmpxn.length;j++ )
            // Remove technical package from it selection if present
            {
                if(!"ENOVIA_V514TechPackVersion".equals(tmpxn[j].getType().getName()))
                Selections.addElement( tmpxn[j]);
            }

        }

        XNode[] xnfinal = new XNode[Selections.size()];

        Selections.copyInto ( xnfinal );
        return xnfinal;
    }

    /**
     * Lists the XNodes of a cell and its descendants depth first, the cell itself first, and
     * records each added cell in extendSelections. A collapse cell at the top gives an empty
     * array, and children of types 6, 7 and 11 are skipped together with their subtrees.
     */
    private XNode[] buildXNodeChild(CellTree ct)
    {
        XNode[] empty = new XNode[0];

        // Don't add collapses
        if ( ct.getType()==7771 ) // collapse
        {

            return empty;
        }

        // else, should add it
        Vector tree = new Vector(10);                       // Create a vector per node
        tree.addElement(ct.getXNode());   // Add the XNode of the cell

        extendSelections.addElement(ct);

        for(int i=0;i< ct.getNumberOfChildren(false);i++)        // Parse all children of the node
        {
            CellTree kid = ct.getChildren(i);
            if (kid.getType()==6 || kid.getType()==7 || kid.getType()==11)
               continue;             // Test : avoiding browsing H entities

            // si j'ai des fils
            XNode[] lstChild=null;
            // A child with children recurses and contributes what the recursion returns; for a
            // collapse child that gives an empty array, so it adds nothing. A leaf child leaves
            // lstChild null and is handled below.
            if ( kid.getNumberOfChildren(false) > 0 )
                lstChild = buildXNodeChild(kid);

                trace.println("lstchild is null = "+(lstChild==null));

                if ( lstChild != null )
                {
                    for (int j=0;j<lstChild.length;j++)
                        tree.addElement(lstChild[j]);
                }
                else
                {
                    trace.println("child type = " + kid.getType() +", "+7771);

                    if (kid.getType()!=7771)
                        // it's not a collapse. Let's add it.
                    {
                        tree.addElement(kid.getXNode());
                        extendSelections.addElement(kid);
                    }
                    else
                    {
                        trace.println("WE HAVE A COLLAPSE!!!!");

                        // Only a leaf collapse child reaches this cast to CollapseNode.
                        CollapseNode collapse =(CollapseNode)kid;
                        CellTree InstanceChild = null;
                        Vector collapseNode = collapse.getCollapseNode();
                        int size= collapseNode.size();

                        // With light refresh on, the first element of the collapse's light-refresh
                        // XNodes stands for the collapse; if there are none, nothing is added.
                        if (ENOVServerFlags.isLightRefreshActivated())
                        {
                            XNode[] xnTmp = collapse.getLightRefreshXnode(); // if it is LightRefresh's collapse
                            if(xnTmp!=null && xnTmp.length>0)
                            {
                                // With the send-to-PE optimisation on, that node's children count
                                // is replaced by the collapse's display count.
                                if(ENOVServerFlags.isSendToPEOptimActivated())
                                xnTmp[0].Nodes[xnTmp[0].Nodes.length-1].ChildrenCount = collapse.getDisplayCount();
                                tree.addElement(xnTmp[0]);
                                extendSelections.addElement(collapse);
                                trace.println(" ADDED EMPTY COLLAPSE CHILD TO LIST");
                            }

                        }
                        else
                        {
                            // Otherwise the first collapsed cell stands for the collapse, and its
                            // last node level is made negative: for example 3 becomes -3, while 0
                            // or a level already negative is left as it is.
                            InstanceChild = (CellTree)collapseNode.elementAt(0);
                            if (kid instanceof CellTree)
                            {
                                if ( InstanceChild.getXNode()!=null)
                                {
                                    // make the level of the first collapsed child negative
                                    short tmpLevel = InstanceChild.getXNode().Nodes[InstanceChild.getXNode().Nodes.length-1].Level;

                                    if (tmpLevel>0) tmpLevel = (short)(-1 * tmpLevel);
                                    trace.println("ShowChildrenCommand / tmpLevel = " + tmpLevel);

                                    InstanceChild.getXNode().Nodes[InstanceChild.getXNode().Nodes.length-1].Level = tmpLevel;
                                }


                                tree.addElement(InstanceChild.getXNode());
                                extendSelections.addElement(InstanceChild);
                                trace.println("JDO ADDED COLLAPSE CHILD TO LIST");
                            }
                        }
                    }
                }
        }

        XNode[] result = new XNode[tree.size()];
        tree.copyInto(result);
        return result;
    }

    /**
     * Loads the six choices from DocumentsSettings. If any read fails, all six are reset to the
     * defaults (under selection, representation, reference), including values read before the
     * failure. The repository is released after either outcome.
     */
    private void getSettings()
    {
        SettingRepository settings = SettingRepository.getRepository("DocumentsSettings");
        try
        {
            all.setSelected(settings.readBooleanSetting("All"));
			select.setSelected(settings.readBooleanSetting("UnderSelect"));

			Doc.setSelected(settings.readBooleanSetting("Documentation"));
			Rep.setSelected(settings.readBooleanSetting("Representation"));

			Ref.setSelected(settings.readBooleanSetting("Reference"));
			Inst.setSelected(settings.readBooleanSetting("Instance"));
		}
		catch(SettingException e)
		{
			trace.println(" ==> ShowFolderAndDocCommand / getSettings -> Could not GET Settings");
			all.setSelected(false);
			select.setSelected(true);

			Doc.setSelected(false);
			Rep.setSelected(true);

			Ref.setSelected(true);
			Inst.setSelected(false);
		}
		settings.release();
    }

    /**
     * Writes the six choices under the same keys that getSettings reads, and saves the repository
     * before releasing it.
     */
    private void setSettings()
    {
        SettingRepository settings = SettingRepository.getRepository("DocumentsSettings");
		settings.writeBooleanSetting("All",all.isSelected());
		settings.writeBooleanSetting("UnderSelect",select.isSelected());
		settings.writeBooleanSetting("Documentation",Doc.isSelected());
		settings.writeBooleanSetting("Representation",Rep.isSelected());
		settings.writeBooleanSetting("Reference",Ref.isSelected());
		settings.writeBooleanSetting("Instance",Inst.isSelected());
		settings.saveRepository();
        settings.release();

    }

}
