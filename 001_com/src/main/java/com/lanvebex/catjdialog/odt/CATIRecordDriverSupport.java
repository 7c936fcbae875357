package com.lanvebex.catjdialog.odt;

import com.lanvebex.catjdialog.*;

public interface CATIRecordDriverSupport {
}
