/*
 * Mutable record of one file queued for import: its one-based row number, path, last status text
 * and error message. Status and error start as empty strings, and FileTableModel keeps the number
 * in step with the row.
 */
package com.lanvebex.vpm1.query.quickimport;

public class ImportFile {

  private int _number;
  private String _path;
  private String _status;
  private String _errmsg;
  
  public ImportFile(int n, String path) {
    _number = n;
    _path = path;
    _status = "";
    _errmsg = "";
  }
  
  public int getNumber() {
    return _number;
  }

  public void setNumber(int n) {
    _number = n;
  }

  public String getPath() {
    return _path;
  }

  public void setPath(String path) {
    _path = path;
  }

  public String getStatus() {
    return _status;
  }

  public void setStatus(String status) {
    _status = status;
  }

  public String getError() {
    return _errmsg;
  }

  public void setError(String errmsg) {
    _errmsg = errmsg;
  }
}
