package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
 * The DocDirView class is the view for this DocDir CATlet.
 * It holds the list and notebook subviews.
 * This view uses a <code>CardLayout</code> layout manager at the top level; the
 * list and notebook subviews are placed in a split pane registered as the
 * "listAndNtbk" card. At construction time the split is vertical by default.
 */

public class DocDirView implements ViewInterface {
    /**
     * The singularly instantiated view, each view must have a main AWT container.
     */
    private transient BackgroundPanel   backPanel_;

    /**
     * The panel to hold the sub views.
     */
    private JComponent subViewsPanel_;

    /**
     * The left view panel.
     */
    private JPanel listPanel_ = null;

    /**
     * The right view panel.
     */
    private JPanel ntbkPanel_ = null;
    
    /**
     * The vertically split panel.
     */
    private JSplitPane jSplitPaneVertical = null;
    
    /**
     * The left horizontal split panel.
     */
    private JSplitPane jSplitPaneHorLeft = null;
    
    /**
     * The right horizontal split panel.
     */
    private JSplitPane jSplitPaneHorRight = null;

    /**
     * The left view
     */
    private vpmApplicationSubView listView_;

    /**
     * The right view
     */
    private vpmApplicationSubView ntbkView_;

    /**
     * The divider size.
     */
    private int dividerSize_ = 5;

    /**
     * Constructor for the DocDirView object.
     * The default view is vertical setup.
     */
    public DocDirView() {
        viewSetup();
        createSubviewAreas(true);
    }

    /**
     *  Constructor for the DocDirView object and allows for a vertical or horizontal
     *  orientation of the sub views.
     * 
     * @param  vertical  flag to indicate vertical or horizontal orientation of the 
     *                  sub views.
     */
    public DocDirView(boolean vertical) {
        viewSetup();
        createSubviewAreas(vertical);
    }

    /**
     * View setup 
     */
    private void viewSetup() {
        // The card panel must exist before backPanel_ adds it, and createSubviewAreas later adds
        // the "listAndNtbk" card to it, so both constructors call viewSetup first.
        this.subViewsPanel_ = new JPanel();
        this.subViewsPanel_.setLayout(new CardLayout());
        // backPanel_ is built here, after the card panel, so getGUI returns this container
        // wrapping every card.
        backPanel_ = new BackgroundPanel(this);
        // A 1x1 grid stretches the single card panel to fill the whole background panel.
        backPanel_.setLayout(new GridLayout(1,1));
        // The border colour is read from the panel's foreground at this moment; a later
        // setForeground call does not recolour the border.
        backPanel_.setBorder(BorderFactory.createLineBorder(backPanel_.getForeground()));
        backPanel_.setPreferredSize(new Dimension(300,100));
        backPanel_.add(this.subViewsPanel_);
    }

    /**
     *  Creates a panel that holds left and right sub views. If vertical is
     *  true, then the panels are stacked vertically, else stacked horizontally.
     * 
     * @param  vertical  vertical (true) or horizontal (false) orientation
     */
    private void createSubviewAreas(boolean vertical) {
        Component vsplitPane = null;
        Component leftcomp = null;
        Component rightcomp = null;
        
        this.listPanel_ = new JPanel();
        this.listPanel_.setLayout(new BorderLayout());
        this.ntbkPanel_ = new JPanel();
        // The notebook area uses a CardLayout, so each view added with setNtbkView goes in as a
        // card, and the one added first is shown until another card is chosen.
        this.ntbkPanel_.setLayout(new CardLayout());
        // to setup size proportions
        JComponent tempListPanel = new JPanel();
        // setSize only sets the current bounds, which the split pane's layout replaces at its
        // first layout pass; preferred sizes are left unchanged.
        tempListPanel.setSize(new Dimension(200,100));
        tempListPanel.setLayout(new BorderLayout());
        tempListPanel.add(this.listPanel_, "Center");

        JComponent tempNtbkPanel = new JPanel();
        tempNtbkPanel.setLayout(new BorderLayout());
        tempNtbkPanel.add(this.ntbkPanel_, "Center");

        vsplitPane = new JSplitPane();
        jSplitPaneVertical = (JSplitPane) vsplitPane;
        // The divider size is read once, here; calling setDividerSize after construction changes
        // only the stored value, not the existing split pane.
        jSplitPaneVertical.setDividerSize(dividerSize_);
        // Both branches put the list first and the notebook second; only the orientation differs,
        // so in a vertical split the list is on top and in a horizontal split it is on the left.
        if (vertical) {
            jSplitPaneVertical.setOrientation(JSplitPane.VERTICAL_SPLIT);
            leftcomp = tempListPanel;
            rightcomp = tempNtbkPanel;
        }
        else {
            jSplitPaneVertical.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            leftcomp = tempListPanel;
            rightcomp = tempNtbkPanel;
        }
        jSplitPaneVertical.setContinuousLayout(true);
        jSplitPaneVertical.setOneTouchExpandable(true);

        jSplitPaneVertical.getDividerLocation();
        // For a vertical split, JSplitPane treats the right component as the bottom one and the
        // left component as the top one.
        jSplitPaneVertical.setRightComponent(rightcomp);
        jSplitPaneVertical.setLeftComponent(leftcomp);
        
        // Only the "listAndNtbk" card is registered. For "listViewOnly" or "ntbkViewOnly",
        // displayView shows this card and hides the other side of the split pane.
        subViewsPanel_.add(vsplitPane, "listAndNtbk");
    }


    /**
     *  Add a subpanel to this view.
     * 
     * @param  position    position in main view panel (2 for the list, 4 for the notebook)
     * @param  view        the subview associated with the position
     */
    public void addSubView(int position, vpmApplicationSubView view) {
        DocumentCATlet.trace.println("\n Entering DocDirView::addSubView(int, vpmApplicationSubView)");
        // Position 2 holds the list view and position 4 the notebook view. Any other position is
        // only reported on standard output and the view is discarded.
        switch (position) {
            case 2:
                this.setListView(view);
                break;
            case 4:
                this.setNtbkView(view);
                break;
            default:
                System.out.println("DocDirView:: Position " + position + " does not exist in Enovigator view ");
                break;
        }
        DocumentCATlet.trace.println("Exiting DocDirView::addSubView(int, vpmApplicationSubView)");
    }

    /**
     *  Gets the AWT container of this view.
     * 
     * @return    The GUI value
     * @role      Enovigator view
     */
    public Component getGUI() {
        return backPanel_;
    }

    /**
     * Gets the dividerSize attribute of the DocDirView object
     * 
     * @return   the divider size
     */
    public int getDividerSize() {
        return dividerSize_;
    }
    
    /**
     * Sets the dividerSize attribute of the DocDirView object
     * 
     * @param  dividerSize   the divider size
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize_ = dividerSize;
    }

    /**
     * Not implemented no events being listened to here.
     * 
     * @param  evt  this PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     *  Clean up this view at unload.
     */
    public void cleanup() {

        DocumentCATlet.trace.println("Entering DocDirView:cleanup()");
        // Only this object's references are cleared; the Swing components keep their parents and
        // children, and every method that uses these fields will throw NullPointerException after
        // cleanup.
        backPanel_ = null;
        subViewsPanel_ = null;
        listPanel_ = null;
        ntbkPanel_ = null;
        jSplitPaneVertical = null;
        jSplitPaneHorLeft = null;
        jSplitPaneHorRight = null;
        listView_ = null;
        ntbkView_ = null;

        DocumentCATlet.trace.println("Exiting DocDirView:cleanup()");
    }

    /**
     * Displays one of the possible views for this panel.  Either it is
     * 1) "listViewOnly"  2) "ntbkViewOnly"  3) "listAndNtbk" (any other value)
     * 
     * @param  newView   the new view to display
     */
    public void displayView(String newView) {
        // newView must not be null, or equals throws NullPointerException. Any string other than
        // the two named ones shows the split card.
        CardLayout cl = (CardLayout)this.subViewsPanel_.getLayout();
        boolean listOnly = newView.equals("listViewOnly");
        boolean ntbkOnly = !listOnly && newView.equals("ntbkViewOnly");
        jSplitPaneVertical.getLeftComponent().setVisible(!ntbkOnly);
        jSplitPaneVertical.getRightComponent().setVisible(!listOnly);
        cl.show(this.subViewsPanel_, "listAndNtbk");
    }

    /**
     *  Sets orientation of the sub views; true is vertical configuration and false
     *  is horizontal configuration.
     * 
     * @param  vertical  flag to set orientation
     */
    public void setOrientation(boolean vertical)
    {
        // This works only on the split pane built at construction; it keeps both components and
        // just changes the direction of the split.
        if (!vertical) {
            jSplitPaneVertical.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        }
        else {
            jSplitPaneVertical.setOrientation(JSplitPane.VERTICAL_SPLIT);
        }
    }

   //Accessors
    public vpmApplicationSubView getListView() {
        return this.listView_;
    }

    public vpmApplicationSubView getNtbkView()  {
        return this.ntbkView_;
    }

    public JSplitPane getVerticalSplitPane() {
        return this.jSplitPaneVertical;
    }

    public JSplitPane getLeftHorizontalSplitPane() {
        return this.jSplitPaneHorLeft;
    }

    public JSplitPane getRightHorizontalSplitPane() {
        return this.jSplitPaneHorRight;
    }


    //Modifiers
    public void setListView(vpmApplicationSubView listView) {
        this.listView_ = listView;
        // Index 0 puts the view first in the panel's child list; with a BorderLayout, a second
        // view added to "Center" replaces the first in layout, although the first one stays a
        // child.
        this.listPanel_.add(this.listView_,"Center", 0);
    }

    public void setNtbkView(vpmApplicationSubView ntbkView)  {
        this.ntbkView_ = ntbkView;
        this.ntbkPanel_.add(this.ntbkView_, "Center", 0);
    }

    /**
     *  Sets the preferred size.
     * 
     * @param  preferredSize  preferred size parameter
     */
    public void setPreferredSize(Dimension preferredSize) {
        this.backPanel_.setPreferredSize(preferredSize);
    }


    /**
     * This is a convenience class, used to propagate the font and colours set on
     * the background panel to all its descendant components.
     */

    protected static class BackgroundPanel extends JPanel
    {
        /**
         * This list is rebuilt on each setFont, setForeground or setBackground call and holds
         * every descendant found by getAllChildren.
         */
        Vector treeComponents;

        /**
         * Reference to declaring class
         */
        private final DocDirView owner;

        /**
         * Constructor
         * 
         * @param owner - reference the declaring class
         */

        public BackgroundPanel(DocDirView owner) {
            super();
            this.owner = owner;
        }

        /**
         * Sets the font of the background panel and all its children
         *
         * @param  newFont the new Font to use
         */
        public synchronized void setFont(Font newFont)  {
            // The list is reset first, so each call only updates the components present at that
            // moment; components added later do not inherit the font.
            treeComponents = new Vector(0);
            // The panel's own font is set before its descendants are visited, so the panel is
            // updated even when it has no children.
            super.setFont(newFont);
            getAllChildren(this);
            for(int i=0;i<treeComponents.size();i++) {
                ((Component)treeComponents.elementAt(i)).setFont(newFont);
            }
        }

        /**
         *   Set the Foreground color of this panel and all its children
         *
         * @param fg
         */
        public void setForeground(Color fg) {
            treeComponents = new Vector(0);
            super.setForeground(fg);
            getAllChildren(this);
            for(int i=0;i<treeComponents.size();i++) {
                ((Component)treeComponents.elementAt(i)).setForeground(fg);
            }
        }

        /**
         *   Set the Background color of this panel and all its children
         *
         * @param bg
         */
        public void setBackground(Color bg) {
            treeComponents = new Vector(0);
            super.setBackground(bg);
            getAllChildren(this);
            for(int i=0;i<treeComponents.size();i++) {
                ((Component)treeComponents.elementAt(i)).setBackground(bg);
            }
        }

        /**
         * Gets every child of the parent, recursively
         *
         * @param parent Container
         */
        private void getAllChildren(Container parent) {
            // getComponents returns an empty array, not null, when there are no children, so
            // recursion stops because the loop runs zero times.
            if (parent.getComponents() == null) {
                return;
            }
            for (int i = 0; i < parent.getComponents().length; i++) {
                treeComponents.addElement(parent.getComponents()[i]);
                // Every Swing component is a Container, so this walks the full depth of the tree,
                // visiting each component exactly once, in depth-first order.
                if (parent.getComponents()[i] instanceof Container) {
                    getAllChildren((Container)parent.getComponents()[i]);
                }
            }
        }
    }

}
