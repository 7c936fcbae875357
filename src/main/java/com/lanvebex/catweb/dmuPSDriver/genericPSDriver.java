/*
 * Acts as the driver entry point. setParameter overrides the driver name, the property file and
 * the default part and document type names. start then builds the security, environment, metadata
 * and data model objects that the getters hand out. Metadata comes from the property file when one
 * is given and loads, and otherwise from the two type names. The data model keeps a reference back
 * to this driver and reads its metadata when creating parts, so it is built last; before start,
 * every getter except getName returns null.
 */
package com.lanvebex.catweb.dmuPSDriver;

import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;

/*#### This is the driver ####
*/
public class genericPSDriver implements Driver2 {
  
	public String DriverName = "genericPSDriver";
	private String drivProp = null;  
	private String parttype = "DMUPART";    
	private String doctype = "DMUDOC";
	private DriverServicesIF ServicesIF = null;
	private Frame frame = null;

	defaultSecurityIFImpl security = null;
	defaultEnvironmentIFImpl environment = null;
	genericPSMetadataIF metadata = null;
	genericPSDataModel datamodel = null;
	genericPSProperties properties = null;
	
	
	public genericPSDriver() {
			System.out.println("------dmuPSDriver- 2 -----");
	}
	/*...
	keywords handled for the driver creation : 
				"DriverName", "DriverPropFile",
	       	"DocType", "PartType"
	*/
	public void setParameter(KeywordValue[] list) {
		
		System.out.println("------dmuPSDriver.setParameter() " + list.length);

		// Each recognised keyword overwrites its field, unknown keywords are ignored, and a later
		// duplicate wins. A null list throws on its length.
		for (int i = 0; i < list.length; i++) {
			String K = list[i].getKeyword();
			String V = list[i].getValue();
			System.out.println(" " + i + " " + K + " -> " + V);
			if (K.equals("DriverName")) {
				this.DriverName = V; // driver name
				
			} 
			else if (K.equals("DriverPropFile")) {
				this.drivProp = V; // property file
			} 
			else if (K.equals("PartType")) {
				this.parttype = V; // partType
			} 
			else if (K.equals("DocType")) {
				this.doctype = V; // documentType
			} 
		}
	}
	
	
	/*#############################################
	#  Actually start your application driver (infrastructure) 
	#############################################*/
	public void start(InformationObject info) {
		System.out.println("\n\n------dmuPSDriver.start() driver is beginning");
			
		System.out.println("driver name <" + DriverName + ">");
		System.out.println("properties  <" + drivProp + ">");
		System.out.println("parttype    <" + parttype + ">");
		System.out.println("doctype     <" + doctype + ">");
		
		/*...we received a property file*/
		if (	drivProp != null && drivProp.length() > 0	&& !drivProp.equals("null")) {
				try {
					properties = new genericPSProperties(drivProp);
				}
				catch(Exception end) {
					properties = null;
					end.printStackTrace();
				}
		}
		

		// The Frame property is cast without a check, so it must hold a Frame or be null.
		if (info != null)
		frame = (Frame) info.getProperty("Frame");
		security = new defaultSecurityIFImpl();
		environment = new defaultEnvironmentIFImpl();
		
		/*...metadata*/
		if (properties != null) {
			System.out.println("------dmuPSDriver initializing meta from properties : " + properties);
			metadata = new genericPSMetadataIF(properties);
		}
		else {
				metadata = new genericPSMetadataIF(parttype, null, null,
						doctype, null, null);
		}
		
		/// data
		datamodel = new genericPSDataModel(this);
		
		System.out.println("------dmuPSDriver.start() driver done\n\n");
	}

	
	public String getName() {
		return DriverName;
	}
	
	
	public boolean isLicensingOK() {
		return true;
	}
	
	
	/*#############################################
	#  Declarative IF about your application capabilities
	#  - meta, data, security, default environment
	#############################################*/
	public SecurityIF getSecurityIF() {
		return this.security;
	}

	public EnvironmentIF getEnvironmentIF() {
		return this.environment;
	}
	
	public MetadataIF getMetadataIF() {
		return this.metadata;
	}

	public DataIF getDataIF() {
		return this.datamodel;
	}

	
	/*#############################################
	#  Filter what behavior you support (compatibility checking)
	#############################################*/
	public Object getSupportedInterface(String itfName) {
		if (itfName == null)
			return null;
		
		if (itfName
				.equals("com.lanvebex.catweb.databackend.dataType.lastModificationIF")) {
			// Only lastModificationIF is offered, and the data model serves it; any other name
			// yields null.
			return this.datamodel;
		}
		
		return null;
	}
	
	
	public void stop() {
	}


}
