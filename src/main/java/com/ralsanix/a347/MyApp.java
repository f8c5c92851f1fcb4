package com.ralsanix.a347;

import android.app.Application;

import com.ralsanix.a347.Utils.FileUtil;
import com.ralsanix.a347.db.dao.DaoMaster;
import com.ralsanix.a347.db.dao.DaoSession;

/**
 * Opens the database once at start and keeps one DaoSession for the whole app, so every screen
 * shares the same identity scope.
 */
public class MyApp extends Application {

    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        FileUtil.MYSAVE_FILE_PATH = getExternalFilesDir(null).getAbsolutePath() + "/";
        setupDatabase();
    }

    private void setupDatabase() {
        // 创建数据库 a347.db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "a347.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }
}
