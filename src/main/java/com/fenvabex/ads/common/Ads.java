/*
 * Joins ad actions and status queries into the single type dispatchers iterate.
 */
package com.fenvabex.ads.common;

public interface Ads extends AdBehavior, AdStatus {

}
