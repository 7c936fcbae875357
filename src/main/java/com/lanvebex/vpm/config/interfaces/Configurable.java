package com.lanvebex.vpm.config.interfaces;

/**
 * 
 * This interface defines the necessary method in order to be Context Model Item.
 */
public interface Configurable {
	
	/**
	 * GetProductName
	 * 
	 * @return Product Name
	 */
	public String getProductName();
	
	/**
	 * GetCV_UID
	 * 
	 * @return CV BO item UID
	 */
	public byte[] getCV_UID();
	
	/**
	 * 
	 * @return CV name
	 */
	public String getCVName();
}
