/*
 * Callback through which a child page reports a count string for its tab position.
 */
package com.quaveno.baoyue.ui.module.main;

public interface INumberAcquisition {
    void numberCallback(int position, String number);
}
