package com.solnelix.runningmall.widget;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Title: 安卓SDK 16新增功能实现
 */
@TargetApi(16)
public class SDK16 {  
	
    /**
     * 只有SDK 16 及以上才能实现的方法
     * @param view
     * @param action
     */
    public static void postOnAnimation(View view, Runnable action) {  
        // Callers must check that the running API level is at least 16. @TargetApi only silences
        // lint and adds no runtime check.
        view.postOnAnimation(action);  
    }
}
