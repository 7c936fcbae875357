/*
 * Holds the attributes of one element in a document vault (a vault, document or folder root,
 * master, or version) as a plain bean with a getter and a setter per field and no validation. Both
 * constructors set the kind code to VPM_TYPE_UNKNOWN, and the generate-iteration flag starts true.
 * TechpubFile keeps one instance per file, sends most of its metadata calls here, and also reads
 * several protected fields directly from the same package, so a field's value is what either path
 * last wrote.
 */
package com.lanvebex.enovia.docdir.odma.model;

import java.sql.Timestamp;

public class ElementData {
	
	/**
	 * All strings and timestamps start null and lockStatus starts false; only the kind code is
	 * set.
	 */
	public ElementData () {
		VpmFileType = VPM_TYPE_UNKNOWN;
	}
	
	/**
	 * Only these six fields are filled. The filename, type, dates, users, format and iteration
	 * fields stay null until they are set.
	 */
	public ElementData (String id, String name, String description, String version, String status, String location) {
		this.id          = id;
		this.name        = name;
		this.description = description;
		this.version     = version;
		this.status      = status;
		this.location	 = location;
		VpmFileType = VPM_TYPE_UNKNOWN;
	}
	
	/**
	 * Getters return the stored references directly. A caller that changes a returned Timestamp
	 * therefore changes this element's date too.
	 */
	public String  getId() 				               { return id; }
	public String  getName()                           { return name; }
	public String  getFilename()                       { return filename; }
	public String  getType()                           { return type; }
	public String  getDescription()                    { return description; }
	public String  getVersion()                        { return version; }
	public String  getLocation()                       { return location; }
	public String  getStatus()                         { return status; }
	public Timestamp  getCreationDate()                { return creationDate; }
	public Timestamp  getLastModDate()                 { return lastModDate; }
	public String  getCreationUser()                   { return creationUser; }
	public int     getVpmFileType()                    { return VpmFileType; }
	public String  getVpmName()                        { return VpmName; }
	public String  getPromotionStatus()                { return promotionStatus; }
	public boolean getLockStatus()                       { return lockStatus; }
	public String  getLastModUser()                    { return lastModUser; }
	public String  getFormat()                         { return format; }
	public String  getRevNum()                         { return revNum; }
	public String  getIterNum()                        { return iterNum; }
	public String  getKeyWords()                        { return keyWords; }
	public String  getIterSummary()                     { return iterSummary; }	
	public String  getVaultName()                       { return vaultName; }
	
	public void setId(String id)                              { this.id = id; }
	public void setName(String name)		                  { this.name = name; }
	public void setFilename(String filename)                  { this.filename = filename; }
	public void setType(String type)                          { this.type = type; }
	public void setDescription(String description)            { this.description = description; }
	public void setVersion(String version)                    { this.version = version; }
	public void setStatus(String status)                      { this.status = status; }
	public void setLocation(String location)                  { this.location = location; }
	public void setCreationDate(Timestamp creationDate)           { this.creationDate = creationDate; }
	public void setLastModDate(Timestamp lastModDate)             { this.lastModDate = lastModDate; }
	public void setCreationUser(String creationUser)          { this.creationUser = creationUser; }
	/**
	 * Any int is accepted. TechpubFile.getName treats only 3, 4, 6 and 7 specially and falls back
	 * to the stored name for every other value, including 0, 1, 2 and 5.
	 */
	public void setVpmFileType(int vpmFileType)               { this.VpmFileType = vpmFileType; }
	public void setVpmName(String vpmName)                    {  this.VpmName = vpmName; }
	public void setPromotionStatus(String promo)              { this.promotionStatus = promo; }
	public void setLockStatus(boolean lockStatus)               { this.lockStatus = lockStatus; }
	public void setLastModUser(String lastModUser)            { this.lastModUser = lastModUser; }
	public void setFormat(String format) 					  { this.format = format; }
	public void setRevNum(String revNum) 					  { this.revNum = revNum; }
	public void setIterNum(String iterNum) 				      { this.iterNum = iterNum; }
	public void setKeyWords(String keyWords) 					{ this.keyWords = keyWords; }
	public void setIterSummary(String iterSummary) 				{ this.iterSummary = iterSummary; }
	public void setVaultName(String vaultName) 			      { this.vaultName = vaultName; }
	/**
	 * Setting false overrides the default of true. TechpubFile.setGenIter writes the same field
	 * directly, with the same effect.
	 */
	public void setGenIter(boolean isGenIter) 				  { this.isGenIter_  = isGenIter; }
	public boolean getGenIter()                               { return isGenIter_; }
    
	protected String  id;
	protected String  name;
	protected String  filename;
	protected String  type;
	protected String  description;
	protected String  version;
	protected String  status;
	protected String  location;
	protected Timestamp  creationDate;
	protected Timestamp  lastModDate;
	protected String  creationUser;
	protected String  format;
	/**
	 * Compared against the VPM_* constants below. Because both constructors start it at
	 * VPM_TYPE_UNKNOWN, an element shows its name until a kind is assigned.
	 */
	protected int     VpmFileType;
	protected String  revNum;
	protected String  iterNum;
	protected String  keyWords;
	protected String  iterSummary;
	protected String  vaultName;
	/**
	 * Starts true for every instance, whichever constructor is used.
	 */
	protected boolean isGenIter_ = true;	
	protected String  VpmName;	
	protected String  promotionStatus;
	protected boolean   lockStatus;
	protected String  lastModUser;	
	protected String  Description;	
	
	/**
	 * Kind codes for setVpmFileType. A master kind (3 or 6) makes TechpubFile display the id, a
	 * version kind (4 or 7) the version string, and any other kind the name.
	 */
	public static final int VPM_TYPE_UNKNOWN = 0;
	public static final int VPM_VAULT_ROOT_TYPE = 1;
	public static final int VPM_DOC_ROOT_TYPE = 2;
	public static final int VPM_DOC_MASTER_TYPE = 3;	
	public static final int VPM_DOC_VERSION_TYPE = 4;
	public static final int VPM_FOLDER_ROOT_TYPE = 5;
	public static final int VPM_FOLDER_MASTER_TYPE = 6;	
	public static final int VPM_FOLDER_VERSION_TYPE = 7;
	
	

}
