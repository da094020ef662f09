package com.solnelix.runningmall.widget;

import android.view.View;

/**
 * @Title: 接口类
 * @Description: 下拉刷新，更新header接口
 */
public interface RefreshableHelper {
    /**
     * @Title: 初始化刷新的header
     */
    View onInitRefreshHeaderView();

    /**
     * @Title: 重设header的高度
     */
    boolean onInitRefreshHeight(int scrollY);

    /**
     * @Title: 状态改变时
     */
    void onRefreshStateChanged(View v, int state);
}
