/*
 * Lazy singleton manager with no behaviour beyond BaseManager's. The first getInstance call
 * creates it and runs init.
 */
package com.brirator.framework.market;

import com.brirator.framework.base.BaseManager;

public class MarketManager extends BaseManager {
    private static MarketManager mInstance = null;

    public static MarketManager getInstance() {
        if (mInstance == null) {
            mInstance = new MarketManager();
            mInstance.init();
        }
        return mInstance;
    }
}
