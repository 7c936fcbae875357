/*
 * Reads a driver properties file and builds one DriverConfiguration per group, in file order, each
 * holding one CDriver per element. An element has a class name, a label, an optional type, an
 * optional dsar library list and optional keyword/value parameters. Keys are nested by index, for
 * example group.0.name, group.0.element (a count) and group.0.element.1.classname. The constructor
 * loads the file and then calls populateList, so getDriverConfiguration can be called right after
 * construction.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;

import java.io.IOException;
import java.util.Vector;

public class DriverProperties {
    private static Trace trace = Trace.getInstance("Casta.Browser");
    Vector listofConfigurations = new Vector(0);
    private ExtendedProperties properties = null;
    private int numberOfGroups = 0;
    public DriverProperties(String fileName) throws IOException{
        if (this.properties == null){
            try{
                this.properties = new ExtendedProperties(fileName);
            } catch (IOException e) {
                if(trace.getActive())e.printStackTrace();
                // The new exception names the file. The original cause is printed only when
                // tracing is active.
                throw new IOException("Driver properties : " + fileName + " not found");
            }
            this.populateList();
        }
    }
    private void populateList(){
        String strGroup = new String("group");
        this.numberOfGroups = this.properties.getIntProperty(strGroup);
        for(int i = 0; i < this.numberOfGroups; i++){
            String strName = new String(strGroup+"."+i+".name");
            String strElement = new String(strGroup+"."+i+".element");
            int numberOfElements = this.properties.getIntProperty(strElement);
            String name = this.properties.getProperty(strName);
            // Each DriverConfiguration constructor also reads dataBackend.properties and resets
            // the PELeaf separator string, so this happens once per group.
            DriverConfiguration currentgroup = new DriverConfiguration(name,numberOfElements);
                for(int j = 0; j < numberOfElements; j++){
                    String classname = this.properties.getProperty(strElement+"."+j+".classname");
                    String nomConfiguration = this.properties.getProperty(strElement+"."+j+".type");
		    String nomDriver = this.properties.getProperty(strElement+"."+j+".label");
		    // When no type key is given, the label is used as the type; for example, label Files
		    // with no type gives the CDriver type Files.
		    if(nomConfiguration==null){
			    nomConfiguration = nomDriver;
		    }
		    System.out.println("DriverProperties:"+nomDriver+":"+nomConfiguration+":");
                    CDriver currentDriver = new CDriver(classname, nomDriver,nomConfiguration);
                    // DSAR
                    String strDSARLibraries     = new String(strElement+"."+j+".dsar_libraries");
                    String dsar_libraries = this.properties.getProperty(strDSARLibraries);
                    // The value is a comma-separated list, stored under the key dsar once it is
                    // split into separate names.
                    if (dsar_libraries != null ){
                        String libraries[] =  this.retrieveStringArrayFromString(dsar_libraries);
                        currentDriver.setLibraries("dsar",libraries);
                    }
                    // Keyword Value Pair
                    // Optionnal but ok 
                    try{
                        // Parameters are optional. Any exception while reading them is caught, so
                        // the pairs added before the failure stay, and the remaining elements and
                        // groups are still read.
                        int nb = this.properties.getIntProperty(strElement+"."+j+".nbParameter");
                        for(int k = 0; k < nb; k++){	
                            String keyword = this.properties.getProperty(strElement+"."+j+".parameter."+k+".keyword");
                            String value = this.properties.getProperty(strElement+"."+j+".parameter."+k+".value");
                            currentDriver.addKeywordValue(new KeywordValue(keyword,value));
                        }
                    }catch(Exception e){
                        if(trace.getActive())e.printStackTrace();
                    }
                    
                    // Add current Driver to current configuration.
                    currentgroup.adddriver(currentDriver);
                }
                this.listofConfigurations.addElement(currentgroup);
            }
    }
    public DriverConfiguration[] getDriverConfiguration() {
        DriverConfiguration[] tabconf = new DriverConfiguration[this.listofConfigurations.size()];
        this.listofConfigurations.copyInto(tabconf);
        return tabconf;
    }
    /**
     * Splits on commas and trims each piece. For example, "a, b ,c" gives commas at 1 and 5, then
     * pieces "a", " b " trimmed to "b", and the tail "c". Two adjacent commas give an empty
     * string.
     */
    private String[] retrieveStringArrayFromString(String ret){
        int i = ret.indexOf(",");
        // With no comma, the whole value is returned untrimmed as a single element.
        if(i == -1){ // only one element
            String sret[] = new String[1];
            sret[0] = ret;	
            return sret;
        }
        int last = -1;
        Vector vret = new Vector(0);
        while(i != -1){
            String sr = ret.substring(last+1,i);
            sr = sr.trim();
            vret.addElement(sr);
            last = i;
            i = ret.indexOf(",",last+1);
        }
        String sr = ret.substring(last+1,ret.length());
        sr = sr.trim();
        vret.addElement(sr);
        String sret [] = new String[vret.size()];
        vret.copyInto(sret);
        return sret;
    }
}
