// Stand-in for aakira's expandable-layout ExpandableLayoutListener (not served): told when an
// expandable layout starts and ends a move, and when it has opened or closed.
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {

    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
