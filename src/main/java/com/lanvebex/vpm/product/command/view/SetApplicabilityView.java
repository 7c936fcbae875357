/*
 * Shows a command's effectivities as a tree of domain nodes, each holding leaf nodes whose user
 * object is one NormalValue[] row, next to a CfgViewNormalValues table that edits the selected
 * leaf, with a propagation check box below the tree. fillView must run before any method that
 * touches the tree: it builds the tree, registers the inner NormalValuesView as selection listener
 * and selects the first domain if there is one. Selecting a leaf loads its row into the table, and
 * moving away writes the table back into that leaf, or removes the leaf when the table was
 * emptied. getAllEffectivities reads the tree back per domain, dropping empty rows and domains.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class SetApplicabilityView implements ViewInterface
{
    /**
     * Top-level panel returned by getGUI, laid out by gbl.
     */
    private JPanel commandPanel;

    private JPanel effectPanel; //pour l'arbre des effectivités

    private NormalValuesView valuesPanel; //pour le tableau des normal Values

    /**
     * Null until fillView runs makeTree, which creates a new tree on each call; protected and read
     * directly by NormalValuesView.
     */
    protected JTree effectivitiesTree; //Arbre des effectivités

    private GridBagLayout gbl = new GridBagLayout();

    /**
     * One constraints object is reused for every cell; GridBagLayout.setConstraints stores a copy,
     * so later edits do not change cells already set, but fields left unchanged carry over to the
     * next cell.
     */
    private GridBagConstraints gbc = new GridBagConstraints();

    private JCheckBox propagation;

    /**
     * Lays out the empty domain panel at column 0 row 0, the table at column 1 row 0 and the check
     * box at column 0 row 1; the tree itself is only added by fillView.
     */
    public SetApplicabilityView()
    {
        // Construction du composant
        commandPanel = new JPanel( gbl );
        effectPanel = new JPanel( new BorderLayout() );
        effectPanel.setBorder( new TitledBorder( new EtchedBorder() ) );

        // The view passes itself so the static inner class can reach effectivitiesTree later.
        valuesPanel = new NormalValuesView( this );
        valuesPanel.setBorder( new TitledBorder( new EtchedBorder() ) );

        // Placer les panels dans la vue de la commande
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbl.setConstraints( effectPanel, gbc );
        commandPanel.add( effectPanel );

        // fill BOTH and weighty 1 carry over from the previous cell; adding weightx 1 lets the
        // table column take the spare width.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        // The table is registered here but added after the check box; the layout looks up the
        // stored constraints, so add order does not change where it sits.
        gbl.setConstraints( valuesPanel, gbc );

        // Starts checked, so withPropagation returns true until the user clears it.
        propagation = new JCheckBox( CfgNLS.getNLS( "Propagation" ), true ); //$NON-NLS-1$
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Horizontal fill with weighty 0 keeps this row at its preferred height; gridwidth stays
        // 1, so the check box sits under the tree column only.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 0;
        gbc.weightx = 1;

        gbl.setConstraints( propagation, gbc );
        commandPanel.add( propagation );
        commandPanel.add( valuesPanel );
        commandPanel.validate();
    }

    public Component getGUI()
    {
        return commandPanel;
    }

    public boolean[] getColumnDisplay()
    {
        // Column visibility is kept by the table panel; both column methods only delegate to it.
        return valuesPanel.tablePanel.getColumnsDisplay();
    }

    public void setColumnDisplay( boolean[] tbTmp )
    {
        valuesPanel.tablePanel.customColumns( tbTmp );
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
    }

    public void setCOName( String coName )
    {
        // The localized OnCO text and coName are joined with no separator added here.
        commandPanel.setBorder( new TitledBorder( CfgNLS.getNLS( "OnCO" ) + coName ) );
    }

    public boolean checkValues()
    {
        // True when the table panel accepts its current values; valueChanged uses the same check
        // to refuse leaving a leaf.
        return valuesPanel.tablePanel.checkValues();
    }

    public void fillView( String rootName, DomainEffectivityValues[] vectValues, String[] predefinedNames, byte[] uuid, MileStoneValue[] dates )
    {

    }

    public void fillView( String rootName, DomainEffectivityValues[] vectValues, String[] predefinedNames, byte[] uuid )
    {
        // Only a non-null uuid reaches the table; see addPredefinedDatas.
        valuesPanel.addPredefinedDatas( predefinedNames, uuid );
        // Clears the scroll pane of an earlier call so a repeated fill replaces the tree instead
        // of stacking a second one.
        effectPanel.removeAll();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode( rootName );
        // makeTree replaces effectivitiesTree, so the adapter, renderer and listeners below must
        // be attached after it, on every call.
        makeTree( root, vectValues );
        setContextualAdapter();

        effectivitiesTree.setCellRenderer( new EffectivitiesRenderer() );
        // From here on every selection change runs NormalValuesView.valueChanged, which loads and
        // saves the table.
        effectivitiesTree.addTreeSelectionListener( valuesPanel );
        effectivitiesTree.getModel().addTreeModelListener( valuesPanel );

        JScrollPane scroll = new JScrollPane( effectivitiesTree );
        scroll.setMinimumSize( new Dimension( 125, 150 ) );
        effectPanel.add( scroll );

        // Selects the first domain node, or the root when there are no domains. This fires
        // valueChanged, which for a domain shows its expression above an empty table; no leaf is
        // loaded yet.
        DefaultMutableTreeNode selectedNode = root;
        if ( root.getChildCount() > 0 )
            selectedNode = (DefaultMutableTreeNode) root.getChildAt( 0 );

        TreePath path = new TreePath( selectedNode.getPath() );
        effectivitiesTree.setSelectionPath( path );
        commandPanel.validate();
    }

    /**
     * Groups the input entries by domain name through domainToNode. Example: entries (A,[x,y]),
     * (B,[z]), (A,[w]) give a root with A holding leaves x, y, w and B holding z; domains keep the
     * order of their first appearance.
     */
    protected void makeTree( DefaultMutableTreeNode root, DomainEffectivityValues[] vectValues )
    {
        Hashtable domainToNode = new Hashtable();
        DefaultTreeModel model = null;
        EffectivityDomain dom = null;
        NormalValue tabvalues[][] = null;
        DefaultMutableTreeNode parent = null;

        for ( int indice = 0; indice < vectValues.length; ++indice )
        {
            if ( vectValues[ indice ] == null )
            {
                System.out.println( "Effs " + indice + " est null (SetAppplicabilityView.java" );
            }
            if ( vectValues[ indice ].getDomain() == null )
            {
                System.out.println( "Effs[" + indice + "].getDomain() est null (" + "SetAppplicabilityView.java" );
            }
            parent = (DefaultMutableTreeNode) domainToNode.get( vectValues[ indice ].getDomain() );

            if ( parent == null )
            {
                // A domain's expression comes from its first entry only; later entries with the
                // same domain just add leaves.
                dom = new EffectivityDomain( vectValues[ indice ].getDomain(), vectValues[ indice ].getExpression() );
                parent = new DefaultMutableTreeNode( dom );
                domainToNode.put( dom.getDomain(), parent );
                root.add( parent );
            }

            tabvalues = vectValues[ indice ].getEffectivity();
            // Each row of the entry's effectivity becomes one leaf.
            for ( int j = 0; j < tabvalues.length; j++ )
            {
                parent.add( new DefaultMutableTreeNode( tabvalues[ j ] ) );
            }
        }

        // Retirer la dernière effectivité d'un domaine retire aussi le domaine
        model = new DefaultTreeModel( root )
        {
            public void removeNodeFromParent( MutableTreeNode node )
            {
                // When the node is its parent's only child, the parent is removed instead, taking
                // the leaf with it; saveApplicability reaches this path when a leaf's table was
                // emptied.
                if ( 1 == node.getParent().getChildCount() )
                    super.removeNodeFromParent( (MutableTreeNode) node.getParent() );
                else
                    super.removeNodeFromParent( node );
            }
        };
        // A new tree on each call; the renderer and listeners of a previous tree are not carried
        // over.
        effectivitiesTree = new VpmJTree( model );
    }

    /**
     * Builds one DomainEffectivityValues per domain node from the rows stored in the leaves, so
     * table edits are included only after saveUnsaved has written them back.
     */
    public Vector getAllEffectivities()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) effectivitiesTree.getModel().getRoot();
        Enumeration enu = node.children();
        DefaultMutableTreeNode n2 = null;
        Enumeration enu2 = null;
        NormalValue tabvalues[][] = null;
        NormalValue res[] = null;
        Vector vectDom = new Vector();
        EffectivityDomain dom = null;

        while ( enu.hasMoreElements() )
        {
            n2 = (DefaultMutableTreeNode) enu.nextElement();

            enu2 = n2.children();
            // Sized to the child count. Skipped leaves leave null slots at the end, which are cut
            // off before the domain is built.
            tabvalues = new NormalValue[ n2.getChildCount() ][];

            int i = 0;
            while ( enu2.hasMoreElements() )
            {
                res = (NormalValue[]) ( (DefaultMutableTreeNode) enu2.nextElement() ).getUserObject();
                // Null or zero-length rows are skipped, and i counts the rows kept.
                if ( res != null && res.length > 0 )
                    tabvalues[ i++ ] = res;
            }

            NormalValue tabTrimmed[][] = new NormalValue[ i ][];
            System.arraycopy( tabvalues, 0, tabTrimmed, 0, i );
            // The domain node's user object is the EffectivityDomain built in makeTree; only its
            // name goes into the result.
            dom = (EffectivityDomain) n2.getUserObject();
            vectDom.addElement( new DomainEffectivityValues( tabTrimmed, dom.getDomain() ) );
        }

        // Il peut y avoir des effectivités vides, on enlève ces domaines ...
        Vector vectValues = new Vector();
        for ( int domaine = 0; domaine < vectDom.size(); domaine++ )
        {
            DomainEffectivityValues dve = (DomainEffectivityValues) vectDom.elementAt( domaine );

            NormalValue tabVal[][] = dve.getEffectivity();
            // The rows hold no nulls, since the first pass cut them off. Example: 3 leaves with 1
            // empty gives [a, b].
            NormalValue tabValNotNull[][] = new NormalValue[ tabVal.length ][];
            int index = 0;
            for ( int i = 0; i < tabVal.length; i++ )
            {
                if ( tabVal[ i ] != null )
                    tabValNotNull[ index++ ] = tabVal[ i ];
            }

            // A domain is kept only when at least one row survives. Example: A with rows [a] and
            // [] and B with only [] return just A holding [a].
            if ( index > 0 )
            {
                String dom2 = dve.getDomain();
                vectValues.addElement( new DomainEffectivityValues( tabValNotNull, dom2 ) );
            }
        }
        // A Vector of DomainEffectivityValues in tree order; it may be empty.
        return vectValues;
    }

    /**
     * Called by fillView after makeTree; the adapter is built on the current tree and not kept by
     * this class, and subclasses can override the hook.
     */
    protected void setContextualAdapter()
    {
        new EffectivitiesCtxtAdapter( effectivitiesTree );
    }

    public void saveUnsaved()
    {
        // A null node means the currently selected leaf; see NormalValuesView.saveUnsaved.
        if ( valuesPanel != null )
            valuesPanel.saveUnsaved( null );
    }

    public boolean withPropagation()
    {
        return propagation.isSelected();
    }

    public void showPropagation( boolean show )
    {
        propagation.setVisible( show );
    }

    public boolean hasDomainsNoEffectivity()
    {
        // True when the tree has domains but neither any leaf nor the table holds a value.
        return valuesPanel.hasDomains() && valuesPanel.noEffectivityInTree();
    }

    /**
     * Classe interne representant le tableau des Normal Values
     *
     */
    static class NormalValuesView extends JPanel implements TreeSelectionListener, TreeModelListener
    {
        CfgViewNormalValues tablePanel; //Panel contenant toute la partie editions des Normal Values

        /**
         * Needed because the class is static; gives access to the outer view's effectivitiesTree.
         */
        private final SetApplicabilityView view;

        public NormalValuesView( SetApplicabilityView view )
        {
            super( new BorderLayout() );
            this.view = view;
            tablePanel = null;

            add( "Center", tablePanel = new CfgViewNormalValues() );
        }

        public void addPredefinedDatas( String[] listNames, byte[] package_uuid )
        {
            // A null uuid leaves the table's current uuid in place.
            if ( package_uuid != null )
            {
                tablePanel.setUUID( package_uuid );
            }
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
         */
        public void valueChanged( TreeSelectionEvent e )
        {
            TreePath oldTreePath = e.getOldLeadSelectionPath();
            TreePath newTreePath = e.getNewLeadSelectionPath();

            // Invalid table values block the move: the selection is put back on the old path with
            // this listener detached, so restoring it does not run this check again, and the table
            // keeps the user's input.
            if ( !tablePanel.checkValues() )
            {
                view.effectivitiesTree.removeTreeSelectionListener( this );
                view.effectivitiesTree.setSelectionPath( oldTreePath );
                view.effectivitiesTree.addTreeSelectionListener( this );

                return;
            }

            DefaultMutableTreeNode node = null;
            if ( newTreePath != null )
                node = (DefaultMutableTreeNode) newTreePath.getLastPathComponent();

            DefaultMutableTreeNode oldNode = null;
            if ( oldTreePath != null )
            {
                oldNode = (DefaultMutableTreeNode) oldTreePath.getLastPathComponent();
                // Leaving a leaf saves it first; this also runs when the selection is cleared,
                // since node is then null.
                if ( oldNode.getUserObject() instanceof NormalValue[] && node != oldNode )
                {
                    // C'est un unselect
                    saveUnsaved( oldNode );
                }
            }

            // Nothing to load after a plain deselection.
            if ( newTreePath == null )
                return;

            // The New button stays enabled only while a leaf is selected.
            tablePanel.setNewButtonEnabled( false );
            if ( node.getUserObject() instanceof NormalValue[] )
            {
                tablePanel.setNewButtonEnabled( true );
                NormalValue[] values = (NormalValue[]) node.getUserObject();
                if ( values.length > 0 ) // Un noeud Effectivité
                {
                    // A leaf with values fills the table and shows the expression of its parent
                    // domain.
                    tablePanel.fillTable( values, true );
                    tablePanel.validate();
                    DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) node.getParent();
                    EffectivityDomain dom = (EffectivityDomain) nodeParent.getUserObject();
                    tablePanel.setDomainExpression( dom.getExpression() );
                }
                else
                // Un noeud Effectivité
                {
                    // An empty leaf gets an empty table with one blank row ready for input; the
                    // expression shown is left as it was.
                    tablePanel.setDataVector( new Vector(), false );
                    tablePanel.addNewRow(); //ajout d'u ligne vede pour faciliter la saisie
                    tablePanel.validate();
                }

            }
            else if ( node.getUserObject() instanceof EffectivityDomain ) // Un domaine d'effectivité
            {
                EffectivityDomain dom = (EffectivityDomain) node.getUserObject();
                tablePanel.setDomainExpression( dom.getExpression() );
                tablePanel.setDataVector( new Vector(), false );
                tablePanel.validate();
            }
            else
            // Un domaine d'effectivité ou une famille
            {
                // The root gets an empty table; the expression from the previous selection is not
                // cleared.
                tablePanel.setDataVector( new Vector(), false );
                tablePanel.validate();
            }
            tablePanel.getTable().repaint();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesChanged( TreeModelEvent e )
        {
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesInserted( TreeModelEvent e )
        {
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesRemoved( TreeModelEvent e )
        {
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
         */
        public void treeStructureChanged( TreeModelEvent e )
        {
        }

        /**
         * Writes the table back into nodeToSave. With null it uses the selected node, and returns
         * when nothing is selected or when neither tree nor table holds any value.
         */
        public void saveUnsaved( DefaultMutableTreeNode nodeToSave )
        {
            if ( nodeToSave == null )
            {
                // Sans effectivité dans l'arbre, on ne sauve rien ; sinon on prend le noeud sélectionné
                if ( noEffectivityInTree() )
                {
                    // Both value arguments are null, so saveApplicability does nothing; nodeToSave
                    // stays null and the method returns below.
                    saveApplicability( null, null, null );
                }
                else
                {
                    nodeToSave = (DefaultMutableTreeNode) view.effectivitiesTree.getLastSelectedPathComponent();
                }

                if ( nodeToSave == null )
                    return;
            }

            // Only leaves can be saved; a selected domain or root is reported on standard output
            // and ignored.
            if ( !( nodeToSave.getUserObject() instanceof NormalValue[] ) )
            {
                System.out.println( "Critical error - wrong type of node selected for SAVE action in SetApplicabilityView.NormalValuesView.saveUnsaved()!" );
                return;
            }

            EffectivityDomain domain = null;
            DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) nodeToSave.getParent();
            if ( nodeParent != null )
                domain = (EffectivityDomain) nodeParent.getUserObject();
            else
                domain = new EffectivityDomain( "SRU", "MOI JE TESTE" );

            try
            {
                // Création des effectivités
                DomainEffectivityValues dev = null;
                // dev describes the table's current row and old_dev the row stored in the leaf;
                // each is built only from a non-empty array and is first passed through
                // Effectivity.validatedEffectivity.
                NormalValue[] values = tablePanel.getNormalValues();
                if ( values != null && values.length > 0 )
                {
                    Effectivity eff = new Effectivity();
                    NormalValue[][] tValues = new NormalValue[ 1 ][];
                    tValues[ 0 ] = values;
                    eff.validatedEffectivity( tValues );
                    dev = new DomainEffectivityValues( tValues, domain.getDomain(), "" );
                }

                DomainEffectivityValues old_dev = null;
                NormalValue[] v0 = (NormalValue[]) nodeToSave.getUserObject();
                if ( v0 != null && v0.length > 0 )
                {
                    Effectivity eff = new Effectivity();
                    NormalValue[][] tValues = new NormalValue[ 1 ][];
                    tValues[ 0 ] = v0;
                    eff.validatedEffectivity( tValues );
                    old_dev = new DomainEffectivityValues( tValues, domain.getDomain() );
                }

                // Three cases: if the table is non-empty, the leaf is redrawn and takes the
                // table's row; if the table is empty but the leaf had a row, the leaf is removed;
                // if both are empty, nothing changes and the empty leaf stays in the tree.
                if ( dev != null || old_dev != null )
                    saveApplicability( dev, old_dev, nodeToSave );

                if ( dev != null )
                    nodeToSave.setUserObject( values );
            }
            catch ( Exception exc )
            {
                // An exception from validation or saving is only printed; when it is raised before
                // setUserObject, the leaf keeps its old row.
                exc.printStackTrace();
            }
        }

        /**
         * True when no leaf holds a non-empty row and the table holds no values either; the table
         * is checked as well because its edits may not be in the tree yet.
         */
        protected boolean noEffectivityInTree()
        {
            boolean returnedValue = true;

            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) view.effectivitiesTree.getModel().getRoot();
            if ( rootNode.getChildCount() > 0 )
            {
                Enumeration domains = rootNode.children();

                DefaultMutableTreeNode node = null;
                Enumeration entries = null;
                DefaultMutableTreeNode entryNode = null;
                NormalValue[] entry = null;
                // The outer loop stops once returnedValue turns false; the break only ends the
                // inner loop.
                while ( domains.hasMoreElements() && returnedValue )
                {
                    node = (DefaultMutableTreeNode) domains.nextElement();
                    if ( node.getChildCount() > 0 )
                    {
                        entries = node.children();
                        while ( entries.hasMoreElements() )
                        {
                            entryNode = (DefaultMutableTreeNode) entries.nextElement();
                            entry = (NormalValue[]) entryNode.getUserObject();
                            if ( entry != null && entry.length > 0 )
                            {
                                returnedValue = false;
                                break;
                            }
                        }
                    }
                }
            }
            if ( returnedValue )
            {
                // Whether there are some effectivities in the table panel
                NormalValue[] entry = tablePanel.getNormalValues();
                if ( entry != null && entry.length > 0 )
                {
                    returnedValue = false;
                }
            }
            return returnedValue;
        }

        protected boolean hasDomains()
        {
            boolean returnedValue = false;

            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) view.effectivitiesTree.getModel().getRoot();
            // True once the root has at least one domain child, even if every leaf is empty.
            returnedValue = rootNode.getChildCount() > 0;

            return returnedValue;
        }

        /**
         * Updates the tree after saveUnsaved: a non-null dev marks the leaf changed so it redraws,
         * a null dev with old_dev set removes the leaf through the overridden
         * removeNodeFromParent, and both null does nothing.
         */
        private void saveApplicability( DomainEffectivityValues dev, DomainEffectivityValues old_dev, DefaultMutableTreeNode nodeToSave )
        {
            if ( dev != null )
            {
                ( (DefaultTreeModel) view.effectivitiesTree.getModel() ).nodeChanged( nodeToSave );
            }
            else
            // no effectivity
            {
                if ( old_dev != null )
                {
                    ( (DefaultTreeModel) view.effectivitiesTree.getModel() ).removeNodeFromParent( nodeToSave ); //Retire l'application gérée par l'arbre
                }
            }
        }

    }
}
