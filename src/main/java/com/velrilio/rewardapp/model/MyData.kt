/*
 * Holds a nullable integer photo value and a nullable name, both mutable.
 */
package com.velrilio.rewardapp.model

class MyData {
    var emp_photo: Int? = null
    var emp_name: String? = null
}
