/*
 * Shows a short toast from any thread by posting the work through LyThread to the UI thread, with
 * LySdk's application as the context.
 */
package com.brirator.framework.utils;

import android.widget.Toast;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;

public class ToastUtil {

    public static void show(final String text) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LySdk.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
