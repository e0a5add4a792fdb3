/*
 * Holds an operator's reassignable id, name and non-null code, and displays itself by name.
 */
package com.velrilio.rewardapp.model

class OperatorSpinner {

    var id: Int? = null
    var name: String? = null
    var code: String

    constructor(
        id: Int?,
        name: String?,
        code: String
    ) {

        this.id = id
        this.name = name
        this.code = code

    }

    override fun toString(): String {
        // Name must be non-null here, since !! throws NullPointerException otherwise.
        return name!!
    }

}
