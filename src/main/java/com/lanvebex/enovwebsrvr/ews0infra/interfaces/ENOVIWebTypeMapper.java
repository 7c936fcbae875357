package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  This is an interface used for Business Object types (Products).
 */
public interface ENOVIWebTypeMapper {
	/*
	 *  Returns a WebType String based on an ENOVIDataObject.
	 */
	public String computeWebType(ENOVIDataObject dataObject);
}
