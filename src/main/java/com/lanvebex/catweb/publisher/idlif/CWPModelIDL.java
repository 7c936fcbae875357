/*
 * Remote CORBA interface for a model: it reports a path and an index flag, encodes text, and
 * creates views of the three kinds declared below. Each kind is built from a
 * CWPCommonSnapshotStructIDL, and each creation method may raise FailInCreateView.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;

public interface CWPModelIDL
    extends org.omg.CORBA.Object
{
    public abstract String Path();

    public abstract boolean isIndexExist();

    public abstract CWPViewIDL createPEView(CWPCommonSnapshotStructIDL snapshot)
        throws FailInCreateView;

    public abstract CWPViewIDL createImageView(CWPCommonSnapshotStructIDL snapshot, short mode, CWPRGBImageIDL image)
        throws FailInCreateView;

    /**
     * result is a holder, so the call can hand a string back to the caller through it in addition
     * to the returned view.
     */
    public abstract CWPViewIDL createAppletView(CWPCommonSnapshotStructIDL snapshot, CWPAppletDataIDL appletData, NlsStringHolder result)
        throws FailInCreateView;

    public abstract NlsString getEncodedString(NlsString text);

    public abstract Object _deref();
}
