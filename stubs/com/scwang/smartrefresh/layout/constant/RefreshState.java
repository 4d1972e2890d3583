// Stand-in for SmartRefreshLayout 1.x: constant.RefreshState (the pull-to-refresh states of the header and their flags).
package com.scwang.smartrefresh.layout.constant;

/**
 * This stub has only the header states, whereas the library's enum also has footer, loading and
 * two-level states.
 */
public enum RefreshState {
    //                 dragging, opening, finishing, releaseToOpening
    None(false, false, false, false),
    PullDownToRefresh(true, false, false, false),
    PullDownCanceled(false, false, false, false),
    ReleaseToRefresh(true, false, false, true),
    RefreshReleased(false, false, false, false),
    Refreshing(false, true, false, false),
    RefreshFinish(false, false, true, false);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;
    public final boolean isOpening;
    public final boolean isFinishing;
    public final boolean isReleaseToOpening;

    RefreshState(boolean dragging, boolean opening, boolean finishing, boolean releaseToOpening) {
        this.isHeader = ordinal() != 0;
        this.isFooter = false;
        this.isDragging = dragging;
        this.isOpening = opening;
        this.isFinishing = finishing;
        this.isReleaseToOpening = releaseToOpening;
    }
}
