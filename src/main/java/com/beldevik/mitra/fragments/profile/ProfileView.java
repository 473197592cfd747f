/*
 * Callbacks that ProfilePresenter drives, carrying the formatted birthday, the loaded profile,
 * update success, forced logout and permission results. A failure carries an operation cause, a
 * status code and an optional server message.
 */
package com.beldevik.mitra.fragments.profile;

import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.ProfileResponse;

import java.util.ArrayList;

public interface ProfileView {


    void updateViewDate(String date);

    void profileResponseSuccess(ProfileResponse body);

    void updateResponseSuccess(BaseResponse body);

    void updatePhotoSuccess(BaseResponse body);

    void changePassSuccess(BaseResponse body);

    void responseFailed(int cause, int code, String message);

    void forceLogout();

    void permissionAllow(String content);

    void permissionDenied(String content, ArrayList<String> deniedPermissions);

}
