/*
 * Holds one BaseRequestStrategy, which can be replaced through the setter, and runs it for each
 * chain. If no strategy is set, or the strategy returns null, the request simply proceeds through
 * the chain unchanged.
 */
package com.dorvono.dorvono.component.cachestrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestStrategy {
    private BaseRequestStrategy mBaseRequestStrategy;

    public RequestStrategy() {

    }

    public RequestStrategy(BaseRequestStrategy baseRequestStrategy) {
        this.mBaseRequestStrategy = baseRequestStrategy;
    }

    public void setBaseRequestStrategy(BaseRequestStrategy baseRequestStrategy) {
        this.mBaseRequestStrategy = baseRequestStrategy;
    }
    public Response request(Interceptor.Chain chain) throws IOException {
        Response proceed = null;
        if (mBaseRequestStrategy!=null){
            proceed = mBaseRequestStrategy.request(chain);
        }
        if (proceed == null){
            proceed = chain.proceed(chain.request());
        }
        return proceed;
    }
}
