package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos script bridge: there is no script engine here, so each script handed to
 * evalString is printed (as the game script would receive it) and kept in order.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String script) {
        synchronized (evaluated) {
            evaluated.add(script);
        }
        System.out.println("JS <- " + script);
        return 0;
    }
}
