/*
 * Adds two Swing models to an inserted attribute: a combo model of the operators it offers and a
 * list model of value templates. It also converts both to and from the text mapping format. An
 * attribute is unset when its selected operator takes operands but no template is present. A saved
 * attribute is an ATTRIBUTE line, a TEXT line for any operator other than "=", one line per
 * template, and a blank line. readMappingEntry parses such a block, and setTemplates turns a
 * leading literal that matches an operator back into the operator selection.
 */
package com.lanvebex.vpm1.query.quickimport;

import com.lanvebex.catweb.cdmaBOM.quickimport.VPM1InsertAttribute;
import com.lanvebex.vpm1.query.quickimport.template.LiteralTemplate;
import com.lanvebex.vpm1.query.quickimport.template.Template;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;

public class AttributeModel extends VPM1InsertAttribute {
  public static class OperatorsModel extends DefaultComboBoxModel {
    private String[] _opers;
    private final AttributeModel owner;

    public OperatorsModel(AttributeModel owner, String[] opers) {
      super(opers);
      this.owner = owner;
      _opers = opers;
    }

    /**
     * Returns the array's own instance equal to oper, or null when that operator is not offered.
     */
    public String getOperator(String oper) {
      for (int i = 0; i < _opers.length; i++)
	if (_opers[i].equals(oper))
	  return _opers[i];

      return null;
    }

    public void selectFirstOperator() {
      // Needs at least one operator in the array; the first one becomes the selection.
      setSelectedItem(_opers[0]);
    }
  }

  public static class MappingEntry {
    public String attribute;
    public Vector templates;

    MappingEntry(String attribute, Vector templates) {
      this.attribute = attribute;
      this.templates = templates;
    }
  }

  public AttributeModel(VPM1InsertAttribute attr) {
    super(attr);

    // Field initializers run after super(attr) and before this line, so both models already exist
    // here; a non-empty default becomes the first literal template.
    _templatesModel.setDefaultValue(_DefaultValue);
    // For example, table PART and name ID give the key "PART.ID", the same form that ATTR_RE reads
    // back.
    _key = _TableName + "." + _Name;
  }

  public DefaultComboBoxModel getOperatorsModel() {
    return _operatorsModel;
  }

  public TemplateListModel getTemplatesModel() {
    return _templatesModel;
  }

  public int getOperandCount() {
    // With no selection the count is zero, so the attribute never counts as unset.
    String operator = (String)_operatorsModel.getSelectedItem();
    if (operator == null)
      return 0;
    else
      return getOperandCount(operator);
  }

  public boolean isUnset() {
    return getOperandCount() > 0 && _templatesModel.getSize() == 0;
  }

  public void clearTemplates() {
    _operatorsModel.selectFirstOperator();
    _templatesModel.clear();
  }

  public String getKey() {
    return _key;
  }

  public void setTestValueFor(ImportFile f) {
    _testValue = isUnset()? null :
      _templatesModel.getValueFor(f);
  }

  public void writeAttributeKeyTo(BufferedWriter out) throws IOException {
    if (!isUnset()) {
      out.write("ATTRIBUTE:");
      out.write(getKey());
      out.newLine();
    }
  }

  public void writeTemplatesTo(BufferedWriter out, boolean unix, int packIndex) throws IOException {
    if (!isUnset()) {
      String operator = (String)_operatorsModel.getSelectedItem();

      // "=" is implied and not written, so on loading, the selection left by clearTemplates stays
      // in place.
      if (!operator.equals("=")) {
	out.write("TEXT,");
	out.write(operator);
	out.newLine();
      }

      // An operator that takes no operands writes only its TEXT line and the closing blank line.
      if (getOperandCount(operator) > 0) {
	for (int i = 0; i < _templatesModel.size(); i++) {
	  Template t = (Template)_templatesModel.get(i);
	  t.writeTo(out, unix, packIndex);
	  out.newLine();
	}
      }

      out.newLine();
    }
  }

  /**
   * Accepts word characters, exactly one dot, then word characters, for example
   * "ATTRIBUTE:PART.ID".
   */
  static final Pattern ATTR_RE = Pattern.compile("^ATTRIBUTE:(\\w+\\.\\w+)$");
  private OperatorsModel _operatorsModel = new OperatorsModel(this, getOperatorsForImport());
  private TemplateListModel _templatesModel = new TemplateListModel();
  private String _key;

  public static MappingEntry readMappingEntry(BufferedReader in)
    throws IOException, Exception {
    String s = in.readLine();
    if (s == null)
      return null;

    // read the attribute
    Matcher m = ATTR_RE.matcher(s);
    // A non-matching line returns null, which loadTemplates treats as the end of the data.
    if (!m.matches())
      return null;
    String attr = m.group(1);

    // read the templates
    Vector ts = new Vector();
    // A blank line or end of file closes the block, and any template line that cannot be parsed
    // aborts with an exception.
    while((s = in.readLine()) != null && s.length() != 0) {
      Template t = Template.readFromString(s);
      if (t == null)
	throw new Exception("Invalid file");
      ts.add(t);
    }

    return new MappingEntry(attr, ts);
  }

  public void setTemplates(MappingEntry me) {
    int skip = 0;
    // check for an operator on the first template
    Template t = (Template)me.templates.get(0);
    if (t instanceof LiteralTemplate) {
      String oper, value = ((LiteralTemplate)t).getValue();
      // For example, templates [literal "<", X] give operator "<" and the list [X].
      if ((oper = _operatorsModel.getOperator(value)) != null) {
	_operatorsModel.setSelectedItem(oper);
	skip = 1;
      }
    }

    _templatesModel.setTemplates(me.templates, skip);
  }
}
