package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import java.io.File;
import java.rmi.RMISecurityManager;

public class IntraRmiSecurityManager extends RMISecurityManager {
	private static final String DRIVE_A = "A:" + File.separator;
    
    /** Creates a new instance of IntraRmiSecurityManager */
    public IntraRmiSecurityManager() {
        super();
    }
    
    /* La lettura della radice del drive A: e' sempre consentita */
    public void checkRead(String fileName) {
        // Only the exact root path, such as A:\ on Windows, skips the check. Files below it still
        // go through the parent class.
        if (!DRIVE_A.equals(fileName)) {
            super.checkRead(fileName);
        }
    }
}
