/*
 * Provides a JFileChooser whose button labels, tooltips, accessible names and other texts come
 * from localized string lookups. A static initializer runs once, when the class is first
 * initialized, and writes these texts into the shared UIManager defaults; the constructors then
 * only forward to JFileChooser. Because the texts sit in the global defaults table rather than on
 * an instance, any file chooser UI that reads these keys after this class has loaded picks them up
 * too.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.SwingComponentsLanguage;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/** 
* CATJFileChooser
*
*  A JFileChooser using localized texts.
* 
*/ 
public class CATJFileChooser extends JFileChooser {

  // Installs the localized texts of the file chooser in the UI defaults
  static
  {
      // putDefaults takes alternating key and value entries, so each key string must be directly
      // followed by its text; dropping or adding one entry shifts every later pair. The cancel and
      // help texts come from the generic button strings in BaseLanguage, while each of the others
      // is looked up in SwingComponentsLanguage under the same key it is stored under. The values
      // are read only at class initialization, so a later change of language does not update them.
      UIManager.getDefaults().putDefaults
		  ( new Object[]{
			"FileChooser.cancelButtonText",
			BaseLanguage.getWidgetsString("Button_Cancel"),
			"FileChooser.helpButtonText",
			BaseLanguage.getWidgetsString("Button_Help"),
			"FileChooser.saveButtonText",
		    SwingComponentsLanguage.getWidgetsString("FileChooser.saveButtonText"),
			"FileChooser.openButtonText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.openButtonText"),
			"FileChooser.fileDescriptionText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.fileDescriptionText"),
			"FileChooser.directoryDescriptionText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.directoryDescriptionText"),
			"FileChooser.newFolderErrorText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.newFolderErrorText"),
			"FileChooser.newFolderErrorSeparator",
			SwingComponentsLanguage.getWidgetsString("FileChooser.newFolderErrorSeparator"),
			"FileChooser.acceptAllFileFilterText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.acceptAllFileFilterText"),
			"FileChooser.updateButtonText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.updateButtonText"),
			"FileChooser.cancelButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.cancelButtonToolTipText"),
			"FileChooser.saveButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.saveButtonToolTipText"),
			"FileChooser.openButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.openButtonToolTipText"),
			"FileChooser.updateButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.updateButtonToolTipText"),
			"FileChooser.helpButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.helpButtonToolTipText"),
			"FileChooser.lookInLabelText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.lookInLabelText"),
			"FileChooser.fileNameLabelText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.fileNameLabelText"),
			"FileChooser.filesOfTypeLabelText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.filesOfTypeLabelText"),
			"FileChooser.upFolderToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.upFolderToolTipText"),
			"FileChooser.upFolderAccessibleName",
			SwingComponentsLanguage.getWidgetsString("FileChooser.upFolderAccessibleName"),
			"FileChooser.homeFolderToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.homeFolderToolTipText"),
			"FileChooser.homeFolderAccessibleName",
			SwingComponentsLanguage.getWidgetsString("FileChooser.homeFolderAccessibleName"),
			"FileChooser.newFolderToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.newFolderToolTipText"),
			"FileChooser.newFolderAccessibleNam",
			SwingComponentsLanguage.getWidgetsString("FileChooser.newFolderAccessibleNam"),
			"FileChooser.listViewButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.listViewButtonToolTipText"),
			"FileChooser.listViewButtonAccessibleName",
			SwingComponentsLanguage.getWidgetsString("FileChooser.listViewButtonAccessibleName"),
			"FileChooser.detailsViewButtonToolTipText",
			SwingComponentsLanguage.getWidgetsString("FileChooser.detailsViewButtonToolTipText"),
			"FileChooser.detailsViewButtonAccessibleName",
			SwingComponentsLanguage.getWidgetsString("FileChooser.detailsViewButtonAccessibleName")
			});
  }

  /* CONSTRUCTORS
  ---------------*/
  /**
  * Creates a JFileChooser pointing to the user's default directory.
  */
  public CATJFileChooser()
  {
    // Class initialization, including the static block, finishes before this constructor runs, so
    // the localized defaults are already in place when JFileChooser builds its UI.
    super();
  }
  /**
  * Creates a JFileChooser using the given path.
  */
  public CATJFileChooser(String currentDirectoryPath)
  {
    // The path is handed to JFileChooser unchanged; no lookup or checking happens here.
    super(currentDirectoryPath);
  }
  /**
  * Creates a JFileChooser using the given File as the path. 
  */
  public CATJFileChooser(File currentDirectory)
  {
    super(currentDirectory);
  }
  /**
  * Creates a JFileChooser using the given FileSystemView.
  */
  public CATJFileChooser(FileSystemView fileSystemView)
  {
    // The given FileSystemView supplies the roots, home directory and file display names the
    // chooser shows.
    super(fileSystemView);
  }
  /**
  * Creates a JFileChooser using the given current directory and FileSystemView.
  */
  public CATJFileChooser(File currentDirectory, FileSystemView fileSystemView)
  {
    super(currentDirectory,fileSystemView);
  }
  /**
  * Creates a JFileChooser using the given current directory path and FileSystemView.
  */
  public CATJFileChooser(String currentDirectoryPath, FileSystemView fileSystemView)
  {
    // Same as the File and FileSystemView form, but takes the starting directory as a path string.
    super(currentDirectoryPath,fileSystemView);
  }

}
