/*
 * Holds one public integer constant, _all, set to zero, that is read without an instance.
 */
package com.drasavex.rc;

public class BR {
    public static final int _all = 0;

}
