package com.midanix.bandung.icm.fragment;

/**
 * Same-package marker used on fragment parameters; it has no members.
 */
public @interface NonNull {
}
