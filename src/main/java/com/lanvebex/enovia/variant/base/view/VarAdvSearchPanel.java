package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces.IAdvSearchView;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides methods for Advanced Search UI creation, and further 
 * processing. It is one of the generic UI components.
 */
public class VarAdvSearchPanel extends JPanel implements IAdvSearchView {

	private String strProductID;	///< Product ID
	private JTextField txtProductID;///< Product ID Text Panel
	
	/**
	 * Default Constructor for UI Creation
	 */
	public VarAdvSearchPanel(){
		// The label text must be loaded before createUI, which passes it to the JLabel.
		getStringsFromPropertiesFile();
		createUI();
	}
	
	/**
	 * Fetches the properties from Properties file to use the properties in
	 * UI dynamically
	 */
	private void getStringsFromPropertiesFile(){
		strProductID = VariantLanguage.getString("ProductID");	
	}
	
	/**
	 * Responsible for UI Creation
	 */
	private void createUI(){
		//Product ID Text Field
		txtProductID = new JTextField(25);
		// Preferred and maximum width are both 200 pixels, so the field keeps that width even
		// though 25 columns are requested.
		txtProductID.setPreferredSize(new Dimension(200, 25));
		txtProductID.setMinimumSize(new Dimension(100, 25));
		txtProductID.setMaximumSize(new Dimension(200, 25));
		//To keep the UI component on left and avoid stretching
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		add(new JLabel(strProductID));
		add(txtProductID);
		
		// Only Enter in this field starts a search; other keys are ignored.
		txtProductID.addKeyListener(new KeyListener(){
			
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					firePropertyChangeCommand();
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		});
	}
	/**
	 * Fires the Property Change Command to listener SearchFilterView Class,
	 * once the user requests to Search Objects
	 */
	private void firePropertyChangeCommand(){
		// Only SearchFilterView listeners get the request, re-fired on themselves as
		// "Run-Search-Command" with null old and new values.
		PropertyChangeListener[] propertyChangeListeners=getPropertyChangeListeners();
		if(null==propertyChangeListeners){
			return;
		}
		for ( int i = 0; i < propertyChangeListeners.length; i++ ){
			if ( propertyChangeListeners[ i ] instanceof SearchFilterView ){
				((SearchFilterView)propertyChangeListeners[ i ]).firePropertyChange( "Run-Search-Command", null, null );
			}
		} 
	}
	/**
	 * Get the value user has entered in the Text Field
	 * @return Returns the value user has entered in the Text Field
	 */
	public String getProductID(){
		// Leading and trailing blanks are dropped; an empty field gives an empty string, not null.
		return txtProductID.getText().trim();
	}
	/**
	 * Builds the XNode containing the attributes and its type which user has
	 * filled in the search panel, so that criteria can be set to Product over which
	 * the search can go
	 * @param _refTypeName Search Reference Type
	 * @return Returns the XNode containing the attributes and its type which user has
	 * filled in the search panel.
	 * @see  VPM_ProductTypes.XNode
	 */
	public XNode buildEffXNode(String _refTypeName){
		// Slot 0 carries the query criteria for the reference type and slot 1 the effectivity
		// filter; the XNode relies on this order.
		Node[] nodesOfEffCriteria=new Node[2];
		nodesOfEffCriteria[0]=NodeUtilities.createNode("ENOVIA_QUERY_CRITERIA",_refTypeName);
		nodesOfEffCriteria[1]=NodeUtilities.createNode("ENOVIA_EFF_FILTER","ENOVIA_NVALUE");
		
		// The trimmed product ID goes into the criteria node under PRODUCT_ID, even when it is
		// empty.
		NodeUtilities.setStringValue(nodesOfEffCriteria[0],"PRODUCT_ID",txtProductID.getText().trim());
		return new XNode(_refTypeName,"ENOVIA_EFF_SEARCH_FILTER",nodesOfEffCriteria);
	}
	/**
	 * Responsible for returning the Panel which will contain the UI Components
	 * created for the search.
	 * @return Returns the Search Panel
	 */
	public JComponent getAdvSearchPanel(){
		return this;
	}
	/**
	 * Responsible for Clearing all the data which is present in UI Components.
	 */
	public void clearFilter(){
		// Only the text is cleared; no search is fired.
		txtProductID.setText("");
	}
}
