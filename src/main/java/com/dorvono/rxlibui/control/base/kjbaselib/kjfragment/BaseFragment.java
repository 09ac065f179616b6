/*
 * Adds lifecycle logging and view lookup helpers on top of KJFrameFragment. Each lifecycle
 * override writes the class name and callback to AbKJLoger, after super for the creation callbacks
 * and before super for resume, pause, stop and teardown, and otherwise leaves the inherited
 * behaviour unchanged.
 */
package com.dorvono.rxlibui.control.base.kjbaselib.kjfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.dorvono.dorvono.utils.AbKJLoger;

public abstract class BaseFragment extends KJFrameFragment{

    /**
     * getView() is null before onCreateView returns and after the view is destroyed, so this only
     * works between those points; the return type is inferred at the call site, so a mismatched
     * target type fails with ClassCastException there.
     */
    protected  <T extends View> T findView(@IdRes int id){
        return getView().findViewById(id);
    }

    /**
     * Same unchecked lookup but searches the given view, so it can be used inside initView before
     * getView() is available.
     */
    protected  <T extends View> T findView(@NonNull View view, @IdRes int id){
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbKJLoger.state(getClass().getName(),"---------onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AbKJLoger.state(getClass().getName(),"---------onCreateView ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AbKJLoger.state(getClass().getName(),"---------onActivityCreated ");
    }

    @Override
    public void onResume() {
        AbKJLoger.state(getClass().getName(),"---------onResume ");
        super.onResume();
    }

    @Override
    public void onPause() {
        AbKJLoger.state(getClass().getName(),"---------onPause ");

        super.onPause();
    }

    @Override
    public void onStop() {
        AbKJLoger.state(getClass().getName(),"---------onStop ");

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        AbKJLoger.state(getClass().getName(),"---------onDestroyView ");

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AbKJLoger.state(getClass().getName(),"---------onDestroy ");

        super.onDestroy();
    }
}
