/*
 * Holds a workbook's description and four access lists as public fields, which WorkbookORBHelper
 * reads and writes over CORBA in a fixed order. clone builds an independent copy by replacing each
 * non-null reference with a copy, and equals compares every field by value, with two nulls
 * counting as equal. Neither method touches the stream code, so a new field needs handling in both
 * methods here and in the helper's read, write and type.
 */
package com.lanvebex.catweb.base.workbook;

public final class WorkbookORB
  implements java.lang.Cloneable
{
  public com.lanvebex.catweb.base.util.NlsString url;
  public com.lanvebex.catweb.base.workbook.WorkbookTypeORB type;
  public com.lanvebex.catweb.base.workbook.WorkbookModeORB mode;
  public String author;
  public com.lanvebex.catweb.base.util.NlsString name;
  public String iconPath;
  public String helpPath;
  /**
   * Both dates are plain ints that the helper sends as 32-bit CORBA longs, so any int value
   * survives the round trip unchanged.
   */
  public int creationDate;
  public int lastModificationDate;
  public String lastUser;
  /**
   * Each access array may be null, and equals treats null as different from an empty array.
   */
  public String[] readAccessUsers;
  public String[] readAccessRoles;
  public String[] editAccessUsers;
  public String[] editAccessRoles;
  public WorkbookORB()
  {
  }

  /**
   * Stores every argument as given, so the caller's arrays are shared with this object, not
   * copied.
   */
  public WorkbookORB(com.lanvebex.catweb.base.util.NlsString _url, com.lanvebex.catweb.base.workbook.WorkbookTypeORB _type, com.lanvebex.catweb.base.workbook.WorkbookModeORB _mode, String _author, com.lanvebex.catweb.base.util.NlsString _name, String _iconPath, String _helpPath, int _creationDate, int _lastModificationDate, String _lastUser, String[] _readAccessUsers, String[] _readAccessRoles, String[] _editAccessUsers, String[] _editAccessRoles)
  {
    url = _url;
    type = _type;
    mode = _mode;
    author = _author;
    name = _name;
    iconPath = _iconPath;
    helpPath = _helpPath;
    creationDate = _creationDate;
    lastModificationDate = _lastModificationDate;
    lastUser = _lastUser;
    readAccessUsers = _readAccessUsers;
    readAccessRoles = _readAccessRoles;
    editAccessUsers = _editAccessUsers;
    editAccessRoles = _editAccessRoles;
  }

  public Object clone()
  {
    WorkbookORB me;
    try
    {
        // Object.clone copies each field shallowly, including both int dates, and the lines below
        // then swap in copies of the references. The class implements Cloneable, so the catch
        // cannot fire.
        Object o = super.clone();
        me=(WorkbookORB)o;
    }
    catch (CloneNotSupportedException ex)
    {
        throw new Error(ex.getMessage());
    }
    
    if(url != null) me.url = (com.lanvebex.catweb.base.util.NlsString) url.clone();
    // WorkbookTypeORB.clone returns its shared constant, so the copy's type is the same instance
    // as this one's.
    if(type != null) me.type = (com.lanvebex.catweb.base.workbook.WorkbookTypeORB) type.clone();
    if(mode != null) me.mode = (com.lanvebex.catweb.base.workbook.WorkbookModeORB) mode.clone();
    if(author != null) me.author = new String(author);
    if(name != null) me.name = (com.lanvebex.catweb.base.util.NlsString) name.clone();
    if(iconPath != null) me.iconPath = new String(iconPath);
    if(helpPath != null) me.helpPath = new String(helpPath);
    if(lastUser != null) me.lastUser = new String(lastUser);
    // Array clone is shallow, but the String elements are immutable, so the copy's array can be
    // edited without touching this object.
    if(readAccessUsers != null) me.readAccessUsers = readAccessUsers.clone();
    if(readAccessRoles != null) me.readAccessRoles = readAccessRoles.clone();
    if(editAccessUsers != null) me.editAccessUsers = editAccessUsers.clone();
    if(editAccessRoles != null) me.editAccessRoles = editAccessRoles.clone();

    return me;
  }
  
  public boolean equals(Object obj)
  {
    if(obj == null)
      return false;
    
    if(!(obj instanceof WorkbookORB))
      return false;
    
    WorkbookORB that = (WorkbookORB)obj;
    // A reference field matches when both sides are null or when this field's equals accepts the
    // other. For example, url null here but set in that returns false.
    if(this.url != null && !this.url.equals(that.url)
       || this.url == null && that.url != null)
      return false;
        
    if(this.type != null && !this.type.equals(that.type)
       || this.type == null && that.type != null)
      return false;
    
    if(this.mode != null && !this.mode.equals(that.mode)
       || this.mode == null && that.mode != null)
      return false;
    
    if(this.author != null && !this.author.equals(that.author)
       || this.author == null && that.author != null)
      return false;

    if(this.name != null && !this.name.equals(that.name)
       || this.name == null && that.name != null)
      return false;

    if(this.iconPath != null && !this.iconPath.equals(that.iconPath)
       || this.iconPath == null && that.iconPath != null)
      return false;

    if(this.helpPath != null && !this.helpPath.equals(that.helpPath)
       || this.helpPath == null && that.helpPath != null)
      return false;

    if(this.creationDate != that.creationDate)
      return false;

    if(this.lastModificationDate != that.lastModificationDate)
        return false;

    if(this.lastUser != null && !this.lastUser.equals(that.lastUser)
       || this.lastUser == null && that.lastUser != null)
      return false;

    // Arrays.equals checks length and each position, so distinct arrays {"a","b"} match, while
    // {"a","b"} and {"b","a"} do not.
    if(this.readAccessUsers != null && !java.util.Arrays.equals(this.readAccessUsers, that.readAccessUsers)
       || this.readAccessUsers == null && that.readAccessUsers != null)
      return false;

    if(this.readAccessRoles != null && !java.util.Arrays.equals(this.readAccessRoles, that.readAccessRoles)
       || this.readAccessRoles == null && that.readAccessRoles != null)
      return false;

    if(this.editAccessUsers != null && !java.util.Arrays.equals(this.editAccessUsers, that.editAccessUsers)
       || this.editAccessUsers == null && that.editAccessUsers != null)
      return false;

    if(this.editAccessRoles != null && !java.util.Arrays.equals(this.editAccessRoles, that.editAccessRoles)
       || this.editAccessRoles == null && that.editAccessRoles != null)
      return false;
    
    return true;
  }
}
