package com.lanvebex.vpm.ZoneTree.event;

import com.lanvebex.vpm.ZoneTree.util.Zone;

import java.util.EventObject;

/**
 * Cette classe a pour but de manager les action event provenant de l'arbre de
 * navigation des zones
 */
public class ZoneEvent extends EventObject {
	/**
	 * Holds one of the ZONE_* codes below; the constructor does not check it, so any int passes
	 * through unchanged.
	 */
	private int type;

	private Zone zone;

	//EventType types
	public static final int ZONE_CREATED         = 2;

	public static final int ZONE_REMOVED         = 4;

	/**
	 * Constructor with the specific params
	 * 
	 * @param source
	 * @param type
	 * @param zone
	 */
	public ZoneEvent(Object source, int type, Zone zone) {
		super(source);
		this.zone = zone;
		this.type=type;
	}

	/**
	 * Compare the result against ZONE_CREATED or ZONE_REMOVED.
	 */
	public int getType() {
		return type;
	}

	public Zone getZone() {
		return this.zone;
	}
}
