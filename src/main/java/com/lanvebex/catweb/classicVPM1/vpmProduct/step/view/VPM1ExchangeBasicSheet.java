/*
 * Wraps a read-only JTable in a scroll pane and loads it from a Vector of row Vectors, either
 * replacing or appending to the rows the model holds. Column names come once from the constructor
 * and are kept in colsSheet, because emptying the model also drops its columns and setResult must
 * rebuild them. Rows are drawn with alternate shading. Columns are sized to their content but
 * never below an equal share of the scroll pane. Every mouse release on the table or its header
 * goes to registered listeners as a "LineSelected" action, and listeners then call getSelected to
 * copy the chosen rows as vectors of strings.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class VPM1ExchangeBasicSheet extends JPanel implements ActionListener, MouseListener
{
    static Trace trace = Trace.getInstance("VPM1-STEP");

    /**
     * Inner panel that holds the scroll pane; it uses the same GridBagLayout as this panel.
     */
    private JPanel resultBorder = new JPanel();

    /** DefaultTableModel pour l'utilisation de setDataVector */
    private DefaultTableModel defaultTM ;

    /** Le tableau lui-meme*/
    private JTable basicSheet = null;


    private JScrollPane scroller = null;

	Color backgroundColor = PortalColors.getDialogBackground();
	/**
	 * Even rows are drawn with each component of the dialog background scaled by this factor; for
	 * example a red of 200 becomes (int)(200*0.97) = 194.
	 */
	double shadeFactor = .97;


    /**
     * Column names given to the constructor; setResult adds them again whenever the model has lost
     * its columns. Null if the constructor got null.
     */
    private Vector colsSheet = null;

    /** store "actionListener" */
    private ActionListener actionListeners = null;


    public VPM1ExchangeBasicSheet(Vector cols)
    {

        trace.println("VPM1ExchangeBasicSheet::Ctor'");

        GridBagLayout gbl ;
        GridBagConstraints gbc ;

        // Constraints GridBagLayout pour le panel globale
        gbl  = new GridBagLayout();
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        // Weights of 1 with BOTH fill let the inner panel and the scroll pane take all available
        // space.
        buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
        gbc.insets = new Insets(2,2,2,2);
        setLayout(gbl);

        // Titre
        resultBorder.setLayout(gbl);
        // setConstraints stores a copy of gbc, so the same object serves the scroll pane later.
        gbl.setConstraints(resultBorder, gbc);
        add(resultBorder);

		defaultTM = new DefaultTableModel();

        basicSheet = new JTable(defaultTM) {

			// Renderer components are reused across cells, so the background is set explicitly
			// each time. Unselected cells on even rows (0, 2, ...) get the shaded color;
			// otherwise, when the row is not selected, the plain dialog background is set; in the
			// remaining cases the renderer's selection colors stay.
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
			{

				trace.println("VPM1ExchangeBasicSheet::prepareRenderer");

				Component comp = super.prepareRenderer(renderer, row, column);
				if (row % 2 == 0 && !isCellSelected(row, column))
				{
					comp.setBackground(new Color((int)(backgroundColor.getRed()*shadeFactor), (int)(backgroundColor.getGreen()*shadeFactor),(int) (backgroundColor.getBlue()*shadeFactor)));
				}
				else if (!isRowSelected(row))
				{
					comp.setBackground(PortalColors.getDialogBackground());
				}
				return comp;
			}

			/* Les cellules ne sont pas editable */
            public boolean isCellEditable(int row, int column) { return false;};

		};

        basicSheet.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder())) ;
        // Mise a jour du tableau avec  le vector 'cols'

        if(cols != null)
        {
            trace.println(" columns ");

            colsSheet = cols;

            // Ajout des colonnes presentes dans 'cols'
            for(int i=0;i<colsSheet.size();i++)
            {
                // Column identifiers are cast to String, so cols must hold strings.
                defaultTM.addColumn((String)colsSheet.elementAt(i));
            }
        }

        // le tableau figure dans un ScrollPanel
        scroller = new JScrollPane(basicSheet);

        // Ecoute des action sur le tableau
        basicSheet.addMouseListener(this);

        // Ecoute des actions sur l'entete du tableau
		basicSheet.getTableHeader().addMouseListener(this);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // GridBagLayout
        gbl.setConstraints(scroller,gbc);
        resultBorder.add(scroller);

        // Each resize of the table packs the columns again, so the equal-share minimum in
        // packColumn follows the scroll pane's width.
        basicSheet.addComponentListener(new ComponentListener() {
            public void componentShown(ComponentEvent e) {}
            public void componentResized(ComponentEvent e) {trace.println("VPM1ExchangeBasicSheet::componentResized");packColumns();}
            public void componentMoved(ComponentEvent e) {}
            public void componentHidden(ComponentEvent e) {}
        });

    }

    public JScrollBar getScrollerBar()
    {
        trace.println("VPM1ExchangeBasicSheet::getScrollerBar");
        // The view listens on this vertical bar of the inner scroll pane.
        return scroller.getVerticalScrollBar();
    }

	// Nettoyage du tableau -> Aucune donnees stocke a l'interieur
    public void clear()
    {
        // Setting empty data and column vectors removes both rows and columns, so the next
        // non-empty setResult rebuilds the columns from colsSheet.
        trace.println("VPM1ExchangeBasicSheet::clear");
        // Nettoyage totale du model par defaut du tableau)
        defaultTM.setDataVector(new Vector(),new Vector());
    }

    public void setResult(Vector input,boolean append)
    {
        trace.println("VPM1ExchangeBasicSheet::setResult");

		// Nombre d'element pars en argument
		int nb=0;

        // A null input counts as zero rows.
        if(input != null)
            nb = input.size();

		// The selection is cleared first so no stale selected indices point at replaced rows.
		basicSheet.clearSelection();
		// With append false the existing rows and columns are dropped; with true the new rows
		// follow the existing ones.
		if(append == false)
			defaultTM.setDataVector(new Vector(),new Vector());

		// Mise en place des colonnes
        if(nb != 0 && defaultTM.getColumnCount() == 0)
        {
            // Columns are rebuilt only when rows are actually added, so replacing with an empty
            // input leaves the model without columns.
            for(int j=0;j<colsSheet.size();j++)
            {
                defaultTM.addColumn((String)colsSheet.elementAt(j));
            }
        }

		//on recupere le nombre d'element dans le model par defaut du taleau
		int offset = defaultTM.getRowCount();

		//on met a jour le model
        for(int i=0;i<nb;i++)
        {
            // Each element of input must itself be a Vector of cell values in column order. With 3
            // rows kept and 2 appended, offset is 3 and the new rows land at 3 and 4; after a
            // replace offset is 0.
            Vector vec = (Vector)input.elementAt(i);
			defaultTM.insertRow(i+offset, vec);
        }


        // Calcul de la taille du tableau (taille minimale)
        Dimension dimTmp = basicSheet.getPreferredScrollableViewportSize();

        // The measured height is only traced.
        trace.println(" Hauteur: " + (int)dimTmp.getHeight());


        // The viewport asks for 50 pixels of height whatever the row count and keeps the computed
        // width; the outer scroll pane handles the rest.
        Dimension dim = new Dimension((int)dimTmp.getWidth(),50);
        basicSheet.setPreferredScrollableViewportSize(dim);
    }


    /**
     * Runs only when a table exists and loops only over existing columns, so calls from here never
     * reach packColumn's division with a column count of zero.
     */
    public void packColumns() {
        trace.println("VPM1ExchangeBasicSheet::packColumns");
        if(basicSheet != null)
        {
            for (int c=0; c<basicSheet.getColumnCount(); c++)
            {
                packColumn(c,2);
            }
        }
    }

    public void packColumn(int c, int margin) {
        trace.println("VPM1ExchangeBasicSheet::packColumn");
        DefaultTableColumnModel colModel = (DefaultTableColumnModel)basicSheet.getColumnModel();
        TableColumn col = colModel.getColumn(c);
        int width = 0;
        TableCellRenderer renderer =
            col.getHeaderRenderer();
        // The column's own header renderer is used if set, else the table header's default, so the
        // column starts at least as wide as its header.
        if (renderer == null) {
            renderer =
                basicSheet.getTableHeader().getDefaultRenderer();
        }
        Component comp =
            renderer.getTableCellRendererComponent(
                basicSheet, col.getHeaderValue(),
                false, false, 0, 0);
        width = comp.getPreferredSize().width;
        // Every row's rendered preferred width is checked, so the cost of packing grows with the
        // row count.
        for (int r=0; r<basicSheet.getRowCount(); r++) {
            renderer = basicSheet.getCellRenderer(r, c);
            comp = renderer.getTableCellRendererComponent(
                basicSheet, basicSheet.getValueAt(r, c),
                false, false, r, c);
            width = Math.max(width, comp.getPreferredSize().width);
        }
        width += 2*margin;
        // max is an equal share of the scroll pane's current width: with 400 pixels and 2 columns
        // it is 200, content of 150 plus margins of 4 is widened to 200, and content of 260 keeps
        // 264. Before the scroll pane is laid out its width is 0, so measured widths apply.
        int max = scroller.getSize().width / basicSheet.getColumnCount();
        if (width <= max)
            width = max;
        col.setPreferredWidth(width);
    }

	// Suppression des lignes en selection
	public void clearSelection()
	{
		basicSheet.clearSelection();
	}

    /**
     * Same as the view's helper except that the weights are ints, widened to double on assignment.
     */
    private static void buildConstraints(GridBagConstraints gbc, int gx, int gy,
                                        int gw, int gh, int wx, int wy){

            gbc.gridx = gx;
            gbc.gridy = gy;
            gbc.gridwidth = gw;
            gbc.gridheight = gh;
            gbc.weightx = wx;
            gbc.weighty = wy;
            gbc.ipadx = 0; // internal padding
            gbc.ipady = 0;
    }

    synchronized public void addActionListener(ActionListener l)
	{
		trace.println("VPM1ExchangeBasicSheet::addActionListener");
        // The view registers itself here to receive "LineSelected" and forwarded actions.
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    synchronized public void removeActionListener(ActionListener l) {
		trace.println("VPM1ExchangeBasicSheet::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }


	/**
	 * Returns null when no row is selected; otherwise one Vector per selected row, in the table's
	 * row order, each holding every column's value.
	 */
	public Vector getSelected()
	{
		trace.println("VPM1ExchangeBasicSheet::getSelected");
        Vector ret = null ;

        int[] selectedRows = basicSheet.getSelectedRows();

        if(selectedRows == null)
			return ret;
		else if(selectedRows.length == 0)
			return ret;

        trace.println(" => Selection OK : " + selectedRows.length + " row(s) selected");

        Vector selected = new Vector();
        for(int i=0;i<selectedRows.length;i++)
        {
            Vector vec = new Vector();
            for(int j=0;j<basicSheet.getColumnCount();j++)
            {
				// Cells are cast to String, so a value of another type throws a
				// ClassCastException, while null cells pass through.
				vec.addElement((String)basicSheet.getValueAt(selectedRows[i],j));
            }
            trace.println("    add: " + vec);
            selected.addElement(vec);
        }

        return selected;
	}


    /**
     * Re-sends the action with this sheet as source and the same action command.
     */
    public void actionPerformed(ActionEvent e)
	{
		trace.println("VPM1ExchangeBasicSheet::actionPerformed");
        ActionEvent ae = null;
		// on se transmet l'action event en forwardant
		if(actionListeners != null)
		{
			if(ae == null)
				ae = new ActionEvent(this,e.getModifiers(),e.getActionCommand());
			actionListeners.actionPerformed(ae);
		}
    }


	/* Gestion des mouseEvent sur la Jtable */
    public void mouseClicked(MouseEvent e)
	{
		// Press, click, enter and exit only trace; the selection is reported on release.
		trace.println("VPM1ExchangeBasicSheet::mouseClicked");
	}

    public void mouseEntered(MouseEvent e)
	{
		trace.println("VPM1ExchangeBasicSheet::mouseEntered");
	}

    public void mouseExited(MouseEvent e)
	{
		trace.println("VPM1ExchangeBasicSheet::mouseExited");
	}

    public void mousePressed(MouseEvent e)
	{
		trace.println("VPM1ExchangeBasicSheet::mousePressed");
	}

    /**
     * Fires on release over the table or its header, so header clicks also yield "LineSelected";
     * by then the press has updated the table's selection, which listeners read through
     * getSelected.
     */
    public void mouseReleased(MouseEvent e)
	{
		trace.println("VPM1ExchangeBasicSheet::mouseReleased");
        ActionEvent ae = null;
		if(actionListeners != null)
		{
			if(ae == null)
				ae = new ActionEvent(this, e.getModifiers(), "LineSelected");
			actionListeners.actionPerformed(ae);
		}

	}

}
