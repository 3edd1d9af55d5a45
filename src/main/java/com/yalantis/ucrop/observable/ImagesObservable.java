/*
 * Keeps picker state as plain references in one lazily created singleton, so screens share lists
 * by storing them here instead of passing them through intents. Loaders save the folder list and
 * then call notifyFolderObserver; the album screen is registered as an observer while it is alive.
 * The clear methods reset fields to null, so every read must allow for null.
 */
package com.yalantis.ucrop.observable;

import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cache of the loaded folders, the media of the folder being shown and the current
 * selection, shared by the picker screens. Folder observers hear of every new folder list.
 */
public class ImagesObservable {
    private static ImagesObservable instance;
    private List<LocalMediaFolder> folders;
    private List<LocalMedia> medias;
    private List<LocalMedia> selectedMedias;
    private final List<FolderObserver> observers = new ArrayList<>();

    /**
     * Synchronized so that two threads cannot both create an instance.
     */
    public static synchronized ImagesObservable getInstance() {
        if (instance == null) {
            instance = new ImagesObservable();
        }
        return instance;
    }

    public void addObserver(FolderObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(FolderObserver observer) {
        observers.remove(observer);
    }

    /**
     * Iterates over a copy of the observers, so a callback may add or remove observers without a
     * ConcurrentModificationException.
     */
    public void notifyFolderObserver(List<LocalMediaFolder> folders) {
        for (FolderObserver observer : new ArrayList<>(observers)) {
            observer.onFoldersChanged(folders);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen by every
     * reader.
     */
    public void saveLocalFolders(List<LocalMediaFolder> folders) {
        this.folders = folders;
    }

    public List<LocalMediaFolder> readLocalFolders() {
        return folders;
    }

    public void saveLocalMedia(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public List<LocalMedia> readLocalMedias() {
        return medias;
    }

    public void saveSelectedLocalMedia(List<LocalMedia> selectedMedias) {
        this.selectedMedias = selectedMedias;
    }

    public List<LocalMedia> readSelectedLocalMedias() {
        return selectedMedias;
    }

    public void clearLocalFolders() {
        folders = null;
    }

    public void clearLocalMedia() {
        medias = null;
    }

    public void clearSelectedLocalMedia() {
        selectedMedias = null;
    }

    public interface FolderObserver {
        void onFoldersChanged(List<LocalMediaFolder> folders);
    }
}
