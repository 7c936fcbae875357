/*
 * Keeps the editable import attributes in insertion order, keyed by table and name, builds them
 * from the server's attribute list, and saves their templates to a mapping file and loads them
 * back. init filters the input into AttributeModel entries. saveTemplates writes each set
 * attribute as a key line followed by its template lines. loadTemplates matches the entries it
 * reads to the map by key and then recomputes the fill status. The fill flag is shared state that
 * only updateFillStatus can set to true, so callers must run it after changing templates.
 */
package com.lanvebex.vpm1.query.quickimport;

import com.lanvebex.catweb.cdmaBOM.quickimport.VPM1InsertAttribute;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AttributeManager {
  public static class UnixBufferedWriter extends BufferedWriter {
    private final AttributeManager owner;

    public UnixBufferedWriter(AttributeManager owner, FileWriter out) {
      super(out);
      this.owner = owner;
    }

    /**
     * Writes a bare line feed instead of the platform line separator, so a mapping saved with unix
     * set has Unix line endings on any client.
     */
    public void newLine() throws IOException { write('\n'); }
  }

  private boolean _attrsFilled = false;
  private LinkedHashMap _attrMap = new LinkedHashMap();

  public void init(VPM1InsertAttribute attrs[]) {
    clearAttributes();

    if ((attrs == null) || (attrs.length == 0))
      return;

    for (int i = 0; i < attrs.length; i++) {
      // Locked attributes and INTERNE_SOURCE are left out, so they never appear in the map or in a
      // saved mapping.
      if (attrs[i].isLocked())
	continue;

      if (attrs[i].getName().equals("INTERNE_SOURCE"))
	continue;

      AttributeModel m = new AttributeModel(attrs[i]);
      // A repeated key replaces the earlier model but keeps that key's original place in the
      // iteration order.
      _attrMap.put(m.getKey(), m);
    }

    // New models have not been checked yet, so the flag stays false until updateFillStatus runs.
    _attrsFilled = false;
  }

  public LinkedHashMap getAttributeMap() {
    return _attrMap;
  }

  public void setAttributeValueFor(ImportFile file) {
    Iterator it = _attrMap.values().iterator();

    while(it.hasNext()) {
      AttributeModel m = (AttributeModel)it.next();
      // An attribute whose operator needs operands but has no templates gets its test value
      // cleared instead of formatted.
      if(m.isUnset()) {
	m.clearTestValue();
	continue;
      }
      m.setTestValueFor(file);
    }
  }

  public void clearAttributes() {
    _attrMap.clear();
    _attrsFilled = false;
  }

  public void clearTemplates() {
    Iterator it = _attrMap.values().iterator();

    while(it.hasNext()) {
      AttributeModel m = (AttributeModel)it.next();
      m.clearTemplates();
    }
  }

  public void saveTemplates(File mappingFile) throws IOException {
    saveTemplates(mappingFile, false, 0);
  }

  /**
   * Attributes are written in map insertion order, and packIndex is passed through to each
   * template's writeTo.
   */
  public void saveTemplates(File mappingFile, boolean unix, int packIndex) throws IOException {
    FileWriter fileOut = new FileWriter(mappingFile);
    BufferedWriter out = unix ?
      new UnixBufferedWriter(this, fileOut) :
      new BufferedWriter(fileOut);

    Iterator it = _attrMap.values().iterator();

    while(it.hasNext()) {
      AttributeModel m = (AttributeModel)it.next();
      m.writeAttributeKeyTo(out);
      m.writeTemplatesTo(out, unix, packIndex);
    }

    out.close();
  }

  /**
   * Reading stops at end of file or at the first line that is not an ATTRIBUTE line. Entries
   * naming an attribute not in the map are skipped and make the result false.
   */
  public boolean loadTemplates(File mappingFile) throws IOException, Exception {
    clearTemplates();
    BufferedReader in = new BufferedReader(new FileReader(mappingFile));
    AttributeModel.MappingEntry me;
    boolean all = true;

    while((me = AttributeModel.readMappingEntry(in)) != null) {
      AttributeModel m = (AttributeModel)_attrMap.get(me.attribute);
      if (m == null) {
        all = false;
	continue; // this one doesn't have that attribute
      }
      m.setTemplates(me);
    }

    updateFillStatus();
    return all;
  }

  /**
   * Call this to ensure the fill status is correct.
   * @return true if the fill status changed.
   */
  public boolean updateFillStatus() {
    // Filled means that no mandatory attribute is unset, so an empty map counts as filled; for
    // example, going from false to filled returns true.
    boolean fill = true;

    Iterator it = _attrMap.values().iterator();

    while(it.hasNext()) {
      AttributeModel m = (AttributeModel)it.next();
      if (m.isMandatory() && m.isUnset()) {
	fill = false;
	break;
      }
    }

    boolean change = (fill != _attrsFilled);
    _attrsFilled = fill;
    return change;
  }

  public boolean getFillStatus() {
    return _attrsFilled;
  }
}
