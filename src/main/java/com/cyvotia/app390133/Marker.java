/*
 * Empty final class with no members, usable only as a type.
 */
package com.cyvotia.app390133;

public final class Marker {
}
