package com.lanvebex.context.interfaces;

public interface ResultObjectContext {
		// -------------
		//	Fields
		// -------------
		public static final int NO_ERROR = 1;
		
		/**
		 * Returned by getStatus when the command invocation failed.
		 */
		public static final int ERROR = -11;
		
		/**
		 * get the description in XML format <br>
		 * @return a String containing the XML data
		 */
		public String getXMLDescription();
		
		/**
		 * get a result value of the invoked command by its name
		 * @param name the name of the object
		 * @return the object value for the given name
		 */
		public Object getObject(String name);
		
		/**
		 * get the status of the result after the invocation of the command
		 * @return the status value (NO_ERROR or ERROR)
		 */
		public int getStatus();
	}
