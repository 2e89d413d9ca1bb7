// Stand-in for the AppLovin MAX SDK's configuration.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
