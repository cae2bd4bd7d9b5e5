package com.taltanix.daijia.consumer.yunniaoclient.http;

import com.taltanix.daijia.consumer.yunniaoclient.params.ApiResult;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Transformers that unwrap the backend envelope: code 0 emits the data, any other code ends the
 * stream with a RuntimeException carrying the server's message.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<ApiResult<T>, T> sTransformer() {
        return new Observable.Transformer<ApiResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<ApiResult<T>> results) {
                return results.flatMap(new Func1<ApiResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(ApiResult<T> result) {
                        // A non-zero code ends the whole stream; later envelopes are never read.
                        if (result.code != 0) {
                            return Observable.error(new RuntimeException(result.message));
                        }
                        // Code 0 with no data emits null here.
                        return Observable.just(result.data);
                    }
                });
            }
        };
    }

    /** As {@link #sTransformer()} for lists; a missing list is emitted as an empty one. */
    public static <T> Observable.Transformer<ApiResult<List<T>>, List<T>> sTransformer2() {
        return new Observable.Transformer<ApiResult<List<T>>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<ApiResult<List<T>>> results) {
                // Errors from sTransformer pass through untouched; only the data is mapped.
                return results.compose(RxSchedulers.<List<T>>sTransformer())
                        .map(new Func1<List<T>, List<T>>() {
                            @Override
                            public List<T> call(List<T> list) {
                                // The empty list is immutable; adding to it throws
                                // UnsupportedOperationException.
                                return list == null ? Collections.<T>emptyList() : list;
                            }
                        });
            }
        };
    }
}
