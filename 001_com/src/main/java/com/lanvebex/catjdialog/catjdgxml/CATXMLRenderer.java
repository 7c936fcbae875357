package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.*;

public class CATXMLRenderer {
}
