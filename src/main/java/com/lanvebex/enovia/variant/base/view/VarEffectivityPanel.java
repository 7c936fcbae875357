package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Class for Variant Effectivity,
 *
 */
public class VarEffectivityPanel extends JPanel {
	/**
	 * Reuses one VarConfigView as the display and routes its own property events to it through a
	 * private listener list.
	 */
	private Trace trace = Trace.getInstance("VarEffectivityView");
	private ConfigModel configModel = null;///<Config Model for applicability of spec to Product
	private VarConfigView configView;///< Config view for applicability of spec to Product
	private String validationURL = "http://xml.org/sax/features/validation";///< Used in Parser
	private VarEffectivityPanel.errorParser ef;///< Used in Parser
	/**
	 * Created lazily on the first add, so it is null until a listener registers.
	 */
	Vector lstListener;///< Listeners for Property Change Event
	
	/**
	 * Default constructor for UI Creation
	 *
	 */
	public VarEffectivityPanel() {
		configModel = new ConfigModel();
		configView = new VarConfigView();
		setLayout(new BorderLayout());
		add(configView, "Center");
		// The config view is the first listener, so "ShowXMLDoc" and "ClearView" events fired here
		// reach it.
		addPropertyChangeListener(configView);
	}

	/**
	 * Adds the property change which has user intervention given like ShowXML Document
	 * event, its has to listen so that it can process the application when fired next time.
	 * @param paramPropertyChangeListener Property Change Listener for Event done in UI.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener paramPropertyChangeListener) {
		this.trace.println("VarEffectivityPanel:: addPropertyChangeListener");
	    // This override also runs if the JPanel constructor registers listeners, before field
	    // initialisers have run; hence the lazy creation.
	    if (this.lstListener == null) {
	      this.lstListener = new Vector(1);
	    }
	   // Duplicates are kept, so a listener added twice is called twice.
	   this.lstListener.addElement(paramPropertyChangeListener);
	}
	/**
	 * This method is used to fire the event when it occurs in UI
	 * @param _propName Name of the Property which has changed
	 * @param _oldValue Old Value
	 * @param _newValue New Value
	 */
	public void firePropertyChange( String _propName,Object _oldValue, Object _newValue ){
		if ( lstListener == null ){
			return;
		}

		// The size is read once; listeners added during dispatch are not called this round, and
		// removals during it can raise an index error.
		int len = lstListener.size();
		for ( int i = 0; i < len; i++ ){
			((PropertyChangeListener)lstListener.elementAt( i )).propertyChange( new PropertyChangeEvent( this, _propName, _oldValue, _newValue ) );
		}
	}
	/**
	 * Removes the Property Change Listener
	 * @param paramPropertyChangeListener Property Change Listener for Event done in UI.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener paramPropertyChangeListener) {
	    if (this.lstListener == null) {
	      return;
	    }
	    // Removes only the first occurrence of a duplicate listener.
	    this.lstListener.removeElement(paramPropertyChangeListener);
	}
	/**
	 * Fires Property Change about the "ClearView" to clear the earlier viewed view.
	 */
	public void clearView() {
		firePropertyChange("ClearView", null, null);
	}
	
	/**
	 * Shows the applicability of Spec to a Product
	 * @param _prod Product to which applicability is to be seen
	 * @param _paramSpec Spec node whose applicability has to be seen
	 */
	public void getVarApplicability( Prod _prod, AbstractEnovObject _paramSpec){
		// The wrapper takes the product's name and type and holds the product node at index 0 and
		// the spec at index 1.
		XNode prodNode=new XNode();
		prodNode.Name = _prod.getNode().Name;
		prodNode.Type = _prod.getNode().Type;
		
		prodNode.Nodes = new Node[2];
		prodNode.Nodes[0] = _prod.getNode();
        prodNode.Nodes[1] = _paramSpec.getNode();
        
		XNode varXnodeList[] = new XNode[1];
		varXnodeList[0] = prodNode;
		
		getApplicability(varXnodeList);
	}
	/**
	 * Shows the applicability of Spec to a Product Class type node
	 * @param _prodClass ProductClass Node to which applicability is to be seen
	 * @param _spec Spec node whose applicability has to be seen
	 */	
	public void getVarApplicability( productClass _prodClass, AbstractEnovObject _spec){
		XNode prodClassNode=new XNode();
		prodClassNode.Name = _prodClass.getNode().Name;
		prodClassNode.Type = _prodClass.getNode().Type;			
		
		prodClassNode.Nodes = new Node[2];
		prodClassNode.Nodes[0] = _prodClass.getNode();
        prodClassNode.Nodes[1] = _spec.getNode();
        
		XNode varXnodeList[] = new XNode[1];
		varXnodeList[0] = prodClassNode;
		
		getApplicability(varXnodeList);
	}
	/**
	 * Shows the applicability of Spec to a Node. 
	 * @param _varXnodeList Array of Nodes (ie containing product Node as first element, and all the
	 * Spec Node whose applicability has to be seen as subsequent element) to which 
	 * applicability is to be seen.
	 */	
	public void getApplicability( XNode[] _varXnodeList){
		CommonSupport.showWaitingCursor();

		this.trace.println("VarEffectivityView::calling displayApplicability");
		byte[] XMLBuffer = null;
		try {
			// A null return would throw here; it is caught by the generic handler below.
			XMLBuffer = configModel.displayPtApplicability(_varXnodeList);
			// An empty buffer fires no event, so the previous view stays on screen.
			if(XMLBuffer.length > 0){
				this.trace.println("VarEffectivityView::after displayPtApplicability call");
				// Bytes are decoded with the platform default charset before parsing.
				String res = new String(XMLBuffer);
				StringReader targetReader1 = new StringReader(res);
				XMLReader reader = new XMLReader();

				reader.setFeature(validationURL, true);

				// ef is never set, so null is passed as the handler.
				reader.setErrorHandler(ef);

				reader.setNodeExpansion(0);

				reader.setContinueAfterFatalError(true);

				reader.setAllowJavaEncodingName(true);
				reader.parse(new InputSource(targetReader1));

				Document HttpDoc = reader.getDocument();
				this.trace.println("Firing property change");
				firePropertyChange("ShowXMLDoc", null, HttpDoc);
			}
			
		} catch (ENOVGeneralException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}finally{
			// The finally block hides the waiting cursor on every path, including errors.
			CommonSupport.hideWaitingCursor();
		}
		
	}


	private class errorParser implements ErrorHandler {
		public errorParser() {
		}

		public void error(SAXParseException paramSAXParseException) {
		}

		public void fatalError(SAXParseException paramSAXParseException) {
		}

		public void warning(SAXParseException paramSAXParseException) {
		}
	}
}
