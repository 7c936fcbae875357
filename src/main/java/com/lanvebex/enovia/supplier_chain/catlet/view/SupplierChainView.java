/*
 * Builds a tabbed panel with an optional Administrator tab and a fixed End User tab, and turns tab
 * switches into DecMgrEvent notifications. createComponent must run first to build the tabs. Each
 * later selection change reaches stateChanged, which records the chosen tab name and fires two
 * events to every registered DecMgrListener. Registration and the listener snapshot both lock on
 * this view.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SupplierChainView extends CATJPanel implements ViewInterface,
				PropertyChangeListener, ChangeListener {

    /**
     * Onglet "Administrator".
     */
    public AdministratorGUI adminPanel ;

    /**
     * Onglet : "End User".
     */
    public ExScriptMgrView endUserPanel ;
    
    /**
     * Panel "Tabbed".
     */
    public CATJTabbedPane supplierChainTabbedPane ;

    /**
     * Registered DecMgrListener objects. Duplicates are kept, and removal drops only the first
     * match.
     */
    protected Vector listenerList = new Vector() ;
    protected String selectedTab ;
    protected CATJPanel borderPane ;

    public SupplierChainView(  ) {
        super() ;
    }

    public Component getGUI() { return this;}

    public void createComponent( int userType ) {
        System.out.println("SupplierChainView - createComponent") ;


        borderPane = new CATJPanel( new BorderLayout() );
        borderPane.setBorder( BorderFactory.createLineBorder( Color.black ) );

        // Création du panel gérant les onglets.
        supplierChainTabbedPane = new CATJTabbedPane();
        supplierChainTabbedPane.addChangeListener( this );

        setLayout( new GridLayout( /*maxi*/1, 1 ) );

        // On ajoute l'onglet/panel "Administrator" (1 : administrateur).
        if ( userType == 1 ) {
            adminPanel = new AdministratorGUI() ;
            supplierChainTabbedPane.addTab( DecMgrConstants.administrator, adminPanel );
        }

        // On ajoute l'onglet/panel "End User".
        endUserPanel = new ExScriptMgrView() ;
        // With End User added last, getTabCount() - 1 below is index 1 when the Administrator tab
        // exists and index 0 when it does not, so End User is selected either way.
        supplierChainTabbedPane.addTab( DecMgrConstants.endUser, endUserPanel );
        // L'onglet "End User" est toujours le dernier.
        supplierChainTabbedPane.setSelectedIndex( supplierChainTabbedPane.getTabCount() - 1 );
        borderPane.add( supplierChainTabbedPane, BorderLayout.CENTER );
        add( borderPane );

        validate();
    }

    public String getSelectedTab() {
        return selectedTab ;
    }

    public void Refresh() {
        repaint() ;
    }

    public void propertyChange(PropertyChangeEvent evt) {

    }

    public void fireDecMgrEvent( int whatIsChanged,
                                    Hashtable changedData ) {
        Vector targets ;
        DecMgrEvent event ;
 		targets = new Vector() ;
		
        event = new DecMgrEvent( this, whatIsChanged, changedData ) ;
		// The list is cloned under the lock and listeners are called outside it, so a listener may
		// add or remove listeners without disturbing this loop.
		synchronized( this ) {
			targets = (Vector) listenerList.clone() ;
		}
		// Listeners are called in registration order with the same event object. An exception
		// thrown by one stops the calls to the ones after it.
		for ( int i = 0; i < targets.size(); i++ ) {
			(( DecMgrListener ) targets.elementAt(i)).decMgrDataChanged(event) ;
		}
    }
    public synchronized void addDecMgrListener( DecMgrListener listener ) {
        listenerList.addElement( listener ) ;
    }
    public synchronized void removeDecMgrListener( DecMgrListener listener ) {
		listenerList.removeElement( listener ) ;
    }


    public void stateChanged( ChangeEvent ce ) {
        if ( ce.getSource().equals(supplierChainTabbedPane) )
        {
            // The branch is chosen by tab title, so the titles set in createComponent decide which
            // branch runs. The Administrator branch fires code 39 and then 51, with null data.
            if ( supplierChainTabbedPane.getTitleAt(supplierChainTabbedPane.getSelectedIndex()).equals(DecMgrConstants.administrator) )
            {
                selectedTab = "ADMINSTRATOR" ;
                fireDecMgrEvent( 39, null ) ;
                fireDecMgrEvent( 51, null ) ;
            } else if ( supplierChainTabbedPane.getTitleAt(supplierChainTabbedPane.getSelectedIndex()).equals(DecMgrConstants.endUser) )
            {
            	System.out.println("SupplierChainView - stateChanged - EndUser") ;
                selectedTab = "ENDUSER" ;
                // End User selection fires code 35 and then 50, also with null data.
                fireDecMgrEvent( 35, null ) ;
                fireDecMgrEvent( 50, null ) ;
            }
        }
    }
}
