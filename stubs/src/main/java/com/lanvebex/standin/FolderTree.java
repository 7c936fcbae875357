/*
 * Part of the stand-in for the product servers (see ProductServerHost): the file system work
 * behind the tree objects that the real servers serve (CATTreeModelIDL and CATTreeModelNlsIDL),
 * done on the folder of the stand-in's settings. A file tree names folders by their full path,
 * from that folder down; a declarative tree names them by the logical name the folder is
 * declared under (CATDeclarativeManagerNls), followed by the path below it. A path outside the
 * folder can't be accessed.
 */
package com.lanvebex.standin;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.omg.CORBA.ShortHolder;

public class FolderTree
{
    /** Status of a listing: done, or the folder could not be accessed. */
    static final short DONE = 0;
    static final short NO_ACCESS = 1;

    /** Search kinds, as SearchForType numbers them. */
    static final int SEARCH_FILES = 0;
    static final int SEARCH_FOLDERS = 1;
    static final int SEARCH_ALL = 2;

    /** A search level above this one asks for the details environment; the depth is below it. */
    static final int DETAILS_LEVEL = 1000;

    private final File root;
    private final boolean declarative;
    private String filter = "";

    /**
     * A tree of the given folder; a declarative one names it by its logical name.
     */
    public FolderTree(File root, boolean declarative)
    {
        this.root = canonical(root);
        this.declarative = declarative;
    }

    /** The logical name the folder is declared under: its own name. */
    public static String declaredName(File root)
    {
        String name = canonical(root).getName();
        return (name.length() == 0) ? "ROOT" : name;
    }

    /** The real path of the folder, with forward slashes. */
    public static String realPath(File root)
    {
        return slashes(canonical(root).getPath());
    }

    /** The root: the folder's path, or, for a declarative tree, the empty path above its name. */
    public String getRoot()
    {
        return declarative ? "" : realPath(root);
    }

    /** The folders in the folder of the given path, by name. */
    public String[] getNodeList(String path, ShortHolder status)
    {
        if (declarative && isTop(path)) {
            status.value = DONE;
            return new String[] { declaredName(root) };
        }
        return list(path, true, status);
    }

    /** The files in the folder of the given path that the filter lets through, by name. */
    public String[] getLeafList(String path, ShortHolder status)
    {
        if (declarative && isTop(path)) {
            status.value = DONE;
            return new String[0];
        }
        String[] files = list(path, false, status);
        Vector kept = new Vector();
        for (int i = 0; i < files.length; i++)
            if (matches(filter, files[i]))
                kept.addElement(files[i]);
        String[] result = new String[kept.size()];
        kept.copyInto(result);
        return result;
    }

    /** The name pattern of the file lists ('*' any text, '?' one character); empty lets all through. */
    public void setFilter(String expression)
    {
        filter = (expression == null) ? "" : expression;
    }

    /**
     * The paths under the folder of lookIn whose names match the expression, of the given kind,
     * down to the given level (below 1: all levels), at most max of them (below 1: all).
     */
    public String[] query(String lookIn, String expression, int kind, int level, int max, ShortHolder status)
    {
        File folder = resolve(lookIn);
        Vector found = new Vector();
        if (folder == null || !folder.isDirectory()) {
            status.value = NO_ACCESS;
            return new String[0];
        }
        int depth = level % DETAILS_LEVEL;
        search(folder, pathOf(folder), expression, kind, (depth < 1) ? Integer.MAX_VALUE : depth, max, found);
        status.value = DONE;
        String[] result = new String[found.size()];
        found.copyInto(result);
        return result;
    }

    private void search(File folder, String path, String expression, int kind, int depth, int max, Vector found)
    {
        String[] names = folder.list();
        if (names == null)
            return;
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            if (max > 0 && found.size() >= max)
                return;
            File f = new File(folder, names[i]);
            boolean isFolder = f.isDirectory();
            boolean wanted = (kind == SEARCH_ALL) || (kind == SEARCH_FOLDERS && isFolder) || (kind == SEARCH_FILES && !isFolder)
                || (kind > SEARCH_ALL && !isFolder && !f.isFile());
            if (wanted && matches(expression, names[i]))
                found.addElement(path + names[i] + (isFolder ? "/" : ""));
            if (isFolder && depth > 1)
                search(f, path + names[i] + "/", expression, kind, depth - 1, max, found);
        }
    }

    /** The folders (or the files) of the folder of a path, sorted by name. */
    private String[] list(String path, boolean folders, ShortHolder status)
    {
        File folder = resolve(path);
        File[] entries = (folder == null) ? null : folder.listFiles();
        if (entries == null) {
            status.value = NO_ACCESS;
            return new String[0];
        }
        Vector names = new Vector();
        for (int i = 0; i < entries.length; i++)
            if (entries[i].isDirectory() == folders)
                names.addElement(entries[i].getName());
        String[] result = new String[names.size()];
        names.copyInto(result);
        Arrays.sort(result);
        status.value = DONE;
        return result;
    }

    /** The file of a path of this tree; null when the path is outside the folder. */
    File resolve(String path)
    {
        if (path == null)
            return null;
        String p = slashes(path);
        File f;
        if (declarative) {
            String name = declaredName(root);
            if (!(p.equals(name) || p.startsWith(name + "/")))
                return null;
            f = new File(root, p.substring(name.length()));
        }
        else {
            f = new File(p);
            if (!f.isAbsolute())
                f = new File(root, p);
        }
        f = canonical(f);
        String top = root.getPath();
        String fp = f.getPath();
        if (!fp.equals(top) && !fp.startsWith(top.endsWith(File.separator) ? top : top + File.separator))
            return null;
        return f;
    }

    /** The path of a folder in this tree, ending with a slash. */
    private String pathOf(File folder)
    {
        String rel = folder.getPath().substring(root.getPath().length());
        rel = slashes(rel);
        if (rel.startsWith("/"))
            rel = rel.substring(1);
        String top = declarative ? declaredName(root) : realPath(root);
        String path = (rel.length() == 0) ? top : top + (top.endsWith("/") ? "" : "/") + rel;
        return path.endsWith("/") ? path : path + "/";
    }

    private boolean isTop(String path)
    {
        return path == null || slashes(path).replace('/', ' ').trim().length() == 0;
    }

    /** Whether a name matches a pattern of '*' (any text) and '?' (one character). */
    static boolean matches(String pattern, String name)
    {
        if (pattern == null || pattern.length() == 0)
            return true;
        return matches(pattern, 0, name, 0);
    }

    private static boolean matches(String p, int pi, String s, int si)
    {
        while (pi < p.length()) {
            char c = p.charAt(pi);
            if (c == '*') {
                for (int k = si; k <= s.length(); k++)
                    if (matches(p, pi + 1, s, k))
                        return true;
                return false;
            }
            if (si >= s.length() || (c != '?' && c != s.charAt(si)))
                return false;
            pi++;
            si++;
        }
        return si == s.length();
    }

    private static String slashes(String path)
    {
        return path.replace(File.separatorChar, '/');
    }

    private static File canonical(File f)
    {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            return f.getAbsoluteFile();
        }
    }
}
