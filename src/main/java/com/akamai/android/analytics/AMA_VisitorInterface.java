package com.akamai.android.analytics;

/**
 * Collects the values of each kind of data provider; one overload per provider type.
 */
public interface AMA_VisitorInterface {

    void visit(AMA_ConnectionHandler connectionHandler);

    void visit(AMA_LocationHandler locationHandler);
}
