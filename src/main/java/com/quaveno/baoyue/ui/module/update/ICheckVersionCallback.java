/*
 * Receives a version check's outcome: failure, or the update found (null if none).
 */
package com.quaveno.baoyue.ui.module.update;

import com.quaveno.baoyue.data.model.me.AvailableVersion;

public interface ICheckVersionCallback {
    void checkVersionFailed();
    void getAvailableVersion(AvailableVersion updateItem);
}
