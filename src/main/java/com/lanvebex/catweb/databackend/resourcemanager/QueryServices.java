package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helper gathering several Query X3D to MQL Query translation.
 */
public class QueryServices {

    /**
     * From a context item, a x3d query, and a set of qualifiers, build a
     * MQL query.
     * <p>
     * A query is composed:
     * <ul>
     * <li>of a logical part: a list of clauses and qualifier conjunction
     * (AND/OR)</li>
     * <li>of a set of qualifiers</li>
     * </ul>
     * 
     * @param q                x3d query
     * @param catalog          for display purpose
     * @param typeName
     * @param separator
     * @param defaultSeparator
     * @param closing
     * @param useLastRevision  query qualifier
     * @param filterLocked     query qualifier
     * @param lockedByUser     query qualifier
     * @param clashId          query qualifier
     * @return a MQL Query
     */
    public String[] qryFormat(ElementOfQuery[] q, String catalog, String typeName, String separator,
            String defaultSeparator, String closing, String useLastRevision, String filterLocked, String lockedByUser,
            String clashId) {

        Vector qryEntry = new Vector();
        // The first three characters of typeName are dropped, so a name shorter than three
        // characters throws here.
        String tn = typeName.substring(3);

        // The header entry always comes first, even when q is empty and only qualifiers follow.
        qryEntry.addElement("#CDMA.CATCON." + catalog + "." + tn); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        if (q.length > 0) {
            // Only q[0] is checked; a querySimple operator makes its operand the whole logical
            // part and any later elements are ignored.
            if (q[0].getOperator().equals("querySimple")) { //$NON-NLS-1$
// Simple query - No closing nor navigation

                qryEntry.addElement(q[0].getOperand());

            } else {
                // Dots in the attribute name become field separators, so "grp.attr" with operator
                // "=" and operand "5" yields "grp;attr;=;5;;".
                qryEntry.addElement(q[0].getAttribute().getName().replace('.', ';') + ";" + q[0].getOperator() //$NON-NLS-1$
                        + ";" + q[0].getOperand() + ";" + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                if (closing == null) {
                    // Without a closing, each clause after the first is followed by a conjunction,
                    // so clauses and separators alternate.
                    for (int i = 1; i < q.length; i++) {
                        qryEntry.addElement(q[i].getAttribute().getName().replace('.', ';') + ";" + q[i].getOperator()
                                + ";" + q[i].getOperand() + ";" + ";");
                        if (separator != null) {
                            qryEntry.addElement(separator);
                        } else {
                            qryEntry.addElement(defaultSeparator);
                        }
                    }

                } else {
// Recon same group

                    int k = 0;
                    // Grouping needs a dot in every attribute name; without one indexOf returns -1
                    // and substring throws.
                    String oldJoin = q[0].getAttribute().getName().substring(0,
                            q[0].getAttribute().getName().indexOf("."));

                    for (int i = 1; i < q.length; i++) {
                        qryEntry.addElement(q[i].getAttribute().getName().replace('.', ';') + ";"
                                + q[i].getOperator() + ";" + q[i].getOperand() + ";" + ";");

                        if (q[i].getAttribute().getName().substring(0,
                                q[i].getAttribute().getName().indexOf(".")).equals(oldJoin)) {
                            // A separator is only emitted when this clause shares its join prefix
                            // with both the current group and the previous clause.
                            if (q[i].getAttribute().getName().substring(0, q[i].getAttribute().getName().indexOf("."))
                                    .equals(q[i - 1].getAttribute().getName().substring(0,
                                            q[i - 1].getAttribute().getName().indexOf(".")))) {
                                // While k is exactly 1, or when no separator is given, the default
                                // separator joins clauses; in every other group the given separator
                                // is used.
                                if (k == 1 || separator == null) {
                                    qryEntry.addElement(defaultSeparator);
                                } else {
                                    qryEntry.addElement(separator);
                                }
                            }
                        }

                        // A new group starts when the join prefix changes
                        if (!q[i].getAttribute().getName()
                                .substring(0, q[i].getAttribute().getName().indexOf("."))
                                .equals(q[i - 1].getAttribute().getName().substring(0,
                                        q[i - 1].getAttribute().getName().indexOf(".")))) {
                            // k counts prefix changes, so it grows by one each time a new group
                            // starts.
                            k++;
                            oldJoin = q[i].getAttribute().getName().substring(0,
                                    q[i].getAttribute().getName().indexOf("."));
                        }

                    }

                    // The closing entry ends the logical part before any qualifiers are appended.
                    qryEntry.addElement(closing);
                }
            }

        }

// Adding options at the end part of the query.
        if (useLastRevision != null) {
            // Each qualifier is a clause followed by its own "AND", so qualifiers are always
            // conjoined with the query.
            if (useLastRevision.equals("true")) {
                qryEntry.addElement("%USER;LASTREVISION;=;TRUE;;"); //$NON-NLS-1$
                qryEntry.addElement("AND"); //$NON-NLS-1$
            }
        }
        if (filterLocked != null && filterLocked.equals("true")) { //$NON-NLS-1$
            // A null lockedByUser is handled like "false" and filters on locks by anyone.
            if (lockedByUser != null) {
                if (lockedByUser.equals("true")) { //$NON-NLS-1$
                    qryEntry.addElement("%USER;LOCKED;OBJECT;BY USER;;");//$NON-NLS-1$
                    qryEntry.addElement("AND"); //$NON-NLS-1$
                } else {
                    qryEntry.addElement("%USER;LOCKED;OBJECT;BY ANYONE;;");//$NON-NLS-1$
                    qryEntry.addElement("AND"); //$NON-NLS-1$
                }
            } else {
                qryEntry.addElement("%USER;LOCKED;OBJECT;BY ANYONE;;");//$NON-NLS-1$
                qryEntry.addElement("AND"); //$NON-NLS-1$
            }
        }

        if (clashId != null) {
            String cId = null;
            // The same characters 34 to 50 are taken from either accepted length; any other length
            // gives an empty object id in the clause.
            if (clashId.length() == 82) {
                cId = clashId.substring(34, 50);
            } else {
                if (clashId.length() == 66) {
                    cId = clashId.substring(34, 50);
                } else {
                    cId = "";
                }
            }
            qryEntry.addElement("CLASH;$COID;=;X'" + cId.toUpperCase() + "';;");//$NON-NLS-1$
            qryEntry.addElement("AND"); //$NON-NLS-1$
        }

// Convert Vector to String[]
        String sQryEntry[] = new String[qryEntry.size()];
        // The array keeps the Vector order: header, logical part, closing, then qualifier pairs.
        qryEntry.copyInto(sQryEntry);

        return sQryEntry;

    }

    /**
     * Decode index and of conjunction (AND/OR) of a x3D query.
     */
    public Hashtable decodeQRY(String query, PEType aType, String openLine) {

        Hashtable hash = new Hashtable();
        Vector conjonction = new Vector();
        // st and st2 tokenize the same text; st2 only counts clause lines so the array can be
        // sized before st fills it.
        StringTokenizer st = new StringTokenizer(query, openLine);
        StringTokenizer st2 = new StringTokenizer(query, openLine);
        int currentIndex = 0;

        int nbLigne = 0;
        // The first token is skipped by both, and st2 counts the tokens that st stores below.
        st.nextToken(); // skip the leading token
        st2.nextToken();

        while (st2.hasMoreTokens()) {
            String token = st2.nextToken().trim();

            if ((token.indexOf(";") != -1 || token.indexOf("OR") != -1 || token.indexOf("AND") != -1)
                    && !token.equals("OR") && !token.equals("AND"))
                nbLigne++;

        }

        ElementOfQuery[] theQuery = new ElementOfQuery[nbLigne];

        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            // Tokens that are neither a clause nor a conjunction are skipped and not stored.
            if (token.indexOf(";") == -1 && token.indexOf("OR") == -1 && token.indexOf("AND") == -1) {
                continue;
            }

            if (!token.equals("OR") && !token.equals("AND")) {
                StringTokenizer stt = new StringTokenizer(token, ";");
                // Each clause needs at least four fields; fewer throws NoSuchElementException.
                stt.nextToken(); // retrieve index
                String attributeName = stt.nextToken();
                String operator = stt.nextToken();
                String value = stt.nextToken();

                PEAttribute anAttribute = new PEAttribute(attributeName, "", aType, 0);
                theQuery[currentIndex] = new ElementOfQuery(anAttribute, operator, value);

                currentIndex++;
            } else {
                conjonction.addElement(token);
            }

        }

        // Clauses and conjunctions are returned in separate lists, each in input order.
        hash.put("_Line", theQuery);
        hash.put("_Op", conjonction);

        return hash;
    }

    /*
     * The first character is the field separator, the second the line
     * separator; the first line holds the column titles.
     */
    public Hashtable parseXml(String xmlStream) {
        Vector column = new Vector();
        Vector result = new Vector();
        int beginCurrentIterator, endCurrentIterator;
        // The stream must be at least two characters long, and its header line must end with the
        // line separator.
        String endField = xmlStream.substring(0, 1);
        String endLine = xmlStream.substring(1, 2);

        String myXmlHeader = xmlStream.substring(2,
                xmlStream.indexOf(endLine, xmlStream.indexOf(endLine) + 1));
        // Everything after the last line separator is dropped, and one separator is re-appended so
        // every row ends with one.
        int headerEnd = xmlStream.indexOf(endLine, xmlStream.indexOf(endLine) + 1);
        String myXml = headerEnd < xmlStream.lastIndexOf(endLine) ? xmlStream
                .substring(headerEnd + 1, xmlStream.lastIndexOf(endLine))
                .concat(endLine) : "";

        beginCurrentIterator = 0;

        // Every column title, including the last, must end with the field separator; otherwise
        // indexOf returns -1 and substring throws.
        while (beginCurrentIterator < myXmlHeader.length()) {
            endCurrentIterator = myXmlHeader.indexOf(endField, beginCurrentIterator);
            column.addElement(myXmlHeader.substring(beginCurrentIterator, endCurrentIterator));
            beginCurrentIterator = endCurrentIterator + 1;
        }

        beginCurrentIterator = 0;

        while (beginCurrentIterator < myXml.length()) {
            endCurrentIterator = myXml.indexOf(endLine, beginCurrentIterator);

            // endCurrentIterator is never -1 here, because myXml always ends with endLine.
            if (endCurrentIterator < myXml.length()) {
                String line = myXml.substring(beginCurrentIterator, endCurrentIterator);

                Vector aLine = new Vector();
                int beginFieldIterator, endFieldIterator;

                beginFieldIterator = 0;
                // As with titles, each field must be closed by the field separator.
                while (beginFieldIterator < line.length()) {
                    endFieldIterator = line.indexOf(endField, beginFieldIterator);
                    aLine.addElement(line.substring(beginFieldIterator, endFieldIterator));
                    beginFieldIterator = endFieldIterator + 1;
                }

                result.addElement(aLine);
                beginCurrentIterator = endCurrentIterator + 1;

            }
        }

        Hashtable hash = new Hashtable();
        hash.put("_title", column);
        hash.put("_result", result);

        return hash;

    }

    public void saveQuery(String logfile, String qry2save) {
        try {
            java.io.File f;
            f = new java.io.File(logfile);
            java.io.FileWriter fw;
            // The file is overwritten, not appended; any failure is only printed and not rethrown.
            fw = new java.io.FileWriter(f);
            java.io.BufferedWriter bw = new java.io.BufferedWriter(fw);
            bw.write(qry2save);
            // The writer is not closed when write throws.
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
