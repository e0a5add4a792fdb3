/*
 * Holds one mutable integer, image_drawables, which starts at 0.
 */
package com.velrilio.rewardapp.model

class ImageModel {
    var image_drawables = 0
}
