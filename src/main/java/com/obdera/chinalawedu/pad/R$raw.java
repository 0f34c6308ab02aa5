/*
 * Holds the ID of the single raw resource: type 0x05, entry 0.
 */
package com.obdera.chinalawedu.pad;

public final class R$raw {
    public static final int androidpn=0x7f050000;
}
