package com.quadalin.esi.helper;

/**
 * Marker interface of the platform's bundles.
 */
public interface INOSGiBundle {
}
