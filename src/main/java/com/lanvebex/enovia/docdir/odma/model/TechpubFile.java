/*
 * Presents a vault document or folder as a java.io.File so that file-oriented code can list it,
 * while all descriptive metadata lives in an ElementData. The path passed to File is only the name
 * or id. getName and getAbsolutePath are overridden to compute their values from the element data,
 * and isDirectory reads a local flag instead of the filesystem. setTechpubFile fills the element
 * data from a VPM product Node's attribute list. The check-out, check-in and vault flags are
 * stored on the file object itself, not in ElementData.
 */
package com.lanvebex.enovia.docdir.odma.model;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.io.File;
import java.sql.Timestamp;

import javax.swing.Icon;

public class TechpubFile extends File {

    protected TechpubFile parent;
    protected ProductAttribute[] contextPropertiesList;
    private Icon icon;
    private boolean traversable;
    private boolean hidden;
    /**
     * isDirectory returns this flag without any filesystem check. It starts false, and because it
     * is protected it can be set only within the package or from subclasses.
     */
    protected boolean containsDirectory;
    /**
     * These three flags are kept per file object, so two files that share one ElementData can
     * still differ in them.
     */
    protected boolean checkOutOnOpen;
    protected boolean checkInOnSave;
    protected boolean storeInVault;
    /**
     * The second constructor keeps the caller's object, not a copy, so edits made through this
     * file are visible to every other holder of that ElementData.
     */
    private ElementData eData;

    /**
     * The File path is the name. The kind code stays unknown, so getName returns this same name.
     */
    public TechpubFile(String id,
  		  String name, String filename, String type, String location, 
  		  String description, Timestamp creationDate, Timestamp lastModDate, String creationUser,
  		  String format) {
    	
      super(name);
      eData = new ElementData();
      eData.setId(id);
      eData.setName(name);
      eData.setFilename(filename);
      eData.setType(type);
      eData.setDescription(description);
      eData.setLocation(location);
      eData.setCreationDate(creationDate);
      eData.setLastModDate(lastModDate);
      eData.setCreationUser(creationUser);
      eData.setFormat(format);
    }    
 
    /**
     * Uses the element id as the File path. It appends one backslash to the given ElementData's
     * filename and changes that object in place, so "docs" becomes "docs\", a second construction
     * with the same object gives "docs\\", and a null filename becomes "null\".
     */
    public TechpubFile(TechpubFile parent, ElementData eData) {
      super (eData.getId());
      this.eData = eData;
      this.eData.setFilename(this.eData.getFilename()+"\\");
    }
    
    /**
     * Each attribute value is converted to a string and trimmed, then matched by exact name.
     * Unmatched names are skipped, and a repeated name overwrites the earlier value. V_version is
     * stored as the revision number, not as the version, and the File path is never changed here.
     */
    public void setTechpubFile(Node node) {
      for(int i=0; i< node.AttributeList.length; i++) {
        String	attributeName = new String(node.AttributeList[i].Name);
        String attributeValue = VpmUtilities.convertAnyToString(node.AttributeList[i].Value).trim();
       if (attributeName.equals("V_ID"))
       	eData.setId(attributeValue);
       else if (attributeName.equals("V_name"))
       	eData.setName(attributeValue);
       else if (attributeName.equals("V_description"))
       	eData.setDescription(attributeValue);
       else if (attributeName.equals("V_type"))
       	eData.setType(attributeValue);
       else if (attributeName.equals("V_user"))
       	eData.setCreationUser(attributeValue);
       else if (attributeName.equals("V_version"))
       	eData.setRevNum(attributeValue);
       else if (attributeName.equals("V_doc_iter_num"))
       	eData.setIterNum(attributeValue);
      } 	
    }
    
    public ElementData getElementData() {
    	return eData;
    }
    
    /**
     * Reads the protected field directly, so it returns the same value as eData.getType().
     */
    public String getType() { 
    	return eData.type;
    }
    
    public void setType(String type) {
    	eData.setType(type);
    }
    public void setLocation(String loc) {
    	eData.setLocation(loc);
    }
    
    public void setKeyWords(String keyWords) {
    	eData.setKeyWords(keyWords);
    }   
    
    public String getKeyWords() {
    	return eData.getKeyWords();
    }
    
    public void setIterSummary(String iterSummary) {
    	eData.setIterSummary(iterSummary);
    }   
    
    public String getIterSummary() {
    	return eData.getIterSummary();
    }    
    
    public String getDescription() { 
    	return eData.description;
    }

    public void setDescription(String desc) {
    	eData.setDescription(desc);
    }

    public boolean isHiddenFile() {
      return hidden;
    }

    /**
     * Joins the stored filename and name with a backslash whatever the platform separator. For
     * example, filename "C:\docs" and name "a.txt" give "C:\docs\a.txt". It uses the stored name
     * rather than the overridden getName, so version kinds still show the name here.
     */
    public String getAbsolutePath() {
      return eData.getFilename()+"\\"+eData.getName();
   }

   public String getFormat() {
       return eData.format;
   }
   
   public int getFileType() {
 	  return eData.getVpmFileType();
   }   


   public String getID() {
     return  eData.getId();
   }

   /**
    * Selects the display name by kind code. With kind 4 and version "B" the result is "B"; with
    * kind 6 it is the id. A version-kind node filled only by setTechpubFile returns null, because
    * that method stores V_version as the revision number.
    */
   public String getName() {
	   switch (eData.VpmFileType) {
	   case ElementData.VPM_DOC_MASTER_TYPE :
		      return eData.getId();
	   case ElementData.VPM_DOC_VERSION_TYPE:
	          return eData.getVersion();
	   case ElementData.VPM_FOLDER_MASTER_TYPE:
          	  return eData.getId();
	   case ElementData.VPM_FOLDER_VERSION_TYPE:
	          return eData.getVersion();
	   default:
		   return eData.getName();
	   }	   
   }

   
   public String getFilename() {
     return eData.getFilename();
   }

   public boolean isDirectory() {
     return containsDirectory;
   }

   public String getDocLocation() {
     return eData.getLocation();
   }

   public Timestamp getCreationDate() {
     return eData.getCreationDate();
   }

   public Timestamp getLastModifiedDate() {
     return eData.getLastModDate();
   }

   public String getCreationUser() {
	    return eData.getCreationUser();
   }
   
   public String getPromotionStatus() {
       return eData.getPromotionStatus();
   }

   public void setPromotionStatus(String promotionStatus) {
	  eData.setPromotionStatus(promotionStatus);
  }
   	   
   
   public boolean getLockedStatus() {
       return eData.getLockStatus();
   }

   public void setLockedStatus(boolean lockedStatus) {
  	  eData.setLockStatus(lockedStatus);
    }   
   
   public boolean getCheckOutOnOpen() {
     return checkOutOnOpen;
   }

   public void setCheckOutOnOpen(boolean coo) {
	     this.checkOutOnOpen = coo;
   }

   public boolean getCheckInOnSave() {
     return checkInOnSave;
   }
   
   public boolean getStoreInVault() {
     return storeInVault;
   }

   public void setCheckInOnSave(boolean cis) {
     this.checkInOnSave = cis;
   }
   
   public void setStoreInVault(boolean siv) {
     this.storeInVault = siv;
   }   
   
   public void setRevNum(String revNum) {
	     eData.setRevNum(revNum);
	   }   
   
   public void setFilename(String filename) {
   	eData.setFilename(filename);
   }	   
   
   public String getLastModifiedUser() {
    	return eData.getLastModUser();
   }
   
   public String getRevNum() {
	   return eData.getRevNum();
   }
   
   public String getIterNum() {
	   return eData.getIterNum();
   }
   
   public String getVaultName() {
	   return eData.getVaultName();
   }
   
   public void setVaultName(String vaultName) {
	   eData.setVaultName(vaultName);
   }
   
   public void setLastModifiedUser(String lastModifiedUser) {
	    eData.setLastModUser(lastModifiedUser);
   }     
   
   /**
    * Writes the shared field directly, equivalent to eData.setGenIter.
    */
   public void setGenIter(boolean isGenIter) {
	   eData.isGenIter_ = isGenIter;
   }
   
   public boolean getGenIter() {
	   return eData.isGenIter_;
   }   

}
