/*
 * Serializable request naming an operation, usually one of the type constants, built in one of
 * three forms: with mapping and data file names, with a data file object, or with only a type.
 * isCompletePacket tells the receiver which form arrived. The file-name getters return null for
 * the last two forms, and getDataFile returns null for the first and last.
 */
package com.lanvebex.enovia.standalone.packet;

import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;

import java.io.Serializable;

public class RequestPacket implements Serializable {

	protected String requestType_;
	/**
	 * False only for the file-name constructor; both other constructors set it true.
	 */
	protected boolean isCompletePacket_;
	protected String mappingFileName_;
	protected String dataFileName_;
	protected StandardPartsDataFile dataFile_;

	public static final String CREATE_PART_REQUEST          = "CreatePart";
	public static final String EXIT_REQUEST                 = "Exit";
	public static final String UPDATE_PART_REQUEST          = "UpdatePart";
	public static final String CREATE_DOCUMENT_REQUEST      = "CreateDocument";
	public static final String LINK_APPLICABILITY_REQUEST   = "LinkApplicability";
	

	public RequestPacket(String requestType, String mappingFileName, String dataFileName) {
		System.out.println("Inside Request Packet - x y z"  );
		isCompletePacket_    = false;
		requestType_         = requestType;
		mappingFileName_     = mappingFileName;
		dataFileName_        = dataFileName;
	}
	
	public RequestPacket(String requestType, StandardPartsDataFile dataFile) {
		isCompletePacket_    = true;
		requestType_         = requestType;
		dataFile_            = dataFile;
	}	

	public RequestPacket(String requestType) {
		isCompletePacket_    = true;
		requestType_         = requestType;
	}	
		
	public String getRequestType() {
		return requestType_;
	}
	
	public boolean isCompletePacket() {
		return isCompletePacket_;
	}
	
	public String getMappingFileName() {
		return mappingFileName_;
	}
	
	public String getDataFileName() {
		return dataFileName_;
	}
	
	public StandardPartsDataMapping getDataMapping() {
		// Throws NullPointerException when no data file was supplied, as with the file-name and
		// type-only constructors.
		return dataFile_.getMapping();
	}
	
	public StandardPartsDataFile getDataFile() {
		return dataFile_;
	}
	

}
