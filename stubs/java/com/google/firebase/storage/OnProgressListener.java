// Stand-in for the Firebase Storage client (the service can't be had): the listener of an upload's progress.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
