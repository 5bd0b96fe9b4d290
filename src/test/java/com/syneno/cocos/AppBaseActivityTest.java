/*
 * Checks the script invokJsmethod evaluates: each parameter is single-quoted, quotes, backslashes,
 * newlines and carriage returns are escaped, and null becomes 'null'. When no activity is set,
 * nothing is evaluated.
 */
package com.syneno.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qc.testsupport.AppTestBase;

import org.junit.Test;

public class AppBaseActivityTest extends AppTestBase {

    @Test
    public void invokJsmethodQuotesEachParamAndEscapesIt() {
        launch();
        AppBaseActivity.invokJsmethod("cb", "buy", 0, null);
        AppBaseActivity.invokJsmethod("cb", "it's", "a\\b\nc\r");
        assertEquals("cb('buy','0','null');", scripts().get(0));
        assertEquals("cb('it\\'s','a\\\\b\\nc\\r');", scripts().get(1));
    }

    @Test
    public void invokJsmethodWithoutActivityIsDropped() {
        AppBaseActivity.setActivity(null);
        AppBaseActivity.invokJsmethod("cb", "init", 0, "{}");
        assertTrue(scripts().isEmpty());
    }
}
