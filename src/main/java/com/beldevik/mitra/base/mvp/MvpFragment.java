/*
 * Creates the fragment's presenter once its view exists and detaches that presenter when the
 * fragment is destroyed.
 */
package com.beldevik.mitra.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.beldevik.mitra.base.ui.BaseFragment;
import com.beldevik.mitra.base.ui.BasePresenter;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before onViewCreated ran, hence the
        // check.
        if (presenter != null) {
            presenter.dettachView();
        }
    }
}
