/*
 * Gives the 3DVIA Composer project operations used with VPM on the client. Tool lookup reads the
 * 3DVIA settings and then the Windows registry and reduces a command line to its executable.
 * Project archives are made by zipping the project file's directory and restored by unzipping next
 * to the archive, while analyseProject and storeProject upload or name a file and run one action
 * of the server's static command, reading the answer from _Result.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.browser.Win32Registry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Services for the 3DVIA Composer projects stored in VPM.
 * <p>
 * A stored project ("3dviaProj" document) is a zip archive of the directory holding the
 * Composer project file (.smgProj) and the files next to it, with paths relative to that
 * directory. The server side is reached through the "StableIDMgt3DVIA" static command, as the
 * other 3DVIA services of {@link vpmDataServices}.
 */
public class vpm3DVIAServices
{
  private static Trace trace = Trace.getInstance("VPM1-3DVIA");

  /** Extension of the stored project archives. */
  public static final String PROJECT_EXTENSION = "3dviaProj";

  /** Extension of the Composer project files. */
  public static final String COMPOSER_PROJECT_EXTENSION = "smgProj";

  /** Result of {@link #analyseProject} when the project was read. */
  public static final int PROJECT_ANALYSED = -1;

  private static final String COMMAND = "StableIDMgt3DVIA";
  private static final String CATEGORY = "Static_VPM1";

  // ----------------------------------------------------------------------------------------
  // Paths of the 3DVIA tools
  // ----------------------------------------------------------------------------------------

  /**
   * The 3DVIA Sync executable registered on this machine for the batch files (".seeb"), without
   * quotes nor arguments; null when none is registered.
   */
  public static String getBatchPath()
  {
    // The registry is followed link by link: the type of ".seeb" (its content type, else its
    // default value), then the key holding that type, then its default value as the application
    // name, then that application's open command; any missing link leaves the path null.
    String exePath = null;
    try {
      Win32Registry registry = Win32Registry.get();
      if (registry != null) {
        String sMime = registry.queryValue("Content Type", ".seeb");
        if (sMime == null)
          sMime = registry.queryValue("", ".seeb");
        if (sMime != null) {
          String extKey = registry.findKeyForValue(sMime);
          if (extKey != null) {
            String appName = registry.queryValue("", extKey);
            if (appName != null)
              exePath = registry.queryValue("", appName + "\\shell\\open\\command");
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The registered command holds the executable followed by its arguments, so only the first
    // token is kept; for "\"C:\Tools\Sync.exe\" \"%1\"" this gives C:\Tools\Sync.exe.
    exePath = firstToken(exePath);
    trace.println("getBatchPath = " + exePath);
    return exePath;
  }

  /**
   * The 3DVIA Sync executable to use: the one set in the 3DVIA settings when it still exists,
   * else the registered one; null when there is none.
   */
  public static String getPathSync()
  {
    String path = null;
    // The setting is used only when the settings repository is usable, the read worked, the value
    // is not empty and the file still exists; otherwise the registered executable is looked up.
    if (SettingMngt.isSettingOK(SmgExportSettingsInterface.REPOSITORY, false)) {
      SettingMngt s = SettingMngt.readString(SmgExportSettingsInterface.pathSyncKey);
      if (s.read_succeded && s.string_value != null && s.string_value.length() > 0
          && new File(s.string_value).exists())
        path = s.string_value;
    }
    if (path == null)
      path = getBatchPath();
    return path;
  }

  /** The first token of a command line, without its quotes; null for null or an empty line. */
  static String firstToken(String commandLine)
  {
    if (commandLine == null)
      return null;
    String[] tokens = new CommandTokenizer(commandLine).getTokens();
    if (tokens.length == 0)
      return null;
    // Every double quote in the token is removed, so a quoted path comes back bare; a token made
    // only of quotes gives null.
    String exe = tokens[0].replaceAll(Matcher.quoteReplacement("\""), "");
    return exe.length() == 0 ? null : exe;
  }

  // ----------------------------------------------------------------------------------------
  // Project archives
  // ----------------------------------------------------------------------------------------

  /**
   * Builds the project archive of a Composer project file: every file of the project file's
   * directory (sub-directories included, archives excluded) goes into
   * "&lt;project name&gt;.3dviaProj" in the temporary directory.
   *
   * @param projectFile the .smgProj file, URL-encoded or not
   * @return the URL-encoded path of the archive, or null when it could not be written
   */
  public static String create3DVPrjFromFile(String projectFile)
  {
    trace.println("create3DVPrjFromFile " + projectFile);
    if (projectFile == null)
      return null;
    // The name may arrive URL-encoded; when decoding gives null, the raw text is used as the path.
    String decoded = vpmStringServices.decode(projectFile);
    File project = new File(decoded != null ? decoded : projectFile);
    if (!project.isFile())
      return null;
    File dir = project.getAbsoluteFile().getParentFile();
    String name = project.getName();
    // Only the last extension is removed, and a name starting with its only dot is kept whole:
    // "a.b.smgProj" gives "a.b", ".smgProj" stays ".smgProj".
    int dot = name.lastIndexOf('.');
    if (dot > 0)
      name = name.substring(0, dot);
    // The archive goes into the temporary directory under the project name, so an earlier archive
    // of the same name is overwritten.
    File archive = new File(System.getProperty("java.io.tmpdir"), name + "." + PROJECT_EXTENSION);
    try {
      // The whole directory of the project file is zipped, not only the project file.
      zipDirectory(dir, archive);
    } catch (IOException e) {
      e.printStackTrace();
      // A half-written archive is deleted so that a failure leaves no truncated file behind.
      archive.delete();
      return null;
    }
    return vpmStringServices.encode(archive.getAbsolutePath());
  }

  /**
   * Extracts a project archive into the directory that holds it. Entries that would land outside
   * that directory are skipped.
   */
  public static void restore3DVPrj(String archivePath)
  {
    trace.println("restore3DVPrj " + archivePath);
    File archive = new File(archivePath);
    // Files are extracted next to the archive; an I/O error is only printed, so callers are not
    // told, and files extracted before the error stay.
    File dir = archive.getAbsoluteFile().getParentFile();
    try {
      unzip(archive, dir);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads a Composer project on the server ("3DVIA_AnalyseProject"): the project file is sent,
   * and the server answers with the id of the PSN graph it opened for the project followed by
   * the UUIDs of the project's nodes.
   *
   * @param projectFile the .smgProj file
   * @param returnInfos receives, on success, the graph id (String), the project's nodes
   *        (PELeaf[]) and the export directory (the project's directory, with its separator)
   * @return {@link #PROJECT_ANALYSED} on success, 0 otherwise
   */
  public static int analyseProject(String projectFile, Vector returnInfos)
  {
    trace.println("analyseProject " + projectFile);
    File project = new File(projectFile);
    if (!project.isFile())
      return 0;

    vpmFileServices files = new vpmFileServices();
    // The project file is uploaded to the server's temporary directory first, because the action
    // takes the server file name, not the local path.
    vpmFileResult upload = files.uploadDocumentFromName(projectFile, vpmFileServices.getTempDir(), false);
    if (upload == null || upload.getFileName() == null)
      return 0;

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    input.put("_Command", "3DVIA_AnalyseProject");
    input.put("_ObjectList", new PAList(PAList.STRING, new String[] { upload.getFileName() }));
    // A one-element array is preset so that _Result always has a value to read; the result of
    // executeCommand is not checked, only _Result decides success.
    output.put("_Result", new String[1]);
    vpmPAMServices.getPAM().executeCommand(COMMAND, CATEGORY, input, output);

    String[] res = (String[]) output.get("_Result");
    // An empty or missing first element means the server could not open the project.
    if (res == null || res.length < 1 || res[0] == null || res[0].length() == 0)
      return 0;

    // The first element is the graph id and the rest are node UUIDs: {g, u1, u2} gives the UUIDs
    // {u1, u2}.
    String[] uuids = new String[res.length - 1];
    System.arraycopy(res, 1, uuids, 0, uuids.length);
    // With no UUID the node list is empty and no query is made.
    PELeaf[] selection = uuids.length > 0 ? vpmQueryServices.queryFromUUID(uuids) : new PELeaf[0];

    // Callers read returnInfos by position, so the order graph id, nodes, then directory must stay
    // as it is.
    returnInfos.add(res[0]);
    returnInfos.add(selection != null ? selection : new PELeaf[0]);
    returnInfos.add(project.getAbsoluteFile().getParent() + File.separator);
    return PROJECT_ANALYSED;
  }

  /**
   * Stores an uploaded project archive as the 3DVIA project of a part ("3DVIA_StoreProject").
   *
   * @param part the part the project belongs to
   * @param uploadedFile the server name of the uploaded archive
   * @return true when the server accepted it
   */
  public static boolean storeProject(PELeaf part, String uploadedFile)
  {
    trace.println("storeProject " + uploadedFile);
    if (part == null || uploadedFile == null)
      return false;
    // The UUID list is made for a one-part selection, and its first entry is that part's UUID.
    String[] uuid = vpmTreeServices.getUuidListForSelection(new PELeaf[] { part });

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    input.put("_Command", "3DVIA_StoreProject");
    input.put("_ObjectList", new PAList(PAList.STRING, new String[] { uploadedFile, uuid[0] }));
    output.put("_Result", new String[1]);
    vpmPAMServices.getPAM().executeCommand(COMMAND, CATEGORY, input, output);

    String[] res = (String[]) output.get("_Result");
    // The server answers "0" for success; any other answer, or none, gives false.
    return res != null && res.length > 0 && "0".equals(res[0]);
  }

  /** Deletes everything inside a directory, keeping the directory itself. */
  public static void cleanDir(String dirPath)
  {
    if (dirPath == null)
      return;
    File[] content = new File(dirPath).listFiles();
    for (int i = 0; content != null && i < content.length; i++) {
      // A sub-directory is emptied before its own delete, since a directory that still holds files
      // cannot be deleted; a failed delete is logged and the loop goes on.
      if (content[i].isDirectory())
        cleanDir(content[i].getPath());
      if (!content[i].delete())
        trace.println("cannot delete " + content[i]);
    }
  }

  // ----------------------------------------------------------------------------------------
  // Zip helpers
  // ----------------------------------------------------------------------------------------

  static void zipDirectory(File dir, File archive) throws IOException
  {
    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(archive)));
    try {
      // The empty prefix makes every entry path relative to the directory; the archive's own path
      // is passed so that it is left out when it lies inside that directory.
      addToZip(out, dir, "", archive.getAbsoluteFile());
    } finally {
      out.close();
    }
  }

  private static void addToZip(ZipOutputStream out, File dir, String prefix, File archive) throws IOException
  {
    File[] content = dir.listFiles();
    for (int i = 0; content != null && i < content.length; i++) {
      File f = content[i];
      if (f.isDirectory()) {
        // Directories get no entry of their own, only their files with a path using "/", so an
        // empty directory is not stored in the archive.
        addToZip(out, f, prefix + f.getName() + "/", archive);
      } else if (!f.getAbsoluteFile().equals(archive) && !f.getName().endsWith("." + PROJECT_EXTENSION)) {
        out.putNextEntry(new ZipEntry(prefix + f.getName()));
        InputStream in = new BufferedInputStream(new FileInputStream(f));
        try {
          copy(in, out);
        } finally {
          in.close();
        }
        out.closeEntry();
      }
    }
  }

  static void unzip(File archive, File destDir) throws IOException
  {
    ZipFile zip = new ZipFile(archive);
    try {
      // The separator is appended so that a sibling directory sharing the prefix, such as "out2"
      // next to "out", does not pass the check; canonical paths resolve ".." in entry names before
      // the comparison.
      String root = destDir.getCanonicalPath() + File.separator;
      Enumeration entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        File target = new File(destDir, entry.getName());
        if (!target.getCanonicalPath().startsWith(root)) {
          trace.println("Zip entry skipped, outside of destination: " + entry.getName());
          continue;
        }
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        // Parent directories are created for each file because the archive may hold no directory
        // entries, as addToZip never writes them.
        target.getParentFile().mkdirs();
        InputStream in = zip.getInputStream(entry);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
          copy(in, out);
        } finally {
          in.close();
          out.close();
        }
      }
    } finally {
      zip.close();
    }
  }

  private static void copy(InputStream in, OutputStream out) throws IOException
  {
    byte[] buf = new byte[8192];
    int n;
    // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 8192
    // bytes is written as read.
    while ((n = in.read(buf)) > 0)
      out.write(buf, 0, n);
  }
}
