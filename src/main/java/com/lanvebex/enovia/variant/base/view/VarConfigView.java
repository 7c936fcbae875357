package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.config.ConfigCATletView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Panel that shows the applicability XML of a spec to a product, driven by "ShowXMLDoc" and
 * "ClearView" property events.
 */
public class VarConfigView extends JPanel implements ViewInterface {
	private Trace trace = Trace.getInstance("VarConfigView");

	protected ConfigCATletView configView;///< View Panel where XML Files containing the applicability of specs to Products will be viewed
	protected ConfigModel configModel = null;///< Model used to fetch the applicability
	private String validationURL = "http://xml.org/sax/features/validation";///< Used in Parser
	/**
	 * This handler is never assigned, so the parser receives null as its error handler.
	 */
	private VarConfigView.errorParser ef;///< Used in Parser

	/**
	 * Default Constructor used for UI Creation
	 */
	public VarConfigView() {
		this.trace.println("PTEffectivityTree::PTEffectivityTree()", 10);
		this.configView = new ConfigCATletView();
		this.configModel = new ConfigModel();
		setLayout(new BorderLayout());
		add(this.configView, "Center");
		// The bevel border built here is discarded; only the titled border below is set.
		BorderFactory.createRaisedBevelBorder();
		setBorder(BorderFactory.createTitledBorder(VariantLanguage
				.getString("tagEffectivity")));
	}

	/**
	 * Used for Cleaning up the view. It does nothing.
	 */
	public void cleanup() {
	}
	/**
	 * Used to return the view.
	 * @return Returns this view.
	 */
	public Component getGUI() {
		return this;
	}

	/**
	 * It shows the Component passed as the Value object in this panel
	 * @param _val Component which is to be viewed in this panel
	 */
	public void show(Component _val) {
		// The panel is hidden while its children are swapped, then revalidated so the layout picks
		// up the new child.
		setVisible(false);
		removeAll();
		if (_val != null) {
			// It is added with no constraint, which BorderLayout places in the centre.
			add(_val);
		}
		setVisible(true);
        revalidate();
	}

	/**
	 * Used to refresh the ApplicabilityView Panel where the XML Files containing Applicability
	 * of specs to Products are Viewed
	 */
	public void clearView() {
		setVisible(false);
		removeAll();
        setVisible(true);
        revalidate();	
	}
	
	/**
	 * This method needs to be implemented by a class which derives from 
	 * "PropertyChangeListener" Interface. It causes to "react" everytime this
	 * event is fired.
	 * @param evt Event which is fired on user action in UI
	 * @see PropertyChangeListener
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		this.trace.println("VarConfigView:: propertyChange");
		this.trace.println(new StringBuffer().append(
				"The propertyName is ").append(evt.getPropertyName()).toString());
		// "ShowXMLDoc" passes the event to the config view first, so it already holds the new
		// document when it is shown.
		if (evt.getPropertyName().equals("ShowXMLDoc")) {
			configView.propertyChange(evt);
			show(configView);
		} else if (evt.getPropertyName().equals("ClearView")) {
			clearView();
		}
	}
 
	/**
	 * Shows the applicability of Spec to a Node. 
	 * @param _prod Node to which applicability is to be seen
	 * @param _spec Spec whose applicability is to be seen
	 */
	public void getSpecApplicability(Prod _prod, Spec _spec) {
		CommonSupport.showWaitingCursor();

		this.trace.println("VarConfigView::calling displayApplicability");
		// The product and spec nodes are wrapped in one XNode named and typed after the product,
		// with the product at index 0 and the spec at index 1.
		XNode[] varXnodeList = null;
		byte[] XMLBuffer = null;
		try {
			XNode prodNode=new XNode();
			prodNode.Name = _prod.getNode().Name;
			prodNode.Type = _prod.getNode().Type;			
			
			prodNode.Nodes = new Node[2];
			prodNode.Nodes[0] = _prod.getNode();
	        prodNode.Nodes[1] = _spec.getNode();
			varXnodeList = new XNode[1];
			varXnodeList[0] = prodNode;
			
			try {
				XMLBuffer = configModel.displayPtApplicability(varXnodeList);
				this.trace.println("VarConfigViewView::after displayApplicability call");
			} catch (ENOVGeneralException e1) {
				// If this call fails, there is no buffer to parse, so the cursor is hidden and
				// nothing is shown.
				e1.printStackTrace();
				CommonSupport.hideWaitingCursor();
				return;
			}

			ByteArrayInputStream targetStream = new ByteArrayInputStream(XMLBuffer);

			XMLReader sReader = new XMLReader();

			try {
				try {
					// A failure to turn on validation is only printed; parsing goes on without it.
					sReader.setFeature(validationURL, true);
				} catch (Exception exception) {
					exception.printStackTrace();
				}

				sReader.setErrorHandler(ef);

				sReader.setNodeExpansion(0);

				// Parsing goes on after fatal errors, so a partial document may still be fired.
				sReader.setContinueAfterFatalError(true);

				sReader.setAllowJavaEncodingName(true);

				sReader.parse(new InputSource(targetStream));

				Document myDoc = sReader.getDocument();

				this.trace.println("Firing property change");
				firePropertyChange("ShowXMLDoc", null, myDoc);
			} catch (Exception ex) {
				// The cursor is hidden here and again below; hiding it twice is expected to be
				// harmless.
				CommonSupport.hideWaitingCursor();
				ex.printStackTrace(System.err);
			}
			CommonSupport.hideWaitingCursor();
		} catch (SystemException ex) {
			CommonSupport.hideWaitingCursor();
			ex.printStackTrace();
		}
	}

	private class errorParser implements ErrorHandler {
		public errorParser(){}

		public void error(SAXParseException e) {
		}

		public void fatalError(SAXParseException e) {
		}

		public void warning(SAXParseException e) {
		}
	}
}
