/*
 * Turns a path into its non-empty segments plus an absolute flag, and compares two paths segment
 * by segment with FileFilter's wildcard matcher.
 */
package com.lanvebex.catweb.fileDriver;

import java.util.Vector;

// Helper class: splits a directory path into its segments
class TokenDir {
	// Constructor
	TokenDir(String path, char separator) {
		// Drive letters are recognized only for backslash paths.
		boolean startWithDiskName = (separator == '\\');
		Vector directories = new Vector();
		int pathLength = path.length();
         int dirStart = -1;
         int index;
         
         // skip a drive prefix such as "C:"
         if (pathLength >= 2 && startWithDiskName && path.charAt( 1 ) == ':' ) {
           index = 2;
         } else {
           index = 0;
         }

         // Segments need a separator between them, so n characters hold at most n/2+1 segments.
         String stringTokens[] = new String[pathLength/2+1];
         int countDir=0;
          
		   // With a backslash separator, "C:\a\b" has a separator at index 2, so it is absolute
		   // with segments "a" and "b".
		   isAbsolute = ( path.length() <= index ? true : path.charAt(index) == separator );
		 

		// Parse the directory path and decompose it into tokens
		for(;index<pathLength;index++) {
		   
			if (separator == path.charAt(index)) {
                if ( dirStart != -1 ) {
                  String dirName = path.substring( dirStart, index );
                  stringTokens[countDir++] = dirName;
                  dirStart = -1;
                } 
			}
			else {
                if ( dirStart == -1 ) {
                    dirStart = index;
                } 
			}
		}

        	// Flushes the last segment when the path does not end with a separator.
        	if ( dirStart != -1 ) {
        		String dirName = path.substring( dirStart, index );
        		stringTokens[countDir++] = dirName;
        	}

        segments = new String[countDir];
        System.arraycopy(stringTokens,0,segments,0,countDir);
   }

	// Services:
   // Is this directory name is similar to input one
   boolean isPatternOf(TokenDir directory){
	   if (isAbsolute != directory.isAbsolute)
		   return false;
	   // Only the directory's segments are compared, so pattern "/a/b*" accepts "/a" but rejects
	   // the deeper "/a/bc/d".
	   if (segments.length - directory.segments.length < 0)
		   return false;
       int length=directory.segments.length;
	   for (int index = 0; index < length; index += 1) {
		   if (! FileFilter.passFilter(segments[index], 0, directory.segments[index], 0))
			   return false;
	   }
	   return true;
   }

	// Attributes
	private String[] segments;
	private boolean isAbsolute;
}
