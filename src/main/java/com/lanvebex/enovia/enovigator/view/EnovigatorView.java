/*
 * Builds a Swing panel with up to four areas, search and tree stacked on the left and graph and
 * notebook stacked on the right, and lets callers drop a subview into each area. The constructor
 * decides once which areas exist and wires them into split panes. Later calls to addSubView or the
 * setters only swap the content of an existing area through place. The subview fields and the area
 * fields are kept apart, so a setter stores a subview even when its area is absent.
 * BackgroundPanel is the root container and pushes font and colour changes down to every component
 * nested in it.
 */
package com.lanvebex.enovia.enovigator.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The EnovigatorView is the main view of the Enovigator applications.
 * It holds up to four subviews, each in its own area:
 * <UL>
 * <LI> 1: the search view, top left
 * <LI> 2: the tree view, bottom left
 * <LI> 3: the graph (or list) view, top right
 * <LI> 4: the notebook view, bottom right.
 * </UL>
 * The constructor flags tell which areas the view has. The left areas are
 * stacked in the left horizontal split pane, the right areas in the right
 * horizontal split pane, and the vertical split pane puts the left side next to
 * the right side. A side with one area only shows that area without split pane.
 */
public class EnovigatorView implements ViewInterface {

    /**
     * These are the position codes that addSubView accepts. Any other value is reported on
     * standard output and the subview is dropped.
     */
    public static final int SEARCH_POSITION = 1;
    public static final int TREE_POSITION = 2;
    public static final int GRAPH_POSITION = 3;
    public static final int NTBK_POSITION = 4;

    /**
     * The main AWT container of this view.
     */
    private transient BackgroundPanel backPanel_;

    /**
     * The areas of the subviews, null when the view has no such area.
     */
    private JPanel searchPanel_ = null;
    private JPanel treePanel_ = null;
    private JPanel graphPanel_ = null;
    private JPanel ntbkPanel_ = null;

    /**
     * The split pane between the left side and the right side.
     */
    private JSplitPane jSplitPaneVertical = null;

    /**
     * The split pane between the search and the tree areas.
     */
    private JSplitPane jSplitPaneHorLeft = null;

    /**
     * The split pane between the graph and the notebook areas.
     */
    private JSplitPane jSplitPaneHorRight = null;

    /**
     * These hold the subviews last passed to the setters, or null. They are stored even when the
     * matching area is null, so a getter can return a view that is not on screen.
     */
    private vpmApplicationSubView searchView_;
    private vpmApplicationSubView treeView_;
    private vpmApplicationSubView graphView_;
    private vpmApplicationSubView ntbkView_;

    /**
     * The divider size of the split panes.
     */
    private int dividerSize_ = 5;

    /**
     * Constructor for the EnovigatorView object.
     *
     * @param search  true if the view has a search area (position 1)
     * @param tree    true if the view has a tree area (position 2)
     * @param graph   true if the view has a graph area (position 3)
     * @param ntbk    true if the view has a notebook area (position 4)
     */
    public EnovigatorView(boolean search, boolean tree, boolean graph, boolean ntbk) {
        backPanel_ = new BackgroundPanel(this);
        // GridLayout(1, 1) makes the single child added below fill the whole background panel,
        // whatever its size.
        backPanel_.setLayout(new GridLayout(1, 1));
        // The line border keeps the colour read here, so a later change of the panel's foreground
        // does not recolour it.
        backPanel_.setBorder(BorderFactory.createLineBorder(backPanel_.getForeground()));
        backPanel_.setPreferredSize(new Dimension(300, 100));

        // Each area is a BorderLayout panel, so a subview added at CENTER fills it. An area left
        // null makes place refuse subviews for that position.
        if (search) searchPanel_ = createArea();
        if (tree) treePanel_ = createArea();
        if (graph) graphPanel_ = createArea();
        if (ntbk) ntbkPanel_ = createArea();

        // All three split panes are built even when the layout does not use them, so
        // setDividerSize and the split pane getters never meet a null. An unused split pane simply
        // has no parent.
        jSplitPaneHorLeft = createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jSplitPaneHorRight = createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jSplitPaneVertical = createSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        // Example: with search, tree and ntbk true and graph false, left is the left split pane
        // with search on top and tree below. Right is the notebook area alone, and both go into
        // the vertical split pane. With all four flags false, no branch runs and the background
        // panel stays empty.
        Component left = assemble(jSplitPaneHorLeft, searchPanel_, treePanel_);
        Component right = assemble(jSplitPaneHorRight, graphPanel_, ntbkPanel_);
        if (left != null && right != null) {
            jSplitPaneVertical.setLeftComponent(left);
            jSplitPaneVertical.setRightComponent(right);
            backPanel_.add(jSplitPaneVertical);
        } else if (left != null) {
            backPanel_.add(left);
        } else if (right != null) {
            backPanel_.add(right);
        }
    }

    private JPanel createArea() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        return panel;
    }

    private JSplitPane createSplitPane(int orientation) {
        // VERTICAL_SPLIT stacks the two components top and bottom, and HORIZONTAL_SPLIT puts them
        // side by side. That is why the left and right "horizontal" panes are created with
        // VERTICAL_SPLIT.
        JSplitPane splitPane = new JSplitPane(orientation);
        splitPane.setDividerSize(dividerSize_);
        // Continuous layout redraws the areas while the divider is dragged, and the one-touch
        // arrows let a user collapse either side.
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(true);
        return splitPane;
    }

    /**
     * @return the split pane holding both areas, the only area present, or null
     */
    private Component assemble(JSplitPane splitPane, JPanel top, JPanel bottom) {
        // A split pane is used only when both areas exist. Otherwise the lone area, or null when
        // neither exists, goes straight to the parent, so no empty half is shown.
        if (top != null && bottom != null) {
            splitPane.setTopComponent(top);
            splitPane.setBottomComponent(bottom);
            return splitPane;
        }
        return (top != null) ? top : bottom;
    }

    /**
     * Adds a subview to this view.
     *
     * @param position  the area: 1 search, 2 tree, 3 graph, 4 notebook
     * @param view      the subview placed in the area
     */
    public void addSubView(int position, vpmApplicationSubView view) {
        switch (position) {
            case SEARCH_POSITION:
                setSearchView(view);
                break;
            case TREE_POSITION:
                setTreeView(view);
                break;
            case GRAPH_POSITION:
                setGraphView(view);
                break;
            case NTBK_POSITION:
                setNtbkView(view);
                break;
            default:
                System.out.println("EnovigatorView:: Position " + position + " does not exist in Enovigator view ");
                break;
        }
    }

    /**
     * Places the view in an area; the view replaces the one shown there.
     */
    private void place(JPanel area, vpmApplicationSubView view) {
        // With no area for the position, only a message is printed, and the calling setter has
        // already stored the view in its field.
        if (area == null) {
            System.out.println("EnovigatorView:: this Enovigator view has no area for " + view);
            return;
        }
        // Emptying the area first makes a new subview replace the old one rather than compete for
        // the BorderLayout center. A null view just leaves the area empty.
        area.removeAll();
        if (view != null)
            area.add(view, BorderLayout.CENTER);
        // revalidate makes Swing lay out the area again so the new subview gets a size.
        area.revalidate();
    }

    /**
     * Gets the AWT container of this view.
     *
     * @return    The GUI value
     */
    public Component getGUI() {
        return backPanel_;
    }

    public int getDividerSize() {
        return dividerSize_;
    }

    /**
     * Sets the divider size of the split panes.
     */
    public void setDividerSize(int dividerSize) {
        // The size is stored first so getDividerSize reports it at once. All three panes are
        // updated, used or not, so they stay in step with each other and with panes built later by
        // createSplitPane.
        dividerSize_ = dividerSize;
        jSplitPaneVertical.setDividerSize(dividerSize);
        jSplitPaneHorLeft.setDividerSize(dividerSize);
        jSplitPaneHorRight.setDividerSize(dividerSize);
    }

    /**
     * No events being listened to here.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Sets the preferred size of the view.
     */
    public void setPreferredSize(Dimension preferredSize) {
        // Only the root panel's preferred size changes; the constructor starts it at 300 by 100.
        backPanel_.setPreferredSize(preferredSize);
    }

    //Accessors
    public vpmApplicationSubView getSearchView() {
        return searchView_;
    }

    public vpmApplicationSubView getTreeView() {
        return treeView_;
    }

    public vpmApplicationSubView getGraphView() {
        return graphView_;
    }

    public vpmApplicationSubView getNtbkView() {
        return ntbkView_;
    }

    public JSplitPane getVerticalSplitPane() {
        return jSplitPaneVertical;
    }

    public JSplitPane getLeftHorizontalSplitPane() {
        return jSplitPaneHorLeft;
    }

    public JSplitPane getRightHorizontalSplitPane() {
        return jSplitPaneHorRight;
    }

    //Modifiers
    public void setSearchView(vpmApplicationSubView view) {
        // Each setter records the view and then shows it. The same subview object given to two
        // areas ends up only in the last one, because a Swing component has a single parent.
        searchView_ = view;
        place(searchPanel_, view);
    }

    public void setTreeView(vpmApplicationSubView view) {
        treeView_ = view;
        place(treePanel_, view);
    }

    public void setGraphView(vpmApplicationSubView view) {
        graphView_ = view;
        place(graphPanel_, view);
    }

    public void setNtbkView(vpmApplicationSubView view) {
        ntbkView_ = view;
        place(ntbkPanel_, view);
    }

    /**
     * This is a convenience class, used to propagate the font and colours set on
     * the background panel to all its descendant components.
     */
    protected static class BackgroundPanel extends JPanel
    {
        /**
         * This is a scratch list of every descendant, rebuilt by each of the three setters and
         * then filled by getAllChildren. It holds only the result of the last call.
         */
        Vector treeComponents;

        private final EnovigatorView owner;

        public BackgroundPanel(EnovigatorView owner) {
            super();
            this.owner = owner;
        }

        /**
         * The panel's own font is set first, then each descendant collected from the current tree
         * gets the same font. Components added afterwards do not get it.
         */
        public synchronized void setFont(Font newFont) {
            treeComponents = new Vector(0);
            super.setFont(newFont);
            getAllChildren(this);
            for (int i = 0; i < treeComponents.size(); i++) {
                ((Component) treeComponents.elementAt(i)).setFont(newFont);
            }
        }

        public void setForeground(Color fg) {
            treeComponents = new Vector(0);
            super.setForeground(fg);
            getAllChildren(this);
            for (int i = 0; i < treeComponents.size(); i++) {
                ((Component) treeComponents.elementAt(i)).setForeground(fg);
            }
        }

        public void setBackground(Color bg) {
            treeComponents = new Vector(0);
            super.setBackground(bg);
            getAllChildren(this);
            for (int i = 0; i < treeComponents.size(); i++) {
                ((Component) treeComponents.elementAt(i)).setBackground(bg);
            }
        }

        /**
         * The walk is depth-first: a child is added before its own children. Since every Swing
         * component is a Container, it reaches all nested levels.
         */
        private void getAllChildren(Container parent) {
            Component[] children = parent.getComponents();
            for (int i = 0; i < children.length; i++) {
                treeComponents.addElement(children[i]);
                if (children[i] instanceof Container) {
                    getAllChildren((Container) children[i]);
                }
            }
        }
    }
}
