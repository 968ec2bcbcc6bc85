// Stand-in for the Firebase Storage client (the service can't be had): where an uploaded file can be read.
package com.google.firebase.storage;

import android.net.Uri;

public class StorageMetadata {
    private final Uri downloadUrl;

    StorageMetadata(Uri downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Uri getDownloadUrl() {
        return downloadUrl;
    }
}
