/* Ad stand-in (the ad integration is not rebuilt): its task runner; there is nothing to run. */
package com.jt.wenzisaomiao.adset;

public class ExecuteTaskManager {

    private static final ExecuteTaskManager instance = new ExecuteTaskManager();

    public static ExecuteTaskManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
