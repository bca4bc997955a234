// Stand-in for the expandable-recyclerview library's Parent (the served 3.0.0-RC1 is built on the
// old support library): a list item that holds child items and can be expanded.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {

    List<C> getChildList();

    boolean isInitiallyExpanded();
}
