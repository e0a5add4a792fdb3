/*
 * Declares an empty singleton object with no members.
 */
package com.velrilio.rewardapp.utils

object BundleHelper
