/*
 * Declares an empty class with no members, constructor parameters, declared supertype or state.
 */
package com.velrilio.rewardapp.youtube_trending.repository

class YoutubeTrendingRepository
