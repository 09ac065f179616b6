/*
 * Gives customer fragments a shared, optional callback through which a subclass tells its host
 * when it enters or leaves search mode.
 */
package com.kakao.topbroker.control.customer.fragment;

import com.common.control.fragment.CBaseFragment;

public abstract class BaseCustomerFragment extends CBaseFragment {

    protected SearchListener searchListener;

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface SearchListener {
        void searchChangeState(boolean isSearch);
    }
}
