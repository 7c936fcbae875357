/*
 * Maps an export format name to the name of an exporter class, filling the map lazily on the first
 * export. export looks up the format, instantiates the class by reflection and opens
 * directory/local_file. It then lets the exporter write the file and closes the stream itself.
 * Each failure along the way returns false.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * <b>Role</b>:
 * Used to manage many different kind of export.
 * </p>
 */
public class DataSaveExportManager{
 
  /**
   * This flag is set before registration runs, so checkStart registers the formats at most once.
   */
  boolean start = false;
  Hashtable exportExtension_to_classname = new Hashtable();
  /**
   * Constructor
   */
  public DataSaveExportManager(){
  }

  public void cleanup(){
    exportExtension_to_classname.clear();
    exportExtension_to_classname = null;
    start = false;
  }

  /**
    * Registers the known export formats
    */
  public boolean  start(){
    try{    
      // The class name must name a public class with a no-argument constructor that implements
      // exportDataIF.
      exportExtension_to_classname.put("CATPSLayout" ,"com.lanvebex.catweb.SaveAs.CATPSLayoutExport");
      return true;
    } catch(Exception e){e.printStackTrace(); System.out.println("------> error in starting DataSaveExportManager"); return false;}
  }
    
  
  /**
   * Exports the selection in the given format to directory/local_file
   */
  public boolean export(String format, String local_file, String directory, PELeaf[] selection, Hashtable correspondence){
    
    String className = null;
    checkStart();
    className = (String)exportExtension_to_classname.get(format);
    // An unknown format returns before any file is opened or created.
    if (className == null) return false;
    
    exportDataIF eDataif = getExportDataIF(className);
    if (eDataif == null){
      System.out.println(new StringBuffer().append("No Way to export with the format : ").append(format).toString());
      return false;
    }
    
    // For example, directory "/tmp" and local_file "a.CATPSLayout" give "/tmp/a.CATPSLayout" when
    // the separator is '/'.
    String full_path = new StringBuffer().append(directory).append(File.separator).append(local_file).toString();
    System.out.println(new StringBuffer().append("Trying to open :").append(full_path).toString());
    FileOutputStream local_fos = getFileOutputStream(full_path);
    if (local_fos == null)return false;
    
    // local_file goes in as the exporter's directory argument, so it becomes the root assembly
    // name and the Filename value.
    boolean exported_Successfully = eDataif.generateFile(local_fos, local_file,  selection, correspondence);
    
    // The stream is closed here even when generateFile reports failure.
    try{
      local_fos.close();
    }catch(Exception exp){exp.printStackTrace();}
    return exported_Successfully;
  }
  
  public FileOutputStream getFileOutputStream(String full_path){

    FileOutputStream  fos = null;
    try{
      BrowserServices BS = BrowserServices.getBrowserServices();
      File writeFile = BS.getFile(full_path);
      // An existing read-only file yields null, so export returns false. A missing file is
      // created, and any exception also leaves null.
      if(writeFile.exists()){
        if(writeFile.canWrite())
            fos = BS.newFileOutputStream(writeFile);
        else System.out.println("This File is Read Only");
      }else fos = BS.newFileOutputStream(writeFile);
    }catch(Exception e){e.printStackTrace();}
    return fos;
  }
  

  /*
   *  Instantiates the exporter class of the given name.
   */
  private  exportDataIF getExportDataIF(String classname){
    exportDataIF eDataif = null;
    try{
      // A missing class, a failed construction or a failed cast is printed and yields null.
      eDataif = (exportDataIF)(Class.forName(classname).newInstance());
    }catch(Exception e){e.printStackTrace();}
    return eDataif;
  }

 
  private void checkStart(){
    
    if(! start){
      start = true;
      start();
    }
  }
}
