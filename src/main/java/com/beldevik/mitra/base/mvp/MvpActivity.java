/*
 * Pairs each screen with a presenter built by the subclass, fills in the preference, database and
 * DAO session handles, and detaches the presenter on destroy.
 */
package com.beldevik.mitra.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.beldevik.mitra.base.BaseApp;
import com.beldevik.mitra.base.ui.BaseActivity;
import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.data.table.DaoSession;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    public P presenter;

    protected DaoSession daoSession;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        sharedPref = SharedPref.getInstance(this);
        databaseHandler = DatabaseHandler.getInstance(this);
        // The presenter and both handles are set before super.onCreate, so subclass code after its
        // own super call can use them; daoSession is filled only afterwards.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        daoSession = BaseApp.getInstance().getDaoSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dettachView();
        }
    }

}
