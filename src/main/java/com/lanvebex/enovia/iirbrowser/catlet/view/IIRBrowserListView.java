/*
 * Shows the list sub-model as a table in a titled panel: the constructor stores the model, sets a
 * localized title, creates the table, then lays it out. initComponents must run before initLayout,
 * because initLayout wraps the table field in a scroll pane. Property changes are only traced.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserListSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IIRBrowserListView extends vpmApplicationSubView
{
    protected IIRBrowserListSubModel listSubModel;
    protected JTable         table;

    protected Trace          viewTrace  = Trace.getInstance("IIRB_View");

    public IIRBrowserListView(IIRBrowserListSubModel model)
    {
        super();
        listSubModel = model;
        setTitle( EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserListView_Title"));
	initComponents();
	initLayout();
    }

    /** Set up the Table as a model with a scrollPane */
    public void initComponents()
    {
	table = new JTable( listSubModel );
	// With auto-resize off, columns keep their own widths, and the scroll pane scrolls
	// horizontally instead of squeezing them.
	table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    }


    public void initLayout()
    {
	GridBagLayout       gbl = new GridBagLayout();
	setLayout(gbl);
	JScrollPane         scroll = new JScrollPane(table);
	// The single cell takes all extra space in both directions and fills it, leaving a 10-pixel
	// margin on every side.
	GridBagConstraints  gbc = new GridBagConstraints();
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.ipadx       = 0;
	gbc.ipady       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 1.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.insets      = new Insets(10, 10, 10, 10);
	gbc.anchor      = GridBagConstraints.CENTER;
	gbc.fill        = GridBagConstraints.BOTH;
	gbl.setConstraints(scroll, gbc);
	add(scroll);
    }

    public void cleanup()
    {
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
	    // Only the "newSelection" property is handled, and only by writing a trace line with the
	    // argument 3.
	    if ("newSelection".equals(evt.getPropertyName() )){
		    viewTrace.println("listView::propertyChange --- PROPERTY_NEW_SELECTION",3);
		}

    }
}
