/*
 * Mutable video and channel fields, all non-null strings that start empty and are filled by
 * assignment.
 */
package com.velrilio.rewardapp.model

class VideoDetails {
    var videoName: String=""
    var channelId:String =""
    var id:String = ""
    var videoDesc:String = ""
    var channelTitle:String =""
    var duration: String=""
    var url: String=""
    var channelurl: String=""
    var videoId: String=""

}
