/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). Its store: the objects the clients gave it, kept in memory and written back, after each
 * change, to the file objects.txt of its data folder (read at start). The server manager starts a
 * host per client and shell, all on the same folder, so a command runs between lock() and
 * unlock(), which hold the folder's lock file and read the file again when another host has
 * written it since. It answers what the commands ask: an object by uuid, the objects aggregated under one (expand), the objects of a type
 * whose attributes match a filter (query), and it creates, changes, removes and locks them.
 *
 * The file holds one block per object, in the order they were created:
 *   object <uuid>
 *   type <type>            (and derived, name, env, xtype, ref, father, lock when set)
 *   attr <name> <kind> <value>...
 *   end
 * Every word after the key is URL-encoded (UTF-8), so values may hold blanks and line ends.
 *
 * A change listener, when one is set, is told between lock() and unlock() which objects the work
 * done meanwhile changed, added, removed, locked or unlocked.
 */
package com.lanvebex.standin.productdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileLock;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProductDataStore
{
    /** The name of the file of the store in its data folder. */
    public static final String FILE_NAME = "objects.txt";

    /** One condition of a query: an attribute, an operator of the client's filters, its operands. */
    public static class Condition
    {
        public final String attribute;
        public final String operator;
        public final String[] operands;

        public Condition(String attribute, String operator, String[] operands)
        {
            this.attribute = attribute;
            this.operator = (operator == null) ? "" : operator.trim().toUpperCase();
            this.operands = (operands == null) ? new String[0] : operands;
        }
    }

    /** What a store tells of the changes made to its objects while its lock was held. */
    public interface ChangeListener
    {
        /**
         * Called by unlock(), before the lock is released, with the objects changed (as they are
         * now), added, removed (as they were), locked and unlocked since lock(); the listener may
         * change the store in turn.
         */
        void objectsChanged(ProductDataStore store, StoredObject[] modified, StoredObject[] added, StoredObject[] removed,
                            StoredObject[] locked, StoredObject[] unlocked) throws IOException;
    }

    private final File folder;
    private ChangeListener listener = null;
    /** While the lock is held and a listener is set: uuid to the object and to its text at lock(). */
    private Hashtable objectsBefore = null;
    private Hashtable textsBefore = null;
    /** uuid to object. */
    private final Hashtable objects = new Hashtable();
    /** The uuids in creation order. */
    private final Vector order = new Vector();
    private final SecureRandom random = new SecureRandom();
    /** The first line of the file when this store last read or wrote it; each write makes a new one. */
    private String fileStamp = null;
    /** The lock file of the folder, and its lock while a command runs. */
    private RandomAccessFile lockFile = null;
    private FileLock folderLock = null;

    /**
     * A store on a data folder: the objects of its file are read now, and every change is written
     * back to it. With a null folder the store lives in memory only.
     */
    public ProductDataStore(File folder) throws IOException
    {
        this.folder = folder;
        if (folder != null) {
            if (!folder.isDirectory() && !folder.mkdirs())
                throw new IOException("cannot create the data folder " + folder);
            reload();
        }
    }

    /**
     * Takes the lock of the data folder, which the hosts on it share, and reads the file again if
     * another host has written it since this store last did; to be released with unlock.
     */
    public synchronized void lock() throws IOException
    {
        if (folder != null && folderLock == null) {
            lockFile = new RandomAccessFile(new File(folder, FILE_NAME + ".lock"), "rw");
            folderLock = lockFile.getChannel().lock();
            String stamp = stamp(new File(folder, FILE_NAME));
            if (stamp == null ? fileStamp != null : !stamp.equals(fileStamp))
                reload();
        }
        if (listener != null && objectsBefore == null) {
            objectsBefore = new Hashtable();
            textsBefore = new Hashtable();
            for (int i = 0; i < order.size(); i++) {
                StoredObject object = (StoredObject) objects.get(order.elementAt(i));
                objectsBefore.put(object.getUUID(), object);
                textsBefore.put(object.getUUID(), text(object));
            }
        }
    }

    /** Tells the listener what changed since lock(), then releases the lock of the data folder. */
    public synchronized void unlock() throws IOException
    {
        try {
            if (objectsBefore != null) {
                Hashtable before = objectsBefore;
                Hashtable texts = textsBefore;
                objectsBefore = null;
                textsBefore = null;
                tellChanges(before, texts);
            }
        } finally {
            if (folderLock != null) {
                try {
                    folderLock.release();
                } finally {
                    folderLock = null;
                    lockFile.close();
                    lockFile = null;
                }
            }
        }
    }

    /** Sets the listener told of the changes made while the lock is held; null for none. */
    public synchronized void setChangeListener(ChangeListener listener)
    {
        this.listener = listener;
    }

    private void tellChanges(Hashtable before, Hashtable texts) throws IOException
    {
        Vector modified = new Vector();
        Vector added = new Vector();
        Vector removed = new Vector();
        Vector locked = new Vector();
        Vector unlocked = new Vector();
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            StoredObject old = (StoredObject) before.get(object.getUUID());
            if (old == null) {
                added.addElement(object);
                continue;
            }
            String text = (String) texts.get(object.getUUID());
            String now = text(object);
            if (!lockOf(text).equals(lockOf(now))) {
                if (lockOf(now).length() > 0)
                    locked.addElement(object);
                else
                    unlocked.addElement(object);
            }
            if (!contentOf(text).equals(contentOf(now)))
                modified.addElement(object);
        }
        for (Enumeration e = before.elements(); e.hasMoreElements();) {
            StoredObject old = (StoredObject) e.nextElement();
            if (!objects.containsKey(old.getUUID()))
                removed.addElement(old);
        }
        if (modified.size() + added.size() + removed.size() + locked.size() + unlocked.size() > 0)
            listener.objectsChanged(this, toArray(modified), toArray(added), toArray(removed), toArray(locked), toArray(unlocked));
    }

    /** The text of an object: its lock on the first line, then all it holds. */
    private static String text(StoredObject object)
    {
        StringBuffer text = new StringBuffer();
        text.append(object.getLockedBy() == null ? "" : object.getLockedBy()).append('\n');
        text.append(object.getType()).append('|').append(object.getDerivedType()).append('|').append(object.getName())
            .append('|').append(object.getEnvironment()).append('|').append(object.getReference()).append('|')
            .append(object.getFather());
        String[] names = object.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            AttributeValue value = object.getAttribute(names[i]);
            text.append('|').append(names[i]).append('=').append(value.getKind());
            String[] values = value.getTexts();
            for (int k = 0; k < values.length; k++)
                text.append(',').append(encode(values[k]));
        }
        return text.toString();
    }

    private static String lockOf(String text)
    {
        return text.substring(0, text.indexOf('\n'));
    }

    private static String contentOf(String text)
    {
        return text.substring(text.indexOf('\n') + 1);
    }

    private void reload() throws IOException
    {
        objects.clear();
        order.removeAllElements();
        File file = new File(folder, FILE_NAME);
        if (file.isFile())
            load(file);
        fileStamp = stamp(file);
    }

    /** The first line of a file, or null when there is none. */
    private static String stamp(File file) throws IOException
    {
        if (!file.isFile())
            return null;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            return in.readLine();
        } finally {
            in.close();
        }
    }

    public File getFolder()
    {
        return folder;
    }

    // ------------------------------------------------------------------
    // Reading

    public synchronized StoredObject get(String uuid)
    {
        return (uuid == null) ? null : (StoredObject) objects.get(uuid);
    }

    public synchronized StoredObject get(byte[] uuid)
    {
        return (uuid == null || uuid.length == 0) ? null : get(toHex(uuid));
    }

    public synchronized int size()
    {
        return order.size();
    }

    /** All the objects, in creation order. */
    public synchronized StoredObject[] list()
    {
        StoredObject[] list = new StoredObject[order.size()];
        for (int i = 0; i < list.length; i++)
            list[i] = (StoredObject) objects.get(order.elementAt(i));
        return list;
    }

    /** The objects aggregated under an object, in creation order. */
    public synchronized StoredObject[] children(String uuid)
    {
        Vector children = new Vector();
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            if (uuid.equals(object.getFather()))
                children.addElement(object);
        }
        return toArray(children);
    }

    /** The objects that are built on an object (its instances, its versions). */
    public synchronized StoredObject[] builtOn(String uuid)
    {
        Vector users = new Vector();
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            if (uuid.equals(object.getReference()))
                users.addElement(object);
        }
        return toArray(users);
    }

    /** The objects of one of the types that are aggregated under nothing. */
    public synchronized StoredObject[] roots(String[] types)
    {
        Vector roots = new Vector();
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            if (object.getFather() == null && isOneOf(object, types))
                roots.addElement(object);
        }
        return toArray(roots);
    }

    /**
     * The path of an object as the client's XNodes hold it: the objects it is built on, first the
     * farthest, and the object last.
     */
    public synchronized StoredObject[] path(StoredObject object)
    {
        Vector path = new Vector();
        StoredObject current = object;
        while (current != null && !path.contains(current)) {
            path.insertElementAt(current, 0);
            current = get(current.getReference());
        }
        return toArray(path);
    }

    /**
     * The objects of the given types (any type when none is given) that meet every condition, in
     * creation order.
     */
    public synchronized StoredObject[] query(String[] types, Condition[] conditions, boolean caseSensitive)
    {
        Vector found = new Vector();
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            if (types != null && types.length > 0 && !isOneOf(object, types))
                continue;
            boolean matches = true;
            for (int c = 0; conditions != null && c < conditions.length && matches; c++)
                matches = matches(object, conditions[c], caseSensitive);
            if (matches)
                found.addElement(object);
        }
        return toArray(found);
    }

    /** Whether an object meets one condition. */
    public static boolean matches(StoredObject object, Condition condition, boolean caseSensitive)
    {
        AttributeValue value = object.getAttribute(condition.attribute);
        String[] texts = (value == null) ? new String[0] : value.getTexts();
        // The search panels send the operator names of DefineFilterUtilBase ("IS NOT NULL",
        // "START WITH"...): they are read without their spaces.
        String op = condition.operator.replace(" ", "");
        if (op.equals("NULL") || op.equals("ISNULL"))
            return isEmpty(texts);
        if (op.equals("ISNOTNULL") || op.equals("NOTNULL"))
            return !isEmpty(texts);
        if (op.equals("LASTVERSION"))
            return true;
        if (condition.operands.length == 0)
            return true;
        // The other negations ("NOT START WITH", "NOT IN"...): the operator without NOT, negated.
        if (op.startsWith("NOT") && !op.equals("NOTEQUAL") && !op.equals("NOTLIKE"))
            return !matches(object, new Condition(condition.attribute, op.substring(3), condition.operands), caseSensitive);
        if (op.equals("NE") || op.equals("NOTEQUAL") || op.equals("NOTLIKE")) {
            for (int i = 0; i < texts.length; i++)
                if (like(texts[i], condition.operands[0], caseSensitive))
                    return false;
            return true;
        }
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            if (op.equals("IN")) {
                for (int k = 0; k < condition.operands.length; k++)
                    if (like(text, condition.operands[k], caseSensitive))
                        return true;
            }
            else if (op.equals("BETWEEN")) {
                if (condition.operands.length > 1 && compare(text, condition.operands[0]) >= 0
                    && compare(text, condition.operands[1]) <= 0)
                    return true;
            }
            else if (op.equals("LT") || op.equals("LESS") || op.equals("ISLOWER")) {
                if (compare(text, condition.operands[0]) < 0)
                    return true;
            }
            else if (op.equals("LE") || op.equals("ISLOWEROREQUAL")) {
                if (compare(text, condition.operands[0]) <= 0)
                    return true;
            }
            else if (op.equals("GT") || op.equals("GREATER") || op.equals("ISGREATER")) {
                if (compare(text, condition.operands[0]) > 0)
                    return true;
            }
            else if (op.equals("GE") || op.equals("ISGREATEROREQUAL")) {
                if (compare(text, condition.operands[0]) >= 0)
                    return true;
            }
            else if (op.equals("STARTWITH")) {
                if (like(text, condition.operands[0] + "*", caseSensitive))
                    return true;
            }
            else if (op.equals("ENDWITH")) {
                if (like(text, "*" + condition.operands[0], caseSensitive))
                    return true;
            }
            // EQUAL, EQ, =, LIKE and the empty operator: the operand, with * or % for any text.
            else if (like(text, condition.operands[0], caseSensitive))
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Changing

    /** A new uuid, 16 random bytes in hexadecimal. */
    public synchronized String newUUID()
    {
        byte[] bytes = new byte[16];
        String uuid;
        do {
            random.nextBytes(bytes);
            uuid = toHex(bytes);
        } while (objects.containsKey(uuid));
        return uuid;
    }

    /** Adds an object (its uuid must be new) and writes the store back. */
    public synchronized void add(StoredObject object) throws IOException
    {
        if (objects.containsKey(object.getUUID()))
            throw new IllegalArgumentException("object " + object.getUUID() + " is already stored");
        objects.put(object.getUUID(), object);
        order.addElement(object.getUUID());
        save();
    }

    /** Writes the store back after a change of the objects it holds. */
    public synchronized void changed() throws IOException
    {
        save();
    }

    /**
     * The reason why an object cannot be removed, or null when it can: no object outside it may
     * be built on it or on what is aggregated under it.
     */
    public synchronized String checkRemove(String uuid)
    {
        Vector removed = new Vector();
        collect(uuid, removed);
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            if (object.getReference() != null && removed.contains(object.getReference())
                && !removed.contains(object.getUUID()))
                return object.getName() + " (" + object.getType() + ") is built on "
                       + get(object.getReference()).getName();
        }
        return null;
    }

    /**
     * Removes an object and the objects aggregated under it, when checkRemove allows it, and
     * writes the store back; returns the removed objects (none if it was refused or unknown).
     */
    public synchronized StoredObject[] remove(String uuid) throws IOException
    {
        if (get(uuid) == null || checkRemove(uuid) != null)
            return new StoredObject[0];
        Vector removed = new Vector();
        collect(uuid, removed);
        StoredObject[] list = new StoredObject[removed.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = (StoredObject) objects.remove(removed.elementAt(i));
            order.removeElement(removed.elementAt(i));
        }
        save();
        return list;
    }

    /**
     * Locks an object for a user; false when another user holds its lock.
     */
    public synchronized boolean lock(String uuid, String user) throws IOException
    {
        StoredObject object = get(uuid);
        if (object == null)
            return false;
        if (object.getLockedBy() != null && !object.getLockedBy().equals(user))
            return false;
        object.setLockedBy(user);
        save();
        return true;
    }

    /**
     * Releases the lock of an object held by a user; false when another user holds it.
     */
    public synchronized boolean unlock(String uuid, String user) throws IOException
    {
        StoredObject object = get(uuid);
        if (object == null)
            return false;
        if (object.getLockedBy() != null && !object.getLockedBy().equals(user))
            return false;
        object.setLockedBy(null);
        save();
        return true;
    }

    // ------------------------------------------------------------------
    // File

    private void load(File file) throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            StoredObject[] list = readObjects(in, file.getPath());
            for (int i = 0; i < list.length; i++) {
                objects.put(list[i].getUUID(), list[i]);
                order.addElement(list[i].getUUID());
            }
        } finally {
            in.close();
        }
    }

    /** Reads the object blocks of a text, in the form of the file of the store. */
    static StoredObject[] readObjects(BufferedReader in, String source) throws IOException
    {
        Vector list = new Vector();
        StoredObject object = null;
        String line;
        int number = 0;
        while ((line = in.readLine()) != null) {
            number++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            StringTokenizer words = new StringTokenizer(line, " ");
            String key = words.nextToken();
            String[] args = new String[words.countTokens()];
            for (int i = 0; i < args.length; i++)
                args[i] = decode(words.nextToken());
            if (key.equals("object")) {
                if (args.length < 1)
                    throw new IOException(source + ":" + number + ": object without uuid");
                object = new StoredObject(args[0], null);
            }
            else if (object == null)
                throw new IOException(source + ":" + number + ": " + key + " outside an object");
            else if (key.equals("type"))
                object.setType(arg(args, 0));
            else if (key.equals("derived"))
                object.setDerivedType(arg(args, 0));
            else if (key.equals("name"))
                object.setName(arg(args, 0));
            else if (key.equals("env"))
                object.setEnvironment(arg(args, 0));
            else if (key.equals("xtype"))
                object.setXNodeType(arg(args, 0));
            else if (key.equals("ref"))
                object.setReference(arg(args, 0));
            else if (key.equals("father"))
                object.setFather(arg(args, 0));
            else if (key.equals("lock"))
                object.setLockedBy(arg(args, 0));
            else if (key.equals("attr")) {
                if (args.length < 2 || args[1].length() != 1)
                    throw new IOException(source + ":" + number + ": bad attribute");
                String[] texts = new String[args.length - 2];
                System.arraycopy(args, 2, texts, 0, texts.length);
                object.setAttribute(args[0], new AttributeValue(args[1].charAt(0), texts));
            }
            else if (key.equals("end")) {
                if (object.getType() == null)
                    throw new IOException(source + ":" + number + ": object without type");
                list.addElement(object);
                object = null;
            }
            else
                throw new IOException(source + ":" + number + ": unknown key " + key);
        }
        return toArray(list);
    }

    /** The objects in the form of the file of the store. */
    public static String format(StoredObject[] list)
    {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        for (int i = 0; i < list.length; i++)
            writeObject(out, list[i]);
        out.flush();
        return text.toString();
    }

    /** The objects of a text in the form of the file of the store. */
    public static StoredObject[] parse(String text, String source) throws IOException
    {
        return readObjects(new BufferedReader(new StringReader(text)), source);
    }

    private static String arg(String[] args, int i)
    {
        return (i < args.length) ? args[i] : "";
    }

    private void save() throws IOException
    {
        if (folder == null)
            return;
        File file = new File(folder, FILE_NAME);
        File temp = new File(folder, FILE_NAME + ".new");
        String stamp = "# objects of the product-data stand-in, written as " + newUUID();
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(temp), "UTF-8"));
        try {
            out.println(stamp);
            for (int i = 0; i < order.size(); i++)
                writeObject(out, (StoredObject) objects.get(order.elementAt(i)));
        } finally {
            out.close();
        }
        if (out.checkError())
            throw new IOException("cannot write " + temp);
        if (!temp.renameTo(file)) {
            file.delete();
            if (!temp.renameTo(file))
                throw new IOException("cannot replace " + file);
        }
        fileStamp = stamp;
    }

    /** Writes the block of an object. */
    private static void writeObject(PrintWriter out, StoredObject object)
    {
        out.println("object " + encode(object.getUUID()));
        out.println("type " + encode(object.getType()));
        if (!object.getDerivedType().equals(object.getType()))
            out.println("derived " + encode(object.getDerivedType()));
        if (object.getName().length() > 0)
            out.println("name " + encode(object.getName()));
        if (object.getEnvironment().length() > 0)
            out.println("env " + encode(object.getEnvironment()));
        if (!object.getXNodeType().equals(object.getType()))
            out.println("xtype " + encode(object.getXNodeType()));
        if (object.getReference() != null)
            out.println("ref " + encode(object.getReference()));
        if (object.getFather() != null)
            out.println("father " + encode(object.getFather()));
        if (object.getLockedBy() != null)
            out.println("lock " + encode(object.getLockedBy()));
        String[] names = object.getAttributeNames();
        for (int a = 0; a < names.length; a++) {
            AttributeValue value = object.getAttribute(names[a]);
            StringBuffer line = new StringBuffer("attr ");
            line.append(encode(names[a])).append(' ').append(value.getKind());
            String[] texts = value.getTexts();
            for (int t = 0; t < texts.length; t++)
                line.append(' ').append(encode(texts[t]));
            out.println(line.toString());
        }
        out.println("end");
    }

    // ------------------------------------------------------------------
    // Helpers

    private void collect(String uuid, Vector removed)
    {
        if (removed.contains(uuid))
            return;
        removed.addElement(uuid);
        for (int i = 0; i < order.size(); i++) {
            StoredObject object = (StoredObject) objects.get(order.elementAt(i));
            if (uuid.equals(object.getFather()))
                collect(object.getUUID(), removed);
        }
    }

    private static boolean isOneOf(StoredObject object, String[] types)
    {
        for (int i = 0; i < types.length; i++)
            if (object.isA(types[i]))
                return true;
        return false;
    }

    private static boolean isEmpty(String[] texts)
    {
        for (int i = 0; i < texts.length; i++)
            if (texts[i] != null && texts[i].length() > 0)
                return false;
        return true;
    }

    /** Compares as numbers when both texts are numbers, as texts otherwise. */
    private static int compare(String text, String operand)
    {
        try {
            return Double.compare(Double.parseDouble(text.trim()), Double.parseDouble(operand.trim()));
        } catch (NumberFormatException notNumbers) {
            return text.compareTo(operand);
        }
    }

    /** Whether a text matches a pattern in which * and % stand for any text. */
    static boolean like(String text, String pattern, boolean caseSensitive)
    {
        if (!caseSensitive) {
            text = text.toLowerCase();
            pattern = pattern.toLowerCase();
        }
        return like(text, 0, pattern, 0);
    }

    private static boolean like(String text, int t, String pattern, int p)
    {
        while (p < pattern.length()) {
            char c = pattern.charAt(p);
            if (c == '*' || c == '%') {
                for (int k = t; k <= text.length(); k++)
                    if (like(text, k, pattern, p + 1))
                        return true;
                return false;
            }
            if (t >= text.length() || text.charAt(t) != c)
                return false;
            t++;
            p++;
        }
        return t == text.length();
    }

    private static StoredObject[] toArray(Vector vector)
    {
        StoredObject[] array = new StoredObject[vector.size()];
        vector.copyInto(array);
        return array;
    }

    private static String encode(String text)
    {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new Error(e.getMessage());
        }
    }

    private static String decode(String text)
    {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new Error(e.getMessage());
        }
    }

    public static String toHex(byte[] bytes)
    {
        StringBuffer hex = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            hex.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            hex.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return hex.toString();
    }

    public static byte[] fromHex(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
