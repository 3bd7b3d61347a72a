/*
 * Converts any upstream error into CustomException.handleException's result, shaped as an
 * onErrorResumeNext handler.
 */
package com.mivinor.lib_common.network;

import com.mivinor.lib_common.network.exception.CustomException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunction<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable e) throws Exception {
        // Re-emits as an error, so subscribers' onError still fires, with the converted exception.
        return Observable.error(CustomException.handleException(e));
    }
}
