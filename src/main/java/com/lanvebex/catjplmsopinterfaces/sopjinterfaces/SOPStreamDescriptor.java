/*
 * Mutable holder describing one stream. The identifier and extension are fixed at construction,
 * while the format code, file name and last-modified time are filled in later through setters.
 */
package com.lanvebex.catjplmsopinterfaces.sopjinterfaces;

public class SOPStreamDescriptor {

  /**
   * Codes for setFormat; 6 equals 4 plus 2, so these values do not act as independent bit flags.
   */
  public static final int Format_Authoring = 1;
  public static final int Format_AuthoringVisu = 2;
  public static final int Format_NavRep = 4;
  public static final int Format_JpegThumbnail = 6;

  private String _identifier;
  private String _extension;
  private int _format;
  private String _fileName;
  private long _lastModified;

  public SOPStreamDescriptor(String p_identifier,
                             String p_extension) {
    _identifier = p_identifier;
    _extension = p_extension;
    // -1 marks last-modified as unset; _format stays 0, which matches none of the Format_ codes.
    _lastModified = -1;
  }

  public String getIdentifier() {
    return _identifier;
  }
  public String getExtension() {
    return _extension;
  }
  public void setFormat(int p_format) {
    _format = p_format;
  }
  public int getFormat() {
    return _format;
  }
  public void setFileName(String p_fileName) {
    _fileName = p_fileName;
  }
  public String getFileName() {
    return _fileName;
  }
  public void setLastModified(long p_lastModified) {
    _lastModified = p_lastModified;
  }
  public long getLastModified() {
    return _lastModified;
  }
}
