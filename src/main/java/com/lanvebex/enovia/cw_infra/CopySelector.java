/*
 * Shows a modal 800 by 800 dialog with two trees side by side, the first built on the source root
 * node and the second on the target root node. Between them is a column of add, add-all, remove
 * and remove-all buttons, with OK and Cancel below. The center panel uses a SpringLayout arranged
 * as a one-row, three-column compact grid: each column takes the width of its widest cell and the
 * row the height of its tallest, with 6-pixel margins and gaps. The trees and buttons are public
 * fields, and nothing in this class attaches listeners to them.
 */
package com.lanvebex.enovia.cw_infra;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class CopySelector extends JDialog
{

   private Insets             inset_0      = null;
   public CATJOvalButton      oKButton     = null;
   public CATJOvalButton      cancelButton = null;
   public JButton             addButton    = null;
   public JButton             removeButton = null;
   public JButton             addallButton    = null;
   public JButton             removeallButton = null;
   private DefaultListModel   listModel    = null;
   private JCATlet            masterCATlet = null;
   
   private TreeModel              smodel       = null;

   public JTree               tree1        = null;
   public JTree               tree2        = null;
   public DefaultMutableTreeNode firstTreeNode;
   public DefaultMutableTreeNode secondTreeNode = null;
   public TreeNode     affroot      = null;
   public TreeNode[]   root         = null;
   private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");   

   /**
    * oRootNode becomes the left tree and tRootNode the right tree; both show their root with
    * expand handles.
    */
   public CopySelector (Frame ownerFrame, String title, DefaultMutableTreeNode oRootNode, DefaultMutableTreeNode tRootNode)
   {
      super(ownerFrame, title, true);
      InfraTrace.println("********** EDK0Infra: Copy Selector invoked **********", 5);      inset_0 = new Insets(0, 0, 0, 0);

      //
      // Button used to accept the options
      //
      oKButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("str_OK"));

      //
      // Button used to cancel the dialog
      //
      cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));

      oKButton.setToolTipText(EnoviaLanguage.ChangeManagementRB.getString("str_OK"));
      cancelButton.setToolTipText(BaseLanguage.getWidgetsString("Button_Cancel"));
         Dimension sDims=new Dimension(800,800);
        this.setSize(sDims);

      getContentPane().setLayout(new BorderLayout());
      addButton = new JButton(">");
      removeButton = new JButton("<");
      addallButton = new JButton(">>");
      removeallButton = new JButton("<<"); 
      addButton.setToolTipText(EnoviaLanguage.ECRRB.getString("cpseladd"));
      removeButton.setToolTipText(EnoviaLanguage.ECRRB.getString("cpselrem"));
      addallButton.setToolTipText(EnoviaLanguage.ECRRB.getString("cpseladdall"));
      removeallButton.setToolTipText(EnoviaLanguage.ECRRB.getString("cpselremall"));
         
     
    
      JPanel panel1 = new JPanel();

      SpringLayout compactGridLayout1=new SpringLayout();
      panel1.setLayout(compactGridLayout1);
         
      JPanel panel = new JPanel();

      // Four rows by one column stack the move buttons in the order they are added: >, >>, <, <<.
      GridLayout compactGridLayout=new GridLayout(4,1);
      panel.setLayout(compactGridLayout);
      
      panel.add(addButton);
      panel.add(addallButton);
      panel.add(removeButton);
      panel.add(removeallButton);      

      // Capping the maximum at the preferred size keeps the middle column's width spring from
      // stretching past the buttons' preferred width.
      panel.setMaximumSize(panel.getPreferredSize());

      Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
      ImageLoader.waitForImage(image);

     
 

      JPanel panel2 = new JPanel(  );

      //
      // Add the buttons to the Panel
      //
      panel2.add(oKButton);
      panel2.add(cancelButton);
   tree1 = new JTree(oRootNode);
   tree1.setRootVisible(true);
   tree1.setShowsRootHandles(true);
   // Naming tree1 gives printSizes a label for it; tree2 gets no name.
   tree1.setName("JTree1");
   JScrollPane leftScrollPane1 = new JScrollPane( );
   leftScrollPane1.setBorder(new EtchedBorder());
   leftScrollPane1.setViewportView(tree1);
    
   tree2 = new JTree(tRootNode);
   tree2.setRootVisible(true);
   tree2.setShowsRootHandles(true);
   JScrollPane leftScrollPane2 = new JScrollPane( );
   leftScrollPane2.setBorder(new EtchedBorder());
   leftScrollPane2.setViewportView(tree2);

      // SpringLayout ignores these BorderLayout names, so position comes from the order of
      // addition. That gives index 0 to the left tree, 1 to the buttons and 2 to the right tree,
      // and getConstraintsForCell maps those indices to columns 0 to 2.
      panel1.add(BorderLayout.WEST,leftScrollPane1);
      panel1.add(BorderLayout.CENTER,panel);
      panel1.add(BorderLayout.EAST,leftScrollPane2);     
 
       // The content pane keeps its BorderLayout, so here the names do apply: the tree panel fills
       // the center and OK and Cancel the bottom.
       getContentPane().add(BorderLayout.CENTER,panel1);
       getContentPane().add(BorderLayout.SOUTH,panel2);
       int initialX = 6;
       int initialY = 6;
       int xPad = 6;
       int yPad = 6;
       int cols=3;
       int rows=1;
       Container parent = panel1;
        SpringLayout layout;

        // panel1 was given compactGridLayout1 above, so this cast returns that same SpringLayout.
        try {
            layout = (SpringLayout)parent.getLayout();
        } catch (ClassCastException exc) {
            System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
            return;
        }

        //Align all cells in each column and make them the same width.
        Spring x = Spring.constant(initialX);
        // With 3 columns and 1 row, each column's width is its widest cell and x advances by that
        // width plus 6. Column 0 starts at 6, column 1 at 6 + w0 + 6 and column 2 at 6 + w0 + w1 +
        // 12, and x ends at 6 + w0 + w1 + w2 + 18.
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                width = Spring.max(width,
                                   getConstraintsForCell(r, c, 
                                                         parent, cols).
                                       getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints constraints =
                        getConstraintsForCell(r, c, parent, cols);
                constraints.setX(x);
                constraints.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        //Align all cells in each row and make them the same height.
        Spring y = Spring.constant(initialY);
        // The single row takes the height h of the tallest of the three cells and starts at y 6,
        // so y ends at 12 + h.
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                height = Spring.max(height,
                                    getConstraintsForCell(r, c, 
                                                          parent, cols).
                                        getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints constraints =
                        getConstraintsForCell(r, c, parent, cols);
                constraints.setY(y);
                constraints.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        //Set the parent's size.
        SpringLayout.Constraints pCons = 
                layout.getConstraints(parent);
        // Tying panel1's south and east edges to the final y and x gives it a preferred size that
        // includes the trailing padding. Springs are evaluated at layout time, so these edges
        // follow the components' current sizes.
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);

    this.validate();

   }

   /**
    * Writes the component's name and its minimum, preferred and maximum sizes to standard output.
    */
   public static void printSizes (Component c)
   {
      System.out.println("For component ["+c.getName()+"]");
      System.out.println("    minimumSize   = "+c.getMinimumSize());
      System.out.println("    preferredSize = "+c.getPreferredSize());
      System.out.println("    maximumSize   = "+c.getMaximumSize());
   }

     private static SpringLayout.Constraints getConstraintsForCell(
                                                int row, int col, 
                                                Container parent, 
                                                int cols) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        // Cells are read in row-major order, so row 0, column 2 with 3 columns is component 2, the
        // right tree.
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }

	/**
	 * Returns a new one-element Vector holding the given node; the dialog keeps no reference to
	 * it.
	 */
	public Vector processtheNode(Node selectednode)
	{
		Vector selectednodes = new Vector();
		selectednodes.addElement(selectednode);		
		return selectednodes;		
	}
}
