/*
 * Ad-interface base holding a per-instance loading flag, plus an index and a video cache that are
 * static and so shared by every subclass.
 */
package com.qc.qcadsdk.adinterface.base;
import com.qc.qcsmallsdk.ad.ILibAdInterface;

public abstract class BaseApi implements ILibAdInterface {

    protected boolean loading = false;
    protected static int curIndex = 0;
    protected static Object videoCache;
}
