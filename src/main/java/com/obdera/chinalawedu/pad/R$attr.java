/*
 * Holds no attribute resource IDs; the class body is empty.
 */
package com.obdera.chinalawedu.pad;

public final class R$attr {
    }
