/*
 * Converts between a leaf and the id text "links;uuid;": idOf joins the leaf's graph-info strings
 * and its full UUID, and parse splits such text into clink, coid and compid. Both reuse static
 * state, so parse hands back one shared instance that each call overwrites.
 */
package com.lanvebex.catweb.cdmaBOM.selectobject;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PELeafID {
    /**
     * The optional middle skips 34 characters, then takes two 16-character word runs; when it is
     * absent, coid and compid are null.
     */
    private static final Pattern ID_RE = Pattern.compile(
            "^(\\w*);(?:.{34}(\\w{16})(\\w{16})){0,1};$"
        );

    private static PELeafID _zeValue = new PELeafID();

    public static PELeafID parse(String id) {
        Matcher m = ID_RE.matcher(id);
        if (m.matches()) {
            _zeValue.clink = m.group(1);
            _zeValue.coid = m.group(2);
            _zeValue.compid = m.group(3);
            return _zeValue;
        } else {
            return null;
        }
    }

    public String clink;
    public String coid;
    public String compid;

    private static Vector _clinkVec;
    private static StringBuilder _sb;

    static {
        _clinkVec = new Vector();
        _sb = new StringBuilder();
    }

    static String idOf(PELeaf l) {
        String coid = l.getUuid().toFullString();
        _clinkVec.clear();
        vpmTreeServices.getGraphInfo(l, _clinkVec);
        // Reset so that text from an earlier call is not kept.
        _sb.setLength(0);
        for (int i = 0; i < _clinkVec.size(); ++i) {
            String clink = (String) _clinkVec.get(i);
            _sb.append(clink);
        }
        _sb.append(';');
        _sb.append(coid);
        _sb.append(';');
        return _sb.toString();
    }
}
