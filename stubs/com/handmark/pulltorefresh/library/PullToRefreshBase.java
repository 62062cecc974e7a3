/* Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by any registry:
   a LinearLayout around the refreshable view that turns a pull at the top / bottom into a refresh callback. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final T refreshableView;
    // 与列表自身的滚动阈值相同，这样在列表开始滚动之前就能拦截下拉/上拉
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;
    private int pull = PULL_NONE;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容在顶部（可以下拉刷新） */
    protected abstract boolean isReadyForPullStart();

    /** 内容在底部（可以上拉加载） */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /** 刷新结束，可以再次下拉/上拉 */
    public final void onRefreshComplete() {
        // This only clears the flag; the library also animates the header back and resets its
        // loading view.
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** 跟踪手势，返回是否正在下拉/上拉 */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                pull = PULL_NONE;
                tracking = !refreshing && mode != Mode.DISABLED;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (tracking && pull == PULL_NONE) {
                    if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        pull = PULL_DOWN;
                    } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        pull = PULL_UP;
                    }
                }
                if (pull != PULL_NONE) {
                    // 跟手移动一半的距离，提示正在拉
                    refreshableView.setTranslationY(pull == PULL_DOWN ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
                int done = pull;
                reset();
                // Releasing any pull that passed the touch slop starts a refresh here, whereas the
                // library refreshes only when the pull went past the header's height and otherwise
                // springs back.
                if (done != PULL_NONE && !refreshing) {
                    refreshing = true;
                    if (onRefreshListener != null) {
                        if (done == PULL_DOWN) {
                            onRefreshListener.onPullDownToRefresh(this);
                        } else {
                            onRefreshListener.onPullUpToRefresh(this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        return pull != PULL_NONE;
    }

    private void reset() {
        tracking = false;
        pull = PULL_NONE;
        refreshableView.setTranslationY(0);
    }
}
