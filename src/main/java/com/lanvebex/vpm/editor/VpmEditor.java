package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.editor.object.EnovDataSource;

/**
 * Standard Editor interface
 */
public interface VpmEditor
{
  /**
   * Description and content type are plain read/write pairs on every editor.
   */
  public String getDescription();
  public void setDescription(String description);

  public String getContentType();
  public void setContentType(String contentType);

  /**
   * Returns a String that contains the registred command associated to this Editor. <br>
   * Example : <br>
   *  getCommand returns "commandmenu://CATIAV4Editor.VPMRun?NAME=\"NLS_CATIAV4EDITOR_ven\"#Run"
   * @return String, a "Command URL"
   */
  public String getCommand();

  /**
   * Receives the data sources the editor acts on when its default action runs.
   */
  public void doDefaultAction(EnovDataSource[] objects);
}
