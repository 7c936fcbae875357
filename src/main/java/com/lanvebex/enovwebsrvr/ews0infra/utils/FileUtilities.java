package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Tools class for the ENOVWebSrvr Infra server.
 * 
 */
public class FileUtilities {

    private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.FileUtilities";

    /**
     * Performs substitutions of Strings within a file and return the result in a String Buffer.
     * The returned file will be used as an HTML Form Template.
     * <ul>
     * <li>Substitutes given substitution names with their values.</li>
     * <li>Returns a CharArrayWriter that contain the file contents with the substitution done.</li>
     * </ul>
     * 
     * @param iUnsizedFile the template file
     * 
     * @param iSubstitutions A map containing the substitution name/value pairs
     * @param iLocale The Locale object for the language to user to get the template
     * @return the resulting CharArrayWriter, ready to be transferred back up to the browser
     */
    public static CharArrayWriter runInMemoryReplacement(File iUnsizedFile, Hashtable iSubstitutions, Locale iLocale) throws IOException {

      // Obtain a size for file and CharArrayWriter predefine size of memory buffer of CAW based on what we expect to get
      long sizedFile_length = iUnsizedFile.length();
      long numSubs = iSubstitutions.size();
      
      // The estimate pads the file length by 20 characters per substitution, so 1000 bytes with 5
      // substitutions gives an initial capacity of 1100; the writer still grows past it if needed.
      long webProcessedFileSize = sizedFile_length + numSubs*20;
      // The cap keeps the int cast from wrapping to a negative capacity, which CharArrayWriter
      // would reject.
      if (webProcessedFileSize > Integer.MAX_VALUE)
        webProcessedFileSize = Integer.MAX_VALUE ;
      
      // The writer is never flushed or closed here; the returned CharArrayWriter holds the text
      // because the println calls in writeTemplateReplacements write through to it.
      CharArrayWriter personalServer_CharArrayWriter = new CharArrayWriter((int)webProcessedFileSize);
      PrintWriter writer = new PrintWriter(personalServer_CharArrayWriter);

      // Fill that PrintWriter, one substitution at a time
      writeTemplateReplacements(iUnsizedFile, writer, iSubstitutions, iLocale);

      return personalServer_CharArrayWriter;
    }


    /**
     * Substitutes given substitution names with their values.
     * write the result to the given PrintWriter.
     * The returned file will be used as an HTML Form Template.
     * 
     * @param iFile the template file
     * @param writer the PrintWriter into which substitutions are done (Substitutions are also called Template Replacements here)
     * @param iSubstitutions A map containing the substitution name/value pairs
     * @param iLocale The Locale object for the language to user to get the template
     * 
     * @return boolean true if the operation completed successfully
     */
    public static boolean writeTemplateReplacements(File iFile, PrintWriter writer, Hashtable iSubstitutions, Locale iLocale) throws IOException {

      if (iFile != null && iFile.canRead()) {

          //We read in the template line by line
          //And we put out a newline after every line we read in
          BufferedReader reader = new BufferedReader(new FileReader(iFile));

          // Each input line is written back with println, so line endings become the platform
          // separator whatever the template used.
          for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // Start at the very beginning of each line

            // Replace every "&name;" entity of the current line
            int leftSideIndex = line.indexOf("&");
            while (leftSideIndex != -1) {
              // The name of an entity runs from the '&' to the first ';' after it, so "&a&b;" is
              // read as the name "a&b".
              int nextIndex = line.indexOf(";", leftSideIndex);
              if (nextIndex == -1) {
                // No closing ';' to env var name,
                // we will skip that '&'
                leftSideIndex++;
                // An '&' with no ';' after it on the same line is left in the output unchanged.
                leftSideIndex = line.indexOf("&", leftSideIndex);
                continue;
              }
              // Found an entity, get its name
              String amprsand = line.substring(leftSideIndex + 1, nextIndex);
              String newline = null;
              // A '#' anywhere in the name marks a resource lookup in the form
              // #bundle,key[,default]#, for example "&#msgs,title,Welcome#;".
              int lPos = amprsand.indexOf("#");
              if (lPos != -1) {
                // found a string to get from language specific strings
                // format: #bundle,key[,default]#
                String bundle = null;
                String value  = null;
                String defValue= null;
                // With no comma the bundle stays null, and the key is then read from just after
                // the '#'.
                int lPos2 = amprsand.indexOf(",", lPos); // bundle is first
                if (lPos2 != -1) {
                  bundle = amprsand.substring(lPos + 1, lPos2);
                }
                // When no comma was found, lPos becomes -1, so the next search starts at index 0.
                lPos = lPos2; // next token
                lPos2 = amprsand.indexOf(",", lPos+1); // value is 2nd
                if (lPos2 != -1) {
                  value = amprsand.substring(lPos+1, lPos2);
                } else {
                  lPos2 = amprsand.indexOf("#", lPos+1);
                  if (lPos2 != -1) {
                    value = amprsand.substring(lPos+1, lPos2);
                  }
                }
                // default value is 3rd if it exists
                if (amprsand.indexOf("#", lPos2+1) != -1) {
                  // The default runs to the second-to-last character of the name, which drops the
                  // closing '#'.
                  defValue = amprsand.substring(lPos2+1, amprsand.length()-1);
                }

                if (defValue != null) {
                  newline = ResourceManager.getStringValue(iLocale, bundle, value, defValue);
                } else {
                  newline = ResourceManager.getStringValue(iLocale, bundle, value);
                }
                // The cursor is moved past the inserted text here, so any '&' inside a
                // resource value is kept as it is.
                line = line.substring(0, leftSideIndex) + newline + line.substring(nextIndex + 1);
                leftSideIndex += String.valueOf(newline).length();
              } else if (iSubstitutions.containsKey(amprsand)) {
                //Found in substitutions
                newline = iSubstitutions.get(amprsand).toString();
                // replace the env var with the env value
                line = line.substring(0, leftSideIndex) + newline + line.substring(nextIndex + 1);
                // continue search with the next '&' character position
                leftSideIndex += newline.length();
              } else if (amprsand.equals("amp") || amprsand.equals("nbsp") || amprsand.equals("lt") || amprsand.equals("gt")) {
                // We don't replace these HTML entities, ignore them and advance the cursor.
                leftSideIndex++;
              } else if (amprsand.indexOf('=') > -1) {
                //if there is an = sign then this is what we really want as an output so we
                //skip over it like the amp;
                leftSideIndex++;
              } else {
                //there is an & sign here, and we have no information as to what it does
                //so, we remove it
                line = line.substring(0, leftSideIndex) + line.substring(nextIndex + 1);
              }
              // Look for the next '&' from the current position
              leftSideIndex = line.indexOf("&", leftSideIndex);
            }
            // Every read line is written, including lines that have no entity in them.
            writer.println(line);
          }

          // The reader is only closed on the normal path; an exception while reading skips this
          // close.
          reader.close();
      } else {
        // An unreadable or null file is reported on stderr and returns false instead of throwing.
        String errorString = null;
        if (iFile == null) {
          errorString = "-- Error replacing template file - null file.";
        } else {
          errorString = "-- Error replacing template file - file '"+iFile.getPath()+" not found.";
        }
        System.err.println(errorString);
        return false;
      }
      return true;
    }

    /**
     * Method for Removing the DTD info at the top of an XML file
     * @param iFile
     * @throws IOException
     */
    public static String filterDTDDefinition(File iFile) throws IOException {

         FileReader fileReader = new FileReader(iFile);

      BufferedReader xmlCleanedReader = new BufferedReader(fileReader);

         //Final String for the entire cleaned XML file
      String xmlCleanedFile = filterDTDDefinition(xmlCleanedReader, (int)Math.min(iFile.length()+1024,Integer.MAX_VALUE));
         xmlCleanedReader.close();

         return xmlCleanedFile;
    }

    /**
     * Method for Removing the DTD info at the top of an XML file
     * @param iBytes
     * @throws IOException
     */
    public static String filterDTDDefinition(byte []iBytes) throws IOException {

         ByteArrayInputStream byteArrayStream = new ByteArrayInputStream(iBytes);
         InputStreamReader inputStreamReader = new InputStreamReader(byteArrayStream);

      BufferedReader xmlCleanedReader = new BufferedReader(inputStreamReader);

         //Final String for the entire cleaned XML file
      String xmlCleanedFile = filterDTDDefinition(xmlCleanedReader, Math.min(iBytes.length+1024,Integer.MAX_VALUE));

      return xmlCleanedFile;
    }

    /**
     * Method for Removing the DTD info at the top of an XML file
     * @param iXMLBufferedReader
     * @param iSize
     * @throws IOException
     */
    public static String filterDTDDefinition(BufferedReader iXMLBufferedReader, int iSize) throws IOException {

         //Final String for the entire cleaned XML file
         CharArrayWriter xmlCharArrayWriter = new CharArrayWriter(iSize);
         PrintWriter xmlPrintWriter = new PrintWriter(xmlCharArrayWriter);

         for (String line = iXMLBufferedReader.readLine(); line != null; line = iXMLBufferedReader.readLine()) {
             String trimmedLine = line.trim();
        // Only a DOCTYPE that opens and closes on a single line is dropped; a declaration spread
        // over several lines passes through unchanged.
        if (trimmedLine.startsWith("<!DOCTYPE") && trimmedLine.endsWith(">")) {
               trimmedLine = "";
           }
        // Every line is written trimmed, so leading indentation is lost in the result.
        xmlPrintWriter.println(trimmedLine);
         }

      String xmlFile = xmlCharArrayWriter.toString();

         return xmlFile;

    }

    /**
     * Method for Removing the DTD reference from XML file
     * @param iXMLFile
     * @param oOutputFile
     * @throws IOException
     */
    public static void cleanXML(File iXMLFile, File oOutputFile) throws IOException {

         FileReader fileReader = new FileReader(iXMLFile);

      BufferedReader xmlCleanedReader = new BufferedReader(fileReader);

         //Writer for the cleaned XML file
         FileWriter   fileWriter   = new FileWriter(oOutputFile);
         BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
         PrintWriter xmlPrintWriter = new PrintWriter(bufferedWriter);

         for (String line = xmlCleanedReader.readLine(); line != null; line = xmlCleanedReader.readLine()) {

             String trimmedLine = line.trim();
        if ((trimmedLine.startsWith("<!DOCTYPE")) && (trimmedLine.endsWith(">"))) {
               trimmedLine = "";
            }
        // println keeps each trimmed line on its own line in the output file.
        xmlPrintWriter.println(trimmedLine);
         }

      xmlCleanedReader.close();
      xmlPrintWriter.close();
    }


    /**
     * Get the absolute path for the local files.
     * 
     * @param iLocalPath relative local file path
     * @param iLogonToken valid logon token
     */
    public static File getRealPath(String iLocalPath,ENOVILogonToken iLogonToken) {
    	
    	ENOVISettings settings = iLogonToken.getSettings();
    	
    	// A logon token without settings yields null rather than a path.
    	if (settings == null) {
    		// It occurs when webenv is not used (example unit test)
    		return null;
    	}
    	
    	String fullPath = settings.getFullPath(iLocalPath);
    	
    	if (fullPath == null) {
    		return null;
    	}
    	
    	return new File(fullPath);
    	
    }
    
    /**
     * Check if a file is existing inside the server
     * @param iLocalPath relative file path
     * @param iLogonToken valid logon token
     * @return true if the file exists
     */
    public static boolean fileExists(String iLocalPath, ENOVILogonToken iLogonToken) {
    	  	
    	File myFile = getRealPath(iLocalPath, iLogonToken);
    	
    	if (myFile == null) {
    		return false;
    	} else {
    		// A path that cannot be resolved is reported as missing.
    		return myFile.exists();
    	}
    	
    }

} //FileUtilities
