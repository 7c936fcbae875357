package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.*;

public class CATDocWriterImpl extends com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter {
}
