package com.lanvebex.catjdialog;

public class CATSessionManager {
}
