/*
 * Swing list model of the templates that make up one attribute's value. A file's value is each
 * template formatted with the file's number and path, joined in list order, and an empty list
 * gives an empty string. setTemplates replaces the contents, leaving out the first skip entries.
 */
package com.lanvebex.vpm1.query.quickimport;

import com.lanvebex.vpm1.query.quickimport.template.LiteralTemplate;
import com.lanvebex.vpm1.query.quickimport.template.Template;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class TemplateListModel extends DefaultListModel {
  public TemplateListModel() {
  }

  public void setDefaultValue(String dflt) {
    if (dflt != null && dflt.length() > 0)
      addElement(new LiteralTemplate(dflt));
  }

  public String getValueFor(ImportFile f) {
    if(size() == 0)
      return "";

    StringBuilder sb = new StringBuilder();
    for(int i = 0; i < size(); i++) {
      Template t = (Template)get(i);
      sb.append(t.format(f.getNumber(), f.getPath()));
    }

    return sb.toString();
  }

  public void setTemplates(Vector templates, int skip) {
    clear();

    // A skip of 1 drops the leading operator literal that AttributeModel.setTemplates has already
    // turned into the selection; clear runs first, so no old templates remain.
    for (int i = skip; i < templates.size(); i++)
      addElement(templates.get(i));
  }

  public void add(int index, Object element) {
    super.add(index, element);
    int last = size();
    fireIntervalAdded(this, last, last);
  }

  public Object remove(int index) {
    Object prev = super.remove(index);
    fireIntervalRemoved(this, index, index);
    return prev;
  }

  public Object set(int index, Object element) {
    Object old = super.set(index, element);
    fireContentsChanged(this, index, index);
    return old;
  }
}
