// Stand-in for the Brightcove Player SDK's EventListener (Brightcove's SDK is not served by any
// public registry): hears one kind of player event.
package com.brightcove.player.event;

public interface EventListener {

    void processEvent(Event event);
}
