/*
 * Containable with no fields or behavior; its type alone marks the entry in a list.
 */
package com.alrotro.puhutv.data.model.containables;

public class FooterData extends Containable {
}
