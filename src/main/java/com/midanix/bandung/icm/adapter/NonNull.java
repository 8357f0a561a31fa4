package com.midanix.bandung.icm.adapter;

/**
 * Marker annotation used by the adapters in this package. It declares no members.
 */
public @interface NonNull {
}
