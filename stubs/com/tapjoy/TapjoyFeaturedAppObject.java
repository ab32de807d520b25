/*
 * Stand-in for the Tapjoy SDK's featured app description, which the project only hands on.
 */
package com.tapjoy;

public class TapjoyFeaturedAppObject
{
}
