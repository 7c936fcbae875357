/*
 * Event describing a drop: the dragged XNode array, the XNode it landed on and an origin string.
 * The three-argument constructor passes an empty string as origin, so events built with it never
 * return a null origin.
 */
package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class RemoteDropEvent extends EventObject {
	private String origin;
	private XNode[] srcData;
	private XNode targetData;
	
	public RemoteDropEvent(Object source, XNode[] srcData, XNode targetData) {
		this(source,"", srcData, targetData);
	}
	
	public RemoteDropEvent(Object source, String origin, XNode[] srcData, XNode targetData) {
		super(source);
		this.origin = origin;
		this.srcData = srcData;
		this.targetData = targetData;
	}

	public String getOrigin() {
		return origin;
	}
	
	public XNode[] getSourceData() {
		return srcData;
	}

	public XNode getTargetData() {
		return targetData;
	}
}
