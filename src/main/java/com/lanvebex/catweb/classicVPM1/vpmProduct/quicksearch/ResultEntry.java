/*
 * Builds one display row from a search hit: the constructor rejects hits lacking the "id", "uri"
 * or "result" metas, then derives a plain and a bold-highlighted name, a fixed-width uuid plus the
 * environment and table segments from the uri, the VPM node type, the PE type and the description.
 * Only metas and category groups whose names are in the VPMIndexMap id set are kept, keyed by
 * display names resolved from environment, table and id, in hit order. Encoded name and uuid are
 * computed on first request and cached, and createObjectForServlet registers a PELeaf under the
 * uuid.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.exalead.searchapi.xmlv10.client.Category;
import com.exalead.searchapi.xmlv10.client.CategoryGroup;
import com.exalead.searchapi.xmlv10.client.Hit;
import com.exalead.searchapi.xmlv10.client.Meta;
import com.exalead.searchapi.xmlv10.client.MetaValue;
import com.exalead.searchapi.xmlv10.client.Text;
import com.exalead.searchapi.xmlv10.client.TextCut;
import com.exalead.searchapi.xmlv10.client.TextSeg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * from Quick Search result hit build a Result Line :
 * compute:
 *   - name (using 'id')
 *   - uuid (using 'uri')
 *   - type
 *   - description (using 'result')
 *   - metas and categories
 */
public class ResultEntry {

    /**
     * setUuid must run before the type lookups and the meta loop, because it fills _catab and
     * _caenv, which they read; a malformed uri also throws IllegalArgumentException from there.
     */
    public ResultEntry(Hit hit, VPMIndexMap map) throws IllegalArgumentException {
        // quickly check that we have the mandatory metadata
        if ((hit.getMeta(ID_META_NAME) == null)
                || (hit.getMeta(UUID_META_NAME) == null)
                || (hit.getMeta(DESC_META_NAME) == null)) {
            throw new IllegalArgumentException("missing meta");
        }
        // process id
        setName(hit.getMeta(ID_META_NAME));

        // process uuid
        setUuid(hit.getMeta(UUID_META_NAME));
        // Kept null so that getEncodedUuid encodes the uuid just set, on its first call.
        _encodedUuid = null;

        // Both type lookups use the table segment taken from the uri.
        vpmTypeServices support = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
        // process vpm internal type
        _vpmtype = vpmTypeServices.getVpmNodeTypeFromTable(_catab);

        // process peType
        _petype = support.getType(_catab);

        // process description
        _description = getMetaValue(hit.getMeta(DESC_META_NAME));

        // Stays null until setRepPath is called.
        _repPath = null;

        // prepare icons
        IconManager.createIcon(_catab);

        // process meta
        Set validids = map.getIdSet();
        // LinkedHashMap keeps the hit's meta order for getMetas; a later meta with the same
        // display name replaces the earlier value.
        _metatab = new LinkedHashMap();
        Iterator iter1 = hit.getMetas().iterator();
        while (iter1.hasNext()) {
            Meta meta = (Meta) iter1.next();
            String mname = meta.getName();
            String mval = getMetaValue(meta);

            // Metas unknown to the index map are dropped, as are those whose value is empty after
            // trimming.
            if (validids.contains(mname)) {
                if (mval.length() > 0) {
                    String dispname = map.getIndexName(_caenv, _catab, mname);
                    _metatab.put(dispname, mval);
                }
            }
        }

        // process categories
        _cattab = new LinkedHashMap();
        Iterator iter2 = hit.getCategoryGroups().iterator();
        while (iter2.hasNext()) {
            CategoryGroup cg = (CategoryGroup) iter2.next();
            String cgname = cg.getName();
            if (validids.contains(cgname)) {
                String dispname = map.getIndexName(_caenv, _catab, cgname);
                // Only the first category of each group is kept, so each group needs at least one
                // category.
                Category cat = (Category) cg.getCategories().get(0);
                String cname = cat.getTitle();
                ResultCategory rcat = ResultCategoryGroup.getCategory(cgname, cname);
                _cattab.put(dispname, rcat);
            }
        }
    }

    /**
     * A null meta yields "undefined". Otherwise the plain name has trailing newlines trimmed, and
     * the highlighted name wraps highlighted segments in B tags and writes " ... " for each cut;
     * for example, highlighted "Bolt" followed by plain "-12" gives "<B>Bolt</B>-12".
     */
    private void setName(Meta n) {
        if (n == null) {
            _name = "undefined";
            return;
        }

        MetaValue mval = n.getValue();
        _name = trimnl(mval.getStringValue());

        if (mval.isHighlighted()) {
            StringBuilder hlname = new StringBuilder();
            List tlist = mval.getHightlightedText();
            for (int i = 0; i < tlist.size(); i++) {
                Text t = (Text) tlist.get(i);
                if (t instanceof TextSeg) {
                    TextSeg ts = (TextSeg) t;
                    if (ts.isHighlighted()) {
                        hlname.append("<B>");
                        hlname.append(ts.getContent());
                        hlname.append("</B>");
                    } else {
                        hlname.append(ts.getContent());
                    }
                } else if (t instanceof TextCut) {
                    hlname.append(" ... ");
                }
            }
            _hlname = hlname.toString();
        } else {
            // Unlike _name, this value keeps any trailing newlines.
            _hlname = mval.getStringValue();
        }
    }

    public void setRepPath(String path) {
        _repPath = path;
    }

    public String getRepPath() {
        return _repPath;
    }

    /**
     * The uri must split on "/" into six parts: an empty part from the leading slash, then
     * env-related blocks, with the last two parts exactly 16 characters long. For example,
     * "/X/ENV/PART/" followed by two 16-character blocks gives X padded to 8, ENV padded to 8,
     * PART padded to 18, then the 32 characters, 66 in all.
     */
    private void setUuid(Meta u) throws IllegalArgumentException {
        String uuid = getMetaValue(u);
        String[] atab = uuid.split("/");
        if (atab.length != 6
                || atab[0].length() != 0
                || atab[4].length() != 16
                || atab[5].length() != 16) {
            throw new IllegalArgumentException("Invalid URI:" + uuid);
        }

        // the first blocks are padded with spaces to fixed widths
        _caenv = atab[2];
        _catab = atab[3];
        StringBuilder sb = new StringBuilder();
        append(sb, atab[1], 8);
        append(sb, atab[2], 8);
        append(sb, atab[3], 18);
        sb.append(atab[4]);
        sb.append(atab[5]);
        _uuid = sb.toString();
    }

    public String getEncodedUuid() {
        // The value is cached after the first call; UTF-8 is always supported, so the catch
        // branch, which would leave null, is not reached.
        if (_encodedUuid == null)
            try {
                _encodedUuid = URLEncoder.encode(_uuid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        return _encodedUuid;
    }

    public String getEncodedName() {
        if (_encodedName == null)
            try {
                _encodedName = URLEncoder.encode(_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        return _encodedName;
    }

    /**
     * Appends str to sb, padding with spaces up to nlen characters.
     */
    private void append(StringBuilder sb, String str, int nlen) {
        // The target width is measured from the current end, so a string longer than nlen is
        // appended whole, unpadded and untruncated; for example, "ENV" with width 8 gets five
        // spaces.
        int targ = sb.length() + nlen;
        sb.append(str);
        while (sb.length() < targ)
            sb.append(' ');
    }

    /**
     * Removes trailing newlines, always keeping the first character.
     */
    private String trimnl(String s) {
        // The loop stops at length one, so "\n\n" becomes "\n", while "abc\n\n" becomes "abc".
        int slen = s.length();
        if (slen == 0)
            return s;
        for (; (slen > 1) && (s.charAt(slen - 1) == '\n'); slen--);
        return s.substring(0, slen);
    }

    private String getMetaValue(Meta meta) {
        MetaValue mval = meta.getValue();
        return trimnl(mval.getStringValue());
    }

    /**
     * The uuid serves as the store key, so repeated calls, or entries sharing a uuid, keep the
     * first PELeaf stored.
     */
    public String createObjectForServlet() {
        String cacheKey = _uuid;

        if (dataObjectStore.get(cacheKey) == null) {
            // no object yet: create it
            CDMAUuid id = new CDMAUuid(_uuid);
            dataObjectStore.put(cacheKey, new PELeaf(id, _name, _petype));
        }

        return cacheKey;
    }

    public String getMeta(String meta) {
        // Keyed by display name; returns null when the hit had no such meta.
        return (String) _metatab.get(meta);
    }

    public ResultCategory getCategory(String type) {
        return (ResultCategory) _cattab.get(type);
    }

    public String getIconCssClass() {
        return IconManager.getIconCssClass(_catab);
    }

    public String getIconPath() {
        return IconManager.getIconPath(_catab);
    }

    public String getName() {
        return _name;
    }

    public String getHLName() {
        return _hlname;
    }

    public String getUuid() {
        return _uuid;
    }

    public String getCaenv() {
        return _caenv;
    }

    public String getCatab() {
        return _catab;
    }

    public String getDescription() {
        return _description;
    }

    public int getVpmType() {
        return _vpmtype;
    }

    public PEType getPeType() {
        return _petype;
    }

    public Set getMetas() {
        // Key sets are views in insertion order, backed by the maps.
        return _metatab.keySet();
    }

    public Set getCategories() {
        return _cattab.keySet();
    }

    public final String ID_META_NAME = "id";

    public final String UUID_META_NAME = "uri";

    public final String DESC_META_NAME = "result";

    private String _name;

    private String _encodedName;

    private String _hlname;

    private String _uuid;

    private String _encodedUuid;

    private String _caenv;

    private String _catab;

    private String _description;

    private int _vpmtype;

    private PEType _petype;

    private String _repPath;

    private LinkedHashMap _metatab; // String -> String

    private LinkedHashMap _cattab; // String -> ResultCategory

}
