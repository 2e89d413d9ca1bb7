// Stand-in for the reward of a rewarded ad of the AppLovin MAX SDK.
package com.applovin.mediation;

public class MaxReward {
}
