/*
 * Bus event sent to the fixed target "PRC_EDITOR" that carries a product root class node or a
 * context UUID, plus configuration nodes filled in through setters. setPS can derive the
 * configurable object node from the PS node's V_CO attribute. Calling setCV before setPS therefore
 * keeps an explicit value, while calling it afterwards replaces the derived one.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import org.omg.CORBA.Any;

public class ProductEditorEvent extends BusEvent {
	private Node PRC ;
	private Node CV;
	private String CHName;
	private Node PS;
	private String actionName;
	private byte[] contextUUID;
	private XNode mySelectedObject;
	
	public ProductEditorEvent(Object source,Node PRC) {
		super(source,"PRC_EDITOR", null );
		this.PRC=PRC;
		
	}
	
	public ProductEditorEvent(Object source,byte[] contextUUID) {
		super(source,"PRC_EDITOR", null );
		this.contextUUID = contextUUID;
	}	

	public Node getProductRootClass() {
		return(this.PRC);
	}
	
	public void setCV(Node node) {
		this.CV = node;
	}
	
	public void setCH(String name) {
		this.CHName = name;
	}
	
	/**
	 * The derivation runs only while CV is still null, and only when the PS node has a V_CO
	 * attribute; otherwise CV stays null. The node needs a non-null AttributeList because
	 * findValueInNode scans it.
	 */
	public void setPS(Node node) {
		this.PS = node;		
		if (this.CV == null) {
			
			System.out.println("pevt : setCV apres setPS");
			Any cov = this.findValueInNode(node,"V_CO");
			if (cov != null) {
				// build a configurable object node from the V_CO attribute of the PS
				Node netCV = new Node();
				netCV.Type = "ENOVIA_CFGABLE_OBJECT";
				netCV.Name = VpmUtilities.convertAnyToString(cov);
				netCV.Ref = new byte[0];
				netCV.UUID = new byte[0];
				netCV.ContextPropertiesList = new  ProductAttribute[0];
				netCV.AttributeList = new ProductAttribute[1];
				netCV.ExpandedStatus = expandedType.EXPANDED;
				
				ProductAttribute atttribut =  new ProductAttribute("V_ID",cov);
				netCV.AttributeList[0] = atttribut;

				this.setCV(netCV);
			}
		}
	}
	
	/**
	 * Scans the attributes in order and returns the value of the first one whose name equals Attr,
	 * or null when none matches.
	 */
	private  Any findValueInNode(Node node, String Attr ) {
			Any result = null;
			for (int i=0; (i<node.AttributeList.length); i++) {
					if ( Attr.equals(node.AttributeList[i].Name) ) {
							result = node.AttributeList[i].Value;
							break;
					}
			}
			return result;
	}	
	
	public void setAction(String nme) {
		actionName=nme;
	}
	
	public Node getCV() {
		return(this.CV);
	}
	
	public String getCH() {
		return(this.CHName);
	}
	
	public Node getPS() {
		return(this.PS);
	}
	
	public String getAction() {
		return actionName;
	}
	
	public byte[] getContextUUID() {
		return this.contextUUID;
	}

	/**
	 * @return XNode : the selected object
	 */
	public XNode getSelectedObject() {
		return this.mySelectedObject;
	}
}
