/*
 * Contract for editors exposing a URLEnovia reference and content type.
 */
package com.lanvebex.vpm.command.editor;

public interface EnovEditorInterface
{
  public URLEnovia getURL();
  public String getContentType();
}
