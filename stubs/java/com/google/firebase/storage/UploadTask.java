// Stand-in for the Firebase Storage client (the service can't be had): an upload that writes the bytes to a local folder.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    // The upload runs on the main thread after the caller has added its listeners, as the real client reports there.
    UploadTask(final String path, final byte[] bytes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(path, bytes);
            }
        });
    }

    private void upload(String path, byte[] bytes) {
        File folder = new File(System.getProperty("firebase.storage.dir",
                System.getProperty("java.io.tmpdir") + File.separator + "firebase-storage"));
        File file = new File(folder, path);
        try {
            Files.createDirectories(file.toPath().getParent());
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                listener.onFailure(e);
            }
            return;
        }
        TaskSnapshot snapshot = new TaskSnapshot(new StorageMetadata(Uri.fromFile(file)), bytes.length, bytes.length);
        for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
            listener.onProgress(snapshot);
        }
        for (OnSuccessListener<? super TaskSnapshot> listener : new ArrayList<>(successListeners)) {
            listener.onSuccess(snapshot);
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final StorageMetadata metadata;
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(StorageMetadata metadata, long bytesTransferred, long totalByteCount) {
            this.metadata = metadata;
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
