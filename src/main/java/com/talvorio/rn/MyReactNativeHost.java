/*
 * Subclasses ReactNativeHost so that the developer-support flag is fixed when the host is built.
 * It registers the core package, SVG, linear gradient, view-shot and the app's NativeReactPackage,
 * and names the JavaScript bundle asset to load.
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

public class MyReactNativeHost extends ReactNativeHost {
  private boolean useDeveloperSupport;

  public MyReactNativeHost(Application application, boolean useDeveloperSupport) {
    super(application);
    // The stored flag is returned unchanged by getUseDeveloperSupport for the life of the host.
    this.useDeveloperSupport = useDeveloperSupport;
  }

  @Override
  public boolean getUseDeveloperSupport() {
    return useDeveloperSupport;
  }

  @Override
  protected List<ReactPackage> getPackages() {
    // A new list holding new package instances is built each time the host asks for its packages.
    return Arrays.<ReactPackage>asList(
        new MainReactPackage(),
        new SvgPackage(),
        new LinearGradientPackage(),
        new NativeReactPackage(),
        new RNViewShotPackage()
    );
  }

  @Override
  protected String getBundleAssetName() {
    // Name of the JavaScript bundle file packaged in the app's assets.
    return "index.jsbundle";
  }
}
