/*
 * Wraps a query model, a people model and a configuration model, and republishes their results to
 * a view as named property events. define must run first, because it creates the three helper
 * models that the query methods call and subscribes this object to the query model. FilterData
 * updates from that model are forwarded as Attributes. Each list-fetching method stores what a
 * helper returns in a field, then fires an event under its own name.
 */
package com.lanvebex.vpm.Query.Command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryCFGModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryPAOModel;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Module AffectedActionModel.
 *
 * 
 */

public class AffectedActionModel extends VpmModel implements PropertyChangeListener{

	public AffectedActionModel(String clientID, String serverHost) {
		super(clientID, serverHost);
	}

	private VPMQueryModel queryModel;
	private VPMQueryPAOModel PAOModel;
	private VPMQueryCFGModel CFGModel;
	private DescriptionIDL[] compListAttr;
	private String[] persons = null;
	private XNode[] products = null;
	private Vector CVList = null;
	private String[] specs = null;


	/**
	 * Registers this object as a listener before calling getObjectType, so any property change
	 * that call fires reaches propertyChange.
	 */
	public void define() {

		// INIT MODEL
		queryModel = new VPMQueryModel(getClientID(), getServerHost());
		PAOModel = new VPMQueryPAOModel(getClientID(), getServerHost());
		CFGModel = new VPMQueryCFGModel(getClientID(), getServerHost());
		queryModel.addPropertyChangeListener(this);
		queryModel.getObjectType();
	}

	/**
	 * Detaches this listener from the query model when the object is collected.
	 */
	protected void finalize() {
		queryModel.removePropertyChangeListener(this);
	}

	/**
	 * Reacts only to FilterData events that come from a Model and carry a DescriptionIDL array;
	 * all other events are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ((event.getPropertyName().equals("FilterData")) && (event.getSource() instanceof Model)
				&& ((event.getNewValue() instanceof DescriptionIDL[]))) {
			setCompoundFilterData((DescriptionIDL[]) event.getNewValue());
		}
	}

	public boolean getObjectAttributes(String selectedType) {
		return queryModel.getObjectAttributes(selectedType);
	}

	/**
	 * A different array replaces the stored one and is sent with the previous array as the old
	 * value; the same array is resent with a null old value.
	 */
	private void setCompoundFilterData(DescriptionIDL[] data) {
		if (data != compListAttr) {
			DescriptionIDL[] old = compListAttr;
			compListAttr = data;
			this.support.firePropertyChange("Attributes", old, compListAttr);
		} else {
			this.support.firePropertyChange("Attributes", null, compListAttr);
		}
	}
	/**
	 * Carries no old value, because no earlier specs list is kept for comparison.
	 */
	private void setSpecsList(String[] data) {
		this.support.firePropertyChange("Specs For CO", null, data);
	}
	private void setCOList(XNode[] node2) {
		this.support.firePropertyChange("Set COList", null, node2);
	}

	public void executeCOQuery() {
		queryModel.executeCOQuery();
	}
	public void getSpecsForCO(XNode node){
		specs = CFGModel.getSpecsForPRC(node);
		setSpecsList(specs);
	}

	public void getListOfPersons() {
		// persons is assigned before setPeopleData, so its identity check matches and the event
		// goes out with a null old value.
		persons = PAOModel.getListOfPeopleFromServer();
		setPeopleData(persons);
	}

	private void setPeopleData(String[] data) {
		if (persons != data) {
			String[] old = persons;
			persons = data;
			this.support.firePropertyChange("People List", old, data);
		} else {
			this.support.firePropertyChange("People List", null, persons);
		}
	}


	public void getProductList() {
		CommonSupport.showWaitingCursor();
		// Fetches the product roots by class name while the waiting cursor is shown.
		XNode[] data = queryModel.executeQueryOn("ENOVIA_VPMProductRootClass");
		products = data;
		setProductList(products);
		CommonSupport.hideWaitingCursor();
	}

	private void setProductList(XNode[] data) {
		if (products != data) {
			XNode[] old = products;
			products = data;
			this.support.firePropertyChange("Product List", old, products);
		} else {
			this.support.firePropertyChange("Product List", null, products);
		}
	}
	
	/**
	 * CVList is set first, so setCVList always takes the branch with a null old value.
	 */
	public void getCVListForPRC(XNode data) {
		Vector set = CFGModel.getCVForPRC(data);
		CVList = set;
		setCVList(CVList);
	}

	private void setCVList(Vector data) {
		if (CVList != data) {
			Vector old = CVList;
			CVList = data;
			this.support.firePropertyChange("CV List", old, data);
		} else {
			this.support.firePropertyChange("CV List", null, CVList);
		}
	}
}
