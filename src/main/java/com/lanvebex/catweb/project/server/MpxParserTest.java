/*
 * Reads a comma-separated project export line by line and builds a ProjectImpl that holds TaskImpl
 * and ResourceImpl objects. Each record's two-digit type decides its route: 50 records fill a
 * resource table, 70 records become either the project itself or a task, and 75 records attach a
 * resource ID to the task read just before them. While reading, predecessor and resource links are
 * kept only as IDs in hash tables. createProject turns them into object references once the whole
 * file has been read, so the order of records in the file matters. The constructor runs the whole
 * parse, and getProject then returns the result or null.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.DateIDL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MpxParserTest {

    /**
     * Set only when a type 70 record with task ID 0 and field 6 equal to 0 is read; if it stays
     * null, createProject drops every parsed task.
     */
    ProjectImpl  project;

    /**
     * Current input line, assigned inside Parser's read loop.
     */
    String       chaine;
    /**
     * Built from the constructor's path, and set even when that file does not exist.
     */
    public File  fichier;

    /**
     * Task ID (field 1 of a 70 record) to its TaskImpl; the project row is never stored here, and
     * a repeated ID replaces the earlier task.
     */
    Hashtable    hashTask;
    /**
     * Resource ID (field 1 of a 50 record) to its ResourceImpl; a repeated ID replaces the earlier
     * resource.
     */
    Hashtable    hashTotalResource;
    /**
     * Task ID to a Vector of resource IDs collected from the 75 records that follow that task.
     */
    Hashtable    hashResource;
    /**
     * Task ID to the Vector of predecessor IDs from interpretRelation, which is empty when the
     * task has none.
     */
    Hashtable    hashRelation;

    /**
     * Splits both the record fields and the entries of a predecessor list.
     */
    String sepString = ",";
    String affirmEn  = "Yes";
    String affirmFr  = "Oui";
    String infirmEn  = "No";
    String infirmFr  = "Non";

    //-----------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------
    public MpxParserTest(String imp) {

        // Parser fills these tables and createProject reads them, so they are created before any
        // parsing.
        hashTask = new Hashtable();
        hashTotalResource = new Hashtable();
        hashResource = new Hashtable();
        hashRelation = new Hashtable();

        System.out.println(" parse the project := " + imp);
        try {
            // Everything after the last slash is the file name and everything up to and including
            // it is the directory; a path without a slash gives index 0, an empty directory string
            // and the whole path as the name.
            int nameStart = imp.lastIndexOf("/") + 1; //location of last slash
            //which separates filename from path
            String     fileName   = imp.substring(nameStart);
            String     sourcePath = imp.substring(0, nameStart);
            System.out.println("directory source :" + sourcePath);
            File       Dir    = new File(sourcePath);
            fichier = new File(Dir, fileName);

            // A missing file only prints a message, so project stays null and getProject returns
            // null.
            if (fichier.exists() == false) {
                System.out.println("Le fichier n'existe pas");
                return;
            }
            // Any exception thrown while parsing is caught below and only logged; if it happens
            // after the project row, project is set but createProject never runs, so the project
            // has no tasks.
            this.Parser(fichier);

        } catch (Throwable e) {
            System.err.println(e.getLocalizedMessage());
            e.printStackTrace(System.err);
            System.out.println(" @ MPX Parser ECHEC");
        }
    }

    //-----------------------------------------------------------------------------------
    // Methodes
    //-----------------------------------------------------------------------------------
    public void Parser(File file) throws IOException {

        // These locals survive from one record to the next, so a field left empty in one record
        // keeps the value read from an earlier record; only predec is reset for each task record.
        String        aInfo             = null;
        String        aInfo2            = null;
        String        aInfo3            = null;
        String        aInfo4 = null;
        String        aInfo5            = null;
        String        aResource         = null;
        String        aPercent          = null;
        String        predec            = null;

        String        val               = null;

        String        nameProject       = null;

        String        aName             = null;
        // 1 while the current 70 record is the project row, reset to 0 once the project is built.
        int           projet            = 0;

        // Counts the separators seen in the current record, so it equals the index of the field
        // being read, with the record type as field 0.
        int           compteur          = 0;

        FileInputStream fileinput = new FileInputStream(file);
        BufferedReader Br        = new BufferedReader(new InputStreamReader(fileinput));

        while ((chaine = Br.readLine()) != null) {
            // The first two characters select the record type and lines starting with MP are
            // skipped; a line shorter than two characters, or one that does not start with two
            // digits, throws and ends the whole parse.
            String ident = chaine.substring(0, 2);
            if (!ident.equals("MP")) {
                int i = new Integer(ident).intValue();
                compteur = 0;

                // Separators come back as tokens so that empty fields can be counted;
                // StringTokenizer never yields an empty token, so an empty field shows up as two
                // separators in a row.
                StringTokenizer Tokenizer = new StringTokenizer(chaine, sepString, true);
                // Record types other than 50, 70 and 75 match no case and are ignored.
                switch (i) {
                    case 50: // Resource
                        // The token right after the first and third separators is consumed
                        // directly: for 50,7,x,Lab, aInfo becomes 7 and aResource becomes Lab. If
                        // one of those fields is empty, the consumed token is the next separator,
                        // and that separator is then not counted.
                        while (Tokenizer.hasMoreTokens()) {
                            val = Tokenizer.nextToken();
                            if (val.equals(sepString))
                                compteur++;
                            if (compteur == 1) {
                                aInfo = Tokenizer.nextToken();
                                System.out.println(aInfo);
                            }
                            if (compteur == 3) {
                                aResource = Tokenizer.nextToken();
                                System.out.println(aResource);
                            }
                        }
                        ResourceImpl resource = new ResourceImpl(aResource);
                        hashTotalResource.put(aInfo, resource);
                        break;

                    case 70: // Tache
                        System.out.println();
                        // Cleared for each task, so a task without a predecessor field gets an
                        // empty relation list instead of the previous task's predecessors.
                        predec = null;
                        while (Tokenizer.hasMoreTokens()) {
                            val = Tokenizer.nextToken();
                            // Here separators are skipped with continue, so every check below sees
                            // only a real field value at index compteur.
                            if (val.equals(sepString)) {
                                compteur++;
                                continue;
                            }

                            // Task ID
                            if (compteur == 1) {
                                aName = val;
                                System.out.println("ID " + aName);
                            }
                            if (compteur == 3) {
                                nameProject = val;
                                System.out.println("Name " + nameProject);
                            }
                            // The row with ID 0 and field 6 equal to 0 is taken as the project row
                            // rather than a task.
                            if (compteur == 6) {
                                if (val.equals("0") && aName.equals("0"))
                                    projet = 1;
                            }
                            // Predecessor
                            if (compteur == 8) {
                                String tmp, buffer;
                                char mark[] = new char[1];
                                mark[0] = '"';
                                String markQuote = new String(mark);

                                if (val.equals(sepString)) {
                                    compteur++;
                                    predec = null;
                                } else {
                                    // A quoted list such as "3,5" is split by the tokenizer into
                                    // "3, a separator and 5". The loop joins these back together
                                    // and strips both quotes to give 3,5, and it consumes the
                                    // inner separators without counting them, so later field
                                    // indexes stay aligned.
                                    if (val.startsWith(markQuote)) {
                                        buffer = val.substring(1);
                                        tmp = buffer;
                                        do {
                                            tmp = Tokenizer.nextToken();
                                            buffer = buffer.concat(tmp);
                                        } while (!tmp.endsWith(markQuote));
                                        predec = buffer.substring(0, buffer.length() - 1);
                                        System.out.println("pred " + predec);
                                    } else {
                                        predec = val;
                                        System.out.println(" pred " + predec);
                                    }

                                }
                            }

                            // % task completion
                            if (compteur == 18) {
                                // Drops the last character (for example the % in 50%, giving 50);
                                // a completion of 0 is passed on as -4.
                                aPercent = val.substring(0, val.length() - 1);
                                if (aPercent.equals("0"))
                                    aPercent = "-4";
                                System.out.println("% " + aPercent);
                            }

                            // Date Start Task
                            if (compteur == 9) {
                                // Fields 9 and 10 are the start and end dates, used for both the
                                // project and the tasks; fields 19 and 20 are read the same way
                                // into aInfo4 and aInfo5.
                                aInfo2 = val;
                                System.out.println("date " + aInfo2);
                            }

                            // Date End Task
                            if (compteur == 10) {
                                aInfo3 = val;
                                System.out.println("date " + aInfo3);
                            }

                            // Extra Date Start Task
                            if (compteur == 19) {
                                aInfo4 = val;
                                System.out.println("date " + aInfo4);
                            }

                            // Extra Date End Task
                            if (compteur == 20) {
                                aInfo5 = val;
                                System.out.println("date " + aInfo5);
                            }
                            if (compteur == 39) {
                                System.out.println("summary " + val);
                            }
                        }

                        // All Variables are filled, so manage them
                        if (projet == 1) {
                            // Dates come back as {month, day, two-digit year}. Years above 50 go
                            // into the 1900s and the rest, 50 included, into the 2000s, so 98
                            // becomes 1998 and 05 becomes 2005.
                            int tab[] = interpretDate(aInfo2);
                            int tab4[] = interpretDate(aInfo3);
                            if (tab[2] > 50)
                                tab[2] += 1900;
                            else
                                tab[2] += 2000;
                            if (tab4[2] > 50)
                                tab4[2] += 1900;
                            else
                                tab4[2] += 2000;

                            System.out.println("date YEAR" + tab[2]);
                            System.out.println("date MONTH" + tab[0]);
                            System.out.println("date DAY" + tab[1]);

                            // DateIDL takes day, zero-based month and year, hence tab[0] - 1:
                            // 01/15/98 gives day 15, month 0, year 1998. An NA or NC date arrives
                            // as {0,0,0} and gives day 0, month -1, year 2000.
                            project = new ProjectImpl(nameProject, "",
                                new DateIDL((short)tab[1], (short)(tab[0] - 1),
                                    (short)tab[2]), new DateIDL(
                                    (short)tab4[1], (short)(tab4[0] - 1),
                                    (short)tab4[2]));
                            System.out.println("Mpx project cree:= " + nameProject);
                            projet = 0;
                            // Copies only the resources read so far, so 50 records must come
                            // before the project row to be included.
                            allResources();
                        } else {
                            System.out.println("je suis ici avec meeting");
                            int tab2[] = interpretDate(aInfo4);
                            int tab3[] = interpretDate(aInfo5);
                            int tab[] = interpretDate(aInfo2);
                            int tab4[] = interpretDate(aInfo3);

                            // Predecessors are stored as IDs because the tasks they refer to may
                            // not have been read yet; createProject resolves them later.
                            hashRelation.put(aName, interpretRelation(predec));

                            if (tab[2] > 50)
                                tab[2] += 1900;
                            else
                                tab[2] += 2000;
                            if (tab4[2] > 50)
                                tab4[2] += 1900;
                            else
                                tab4[2] += 2000;
                            if (tab2[2] > 50)
                                tab2[2] += 1900;
                            else
                                tab2[2] += 2000;
                            if (tab3[2] > 50)
                                tab3[2] += 1900;
                            else
                                tab3[2] += 2000;

                            DateIDL startM = new DateIDL((short)tab[1],
                                (short)(tab[0] - 1), (short)tab[2]);
                            DateIDL endM   = new DateIDL((short)tab4[1],
                                (short)(tab4[0] - 1), (short)tab4[2]);
                            // aPercent comes from field 18 of this record or an earlier one; if no
                            // 70 record has supplied it yet, it is null and parseShort throws,
                            // ending the parse.
                            int percent = Short.parseShort(aPercent);

                            TaskImpl task = new TaskImpl(startM, endM,
                                nameProject, (short)percent);
                            hashTask.put(aName, task);
                        }

                        break;
                    case 75: // Affectation
                        // Same scheme as type 50: the token right after the first separator is
                        // taken as the resource ID.
                        while (Tokenizer.hasMoreTokens()) {
                            val = Tokenizer.nextToken();
                            if (val.equals(sepString))
                                compteur++;
                            if (compteur == 1)
                                aInfo = Tokenizer.nextToken();
                        }

                        // aName is still the ID from the last 70 record, so an assignment belongs
                        // to the task read just before it. A resource listed twice is added twice,
                        // and a 75 record before any 70 record uses a null key, which Hashtable
                        // rejects.
                        Object obj = hashResource.get(aName);
                        if (obj == null) {
                            Vector vec = new Vector();
                            vec.addElement(aInfo);
                            hashResource.put(aName, vec);
                        } else {
                            Vector vec = (Vector)obj;
                            vec.addElement(aInfo);
                        }
                        break;
                }
            }

        }

        // Links are resolved only after every record has been read, so a task can name a
        // predecessor that appears later in the file.
        createProject();

    }

    public void createProject() {
        // Without a project row, nothing is attached and the parsed tasks are dropped.
        if (project == null) {
            System.out.println("Aucun projet trouve");
            return;
        }
        // Hashtable key order is not file order, so tasks are appended to vecAllTasks in no
        // defined order.
        Enumeration tasks = hashTask.keys();

        while (tasks.hasMoreElements()) {
            String current = (String)tasks.nextElement();
            System.out.println("taskto " + current);
            Object task = hashTask.get(current);

            Object reli = hashRelation.get(current);
            if (reli != null) {
                Vector relis = (Vector)reli;
                Enumeration rel = relis.elements();
                while (rel.hasMoreElements()) {
                    String currentRel = (String)rel.nextElement();
                    // Each predecessor ID must name a task read from the file; otherwise obj is
                    // null and the dereference below throws NullPointerException.
                    Object obj = hashTask.get(currentRel);

                    System.out.println("taskfrom " + currentRel);

                    // One AssociatedDocImpl instance is shared by both ends: it is the
                    // predecessor's output and the current task's input.
                    AssociatedDocImpl doc = new AssociatedDocImpl();
                    ((TaskImpl)obj).vecAssoDocOut.addElement(doc);
                    ((TaskImpl)task).vecAssoDocIn.addElement(doc);

                }
            }

            Object resource = hashResource.get(current);
            if (resource != null) {
                Vector vec = (Vector)resource;
                Enumeration vecEnum = vec.elements();
                while (vecEnum.hasMoreElements()) {
                    String names = (String)vecEnum.nextElement();
                    System.out.println("resource " + names);
                    // An assigned ID with no matching 50 record gives null, and that null is still
                    // added to the task's resource list.
                    Object res = hashTotalResource.get(names);
                    ((TaskImpl)task).vecResource
                        .addElement((ResourceImpl)res);

                }
            }
            // The project row is never added here, because it was never put into hashTask.
            project.vecAllTasks.addElement((TaskImpl)task);
            System.out.println();
        }

    }

    /**
     * Splits a predecessor list on commas into task IDs, so 3,5 gives 3 and 5. An entry containing
     * D is cut before the character that precedes its last D, so 12xD gives 12; an entry whose
     * only D is its first character makes substring throw.
     */
    public Vector interpretRelation(String predec) {
        Vector res = new Vector();
        if (predec != null) {
            String sep = sepString;
            StringTokenizer tok = new StringTokenizer(predec, sep, false);
            while (tok.hasMoreTokens()) {
                String current = tok.nextToken();
                int pos = current.lastIndexOf("D");
                if (pos == -1)
                    res.addElement(current);
                else {
                    String str = current.substring(0, pos - 1);
                    res.addElement(str);
                }

            }
        }
        return res;
    }

    /**
     * Returns the slash-separated numbers in written order, which callers treat as month, day and
     * year, with no year expansion. Anything up to and including the first space is dropped, so
     * Mon 01/15/98 gives {1, 15, 98}. NA and NC give {0, 0, 0}, a null text throws, and more than
     * three parts overflow the array.
     */
    public int[] interpretDate(String text) {

	    int     pos = 0;
        int tab[] = new int[3];


        if (text.equals("NA") || text.equals("NC")) {
            System.out.println(" No dates");
        } else {

            String fin;

            int point = text.indexOf(" ");
            if (point == -1)
                fin = text;
            else
                fin = text.substring(text.indexOf(" ") + 1);
            StringTokenizer Tok = new StringTokenizer(fin, "/", false);

            while (Tok.hasMoreTokens()) {
                String nbre = Tok.nextToken();
                tab[pos] = new Integer(nbre).intValue();
                pos++;
            }
        }
        return tab;
    }

    /**
     * Adds every parsed resource to the project's vecResource in Hashtable order; it is called
     * once, right after the project row is built.
     */
    public void allResources() {

        Enumeration resches = hashTotalResource.elements();
        while (resches.hasMoreElements()) {
            ResourceImpl cur = (ResourceImpl)resches.nextElement();
            project.vecResource.addElement(cur);
        }
    }

    /**
     * Null when the file was missing, had no project row, or failed before the project row.
     */
    public ProjectImpl getProject() {
        return project;
    }
}
