/*
 * Factory that creates a new KKLoadMoreHelper on each call, built with the context from
 * BaseLibConfig.
 */
package com.dorvono.rxlibui.component.pullrefresh.kkrefresh.footer;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.pullrefresh.loadmore.ILoadMoreViewFactory;

public class KKLoadMoreViewFooter implements ILoadMoreViewFactory
{
    @Override
    public ILoadMoreViewFactory.ILoadMoreView madeLoadMoreView()
    {
        return new KKLoadMoreHelper(BaseLibConfig.getContext());
    }
}
