/*
 * Shows a product-structure comparison as a tree, in either a VpmJTree or a VPMTree, with a color
 * legend below it. Both trees are built on the same PSCompareTreeSubModel. The jTreeView flag
 * picks the tree shown in the scroll pane, and the sub-model listens only to that tree.
 * toggleTreeView swaps the two trees and fires an EnovViewEvent. propertyChange copies expansion,
 * collapse and selection from the model onto the hidden tree, so it is in step when shown. Two
 * cell renderers color each node by its "compResult" attribute, and a mouse handler shows a
 * status-bar message while the middle button is held.
 */
package com.lanvebex.enovia.pscompare.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.utils.ContextualPopupAdapter;
import com.lanvebex.enovia.widgets.DragScrollPane;
import com.lanvebex.enovia.widgets.tree.DefaultVPMTreeCellRenderer;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The PSCompareTreeView class defines a view within the PS Compare view.
 *
 *
 * @see com.lanvebex.enovia.pscompare.catlet.view.PSCompareView
 */
public class PSCompareTreeView extends vpmApplicationSubView 
{
    /**
     * Attribute name that both renderers read from each EnovigatorNode; the constants below are
     * the values it is matched against, and SAME and UNCHANGED get the same color.
     */
    public final static String COMP_RESULT_ATTR = "compResult";
    public final static String SAME = "SAME";
    public final static String UNCHANGED = "UNCHANGED";
    public final static String MOVED = "MOVED";
    public final static String REPLACED = "REPLACED";
    public final static String DELETED = "DELETED";
    public final static String ADDED = "ADDED";

    protected Trace viewTrace;
    protected PSCompareTreeSubModel treeSubModel;
    protected final PSCompareCATlet catlet;
    protected JScrollPane sp;
    protected JPanel codePanel;
    protected JPanel tempPanel ;
    protected VPMTree vpmTree;
    protected VpmJTree jTree;
    private ContextualPopupAdapter jTreeCtxAdapter;
    private ContextualPopupAdapter vpmTreeCtxAdapter;
    /**
     * True while the jTree is the shown tree; the constructor sets it false, so the VPMTree
     * appears first, and getTree, isSelected, propertyChange and toggleTreeView all branch on it.
     */
    private boolean jTreeView;

    private JButton bUnchanged;
    private JButton bDeleted;
    private JButton bReplaced;
    private JButton bMoved;
    private JButton bAdded;

    /**
     * Shared by the legend buttons and MyVPMTreeCellRenderer, so the legend matches the VPMTree
     * node colors.
     */
    private Color unchangedColor;
    private Color deletedColor;
    private Color replacedColor;
    private Color movedColor;
    private Color addedColor;

    private String labelUnchanged;
    private String labelDeleted;
    private String labelReplaced;
    private String labelMoved;
    private String labelAdded;

    private String titleColorCode;

    /**
     * Constructs a new PSCompareTreeView object.
     *
     * @param tsubmodel the PSCompareTreeSubModel object that handles the view.
     * @param subpanel the PSCompareCATlet.
     */
    public PSCompareTreeView(final PSCompareTreeSubModel tsubmodel, final PSCompareCATlet subpanel) 
    {
	viewTrace = Trace.getInstance("PS_Compare_View");		
	jTreeView = false;

	// MyTreeCellRenderer repeats these RGB values in its own fields; change both places to keep
	// the legend and the jTree in agreement.
	unchangedColor = new Color(000,000,255);
	deletedColor = new Color(255,000,000);
	replacedColor = new Color(192,000,192);
	movedColor = new Color(255,255,96);
	addedColor = new Color(000,128,96);

	labelUnchanged = EnoviaLanguage.PSCompareRB.getString("Unchanged");
	labelDeleted = EnoviaLanguage.PSCompareRB.getString("Deleted");
	labelReplaced = EnoviaLanguage.PSCompareRB.getString("Replaced");
	labelMoved = EnoviaLanguage.PSCompareRB.getString("Moved");
	labelAdded = EnoviaLanguage.PSCompareRB.getString("Added");

	titleColorCode = EnoviaLanguage.PSCompareRB.getString("ColorCode");

	this.treeSubModel = tsubmodel;
	this.catlet = subpanel;
	setTitle(EnoviaLanguage.PSCompareRB.getString("PSCompareTreeView_Title"));

	// Order matters: initLayout puts one of the trees into the scroll pane, and the popup adapters
	// below bind to the trees, so both trees must already exist.
	initComponents();
	initLayout();

	// Each tree gets its own adapter so contextual menus work whichever tree is shown;
	// addContextualMenuListener forwards listeners to both adapters.
	jTreeCtxAdapter = new ContextualPopupAdapter(jTree, "TreePopup");
	vpmTreeCtxAdapter = new ContextualPopupAdapter(vpmTree, "TreePopup");
    }


    /**
     * Both trees are built on the same sub-model. Only the VPMTree registers the sub-model as
     * selection and expansion listener here, which matches jTreeView starting false;
     * toggleTreeView later moves these registrations. The mouse handler is attached to the VPMTree
     * only.
     */
    protected void initComponents() 
    {

	//
	// Create the JTree
	//
	jTree = new VpmJTree( treeSubModel);
	jTree.setShowsRootHandles(true);
	jTree.setCellRenderer(new MyTreeCellRenderer(this)); 
	// On the jTree, collapsing a node first collapses its expanded direct children (see
	// TreeWillExpandHandler).
	jTree.addTreeWillExpandListener(new TreeWillExpandHandler()); 

	//
	// Create the VPMTree
	//
        vpmTree = new VPMTree(treeSubModel, catlet);
	vpmTree.addTreeSelectionListener(treeSubModel);
	vpmTree.addTreeExpansionListener(treeSubModel);
        vpmTree.setTreeCellRenderer(new MyVPMTreeCellRenderer(this));
	vpmTree.addMouseListener(new MouseHandler(this)); 
    }

    protected void initLayout() 
    {
        final GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        // The initial tree follows jTreeView; toggleTreeView later swaps the viewport view of this
        // same scroll pane rather than building a new one.
        if(jTreeView)
            sp = new DragScrollPane(jTree);
        else
            sp = new DragScrollPane(vpmTree);
	GridBagConstraints constraints = new GridBagConstraints();

	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.insets = new Insets(10,10,10,10);
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(sp, constraints);
	add(sp);

	// The final arrangement is a BorderLayout, with the tree scroll pane filling the center and
	// the color legend along the bottom.
	codePanel = colorCodePanel();
        setLayout(new BorderLayout());
	add(sp, BorderLayout.CENTER);   // top
	add(codePanel, BorderLayout.SOUTH); // bottom
    }


    /**
     * Cleanup method
     *
     */
    public void cleanup() 
    {
    }

    /**
     * Returns whichever tree is shown, typed as Object, so callers must test its type before use.
     */
    public Object getTree()
    {
	Object obj = null;
	if (jTreeView)
	    obj = jTree;
	else
	    obj = vpmTree;
	return obj;
    }

    /** 
     * Gets the PSCompareTreeSubModel.
     *
     * @return the PSCompareTreeSubModel.
     */
    public PSCompareTreeSubModel getTreeSubModel() 
    {
	return this.treeSubModel;
    } 

    /** 
     * Asks whether an EnovigatorNode is selected
     *
     * @param node is the EnovigatorNode to test.
     */
    public boolean isSelected(EnovigatorNode node)
    {
	// Builds the path from the model root down to the node, then checks it only against the shown
	// tree's selection model; a node selected only in the hidden tree reports false.
	TreeNode[] pathToRoot = treeSubModel.getPathToRoot(node);
	TreePath tpath = new TreePath(pathToRoot);
	TreeSelectionModel model =  null;
	if (jTreeView)
	    model =  jTree.getSelectionModel();
	else
	    model =  vpmTree.getSelectionModel();		
	boolean isSelected = model.isPathSelected(tpath);
	return isSelected;
    }    

    /**
     * Swaps the shown tree. Example: with jTreeView false, the event is built with (vpmTree,
     * jTree), the jTree goes into the viewport, the flag becomes true, and the sub-model's
     * listeners move from the vpmTree to the jTree. The event is fired last, so receivers see the
     * new state.
     */
    public void toggleTreeView()
    {
	EnovViewEvent event;
	if (jTreeView)
	{
	    event =  new EnovViewEvent(this, 111,
				       jTree, vpmTree);
	    viewTrace.println("Setting VPMTree view", 3);   
	    sp.setViewportView(vpmTree); 
	    jTreeView = false; 
	    // Moving the listeners means the sub-model receives selection and expansion events from
	    // the shown tree only.
	    vpmTree.addTreeSelectionListener(treeSubModel);
	    vpmTree.addTreeExpansionListener(treeSubModel);
	    jTree.removeTreeSelectionListener(treeSubModel);
	    jTree.removeTreeExpansionListener(treeSubModel);
	}
	else
	{
	    event =  new EnovViewEvent(this, 111,
				       vpmTree, jTree);
	    viewTrace.println("Setting JTree view", 3);   
	    sp.setViewportView(jTree); 
	    jTreeView = true;
	    vpmTree.removeTreeSelectionListener(treeSubModel);
	    vpmTree.removeTreeExpansionListener(treeSubModel);
	    jTree.addTreeSelectionListener(treeSubModel);
	    jTree.addTreeExpansionListener(treeSubModel);
	}
	treeSubModel.fireEnovViewEvent(event);
    }

    /**
     * Creates the five legend buttons, stores them in the button fields and places them in one row
     * at gridx 0 to 4 with equal weightx. The row sits in a titled grid-bag panel inside a
     * vertical BoxLayout wrapper. Each call replaces the button fields with new buttons.
     */
    public JPanel colorCodePanel()
    {
	JPanel panel = null;
	bUnchanged = new JButton(labelUnchanged);
	bUnchanged.setBackground(unchangedColor);
	bDeleted = new JButton(labelDeleted);
	bDeleted.setBackground(deletedColor);
	bReplaced = new JButton(labelReplaced);
	bReplaced.setBackground(replacedColor);
	bMoved = new JButton(labelMoved);
	bMoved.setBackground(movedColor);
	// Only the moved button gets black text, since its background is light yellow; the other
	// buttons keep their default foreground.
	bMoved.setForeground(Color.black);
	bAdded = new JButton(labelAdded);
	bAdded.setBackground(addedColor);

	GridBagConstraints constraints = new GridBagConstraints();

	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	constraints.weighty = 0.0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.insets = new Insets(2,2,2,2);
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;

	panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	panel.setBorder(BorderFactory.createTitledBorder(titleColorCode));
	constraints.gridx = 0;
	panel.add(bUnchanged,constraints);
	constraints.gridx = 1;
	panel.add(bDeleted,constraints);
	constraints.gridx = 2;
	panel.add(bReplaced,constraints);
	constraints.gridx = 3;
	panel.add(bMoved,constraints);
	constraints.gridx = 4;
	panel.add(bAdded,constraints);

	JPanel wrapperPanel = new JPanel();
	wrapperPanel.setLayout(new BoxLayout(wrapperPanel, BoxLayout.Y_AXIS));
	wrapperPanel.add(panel);

	return wrapperPanel;
    }

    /** 
     * Implements property change handling.
     *
     * @param evt the property change event to act on.
     */
    public void propertyChange(PropertyChangeEvent evt) 
    {
	// Four property names are handled and any others are ignored. "newRoot" selects the path to
	// the new root in the shown tree. The three node events apply their path to the hidden tree,
	// keeping it in step for the next toggle.
	String name = evt.getPropertyName();	
	if ("newRoot".equals(name)) 
	{
	    viewTrace.println("PSCompareTreeView::propertyChange (PROPERTY_NEW_ROOT)", 3);   
	    // The new value must be an EnovigatorNode, or the cast throws; a null root is skipped
	    // without changing the selection.
	    EnovigatorNode newnode = (EnovigatorNode)evt.getNewValue();
	    if (newnode != null)
	    {
		TreeNode[] pathToRoot = treeSubModel.getPathToRoot(newnode);
		TreePath tpath = new TreePath(pathToRoot);
		if (jTreeView)
		    jTree.setSelectionPath(tpath);
		else
		    vpmTree.setSelectionPath(tpath);
	    }
	}
	else if ("nodeExpanded".equals(name)) 
	{
	    // When the jTree is shown its events reach the model through the sub-model, so the vpmTree
	    // is the one that follows, and the reverse when the vpmTree is shown.
	    TreePath tpath = (TreePath)evt.getNewValue();
	    if (jTreeView)
		vpmTree.expandPath(tpath);
	    else
		jTree.expandPath(tpath);
	}
	else if ("nodeCollapsed".equals(name)) 
	{
	    TreePath tpath = (TreePath)evt.getNewValue();
	    if (jTreeView)
		vpmTree.collapsePath(tpath);
	    else
		jTree.collapsePath(tpath);
	}
	else if ("nodeSelected".equals(name)) 
	{
	    TreePath tpath = (TreePath)evt.getNewValue();
	    if (jTreeView)
		vpmTree.setSelectionPath(tpath);
	    else
		jTree.setSelectionPath(tpath);
	}
    }

    /**
     * Both the JTree's and the VPMTree's popup adapters created in the constructor receive these
     * listeners.
     */
    public synchronized void addContextualMenuListener( ContextualMenuListener listener ) 
    {
	// Forward listeners to context menu adapter
	jTreeCtxAdapter.addContextualMenuListener( listener );
	// Each listener must be added to both adapters so it hears popups from either tree; removal
	// below mirrors this.
	vpmTreeCtxAdapter.addContextualMenuListener( listener );
    }

    public synchronized void removeContextualMenuListener( ContextualMenuListener listener ) 
    {
	//Forward listeners to context menu adapter
	jTreeCtxAdapter.removeContextualMenuListener( listener );
	vpmTreeCtxAdapter.removeContextualMenuListener( listener );
    }

    /**
     * Attached only to the jTree. Expansion is never vetoed. Before a node collapses, each
     * expanded direct child is collapsed, so re-expanding the parent shows its children closed.
     */
    class TreeWillExpandHandler implements TreeWillExpandListener 
    {
	public TreeWillExpandHandler()
	{
	}

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException 
	{
        }
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException 
	{
	    collapseChildren(event.getPath());
	}

	private void collapseChildren(TreePath path) 
	{
	    // Collapse the expanded direct children.
	    Object node = path.getLastPathComponent();
	    // The child count is read once from the sub-model, and a node with no children skips the
	    // loop. Example: children A (expanded) and B (collapsed) lead to one collapsePath call,
	    // for A.
	    for (int i=0, count=treeSubModel.getChildCount(node); i < count; i++) 
	    {
		Object childNode = treeSubModel.getChild(node, i);
		TreePath childPath = path.pathByAddingChild(childNode);
		if (jTree.isExpanded(childPath))
		    jTree.collapsePath(childPath);
	    }
	}
    }

    /**
     * A middle-button press on an enabled component adds the zoom message to the status bar. The
     * next release on an enabled component removes it. The displayingMessage flag makes the
     * removal happen once, and only after a matching add.
     */
    static class MouseHandler extends MouseAdapter
    {
	private boolean displayingMessage;
	String zoomMessage;
	private final PSCompareTreeView view;

	public MouseHandler(PSCompareTreeView view)
	{
	    this.view = view;
	    displayingMessage=false;
	    zoomMessage = EnoviaLanguage.PSCompareRB.getString("ZoomMessage");
	}

	public void mousePressed(MouseEvent event)
	{
	    Object source = event.getSource();
	    if (source instanceof JComponent) 
	    {
		JComponent source2 = (JComponent)source;
		if (!source2.isEnabled())
		{
		    return;
		}
		if (SwingUtilities.isMiddleMouseButton(event))
		{					
		    displayingMessage = true;
		    view.treeSubModel.addStatusBarMessage(zoomMessage);
		}
	    }
	}
	public void mouseReleased(MouseEvent event)
	{
	    Object source = event.getSource();
	    if (source instanceof JComponent) 
	    {
		JComponent source2 = (JComponent)source;
		if (!source2.isEnabled())
		{
		    return;
		}
		if (displayingMessage)
		{
		    displayingMessage = false;
		    view.treeSubModel.removeStatusBarMessage(zoomMessage);
		}
	    }
	} 
    } 

    /**
     * Before delegating to the base renderer for each cell, sets the colors from the node's
     * compResult. The root always gets black text on (204,204,255). Other nodes show state-colored
     * text on white when not selected, and white text on the state color when selected. Because
     * the renderer is reused from cell to cell, a null or unknown value only logs at trace level 0
     * and keeps the colors last set.
     */
    static class MyVPMTreeCellRenderer extends DefaultVPMTreeCellRenderer
    {
	private final PSCompareTreeView view;

	public MyVPMTreeCellRenderer(PSCompareTreeView view)
	{
	    this.view = view;
	}

	private void updateView(EnovigatorNode node)
	{
	    // The root is found with equals against the VPMTree model's root, so it gets its fixed
	    // colors whatever its compResult is.
	    if (node.equals((EnovigatorNode)view.vpmTree.getModel().getRoot()))
	    {
		setTextNonSelectionColor(Color.black);
		setBackgroundNonSelectionColor(new Color(204,204,255));
		setTextSelectionColor(Color.black);
		setBackgroundSelectionColor(new Color(204,204,255));
	    }
	    else
	    {
		String compResult = node.getStringValue(PSCompareTreeView.COMP_RESULT_ATTR);
		if (compResult == null)
		{
		    view.viewTrace.println("ERROR in MyVPMTreeCellRenderer", 0);
		    view.viewTrace.println("- comparison result attribute value is null", 0);
		    return;
		}
		else if (PSCompareTreeView.SAME.equals(compResult) || PSCompareTreeView.UNCHANGED.equals(compResult))
		{		    
		    setTextNonSelectionColor(view.unchangedColor);
		    setBackgroundNonSelectionColor(Color.white);
		    setBackgroundSelectionColor(view.unchangedColor);
		    setTextSelectionColor(Color.white);
		}
		else if (PSCompareTreeView.DELETED.equals(compResult))
		{
		    setTextNonSelectionColor(view.deletedColor);
		    setBackgroundNonSelectionColor(Color.white);
		    setBackgroundSelectionColor(view.deletedColor);
		    setTextSelectionColor(Color.white);
		}
		else if (PSCompareTreeView.REPLACED.equals(compResult))
		{
		    setTextNonSelectionColor(view.replacedColor);
		    setBackgroundNonSelectionColor(Color.white);
		    setBackgroundSelectionColor(view.replacedColor);
		    setTextSelectionColor(Color.white);
		}
		else if (PSCompareTreeView.MOVED.equals(compResult))
		{
		    setTextNonSelectionColor(view.movedColor);
		    setBackgroundNonSelectionColor(Color.white);
		    setBackgroundSelectionColor(view.movedColor);
		    setTextSelectionColor(Color.white);
		}
		else if (PSCompareTreeView.ADDED.equals(compResult))
		{
		    setTextNonSelectionColor(view.addedColor);
		    setBackgroundNonSelectionColor(Color.white);
		    setBackgroundSelectionColor(view.addedColor);
		    setTextSelectionColor(Color.white);
		}
		else
		{
		    view.viewTrace.println("ERROR inn MyVPMTreeCellRenderer", 0);
		    view.viewTrace.println("- unknown comparison result attribute value: " + compResult, 0);
		    return;
		}
	    }        
	}

	public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value, boolean sel,
						      boolean expanded, boolean leaf, boolean hasFocus) 
	{
	    if (value instanceof EnovigatorNode)
	    {
		updateView((EnovigatorNode)value);
	    }    	                           

	    return super.getVPMTreeCellRendererComponent(tree, value, sel,
						    expanded, leaf, hasFocus);
	}	   
    }

    /**
     * Colors nodes for the jTree from its own copies of the state colors. It sets the non-selected
     * background only for the root. Selected text is black for deleted and moved nodes and white
     * for the other states.
     */
    static class MyTreeCellRenderer extends DefaultTreeCellRenderer 
    {
	private Color unchangedColor;
	private Color deletedColor;
	private Color replacedColor;
	private Color movedColor;
	private Color addedColor;
	private final PSCompareTreeView view;

	public MyTreeCellRenderer(PSCompareTreeView view)
	{
	    this.view = view;
	    unchangedColor = new Color(000,000,255);
	    deletedColor = new Color(255,000,000);
	    replacedColor = new Color(192,000,192);
	    movedColor = new Color(255,255,96);
	    addedColor = new Color(000,128,96);
	}

	private void updateView(EnovigatorNode node)
	{
	    if (node.equals((EnovigatorNode)view.jTree.getModel().getRoot()))
	    {
		setTextNonSelectionColor(Color.black);
		setBackgroundNonSelectionColor(new Color(204,204,255));
		setTextSelectionColor(Color.black);
		setBackgroundSelectionColor(new Color(204,204,255));
	    }
	    else
	    {
		String compResult = node.getStringValue(PSCompareTreeView.COMP_RESULT_ATTR);
		if (compResult == null)
		{
		    view.viewTrace.println("ERROR inn MyTreeCellRenderer", 0);
		    view.viewTrace.println("- comparison result attribute value is null", 0);
		    return;
		}
		else if (PSCompareTreeView.SAME.equals(compResult) || PSCompareTreeView.UNCHANGED.equals(compResult))
		{		    
		    setTextNonSelectionColor(unchangedColor);
		    setBackgroundSelectionColor(unchangedColor);
		    setTextSelectionColor(Color.white);
		}
		else if (PSCompareTreeView.DELETED.equals(compResult))
		{
		    setTextNonSelectionColor(deletedColor);
		    setBackgroundSelectionColor(deletedColor);
		    setTextSelectionColor(Color.black);
		}
		else if (PSCompareTreeView.REPLACED.equals(compResult))
		{
		    setTextNonSelectionColor(replacedColor);
		    setBackgroundSelectionColor(replacedColor);
		    setTextSelectionColor(Color.white);
		}
		else if (PSCompareTreeView.MOVED.equals(compResult))
		{
		    setTextNonSelectionColor(movedColor);
		    setBackgroundSelectionColor(movedColor);
		    setTextSelectionColor(Color.black);
		}
		else if (PSCompareTreeView.ADDED.equals(compResult))
		{
		    setTextNonSelectionColor(addedColor);
		    setBackgroundSelectionColor(addedColor);
		    setTextSelectionColor(Color.white);
		}
		else
		{
		    view.viewTrace.println("ERROR inn TreeCellRenderer", 0);
		    view.viewTrace.println("- unknown comparison result attribute value: " + compResult, 0);
		    return;
		}
	    }        
	}

      	/**
      	 * Values that are not EnovigatorNode get no color update and are drawn with the colors
      	 * last set.
      	 */
      	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
						      boolean expanded, boolean leaf, int row,
				               boolean hasFocus) 
	{   
	    if (value instanceof EnovigatorNode)
	    {
		updateView((EnovigatorNode)value);
	    }    	                           

	    return super.getTreeCellRendererComponent(tree, value, sel,
						    expanded, leaf, row,
					          hasFocus);
	}	   
    }
}
