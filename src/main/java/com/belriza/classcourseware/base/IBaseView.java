/*
 * Declares loading-dialog start and stop, plus four page states: loading, empty, retry, content.
 */
package com.belriza.classcourseware.base;

public interface IBaseView {

    void startLoading();

    void stopLoading();

    void showLoading();

    void showEmpty();

    void showRetry();

    void showContent();
}
