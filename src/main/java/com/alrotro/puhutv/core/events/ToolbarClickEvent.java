package com.alrotro.puhutv.core.events;

/**
 * The toolbar was tapped; lists scroll back to the top.
 */
public class ToolbarClickEvent {
}
