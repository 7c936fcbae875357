/*
 * Serves as the driver behind the console tree. start creates default security and environment
 * objects and one DriverTreeData that acts as both metadata and data interface, and it takes the
 * frame and DriverServicesIF from the InformationObject. The driver-service methods forward to
 * that DriverTreeData, so they work only after start and before stop clears it. getEnvironments
 * finds the environments a driver's publication dialog added by comparing the driver's environment
 * list before and after the dialog.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;


public class DriverTreeConsole implements Driver2{
	private static Trace vpmTrace = Trace.getInstance("TreeServices");

	private DriverServicesIF	myServicesIF = null;
	private Frame				myFrame = null;
	
    private defaultSecurityIFImpl   mySecurityIF = null;
    private defaultEnvironmentIFImpl   myEnvironmentIF = null;
    private DriverTreeData 		myDataIF = null;
	private KeywordValue []		myKVs = null;

    public DriverTreeConsole(){
	    vpmTrace.println("\n\n\n DriverTreeConsole.DriverTreeConsole()");
	}
    
	public void start(InformationObject infos){
		vpmTrace.println("\n\t DriverTreeConsole.start()");
    	mySecurityIF = new defaultSecurityIFImpl();
    	myEnvironmentIF = new defaultEnvironmentIFImpl();
    	myDataIF = new DriverTreeData();
    	myFrame = (Frame)infos.getProperty("Frame");
    	myServicesIF = (DriverServicesIF)infos.getProperty("DriverServices");
	}

	// retourne la valeur du parametre "label", sinon un nom par defaut
	public String getName(){
		String aName = "Driver Console";
		// myKVs is set only by setParameter, which must run before this. The first "label" keyword
		// wins, and without one the name is "Driver Console".
		for (int i=0;i<myKVs.length;i++){
			vpmTrace.println("myKVs["+i+"] / key = "+myKVs[i].getKeyword()+",  value = "+myKVs[i].getValue());
			if (myKVs[i].getKeyword().equals("label")){
			    aName = myKVs[i].getValue();
			    break;
			}
		}
		return aName;
	}
	public SecurityIF getSecurityIF(){
		vpmTrace.println("\n\t DriverTreeConsole.getSecurityIF()");
		return mySecurityIF;
	}
	public EnvironmentIF getEnvironmentIF(){
		vpmTrace.println("\n\t DriverTreeConsole.getEnvironmentIF()");
		return myEnvironmentIF;
	}
	public MetadataIF getMetadataIF(){
		vpmTrace.println("\n\t DriverTreeConsole.getMetadataIF()");
		return myDataIF;
	}
	public DataIF getDataIF(){
		vpmTrace.println("\n\t DriverTreeConsole.getDataIF()");
		return myDataIF;
	}
	
	public boolean isLicensingOK(){
		return true;
	}
	public void stop(){
		vpmTrace.println("\n\t DriverTreeConsole.stop()");
		// stop leaves myKVs in place, so getName still works afterwards, while every delegating
		// method fails until start runs again.
		mySecurityIF = null;
		myEnvironmentIF = null;
		myDataIF = null;
		myServicesIF = null;
		myFrame = null;
	}
	public void setParameter(KeywordValue []  parameter){
		vpmTrace.println("\n\t DriverTreeConsole.setParameter()");
		myKVs = parameter;
	}
	public Object getSupportedInterface(String interfaceName){
		vpmTrace.println(" DiverTreeConsole / getSupportedInterface : interface = "+interfaceName);
		return null;
	}
	// --- Driver services
	public PELeaf[] startDriver(PELeaf aLeaf){
		return myDataIF.startDriver(aLeaf);
	}
	public PELeaf stopDriver(PELeaf aLeaf){
		return myDataIF.stopDriver(aLeaf);
	}
	public void setAsDefault(PELeaf newDriver){
		myDataIF.setAsDefault(newDriver);
	}
	public PELeaf getDefaultDriver(String driverType){
		return myDataIF.getDefaultDriver(driverType);
	}
	
	public PELeaf[] getEnvironments(PELeaf aLeaf){
		// Stays empty when the leaf has no CDriver property or when the dialog added nothing.
		PELeaf[] results = new PELeaf[0];
		CDriver aDriver = (CDriver)aLeaf.getSystemProperty("CDriver");
		if (aDriver != null){
			// 1- on recupere la liste
			String [] envs1 = myDataIF.getEnvironments(aDriver);
			// 2- on appelle l'action publication environnement
			aDriver.getDriver().getEnvironmentIF().showDialog();
			// 3- on recupere la liste
			String [] envs2 = myDataIF.getEnvironments(aDriver);
			// 4- difference
			int start = envs1.length;
			// Example: 3 names before the dialog and 5 after give start 3 and nbAdd 2, so results
			// takes newEnvs[3] and newEnvs[4]. This requires new names to be appended and the
			// leaves to follow the order of envs2; a shrinking list gives a negative nbAdd and
			// nothing is returned.
			int nbAdd = envs2.length - start;
			if ( nbAdd > 0){
			    PELeaf[] newEnvs = myDataIF.getEnvironments(aLeaf,envs2);
			    results = new PELeaf[nbAdd];
			    for(int i=0; i<nbAdd; i++)
				results[i] = newEnvs[start+i];
			    // 4- on declare les PEType
			    MetadataIF metaData = aDriver.getDriver().getMetadataIF();
			    if ( metaData != null){
				PEType[] types = metaData.getTypes();
				if ( types != null){
				    for (int j=0; j<types.length; j++){
					// Each metadata type of the inner driver is tagged with that driver, with its
					// label as the instance id and its type as the type id.
					types[j].setFrom(aDriver.getDriver());
					types[j].setDriverInstanceUuid(aDriver.getLabel());
					types[j].setDriverTypeUuid(aDriver.getType());
				    }
				}
			    }
			}
		}
		return results;
	}
	
}
