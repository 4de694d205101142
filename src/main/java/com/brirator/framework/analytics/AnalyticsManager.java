/*
 * Lazy singleton manager with no agents or hooks of its own. The first getInstance call creates it
 * and runs the empty init.
 */
package com.brirator.framework.analytics;

import com.brirator.framework.base.BaseManager;

public class AnalyticsManager extends BaseManager {
    private static AnalyticsManager mInstance = null;

    public static AnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
            mInstance.init();
        }
        return mInstance;
    }
}
