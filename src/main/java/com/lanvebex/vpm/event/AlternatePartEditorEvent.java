/*
 * Bus event sent to the fixed target "ALTERNATEPART_EDITOR" that carries a part XNode, its lock
 * status and an action code such as CHANGE_LOCK, each read back through a getter.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class AlternatePartEditorEvent extends BusEvent {
	public static final int CHANGE_LOCK = 1;

	private int typeAction;
	private XNode part;
	private BOLockStatus lockStatus = null;

	public AlternatePartEditorEvent(
			Object source, 
			XNode part, 
			BOLockStatus lockStatus,
			int typeAction) {
		// The instance name argument is null for every event of this class.
		super(source,"ALTERNATEPART_EDITOR", null );
		this.typeAction=typeAction;
		this.part =part;
		this.lockStatus = lockStatus;
	}

	public XNode getPart() {
		return part;
	}
	
	public BOLockStatus getLockStatus() {
		return lockStatus;
	}

	public int getCurrentType() {
		return typeAction;
	}
 }
