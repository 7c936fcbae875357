package com.lanvebex.catjdialog;

public class CATLicensingError extends Error {
}
