/*
 * Declares a data driver that is started with an InformationObject and then hands out its
 * metadata, environment, security and data interfaces.
 */
package com.lanvebex.catweb.databackend.dataType;




public interface Driver {

	public void start(InformationObject infoObject);

	public String getName();
	public MetadataIF getMetadataIF();
	public EnvironmentIF getEnvironmentIF();
	public SecurityIF getSecurityIF();
	public DataIF getDataIF();
	public boolean isLicensingOK();
}
