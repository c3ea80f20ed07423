/*
 * Declares four states a child area can switch to: loading, empty, retry and content.
 */
package com.belriza.classcourseware.base;

public interface IBaseOtherView {

    void showChildLoading();

    void showChildEmpty();

    void showChildRetry();

    void showChildContent();
}
