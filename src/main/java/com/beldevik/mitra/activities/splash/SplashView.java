/*
 * Callbacks through which SplashPresenter reports each launch step to the screen; requestCode in
 * responseFailed names the failed step, and code separates server-stated failures (0) from
 * transport or parse failures (404).
 */
package com.beldevik.mitra.activities.splash;

import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.MetaDataResponse;
import com.beldevik.mitra.network.responses.UpdateMetaDataResponse;

public interface SplashView  {

    void responseSuccessToken(BaseResponse response);

    void responseSuccessCheckMeta(MetaDataResponse response);

    void responsePostMeta(int requestCode, UpdateMetaDataResponse response);

    void responseFailed(int requestCode, int code, String message);

    void fetchSuccess();

    void fetchFailed();
}
