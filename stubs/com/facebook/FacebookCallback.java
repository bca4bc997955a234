// Stand-in for the Facebook SDK's FacebookCallback (Facebook sign-in is not rebuilt): the outcome of
// a Facebook request.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
