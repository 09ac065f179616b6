/*
 * Builds an anonymous ReactNativeHost with the same package list as MyReactNativeHost, with the
 * developer-support flag captured from the argument. It does not override getBundleAssetName, so
 * ReactNativeHost's default bundle lookup applies.
 */
package com.talvorio.rn;

import android.app.Application;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

public class ReactNativeHostUtils {

  public static ReactNativeHost getReactNativeHost(Application application, boolean useDeveloperSupport) {
    return new ReactNativeHost(application) {
      //是否开启开发者模式
      @Override
      public boolean getUseDeveloperSupport() {
        // Returns the captured argument, so the flag cannot change after the host is built.
        return useDeveloperSupport;
      }

      @Override
      protected List<ReactPackage> getPackages() {
        // Each request builds new package instances, in the same order as MyReactNativeHost.
        return Arrays.<ReactPackage>asList(
            new MainReactPackage(),
            new SvgPackage(),
            new LinearGradientPackage(),
            new NativeReactPackage(),
            new RNViewShotPackage()
        );
      }
    };
  }
}
