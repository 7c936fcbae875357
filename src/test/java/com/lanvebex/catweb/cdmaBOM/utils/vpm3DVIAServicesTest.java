/*
 * Round-trips a Composer project through create3DVPrjFromFile and restore3DVPrj inside a fresh
 * temporary folder. It also checks that a missing project gives null, and that a zip entry
 * climbing out of the download folder is not written. Paths cross the create call in
 * vpmStringServices' encoded form: the project path goes in encoded and the archive path comes
 * back encoded. Every test builds its files under the per-test folder that setUp makes and
 * tearDown empties and removes.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 3DVIA projects stored in VPM: the archive built from a Composer project is restored, next to
 * the downloaded archive, as the project it was built from.
 */
public class vpm3DVIAServicesTest
{
    private File work;

    @Before
    public void setUp() throws Exception
    {
        // A new, uniquely named temporary folder for each test, so no test sees another test's
        // files.
        work = Files.createTempDirectory("vpm3dvia").toFile();
    }

    @After
    public void tearDown()
    {
        // cleanDir empties the folder first, because File.delete only removes an empty directory;
        // otherwise it returns false rather than throwing.
        vpm3DVIAServices.cleanDir(work.getPath());
        work.delete();
    }

    private static File write(File f, String content) throws Exception
    {
        // Creates any missing parent folders, so nested names such as views/front.smgView can be
        // written in one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void aProjectArchiveRestoresTheProjectFiles() throws Exception
    {
        File project = new File(work, "project");
        File smgProj = write(new File(project, "Engine.smgProj"), "<Project/>");
        write(new File(project, "Engine.smg"), "geometry");
        write(new File(project, "views/front.smgView"), "front");

        // The input is the path of the .smgProj file; its sibling file and its views subfolder are
        // expected to be packed along with it.
        String encoded = vpm3DVIAServices.create3DVPrjFromFile(vpmStringServices.encode(smgProj.getPath()));
        assertNotNull(encoded);
        File archive = new File(vpmStringServices.decode(encoded));
        assertTrue(archive.getName().endsWith(".3dviaProj"));

        File download = new File(work, "download");
        download.mkdirs();
        File zip = new File(download, "3dviaProj.zip");
        // The archive is copied under the name the download uses and the original is deleted, so
        // the restore can only read from the copy.
        Files.copy(archive.toPath(), zip.toPath());
        archive.delete();

        // The project is expected to come back next to the zip, inside download, keeping the
        // relative views subfolder.
        vpm3DVIAServices.restore3DVPrj(zip.getPath());

        assertEquals("<Project/>", read(new File(download, "Engine.smgProj")));
        assertEquals("geometry", read(new File(download, "Engine.smg")));
        assertEquals("front", read(new File(download, "views/front.smgView")));
    }

    @Test
    public void noArchiveForAMissingProject()
    {
        assertNull(vpm3DVIAServices.create3DVPrjFromFile(new File(work, "none.smgProj").getPath()));
    }

    @Test
    public void entriesLeavingTheFolderAreNotRestored() throws Exception
    {
        File download = new File(work, "download");
        download.mkdirs();
        File zip = new File(download, "3dviaProj.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Written as is, an entry whose name walks one level up would land in work itself, which
        // the assertion below checks.
        out.putNextEntry(new ZipEntry("../outside.txt"));
        out.write("x".getBytes());
        out.closeEntry();
        out.putNextEntry(new ZipEntry("inside.txt"));
        out.write("y".getBytes());
        out.closeEntry();
        out.close();

        vpm3DVIAServices.restore3DVPrj(zip.getPath());

        assertFalse(new File(work, "outside.txt").exists());
        // The well-formed entry in the same archive is still restored, so the bad entry does not
        // stop the rest.
        assertEquals("y", read(new File(download, "inside.txt")));
    }
}
