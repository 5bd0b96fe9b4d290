// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.strategy.AppStrategyManager: one app
// strategy per app id, kept in memory (created empty on first use).
package com.anythink.core.strategy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppStrategyManager {
    private static final AppStrategyManager INSTANCE = new AppStrategyManager();
    private final Map<String, AppStrategy> strategies = new HashMap<>();

    public static AppStrategyManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized AppStrategy getAppStrategy(String appId) {
        AppStrategy strategy = strategies.get(appId);
        if (strategy == null) {
            strategy = new AppStrategy();
            strategies.put(appId, strategy);
        }
        return strategy;
    }
}
