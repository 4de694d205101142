/*
 * Lazy singleton manager with no behaviour beyond BaseManager's. The first getInstance call
 * creates it and runs init.
 */
package com.brirator.framework.pay;

import com.brirator.framework.base.BaseManager;

public class PayManager extends BaseManager {
    private static PayManager mInstance = null;

    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
            mInstance.init();
        }
        return mInstance;
    }
}
