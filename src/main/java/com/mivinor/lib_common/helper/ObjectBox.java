/*
 * Owns the single app-wide ObjectBox BoxStore and swaps it between databases. init opens a store
 * named by the saved user name when a login token exists, and otherwise an unnamed store.
 * changeBoxStore closes the current store before opening the one for a given user. Before either
 * opens, update compares a per-database version flag in SharedPreferences and deletes that
 * database's files when the flag is below BOX_STORE_VERSION_VALUE. get hands out whichever store
 * is currently open.
 */
package com.mivinor.lib_common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.entity.MyObjectBox;
import com.mivinor.lib_common.utils.LogUtils;
import com.mivinor.lib_common.utils.SharedPreferenceUtils;

import io.objectbox.BoxStore;

public class ObjectBox {

    /**
     * The currently open store; replaced by init and changeBoxStore and null until one of them
     * runs.
     */
    private static BoxStore boxStore;

    private static String BOX_STORE_VERSION_NAME = "box_store_version_";//更新数据库标识
    /**
     * Raising this value makes update wipe every database once more, on its next open.
     */
    private static int BOX_STORE_VERSION_VALUE = 1;//更新数据库标识


    public static void init(Context context) {
        // Runs the version check for the database named "objectbox" before either branch opens a
        // store.
        update(context, "objectbox");

        // A non-empty token is treated as a logged-in user, whose stored user name picks the
        // database.
        if (!TextUtils.isEmpty(UserInfoCons.instance().getSP_token())) {
            String username = UserInfoCons.instance().getSP_userName();
            changeBoxStore(context, username);//根据本地动态获取数据库
        } else {
            LogUtils.d("ObjectBox============未读取到用户数据=================");
            boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        }
    }

    public static BoxStore get() {
        return boxStore;
    }


    public static void changeBoxStore(Context context, String userId) {
        // The wipe check runs first, so stale files are deleted before the store is opened.
        update(context, userId);

        // An empty id is only logged; the store is still rebuilt with it as the name.
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("changeBoxStore============userId不能为空=================");
        } else {
            LogUtils.d("changeBoxStore============userId=================" + userId);
        }
        // The previous store is closed, so a reference obtained earlier from get() points at a
        // closed store.
        if (boxStore != null)
            boxStore.close();
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).name(userId).build();
    }


    /**
     * Deletes a database's files when its saved flag is below the current version, then saves the
     * current version. Example: saved 0 and current 1 means the files are deleted and 1 is stored;
     * the next call finds 1 < 1 false and returns false.
     */
    private static boolean update(Context context, String dbName) {
        if (SharedPreferenceUtils.getIntData(BOX_STORE_VERSION_NAME + dbName) < BOX_STORE_VERSION_VALUE) {
            BoxStore.deleteAllFiles(context, dbName);
            SharedPreferenceUtils.saveData(BOX_STORE_VERSION_NAME + dbName, BOX_STORE_VERSION_VALUE);
            return true;
        }
        return false;

    }
}
