package com.lanvebex.pprnblcabase.interfaces;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

/**
 * Contract for a rendered set of attributes; getValueWidget, getLabelWidget and
 * getMandatoryFlagWidget each take one ENOVIAttribute, and renderAttrInFrame places those widgets
 * for that attribute in the parent frame using the three GC arguments. getNumberOfColumns and
 * setNumberOfColumns control how many attributes share a line. ENOVICustomValidation
 * implementations receive this view to check data entries.
 */
public interface ENOVIAttributesView
{

  // get attributes list

  public java.util.Enumeration getAttributeList();

  // get data object

  public ENOVIDataObject getDataObject();

  // get type

  public ENOVIType getType();

  // get a widget for an attribute (its value)

  public CATDialog getValueWidget(ENOVIAttribute attribute);

  // get the label widget for an attribute

  public CATDialog getLabelWidget(ENOVIAttribute attribute);

  // get number of attributes per line

  public int getNumberOfColumns();

  // get the flag widget

  public CATDialog getMandatoryFlagWidget(ENOVIAttribute attribute);

  // render one attribute

  public boolean renderAttrInFrame(CATFrame parent, ENOVIAttribute attribute,
      com.lanvebex.catjdialog.GC labelizeGC,
      com.lanvebex.catjdialog.GC attributeGC,
      com.lanvebex.catjdialog.GC flagGC);

  // Render attributes list

  public void renderInFrame(CATFrame parent,
      java.util.Enumeration attributeList);

  // Data entries validation related method

  public boolean defaultDataEntryValidation();

  // set number of attributes per line

  public void setNumberOfColumns(int numberOfColumns);

}
