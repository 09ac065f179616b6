/*
 * Callback interface through which the observable classes deliver one event value.
 */
package com.obratro.im.observable;

import java.io.Serializable;

public interface TIObservable<T> extends Serializable {

    void onEvent(T t);

}
