package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * This class contains the cxx container type constants
 */
public class CATContainerType {

	/**
	 * The two constants give the container kinds codes 0 and 1.
	 */
	public static final byte _FEAT_CONT_ = 0x00;
	public static final byte _PDM_LOG_ = 0x01;
}
