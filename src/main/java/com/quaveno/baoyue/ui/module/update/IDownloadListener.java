/*
 * Told whether the APK download finished successfully or failed.
 */
package com.quaveno.baoyue.ui.module.update;

public interface IDownloadListener {
    void downLoadSuccess();
    void downLoadFailed();
}
