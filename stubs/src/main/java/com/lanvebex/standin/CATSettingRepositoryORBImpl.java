/*
 * Part of the stand-in for the product servers (see ProductServerHost): a setting repository
 * (CATSettingRepositoryORB) of a launched server. It holds the settings it is given, as the
 * marshalled bytes the client sends, and keeps them in its folder, one file per setting, when it
 * is saved; it starts from the settings saved there.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.MarshalledSettingHolder;
import com.lanvebex.catweb.base.catlet.model._CATSettingRepositoryORBImplBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

public class CATSettingRepositoryORBImpl extends _CATSettingRepositoryORBImplBase
{
    /** Status of an operation: done, or failed (an unknown setting, a folder that can't be used). */
    static final short DONE = 0;
    static final short FAILED = 1;

    /** Suffix of the files of the settings. */
    static final String SUFFIX = ".setting";

    private File folder;
    private final Hashtable settings = new Hashtable();
    private final Vector deleted = new Vector();

    public CATSettingRepositoryORBImpl(File folder)
    {
        this.folder = folder;
        load();
    }

    public synchronized short writeSetting(String settingName, byte[] marshalledSetting)
    {
        if (settingName == null || marshalledSetting == null)
            return FAILED;
        settings.put(settingName, marshalledSetting);
        deleted.removeElement(settingName);
        return DONE;
    }

    public synchronized short readSetting(String settingName, MarshalledSettingHolder marshalledSetting)
    {
        byte[] value = (settingName == null) ? null : (byte[]) settings.get(settingName);
        marshalledSetting.value = (value == null) ? new byte[0] : value;
        return (value == null) ? FAILED : DONE;
    }

    public synchronized short deleteSetting(String settingName)
    {
        if (settingName == null || settings.remove(settingName) == null)
            return FAILED;
        deleted.addElement(settingName);
        return DONE;
    }

    /** Writes the settings to the folder and removes the files of the deleted ones. */
    public synchronized short saveRepository()
    {
        if (!folder.isDirectory() && !folder.mkdirs())
            return FAILED;
        for (int i = 0; i < deleted.size(); i++)
            new File(folder, fileName((String) deleted.elementAt(i))).delete();
        deleted.removeAllElements();
        Enumeration names = settings.keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            try {
                OutputStream out = new FileOutputStream(new File(folder, fileName(name)));
                try {
                    out.write((byte[]) settings.get(name));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                return FAILED;
            }
        }
        return DONE;
    }

    public synchronized short getRepositoryDirectory(StringHolder repositoryName)
    {
        repositoryName.value = folder.getPath();
        return DONE;
    }

    public short doesRepositoryDirectoryExist(String repositoryDirectory, BooleanHolder exists)
    {
        exists.value = repositoryDirectory != null && new File(repositoryDirectory).isDirectory();
        return DONE;
    }

    /** Moves the repository to another folder, taking the settings saved there. */
    public synchronized short setRepositoryDirectory(String newRepositoryDirectory)
    {
        if (newRepositoryDirectory == null || newRepositoryDirectory.length() == 0)
            return FAILED;
        folder = new File(newRepositoryDirectory).getAbsoluteFile();
        settings.clear();
        deleted.removeAllElements();
        load();
        return DONE;
    }

    private void load()
    {
        String[] names = folder.list();
        if (names == null)
            return;
        for (int i = 0; i < names.length; i++) {
            if (!names[i].endsWith(SUFFIX))
                continue;
            try {
                settings.put(settingName(names[i]), CATStreamerNlsIDLImpl.read(new File(folder, names[i])));
            } catch (IOException e) {
            }
        }
    }

    /** Setting names may hold any character; the file name keeps letters, digits, '.', '-' and '_'. */
    static String fileName(String settingName)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < settingName.length(); i++) {
            char c = settingName.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_')
                b.append(c);
            else
                b.append('%').append(Integer.toHexString(0x10000 | c).substring(1));
        }
        return b.append(SUFFIX).toString();
    }

    static String settingName(String fileName)
    {
        String s = fileName.substring(0, fileName.length() - SUFFIX.length());
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 4 < s.length()) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            }
            else
                b.append(c);
        }
        return b.toString();
    }
}
