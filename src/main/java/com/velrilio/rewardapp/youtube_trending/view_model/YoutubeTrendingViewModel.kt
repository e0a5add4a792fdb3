/*
 * Declares an empty final class that has only Kotlin's implicit no-argument constructor.
 */
package com.velrilio.rewardapp.youtube_trending.view_model

class YoutubeTrendingViewModel
