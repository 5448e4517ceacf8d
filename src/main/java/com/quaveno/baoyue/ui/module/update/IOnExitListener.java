/*
 * Notified when the update flow closes; the flag says whether the update was forced.
 */
package com.quaveno.baoyue.ui.module.update;

public interface IOnExitListener {
    void onExit(boolean isForce);
}
