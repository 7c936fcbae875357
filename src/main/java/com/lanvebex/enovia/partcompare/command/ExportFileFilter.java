/*
 * Filters a Swing file chooser by extension and supplies the file name that an export will
 * actually use. The chooser calls accept for each entry and shows getDescription as the filter
 * label. getFileWithExt adjusts the chosen file before it is checked or written.
 */
package com.lanvebex.enovia.partcompare.command;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

class ExportFileFilter extends FileFilter {

	private String[] lstExts = null ;
	private String sDescription = null ;
	
	public ExportFileFilter(String[] arrayf, String sDesc) {
		lstExts = arrayf ;
		sDescription = sDesc ;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return sDescription;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		if ( f.isDirectory()) return true ;
		try {
			for( int i=0 ; i<lstExts.length ; i++){
				String s = f.getCanonicalPath() ;
				// Extensions are stored without a dot and compared against the lowercased path, so
				// "Report.HTM" matches "htm".
				if ( s.toLowerCase().endsWith( lstExts[i])) {
					return true ;  					
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false ;
		}
		return false ;
	}
	
	public File getFileWithExt( File f){
		if ( f== null) return f;
		if ( lstExts!=null && lstExts.length!=0){
			boolean fext = false ;
			for( int i=0 ; i<lstExts.length ; i++){
				if ( f.getName().toLowerCase().endsWith( lstExts[i])) {
					fext=true;
					break ;
				}
			}
			if ( fext ) return f ;
			
			// Only the first extension is appended, so "ComparisonResults" under the HTML filter
			// becomes "ComparisonResults.html".
			return new File( f.getAbsoluteFile() + "." + lstExts[0]);
		}
		return f ;
	}
}
