/*
 * Opens the greenDAO database under the caller's file name. Upgrades run the DaoMaster helper's
 * own upgrade first, then log the old and new version numbers.
 */
package com.beldevik.mitra.data;

import android.content.Context;
import android.util.Log;

import com.beldevik.mitra.data.table.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : " + newVersion);
    }
}
