/*
 * A lazily created singleton that builds every data object once in init and hands them out through
 * getters. Until init has run, every getter returns null. init opens a writable database, makes a
 * session without an identity scope, and gives the FileManager the same FileRepository the getters
 * return.
 */
package com.obralix.app.core;

import android.content.Context;

import com.obralix.app.core.db.repository.FileRepository;
import com.obralix.app.data.models.DaoMaster;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's one entry to its data: the application context, the file database, the preferences,
 * the persisted queue of PDF jobs and the file loaders. The application calls init() at start.
 */
public class DataManager {

    private static final String DATABASE_NAME = "pdf_reader.db";

    private static DataManager instance;

    private Context context;
    private FileRepository fileRepository;
    private PreferencesHelper preferences;
    private ActionRepository actionRepository;
    private FileManager fileManager;

    private DataManager() {
    }

    /**
     * Synchronized, so two first calls at once still create only one instance.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so no activity is held past its life.
        this.context = context.getApplicationContext();
        DaoMaster master = new DaoMaster(new DaoMaster.OpenHelper(this.context, DATABASE_NAME).getWritableDb());
        // With IdentityScopeType.None, each query builds fresh FileInfo objects instead of
        // returning cached ones.
        fileRepository = new FileRepository(master.newSession(IdentityScopeType.None), this.context);
        preferences = new PreferencesHelper(this.context);
        actionRepository = new ActionRepository(this.context);
        fileManager = new FileManager(fileRepository);
    }

    public Context getContext() {
        return context;
    }

    public FileRepository getFileRepository() {
        return fileRepository;
    }

    public PreferencesHelper getPreferences() {
        return preferences;
    }

    public ActionRepository getActionRepository() {
        return actionRepository;
    }

    public FileManager getFileManager() {
        return fileManager;
    }
}
