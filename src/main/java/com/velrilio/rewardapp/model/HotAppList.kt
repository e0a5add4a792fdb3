package com.velrilio.rewardapp.model

/**
 * An item of HotAppsResponse. Nothing reads its fields, so none are declared.
 */
class HotAppList
