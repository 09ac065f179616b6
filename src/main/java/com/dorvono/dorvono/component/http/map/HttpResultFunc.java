/*
 * Rx mapping step that unwraps a Retrofit response into its KKHttpResult body. It throws
 * ServerException for an HTTP failure or an empty body, and ApiException for a business code
 * outside the allowed set.
 */
package com.dorvono.dorvono.component.http.map;

import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.exception.ApiException;
import com.dorvono.dorvono.component.http.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.functions.Func1;

/**
 * 把Response<KKHttpResult<T>>拆成KKHttpResult<T>：
 * http状态码错误抛ServerException，业务码不在放行列表里抛ApiException（带服务器的提示）
 */
public class HttpResultFunc<T> implements Func1<Response<KKHttpResult<T>>, KKHttpResult<T>> {

    // 交给调用方onNext处理的业务码，成功码总在其中
    private List<Integer> passCodes = new ArrayList<>();

    public HttpResultFunc() {
        passCodes.add(KKHttpResult.SUCCESS_CODE);
    }

    /**
     * Adds one extra code to let through; for example, new HttpResultFunc(1001) passes both the
     * success code and 1001 on to onNext.
     */
    public HttpResultFunc(int code) {
        this();
        passCodes.add(code);
    }

    /**
     * A null list leaves only the success code; duplicate codes are harmless because only
     * membership is checked.
     */
    public HttpResultFunc(List<Integer> codes) {
        this();
        if (codes != null) {
            passCodes.addAll(codes);
        }
    }

    @Override
    public KKHttpResult<T> call(Response<KKHttpResult<T>> response) {
        if (!response.isSuccessful()) {
            throw new ServerException(response.code(), response.message());
        }
        KKHttpResult<T> result = response.body();
        // A successful HTTP status with no body is still reported as a ServerException carrying
        // that status.
        if (result == null) {
            throw new ServerException(response.code(), response.message());
        }
        if (!passCodes.contains(result.getCode())) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result;
    }
}
