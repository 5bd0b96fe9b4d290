/*
 * Application class that inherits all of its behaviour from QcSmallApplication and adds nothing.
 */
package com.syneno.cocos;

import com.qc.qcsmallsdk.QcSmallApplication;

public class App extends QcSmallApplication {
}
