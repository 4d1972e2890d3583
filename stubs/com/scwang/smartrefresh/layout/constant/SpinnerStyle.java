// Stand-in for SmartRefreshLayout 1.x: constant.SpinnerStyle (how the header moves; Translate slides it in with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
