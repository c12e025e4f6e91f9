/*
 * Reports download progress as a percentage, then ends with one call giving the city id, path and
 * result.
 */
package com.daltedex.fenritro_oem_module.sdk;

public interface IDownloadCallback {
    /**
     * notifies download progress
     *
     * @param percent
     */
    void onDownloading(int percent);

    enum DownloadResult {
        DownloadSuccess,
        DownlaodCancel,
        ConnectTimeout,
        SocketTimeout,
        UnknownHost,
        IOError,
        LimitedSpaceError,
        UnknownError
    }

    /**
     * download finished
     */
    void onDownloadFinished(String cityId, String path, DownloadResult result);
}
