/*
 * Editor wrapper whose toString shows the name given at construction, while getEditorName always
 * reports the fixed "CONTENT_MGMT" identifier.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.vpm.editor.DefaultBOEditor;

public class DocDirBOEditor extends DefaultBOEditor
{
	String EditorName ;

	public DocDirBOEditor(){}

	public DocDirBOEditor(String editorName){
		EditorName = editorName;
	}

	public String toString()
	{
		return EditorName;
	}

	public String getEditorName()
	{
		return "CONTENT_MGMT";
	}
}
