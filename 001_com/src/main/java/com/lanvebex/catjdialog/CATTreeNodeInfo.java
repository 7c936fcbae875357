package com.lanvebex.catjdialog;

public class CATTreeNodeInfo {
}
