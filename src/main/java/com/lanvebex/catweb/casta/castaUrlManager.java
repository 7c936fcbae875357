/*
 * Builds the URL and query strings that open a PELeaf in a renderer. Both PELeaf methods ask the
 * DataDriverManager whether the leaf can be restored by its Uuid. If it can, they emit uuid, type
 * and driver parameters; otherwise they emit a fixed temp_id with NoBookmark=true.
 * getUrlFromPELeaf also puts a class name before "/?", taking the package from driver_to_package.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

public class castaUrlManager{
    private static Trace trace = Trace.getInstance("Casta.Browser");
    /**
     * Maps a driver name to the package that holds its renderer classes; only "Classic VPM1" is
     * registered.
     */
    Hashtable driver_to_package=null;
    Hashtable package_to_driver=null;
    
    public castaUrlManager(){
        driver_to_package=new Hashtable();
        driver_to_package.put("Classic VPM1","com.lanvebex.catweb.classicVPM1.entity");
    }
    public String getUrlFromPELeaf(PELeaf pl){
        final DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        boolean ret=false;
        Uuid uuid=pl.getUuid();
        String type=pl.getType().getName();
        String driver=pl.getFrom().getName();
	// A null Uuid leaves ret false, so the temporary renderer is chosen.
	if(uuid != null)
	  ret=ddm.isRestorablebyUuid(uuid,type,driver,null);
        if(ret){
            String uuidparam="uuid.env="+uuid.getEnv()+"&Uuid="+uuid.getIdent();
            String typeparam="type="+type;
            String driverparam="driver="+driver;
            // Env "E", ident "42", type "PART" and driver "Classic VPM1" give
            // "uuid.env=E&Uuid=42&type=PART&driver=Classic VPM1". The values are joined as they
            // are, without URL encoding.
            String params=uuidparam+"&"+typeparam+"&"+driverparam;
            try{
                // For an unregistered driver pack is null, so Class.forName sees "null.<type>",
                // fails, and the fallback renderer is used.
                String pack = getPackage(driver);
                trace.println("pack:"+pack);
                String type_to_instatiate=type;
                trace.println("type_to_instatiate:"+type_to_instatiate);
                // the ACTION type of Classic VPM1 is rendered by the Action class
                if(type_to_instatiate.equals("ACTION") && driver.equals("Classic VPM1"))
                    type_to_instatiate="Action";
                trace.println("type_to_instatiate:"+type_to_instatiate);
                // fails when no renderer class exists, falling back to PELeafRenderer
                Class.forName(pack+"."+type_to_instatiate);
                // For example "com.lanvebex.catweb.classicVPM1.entity.Action/?" followed by the
                // parameters.
                return pack+"."+type_to_instatiate+"/?"+params;
            }
            catch(Exception e){
                if(trace.getActive()){
                    e.printStackTrace();
                }
                // Any exception lands here; the stack trace is printed only while tracing is
                // active.
                return "com.lanvebex.catweb.dataDescription.PELeafRenderer/?"+params;
            }
            
        }
        else{
            String params="temp_id="+"iiiiiiiiii"+"&NoBookmark=true";
            return "com.lanvebex.catweb.dataDescription.tempPELeafRenderer/?"+params;
        
        }
    }//getUrlFromPELeaf
    /**
     * Makes the same restorability choice as getUrlFromPELeaf but returns only the parameter
     * string, without a class prefix or "/?".
     */
    public  String getURNFromPELeaf(PELeaf pl){
       final DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        boolean ret=false;
        Uuid uuid=pl.getUuid();
        String type=pl.getType().getName();
        String driver=pl.getFrom().getName();
        if(uuid != null)
          ret=ddm.isRestorablebyUuid(uuid,type,driver,null);
	 if(ret){
            String uuidparam="uuid.env="+uuid.getEnv()+"&Uuid="+uuid.getIdent();
            String typeparam="type="+type;
            String driverparam="driver="+driver;
            String params=uuidparam+"&"+typeparam+"&"+driverparam;
	    trace.println("URLURLURL:"+params);
            return params;
         }
        else{
            return "temp_id="+"iiiiiiiiii"+"&NoBookmark=true";
        }
    }
    /**
     * Skips the restorability check and builds the uuid/type/driver parameters directly from the
     * raw parts.
     */
    public  String getURNfromRawUuid(String env,String ident,String type,String driver){
	 String uuidparam="uuid.env="+env+"&Uuid="+ident;
     String typeparam="type="+type;
     String driverparam="driver="+driver;
  String params=uuidparam+"&"+typeparam+"&"+driverparam;
	    trace.println("URLRURLURL fromraw uuid:"+params+":");
            return params;
	}
    /**
     * Returns null for any driver not in the map.
     */
    public String getPackage(String driver){
        if(driver_to_package.containsKey(driver))
            return (String)driver_to_package.get(driver);
        else
            return null;
    }
    public void cleanup(){}
}
