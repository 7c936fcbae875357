package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.io.File;
import java.util.Vector;

/**
 * Implemented once per briefcase type, giving its name, alias, detection test, object factory and
 * contextual-menu handling.
 */
public interface BriefcaseUtilIF
{
  // description of this Briefcase type
  public String getTypeName();

  public String getTypeAlias();

  /**
   * Diagnostic text is appended to results so the caller can show why the file was or was not
   * accepted.
   */
  public boolean testBriefcase(File file, StringBuffer results);

  public boolean getTypes(File file, String environment, Vector types);

  /**
   * Builds the briefcase object for the given location.
   */
  public BriefcaseIF getBriefcaseObject(String location);

  // contextual menu entries for the selected objects
  public elementPath[] getContextualMenu(PELeaf[] selectedObject);

  // do we have something to display ?
  public boolean displayEditMenu(PELeaf[] selectedObject);

  // let the java Object manage its selections
  public boolean actionSelected(String[] args, PELeaf[] selectedObject);
}
