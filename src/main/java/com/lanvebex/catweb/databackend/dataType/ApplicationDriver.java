/*
 * Declares an application driver plugin. It is started with an InformationObject and exposes a
 * name, a settable label and status, a security interface and a licensing check. It answers which
 * items it supports for an int target code, whether that target allows multiple selection, and ask
 * and action requests on selected leaves. The int constants separate document extensions, types
 * and types used as assembly roots.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface ApplicationDriver {

  final int Document_Extension = 0;

  final int Type = 1;

  final int TypeAsAssemblyRoot = 2;

  /** Target meaning the driver's application itself rather than a type or a document. */
  final int Application = 3;

  public void start(InformationObject infoObject);

  public String getName();

  public String getLabel();

  public void setLabel(String inLabel);

  public String getStatus();

  public void setStatus(String inStatus);

  public SecurityIF getSecurityIF();

  public boolean isLicensingOK();

  public String[] getSupportedFor(int inSupportedFor);

  public boolean allowsMultiSelection(int targetType);

  public elementPath[] askFor(int askTarget, PELeaf[] leaves);

  public boolean actionSelected(int inActionA, String[] inValues, PELeaf[] inLeaves);
}
