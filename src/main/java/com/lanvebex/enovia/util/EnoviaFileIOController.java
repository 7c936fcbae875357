/*
 * Chooses a writable directory for a named file, trying the requested directory, then a platform
 * temp directory, then the user's home, and stores the result for getValidFile. A static last-used
 * directory is kept alongside and shared by all instances and callers. The remaining helpers test
 * paths for existence and access or print file details to standard output.
 */
package com.lanvebex.enovia.util;

import java.io.File;
import java.io.IOException;

/**
 * EnoviaFileIOController consolidates certain file related operations,
 * such as choosing a writable location for a file.
 */
public class EnoviaFileIOController {

   /**
    * Static, so every instance and caller sees the same value; the setter stores whatever it is
    * given without checking it.
    */
   private static String lastUsedDirectory = null;
   private int osType = 0;
   private File validFile = null;
   
   /**
    * Resolves the file immediately, so getValidFile is ready after this constructor; with the
    * no-argument constructor it stays null until createValidFileObject is called.
    */
   public EnoviaFileIOController(String filePath, String fileName){
      createValidFileObject(filePath, fileName);
   }
   
   public EnoviaFileIOController(){
   }
   
   /**
    * Return the static directory set as the last used directory.
    * @return the last used directory, or null if none was set
    */
   public static String getLastUsedDirectory(){
      return lastUsedDirectory;
   }
   
   /**
    * This method is to be used to set the last used directory.
    * @param dir
    */
   public static void setLastUsedDirectory(String dir){
      lastUsedDirectory = dir;
   }
   
   public File getValidFile(){
      return validFile;
   }
   
   public void createValidFileObject(String inDirectory, String inFile){
      File file = null;
      String directory = inDirectory;
      
      String temp = getTempDirectory();
      // Built from the raw arguments first, so the absolute test covers the combined path; a null
      // directory leaves just the file name.
      file = new File(directory, inFile);
      
      // A relative directory such as "reports" is replaced by the temp directory, so relative
      // paths never resolve against the working directory.
      if(!file.isAbsolute()){
         directory = temp;                   
      }   
         
      if(isDirectoryWritable(directory)){
         
         file = new File(directory, inFile);
         if(file.exists()){
            System.out.println("Directory is valid..and File exists would you like to overwrite");
         }else{
            System.out.println("Directory is valid.. file does not exists");
         }
     
     }else{
         
         // Reached when the chosen directory is not writable. For example, "/data/out" unwritable
         // but "/tmp" writable gives /tmp/name; if neither is writable, the home directory is
         // tried.
         if(isDirectoryWritable(temp)){
            
            file = new File(temp,inFile);
            if(file.exists()){
               System.out.println("Directory is valid..and File exists would you like to overwrite");
            }else{
               System.out.println("Directory is valid.. file does not exists");
            }                                 
         }
         else{
            
            if(isDirectoryWritable(getHomeDirectory())){
                  
               file = new File(getHomeDirectory(),inFile);
               if(file.exists()){
                  System.out.println("Directory is valid..and File exists would you like to overwrite");
               }else{
                  System.out.println("Directory is valid.. file does not exists");
               }
            
            }
         }       
      }  
      // If no candidate was writable, this is still the File first built from the requested
      // directory and name, so callers must check it themselves.
      validFile = file;
   }
   
   /**
    * Checks only that the path exists and is readable; it says nothing about whether it can be
    * written.
    */
   public boolean isPathAndFilenameValid(String filename)
   {
       File f = new File(filename);
       if(f.exists() && f.canRead())
          return true;
       else
          return false;
   }

   private boolean isDirectoryWritable(String directory){

      File f = new File(directory);
      if(f.isDirectory() && f.canWrite())
         return true;
      else
         return false;

   }
   
   private String getHomeDirectory(){
      System.out.println("Home dir is "+System.getProperty("user.home"));
      return System.getProperty("user.home");
   }

   /**
    * A backslash separator selects "c:\temp\", and any other separator selects "/tmp". osType
    * records which branch was taken (1 or 2).
    */
   private String getTempDirectory(){
      String temp = "";
      String directory = "";
      
      if(System.getProperty("file.separator").equals("\\")){
         osType = 1;
         temp = "c:\\temp\\";
      }else{
         osType = 2;
         temp = "/tmp";
      }
      return temp;
   }

   /**
    * getCanonicalPath can throw IOException; that is caught here so the remaining lines are lost
    * but the caller is unaffected.
    */
   private void printFileInfo(File f){
   
      try{
         System.out.println("File name is           :" + f.getName());
         System.out.println("File absolute path  is :" + f.getAbsolutePath());
         System.out.println("File canonical path is :" + f.getCanonicalPath());
         System.out.println("File exists ?          :" + f.exists());
         System.out.println("File is writable       :" + f.canWrite());
         System.out.println("File direc parent   is :" + f.getParent());
         System.out.println("File is absolute       :" + f.isAbsolute());
         System.out.println("File is directory      :" + f.isDirectory());
         System.out.println("File is file           :" + f.isFile());
         System.out.println("File path is           :" + f.getPath());
      }
      catch(IOException e){
         e.printStackTrace();
      }
   }

}
