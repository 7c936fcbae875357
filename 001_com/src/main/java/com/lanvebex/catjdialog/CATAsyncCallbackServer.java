package com.lanvebex.catjdialog;

public class CATAsyncCallbackServer {
}
