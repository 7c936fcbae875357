/*
 * Hosts a CatalogIdentityCatletView in a border-layout panel, built with the StartingModel's
 * marker server and the host that CommonSupport reports. setIDCard loads a node into that identity
 * card and refreshes the layout, and propertyChange only traces the events it gets.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

/**
 * Catlet for the IDCard's tabs of the Catalog UI 
 */

public class CatalogIDCardView 
    extends JPanel 
    implements ViewInterface
{
    // strings
    private static final String classAttribute  = EnoviaLanguage.getCatalogString("classificationAttr");
	
    // trace utility
    private Trace trace = Trace.getInstance("CatalogSearchView");

    private JPanel dataPanel_;
    private CatalogIdentityCatletView idCardView;
    private CatalogUEDialogPanel dialog;


    public CatalogIDCardView(StartingModel model) {
	super();

	setLayout(new BorderLayout());
	idCardView = new CatalogIdentityCatletView(model.getMarkerServer(), CommonSupport.getServerHost());
	dataPanel_ = new JPanel();
	    
	//change preferred size
	setPreferredSize(new Dimension(700, 350));
	dataPanel_.setLayout(new BorderLayout());
	  
  
	dialog = new CatalogUEDialogPanel();
	add(dataPanel_,BorderLayout.CENTER); 
	dataPanel_.add(idCardView.getGUI(),BorderLayout.CENTER);
    }
	  
    public void propertyChange(PropertyChangeEvent evt) {
	trace.println( "CatalogIDCardView receives " + evt);  
    }
	
    /**
     * Uses only toDisplay[0]; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public void setIDCard(XNode[] toDisplay) {
	idCardView.InitView(toDisplay[0]);
	dataPanel_.setVisible(true);
	// revalidate lays out the reloaded card before repaint redraws it.
	revalidate();
	repaint();
    }
	
    public Component getGUI() {
	return this;
    }  
}
