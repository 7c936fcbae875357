/*
 * Contract for the reflectively loaded object whose string the proxy forwards.
 */
package com.lanvebex.vpm.base.util;

public interface PenetrationActionTypeInterface 
{
	String GetString();
}
