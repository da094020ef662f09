/*
 * Lets a MyViewPager keep horizontal swipes inside a scrolling parent. initViewPager installs a
 * touch listener that first feeds each event to the pager's gesture detector, then adds up the
 * horizontal and vertical travel since ACTION_DOWN. While horizontal travel is at least the
 * vertical, it asks the parent not to intercept; otherwise it lets the parent take over.
 * isContinue is false during a touch and true after up, cancel or any other action, and
 * viewHandler moves the pager to the page index given as a message's what.
 */
package com.solnelix.runningmall.widget;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solnelix.runningmall.bean.HdSliderBin;

import java.util.ArrayList;

/**
 * Title: 滑动控制处理
 */
public class ViewPagerControl {
    private float mLastMotionX;
    private float mLastMotionY;
    private float xDistance, yDistance;
    private boolean mIsBeingDragged = true;
    private MyViewPager viewPager;
    private ArrayList<HdSliderBin> bannerUrls;
    private boolean isContinue = true;
    /**
     * A null list is replaced by an empty one, so bannerUrls is never null.
     */
    public ViewPagerControl(MyViewPager viewPager, ArrayList<HdSliderBin> bannerUrl){
            this.viewPager=viewPager;
            if(bannerUrl==null)
                bannerUrls=new ArrayList<HdSliderBin>();
            else
                bannerUrls=bannerUrl;
        }
    public void initViewPager(){
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The gesture detector sees every event before the drag logic runs.
                viewPager.getGestureDetector().onTouchEvent(event);
                float x = event.getRawX();
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN falls through into the MOVE handling: both diffs are 0, the tie
                        // test below passes, and the parent is blocked from the start.
                        xDistance = yDistance = 0f;
                        mLastMotionX = x;
                        mLastMotionY = y;
                        // 无break，继续执行ACTION_MOVE的处理
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        // In the horizontal branch the anchor moves each time, so those diffs are
                        // per step; in the vertical branch it stays, so later diffs are measured
                        // from the last horizontal point.
                        final float xDiff = Math.abs(x - mLastMotionX);
                        final float yDiff = Math.abs(y - mLastMotionY);
                        xDistance += xDiff;
                        yDistance += yDiff;
                        // Example: DOWN at (100, 100), then MOVE to (110, 103), gives xDistance=10
                        // and yDistance=3, so the pager keeps the gesture; a MOVE that pushes
                        // yDistance above xDistance hands it back to the parent.
                        if (xDistance > yDistance || Math.abs(xDistance - yDistance) < 0.00001f) {
                            mIsBeingDragged = true;
                            mLastMotionX= x;
                            mLastMotionY= y;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            mIsBeingDragged = false;
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isContinue = true;
                        if (mIsBeingDragged) {
                            // 把cancel事件传递给父对象
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager's own touch handling
                // still runs.
                return false;
            }
        });

    }
    public boolean isContinue(){
        return isContinue;
    };
    // 处理轮播
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is taken directly as the target page index.
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };
}
